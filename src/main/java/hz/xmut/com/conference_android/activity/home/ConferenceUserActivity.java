/*
 * Shows the people on one flight of a conference in a bundled web page, and turns the page's
 * bridge requests into native screens and actions. onCreate reads five string extras and shows the
 * flight number in the header. It pads the layout below the status bar and then calls
 * webViewSetting. webViewSetting loads the page, sends it those extras as one JSON object and
 * registers the handlers the page may call. Those handlers open the dialer, the car number or
 * signature screens for one or several checked records, or one record's detail screen; the back
 * icon just finishes the activity.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceUserActivity extends BaseActivity {
    /**
     * These five come from intent extras and are null when the caller did not set them;
     * GoFlightSearchActivity's turnConferenceDetail handler sets all five, each as a string.
     */
    private String flightNumber;
    private String conferenceId;
    private String volunteerStatus;
    private String isInsider;
    private String goTime;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.flightNumber)
    TextView flightNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_user);
        ButterKnife.bind(this);

        flightNumber = getIntent().getStringExtra("flightNumber");
        conferenceId = getIntent().getStringExtra("conferenceId");
        volunteerStatus = getIntent().getStringExtra("volunteerStatus");
        isInsider = getIntent().getStringExtra("isInsider");
        goTime = getIntent().getStringExtra("goTime");
        flightNumberText.setText(flightNumber);
        StatusBarUtil.setTranslucentStatus(this);
        // After the previous call the status bar is translucent, so a top padding equal to its
        // height keeps the layout's content from being drawn under it.
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        webViewSetting();
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void webViewSetting() {
        // Messages from the page that name no registered handler go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());
        // loadUrl only starts the load, so every call to the page below is issued while the page
        // is still loading.
        webView.loadUrl("file:///android_asset/html/home/conference_user.html");

        // The keys become the field names of the JSON object passed to the page's
        // showConferenceUser handler; isInsider and the other values stay strings, so the page
        // gets "true" style text, not booleans.
        Map<String, Object> map = new HashMap<>();
        map.put("flightNumber", flightNumber);
        map.put("conferenceId", conferenceId);
        map.put("volunteerStatus", volunteerStatus);
        map.put("goTime", goTime);
        map.put("isInsider", isInsider);
        webView.callHandler("showConferenceUser", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        //回调网页中的登录事件
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // This runs each time the page answers the turnLogin call, which was sent with the
                // JSON number 1 as payload, and sends the user to login through TurnLoginUtils
                // with the application context.
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });

        //接受打电话请求
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends a JSON object with a phone field, and its value goes into the
                // dial URI unchanged.
                String phone = JacksonUtil.parseString(data, "phone");
                call(phone);
            }
        });

        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");

                Intent intent = new Intent(ConferenceUserActivity.this, InputCarNumberActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                // These flags match inputCarBatch below except that isBatch is false and a single
                // userActivityId is sent instead of a userActivityIds list, so the target screen
                // can tell the two cases apart.
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");

                Intent intent = new Intent(ConferenceUserActivity.this, SignaturePadActivity.class);
                // putIntegerArrayListExtra takes an ArrayList, so this cast only succeeds if the
                // parsed list really is an ArrayList at run time; otherwise a ClassCastException
                // is thrown here.
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("inputCarBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");

                Intent intent = new Intent(ConferenceUserActivity.this, InputCarNumberActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(ConferenceUserActivity.this, UserActivityDetailActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                startActivity(intent);
                // Unlike the other navigation handlers here, this one finishes the list after
                // opening the detail, so going back from the detail skips this screen.
                finish();
            }
        });
    }

    /**
     * 拨打电话
     */
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
