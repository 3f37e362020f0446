/*
 * Shows the travellers of one conference on one return flight in a bundled web page, and turns the
 * page's requests into native screens. onCreate reads the flight number, conference id, volunteer
 * status and return time from the launching intent, binds the views and pads the header below the
 * translucent status bar. It then calls webViewSetting, which loads the page, pushes those four
 * values to the page's showConferenceUser handler and registers the handlers the page can call
 * back. Those handlers open the dialer, the car-number and signature screens, or a traveller's
 * detail. A successful batch signature is passed up to this screen's caller through
 * onActivityResult.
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

/**
 * 返程航班搜索结果：会议名称，参与人员，航班号，签字
 */

public class BackConferenceUserActivity extends BaseActivity {
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate through the matching
     * _ViewBinding class, so they are null before that call.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.flightNumber)
    TextView flightNumberText;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Values from the launching intent. getStringExtra gives null for any extra the caller did not
     * set, and webViewSetting forwards each value to the page unchanged.
     */
    private String flightNumber;
    private String conferenceId;
    private String volunteerStatus;
    private String backTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_conference_user);
        // Binding must come before any use of the view fields, starting with flightNumberText just
        // below.
        ButterKnife.bind(this);
        flightNumber = getIntent().getStringExtra("flightNumber");
        conferenceId = getIntent().getStringExtra("conferenceId");
        volunteerStatus = getIntent().getStringExtra("volunteerStatus");
        backTime= getIntent().getStringExtra("backTime");
        flightNumberText.setText(flightNumber);
        //把状态栏添加进来
        StatusBarUtil.setTranslucentStatus(this);
        //加入动态添加paddingTop属性
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Runs after the intent fields are read, because webViewSetting packs them into the JSON
        // it sends to the page.
        webViewSetting();
        turnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so a caller waiting on request code 1 does not see
                // a success.
                finish();
            }
        });

    }
    /**
     * Wires the page in three steps: load the asset, send it data, then register named handlers
     * that the page's JavaScript can invoke. Each handler reads fields from its JSON data string
     * with JacksonUtil and never uses the function callback, so the page gets no reply.
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/back_conference_user.html");
        // fastjson serialises this map to one JSON object with the four keys below, and the page's
        // showConferenceUser handler receives it as its data string.
        Map<String, String> params = new HashMap<>();
        params.put("flightNumber", flightNumber);
        params.put("conferenceId", conferenceId);
        params.put("backTime", backTime);
        params.put("volunteerStatus", volunteerStatus);
        // The callback is empty, so whatever the page answers is discarded.
        webView.callHandler("showConferenceUser", JSON.toJSONString(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        // Native code calls the page's turnLogin handler with the JSON text 1. Only when the page
        // answers through this callback does the app hand off to TurnLoginUtils.turnLogin, so the
        // page decides whether a login is needed.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        //在html页面点击拨打电话
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends an object with a phone field, and that value goes straight into
                // the dial URI.
                String phone = JacksonUtil.parseString(data,"phone");
                call(phone);
            }
        });
        //跳转返程车牌号收集页面
        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                // Single traveller: one userActivityId string, isBatch false, and goOrBack "back"
                // to mark the return leg for InputCarNumberActivity.
                Intent intent = new Intent(BackConferenceUserActivity.this, InputCarNumberActivity.class);
                intent.putExtra("userActivityId",userActivityId);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });
        webView.registerHandler("turnWriteSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // checkedList is a JSON array of the selected traveller ids; for example [3,7]
                // becomes the ArrayList<Integer> extra userActivityIds.
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");
                Intent intent = new Intent(BackConferenceUserActivity.this, SignaturePadActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isBatch",true);
                intent.putExtra("goOrBack","back");
                // Request code 1 here is the one onActivityResult checks for.
                startActivityForResult(intent,1);            }
        });
        //批量输入车牌号
        webView.registerHandler("inputCarBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Batch car-number entry for the checked ids, started without a result request.
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");
                Intent intent = new Intent(BackConferenceUserActivity.this, InputCarNumberActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack","back");
                startActivity(intent);
            }
        });
        //跳转到返程活动人详情
        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(BackConferenceUserActivity.this, BackUserActivityDetailActivity.class);
                intent.putExtra("userActivityId",userActivityId);
                startActivity(intent);
                // finish() removes this list from the back stack, so pressing Back on the detail
                // screen returns to the screen before this one.
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only result code 1 from the signature pad launched with request 1 counts. The result
        // Intent is handed up unchanged and this screen closes, so a caller that used
        // startActivityForResult can react as well. Any other result leaves the screen open.
        if(requestCode == 1 && resultCode == 1 ) {
            setResult(1,data);
            finish();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to press
     * call. For a phone value of 12345 the URI is tel:12345.
     */
    private void call(String phone) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
