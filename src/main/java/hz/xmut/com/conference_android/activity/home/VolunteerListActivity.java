/*
 * Shows the volunteer list page in a bridge web view for the conference stored in the "user"
 * preferences, and sends page requests to native screens. The stored conferenceId goes to the page
 * through "showConference" on creation and on each start. The add button sends it through
 * "quickAddVolunteer". The page can close this screen with "turnMyFlight" or open
 * VolunteerChargeActivity with a volunteer's details through "volunteerCharge".
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class VolunteerListActivity extends BaseActivity {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.add)
    ImageView add;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private String conferenceId = null;
    private static final String TAG = "volunteerListActivity:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_list);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        webViewSetting();
        // onStart follows onCreate and calls giveConferenceId too, so on first launch the page
        // receives the id twice.
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        // The translucent status bar overlaps the layout, so the top padding equals the status bar
        // height.
        linearLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(getApplicationContext()),0,0);
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read again at tap time, so a conference chosen meanwhile in
                // VolunteerCodeActivity is used; unlike giveConferenceId there is no blank check,
                // so a missing id is still sent, as "".
                conferenceId = sharedPreferences.getString("conferenceId", "");
                Map<String,String> map = new HashMap<>();
                map.put("conferenceId",conferenceId);
                webView.callHandler("quickAddVolunteer", new Gson().toJson(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        giveConferenceId();
    }
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        //加载志愿者列表页面
        webView.loadUrl("file:///android_asset/html/home/volunteer_list.html");
        // The page calls this to close the screen and return to the previous activity; data is
        // ignored.
        webView.registerHandler("turnMyFlight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.registerHandler("volunteerCharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Ten fields read by name from the page's JSON are passed on as string extras with
                // the same keys; beyond what VolunteerCodeActivity's update handler sends, this
                // adds id, userId and isLeader.
                String id = JacksonUtil.parseString(data,"id");
                String userId = JacksonUtil.parseString(data,"userId");
                String isLeader = JacksonUtil.parseString(data,"isLeader");
                String status = JacksonUtil.parseString(data,"status");
                String flightHotelId = JacksonUtil.parseString(data,"flightHotelId");
                String flightStationId = JacksonUtil.parseString(data,"flightStationId");
                String driverHotelId = JacksonUtil.parseString(data,"driverHotelId");
                String driverStationId = JacksonUtil.parseString(data,"driverStationId");
                String roomHotelId = JacksonUtil.parseString(data,"roomHotelId");
                String roomVipHotelId = JacksonUtil.parseString(data,"roomVipHotelId");
                Intent intent = new Intent(VolunteerListActivity.this, VolunteerChargeActivity.class);

                intent.putExtra("id",id);
                intent.putExtra("userId",userId);
                intent.putExtra("isLeader",isLeader);
                intent.putExtra("status",status);
                intent.putExtra("flightHotelId",flightHotelId);
                intent.putExtra("flightStationId",flightStationId);
                intent.putExtra("driverHotelId",driverHotelId);
                intent.putExtra("driverStationId",driverStationId);
                intent.putExtra("roomHotelId",roomHotelId);
                intent.putExtra("roomVipHotelId",roomVipHotelId);
                startActivity(intent);
            }
        });
    }
    /**
     * Sends the stored id to the page as {"conferenceId":"<id>"}; when the id is blank or not
     * stored, the page is not called at all.
     */
    public void giveConferenceId(){
        conferenceId = sharedPreferences.getString("conferenceId", "");
        Map<String,String> map = new HashMap<>();
        map.put("conferenceId",conferenceId);
        if (StringUtils.isNotBlank(conferenceId)) {
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }
}
