/*
 * Operation that subscribes under a name and tag on the remote service, with an enabled flag and a
 * BlockingCallback to receive the reply.
 */
package app.remote;

import common.Checks;

final class SubscribeOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final String tag;
    final boolean enabled;
    final BlockingCallback callback;

    SubscribeOp(RemoteClient client, String name, String tag, boolean enabled, BlockingCallback callback) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.tag = tag;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).subscribe(this.name, this.tag, this.enabled, this.callback);
    }

    @Override
    protected final void onFailure() {
        // Failing still completes the callback with null, so awaitBundle or awaitString returns
        // null at once rather than waiting out its timeout.
        this.callback.onResult(null);
    }
}
