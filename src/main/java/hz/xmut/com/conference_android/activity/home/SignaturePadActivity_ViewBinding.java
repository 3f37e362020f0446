/*
 * Butter Knife binding for SignaturePadActivity: the constructor looks up each annotated view
 * under a root view and assigns it to the matching activity field, and unbind() clears those
 * fields. The one-argument constructor uses the activity's decor view as that root.
 */
package hz.xmut.com.conference_android.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import hz.xmut.com.conference_android.R;

public class SignaturePadActivity_ViewBinding implements Unbinder {
  private SignaturePadActivity target;

  @UiThread
  public SignaturePadActivity_ViewBinding(SignaturePadActivity target) {
    // The decor view is the window's top view, so every view set by setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignaturePadActivity_ViewBinding(SignaturePadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, with the
    // field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.signaturePadContainer = Utils.findRequiredViewAsType(source, R.id.signature_pad_container, "field 'signaturePadContainer'", RelativeLayout.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", Button.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", Button.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    target.show_iv = Utils.findRequiredViewAsType(source, R.id.main_show_iv, "field 'show_iv'", ImageView.class);
    target.takePhotoButton = Utils.findRequiredViewAsType(source, R.id.take_photo_button, "field 'takePhotoButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignaturePadActivity target = this.target;
    // Clearing the target first makes a second unbind() throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.signaturePad = null;
    target.signaturePadContainer = null;
    target.clearButton = null;
    target.saveButton = null;
    target.buttonsContainer = null;
    target.show_iv = null;
    target.takePhotoButton = null;
  }
}
