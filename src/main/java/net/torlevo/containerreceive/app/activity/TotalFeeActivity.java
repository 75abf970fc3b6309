/*
 * Shows the fee summary of a driver's order from the "data" extra, and lets the order's carrier
 * add extra fees in AddNewOtherFeeActivity. The fee views and the helpers paidFee, showFeeList and
 * loadFeeText come from TotalFeeBaseActivity, and initViews is called before showFees writes to
 * those views. The add button is shown only when the order's status is in a fixed set and the
 * cached uid is the order's carrier. When the fee screen answers with result code FEE_EDIT_CODE,
 * the fresh fee data in its "value" bundle is shown again through showFees.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.R;
import net.torlevo.utillibrary.Entity.FeeRecord;
import net.torlevo.utillibrary.OtherFee.TotalFeeBaseActivity;

import java.util.Arrays;

/**
 * Fee overview of a driver's order (the order's orderapi 4010 data): base price, paid, extra fees
 * and the fee rules page (basic 1019). The carrier adds extra fees while the order is in a status
 * that takes them; going back answers 102 so the order screen reloads its fees.
 */
public class TotalFeeActivity extends TotalFeeBaseActivity {
    /**
     * Used both as the request code and as the result code checked in onActivityResult.
     */
    private static final int FEE_EDIT_CODE = 10080;
    private String ord_hpid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_total_fee);
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        initViews();

        TextView edit_fee = (TextView) findViewById(R.id.edit_fee);
        // 与订单页的“添加附加费”相同：承运人本人在这些状态下可添加附加费
        String uid = getSharedPreferences("user_cache", MODE_PRIVATE).getString("uid", "");
        // Example: ord_status "70" with ord_get_user_id equal to the cached uid shows the button;
        // "70" with another user, or status "80", hides it. A missing status extra is null and
        // never matches the list.
        boolean editable = Arrays.asList("60", "70", "75", "76", "100").contains(getIntent().getStringExtra("ord_status"))
                && uid.equals(getIntent().getStringExtra("ord_get_user_id"));
        edit_fee.setVisibility(editable ? View.VISIBLE : View.GONE);
        edit_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TotalFeeActivity.this, AddNewOtherFeeActivity.class);
                intent.putExtra("ord_hpid", ord_hpid);
                startActivityForResult(intent, FEE_EDIT_CODE);
            }
        });
        showFees(getIntent().getStringExtra("data"));
        loadFeeText();
    }

    private void showFees(String feeData) {
        // Without a data extra, or with an empty one, the views keep what initViews set.
        if (feeData == null || feeData.equals("")) return;
        JSONObject data = JSONObject.parseObject(feeData);
        havepay_fee.setText("¥" + paidFee(data));
        base_fee_price.setText(data.getString("price") + "元");
        all_fee_num.setText("¥" + data.getString("allfee"));
        fujia_fee_price.setText("¥" + data.getString("extrafee"));
        // The extra-fee line is hidden only for "" and "0"; a value such as "0.00" does not match
        // and stays visible.
        int extra = ("".equals(data.getString("extrafee")) || "0".equals(data.getString("extrafee"))) ? View.GONE : View.VISIBLE;
        fujia_fee_price.setVisibility(extra);
        fujia_fee_text.setVisibility(extra);
        // list is itself a JSON string inside data; when it is absent parseObject yields null, and
        // showFeeList then receives null.
        JSONObject list = JSONObject.parseObject(data.getString("list"));
        showFeeList(list == null ? null : JSONArray.parseArray(list.getString("customFee"), FeeRecord.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared; the request code is not checked.
        if (resultCode == FEE_EDIT_CODE && data != null) {
            showFees(data.getBundleExtra("value").getString("data"));
        }
    }
}
