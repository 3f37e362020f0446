/*
 * Attaches TemporaryDriverActivity's three view fields to views found by id and detaches them
 * later. Without a root view, the search starts at the window's decor view. unbind clears the
 * fields and the stored target, so it can run only once.
 */
package hz.xmut.com.conference_android.activity.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class TemporaryDriverActivity_ViewBinding implements Unbinder {
  private TemporaryDriverActivity target;

  @UiThread
  public TemporaryDriverActivity_ViewBinding(TemporaryDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemporaryDriverActivity_ViewBinding(TemporaryDriverActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemporaryDriverActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.turnBack = null;
  }
}
