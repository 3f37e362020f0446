/*
 * Builds a vertical layout in code: a FrameLayout that takes the spare height for pages, and a row
 * of equal-width text tabs below it. setBars rebuilds the row and selects tab 0; each selection
 * recolours the tabs and calls the listener, which is expected to pass a Fragment to
 * switchContent. switchContent hides the shown Fragment and shows or adds the new one in the
 * FrameLayout, so setManager must come before the first selection.
 */
package hz.xmut.com.conference_android.util.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：上方是页面的容器，下方是各个标签；开始时选中第一个标签。
 * 切换时只显示一个Fragment，隐藏其它的，所以它们的onHiddenChanged会被调用。
 */
public class BottomTabBar extends LinearLayout {
    private static final int SELECT_COLOR = Color.parseColor("#3F7FBF");
    private static final int UNSELECT_COLOR = Color.parseColor("#888888");

    private final FrameLayout content;
    private final LinearLayout tabs;
    private final List<TextView> tabViews = new ArrayList<>();
    private List<BarEntity> bars = new ArrayList<>();
    private FragmentManager manager;
    private OnSelectListener onSelectListener;
    /**
     * The Fragment now shown, null until the first switch.
     */
    private Fragment current;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // Fragment transactions find the container by this generated id.
        content.setId(generateViewId());
        // Height 0 with weight 1 gives the container all the height the tab row leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.parseColor("#F5F5F5"));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setBars(List<BarEntity> bars) {
        this.bars = bars;
        tabs.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < bars.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(bars.get(i).getText());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            tab.setOnClickListener(v -> select(position));
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            // Relies on bars and tabViews having the same length, as setBars makes them.
            BarEntity bar = bars.get(i);
            boolean selected = i == position;
            tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0,
                    selected ? bar.getSelectImage() : bar.getUnSelectImage(), 0, 0);
            tabViews.get(i).setTextColor(selected ? SELECT_COLOR : UNSELECT_COLOR);
        }
        // The listener is told even when the chosen tab is tapped again; switchContent then
        // returns early for the same Fragment.
        if (onSelectListener != null) {
            onSelectListener.onSelect(position);
        }
    }

    public void switchContent(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A Fragment added before is shown rather than added again, which keeps its views and
        // state.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(content.getId(), fragment);
        }
        transaction.commit();
        // Set right away although the commit runs later, so a quick second call with the same
        // Fragment does nothing.
        current = fragment;
    }
}
