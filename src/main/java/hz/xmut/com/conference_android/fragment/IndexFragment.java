/*
 * Runs the home screen: a bridged web page loaded from app assets, plus a native sign button, with
 * the page's JavaScript calls routed to native activities. When the view is created it reads the
 * login token from the "user" preferences and requests the user's conferences. It stores the
 * selected conference id and name back into those preferences, then sends that id to the page's
 * "showConference" handler. The same send runs again each time the fragment is shown after being
 * hidden. The pending request is kept so onDestroyView can cancel it before the views are unbound.
 */
package hz.xmut.com.conference_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.DriverIndexActivity;
import hz.xmut.com.conference_android.activity.HotelActivity;
import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.home.SignActivity;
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

public class IndexFragment extends BaseFragment {
    private static final String TAG = "IndexFragment:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.sign)
    TextView sign;
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;

    /**
     * Conference names and ids from the server, kept as two index-aligned lists; they belong to
     * the fragment instance, so they outlive a destroyed view.
     */
    List<String> menuName = new ArrayList<>();
    List<Long> menuId = new ArrayList<>();

    /**
     * Copies of the selected conference; getUserConference reloads them from preferences before
     * each send to the page.
     */
    private String conferenceId = null;
    private String conferenceName = null;
    /**
     * The "user" preferences file; MyFragment and MyIndexFragment read the same conferenceId key
     * that is written here.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_index, null);
        unbinder = ButterKnife.bind(this, view);
        // Preferences must be ready before InitConference, which reads the token from them, and
        // before any bridge handler calls isBack.
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //获取会议相关信息并保存到SharePreferences中
        InitConference();

        //webview加载
        webViewSetting();

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SignActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/index.html");
        // Sends the JSON value 1 to the page's "turnLogin" handler; when the page replies, the
        // user is sent to login through the application context.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(mContext.getApplicationContext());
            }

        });
        webView.registerHandler("turnDriver", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, DriverIndexActivity.class);
                // Only users whose stored role list contains 7 get the isBack extra; everyone else
                // starts the activity without it.
                if (isBack())
                    intent.putExtra("isBack", true);
                startActivity(intent);
            }

        });
        //点击航班的事件，转到航班页面
        webView.registerHandler("turnFlight", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (isBack())
                    intent.putExtra("isBack", true);
                startActivity(intent);
            }

        });

        webView.registerHandler("turnHotel", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, HotelActivity.class);
                if (isBack())
                    intent.putExtra("isBack", true);
                startActivity(intent);
            }

        });
    }


    /**
     * Fetches the user's conferences asynchronously; on Android, Retrofit delivers the callbacks
     * on the main thread, so they can write preferences and call the web view directly. A missing
     * token is passed on as null.
     */
    public void InitConference() {
        /**
         * 将用户参加的会议信息保存在menunamelist和menuidlist中
         */
        String tokens = sharedPreferences.getString("token", null);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        //创建网络请求接口对象
        GetRequest_Interface request = retrofit.create(GetRequest_Interface.class);
        Call<ResponseUtils> call = request.getUserConference(tokens);
        // Kept so onDestroyView can cancel it; each call replaces the previous reference.
        conferenceCall = call;

        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // A missing body gives the parser null; a null list, whatever its cause, is
                // handled as an expired token.
                List<ConferenceNameAndId> data = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                if (data == null) {
                    // 处理token过期
                    TurnLoginUtils.turnLogin(mContext);

                    // Returning here leaves preferences and the page untouched.
                    return;
                }
                if (data.size() > 0) {
                    for (ConferenceNameAndId conference : data) {
                        // Adds entries only until the lists reach data.size(). With empty lists
                        // and 3 results, all 3 are added. If an earlier response already filled 3,
                        // none are added. If it filled 2, data's first entry is added once more.
                        if (menuId.size() < data.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                    // firstLunch defaults to true, so only the first non-empty response ever
                    // received selects menuId.get(0). After that the stored selection is kept,
                    // even when that conference is absent from a later list.
                    Boolean flag = sharedPreferences.getBoolean("firstLunch", true);
                    if (flag == true) {
                        conferenceId = menuId.get(0).toString();
                        conferenceName = menuName.get(0);
                        editor.putString("conferenceId", conferenceId);
                        editor.putString("conferenceName", conferenceName);
                        editor.putBoolean("firstLunch", false);
                        // commit writes synchronously, so getUserConference below reads the new
                        // values.
                        editor.commit();
                    }
                } else {
                    // With no conferences the selection is cleared to empty strings, but
                    // firstLunch keeps its value.
                    editor.putString("conferenceId", "");
                    editor.putString("conferenceName", "");
                    editor.commit();
                }
                // Runs on both the empty and the non-empty path and sends whatever id is now
                // stored.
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
     * Reads the stored selection, which other screens may have changed, and sends it to the page's
     * showConference handler as JSON built from this map. An empty string means no conference is
     * selected; the page's reply is ignored.
     */
    public void getUserConference() {
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
        Map<String, Object> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        map.put("isInsider", null);
        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        // The stored conference is sent again only when the fragment becomes visible, so a
        // selection made while it was hidden reaches the page.
        if (!hidden) {
            getUserConference();
        }
    }

    public void refresh() {
    }

    /**
     * Parses the stored role list. For example, "[3, 7]" has its brackets stripped to "3, 7", is
     * split on commas and loses its spaces, giving [3, 7]; that list contains 7, so the result is
     * true. A missing value or "[]" returns false, and an entry that isn't a number makes
     * Long.valueOf throw.
     */
    public boolean isBack() {
        boolean isBack = false;
        String roleIds = sharedPreferences.getString("userRoleIds", null);
        List<Long> roleIdList = new ArrayList<>();
        String temp = StringUtils.strip(roleIds, "[]");
        // 没有角色时直接返回false
        if (StringUtils.isBlank(temp)) {
            return isBack;
        }
        String[] strings = temp.split(",");
        for (int i = 0; i < strings.length; i++) {
            roleIdList.add(Long.valueOf(strings[i].replace(" ", "")));
        }
        //判断不为空且角色包含7则为true
        if (StringUtils.isNotBlank(roleIds) && roleIdList.contains(7L)) {
            isBack = true;
        }
        return isBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        // Unbinding sets webView and sign to null, so it comes after the cancel; conferenceCall is
        // always set here because onCreateView calls InitConference.
        unbinder.unbind();
    }
}
