/*
 * Connects SearchBackDriverActivity's four view fields to the views in its layout and later
 * disconnects them. The one-argument constructor searches from the activity window's decor view;
 * the two-argument one searches from any given root. unbind nulls the fields and the stored
 * target, so it works once, and a second call throws IllegalStateException.
 */
package hz.xmut.com.conference_android.activity.driver;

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

public class SearchBackDriverActivity_ViewBinding implements Unbinder {
  private SearchBackDriverActivity target;

  @UiThread
  public SearchBackDriverActivity_ViewBinding(SearchBackDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBackDriverActivity_ViewBinding(SearchBackDriverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.cancelSearch = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'cancelSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBackDriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.edtSearch = null;
    target.cancelSearch = null;
  }
}
