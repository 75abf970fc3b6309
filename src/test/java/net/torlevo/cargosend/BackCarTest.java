/*
 * Checks the return-truck search of the shipper module. Two drivers each offer a return trip, one
 * per truck type, and the filter narrows the list to the driver whose type was picked. His info
 * screen carries his uid into a new order form, and the order published from it must reach only
 * his cargo hall, as checked through the driver endpoint and the receiving module. truckOffer
 * seeds each driver through server calls and the store, so both run before the list tile opens,
 * which expects two rows.
 */
package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import net.torlevo.cargoreceive.activity.CargoBidHallActivity;
import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.cargoreceive.entity.BidOrder;
import net.torlevo.cargosend.activity.CargoBackCarAty;
import net.torlevo.cargosend.activity.CargoBackCarInfoAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;

import org.junit.Test;

/** Find a return truck by truck type and appoint its driver for a new order, which reaches that driver's hall alone. */
public class BackCarTest extends ShipperTestBase {

    /** A verified driver whose truck of the given type offers a return trip to Shanghai; the driver's uid. */
    private static String truckOffer(String mobile, int truckType) throws Exception {
        String d = seedUser(mobile, 2, "2").getString("u_id");
        // The truck number takes the last four digits of the mobile, so 13900000031 gives A0031.
        call("authapi", "ac=3013&uid=" + d + "&truck_typ_id=" + truckType + "&truck_vender=1&truck_number=A" + mobile.substring(7));
        // Setting truck_is_auth in the store marks the truck as authenticated without any
        // verification screen.
        server.store().user(d).put("truck_is_auth", 1);
        // The offer runs from province 110000 to 310000, with a load date far in the future.
        call("orderapi", "ac=4024&uid=" + d + "&load_date=2099-01-01&cur_location_province=110000&start_place_province=110000"
                + "&to_place_province=310000");
        return d;
    }

    @Test
    public void filtersReturnTrucksByTypeAndAppointsTheDriver() throws Exception {
        openModule("13800000010");
        String high = truckOffer("13900000031", 2);
        String other = truckOffer("13900000032", 1);
        // Both offers exist before the tile opens, so the list must load with two rows.
        CargoBackCarAty cars = tile(R.id.con_RelativeLayout_6, CargoBackCarAty.class);
        ListView list = rows(cars, R.id.car_list, 2);

        click(cars, R.id.btn_record_filter);
        View filter = popup().getContentView();
        tap(filter.findViewById(R.id.car_type));
        // truckType picks 高栏车, the type of the first driver (type 2), so submitting the filter
        // leaves one row.
        truckType(cars);
        filter.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> list.getCount() == 1);

        // Row 0 of the one-row list is the remaining driver; his info screen fills in later, hence
        // the wait on the name.
        tapRow(cars, R.id.car_list, 1, 0);
        CargoBackCarInfoAty info = follow(cars, CargoBackCarInfoAty.class);
        waitUntil(() -> "司机0031".equals(text(info, R.id.tv_name)));
        assertEquals("高栏车", text(info, R.id.cargo_type));
        click(info, R.id.btn_submit);
        CargoSendOneAty one = follow(info, CargoSendOneAty.class);
        // The appointing button hands the driver's uid to the order form as the driver_id extra.
        assertEquals(high, one.getIntent().getStringExtra("driver_id"));

        // the order placed with him reaches his cargo hall, and no other driver's
        filled(one, "3000");
        published(one);
        // Only one order is published in this test, so the first stored order is the appointed
        // one.
        String ord = server.store().orders.values().iterator().next().getString("ord_id");
        // The other driver's bulk hall count is zero, so the appointed order is not offered to
        // him.
        assertEquals(0, call("bulkDriver", "ac=6001&uid=" + other).getJSONObject("data").getIntValue("count"));
        click(module, R.id.tab_user);
        // The logout button is looked up only after the user tab has loaded.
        waitUntil(() -> module.findViewById(R.id.btn_logout) != null);
        logOutOfModule();
        // The appointed driver then logs in and opens the cargo receiving module, whose hall must
        // list exactly this order.
        openFromHome("13900000031", "2", net.torlevo.nanyang.R.id.tile_cargo_receive, CargoReceiveMainActivity.class);
        ListView hall = rows(tile(R.id.bide_hall_layout, CargoBidHallActivity.class), R.id.bid_hall_list_view, 1);
        assertEquals(ord, ((BidOrder) hall.getAdapter().getItem(0)).getOrd_id());
    }
}
