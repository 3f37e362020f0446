/*
 * Shows a volunteer page in a bridge web view for the conference the user has chosen, and lets the
 * user switch conference from a bottom menu. onCreate starts an asynchronous fetch of the user's
 * conferences into menuName and menuId, which are kept parallel by index. It then loads the HTML
 * page and registers the "update" handler, which opens VolunteerChargeActivity. onStart reads
 * conferenceId and conferenceName from the "user" preferences and sends the id to the page.
 * Choosing a menu entry writes both values back to preferences and tells the page through
 * "showConferenceChange".
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v2.BottomMenuFA;
import com.kongzue.dialog.v2.DialogSettings;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;
import hz.xmut.com.conference_android.util.beans.ConferenceNameAndId;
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

public class VolunteerCodeActivity extends BaseActivity {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    Unbinder unbinder;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Menu labels; the entry at index i belongs to the id at menuId index i, so a menu click can
     * turn a position into an id. Only InitConference's response fills both lists.
     */
    List<String> menuName = new ArrayList<String>();
    List<Long> menuId = new ArrayList<>();

    private Boolean isBack = false;
    /**
     * Set in onStart from preferences and again on each menu choice, so it follows the stored
     * conferenceId.
     */
    private String conferenceId = null;
    private String conferenceName = null;
    private static final String TAG = "volunteerCodeActivity:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_code);
        ButterKnife.bind(this);
        // The "user" file holds the token and the chosen conferenceId and conferenceName;
        // VolunteerListActivity reads conferenceId from the same file.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //获取用户会议id和名字
        InitConference();
        //初始化WebView
        webViewSetting();
        //初始化Dialog的主题
        initDialog();
        //按钮事件监听
        initListener();
        // The status bar becomes translucent, so the top layout is padded by the status bar height
        // to keep its content below the bar.
        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity comes to the front, so the stored conference is sent to the
        // page again, not just once at creation.
        getUserConference();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        //启用毛玻璃效果
        DialogSettings.use_blur = true;
        //设置弹框样式
        DialogSettings.type = 1;
        //设置提示框主题
        DialogSettings.tip_theme = 1;
        //设置对话框主题
        DialogSettings.dialog_theme = 0;
        //设置内容文字样式
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(Color.rgb(253, 130, 255)).setFontSize(10);
    }

    /**
     * 使用 BridgeWebView 作为 WebView
     */
    private void webViewSetting() {
        // The default handler takes messages the page sends without naming a registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        //加载志愿者页面
        webView.loadUrl("file:///android_asset/html/home/volunteer_code.html");

        //注册名为 update 的处理函数供JS调用
        webView.registerHandler("update", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is the JSON string from the page; each field is read by name and passed on
                // unchanged as a string extra with the same key.
                String status = JacksonUtil.parseString(data,"status");
                String flightStationId = JacksonUtil.parseString(data, "flightStationId");
                String flightHotelId = JacksonUtil.parseString(data, "flightHotelId");
                String driverStationId = JacksonUtil.parseString(data, "driverStationId");
                String driverHotelId = JacksonUtil.parseString(data, "driverHotelId");
                String roomVipHotelId = JacksonUtil.parseString(data, "roomVipHotelId");
                String roomHotelId = JacksonUtil.parseString(data, "roomHotelId");
                Intent intent = new Intent(VolunteerCodeActivity.this, VolunteerChargeActivity.class);

                intent.putExtra("status",status);
                intent.putExtra("flightStationId",flightStationId);
                intent.putExtra("flightHotelId",flightHotelId);
                intent.putExtra("driverStationId",driverStationId);
                intent.putExtra("driverHotelId",driverHotelId);
                intent.putExtra("roomVipHotelId",roomVipHotelId);
                intent.putExtra("roomHotelId",roomHotelId);
                startActivity(intent);
            }
        });
    }

    /**
     * 会议选择菜单与返回按钮的点击监听
     */
    private void initListener() {
        // menuName is read when the button is tapped, so the menu has no entries until
        // InitConference's response has filled it.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //展示会议选择列表
                BottomMenuFA.show(VolunteerCodeActivity.this, menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        //回调获取index,说明选择了那一项
                        title.setText(text);
                        Map<String, String> map = new HashMap<>();
                        // index is the position in menuName, and menuId was filled in the same
                        // order, so for index 1 this takes the second conference's id.
                        conferenceId = menuId.get(index).toString();
                        editor.putString("conferenceId", menuId.get(index).toString());
                        editor.putString("conferenceName", menuName.get(index));
                        // commit saves before it returns, so a later onStart here or in
                        // VolunteerListActivity reads the new choice.
                        editor.commit();
                        conferenceName = menuName.get(index);
                        map.put("conferenceId", menuId.get(index).toString());
                        // Sends the id as a JSON object, for example {"conferenceId":"12"} for id
                        // 12, to the page's showConferenceChange handler; any reply is ignored.
                        webView.callHandler("showConferenceChange", new Gson().toJson(map), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                }, true).setTitle("选择会议");
            }
        });

        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 请求用户的会议列表
     */
    public void InitConference() {
        // If no token is stored, null is passed to the request.
        final String token = sharedPreferences.getString("token", null);
        // Each call builds a new Retrofit client against Constant.URL_DEV, with FastJson turning
        // the response body into ResponseUtils.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.getUserConference(token);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the lists and views are updated there.
        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // No body (an HTTP error status) or a result that parses to null is treated as an
                // expired token and sends the user to login.
                List<ConferenceNameAndId> conferences = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                //如果token失效，跳转请登录
                if (conferences == null) {
                    // Returning here leaves the menu lists untouched.
                    TurnLoginUtils.turnLogin(getApplicationContext());
                    return;
                }

                if (conferences.size() > 0) {
                    for (ConferenceNameAndId conf : conferences) {
                        // Starting from empty lists with 3 conferences, each pass adds one entry
                        // until menuId holds 3; if the lists already hold 3 entries, nothing is
                        // added.
                        if (menuId.size() < conferences.size()) {
                            menuName.add(conf.getConferenceName());
                            menuId.add(conf.getConferenceId());
                        }
                    }
                }
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                // On a network or conversion failure the error is only logged; the menu keeps its
                // current entries and there is no redirect to login.
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Restores the stored choice: a stored id sets the title to the stored name and sends the id
     * to the page, while a missing or blank id (the default is "") shows the no-conference title
     * and sends nothing.
     */
    public void getUserConference() {
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");

        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, String> map = new HashMap<>();
            map.put("conferenceId", conferenceId);
            // The page's showConference handler is used for a restored choice, and
            // showConferenceChange for a choice made in the menu.
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        } else {
            title.setText("暂无负责会议");
        }
    }
}
