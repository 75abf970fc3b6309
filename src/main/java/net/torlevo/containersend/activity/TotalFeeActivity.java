package net.torlevo.containersend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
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

import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.FeeRecord;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 总费用: the container order's freight and extra fees (the orderapi 4010 object in the "data"
 * extra), the fee explanation page (basicapi 1019), and, once the container is returned, paying the
 * extra fees. Up answers 102 so the opener reloads its fees.
 */
public class TotalFeeActivity extends AppCompatActivity {
    private String ord_hpid;
    private String ord_id;
    private TextView havepay_fee, base_fee_price, fujia_fee_price, all_fee_num, fujia_fee_text;
    private ListView fujia_fee_list;
    private WebView fee_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_aty_total_fee);
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        ord_id = getIntent().getStringExtra("ord_id");
        String ord_status = getIntent().getStringExtra("ord_status");

        Toolbar toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("总费用");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        havepay_fee = (TextView) findViewById(R.id.havepay_fee);
        base_fee_price = (TextView) findViewById(R.id.base_fee_price);
        fujia_fee_price = (TextView) findViewById(R.id.fujia_fee_price);
        all_fee_num = (TextView) findViewById(R.id.all_fee_num);
        fujia_fee_text = (TextView) findViewById(R.id.fujia_fee_text);
        fujia_fee_list = (ListView) findViewById(R.id.fujia_fee_list);
        fee_text = (WebView) findViewById(R.id.fee_text);
        fee_text.getSettings().setJavaScriptEnabled(true);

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
        initText();
        showFees(getIntent().getStringExtra("data"));
    }

    private void showFees(String fee_data) {
        if (fee_data == null || fee_data.equals("")) return;
        JSONObject data = JSONObject.parseObject(fee_data);
        havepay_fee.setText("¥" + (data.getInteger("price") + data.getInteger("txmfee")));
        base_fee_price.setText(data.getString("price") + "元");
        all_fee_num.setText("¥" + data.getString("allfee"));
        fujia_fee_price.setText("¥" + ("".equals(data.getString("extrafee")) ? "0" : data.getString("extrafee")));
        int shown = "0".equals(data.getString("extrafee")) ? View.GONE : View.VISIBLE;
        fujia_fee_price.setVisibility(shown);
        fujia_fee_text.setVisibility(shown);
        List<FeeRecord> list = JSONArray.parseArray(JSONObject.parseObject(data.getString("list")).getString("customFee"), FeeRecord.class);
        if (list != null && list.size() > 0) {
            fujia_fee_list.setAdapter(new UtilCommonAdapter<FeeRecord>(this, list, R.layout.other_fee_list_item) {
                @Override
                public void convert(UtilViewHolder holder, FeeRecord o) {
                    holder.setText(R.id.other_fee_code, o.getOa_cat());
                    holder.setText(R.id.other_fee_name, o.getFeeName());
                    holder.setText(R.id.other_fee_number, o.getFee() + "元");
                }
            });
        }
    }

    /** Loads the fee explanation page. */
    private void initText() {
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        params.addParameter("ac", "1019");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    fee_text.loadUrl(json.getString("memourl"));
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(102);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
