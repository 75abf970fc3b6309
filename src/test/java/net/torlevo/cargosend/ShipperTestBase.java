package net.torlevo.cargosend;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoOrderDetailMainAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;
import net.torlevo.cargosend.activity.CargoSendStepOneAty;
import net.torlevo.cargosend.activity.ConfirmOrder;
import net.torlevo.cargosend.activity.CargoSendMainActivity;
import net.torlevo.nanyang.AppTestBase;
import net.torlevo.utillibrary.TruckType.CarTypeAty;
import net.torlevo.utillibrary.TruckType.CarTypeDetail;

/** A verified bulk-cargo shipper who started the app, logged in and opened the module from the Home tab. */
public abstract class ShipperTestBase extends AppTestBase {
    protected String shipper;

    protected CargoSendMainActivity openModule(String mobile) throws Exception {
        shipper = seedUser(mobile, 1, "2").getString("u_id");
        cacheRegions(); // for the address pickers
        return openFromHome(mobile, "2", net.torlevo.nanyang.R.id.tile_cargo_send, CargoSendMainActivity.class);
    }

    /** Opens the only order of my orders list once its detail shows the status. */
    protected static CargoOrderDetailMainAty detail(CargoOrderAty list, String status) {
        tapRow(list, R.id.order_list, 1, 0);
        CargoOrderDetailMainAty detail = follow(list, CargoOrderDetailMainAty.class);
        waitUntil(() -> status.equals(text(detail, R.id.tv_on_status)));
        return detail;
    }

    /** Picks 高栏车 of 9.6 m on the truck type screens that the given one opened. */
    protected static void truckType(Activity from) {
        CarTypeAty types = follow(from, CarTypeAty.class);
        tapRow(types, R.id.lv_company, 5, 1);
        CarTypeDetail length = follow(types, CarTypeDetail.class);
        type(length, R.id.et, "9.6");
        click(length, R.id.btn);
    }

    /** Fills the form: steel, 20 t and 15 m³, from 工厂路1号 to 仓库路3号 on a 9.6 m 高栏车, at the given fixed price. */
    protected static void filled(CargoSendOneAty one, String fee) {
        stop(one, R.id.btn_start_loc, CargoSendStepOneAty.class, "工厂路1号", 2, 10);
        stop(one, R.id.btn_end_loc, CargoSendStepOneAty.class, "仓库路3号", 2, 12);
        type(one, R.id.et_cargo_name, "钢材");
        type(one, R.id.et_weight, "20");
        type(one, R.id.et_volume, "15");
        click(one, R.id.tv_car_result);
        truckType(one);
        click(one, R.id.rb_price);
        type(one, R.id.et_fee, fee);
    }

    /** Sets the filled form's validity time, submits it and confirms: the order list that opens once the order is published. */
    protected static CargoOrderAty published(CargoSendOneAty one) {
        click(one, R.id.tv_time_result);
        pickTime(2, 10);
        click(one, R.id.btn_submit);
        ConfirmOrder confirm = follow(one, ConfirmOrder.class);
        click(confirm, R.id.btn_submit);
        waitUntil(() -> "订单发布成功，等待审核".equals(toast()));
        return follow(confirm, CargoOrderAty.class);
    }

    /** A bulk order this shipper published (quotation, 2 t of steel, Beijing to Shanghai); its record. */
    protected JSONObject published(String validTime) throws Exception {
        String hp = call("bulkOwner", "ac=5010&uid=" + shipper + "&hp_freight_name=%E9%92%A2%E6%9D%90&hp_weight=2&hp_tiji=3"
                + "&hp_truck_id=2&hp_truck_len=9.6&hp_ordbid_type=2&hp_from_province=110000&hp_from_city=110100&hp_from_area=110105"
                + "&hp_from_address=A1&hp_to_province=310000&hp_to_city=310100&hp_to_address=B2&hp_receipt_type=2&hp_receipt_head=2&hp_receipt_head_name=ACME&hp_contactname=W&hp_contacttel=13900000007"
                + "&hp_validtime=" + validTime.replace(" ", "%20")).getJSONObject("data").getString("hp_id");
        return server.store().order(hp);
    }

    /** The order with a carrier: a new driver quoted 2500 and the shipper accepted; the driver's uid. */
    protected String dealt(JSONObject o) throws Exception {
        String driver = seedUser("1390000" + o.getString("ord_id").substring(0, 4), 2, "2").getString("u_id");
        String bid = call("orderapi", "ac=4026&uid=" + driver + "&ord_id=" + o.getString("ord_id") + "&bid_price=2500").getString("data");
        call("orderapi", "ac=4035&ord_id=" + o.getString("ord_id") + "&bid_id=" + bid);
        return driver;
    }

    /** The order with a carrier, its freight paid from the shipper's topped-up balance earlier, and unloaded as the carrier reports; the carrier's uid. */
    protected String unloaded(JSONObject o) throws Exception {
        String driver = dealt(o);
        server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
        call("walletapi", "ac=7102&uid=" + shipper + "&ord_id=" + o.getString("ord_id"));
        for (int s : new int[]{35, 70, 75, 90, 76}) call("orderapi", "ac=4102&uid=" + driver + "&of_ord_id=" + o.getString("ord_id") + "&of_status=" + s + "&of_title=x");
        return driver;
    }
}
