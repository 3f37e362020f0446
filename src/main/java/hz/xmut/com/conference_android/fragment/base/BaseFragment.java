/*
 * Base for the app's fragments: it stores the host activity as mContext in onCreate and keeps the
 * inflater and container passed to onCreateView. setContentView later inflates a layout into that
 * container, and the initData hook runs once the activity is created.
 */
package hz.xmut.com.conference_android.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    private View view;
    private LayoutInflater inflater;
    private ViewGroup container;
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so subclasses can use it while building
        // their views.
        mContext = getActivity();
    }

    public BaseFragment() {
    }

    /**
     * Depends on the inflater stored by this class's onCreateView. A subclass that overrides
     * onCreateView without calling super leaves it unset. attachToRoot false returns the layout
     * root without adding it to the container.
     */
    public View setContentView(int resId) {
        view = inflater.inflate(resId, container, false);
        return view;
    }

    public View getContentView(){
        return view;
    }
    protected void initData(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
