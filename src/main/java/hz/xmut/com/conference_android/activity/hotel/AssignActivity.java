/*
 * Hosts a local HTML page in a bridged WebView where guests are assigned to a room, and feeds it
 * the order and guest details that arrive as Intent extras. onCreate binds the views, starts the
 * page load and registers the two page-to-native handlers. Only then does giveConferenceId push
 * one JSON map to the page's showConference handler. The conference id comes from the "user"
 * preferences rather than the Intent, and nothing is sent while it is blank. The page leaves this
 * screen by calling turnOrderDetail or turnRoomDetail, and both of them finish this activity.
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

public class AssignActivity extends BaseActivity {
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Read from shared preferences, not from the Intent; a blank value stops the data from being
     * pushed to the page.
     */
    private String conferenceId=null;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private String conferenceHotelOrderId=null;
    private String conferenceHotelId=null;
    /**
     * These hold the Intent extras of the same names, each null when the caller did not supply
     * that key, and are forwarded to the page unchanged.
     */
    private String conferenceHotelRoomId=null;
    private String orderDetailId=null;
    private String username=null;
    private String telephone=null;
    private String gender=null;
    private String selectedNumberMax=null;
    private String hotelId=null;
    private String status=null;
    private final static String TAG="assignActivity:";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign);
        ButterKnife.bind(this);
        // Must be set before giveConferenceId runs, because that method reads conferenceId from
        // these preferences.
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The page load starts and the handlers are registered before giveConferenceId sends data
        // to the page.
        webViewSetting();
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        // Pads the top container by the status-bar height so the content sits below the
        // now-translucent status bar.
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
        webView.loadUrl("file:///android_asset/html/hotel/assign.html");
        // OrderDetailActivity's turnAssign handler opens this screen without finishing itself, so
        // finishing here returns the user to that order screen.
        webView.registerHandler("turnOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Reads the room identifiers from the page's JSON payload and opens RoomDetailActivity
        // with them under the same key names. It then finishes, so back from the room detail skips
        // this screen.
        webView.registerHandler("turnRoomDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String eventConferenceHotelId = JacksonUtil.parseString(data,"conferenceHotelId");
                String eventconferenceHotelRoomId = JacksonUtil.parseString(data,"conferenceHotelRoomId");
                String eventorderDetailId = JacksonUtil.parseString(data,"orderDetailId");
                String eventconferenceId = JacksonUtil.parseString(data,"conferenceId");
                String eventhotelId = JacksonUtil.parseString(data,"hotelId");
                Intent intent = new Intent(AssignActivity.this, RoomDetailActivity.class);
                intent.putExtra("conferenceHotelId",eventConferenceHotelId);
                intent.putExtra("conferenceId",eventconferenceId);
                intent.putExtra("conferenceHotelRoomId",eventconferenceHotelRoomId);
                intent.putExtra("orderDetailId",eventorderDetailId);
                intent.putExtra("hotelId",eventhotelId);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Gathers the preference conferenceId and ten Intent extras into one map, which Gson turns
     * into a single JSON object for the page, with keys such as conferenceId, username and status.
     */
    public void giveConferenceId(){
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceHotelOrderId = getIntent().getStringExtra("conferenceHotelOrderId");
        conferenceHotelId = getIntent().getStringExtra("conferenceHotelId");
        conferenceHotelRoomId = getIntent().getStringExtra("conferenceHotelRoomId");
        orderDetailId = getIntent().getStringExtra("orderDetailId");
        username = getIntent().getStringExtra("username");
        telephone = getIntent().getStringExtra("telephone");
        gender = getIntent().getStringExtra("gender");
        selectedNumberMax = getIntent().getStringExtra("selectedNumberMax");
        hotelId = getIntent().getStringExtra("hotelId");
        status = getIntent().getStringExtra("status");
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        map.put("conferenceHotelOrderId", conferenceHotelOrderId);
        map.put("conferenceHotelId", conferenceHotelId);
        map.put("conferenceHotelRoomId", conferenceHotelRoomId);
        map.put("orderDetailId", orderDetailId);
        map.put("username", username);
        map.put("telephone", telephone);
        map.put("gender", gender);
        map.put("selectedNumberMax", selectedNumberMax);
        map.put("hotelId", hotelId);
        map.put("status", status);
        // isNotBlank rejects null, empty and whitespace-only ids, so without a saved conference
        // the page receives nothing.
        if(StringUtils.isNotBlank(conferenceId)) {
            // The page's reply is ignored; the call only delivers the data.
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }
}
