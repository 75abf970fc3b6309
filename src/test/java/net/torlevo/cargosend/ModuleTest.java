/*
 * Checks the shipper module's main screen: its title, the wallet and rating on the user tab, and
 * user management hidden for this account. It also checks that my information opens My_Information
 * and that the credit tab draws its pie chart. A second test hands over to the shared check that a
 * rating given later shows when the user tab is reopened.
 */
package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.torlevo.cargosend.activity.CargoSendMainActivity;
import net.torlevo.utillibrary.My_Information;

import org.junit.Test;

/** The bulk shipper's module from its Home tile: wallet, user tab with the rating and my information, credit. */
public class ModuleTest extends ShipperTestBase {

    @Test
    public void homeTileOpensTheModuleWithItsTabs() throws Exception {
        CargoSendMainActivity m = openModule("13800000001");
        assertEquals("公路散货发货端", text(m, R.id.util_toolbar_title));
        // A rating record naming the shipper's uid with score 4, which walletThenRating must read
        // back as 4.0.
        server.store().ratings.put("r1", com.alibaba.fastjson.JSONObject.parseObject(
                "{\"s_giveuid\":\"" + shipper + "\",\"s_score\":4,\"s_descwords\":\"\"}"));

        assertEquals(4.0f, walletThenRating(), 0.01);
        assertFalse("user management is for account type 3", m.findViewById(R.id.mr_user_manage).isShown());
        assertTrue("my information can be tapped", m.findViewById(R.id.ll_information).getHeight() > 0);
        click(m, R.id.ll_information);
        assertEquals(My_Information.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        click(m, R.id.tab_credit);
        // The chart is looked up only after a wait, since the credit tab fills in after the click.
        waitUntil(() -> m.findViewById(R.id.pieChart) != null);
        assertTrue(m.findViewById(R.id.pieChart).isShown());
        click(m, R.id.tab_user);
        logOutOfModule();
    }

    @Test
    public void theUserTabShowsARatingGivenSinceItWasLastOpened() throws Exception {
        openModule("13800000011");
        userTabShowsTheRatingGivenSince(shipper);
    }
}
