package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        assertEquals(4.0f, walletThenRating(), 0.01);
        click(m, R.id.tab_credit);
        waitUntil(() -> m.findViewById(R.id.pieChart) != null);
        assertTrue(m.findViewById(R.id.pieChart).isShown());
        click(m, R.id.tab_user);
        logOutOfModule();
    }
}
