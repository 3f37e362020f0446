/*
 * Shows a bundled HTML page in a bridged WebView and tells that page which document to display.
 * The "active" extra from the starting Intent is sent as JSON through the showPrivacy handler, and
 * the close icon finishes the activity.
 */
package hz.xmut.com.conference_android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Attention 隐私政策与用户协议页面，active指明显示哪一篇
 */
public class PrivacyActivity extends BaseActivity {
  BridgeWebView webView;
  ImageView close;
  LinearLayout linearLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_flight_more);
    webView = findViewById(R.id.webView);
    close = findViewById(R.id.close);
    linearLayout = findViewById(R.id.lin);
    webView.setDefaultHandler(new DefaultHandler());
    webView.loadUrl("file:///android_asset/html/my/privacy.html");
    Map<String, String> map = new HashMap<>();
    // If the extra is absent the value is null, and Gson drops null fields by default, so the page
    // then receives {}.
    map.put("active", getIntent().getStringExtra("active"));
    // The reply callback does nothing; only the message to the page matters.
    webView.callHandler("showPrivacy", new Gson().toJson(map), data -> {
    });
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    StatusBarUtil.setTranslucentStatus(this);
    linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);
  }
}
