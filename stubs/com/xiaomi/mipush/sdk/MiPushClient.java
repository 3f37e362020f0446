/*
 * Stand-in for the Xiaomi push SDK (no push server can be had here): registering binds the push
 * service, which gives the app a registration id when the app id and key are set, and broadcasts the
 * result to the app's push receiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Logger.log("register " + app.getPackageName() + " with app id " + appId);
            boolean valid = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
            new XMPushService(app).bind(appId, valid);
            MiPushCommandMessage result = valid
                    ? new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.SUCCESS, null,
                            Collections.singletonList(UUID.randomUUID().toString()))
                    : new MiPushCommandMessage(COMMAND_REGISTER, ErrorCode.ERROR_AUTHERICATION_ERROR,
                            "invalid app id or key", Collections.emptyList());
            Intent intent = new Intent(PushMessageReceiver.RECEIVE_MESSAGE);
            intent.setPackage(app.getPackageName());
            intent.putExtra("message", result);
            app.sendBroadcast(intent);
        });
    }
}
