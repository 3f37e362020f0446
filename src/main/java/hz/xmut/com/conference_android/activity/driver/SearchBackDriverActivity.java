/*
 * Shows a search screen for return-trip car rides. A web page from the app's assets renders the
 * content, and a native search box drives that page through the JavaScript bridge. onCreate reads
 * the conference id from the launching Intent, loads the page and sends its startup calls, then
 * wires the listeners. Last, it runs one search with the box's current text. Every later search,
 * whether from typing or from the keyboard's search key, goes through searchResults, which packs
 * the text and the id into JSON and calls the page's showSearchResults handler.
 */
package hz.xmut.com.conference_android.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * 返程乘车查询
 */
public class SearchBackDriverActivity extends BaseActivity {

    /**
     * Root layout; it gets top padding equal to the status bar height once the status bar is made
     * translucent, so content starts below it.
     */
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    /**
     * Hosts the results page; native code calls the page's handlers by name, passing JSON strings.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.cancel_search)
    ImageView cancelSearch;

    /**
     * Read once in onCreate from the "conferenceId" extra, and null if the extra is absent; it
     * goes with the showVipHotelUser call and with every search.
     */
    private String conferenceIdByLastActivity;
    private String conferenceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_back_driver);

        // Must run before any view field is touched; until then they are all null.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        conferenceIdByLastActivity = intent.getStringExtra("conferenceId");
        conferenceName = intent.getStringExtra("conferenceName");
        // Runs after the id is read, so the startup call already carries it.
        webViewSetting();
        initListener();
        StatusBarUtil.setTranslucentStatus(this);
        // Pushes the content below the translucent status bar.
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Sends a search right away with whatever the box holds, so the page gets a request before
        // any typing.
        searchResults(edtSearch.getText().toString());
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
                    // Hides the keyboard using the focused view's window token before the search
                    // is sent.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //执行查询
                    searchResults(edtSearch.getText().toString());
                    // True consumes the search action; any other action returns false and keeps
                    // its default handling.
                    return true;
                }
                return false;
            }
        });

        // 搜索框改变监听
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so each keystroke sends a search: typing "ab" sends "a"
                // and then "ab", and clearing the box sends an empty search string.
                String content = edtSearch.getText().toString();
                searchResults(content);
            }
        });

        // 取消
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon closes the screen; it does not clear the text.
                finish();
            }
        });
    }


    /**
     * 查询结果
     */
    private void searchResults(String content) {
        // With search text "ab" and id "12", fastjson yields the keys searchString "ab" and
        // conferenceId "12"; their order in a HashMap is not fixed.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("searchString", content);
        dataMap.put("conferenceId", conferenceIdByLastActivity);
        // The reply callback is empty, so nothing the page sends back reaches native code.
        webView.callHandler("showSearchResults", JSON.toJSONString(dataMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void webViewSetting(){
        // DefaultHandler answers page messages that name no registered native handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/car/back_driver_search.html");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("conferenceId", conferenceIdByLastActivity);
        // Passes only the conference id to the page's showVipHotelUser handler; the reply is
        // ignored.
        webView.callHandler("showVipHotelUser", JSON.toJSONString(dataMap), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        // Sends the JSON number 1 to the page's turnLogin handler, and TurnLoginUtils.turnLogin
        // runs only when the page answers this call.
        webView.callHandler("turnLogin",new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
    }


}
