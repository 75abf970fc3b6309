/*
 * Shows the freight and extra fees of a container order from the "data" extra and, once the order
 * is returned, offers paying the extra fees in PayOtherFeeActivity. The fee views and paidFee,
 * showFeeList and loadFeeText come from TotalFeeBaseActivity; initViews runs first, and the view
 * it returns gets a larger text size. The pay section is made visible for one status text only,
 * while its click handler is set in every case.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.FeeRecord;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.OtherFee.TotalFeeBaseActivity;

/**
 * 总费用: the container order's freight and extra fees (the orderapi 4010 object in the "data"
 * extra), the fee explanation page (basicapi 1019), and, once the container is returned, paying the
 * extra fees. Up answers 102 so the opener reloads its fees.
 */
public class TotalFeeActivity extends TotalFeeBaseActivity {
    private String ord_hpid;
    private String ord_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_aty_total_fee);
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        // Handed on as ord_id, while ord_hpid goes out under the key hp_id.
        ord_id = getIntent().getStringExtra("ord_id");
        String ord_status = getIntent().getStringExtra("ord_status");
        initViews().setTextSize(18);

        // Extra fees are claimed by the driver after the container is returned (status 105).
        if ("已还箱".equals(ord_status)) {
            findViewById(R.id.pay_other_fee_layout).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.pay_other_fee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TotalFeeActivity.this, PayOtherFeeActivity.class);
                intent.putExtra("ord_id", ord_id);
                intent.putExtra("hp_id", ord_hpid);
                startActivity(intent);
            }
        });
        loadFeeText();
        showFees(getIntent().getStringExtra("data"));
    }

    private void showFees(String fee_data) {
        // Without data the views keep what initViews set.
        if (fee_data == null || fee_data.equals("")) return;
        JSONObject data = JSONObject.parseObject(fee_data);
        havepay_fee.setText("¥" + paidFee(data));
        base_fee_price.setText(data.getString("price") + "元");
        all_fee_num.setText("¥" + data.getString("allfee"));
        // An empty extrafee is shown as ¥0, while the extra-fee rows are hidden for "" and "0"
        // alike.
        fujia_fee_price.setText("¥" + ("".equals(data.getString("extrafee")) ? "0" : data.getString("extrafee")));
        int shown = ("".equals(data.getString("extrafee")) || "0".equals(data.getString("extrafee"))) ? View.GONE : View.VISIBLE;
        fujia_fee_price.setVisibility(shown);
        fujia_fee_text.setVisibility(shown);
        List<FeeRecord> list = JSONArray.parseArray(JSONObject.parseObject(data.getString("list")).getString("customFee"), FeeRecord.class);
        // showFeeList is called only for a non-empty list, so an order with no custom fees leaves
        // the fee list as it was.
        if (list != null && list.size() > 0) {
            showFeeList(list);
        }
    }
}
