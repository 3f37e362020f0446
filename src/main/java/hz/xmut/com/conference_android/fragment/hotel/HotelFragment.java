/*
 * Shows a conference's hotel page in a bridged WebView loaded from a bundled asset, and lets the
 * user pick one of their conferences from a bottom menu. InitConference fills the parallel
 * menuName and menuId lists from the server, while getUserConference restores the last choice from
 * the "user" preferences and sends it to the page through showConference. The page calls back
 * through registered handlers to open an order, start a scan or print a receipt on the bound
 * printer service. onDestroyView cancels the list request, unbinds the printer and clears the
 * views.
 */
package hz.xmut.com.conference_android.fragment.hotel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v2.BottomMenuFA;
import com.kongzue.dialog.v2.DialogSettings;
import com.yzq.zxinglibrary.android.CaptureActivity;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.hotel.HotelSearchActivity;
import hz.xmut.com.conference_android.activity.hotel.OrderDetailActivity;
import hz.xmut.com.conference_android.fragment.base.BaseFragment;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;
import hz.xmut.com.conference_android.util.beans.ConferenceNameAndId;
import hz.xmut.com.conference_android.util.beans.UserActivityAndVipConferenceHotel;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Fragment that links native menu, search and back buttons to the hotel HTML page; the chosen
 * conference is held both in fields and in SharedPreferences.
 */
public class HotelFragment extends BaseFragment {

    private static final String TAG = "HotelFragment:";

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    /**
     * Returned by ButterKnife.bind and released last in onDestroyView, which nulls the five bound
     * view fields.
     */
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.search)
    ImageView search;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private IWoyouService woyouService;

    /**
     * Parallel to menuId: the entry at index i here is the display name of the id at index i
     * there, so both lists must always grow together.
     */
    List<String> menuName = new ArrayList<>();
    /**
     * The menu click uses the index of the picked name to look up the id here.
     */
    List<Long> menuId = new ArrayList<>();
    /**
     * Comes from the host activity's intent and is sent to the page as the string "true" or
     * "false" under the key isInsider.
     */
    private Boolean isBack = false;
    /**
     * Null until getUserConference reads preferences; after that it is the saved id, or "" when
     * none is saved.
     */
    private String conferenceId = null;
    private String conferenceName = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(mContext, R.layout.fragment_hotel, null);
        unbinder = ButterKnife.bind(this, view);
        // Keeps false when the host intent has no "isBack" extra.
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Kept so the menu click can save the picked conference without opening a new editor.
        editor = sharedPreferences.edit();
        // Loads the page and registers its handlers before getUserConference sends showConference
        // to it.
        webViewSetting();
//        查询用户负责会议
        InitConference();
        // Works from preferences alone, so a saved conference shows at once even when the list
        // request fails.
        getUserConference();
        initDialog();
        initListener();
        //绑定打印机服务，用于打印小票
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Binding completes later in onServiceConnected; until then woyouService is null and
        // printReceipt only shows a toast.
        mContext.startService(intent);
        mContext.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        return view;
    }

    private void initDialog() {
        // These are static fields, so they change every later dialog from this library in the
        // process, not just this fragment's menu.
        DialogSettings.use_blur = true;
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        // Content text is bold, size 10, in colour rgb(253, 130, 255).
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(Color.rgb(0xFD, 0x82, 0xFF)).setFontSize(10);
    }

    //初始化按钮监听
    private void initListener() {
        //选择负责会议
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The true flag and title belong to this menu call; the listener receives the
                // picked text and its position in menuName.
                BottomMenuFA.show(getActivity(), menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        title.setText(text);
                        Map<String, String> map = new HashMap<>();
                        // The same index picks the matching id, for example index 1 gives
                        // menuName.get(1) and menuId.get(1).
                        conferenceId = menuId.get(index).toString();
                        conferenceName = menuName.get(index);
                        // Saved so that getUserConference, onHiddenChanged and a later launch
                        // restore the same choice; commit writes synchronously before the page is
                        // updated.
                        editor.putString("conferenceId", menuId.get(index).toString());
                        editor.putString("conferenceName", menuName.get(index));
                        editor.commit();
                        map.put("conferenceId", menuId.get(index).toString());
                        map.put("isInsider", isBack.toString());
                        // The page's reply is ignored, so no result of showConference reaches
                        // native code.
                        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {

                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }, true).setTitle("选择负责会议");
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current fields, which are null or "" when no conference has been
                // chosen yet.
                Intent intent = new Intent(mContext, HotelSearchActivity.class);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceName", conferenceName);
                startActivity(intent);

            }
        });

        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 " );
        if (!hidden) {
            getUserConference();
        }
    }

    //webView设置
    private void webViewSetting() {
        //设置内置方法
        webView.setDefaultHandler(new com.github.lzyzsd.jsbridge.DefaultHandler());
        //加载页面
        webView.loadUrl("file:///android_asset/html/hotel/hotel.html");
        //调用页面的turnLogin方法，回调时跳转登录
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Any reply from the page redirects to login; the returned data is not inspected.
                TurnLoginUtils.turnLogin(getContext());
            }
        });
        webView.registerHandler("turnOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends one JSON object, and each field is read from it by key; the local
                // conferenceId shadows the field, so the field is unchanged.
                String conferenceHotelOrderId = JacksonUtil.parseString(data,"conferenceHotelOrderId");
                String hotelId = JacksonUtil.parseString(data,"hotelId");
                String conferenceId = JacksonUtil.parseString(data,"conferenceId");
                String status = JacksonUtil.parseString(data,"status");
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("conferenceHotelOrderId", conferenceHotelOrderId);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("hotelId", hotelId);
                intent.putExtra("status", status);
                startActivity(intent);
            }
        });
        webView.registerHandler("printReceipt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This local conferenceName shadows the field of the same name, which keeps its
                // value.
                String conferenceName = JacksonUtil.parseString(data,"conferenceName");
                String username = JacksonUtil.parseString(data,"username");
                String hotelName = JacksonUtil.parseString(data,"hotelName");
                String vipConferenceHotelRoomName = JacksonUtil.parseString(data,"vipConferenceHotelRoomName");
                String unit = JacksonUtil.parseString(data,"unit");
                String roomNumber = JacksonUtil.parseString(data,"roomNumber");
                String checkinDate = JacksonUtil.parseString(data,"checkinDate");
                String leaveDate = JacksonUtil.parseString(data,"leaveDate");
                // Each AIDL call can throw RemoteException, which is reported with the same toast
                // as a missing service.
                try {
                    String conferenceNameMsg = "会议名称：" + conferenceName + "\n";
                    String usernameMsg = "姓名：" + username + "\n";
                    String hotelMsg = "酒店：" + hotelName + "\n";
                    String roomTypeMsg = "房型：" + vipConferenceHotelRoomName + "\n";
                    String roomNumberMsg = "房间号：" + roomNumber + "\n";
                    String checkinDateMsg = "入住时间：" + checkinDate + "\n";
                    String leaveDateMsg = "退房时间：" + leaveDate + "\n";
                    String unitMsg = "单位：" + unit + "\n";
                    String signature = "签名：";
                    if (woyouService != null) {
                        // The lines are joined in a fixed order, each ending in a newline, with
                        // the signature label last and no trailing newline.
                        String message = conferenceNameMsg + usernameMsg + hotelMsg + "订单号：\n" + roomTypeMsg + roomNumberMsg + checkinDateMsg + leaveDateMsg + unitMsg + signature;
                        // The font size is set before printText so it applies to this text;
                        // results reported to callback are discarded.
                        woyouService.setFontSize(50, callback);
                        woyouService.printText(message, callback);
                        //进纸
                        woyouService.lineWrap(10, callback);
                    } else {
                        Toast.makeText(mContext, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                    Toast.makeText(mContext, "打印机未能正常工作", Toast.LENGTH_SHORT).show();

                }
            }
        });

        webView.registerHandler("capture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // The scan result comes back to this fragment with request code 2.
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Builds a new Retrofit client on each call; the token is null when none is saved and is sent
     * as is.
     */
    public void InitConference() {
        String token = sharedPreferences.getString("token", null);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.getUserConference(token);
        // Kept in a field so onDestroyView can cancel it if the view goes away before the reply
        // arrives.
        conferenceCall = call;
        call.enqueue(new Callback<ResponseUtils>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // A missing body passes null to parseArray, and a null list is treated as an
                // expired login.
                List<ConferenceNameAndId> result = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                if (result == null) {
                    TurnLoginUtils.turnLogin(getContext());
                } else {
                    if (result.size() > 0) {
                        for (ConferenceNameAndId conference : result) {
                            // Adds only while menuId is shorter than the reply, comparing counts
                            // rather than ids; a repeat reply of 3 conferences onto lists already
                            // holding 3 adds nothing, which avoids duplicates when the view is
                            // recreated.
                            if (menuId.size() < result.size()) {
                                menuName.add(conference.getConferenceName());
                                menuId.add(conference.getConferenceId());
                            }
                        }
                    }
                    Log.e(TAG, "onResponse: " + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                // A failure is only logged; the menu lists keep whatever they held before.
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }


    public void refresh() {
    }

    //获取用户负责会议
    public void getUserConference() {
        // The "" defaults make the blank check below fail when nothing has been saved.
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
        // isNotBlank rejects null, empty and whitespace-only ids, which all lead to the
        // placeholder title.
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, String> map = new HashMap<>();
            map.put("conferenceId", conferenceId);
            map.put("isInsider", isBack.toString());
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        } else {
            title.setText("暂无负责会议");
        }
    }

    /**
     * Fetches hotel data for a conference and sends it to the page together with the first menu
     * id, so menuId must hold at least one entry when the reply arrives.
     */
    private void getUserActivity(Long conferenceId) {
        String token = sharedPreferences.getString("token", null);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        // The third query argument is sent as an empty string.
        Call<ResponseUtils> call = request.findVipConferenceHotelByConference(token, conferenceId, "");
        call.enqueue(new Callback<ResponseUtils>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // As in InitConference, a null body or a null parsed object sends the user to
                // login.
                UserActivityAndVipConferenceHotel information = JSON.parseObject(response.body() == null ? null : response.body().getResult(), UserActivityAndVipConferenceHotel.class);
                if (information == null) {
                    TurnLoginUtils.turnLogin(getContext());
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("conferenceId", menuId.get(0).toString());
                    map.put("isInsider", isBack.toString());
                    // Gson serialises the whole object, nested under this key in the JSON sent to
                    // the page.
                    map.put("userActivityAndVipConferenceHotel", information);
                    webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                    Log.e(TAG, "onResponse: " + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Only these callbacks set and clear woyouService, which printReceipt checks before printing.
     */
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so later print requests fall back to the toast.
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Wraps the binder in the printer interface used by printReceipt.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Passed to every printer call; all three methods are empty, so success flags, returned
     * strings and printer errors are ignored.
     */
    ICallback callback = new ICallback.Stub() {
        @Override
        public void onRunResult(boolean success) throws RemoteException {
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        // 解除打印服务的绑定，再创建视图时会重新绑定
        mContext.unbindService(connService);
        // Runs after the request is cancelled and the service unbound, so no callback touches
        // views after they are nulled.
        unbinder.unbind();
    }
}
