/*
 * Lets one thread block until a remote result arrives as a Bundle. onResult stores the Bundle,
 * marks it ready and notifies, all under the lock of the result reference. awaitBundle waits on
 * that same lock for up to the given milliseconds, and skips the wait if the result is already
 * ready. awaitString reads the value stored under key "r" and returns it as a String.
 */
package app.remote;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BlockingCallback extends ListenerBase {
    private final AtomicReference<Bundle> result = new AtomicReference<>();
    private boolean resultReady;

    @Override
    public final void onResult(Bundle result) {
        synchronized (this.result) {
            try {
                this.result.set(result);
                // The flag is set before notify, so a waiter that wakes, or one that arrives
                // later, sees the result as ready.
                this.resultReady = true;
            } finally {
                this.result.notify();
            }
        }
    }

    public static final Object getValue(Bundle bundle, Class cls) {
        Object obj = null;
        if (bundle != null) {
            obj = bundle.get("r");
            if (obj != null) {
                try {
                    // The cast only checks the type. A mismatch is logged with both class names
                    // and rethrown.
                    obj = cls.cast(obj);
                } catch (ClassCastException e) {
                    Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s", cls.getCanonicalName(), obj.getClass().getCanonicalName()), e);
                    throw e;
                }
            }
        }
        return obj;
    }

    public final Bundle awaitBundle(long millis) {
        synchronized (this.result) {
            // If the wait times out before onResult runs, the method falls through and returns
            // null. An interrupt also returns null.
            if (!this.resultReady) {
                try {
                    this.result.wait(millis);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return this.result.get();
        }
    }

    public final String awaitString(long millis) {
        return (String) getValue(awaitBundle(millis), String.class);
    }
}
