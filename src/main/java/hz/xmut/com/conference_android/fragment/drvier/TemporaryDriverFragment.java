/*
 * Shows a local HTML page in a JavaScript-bridge WebView where a temporary driver picks and views
 * the conference they are responsible for. On creation it binds the views and opens the "user"
 * preferences. It then asynchronously fetches the user's conferences into two parallel menu lists.
 * When the reply arrives, and again whenever the fragment is shown, the last chosen conference is
 * read back from preferences and pushed to the page. Choosing an entry from the bottom menu saves
 * the choice and notifies the page.
 */
package hz.xmut.com.conference_android.fragment.drvier;

import android.content.Context;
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

public class TemporaryDriverFragment extends BaseFragment {
    private static final String TAG = "TemporaryDriverFragment:";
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
    /**
     * Parallel lists: position i of menuName is the label for the id at position i of menuId, and
     * the menu click handler indexes both with the same index, so they must always grow together.
     */
    List<String> menuName = new ArrayList<>();
    List<Long> menuId = new ArrayList<>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Taken from the host activity's "isBack" intent extra, defaulting to false, and sent to the
     * page as the "isInsider" string "true" or "false".
     */
    private Boolean isBack = false;
    private String conferenceId = null;
    private String conferenceName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views must be bound and preferences opened before
        // InitConference reads the token and before any handler touches the views. The conference
        // request finishes later, after the page has started loading.
        View view = View.inflate(mContext, R.layout.fragment_temporary_driver, null);
        unbinder = ButterKnife.bind(this, view);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);
        InitConference();
        webViewSetting();
        initDialog();
        initListener();
        return view;
    }

    private void initDialog() {
        // DialogSettings fields are static, so these values apply to every dialog shown
        // afterwards, not only this fragment's menu.
        DialogSettings.use_blur = true;
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(Color.rgb(0xfd, 0x82, 0xff)).setFontSize(10);
    }

    private void initListener() {
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMenuFA.show(getActivity(), menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        title.setText(text);
                        Map<String, String> param = new HashMap<>();
                        // The index comes from the clicked menuName entry and is used against
                        // menuId too. commit writes synchronously, so a later getUserConference
                        // reads this same choice.
                        conferenceId = menuId.get(index).toString();
                        conferenceName = menuName.get(index);
                        editor.putString("conferenceId", (menuId.get(index)).toString());
                        editor.putString("conferenceName",menuName.get(index));
                        editor.commit();
                        param.put("conferenceId", (menuId.get(index)).toString());
                        param.put("isInsider",isBack.toString());
                        // Sends JSON such as {"conferenceId":"12","isInsider":"false"}; the page's
                        // reply is ignored.
                        webView.callHandler("showConferenceChange", new Gson().toJson(param), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                }, true).setTitle("选择负责会议");
            }
        });
        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        // Each time the fragment becomes visible again, the saved conference is re-read and
        // re-sent to the page.
        if (!hidden) {
            getUserConference();
        }
    }

    private void webViewSetting() {
        // DefaultHandler answers messages from the page that have no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/car/temporary_driver.html");
        // The callback runs only if the page replies to "turnLogin", and that reply sends the user
        // to login.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                //用户跳转登录界面的Handler
                TurnLoginUtils.turnLogin(getContext());
            }
        });
        /**
         *向js发送数据
         **/
        webView.send("hello");
    }

    /**
     * 获取用户会议
     */
    public void InitConference() {
        // A missing token is passed to the request as null.
        String token = sharedPreferences.getString("token", null);
        Retrofit retrofit = new Retrofit.Builder()
                //配置服务器路径
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.getUserConference(token);
        conferenceCall = call;
        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, final Response<ResponseUtils> response) {
                // A null body is parsed as null text. A null list is treated as not logged in and
                // returns here without touching the menu or the title.
                List<ConferenceNameAndId> list = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                if(list==null){
                    TurnLoginUtils.turnLogin(getContext());
                    return;
                }
                if (list.size() > 0) {
                    for (ConferenceNameAndId conference : list) {
                        // Adds items only while menuId is shorter than the reply, so a repeated
                        // response does not duplicate entries. With empty lists and a 3-item
                        // reply, all 3 are added; a second identical reply adds none.
                        if (menuId.size() < list.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                }
                // Runs after the menu is filled, so the title and page reflect the saved choice.
                getUserConference();
                Log.e(TAG, "onResponse: "+response.body() );
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                // On failure the menu stays empty and the page is never sent a conference.
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: "+t );
            }
        });
    }

    /**
     * 获取负责的最后一场会议
     */
    public void getUserConference() {
        // Reads the last saved choice; the empty defaults mean nothing has been chosen yet.
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName","");
        // isNotBlank also rejects whitespace-only ids, which fall through to the placeholder
        // title.
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, String> param = new HashMap<>();
            param.put("conferenceId", conferenceId);
            param.put("isInsider",isBack.toString());
            webView.callHandler("showConference", new Gson().toJson(param), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        } else {
            title.setText("暂无负责会议");
        }
    }

    public void refresh(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        // Unbinding comes after the cancel and nulls the view fields; a second call would throw.
        unbinder.unbind();
    }
}
