/*
 * Tests the index screen: a bottom tab bar that swaps a home fragment and a personal fragment, the
 * conference stored in preferences on first launch, the screens the two web pages open through
 * bridge calls, assigning a scanned code to a user on the test backend, and the ways the user is
 * sent back to login. Each test first calls login with a token, a role-id list and a conference
 * id, then builds IndexActivity through index(). The static helpers find a fragment, reach its web
 * view, click a tab and read the next started activity. Started intents are taken from the
 * activity shadow's queue, so tests clear that queue before the starts they check.
 */
package hz.xmut.com.conference_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.DriverIndexActivity;
import hz.xmut.com.conference_android.activity.HotelActivity;
import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.LoginActivity;
import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.PrivacyActivity;
import hz.xmut.com.conference_android.activity.PushFlightActivity;
import hz.xmut.com.conference_android.activity.home.SignActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerCodeActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerListActivity;
import hz.xmut.com.conference_android.fragment.IndexFragment;
import hz.xmut.com.conference_android.fragment.MyIndexFragment;
import hz.xmut.com.conference_android.util.TurnLoginUtils;
import hz.xmut.com.conference_android.util.tab.BottomTabBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The index: tabs, conferences, the parts it opens, the personal page, QR-code assignment, login expiry. */
public class IndexTest extends AppTestBase {

    /** The fragment of that type in a tab host, its page loaded. */
    static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Walks the support FragmentManager's list in its own order and returns the first fragment
        // of the requested type, so with two fragments of one type only the earlier one is ever
        // found.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Throwing an AssertionError reports a missing fragment as a test failure instead of a
        // null that would fail later with a less clear error.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * getView() is null until the fragment's view exists, so callers pass a fragment the activity
     * has already created; pageLoaded runs on the web view before it is returned.
     */
    static BridgeWebView page(Fragment fragment) {
        BridgeWebView webView = fragment.getView().findViewById(R.id.webView);
        pageLoaded(webView);
        return webView;
    }

    /**
     * The tab views sit in the bar's second child, indexed by position (0 is home and 1 is
     * personal in these tests); idle() runs the posted fragment transaction before the caller
     * asserts.
     */
    static void clickTab(Activity host, int position) {
        BottomTabBar bar = host.findViewById(R.id.tb);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(position).performClick();
        idle();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row see
     * two different starts; with nothing queued the chained call throws.
     */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each call creates and starts a new IndexActivity through the base start helper.
     */
    private IndexActivity index() {
        return start(IndexActivity.class, new Intent(context(), IndexActivity.class));
    }

    /**
     * Home is visible at start, and the personal tab hides it instead of removing it. Going back
     * to home reuses the same fragment and sends showConference again, and the manager ends up
     * holding exactly two fragments.
     */
    @Test
    public void tabsSwitchBetweenHomeAndPersonalCreatingEachOnce() {
        login("token-volunteer", "[3]", "1");
        IndexActivity index = index();
        IndexFragment home = fragment(index, IndexFragment.class);
        assertTrue(home.isVisible());
        BridgeWebView homePage = page(home);

        clickTab(index, 1);
        MyIndexFragment my = fragment(index, MyIndexFragment.class);
        assertTrue(my.isVisible());
        assertTrue(home.isHidden());

        // The count is taken before switching back so the check below can require exactly one more
        // message, for example 1 before and 2 after.
        int shown = sentToPage(homePage, "showConference").size();
        clickTab(index, 0);
        assertSame(home, fragment(index, IndexFragment.class));
        assertFalse(home.isHidden());
        assertEquals(shown + 1, sentToPage(homePage, "showConference").size());
        // Two fragments in the manager shows that no tab click made a second instance of either
        // fragment.
        assertEquals(2, index.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Logging in with a null conference id leaves none stored, so the index must pick one. The
     * test expects id 2 with its name, and expects the home page to be told about it.
     */
    @Test
    public void theFirstLaunchStoresTheFirstConference() {
        login("token-leader", "[3,7]", null);
        IndexActivity index = index();
        // The firstLunch flag changes only after the conference request has answered, so waiting
        // on it orders the preference checks after that answer.
        waitFor(() -> !prefs().getBoolean("firstLunch", true));
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("2026 智能制造论坛", prefs().getString("conferenceName", null));
        BridgeWebView page = page(fragment(index, IndexFragment.class));
        waitFor(() -> sentToPage(page, "showConference").contains("{\"conferenceId\":\"2\"}"));
    }

    /**
     * Logging in as token-newcomer gives no conference, so a stale stored name is overwritten with
     * an empty string rather than kept. A second index built with the token "expired" must reach
     * the login screen.
     */
    @Test
    public void noConferenceEmptiesTheStoredOneAndAnExpiredLoginGoesToLogin() {
        login("token-newcomer", "[3]", "1");
        // Seeding a name first proves the empty name is written by the index and is not just
        // absent.
        prefs().edit().putString("conferenceName", "old").commit();
        index();
        // The conference id is written as an empty string, not removed, so the wait compares with
        // "" and not with null.
        waitFor(() -> "".equals(prefs().getString("conferenceId", null)));
        assertEquals("", prefs().getString("conferenceName", null));

        login("expired", "[3]", "1");
        index();
        waitForLoginScreen();
    }

    /**
     * Role list "[3, 7]" is written with a space, yet turnFlight still sets isBack, so the role
     * check copes with that spacing. After re-login as role 3 on the same page, turnHotel carries
     * no isBack, so roles are read from preferences at each call.
     */
    @Test
    public void theHomePageOpensThePartsWithIsBackForRoleSeven() {
        login("token-leader", "[3, 7]", "1");
        IndexActivity index = index();
        IndexFragment home = fragment(index, IndexFragment.class);
        BridgeWebView page = page(home);
        // Clears starts queued while the activity was set up, so each pop below matches the bridge
        // call just before it.
        shadowOf(index).clearNextStartedActivities();

        // A bridge call with handler turnFlight starts MainActivity, and isBack defaults to false
        // in the read below, so the true value must have been put there.
        pageCalls(page, "turnFlight", "{}");
        Intent flight = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), flight.getComponent().getClassName());
        assertTrue(flight.getBooleanExtra("isBack", false));
        pageCalls(page, "turnDriver", "{}");
        assertEquals(DriverIndexActivity.class.getName(), startedClass(index));
        pageCalls(page, "turnHotel", "{}");
        assertEquals(HotelActivity.class.getName(), startedClass(index));

        // The page is not reloaded: only the stored roles change before the next call.
        login("token-volunteer", "[3]", "1");
        pageCalls(page, "turnHotel", "{}");
        Intent hotel = shadowOf(index).getNextStartedActivity();
        assertFalse(hotel.hasExtra("isBack"));

        // The sign button is a native view in the home fragment, not a bridge call.
        home.getView().findViewById(R.id.sign).performClick();
        assertEquals(SignActivity.class.getName(), startedClass(index));
    }

    /**
     * isBack is true only when 7 is among the stored role ids. Both 17 and 70 contain the digit 7
     * and still give false, so ids are matched whole. An empty list also gives false.
     */
    @Test
    public void isBackNeedsRoleSevenAndCopesWithNoRoles() {
        login("token-volunteer", "[17, 70]", "1");
        IndexFragment home = fragment(index(), IndexFragment.class);
        assertFalse(home.isBack());
        // Preferences are edited directly here, since isBack reads the stored list on each call.
        prefs().edit().putString("userRoleIds", "[]").commit();
        assertFalse(home.isBack());
        prefs().edit().putString("userRoleIds", "[7]").commit();
        assertTrue(home.isBack());
    }

    /**
     * The personal page first receives showConference with conference id 1, plus a plain message
     * whose data is hello and has no handler name. Bridge calls then open four screens, and logout
     * clears the token and starts login with a cleared task.
     */
    @Test
    public void thePersonalPageOpensItsScreensAndLogsOut() {
        login("token-volunteer", "[3]", "1");
        IndexActivity index = index();
        clickTab(index, 1);
        BridgeWebView page = page(fragment(index, MyIndexFragment.class));
        // get(0) checks the first showConference the page received, which carries the conference
        // id passed to login.
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        // A message without a handlerName is a plain bridge send, not a handler call, so this
        // checks that kind of message apart from showConference.
        assertTrue(page.messagesToPage().stream().anyMatch(m -> m.contains("\"data\":\"hello\"") && !m.contains("handlerName")));
        // Drops starts queued during setup and the tab switch so each startedClass below pops the
        // start made by the preceding call.
        shadowOf(index).clearNextStartedActivities();

        pageCalls(page, "volunteerList", "{}");
        assertEquals(VolunteerListActivity.class.getName(), startedClass(index));
        pageCalls(page, "volunteerCode", "{}");
        assertEquals(VolunteerCodeActivity.class.getName(), startedClass(index));
        pageCalls(page, "pushFlight", "{}");
        assertEquals(PushFlightActivity.class.getName(), startedClass(index));
        pageCalls(page, "turnPrivacy", "{\"active\":\"privacy\"}");
        assertEquals("privacy", shadowOf(index).getNextStartedActivity().getStringExtra("active"));

        // logout must both remove the token from preferences and start LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the index.
        pageCalls(page, "logout", "{}");
        assertNull(prefs().getString("token", null));
        Intent login = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * The qrcode call stores the given user id and opens the scanner for a result. A 19-digit scan
     * records an allocation of that code to user 12 on the backend. The same code a second time
     * gives a different toast, and a result with no codedContent shows nothing.
     */
    @Test
    public void aScannedCodeIsAssignedToTheUserOnce() {
        login("token-volunteer", "[3]", "1");
        IndexActivity index = index();
        clickTab(index, 1);
        MyIndexFragment my = fragment(index, MyIndexFragment.class);
        // The userId in the call's JSON, 12, is what gets stored and later sent with the scanned
        // code.
        pageCalls(page(my), "qrcode", "{\"userId\":\"12\"}");
        assertEquals("12", prefs().getString("userId", null));
        // The scanner is started for a result, so it is found in the for-result queue rather than
        // the plain start queue.
        Intent scan = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.getComponent().getClassName());

        // The content is 19 digits, the same length the sign-in scan accepts.
        Intent result = new Intent().putExtra("codedContent", "1234567890123456789");
        shadowOf(index).receiveResult(scan, Activity.RESULT_OK, result);
        waitFor(() -> "分配成功".equals(lastToast()));
        // The backend keys allocations by the scanned code, so this reads the user id recorded for
        // 1234567890123456789.
        assertEquals("12", backend.data().getJSONObject("allocations")
                .getJSONObject("1234567890123456789").getString("userId"));

        // Sending the identical result again checks that a code already allocated is refused, with
        // its own toast.
        shadowOf(index).receiveResult(scan, Activity.RESULT_OK, result);
        waitFor(() -> "二维码已被分配".equals(lastToast()));

        // Resetting toasts first means the null check below can only pass if the empty result
        // shows no toast at all.
        ShadowToast.reset();
        shadowOf(index).receiveResult(scan, Activity.RESULT_OK, new Intent());
        settle();
        assertNull(lastToast());
    }

    /**
     * With the server failing, loading the index sends the user to login. Assigning a scanned code
     * from the personal page on the same activity ends in a server-error toast instead.
     */
    @Test
    public void anHttpErrorStatusIsAnExpiredLoginOrAFailedAssignment() throws Exception {
        login("token-volunteer", "[3]", "1");
        // serverFails is called before the index starts, so its first request already meets the
        // failing server.
        serverFails();
        IndexActivity index = index();
        waitForLoginScreen();

        // The activity is still usable after the login screen was started, so the tab switch and
        // scan run on it.
        clickTab(index, 1);
        pageCalls(page(fragment(index, MyIndexFragment.class)), "qrcode", "{\"userId\":\"12\"}");
        Intent scan = shadowOf(index).getNextStartedActivityForResult().intent;
        shadowOf(index).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "1234567890123456789"));
        waitFor(() -> "服务器异常".equals(lastToast()));
    }

    /**
     * answersHeld returns a latch, and a controller already through setup is passed with it to
     * leaveBeforeTheAnswers, so the activity can be taken down while its conference request is
     * still unanswered.
     */
    @Test
    public void leavingTheIndexBeforeTheConferencesArriveIsSafe() throws Exception {
        login("token-volunteer", "[3]", "1");
        CountDownLatch held = answersHeld();
        // setup() runs the activity through create, start and resume, so its conference request is
        // sent before the helper takes over.
        leaveBeforeTheAnswers(Robolectric.buildActivity(IndexActivity.class, new Intent(context(), IndexActivity.class)).setup(), held);
    }

    /**
     * Either page answering a turnLogin handler with 1 starts LoginActivity. The first start is
     * read with nextStarted and the second from the activity's own queue. TurnLoginUtils called
     * with the application context adds FLAG_ACTIVITY_NEW_TASK.
     */
    @Test
    public void aPageAnsweringTurnLoginSendsTheUserToLogin() {
        login("token-volunteer", "[3]", "1");
        IndexActivity index = index();
        // The answer 1 from the home page is what leads to the login start checked next.
        pageAnswers(page(fragment(index, IndexFragment.class)), "turnLogin", "1");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        clickTab(index, 1);
        pageAnswers(page(fragment(index, MyIndexFragment.class)), "turnLogin", "1");
        assertEquals(LoginActivity.class.getName(), startedClass(index));

        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why that flag
        // is checked here.
        TurnLoginUtils.turnLogin(context());
        Intent fromApp = nextStarted();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
