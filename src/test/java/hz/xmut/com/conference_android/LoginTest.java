/*
 * Tests what happens before the index screen: push registration when the app starts and the
 * receiver's toasts, a notification broadcast, login and volunteer sign-up storing token and
 * roles, the new-version dialog and its download, scanning at the login screen, and the privacy
 * page. For login and sign-up, pagePosts sends the form to the test backend as the page would, and
 * the JSON result is passed to the native side through a loginSuccess bridge call. Registration
 * and the version check finish in the background, so tests idle or waitFor before asserting.
 */
package hz.xmut.com.conference_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.InputVolunteerActivity;
import hz.xmut.com.conference_android.activity.LoginActivity;
import hz.xmut.com.conference_android.activity.PrivacyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Start, push, login, update check, scan at the login screen, volunteer sign-up and privacy. */
public class LoginTest extends AppTestBase {

    /** What the login and sign-up pages do: post the form to the backend and read its result. */
    private JSONObject pagePosts(String path, JSONObject form) throws Exception {
        // The path is appended directly to backend.url(), so that URL must end in a slash, as the
        // download URL check below also assumes.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST with the written body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body stream is closed before the response is read, which completes the request.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an HTTP error status, so a refused post fails
        // the test here; readAllBytes needs Java 9 or later.
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * App start registers for push during idle(). The registration id is set, the success toast
     * shown, exactly one more entry is sent whose b_3 equals BIND_SUCCESS.a(), and a log line
     * starting with register is written under the app's tag.
     */
    @Test
    public void appStartRegistersForPushAndTheReceiverGetsTheResult() {
        // Counting before idle() lets the check below require exactly one new entry and find it at
        // index statsBefore.
        int statsBefore = com.xiaomi.stats.f.a().sentStats().size();
        // idle() lets the registration started by the application run to its result.
        idle();
        assertNotNull(ConferenceApplication.regid);
        assertEquals(context().getString(R.string.register_success), lastToast());
        assertEquals(statsBefore + 1, com.xiaomi.stats.f.a().sentStats().size());
        assertEquals(com.xiaomi.push.thrift.a.BIND_SUCCESS.a(),
                com.xiaomi.stats.f.a().sentStats().get(statsBefore).b_3);
        assertTrue(ShadowLog.getLogsForTag(ConferenceApplication.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("register")));
    }

    /**
     * A register command with an authentication error code, sent to the app's own package, makes
     * the receiver show the register_fail string.
     */
    @Test
    public void aFailedRegistrationShowsRegisterFail() {
        idle();
        // setPackage limits the broadcast to this app's receiver; the message extra is the command
        // result the receiver reads.
        Intent result = new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(context().getPackageName())
                .putExtra("message", new MiPushCommandMessage(MiPushClient.COMMAND_REGISTER,
                        ErrorCode.ERROR_AUTHERICATION_ERROR, "refused", Collections.emptyList()));
        context().sendBroadcast(result);
        idle();
        assertEquals(context().getString(R.string.register_fail), lastToast());
    }

    /**
     * Broadcasting the message built here makes the receiver start LoginActivity with
     * FLAG_ACTIVITY_NEW_TASK, which a start from a receiver's context needs.
     */
    @Test
    public void aClickedNotificationOpensTheLauncherScreen() {
        idle();
        // Drops the start queued by app startup, so the next pop is the one caused by the
        // broadcast.
        nextStarted();
        context().sendBroadcast(new Intent(PushMessageReceiver.RECEIVE_MESSAGE).setPackage(context().getPackageName())
                .putExtra("message", new MiPushMessage("航班有变动", true)));
        idle();
        Intent started = nextStarted();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * The first showDialog carries firstLunch "true" on a fresh install. Posting the leader's
     * credentials and passing the result to loginSuccess finishes the login screen and stores
     * token and roles. The registration id is saved on the backend for users[1], and the index is
     * started.
     */
    @Test
    public void loginStoresTheTokenSavesThePushIdAndOpensTheIndex() throws Exception {
        idle();
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        BridgeWebView page = page(login);
        // The flag is sent to the page as the string "true", not as a JSON boolean.
        assertEquals("{\"firstLunch\":\"true\"}", sentToPage(page, "showDialog").get(0));

        JSONObject form = new JSONObject();
        form.put("username", "leader");
        form.put("password", "123456");
        // Only the answer's result object is passed on, since that is what the page hands to
        // loginSuccess.
        JSONObject answer = pagePosts("android/login", form);
        pageCalls(page, "loginSuccess", answer.getJSONObject("result"));
        waitFor(login::isFinishing);

        assertEquals("token-leader", prefs().getString("token", null));
        assertEquals("[3,7]", prefs().getString("userRoleIds", null));
        // The default given here is false, so true shows login leaves the first-launch flag set.
        assertTrue(prefs().getBoolean("firstLunch", false));
        // users[1] is the leader's entry in the backend data; its regId must equal the id from app
        // start.
        assertEquals(ConferenceApplication.regid,
                backend.data().getJSONArray("users").getJSONObject(1).getString("regId"));
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An empty role list from login is stored as "[]". A sign-up loginSuccess without userRoleIds
     * leaves no stored roles at all, so the earlier "[]" does not survive, and both paths open the
     * index.
     */
    @Test
    public void aLoginWithNoRolesIsStoredAndOpensTheIndex() {
        idle();
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        // The bridge payload may be a raw JSON string, here with an empty array for the roles.
        pageCalls(page(login), "loginSuccess", "{\"token\":\"token-newcomer\",\"userRoleIds\":[]}");
        waitFor(login::isFinishing);
        assertEquals("[]", prefs().getString("userRoleIds", null));

        InputVolunteerActivity signUp = start(InputVolunteerActivity.class, new Intent(context(), InputVolunteerActivity.class));
        // This payload has no userRoleIds key, which is the case the null check below covers.
        pageCalls(page(signUp), "loginSuccess", "{\"token\":\"token-newcomer\"}");
        waitFor(signUp::isFinishing);
        // The default passed is null, so the check only passes if no value is stored under
        // userRoleIds.
        assertNull(prefs().getString("userRoleIds", null));
        assertEquals(IndexActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With firstLunch stored as false, the page's first showDialog says "false". turnPrivacy
     * passes its active value to PrivacyActivity, and finish closes the login screen.
     */
    @Test
    public void theLoginPageClosesTheScreenAndOpensThePrivacyText() {
        // commit() writes synchronously, so the flag is in place before the activity reads it.
        prefs().edit().putBoolean("firstLunch", false).commit();
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        BridgeWebView page = page(login);
        assertEquals("{\"firstLunch\":\"false\"}", sentToPage(page, "showDialog").get(0));

        pageCalls(page, "turnPrivacy", "{\"active\":\"agreement\"}");
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("agreement", privacy.getStringExtra("active"));

        // The finish handler closes the screen at once, so no waitFor is needed.
        pageCalls(page, "finish", "{}");
        assertTrue(login.isFinishing());
    }

    /**
     * The backend reports a newer version, so the login screen shows a dialog whose title carries
     * 1.1. Confirming it enqueues exactly one DownloadManager request for the APK at backend.url()
     * plus download/conference.apk.
     */
    @Test
    public void aNewerVersionIsOfferedAndConfirmingDownloadsIt() {
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        // The dialog appears only after the background version check, hence the waitFor above;
        // idle() then runs the click's work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        DownloadManager downloads = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request URI is the backend URL with download/conference.apk appended.
        assertEquals(backend.url() + "download/conference.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /**
     * With the backend's versionCode set to 1, starting the index must not show an update dialog.
     */
    @Test
    public void theInstalledVersionOffersNothing() throws Exception {
        // The backend data is changed before the activity starts, so its version check reads 1.
        backend.data().getJSONObject("version").put("versionCode", 1);
        start(IndexActivity.class, new Intent(context(), IndexActivity.class));
        // A dialog that never appears cannot be waited for, so the test idles 30 times with 10 ms
        // sleeps, about 300 ms in total, before asserting there is none.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The capture image opens the scanner for a result. A conference code of eight keys valued 1
     * to 8 opens InputVolunteerActivity with each value copied into a string extra.
     */
    @Test
    public void aScannedConferenceCodeOpensTheVolunteerSignUp() {
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        ImageView capture = login.findViewById(R.id.capture);
        capture.performClick();
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.getComponent().getClassName());

        // The keys are listed in the order of the loop below, so key i carries value i + 1, for
        // example flightHotelId is 4.
        String code = "{\"conferenceId\":1,\"status\":2,\"flightStationId\":3,\"flightHotelId\":4,"
                + "\"driverStationId\":5,\"driverHotelId\":6,\"roomVipHotelId\":7,\"roomHotelId\":8}";
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        Intent volunteer = shadowOf(login).getNextStartedActivity();
        assertEquals(InputVolunteerActivity.class.getName(), volunteer.getComponent().getClassName());
        String[] keys = {"conferenceId", "status", "flightStationId", "flightHotelId", "driverStationId",
                "driverHotelId", "roomVipHotelId", "roomHotelId"};
        // The numbers in the code come back as string extras, so each is compared with
        // String.valueOf of its value.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(String.valueOf(i + 1), volunteer.getStringExtra(keys[i]));
        }
    }

    /**
     * A cancelled scan starts nothing. A 19-digit number, which is not a conference code, shows
     * the wrong-code toast and starts nothing either.
     */
    @Test
    public void otherScansShowAMessageAndACancelledScanDoesNothing() {
        LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
        login.findViewById(R.id.capture).performClick();
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        // Also empties the plain started-activity queue, so the null checks below can only see
        // starts caused by the scan results.
        shadowOf(login).getNextStartedActivity();

        // A RESULT_CANCELED result with a null intent must be ignored without starting anything.
        shadowOf(login).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Content that is not a conference code is rejected with a toast, and no sign-up screen
        // opens.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "1234567890123456789"));
        assertEquals("请扫描正确二维码", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The sign-up page receives the conference id 2 and status 1 from the intent. The test adds a
     * name and telephone to that object and posts it to register, expecting code 0. Passing the
     * result to loginSuccess stores the new token with roles [3] and opens the index.
     */
    @Test
    public void volunteerSignUpLogsInAndOpensTheIndex() throws Exception {
        idle();
        // Extras are put as strings, and the page receives them as string fields.
        Intent intent = new Intent(context(), InputVolunteerActivity.class).putExtra("conferenceId", "2").putExtra("status", "1");
        InputVolunteerActivity signUp = start(InputVolunteerActivity.class, intent);
        BridgeWebView page = page(signUp);
        JSONObject shown = JSON.parseObject(sentToPage(page, "showConference").get(0));
        assertEquals("2", shown.getString("conferenceId"));
        assertEquals("1", shown.getString("status"));

        // The page's own showConference object is reused as the form, so conference id and status
        // go into the registration post.
        shown.put("username", "赵六");
        shown.put("telephone", "13900000000");
        JSONObject answer = pagePosts("android/volunteer/register", shown);
        assertEquals(0, answer.getIntValue("code"));
        pageCalls(page, "loginSuccess", answer.getJSONObject("result"));
        waitFor(signUp::isFinishing);

        assertEquals(answer.getJSONObject("result").getString("token"), prefs().getString("token", null));
        assertEquals("[3]", prefs().getString("userRoleIds", null));
        assertEquals(IndexActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The back view finishes sign-up even when it was started with no extras, and in that case no
     * showConference reaches the page.
     */
    @Test
    public void backClosesTheVolunteerSignUp() {
        InputVolunteerActivity signUp = start(InputVolunteerActivity.class, new Intent(context(), InputVolunteerActivity.class));
        signUp.findViewById(R.id.turn_back).performClick();
        assertTrue(signUp.isFinishing());
        // page() is still callable on a finishing activity, and the empty list confirms
        // showConference was not sent.
        assertTrue(sentToPage(page(signUp), "showConference").isEmpty());
    }

    /**
     * PrivacyActivity loads the privacy HTML from the app assets and sends showPrivacy with the
     * active value from its intent; the close view finishes it.
     */
    @Test
    public void privacyShowsTheAskedTextAndCloses() {
        PrivacyActivity privacy = start(PrivacyActivity.class,
                new Intent(context(), PrivacyActivity.class).putExtra("active", "privacy"));
        BridgeWebView page = page(privacy);
        // getLastLoadedUrl returns the last URL the web view was asked to load, here the asset
        // page.
        assertEquals("file:///android_asset/html/my/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("{\"active\":\"privacy\"}", sentToPage(page, "showPrivacy").get(0));
        privacy.findViewById(R.id.close).performClick();
        assertTrue(privacy.isFinishing());
    }
}
