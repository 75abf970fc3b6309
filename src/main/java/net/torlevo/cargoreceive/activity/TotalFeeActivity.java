/*
 * Shows the fee breakdown for one order: amount paid, base price, extra fee, total, a list of
 * custom fee records, and a web page whose address comes from a server request. The launching
 * intent supplies the order id under "ord_hpid" and the fee JSON under "data". onCreate reads
 * both, initView binds the widgets and starts the web-page request, and getData parses the JSON
 * into the views. The edit button opens AddNewOtherFeeActivity with the current "list" JSON. When
 * that screen returns result code 1, onActivityResult runs the same parsing on the returned JSON.
 * The home button closes the screen with result 102.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.entity.FeeRecord;
import net.torlevo.utillibrary.OtherFee.TotalFeeBaseActivity;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TotalFeeActivity extends AppCompatActivity implements View.OnTouchListener{
    /**
     * Sent as the request code to startActivityForResult, and also the result code that
     * onActivityResult waits for before it refreshes.
     */
    private static final int FEE_EDIT_COD = 1;
    private Toolbar container_toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;
    private SharedPreferences user_sp;
    private TextView havepay_fee,base_fee_price,fujia_fee_price,all_fee_num,fujia_fee_text;
    private TextView edit_fee;
    private ScrollView total_fee_scrollView;
    private ListView fujia_fee_list;
    private WebView fee_text;
    private List<FeeRecord> feeRecordList;

    private UtilCommonAdapter utilCommonAdapter;
    /**
     * Raw fee JSON from the launching intent. getData treats the empty string as "nothing to
     * show".
     */
    private String fee_data;
    /**
     * Starts empty, so an edit opened before any data is parsed passes "" to the editor. It is
     * replaced by the "list" value each time fee JSON is parsed.
     */
    private String feeListJson = "";
    private String ord_hpid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_total_fee);
        feeRecordList = new ArrayList<FeeRecord>();
        // Both extras are read before initView, because the edit click handler and getData use
        // them.
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        fee_data = getIntent().getStringExtra("data");
        initView();
        // Must follow initView, because getData writes into the views that initView looks up.
        getData();
    }

    private void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("总费用");
        toolbar_title.setTextSize(18);
        // setSupportActionBar has to run before getSupportActionBar, or there is no toolbar-backed
        // action bar to configure.
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the built-in title, so only the custom toolbar_title text shows.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);


        havepay_fee = (TextView) findViewById(R.id.havepay_fee);
        base_fee_price = (TextView) findViewById(R.id.base_fee_price);
        fujia_fee_price = (TextView) findViewById(R.id.fujia_fee_price);
        all_fee_num = (TextView) findViewById(R.id.all_fee_num);
        fujia_fee_text = (TextView) findViewById(R.id.fujia_fee_text);



        edit_fee = (TextView) findViewById(R.id.edit_fee);

        total_fee_scrollView = (ScrollView) findViewById(R.id.total_fee_scrollView);
        // Both views share one listener. It returns false, so touches still reach the views' own
        // scrolling and item handling.
        total_fee_scrollView.setOnTouchListener(this);

        fujia_fee_list = (ListView) findViewById(R.id.fujia_fee_list);
        fujia_fee_list.setOnTouchListener(this);

        fee_text = (WebView) findViewById(R.id.fee_text);
        WebSettings mWebSettings = fee_text.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Only starts an asynchronous request. The page loads into fee_text later, from the
        // callback, so fee_text must already be looked up here.
        initText();
        edit_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TotalFeeActivity.this,AddNewOtherFeeActivity.class);
                intent.putExtra("ord_hpid",ord_hpid);
                // Gives the editor the current record list JSON so it starts from the existing
                // records.
                intent.putExtra("data",feeListJson);
                startActivityForResult(intent,FEE_EDIT_COD);
            }
        });
    }

    private void getData() {
        feeRecordList = new ArrayList<>();
        // An empty string skips all parsing, leaving the views at their layout defaults and the
        // list without an adapter.
        if(!fee_data.equals("")) {
            JSONObject data = JSONObject.parseObject(fee_data);
            havepay_fee.setText("¥"+TotalFeeBaseActivity.paidFee(data));
            // Values are shown as they arrive, with no number formatting. For example, allfee
            // "350" becomes "¥350".
            base_fee_price.setText(data.getString("price")+"元");
            all_fee_num.setText("¥"+data.getString("allfee"));
            fujia_fee_price.setText("¥"+data.getString("extrafee"));
            // Only an exact "" or "0" hides the extra-fee row. A value such as "0.00" is not
            // matched and shows as "¥0.00".
            if("".equals(data.getString("extrafee"))||"0".equals(data.getString("extrafee"))){
                fujia_fee_price.setVisibility(View.GONE);
                fujia_fee_text.setVisibility(View.GONE);
            }else{
                fujia_fee_price.setVisibility(View.VISIBLE);
                fujia_fee_text.setVisibility(View.VISIBLE);
            }
            // "list" is read as text so that the same text can be handed to the editor. It is then
            // parsed again to reach its "customFee" array, which becomes FeeRecord objects.
            feeListJson = data.getString("list");
            feeRecordList = JSONArray.parseArray(JSONObject.parseObject(feeListJson).getString("customFee"),FeeRecord.class);
            buildListView(feeRecordList);
        }
    }

    private void buildListView(List<FeeRecord> list) {
        // A null or empty list returns before any adapter is created, so an adapter set earlier
        // keeps showing its old rows.
        if(list == null||list.size()<=0) return;
        // Each call builds a fresh adapter and replaces the previous one on the ListView.
        utilCommonAdapter = new UtilCommonAdapter<FeeRecord>(this, list, R.layout.other_fee_list_item) {
            @Override
            public void convert(UtilViewHolder holder,FeeRecord o) {
                holder.setText(R.id.other_fee_code,o.getOa_cat());
                holder.setText(R.id.other_fee_name,o.getFeeName());
                holder.setText(R.id.other_fee_number,o.getFee()+"元");
            }
        };
        fujia_fee_list.setAdapter(utilCommonAdapter);
    }


    private void initText() {
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        params.addParameter("ac", "1019");
        // Asynchronous GET. A status of 1 loads the returned memourl into the WebView; any other
        // status shows the server's info text.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if(json.getInteger("status")==1){
                    fee_text.loadUrl(json.getString("memourl"));
                }else{
                    // (int) 0.5 truncates to 0, the value of Toast.LENGTH_SHORT.
                    Toast.makeText(TotalFeeActivity.this, json.getString("info"), (int) 0.5).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TotalFeeActivity.this, "网络错误", (int) 0.5).show();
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
        // Switches on the result code, not the request code. Only a result of 1 refreshes the
        // screen; any other result leaves it unchanged.
        switch(resultCode){
            case FEE_EDIT_COD:
                // The editor returns its JSON as "data" inside a Bundle stored under "value", in
                // the same shape as the launch "data" extra.
                Bundle bundle = data.getBundleExtra("value");
                String d = bundle.getString("data");
                JSONObject datas  = JSONObject.parseObject(d);
                havepay_fee.setText("¥"+TotalFeeBaseActivity.paidFee(datas));
                base_fee_price.setText(datas.getString("price")+"元");
                all_fee_num.setText("¥"+datas.getString("allfee"));
                fujia_fee_price.setText("¥"+datas.getString("extrafee"));
                if("".equals(datas.getString("extrafee"))||"0".equals(datas.getString("extrafee"))){
                    fujia_fee_price.setVisibility(View.GONE);
                    fujia_fee_text.setVisibility(View.GONE);
                }else{
                    fujia_fee_price.setVisibility(View.VISIBLE);
                    fujia_fee_text.setVisibility(View.VISIBLE);
                }
                // Replaces feeListJson, so a second edit starts from the updated records.
                feeListJson = datas.getString("list");
                feeRecordList = JSONArray.parseArray(JSONObject.parseObject(feeListJson).getString("customFee"),FeeRecord.class);
                buildListView(feeRecordList);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean descrialier = false;
        if (item.getItemId() == android.R.id.home) {
            // Reports 102 to the caller before closing, whatever happened on this screen.
            setResult(102);
            finish();
            descrialier = true;
        } else {
            descrialier = super.onOptionsItemSelected(item);
        }
        return descrialier;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches do nothing. The method always returns false, so no touch is consumed.
        switch (v.getId()) {
            case R.id.fujia_fee_list:
                break;
            default:
                break;
        }
        return false;
    }

}
