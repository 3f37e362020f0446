/*
 * Shows a hotel order detail page from a bundled HTML asset inside a JavaScript-bridge WebView,
 * sends it the current conference and user-activity ids, and turns calls from the page into screen
 * changes. onCreate binds the views, opens the "user" preferences, loads the page and registers
 * the handlers in webViewSetting, then pushes the ids through giveConferenceId. onStart pushes
 * them again whenever the screen becomes visible. The page can open RoomDetailActivity or
 * AssignActivity with ids it supplies as JSON, or close this screen.
 */
package hz.xmut.com.conference_android.activity.hotel;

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

public class QrCodeOrderDetailActivity extends BaseActivity {
    private static final String TAG = "qrCodeOrderDetailActivity:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;

    /**
     * Both are overwritten on every giveConferenceId call and hold the last values sent to the
     * page.
     */
    private String conferenceId = null;
    private String userActivityId = null;

    /**
     * Opened in onCreate before giveConferenceId runs, because that method reads conferenceId from
     * it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_order_detail);
        // This must come before any use of webView, turnBack or linearLayout, since those fields
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // webViewSetting runs first so the WebView already has its default handler, named handlers
        // and page URL when the ids are sent.
        webViewSetting();
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        // With the status bar made translucent, the content would draw under it. Padding the top
        // by the status-bar height keeps the header row below it.
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    private void webViewSetting() {
        // Receives page messages that are not addressed to one of the named handlers registered
        // below.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/qrcode_order_detail.html");
        // The page sends a JSON object, and each field is read by key with JacksonUtil.parseString
        // and passed on as a string extra under the same key; for example, a hotelId of "7"
        // reaches RoomDetailActivity as extra hotelId "7". RoomDetailActivity reads
        // conferenceHotelId, conferenceHotelRoomId, orderDetailId and hotelId from these extras
        // but takes conferenceId from preferences.
        webView.registerHandler("turnRoomDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceHotelId = JacksonUtil.parseString(data, "conferenceHotelId");
                String conferenceHotelRoomId = JacksonUtil.parseString(data, "conferenceHotelRoomId");
                String orderDetailId = JacksonUtil.parseString(data,"orderDetailId");
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String hotelId = JacksonUtil.parseString(data,"hotelId");

                Intent intent = new Intent(QrCodeOrderDetailActivity.this, RoomDetailActivity.class);
                intent.putExtra("conferenceHotelId", conferenceHotelId);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceHotelRoomId", conferenceHotelRoomId);
                intent.putExtra("orderDetailId", orderDetailId);
                intent.putExtra("hotelId",hotelId);
                startActivity(intent);
            }
        });
        // Follows the same pattern for the assignment screen, carrying eleven fields including
        // guest name, telephone, gender, selectedNumberMax and status. An extra only reaches
        // AssignActivity if it looks up the same key string.
        webView.registerHandler("turnAssign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceHotelId = JacksonUtil.parseString(data, "conferenceHotelId");
                String conferenceHotelRoomId = JacksonUtil.parseString(data,"conferenceHotelRoomId");
                String orderDetailId = JacksonUtil.parseString(data,"orderDetailId");
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String conferenceHotelOrderId = JacksonUtil.parseString(data,"conferenceHotelOrderId");
                String username = JacksonUtil.parseString(data,"username");
                String telephone = JacksonUtil.parseString(data,"telephone");
                String gender = JacksonUtil.parseString(data,"gender");
                String selectedNumberMax = JacksonUtil.parseString(data,"selectedNumberMax");
                String hotelId = JacksonUtil.parseString(data,"hotelId");
                String status = JacksonUtil.parseString(data,"status");

                Intent intent = new Intent(QrCodeOrderDetailActivity.this, AssignActivity.class);
                intent.putExtra("conferenceHotelId", conferenceHotelId);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceHotelRoomId", conferenceHotelRoomId);
                intent.putExtra("orderDetailId", orderDetailId);
                intent.putExtra("conferenceHotelOrderId",conferenceHotelOrderId);
                intent.putExtra("username",username);
                intent.putExtra("telephone",telephone);
                intent.putExtra("gender",gender);
                intent.putExtra("selectedNumberMax",selectedNumberMax);
                intent.putExtra("hotelId",hotelId);
                intent.putExtra("status",status);
                startActivity(intent);
            }
        });
        // Lets the page close this screen, just like the back arrow. The page's callback function
        // is never answered.
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    /**
     * On first launch this runs right after onCreate, so the ids are pushed twice. It runs again
     * each time the screen returns to view, for example after RoomDetailActivity or AssignActivity
     * is closed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        giveConferenceId();
    }

    /*
     * 方法说明：将会议相关信息传给js，进行展示
     */
    public void giveConferenceId() {
        // Read again from the launching intent on every call, and null when the caller set no such
        // extra.
        userActivityId = this.getIntent().getStringExtra("userActivityId");
        // Falls back to an empty string when no conference has been stored under this key.
        conferenceId = sharedPreferences.getString("conferenceId", "");
        Map<String, String> params = new HashMap<>();
        params.put("userActivityId", userActivityId);
        params.put("conferenceId", conferenceId);
        // Serialized as a JSON object with the keys userActivityId and conferenceId for the page's
        // showConferenceDetail handler. The empty callback discards any reply.
        String item = new Gson().toJson(params);
        webView.callHandler("showConferenceDetail", item, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
}
