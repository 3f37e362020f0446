/*
 * Decodes an image file, shrinking it by a power-of-two sample size to fit the requested display
 * size.
 */
package hz.xmut.com.conference_android.util.camra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * 按显示的宽高缩小采样解码图片文件，宽高为0时按原图解码
     */
    public static Bitmap decodeFileBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles while halving once more still covers both sizes: a 4000x3000 photo for
            // 1000x750 gives 2, then 4 (1000x750), and stops before 8.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
