/*
 * Sets up push messaging for the whole process. onCreate creates one shared DemoHandler, registers
 * with MiPushClient only in the app's main process, and routes the SDK's log output to Logcat.
 * Other classes post String messages to getHandler(), which shows them as toasts, and regid is
 * filled in from outside once registration succeeds.
 */
package hz.xmut.com.conference_android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class ConferenceApplication extends Application {

    private static final String APP_ID ="YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    public static String regid;
    public static final String TAG = "hz.xmut.com.conference_android";

    @Override
    public void onCreate() {
        super.onCreate();

        // The handler is static, so it is created once per process and reused if onCreate runs
        // again. It holds the application context rather than an activity.
        if (sHandler == null) {
            sHandler = new DemoHandler(getApplicationContext());
        }

        /**
         * 初始化推送应用
         */

        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }

        LoggerInterface newLogger = new LoggerInterface() {

            @Override

            public void setTag(String tag) {

                // ignore

            }

            @Override

            public void log(String content, Throwable t) {

                Log.d(TAG, content, t);

            }

            @Override

            public void log(String content) {

                Log.d(TAG, content);

            }

        };

        Logger.setLogger(this, newLogger);

    }

    /**
     * Android runs onCreate in every process of the app. This compares each running process
     * against this pid and the package name and returns true only for the main process, so
     * registerPush is called from one process.
     */
    private boolean shouldInit() {

        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = getPackageName();

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {

            if (info.pid == myPid && mainProcessName.equals(info.processName)) {

                return true;

            }

        }

        return false;

    }



    private static DemoHandler sHandler = null;

    public static DemoHandler getHandler() {

        return sHandler;

    }



    public static class DemoHandler extends Handler {



        private Context context;



        public DemoHandler(Context context) {

            this.context = context;

        }



        @Override

        public void handleMessage(Message msg) {

            // obj must be a String or null. Null or empty text shows nothing.
            String s = (String) msg.obj;



            if (!TextUtils.isEmpty(s)) {

                Toast.makeText(context, s, Toast.LENGTH_LONG).show();

            }

        }



    }

}
