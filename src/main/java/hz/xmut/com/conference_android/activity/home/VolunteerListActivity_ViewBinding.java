/*
 * Copies the four views VolunteerListActivity declares (the top linear layout, the bridge web
 * view, the back image and the add image) from a view tree into the activity's fields, and sets
 * them back to null on unbind. The one-argument constructor searches the window's decor view, and
 * any lookup whose id is missing throws.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class VolunteerListActivity_ViewBinding implements Unbinder {
    private VolunteerListActivity target;

    @UiThread
    public VolunteerListActivity_ViewBinding(VolunteerListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VolunteerListActivity_ViewBinding(VolunteerListActivity target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VolunteerListActivity target = this.target;
        // target is set to null right after this check, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.webView = null;
        target.turnBack = null;
        target.add = null;
    }
}
