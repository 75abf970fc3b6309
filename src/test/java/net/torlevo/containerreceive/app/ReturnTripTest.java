package net.torlevo.containerreceive.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.activity.ContainerReceiveMainActivity;
import net.torlevo.containerreceive.app.activity.ContainerReturnInfoActivity;
import net.torlevo.containerreceive.app.activity.MyContainerReceiveWalletActivity;
import net.torlevo.nanyang.activity.SplashAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.NewArea.NewAreaAty;

import org.junit.Test;

/** Jobs 52 and 53: publishing an empty truck for a return trip, and the driver's return information. */
public class ReturnTripTest extends DriverTestBase {

    /** Picks the first province of the region picker, the whole province. */
    private static void province(Activity from, int id) {
        tap(from.findViewById(id));
        NewAreaAty picker = follow(from, NewAreaAty.class);
        RecyclerView grid = picker.findViewById(R.id.recycler_pro_1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleFor(0);
        click(picker, R.id.tv_all);
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void anEmptyTruckIsPublishedWithPlacesTimeAndAddress() throws Exception {
        ContainerReceiveMainActivity m = openModule("13700000010", 2);
        open(SplashAty.class); // the app started again: it caches the regions the pickers offer
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());
        MyContainerReceiveWalletActivity car = tile(m, R.id.my_wallet_text, MyContainerReceiveWalletActivity.class);
        tap(car.findViewById(R.id.ripple_choose_loc));
        MainActivity map = follow(car, MainActivity.class);
        type(map, R.id.et_address, "堆场路2号");
        click(map, R.id.btn_sure);
        idleFor(0);
        province(car, R.id.send_start_place_s);
        province(car, R.id.hope_place_s);
        tap(car.findViewById(R.id.last_time_load_car_s));
        ((NumberPicker) popup().findViewById(R.id.np_date)).setValue(1);
        popup().findViewById(R.id.pop_box_type_tv_positive).performClick();
        type(car, R.id.outbid_lowest_price_et, "1800");
        click(car, R.id.btn_submit);
        waitUntil(car::isFinishing);
        JSONObject trip = server.store().returnTrucks.values().iterator().next();
        assertEquals(driver, trip.getString("u_id"));
        assertEquals("北京市", trip.getString("to_place"));
        assertEquals("北京市北京市东城区", trip.getString("cur_location"));
        assertEquals("1800", trip.getString("wish_price"));
    }

    @Test
    public void returnInfoListsTheDriversOwnReturnTrips() throws Exception {
        ContainerReceiveMainActivity m = openModule("13700000011", 2);
        get(API + "4024&is_return=2&load_date=2099-01-02%2008:00&wish_price=900&uid=" + driver
                + "&start_place_province=310000&to_place_province=110000");
        ContainerReturnInfoActivity info = tile(m, R.id.return_info_text, ContainerReturnInfoActivity.class);
        ListView list = info.findViewById(R.id.return_info_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("上海市 → 北京市", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
}
