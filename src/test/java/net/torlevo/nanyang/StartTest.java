/*
 * Checks where SplashAty leads. Without a session, it caches the region data in sys_cache and
 * opens LoginAty. With a token the server issued, it checks the session through basicapi 1000 and
 * opens MainAty. With a stale token, it opens LoginAty.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.SplashAty;

import org.junit.Test;

/** The launcher: where the cached session leads, and what it caches on the way. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutSessionTheSplashCachesTheRegionsAndOpensLogin() {
        SplashAty splash = open(SplashAty.class);
        waitUntil(() -> !prefs("sys_cache").getString("location", "").isEmpty() // the callbacks of the two requests
                && !prefs("sys_cache").getString("loc_province", "").isEmpty());
        assertFalse(prefs("sys_cache").getString("location", "").isEmpty());
        assertTrue(prefs("sys_cache").getString("loc_province", "").contains("广东省"));
        // Lets the splash delay pass before the next screen is expected.
        idleFor(3);
        follow(splash, LoginAty.class);
    }

    @Test
    public void aSessionTheStandInIssuedOpensMainAndAStaleOneLogin() throws Exception {
        signUp("13800000001", "secret1");
        logIn("13800000001", "secret1");
        SplashAty splash = open(SplashAty.class);
        answered("basicapi 1000");
        idleFor(3);
        follow(splash, MainAty.class);

        // Overwriting the token makes the second 1000 check fail. The test waits for that second
        // answer before expecting LoginAty.
        prefs("user_cache").edit().putString("token", "stale").commit();
        SplashAty again = open(SplashAty.class);
        waitUntil(() -> server.log().stream().filter(l -> l.startsWith("basicapi 1000")).count() == 2);
        idleFor(3);
        follow(again, LoginAty.class);
    }
}
