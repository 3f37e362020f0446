/*
 * Exercises the driver home screen with its four tabs, the two driver search screens and the
 * temporary-driver screen. It checks what each web page is sent and which screen each button or
 * page call opens. drivers starts the home screen with the isBack flag, tabs are switched with
 * IndexTest.clickTab and found with IndexTest.fragment, and the chosen conference is read back
 * from the shared preferences. Tests with a failing or expired login expect the login screen.
 */
package hz.xmut.com.conference_android;

import static hz.xmut.com.conference_android.IndexTest.clickTab;
import static hz.xmut.com.conference_android.IndexTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.DriverIndexActivity;
import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.LoginActivity;
import hz.xmut.com.conference_android.activity.driver.SearchBackDriverActivity;
import hz.xmut.com.conference_android.activity.driver.SearchGoDriverActivity;
import hz.xmut.com.conference_android.activity.driver.TemporaryDriverActivity;
import hz.xmut.com.conference_android.fragment.DriverMyFragment;
import hz.xmut.com.conference_android.fragment.drvier.BackDriverFragment;
import hz.xmut.com.conference_android.fragment.drvier.GoDriverFragment;
import hz.xmut.com.conference_android.fragment.drvier.TemporaryDriverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

/** The driver screens. */
public class DriverTest extends AppTestBase {

    /**
     * isBack is passed through as an extra; with either value the go tab is the one found first.
     */
    private DriverIndexActivity drivers(boolean isBack) {
        return start(DriverIndexActivity.class, new Intent(context(), DriverIndexActivity.class).putExtra("isBack", isBack));
    }

    @Test
    public void fourTabsEachCreatedOnceAndToldWhenShownAgain() {
        login("token-volunteer", "[3]", "1");
        DriverIndexActivity host = drivers(false);
        GoDriverFragment go = fragment(host, GoDriverFragment.class);
        BridgeWebView page = IndexTest.page(go);
        // The count before switching tabs is kept because the first show may already have sent
        // calls; returning to tab 0 must add exactly one more.
        int shown = sentToPage(page, "showConference").size();
        clickTab(host, 1);
        assertTrue(fragment(host, BackDriverFragment.class).isVisible());
        clickTab(host, 2);
        assertTrue(fragment(host, TemporaryDriverFragment.class).isVisible());
        clickTab(host, 3);
        assertTrue(fragment(host, DriverMyFragment.class).isVisible());
        clickTab(host, 0);
        // Returning gives back the same fragment instance and only four fragments exist in total,
        // so each tab is created once and then reused.
        assertSame(go, fragment(host, GoDriverFragment.class));
        assertEquals(shown + 1, sentToPage(page, "showConference").size());
        assertEquals(4, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anHttpErrorStatusIsAnExpiredLoginOnEachDriverTab() throws Exception {
        login("token-volunteer", "[3]", "1");
        serverFails();
        DriverIndexActivity host = drivers(false);
        waitForLoginScreen();
        clickTab(host, 1);
        waitForLoginScreen();
        clickTab(host, 2);
        waitForLoginScreen();
    }

    @Test
    public void leavingTheDriverTabsBeforeTheConferencesArriveIsSafe() throws Exception {
        login("token-volunteer", "[3]", "1");
        // Tabs 1 and 2 are also opened, so their loads are started before leaveBeforeTheAnswers is
        // given the controller and the held latch.
        CountDownLatch held = answersHeld();
        ActivityController<DriverIndexActivity> host = Robolectric.buildActivity(DriverIndexActivity.class,
                new Intent(context(), DriverIndexActivity.class)).setup();
        clickTab(host.get(), 1);
        clickTab(host.get(), 2);
        leaveBeforeTheAnswers(host, held);
    }

    @Test
    public void theDriverPagesPickAConferenceAndOpenTheSearch() {
        login("token-volunteer", "[3]", "1");
        DriverIndexActivity host = drivers(true);
        GoDriverFragment go = fragment(host, GoDriverFragment.class);
        BridgeWebView goPage = IndexTest.page(go);
        // Conference 1 is sent when the tab shows; picking list item 1 stores conference 2,
        // retitles the tab and sends the change to the page.
        assertTrue(sentToPage(goPage, "showConference").contains("{\"conferenceId\":\"1\",\"isInsider\":\"true\"}"));
        pickConference(go.getView(), 1);
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("2026 智能制造论坛", ((TextView) go.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("{\"conferenceId\":\"2\",\"isInsider\":\"true\"}", sentToPage(goPage, "showConferenceChange").get(0));
        // The search opens with the conference id now stored, 2.
        go.getView().findViewById(R.id.search).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchGoDriverActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("conferenceId"));

        clickTab(host, 1);
        BackDriverFragment back = fragment(host, BackDriverFragment.class);
        BridgeWebView backPage = IndexTest.page(back);
        // Picking item 0 on the back tab switches the shared choice back to conference 1, with one
        // change call to that page.
        pickConference(back.getView(), 0);
        assertEquals("1", prefs().getString("conferenceId", null));
        assertEquals(1, sentToPage(backPage, "showConferenceChange").size());
        back.getView().findViewById(R.id.search).performClick();
        assertEquals(SearchBackDriverActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        clickTab(host, 2);
        TemporaryDriverFragment temporary = fragment(host, TemporaryDriverFragment.class);
        BridgeWebView temporaryPage = IndexTest.page(temporary);
        pickConference(temporary.getView(), 1);
        assertEquals("{\"conferenceId\":\"2\",\"isInsider\":\"true\"}", sentToPage(temporaryPage, "showConferenceChange").get(0));
        // turn_back on a tab finishes the whole host activity, not just the fragment.
        temporary.getView().findViewById(R.id.turn_back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void noConferenceShowsNoneAndAnExpiredLoginGoesToLogin() {
        // A login with an empty conference value leaves the go tab titled with the no-conference
        // text once loading ends.
        login("token-newcomer", "[3]", "");
        DriverIndexActivity host = drivers(false);
        waitFor(() -> "暂无负责会议".contentEquals(((TextView) fragment(host, GoDriverFragment.class).getView()
                .findViewById(R.id.title)).getText()));

        // The expired token makes the next home screen's load send the app to the login screen.
        login("expired", "[3]", "1");
        drivers(false);
        waitForLoginScreen();
    }

    @Test
    public void driverSearchesSendTheConferenceAndTheText() {
        SearchGoDriverActivity go = start(SearchGoDriverActivity.class,
                new Intent(context(), SearchGoDriverActivity.class).putExtra("conferenceId", "1"));
        BridgeWebView page = page(go);
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showVipHotelUser").get(0));
        // The search page gets the conference at start, but no search is sent until text is
        // entered.
        assertTrue(sentToPage(page, "showSearchResults").isEmpty());
        EditText text = go.findViewById(R.id.edt_search);
        text.setText("张");
        // idle lets the text-change handling run before the first search call is checked.
        idle();
        assertEquals("{\"searchString\":\"张\",\"conferenceId\":\"1\"}", sentToPage(page, "showSearchResults").get(0));
        // The editor's search action sends the same search again, giving two calls in total.
        shadowOf(go).setCurrentFocus(text);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, sentToPage(page, "showSearchResults").size());
        go.findViewById(R.id.cancel_search).performClick();
        assertTrue(go.isFinishing());

        SearchBackDriverActivity back = start(SearchBackDriverActivity.class,
                new Intent(context(), SearchBackDriverActivity.class).putExtra("conferenceId", "2"));
        BridgeWebView backPage = page(back);
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(backPage, "showVipHotelUser").get(0));
        ((EditText) back.findViewById(R.id.edt_search)).setText("李");
        idle();
        assertTrue(sentToPage(backPage, "showSearchResults").contains("{\"searchString\":\"李\",\"conferenceId\":\"2\"}"));
        back.findViewById(R.id.cancel_search).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void thePersonalDriverPageChangesRoleOpensTemporaryAndLogsOut() {
        login("token-volunteer", "[3]", "1");
        DriverIndexActivity host = drivers(false);
        clickTab(host, 3);
        BridgeWebView page = IndexTest.page(fragment(host, DriverMyFragment.class));
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));

        Intent change = opens(host, page, "change", "{}", IndexActivity.class);
        // Changing role restarts the index screen in a fresh task, with exactly these two flags
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, change.getFlags());
        Intent temporary = opens(host, page, "temporary", "{\"conferenceId\":\"2\"}", TemporaryDriverActivity.class);
        assertEquals("2", temporary.getStringExtra("conferenceId"));

        TemporaryDriverActivity screen = start(TemporaryDriverActivity.class, temporary);
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(page(screen), "showConference").get(0));
        screen.findViewById(R.id.turn_back).performClick();
        assertTrue(screen.isFinishing());

        // Logout opens the login screen, removes the token and drops the stored conference.
        opens(host, page, "logout", "{}", LoginActivity.class);
        assertNull(prefs().getString("token", null));
        assertFalse(prefs().contains("conferenceId"));
    }
}
