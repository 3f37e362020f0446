/*
 * Main screen with two bottom tabs that also assigns scanned QR codes to the current user.
 * onCreate opens the "user" preferences, starts an update check, fills the tab bar and pads the
 * root layout below the translucent status bar. A scan result comes back through onActivityResult,
 * which passes the code with the stored conferenceId and userId to allocationQrCode. That method
 * posts them to the server and reports the outcome as a toast. onSelect creates each tab's
 * fragment on first use and reuses it.
 */
package hz.xmut.com.conference_android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.fragment.IndexFragment;
import hz.xmut.com.conference_android.fragment.MyIndexFragment;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.net.Constant;
import hz.xmut.com.conference_android.util.net.GetRequest_Interface;
import hz.xmut.com.conference_android.util.net.ResponseUtils;
import hz.xmut.com.conference_android.util.tab.BarEntity;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;
import hz.xmut.com.conference_android.util.upload.manager.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class IndexActivity extends FragmentActivity implements BottomTabBar.OnSelectListener {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.tb)
    BottomTabBar tb;

    private FragmentManager manager;
    private IndexFragment indexFragment;//首页
    private MyIndexFragment myIndexFragment;//个人

    private List<BarEntity> bars;

    private static final String TAG = "IndexActivity:";



    /**
     * Opened in onCreate. allocationQrCode reads token, conferenceId and userId from it, so it
     * must be set before any scan result is handled.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // This local UpdateManager shadows the field manager here; the field is set to the
        // FragmentManager in initView.
        UpdateManager manager = new UpdateManager(this);
        manager.checkUpdate(false);

        initView();
        StatusBarUtil.setTranslucentStatus(this);//设置沉侵式
        // 获取状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(
                getApplicationContext());
        linearLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initView() {
        manager = getSupportFragmentManager();
        tb = findViewById(R.id.tb);
        tb.setManager(manager);
        tb.setOnSelectListener(this);
        bars = new ArrayList<>();
        bars.add(new BarEntity("首页",R.drawable.index_select,R.drawable.index_unselect));
        bars.add(new BarEntity("个人",R.drawable.my_select,R.drawable.my_unselect));

        tb.setBars(bars);




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any OK result that carries a scanned code is sent as a QR code.
        if(resultCode==RESULT_OK){
            if(data!=null && data.getStringExtra("codedContent")!=null){
                String content = data.getStringExtra("codedContent");
                Log.e("content：",content);
                // A missing conferenceId or userId is sent as an empty string rather than blocking
                // the request.
                allocationQrCode(content,
                        sharedPreferences.getString("conferenceId", ""),
                        sharedPreferences.getString("userId", ""));
            }

        }
    }
    
    public void allocationQrCode(String qrCodeId, String conferenceId, String userId) {
        // 将扫描到的二维码分配给当前用户

        String aToken = sharedPreferences.getString("token", null);
        // A new Retrofit client is built for every scan. It uses Constant.URL_DEV as base and
        // FastJson to convert the reply into ResponseUtils.
        GetRequest_Interface request_interface = new Retrofit.Builder()
                .baseUrl(Constant.URL_DEV)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(GetRequest_Interface.class);
        Map<String, Object> map = new HashMap<>();
        map.put("id", qrCodeId);
        map.put("conferenceId", conferenceId);
        map.put("userId", userId);

        retrofit2.Call<ResponseUtils> responseUtilsCall = request_interface.allocationQrCode(aToken, map);

        // enqueue returns at once. On Android, Retrofit delivers the callbacks on the main thread,
        // which lets them show toasts directly.
        responseUtilsCall.enqueue(new Callback<ResponseUtils>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(retrofit2.Call<ResponseUtils> call, Response<ResponseUtils> response) {

                // With no body the HTTP status is used as the code. A 500 reply gives code 500 and
                // 服务器异常. A 200 reply without a body gives code 200, so it also shows 服务器异常 rather
                // than success.
                int code = response.body() == null ? response.code() : response.body().getCode();
                String msg = response.body() == null ? "服务器异常" : response.body().getMsg();

                // Code 0 counts as success. Any other code shows the server's message, or 服务器异常 for an
                // answer with no body (an HTTP error status).
                if (code == 0){
                    Toast.makeText(IndexActivity.this, "分配成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(IndexActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "onResponse: " + response.body() );

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseUtils> call, Throwable t) {

                // Called when no answer could be read at all, such as after a network error or
                // when FastJson could not convert the body.
                Toast.makeText(IndexActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                System.out.println("连接失败");
                Log.e(TAG, "onFailure: " + t );
            }
        });

    }

    @Override
    public void onSelect(int position) {
        // Positions other than 0 and 1 do nothing. Fragments stay in fields and are reused when a
        // tab is selected again.
        switch (position) {
            case 0:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                }
                tb.switchContent(indexFragment);

                break;
            case 1:
                if (myIndexFragment == null) {
                    myIndexFragment = new MyIndexFragment();
                }
                tb.switchContent(myIndexFragment);
                break;

        }
    }
    private static boolean isExit = false;

}
