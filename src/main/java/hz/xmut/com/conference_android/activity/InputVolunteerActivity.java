/*
 * Shows a local bridge page for entering volunteer details, passes it the conference data carried
 * by the launching Intent, and acts when the page reports a login. onCreate binds the views and
 * opens the "user" preferences. It then loads the page and registers its handler before
 * giveConferenceId pushes the Intent extras to the page. When the page calls loginSuccess, the
 * token and role list are stored and the device registration id is sent to the server with that
 * token. Any server reply then moves on to IndexActivity.
 */
package hz.xmut.com.conference_android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.ConferenceApplication;
import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @Attention 录入志愿者信息的Activity，接收扫描到的会议信息并传给页面
 */
public class InputVolunteerActivity extends BaseActivity {
  private final static String TAG = "inputVolunteerActivity:";
  /**
   * Opened on the "user" preferences file, which LoginActivity and MyFlightMoreActivity also use
   * for the token, roles and conferenceId.
   */
  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;
  @BindView(R.id.webView)
  BridgeWebView webView;
  @BindView(R.id.turn_back)
  ImageView turnBack;
  @BindView(R.id.lin)
  LinearLayout linearLayout;
  private String conferenceId = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_input_volunteer);
    ButterKnife.bind(this);
    sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();

    // The page and its handler are set up first because giveConferenceId calls into the same
    // webView.
    webViewSetting();
    giveConferenceId();

    StatusBarUtil.setTranslucentStatus(this);
    // Top padding equal to the status bar height keeps the layout from sitting under the
    // translucent status bar set on the line above.
    linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);

    turnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void webViewSetting() {
    webView.setDefaultHandler(new DefaultHandler());
    webView.loadUrl("file:///android_asset/html/input_volunteer.html");
    webView.registerHandler("loginSuccess", new BridgeHandler() {
      @Override
      public void handler(String data, CallBackFunction function) {
        // 获取参数token及roleIds
        String token = JacksonUtil.parseString(data, "token");
        String userRoleIds = JacksonUtil.parseString(data, "userRoleIds");
        List<Long> list = new ArrayList<>();
        //去除前后的[]并以,分割（没有角色时为空）
        String[] roleIds = StringUtils.split(StringUtils.strip(StringUtils.defaultString(userRoleIds), "[]"), ",");
        for (int i = 0; i < roleIds.length; i++) {
          // Each element must be a number once spaces are removed, or Long.valueOf throws
          // NumberFormatException.
          list.add(Long.valueOf(roleIds[i].replace(" ", "")));
        }
        Log.e(TAG, "handler");
        editor.putString("token", token);
        editor.putString("userRoleIds", userRoleIds);
        editor.putBoolean("firstLunch", true);
        // commit writes synchronously, so the token and roles are stored before the request below
        // is built.
        editor.commit();

        // The registration id comes from a static field on the application class and is sent as
        // the regId entry, together with the token, through saveRegId.
        String regid = ConferenceApplication.regid;
        // A new Retrofit client is built on each login, aimed at Constant.URL_DEV and decoding
        // replies with FastJson.
        GetRequest_Interface getRequest_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build().create(GetRequest_Interface.class);
        Map<String, String> map = new HashMap<>();
        map.put("regId", regid);
        Call<ResponseUtils> call = getRequest_interface.saveRegId(token, map);
        // enqueue runs asynchronously. Retrofit calls onResponse for any HTTP reply, error
        // statuses included, so any server answer moves on to IndexActivity; only network or
        // conversion errors reach onFailure, which keeps this screen open and says so.
        call.enqueue(new Callback<ResponseUtils>() {
          @RequiresApi(api = Build.VERSION_CODES.N)
          @Override
          public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
            Intent intent = new Intent(InputVolunteerActivity.this, IndexActivity.class);
            startActivity(intent);
            finish();
          }

          @Override
          public void onFailure(Call<ResponseUtils> call, Throwable t) {
            Toast.makeText(InputVolunteerActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
          }
        });
        // The page gets this fixed reply at once, before the network request above has finished.
        function.onCallBack("submitFromWeb exe, response data 中文 from Java");
      }
    });

  }

  /**
   * 向页面传递扫描到的会议信息
   */
  public void giveConferenceId() {
    // Each extra is null when the launching Intent lacks it; LoginActivity fills all eight from a
    // scanned code.
    String conferenceId = getIntent().getStringExtra("conferenceId");
    String status = getIntent().getStringExtra("status");
    String flightStationId = getIntent().getStringExtra("flightStationId");
    String flightHotelId = getIntent().getStringExtra("flightHotelId");
    String driverStationId = getIntent().getStringExtra("driverStationId");
    String driverHotelId = getIntent().getStringExtra("driverHotelId");
    String roomVipHotelId = getIntent().getStringExtra("roomVipHotelId");
    String roomHotelId = getIntent().getStringExtra("roomHotelId");
    Map<String, String> map = new HashMap<>();
    map.put("conferenceId", conferenceId);
    map.put("status", status);
    map.put("flightStationId", flightStationId);
    map.put("flightHotelId", flightHotelId);
    map.put("driverStationId", driverStationId);
    map.put("driverHotelId", driverHotelId);
    map.put("roomVipHotelId", roomVipHotelId);
    map.put("roomHotelId", roomHotelId);
    Log.i("map", map.toString());
    // The page is told nothing when conferenceId is missing or blank, even if the other extras are
    // present.
    if (StringUtils.isNotBlank(conferenceId)) {
      webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
        @Override
        public void onCallBack(String s) {

        }
      });
    }
  }


}
