package net.torlevo.nanyang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server, which every request reaches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The sandbox outlives a test: screens of earlier tests must not stay subscribed.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Idles the main looper until the condition holds (requests run on xUtils' pool), then a little
     * longer, so that the callback of an answer the stand-in has just sent is delivered too.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                assertTrue("condition not met within 10 s; toast " + toast() + "; stand-in: " + server.log(),
                        System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the stand-in has answered n requests in all. */
    protected void waitForRequests(final int n) {
        waitUntil(() -> server.log().size() >= n);
        idleFor(0);
    }

    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen the given one started (waiting for it, in steps of a second), as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            idleFor(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks as a user would: xUtils' @Event handlers drop a click within 300 ms of the last. */
    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view not found", v != null);
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user with the stand-in by the requests the register screen sends. */
    protected static void signUp(String mobile, String password) throws Exception {
        String api = "http://www.cargo-portal.example/api/basicapi.php?ac=";
        String code = com.alibaba.fastjson.JSON.parseObject(get(api + "1003&usetype=1&mobile=" + mobile)).getString("data");
        get(api + "1001&agreement=1&client=2&mobile=" + mobile + "&password=" + password + "&verification=" + code);
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static net.torlevo.nanyang.activity.MainAty logIn(String mobile, String password) {
        net.torlevo.nanyang.activity.LoginAty login = open(net.torlevo.nanyang.activity.LoginAty.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, net.torlevo.nanyang.activity.MainAty.class);
    }

    private static String get(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    protected static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
