package app.remote;

import common.Checks;
import wrapper.Wrapper;

/**
 * Sets one user property. The value is wrapped for the binder call and stamped with startTime.
 */
final class SetUserPropertyOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final String origin;
    final Object value;
    final boolean flag;

    SetUserPropertyOp(RemoteClient remoteClient, String str, String str2, Object obj, boolean z) {
        super(remoteClient, true);
        this.client = remoteClient;
        this.name = str;
        this.origin = str2;
        this.value = obj;
        this.flag = z;
    }

    @Override
    final void execute() {
        Checks.checkNotNull(RemoteClient.getService(this.client)).setUserProperty(this.name, this.origin, Wrapper.wrap(this.value), this.flag, startTime);
    }
}
