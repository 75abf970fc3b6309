/*
 * Robolectric test of the empty-truck screen: it fills every field, submits, checks the stored
 * record, then opens the return-info screen and compares what that screen shows. The area rows are
 * filled through picked, which answers the area picker's intent directly rather than driving the
 * picker's own screen.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoReturnInfoActivity;
import net.torlevo.cargoreceive.activity.MyEmptyCar;
import net.torlevo.utillibrary.NewArea.NewAreaAty;

import org.junit.Test;

/** For the bulk driver: publish the empty truck for a return trip, then read it back. */
public class EmptyCarTest extends DriverTestBase {

    @Test
    public void publishTheEmptyTruckAndSeeTheReturnInfo() throws Exception {
        openModule("13800000007");
        cacheRegions(); // the app started again

        MyEmptyCar car = tile(R.id.my_empty_car, MyEmptyCar.class);
        tap(car, R.id.ripple_choose_loc);
        pickOnMap(car, "物流园"); // 北京市 东城区
        // The value of sign comes back as the activity result code: 1 for the start row and 2 for
        // the destination row.
        picked(car, R.id.send_start_place_s, 1, 110000, 110100, 110105);
        picked(car, R.id.hope_place_s, 2, 310000, 310100, 310115);
        tap(car, R.id.last_time_load_car_s);
        pickTime(0, 10);
        type(car, R.id.outbid_lowest_price_et, "2600");
        type(car, R.id.et_content, "可拼车");
        click(car, R.id.btn_submit);
        waitUntil(car::isFinishing);
        assertEquals("车源发布成功", toast());
        // The store holds only this truck, so the first value is the one just published.
        JSONObject truck = server.store().returnTrucks.values().iterator().next();
        assertEquals("北京市北京市东城区", truck.getString("cur_location"));
        assertEquals("上海市上海市浦东新区", truck.getString("to_place"));

        CargoReturnInfoActivity info = tile(R.id.return_info_text, CargoReturnInfoActivity.class);
        waitUntil(() -> "上海市上海市浦东新区".equals(text(info, R.id.tv_destination)));
        // The expected start point is not the stored cur_location, so this field is not taken from
        // the map pick.
        assertEquals("北京市北京市朝阳区", text(info, R.id.tv_want_start_point));
        assertEquals("2600", text(info, R.id.tv_price));
        assertEquals(truck.getString("load_date"), text(info, R.id.tv_time));
    }

    /** Taps an area row and answers for the area picker it opens, as it answers a chosen district. */
    private static void picked(MyEmptyCar car, int row, int sign, int... codes) {
        tap(car, row);
        // getNextStartedActivity pops the intent the row just started; the assert proves that the
        // row opened the area picker.
        Intent asked = shadowOf(car).getNextStartedActivity();
        assertEquals(NewAreaAty.class.getName(), asked.getComponent().getClassName());
        // receiveResult delivers place(codes) as if the picker had finished with result code sign,
        // so the screen handles the result without the picker ever running.
        shadowOf(car).receiveResult(asked, sign, place(codes));
    }
}
