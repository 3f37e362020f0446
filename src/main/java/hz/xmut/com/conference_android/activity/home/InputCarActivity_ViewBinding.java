/*
 * Connects an InputCarActivity to its layout. The constructor finds the toolbar and the
 * BridgeWebView by id in a source view and stores them in the activity's fields. unbind later
 * clears those fields and drops the activity reference, so each binding can be unbound only once.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class InputCarActivity_ViewBinding implements Unbinder {
  private InputCarActivity target;

  @UiThread
  public InputCarActivity_ViewBinding(InputCarActivity target) {
    // With no source view given, the lookups search the whole window through its decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputCarActivity_ViewBinding(InputCarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCarActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
