/* Stand-in for the Xiaomi push statistics: turns a connection failure into a stat kind and its text. */
package com.xiaomi.stats;

import java.net.SocketTimeoutException;

class d {
    static class a {
        com.xiaomi.push.thrift.a a;
        String b;
    }

    static a c(Exception failure) {
        a result = new a();
        result.a = failure instanceof SocketTimeoutException
                ? com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT : com.xiaomi.push.thrift.a.BIND_FAIL;
        result.b = failure.getClass().getSimpleName() + ":" + failure.getMessage();
        return result;
    }
}
