/* Stand-in for the Xiaomi push connection: the host it is connected to. */
package com.xiaomi.smack;

public class a {
    private final String host;

    public a(String host) {
        this.host = host;
    }

    public String e() {
        return host;
    }
}
