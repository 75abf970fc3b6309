/*
 * Shows an order's fee breakdown: the amount paid, base price, total, extra fee and a list of
 * custom fee records, all read from a JSON string passed in the launching Intent's "data" extra.
 * onCreate reads the Intent extras, then initView binds the views and starts an asynchronous HTTP
 * request whose reply gives a page URL to load into the WebView. initListener wires the add-fee
 * button to open PayOtherFeeActivity with the same order ids and fee JSON, and getData fills the
 * fee fields. onActivityResult repeats that fill from a JSON returned in a result bundle, and the
 * toolbar home arrow returns result 102 and closes.
 */
package net.torlevo.cargosend.activity;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.FeeRecord;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.OtherFee.TotalFeeBaseActivity;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//货物费用页面
public class TotalFeeActivity extends AppCompatActivity implements View.OnTouchListener{

    private Toolbar container_toolbar;
    private TextView toolbar_title;
    private ActionBar actionBar;
    /**
     * Sent on to PayOtherFeeActivity under the extra key hp_id.
     */
    private String ord_hpid;
    private String ord_id;

    /**
     * Compared in initView to decide whether the add-fee row is shown, so it must be non-null by
     * then.
     */
    private String ord_status;
    /**
     * JSON object text with keys price, allfee, extrafee and list, where list is itself JSON text
     * holding a customFee array; an empty string leaves every fee field unfilled.
     */
    private String fee_data;  //货物费用数据
    private SharedPreferences user_sp;
    private RelativeLayout pay_other_fee_layout;  //添加其他费用按钮
    private ButtonRectangle pay_other_fee;  //添加其他费用按钮
    /**
     * Matched against the result code, not the request code, in onActivityResult.
     */
    private static final int FEE_EDIT_COD = 1;  //添加其他费用requestCode
    private TextView edit_fee;      //添加其他费用文本
    private ListView fujia_fee_list;  //附加费列表
    private WebView fee_text;  //费用详情文本
    private ScrollView total_fee_scrollView;
    /**
     * Holds the raw list value from the most recent parse, in either getData or onActivityResult.
     */
    private String feeListJson =""; //附加费用列表json
    private UtilCommonAdapter utilCommonAdapter;
    private List<FeeRecord> feeRecordList = new ArrayList<>(); //附加费用列表数据

    private TextView havepay_fee;
    private TextView base_fee_price;
    private TextView fujia_fee_price;
    private TextView all_fee_num;
    private TextView fujia_fee_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_aty_total_fee);
        ord_hpid = getIntent().getStringExtra("ord_hpid");
        ord_id = getIntent().getStringExtra("ord_id");
        fee_data = getIntent().getStringExtra("data");
        ord_status = getIntent().getStringExtra("ord_status");

        // Order matters: ord_status is read above, before initView compares it, and initView binds
        // the TextViews that getData then writes into.
        initView();
        initListener();
        getData();
    }

    private void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("总费用");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if(actionBar != null){
            //去掉Activity的默认的title
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);


        user_sp=getSharedPreferences("user_cache", Activity.MODE_PRIVATE);

        pay_other_fee_layout=(RelativeLayout)findViewById(R.id.pay_other_fee_layout);
        // The add-fee row is made visible only when the status text reads as unloaded; otherwise
        // it keeps the visibility set in the layout.
        if(ord_status.equals("已卸货")){
            pay_other_fee_layout.setVisibility(View.VISIBLE);
        }
        pay_other_fee=(ButtonRectangle)findViewById(R.id.pay_other_fee);
        havepay_fee=(TextView)findViewById(R.id.havepay_fee);
        base_fee_price=(TextView)findViewById(R.id.base_fee_price);
        fujia_fee_price=(TextView)findViewById(R.id.fujia_fee_price);
        all_fee_num=(TextView)findViewById(R.id.all_fee_num);
        fujia_fee_text=(TextView)findViewById(R.id.fujia_fee_text);

        total_fee_scrollView=(ScrollView)findViewById(R.id.total_fee_scrollView);
        // The scroll view and the list both send touches to onTouch, which never consumes them.
        total_fee_scrollView.setOnTouchListener(this);
        fujia_fee_list=(ListView)findViewById(R.id.fujia_fee_list);
        fujia_fee_list.setOnTouchListener(this);
        fee_text=(WebView)findViewById(R.id.fee_text);
        WebSettings mWebSettings = fee_text.getSettings();
        // JavaScript is enabled for the fee description page that initText loads into this
        // WebView.
        mWebSettings.setJavaScriptEnabled(true);  //支持JavaScript

        // Starts the asynchronous request; fee_text is bound just above, so a reply always has a
        // view to load into.
        initText();

    }

    private void initListener() {
        // Forwards the same order ids and fee JSON so the next screen starts from the current
        // figures.
        pay_other_fee.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TotalFeeActivity.this, PayOtherFeeActivity.class);
                intent.putExtra("ord_id",ord_id);
                intent.putExtra("hp_id",ord_hpid);
                intent.putExtra("fee_data",fee_data);
                startActivity(intent);
            }
        });

    }

    private void getData() {
        // Reset so the list reflects only this parse; it stays empty when fee_data is empty.
        feeRecordList =new ArrayList<FeeRecord>();

        if(!fee_data.equals("")){
            JSONObject data= JSONObject.parseObject(fee_data);
            // The paid amount comes from the library helper rather than being summed here as
            // onActivityResult does.
            havepay_fee.setText("¥"+TotalFeeBaseActivity.paidFee(data));
            base_fee_price.setText(data.getString("price")+"元");
            all_fee_num.setText("¥"+data.getString("allfee"));
            // An empty extrafee is shown as zero: "" gives "¥0", while "35" gives "¥35".
            fujia_fee_price.setText("¥"+(data.getString("extrafee").equals("")?"0":data.getString("extrafee")));

            // Both empty and "0" hide the extra-fee label and amount; any other value, for example
            // "35", shows them.
            if("".equals(data.getString("extrafee"))||"0".equals(data.getString("extrafee"))){
                fujia_fee_price.setVisibility(View.GONE);
                fujia_fee_text.setVisibility(View.GONE);
            }else{
                fujia_fee_price.setVisibility(View.VISIBLE);
                fujia_fee_text.setVisibility(View.VISIBLE);
            }
            feeListJson=data.getString("list");
            // list is JSON text, so it is parsed a second time and its customFee array is mapped
            // to FeeRecord items; {"customFee":[a,b]} yields two records.
            feeRecordList = JSONArray.parseArray(JSONObject.parseObject(feeListJson).getString("customFee"), FeeRecord.class);
            buildListView(feeRecordList);
        }
    }

    private void buildListView(List<FeeRecord> list) {

        // A null or empty list leaves the adapter untouched, so the ListView keeps whatever it
        // showed before, or stays empty on first load.
        if(list!=null&&list.size()>0){
            utilCommonAdapter = new UtilCommonAdapter<FeeRecord>(TotalFeeActivity.this,
                    list, R.layout.other_fee_list_item) {
                @Override
                public void convert(UtilViewHolder holder, FeeRecord o) {
                    holder.setText(R.id.other_fee_code, o.getOa_cat());
                    holder.setText(R.id.other_fee_name, o.getFeeName());
                    holder.setText(R.id.other_fee_number, o.getFee()+"元");
                }
            };
            fujia_fee_list.setAdapter(utilCommonAdapter);
        }
    }

    private void initText() { //获取费用说明文本
        RequestParams params = new RequestParams("http://www.cargo-api.example/api/basicapi.php");
        // The ac parameter selects the server action; the reply is read as JSON with status,
        // memourl and info.
        params.addParameter("ac","1019");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json= JSONObject.parseObject(result);
                // Status 1 opens memourl in the WebView; any other status shows the server's info
                // text as a toast.
                if(json.getInteger("status")==1){
                    fee_text.loadUrl(json.getString("memourl"));
                }else{
                    Toast.makeText(TotalFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure shows only a generic network-error toast, and the WebView is
                // left without a page.
                Toast.makeText(TotalFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) { // 二级页面返回后到达这里
        super.onActivityResult(requestCode, resultCode, data);
        String d;
        JSONObject datas;
        // Branches on resultCode; only FEE_EDIT_COD (1) is handled, and any other code leaves the
        // screen unchanged.
        switch (resultCode){
            case FEE_EDIT_COD:
                //添加其他费用
                d= data.getBundleExtra("value").getString("data");
                datas = JSONObject.parseObject(d);
                // Here the paid amount is the integer sum of price and txmfee: price 200 and
                // txmfee 15 show "¥215".
                havepay_fee.setText("¥"+(datas.getInteger("price")+datas.getInteger("txmfee")));
                base_fee_price.setText(datas.getString("price")+"元");
                all_fee_num.setText("¥"+datas.getString("allfee"));
                fujia_fee_price.setText("¥"+datas.getString("extrafee"));
                // Unlike getData, only the exact text "0" hides the extra-fee row; an empty value
                // leaves it visible showing just "¥".
                if("0".equals(datas.getString("extrafee"))){
                    fujia_fee_price.setVisibility(View.GONE);
                    fujia_fee_text.setVisibility(View.GONE);
                }else{
                    fujia_fee_price.setVisibility(View.VISIBLE);
                    fujia_fee_text.setVisibility(View.VISIBLE);
                }
                feeListJson=datas.getString("list");
                // Uses the same nested parse as getData and replaces the list contents when
                // customFee is non-empty.
                feeRecordList = JSONArray.parseArray(JSONObject.parseObject(feeListJson).getString("customFee"), FeeRecord.class);
                buildListView(feeRecordList);

                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //处理标题栏返回图相点击响应
            setResult(102);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch returns false, so touches are never consumed and both the ScrollView and
        // the list keep their own scrolling.
        switch (v.getId()) {
            case R.id.fujia_fee_list:
                return false;

        }
        return false;
    }
}
