/*
 * Runs the home screen: a title bar with a conference picker, a flight search button, a back
 * button, and a JsBridge web page showing the flights for the chosen conference. onCreateView
 * fetches the user's conferences with Retrofit into the parallel lists menuName and menuId.
 * Picking an entry commits its id and name to the "user" preferences and notifies the page.
 * getUserConference rereads those preferences to set the title and push the conference to the
 * page. It runs after the fetch, on resume and when the fragment is shown again. Handlers on the
 * page open detail, car number, activity and dialer screens.
 */
package hz.xmut.com.conference_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import hz.xmut.com.conference_android.activity.home.ConferenceUserActivity;
import hz.xmut.com.conference_android.activity.home.GoFlightSearchActivity;
import hz.xmut.com.conference_android.activity.home.InputCarActivity;
import hz.xmut.com.conference_android.activity.home.UserActivityDetailActivity;
import hz.xmut.com.conference_android.fragment.base.BaseFragment;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;
import hz.xmut.com.conference_android.util.beans.ConferenceNameAndId;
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

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment:";

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    /**
     * Released in onDestroyView after the pending request is cancelled.
     */
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.search)
    ImageView search;

    /**
     * Parallel lists: the same index gives one conference's name and id. They are filled from the
     * server response and indexed by the tapped position in the bottom menu.
     */
    List<String> menuName = new ArrayList<>();
    List<Long> menuId = new ArrayList<>();
    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;
    /**
     * Created once in onCreateView and shared by every menu pick.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Comes from the host activity's "isBack" intent extra, false when absent. It is sent to the
     * page as the text "true" or "false" under "isInsider".
     */
    private Boolean isBack = false;
    /**
     * Stays null until getUserConference reads preferences, which give empty strings when nothing
     * was saved.
     */
    private String conferenceId = null;
    private String conferenceName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // The default is the field's current value, false.
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The order matters: preferences must exist before InitConference reads the token, and the
        // views are bound before its callback calls getUserConference.
        editor = sharedPreferences.edit();
        InitConference();
        webViewSetting();
        // initDialog writes static DialogSettings fields. They apply to every dialog the library
        // shows from then on, not only to this fragment's menu.
        initDialog();
        initListener();
        return view;
    }

    /**
     * 自定义init，将主题设置为自定义的
     */
    private void initDialog() {

        DialogSettings.use_blur = true;     //开启模糊效果
        DialogSettings.type = 1;      //对话框的样式
        DialogSettings.tip_theme = 1;      //点击反馈色
        DialogSettings.dialog_theme = 0;
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(Color.rgb(253, 130, 255)).setFontSize(10);
    }

    private void initListener() {
        //标题下拉选择
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu shows menuName as it is at tap time, so before the conference request
                // answers the list is empty.
                BottomMenuFA.show(getActivity(), menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        title.setText(text);
                        Map<String, String> map = new HashMap<>();
                        // One position indexes both lists. For example, tapping the second entry
                        // takes menuId.get(1) as the id and menuName.get(1) as the name.
                        conferenceId = menuId.get(position).toString();
                        editor.putString("conferenceId", menuId.get(position).toString());
                        editor.putString("conferenceName", menuName.get(position));
                        // commit writes synchronously, so the "my" fragments' giveConferenceId
                        // sees the new id as soon as they are shown.
                        editor.commit();
                        conferenceName = menuName.get(position);
                        map.put("conferenceId", menuId.get(position).toString());
                        // Boolean.toString gives "true" or "false".
                        map.put("isInsider", isBack.toString());
                        // A pick uses the page's showConferenceChange handler, while refreshes use
                        // showConference. The reply is ignored.
                        webView.callHandler("showConferenceChange", new Gson().toJson(map), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }, true).setTitle("选择会议");
            }
        });

        //搜索航班
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoFlightSearchActivity.class);
                // These are the values from the last getUserConference or menu pick; with no saved
                // conference they are empty strings.
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceName", conferenceName);

                intent.putExtra("isInsider", isBack);
                startActivity(intent);
            }
        });
        //当前页的返回键
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rereads the saved conference, so the title and page follow choices made on
        // other screens.
        getUserConference();
    }

    //管理fragment的显示和隐藏，刷新页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        if (!hidden) {          //hidde为false才显示
            //刷新用户会议信息
            getUserConference();
        }
    }

    private void webViewSetting() {
        //设置默认的handler处理js返回的数据
        webView.setDefaultHandler(new DefaultHandler());
        // The page is packaged in the app's assets under html/home.
        webView.loadUrl("file:///android_asset/html/home/flight.html");

        /**
         * 通知登录过期
         */
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Runs when the page answers the turnLogin call made once during setup with the
                // JSON text 1.
                TurnLoginUtils.turnLogin(getContext());
            }
        });

        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //依次得到参数
                String phone = JacksonUtil.parseString(data, "phone");
                // Opens the dialer with the number from the page's "phone" key.
                call(phone);
            }
        });

        /**
         * 查看会议详情
         */
        webView.registerHandler("turnConferenceDetail", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // 依次得到参数
                String flightNumber = JacksonUtil.parseString(data, "flightNumber");
                // These values come from the page's JSON and are forwarded as strings, isInsider
                // included, not from this fragment's fields.
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String volunteerStatus = JacksonUtil.parseString(data, "volunteerStatus");
                String goTime = JacksonUtil.parseString(data, "goTime");
                String isInsider = JacksonUtil.parseString(data, "isInsider");

                Intent intent = new Intent(mContext, ConferenceUserActivity.class);
                intent.putExtra("flightNumber", flightNumber);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("volunteerStatus", volunteerStatus);
                intent.putExtra("goTime", goTime);
                intent.putExtra("isInsider", isInsider);
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // 依次得到参数
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");

                Intent intent = new Intent(mContext, InputCarActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                // Fixed extras mark a single entry (isBatch false), not opened from a detail
                // screen (isDetailTurn false), for the "go" direction.
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        /**
         * 跳转到活动详情页面
         */
        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // 依次得到参数
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                // Only the page's userActivityId is forwarded to the detail screen.
                Intent intent = new Intent(mContext, UserActivityDetailActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                startActivity(intent);

            }
        });
    }

    public void InitConference() {
        // The token is null when none was saved and is passed to the request as it is.
        String token = sharedPreferences.getString("token", null);
        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV) // 设置 网络请求 URL
                .addConverterFactory(FastJsonConverterFactory.create())   //使用fastjson解析
                .build();

        //创建表示网络请求的接口实例
        GetRequest_Interface call = retrofit.create(GetRequest_Interface.class);

        // A new Retrofit instance is built on each call, based on Constant.URL_DEV and parsing
        // with fastjson.
        Call<ResponseUtils> getUserConference = call.getUserConference(token);
        // Kept so onDestroyView can cancel the request if it has not finished.
        conferenceCall = getUserConference;
        getUserConference.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                //得到返回的list
                List<ConferenceNameAndId> conferenceNameAndIdList = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                Log.e("1461846", String.valueOf(conferenceNameAndIdList));
                // A missing body or a null parse result sends the user to login and returns early,
                // so the title is not refreshed.
                if (conferenceNameAndIdList == null) {
                    TurnLoginUtils.turnLogin(getContext());
                    return;
                } else {
                    if (conferenceNameAndIdList.size() > 0) {
                        for (ConferenceNameAndId conferenceNameAndId : conferenceNameAndIdList) {
                            // Entries are added only while menuId is shorter than the response.
                            // For example, a first response of 3 adds all 3. When the view is
                            // rebuilt and the same 3 arrive again, the lists already hold 3 and
                            // nothing is added.
                            if (menuId.size() < conferenceNameAndIdList.size()) {
                                menuName.add(conferenceNameAndId.getConferenceName());
                                menuId.add(conferenceNameAndId.getConferenceId());
                            }
                        }
                    }
                }
                // Once the lists are filled, the title and page are refreshed from the saved
                // preferences.
                getUserConference();
                Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                // A failure is only logged; the menu lists keep whatever they held.
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * 获取用户的会议
     */
    public void getUserConference() {
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
        // isNotBlank treats null, empty and whitespace-only ids alike as no conference.
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, String> map = new HashMap<>();
            map.put("conferenceId", conferenceId);
            map.put("isInsider", isBack.toString());
            // The payload is, for example, {"conferenceId":"12","isInsider":"false"}. The reply is
            // ignored.
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        } else {
            // With no saved conference, only a fixed placeholder title is shown and the page is
            // not called.
            title.setText("暂无负责会议");
        }
    }

    /**
     * Has no body; calling it changes nothing.
     */
    public void refresh() {

    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * conferenceCall is assigned in onCreateView before the request is enqueued, so it is set here
     * whenever the view was created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        unbinder.unbind();
    }
}
