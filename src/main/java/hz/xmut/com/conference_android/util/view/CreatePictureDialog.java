/*
 * Dialog built in code with two buttons, one for taking a photo and one for picking from the
 * gallery. A tap closes the dialog and then calls the matching method of the listener, which
 * setResultListener must have supplied before the tap.
 */
package hz.xmut.com.conference_android.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择拍照或者从相册选择图片的对话框
 */
public class CreatePictureDialog extends Dialog {
    private ResultListener resultListener;

    public interface ResultListener {
        void camera();

        void photoAlbum();
    }

    public CreatePictureDialog(Activity activity) {
        super(activity);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // The layout is made here rather than from XML, with one button under the other.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button camera = new Button(getContext());
        camera.setText("拍照");
        camera.setOnClickListener(v -> {
            dismiss();
            resultListener.camera();
        });
        Button album = new Button(getContext());
        album.setText("从相册选择");
        album.setOnClickListener(v -> {
            dismiss();
            resultListener.photoAlbum();
        });
        layout.addView(camera);
        layout.addView(album);
        setContentView(layout);
    }
}
