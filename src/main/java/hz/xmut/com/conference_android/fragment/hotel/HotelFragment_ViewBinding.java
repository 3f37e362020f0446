/*
 * Gives a HotelFragment its five views, found by id in the inflated layout, and nulls them again
 * on unbind. ButterKnife.bind returns an instance of this class to the fragment as its Unbinder.
 */
package hz.xmut.com.conference_android.fragment.hotel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class HotelFragment_ViewBinding implements Unbinder {
  private HotelFragment target;

  @UiThread
  public HotelFragment_ViewBinding(HotelFragment target, View source) {
    this.target = target;

    // Fails when no view with this id exists or it has another type; the quoted field name is used
    // in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", LinearLayout.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelFragment target = this.target;
    // A second unbind throws, so unbind may run only once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeat call is detected by the check
    // above.
    this.target = null;

    target.webView = null;
    target.title = null;
    target.btnMenu = null;
    target.turnBack = null;
    target.search = null;
  }
}
