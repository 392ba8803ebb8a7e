package standin;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.remote.RemoteService;
import wrapper.Wrapper;

/**
 * Stand-in for the remote service, which lives in another app and can't be had here. It keeps
 * what it is given and answers each callback with a Bundle whose "r" is computed from the call.
 * Like a binder from another process it has no local interface, so callers reach it through
 * RemoteService.Proxy and a real Binder transaction. A request without a name is rejected by
 * throwing.
 */
public final class RemoteServiceStandIn extends RemoteService.Stub {
    public record Event(int level, String name, Object value) {
    }

    public record ConditionalEvent(String name, String origin, Bundle params, boolean flag1, boolean flag2, long timestamp) {
    }

    public record UserProperty(String origin, Object value, boolean flag, long timestamp) {
    }

    public record Subscription(String tag, boolean enabled) {
    }

    public final List<Event> events = new ArrayList<>();
    public final List<ConditionalEvent> conditionalEvents = new ArrayList<>();
    public final Map<String, UserProperty> userProperties = new HashMap<>();
    public final List<Listener> callbacks = new ArrayList<>();
    public final Map<String, Subscription> subscriptions = new HashMap<>();
    public Bundle consent;
    public long consentTime;

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public synchronized void logConditionalEvent(String name, String origin, Bundle params, boolean flag1, boolean flag2, long timestamp) {
        this.conditionalEvents.add(new ConditionalEvent(requireName(name), origin, params, flag1, flag2, timestamp));
    }

    @Override
    public synchronized void logEvent(int level, String name, IBinder value, IBinder extra1, IBinder extra2) {
        this.events.add(new Event(level, requireName(name), Wrapper.unwrap(value)));
    }

    @Override
    public synchronized void setUserProperty(String name, String origin, IBinder value, boolean flag, long timestamp) {
        this.userProperties.put(requireName(name), new UserProperty(origin, Wrapper.unwrap(value), flag, timestamp));
    }

    @Override
    public synchronized void setConsent(Bundle consent, Listener listener, long timestamp) {
        this.consent = consent;
        this.consentTime = timestamp;
        answer(listener, String.join(",", new TreeSet<>(consent.keySet())));
    }

    @Override
    public synchronized void registerCallback(Listener listener) {
        this.callbacks.add(listener);
        answer(listener, this.callbacks.size());
    }

    @Override
    public synchronized void unregisterCallback(Listener listener) {
        this.callbacks.removeIf(kept -> kept.asBinder() == listener.asBinder());
        answer(listener, this.callbacks.size());
    }

    @Override
    public synchronized void removeListener(String name, Listener listener) {
        answer(listener, this.subscriptions.remove(requireName(name)) != null);
    }

    @Override
    public synchronized void subscribe(String name, String tag, boolean enabled, Listener listener) {
        this.subscriptions.put(requireName(name), new Subscription(tag, enabled));
        answer(listener, name + "/" + tag + (enabled ? " on" : " off"));
    }

    private static String requireName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("a name is required");
        }
        return name;
    }

    private static void answer(Listener listener, Object value) {
        Bundle result = new Bundle();
        result.putString("r", String.valueOf(value));
        listener.onResult(result);
    }
}
