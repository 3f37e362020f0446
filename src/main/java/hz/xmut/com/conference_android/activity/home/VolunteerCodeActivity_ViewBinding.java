/*
 * Copies the six views VolunteerCodeActivity declares (the top linear layout, the bridge web view,
 * the title text, the menu button, the back image and a relative layout) from a view tree into the
 * activity's fields, and sets them back to null on unbind. With one argument the activity window's
 * decor view is searched, and with two the given root is searched. Each lookup throws if its id is
 * missing from the layout.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class VolunteerCodeActivity_ViewBinding implements Unbinder {
    private VolunteerCodeActivity target;

    @UiThread
    public VolunteerCodeActivity_ViewBinding(VolunteerCodeActivity target) {
        // The decor view is the root of the activity's whole window, so this form works only after
        // setContentView has been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VolunteerCodeActivity_ViewBinding(VolunteerCodeActivity target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", LinearLayout.class);
        target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
        target.relativeStyle = Utils.findRequiredViewAsType(source, R.id.relative_style, "field 'relativeStyle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VolunteerCodeActivity target = this.target;
        // target is set to null below, so this guard makes unbind single-use: a second call throws
        // instead of clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.webView = null;
        target.title = null;
        target.btnMenu = null;
        target.turnBack = null;
        target.relativeStyle = null;
    }
}
