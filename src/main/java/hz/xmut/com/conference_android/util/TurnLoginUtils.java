/*
 * Sends the user to the login screen, optionally after wiping the saved login preferences.
 */
package hz.xmut.com.conference_android.util;

import android.content.Context;
import android.content.Intent;

import hz.xmut.com.conference_android.activity.LoginActivity;

/**
 * 登录过期或退出时回到登录页面
 */
public class TurnLoginUtils {

    /**
     * 回到登录页面，作为新的任务，清除之前的页面
     */
    public static void turnLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start it, and CLEAR_TASK drops the previous screens
        // so back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出登录：清除保存的登录信息，再回到登录页面
     */
    public static void logout(Context context) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        turnLogin(context);
    }
}
