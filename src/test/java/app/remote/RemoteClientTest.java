/*
 * Drives RemoteClient against RemoteServiceStandIn through real Binder transactions, checking that
 * every op arrives with its values, that answers reach the waiting BlockingCallback, and how
 * failures behave. Because ops run one at a time in order, awaiting the answer of a later op
 * proves every earlier op has executed, which is how the tests sync before reading the service's
 * fields.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RemoteServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {
    private static final long TIMEOUT = 10_000;
    /**
     * Passed to onServiceConnected as the binder; its queryLocalInterface gives null, so
     * asInterface wraps it in a Proxy.
     */
    private final RemoteServiceStandIn service = new RemoteServiceStandIn();
    private final RemoteClient client = new RemoteClient();

    /**
     * Takes key, value pairs: bundle("a", "1", "b", "2") puts a=1 and b=2; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /**
     * Passes for a time stamped between before and this check.
     */
    private static void assertBetween(long before, long time) {
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void eachOperationReachesTheServiceWithItsValues_andEachAnswerTheWaitingThread() {
        client.onServiceConnected(null, service);
        long before = System.currentTimeMillis();
        // A null timestamp is filled in by the client and checked against before at the end, while
        // 42L reaches the service unchanged.
        client.logConditionalEvent(null, "start", "app", bundle("k", "v"), true, false);
        client.logConditionalEvent(42L, "given", "app", null, false, true);
        client.setUserProperty("level", "app", 7, true);
        BlockingCallback consent = new BlockingCallback();
        client.setConsent(bundle("analytics", "granted", "ads", "denied"), consent);
        // The service answers with the consent keys sorted and comma-joined.
        assertEquals("ads,analytics", consent.awaitString(TIMEOUT));
        BlockingCallback registered = new BlockingCallback();
        client.registerCallback(registered);
        // 1 is the callback count after this registration.
        assertEquals("1", registered.awaitString(TIMEOUT));
        BlockingCallback subscribed = new BlockingCallback();
        client.subscribe("news", "daily", true, subscribed);
        assertEquals("news/daily on", subscribed.awaitString(TIMEOUT));
        assertEquals(new RemoteServiceStandIn.Subscription("daily", true), service.subscriptions.get("news"));
        // Not awaited here; its answer, the count 0, also goes to registered and is read at the
        // end.
        client.unregisterCallback(registered);
        BlockingCallback removed = new BlockingCallback();
        client.removeListener("news", removed);
        assertEquals("true", removed.awaitString(TIMEOUT));

        // Timeout 0 works because removeListener's answer was already awaited, and it ran after
        // unregisterCallback on the same thread.
        assertEquals("0", registered.awaitString(0));
        assertTrue(service.callbacks.isEmpty());
        assertTrue(service.subscriptions.isEmpty());
        // The service's records are read only now because the last await proves all earlier ops
        // ran.
        RemoteServiceStandIn.ConditionalEvent first = service.conditionalEvents.get(0);
        assertEquals("start", first.name());
        assertEquals("app", first.origin());
        assertEquals("v", first.params().getString("k"));
        assertTrue(first.flag1() && !first.flag2());
        assertBetween(before, first.timestamp());
        assertEquals(new RemoteServiceStandIn.ConditionalEvent("given", "app", null, false, true, 42L), service.conditionalEvents.get(1));
        RemoteServiceStandIn.UserProperty property = service.userProperties.get("level");
        assertEquals(7, property.value());
        assertTrue(property.flag());
        assertBetween(before, property.timestamp());
        assertEquals("denied", service.consent.getString("ads"));
        assertBetween(before, service.consentTime);
    }

    @Test
    public void withNoServiceAnOperationFailsAndTheWaiterIsReleasedAtOnce() {
        client.onServiceConnected(null, service);
        // Leaves service null, so the next op fails when it executes.
        client.onServiceDisconnected(null);
        BlockingCallback callback = new BlockingCallback();
        long start = System.currentTimeMillis();
        client.setConsent(bundle("ads", "denied"), callback);
        // null means the callback was released without an answer; the elapsed-time check shows
        // that happened well before the timeout.
        assertNull(callback.awaitBundle(TIMEOUT));
        assertTrue(System.currentTimeMillis() - start < TIMEOUT / 2);
        assertNull(service.consent);
    }

    @Test
    public void aRejectedOperationIsReportedThroughLogEventOp() {
        client.onServiceConnected(null, service);
        BlockingCallback rejected = new BlockingCallback();
        // The empty name makes the service throw IllegalArgumentException, which reaches
        // BaseOp.run and queues a LogEventOp.
        client.subscribe("", "daily", true, rejected);
        assertNull(rejected.awaitBundle(TIMEOUT));
        BlockingCallback after = new BlockingCallback();
        // Queued after the report, so awaiting it ensures the report has reached the service.
        client.registerCallback(after);
        after.awaitBundle(TIMEOUT);

        // Only the report is recorded, since the failed subscribe added nothing to events.
        assertEquals(1, service.events.size());
        RemoteServiceStandIn.Event report = service.events.get(0);
        assertEquals(5, report.level());
        assertTrue(report.value() instanceof IllegalArgumentException);
    }

    @Test
    public void blockingCallbackKeepsAnEarlyAnswer_andGetValueRejectsTheWrongType() {
        BlockingCallback callback = new BlockingCallback();
        Bundle answer = bundle("r", "early");
        // The answer arrives before anyone waits; awaitString must still return it at once.
        callback.onResult(answer);
        long start = System.currentTimeMillis();
        assertEquals("early", callback.awaitString(TIMEOUT));
        assertTrue(System.currentTimeMillis() - start < TIMEOUT / 2);
        // The stored value is a String, so asking for Integer fails instead of converting.
        assertThrows(ClassCastException.class, () -> BlockingCallback.getValue(answer, Integer.class));
    }
}
