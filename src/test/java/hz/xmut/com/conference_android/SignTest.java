/*
 * Tests the sign-in screen and the screens it leads to: the sign lists, the detail of a scanned
 * sign-in code, the volunteer code, the volunteer list and the volunteer duty. Each test logs in,
 * starts a screen and checks that the first bridge message carries the stored conference id, with
 * the id taken from the third login argument. Bridge calls then open the next screen through
 * opens, and the extras it carries are compared with the call's JSON. Picking another conference
 * stores its id and sends showConferenceChange to the page.
 */
package hz.xmut.com.conference_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.home.QrCodeSignDetailsActivity;
import hz.xmut.com.conference_android.activity.home.SignActivity;
import hz.xmut.com.conference_android.activity.home.SignListActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerChargeActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerCodeActivity;
import hz.xmut.com.conference_android.activity.home.VolunteerListActivity;

import org.junit.Test;

/** Sign-in and the volunteer screens. */
public class SignTest extends AppTestBase {
    /**
     * The ten duty fields hold the string values 1 to 9, so each field can be checked against a
     * getStringExtra result.
     */
    private static final String DUTY = "{\"id\":\"1\",\"userId\":\"2\",\"isLeader\":\"1\",\"status\":\"3\",\"flightHotelId\":\"4\","
            + "\"flightStationId\":\"5\",\"driverHotelId\":\"6\",\"driverStationId\":\"7\",\"roomHotelId\":\"8\",\"roomVipHotelId\":\"9\"}";

    /**
     * Each key of the JSON must be present as a string extra with the same value, and the key is
     * used as the failure message. Extras not named in the JSON are not checked, and a numeric
     * JSON value is compared as its string, for example 12 as "12".
     */
    private static void assertDuty(Intent intent, String json) {
        JSONObject expected = JSON.parseObject(json);
        // JSONObject.getString converts numbers and strings alike, so callers may pass either
        // kind.
        for (String key : expected.keySet()) {
            assertEquals(key, expected.getString(key), intent.getStringExtra(key));
        }
    }

    /**
     * Picking the second conference on the sign-in screen stores id 2, shows its name as the title
     * and sends showConferenceChange. The three list calls open SignListActivity with their counts
     * as string extras. The back view closes the screen.
     */
    @Test
    public void signInPicksAConferenceAndOpensTheLists() {
        login("token-volunteer", "[3]", "1");
        // A stored name is seeded so the title check below shows it was replaced by the picked
        // conference's name.
        prefs().edit().putString("conferenceName", "2026 海峡软件工程大会").commit();
        SignActivity sign = start(SignActivity.class, new Intent(context(), SignActivity.class));
        BridgeWebView page = page(sign);
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        // Index 1 is the second entry in the picker, which the following checks tie to conference
        // id 2.
        pickConference(sign.getWindow().getDecorView(), 1);
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("2026 智能制造论坛", ((TextView) sign.findViewById(R.id.title)).getText().toString());
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(page, "showConferenceChange").get(0));

        Intent vip = opens(sign, page, "turnVipList", "{\"vipCount\":\"3\",\"isSignIn\":\"1\"}", SignListActivity.class);
        assertEquals("3", vip.getStringExtra("vipCount"));
        assertEquals("1", vip.getStringExtra("isSignIn"));
        // The count arrives in the call as the number 12 and leaves as the extra "12", so numbers
        // are turned into strings.
        assertEquals("12", opens(sign, page, "turnGuestsList", "{\"guestsCount\":12,\"isSignIn\":0}",
                SignListActivity.class).getStringExtra("guestsCount"));
        assertEquals("15", opens(sign, page, "turnAllList", "{\"allCount\":\"15\",\"isSignIn\":\"0\"}",
                SignListActivity.class).getStringExtra("allCount"));

        // The back view finishes the sign-in screen directly.
        sign.findViewById(R.id.turn_back).performClick();
        assertTrue(sign.isFinishing());
    }

    /**
     * With an empty conference id stored, the title shows the no-conference text and the page gets
     * no showConference.
     */
    @Test
    public void noConferenceShowsNone() {
        // An empty string as the third argument is the no-conference case.
        login("token-newcomer", "[3]", "");
        SignActivity sign = start(SignActivity.class, new Intent(context(), SignActivity.class));
        assertEquals("暂无负责会议", ((TextView) sign.findViewById(R.id.title)).getText().toString());
        assertTrue(sentToPage(page(sign), "showConference").isEmpty());
    }

    /**
     * With the server failing, both the sign-in screen and the volunteer code screen send the user
     * to login.
     */
    @Test
    public void anHttpErrorStatusSendsSignInAndTheVolunteerCodeToLogin() throws Exception {
        login("token-volunteer", "[3]", "1");
        serverFails();
        start(SignActivity.class, new Intent(context(), SignActivity.class));
        waitForLoginScreen();
        start(VolunteerCodeActivity.class, new Intent(context(), VolunteerCodeActivity.class));
        waitForLoginScreen();
    }

    /**
     * The capture view and a capture bridge call open the same scanner. A 20-digit result is
     * rejected with a toast. A 19-digit result opens QrCodeSignDetailsActivity with that code as
     * userActivityId, and its page then receives the code together with conference id 1.
     */
    @Test
    public void aScannedSignInCodeOpensItsDetailOnlyWithNineteenDigits() {
        login("token-volunteer", "[3]", "1");
        SignActivity sign = start(SignActivity.class, new Intent(context(), SignActivity.class));
        sign.findViewById(R.id.capture).performClick();
        Intent scan = shadowOf(sign).getNextStartedActivityForResult().intent;
        // Comparing components shows the bridge call opens the same scanner as the button, then
        // both queued starts are cleared.
        pageCalls(page(sign), "capture", "{}");
        assertEquals(scan.getComponent(), shadowOf(sign).getNextStartedActivityForResult().intent.getComponent());
        shadowOf(sign).clearNextStartedActivities();

        // Twenty digits is one too many, so the wrong-code toast appears and nothing starts.
        shadowOf(sign).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "12345678901234567890"));
        assertEquals("请扫描正确二维码", lastToast());
        assertNull(shadowOf(sign).getNextStartedActivity());
        // Exactly 19 digits is accepted, and the same string is passed on as userActivityId.
        shadowOf(sign).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "1234567890123456789"));
        Intent detail = shadowOf(sign).getNextStartedActivity();
        assertEquals(QrCodeSignDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1234567890123456789", detail.getStringExtra("userActivityId"));

        QrCodeSignDetailsActivity details = start(QrCodeSignDetailsActivity.class, detail);
        BridgeWebView detailPage = page(details);
        // Both sides are parsed before comparing, so key order in the sent JSON does not matter.
        assertEquals(JSON.parseObject("{\"userActivityId\":\"1234567890123456789\",\"conferenceId\":\"1\"}"),
                JSON.parseObject(sentToPage(detailPage, "showConferenceDetail").get(0)));
        pageCalls(detailPage, "finish", "{}");
        assertTrue(details.isFinishing());
    }

    /**
     * The title is built from whichever count extra is present: vipCount 3, allCount 15 and
     * guestsCount 12 give their own titles. The VIP list page gets conference id, count and
     * isSignIn. volunteerCharge opens the duty screen with the call's fields, and turnMyFlight
     * closes the list.
     */
    @Test
    public void theSignListNamesItsListAndOpensAVolunteerDuty() {
        login("token-volunteer", "[3]", "1");
        SignListActivity list = start(SignListActivity.class, new Intent(context(), SignListActivity.class)
                .putExtra("vipCount", "3").putExtra("isSignIn", "1"));
        // vipCount 3 gives the VIP title with (3人).
        assertEquals("VIP列表(3人)", ((TextView) list.findViewById(R.id.title)).getText().toString());
        BridgeWebView page = page(list);
        JSONObject shown = JSON.parseObject(sentToPage(page, "showConference").get(0));
        assertEquals("1", shown.getString("conferenceId"));
        assertEquals("3", shown.getString("vipCount"));
        assertEquals("1", shown.getString("isSignIn"));
        assertDuty(opens(list, page, "volunteerCharge", DUTY, VolunteerChargeActivity.class), DUTY);
        // turnMyFlight closes the list rather than opening another screen.
        pageCalls(page, "turnMyFlight", "{}");
        assertTrue(list.isFinishing());

        // A list started with only allCount uses the all-attendees title with that count.
        assertEquals("全部参会人列表(15人)", ((TextView) start(SignListActivity.class, new Intent(context(), SignListActivity.class)
                .putExtra("allCount", "15")).findViewById(R.id.title)).getText().toString());
        SignListActivity guests = start(SignListActivity.class, new Intent(context(), SignListActivity.class).putExtra("guestsCount", "12"));
        assertEquals("普通嘉宾列表(12人)", ((TextView) guests.findViewById(R.id.title)).getText().toString());
        guests.findViewById(R.id.turn_back).performClick();
        assertTrue(guests.isFinishing());
    }

    /**
     * The volunteer code screen reports conference 1, and picking the second entry stores id 2 and
     * sends showConferenceChange. An update call with seven fields opens VolunteerChargeActivity
     * carrying each of them, and the back view closes the screen.
     */
    @Test
    public void theVolunteerCodePicksAConferenceAndOpensTheDuty() {
        login("token-volunteer", "[3]", "1");
        VolunteerCodeActivity code = start(VolunteerCodeActivity.class, new Intent(context(), VolunteerCodeActivity.class));
        BridgeWebView page = page(code);
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        pickConference(code.getWindow().getDecorView(), 1);
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(page, "showConferenceChange").get(0));
        // The update call carries seven duty fields but no id, userId or isLeader, and assertDuty
        // checks only these seven.
        String update = "{\"status\":\"1\",\"flightStationId\":\"2\",\"flightHotelId\":\"3\",\"driverStationId\":\"4\","
                + "\"driverHotelId\":\"5\",\"roomVipHotelId\":\"6\",\"roomHotelId\":\"7\"}";
        assertDuty(opens(code, page, "update", update, VolunteerChargeActivity.class), update);
        code.findViewById(R.id.turn_back).performClick();
        assertTrue(code.isFinishing());
    }

    /**
     * Logging in with conference 2 makes both showConference and the add button's
     * quickAddVolunteer carry id 2. volunteerCharge opens the duty screen, turnMyFlight closes the
     * list, and a second list closes through its back view.
     */
    @Test
    public void theVolunteerListAddsVolunteersAndOpensTheDuty() {
        // The third argument is 2 here, so the id in each message below comes from that stored
        // value.
        login("token-volunteer", "[3]", "2");
        VolunteerListActivity list = start(VolunteerListActivity.class, new Intent(context(), VolunteerListActivity.class));
        BridgeWebView page = page(list);
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(page, "showConference").get(0));
        // The add button is a native view; its click reaches the page as a quickAddVolunteer
        // message.
        list.findViewById(R.id.add).performClick();
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(page, "quickAddVolunteer").get(0));
        assertDuty(opens(list, page, "volunteerCharge", DUTY, VolunteerChargeActivity.class), DUTY);
        pageCalls(page, "turnMyFlight", "{}");
        assertTrue(list.isFinishing());
        VolunteerListActivity other = start(VolunteerListActivity.class, new Intent(context(), VolunteerListActivity.class));
        other.findViewById(R.id.turn_back).performClick();
        assertTrue(other.isFinishing());
    }

    /**
     * Every DUTY field is passed as a string extra. The page must receive exactly those fields
     * plus the stored conference id 1. finish closes the screen, and a second instance closes
     * through its back view.
     */
    @Test
    public void theVolunteerDutyShowsTheStoredConferenceAndItsValues() {
        login("token-volunteer", "[3]", "1");
        Intent intent = new Intent(context(), VolunteerChargeActivity.class);
        JSONObject duty = JSON.parseObject(DUTY);
        // getString turns each value into a string, so every extra is a string even where the JSON
        // value is a number.
        for (String key : duty.keySet()) {
            intent.putExtra(key, duty.getString(key));
        }
        VolunteerChargeActivity charge = start(VolunteerChargeActivity.class, intent);
        BridgeWebView page = page(charge);
        // The conference id is added to the expected object because the screen takes it from
        // preferences, not from the intent.
        duty.put("conferenceId", "1");
        // JSONObject equality compares the maps, so key order does not matter but any extra or
        // missing field fails.
        assertEquals(duty, JSON.parseObject(sentToPage(page, "showConference").get(0)));
        pageCalls(page, "finish", "{}");
        assertTrue(charge.isFinishing());
        // The same intent is reused, so the second instance gets identical extras and only the
        // back view is tested.
        VolunteerChargeActivity other = start(VolunteerChargeActivity.class, intent);
        other.findViewById(R.id.turn_back).performClick();
        assertTrue(other.isFinishing());
    }
}
