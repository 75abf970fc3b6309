/*
 * Covers the shipper's order lists. An open order appears under one tile with its invoice, and an
 * order with a carrier appears under the settled tile with the driver's name. The second test
 * reopens an order whose validity time has passed from the expired tab. It checks that publishing
 * it again copies the cargo, truck and destination into a new order with a fresh validity time.
 */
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
        // Only the second order gets a carrier, so the open tile lists just the first.
        dealt(settled);

        CargoOrderDetailMainAty detail = detail(tile(R.id.con_RelativeLayout_2, CargoOrderAty.class), "正在抢单");
        assertEquals(open.getString("ord_oid"), text(detail, R.id.tv_ord_oid));
        click(detail, R.id.cb_invoice_s);
        InvoiceReadAty invoice = follow(detail, InvoiceReadAty.class);
        // The invoice shows ACME, the receipt head name that published sends.
        assertEquals("单位  [ACME]", text(invoice, R.id.company_name));

        CargoOrderDetailMainAty dealtDetail = detail(tile(R.id.con_RelativeLayout_4, CargoOrderAty.class), "待付款");
        assertEquals(settled.getString("ord_oid"), text(dealtDetail, R.id.tv_ord_oid));
        // dealt seeded the driver with a mobile ending in the first four characters of the order
        // id, and the name shown must carry those same four.
        assertEquals("司机" + settled.getString("ord_id").substring(0, 4), text(dealtDetail, R.id.tv_on_driver));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("bulkOwner 5033 -> 1")));
    }

    @Test
    public void republishesAnExpiredOrderFromItsDetail() throws Exception {
        openModule("13800000004");
        // A validity time in 2000 has passed, so the order is listed under the expired tab.
        JSONObject old = published("2000-01-01 10:00");
        CargoOrderAty list = tile(R.id.con_RelativeLayout_2, CargoOrderAty.class);
        click(list, R.id.rb_out_time);
        CargoOrderDetailMainAty detail = detail(list, "订单超时");
        click(detail, R.id.btn_submit);
        CargoSendOneAty one = follow(detail, CargoSendOneAty.class);
        waitUntil(() -> "钢材".equals(text(one, R.id.et_cargo_name)));
        // Refilling the form also caches the destination B2 in the temp_cache preferences under
        // address6.
        assertEquals("B2", prefs("temp_cache").getString("address6", ""));
        click(one, R.id.tv_time_result);
        pickTime(2, 10);
        click(one, R.id.btn_submit);
        ConfirmOrder confirm = follow(one, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        // A second stored order means the new publish went through; the old record is told apart
        // by identity.
        waitUntil(() -> server.store().orders.size() == 2);
        JSONObject again = server.store().orders.values().stream().filter(o -> o != old).findFirst().get();
        assertEquals("钢材", again.getString("hp_freight_name"));
        assertEquals("2", again.getString("hp_truck_id"));
        assertEquals("B2", again.getString("hp_to_address"));
        // The new validity time comes from the picker, so it starts with 20 but not with 2000.
        assertTrue(again.getString("hp_validtime").startsWith("20") && !again.getString("hp_validtime").startsWith("2000"));
    }
}
