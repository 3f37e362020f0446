/*
 * Shows a short toast through the application context, so the toast holds no Activity.
 */
package hz.xmut.com.conference_android.util.camra;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
