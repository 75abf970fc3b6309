/*
 * Exercises payment of a bulk order in two stages: the freight on an order with a carrier, then
 * the carrier's extra fees once the order is unloaded. Both tests top up the shipper's balance in
 * the store and open the order from the settled list. Each then pays through payFromBalance, which
 * chooses the balance and types the pay password. The store's order record is checked afterwards
 * for the new status or the fees paid.
 */
package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoOrderDetailMainAty;
import net.torlevo.cargosend.activity.TotalFeeActivity;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.PayMoney;

import org.junit.Test;

/** Paying a settled bulk order: the freight, then the carrier's extra fees from the total fees. */
public class FeesTest extends ShipperTestBase {

    /** Pays from the balance, with the pay password set earlier, on the pay screen that the given one opened. */
    private void payFromBalance(Activity from, Class<? extends Activity> type) {
        Activity pay = payScreen(from, type);
        click(pay, R.id.btn_yue);
        click(pay, R.id.btn_submit);
        // The password is written to the wallet just before the digits 0 to 5 are typed, which
        // spell the same 123456.
        server.store().wallet(shipper).put("pay_pswd", "123456");
        payPassword(0, 1, 2, 3, 4, 5);
    }

    @Test
    public void paysTheFreightFromTheBalance() throws Exception {
        openModule("13800000007");
        JSONObject o = published("2099-01-01 10:00");
        dealt(o);
        // A balance of 5000 covers the 2500 freight that dealt agrees on.
        server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
        CargoOrderDetailMainAty detail = detail(tile(R.id.con_RelativeLayout_4, CargoOrderAty.class), "待付款");
        click(detail, R.id.tv_on_status);
        payFromBalance(detail, PayMoney.class);
        waitUntil(() -> "支付成功".equals(toast()));
        // Paying the freight moves the order to status 30.
        assertEquals(30, o.getIntValue("status"));
    }

    @Test
    public void paysTheExtraFeesFromTheTotalFees() throws Exception {
        openModule("13800000008");
        JSONObject o = published("2099-01-01 10:00");
        String driver = unloaded(o);
        // The carrier adds a 200 highway fee as a custom fee; the JSON is URL-encoded because it
        // travels in the query string.
        call("orderapi", "ac=4010&uid=" + driver + "&orderid=" + o.getString("hp_id") + "&data="
                + java.net.URLEncoder.encode("{\"customFee\":[{\"feeCod\":\"1\",\"feeName\":\"高速费\",\"fee\":\"200\"}]}", "UTF-8"));
        CargoOrderDetailMainAty detail = detail(tile(R.id.con_RelativeLayout_4, CargoOrderAty.class), "已卸货");
        // The total reads 2700.00: the 2500 freight plus the 200 fee.
        waitUntil(() -> "￥2700.00".equals(text(detail, R.id.total_fee_s)));
        TotalFeeActivity total = totalFees(detail, TotalFeeActivity.class);
        assertTrue(total.findViewById(R.id.pay_other_fee).isShown());
        click(total, R.id.pay_other_fee);
        payFromBalance(total, PayOtherFeeActivity.class);
        waitUntil(() -> "附加费用支付成功".equals(toast()));
        // fees_paid holds the 200 once the extra fee payment succeeds.
        assertEquals(200, o.getBigDecimal("fees_paid").intValue());
    }
}
