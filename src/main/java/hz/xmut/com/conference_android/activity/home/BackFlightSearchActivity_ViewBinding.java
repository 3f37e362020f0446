/*
 * Assigns BackFlightSearchActivity's four view fields from its layout and clears them in unbind.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any given root. unbind may run only once.
 */
package hz.xmut.com.conference_android.activity.home;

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

public class BackFlightSearchActivity_ViewBinding implements Unbinder {
  private BackFlightSearchActivity target;

  @UiThread
  public BackFlightSearchActivity_ViewBinding(BackFlightSearchActivity target) {
    // The decor view is the root of the whole window, so all content ids are found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackFlightSearchActivity_ViewBinding(BackFlightSearchActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, throwing with the quoted field name if the id
    // is missing or has another type.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancelSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackFlightSearchActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity must not use them.
    target.linearLayout = null;
    target.webView = null;
    target.edtSearch = null;
    target.cancelSearch = null;
  }
}
