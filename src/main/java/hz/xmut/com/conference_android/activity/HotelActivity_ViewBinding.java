/*
 * Fills HotelActivity's two view fields from its layout and clears them again. The one-argument
 * constructor searches the window's decor view, and each lookup fails if the id is missing or the
 * view has another type. unbind nulls both fields and the target, so calling it twice throws
 * IllegalStateException.
 */
package hz.xmut.com.conference_android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hz.xmut.com.conference_android.R;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;

public class HotelActivity_ViewBinding implements Unbinder {
  private HotelActivity target;

  @UiThread
  public HotelActivity_ViewBinding(HotelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelActivity_ViewBinding(HotelActivity target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", BottomTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tb = null;
  }
}
