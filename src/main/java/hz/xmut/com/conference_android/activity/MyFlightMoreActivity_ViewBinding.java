/*
 * Attaches a MyFlightMoreActivity's linearLayout, webView and close fields to the views with ids
 * lin, webView and close, and detaches them again. The constructors search a root view and assign
 * each match into the activity. unbind nulls all three fields and throws on a repeated call.
 */
package hz.xmut.com.conference_android.activity;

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
 * MyFlightMoreActivity的butterknife绑定
 */
public class MyFlightMoreActivity_ViewBinding implements Unbinder {
  private MyFlightMoreActivity target;

  @UiThread
  public MyFlightMoreActivity_ViewBinding(MyFlightMoreActivity target) {
    // The decor view is searched as the root, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFlightMoreActivity_ViewBinding(MyFlightMoreActivity target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFlightMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.close = null;
  }
}
