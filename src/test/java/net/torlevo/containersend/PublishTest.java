/*
 * Drives the shipper's publish flow end to end through the real screens, then checks what the
 * server stored for the order. The first test fills SendAty with two box rows, an electronic
 * invoice and four stops. It submits through ConfirmOrder and compares the stored order field by
 * field. Then it follows that order through dealing, driver reports, its route map and its track
 * list. The second test opens ConfirmOrder directly and submits it twice. The third empties the
 * cached box-company list before opening the picker.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.ConfirmOrder;
import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.containersend.activity.SendAty;
import net.torlevo.containersend.activity.SendStepAty;
import net.torlevo.utillibrary.Map.CarHistoryMapRouteAty;
import net.torlevo.utillibrary.Map.NaviMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Publish a container order through the form (two box rows, no cargo value), its four stops picked on the map, an electronic invoice and the confirmation; its route and track. */
public class PublishTest extends ShipperTestBase {

    @Test
    public void publishesAContainerOrderThatTheOrderListShows() throws Exception {
        openModule("13800000011");
        click(module, R.id.con_RelativeLayout_1);
        // The tile's animation must end before the form starts; the form is built by hand here,
        // not by tile(), so its controller can be kept for the pause and resume below.
        idleFor(1);
        ActivityController<SendAty> c = Robolectric.buildActivity(SendAty.class, shadowOf(module).getNextStartedActivity()).setup();
        SendAty send = c.get();
        click(send, R.id.sp_order_type_5);
        click(send, R.id.tv_box_type);
        // The second box-type choice, confirmed, is what the stored spec later reads as 40GP 重 for
        // this row.
        popup().getContentView().findViewById(R.id.rb_common_2).performClick();
        popup().getContentView().findViewById(R.id.pop_box_type_tv_positive).performClick();
        // Grid item 1 of the company picker is the one stored as MAERSK.
        tap(send, R.id.ripple_choose_box_company);
        ((GridView) popup().getContentView().findViewById(R.id.common_grid)).performItemClick(null, 1, 1);
        // The first row is 2 boxes at 1500 each; with the second row's 1 box at 600, the order's
        // number is 2 + 1 = 3 and its price 2 × 1500 + 600 = 3600.
        type(send, R.id.et_box_num, "2");
        type(send, R.id.et_box_avg, "20");
        type(send, R.id.et_box_fee, "1500");
        tap(send, R.id.ripple_add_btn);
        // The row the add button created is read as ll_root's first child; its fields are set
        // directly, since type() looks up ids on the whole screen and would hit the first row.
        View second = ((ViewGroup) send.findViewById(R.id.ll_root)).getChildAt(0);
        second.findViewById(R.id.tv_box_type).performClick();
        popup().getContentView().findViewById(R.id.rb_common_2).performClick();
        popup().getContentView().findViewById(R.id.pop_box_type_tv_positive).performClick();
        ((TextView) second.findViewById(R.id.et_box_num)).setText("1");
        ((TextView) second.findViewById(R.id.et_box_avg)).setText("20");
        ((TextView) second.findViewById(R.id.et_box_fee)).setText("600");
        type(send, R.id.et_cargo_name, "家具");
        // The validity time is set one day from today at 9.
        click(send, R.id.tv_effective_time);
        pickTime(1, 9);
        // An electronic invoice (type_three), sent to a phone and mail, later stored as receipt
        // type 3.
        invoice(send, R.id.type_three);
        // Only the first and last stops pick the province at position 2; the middle two keep the
        // picker's first province, which is why their latitudes differ below.
        stop(send, R.id.ripple_step_tx, SendStepAty.class, "港区1号", 1, 10, 2); // 上海市黄浦区
        stop(send, R.id.ripple_step_zh, SendStepAty.class, "工厂路2号", 1, 12);
        stop(send, R.id.ripple_step_xh, SendStepAty.class, "仓库路3号", 1, 14);
        stop(send, R.id.ripple_step_hx, SendStepAty.class, "港区4号", 1, 16, 2);
        // The route distance and estimate are awaited only after the form has been paused and
        // resumed, as when the stop screens close over it.
        c.pause().resume();
        // The estimate ends with "/", which is stripped below before it is compared with the
        // stored distance.
        waitUntil(() -> text(send, R.id.distance_text).startsWith("最佳路线距离:") && text(send, R.id.money_text).endsWith("/"));
        String estimate = text(send, R.id.money_text);
        click(send, R.id.btn_submit);
        ConfirmOrder confirm = follow(send, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> "订单发布成功，等待审核".equals(toast()));
        // The order list reached from the confirmation shows exactly the one new order.
        rows(follow(confirm, OrderAty.class), R.id.order_list, 1);

        // The store holds only this order, so its first value is it.
        JSONObject o = server.store().orders.values().iterator().next();
        assertEquals(shipper, o.getString("pub_uid"));
        assertEquals("MAERSK", o.getString("hp_cc_id"));
        assertEquals("40GP 重,40GP 重", o.getString("hp_spec"));
        assertEquals("3", o.getString("hp_number"));
        assertEquals("3600", o.getString("hp_price"));
        // No cargo value was entered, so no currency code is stored either.
        assertEquals("", o.getString("hp_freight_coin_code"));
        // The from address is the second stop (zh), not the first; the hx address is the fourth.
        assertEquals("工厂路2号", o.getString("hp_from_address"));
        assertEquals("港区4号", o.getString("hp_hx_address"));
        assertEquals("3 13900000008 li@example.com", o.getString("hp_receipt_type") + " " + o.getString("hp_receipt_mobile") + " " + o.getString("hp_receipt_mail"));

        // the stops picked on the map carry their coordinates: the route, its detail and the truck's track
        assertEquals("31.2317", o.getString("tx_latitude"));
        assertEquals("39.9288", o.getString("zh_latitude"));
        assertTrue(o.getIntValue("hp_distance") > 2000000);
        // For example, a distance of 2,100,000 gives 2,100,000 × 3.5 / 1000 = 7350 as the expected
        // estimate.
        assertEquals(o.getIntValue("hp_distance") * 3.5 / 1000, Double.parseDouble(estimate.replace("/", "")), 0.01); // 3.50 per km
        // Every address book entry written for the stops keeps a latitude.
        assertTrue(server.store().addresses.values().stream().noneMatch(x -> x.getString("c_latitude").isEmpty()));
        String ord = o.getString("ord_id");
        // dealt() chooses a driver's quote, and reported() pays the freight from the balance
        // before the driver reports three steps.
        reported(ord, dealt(ord), 35, 60, 70);
        NewOrderDetail detail = settled("已进厂");
        tap(detail, R.id.route_layout);
        assertTrue(text(follow(detail, NaviMapActivity.class), R.id.tv_route_distance).startsWith("路线距离："));
        click(detail, R.id.util_toolbar_btn);
        // After those three reports the truck's track list shows three rows.
        rows(follow(detail, CarHistoryMapRouteAty.class), R.id.lv_car_history, 3);
    }

    @Test
    public void aSecondTapWhileTheOrderIsPostedPublishesItOnce() throws Exception {
        openModule("13800000012");
        // ConfirmOrder is opened without the form, so the province codes are put into temp_cache
        // here.
        prefs("temp_cache").edit().putInt("pro_code1", 310000).putInt("pro_code4", 110000).commit();
        Intent order = new Intent(module, ConfirmOrder.class).putExtra("hp_type", 1).putExtra("hp_freight_name", "家具")
                .putExtra("hp_is_toubao", "0").putExtra("hp_validtime", "2099-01-01 10:00").putExtra("hp_number_multi", "1")
                .putExtra("hp_spec_multi", "40GP 重").putExtra("hp_price_multi", "1500").putExtra("hp_weight_percontainer_multi", "20")
                .putExtra("hp_freight_value_multi", "").putExtra("hp_freight_coin_code_multi", "")
                .putExtra("pic1", "").putExtra("pic2", "").putExtra("pic3", "").putExtra("driver_id", "0");
        ConfirmOrder confirm = Robolectric.buildActivity(ConfirmOrder.class, order).setup().get();
        // click() sleeps 350 ms first, so xUtils' 300 ms guard does not drop the second tap; a
        // single stored order shows that the screen itself ignores it.
        click(confirm, R.id.btn_submit);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> "订单发布成功，等待审核".equals(toast()));
        assertEquals(1, server.store().orders.size());
    }

    @Test
    public void theBoxCompanyPickerOpensEmptyWhenNoListIsCached() throws Exception {
        openModule("13800000013");
        SendAty send = tile(R.id.con_RelativeLayout_1, SendAty.class);
        prefs("sys_cache").edit().putString("box_company", "").commit(); // as the Home screen keeps it when the list fails to load
        tap(send, R.id.ripple_choose_box_company);
        // An empty cached list gives an empty grid rather than a failure.
        assertEquals(0, ((GridView) popup().getContentView().findViewById(R.id.common_grid)).getCount());
    }
}
