/*
 * Shows a hotel room detail page from a bundled HTML asset in a JavaScript-bridge WebView, and
 * prints a check-in receipt on a printer reached through an AIDL service. onCreate binds the
 * views, loads the page and registers printReceipt, pushes the conference and room ids to the
 * page, then starts and binds the printer service; onDestroy unbinds it. The service interface
 * arrives asynchronously through connService, so printReceipt checks for it on every call and
 * shows a toast when it is not connected.
 */
package hz.xmut.com.conference_android.activity.hotel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class RoomDetailActivity extends BaseActivity {
    private static final String TAG = "roomDetailActivity:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;

    /**
     * Only read in giveConferenceId, to get the stored conferenceId.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Filled from preferences and the launching intent in giveConferenceId, then sent to the page
     * as one JSON object.
     */
    private String conferenceId = null;
    private String conferenceHotelId = null;
    private String conferenceHotelRoomId = null;
    private String orderDetailId = null;
    private String hotelId = null;

    /**
     * Null until onServiceConnected runs, and reset to null if the service disconnects;
     * printReceipt reads it on each call.
     */
    private IWoyouService woyouService;

    //AIDL interface 将两个私有进程的元件绑定到服务，握手链接
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in a proxy whose calls go to the printer service.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };
    /**
     * Passed to every printer call below. Its methods receive the service's result and error
     * reports but take no action.
     */
    ICallback callback = new ICallback.Stub() {
        /**
         *  打印服务执行过程中遇到异常时回调
         * @param code 异常码
         * @param msg 异常描述
         * @throws RemoteException
         */
        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
        }
        /**
         * 打印服务状态回调
         * @param isSuccess 是否成功
         * @throws RemoteException
         */
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(String value) throws RemoteException {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        webViewSetting();
        // Called after webViewSetting has started the page load. It only sends data when a
        // conference id is stored.
        giveConferenceId();
        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Targets the service by package and action. setPackage makes the intent explicit, which
        // bindService requires from Android 5.0 on.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy. BIND_AUTO_CREATE creates it if needed, and the interface arrives later
        // through connService.
        startService(intent);
        bindService(intent, connService,Context.BIND_AUTO_CREATE);

    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/room_detail.html");
        // The page passes the receipt fields as JSON, and each field becomes one labelled line
        // ending in a newline; for example, roomNumber "305" becomes the label 房间号： followed by
        // 305 and a newline.
        webView.registerHandler("printReceipt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceName = JacksonUtil.parseString(data,"conferenceName");//会议名
                String orderNumber = JacksonUtil.parseString(data,"orderNumber");//订单号
                String username = JacksonUtil.parseString(data,"username");//入住人用户名
                String follower = JacksonUtil.parseString(data,"follower"); //同行者用户名
                String telephone = JacksonUtil.parseString(data,"telephone");//入住人电话
                String hotelName = JacksonUtil.parseString(data,"hotelName");//酒店名
                String conferenceHotelRoomName = JacksonUtil.parseString(data,"conferenceHotelRoomName");//房型名
                String roomNumber = JacksonUtil.parseString(data,"roomNumber");//房间号
                String checkinDate = JacksonUtil.parseString(data,"checkinDate");//入住时间
                String leaveDate = JacksonUtil.parseString(data,"leaveDate");//退房时间

                try {
                    String title = conferenceName+"\n";
                    String printHotel = "酒店：" + hotelName + "\n";
                    String printOrder = "订单号：" + orderNumber + "\n";
                    String printUsername = "姓名：" + username + "\n";
                    String printTelephone = "电话：" + telephone + "\n";
                    String printConferenceHotelRoomName = "房型：" + conferenceHotelRoomName + "\n";
                    String printRoomNumber = "房间号：" + roomNumber + "\n";
                    String printCheckinDate = "入住时间：" + checkinDate + "\n";
                    String printLeaveDate = "退房时间：" + leaveDate + "\n";
                    // A follower value of exactly "无" drops the companion line, so the body then
                    // ends with the check-out line. Any other value is printed with its label.
                    String printFollower = "无".equals(follower) ? "" : "随行人员：" + follower + "\n";
                    // Covers a service that has not connected yet or has disconnected. In that
                    // case only the toast appears and nothing is sent to the printer.
                    if(woyouService == null) {
                        Toast.makeText(RoomDetailActivity.this,"打印机未能正常工作",Toast.LENGTH_SHORT).show();
                    }else {
                        //设置文字大小
                        woyouService.setFontSize(50,callback);
                        //设置文字位置居中
                        woyouService.setAlignment(1, callback);
                        //打印标题
                        woyouService.printText(title, callback);
                        //换行一行
                        woyouService.lineWrap(1, callback);
                        //初始化打印机
                        woyouService.printerInit(callback);
                        //打印订单信息
                        woyouService.printText(printHotel
                                            + printOrder
                                            + printUsername
                                            + printTelephone
                                            + printConferenceHotelRoomName
                                            +printRoomNumber
                                            +printCheckinDate
                                            +printLeaveDate
                                            +printFollower,callback);
                        // After the body, the font size is set to 40, the alignment to 0, and ten
                        // lines are fed to move the paper past the printed text.
                        woyouService.setFontSize(40,callback);
                        woyouService.setAlignment(0,callback);
                        woyouService.lineWrap(10,callback);
                    }
                } catch (RemoteException e) {
                    // Any remote call that fails partway through lands here, so part of the
                    // receipt may already be printed when the toast appears.
                    Toast.makeText(RoomDetailActivity.this,"打印机未能正常工作",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 方法说明：将会议编号传给js，进行展示
     */
    public void giveConferenceId() {
        // Only conferenceId comes from preferences. The other four ids come from the launching
        // intent, such as the one built by QrCodeOrderDetailActivity's turnRoomDetail handler.
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceHotelId = this.getIntent().getStringExtra("conferenceHotelId");
        conferenceHotelRoomId = this.getIntent().getStringExtra("conferenceHotelRoomId");
        orderDetailId = this.getIntent().getStringExtra("orderDetailId");
        hotelId = this.getIntent().getStringExtra("hotelId");

        Map<String, String> params = new HashMap<>();
        params.put("conferenceId", conferenceId);
        params.put("conferenceHotelId",conferenceHotelId);
        params.put("conferenceHotelRoomId",conferenceHotelRoomId);
        params.put("orderDetailId",orderDetailId);
        params.put("hotelId",hotelId);

        String item = new Gson().toJson(params);
        // isNotBlank rejects null, empty and whitespace-only values. With no stored conference,
        // the "" default means the page gets no data at all, even if the intent carried room ids.
        if (StringUtils.isNotBlank(conferenceId)) {
            webView.callHandler("showConference", item, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    /**
     * Pairs with bindService in onCreate so the connection does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除onCreate中与打印服务的绑定
        unbindService(connService);
    }
}
