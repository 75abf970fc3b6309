package net.torlevo.containerreceive.app;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.MyOrderDetailActivity;
import net.torlevo.containerreceive.app.activity.MyOrderListActivity;
import net.torlevo.nanyang.AppTestBase;

import java.math.BigDecimal;

/** A verified container driver who logged in and opened the module from the Home tab. */
public abstract class DriverTestBase extends AppTestBase {
    protected String driver;
    protected int hpType = 1; // of the orders published: 1 export ... 5 local

    protected ContainerReceiveMainActivity openModule(String mobile, int accountType) throws Exception {
        JSONObject u = seedUser(mobile, 2, "1");
        driver = u.getString("u_id");
        u.put("u_account_type", accountType);
        return openFromHome(mobile, "1", net.torlevo.nanyang.R.id.tile_container_receive, ContainerReceiveMainActivity.class);
    }

    /** A shipper's container order, with a ceiling price (bidding) or without (quoting). */
    protected String publish(String mobile, String ceiling, String validtime) throws Exception {
        return call("orderapi", "ac=4012&uid=" + seedUser(mobile, 1, "1").getString("u_id") + "&hp_type=" + hpType
                + "&hp_freight_name=%E5%AE%B6%E5%85%B7&hp_from_province=110000&hp_to_province=310000&hp_number_multi=1"
                + "&hp_spec_multi=40GP&hp_price_multi=" + ceiling + "&hp_validtime=" + validtime.replace(" ", "%20"))
                .getJSONObject("data").getString("ord_id");
    }

    /** An order the driver bid 2800 on, awarded by the shipper and paid (seeded as the payment leaves it). */
    protected String awarded(String shipperMobile) throws Exception {
        String ord = publish(shipperMobile, "3000", "2099-01-01 10:00");
        String bid = call("orderapi", "ac=4026&order_typ=1&bid_price=2800&ord_id=" + ord + "&uid=" + driver).getString("data");
        call("orderapi", "ac=4035&ord_id=" + ord + "&bid_id=" + bid);
        JSONObject o = server.store().order(ord);
        o.put("status", 30);
        o.put("held", new BigDecimal(2800));
        server.store().book(driver, "frozen", new BigDecimal(2800), "", o.getString("ord_oid"));
        return ord;
    }

    /** The driver's own report of a step, as the progress screen sends it. */
    protected void reported(String ord, int status) throws Exception {
        call("orderapi", "ac=4102&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + status);
    }

    protected MyOrderDetailActivity myOrder() {
        MyOrderListActivity list = tile(R.id.my_order_text, MyOrderListActivity.class);
        tapRow(list, R.id.my_order_list, 1, 0);
        return follow(list, MyOrderDetailActivity.class);
    }
}
