/*
 * Drives the car-number, signature and photo screens against the test backend, checking both what
 * each screen sends to its page or next screen and what ends up stored on each trip. Each test
 * builds its intent with carIntent, which fixes the go or back direction. It then adds either a
 * single userActivityId or an isBatch flag with userActivityIds, feeds input through the screen's
 * own widgets, and reads the backend's trip records through trip. Results that arrive
 * asynchronously, as a toast, a finishing screen or a loaded drawable, are awaited with waitFor
 * before anything is asserted.
 */
package hz.xmut.com.conference_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.kw.lib.ui.keyboardview.XKeyboardView;

import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.home.BackUserActivityDetailActivity;
import hz.xmut.com.conference_android.activity.home.InputCarActivity;
import hz.xmut.com.conference_android.activity.home.InputCarNumberActivity;
import hz.xmut.com.conference_android.activity.home.SignaturePadActivity;
import hz.xmut.com.conference_android.activity.home.TakePhotoActivity;
import hz.xmut.com.conference_android.activity.home.UserActivityDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Car numbers, signatures and photos. */
public class CarTest extends AppTestBase {

    /**
     * Every screen here reads its direction from the goOrBack extra, and the signature intents
     * checked below show the screens forwarding it to the next screen.
     */
    private static Intent carIntent(Class<?> type, String direction) {
        return new Intent(context(), type).putExtra("goOrBack", direction);
    }

    /**
     * Trip ids start at 1 while the backend's trips array is zero-based, so trip(1) reads index 0;
     * it reads the backend's current data, so call it only after the save has been observed.
     */
    private JSONObject trip(int id) {
        return backend.data().getJSONArray("trips").getJSONObject(id - 1);
    }

    /**
     * Reports which key set the plate keyboard is currently showing by its first key's label,
     * which changes as the plate position advances.
     */
    private static String firstKey(XKeyboardView keyboard) {
        return keyboard.getKeyboard().getKeys().get(0).label.toString();
    }

    /**
     * Each Unicode code point is sent as one key press, so a province character counts as a single
     * key; no extra key codes are passed.
     */
    private static void type(XKeyboardView keyboard, String text) {
        text.codePoints().forEach(code -> keyboard.onKey(code, null));
    }

    /**
     * Fires the toolbar save item directly as a menu selection, without needing the options menu
     * to be inflated or shown.
     */
    private static void save(Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.saveBut));
    }

    @Test
    public void theCarNumberPageGetsItsModeAndOpensTheSignature() {
        InputCarActivity single = start(InputCarActivity.class, carIntent(InputCarActivity.class, "go").putExtra("userActivityId", "1"));
        BridgeWebView page = page(single);
        // A single go trip sends its id through the inputCar handler; the other mode combinations
        // use the handler names checked further down.
        assertEquals("{\"userActivityId\":\"1\"}", sentToPage(page, "inputCar").get(0));
        Intent signature = opens(single, page, "turnWriteSignature", "{}", SignaturePadActivity.class);
        assertEquals("1", signature.getStringExtra("userActivityId"));
        assertEquals("go", signature.getStringExtra("goOrBack"));
        // The back-signature handler sets back even though this screen was opened with go, so the
        // handler, not the extra, decides the direction.
        assertEquals("back", opens(single, page, "turnWriteBackSignature", "{}", SignaturePadActivity.class).getStringExtra("goOrBack"));

        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(1, 2));
        InputCarActivity batch = start(InputCarActivity.class, carIntent(InputCarActivity.class, "back")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", ids));
        BridgeWebView batchPage = page(batch);
        assertEquals("{\"userActivityIds\":[1,2]}", sentToPage(batchPage, "inputBackCarBatch").get(0));
        Intent batchSignature = opens(batch, batchPage, "turnWriteBackSignatureBatch", "{}", SignaturePadActivity.class);
        assertEquals(ids, batchSignature.getIntegerArrayListExtra("userActivityIds"));
        assertTrue(batchSignature.getBooleanExtra("isBatch", false));
        // Likewise the go batch handler yields go on a screen that was started with back.
        assertEquals("go", opens(batch, batchPage, "turnWriteSignatureBatch", "{}", SignaturePadActivity.class).getStringExtra("goOrBack"));

        // The two remaining mode combinations each send exactly one call, to inputBackCar and
        // inputCarBatch respectively.
        assertEquals(1, sentToPage(page(start(InputCarActivity.class, carIntent(InputCarActivity.class, "back")
                .putExtra("userActivityId", "2"))), "inputBackCar").size());
        assertEquals(1, sentToPage(page(start(InputCarActivity.class, carIntent(InputCarActivity.class, "go")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", ids))), "inputCarBatch").size());
    }

    @Test
    public void aSingleTripsPlateIsFilledInAndSavedThenTheSignatureOpens() {
        login("token-volunteer", "[3]", "1");
        InputCarNumberActivity entry = start(InputCarNumberActivity.class,
                carIntent(InputCarNumberActivity.class, "go").putExtra("userActivityId", "1"));
        RadioGroup types = entry.findViewById(R.id.rg_car_type);
        // The car types load asynchronously, so the test waits until four radio buttons exist
        // before checking that the first one is selected.
        waitFor(() -> types.getChildCount() == 4);
        assertEquals("轿车", ((RadioButton) types.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
        GridPasswordView plate = entry.findViewById(R.id.gpvPlateNumber);
        // The plate field is already filled before any typing on this single-trip entry.
        assertEquals("闽D12345", plate.getPassWord());

        XKeyboardView keyboard = entry.findViewById(R.id.view_keyboard);
        // Deleting once and then typing 8 replaces only the last character, so 闽D12345 becomes
        // 闽D12348, which is what the backend must store.
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        type(keyboard, "8");
        // Choosing the second radio button changes the saved go car type from the first type to
        // the second.
        types.getChildAt(1).performClick();
        save(entry);
        // The save is asynchronous; the success toast marks the point after which the backend data
        // can be read.
        waitFor(() -> "保存成功".equals(lastToast()));
        assertEquals("闽D12348", trip(1).getString("goCarNumber"));
        assertEquals("商务车", trip(1).getString("goCarType"));
        // After a successful single save the screen opens the signature for the same trip and
        // finishes itself, unlike the detail-screen entry tested later.
        Intent signature = shadowOf(entry).getNextStartedActivity();
        assertEquals(SignaturePadActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals("1", signature.getStringExtra("userActivityId"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theKeyboardFollowsThePlatePosition() {
        login("token-volunteer", "[3]", "1");
        InputCarNumberActivity entry = start(InputCarNumberActivity.class,
                carIntent(InputCarNumberActivity.class, "go").putExtra("isBatch", true));
        XKeyboardView keyboard = entry.findViewById(R.id.view_keyboard);
        // The key set follows the position being typed: one set for the first character, a set
        // starting with A after it, and a set starting with 0 after the second character.
        assertEquals("京", firstKey(keyboard));
        type(keyboard, "粤");
        assertEquals("A", firstKey(keyboard));
        type(keyboard, "Z");
        assertEquals("0", firstKey(keyboard));
        type(keyboard, "1234");
        // After the six characters 粤Z1234 the current key set contains 港; the second screen below,
        // filled with 闽D123456, shows a set without it.
        assertTrue(keyboard.getKeyboard().getKeys().stream().anyMatch(key -> "港".contentEquals(key.label)));
        type(keyboard, "5港");
        // An eighth character completes the plate and hides the keyboard; deleting one character
        // makes it visible again.
        assertEquals(View.GONE, keyboard.getVisibility());
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // A fresh screen is used so that the first screen's plate and keyboard state do not carry
        // over.
        InputCarNumberActivity other = start(InputCarNumberActivity.class,
                carIntent(InputCarNumberActivity.class, "go").putExtra("isBatch", true));
        XKeyboardView otherKeyboard = other.findViewById(R.id.view_keyboard);
        type(otherKeyboard, "闽D123456");
        assertFalse(otherKeyboard.getKeyboard().getKeys().stream().anyMatch(key -> "港".contentEquals(key.label)));

        // After the back key the keyboard is hidden; the assertion does not check whether the
        // screen itself closes.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, otherKeyboard.getVisibility());
    }

    @Test
    public void aReturnBatchIsSavedAndItsSignatureIsABatch() {
        login("token-volunteer", "[3]", "1");
        // A back batch over trips 1 and 2 writes the same plate into each trip's backCarNumber.
        InputCarNumberActivity entry = start(InputCarNumberActivity.class, carIntent(InputCarNumberActivity.class, "back")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", new ArrayList<>(Arrays.asList(1, 2))));
        type(entry.findViewById(R.id.view_keyboard), "闽D56789");
        save(entry);
        waitFor(() -> "保存成功".equals(lastToast()));
        assertEquals("闽D56789", trip(1).getString("backCarNumber"));
        assertEquals("闽D56789", trip(2).getString("backCarNumber"));
        // The signature intent keeps both the batch flag and the back direction.
        Intent signature = shadowOf(entry).getNextStartedActivity();
        assertTrue(signature.getBooleanExtra("isBatch", false));
        assertEquals("back", signature.getStringExtra("goOrBack"));
    }

    @Test
    public void shortPlatesRefusalsAndNoServerAreShown() {
        login("token-volunteer", "[3]", "1");
        // Trip 99 has no record in the backend data, so even a well-formed plate is refused by the
        // backend.
        InputCarNumberActivity entry = start(InputCarNumberActivity.class, carIntent(InputCarNumberActivity.class, "back")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", new ArrayList<>(Arrays.asList(99))));
        XKeyboardView keyboard = entry.findViewById(R.id.view_keyboard);
        // Six characters are too short; the toast is checked without waitFor, so this refusal is
        // shown synchronously by the screen itself.
        type(keyboard, "闽D1234");
        save(entry);
        assertEquals("请输入正确的车牌号", lastToast());
        // A seventh character makes the plate acceptable locally, so the save reaches the backend,
        // which refuses it while the screen stays open.
        type(keyboard, "5");
        save(entry);
        waitFor(() -> "行程不存在".equals(lastToast()));
        assertFalse(entry.isFinishing());

        // Stopping the backend makes the same save fail at the connection, which is shown as the
        // server-error toast.
        backend.stop();
        save(entry);
        waitFor(() -> "服务器异常".equals(lastToast()));
    }

    @Test
    public void aDetailScreenEntryJustCloses() {
        login("token-volunteer", "[3]", "1");
        // With isDetailTurn the screen saves and only finishes, starting no other screen, so
        // getNextStartedActivity returns null.
        InputCarNumberActivity entry = start(InputCarNumberActivity.class,
                carIntent(InputCarNumberActivity.class, "back").putExtra("userActivityId", "2").putExtra("isDetailTurn", true));
        type(entry.findViewById(R.id.view_keyboard), "闽D88888");
        save(entry);
        waitFor(entry::isFinishing);
        assertEquals("闽D88888", trip(2).getString("backCarNumber"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /**
     * Dispatches one down, two moves and an up at 20 ms steps, tracing from (10,10) to (120,80),
     * enough for the pad to register a stroke.
     */
    private static void sign(SignaturePad pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 120, 80, 0));
    }

    @Test
    public void oneSignatureIsUploadedForASingleTripAndItsDetailOpens() {
        login("token-volunteer", "[3]", "1");
        SignaturePadActivity screen = start(SignaturePadActivity.class,
                carIntent(SignaturePadActivity.class, "go").putExtra("userActivityId", "2"));
        SignaturePad pad = screen.findViewById(R.id.signature_pad);
        Button save = screen.findViewById(R.id.save_button);
        Button clear = screen.findViewById(R.id.clear_button);
        // Save starts disabled on an empty pad; drawing enables both buttons, and clearing empties
        // the pad and disables save again.
        assertFalse(save.isEnabled());
        sign(pad);
        assertTrue(save.isEnabled());
        assertTrue(clear.isEnabled());
        clear.performClick();
        assertTrue(pad.isEmpty());
        assertFalse(save.isEnabled());

        sign(pad);
        save.performClick();
        waitFor(screen::isFinishing);
        // The uploaded file name is generated, so only its signature/Signature_ prefix is checked,
        // together with exactly one upload held by the backend.
        assertTrue(trip(2).getString("goSignatureUrl").startsWith("signature/Signature_"));
        assertEquals(1, backend.signatures.size());
        // On success a single go trip opens the detail screen for the same trip id.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("userActivityId"));
    }

    @Test
    public void skippingConfirmsTheReturnTripsWithoutASignature() {
        login("token-volunteer", "[3]", "1");
        SignaturePadActivity screen = start(SignaturePadActivity.class, carIntent(SignaturePadActivity.class, "back")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", new ArrayList<>(Arrays.asList(1, 2))));
        // The skip menu item confirms both back trips without storing any signature.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.skipBut));
        waitFor(screen::isFinishing);
        assertTrue(trip(1).getBooleanValue("backConfirmed"));
        assertTrue(trip(2).getBooleanValue("backConfirmed"));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BackUserActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // For the batch, the back detail screen opens with the first id, 1, as a string, and the
        // screen sets result code 1.
        assertEquals("1", detail.getStringExtra("userActivityId"));
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void thePhotoButtonAndBackLeaveTheSignature() {
        SignaturePadActivity screen = start(SignaturePadActivity.class, carIntent(SignaturePadActivity.class, "go")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", new ArrayList<>(Arrays.asList(1))));
        // The photo button forwards the batch flag and the id list unchanged to the photo screen.
        screen.findViewById(R.id.take_photo_button).performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getBooleanExtra("isBatch", false));
        assertEquals(Arrays.asList(1), photo.getIntegerArrayListExtra("userActivityIds"));

        // Back on a screen opened without any trip id still sets result code 1 and finishes.
        SignaturePadActivity other = start(SignaturePadActivity.class, carIntent(SignaturePadActivity.class, "go"));
        other.onBackPressed();
        assertEquals(1, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    /**
     * Writes a 40 by 30 solid blue JPEG at quality 90, creating parent directories first, so the
     * screens have a real image file to decode and upload.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void aCameraPhotoIsShownAndUploadedForTheTrip() throws Exception {
        login("token-volunteer", "[3]", "1");
        // The controller is kept so that the instance state can be saved after the photo is taken.
        ActivityController<TakePhotoActivity> controller = Robolectric.buildActivity(TakePhotoActivity.class,
                carIntent(TakePhotoActivity.class, "back").putExtra("userActivityId", "3")).setup();
        TakePhotoActivity screen = controller.get();
        // Saving before any picture is chosen gives a prompt toast synchronously and does not
        // finish the screen.
        screen.findViewById(R.id.save_photo_button).performClick();
        assertEquals("请先拍照", lastToast());

        ImageView image = screen.findViewById(R.id.main_show_iv);
        image.performClick();
        // The picker dialog's content holds the choices: child 0 starts the camera and child 1 the
        // album, as the intent actions asserted in these tests show.
        android.view.ViewGroup choices = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        choices.getChildAt(0).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test writes the JPEG itself under the file name the screen
        // put in EXTRA_OUTPUT, inside the external pictures directory.
        File taken = jpeg(new File(screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));

        // RESULT_OK with no data makes the screen use the file it named; the state is saved right
        // after so that a rebuilt screen can recover that file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The view is given a 40 by 30 layout before the test waits for the bitmap drawable to
        // appear in it.
        image.layout(0, 0, 40, 30);
        waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // A new activity restored from the saved bundle uploads the photo without retaking it,
        // which proves the chosen file survives recreation.
        TakePhotoActivity recreated = Robolectric.buildActivity(TakePhotoActivity.class,
                carIntent(TakePhotoActivity.class, "back").putExtra("userActivityId", "3")).setup(state).get();
        recreated.findViewById(R.id.save_photo_button).performClick();
        waitFor(recreated::isFinishing);
        // The stored URL keeps the taken file's own name under signature/; afterwards the main
        // screen opens and result code 1 is set.
        assertEquals("signature/" + taken.getName(), trip(3).getString("backSignatureUrl"));
        assertEquals(MainActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(recreated).getResultCode());
    }

    @Test
    public void anHttpErrorStatusShowsAServerFailureAndKeepsTheScreen() throws Exception {
        login("token-volunteer", "[3]", "1");
        // serverFails makes the backend answer with an HTTP error status; each of the three save
        // paths must then show the server-error toast and stay open.
        serverFails();
        InputCarNumberActivity entry = start(InputCarNumberActivity.class,
                carIntent(InputCarNumberActivity.class, "go").putExtra("userActivityId", "1"));
        type(entry.findViewById(R.id.view_keyboard), "闽D56789");
        save(entry);
        waitFor(() -> "服务器异常".equals(lastToast()));
        assertFalse(entry.isFinishing());

        // Toasts are reset between parts so that lastToast cannot match the previous screen's
        // toast.
        ShadowToast.reset();
        SignaturePadActivity signature = start(SignaturePadActivity.class,
                carIntent(SignaturePadActivity.class, "go").putExtra("userActivityId", "2"));
        sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.save_button).performClick();
        waitFor(() -> "服务器异常".equals(lastToast()));
        assertFalse(signature.isFinishing());

        ShadowToast.reset();
        TakePhotoActivity photo = start(TakePhotoActivity.class, carIntent(TakePhotoActivity.class, "go").putExtra("userActivityId", "1"));
        photo.findViewById(R.id.main_show_iv).performClick();
        ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // This part takes the album path: the returned data URI points to a JPEG in the cache
        // directory.
        Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(photo.getCacheDir(), "album.jpg")))));
        photo.findViewById(R.id.save_photo_button).performClick();
        waitFor(() -> "服务器异常".equals(lastToast()));
        assertFalse(photo.isFinishing());
    }

    @Test
    public void anAlbumPictureIsShownAndUploadedForTheBatch() throws Exception {
        login("token-volunteer", "[3]", "1");
        TakePhotoActivity screen = start(TakePhotoActivity.class, carIntent(TakePhotoActivity.class, "go")
                .putExtra("isBatch", true).putIntegerArrayListExtra("userActivityIds", new ArrayList<>(Arrays.asList(1, 2))));
        screen.findViewById(R.id.main_show_iv).performClick();
        android.view.ViewGroup choices = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        choices.getChildAt(1).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The album choice starts a pick intent rather than a capture.
        assertEquals(Intent.ACTION_PICK, album.getAction());

        File picture = jpeg(new File(screen.getCacheDir(), "album.jpg"));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView image = screen.findViewById(R.id.main_show_iv);
        waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        screen.findViewById(R.id.save_photo_button).performClick();
        waitFor(screen::isFinishing);
        // Both batch trips get the same URL, built from the picked file's name, album.jpg.
        assertEquals("signature/album.jpg", trip(1).getString("goSignatureUrl"));
        assertEquals("signature/album.jpg", trip(2).getString("goSignatureUrl"));
    }
}
