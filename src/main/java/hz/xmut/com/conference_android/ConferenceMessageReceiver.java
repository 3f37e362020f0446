/*
 * Receives push SDK callbacks for the app. A clicked notification brings the app's launch activity
 * to the front and sets the static flag. A successful register command stores the registration id,
 * either in ConferenceApplication.regid or in mRegId. The register result is turned into a text
 * that ConferenceApplication's handler shows as a toast, so ConferenceApplication.onCreate must
 * have created that handler before a register result arrives.
 */
package hz.xmut.com.conference_android;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConferenceMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Public and static; it is set to true on any notification click and never reset here.
     */
    public  static boolean flag = false;
    private String packageName = "hz.xmut.com.conference_android";

    //消息在通知栏，点击通知栏事件
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Message msg = Message.obtain();
        msg.obj = "onNotificationMessageClicked is called. " + message.toString();
        Intent intent = new Intent();

        PackageManager packageManager = context.getPackageManager();
        intent = packageManager.getLaunchIntentForPackage(packageName);
        // The receiver's context is not an activity, and starting an activity from it needs
        // NEW_TASK. CLEAR_TOP and RESET_TASK_IF_NEEDED reuse an existing task and clear activities
        // above the launch activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
        flag = true;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // Only the first argument is read, so a successful register result is expected to
                // carry the id at index 0.
                ConferenceApplication.regid = arguments.get(0);
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or empty argument list leaves cmdArg1 null, and on success that null is stored as
        // mRegId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            // For any other command the SDK's reason text is shown. It may be null, and the
            // handler then shows no toast.
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log ;
        ConferenceApplication.getHandler().sendMessage(msg);
    }


    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
    }

    public boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =   (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // Process names are matched exactly, so a process whose name only starts with packageName
        // does not count. The loop returns on the first match.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    /**
     * 用来定义返回消息的时间
     * */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is the 12-hour clock with no am/pm marker, so 14:05:09 and 02:05:09 both format as
        // "02:05:09".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

    /**
     * 数组转换成字符串
     * */
    public String arrayToString(String[] str){
        // Starts with a space and adds one after every element: {"a","b"} gives " a b ", and an
        // empty array gives " ".
        String s = " ";
        for(String a:str){
            s = s + a +" ";
        }
        return s;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }



}
