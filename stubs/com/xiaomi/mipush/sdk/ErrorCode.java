/* Stand-in for the Xiaomi push SDK: result codes of push commands. */
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_AUTHERICATION_ERROR = 70000003;
}
