/*
 * Fills DriverIndexActivity's two view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and each lookup fails if the id is
 * missing or the view has another type. unbind nulls both fields and the target, so a second call
 * throws IllegalStateException.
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

public class DriverIndexActivity_ViewBinding implements Unbinder {
  private DriverIndexActivity target;

  @UiThread
  public DriverIndexActivity_ViewBinding(DriverIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverIndexActivity_ViewBinding(DriverIndexActivity target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin, "field 'linearLayout'", LinearLayout.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", BottomTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tb = null;
  }
}
