/*
 * Operation that asks the remote service to remove the listener for a name, with a
 * BlockingCallback for the reply.
 */
package app.remote;

import common.Checks;

final class RemoveListenerOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final BlockingCallback callback;

    RemoveListenerOp(RemoteClient client, String name, BlockingCallback callback) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.callback = callback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).removeListener(this.name, this.callback);
    }

    @Override
    protected final void onFailure() {
        // A null result on failure releases any thread waiting in awaitBundle immediately, instead
        // of after its timeout.
        this.callback.onResult(null);
    }
}
