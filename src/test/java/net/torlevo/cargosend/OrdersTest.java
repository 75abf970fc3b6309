package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoOrderDetailMainAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;
import net.torlevo.cargosend.activity.ConfirmOrder;
import net.torlevo.cargosend.activity.InvoiceReadAty;

import org.junit.Test;

/** My bulk orders, unsettled and settled, their details and invoice; re-publishing an expired one. */
public class OrdersTest extends ShipperTestBase {

    @Test
    public void listsMyOrdersAndShowsTheirDetails() throws Exception {
        openModule("13800000003");
        JSONObject open = published("2099-01-01 10:00");
        JSONObject settled = published("2099-01-02 10:00");
        dealt(settled);

        CargoOrderAty unsettled = tile(R.id.con_RelativeLayout_2, CargoOrderAty.class);
        tapRow(unsettled, R.id.order_list, 0);
        CargoOrderDetailMainAty detail = follow(unsettled, CargoOrderDetailMainAty.class);
        waitUntil(() -> open.getString("ord_oid").equals(text(detail, R.id.tv_ord_oid)));
        assertEquals("正在抢单", text(detail, R.id.tv_on_status));
        click(detail, R.id.cb_invoice_s);
        InvoiceReadAty invoice = follow(detail, InvoiceReadAty.class);
        assertEquals("单位  [ACME]", text(invoice, R.id.company_name));

        CargoOrderAty dealtList = tile(R.id.con_RelativeLayout_4, CargoOrderAty.class);
        tapRow(dealtList, R.id.order_list, 0);
        CargoOrderDetailMainAty dealtDetail = follow(dealtList, CargoOrderDetailMainAty.class);
        waitUntil(() -> "待付款".equals(text(dealtDetail, R.id.tv_on_status)));
        assertEquals(settled.getString("ord_oid"), text(dealtDetail, R.id.tv_ord_oid));
        assertEquals("司机" + settled.getString("ord_id").substring(0, 4), text(dealtDetail, R.id.tv_on_driver));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("bulkOwner 5033 -> 1")));
    }

    @Test
    public void republishesAnExpiredOrderFromItsDetail() throws Exception {
        openModule("13800000004");
        JSONObject old = published("2000-01-01 10:00");
        CargoOrderAty list = tile(R.id.con_RelativeLayout_2, CargoOrderAty.class);
        click(list, R.id.rb_out_time);
        tapRow(list, R.id.order_list, 0);
        CargoOrderDetailMainAty detail = follow(list, CargoOrderDetailMainAty.class);
        waitUntil(() -> "订单超时".equals(text(detail, R.id.tv_on_status)));
        click(detail, R.id.btn_submit);
        CargoSendOneAty one = follow(detail, CargoSendOneAty.class);
        waitUntil(() -> "钢材".equals(text(one, R.id.et_cargo_name)));
        assertEquals("B2", prefs("temp_cache").getString("address6", ""));
        click(one, R.id.tv_time_result);
        pickTime();
        click(one, R.id.btn_submit);
        ConfirmOrder confirm = follow(one, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> server.store().orders.size() == 2);
        JSONObject again = server.store().orders.values().stream().filter(o -> o != old).findFirst().get();
        assertEquals("钢材", again.getString("hp_freight_name"));
        assertEquals("2", again.getString("hp_truck_id"));
        assertEquals("B2", again.getString("hp_to_address"));
        assertTrue(again.getString("hp_validtime").startsWith("20") && !again.getString("hp_validtime").startsWith("2000"));
    }
}
