package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Client side of a binder interface. Every request starts with the descriptor token so the
 * receiving stub accepts it.
 */
public class ProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ProxyBase(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Both parcels are recycled even when transact throws, so callers must not reuse data
     * afterwards.
     */
    protected final void transactChecked(int transaction, Parcel data) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(transaction, data, obtain, 0);
                obtain.readException();
            } finally {
                data.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Binder failures and exceptions read from the reply reach the caller unchecked.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
