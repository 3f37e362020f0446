/*
 * Searches the return flights of one conference and lets the user act on the results shown in a
 * bundled web page. onCreate reads conferenceId from the intent, loads the page and registers its
 * handlers in webViewSetting, hooks up the search box in initListener, and then sends one search
 * with the box's current text. Every search goes through searchResults, which posts the text and
 * conferenceId to the page's showSearchResults handler. A search is triggered at once by the
 * keyboard search key, after a 300 ms pause in typing through mHandler, and again in onResume. The
 * page's handlers open the dialer, a flight's traveller list, the car-number and signature
 * screens, or a traveller's detail.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;
import hz.xmut.com.conference_android.util.JacksonUtil;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 返程航班搜索：显示搜索结果，跳到会议参与人员列表页（BackConferenceUserActivity）
 */

public class BackFlightSearchActivity extends BaseActivity {

    /**
     * The view fields below are assigned by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.edt_search)
    EditText edtSearch;

    @BindView(R.id.cancel_search)
    ImageView cancelSearch;

    @BindView(R.id.lin)
    LinearLayout linearLayout;

    /**
     * Read from the intent once, and sent with every search so the results stay within that
     * conference.
     */
    private String conferenceId;
    private String conferenceName;


    /**
     * The message code that marks a pending debounced search; the Handler acts only on this what
     * value.
     */
    private final int RC_SEARCH = 1;

    /**
     * The wait in milliseconds between the last text change and the search.
     */
    private final int INTERVAL = 300;
    private String isInsider;

    private EditText mEtHandler;
    //输入停止INTERVAL毫秒后再搜索
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built with the no-argument constructor while the activity is created on the main
            // thread, so messages run on the main looper and may touch edtSearch directly.
            switch (msg.what) {
                case RC_SEARCH:
                    // The text is read when the message fires, not when it was posted, so the
                    // search always uses the latest contents of the box.
                    String search = edtSearch.getText().toString();
                    searchResults(search);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_flight_search);
        // The views must be bound before webViewSetting uses webView.
        ButterKnife.bind(this);
        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceName = getIntent().getStringExtra("conferenceName");
        // The page is loaded and its handlers registered here, before the first searchResults call
        // at the end of onCreate sends it a query.
        webViewSetting();
        initListener();
        //把状态栏添加进来
        StatusBarUtil.setTranslucentStatus(this);
        //加入动态添加paddingTop属性
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        //默认调用一次
        String string = edtSearch.getText().toString();
        // On a first open the box is usually empty, so the page receives searchString "".
        searchResults(string);
    }

    private void initListener() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action lets the EditText handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager manager = (InputMethodManager) edtSearch.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so the results are not covered.
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchString = edtSearch.getText().toString();
                    // The search key skips the debounce delay and searches immediately.
                    searchResults(searchString);
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the pending message restarts the wait. Typing a, b and c 100 ms apart
                // therefore gives one search 300 ms after c, instead of three.
                if (mHandler.hasMessages(RC_SEARCH)) {
                    mHandler.removeMessages(RC_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the search screen; no result is set.
                finish();
            }
        });

    }

    /**
     * Builds a JSON object with searchString and conferenceId and hands it to the page's
     * showSearchResults. The page's reply is ignored, so the page itself renders the results.
     */
    private void searchResults(String search) {
        Map<String, String> params = new HashMap<>();
        //返程航班号的搜索框情况
        params.put("searchString", search);
        params.put("conferenceId", conferenceId);
        //调用"showSearchResults"
        webView.callHandler("showSearchResults", JSON.toJSONString(params), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every return to this screen the page is asked for the search that the box still shows.
        searchResults(edtSearch.getText().toString());
    }

    /**
     * Loads the search page, calls its turnLogin handler, then registers the handlers the page can
     * invoke. Each handler reads its fields from the JSON data string with JacksonUtil and never
     * answers through function.
     */
    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        //按照路径导入网页
        webView.loadUrl("file:///android_asset/html/home/search_back_flight.html");

        // The login switch happens only if the page answers this turnLogin call.
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });
        //跳转到返程会议签字、车牌号填写页
        webView.registerHandler("turnConferenceDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // This conferenceId is a local taken from the page's data and shadows the field,
                // so the page decides which conference the traveller list shows.
                String flightNumber = JacksonUtil.parseString(data, "flightNumber");
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String volunteerStatus = JacksonUtil.parseString(data, "volunteerStatus");
                String backTime = JacksonUtil.parseString(data, "backTime");
                String isInsider = JacksonUtil.parseString(data, "isInsider");
                // Started without a result request. This screen stays underneath, so Back returns
                // here and onResume refreshes the search.
                Intent intent = new Intent(BackFlightSearchActivity.this, BackConferenceUserActivity.class);
                intent.putExtra("flightNumber", flightNumber);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("backTime", backTime);
                intent.putExtra("volunteerStatus", volunteerStatus);
                intent.putExtra("isInsider", isInsider);
                startActivity(intent);
            }
        });
        //批量签字
        webView.registerHandler("turnWriteSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The selected traveller ids arrive as a JSON array, for example [3,7], and are
                // passed on as an ArrayList<Integer>.
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");
                Intent intent = new Intent(BackFlightSearchActivity.this, SignaturePadActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isBatch",true);
                intent.putExtra("goOrBack","back");
                // No result is requested, so this screen learns of a finished signature only
                // through the refresh in onResume.
                startActivity(intent);
            }
        });
        //拨打电话
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String phone = JacksonUtil.parseString(data,"phone");
                // Opens the dialer for the phone value the page sends.
                call(phone);
            }
        });
        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Single traveller on the return leg, with isDetailTurn false because the request
                // comes from a list rather than a detail screen.
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(BackFlightSearchActivity.this, InputCarNumberActivity.class);
                intent.putExtra("userActivityId",userActivityId);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });
        //批量输入车牌号
        webView.registerHandler("inputCarBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Batch car-number entry for every checked id, on the return leg.
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");
                Intent intent = new Intent(BackFlightSearchActivity.this, InputCarNumberActivity.class);
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch",true);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });
        //跳转到返程活动人详情
        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                // This screen is not finished, so Back from the detail comes back to the search
                // results.
                Intent intent = new Intent(BackFlightSearchActivity.this, BackUserActivityDetailActivity.class);
                intent.putExtra("userActivityId",userActivityId);
                startActivity(intent);
            }
        });
    }
    /**
     * Opens the dialer with tel:<phone> filled in; the user still has to press call.
     */
    private void call(String phone) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
