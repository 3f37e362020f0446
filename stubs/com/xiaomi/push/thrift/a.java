/* Stand-in for the Xiaomi push statistics: the kinds of stat and their codes. */
package com.xiaomi.push.thrift;

public enum a {
    BIND_SUCCESS(20),
    BIND_TCP_READ_TIMEOUT(21),
    BIND_TIMEOUT(22),
    BIND_FAIL(23);

    private final int value;

    a(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
