/*
 * Passes an object by reference through an in-process Binder: wrap hides the value inside a
 * Binder, and unwrap casts back to read it, with no parceling.
 */
package wrapper;

import android.os.Binder;
import android.os.IBinder;

/**
 * Carries any value, null too, across a binder call as a binder of its own. The service's side
 * gets the value back with unwrap.
 */
public final class Wrapper extends Binder {
    private final Object value;

    private Wrapper(Object value) {
        this.value = value;
    }

    public static IBinder wrap(Object value) {
        return new Wrapper(value);
    }

    public static Object unwrap(IBinder binder) {
        // Works only on a Wrapper object itself; a binder proxy from another process throws
        // ClassCastException, and null throws NullPointerException.
        return ((Wrapper) binder).value;
    }
}
