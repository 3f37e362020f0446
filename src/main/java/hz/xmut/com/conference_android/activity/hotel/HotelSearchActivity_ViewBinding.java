/*
 * Connects HotelSearchActivity's four annotated view fields to the views with matching ids, and
 * clears those fields again on unbind. The one-argument constructor searches the activity's decor
 * view. findRequiredViewAsType fails when a view is absent or has the wrong type, and names the
 * field in its message.
 */
package hz.xmut.com.conference_android.activity.hotel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class HotelSearchActivity_ViewBinding implements Unbinder {
    private HotelSearchActivity target;

    @UiThread
    public HotelSearchActivity_ViewBinding(HotelSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelSearchActivity_ViewBinding(HotelSearchActivity target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancelSearch'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelSearchActivity target = this.target;
        // A second unbind throws, because the first call sets target to null; each field is
        // cleared so the activity no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.webView = null;
        target.edtSearch = null;
        target.cancelSearch = null;
    }
}
