/*
 * Checks the server for a newer app build and offers to download it. checkUpdate builds a Retrofit
 * client on Constant.URL_DEV with a FastJson converter and fetches the version. The reply's result
 * text is parsed, and only when its versionCode is higher than the installed one is a dialog
 * shown, whose confirm button queues the download with the system DownloadManager. Failures are
 * only logged.
 */
package hz.xmut.com.conference_android.util.upload.manager;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;

import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查更新：服务器上的最新版本比安装的新时，提示下载
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager:";
    /**
     * Used to show the dialog, so it must be able to host one, such as an Activity.
     */
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @param cancelable 提示框能否用返回键关闭
     */
    public void checkUpdate(boolean cancelable) {
        GetRequest_Interface request = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build().create(GetRequest_Interface.class);
        request.getAndroidVersion().enqueue(new Callback<ResponseUtils>() {
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                JSONObject version = response.body() == null ? null : JSON.parseObject(response.body().getResult());
                // getIntValue gives 0 for a missing versionCode, so no dialog appears then; with
                // 12 on the server and 11 installed the dialog opens, with 11 and 11 it does not.
                if (version != null && version.getIntValue("versionCode") > installedVersionCode()) {
                    showUpdateDialog(version, cancelable);
                }
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive server code prompts.
            return 0;
        }
    }

    private void showUpdateDialog(JSONObject version, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.getString("versionName"))
                .setMessage(version.getString("description"))
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", (dialog, which) -> download(version.getString("downloadUrl")))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("会务助手更新");
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
