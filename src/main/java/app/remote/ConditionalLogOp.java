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

    ConditionalLogOp(RemoteClient remoteClient, Long l, String str, String str2, Bundle bundle, boolean z, boolean z2) {
        super(remoteClient, true);
        this.client = remoteClient;
        this.timestamp = l;
        this.name = str;
        this.origin = str2;
        this.params = bundle;
        this.flag1 = z;
        this.flag2 = z2;
    }

    @Override
    final void execute() {
        // A null timestamp falls back to startTime, so every event is sent with a time. Otherwise
        // the given timestamp is used as is.
        Checks.checkNotNull(RemoteClient.getService(this.client)).logConditionalEvent(this.name, this.origin, this.params, this.flag1, this.flag2, this.timestamp == null ? startTime : this.timestamp.longValue());
    }
}
