/*
 * Window helpers for the status bar: making it translucent so content draws under it, colouring it
 * with dark or light icons, and reading its height so content can be padded down.
 */
package hz.xmut.com.conference_android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸式、颜色与高度
 */
public class StatusBarUtil {

    /**
     * 设置沉浸式：内容延伸到透明的状态栏下
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置状态栏颜色；dark为true时状态栏文字为深色
     */
    public static void setStatusBarMode(Activity activity, boolean dark, int colorId) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first, since the colour given to setStatusBarColor is
        // not shown while it is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorId));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other visibility flag is kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the system dimension was not found, and the height is then 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
