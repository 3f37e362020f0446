/*
 * Shows the on-site car schedule, a web page from the app's assets, and hands it the conference id
 * through the JavaScript bridge. onCreate reads the id from the launching Intent, binds views,
 * loads the page, and then sends the id. The back arrow closes the screen.
 */
package hz.xmut.com.conference_android.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 现场车次安排
 */
public class TemporaryDriverActivity extends BaseActivity {

    private static final String TAG = "TemporaryDriverActivity";

    @BindView(R.id.lin)
    LinearLayout linearLayout;

    @BindView(R.id.webView)
    BridgeWebView webView;

    @BindView(R.id.turn_back)
    ImageView turnBack;


    /**
     * Stays null when the Intent lacks the "conferenceId" extra; giveConferenceId then sends
     * nothing.
     */
    private String conferenceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        conferenceId = intent.getStringExtra("conferenceId");

        setContentView(R.layout.activity_temporary_driver);

        ButterKnife.bind(this);

        webViewSetting();
        // Runs after webViewSetting, so the page URL is loaded before the id is sent to it.
        giveConferenceId();

        turnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void webViewSetting() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl("file:///android_asset/html/car/temporary_driver.html");
    }

    // 向h5发送会议id
    public void giveConferenceId() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("conferenceId", conferenceId);
        // isNotBlank skips null, empty and whitespace-only ids, so "  " sends nothing, while "12"
        // sends {"conferenceId":"12"} built by Gson.
        if (StringUtils.isNotBlank(conferenceId)) {
            webView.callHandler("showConference", new Gson().toJson(dataMap), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

}
