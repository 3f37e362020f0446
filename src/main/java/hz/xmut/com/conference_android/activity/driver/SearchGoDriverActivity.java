/*
 * Shows a search screen for rides to the conference. A web page from the app's assets renders the
 * content, and a native search box drives it through the JavaScript bridge. onCreate reads the
 * conference id from the Intent, loads the page and sends its startup calls, then wires the
 * listeners. Unlike the return-trip screen, it sends no search at start, so the page first gets
 * showSearchResults on the first edit or press of the search key. Every search goes through
 * searchResults, which packs the box text and the id into JSON.
 */
package hz.xmut.com.conference_android.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 往会乘车查询
 */
public class SearchGoDriverActivity extends BaseActivity {

    /**
     * Root layout; it is padded at the top by the status bar height once the status bar is
     * translucent.
     */
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Hosts the search page; native code calls its handlers by name, passing JSON strings.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.cancel_search)
    ImageView cancelSearch;


    /**
     * Null when the launching Intent lacks the "conferenceId" extra; it is sent with the startup
     * call and with each search.
     */
    private String conferenceId;
    private String conferenceName;

    private EditText mEtHandler;

    private final int RC_SEARCH = 1;
    private final int INTERVAL = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RC_SEARCH) {
                String content = edtSearch.getText().toString();
                searchResults(content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_go_driver);
        // Fills the annotated view fields; everything below relies on them being set.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        conferenceId = intent.getStringExtra("conferenceId");
        conferenceName = intent.getStringExtra("conferenceName");

        // Runs after the id is read, so the showVipHotelUser call carries it.
        webViewSetting();
        initListener();
        StatusBarUtil.setTranslucentStatus(this);
        // Keeps the content from being drawn under the translucent status bar.
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
    }

    // 监听
    private void initListener() {
        // 搜索键监听
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果搜索键按下
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) edtSearch.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard via the focused view's window token before the search is
                    // sent.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //执行查询
                    searchResults(edtSearch.getText().toString());
                    // Consuming the search action stops further handling; any other action returns
                    // false.
                    return true;
                }
                return false;
            }
        });

        // 搜索框监听
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke sends a search: typing "ab" sends "a"
                // and then "ab", and deleting everything sends an empty string.
                String content = edtSearch.getText().toString();
                searchResults(content);
            }
        });

        // 取消
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon finishes the activity rather than clearing the box.
                finish();
            }
        });
    }

    /**
     * 查询结果
     */
    private void searchResults(String content) {
        // For text "ab" and id "12", this gives searchString "ab" and conferenceId "12" as JSON
        // keys; a HashMap fixes no key order.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("searchString", content);
        dataMap.put("conferenceId", conferenceId);
        // The reply callback is empty; native code does nothing with what the page returns.
        webView.callHandler("showSearchResults", JSON.toJSONString(dataMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void webViewSetting(){
        // DefaultHandler answers page messages that name no registered native handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/car/go_driver_search.html");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("conferenceId", conferenceId);
        // Hands only the conference id to the page's showVipHotelUser handler and ignores the
        // reply.
        webView.callHandler("showVipHotelUser", JSON.toJSONString(dataMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        // Sends the JSON number 1 to the page's turnLogin handler; the app runs
        // TurnLoginUtils.turnLogin only when the page answers this call.
        webView.callHandler("turnLogin",new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
    }


}
