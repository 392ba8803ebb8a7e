package app.remote;

import common.Checks;
import wrapper.Wrapper;

final class LogEventOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final Object value;

    /**
     * Only str and obj are kept. The flag, the int and the last two objects are ignored.
     */
    LogEventOp(RemoteClient remoteClient, boolean z, int i, String str, Object obj, Object obj2, Object obj3) {
        super(remoteClient, false);
        this.client = remoteClient;
        this.name = str;
        this.value = obj;
    }

    @Override
    final void execute() {
        // Only the value is wrapped. The other two wrapped slots are always null.
        Checks.checkNotNull(RemoteClient.getService(this.client)).logEvent(5, this.name, Wrapper.wrap(this.value), Wrapper.wrap(null), Wrapper.wrap(null));
    }
}
