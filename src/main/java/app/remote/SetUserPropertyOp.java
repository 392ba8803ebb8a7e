/*
 * Operation that sets a named user property on the remote service when executed.
 */
package app.remote;

import common.Checks;
import wrapper.Wrapper;

final class SetUserPropertyOp extends BaseOp {
    final RemoteClient client;
    final String name;
    final String origin;
    final Object value;
    final boolean flag;

    SetUserPropertyOp(RemoteClient client, String name, String origin, Object value, boolean flag) {
        super(client, true);
        this.client = client;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.flag = flag;
    }

    @Override
    final void execute() {
        // The value goes through Wrapper.wrap before crossing to the service, and the inherited
        // startTime is sent as the time of the change.
        Checks.checkNotNull(RemoteClient.getService(this.client)).setUserProperty(this.name, this.origin, Wrapper.wrap(this.value), this.flag, startTime);
    }
}
