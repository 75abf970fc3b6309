package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import net.torlevo.containersend.activity.ContainerBackCarAty;
import net.torlevo.containersend.activity.ContainerBackCarInfoAty;
import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.containersend.activity.SendAty;

import org.junit.Test;

import java.util.Calendar;

/** Available trucks, filtered by destination and loading dates, a truck's card, and appointing it to a new order; the card of a deal's driver. */
public class BackCarTest extends ShipperTestBase {

    /** A driver publishes an available truck from Shanghai, as the driver's app does. */
    private String truck(String mobile, int to) throws Exception {
        String driver = seedUser(mobile, 2, "1").getString("u_id");
        call("orderapi", "ac=4024&uid=" + driver + "&is_return=2&load_date=2099-01-02%2010:00&start_place_province=310000&to_place_province=" + to);
        return driver;
    }

    /** Picks a day of 2099 in the date window that the filter's row opens. */
    private static void day(View panel, int row, int month, int day) {
        tap(panel.findViewById(row));
        View v = popup().getContentView();
        ((NumberPicker) v.findViewById(R.id.np_date)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 98 - 2099); // the years run down from 98 ahead
        ((NumberPicker) v.findViewById(R.id.np_hour)).setValue(month);
        ((NumberPicker) v.findViewById(R.id.np_minute)).setValue(day);
        v.findViewById(R.id.pop_box_type_tv_positive).performClick();
    }

    @Test
    public void filtersTrucksAndAppointsOneToANewOrder() throws Exception {
        openModule("13800000091");
        String toBeijing = truck("13800000092", 110000);
        truck("13800000093", 120000);
        ContainerBackCarAty list = tile(R.id.con_RelativeLayout_6, ContainerBackCarAty.class);
        ListView cars = rows(list, R.id.car_list, 2);
        click(list, R.id.btn_record_filter);
        View panel = popup().getContentView();
        tap(panel.findViewById(R.id.xiehuo_point));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 4, place(110000));
        day(panel, R.id.first_time, 1, 1);
        day(panel, R.id.last_time, 1, 3);
        panel.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> cars.getCount() == 1);

        tapRow(list, R.id.car_list, 1, 0);
        ContainerBackCarInfoAty card = follow(list, ContainerBackCarInfoAty.class);
        waitUntil(() -> "司机0092".equals(text(card, R.id.tv_name))); // the driver's card (order 402501), which the appointment names
        click(card, R.id.btn_submit);
        Intent appoint = shadowOf(card).getNextStartedActivity();
        assertEquals(SendAty.class.getName(), appoint.getComponent().getClassName());
        assertEquals(1, appoint.getIntExtra("appoint_man", 0));
        assertEquals(toBeijing, appoint.getStringExtra("driver_id"));
    }

    @Test
    public void theDriverOfADealShowsOnTheCardItsOrderOpens() throws Exception {
        openModule("13800000094");
        dealt(publish("40GP 重", "1500"));
        NewOrderDetail detail = settled("待付款");
        tap(detail, R.id.ll_driver_man);
        ContainerBackCarInfoAty card = follow(detail, ContainerBackCarInfoAty.class);
        waitUntil(() -> "司机0099".equals(text(card, R.id.tv_name))); // a personal driver's card (order 402501)
    }
}
