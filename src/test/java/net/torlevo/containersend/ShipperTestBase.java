package net.torlevo.containersend;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.ContainerSendMainActivity;
import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.nanyang.AppTestBase;

/** A verified container shipper who logged in and opened the module from the Home tab. */
public abstract class ShipperTestBase extends AppTestBase {
    protected String shipper;

    protected void openModule(String mobile) throws Exception {
        shipper = seedUser(mobile, 1, "1").getString("u_id");
        cacheRegions(); // for the address pickers
        openFromHome(mobile, "1", net.torlevo.nanyang.R.id.tile_container_send, ContainerSendMainActivity.class);
    }

    /** A container order the shipper published (the form's request, as PublishTest sends it through the screens). */
    protected String publish(String spec, String price, String... more) throws Exception {
        return call("orderapi", "ac=4012&uid=" + shipper + "&hp_type=1&hp_freight_name=%E5%AE%B6%E5%85%B7&hp_number_multi=1"
                + "&hp_tx_province=310000&hp_hx_province=310000&hp_from_province=110000&hp_to_province=110000&tx_latitude=31.2"
                + "&tx_longitude=121.4&hx_latitude=31.3&hx_longitude=121.5&hp_validtime=2099-01-01%2010:00&hp_price_multi=" + price
                + "&hp_spec_multi=" + java.net.URLEncoder.encode(spec, "UTF-8") + String.join("", more)).getJSONObject("data").getString("ord_id");
    }

    /** A verified driver bids on the order, as the driver's app does; returns the driver's id. */
    protected String bid(String mobile, String ord, String price) throws Exception {
        String driver = seedUser(mobile, 2, "1").getString("u_id");
        call("orderapi", "ac=4026&uid=" + driver + "&ord_id=" + ord + "&order_typ=1&bid_price=" + price);
        return driver;
    }

    /** A published order whose driver's quote was chosen (status 10, unpaid); the driver has a certified truck. */
    protected String dealt(String ord) throws Exception {
        String driver = bid("13800000099", ord, "850");
        call("orderapi", "ac=4035&ord_id=" + ord + "&bid_id=" + server.store().bids.values().iterator().next().getString("bid_id"));
        server.store().auths.put("truck:" + driver, JSONObject.parseObject("{\"truck_number\":\"沪A12345\"}"));
        return driver;
    }

    /** The freight paid from the balance earlier (once), and the driver's reports of the given steps, each at a time after the step before. */
    protected void reported(String ord, String driver, int... steps) throws Exception {
        if (server.store().order(ord).getIntValue("status") == 10) {
            server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
            call("walletapi", "ac=7102&uid=" + shipper + "&ord_id=" + ord);
        }
        for (int s : steps) call("orderapi", "ac=4102&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + s + "&of_title=x&of_date=2026-01-01%2010:" + s / 2); // later steps, later times
    }

    /** The settled-orders tile, then the first order's detail once its status label reads as given. */
    protected NewOrderDetail settled(String status) {
        OrderAty list = tile(R.id.con_RelativeLayout_3, OrderAty.class);
        tapRow(list, R.id.order_list, 1, 0);
        NewOrderDetail detail = follow(list, NewOrderDetail.class);
        waitUntil(() -> detail.findViewById(R.id.tv_on_status) != null && status.equals(text(detail, R.id.tv_on_status)));
        return detail;
    }
}
