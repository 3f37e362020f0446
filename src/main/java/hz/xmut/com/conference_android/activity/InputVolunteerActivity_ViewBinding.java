/*
 * Attaches an InputVolunteerActivity's webView, turnBack and linearLayout fields to the views with
 * ids webView, turn_back and lin, and detaches them again. The constructors search a root view and
 * write each match into the activity. unbind nulls all three fields and throws if it has already
 * run.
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
 * InputVolunteerActivity的butterknife绑定
 */
public class InputVolunteerActivity_ViewBinding implements Unbinder {
  private InputVolunteerActivity target;

  @UiThread
  public InputVolunteerActivity_ViewBinding(InputVolunteerActivity target) {
    // The window's decor view serves as the root, so setContentView must come before this
    // constructor, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputVolunteerActivity_ViewBinding(InputVolunteerActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputVolunteerActivity target = this.target;
    // Clearing target on the next line makes a repeated unbind fail here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.turnBack = null;
    target.linearLayout = null;
  }
}
