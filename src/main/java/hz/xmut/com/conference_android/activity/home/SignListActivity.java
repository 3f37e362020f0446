/*
 * Shows one attendee list. The launching intent carries a count for one list (all, VIP or guests)
 * and a signed-in flag; these set the title and are forwarded to a bundled HTML list page,
 * together with the saved conference id, through the "showConference" handler. The id is read from
 * preferences on every send, so a conference changed elsewhere is picked up on the next onStart.
 * From the page, a row can open the volunteer charge screen with ten values copied from it, and
 * "turnMyFlight" closes the screen.
 */
package hz.xmut.com.conference_android.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 参会人员列表与签到界面
 */
public class SignListActivity extends BaseActivity {

    private static final String TAG = "signListActivity:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private String conferenceId = null;
    /**
     * SignActivity sets only one of the three counts per launch; the other two stay null.
     */
    private String allCount;
    private String vipCount;
    private String guestsCount;
    private String isSignIn;

    @SuppressLint({"CommitPrefEdits", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        ButterKnife.bind(this);
        allCount = getIntent().getStringExtra("allCount");
        vipCount = getIntent().getStringExtra("vipCount");
        guestsCount = getIntent().getStringExtra("guestsCount");
        isSignIn = getIntent().getStringExtra("isSignIn");
        // The checks run in order and a later match overwrites the title. With only vipCount set
        // to "12", the title becomes "VIP列表(12人)"; with no count, the layout's own title stays.
        if (StringUtils.isNotBlank(allCount))
            title.setText("全部参会人列表" + "(" + allCount + "人)");
        if (StringUtils.isNotBlank(vipCount))
            title.setText("VIP列表" + "(" + vipCount + "人)");
        if (StringUtils.isNotBlank(guestsCount))
            title.setText("普通嘉宾列表" + "(" + guestsCount + "人)");

        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Loads the page and registers its handlers before giveConferenceId sends data to it.
        webViewSetting();
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        //此方法是让外部主布局距顶端一个状态栏的高度
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);

        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and on every return, so the first launch sends the data twice.
        giveConferenceId();
    }

    /**
     * 初始化webview配置
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/sign_list.html");
        // Despite its name, this handler only closes the screen.
        webView.registerHandler("turnMyFlight", (data, function) -> {
            finish();
        });
        webView.registerHandler("volunteerCharge", (data, function) -> {
            // Each of the ten values is copied unchanged into a string extra of the same name for
            // VolunteerChargeActivity.
            String id = JacksonUtil.parseString(data, "id");
            String userId = JacksonUtil.parseString(data, "userId");
            String isLeader = JacksonUtil.parseString(data, "isLeader");
            String status = JacksonUtil.parseString(data, "status");
            String flightHotelId = JacksonUtil.parseString(data, "flightHotelId");
            String flightStationId = JacksonUtil.parseString(data, "flightStationId");
            String driverHotelId = JacksonUtil.parseString(data, "driverHotelId");
            String driverStationId = JacksonUtil.parseString(data, "driverStationId");
            String roomHotelId = JacksonUtil.parseString(data, "roomHotelId");
            String roomVipHotelId = JacksonUtil.parseString(data, "roomVipHotelId");

            Intent intent = new Intent(this, VolunteerChargeActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("userId", userId);
            intent.putExtra("isLeader", isLeader);
            intent.putExtra("status", status);
            intent.putExtra("flightHotelId", flightHotelId);
            intent.putExtra("flightStationId", flightStationId);
            intent.putExtra("driverHotelId", driverHotelId);
            intent.putExtra("driverStationId", driverStationId);
            intent.putExtra("roomHotelId", roomHotelId);
            intent.putExtra("roomVipHotelId", roomVipHotelId);
            startActivity(intent);
        });
    }

    /**
     * 从sharedpeference中提取出用户选择的会议Id
     */
    public void giveConferenceId() {
        //取出conferenceId
        conferenceId = sharedPreferences.getString("conferenceId", "");
        // The map also carries the counts that were not passed, as null values, next to the one
        // that was.
        Map<String, String> map = new HashMap<String, String>();
        map.put("conferenceId", conferenceId);
        map.put("isSignIn", isSignIn);
        map.put("allCount", allCount);
        map.put("vipCount", vipCount);
        map.put("guestsCount", guestsCount);
        // With a blank conference id, nothing is sent and the page gets no data.
        if (StringUtils.isNotBlank(conferenceId)) {
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }
}
