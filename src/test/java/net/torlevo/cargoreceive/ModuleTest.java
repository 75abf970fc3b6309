/*
 * Two smoke tests of the bulk-cargo driver module opened from its Home tile. The first checks the
 * title and the visible hall tile, reads a 5.0 rating after the wallet, and logs out. The second
 * checks that the user tab picks up a rating given after the tab was first shown.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;

import org.junit.Test;

/** The bulk-cargo driver module from its Home tile: its tabs, the wallet and the rating. */
public class ModuleTest extends DriverTestBase {

    @Test
    public void homeTileOpensTheModuleWhoseTabsShowWalletAndRating() throws Exception {
        CargoReceiveMainActivity m = openModule("13800000001");
        assertEquals("公路散货司机端", text(m, R.id.util_toolbar_title));
        assertTrue(m.findViewById(R.id.bide_hall_layout).isShown());
        assertEquals(5.0f, walletThenRating(), 0.01);
        logOutOfModule();
    }

    @Test
    public void theUserTabShowsARatingGivenSinceItWasLastOpened() throws Exception {
        openModule("13800000011");
        userTabShowsTheRatingGivenSince(driver);
    }
}
