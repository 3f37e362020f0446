/*
 * Binds the four views that ConferenceUserActivity marks with @BindView. The constructor looks
 * each one up by id under a root view and stores it in the activity's field, and unbind sets those
 * fields back to null. ButterKnife.bind(this) in the activity finds this class by its name.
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

public class ConferenceUserActivity_ViewBinding implements Unbinder {
  private ConferenceUserActivity target;

  @UiThread
  public ConferenceUserActivity_ViewBinding(ConferenceUserActivity target) {
    // When only the activity is given, its window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConferenceUserActivity_ViewBinding(ConferenceUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field description is used in that error message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.turnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'turnBack'", ImageView.class);
    target.flightNumberText = Utils.findRequiredViewAsType(source, R.id.flightNumber, "field 'flightNumberText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferenceUserActivity target = this.target;
    // unbind works only once: the target is cleared before the fields, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.webView = null;
    target.turnBack = null;
    target.flightNumberText = null;
  }
}
