/*
 * Assigns BackUserActivityDetailActivity's three view fields from its layout and clears them in
 * unbind. The one-argument constructor searches the window's decor view, and the other searches a
 * given root.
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

public class BackUserActivityDetailActivity_ViewBinding implements Unbinder {
  private BackUserActivityDetailActivity target;

  @UiThread
  public BackUserActivityDetailActivity_ViewBinding(BackUserActivityDetailActivity target) {
    // The window's decor view holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackUserActivityDetailActivity_ViewBinding(BackUserActivityDetailActivity target,
      View source) {
    this.target = target;

    // Each view is found by id and cast, and a missing id or wrong type throws an error naming the
    // quoted field.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackUserActivityDetailActivity target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.turnBack = null;
  }
}
