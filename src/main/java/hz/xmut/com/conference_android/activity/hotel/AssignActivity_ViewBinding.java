/*
 * Connects AssignActivity's three annotated view fields to the views with matching ids, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails when a view is absent or has the wrong type, and names the field in
 * its message.
 */
package hz.xmut.com.conference_android.activity.hotel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class AssignActivity_ViewBinding implements Unbinder {
    private AssignActivity target;

    @UiThread
    public AssignActivity_ViewBinding(AssignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssignActivity_ViewBinding(AssignActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.turnBack = null;
        target.linearLayout = null;
    }
}
