/*
 * Shows a local page with more flight logs for the current conference, plus a close button.
 * onCreate binds the views, opens the "user" preferences and loads the page. It asks the page for
 * showMoreLogs, then giveConferenceId passes the stored conferenceId through showConference when
 * it is not blank. The close listener is attached last, after the page calls.
 */
package hz.xmut.com.conference_android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

import org.apache.commons.lang3.StringUtils;

/**
 * @Attention 我的航班中查看更多日志跳转的Activity
 */
public class MyFlightMoreActivity extends BaseActivity {
  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;
  @BindView(R.id.webView)
  BridgeWebView webView;
  @BindView(R.id.close)
  ImageView close;
  @BindView(R.id.lin)
  LinearLayout linearLayout;
  private String conferenceId = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_flight_more);
    ButterKnife.bind(this);
    sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
    webViewSetting();
    giveConferenceId();
    initListener();

    StatusBarUtil.setTranslucentStatus(this);
    // Padding the layout by the status bar height keeps content clear of the translucent status
    // bar.
    linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);
  }

  private void webViewSetting() {
    webView.setDefaultHandler(new DefaultHandler());
    webView.loadUrl("file:///android_asset/html/my/my_flight_more.html");
    // No data is sent with this call, and the page's reply is ignored.
    webView.callHandler("showMoreLogs", null, new CallBackFunction() {
      @Override
      public void onCallBack(String data) {

      }
    });

  }

  /**
   * 给网页发放会议Id
   */
  public void giveConferenceId() {
    // Falls back to an empty string when no id was saved, which the blank check below treats as
    // missing, so the page is not called.
    conferenceId = sharedPreferences.getString("conferenceId", "");
    Map<String, String> map = new HashMap<>();
    map.put("conferenceId", conferenceId);
    if (StringUtils.isNotBlank(conferenceId)) {
      webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
        @Override
        public void onCallBack(String s) {

        }
      });
    }
  }

  private void initListener() {
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }
}
