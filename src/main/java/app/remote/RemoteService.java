/*
 * Defines the call protocol between RemoteClient and the service. Each method has a fixed
 * transaction code: Proxy writes the arguments into a Parcel in declaration order and sends them,
 * and Stub reads them back in the same order and calls the matching method on the service object.
 * No call returns a value; answers go the other way, as the client passes a Listener's binder that
 * the service side wraps in Listener.Proxy to send a Bundle back as ON_RESULT.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * The remote service's binder interface. Proxy sends each call as a Binder transaction and Stub
 * reads it back on the service's side. Values travel as wrapper.Wrapper binders, and answers come
 * back through a Listener's binder.
 */
public interface RemoteService extends IInterface {
    /**
     * Identifies the interface: asInterface looks the local object up by it, and Stub and Proxy
     * hand it to their bases, so both sides must use the same string.
     */
    String DESCRIPTOR = "app.remote.RemoteService";
    /**
     * Transaction codes shared by Proxy and Stub; a code changed on one side only reaches the
     * wrong method or none.
     */
    int LOG_CONDITIONAL_EVENT = 1;
    int LOG_EVENT = 2;
    int SET_USER_PROPERTY = 3;
    int SET_CONSENT = 4;
    int REGISTER_CALLBACK = 5;
    int UNREGISTER_CALLBACK = 6;
    int REMOVE_LISTENER = 7;
    int SUBSCRIBE = 8;

    void logConditionalEvent(String name, String origin, Bundle params, boolean flag1, boolean flag2, long timestamp);

    /**
     * value and the extras are binders rather than data, so any object can pass once wrapped with
     * wrapper.Wrapper.
     */
    void logEvent(int level, String name, IBinder value, IBinder extra1, IBinder extra2);

    void setUserProperty(String name, String origin, IBinder value, boolean flag, long timestamp);

    void setConsent(Bundle consent, Listener listener, long timestamp);

    void registerCallback(Listener listener);

    void unregisterCallback(Listener listener);

    void removeListener(String name, Listener listener);

    void subscribe(String name, String tag, boolean enabled, Listener listener);

    /** The one-method callback through which the service answers. */
    interface Listener extends IInterface {
        String DESCRIPTOR = "app.remote.RemoteService.Listener";
        /**
         * Must match the code ListenerBase dispatches on.
         */
        int ON_RESULT = 1;

        void onResult(Bundle result);

        /**
         * Used on the service side to call back into the client's ListenerBase binder.
         */
        final class Proxy extends ProxyBase implements Listener {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }

            @Override
            public void onResult(Bundle result) {
                Parcel data = newRequestParcel();
                // The Bundle is the only payload; ListenerBase reads it back with readBundle.
                data.writeBundle(result);
                transactChecked(ON_RESULT, data);
            }
        }
    }

    abstract class Stub extends StubBase implements RemoteService {
        protected Stub() {
            super(DESCRIPTOR);
        }

        /** The local service when binder has one, else a proxy that calls it through binder. */
        public static RemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Gives the object itself when binder lives in this process and was attached under
            // DESCRIPTOR; RemoteServiceStandIn returns null here, so the tests still go through
            // Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteService ? (RemoteService) local : new Proxy(binder);
        }

        @Override
        protected boolean dispatchTransaction(int transaction, Parcel data, Parcel reply, int flags) {
            // Needed so Bundles holding app-defined Parcelables unparcel with this class's loader.
            ClassLoader loader = getClass().getClassLoader();
            switch (transaction) {
                // Java evaluates arguments left to right, so the reads in each call run in
                // argument order, which must be the order the Proxy method wrote them; a parameter
                // moved on one side only shifts every later field.
                case LOG_CONDITIONAL_EVENT:
                    // Booleans travel as ints: any nonzero reads as true, matching the 1 or 0 that
                    // Proxy writes.
                    logConditionalEvent(data.readString(), data.readString(), data.readBundle(loader), data.readInt() != 0, data.readInt() != 0, data.readLong());
                    break;
                case LOG_EVENT:
                    logEvent(data.readInt(), data.readString(), data.readStrongBinder(), data.readStrongBinder(), data.readStrongBinder());
                    break;
                case SET_USER_PROPERTY:
                    setUserProperty(data.readString(), data.readString(), data.readStrongBinder(), data.readInt() != 0, data.readLong());
                    break;
                case SET_CONSENT:
                    // A new Listener.Proxy is built per call, so two calls with the same client
                    // listener give different objects over the same binder; listeners must be
                    // compared by asBinder(), as RemoteServiceStandIn.unregisterCallback does.
                    setConsent(data.readBundle(loader), new Listener.Proxy(data.readStrongBinder()), data.readLong());
                    break;
                case REGISTER_CALLBACK:
                    registerCallback(new Listener.Proxy(data.readStrongBinder()));
                    break;
                case UNREGISTER_CALLBACK:
                    unregisterCallback(new Listener.Proxy(data.readStrongBinder()));
                    break;
                case REMOVE_LISTENER:
                    removeListener(data.readString(), new Listener.Proxy(data.readStrongBinder()));
                    break;
                case SUBSCRIBE:
                    subscribe(data.readString(), data.readString(), data.readInt() != 0, new Listener.Proxy(data.readStrongBinder()));
                    break;
                // An unknown code is not read at all and the method reports it unhandled.
                default:
                    return false;
            }
            // Reached only when the service method returned normally; it tells the caller no
            // exception occurred.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * Client-side half: each method only writes its arguments and sends them, keeping no state of
     * its own.
     */
    final class Proxy extends ProxyBase implements RemoteService {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        @Override
        public void logConditionalEvent(String name, String origin, Bundle params, boolean flag1, boolean flag2, long timestamp) {
            Parcel data = newRequestParcel();
            data.writeString(name);
            data.writeString(origin);
            data.writeBundle(params);
            data.writeInt(flag1 ? 1 : 0);
            data.writeInt(flag2 ? 1 : 0);
            // Written last to match the readLong at the end of the LOG_CONDITIONAL_EVENT case.
            data.writeLong(timestamp);
            transactChecked(LOG_CONDITIONAL_EVENT, data);
        }

        @Override
        public void logEvent(int level, String name, IBinder value, IBinder extra1, IBinder extra2) {
            Parcel data = newRequestParcel();
            data.writeInt(level);
            data.writeString(name);
            // Android's writeStrongBinder accepts null and readStrongBinder then gives null, so
            // absent extras pass through.
            data.writeStrongBinder(value);
            data.writeStrongBinder(extra1);
            data.writeStrongBinder(extra2);
            transactChecked(LOG_EVENT, data);
        }

        @Override
        public void setUserProperty(String name, String origin, IBinder value, boolean flag, long timestamp) {
            Parcel data = newRequestParcel();
            data.writeString(name);
            data.writeString(origin);
            data.writeStrongBinder(value);
            data.writeInt(flag ? 1 : 0);
            data.writeLong(timestamp);
            transactChecked(SET_USER_PROPERTY, data);
        }

        @Override
        public void setConsent(Bundle consent, Listener listener, long timestamp) {
            Parcel data = newRequestParcel();
            data.writeBundle(consent);
            // A null listener throws NullPointerException here, before anything is sent.
            data.writeStrongBinder(listener.asBinder());
            data.writeLong(timestamp);
            transactChecked(SET_CONSENT, data);
        }

        @Override
        public void registerCallback(Listener listener) {
            Parcel data = newRequestParcel();
            data.writeStrongBinder(listener.asBinder());
            transactChecked(REGISTER_CALLBACK, data);
        }

        @Override
        public void unregisterCallback(Listener listener) {
            Parcel data = newRequestParcel();
            data.writeStrongBinder(listener.asBinder());
            transactChecked(UNREGISTER_CALLBACK, data);
        }

        @Override
        public void removeListener(String name, Listener listener) {
            Parcel data = newRequestParcel();
            data.writeString(name);
            data.writeStrongBinder(listener.asBinder());
            transactChecked(REMOVE_LISTENER, data);
        }

        @Override
        public void subscribe(String name, String tag, boolean enabled, Listener listener) {
            Parcel data = newRequestParcel();
            data.writeString(name);
            data.writeString(tag);
            // enabled goes before the listener, matching the SUBSCRIBE read order.
            data.writeInt(enabled ? 1 : 0);
            data.writeStrongBinder(listener.asBinder());
            transactChecked(SUBSCRIBE, data);
        }
    }
}
