package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of a binder interface. Subclasses handle calls in dispatchTransaction.
 */
public class StubBase extends Binder implements IInterface {
    protected StubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int transaction, Parcel data, Parcel reply, int flags) {
        // Throws NullPointerException unless a subclass overrides it.
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int transaction, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION belong to Binder's own transactions and go to Binder
        // first. Lower codes must carry the matching interface token.
        if (transaction > LAST_CALL_TRANSACTION) {
            if (super.onTransact(transaction, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(transaction, data, reply, flags);
    }
}
