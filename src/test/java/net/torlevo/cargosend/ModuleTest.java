package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import net.torlevo.cargosend.activity.CargoSendMainActivity;

import org.junit.Test;

/** The bulk shipper's module from its Home tile: wallet, user tab with the rating, credit. */
public class ModuleTest extends ShipperTestBase {

    @Test
    public void homeTileOpensTheModuleWithItsTabs() throws Exception {
        CargoSendMainActivity m = openModule("13800000001");
        assertEquals("公路散货发货端", text(m, R.id.util_toolbar_title));
        server.store().ratings.put("r1", com.alibaba.fastjson.JSONObject.parseObject(
                "{\"s_giveuid\":\"" + shipper + "\",\"s_score\":4,\"s_descwords\":\"\"}"));

        click(m, R.id.tab_wallet);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("walletapi 7001 -> 1")));
        click(m, R.id.tab_user);
        waitUntil(() -> m.findViewById(R.id.user_score) != null);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("userapi 2060 -> 1")));
        assertEquals(4.0f, ((RatingBar) m.findViewById(R.id.user_score)).getRating(), 0.01);
        click(m, R.id.tab_credit);
        waitUntil(() -> m.findViewById(R.id.pieChart) != null);
        assertTrue(m.findViewById(R.id.pieChart).isShown());
    }
}
