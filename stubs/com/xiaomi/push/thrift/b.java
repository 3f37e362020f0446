/* Stand-in for the Xiaomi push statistics: one stat item. */
package com.xiaomi.push.thrift;

public class b {
    /** the stat's kind, a code of {@link a} */
    public int b_3;
    /** how many times it happened */
    public int c;
    public byte channel;
    public String host;
    public String annotation;
    public String user;

    public void a(byte channel) {
        this.channel = channel;
    }

    public void b(String host) {
        this.host = host;
    }

    public void c(String annotation) {
        this.annotation = annotation;
    }

    public void d(String user) {
        this.user = user;
    }
}
