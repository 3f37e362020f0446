/*
 * Shows the check-in detail for one scanned code by loading a bundled HTML page into a bridge web
 * view. It sends that page the scanned userActivityId from the launching intent and the
 * conferenceId saved under "user" preferences. Both ids go as one JSON object through the page's
 * "showConferenceDetail" handler, from onCreate and again from every onStart, so the first launch
 * sends them twice. The page can close the screen through the native "finish" handler, and so can
 * the back arrow.
 */
package hz.xmut.com.conference_android.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码签到后的页面
 */
public class QrCodeSignDetailsActivity extends BaseActivity {

    private static final String TAG = "qrCodeSignDetailsActivity:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Stays empty when no conference has been saved, because the preference lookup defaults to an
     * empty string.
     */
    private String conferenceId = "";
    private String userActivityId = "";

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_sign_details);
        // Must follow setContentView so the bound views exist before any of them is used below.
        ButterKnife.bind(this);
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        conferenceId = sharedPreferences.getString("conferenceId", "");
        // Set by SignActivity only after the scanned text passed its 19-digit check.
        userActivityId = getIntent().getStringExtra("userActivityId");
        // Runs before giveConferenceId so the page is already loading and its handlers are
        // registered when the ids are sent.
        webViewSetting();
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        //此方法是让外部主布局距顶端一个状态栏的高度
        linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);
        turnBack.setOnClickListener(view -> finish());
    }

    private void webViewSetting() {
        // Messages the page sends without a handler name are passed to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/qrcode_sign_detail.html");
        // Lets the page close this screen; the data sent with the call is ignored.
        webView.registerHandler("finish", (data, function) -> {
            finish();
        });
    }

    @Override
    protected void onStart() {
        // Runs after onCreate and on each return to the foreground, so the page gets the ids again
        // every time the screen becomes visible.
        super.onStart();
        giveConferenceId();
    }

    public void giveConferenceId() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userActivityId", userActivityId);
        map.put("conferenceId", conferenceId);
        // The page's reply is only logged under the tag "data".
        webView.callHandler("showConferenceDetail", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.v("data", data);
            }
        });
    }
}
