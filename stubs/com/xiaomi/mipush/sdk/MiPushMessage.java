/* Stand-in for the Xiaomi push SDK: a pushed message; notified ones were shown in the notification bar. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;
    private final boolean notified;

    public MiPushMessage(String content, boolean notified) {
        this.content = content;
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "content={" + content + "}, notified={" + notified + "}";
    }
}
