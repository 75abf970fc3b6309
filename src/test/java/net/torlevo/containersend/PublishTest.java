package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.ConfirmOrder;
import net.torlevo.containersend.activity.OrderAty;
import net.torlevo.containersend.activity.SendAty;
import net.torlevo.containersend.activity.SendStepAty;
import net.torlevo.utillibrary.Invoice.InvoiceAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 36: publish a container order through the form, its four stops, the invoice and the confirmation. */
public class PublishTest extends ShipperTestBase {

    /** Confirms the open time picker on tomorrow at the given hour. */
    private static void pickTime(int hour) {
        View v = popup().getContentView();
        ((NumberPicker) v.findViewById(R.id.np_date)).setValue(1);
        ((NumberPicker) v.findViewById(R.id.np_hour)).setValue(hour);
        v.findViewById(R.id.pop_box_type_tv_positive).performClick();
    }

    /** Fills a stop with a place picked on the map, a contact and a time. */
    private void stop(Activity send, int stepId, String address, int hour) {
        tap(send.findViewById(stepId));
        SendStepAty step = follow(send, SendStepAty.class);
        tap(step.findViewById(R.id.ripple_choose_loc));
        MainActivity map = follow(step, MainActivity.class);
        type(map, R.id.et_address, address);
        click(map, R.id.btn_sure);
        type(step, R.id.et_order_contact_person, "张三");
        type(step, R.id.et_order_phone, "13900000009");
        tap(step.findViewById(R.id.ripple_choose_time));
        pickTime(hour);
        int before = server.log().size();
        click(step, R.id.btn_submit);
        waitForRequests(before + 1);
    }

    @Test
    public void publishesAContainerOrderThatTheOrderListShows() throws Exception {
        openModule("13800000011");
        click(module, R.id.con_RelativeLayout_1);
        idleFor(1);
        ActivityController<SendAty> c = Robolectric.buildActivity(SendAty.class, shadowOf(module).getNextStartedActivity()).setup();
        SendAty send = c.get();
        click(send, R.id.sp_order_type_5);
        click(send, R.id.tv_box_type);
        popup().getContentView().findViewById(R.id.rb_common_2).performClick();
        popup().getContentView().findViewById(R.id.pop_box_type_tv_positive).performClick();
        tap(send.findViewById(R.id.ripple_choose_box_company));
        ((GridView) popup().getContentView().findViewById(R.id.common_grid)).performItemClick(null, 1, 1);
        type(send, R.id.et_box_num, "2");
        type(send, R.id.et_box_avg, "20");
        type(send, R.id.et_box_fee, "1500");
        type(send, R.id.et_cargo_name, "家具");
        click(send, R.id.tv_effective_time);
        pickTime(9);
        click(send, R.id.cb_invoice);
        InvoiceAty invoice = follow(send, InvoiceAty.class);
        click(invoice, R.id.type_one);
        type(invoice, R.id.xx_contract, "李四");
        type(invoice, R.id.xx_mobile, "13900000008");
        type(invoice, R.id.xx_address, "人民路1号");
        click(invoice, R.id.btn_submit);
        stop(send, R.id.ripple_step_tx, "港区1号", 10);
        stop(send, R.id.ripple_step_zh, "工厂路2号", 12);
        stop(send, R.id.ripple_step_xh, "仓库路3号", 14);
        stop(send, R.id.ripple_step_hx, "港区4号", 16);
        c.pause().resume();
        click(send, R.id.btn_submit);
        ConfirmOrder confirm = follow(send, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> "订单发布成功，等待审核".equals(toast()));
        rows(follow(confirm, OrderAty.class), R.id.order_list, 1, -1);

        JSONObject o = server.store().orders.values().iterator().next();
        assertEquals(shipper, o.getString("pub_uid"));
        assertEquals("MAERSK", o.getString("hp_cc_id"));
        assertEquals("40GP 重", o.getString("hp_spec"));
        assertEquals("3000", o.getString("hp_price"));
        assertEquals("工厂路2号", o.getString("hp_from_address"));
        assertEquals("港区4号", o.getString("hp_hx_address"));
        assertEquals("人民路1号", o.getString("hp_express_address"));
    }
}
