/*
 * Two Robolectric tests of extra fees. One walks from the order list into the fee summary of a
 * carried order reported through several steps, claims 200, and checks both the screen and the
 * stored fee. The other drives the add-fee screen alone and checks that deleting a row with a
 * chosen type makes that type selectable again.
 */
package net.torlevo.cargoreceive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.activity.AddNewOtherFeeActivity;
import net.torlevo.cargoreceive.activity.CargoOrderDetailActivity;
import net.torlevo.cargoreceive.activity.CargoOrderListAty;
import net.torlevo.cargoreceive.activity.TotalFeeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** For the bulk driver: after unloading, claim an extra fee of a type from the catalogue. */
public class FeeTest extends DriverTestBase {

    @Test
    public void claimAnUnloadingFeeAfterUnloading() throws Exception {
        openModule("13800000006");
        String ord = carried("13900000006");
        // The steps are reported in this order before the list opens, so the order has passed
        // unloading when the fee screen is reached.
        report(ord, 35, 70, 75, 90, 76);

        CargoOrderListAty orders = tile(R.id.my_order_text, CargoOrderListAty.class);
        tapRow(orders, R.id.my_order_list, 1, 0);
        CargoOrderDetailActivity detail = follow(orders, CargoOrderDetailActivity.class);
        TotalFeeActivity total = totalFees(detail, TotalFeeActivity.class);
        // The base fee is the 3000 bid accepted in carried.
        assertEquals("3000元", text(total, R.id.base_fee_price));

        claimFee(total, AddNewOtherFeeActivity.class, "200");
        // The screen shows the claim as ¥200.00, while the store keeps the string "200.00"
        // together with the type's name and code.
        assertEquals("¥200.00", text(total, R.id.fujia_fee_price));
        JSONObject fee = server.store().order(ord).getJSONArray("fees").getJSONObject(0);
        assertEquals("装卸费", fee.getString("feeName"));
        assertEquals("2", fee.getString("feeCod"));
        assertEquals("200.00", fee.getString("fee"));
    }

    @Test
    public void aDeletedFeeRowGivesItsTypeBack() throws Exception {
        // The activity is built on its own with an empty JSON object as its data extra, without
        // the module or any order.
        AddNewOtherFeeActivity add = Robolectric.buildActivity(AddNewOtherFeeActivity.class, new Intent().putExtra("data", "{}")).setup().get();
        LinearLayout fees = add.findViewById(R.id.other_fee_layout);
        waitUntil(() -> fees.getChildCount() == 1); // an empty row, once the fee types (basic 1020) have arrived
        ListView types = feeTypes(fees.getChildAt(0));
        // Counts the types on offer before one of them is taken.
        int all = types.getCount();
        // performItemClick calls the list's item listener as a user tap would, choosing row 1.
        types.performItemClick(row(types, 1), 1, 1); // 装卸费
        tap(fees.getChildAt(0).findViewById(R.id.other_fee_delete));
        click(add, R.id.btnAdd);
        // The fresh row offers the full count again, so the deleted row's choice no longer holds
        // its type.
        assertEquals(all, feeTypes(fees.getChildAt(0)).getCount());
    }

    /** Opens the type list of a fee row. */
    private static ListView feeTypes(View feeRow) {
        tap(feeRow.findViewById(R.id.fee_font));
        return popup().getContentView().findViewById(R.id.fee_type_list);
    }
}
