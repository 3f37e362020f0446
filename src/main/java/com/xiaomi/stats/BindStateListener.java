/*
 * Reports how one bind attempt ended as a statistics record. attach registers the listener with
 * stateMachine and captures the connection from service.g(), and the callback a records only the
 * first transition that leaves as.c.binding. sendStat then unregisters the listener and, when a
 * transition was recorded, builds and submits one record. sendStat reads connection, so attach has
 * to run before it.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.as;

class BindStateListener implements as.b.a {
    private com.xiaomi.smack.a connection;
    private int reason;
    private XMPushService service;
    private as.c state;
    private as.b stateMachine;
    /**
     * Set once by the callback and never cleared, so later transitions cannot overwrite state or
     * reason.
     */
    private boolean pending = false;

    BindStateListener(XMPushService service, as.b stateMachine) {
        this.service = service;
        this.state = as.c.binding;
        this.stateMachine = stateMachine;
    }

    private void detach() {
        this.stateMachine.b(this);
    }

    final void sendStat() {
        detach();
        if (!this.pending) {
            return;
        }
        if (this.reason == 11) {
            return;
        }
        com.xiaomi.push.thrift.b stat = f.a().f();
        com.xiaomi.push.thrift.a result = null;
        // States other than unbind and binded leave result null, so the record keeps whatever code
        // f.a().f() gave it and is still sent.
        switch (this.state) {
            case unbind: {
                if (this.reason == 17) {
                    result = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT;
                } else if (this.reason == 21) {
                    result = com.xiaomi.push.thrift.a.BIND_TIMEOUT;
                } else {
                    try {
                        d.a failure = d.c(f.b().a());
                        stat.b_3 = failure.a.a();
                        stat.c(failure.b);
                    } catch (NullPointerException e) {
                        // no failure details available, skip the stat
                        stat = null;
                    }
                }
                break;
            }
            case binded: {
                result = com.xiaomi.push.thrift.a.BIND_SUCCESS;
                break;
            }
        }
        if (result != null) {
            stat.b_3 = result.a();
        }
        if (stat != null) {
            stat.b(this.connection.e());
            stat.d(this.stateMachine.b_3);
            stat.c = 1;
            try {
                // A value of h that is not a whole number, or is null, throws
                // NumberFormatException and leaves the channel unset. The cast keeps only the low
                // eight bits, so "300" becomes 44.
                byte channel = (byte)Integer.parseInt(this.stateMachine.h);
                stat.a(channel);
            }
            catch (NumberFormatException e) {
            }
            f.a().a(stat);
        }
    }

    void attach() {
        this.stateMachine.a(this);
        this.connection = this.service.g();
    }

    @Override
    public void a(as.c oldState, as.c newState, int reason) {
        if (!this.pending && oldState == as.c.binding) {
            this.state = newState;
            this.reason = reason;
            this.pending = true;
        }
        // Hands a new b to service.a on every transition, whether or not it was recorded.
        this.service.a(new b(this, 4));
    }
}
