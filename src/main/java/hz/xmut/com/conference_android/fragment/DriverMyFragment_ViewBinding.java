/*
 * Binds and releases DriverMyFragment's views. The constructor looks up the web view and the
 * styled layout by id in the inflated view and writes them into the fragment's fields. unbind
 * clears those fields and drops the fragment reference, so a second unbind throws.
 */
package hz.xmut.com.conference_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.R;

public class DriverMyFragment_ViewBinding implements Unbinder {
  private DriverMyFragment target;

  @UiThread
  public DriverMyFragment_ViewBinding(DriverMyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.relativeStyle = Utils.findRequiredViewAsType(source, R.id.relative_style, "field 'relativeStyle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverMyFragment target = this.target;
    // A null target means unbind already ran; calling it twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.relativeStyle = null;
  }
}
