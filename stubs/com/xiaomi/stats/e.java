/* Stand-in for the Xiaomi push statistics: the last connection failure, if any. */
package com.xiaomi.stats;

class e {
    private Exception last;

    Exception a() {
        return last;
    }
}
