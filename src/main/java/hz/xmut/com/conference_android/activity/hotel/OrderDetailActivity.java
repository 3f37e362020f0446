/*
 * Shows one hotel order in a bridged WebView and lets the page open a room's details or the
 * guest-assignment screen. onCreate binds the views, opens the "user" preferences, loads the page
 * and registers both handlers. giveConferenceId then sends the order ids to the page's
 * showConferenceDetail handler. onStart calls giveConferenceId again, so the data is re-sent each
 * time the screen becomes visible. On first launch that means two sends, one from onCreate and one
 * from the onStart that follows it. Nothing is sent while the saved conferenceId is blank.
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

import org.apache.commons.lang3.StringUtils;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Loaded from the "user" preferences each time giveConferenceId runs, so a value saved
     * elsewhere is picked up on the next onStart.
     */
    private String conferenceId=null;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * These are read from the starting Intent on each refresh; the Intent stays the same across
     * onStart calls, so the values repeat.
     */
    private String conferenceHotelOrderId=null;
    private String hotelId=null;
    private String status=null;
    private final static String TAG="orderDetailActivity:";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Must be set before giveConferenceId, which reads from it both here and in onStart.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        webViewSetting();
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void webViewSetting(){
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/order_detail.html");
        // Opens RoomDetailActivity with the ids the page supplies. Unlike the matching handler in
        // AssignActivity, this screen is not finished, so back returns here.
        webView.registerHandler("turnRoomDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceHotelId = JacksonUtil.parseString(data,"conferenceHotelId");
                String conferenceHotelRoomId = JacksonUtil.parseString(data,"conferenceHotelRoomId");
                String orderDetailId = JacksonUtil.parseString(data,"orderDetailId");
                String conferenceId = JacksonUtil.parseString(data,"conferenceId");
                String hotelId = JacksonUtil.parseString(data,"hotelId");
                Intent intent = new Intent(OrderDetailActivity.this, RoomDetailActivity.class);
                intent.putExtra("conferenceHotelId",conferenceHotelId);
                intent.putExtra("conferenceId",conferenceId);
                intent.putExtra("conferenceHotelRoomId",conferenceHotelRoomId);
                intent.putExtra("orderDetailId",orderDetailId);
                intent.putExtra("hotelId",hotelId);
                startActivity(intent);
            }
        });
        // Forwards the order, room and guest fields from the page to AssignActivity under the key
        // names AssignActivity reads, and keeps this screen open. AssignActivity's turnOrderDetail
        // finishes itself to come back here, and onStart then re-sends the order data.
        webView.registerHandler("turnAssign", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceHotelId = JacksonUtil.parseString(data,"conferenceHotelId");
                String conferenceHotelRoomId = JacksonUtil.parseString(data,"conferenceHotelRoomId");
                String orderDetailId = JacksonUtil.parseString(data,"orderDetailId");
                String conferenceId = JacksonUtil.parseString(data,"conferenceId");
                String eventConferenceHotelOrderId = JacksonUtil.parseString(data,"conferenceHotelOrderId");
                String username = JacksonUtil.parseString(data,"username");
                String telephone = JacksonUtil.parseString(data,"telephone");
                String gender = JacksonUtil.parseString(data,"gender");
                String selectedNumberMax = JacksonUtil.parseString(data,"selectedNumberMax");
                String hotelId = JacksonUtil.parseString(data,"hotelId");
                String status = JacksonUtil.parseString(data,"status");
                Intent intent = new Intent(OrderDetailActivity.this, AssignActivity.class);
                intent.putExtra("conferenceHotelId",conferenceHotelId);
                intent.putExtra("conferenceId",conferenceId);
                intent.putExtra("conferenceHotelRoomId",conferenceHotelRoomId);
                intent.putExtra("orderDetailId",orderDetailId);
                intent.putExtra("conferenceHotelOrderId",eventConferenceHotelOrderId);
                intent.putExtra("username",username);
                intent.putExtra("telephone",telephone);
                intent.putExtra("gender", gender);
                intent.putExtra("selectedNumberMax", selectedNumberMax);
                intent.putExtra("hotelId",hotelId);
                intent.putExtra("status",status);
                startActivity(intent);
            }
        });
    }
    /**
     * Re-sends the order data to the page whenever the activity comes back to the foreground, for
     * example after AssignActivity or RoomDetailActivity closes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        giveConferenceId();
    }
    /**
     * Builds a four-key map from the preference conferenceId and the Intent's order id, hotel id
     * and status, and sends it to showConferenceDetail as Gson JSON; the page's reply is ignored.
     */
    public void giveConferenceId(){
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceHotelOrderId = getIntent().getStringExtra("conferenceHotelOrderId");
        hotelId = getIntent().getStringExtra("hotelId");
        status = getIntent().getStringExtra("status");
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        map.put("conferenceHotelOrderId", conferenceHotelOrderId);
        map.put("hotelId", hotelId);
        map.put("status", status);
        // A missing preference yields the empty default, and that blank id, like null or
        // whitespace, skips the send.
        if(StringUtils.isNotBlank(conferenceId)) {
            webView.callHandler("showConferenceDetail", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }
}
