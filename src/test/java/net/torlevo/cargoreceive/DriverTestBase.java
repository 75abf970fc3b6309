package net.torlevo.cargoreceive;

import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.nanyang.AppTestBase;

/** A verified bulk-cargo driver who logged in and opened the module from the Home tab. */
public abstract class DriverTestBase extends AppTestBase {
    protected String driver;

    protected CargoReceiveMainActivity openModule(String mobile) throws Exception {
        driver = seedUser(mobile, 2, "2").getString("u_id");
        return openFromHome(mobile, "2", net.torlevo.nanyang.R.id.tile_cargo_receive, CargoReceiveMainActivity.class);
    }

    /** A shipper's bulk order with a ceiling price (bidding, ord_type 1) or without ("": quoting), published through the stand-in. */
    protected static String publish(String mobile, String ceiling) throws Exception {
        return call("bulkOwner", "ac=5010&uid=" + seedUser(mobile, 1, "2").getString("u_id")
                + "&hp_freight_name=%E7%85%A4&hp_weight=30&hp_truck_id=2&hp_truck_len=9.6&hp_from_province=110000"
                + "&hp_to_province=310000&hp_from_datetime=2099-01-01%2008:00&hp_validtime=2099-01-01%2010:00"
                + "&hp_ordbid_type=" + (ceiling.isEmpty() ? 2 : 1) + "&hp_price=" + ceiling).getJSONObject("data").getString("ord_id");
    }

    /** A quoting order of a new shipper that this driver carries: his quote accepted, the freight paid from the shipper's balance. */
    protected String carried(String shipperMobile) throws Exception {
        String ord = publish(shipperMobile, "");
        String shipper = server.store().order(ord).getString("pub_uid");
        String bid = call("orderapi", "ac=4026&order_typ=2&bid_price=3000&uid=" + driver + "&ord_id=" + ord).getString("data");
        call("orderapi", "ac=4035&ord_id=" + ord + "&bid_id=" + bid);
        server.store().wallet(shipper).put("money", new java.math.BigDecimal(10000)); // topped up earlier
        call("walletapi", "ac=7102&ord_id=" + ord + "&uid=" + shipper);
        return ord;
    }

    /** This driver reports the given transport steps, as his app did earlier. */
    protected void report(String ord, int... steps) throws Exception {
        for (int s : steps) call("orderapi", "ac=4102&of_title=x&uid=" + driver + "&of_ord_id=" + ord + "&of_status=" + s);
    }
}
