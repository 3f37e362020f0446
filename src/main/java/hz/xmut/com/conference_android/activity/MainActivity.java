/*
 * Hosts the three-tab screen: onCreate binds the views, wires the BottomTabBar and hands it the
 * tab list, and the bar's selection callback comes back into onSelect, which creates or reuses a
 * Fragment and asks the bar to show it. Because setBars selects tab 0 at once, the manager and the
 * listener must be set on the bar before it; otherwise the first switchContent would run without a
 * FragmentManager. After layout, the status bar is made translucent and the root layout is padded
 * down by its height.
 */
package hz.xmut.com.conference_android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.fragment.BackFragment;
import hz.xmut.com.conference_android.fragment.HomeFragment;
import hz.xmut.com.conference_android.fragment.MyFragment;
import hz.xmut.com.conference_android.util.StatusBarUtil;
import hz.xmut.com.conference_android.util.tab.BarEntity;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班接送主页：来程、返程、个人三个标签，每个标签的Fragment第一次选中时创建，之后复用
 */
public class MainActivity extends FragmentActivity implements BottomTabBar.OnSelectListener {
    @BindView(R.id.lin)
    LinearLayout linearLayout;
    @BindView(R.id.tb)
    BottomTabBar tb;

    private FragmentManager manager;
    /**
     * Each Fragment stays null until its tab is first chosen and is then kept, so switching back
     * shows the same instance with its state.
     */
    private HomeFragment homeFragment;//来程
    private BackFragment backFragment;//返程
    private MyFragment myFragment;//个人

    private List<BarEntity> bars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        StatusBarUtil.setTranslucentStatus(this);//设置沉侵式
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        // The translucent flag lets the window draw under the status bar; padding the root down by
        // the bar's height, or by 0 when none is found, keeps the content below it.
        linearLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initView() {
        manager = getSupportFragmentManager();
        tb.setManager(manager);
        tb.setOnSelectListener(this);
        bars = new ArrayList<>();
        // The order of the bars sets the positions in onSelect: 0 来程, 1 返程, 2 个人.
        bars.add(new BarEntity("来程", R.drawable.lai_l_btn, R.drawable.lai_h_btn));
        bars.add(new BarEntity("返程", R.drawable.fan_l_btn, R.drawable.fan_h_btn));
        bars.add(new BarEntity("个人", R.drawable.gr_l_btn, R.drawable.gr_h_btn));
        tb.setBars(bars);
    }

    @Override
    public void onSelect(int position) {
        // Positions other than 0, 1 and 2 fall through and change nothing.
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                tb.switchContent(homeFragment);
                break;
            case 1:
                if (backFragment == null) {
                    backFragment = new BackFragment();
                }
                tb.switchContent(backFragment);
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                tb.switchContent(myFragment);
                break;
        }
    }
}
