/*
 * Starts the app the way the launcher does and checks the first screen. The launch Intent and its
 * Activity class come from the package manager, and the Activity is driven through setup. The test
 * asserts the application class, that LoginActivity opened and which page its WebView loaded. It
 * then lays out and draws the decor view into a 480x800 bitmap, saves it as a PNG and prints the
 * view tree.
 */
package hz.xmut.com.conference_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as a phone starts it: the Application from the manifest, then the launcher Activity
 * resolved from the manifest. Also the README's start command: it prints what the first screen
 * shows and writes target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsToTheLoginScreenWithItsPage() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class is loaded by name from the resolved component, so a change of launcher in the
        // manifest changes what this test starts.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(context() instanceof ConferenceApplication);
        assertTrue(first instanceof LoginActivity);
        BridgeWebView webView = first.findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/login.html", shadowOf(webView).getLastLoadedUrl());

        View root = first.getWindow().getDecorView();
        // EXACTLY specs force a phone-sized 480x800 window; measure and layout must both run
        // before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + first.getClass().getSimpleName() + ", page " + shadowOf(webView).getLastLoadedUrl());
        print(root, "  ");
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view, with its id name and text when it has them, and recurses into
     * children two spaces deeper.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Resource names are looked up only for positive ids.
        String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // An id made at run time, such as a generated view id, has no entry name and the
            // lookup throws, so that view prints without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
