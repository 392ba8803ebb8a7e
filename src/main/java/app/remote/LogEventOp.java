package app.remote;

import common.Checks;
import wrapper.Wrapper;

final class LogEventOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final Object value;

    /**
     * Only name and value are kept. The flag, the int and the last two objects are ignored.
     */
    LogEventOp(RemoteClient client, boolean z, int i, String name, Object value, Object obj2, Object obj3) {
        super(client, false);
        this.client = client;
        this.name = name;
        this.value = value;
    }

    @Override
    final void execute() {
        // Only the value is wrapped. The other two wrapped slots are always null.
        Checks.checkNotNull(RemoteClient.getService(this.client)).logEvent(5, this.name, Wrapper.wrap(this.value), Wrapper.wrap(null), Wrapper.wrap(null));
    }
}
