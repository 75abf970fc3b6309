package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;
import net.torlevo.cargosend.activity.CargoSendStepOneAty;
import net.torlevo.cargosend.activity.ConfirmOrder;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;
import net.torlevo.utillibrary.Invoice.InvoiceAty;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.TruckType.CarTypeAty;
import net.torlevo.utillibrary.TruckType.CarTypeDetail;

import org.junit.Test;

/** Publish a bulk order: truck type, invoice, loading place from the address book, unloading place picked, confirmation. */
public class PublishTest extends ShipperTestBase {

    @Test
    public void publishesABulkOrderThatTheOrderListShows() throws Exception {
        openModule("13800000002");
        call("userapi", "ac=2030&c_uid=" + shipper + "&c_name=%E7%8E%8B%E4%BA%94&c_tel=13900000007&c_address=A1"
                + "&c_province=110000&c_city=110100&c_area=110105"); // kept in the address book earlier
        CargoSendOneAty one = tile(R.id.con_RelativeLayout_1, CargoSendOneAty.class);
        type(one, R.id.et_cargo_name, "钢材");
        type(one, R.id.et_weight, "20");
        type(one, R.id.et_volume, "15");
        click(one, R.id.rb_price);
        type(one, R.id.et_fee, "3000");
        click(one, R.id.tv_car_result);
        CarTypeAty types = follow(one, CarTypeAty.class);
        tapRow(types, R.id.lv_company, 1);
        CarTypeDetail length = follow(types, CarTypeDetail.class);
        type(length, R.id.et, "9.6");
        click(length, R.id.btn);
        assertEquals("高栏车 9.6米", ((TextView) one.findViewById(R.id.tv_car_result)).getText().toString());
        click(one, R.id.cb_invoice);
        InvoiceAty invoice = follow(one, InvoiceAty.class);
        click(invoice, R.id.type_two);
        click(invoice, R.id.btnCompany);
        type(invoice, R.id.company_name, "某某公司");
        type(invoice, R.id.et_org_code, "91110000");
        type(invoice, R.id.xx_contract, "李四");
        type(invoice, R.id.xx_mobile, "13900000008");
        type(invoice, R.id.xx_address, "人民路1号");
        click(invoice, R.id.btn_submit);

        tap(one, R.id.btn_start_loc);
        CargoSendStepOneAty load = follow(one, CargoSendStepOneAty.class);
        click(load, R.id.btn_add_address);
        CommonAddressAty book = follow(load, CommonAddressAty.class);
        tapRow(book, R.id.lv_address, 0);
        assertEquals("13900000007", ((TextView) load.findViewById(R.id.et_order_phone)).getText().toString());
        tap(load, R.id.ripple_choose_time);
        pickTime();
        click(load, R.id.btn_submit);
        tap(one, R.id.btn_end_loc);
        CargoSendStepOneAty unload = follow(one, CargoSendStepOneAty.class);
        tap(unload, R.id.ripple_choose_loc);
        MainActivity map = follow(unload, MainActivity.class);
        type(map, R.id.et_address, "仓库路3号");
        click(map, R.id.btn_sure);
        type(unload, R.id.et_order_contact_person, "张三");
        type(unload, R.id.et_order_phone, "13900000009");
        tap(unload, R.id.ripple_choose_time);
        pickTime();
        click(unload, R.id.btn_submit);
        waitUntil(() -> server.store().addresses.values().stream().anyMatch(x -> "仓库路3号".equals(x.getString("c_address"))));

        click(one, R.id.tv_time_result);
        pickTime();
        click(one, R.id.btn_submit);
        ConfirmOrder confirm = follow(one, ConfirmOrder.class);
        int before = server.log().size();
        click(confirm, R.id.btn_submit);
        waitForRequests(before + 1);
        assertEquals("订单发布成功，等待审核", toast());
        CargoOrderAty list = follow(confirm, CargoOrderAty.class);
        waitUntil(() -> ((android.widget.ListView) list.findViewById(R.id.order_list)).getCount() == 1);

        JSONObject o = server.store().orders.values().iterator().next();
        assertEquals(shipper, o.getString("pub_uid"));
        assertEquals("bulk", o.getString("kind"));
        assertEquals("3000", o.getString("hp_price"));
        assertEquals("2", o.getString("hp_truck_id"));
        assertEquals("A1", o.getString("hp_from_address"));
        assertEquals("仓库路3号", o.getString("hp_to_address"));
        assertEquals("91110000", o.getString("hp_receipt_credit_code"));
    }
}
