/*
 * Shows either the unloading or the loading side of one cargo order, chosen by the integer sign
 * passed in the intent along with ord_id. onCreate reads both extras before initview, which sets
 * the labels and toolbar title for the chosen side; then getData requests the order detail. On
 * status 1 the parsed CargoDetail goes to doBuildData, which fills the address, time, contact,
 * phone and memo views from the matching side's getters. getOrderData sends the same request but
 * only stores the result. user_cache and actionBar are inherited through CargoBaseActivity.
 */
package net.torlevo.cargoreceive.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoDetail;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoReceiveRead extends CargoBaseActivity {
    private TextView et_order_contact_person, et_order_phone;
    private TextView tx_address, tx_time;
    private TextView et_content;
    private String ord_id;
    /**
     * 1 selects the unloading side. Any other value, including the default 0 when the extra is
     * absent, selects the loading side.
     */
    private int sign;
    /**
     * Replaced by a fresh empty object at each request, and by the parsed detail on success.
     */
    private CargoDetail cargoDetail;
    private TextView tv_choose_loc, tv_choose_time, tv_choose_contract;
    private Toolbar toolbar;
    private TextView toolbar_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_receive_read);
        toolbar = findViewById(R.id.util_toolbar);
        toolbar_title = findViewById(R.id.util_toolbar_title);
        toolbar_title.setTextSize(18);
        // sign must be read before initview, which picks the labels and the title from it.
        sign = getIntent().getIntExtra("sign", 0);
        ord_id = getIntent().getStringExtra("ord_id");
        initview();
        // getData runs after initview because its success path writes into the views found there.
        getData();
    }

    public void doBuildData(CargoDetail cargoDetail) {

        // Case 1 uses the to-side getters, which match the unloading labels set in initview; the
        // default uses the from-side getters. The address view joins two getters with no
        // separator, so parts "A" and "B" show as "AB".
        switch (sign) {
            case 1:
                tx_address.setText(cargoDetail.getXiehuodi() + cargoDetail.getXiehuoaddress());
                tx_time.setText(cargoDetail.getXiehuodate());
                et_order_contact_person.setText(cargoDetail.getHp_to_contactname());
                et_order_phone.setText(cargoDetail.getHp_to_contacttel());
                et_content.setText(cargoDetail.getHp_to_memo());
                break;
            default:
                tx_address.setText(cargoDetail.getZhuanghuodi() + cargoDetail.getZhuanghuoaddress());
                tx_time.setText(cargoDetail.getZhuanghuodate());
                et_order_contact_person.setText(cargoDetail.getHp_from_contactname());
                et_order_phone.setText(cargoDetail.getHp_from_contacttel());
                et_content.setText(cargoDetail.getHp_from_memo());
                break;
        }

    }

    private void getData() {
        // The detail stays empty when the request fails or is rejected, since only status 1
        // replaces it.
        cargoDetail = new CargoDetail();
        RequestParams params = new RequestParams("http://www.freight-app.example/api/bulkDriver.php");
        params.addParameter("ac", "6002");
        params.addParameter("ord_id", ord_id);
        // A missing uid in the cache sends an empty string.
        params.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = (JSONObject) JSON.parse(result);
                int status = object.getIntValue("status");
                String info = object.getString("info");
                // Only status 1 parses data into a CargoDetail and fills the views. Any other
                // status shows the server's info text and leaves the views unchanged.
                if (status == 1) {
                    cargoDetail = JSONObject.parseObject(object.getString("data"), CargoDetail.class);
                    doBuildData(cargoDetail);
                } else {
                    Toast.makeText(CargoReceiveRead.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error or cancel only a toast appears, and the views keep their layout text.
                Toast.makeText(CargoReceiveRead.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(CargoReceiveRead.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the same request as getData and stores the parsed detail in cargoDetail, but never
     * calls doBuildData, so the views stay as they are.
     */
    public void getOrderData() {
        cargoDetail = new CargoDetail();
        RequestParams params = new RequestParams("http://www.freight-app.example/api/bulkDriver.php");
        params.addParameter("ac", "6002");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = (JSONObject) JSON.parse(result);
                int status = object.getIntValue("status");
                String info = object.getString("info");
                if (status == 1) {
                    cargoDetail = JSONObject.parseObject(object.getString("data"), CargoDetail.class);
                } else {
                    Toast.makeText(CargoReceiveRead.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoReceiveRead.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(CargoReceiveRead.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void initview() {
        tx_address = findViewById(R.id.tx_address);
        tx_time = findViewById(R.id.tx_time);

        et_order_contact_person = findViewById(R.id.et_order_contact_person);
        et_order_phone = findViewById(R.id.et_order_phone);
        et_content = findViewById(R.id.et_content);
        tv_choose_loc = findViewById(R.id.tv_choose_loc);
        tv_choose_time = findViewById(R.id.tv_choose_time);
        tv_choose_contract = findViewById(R.id.tv_choose_contract);
        // For sign 1 all three labels and the title switch to unloading wording. Otherwise only
        // the title changes, and the labels keep their layout text.
        if (sign == 1) {
            tv_choose_loc.setText("卸货地址");
            tv_choose_time.setText("卸货时间");
            tv_choose_contract.setText("卸货联系人");
            toolbar_title.setText("卸货地信息");
        } else {
            toolbar_title.setText("装货地信息");
        }

        // The toolbar becomes the action bar with its default title hidden, so only toolbar_title
        // shows, next to an up arrow.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            /**页面标题居中，取消默认标题**/
            actionBar.setDisplayShowTitleEnabled(false);//默认应用名称隐藏
        }
        actionBar.setDisplayHomeAsUpEnabled(true);//显示返回箭头
    }

    /**
     * 自定义toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean register = false;
        switch (item.getItemId()) {
            // The up arrow closes the screen and consumes the event.
            case android.R.id.home:
                finish();
                register = true;
                break;
            default:
                register = super.onOptionsItemSelected(item);
                break;
        }
        return register;
    }
}
