/*
 * Shows the return-trip driver page in a bridged WebView for one conference and lets the user pick
 * which conference it covers. When the view is created it starts an asynchronous request that
 * fills the parallel menuName and menuId lists. It then reads the saved conference from the "user"
 * preferences and passes it to the page straight away. Picking a bottom-menu item saves the choice
 * under the same keys and tells the page to switch, and showing the fragment again rereads those
 * keys. The pending request is kept so onDestroyView can cancel it before the views are unbound.
 */
package hz.xmut.com.conference_android.fragment.drvier;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v2.BottomMenuFA;
import com.kongzue.dialog.v2.DialogSettings;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.driver.SearchBackDriverActivity;
import hz.xmut.com.conference_android.fragment.base.BaseFragment;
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

/**
 * Relies on BaseFragment.onCreate having set mContext, which onCreateView below uses for inflation
 * and preferences.
 */
public class BackDriverFragment extends BaseFragment {
    //打印日志的TAG
    private final static String TAG = "BackDriverFragment:";

    /**
     * Opened in onCreateView. The "user" file holds the login token and the chosen conference id
     * and name, and GoDriverFragment reads and writes the same keys.
     */
    SharedPreferences sharedPreferences;//存储
    SharedPreferences.Editor editor;//存储
    //黄油刀
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    //h5页
    @BindView(R.id.webView)
    BridgeWebView webView;
    //搜索
    @BindView(R.id.search)
    ImageView search;
    //返回键
    @BindView(R.id.turn_back)
    ImageView turnBack;

    //会议
    List<String> menuName = new ArrayList<>();
    //会议id
    List<Long> menuId = new ArrayList<>();
    //是否是会议中的人获取相关数据
    private Boolean isBack = false;
    //页面传递参数使用
    private String conferenceId = null;
    /**
     * Both mirror the current choice. onCreateView sets them through getUserConference and a menu
     * pick overwrites them, and the search button passes them on as extras.
     */
    private String conferenceName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent and returns the root for the fragment framework to attach.
        // Binding has to come right after, because every later step uses the bound views.
        View view = View.inflate(mContext, R.layout.fragment_back_driver, null);
        unbinder = ButterKnife.bind(this, view);

        // Must come before InitConference and getUserConference, which read the token and the
        // saved conference from this file. isBack, read next from the host activity's intent with
        // false as the default, becomes the "true" or "false" isInsider string sent to the page.
        sharedPreferences = mContext.getSharedPreferences("user", mContext.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //由活动控制其值，说明是会议中的人查询
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);

        //初始化会议参数
        InitConference();

        //判断是否存在conferenceId
        getUserConference();

        //设置webView基础属性
        webViewSetting();

        //dialog基础属性
        initDialog();

        //按钮监听事件
        initListener();

        // The conference request may still be running here. The title and page already show the
        // saved choice, because getUserConference read it synchronously before the reply arrived.
        return view;
    }

    /**
     * dialog基础属性
     */
    private void initDialog() {
        //屏幕背景模糊
        DialogSettings.use_blur = true;
        // DialogSettings fields are static, so these assignments apply to every dialog the library
        // shows in the process, not only this fragment's menu.
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        //DialogSettings的消息弹窗部分参数配置：
        TextInfo textInfo = new TextInfo().setBold(true)
                .setFontColor(Color.rgb(253,130,255))
                .setFontSize(10);
        DialogSettings.dialogContentTextInfo = textInfo;

    }

    private void initListener() {
        //会议选择监听
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows menuName as it stands when clicked, so the menu is empty if the reply has
                // not arrived yet. The chosen index is valid in both lists because they are
                // appended in pairs.
                BottomMenuFA.show(getActivity(), menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        title.setText(text);
                        Map map = new HashMap();
                        conferenceId = menuId.get(index).toString();
                        conferenceName = menuName.get(index);
                        //存储
                        editor.putString("conferenceId", menuId.get(index).toString());
                        editor.putString("conferenceName", menuName.get(index));
                        // commit writes synchronously, so the choice is stored before the page is
                        // told. The other driver fragment sees it the next time it rereads these
                        // keys.
                        editor.commit();
                        // Builds a JSON object with string values, for example conferenceId "12"
                        // and isInsider "false". The page's reply is ignored.
                        map.put("conferenceId", menuId.get(index).toString());
                        map.put("isInsider", isBack.toString());
                        //通知h5切换会议
                        webView.callHandler("showConferenceChange", new Gson().toJson(map), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                    }
                }, true).setTitle("选择负责会议");//设置标题

            }
        });

        //进入搜索界面
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // conferenceId here is the saved id, a menu pick, or the empty string when nothing
                // was saved.
                Intent intent = new Intent(mContext, SearchBackDriverActivity.class);
                intent.putExtra("conferenceId",conferenceId);
                intent.putExtra("conferenceName",conferenceName);
                startActivity(intent);
            }
        });

        //退出
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        /**
         * 为true 时，隐藏当前页面；false时，显示当前页面并刷新当前页面
         */
        Log.e(TAG, "onHiddenChanged:1 " );
        // Show and hide transactions do not recreate the view, so this is where a choice saved
        // elsewhere in the "user" file gets picked up. Hiding does nothing.
        if (!hidden) {
            getUserConference();
        }
    }

    /**
     * 设置webView基础属性
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/car/back_driver.html");
        // Calls the page's turnLogin handler with payload 1. Any reply, whatever its data, sends
        // the user to the login screen.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getContext());
            }
        });
        //向webView发送消息
        webView.send("hello");

    }


    /**
     * 初始化会议菜单
     */
    public void InitConference() {
        //获取用户令牌
        String token = sharedPreferences.getString("token", null);

        //创建网络请求接口对象
        Retrofit ret = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();

        //创建网络请求接口的实例
        GetRequest_Interface getRequest_interface = ret.create(GetRequest_Interface.class);
        //对发送请求进行封装
        Call<ResponseUtils> call = getRequest_interface.getUserConference(token);
        conferenceCall = call;
        //发送网络请求（异步）
        call.enqueue(new Callback<ResponseUtils>() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {


                // A missing body hands null to parseArray, which yields a null list and is treated
                // as a lost login.
                List<ConferenceNameAndId> list = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                // An empty list adds nothing and does not redirect, so the menu stays empty.
                if (list == null) {
                    TurnLoginUtils.turnLogin(getContext());
                } else if(list.size()>0) {
                    for (ConferenceNameAndId conference : list) {
                        // Prevents duplicates when the lists already hold entries. For a 3-item
                        // reply with empty lists, all 3 pairs are added; if menuId already has 3,
                        // none are.
                        if (menuId.size()<list.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                }
                Log.e(TAG,"onResponse: "+response.body());

            }

            // Failures are only logged, and the menu keeps whatever it had.
            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                System.out.println("连接失败");
                Log.e(TAG,"onFailure: "+t);

            }

        });
    }

    //判断是否存在conferenceId
    public void getUserConference() {
        //判断是否存在conferenceId
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
        // isNotBlank rejects the empty default and whitespace, so with no saved choice the title
        // shows the placeholder and nothing is sent to the page.
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);

            //将会议id传递值webview
            Map map = new HashMap();
            map.put("conferenceId", conferenceId);
            map.put("isInsider", isBack.toString());
            // Sends the same payload shape as a menu pick, but to the showConference handler. The
            // reply is ignored.
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }else{
            title.setText("暂无负责会议");
        }
    }

    @Override
    public void onDestroyView() {
        // conferenceCall is set in every onCreateView, so it is non-null here. Cancelling a call
        // that has already finished has no effect.
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        unbinder.unbind();
    }

    public void refresh(){




    }

}
