/*
 * Shows the back_flight page in a JavaScript-bridge web view for the conference the user has
 * picked, with a bottom menu to switch conference. onCreateView binds the views, opens the "user"
 * preferences, reads isBack from the host activity's intent, starts an async request for the
 * user's conferences, and then sets up the web view, the dialog style and the listeners. The
 * request fills menuName and menuId in matching order; picking a menu entry stores that id and
 * name in preferences and tells the page. onResume, and onHiddenChanged when the fragment is
 * shown, read those preferences back and ask the page to show that conference, so the choice
 * carries over between visits. Page handlers open the dialer and the passenger, car number and
 * detail screens.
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
import hz.xmut.com.conference_android.activity.home.BackConferenceUserActivity;
import hz.xmut.com.conference_android.activity.home.BackFlightSearchActivity;
import hz.xmut.com.conference_android.activity.home.BackUserActivityDetailActivity;
import hz.xmut.com.conference_android.activity.home.InputCarActivity;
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

public class BackFragment extends BaseFragment {
    SharedPreferences sharedPreferences;
    /**
     * Edits made through this editor are written with commit, which returns only after the
     * preferences are saved.
     */
    SharedPreferences.Editor editor;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;
    Unbinder unbinder;
    //会议列表请求，离开页面时取消
    Call<ResponseUtils> conferenceCall;

    private static final String TAG = "BackFragment:";
    /**
     * Parallel lists: the entry at index i of menuName is the name of the conference whose id is
     * at index i of menuId, and a menu position indexes both.
     */
    List<String> menuName = new ArrayList<>();
    List<Long> menuId = new ArrayList<>();

    /**
     * Stays false unless the host intent carries isBack; it is sent to the page as the string
     * "true" or "false" under isInsider and to the search screen as a boolean.
     */
    private Boolean isBack = false;
    /**
     * Set from preferences in getUserConference or from a menu choice; it can be an empty string
     * when nothing has been chosen yet.
     */
    private String conferenceId = null;
    private String conferenceName = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(mContext, R.layout.fragment_back, null);
        unbinder = ButterKnife.bind(this, root);
        sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The current value false is the default, so a missing extra leaves it false.
        isBack = getActivity().getIntent().getBooleanExtra("isBack", isBack);
        InitConference();
        webViewSetting();
        initDialog();
        initListener();
        return root;
    }


    private void initListener() {
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu shows whatever menuName holds at the moment of the click, which stays
                // empty until the conference request has answered.
                BottomMenuFA.show(getActivity(), menuName, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int position) {
                        title.setText(text);
                        Map<String, String> map = new HashMap<>();
                        // The chosen position selects the id; for example, position 1 with menuId
                        // [7, 9] gives "9".
                        conferenceId = menuId.get(position).toString();
                        conferenceName = menuName.get(position);
                        editor.putString("conferenceId", menuId.get(position).toString());
                        editor.putString("conferenceName", menuName.get(position));
                        // The choice is saved before the page is told, so the next onResume or
                        // show reads back the same conference.
                        editor.commit();
                        map.put("conferenceId", menuId.get(position).toString());
                        map.put("isInsider", isBack.toString());
                        webView.callHandler("showConferenceChange", new Gson().toJson(map), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                }, true).setTitle("选择会议");
            }
        });
        // Opens the search screen with the current conference and passes isBack under the key
        // isInsider.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BackFlightSearchActivity.class);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("conferenceName", conferenceName);
                intent.putExtra("isInsider", isBack);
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

    public void refresh() {

    }

    /**
     * Runs on each return to the fragment, so the page is refreshed with the saved conference
     * every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserConference();
    }


    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        // Loads the local page before any handler is called or registered.
        webView.loadUrl("file:///android_asset/html/home/back_flight.html");
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getContext());
            }
        });


        // The page passes a JSON object with a phone field, and the number is handed to the
        // dialer.
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String phone = JacksonUtil.parseString(data, "phone");
                call(phone);
            }
        });

        // The conferenceId used here comes from the page data and hides the field; the detail
        // screen is started with request code 1.
        webView.registerHandler("turnConferenceDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String flightNumber = JacksonUtil.parseString(data, "flightNumber");
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String backTime = JacksonUtil.parseString(data, "backTime");
                String volunteerStatus = JacksonUtil.parseString(data, "volunteerStatus");
                Intent intent = new Intent(mContext, BackConferenceUserActivity.class);
                intent.putExtra("flightNumber", flightNumber);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("backTime", backTime);
                intent.putExtra("volunteerStatus", volunteerStatus);
                startActivityForResult(intent, 1);
            }
        });

        // Opens car number entry for one user, marked as a single entry for the back direction.
        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(mContext, InputCarActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);

            }
        });

        // The ids are passed as an Integer array list extra, so the cast requires the parsed list
        // to be an ArrayList.
        webView.registerHandler("inputCarBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");
                Intent intent = new Intent(mContext, InputCarActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(mContext, BackUserActivityDetailActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                startActivity(intent);
            }
        });
    }

    /**
     * Show and hide do not call onResume, so the conference is reloaded here when the fragment
     * becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged:1 ");
        if (!hidden) {
            getUserConference();
        }
    }


    /**
     * Builds a Retrofit client against Constant.URL_DEV with a fastjson converter and asks for the
     * conferences of the stored token, which is null when no token is saved. The call is kept in
     * conferenceCall so that onDestroyView can cancel it.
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
                // A missing body or a result that parses to no list leaves list null, and that
                // case is treated as a lost login.
                List<ConferenceNameAndId> list = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                if (list == null) {
                    TurnLoginUtils.turnLogin(getContext());
                    return;
                }

                if (list.size() > 0) {
                    for (ConferenceNameAndId conference : list) {
                        // Entries are added only while the menu has fewer entries than the
                        // response; with 3 in the menu and 3 returned nothing is added, while an
                        // empty menu receives all 3.
                        if (menuId.size() < list.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                }

                Log.e(TAG, "onResponse: " + String.valueOf(response.body()));

            }

            // A failed request is only logged, so the menu keeps whatever entries it already has.
            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * Reads the saved conference with empty defaults; a blank id shows the placeholder title and
     * leaves the page unchanged.
     */
    public void getUserConference() {
        conferenceId = sharedPreferences.getString("conferenceId", "");
        conferenceName = sharedPreferences.getString("conferenceName", "");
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
     * These are static library settings, so they apply to every dialog from that library in the
     * app, not only to this fragment.
     */
    private void initDialog() {
        DialogSettings.use_blur = true;
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true).setFontColor(Color.rgb(253, 130, 255)).setFontSize(10);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
     * permission is used.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The pending request is cancelled before the views are released, matching the existing note.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消未完成的请求，它的回调不再碰到已解绑的控件
        conferenceCall.cancel();
        unbinder.unbind();
    }
}
