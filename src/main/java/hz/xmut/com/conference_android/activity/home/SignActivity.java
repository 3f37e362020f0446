/*
 * Runs the check-in home screen. It fetches the user's conferences from the server to fill a
 * bottom menu, saves the chosen conference under "user" preferences, and tells a bundled HTML page
 * which conference to show through bridge handlers. The page can open the VIP, guest or full
 * attendee list, or start the QR scanner. A scan result made only of digits and exactly 19
 * characters long opens the check-in detail screen with that value. onStart reads the saved
 * conference back from preferences, so the title and page follow whatever choice was last stored.
 */
package hz.xmut.com.conference_android.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v2.BottomMenuFA;
import com.kongzue.dialog.v2.DialogSettings;
import com.yzq.zxinglibrary.android.CaptureActivity;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;
import hz.xmut.com.conference_android.util.beans.ConferenceNameAndId;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity {
    /**
     * Tags scanner launches so onActivityResult can recognise their results.
     */
    private static final int REQUEST_CODE_SCAN = 80;
    private static final String TAG = "signActivity:";
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_menu)
    LinearLayout btnMenu;
    @BindView(R.id.turn_back)
    ImageView turnBack;
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.capture)
    ImageView capture;
    @BindView(R.id.relative_style)
    RelativeLayout relativeStyle;
    /**
     * Parallel to menuId: the entry at each index names the conference whose id sits at the same
     * index there.
     */
    private List<String> menuName = new ArrayList<>();
    private List<Long> menuId = new ArrayList<>();
    /**
     * Holds the last value read from or written to preferences; getUserConference reloads it on
     * each onStart.
     */
    private String conferenceId = null;
    private String conferenceName = null;
    private SharedPreferences sharedPreferences;
    /**
     * The same editor is reused for every menu selection and committed there.
     */
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Starts an asynchronous request, so the menu lists stay empty until the response arrives.
        initConference();
        webViewSetting();
        initDialog();
        initListener();
        StatusBarUtil.setTranslucentStatus(this);
        //此方法是让外部主布局距顶端一个状态栏的高度
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate has loaded the page, and again whenever the screen returns,
        // re-reading the saved conference.
        getUserConference();
    }

    /**
     * 初始化弹窗的风格样式
     */
    private void initDialog() {
        // These are static settings of the dialog library, so they hold for every dialog it shows
        // afterwards, not only for this screen.
        DialogSettings.use_blur = true;
        DialogSettings.type = 1;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        DialogSettings.dialogContentTextInfo = new TextInfo().setBold(true)
                .setFontColor(Color.rgb(253, 130, 255))
                .setFontSize(10);
    }

    /**
     * 初始化webview配置
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/home/sign.html");
        // The three list handlers differ only in which count extra they pass; SignListActivity
        // picks its title by whichever count it receives that is not blank.
        webView.registerHandler("turnVipList", (data, function) -> {
            String vipCount = JacksonUtil.parseString(data, "vipCount");
            String isSignIn = JacksonUtil.parseString(data, "isSignIn");

            Intent intent = new Intent(this, SignListActivity.class);
            intent.putExtra("vipCount", vipCount);
            intent.putExtra("isSignIn", isSignIn);
            startActivity(intent);
        });
        webView.registerHandler("turnGuestsList", (data, function) -> {
            String guestsCount = JacksonUtil.parseString(data, "guestsCount");
            String isSignIn = JacksonUtil.parseString(data, "isSignIn");
            Intent intent = new Intent(this, SignListActivity.class);
            intent.putExtra("guestsCount", guestsCount);
            intent.putExtra("isSignIn", isSignIn);
            startActivity(intent);
        });
        webView.registerHandler("turnAllList", (data, function) -> {
            String allCount = JacksonUtil.parseString(data, "allCount");
            String isSignIn = JacksonUtil.parseString(data, "isSignIn");
            Intent intent = new Intent(this, SignListActivity.class);
            intent.putExtra("allCount", allCount);
            intent.putExtra("isSignIn", isSignIn);
            startActivity(intent);
        });
        // Lets the page start the scanner in the same way as the capture icon does.
        webView.registerHandler("capture", (data, function) -> {
            Intent intent = new Intent(SignActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        });
    }

    /**
     * 界面初始化监听
     */
    private void initListener() {
        btnMenu.setOnClickListener(v -> {
            // The tapped index is read from both parallel lists, so they must stay in step.
            BottomMenuFA.show(SignActivity.this, menuName, (text, index) -> {
                title.setText(text);
                Map<String, String> map = new HashMap<String, String>();
                //记录用户选择会议的Id
                conferenceId = menuId.get(index).toString();
                editor.putString("conferenceId", menuId.get(index).toString());
                editor.putString("conferenceName", menuName.get(index));
                // commit writes synchronously, so the saved id and name are in place before
                // onStart or the list screen read them back.
                editor.commit();
                conferenceName = menuName.get(index);
                map.put("conferenceId", menuId.get(index).toString());
                // Sends only the new conferenceId; the page's reply is ignored.
                webView.callHandler("showConferenceChange", new Gson().toJson(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }, true).setTitle("选择会议");
        });

        turnBack.setOnClickListener(view -> finish());
        capture.setOnClickListener(view -> {
            Intent intent = new Intent(SignActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // The scanner returns the decoded text in the "codedContent" extra.
            String userActivityId = data.getStringExtra("codedContent");
            Log.e("test", userActivityId);
            //此处实现正则的判断是否是正确的codeId
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher isNum = pattern.matcher(userActivityId);
            // matches() requires the whole string to be digits. For example, 19 digits pass, 20
            // digits fail on the length, and "12a" fails the pattern.
            if (!isNum.matches() || userActivityId.length() != 19) {
                Toast.makeText(this, "请扫描正确二维码", Toast.LENGTH_SHORT).show();
            } else {
                Log.v("userActivityId", userActivityId);
                Intent intent = new Intent(this, QrCodeSignDetailsActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取用户的会议选择参数
     */
    private void initConference() {
        // May be null when no token has been stored; it is still sent with the request.
        String token = sharedPreferences.getString("token", null);
        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        //创建网络访问接口的实例
        GetRequest_Interface getUserConference = retrofit.create(GetRequest_Interface.class);
        //对发送请求进行封装
        Call<ResponseUtils> call = getUserConference.getUserConference(token);
        //执行网络请求异步
        call.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Call<ResponseUtils> call, Response<ResponseUtils> response) {
                // A response without a body is parsed as null text. Whenever the resulting list is
                // null, the user is sent to the login screen instead of filling the menu.
                List<ConferenceNameAndId> conferences = JSON.parseArray(response.body() == null ? null : response.body().getResult(), ConferenceNameAndId.class);
                if (conferences == null) {
                    //重定向到登陆页面
                    TurnLoginUtils.turnLogin(getApplicationContext());
                    return;
                }
                if (conferences.size() > 0) {
                    for (ConferenceNameAndId conference : conferences) {
                        // Stops adding once the menu already holds as many entries as the
                        // response. Starting from empty with three conferences, all three are
                        // added in order.
                        if (menuId.size() < conferences.size()) {
                            menuName.add(conference.getConferenceName());
                            menuId.add(conference.getConferenceId());
                        }
                    }
                }
                Log.e(TAG, "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseUtils> call, Throwable t) {
                // On failure the menu stays empty and only a log line is written.
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t);
            }
        });
    }

    /**
     * 获取用户所选择的会议展示到界面中
     */
    public void getUserConference() {
        //取出conferenceId
        conferenceId = sharedPreferences.getString("conferenceId", "");
        // A name and id saved together by the menu selection are read back together here.
        conferenceName = sharedPreferences.getString("conferenceName", "");
        // Null, empty and whitespace-only ids all count as blank; the page is then told nothing
        // and the title shows a placeholder.
        if (StringUtils.isNotBlank(conferenceId)) {
            title.setText(conferenceName);
            Map<String, String> map = new HashMap<String, String>();
            map.put("conferenceId", conferenceId);
            webView.callHandler("showConference", new Gson().toJson(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        } else {
            title.setText("暂无负责会议");
        }
    }
}
