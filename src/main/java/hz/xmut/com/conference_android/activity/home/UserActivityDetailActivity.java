/*
 * Shows a user's activity detail from a bundled HTML page in a BridgeWebView and connects that
 * page to native actions. After the page starts loading, the activity sends it the userActivityId
 * from the intent and a login-redirect call. It also registers handlers the page can use to open
 * the phone dialer or InputCarActivity. The top layout is padded below the translucent status bar.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Context;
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

public class UserActivityDetailActivity extends BaseActivity {
    SharedPreferences sharedPreferences;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    private String userActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);

        userActivityId = getIntent().getStringExtra("userActivityId");

        StatusBarUtil.setTranslucentStatus(this);
        // The top padding equals the status bar height, so content does not sit under the
        // now-translucent bar.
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
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/user_activity_detail.html");
        Map<String, String> map = new HashMap<>();
        map.put("userActivityId", userActivityId);
        // Sends the id as a JSON object; for example "42" is sent as {"userActivityId":"42"}. The
        // page's reply is ignored.
        webView.callHandler("showConferenceDetail", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        // Sends the JSON number 1. Any reply from the page, whatever its data, sends the user to
        // login.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page must send JSON with a "phone" field.
                String phone = JacksonUtil.parseString(data, "phone");
                call(phone);
            }
        });

        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The id is taken from the page's data, not from the activity's own field of the
                // same name. The extras open InputCarActivity for a single outbound entry that was
                // reached from the detail page.
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(UserActivityDetailActivity.this, InputCarActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                intent.putExtra("isDetailTurn", true);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });
    }

    private void call(String phone) {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        //以新任务方式启动拨号界面
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
