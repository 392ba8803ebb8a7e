package app.remote;

import common.Checks;

/**
 * Subscribes name and tag with the enabled flag. On failure the callback gets null so a waiter is
 * not left blocked.
 */
final class SubscribeOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final String tag;
    final boolean enabled;
    final BlockingCallback callback;

    SubscribeOp(RemoteClient remoteClient, String str, String str2, boolean z, BlockingCallback blockingCallback) {
        super(remoteClient, true);
        this.client = remoteClient;
        this.name = str;
        this.tag = str2;
        this.enabled = z;
        this.callback = blockingCallback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).subscribe(this.name, this.tag, this.enabled, this.callback);
    }

    @Override
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
