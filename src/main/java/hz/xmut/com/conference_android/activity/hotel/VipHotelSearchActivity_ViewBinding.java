/*
 * Connects VipHotelSearchActivity's four view fields to views in its layout and clears them again.
 * The one-argument constructor searches the activity's decor view, and the two-argument
 * constructor looks up each id in the given view, failing if a view is missing or has the wrong
 * type. unbind nulls the fields and works once; a second call throws IllegalStateException.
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

public class VipHotelSearchActivity_ViewBinding implements Unbinder {
  private VipHotelSearchActivity target;

  @UiThread
  public VipHotelSearchActivity_ViewBinding(VipHotelSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipHotelSearchActivity_ViewBinding(VipHotelSearchActivity target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancelSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local and cleared first, so any later unbind sees null and
    // throws.
    VipHotelSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.edtSearch = null;
    target.cancelSearch = null;
  }
}
