package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;
import android.widget.TextView;

import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;

import org.junit.Test;

/** The bulk-cargo driver module from its Home tile: its tabs, the wallet and the rating. */
public class ModuleTest extends DriverTestBase {

    @Test
    public void homeTileOpensTheModuleWhoseTabsShowWalletAndRating() throws Exception {
        CargoReceiveMainActivity m = openModule("13800000001");
        assertEquals("公路散货司机端", ((TextView) m.findViewById(R.id.util_toolbar_title)).getText().toString());
        assertTrue(m.findViewById(R.id.bide_hall_layout).isShown());
        click(m, R.id.tab_wallet);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("walletapi 7001 -> 1")));
        click(m, R.id.tab_user);
        waitUntil(() -> m.findViewById(R.id.user_score) != null);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("userapi 2060 -> 1")));
        assertEquals(5.0f, ((RatingBar) m.findViewById(R.id.user_score)).getRating(), 0.01);
    }
}
