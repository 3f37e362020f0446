/*
 * Searches a conference's flights through a bundled web page. The page shows the results and asks
 * native code, through bridge handlers, to dial a number or open the passenger list, car number,
 * signature or detail screens. onCreate reads the conference id and name, sets up the page and the
 * listeners, pads the layout below the status bar and runs a first search, and onResume searches
 * again. Typing is debounced through mHandler, which searches 300 ms after the last text change,
 * while the keyboard's search key searches at once. Each search sends the current text and the
 * conference id to the page's showSearchResults handler.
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

public class GoFlightSearchActivity extends BaseActivity {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.cancel_search)
    ImageView cancelSearch;
    private EditText mEtHandler;

    private String conferenceId;
    private Boolean isInsider;
    /**
     * The what code that marks a pending debounced search in mHandler's queue.
     */
    private final int RC_SEARCH = 1;
    /**
     * Debounce delay in milliseconds, passed to sendEmptyMessageDelayed.
     */
    private final int INTERVAL = 300;
    private Handler mHandler;
    private String conferenceName;

    public GoFlightSearchActivity() {
        // A Handler built without a Looper argument takes the looper of the thread that constructs
        // it, here the main thread that creates the activity, so handleMessage runs where the
        // EditText may be read.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == RC_SEARCH) {
                    // The text is read when the message fires, not when the change that queued it
                    // happened, so the search always uses the box's latest contents.
                    String keywords = edtSearch.getText().toString();
                    searchResults(keywords);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_flight_search);
        ButterKnife.bind(this);
        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceName = getIntent().getStringExtra("conferenceName");
        webViewSetting();
        initListener();
        StatusBarUtil.setTranslucentStatus(this);
        linearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        // First search, with whatever the box holds now, issued while the page set up above is
        // still loading.
        searchResults(edtSearch.getText().toString());
    }

    private void initListener() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning true consumes it,
                // and returning false leaves other actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // 搜索，进行自己要的操作...
                    searchResults(edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any pending search is cancelled and a new one is scheduled. For example, typing
                // "A", "B", "C" 100 ms apart leaves only the message posted after "C", which
                // searches "ABC" 300 ms later.
                if (mHandler.hasMessages(RC_SEARCH)) {
                    mHandler.removeMessages(RC_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });

        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel icon closes the whole search screen.
                finish();
            }
        });
    }

    /**
     * The keywords go to the page without any check, empty ones included; the page filters and
     * shows the results, and its reply is ignored.
     */
    private void searchResults(String searchString) {
        Map<String, String> map = new HashMap<>();
        map.put("searchString", searchString);
        map.put("conferenceId", conferenceId);
        webView.callHandler("showSearchResults", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including right after onCreate, with what the field still shows.
        searchResults(edtSearch.getText().toString());
    }

    private void webViewSetting() {
        // Messages from the page that name no registered handler go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());

        webView.loadUrl("file:///android_asset/html/home/search_go_flight.html");

        //回调网页中的登录事件
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // This runs each time the page answers the turnLogin call, which was sent with
                // payload 1, and sends the user to login through TurnLoginUtils.
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });

        //接受打电话请求
        webView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends a JSON object with a phone field; call passes its value to the
                // dialer unchanged.
                String phone = JacksonUtil.parseString(data, "phone");
                call(phone);
            }
        });

        webView.registerHandler("turnConferenceDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String flightNumber = JacksonUtil.parseString(data, "flightNumber");
                // This local shadows the conferenceId field, so the conference id from the page's
                // message is forwarded, not the one this screen was opened with.
                String conferenceId = JacksonUtil.parseString(data, "conferenceId");
                String volunteerStatus = JacksonUtil.parseString(data, "volunteerStatus");
                String goTime = JacksonUtil.parseString(data, "goTime");
                String isInsider = JacksonUtil.parseString(data, "isInsider");
                // The five values, all strings, go under the same keys that ConferenceUserActivity
                // reads in onCreate.
                Intent intent = new Intent(GoFlightSearchActivity.this, ConferenceUserActivity.class);
                intent.putExtra("flightNumber", flightNumber);
                intent.putExtra("conferenceId", conferenceId);
                intent.putExtra("volunteerStatus", volunteerStatus);
                intent.putExtra("goTime", goTime);
                intent.putExtra("isInsider", isInsider);
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");

                Intent intent = new Intent(GoFlightSearchActivity.this, SignaturePadActivity.class);
                // putIntegerArrayListExtra takes an ArrayList, so this cast only succeeds if the
                // parsed list is an ArrayList at run time.
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteCarNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");

                Intent intent = new Intent(GoFlightSearchActivity.this, InputCarNumberActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("inputCarBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                List<Integer> checkedList = JacksonUtil.parseIntegerList(data, "checkedList");

                Intent intent = new Intent(GoFlightSearchActivity.this, InputCarNumberActivity.class);
                // Same cast as in turnWriteSignatureBatch; the ids are the records checked in the
                // page.
                intent.putIntegerArrayListExtra("userActivityIds", (ArrayList<Integer>) checkedList);
                intent.putExtra("isDetailTurn", false);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnUserActivityDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String userActivityId = JacksonUtil.parseString(data, "userActivityId");
                Intent intent = new Intent(GoFlightSearchActivity.this, UserActivityDetailActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                // The search stays open behind the detail screen, so going back from the detail
                // returns to the results.
                startActivity(intent);
            }
        });
    }

    /**
     * 拨打电话
     */
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
