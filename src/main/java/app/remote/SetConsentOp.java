/*
 * Operation that sends a consent Bundle to the remote service, along with the inherited startTime
 * and a BlockingCallback for the reply.
 */
package app.remote;

import android.os.Bundle;

import common.Checks;

final class SetConsentOp extends BaseOp {
    final RemoteClient client;
    final Bundle bundle;
    final BlockingCallback callback;

    SetConsentOp(RemoteClient client, Bundle bundle, BlockingCallback callback) {
        super(client, true);
        this.client = client;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).setConsent(this.bundle, this.callback, startTime);
    }

    @Override
    protected final void onFailure() {
        // Delivering null here marks the callback ready, so a caller blocked in awaitBundle
        // returns null right away.
        this.callback.onResult(null);
    }
}
