/*
 * Hosts the car number web page for one record or for a batch of records. Two intent extras decide
 * what the page is told: isBatch chooses between the single id and the id list, and goOrBack
 * chooses the go or the back variant. webViewSetting loads the page, makes one of four calls to it
 * with the chosen ids and sends turnLogin. It then registers four handlers, each opening
 * SignaturePadActivity with this screen's ids and a fixed isBatch and goOrBack pair.
 */
package hz.xmut.com.conference_android.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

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
import hz.xmut.com.conference_android.util.TurnLoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputCarActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    BridgeWebView webView;
    SharedPreferences sharedPreferences;
    private String userActivityId;
    private boolean isBatch;
    private ArrayList<Integer> userActivityIds;
    private String goOrBack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_car);
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        userActivityId = getIntent().getStringExtra("userActivityId");
        userActivityIds = getIntent().getIntegerArrayListExtra("userActivityIds");
        // The default passed is the field's current value, false, so an intent without isBatch
        // takes the single-record path.
        isBatch = getIntent().getBooleanExtra("isBatch", isBatch);
        // Any value other than "go", for example "back", sends webViewSetting to the back
        // variants.
        goOrBack = getIntent().getStringExtra("goOrBack");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed by the line before, which is why it is
        // used here without a check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("输入车牌号");
        webViewSetting();
    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());

        webView.loadUrl("file:///android_asset/html/home/inputCar.html");

        // Four cases: a batch with "go" calls inputCarBatch, a batch otherwise calls
        // inputBackCarBatch, a single record with "go" calls inputCar, and a single record
        // otherwise calls inputBackCar. The batch payload is {"userActivityIds":[...]}, the single
        // one {"userActivityId":...}.
        if (isBatch) {
            Map<String, Object> map = new HashMap<>();
            map.put("userActivityIds", userActivityIds);
            if (goOrBack.equals("go")) {
                webView.callHandler("inputCarBatch", JSON.toJSONString(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            } else {//回程车
                webView.callHandler("inputBackCarBatch", JSON.toJSONString(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userActivityId", userActivityId);
            if (goOrBack.equals("go")) {
                webView.callHandler("inputCar", JSON.toJSONString(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            } else {//回程车
                webView.callHandler("inputBackCar", JSON.toJSONString(map), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        }

        //回调网页中的登录事件
        webView.callHandler("turnLogin", new Gson().toJson(1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // This runs each time the page answers the turnLogin call, which was sent with
                // payload 1, and sends the user to login through TurnLoginUtils.
                TurnLoginUtils.turnLogin(getApplicationContext());
            }
        });

        webView.registerHandler("turnWriteSignature", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored: the signature screen gets the id this screen was
                // opened with, as a single go signature.
                Intent intent = new Intent(InputCarActivity.this, SignaturePadActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                intent.putExtra("isBatch", false);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(InputCarActivity.this, SignaturePadActivity.class);
                // Batch go signature for the id list this screen received; the two back handlers
                // below differ from these two only in goOrBack.
                intent.putExtra("userActivityIds", userActivityIds);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "go");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteBackSignature", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(InputCarActivity.this, SignaturePadActivity.class);
                intent.putExtra("userActivityId", userActivityId);
                intent.putExtra("isBatch", false);
                // Same single-record signature as turnWriteSignature, but marked as the back leg.
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });

        webView.registerHandler("turnWriteBackSignatureBatch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(InputCarActivity.this, SignaturePadActivity.class);
                // Same id list as turnWriteSignatureBatch, with goOrBack "back".
                intent.putExtra("userActivityIds", userActivityIds);
                intent.putExtra("isBatch", true);
                intent.putExtra("goOrBack", "back");
                startActivity(intent);
            }
        });
    }
}
