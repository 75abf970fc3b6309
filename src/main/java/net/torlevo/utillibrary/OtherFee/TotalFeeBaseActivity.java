package net.torlevo.utillibrary.OtherFee;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCallback;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Base of the container modules' 总费用 screens (an order's orderapi 4010 fees): the toolbar, the fee
 * views, the extra-fee rows and the fee explanation page (basicapi 1019). Up answers 102 so the
 * opener reloads its fees.
 */
public class TotalFeeBaseActivity extends AppCompatActivity {
    protected TextView havepay_fee, base_fee_price, fujia_fee_price, all_fee_num, fujia_fee_text;
    private ListView fujia_fee_list;
    private WebView fee_text;

    /** Sets up the toolbar and finds the fee views of the layout just set; returns the toolbar's title. */
    protected TextView initViews() {
        TextView toolbar_title = UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "总费用");
        havepay_fee = (TextView) findViewById(R.id.havepay_fee);
        base_fee_price = (TextView) findViewById(R.id.base_fee_price);
        fujia_fee_price = (TextView) findViewById(R.id.fujia_fee_price);
        all_fee_num = (TextView) findViewById(R.id.all_fee_num);
        fujia_fee_text = (TextView) findViewById(R.id.fujia_fee_text);
        fujia_fee_list = (ListView) findViewById(R.id.fujia_fee_list);
        fee_text = (WebView) findViewById(R.id.fee_text);
        fee_text.getSettings().setJavaScriptEnabled(true);
        return toolbar_title;
    }

    /** The paid part of a fee answer: its price plus its txmfee, as decimals; a missing value counts as 0. */
    public static String paidFee(JSONObject data) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String key : new String[]{"price", "txmfee"}) {
            BigDecimal value = data.getBigDecimal(key);
            if (value != null) sum = sum.add(value);
        }
        return sum.stripTrailingZeros().toPlainString();
    }

    /** Lists the extra fees: type code, name and amount. */
    protected <T extends net.torlevo.utillibrary.Entity.FeeRecord> void showFeeList(List<T> list) {
        fujia_fee_list.setAdapter(new UtilCommonAdapter<T>(this, list, R.layout.other_fee_list_item) {
            @Override
            public void convert(UtilViewHolder holder, T o) {
                holder.setText(R.id.other_fee_code, o.getOa_cat());
                holder.setText(R.id.other_fee_name, o.getFeeName());
                holder.setText(R.id.other_fee_number, o.getFee() + "元");
            }
        });
    }

    /** Loads the fee explanation page. */
    protected void loadFeeText() {
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        params.addParameter("ac", "1019");
        x.http().get(params, new UtilCallback(this) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    fee_text.loadUrl(json.getString("memourl"));
                } else {
                    Toast.makeText(TotalFeeBaseActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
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
