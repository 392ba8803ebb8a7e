/*
 * Turns each ON_RESULT transaction on this binder into one onResult call, so a subclass only
 * implements onResult to receive the service's answers.
 */
package app.remote;

import android.os.Parcel;

/**
 * Stub side of the one-method callback RemoteService.Listener: the service answers through this
 * binder, and each answer arrives in onResult.
 */
public abstract class ListenerBase extends StubBase implements RemoteService.Listener {
    protected ListenerBase() {
        super(RemoteService.Listener.DESCRIPTOR);
    }

    @Override
    protected boolean dispatchTransaction(int transaction, Parcel data, Parcel reply, int flags) {
        if (transaction != RemoteService.Listener.ON_RESULT) {
            return false;
        }
        // Reading with this class's loader lets Parcelable values of app classes inside the Bundle
        // be rebuilt.
        onResult(data.readBundle(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
    }
}
