/*
 * Base for client-side Binder proxies. A subclass gets a request Parcel from newRequestParcel that
 * is already tagged with the interface descriptor, fills it, and hands it to transactChecked. That
 * method sends the parcel and surfaces any exception the remote side wrote into the reply.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final void transactChecked(int transaction, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(transaction, data, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply parcel.
                reply.readException();
            } finally {
                // Both parcels are recycled here, so the caller must not use data after the call.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            // The throw is never reached at run time; it only tells the compiler that the method
            // ends here.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
