/*
 * Tests paying a dealt order's freight from the detail screen. The carrier is made a fleet, and
 * the shipper's wallet is given balance, credit and a pay password in the store. Alipay is tried
 * first and must fail. The balance with a wrong password must then leave the order and the wallet
 * unchanged. Credit with the right password finally pays. o and w are the store's records, read
 * again after each step.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.NewOrderDetail;
import net.torlevo.utillibrary.PayMoney;

import org.junit.Test;

import java.math.BigDecimal;

/** Paying the freight to the carrier the detail names; Alipay stays unpaid and a wrong pay password pays nothing. */
public class PayTest extends ShipperTestBase {

    @Test
    public void paysTheFreightWithCreditAndBalanceOnlyWithTheRightPassword() throws Exception {
        openModule("13800000051");
        String ord = publish("40GP 重", "1500");
        JSONObject carrier = server.store().user(dealt(ord));
        carrier.put("u_account_type", 3); // a fleet
        carrier.put("company", "顺达车队");
        JSONObject o = server.store().order(ord), w = server.store().wallet(shipper);
        w.put("money", new BigDecimal("5000"));
        w.put("creditlimit", new BigDecimal("300"));
        w.put("pay_pswd", "123456"); // set earlier on the wallet screen
        NewOrderDetail detail = settled("待付款");
        assertEquals("顺达车队", text(detail, R.id.tv_order_driver));
        click(detail, R.id.ll_driver_man);
        // The driver row passes account_type 3, the fleet type set on the carrier.
        assertEquals("3", shadowOf(detail).getNextStartedActivity().getStringExtra("account_type"));
        click(detail, R.id.tv_on_status);
        PayMoney pay = payScreen(detail, PayMoney.class);

        click(pay, R.id.rl_zhifubao);
        click(pay, R.id.btn_submit);
        // Alipay ends with the toast 支付失败 (payment failed).
        waitUntil(() -> "支付失败".equals(toast()));
        click(pay, R.id.rl_yue);
        click(pay, R.id.btn_submit);
        payPassword(0, 0, 0, 0, 0, 0);
        // Wallet call 7013 must have been answered -2 for the wrong password.
        answered("walletapi 7013 -> -2");
        waitUntil(() -> "支付密码错误".equals(toast())); // the keypad closed on the refusal
        // The status stays at 10 and the balance at 5000, so the refusal charged nothing.
        assertEquals(10, o.getIntValue("status"));
        assertEquals(5000, w.getBigDecimal("money").intValue());

        click(pay, R.id.ll_credit);
        click(pay, R.id.btn_submit);
        payPassword(0, 1, 2, 3, 4, 5);
        waitUntil(() -> "支付成功".equals(toast()));
        // Paying moves the order to status 30 and records 300 as credit, and the balance also
        // drops below 5000.
        assertEquals(30, o.getIntValue("status"));
        assertEquals(300, w.getBigDecimal("credit").intValue());
        assertTrue(w.getBigDecimal("money").intValue() < 5000);
    }
}
