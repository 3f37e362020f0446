/*
 * Hotel screen with three bottom tabs that also handles scanned codes. onCreate binds views, fills
 * the tab bar and pads the root layout below the translucent status bar. onSelect creates each
 * tab's fragment on first selection and reuses it afterwards. onActivityResult takes the scanned
 * text from the codedContent extra. If it is exactly 19 digits, it opens QrCodeOrderDetailActivity
 * with that text as userActivityId; otherwise it shows a toast asking for a correct code.
 */
package hz.xmut.com.conference_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.activity.hotel.QrCodeOrderDetailActivity;
import hz.xmut.com.conference_android.fragment.HotelMyFragment;
import hz.xmut.com.conference_android.fragment.hotel.HotelFragment;
import hz.xmut.com.conference_android.fragment.hotel.VipHotelFragment;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.tab.BarEntity;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelActivity extends FragmentActivity implements BottomTabBar.OnSelectListener {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.tb)
    BottomTabBar tb;

    private FragmentManager manager;
    private VipHotelFragment vipHotelFragment;//VIP酒店
    private HotelFragment hotelFragment;//非VIP酒店
    private HotelMyFragment hotelMyFragment;//个人

    private List<BarEntity> bars;

    private static final String TAG = "HotelActivity:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        ButterKnife.bind(this);
        initView();
        StatusBarUtil.setTranslucentStatus(this);//设置沉侵式
        // 获取状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        // Pads by the status bar height so the translucent bar does not cover the layout.
        linearLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initView() {
        manager = getSupportFragmentManager();
        tb = findViewById(R.id.tb);
        tb.setManager(manager);
        tb.setOnSelectListener(this);
        bars = new ArrayList<>();
        // onSelect's cases 0 to 2 follow the order of these entries: VIP hotel, non-VIP hotel,
        // personal.
        bars.add(new BarEntity("VIP酒店",R.drawable.vip_hotel_select,R.drawable.vip_hotel_unselect));
        bars.add(new BarEntity("非VIP酒店",R.drawable.new_hotel_select,R.drawable.new_hotel_unselect));
        bars.add(new BarEntity("个人",R.drawable.new_hotel_my_select,R.drawable.new_hotel_my_unselect));
        tb.setBars(bars);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Results other than RESULT_OK are ignored without a toast.
        if (resultCode==RESULT_OK){
            String content = data == null ? null : data.getStringExtra("codedContent");
            //正则表达式判断字符串是否全部由数字组成
            String regex = "[0-9]+";
            Pattern pattern = Pattern.compile(regex);
            // A null content is matched as an empty string, which "[0-9]+" rejects, so
            // content.length() below is only reached with a non-null value.
            Matcher matcher = pattern.matcher(content == null ? "" : content);
            // matches() needs the whole text to be digits. Only exactly 19 digits pass, so 18
            // digits, any letter or no scanned text shows the toast.
            if(matcher.matches() && content.length() == 19) {
                if(data!=null){
                    Log.v("content：",content);
                    Intent intent = new Intent(this,QrCodeOrderDetailActivity.class);
                    intent.putExtra("userActivityId", content);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(HotelActivity.this,"请扫描正确二维码",Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onSelect(int position) {
        // Each fragment is kept in a field, so returning to a tab shows the same instance.
        // Positions outside 0 to 2 do nothing.
        switch (position) {
            case 0:
                if (vipHotelFragment == null) {
                    vipHotelFragment = new VipHotelFragment();
                }
                tb.switchContent(vipHotelFragment);

                break;
            case 1:
                if (hotelFragment == null) {
                    hotelFragment = new HotelFragment();
                }
                tb.switchContent(hotelFragment);

                break;
            case 2:
                if (hotelMyFragment == null) {
                    hotelMyFragment = new HotelMyFragment();
                }
                tb.switchContent(hotelMyFragment);

                break;

        }
    }
    private static boolean isExit = false;


}
