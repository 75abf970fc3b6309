package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.cargoreceive.activity.CargoReturnInfoActivity;
import net.torlevo.cargoreceive.activity.MyEmptyCar;
import net.torlevo.nanyang.activity.SplashAty;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.NewArea.NewAreaAty;

import org.junit.Test;

/** Jobs 52 and 53 for the bulk driver: publish the empty truck for a return trip, then read it back. */
public class EmptyCarTest extends DriverTestBase {

    @Test
    public void publishTheEmptyTruckAndSeeTheReturnInfo() throws Exception {
        CargoReceiveMainActivity m = openModule("13800000007");
        open(SplashAty.class); // the app started again: it caches the regions the address picker offers
        waitUntil(() -> !prefs("sys_cache").getString("loc_province", "").isEmpty());

        MyEmptyCar car = tile(m, R.id.my_empty_car, MyEmptyCar.class);
        tapRipple(car.findViewById(R.id.ripple_choose_loc));
        MainActivity picker = follow(car, MainActivity.class);
        type(picker, R.id.et_address, "物流园");
        click(picker, R.id.btn_sure); // 北京市 东城区
        idleFor(0);
        picked(car, R.id.send_start_place_s, 1, "{code:110000,name:'北京市'}", "{code:110100,name:'北京市'}", "{code:110105,name:'朝阳区'}");
        picked(car, R.id.hope_place_s, 2, "{code:310000,name:'上海市'}", "{code:310100,name:'上海市'}", "{code:310115,name:'浦东新区'}");
        tapRipple(car.findViewById(R.id.last_time_load_car_s));
        View time = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) time.findViewById(R.id.np_hour)).setValue(10);
        time.findViewById(R.id.pop_box_type_tv_positive).performClick();
        type(car, R.id.outbid_lowest_price_et, "2600");
        type(car, R.id.et_content, "可拼车");
        click(car, R.id.btn_submit);
        waitUntil(car::isFinishing);
        assertEquals("车源发布成功", toast());
        JSONObject truck = server.store().returnTrucks.values().iterator().next();
        assertEquals("北京市北京市东城区", truck.getString("cur_location"));
        assertEquals("上海市上海市浦东新区", truck.getString("to_place"));

        CargoReturnInfoActivity info = tile(m, R.id.return_info_text, CargoReturnInfoActivity.class);
        TextView to = (TextView) info.findViewById(R.id.tv_destination);
        waitUntil(() -> "上海市上海市浦东新区".equals(to.getText().toString()));
        assertEquals("北京市北京市朝阳区", ((TextView) info.findViewById(R.id.tv_want_start_point)).getText().toString());
        assertEquals("2600", ((TextView) info.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(truck.getString("load_date"), ((TextView) info.findViewById(R.id.tv_time)).getText().toString());
    }

    /** Taps an area row and answers for the area picker it opens, as it answers a chosen district. */
    private static void picked(MyEmptyCar car, int row, int sign, String... areas) {
        tapRipple(car.findViewById(row));
        Intent asked = shadowOf(car).getNextStartedActivity();
        assertEquals(NewAreaAty.class.getName(), asked.getComponent().getClassName());
        Bundle value = new Bundle();
        value.putBoolean("is_string", false);
        String[] keys = {"key_temp_pro", "key_temp_city", "key_temp_area"};
        for (int i = 0; i < 3; i++) value.putSerializable(keys[i], JSON.parseObject(areas[i], Area.class));
        shadowOf(car).receiveResult(asked, sign, new Intent().putExtra("value", value));
    }
}
