package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.torlevo.containersend.activity.ContainerSendMainActivity;
import net.torlevo.utillibrary.Credit.CreditFirstActivity;

import org.junit.Test;

/** Jobs 18, 13, 19 and 29 for the container shipper: the module from its Home tile and its tabs. */
public class ModuleTest extends ShipperTestBase {

    @Test
    public void homeTileOpensTheModuleWhoseTabsShowWalletRatingAndCredit() throws Exception {
        openModule("13800000001");
        assertEquals("公路集装箱发货端", text(module, R.id.util_toolbar_title));
        assertEquals(5.0f, walletThenRating(), 0.01);
        click(module, R.id.tab_credit);
        idleFor(0);
        click(module, R.id.btn_reply);
        assertEquals(CreditFirstActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDriverIsRefused() throws Exception {
        seedUser("13800000002", 2, "1");
        logIn("13800000002", "secret1");
        waitUntil(() -> prefs("user_cache").getInt("key_user_type", 0) == 2);
        assertTrue(open(ContainerSendMainActivity.class).isFinishing());
        assertEquals("无权限访问", toast());
    }
}
