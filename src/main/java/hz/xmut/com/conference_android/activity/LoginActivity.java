/*
 * Runs the login screen: a local bridge page handles sign-in, and a scan button opens a QR scanner
 * whose result leads to InputVolunteerActivity. onCreate binds the views and opens the "user"
 * preferences. It passes the stored firstLunch flag to the page, starts an update check, then
 * loads the page and registers three handlers. loginSuccess stores the token and roles, sends the
 * registration id to the server and opens IndexActivity on any reply. The finish handler closes
 * the screen, and turnPrivacy opens PrivacyActivity.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.yzq.zxinglibrary.android.CaptureActivity;

import hz.xmut.com.conference_android.ConferenceApplication;
import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;
import hz.xmut.com.conference_android.util.upload.manager.UpdateManager;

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
 * @Attention 用户登陆Activity，向导入志愿者的页面跳转及获得token和roleId
 */
public class LoginActivity extends BaseActivity {
  private final static String TAG = "loginActivity:";
  /**
   * Request code that onActivityResult matches to recognise the reply from the scanner started by
   * the capture button.
   */
  final int REQUEST_CODE_SCAN = 80;
  @BindView(R.id.webView)
  BridgeWebView webView;
  @BindView(R.id.capture)
  ImageView capture;
  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Status bar styling uses the login background colour, unlike the other screens, which pad
    // under a translucent bar.
    StatusBarUtil.setStatusBarMode(this,false,R.color.login_bg);
    ButterKnife.bind(this);
    sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();

    showDialog();
    // 先检测版本是否需要更新
    UpdateManager updateManager = new UpdateManager(LoginActivity.this);
    updateManager.checkUpdate(true);
    webViewSetting();
    capture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
        // The scanner's result returns to onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //处理扫描结果
    if (requestCode == REQUEST_CODE_SCAN) {
      // A cancelled scan does nothing; on success, the decoded text is read from the codedContent
      // extra.
      if (resultCode == RESULT_OK) {
        String content = data.getStringExtra("codedContent");
        // A code is accepted only when a conferenceId can be read from its text. The other seven
        // fields are copied as found, possibly null, under the same keys that
        // InputVolunteerActivity reads.
        if (JacksonUtil.parseString(content, "conferenceId") != null) {
          Log.v("content：", content);
          String conferenceId = JacksonUtil.parseString(content, "conferenceId");
          String status = JacksonUtil.parseString(content, "status");
          String flightStationId = JacksonUtil.parseString(content, "flightStationId");
          String flightHotelId = JacksonUtil.parseString(content, "flightHotelId");
          String driverStationId = JacksonUtil.parseString(content, "driverStationId");
          String driverHotelId = JacksonUtil.parseString(content, "driverHotelId");
          String roomVipHotelId = JacksonUtil.parseString(content, "roomVipHotelId");
          String roomHotelId = JacksonUtil.parseString(content, "roomHotelId");
          Intent urlintent = new Intent(LoginActivity.this, InputVolunteerActivity.class);
          urlintent.putExtra("conferenceId", conferenceId);
          urlintent.putExtra("status", status);
          urlintent.putExtra("flightStationId", flightStationId);
          urlintent.putExtra("flightHotelId", flightHotelId);
          urlintent.putExtra("driverStationId", driverStationId);
          urlintent.putExtra("driverHotelId", driverHotelId);
          urlintent.putExtra("roomVipHotelId", roomVipHotelId);
          urlintent.putExtra("roomHotelId", roomHotelId);
          // The login screen stays open underneath, so closing the volunteer screen returns here.
          startActivity(urlintent);
        } else {
          Toast.makeText(LoginActivity.this, "请扫描正确二维码", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * Sends the page a JSON object whose firstLunch value is the stored flag as the text true or
   * false, defaulting to true when nothing is saved. The page's reply is only printed.
   */
  private void showDialog() {
      Map<String, String> map = new HashMap<String, String>();
      boolean firstLunch = sharedPreferences.getBoolean("firstLunch", true);
      map.put("firstLunch", firstLunch + "");
      webView.callHandler("showDialog", new Gson().toJson(map), System.out::println);
  }

  /**
   * webView的设置
   */
  private void webViewSetting() {
    webView.setDefaultHandler(new DefaultHandler());
    webView.loadUrl("file:///android_asset/html/login.html");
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
          list.add(Long.valueOf(roleIds[i].replace(" ", "")));
        }
        Log.e(TAG, "handler");
        editor.putString("token", token);
        editor.putString("userRoleIds", userRoleIds);
        // The value stored here is true, the same as the default that showDialog reads when
        // nothing is saved.
        editor.putBoolean("firstLunch", true);
        editor.commit();

        String regid = ConferenceApplication.regid;
        GetRequest_Interface getRequest_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build().create(GetRequest_Interface.class);
        Map<String, String> map = new HashMap<>();
        map.put("regId", regid);
        Call<ResponseUtils> call = getRequest_interface.saveRegId(token, map);
        // Retrofit calls onResponse for any HTTP reply, error statuses included, so any server
        // answer opens IndexActivity; only network or conversion errors reach onFailure, which keeps
        // the login screen and says so.
        call.enqueue(new Callback<ResponseUtils>() {
          @RequiresApi(api = Build.VERSION_CODES.N)
          @Override
          public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
            Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
            startActivity(intent);
            finish();
          }

          @Override
          public void onFailure(Call<ResponseUtils> call, Throwable t) {
            Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
          }
        });
        // This fixed reply reaches the page at once, before the registration request completes.
        function.onCallBack("submitFromWeb exe, response data 中文 from Java");
      }
    });
    // Lets the page close the login screen; the data it sends is printed, and a fixed reply
    // follows.
    webView.registerHandler("finish", (data, function) -> {
      System.out.println(data);
      this.finish();
      function.onCallBack("submitFromWeb exe, response data 中文 from Java");
    });
    // Passes the page's active value to PrivacyActivity as an extra of the same name; this handler
    // sends no reply to the page.
    webView.registerHandler("turnPrivacy", (data, function) -> {
      String active = JacksonUtil.parseString(data, "active");
      Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
      intent.putExtra("active", active);
      startActivity(intent);
    });
  }

  private void saveRegId() {
    final String token = sharedPreferences.getString("token", null);
  }

  private void initListener() {
  }
}
