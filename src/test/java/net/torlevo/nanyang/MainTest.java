/*
 * Checks what the main screen does for a freshly registered user: the refresh request, the data it
 * prefetches into sys_cache, the prompt to certify, tab switching with the requests each tab
 * sends, the rating shown on the User tab, and log-out. Server log lines have the form "api action
 * -> result", and the tests match on their prefixes.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.fragment.UserFragment;
import net.torlevo.nanyang.activity.fragment.WalletFragment;
import net.torlevo.utillibrary.Auth.Certificate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: refresh, prefetch, authentication prompt, tabs, rating and log-out. */
public class MainTest extends AppTestBase {
    private MainAty main;

    /**
     * Waits for the AlertDialog prompt before each test, so tests that press positive find it
     * already shown.
     */
    @Before
    public void logInNewUser() throws Exception {
        signUp("13600000005", "secret5");
        main = logIn("13600000005", "secret5");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void mainRefreshesTheUserPrefetchesAndPromptsANewUserToCertify() {
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("userapi 2001 -> 1")));
        // The prefetch fills both truck and box_company; until both answers arrive, the entries
        // are empty.
        waitUntil(() -> !prefs("sys_cache").getString("truck", "").isEmpty()
                && !prefs("sys_cache").getString("box_company", "").isEmpty());
        // The default -1 tells a missing key apart from the new user's type 0.
        assertEquals(0, prefs("user_cache").getInt("key_user_type", -1));
        positive();
        assertEquals(Certificate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSendsAUserWithoutRoleToCertificate() {
        View certify = main.findViewById(R.id.ll_home_certificate);
        assertEquals(View.VISIBLE, certify.getVisibility());
        click(main, R.id.btn_home_certificate);
        assertEquals(Certificate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndTheUserTabShowsTheRatingFromTheStandIn() {
        // before is the log size, so the first line logged after the tap must be the wallet's 7001
        // request.
        int before = server.log().size();
        click(main, R.id.tab_wallet);
        waitUntil(() -> server.log().size() > before);
        assertTrue(server.log().get(before).startsWith("walletapi 7001"));
        assertFalse(fragment(WalletFragment.class).isHidden());

        click(main, R.id.tab_user);
        // UserFragment is added only on the first visit to the tab, so the test waits for it to
        // exist.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserFragment));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("userapi 2060 -> 1")));
        assertTrue(fragment(WalletFragment.class).isHidden());
        assertEquals("个人中心", text(main, R.id.util_toolbar_title));
        android.widget.RatingBar score = main.findViewById(R.id.user_score);
        // With no ratings stored for the user, the bar shows 5.
        assertEquals(5.0f, score.getRating(), 0.01);
    }

    @Test
    public void loggingOutClearsTheCacheAndReturnsToLogin() {
        click(main, R.id.tab_user);
        waitUntil(() -> main.findViewById(R.id.btn_logout) != null);
        click(main, R.id.btn_logout);
        assertEquals(LoginAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Log-out empties user_cache entirely, not only the token.
        assertTrue(prefs("user_cache").getAll().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUserTabShowsTheRatingFetchedOnEachVisit() {
        click(main, R.id.tab_user);
        answered("userapi 2060 -> 1");
        String uid = prefs("user_cache").getString("uid", "");
        // A score of "3" is stored between two visits. The bar can only show 3 if the second visit
        // fetched again, which is why exactly two 2060 answers are awaited.
        server.store().ratings.put("r1", new JSONObject().fluentPut("s_giveuid", uid).fluentPut("s_score", "3").fluentPut("s_descwords", ""));
        click(main, R.id.tab_home);
        click(main, R.id.tab_user);
        waitUntil(() -> server.log().stream().filter(l -> l.startsWith("userapi 2060 -> 1")).count() == 2);
        assertEquals(3.0f, ((RatingBar) main.findViewById(R.id.user_score)).getRating(), 0.01);
    }

    /**
     * Returns the first attached fragment of the type; a missing one fails the test with an
     * AssertionError.
     */
    private <T> T fragment(Class<T> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
