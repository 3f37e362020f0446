/*
 * Stand-in for the Xiaomi push service (no push server can be had here): binding a channel attaches
 * the bind statistics listener, then moves the channel out of binding; jobs run on the main looper.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XMPushService {
    /** reason given when the server refuses the app's credentials */
    public static final int REASON_AUTH_FAILED = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final com.xiaomi.smack.a connection;

    public XMPushService(Context context) {
        connection = new com.xiaomi.smack.a("127.0.0.1");
    }

    public com.xiaomi.smack.a g() {
        return connection;
    }

    public void a(Runnable job) {
        handler.post(job);
    }

    /** Binds the push channel for the account; it ends bound when accepted, unbound otherwise. */
    public void bind(String account, boolean accepted) {
        as.b channel = new as.b(account, "5");
        com.xiaomi.stats.f.a().a(this, channel);
        channel.a(accepted ? as.c.binded : as.c.unbind, accepted ? 0 : REASON_AUTH_FAILED);
    }
}
