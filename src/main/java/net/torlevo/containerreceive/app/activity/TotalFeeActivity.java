package net.torlevo.containerreceive.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.containerreceive.app.R;
import net.torlevo.utillibrary.Entity.FeeRecord;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Arrays;

/**
 * Fee overview of a driver's order (the order's orderapi 4010 data): base price, paid, extra fees
 * and the fee rules page (basic 1019). The carrier adds extra fees while the order is in a status
 * that takes them; going back answers 102 so the order screen reloads its fees.
 */
public class TotalFeeActivity extends AppCompatActivity {
    private static final int FEE_EDIT_CODE = 10080;
    private TextView havepay_fee, base_fee_price, fujia_fee_price, all_fee_num, fujia_fee_text;
    private ListView fujia_fee_list;
    private String ord_hpid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_total_fee);
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        ((TextView) findViewById(R.id.util_toolbar_title)).setText("总费用");
        setSupportActionBar((Toolbar) findViewById(R.id.util_toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        havepay_fee = (TextView) findViewById(R.id.havepay_fee);
        base_fee_price = (TextView) findViewById(R.id.base_fee_price);
        fujia_fee_price = (TextView) findViewById(R.id.fujia_fee_price);
        all_fee_num = (TextView) findViewById(R.id.all_fee_num);
        fujia_fee_text = (TextView) findViewById(R.id.fujia_fee_text);
        fujia_fee_list = (ListView) findViewById(R.id.fujia_fee_list);
        ((WebView) findViewById(R.id.fee_text)).getSettings().setJavaScriptEnabled(true);

        TextView edit_fee = (TextView) findViewById(R.id.edit_fee);
        // 与订单页的“添加附加费”相同：承运人本人在这些状态下可添加附加费
        String uid = getSharedPreferences("user_cache", MODE_PRIVATE).getString("uid", "");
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
        initText();
    }

    private void showFees(String feeData) {
        if (feeData == null || feeData.equals("")) return;
        JSONObject data = JSONObject.parseObject(feeData);
        havepay_fee.setText("¥" + (data.getIntValue("price") + data.getIntValue("txmfee")));
        base_fee_price.setText(data.getString("price") + "元");
        all_fee_num.setText("¥" + data.getString("allfee"));
        fujia_fee_price.setText("¥" + data.getString("extrafee"));
        int extra = "0".equals(data.getString("extrafee")) ? View.GONE : View.VISIBLE;
        fujia_fee_price.setVisibility(extra);
        fujia_fee_text.setVisibility(extra);
        JSONObject list = JSONObject.parseObject(data.getString("list"));
        fujia_fee_list.setAdapter(new UtilCommonAdapter<FeeRecord>(this,
                list == null ? null : JSONArray.parseArray(list.getString("customFee"), FeeRecord.class),
                R.layout.other_fee_list_item) {
            @Override
            public void convert(UtilViewHolder holder, FeeRecord o) {
                holder.setText(R.id.other_fee_code, o.getOa_cat());
                holder.setText(R.id.other_fee_name, o.getFeeName());
                holder.setText(R.id.other_fee_number, o.getFee() + "元");
            }
        });
    }

    private void initText() {
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        params.addParameter("ac", "1019");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    ((WebView) findViewById(R.id.fee_text)).loadUrl(json.getString("memourl"));
                } else {
                    Toast.makeText(TotalFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TotalFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FEE_EDIT_CODE && data != null) {
            showFees(data.getBundleExtra("value").getString("data"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(102);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
