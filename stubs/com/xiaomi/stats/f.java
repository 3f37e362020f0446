/*
 * Stand-in for the Xiaomi push statistics: makes stat items, attaches a bind listener to a push
 * channel and keeps the stats sent, which can be read.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.as;

import java.util.ArrayList;
import java.util.List;

public class f {
    private static final f INSTANCE = new f();
    private static final e FAILURES = new e();
    private final List<com.xiaomi.push.thrift.b> sent = new ArrayList<>();

    public static f a() {
        return INSTANCE;
    }

    static e b() {
        return FAILURES;
    }

    com.xiaomi.push.thrift.b f() {
        return new com.xiaomi.push.thrift.b();
    }

    synchronized void a(com.xiaomi.push.thrift.b stat) {
        sent.add(stat);
    }

    /** Creates the bind listener for the channel and attaches it. */
    public void a(XMPushService service, as.b channel) {
        new BindStateListener(service, channel).attach();
    }

    /** The stats sent so far. */
    public synchronized List<com.xiaomi.push.thrift.b> sentStats() {
        return new ArrayList<>(sent);
    }
}
