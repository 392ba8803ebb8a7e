/*
 * Tracks the current service binder through the ServiceConnection callbacks and turns each public
 * call into a BaseOp queued on one daemon thread. Ops read the service through getService only
 * when they execute, so an op queued while disconnected fails then rather than at the call site.
 * Answers come back later through the BlockingCallback the caller passed in.
 */
package app.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the remote service. It gets the service's binder as a ServiceConnection and runs the
 * operations in order on one background thread.
 */
public class RemoteClient implements ServiceConnection {
    /**
     * One thread means ops execute one at a time in submission order, which the tests rely on;
     * daemon so a pending queue doesn't keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RemoteClient");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * volatile because the connection callbacks write it on one thread while ops read it on the
     * executor thread.
     */
    private volatile RemoteService service;

    /** The connected service, or null while none is connected. */
    static RemoteService getService(RemoteClient client) {
        return client.service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder gives null, the same as disconnected; a binder from this process gives the
        // service object itself, any other gives a Proxy.
        this.service = RemoteService.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

    void run(BaseOp op) {
        // Returns at once; the op runs later on the executor thread and handles its own failure.
        this.executor.execute(op);
    }

    public void logConditionalEvent(Long timestamp, String name, String origin, Bundle params, boolean flag1, boolean flag2) {
        run(new ConditionalLogOp(this, timestamp, name, origin, params, flag1, flag2));
    }

    public void setUserProperty(String name, String origin, Object value, boolean flag) {
        run(new SetUserPropertyOp(this, name, origin, value, flag));
    }

    public void setConsent(Bundle consent, BlockingCallback callback) {
        run(new SetConsentOp(this, consent, callback));
    }

    public void registerCallback(BlockingCallback callback) {
        run(new RegisterCallbackOp(this, callback));
    }

    public void unregisterCallback(BlockingCallback callback) {
        run(new UnregisterCallbackOp(this, callback));
    }

    public void removeListener(String name, BlockingCallback callback) {
        run(new RemoveListenerOp(this, name, callback));
    }

    public void subscribe(String name, String tag, boolean enabled, BlockingCallback callback) {
        run(new SubscribeOp(this, name, tag, enabled, callback));
    }
}
