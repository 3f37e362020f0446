/*
 * Connects the details screen's three bound fields to their views. The constructor looks up each
 * id under a root view and stores the view in the matching activity field, and unbind sets those
 * fields back to null.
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

/**
 * 签到详情页面
 */
public class QrCodeSignDetailsActivity_ViewBinding implements Unbinder {
  private QrCodeSignDetailsActivity target;

  @UiThread
  public QrCodeSignDetailsActivity_ViewBinding(QrCodeSignDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeSignDetailsActivity_ViewBinding(QrCodeSignDetailsActivity target, View source) {
    this.target = target;

    // The required lookup throws if the id is absent or the view is not of the stated type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeSignDetailsActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.turnBack = null;
    target.linearLayout = null;
  }
}
