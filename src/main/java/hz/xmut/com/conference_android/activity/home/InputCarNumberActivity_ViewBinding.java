/*
 * Wires an InputCarNumberActivity to its views. The constructor looks up the toolbar, the
 * plate-number grid, the custom keyboard and the car-type radio group by id and assigns them to
 * the activity's fields; a view that is missing or of the wrong type makes it fail. unbind
 * reverses this once, nulling the four fields and the held activity.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.kw.lib.ui.keyboardview.XKeyboardView;

import hz.xmut.com.conference_android.R;

public class InputCarNumberActivity_ViewBinding implements Unbinder {
  private InputCarNumberActivity target;

  @UiThread
  public InputCarNumberActivity_ViewBinding(InputCarNumberActivity target) {
    // With no source view given, the lookups search the whole window through its decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputCarNumberActivity_ViewBinding(InputCarNumberActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gpvPlateNumber = Utils.findRequiredViewAsType(source, R.id.gpvPlateNumber, "field 'gpvPlateNumber'", GridPasswordView.class);
    target.viewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'viewKeyboard'", XKeyboardView.class);
    target.rgCarType = Utils.findRequiredViewAsType(source, R.id.rg_car_type, "field 'rgCarType'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCarNumberActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gpvPlateNumber = null;
    target.viewKeyboard = null;
    target.rgCarType = null;
  }
}
