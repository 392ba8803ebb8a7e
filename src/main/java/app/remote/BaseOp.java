/*
 * Wraps one remote call for RemoteClient's executor thread. A subclass puts the call in execute(),
 * and run() turns any Exception into an optional report plus the onFailure() hook, so no Exception
 * escapes to the executor.
 */
package app.remote;

/**
 * One operation on the remote service. Running it calls execute(); when that throws, the failure
 * is reported to the service through a LogEventOp if reportFailure is set, then onFailure() runs.
 */
abstract class BaseOp implements Runnable {
    /**
     * Set when the op is built on the caller's thread, before it waits in the queue.
     */
    final long startTime = System.currentTimeMillis();
    private final RemoteClient client;
    private final boolean reportFailure;

    BaseOp(RemoteClient client, boolean reportFailure) {
        this.client = client;
        this.reportFailure = reportFailure;
    }

    abstract void execute();

    protected void onFailure() {
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (this.reportFailure) {
                // Queued on the same single thread, so it runs after this op and after every op
                // already waiting; onFailure() runs before it.
                this.client.run(new LogEventOp(this.client, false, 0, "Error with " + getClass().getSimpleName(), e, null, null));
            }
            onFailure();
        }
    }
}
