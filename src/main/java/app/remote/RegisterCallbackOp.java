/*
 * Operation that registers a BlockingCallback with the remote service when executed.
 */
package app.remote;

import common.Checks;

final class RegisterCallbackOp extends BaseOp {
    final RemoteClient client;
    final BlockingCallback callback;

    RegisterCallbackOp(RemoteClient client, BlockingCallback callback) {
        super(client, true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).registerCallback(this.callback);
    }

    @Override
    protected final void onFailure() {
        // Completing with null on failure wakes any thread blocked in awaitBundle at once, instead
        // of leaving it to time out.
        this.callback.onResult(null);
    }
}
