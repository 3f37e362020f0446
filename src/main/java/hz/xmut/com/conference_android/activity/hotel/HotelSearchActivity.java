/*
 * Shows a searchable list of hotel orders for one conference in a bridged WebView, and prints a
 * check-in slip through a bound printer service. onCreate reads conferenceId from the Intent,
 * loads the page and registers its handlers. It then wires the search box so that edits and the
 * Search key send the text to the page's showSearchResults handler, and sends the first
 * showConference request. Last, it starts and binds the printer service. The connection callbacks
 * set or clear woyouService, the printReceipt handler checks that field before printing, and
 * onDestroy releases the binding.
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

public class HotelSearchActivity extends BaseActivity {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.cancel_search)
    ImageView cancelSearch;

    /**
     * Taken from the starting Intent and attached to every search and load request sent to the
     * page.
     */
    private String conferenceId;

    private String  conferenceName;

    /**
     * Null until the connection reports connected, and null again after a disconnect; printReceipt
     * checks it before each print.
     */
    private IWoyouService woyouService;

    /**
     * On connect, turns the raw binder into the printer interface; on disconnect, drops it.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            woyouService = null;
        }
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            woyouService = IWoyouService.Stub.asInterface(arg1);
        }
    };

    /**
     * Passed to every printer call, but each callback is empty, so print results are never shown
     * to the user.
     */
    ICallback callback = new ICallback.Stub() {
        @Override
        public void onReturnString(String value) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }

        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search);
        ButterKnife.bind(this);
        // Must be set before initListener and loadResults, whose requests include it.
        conferenceId=getIntent().getStringExtra("conferenceId");
        conferenceName=getIntent().getStringExtra("conferenceName");
        webViewSetting();
        initListener();
        loadResults();
        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // The explicit package and action let the system resolve the printer service. The service
        // is both started and bound, so it stays running after this activity unbinds.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    private void initListener(){
        //响应点击Search按钮
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is handled; returning false for any other
                // action leaves it to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager)edtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // afterTextChanged has already sent this same text, so pressing Search sends
                    // the page the current query a second time.
                    searchResults(edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        //响应监听搜索框改变
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every keystroke, paste or deletion, so clearing the box sends an empty
                // searchString.
                String searchString=edtSearch.getText().toString();
                searchResults(searchString);

            }
        });
        //取消按钮
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon closes the screen rather than clearing the text.
                finish();
            }
        });

    }
    /**
     * Serialises the query and conferenceId with fastjson. Typing "ab", for example, sends an
     * object whose searchString is "ab" alongside the current conferenceId.
     */
    private void searchResults(String searchString){
        Map<String, String> map = new HashMap<>();
        map.put("searchString",searchString);
        map.put("conferenceId",conferenceId);
        webView.callHandler("showSearchResults", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Asks the page to show the unfiltered list for the conference, using Gson rather than
     * fastjson for the JSON.
     */
    private void loadResults(){
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId",conferenceId);
        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void webViewSetting(){
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/hotel_search.html");
        // Sends 1 to the page's turnLogin handler. Whenever the page answers, the reply content is
        // ignored and TurnLoginUtils.turnLogin runs with the application context.
        webView.callHandler("turnLogin",new Gson().toJson(1),new CallBackFunction(){
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        // Opens OrderDetailActivity with the ids from the page's payload; this screen stays open
        // beneath it.
        webView.registerHandler("turnOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceHotelOrderId = JacksonUtil.parseString(data,"conferenceHotelOrderId");
                String hotelId = JacksonUtil.parseString(data,"hotelId");
                String conferenceId = JacksonUtil.parseString(data,"conferenceId");
                String status = JacksonUtil.parseString(data,"status");
                Intent intent = new Intent(HotelSearchActivity.this,OrderDetailActivity.class);
                intent.putExtra("conferenceHotelOrderId",conferenceHotelOrderId);
                intent.putExtra("conferenceId",conferenceId);
                intent.putExtra("hotelId",hotelId);
                intent.putExtra("status",status);
                startActivity(intent);
            }
        });
        // Assembles a slip from fields in the page's payload and prints it on the bound service.
        webView.registerHandler("printReceipt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //解析数据
                String vipRoomNumberId=JacksonUtil.parseString(data,"vipRoomNumberId");
                String userActivityId=JacksonUtil.parseString(data,"userActivityId");
                String vipConferenceHotelRoomId=JacksonUtil.parseString(data,"vipConferenceHotelRoomId");
                String eventConferenceName=JacksonUtil.parseString(data,"conferenceName");
                String eventUsername=JacksonUtil.parseString(data,"username");
                String eventHotelName=JacksonUtil.parseString(data,"hotelName");
                String eventVipConferenceHotelRoomName=JacksonUtil.parseString(data,"vipConferenceHotelRoomName");
                String eventUnit=JacksonUtil.parseString(data,"unit");
                String eventRoomNumber=JacksonUtil.parseString(data,"roomNumber");
                String eventCheckinDate=JacksonUtil.parseString(data,"checkinDate");
                String eventLeaveDate=JacksonUtil.parseString(data,"leaveDate");
                try{
                    // Each labelled line ends in a newline. The labels are conference name, guest
                    // name, hotel, room type, room number, check-in, check-out and unit.
                    String print1 = "会议名称：" + eventConferenceName + "\n";
                    String print2 = "姓名：" + eventUsername + "\n";
                    String print3 = "酒店：" + eventHotelName + "\n";
                    String print4 = "房型：" + eventVipConferenceHotelRoomName + "\n";
                    String print5 = "房间号：" + eventRoomNumber + "\n";
                    String print6 = "入住时间：" + eventCheckinDate + "\n";
                    String print7 = "退房时间：" + eventLeaveDate + "\n";
                    String print8 = "单位：" + eventUnit + "\n";

                    // When the service is not yet connected or has disconnected, a
                    // printer-not-working toast is shown and nothing is printed.
                    if (woyouService == null) {
                        Toast.makeText(HotelSearchActivity.this, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The font size is set before the text, so the whole slip prints at size 50.
                    // The order-number and signature labels are printed with no value after them.
                    woyouService.setFontSize(50, callback);
                    woyouService.printText(print1 + print2 + print3 + "订单号：\n" + print4 + print5 + print6 + print7 + print8 + "签名：", callback);
                    // Asks the service for 10 line wraps after the text.
                    woyouService.lineWrap(10, callback);

                } catch (RemoteException e) {
                    // Any failed remote call shows the same toast as a missing service.
                    Toast.makeText(HotelSearchActivity.this, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The service was started as well as bound, so it may keep running after this binding is
        // released.
        super.onDestroy();
        // 解除onCreate中与打印服务的绑定
        unbindService(connService);
    }
}
