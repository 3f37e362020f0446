/*
 * Shows one traveller's return-trip details in a bundled web page. onCreate reads userActivityId
 * from the intent, opens the "user" SharedPreferences, pads the header below the translucent
 * status bar and calls webViewSetting. webViewSetting loads the page, sends it the id through
 * showConferenceDetail, and registers handlers for dialing a number and for entering a car number.
 * The back arrow just closes the screen.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.util.HashMap;
import java.util.Map;

/**
 * 返程活动人详情页面
 */

public class BackUserActivityDetailActivity extends BaseActivity {
    /**
     * The view fields are assigned by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    SharedPreferences sharedPreferences;
    /**
     * The id arrives as a string extra and is null if the caller did not set it.
     */
    private String userActivityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_back_user_detail);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        userActivityId = getIntent().getStringExtra("userActivityId");
        //把状态栏添加进来
        StatusBarUtil.setTranslucentStatus(this);
        //加入动态添加paddingTop属性
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Runs after userActivityId is read, because the page is sent that value.
        webViewSetting();
        turnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Loads the detail page, sends it the id, calls its turnLogin handler, then registers the two
     * handlers the page may invoke. Neither handler replies to the page.
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        //按照路径导入网页
        webView.loadUrl("file:///android_asset/html/home/back_user_activity_detail.html");
        // Becomes a JSON object with one userActivityId key, which the page uses to fetch the
        // details.
        Map<String, String> params = new HashMap<>();
        params.put("userActivityId", userActivityId);
        //调用"showConferenceDetail"传递给html
        webView.callHandler("showConferenceDetail", JSON.toJSONString(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        //未登录的情况下强行登录
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Runs only when the page answers the turnLogin call.
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String phone = JacksonUtil.parseString(data,"phone");
                call(phone);
            }
        });
        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                // Goes to InputCarActivity, not the InputCarNumberActivity used by the list
                // screens, with isDetailTurn true to mark the detail screen as the origin.
                Intent intent = new Intent(BackUserActivityDetailActivity.this, InputCarActivity.class);
                intent.putExtra("userActivityId",userActivityId);
                intent.putExtra("isDetailTurn", true);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });
    }
    /**
     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call.
     */
    private void call(String phone) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
