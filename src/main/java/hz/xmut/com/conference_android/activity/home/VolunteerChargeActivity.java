/*
 * Shows a volunteer's responsibilities from a bundled HTML page and gives that page the ids it
 * needs. webViewSetting loads the page and registers "finish" so that the page can close the
 * activity. giveConferenceId then gathers the ids from intent extras, adds the conferenceId stored
 * in the "user" preferences, and sends them as one JSON object through "showConference". Nothing
 * is sent when no conferenceId is stored.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Context;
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
import hz.xmut.com.conference_android.util.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 志愿者负责事项页面
 */
public class VolunteerChargeActivity extends BaseActivity{

    private static final String TAG = "volunteerChargeActivity:";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Read from preferences with "" as the default; a blank value stops the data from being sent
     * to the page.
     */
    private String conferenceId = null;


    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;

    /**
     * These stay null until giveConferenceId fills them from intent extras of the same names. A
     * missing extra stays null.
     */
    private String  id = null;
    private String  userId = null;
    private String isLeader = null;
    private String status = null;
    private String flightHotelId = null;
    private String flightStationId = null;
    private String driverHotelId = null;
    private String driverStationId = null;
    private String roomHotelId = null;
    private String roomVipHotelId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_charge);

        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //配置webView
        webViewSetting();
        // This runs after webViewSetting, so the page has already started loading when the data is
        // sent.
        giveConferenceId();

        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void webViewSetting(){
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/volunteer_charge.html");
        // The page's "finish" handler closes this activity, the same as the back arrow.
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    public void giveConferenceId(){
        // Returns "" when the key was never saved.
        conferenceId = sharedPreferences.getString("conferenceId","");

        //得到intent发送的数据
        id = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userId");
        isLeader = getIntent().getStringExtra("isLeader");
        status = getIntent().getStringExtra("status");
        flightHotelId = getIntent().getStringExtra("flightHotelId");
        flightStationId = getIntent().getStringExtra("flightStationId");
        driverHotelId = getIntent().getStringExtra("driverHotelId");
        driverStationId = getIntent().getStringExtra("driverStationId");
        roomHotelId = getIntent().getStringExtra("roomHotelId");
        roomVipHotelId = getIntent().getStringExtra("roomVipHotelId");

        // The map keys match the extra names, and conferenceId is added from preferences. Gson
        // turns the map into the one JSON object the page receives.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        map.put("conferenceId", conferenceId);
        map.put("isLeader", isLeader);
        map.put("status", status);
        map.put("flightHotelId", flightHotelId);
        map.put("flightStationId", flightStationId);
        map.put("driverHotelId", driverHotelId);
        map.put("driverStationId", driverStationId);
        map.put("roomHotelId", roomHotelId);
        map.put("roomVipHotelId", roomVipHotelId);

        // isNotBlank is false for null, "" and whitespace-only text, so in those cases the page
        // gets no data at all.
        if(StringUtils.isNotBlank(conferenceId)){
            // The page's reply is ignored.
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }
}
