package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.AddNewOtherFeeActivity;
import net.torlevo.cargoreceive.activity.CargoOrderDetailActivity;
import net.torlevo.cargoreceive.activity.CargoOrderListAty;
import net.torlevo.cargoreceive.activity.CargoReceiveMainActivity;
import net.torlevo.cargoreceive.activity.TotalFeeActivity;

import org.junit.Test;

/** Job 51 for the bulk driver: after unloading, claim an extra fee of a type from the catalogue. */
public class FeeTest extends DriverTestBase {

    @Test
    public void claimAnUnloadingFeeAfterUnloading() throws Exception {
        CargoReceiveMainActivity m = openModule("13800000006");
        String ord = carried("13900000006");
        report(ord, 35, 70, 75, 90, 76);

        CargoOrderListAty orders = tile(m, R.id.my_order_text, CargoOrderListAty.class);
        tapRow(orders, R.id.my_order_list, 1, 0);
        CargoOrderDetailActivity detail = follow(orders, CargoOrderDetailActivity.class);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("orderapi 4010 -> 1")));
        click(detail, R.id.show_info_text_s);
        TotalFeeActivity total = follow(detail, TotalFeeActivity.class);
        assertEquals("3000元", ((TextView) total.findViewById(R.id.base_fee_price)).getText().toString());

        click(total, R.id.edit_fee);
        AddNewOtherFeeActivity add = follow(total, AddNewOtherFeeActivity.class);
        waitUntil(() -> server.log().stream().anyMatch(l -> l.startsWith("basicapi 1020 -> 1")));
        click(add, R.id.btnAdd); // a first, empty fee row
        click(add, R.id.fee_font);
        PopupWindow types = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) types.getContentView().findViewById(R.id.fee_type_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // 装卸费
        type(add, R.id.fee_number, "200");
        click(add, R.id.btn_submit);
        waitUntil(() -> add.isFinishing());

        shadowOf(total).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("¥200.00", ((TextView) total.findViewById(R.id.fujia_fee_price)).getText().toString());
        JSONObject fee = server.store().order(ord).getJSONArray("fees").getJSONObject(0);
        assertEquals("装卸费", fee.getString("feeName"));
        assertEquals("2", fee.getString("feeCod"));
        assertEquals("200.00", fee.getString("fee"));
    }
}
