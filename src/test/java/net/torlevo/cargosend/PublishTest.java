/*
 * Drives the bulk shipper's order form from start to confirmation. The first test builds each part
 * by hand: cargo, fixed price, truck type and invoice, then a loading place taken from an address
 * book entry seeded through the user API, and an unloading place. It then reads the stored order
 * to check that each field reached the server. The second test submits a price with decimals,
 * which the confirm screen refuses, steps back, corrects the price and publishes, checking that
 * the loading place entered first is kept.
 */
package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoSendOneAty;
import net.torlevo.cargosend.activity.CargoSendStepOneAty;
import net.torlevo.cargosend.activity.ConfirmOrder;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;

import org.junit.Test;

/** Publish a bulk order: truck type, invoice, loading place from the address book, unloading place picked, confirmation. */
public class PublishTest extends ShipperTestBase {

    @Test
    public void publishesABulkOrderThatTheOrderListShows() throws Exception {
        openModule("13800000002");
        // The entry's phone 13900000007 and address A1 are what the loading place must take from
        // it.
        call("userapi", "ac=2030&c_uid=" + shipper + "&c_name=%E7%8E%8B%E4%BA%94&c_tel=13900000007&c_address=A1"
                + "&c_province=110000&c_city=110100&c_area=110105"); // kept in the address book earlier
        CargoSendOneAty one = tile(R.id.con_RelativeLayout_1, CargoSendOneAty.class);
        type(one, R.id.et_cargo_name, "钢材");
        type(one, R.id.et_weight, "20");
        type(one, R.id.et_volume, "15");
        click(one, R.id.rb_price);
        type(one, R.id.et_fee, "3000");
        click(one, R.id.tv_car_result);
        truckType(one);
        // The truck field joins the type and the length as picked on the truck type screens.
        assertEquals("高栏车 9.6米", text(one, R.id.tv_car_result));
        // The invoice's credit code 91110000 later appears in the stored order as
        // hp_receipt_credit_code.
        invoice(one, R.id.type_two, "某某公司", "91110000");

        tap(one, R.id.btn_start_loc);
        CargoSendStepOneAty load = follow(one, CargoSendStepOneAty.class);
        click(load, R.id.btn_add_address);
        CommonAddressAty book = follow(load, CommonAddressAty.class);
        // Tapping the only address book row returns to the loading screen and fills the contact
        // phone from the entry.
        tapRow(book, R.id.lv_address, 1, 0);
        assertEquals("13900000007", text(load, R.id.et_order_phone));
        tap(load, R.id.ripple_choose_time);
        pickTime(2, 10);
        click(load, R.id.btn_submit);
        stop(one, R.id.btn_end_loc, CargoSendStepOneAty.class, "仓库路3号", 2, 10);

        // published submits and confirms, and the order list it opens must show one row.
        rows(published(one), R.id.order_list, 1);

        JSONObject o = server.store().orders.values().iterator().next();
        assertEquals(shipper, o.getString("pub_uid"));
        assertEquals("bulk", o.getString("kind"));
        assertEquals("3000", o.getString("hp_price"));
        assertEquals("2", o.getString("hp_truck_id"));
        assertEquals("A1", o.getString("hp_from_address"));
        assertEquals("仓库路3号", o.getString("hp_to_address"));
        assertEquals("91110000", o.getString("hp_receipt_credit_code"));
        assertEquals("人民路1号", o.getString("hp_express_address"));
    }

    @Test
    public void aRefusedPublishKeepsTheStopsForTheCorrectedOrder() throws Exception {
        openModule("13800000013");
        CargoSendOneAty one = tile(R.id.con_RelativeLayout_1, CargoSendOneAty.class);
        // The form lets 3000.5 through to the confirm screen, where submitting yields the
        // whole-number price toast.
        filled(one, "3000.5");
        click(one, R.id.tv_time_result);
        pickTime(2, 10);
        click(one, R.id.btn_submit);
        ConfirmOrder confirm = follow(one, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> "请填写整数的最高价格".equals(toast()));
        // btn_before returns to the form, which still holds both stops, so only the fee is typed
        // again.
        click(confirm, R.id.btn_before);
        type(one, R.id.et_fee, "3000");
        published(one);
        assertEquals("工厂路1号", server.store().orders.values().iterator().next().getString("hp_from_address"));
    }
}
