/*
 * Tests the driver's empty-truck form and the list of the driver's own return trips. The form is
 * filled through a map pick for the current location, province() for the start place and the
 * hoped-for place, and a time picker, and the submit must finish the screen. The stored trip then
 * carries the driver, places and price. The list test adds one trip through orderapi ac 4024 and
 * checks that single row.
 */
package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.ContainerReturnInfoActivity;
import net.torlevo.containerreceive.app.activity.MyContainerReceiveWalletActivity;
import net.torlevo.utillibrary.NewArea.NewAreaAty;

import org.junit.Test;

/** Publishing an empty truck for a return trip, and the driver's return information. */
public class ReturnTripTest extends DriverTestBase {

    /** Picks the first province of the region picker, the whole province. */
    private static void province(Activity from, int id) {
        tap(from, id);
        NewAreaAty picker = follow(from, NewAreaAty.class);
        // Picks the first province in the list; tv_all then takes the whole province rather than a
        // city.
        tapItem(picker.findViewById(R.id.recycler_pro_1), 0);
        click(picker, R.id.tv_all);
        // Robolectric does not pass a result back between activities by itself, so the picker's
        // own intent, result code and result data are handed to the starting screen.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void anEmptyTruckIsPublishedWithPlacesTimeAndAddress() throws Exception {
        openModule("13700000010", 2);
        cacheRegions(); // the app started again
        MyContainerReceiveWalletActivity car = tile(R.id.my_wallet_text, MyContainerReceiveWalletActivity.class);
        tap(car, R.id.ripple_choose_loc);
        pickOnMap(car, "堆场路2号");
        province(car, R.id.send_start_place_s);
        province(car, R.id.hope_place_s);
        tap(car, R.id.last_time_load_car_s);
        // Sets the last loading time in the window the row just opened.
        pickTime(1, 10);
        type(car, R.id.outbid_lowest_price_et, "1800");
        click(car, R.id.btn_submit);
        // The submit counts as done once the screen is finishing.
        waitUntil(car::isFinishing);
        JSONObject trip = server.store().returnTrucks.values().iterator().next();
        assertEquals(driver, trip.getString("u_id"));
        assertEquals("北京市", trip.getString("to_place"));
        // cur_location joins the picked region names with no separator.
        assertEquals("北京市北京市东城区", trip.getString("cur_location"));
        assertEquals("1800", trip.getString("wish_price"));
    }

    @Test
    public void returnInfoListsTheDriversOwnReturnTrips() throws Exception {
        openModule("13700000011", 2);
        // Adds a return trip for this driver, with start province 310000 and destination province
        // 110000.
        call("orderapi", "ac=4024&is_return=2&load_date=2099-01-02%2008:00&wish_price=900&uid=" + driver
                + "&start_place_province=310000&to_place_province=110000");
        ContainerReturnInfoActivity info = tile(R.id.return_info_text, ContainerReturnInfoActivity.class);
        ListView list = info.findViewById(R.id.return_info_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The one row joins the start and destination names with an arrow.
        assertEquals("上海市 → 北京市", text(row(list, 0), android.R.id.text1));
    }
}
