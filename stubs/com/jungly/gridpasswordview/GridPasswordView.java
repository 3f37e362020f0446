/*
 * Stand-in for the GridPasswordView library as this app calls it: shows up to eight characters;
 * after each change it asks beforeInput for the next position (false there hides the input).
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class GridPasswordView extends TextView {
    /**
     * Fixed at eight characters here, unlike the library, where the gpvPasswordLength layout
     * attribute sets the length.
     */
    private static final int MAX_LENGTH = 8;
    private final StringBuilder password = new StringBuilder();
    private OnPasswordChangedListener listener;
    private boolean visible;

    public interface OnPasswordChangedListener {
        boolean beforeInput(int index);

        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(24);
        setLetterSpacing(0.5f);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void togglePasswordVisibility() {
        visible = !visible;
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    public String getPassWord() {
        return password.toString();
    }

    public void setPassword(String text) {
        password.setLength(0);
        if (text != null) {
            password.append(text, 0, Math.min(text.length(), MAX_LENGTH));
        }
        changed();
    }

    public void appendPassword(String text) {
        if (password.length() < MAX_LENGTH) {
            password.append(text);
            changed();
        }
    }

    public void deletePassword() {
        if (password.length() > 0) {
            password.setLength(password.length() - 1);
            changed();
        }
    }

    private void changed() {
        setText(password);
        if (listener == null) {
            return;
        }
        listener.onTextChanged(getPassWord());
        if (password.length() == MAX_LENGTH) {
            listener.onInputFinish(getPassWord());
        }
        listener.beforeInput(password.length());
    }
}
