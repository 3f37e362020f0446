/*
 * Shows a hotel search page for one conference inside a JavaScript-bridge web view and prints VIP
 * room slips on a printer service reached over AIDL. onCreate reads the conference id and name
 * from the intent, loads the local HTML page, registers its bridge handlers, wires the search box,
 * asks the page to show the conference, then starts and binds the printer service. Every edit or
 * search action in the box sends the current text and the conference id to the page. When the page
 * calls printReceipt, fields from its JSON are joined into a text slip and sent to the bound
 * service. woyouService is set and cleared only by the connection callbacks, and onDestroy
 * unbinds.
 */
package hz.xmut.com.conference_android.activity.hotel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class VipHotelSearchActivity extends BaseActivity {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.cancel_search)
    ImageView cancelSearch;
    /**
     * Comes from the starting intent and is null when that extra is absent; it goes to the page
     * with every search.
     */
    private String conferenceId;
    private String conferenceName;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so printReceipt checks it
     * before each print.
     */
    private woyou.aidlservice.jiuiv5.IWoyouService woyouService;
    /**
     * The same instance must reach both bindService in onCreate and unbindService in onDestroy,
     * because the service is unbound by this connection object.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in a proxy, so each print call below becomes a remote call that
            // can throw RemoteException.
            woyouService = woyou.aidlservice.jiuiv5.IWoyouService.Stub.asInterface(service);

        }
    };
    /**
     * Passed to every print call; all three methods are empty, so print results and printer errors
     * reported this way are dropped.
     */
    ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
    };

    /**
     * ButterKnife.bind has to run before the setup calls, because they use the bound web view,
     * search box and layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_hotel_search);
        ButterKnife.bind(this);
        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceName = getIntent().getStringExtra("conferenceName");
        webViewSetting();
        initListener();
        loadResults();
        StatusBarUtil.setTranslucentStatus(this);
        // The status bar is made translucent, so the top padding equal to its height keeps the
        // content from being drawn under it.
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // The intent names the printer service by package and action only; startService keeps it
        // running, and BIND_AUTO_CREATE creates it if needed, with the binder arriving later
        // through connService.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    private void initListener() {



        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false and gets the default handling.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 搜索
                    searchResults(edtSearch.getText().toString());
                    return true;

                } else {
                    return false;
                }
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including a deletion that leaves the box empty, so the page
            // receives an empty search string as well.
            @Override
            public void afterTextChanged(Editable s) {
                String searchString = edtSearch.getText().toString();
                searchResults(searchString);

            }
        });
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Puts the text and the conference id into a map and sends it to the page's showSearchResults
     * handler as a JSON object with those two keys, for example searchString "Hilton" with
     * conferenceId "12".
     */
    private void searchResults(String searchString) {
        Map<String, String> map = new HashMap<>();
        map.put("searchString", searchString);
        map.put("conferenceId", conferenceId);
        webView.callHandler("showSearchResults", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Sends only the conference id to the page's showConference handler, serialized with Gson
     * rather than fastjson.
     */
    private void loadResults() {
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * DefaultHandler answers page messages that name no registered handler; the page's turnLogin
     * handler is called with 1, and whenever it answers, the user is sent to login.
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/vip_hotel_search.html");
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        // Reads each field from the page's JSON; the conferenceName printed here is the page's
        // value, which hides the field set from the intent.
        webView.registerHandler("printReceipt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String vipRoomNumberId = JacksonUtil.parseString(data, "vipRoomNumberId");
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                String vipConferenceHotelRoomId = JacksonUtil.parseString(data, "vipConferenceHotelRoomId");
                String conferenceName = JacksonUtil.parseString(data, "conferenceName");
                String username = JacksonUtil.parseString(data, "username");
                String hotelName = JacksonUtil.parseString(data, "hotelName");
                String vipConferenceHotelRoomName = JacksonUtil.parseString(data, "vipConferenceHotelRoomName");
                String unit = JacksonUtil.parseString(data, "unit");
                String roomNumber = JacksonUtil.parseString(data, "roomNumber");
                String checkinDate = JacksonUtil.parseString(data, "checkinDate");
                String leaveDate = JacksonUtil.parseString(data, "leaveDate");

                try {
                    // Builds the slip as one labelled line per field, in a fixed order, ending
                    // with a label for a signature.
                    String print = "会议名称：" + conferenceName + "\n";
                    print += "姓名：" + username + "\n";
                    print += "酒店：" + hotelName + "\n";
                    print += "订单号：" + "\n";
                    print += "房型：" + vipConferenceHotelRoomName + "\n";
                    print += "房间号：" + roomNumber + "\n";
                    print += "入住时间：" + checkinDate + "\n";
                    print += "退房时间：" + leaveDate + "\n";
                    print += "单位：" + unit + "\n";
                    print += "签名：";
                    // If the service is not bound yet or has disconnected, a toast is shown and
                    // nothing is printed.
                    if (woyouService == null) {
                        // 提示用户，打印机未能正常工作
                        Toast.makeText(VipHotelSearchActivity.this, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The font size is set before the text is sent, so the whole slip prints at
                    // size 50; ten line feeds follow the text.
                    woyouService.setFontSize(50, callback);
                    woyouService.printText(print, callback);
                    woyouService.lineWrap(10, callback);
                } catch (RemoteException e) {
                    Toast.makeText(VipHotelSearchActivity.this, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pairs with the bindService call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除onCreate中与打印服务的绑定
        unbindService(connService);
    }
}
