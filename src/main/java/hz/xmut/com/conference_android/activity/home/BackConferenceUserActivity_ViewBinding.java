/*
 * Assigns BackConferenceUserActivity's four view fields from its layout and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root view. unbind works only once.
 */
package hz.xmut.com.conference_android.activity.home;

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

public class BackConferenceUserActivity_ViewBinding implements Unbinder {
  private BackConferenceUserActivity target;

  @UiThread
  public BackConferenceUserActivity_ViewBinding(BackConferenceUserActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackConferenceUserActivity_ViewBinding(BackConferenceUserActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, throwing if the id is missing or the type
    // differs. The quoted field name appears in that error, so a layout mismatch fails at bind
    // time rather than on first use.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
    target.flightNumberText = Utils.findRequiredViewAsType(source, R.id.flightNumber, "field 'flightNumberText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackConferenceUserActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the activity must not touch them again.
    target.linearLayout = null;
    target.webView = null;
    target.turnBack = null;
    target.flightNumberText = null;
  }
}
