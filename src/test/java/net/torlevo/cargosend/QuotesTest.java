package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoPriceAty;
import net.torlevo.cargosend.activity.CargoPriceItemAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Review the quotes on an open bulk order and choose a carrier. */
public class QuotesTest extends ShipperTestBase {

    @Test
    public void choosesTheCarrierOfAQuote() throws Exception {
        openModule("13800000005");
        JSONObject o = published("2099-01-01 10:00");
        String[] drivers = {seedUser("13900000021", 2, "2").getString("u_id"), seedUser("13900000022", 2, "2").getString("u_id")};
        call("orderapi", "ac=4026&uid=" + drivers[0] + "&ord_id=" + o.getString("ord_id") + "&bid_price=2600");
        call("orderapi", "ac=4026&uid=" + drivers[1] + "&ord_id=" + o.getString("ord_id") + "&bid_price=2300");

        CargoPriceAty quotes = tile(R.id.con_RelativeLayout_5, CargoPriceAty.class);
        ListView orders = quotes.findViewById(R.id.order_list);
        tapRow(quotes, R.id.order_list, 1, 0);
        ActivityController<CargoPriceItemAty> c = Robolectric.buildActivity(CargoPriceItemAty.class,
                shadowOf(quotes).getNextStartedActivity()).setup();
        CargoPriceItemAty item = c.get();
        tapRow(item, R.id.lv_price_list, 2, 1); // the quotes run from the lowest: the shipper takes the other one
        confirm();
        waitUntil(item::isFinishing); // the deal's answer toasts, then closes the quote screen
        assertEquals("已成交", toast());
        assertEquals(10, o.getIntValue("status"));
        assertEquals(drivers[0], o.getString("get_uid"));
        assertEquals(2600, o.getIntValue("price"));

        c.pause().stop().destroy(); // closing the quote screen refreshes the list, where the order no longer waits
        waitUntil(() -> orders.getCount() == 0);
    }
}
