/*
 * Binds TakePhotoActivity's toolbar, preview ImageView and save button to its fields by view id,
 * and clears them again in unbind.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hz.xmut.com.conference_android.R;

public class TakePhotoActivity_ViewBinding implements Unbinder {
  private TakePhotoActivity target;

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target) {
    // With no root given, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.show_iv = Utils.findRequiredViewAsType(source, R.id.main_show_iv, "field 'show_iv'", ImageView.class);
    target.savePhotoButton = Utils.findRequiredViewAsType(source, R.id.save_photo_button, "field 'savePhotoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.show_iv = null;
    target.savePhotoButton = null;
  }
}
