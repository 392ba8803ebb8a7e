/*
 * Operation that unregisters a BlockingCallback from the remote service when executed.
 */
package app.remote;

import common.Checks;

final class UnregisterCallbackOp extends BaseOp {
    final RemoteClient client;
    final BlockingCallback callback;

    UnregisterCallbackOp(RemoteClient client, BlockingCallback callback) {
        super(client, true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).unregisterCallback(this.callback);
    }

    @Override
    protected final void onFailure() {
        // A null result on failure wakes any thread waiting on the callback immediately.
        this.callback.onResult(null);
    }
}
