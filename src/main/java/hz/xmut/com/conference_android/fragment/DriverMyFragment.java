/*
 * Shows the driver's personal page in a BridgeWebView, loaded from a bundled local HTML file, and
 * links the page to native screens through named JsBridge handlers. The chosen conference id comes
 * from the "user" preferences. It is pushed to the page through the "showConference" handler when
 * the view is built and again each time the fragment becomes visible. A conference picked in
 * HomeFragment, which commits the same key, therefore reaches this page. Calls from the page named
 * "change", "temporary" and "logout" start activities or end the session.
 */
package hz.xmut.com.conference_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.driver.TemporaryDriverActivity;
import hz.xmut.com.conference_android.fragment.base.BaseFragment;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.HashMap;
import java.util.Map;

public class DriverMyFragment extends BaseFragment {

    private static final String TAG = "DriverMyFragment:";

    @BindView(R.id.webView)
    BridgeWebView webView;
    /**
     * Holds the binding returned by ButterKnife.bind; onDestroyView releases it, which sets
     * webView and relativeStyle back to null.
     */
    Unbinder unbinder;
    SharedPreferences sharedPreferences;
    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;

    /**
     * The last conference id read from preferences, or an empty string when none has been saved.
     */
    private String conferenceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned view
        // to the container.
        View view = View.inflate(mContext, R.layout.fragment_driver_my, null);
        unbinder = ButterKnife.bind(this, view);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        conferenceId = sharedPreferences.getString("conferenceId", "");
        // This runs before webViewSetting, so the showConference call goes out before the page
        // load has been started. The method reads the preference again itself, so the read just
        // above only pre-fills the field.
        giveConferenceId();
        webViewSetting();
        return view;
    }

    private void webViewSetting() {
        //设置默认的handler处理js返回的数据
        webView.setDefaultHandler(new DefaultHandler());

        // The page is packaged in the app's assets under html/my.
        webView.loadUrl("file:///android_asset/html/my/my_driver.html");
        // The page's data is only logged, and the reply is always the same fixed text.
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "handler = submitFromWeb, data from web = " + data);
                //返回数据给js
                function.onCallBack("submitFromWeb exe, response data 中文 from Java");
            }
        });

        webView.registerHandler("change", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(mContext, IndexActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so IndexActivity
                // becomes the only activity and Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        webView.registerHandler("temporary", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The id comes from the page's JSON, not from the stored field. For example, data
                // {"conferenceId":"7"} starts TemporaryDriverActivity with the extra "7".
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                Intent intent = new Intent(mContext, TemporaryDriverActivity.class);
                intent.putExtra("conferenceId", conferenceId);
                startActivity(intent);
            }
        });

        /**
         * 通知登录过期
         */
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Runs when the page answers the turnLogin call made once during setup. The value
                // sent is Gson's JSON for 1, which is the text 1.
                TurnLoginUtils.turnLogin(getContext());
            }
        });


        webView.registerHandler("logout", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Ends the session through TurnLoginUtils.logout using the fragment's context; the
                // page's data and callback are not used.
                TurnLoginUtils.logout(getContext());
            }
        });
        //向网页发送消息
        webView.send("hello");
    }

    //管理fragment的显示和隐藏，刷新页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        // Runs whenever a fragment transaction shows or hides this fragment. Only the shown case
        // re-sends the conference, so a selection changed while it was hidden gets through.
        if (!hidden) {          //hidde为false才显示
            giveConferenceId();
        }
    }

    /**
     * 把conferenceId传到my_driver中并显示
     */
    public void giveConferenceId() {
        // Preferences are read again on every call, so an id committed meanwhile under
        // "conferenceId" by HomeFragment is picked up.
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        conferenceId = sharedPreferences.getString("conferenceId", "");
        Map<String, String> map = new HashMap<>();
        map.put("conferenceId", conferenceId);
        // The payload is, for example, {"conferenceId":"12"}, or {"conferenceId":""} when nothing
        // is stored. The page's reply is ignored.
        webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Has no body; calling it changes nothing.
     */
    public void refresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null; a second unbind throws IllegalStateException in
        // the binding class.
        unbinder.unbind();
    }
}
