/*
 * Shows, read-only, either the loading side or the unloading side of a cargo order. onCreate reads
 * the sign, type, function_type and ord_id extras, and initview labels the screen by sign. Then
 * function_type 1 sends one request that is parsed into a PriceDetail and bound by doBuildData,
 * and any other value sends another request that is parsed into an OrderDetail and bound by
 * buildData. Both binders use sign to pick fields: 1 takes the unloading ("to") fields, and any
 * other value takes the loading ("from") fields.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.OrderDetail;
import net.torlevo.cargosend.entity.PriceDetail;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoDetails extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView tx_address;
    private TextView tx_time;
    private TextView et_order_contact_person;
    private TextView et_order_phone;
    private TextView et_content;
    private SharedPreferences user_cache;
    private TextView tv_choose_loc;
    private TextView tv_choose_time;
    private TextView tv_choose_contract;
    /**
     * Chooses in getData whether the request is keyed by hp_id (type 1) or by ord_id (any other
     * value).
     */
    private int type;
    private String order_id;
    /**
     * 1 means the unloading side; any other value, including the default 0, means the loading
     * side.
     */
    private int sign;
    /**
     * 1 sends the request from doGetData; any other value sends the one from getData.
     */
    private int function_type;
    private String hp_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_detail_read);
        // Read before initview, because initview picks the labels and toolbar title by this value.
        sign = getIntent().getIntExtra("sign", 0);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setTextSize(18);
        // Only getData reads this cache, for the uid it sends.
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        type = getIntent().getIntExtra("type", 0);
        function_type = getIntent().getIntExtra("function_type", 0);
        order_id = getIntent().getStringExtra("ord_id");
        initview();
        if (function_type == 1) {
            doGetData();
        } else {
            getData();
        }
    }

    /**
     * 联网获取订单详情
     */
    private void doGetData() {
        RequestParams params = new RequestParams("http://www.freight-api.example/api/bulkOwner.php");
        // This request is keyed by ord_id alone and sends no uid.
        params.addParameter("ac", "5042");
        params.addParameter("ord_id", order_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (1 == status) {
                    // On status 1 the "data" string is mapped onto PriceDetail and bound straight
                    // away; otherwise only the server's info text is shown.
                    PriceDetail detail = JSON.parseObject(object.getString("data"), PriceDetail.class);
                    doBuildData(detail);
                } else {
                    Toast.makeText(CargoDetails.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CargoDetails.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // No progress dialog is shown for this request, so there is nothing to close here.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called from the network callback after initview has assigned the views.
     */
    public void doBuildData(PriceDetail detail) {
        switch (sign) {
            case 1:
                // Area and street address are joined with no separator, so an area "A" and an
                // address "B" show as "AB".
                tx_address.setText(detail.getXiehuodi() + detail.getXiehuoaddress());
                tx_time.setText(detail.getXiehuodate());
                et_order_contact_person.setText(detail.getHp_to_contactname());
                et_order_phone.setText(detail.getHp_to_contacttel());
                et_content.setText(detail.getHp_to_memo());
                break;
            default:
                tx_address.setText(detail.getZhuanghuodi() + detail.getZhuanghuoaddress());
                tx_time.setText(detail.getZhuanghuodate());
                et_order_contact_person.setText(detail.getHp_from_contactname());
                et_order_phone.setText(detail.getHp_from_contacttel());
                et_content.setText(detail.getHp_from_memo());
                break;
        }
    }


    public void getData() {
        RequestParams params = new RequestParams("http://www.freight-api.example/api/bulkOwner.php");
        // type 1 sends ac 5031 with the hp_id extra; any other value sends ac 5033 with the ord_id
        // extra, read again from the intent.
        if (type == 1) {
            params.addParameter("ac", "5031");
            params.addParameter("hp_id", getIntent().getStringExtra("hp_id"));
        } else {
            params.addParameter("ac", "5033");
            params.addParameter("ord_id", getIntent().getStringExtra("ord_id"));

        }
        // An empty string is sent when no uid is cached.
        params.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (1 == status) {
                    OrderDetail OD = JSON.parseObject(object.getString("data"), OrderDetail.class);
                    buildData(OD);
                } else {
                    Toast.makeText(CargoDetails.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CargoDetails.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike doBuildData, OrderDetail already has one combined address per side, so it is shown as
     * is.
     */
    public void buildData(OrderDetail detail) {
        switch (sign) {
            case 1:
                tx_address.setText(detail.getTo_address());
                tx_time.setText(detail.getHp_to_datetime());
                et_order_contact_person.setText(detail.getHp_to_contactname());
                et_order_phone.setText(detail.getHp_to_contacttel());
                et_content.setText(detail.getHp_to_memo());
                break;
            default:
                tx_address.setText(detail.getFrom_address());
                tx_time.setText(detail.getHp_from_datetime());
                et_order_contact_person.setText(detail.getHp_from_contactname());
                et_order_phone.setText(detail.getHp_from_contacttel());
                et_content.setText(detail.getHp_from_memo());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initview() {
        tx_address = (TextView) findViewById(R.id.tx_address);
        tx_time = (TextView) findViewById(R.id.tx_time);
        et_order_contact_person = (TextView) findViewById(R.id.et_order_contact_person);
        et_order_phone = (TextView) findViewById(R.id.et_order_phone);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_choose_loc = (TextView) findViewById(R.id.tv_choose_loc);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_contract = (TextView) findViewById(R.id.tv_choose_contract);
        // For the loading side the three row labels keep their layout text and only the title is
        // set.
        if (sign == 1) {
            tv_choose_loc.setText("卸货地址");
            tv_choose_time.setText("卸货时间");
            tv_choose_contract.setText("卸货联系人");
            toolbar_title.setText("卸货地信息");
        } else {
            toolbar_title.setText("装货地信息");
        }
        // The action bar title is blanked so that only the custom toolbar TextView shows a title;
        // the home arrow is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


}
