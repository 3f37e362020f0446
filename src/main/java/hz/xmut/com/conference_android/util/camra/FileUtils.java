/*
 * Picks a new photo file path for the camera, each named by the current time.
 */
package hz.xmut.com.conference_android.util.camra;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * 相机照片保存的文件路径，每次一个新文件
     */
    public static String getBitmapDiskFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // External storage can be unavailable, so internal app storage is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
