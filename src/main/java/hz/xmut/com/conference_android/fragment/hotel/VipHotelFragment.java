/*
 * Shows a local web page of VIP conference hotel data for a conference the user picks, and prints
 * check-in receipts on a bound printer service. On view creation it loads the page into a bridge
 * web view, requests the user's conferences to fill a parallel name and id menu, and binds the
 * printer. The picked conference is stored in the "user" preferences and sent to the page's
 * showConference handler as JSON with conferenceId and isInsider. getUserConference replays that
 * stored choice after the list loads and each time the fragment is shown again. onDestroyView
 * cancels the list request and unbinds the printer before clearing the bound views.
 */
package hz.xmut.com.conference_android.fragment.hotel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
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

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.hotel.VipHotelSearchActivity;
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

public class VipHotelFragment extends BaseFragment {
    private static final String TAG = "VipHotelFragment:";
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.search)
    ImageView search;
    /**
     * menuName and menuId are parallel lists filled in the same loop, so one index names one
     * conference in both; being fields, they outlive a destroyed view.
     */
    List<String> menuName = new ArrayList<>();
    List<Long> menuId = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Boolean isBack = false;
    private String conferenceId = null;
    private String conferenceName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(mContext, R.layout.fragment_vip_hotel, null);
        unbinder = ButterKnife.bind(this, v);
        // Falls back to the current value (false) when the hosting activity's intent has no
        // "isBack" extra; it is later sent to the page as the string "true" or "false".
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        webViewSetting();

        // The list request finishes asynchronously, so the menu stays empty and the title unset
        // until its response arrives.
        InitConference();

        initDialog();
        initListener();

        // Bind to the built-in receipt printer service
        Intent intent=new Intent();
        // Package plus action make the intent explicit; bindService on recent Android rejects
        // implicit service intents.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        mContext.startService(intent);
        // Binding completes asynchronously, so woyouService stays null until onServiceConnected
        // runs, and any print request before then only shows the toast.
        mContext.bindService(intent, connService,Context.BIND_AUTO_CREATE);

        return v;
    }

    /**
     * These are static settings of the dialog library, so they apply to every dialog it shows in
     * the app, not just this fragment's menu.
     */
    private void initDialog() {
        DialogSettings.use_blur = true;
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(0xfffd82ff).setFontSize(10);
    }

    private void initListener() {
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the live menuName list means an empty bottom menu if the conference
                // request has not yet returned.
                BottomMenuFA.show(VipHotelFragment.this.getActivity(), VipHotelFragment.this.menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        title.setText(text);
                        Map<String, Object> map = new HashMap<>();
                        conferenceId = menuId.get(index).toString();
                        conferenceName = menuName.get(index);
                        // Saves the pick so getUserConference can restore it when the fragment is
                        // shown again or its view is recreated; commit writes synchronously.
                        editor.putString("conferenceId", menuId.get(index).toString());
                        editor.putString("conferenceName", menuName.get(index));
                        editor.commit();
                        map.put("conferenceId", menuId.get(index).toString());
                        map.put("isInsider", isBack.toString());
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
            public void onClick(View v) {
                // conferenceId and conferenceName are null until a value is loaded or picked, and
                // empty strings when nothing was stored.
                Intent intent = new Intent(mContext, VipHotelSearchActivity.class);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceName", conferenceName);
                startActivity(intent);
            }
        });
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * Each time the fragment becomes visible again, the title and page are refreshed from the
     * stored selection.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        if (!hidden) {
            getUserConference();
        }
    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/hotel/vip_hotel.html");
        // Sends a JSON "1" to the page's turnLogin handler right after starting the load; whatever
        // the page answers, the reply sends the user to the login flow.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getContext());
            }
        });
        // The page supplies one JSON object with the eight fields read below; each is printed
        // after its label, one per line, ending with an empty signature label. The page's callback
        // function is not invoked on any path.
        webView.registerHandler("printReceipt", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String conferenceName = JacksonUtil.parseString(data, "conferenceName");
                String username = JacksonUtil.parseString(data, "username");
                String hotelName = JacksonUtil.parseString(data, "hotelName");
                String vipConferenceHotelRoomName = JacksonUtil.parseString(data, "vipConferenceHotelRoomName");
                String unit = JacksonUtil.parseString(data, "unit");
                String roomNumber = JacksonUtil.parseString(data, "roomNumber");
                String checkinDate = JacksonUtil.parseString(data, "checkinDate");
                String leaveDate = JacksonUtil.parseString(data, "leaveDate");
                try {
                    String conferenceNameTxt = "会议名称：" + conferenceName + "\n";
                    String usernameTxt = "姓名：" + username + "\n";
                    String hotelNameTxt = "酒店：" + hotelName + "\n";
                    String vipConferenceHotelRoomTxt = "房型：" + vipConferenceHotelRoomName + "\n";
                    String roomNumberTxt = "房间号：" + roomNumber + "\n";
                    String checkinDateTxt = "入住时间：" + checkinDate + "\n";
                    String leaveDateTxt = "退房时间：" + leaveDate + "\n";
                    String unitTxt = "单位：" + unit + "\n";
                    String signatureTxt = "签名：";
                    // Null before the service connects or after it disconnects, so the toast
                    // replaces printing.
                    if(woyouService == null){
                        Toast.makeText(mContext, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Font size is set before the text so the whole receipt uses it; lineWrap then
                    // feeds 10 lines after the text.
                    woyouService.setFontSize(50f,callback);
                    woyouService.printText(conferenceNameTxt+usernameTxt+ hotelNameTxt + vipConferenceHotelRoomTxt+ roomNumberTxt + checkinDateTxt + leaveDateTxt + unitTxt + signatureTxt, callback);
                    woyouService.lineWrap(10,callback);
                } catch (RemoteException e) {
                    Toast.makeText(mContext, "打印机未能正常工作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The call is kept in conferenceCall so onDestroyView can cancel it. A null parse result, for
     * example from a missing response body, sends the user to login.
     */
    public void InitConference() {
        String token = sharedPreferences.getString("token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.getUserConference(token);
        conferenceCall = call;
        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                String result = response.body() == null ? null : response.body().getResult();
                List<ConferenceNameAndId> conferenceNameList = JSON.parseArray(result, ConferenceNameAndId.class);
                if (conferenceNameList == null) {
                    TurnLoginUtils.turnLogin(getContext());
                    return;
                }
                if (conferenceNameList.size() > 0) {
                    for (ConferenceNameAndId conference : conferenceNameList) {
                        // Stops adding once menuId reaches the list size, so a repeated request
                        // does not duplicate entries. Example: a first response of 3 conferences
                        // adds all 3; after the view is recreated menuId already holds 3, so a
                        // second response of 3 adds none.
                        if (menuId.size() < conferenceNameList.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                }
                // Restores the stored selection only after the menu is filled.
                getUserConference();
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Reads the selection saved by the menu, defaulting to empty strings; a blank id shows the
     * placeholder title and leaves the page untouched.
     */
    public void getUserConference() {
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, Object> map = new HashMap<>();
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
     * Fetches hotel data for the given conference id and passes it to the page together with the
     * first menu id, so menuId must hold at least one entry when the response arrives.
     */
    private void getUserActivity(Long id) {
        String token = sharedPreferences.getString("token", null);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.findVipConferenceHotelByConference(token, id, "");
        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                String result = response.body() == null ? null : response.body().getResult();
                // A null parse result, as with a missing body, sends the user to login before the
                // menu is read.
                UserActivityAndVipConferenceHotel conferenceHotel = JSON.parseObject(result, UserActivityAndVipConferenceHotel.class);
                if (conferenceHotel == null) {
                    TurnLoginUtils.turnLogin(getContext());
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("conferenceId", menuId.get(0).toString());
                map.put("isInsider", isBack.toString());
                map.put("userActivityAndVipConferenceHotel", conferenceHotel);
                webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    public void refresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        // 解除打印服务的绑定，再创建视图时会重新绑定
        mContext.unbindService(connService);
        // Bound views are cleared last, after the request and service cleanup.
        unbinder.unbind();
    }

    /**
     * Written only by connService's callbacks and read by the printReceipt handler.
     */
    private IWoyouService woyouService;
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Passed to every printer call; all three methods are empty, so the service's results and
     * error codes reach no code here, and only a RemoteException shows the failure toast.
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
}
