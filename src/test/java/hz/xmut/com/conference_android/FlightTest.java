/*
 * Drives the flight pick-up screens under Robolectric: the three-tab host activity, the outbound
 * and return searches, passenger lists, trip details and the personal pages. Each test logs in
 * through the shared base and starts a screen. It then plays page-side handler calls through the
 * web bridge and checks the Intent each call starts, the extras that Intent carries and the
 * messages the native side sends back to the page. Tab switching and fragment lookup come from
 * IndexTest's static helpers. Several tests read and write the shared preferences that hold the
 * token and the current conference.
 */
package hz.xmut.com.conference_android;

import static hz.xmut.com.conference_android.IndexTest.clickTab;
import static hz.xmut.com.conference_android.IndexTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.LoginActivity;
import hz.xmut.com.conference_android.activity.MainActivity;
import hz.xmut.com.conference_android.activity.MyFlightMoreActivity;
import hz.xmut.com.conference_android.activity.PushFlightActivity;
import hz.xmut.com.conference_android.activity.home.BackConferenceUserActivity;
import hz.xmut.com.conference_android.activity.home.BackFlightSearchActivity;
import hz.xmut.com.conference_android.activity.home.BackUserActivityDetailActivity;
import hz.xmut.com.conference_android.activity.home.ConferenceUserActivity;
import hz.xmut.com.conference_android.activity.home.GoFlightSearchActivity;
import hz.xmut.com.conference_android.activity.home.InputCarActivity;
import hz.xmut.com.conference_android.activity.home.InputCarNumberActivity;
import hz.xmut.com.conference_android.activity.home.SignaturePadActivity;
import hz.xmut.com.conference_android.activity.home.UserActivityDetailActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerCodeActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerListActivity;
import hz.xmut.com.conference_android.fragment.BackFragment;
import hz.xmut.com.conference_android.fragment.HomeFragment;
import hz.xmut.com.conference_android.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The flight pick-up screens. */
public class FlightTest extends AppTestBase {

    /**
     * Starts the tab host with the isBack extra set to the caller's flag; the tests then find each
     * fragment by its class rather than by its position.
     */
    private MainActivity flights(boolean isBack) {
        return start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("isBack", isBack));
    }

    @Test
    public void theTabsSwitchBetweenOutboundReturnAndPersonal() {
        // The third login argument becomes the current conference id: "1" here is what the pages
        // later receive as conferenceId, while an empty value in the no-conference test gives the
        // placeholder title.
        login("token-volunteer", "[3]", "1");
        MainActivity host = flights(false);
        HomeFragment home = fragment(host, HomeFragment.class);
        assertTrue(home.isVisible());
        // Switching tabs hides the previous fragment instead of removing it, which is why the same
        // home fragment object is checked again later and only its hidden flag changes.
        clickTab(host, 1);
        assertTrue(fragment(host, BackFragment.class).isVisible());
        assertTrue(home.isHidden());
        clickTab(host, 2);
        assertTrue(fragment(host, MyFragment.class).isVisible());
        clickTab(host, 0);
        assertFalse(home.isHidden());
        // After all three tabs have been visited exactly three fragments are attached, so going
        // back to a tab reuses its fragment rather than adding a second copy.
        assertEquals(3, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void pickingAConferenceStoresItAndTellsThePage() {
        login("token-volunteer", "[3]", "1");
        // Seeds a stored conference name before the host starts, so the title check below shows
        // that the screen reads the name from preferences when it opens.
        prefs().edit().putString("conferenceName", "2026 海峡软件工程大会").commit();
        MainActivity host = flights(true);
        HomeFragment home = fragment(host, HomeFragment.class);
        BridgeWebView page = IndexTest.page(home);
        TextView title = home.getView().findViewById(R.id.title);
        assertEquals("2026 海峡软件工程大会", title.getText().toString());
        // The first message to the page pairs the stored conference id with isInsider "true"; the
        // hotel screens send "false" in the same field.
        assertTrue(sentToPage(page, "showConference").contains("{\"conferenceId\":\"1\",\"isInsider\":\"true\"}"));

        // Index 1 in the picker selects the conference with id "2". The choice is stored as both
        // id and name, shown in the title and pushed to the page through showConferenceChange
        // rather than showConference.
        pickConference(home.getView(), 1);
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("2026 智能制造论坛", prefs().getString("conferenceName", null));
        assertEquals("2026 智能制造论坛", title.getText().toString());
        assertEquals("{\"conferenceId\":\"2\",\"isInsider\":\"true\"}", sentToPage(page, "showConferenceChange").get(0));

        home.getView().findViewById(R.id.search).performClick();
        // The search button starts the outbound search with the newly picked id, so the new
        // conference must be stored before the next search opens.
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(GoFlightSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("conferenceId"));

        home.getView().findViewById(R.id.turn_back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void noConferenceShowsNoneAndAnExpiredLoginGoesToLogin() {
        login("token-newcomer", "[3]", "");
        MainActivity host = flights(false);
        clickTab(host, 1);
        BackFragment back = fragment(host, BackFragment.class);
        assertEquals("暂无负责会议", ((TextView) back.getView().findViewById(R.id.title)).getText().toString());

        // Logging in again with an expired token replaces the earlier session, and starting the
        // flights then has to end on the login screen.
        login("expired", "[3]", "1");
        flights(false);
        waitForLoginScreen();
    }

    @Test
    public void theOutboundPageOpensItsScreens() {
        login("token-volunteer", "[3]", "1");
        MainActivity host = flights(false);
        BridgeWebView page = IndexTest.page(fragment(host, HomeFragment.class));

        // callPhone starts a dial Intent with no target class, hence null here; the phone number
        // from the JSON becomes a tel: URI.
        Intent dial = opens(host, page, "callPhone", "{\"phone\":\"13800000001\"}", null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // The outbound tab passes the flight number and goTime through to the passenger list; the
        // return tab, in the next test, passes backTime instead.
        Intent passengers = opens(host, page, "turnConferenceDetail",
                "{\"flightNumber\":\"MF8101\",\"conferenceId\":\"1\",\"volunteerStatus\":\"0\",\"goTime\":\"09:30\",\"isInsider\":\"false\"}",
                ConferenceUserActivity.class);
        assertEquals("MF8101", passengers.getStringExtra("flightNumber"));
        assertEquals("09:30", passengers.getStringExtra("goTime"));

        Intent car = opens(host, page, "turnWriteCarNumber", "{\"userActivityId\":\"2\"}", InputCarActivity.class);
        assertEquals("2", car.getStringExtra("userActivityId"));
        // The outbound tab marks car entry as "go"; the same handler on the return tab marks it
        // "back", so the trip direction depends on which page made the call.
        assertEquals("go", car.getStringExtra("goOrBack"));
        assertEquals("1", opens(host, page, "turnUserActivityDetail", "{\"userActivityId\":\"1\"}",
                UserActivityDetailActivity.class).getStringExtra("userActivityId"));
    }

    @Test
    public void theReturnPageOpensItsScreensForTheReturnTrip() {
        login("token-volunteer", "[3]", "1");
        MainActivity host = flights(false);
        clickTab(host, 1);
        BridgeWebView page = IndexTest.page(fragment(host, BackFragment.class));

        Intent passengers = opens(host, page, "turnConferenceDetail",
                "{\"flightNumber\":\"MF8102\",\"conferenceId\":\"1\",\"backTime\":\"18:00\",\"volunteerStatus\":\"0\"}",
                BackConferenceUserActivity.class);
        assertEquals("18:00", passengers.getStringExtra("backTime"));
        assertEquals("back", opens(host, page, "turnWriteCarNumber", "{\"userActivityId\":\"2\"}",
                InputCarActivity.class).getStringExtra("goOrBack"));
        // The page's checkedList array arrives as an integer list extra named userActivityIds:
        // [1,2] becomes the list 1, 2, in the same order.
        Intent batch = opens(host, page, "inputCarBatch", "{\"checkedList\":[1,2]}", InputCarActivity.class);
        assertEquals(Arrays.asList(1, 2), batch.getIntegerArrayListExtra("userActivityIds"));
        assertEquals("back", batch.getStringExtra("goOrBack"));
        opens(host, page, "turnUserActivityDetail", "{\"userActivityId\":\"1\"}", BackUserActivityDetailActivity.class);
    }

    @Test
    public void theOutboundSearchSendsTheTextAndOpensItsScreens() {
        GoFlightSearchActivity search = start(GoFlightSearchActivity.class,
                new Intent(context(), GoFlightSearchActivity.class).putExtra("conferenceId", "1"));
        BridgeWebView page = page(search);
        // Opening the search sends an empty search string at once, together with the conference id
        // from the Intent, before anything is typed.
        assertEquals("{\"searchString\":\"\",\"conferenceId\":\"1\"}", sentToPage(page, "showSearchResults").get(0));

        // Counts the messages sent so far, so the checks below measure only what typing adds.
        int atStart = sentToPage(page, "showSearchResults").size();
        EditText text = search.findViewById(R.id.edt_search);
        text.setText("MF");
        // Two edits in quick succession: the search waits for typing to pause, so only the last
        // text, MF81, is sent, and only once.
        text.setText("MF81");
        // At 299 ms after the last edit nothing has been sent. One more millisecond reaches 300 ms
        // and exactly one search goes out, which pins the delay at 300 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(atStart, sentToPage(page, "showSearchResults").size());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(atStart + 1, sentToPage(page, "showSearchResults").size());
        assertTrue(sentToPage(page, "showSearchResults").get(atStart).contains("\"searchString\":\"MF81\""));
        // Gives the activity a focused view before the keyboard search action is simulated.
        shadowOf(search).setCurrentFocus(text);
        // The keyboard search action sends at once, without the 300 ms wait, which brings the
        // count to atStart + 2.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(atStart + 2, sentToPage(page, "showSearchResults").size());

        assertEquals("go", opens(search, page, "turnWriteSignatureBatch", "{\"checkedList\":[1]}",
                SignaturePadActivity.class).getStringExtra("goOrBack"));
        assertEquals("go", opens(search, page, "inputCarBatch", "{\"checkedList\":[1,2]}",
                InputCarNumberActivity.class).getStringExtra("goOrBack"));
        // From the search screen, single car entry opens InputCarNumberActivity, whereas the tab
        // pages open InputCarActivity for the same handler.
        opens(search, page, "turnWriteCarNumber", "{\"userActivityId\":\"1\"}", InputCarNumberActivity.class);
        opens(search, page, "turnConferenceDetail", "{\"flightNumber\":\"MF8101\"}", ConferenceUserActivity.class);
        opens(search, page, "turnUserActivityDetail", "{\"userActivityId\":\"1\"}", UserActivityDetailActivity.class);
        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void backFromADetailTheSearchesShowTheTypedQueryAgain() {
        // Runs the same check on both search screens, since each must bring back its query the
        // same way.
        for (Class<? extends Activity> type : Arrays.asList(GoFlightSearchActivity.class, BackFlightSearchActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    new Intent(context(), type).putExtra("conferenceId", "1")).setup();
            BridgeWebView page = page(controller.get());
            ((EditText) controller.get().findViewById(R.id.edt_search)).setText("MF81");
            // Leaving and returning through pause, stop, restart and resume must resend the text
            // still in the box. The last message therefore equals the typed MF81, not the empty
            // search sent on open.
            controller.pause().stop().restart().resume();
            List<String> searches = sentToPage(page, "showSearchResults");
            assertEquals("{\"searchString\":\"MF81\",\"conferenceId\":\"1\"}", searches.get(searches.size() - 1));
        }
    }

    @Test
    public void anHttpErrorStatusIsAnExpiredLoginOnBothTripTabs() throws Exception {
        login("token-volunteer", "[3]", "1");
        // With the server failing its requests, the outbound tab must reach the login screen; the
        // wait is repeated after switching to the return tab, which must reach it too.
        serverFails();
        MainActivity host = flights(false);
        waitForLoginScreen();
        clickTab(host, 1);
        waitForLoginScreen();
    }

    @Test
    public void leavingTheFlightsBeforeTheConferencesArriveIsSafe() throws Exception {
        login("token-volunteer", "[3]", "1");
        // The latch holds the server answers back so the host can be left while its requests are
        // still pending; the controller keeps the lifecycle in the test's hands.
        CountDownLatch held = answersHeld();
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)).setup();
        clickTab(host.get(), 1);
        // The helper ends the host before the held answers are let through; the test passes if
        // those late answers raise nothing.
        leaveBeforeTheAnswers(host, held);
    }

    @Test
    public void theReturnSearchSavesBatchesAsReturnTrips() {
        BackFlightSearchActivity search = start(BackFlightSearchActivity.class,
                new Intent(context(), BackFlightSearchActivity.class).putExtra("conferenceId", "1"));
        BridgeWebView page = page(search);
        assertEquals("{\"searchString\":\"\",\"conferenceId\":\"1\"}", sentToPage(page, "showSearchResults").get(0));
        Intent batch = opens(search, page, "inputCarBatch", "{\"checkedList\":[1,2]}", InputCarNumberActivity.class);
        assertEquals("back", batch.getStringExtra("goOrBack"));
        // Batch car entry from the return search sets isBatch to true and goOrBack to "back".
        assertTrue(batch.getBooleanExtra("isBatch", false));
        assertEquals("back", opens(search, page, "turnWriteSignatureBatch", "{\"checkedList\":[1]}",
                SignaturePadActivity.class).getStringExtra("goOrBack"));
        opens(search, page, "turnConferenceDetail", "{\"flightNumber\":\"MF8102\"}", BackConferenceUserActivity.class);
        opens(search, page, "turnUserActivityDetail", "{\"userActivityId\":\"1\"}", BackUserActivityDetailActivity.class);
    }

    @Test
    public void passengerListsShowTheFlightAndOpenTheirScreens() {
        ConferenceUserActivity go = start(ConferenceUserActivity.class, new Intent(context(), ConferenceUserActivity.class)
                .putExtra("flightNumber", "MF8101").putExtra("conferenceId", "1"));
        assertEquals("MF8101", ((TextView) go.findViewById(R.id.flightNumber)).getText().toString());
        BridgeWebView goPage = page(go);
        assertTrue(sentToPage(goPage, "showConferenceUser").get(0).contains("\"flightNumber\":\"MF8101\""));
        assertEquals("go", opens(go, goPage, "turnWriteCarNumber", "{\"userActivityId\":\"1\"}",
                InputCarNumberActivity.class).getStringExtra("goOrBack"));
        assertEquals("go", opens(go, goPage, "turnWriteSignatureBatch", "{\"checkedList\":[1,2]}",
                SignaturePadActivity.class).getStringExtra("goOrBack"));
        opens(go, goPage, "inputCarBatch", "{\"checkedList\":[1,2]}", InputCarNumberActivity.class);
        opens(go, goPage, "turnUserActivityDetail", "{\"userActivityId\":\"1\"}", UserActivityDetailActivity.class);

        BackConferenceUserActivity back = start(BackConferenceUserActivity.class,
                new Intent(context(), BackConferenceUserActivity.class).putExtra("flightNumber", "MF8102"));
        BridgeWebView backPage = page(back);
        assertEquals("back", opens(back, backPage, "turnWriteCarNumber", "{\"userActivityId\":\"1\"}",
                InputCarNumberActivity.class).getStringExtra("goOrBack"));
        // The signature pad is started for a result, so its Intent is read from the for-result
        // queue, not the plain started queue.
        pageCalls(backPage, "turnWriteSignatureBatch", "{\"checkedList\":[1]}");
        Intent signature = shadowOf(back).getNextStartedActivityForResult().intent;
        assertEquals("back", signature.getStringExtra("goOrBack"));
        // A result code of 0 leaves the passenger list open; a result code of 1 with data closes
        // it, so only that code counts as a finished signature.
        shadowOf(back).receiveResult(signature, 0, null);
        assertFalse(back.isFinishing());
        shadowOf(back).receiveResult(signature, 1, new Intent());
        assertTrue(back.isFinishing());
    }

    @Test
    public void tripDetailsShowTheTripAndOpenCarNumberEntry() {
        UserActivityDetailActivity go = start(UserActivityDetailActivity.class,
                new Intent(context(), UserActivityDetailActivity.class).putExtra("userActivityId", "1"));
        BridgeWebView goPage = page(go);
        assertEquals("{\"userActivityId\":\"1\"}", sentToPage(goPage, "showConferenceDetail").get(0));
        Intent car = opens(go, goPage, "turnWriteCarNumber", "{\"userActivityId\":\"1\"}", InputCarActivity.class);
        assertEquals("1", car.getStringExtra("userActivityId"));
        // Car entry opened from a trip detail carries isDetailTurn set to true.
        assertTrue(car.getBooleanExtra("isDetailTurn", false));
        assertEquals("go", car.getStringExtra("goOrBack"));
        assertEquals("tel:1", opens(go, goPage, "callPhone", "{\"phone\":\"1\"}", null).getDataString());

        BackUserActivityDetailActivity back = start(BackUserActivityDetailActivity.class,
                new Intent(context(), BackUserActivityDetailActivity.class).putExtra("userActivityId", "2"));
        BridgeWebView backPage = page(back);
        assertEquals("{\"userActivityId\":\"2\"}", sentToPage(backPage, "showConferenceDetail").get(0));
        assertEquals("back", opens(back, backPage, "turnWriteCarNumber", "{\"userActivityId\":\"2\"}", InputCarActivity.class).getStringExtra("goOrBack"));
    }

    @Test
    public void thePersonalFlightPageOpensItsScreens() {
        login("token-volunteer", "[3]", "1");
        MainActivity host = flights(false);
        clickTab(host, 2);
        BridgeWebView page = IndexTest.page(fragment(host, MyFragment.class));
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));

        Intent change = opens(host, page, "change", "{}", IndexActivity.class);
        // The role switch must start a fresh task: the flags are exactly NEW_TASK and CLEAR_TASK,
        // with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, change.getFlags());
        opens(host, page, "pushFlight", "{}", PushFlightActivity.class);
        opens(host, page, "volunteerList", "{}", VolunteerListActivity.class);
        opens(host, page, "volunteerCode", "{}", VolunteerCodeActivity.class);
        opens(host, page, "turnCheckMore", "{}", MyFlightMoreActivity.class);
        // Logging out opens the login screen and removes the stored token.
        opens(host, page, "logout", "{}", LoginActivity.class);
        assertEquals(null, prefs().getString("token", null));
    }

    @Test
    public void moreLogsAndFlightPushShowTheirPagesAndClose() {
        login("token-volunteer", "[3]", "1");
        MyFlightMoreActivity more = start(MyFlightMoreActivity.class, new Intent(context(), MyFlightMoreActivity.class));
        BridgeWebView page = page(more);
        // The more screen asks for its logs once on start and sends the current conference id
        // through showConference.
        assertEquals(1, sentToPage(page, "showMoreLogs").size());
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        more.findViewById(R.id.close).performClick();
        assertTrue(more.isFinishing());

        PushFlightActivity push = start(PushFlightActivity.class, new Intent(context(), PushFlightActivity.class));
        // The push screen loads a fixed page bundled in the app's assets.
        assertEquals("file:///android_asset/html/my/push_flight.html", shadowOf((BridgeWebView) push.findViewById(R.id.webView)).getLastLoadedUrl());
        push.findViewById(R.id.close).performClick();
        assertTrue(push.isFinishing());
    }
}
