/*
 * Copies the three views VolunteerChargeActivity uses (the bridge web view, the back image and the
 * top linear layout) from a view tree into the activity's fields, and sets them back to null on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument form takes any root view. unbind works once only: a second call throws
 * IllegalStateException because target is already null.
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

public class VolunteerChargeActivity_ViewBinding implements Unbinder {
    private VolunteerChargeActivity target;

    @UiThread
    public VolunteerChargeActivity_ViewBinding(VolunteerChargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VolunteerChargeActivity_ViewBinding(VolunteerChargeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id, so a layout without
        // R.id.webView fails here instead of leaving the field null.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VolunteerChargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.turnBack = null;
        target.linearLayout = null;
    }
}
