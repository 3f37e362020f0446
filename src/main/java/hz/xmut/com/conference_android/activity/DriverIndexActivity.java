/*
 * Home screen with four bottom tabs. onCreate inflates the layout, binds the views and fills the
 * tab bar. It then makes the status bar translucent and pads the root layout by the bar's height
 * so content starts below it. The tab bar reports each selection to onSelect, which creates that
 * tab's fragment the first time and hands the same instance to switchContent on every later
 * selection.
 */
package hz.xmut.com.conference_android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.fragment.DriverMyFragment;
import hz.xmut.com.conference_android.fragment.drvier.BackDriverFragment;
import hz.xmut.com.conference_android.fragment.drvier.GoDriverFragment;
import hz.xmut.com.conference_android.fragment.drvier.TemporaryDriverFragment;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.tab.BarEntity;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;

import java.util.ArrayList;
import java.util.List;

public class DriverIndexActivity extends FragmentActivity implements BottomTabBar.OnSelectListener {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.tb)
    BottomTabBar tb;

    private FragmentManager manager;
    private GoDriverFragment goDriverFragment;//来程
    private BackDriverFragment backDriverFragment;//返程
    private TemporaryDriverFragment temporaryDriverFragment;//临时
    private DriverMyFragment driverMyFragment;//个人

    private List<BarEntity> bars;

    private static final String TAG = "DriverIndexActivity:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_index);
        ButterKnife.bind(this);
        initView();
        StatusBarUtil.setTranslucentStatus(this);//设置沉侵式
       // 获取状态栏高度
       int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        // Without this padding the translucent status bar would overlap the top of the layout.
        linearLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initView() {
        manager = getSupportFragmentManager();
        // Re-reads the same view ButterKnife already bound to tb, so either lookup yields it.
        tb = findViewById(R.id.tb);
        tb.setManager(manager);
        tb.setOnSelectListener(this);
        bars = new ArrayList<>();
        // onSelect's cases 0 to 3 create fragments in the same order as these entries: 来程, 返程, 临时,
        // 个人. Adding or reordering a bar needs a matching case.
        bars.add(new BarEntity("来程",R.drawable.lai_l_btn,R.drawable.lai_h_btn));
        bars.add(new BarEntity("返程",R.drawable.fan_l_btn,R.drawable.fan_h_btn));
        bars.add(new BarEntity("临时",R.drawable.lin_l_btn,R.drawable.lin_h_btn));
        bars.add(new BarEntity("个人",R.drawable.gr_l_btn,R.drawable.gr_h_btn));
        tb.setBars(bars);
    }

    @Override
    public void onSelect(int position) {
        // Positions outside 0 to 3 do nothing. Fragments are kept in fields, so switching back
        // reuses the same instance and its state.
        switch (position) {
            case 0:
                if (goDriverFragment == null) {
                    goDriverFragment = new GoDriverFragment();
                }
                tb.switchContent(goDriverFragment);

                break;
            case 1:
                if (backDriverFragment == null) {
                    backDriverFragment = new BackDriverFragment();
                }
                tb.switchContent(backDriverFragment);

                break;
            case 2:
                if (temporaryDriverFragment == null) {
                    temporaryDriverFragment = new TemporaryDriverFragment();
                }
                tb.switchContent(temporaryDriverFragment);

                break;
            case 3:
                if (driverMyFragment == null) {
                    driverMyFragment = new DriverMyFragment();
                }
                tb.switchContent(driverMyFragment);

                break;

        }
    }
    private static boolean isExit = false;


}
