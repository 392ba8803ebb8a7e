/*
 * Queued operation that, when executed, passes an event name, origin, parameter Bundle and two
 * flags to the remote service's logConditionalEvent.
 */
package app.remote;

import android.os.Bundle;

import common.Checks;

final class ConditionalLogOp extends BaseOp {
    final RemoteClient client;
    final Long timestamp;
    final String name;
    final String origin;
    final Bundle params;
    final boolean flag1;
    final boolean flag2;

    ConditionalLogOp(RemoteClient client, Long timestamp, String name, String origin, Bundle params, boolean flag1, boolean flag2) {
        super(client, true);
        this.client = client;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    final void execute() {
        // An explicit timestamp is used when given; when it is null, the startTime inherited from
        // BaseOp is sent instead.
        Checks.checkNotNull(RemoteClient.getService(this.client)).logConditionalEvent(this.name, this.origin, this.params, this.flag1, this.flag2, this.timestamp == null ? startTime : this.timestamp.longValue());
    }
}
