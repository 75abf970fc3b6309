package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.AddNewOtherFeeActivity;
import net.torlevo.cargoreceive.activity.CargoOrderDetailActivity;
import net.torlevo.cargoreceive.activity.CargoOrderListAty;
import net.torlevo.cargoreceive.activity.TotalFeeActivity;

import org.junit.Test;

/** Job 51 for the bulk driver: after unloading, claim an extra fee of a type from the catalogue. */
public class FeeTest extends DriverTestBase {

    @Test
    public void claimAnUnloadingFeeAfterUnloading() throws Exception {
        openModule("13800000006");
        String ord = carried("13900000006");
        report(ord, 35, 70, 75, 90, 76);

        CargoOrderListAty orders = tile(R.id.my_order_text, CargoOrderListAty.class);
        tapRow(orders, R.id.my_order_list, 1, 0);
        CargoOrderDetailActivity detail = follow(orders, CargoOrderDetailActivity.class);
        TotalFeeActivity total = totalFees(detail, TotalFeeActivity.class);
        assertEquals("3000元", text(total, R.id.base_fee_price));

        claimFee(total, AddNewOtherFeeActivity.class, "200");
        assertEquals("¥200.00", text(total, R.id.fujia_fee_price));
        JSONObject fee = server.store().order(ord).getJSONArray("fees").getJSONObject(0);
        assertEquals("装卸费", fee.getString("feeName"));
        assertEquals("2", fee.getString("feeCod"));
        assertEquals("200.00", fee.getString("fee"));
    }
}
