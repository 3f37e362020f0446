package hz.xmut.com.conference_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test with the backend stand-in on the port that the build points Constant.URL_DEV at,
 * and plays the pages through the bridge's page entry.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(PORT);
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    private static final int PORT = Integer.getInteger("backend.port", 18080);
    private HttpServer otherServer;

    /** In the backend's place on its port, a server that handles every request so. */
    private void serveInstead(HttpHandler handler) throws IOException {
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        otherServer.createContext("/", handler);
        otherServer.start();
    }

    /** Every request is answered with HTTP 500 and no body. */
    protected void serverFails() throws IOException {
        backend.stop();
        serveInstead(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
    }

    /** The backend answers as ever, but its answers reach the screens only once the returned latch is opened. */
    protected CountDownLatch answersHeld() throws IOException {
        backend.stop();
        backend = new BackendServer(PORT + 1);
        backend.start();
        CountDownLatch held = new CountDownLatch(1);
        serveInstead(exchange -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            HttpURLConnection forward = (HttpURLConnection) new URL("http://127.0.0.1:" + (PORT + 1) + exchange.getRequestURI()).openConnection();
            forward.setRequestMethod(exchange.getRequestMethod());
            for (String header : new String[] {"token", "Content-Type"}) {
                if (exchange.getRequestHeaders().containsKey(header)) {
                    forward.setRequestProperty(header, exchange.getRequestHeaders().getFirst(header));
                }
            }
            byte[] request = exchange.getRequestBody().readAllBytes();
            if (request.length > 0) {
                forward.setDoOutput(true);
                forward.getOutputStream().write(request);
            }
            byte[] answer = forward.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(forward.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        return held;
    }

    /** Leaves the screen before its answers arrive, then lets them arrive. */
    protected static void leaveBeforeTheAnswers(ActivityController<?> screen, CountDownLatch held) {
        screen.pause().stop().destroy();
        held.countDown();
        settle();
    }

    /** Runs the main looper for a while, for answers whose arrival nothing on screen shows. */
    protected static void settle() {
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Stores a login as loginSuccess does. */
    protected static void login(String token, String roleIds, String conferenceId) {
        prefs().edit().putString("token", token).putString("userRoleIds", roleIds)
                .putBoolean("firstLunch", conferenceId == null)
                .putString("conferenceId", conferenceId).commit();
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The page has loaded: what was waiting is delivered. */
    protected static void pageLoaded(BridgeWebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    /** The page calls a native handler. */
    protected static void pageCalls(BridgeWebView webView, String handler, Object data) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data instanceof String ? data : JSON.toJSONString(data));
        message.put("callbackId", "page_1");
        webView.postMessage(message.toJSONString());
        idle();
    }

    /** The payloads native sent to the page under that handler name. */
    protected static List<String> sentToPage(BridgeWebView webView, String handler) {
        List<String> payloads = new java.util.ArrayList<>();
        for (String message : webView.messagesToPage()) {
            JSONObject json = JSON.parseObject(message);
            if (handler.equals(json.getString("handlerName"))) {
                payloads.add(json.getString("data"));
            }
        }
        return payloads;
    }

    /** The page answers native's latest call of that handler. */
    protected static void pageAnswers(BridgeWebView webView, String handler, String data) {
        String callbackId = null;
        for (String message : webView.messagesToPage()) {
            JSONObject json = JSON.parseObject(message);
            if (handler.equals(json.getString("handlerName"))) {
                callbackId = json.getString("callbackId");
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("responseId", callbackId);
        answer.put("responseData", data);
        webView.postMessage(answer.toJSONString());
        idle();
    }

    /** The page calls the handler, and the screen opens that activity: its Intent. */
    protected static Intent opens(Activity from, BridgeWebView page, String handler, Object data, Class<?> expected) {
        shadowOf(from).clearNextStartedActivities();
        pageCalls(page, handler, data);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (expected != null) {
            org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    protected static BridgeWebView page(Activity activity) {
        BridgeWebView webView = activity.findViewById(R.id.webView);
        pageLoaded(webView);
        return webView;
    }

    /** An expired login: the screen sends the user to the login screen. */
    protected static void waitForLoginScreen() {
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && hz.xmut.com.conference_android.activity.LoginActivity.class.getName()
                    .equals(next.getComponent().getClassName());
        });
    }

    /** Opens the conference menu under that view once the conferences have arrived, and picks one. */
    protected static void pickConference(android.view.View screen, int position) {
        waitFor(() -> {
            screen.findViewById(R.id.btn_menu).performClick();
            return shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 2;
        });
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
