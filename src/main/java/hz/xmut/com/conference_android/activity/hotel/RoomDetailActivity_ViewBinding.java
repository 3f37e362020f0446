/*
 * Fills RoomDetailActivity's webView, turnBack and linearLayout fields from its layout, and clears
 * them on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument form searches the view it is given. Both run on the UI thread before the activity
 * uses the views.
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

public class RoomDetailActivity_ViewBinding implements Unbinder {
    private RoomDetailActivity target;

    @UiThread
    public RoomDetailActivity_ViewBinding(RoomDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomDetailActivity_ViewBinding(RoomDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is of another
        // class.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomDetailActivity target = this.target;
        // Guards against a repeated unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.turnBack = null;
        target.linearLayout = null;
    }
}
