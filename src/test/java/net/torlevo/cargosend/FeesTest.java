package net.torlevo.cargosend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.activity.CargoOrderAty;
import net.torlevo.cargosend.activity.CargoOrderDetailMainAty;
import net.torlevo.cargosend.activity.TotalFeeActivity;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.PayMoney;

import org.junit.Test;

/** Paying a settled bulk order: the freight, then the carrier's extra fees from the total fees. */
public class FeesTest extends ShipperTestBase {

    private CargoOrderDetailMainAty detail(String status) {
        CargoOrderAty list = tile(R.id.con_RelativeLayout_4, CargoOrderAty.class);
        tapRow(list, R.id.order_list, 0);
        CargoOrderDetailMainAty detail = follow(list, CargoOrderDetailMainAty.class);
        waitUntil(() -> status.equals(text(detail, R.id.tv_on_status)));
        return detail;
    }

    @Test
    public void paysTheFreightFromTheBalance() throws Exception {
        openModule("13800000007");
        JSONObject o = published("2099-01-01 10:00");
        dealt(o);
        server.store().wallet(shipper).put("money", new java.math.BigDecimal("5000"));
        CargoOrderDetailMainAty detail = detail("待付款");
        click(detail, R.id.tv_on_status);
        PayMoney pay = follow(detail, PayMoney.class);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("walletapi 7101 -> 1")));
        click(pay, R.id.btn_yue);
        click(pay, R.id.btn_submit);
        payPassword();
        waitUntil(() -> "支付成功".equals(toast()));
        assertEquals(30, o.getIntValue("status"));
    }

    @Test
    public void paysTheExtraFeesFromTheTotalFees() throws Exception {
        openModule("13800000008");
        JSONObject o = published("2099-01-01 10:00");
        String driver = dealt(o);
        paid(o);
        report(o, driver, 35, 70, 75, 90, 76);
        call("orderapi", "ac=4010&uid=" + driver + "&orderid=" + o.getString("hp_id") + "&data="
                + java.net.URLEncoder.encode("{\"customFee\":[{\"feeCod\":\"1\",\"feeName\":\"高速费\",\"fee\":\"200\"}]}", "UTF-8"));
        CargoOrderDetailMainAty detail = detail("已卸货");
        waitUntil(() -> "￥2700.00".equals(text(detail, R.id.total_fee_s)));
        click(detail, R.id.show_info_text_s);
        TotalFeeActivity total = follow(detail, TotalFeeActivity.class);
        click(total, R.id.pay_other_fee);
        PayOtherFeeActivity pay = follow(total, PayOtherFeeActivity.class);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("walletapi 7103 -> 1")));
        click(pay, R.id.btn_yue);
        click(pay, R.id.btn_submit);
        payPassword();
        waitUntil(() -> "附加费用支付成功".equals(toast()));
        assertEquals(200, o.getBigDecimal("fees_paid").intValue());
    }
}
