/*
 * Drives the hotel screens under Robolectric: the three-tab host (VIP hotels, other hotels,
 * personal), both hotel searches, order and room details, the room assignment and receipt
 * printing. Page-side calls are played through the web bridge and checked by the Intent they
 * start, the extras it carries, the messages sent back to the page and the text that reaches the
 * printer service. Printing works only after printerInstalled registers a bound printer service;
 * without it the screens show a failure toast. Tabs and fragments are reached through IndexTest's
 * static helpers, and the session through the shared base's login and preferences.
 */
package hz.xmut.com.conference_android;

import static hz.xmut.com.conference_android.IndexTest.clickTab;
import static hz.xmut.com.conference_android.IndexTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import hz.xmut.com.conference_android.activity.HotelActivity;
import hz.xmut.com.conference_android.activity.IndexActivity;
import hz.xmut.com.conference_android.activity.LoginActivity;
import hz.xmut.com.conference_android.activity.hotel.AssignActivity;
import hz.xmut.com.conference_android.activity.hotel.HotelSearchActivity;
import hz.xmut.com.conference_android.activity.hotel.OrderDetailActivity;
import hz.xmut.com.conference_android.activity.hotel.QrCodeOrderDetailActivity;
import hz.xmut.com.conference_android.activity.hotel.RoomDetailActivity;
import hz.xmut.com.conference_android.activity.hotel.VipHotelSearchActivity;
import hz.xmut.com.conference_android.fragment.HotelMyFragment;
import hz.xmut.com.conference_android.fragment.hotel.HotelFragment;
import hz.xmut.com.conference_android.fragment.hotel.VipHotelFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import woyou.aidlservice.jiuiv5.PrinterService;

/** The hotel screens and receipt printing. */
public class HotelTest extends AppTestBase {
    /**
     * Receipt fixture without an orderNumber field, so the non-VIP receipt prints its order-number
     * line empty.
     */
    private static final String RECEIPT = "{\"conferenceName\":\"海峡大会\",\"username\":\"张三\",\"hotelName\":\"海景酒店\","
            + "\"vipConferenceHotelRoomName\":\"大床房\",\"unit\":\"厦门理工学院\",\"roomNumber\":\"808\","
            + "\"checkinDate\":\"12-20\",\"leaveDate\":\"12-22\"}";

    /** The device's printer service answers the app's binding. */
    private static void printerInstalled() {
        // Maps the printer's bind Intent, matched by action and package, to a service component
        // and to the binder of a Robolectric-built PrinterService, so the app's bindService call
        // connects. Tests that skip this call get the printer failure toast.
        Intent printer = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(printer));
    }

    /**
     * Starts the hotel host with no extras; every test here logs in before calling it.
     */
    private HotelActivity hotels() {
        return start(HotelActivity.class, new Intent(context(), HotelActivity.class));
    }

    @Test
    public void threeTabsVipNonVipAndPersonal() {
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        VipHotelFragment vip = fragment(host, VipHotelFragment.class);
        BridgeWebView vipPage = IndexTest.page(vip);
        // Records how many conference messages the VIP page has received, so the check after
        // returning to this tab expects exactly one more.
        int shown = sentToPage(vipPage, "showConference").size();
        clickTab(host, 1);
        assertTrue(fragment(host, HotelFragment.class).isVisible());
        clickTab(host, 2);
        assertTrue(fragment(host, HotelMyFragment.class).isVisible());
        clickTab(host, 0);
        // Returning to the first tab reuses the same fragment object and resends the conference to
        // its page once.
        assertSame(vip, fragment(host, VipHotelFragment.class));
        assertEquals(shown + 1, sentToPage(vipPage, "showConference").size());
    }

    @Test
    public void theHotelPagesPickAConferenceOpenTheSearchAndTheOrder() {
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        VipHotelFragment vip = fragment(host, VipHotelFragment.class);
        BridgeWebView vipPage = IndexTest.page(vip);
        // The hotel pages send isInsider "false" with the stored id, whereas the flight pages send
        // "true".
        assertTrue(sentToPage(vipPage, "showConference").contains("{\"conferenceId\":\"1\",\"isInsider\":\"false\"}"));
        // Index 1 selects conference id "2": the id is stored, the title changes and the page gets
        // a showConference message with the new id, where the flight host uses
        // showConferenceChange instead.
        pickConference(vip.getView(), 1);
        assertEquals("2", prefs().getString("conferenceId", null));
        assertEquals("2026 智能制造论坛", ((TextView) vip.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(sentToPage(vipPage, "showConference").contains("{\"conferenceId\":\"2\",\"isInsider\":\"false\"}"));
        vip.getView().findViewById(R.id.search).performClick();
        Intent vipSearch = shadowOf(host).getNextStartedActivity();
        assertEquals(VipHotelSearchActivity.class.getName(), vipSearch.getComponent().getClassName());
        assertEquals("2", vipSearch.getStringExtra("conferenceId"));

        clickTab(host, 1);
        HotelFragment hotel = fragment(host, HotelFragment.class);
        BridgeWebView page = IndexTest.page(hotel);
        hotel.getView().findViewById(R.id.search).performClick();
        assertEquals(HotelSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // turnOrderDetail passes the order id, hotel id and status through as string extras; the
        // conferenceId in the JSON is not checked here.
        Intent order = opens(host, page, "turnOrderDetail",
                "{\"conferenceHotelOrderId\":\"5\",\"hotelId\":\"6\",\"conferenceId\":\"2\",\"status\":\"1\"}", OrderDetailActivity.class);
        assertEquals("5", order.getStringExtra("conferenceHotelOrderId"));
        assertEquals("6", order.getStringExtra("hotelId"));
        assertEquals("1", order.getStringExtra("status"));
        hotel.getView().findViewById(R.id.turn_back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void noConferenceShowsNoneAndAnExpiredLoginGoesToLogin() {
        login("token-newcomer", "[3]", "");
        HotelActivity host = hotels();
        assertEquals("暂无负责会议", ((TextView) fragment(host, VipHotelFragment.class).getView()
                .findViewById(R.id.title)).getText().toString());
        // A second login with an expired token replaces the session, and the next host start must
        // reach the login screen.
        login("expired", "[3]", "1");
        hotels();
        waitForLoginScreen();
    }

    @Test
    public void anHttpErrorStatusIsAnExpiredLoginOnBothHotelTabs() throws Exception {
        login("token-volunteer", "[3]", "1");
        // With the server failing, the first hotel tab must send the user to login; the wait
        // repeats after switching to the second tab.
        serverFails();
        HotelActivity host = hotels();
        waitForLoginScreen();
        clickTab(host, 1);
        waitForLoginScreen();
    }

    @Test
    public void leavingTheHotelsBeforeTheConferencesArriveIsSafeAndReleasesThePrinter() throws Exception {
        printerInstalled();
        login("token-volunteer", "[3]", "1");
        CountDownLatch held = answersHeld();
        ActivityController<HotelActivity> host = Robolectric.buildActivity(HotelActivity.class, new Intent(context(), HotelActivity.class)).setup();
        clickTab(host.get(), 1);
        // After both hotel tabs have been shown, two service connections are bound. Once the host
        // has been left none remain, so leaving must unbind every connection it made.
        assertEquals(2, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        leaveBeforeTheAnswers(host, held);
        assertEquals(0, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void theHotelPagesPrintReceipts() {
        printerInstalled();
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        pageCalls(IndexTest.page(fragment(host, VipHotelFragment.class)), "printReceipt", RECEIPT);
        // The VIP receipt lists conference, name, hotel, room type, room number, check-in and
        // check-out dates and unit in this order, and ends with a signature label.
        assertTrue(PrinterService.paper().contains("会议名称：海峡大会\n姓名：张三\n酒店：海景酒店\n房型：大床房\n房间号：808\n"
                + "入住时间：12-20\n退房时间：12-22\n单位：厦门理工学院\n签名："));

        clickTab(host, 1);
        // Measures the paper printed so far, so the check reads only what this call adds.
        int before = PrinterService.paper().length();
        pageCalls(IndexTest.page(fragment(host, HotelFragment.class)), "printReceipt", RECEIPT);
        // The non-VIP receipt inserts an order-number line after the hotel; RECEIPT has no
        // orderNumber, so that line is empty.
        assertTrue(PrinterService.paper().substring(before).startsWith("会议名称：海峡大会\n姓名：张三\n酒店：海景酒店\n订单号：\n房型：大床房"));

        // Both search screens print through the same handler; each round checks only the text
        // added after its own starting length.
        for (Class<? extends Activity> search : java.util.Arrays.asList(VipHotelSearchActivity.class, HotelSearchActivity.class)) {
            before = PrinterService.paper().length();
            pageCalls(page(start(search, new Intent(context(), search).putExtra("conferenceId", "1"))), "printReceipt", RECEIPT);
            assertTrue(PrinterService.paper().substring(before).contains("姓名：张三\n"));
        }
    }

    @Test
    public void withoutAPrinterTheReceiptCannotPrint() {
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        // No printer service is bound in this test, so printing shows the failure toast.
        pageCalls(IndexTest.page(fragment(host, VipHotelFragment.class)), "printReceipt", RECEIPT);
        assertEquals("打印机未能正常工作", lastToast());
        RoomDetailActivity room = start(RoomDetailActivity.class, new Intent(context(), RoomDetailActivity.class));
        // The room detail screen reports the same failure, even for a receipt with only a follower
        // field.
        pageCalls(page(room), "printReceipt", "{\"follower\":\"无\"}");
        assertEquals("打印机未能正常工作", lastToast());
    }

    @Test
    public void theRoomReceiptLeavesOutANoneFollower() {
        printerInstalled();
        login("token-volunteer", "[3]", "1");
        RoomDetailActivity room = start(RoomDetailActivity.class, new Intent(context(), RoomDetailActivity.class)
                .putExtra("conferenceHotelId", "3").putExtra("hotelId", "6"));
        BridgeWebView page = page(room);
        // The room screen sends the conferenceHotelId from its Intent together with the stored
        // conference id.
        JSONObject shown = JSON.parseObject(sentToPage(page, "showConference").get(0));
        assertEquals("3", shown.getString("conferenceHotelId"));
        assertEquals("1", shown.getString("conferenceId"));
        int before = PrinterService.paper().length();
        pageCalls(page, "printReceipt", "{\"conferenceName\":\"海峡大会\",\"orderNumber\":\"A1\",\"username\":\"张三\","
                + "\"follower\":\"无\",\"telephone\":\"138\",\"hotelName\":\"海景酒店\",\"roomNumber\":\"808\"}");
        String printed = PrinterService.paper().substring(before);
        // The room receipt opens with the conference name and a blank line, then hotel, order
        // number, name and phone. A follower equal to the none value produces no follower line.
        assertTrue(printed.startsWith("海峡大会\n\n酒店：海景酒店\n订单号：A1\n姓名：张三\n电话：138\n"));
        assertTrue(!printed.contains("随行人员"));
        // A named follower adds a follower line.
        pageCalls(page, "printReceipt", "{\"follower\":\"李四\"}");
        assertTrue(PrinterService.paper().contains("随行人员：李四\n"));
    }

    @Test
    public void aScannedOrderCodeOpensTheOrderOnlyWithNineteenDigits() {
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        clickTab(host, 1);
        pageCalls(IndexTest.page(fragment(host, HotelFragment.class)), "capture", "{}");
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.getComponent().getClassName());
        // Drops the scanner Intent from the started queue, so the null check below sees only what
        // the scan results start.
        shadowOf(host).clearNextStartedActivities();

        // Clears earlier toasts so that the count below covers only these two results.
        ShadowToast.reset();
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, null);
        // A missing result Intent and one without codedContent each show a toast, which gives a
        // count of 2.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertEquals(2, ShadowToast.shownToastCount());
        // Eighteen digits is one short of the required length and is refused with a toast.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "123456789012345678"));
        assertEquals("请扫描正确二维码", lastToast());
        // Nineteen characters that include a letter start nothing, so the right length alone does
        // not pass.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "12345678901234567a9"));
        assertNull(shadowOf(host).getNextStartedActivity());
        // Exactly nineteen digits open the scanned-order screen, with the code passed through as
        // userActivityId.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "1234567890123456789"));
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(QrCodeOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1234567890123456789", order.getStringExtra("userActivityId"));
    }

    @Test
    public void hotelSearchesSendTheConferenceAndTheText() {
        login("token-volunteer", "[3]", "1");
        HotelSearchActivity search = start(HotelSearchActivity.class,
                new Intent(context(), HotelSearchActivity.class).putExtra("conferenceId", "1"));
        BridgeWebView page = page(search);
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        EditText text = search.findViewById(R.id.edt_search);
        // The check runs right after typing, with no clock advance, unlike the flight search and
        // its 300 ms wait.
        text.setText("808");
        assertTrue(sentToPage(page, "showSearchResults").contains("{\"searchString\":\"808\",\"conferenceId\":\"1\"}"));
        int sent = sentToPage(page, "showSearchResults").size();
        shadowOf(search).setCurrentFocus(text);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard search action sends one more search.
        assertEquals(sent + 1, sentToPage(page, "showSearchResults").size());
        opens(search, page, "turnOrderDetail", "{\"conferenceHotelOrderId\":\"5\"}", OrderDetailActivity.class);
        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());

        VipHotelSearchActivity vip = start(VipHotelSearchActivity.class,
                new Intent(context(), VipHotelSearchActivity.class).putExtra("conferenceId", "2"));
        BridgeWebView vipPage = page(vip);
        assertEquals("{\"conferenceId\":\"2\"}", sentToPage(vipPage, "showConference").get(0));
        ((EditText) vip.findViewById(R.id.edt_search)).setText("张");
        assertTrue(sentToPage(vipPage, "showSearchResults").contains("{\"searchString\":\"张\",\"conferenceId\":\"2\"}"));
        vip.findViewById(R.id.cancel_search).performClick();
        assertTrue(vip.isFinishing());
    }

    /**
     * Assignment fixture; every key must reach AssignActivity as a string extra of the same name,
     * which the loop in the next test checks key by key.
     */
    private static final String ASSIGN = "{\"conferenceHotelId\":\"3\",\"conferenceHotelRoomId\":\"4\",\"orderDetailId\":\"7\","
            + "\"conferenceId\":\"1\",\"conferenceHotelOrderId\":\"5\",\"username\":\"张三\",\"telephone\":\"138\","
            + "\"gender\":\"1\",\"selectedNumberMax\":\"2\",\"hotelId\":\"6\",\"status\":\"0\"}";

    @Test
    public void ordersShowTheirDetailAndOpenTheRoomAndTheAssignment() {
        login("token-volunteer", "[3]", "1");
        OrderDetailActivity order = start(OrderDetailActivity.class, new Intent(context(), OrderDetailActivity.class)
                .putExtra("conferenceHotelOrderId", "5").putExtra("hotelId", "6").putExtra("status", "0"));
        BridgeWebView page = page(order);
        JSONObject detail = JSON.parseObject(sentToPage(page, "showConferenceDetail").get(0));
        assertEquals("5", detail.getString("conferenceHotelOrderId"));
        assertEquals("1", detail.getString("conferenceId"));
        Intent room = opens(order, page, "turnRoomDetail", ASSIGN, RoomDetailActivity.class);
        assertEquals("4", room.getStringExtra("conferenceHotelRoomId"));
        assertEquals("7", room.getStringExtra("orderDetailId"));
        Intent assign = opens(order, page, "turnAssign", ASSIGN, AssignActivity.class);
        JSONObject expected = JSON.parseObject(ASSIGN);
        for (String key : expected.keySet()) {
            assertEquals(key, expected.getString(key), assign.getStringExtra(key));
        }

        QrCodeOrderDetailActivity scanned = start(QrCodeOrderDetailActivity.class, new Intent(context(),
                QrCodeOrderDetailActivity.class).putExtra("userActivityId", "1234567890123456789"));
        BridgeWebView scannedPage = page(scanned);
        // The scanned-order screen sends the stored conference id with the scanned code; the JSON
        // objects are compared, so field order does not matter.
        assertEquals(JSON.parseObject("{\"conferenceId\":\"1\",\"userActivityId\":\"1234567890123456789\"}"),
                JSON.parseObject(sentToPage(scannedPage, "showConferenceDetail").get(0)));
        assertEquals("2", opens(scanned, scannedPage, "turnAssign", ASSIGN, AssignActivity.class).getStringExtra("selectedNumberMax"));
        assertEquals("3", opens(scanned, scannedPage, "turnRoomDetail", ASSIGN, RoomDetailActivity.class).getStringExtra("conferenceHotelId"));
        // The page can close the scanned-order screen itself through the finish handler.
        pageCalls(scannedPage, "finish", "{}");
        assertTrue(scanned.isFinishing());
    }

    @Test
    public void theAssignmentShowsItsValuesAndClosesOrOpensTheRoom() {
        login("token-volunteer", "[3]", "1");
        Intent intent = new Intent(context(), AssignActivity.class);
        JSONObject values = JSON.parseObject(ASSIGN);
        for (String key : values.keySet()) {
            intent.putExtra(key, values.getString(key));
        }
        AssignActivity assign = start(AssignActivity.class, intent);
        BridgeWebView page = page(assign);
        assertEquals(values, JSON.parseObject(sentToPage(page, "showConference").get(0)));
        Intent room = opens(assign, page, "turnRoomDetail", ASSIGN, RoomDetailActivity.class);
        assertEquals("6", room.getStringExtra("hotelId"));
        // Opening the room from the assignment also finishes the assignment.
        assertTrue(assign.isFinishing());

        AssignActivity other = start(AssignActivity.class, intent);
        // turnOrderDetail from the assignment closes it; an empty JSON is enough for that.
        pageCalls(page(other), "turnOrderDetail", "{}");
        assertTrue(other.isFinishing());
    }

    @Test
    public void thePersonalHotelPageChangesRoleAndLogsOut() {
        login("token-volunteer", "[3]", "1");
        HotelActivity host = hotels();
        clickTab(host, 2);
        BridgeWebView page = IndexTest.page(fragment(host, HotelMyFragment.class));
        assertEquals("{\"conferenceId\":\"1\"}", sentToPage(page, "showConference").get(0));
        Intent change = opens(host, page, "change", "{}", IndexActivity.class);
        // Only NEW_TASK is required here, while the flight personal page is checked for the exact
        // pair of flags.
        assertTrue((change.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        opens(host, page, "logout", "{}", LoginActivity.class);
        // Logging out removes the stored token.
        assertNull(prefs().getString("token", null));
    }
}
