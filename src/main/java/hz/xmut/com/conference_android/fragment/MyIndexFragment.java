/*
 * Hosts the "about me" page: a bridged web page from app assets whose JavaScript calls open the
 * flight, volunteer, privacy and QR-scanner screens, log out or ask for login. The qrcode handler
 * first saves the page's userId to the "user" preferences through the shared editor, then starts
 * the scanner for a result. After setup, and each time the fragment is shown again, the stored
 * conference id is sent to the page's showConference handler. The view binding is released in
 * onDestroyView.
 */
package hz.xmut.com.conference_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.yzq.zxinglibrary.android.CaptureActivity;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.PrivacyActivity;
import hz.xmut.com.conference_android.activity.PushFlightActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerCodeActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerListActivity;
import hz.xmut.com.conference_android.fragment.base.BaseFragment;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我 Fragment
 */

public class MyIndexFragment extends BaseFragment {

    private static final String TAG = "MyIndexFragment:";

    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;

    Unbinder unbinder;

    /**
     * The editor is created once in onCreateView and used later by the qrcode handler;
     * sharedPreferences is replaced in each giveConferenceId call, but the editor stays tied to
     * the same "user" file.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    private String conferenceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same fragment_my layout as MyFragment; only the loaded page differs.
        View view = View.inflate(mContext, R.layout.fragment_my, null);
        unbinder = ButterKnife.bind(this,view);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        conferenceId = sharedPreferences.getString("conferenceId", "");
        //webView加载
        webViewSetting();
        giveConferenceId();
        return view;
    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/my/my_index.html");
        //js to java
        webView.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                //data from web = JS发送过来的
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
                //一般通过此方法返回数据到js
            }

        });

        //点击“航班”按钮
        webView.registerHandler("pushFlight", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, PushFlightActivity.class);
                startActivity(intent);
            }

        });

        //点击“志愿者记录”按钮
        webView.registerHandler("volunteerList", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, VolunteerListActivity.class);
                startActivity(intent);
            }

        });

        //点击“志愿者二维码”按钮
        webView.registerHandler("volunteerCode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, VolunteerCodeActivity.class);
                startActivity(intent);
            }

        });


        //调用摄像头扫码
        webView.registerHandler("qrcode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads the userId field from the page's JSON; it is stored and committed before
                // the scanner starts.
                String userId = JacksonUtil.parseString(data, "userId");
                editor.putString("userId", userId);
                editor.commit();
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // Request code 1 tags the scan result that comes back to this fragment.
                startActivityForResult(intent, 1);
            }

        });

        // Passes the page's "active" field to PrivacyActivity as an extra; the lambda implements
        // the same BridgeHandler interface as the anonymous classes.
        webView.registerHandler("turnPrivacy", (data, function) -> {
            String active = JacksonUtil.parseString(data, "active");
            Intent intent = new Intent(mContext, PrivacyActivity.class);
            intent.putExtra("active", active);
            startActivity(intent);
        });

        // The page's reply to turnLogin starts the login redirect; getContext() is null if the
        // fragment has already been detached.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getContext());
            }

        });

        webView.registerHandler("logout", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                TurnLoginUtils.logout(getContext());
            }

        });

        webView.send("hello");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        // Sends the id again only on becoming visible, so a selection made elsewhere while this
        // fragment was hidden reaches the page.
        if (!hidden) {
            giveConferenceId();
        }
    }

    /**
     * Reloads preferences on every call so a conferenceId changed by another screen is picked up,
     * then sends {"conferenceId": id} to the page and ignores the reply.
     */
    public void giveConferenceId() {
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        conferenceId = sharedPreferences.getString("conferenceId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
            }

        });
    }

    public void refresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
