/*
 * Displays one stop of an order, picked by sign, in a shared set of address, time, contact, phone
 * and memo views. With order_type 1 it fetches a price item and fills the views through
 * getOrderData. Otherwise doGetData fetches an OrderDetail and fills them through getData. The two
 * fill methods write to the same views and labels and differ only in which getters supply each
 * value. initview must bind the views before either request returns, since the callbacks write
 * straight into them.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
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

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.OrderDetail;
import net.torlevo.utillibrary.Entity.PriceItem;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用页面
 * 显示提箱地、装货地、卸货地、还箱地 页面
 * 传值标志：sign   order_type
 * order_type 1表示价格卡单
 * sign 1:提箱地、2:装货地、3:卸货地、其他:还箱地
 */
public class OrderDetailRead extends AppCompatActivity{
    // 通用toolbar 标题
    private TextView toolbar_title;
    // 通用toolbar
    private Toolbar toolbar;
    // 通用地址
    private TextView tx_address;
    // 通用时间
    private TextView tx_time;
    // 通用联系人
    private TextView et_order_contact_person;
    // 通用联系电话
    private TextView et_order_phone;
    // 通用联系内容
    private TextView et_content;

    // 地址
    private TextView tv_choose_loc;
    // 时间
    private TextView tv_choose_time;
    // 联系人
    private TextView tv_choose_contract;

    /**
     * Read once, for the uid sent with the price-item request; an empty string is sent when no uid
     * is cached.
     */
    private SharedPreferences user_cache;
    /**
     * 1 selects the price-item request; any other value, including the default 0, selects
     * doGetData.
     */
    private int order_type;
    private int sign;
    /**
     * A single id taken from the intent. It is sent as ord_id for a price item or a concluded
     * order, and as hp_id for an open one.
     */
    private String hp_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_point_read);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);
        Intent intent =getIntent();
        sign = intent.getIntExtra("sign",0);
        hp_id= intent.getStringExtra("hp_id");
        order_type = intent.getIntExtra("order_type",0);
        toolbar_title.setTextSize(18);
        setSupportActionBar( toolbar );
        // An empty title keeps the stock title blank, so only toolbar_title shows the name that
        // the fill methods set later.
        getSupportActionBar().setTitle("" );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views are bound before the request starts because its callback writes straight into
        // them.
        initview();
        if(order_type==1){
            doOrderData();
        }else {
           doGetData();
        }

    }
    /**
     * The up arrow only finishes the screen; no result is set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Requests action 4030 with hp_id and the cached uid. A status-1 reply has its data string
     * parsed into a PriceItem and shown; any other status shows the server's info text. Cancel and
     * finish do nothing, because this screen shows no loading dialog.
     */
    private void doOrderData(){
        RequestParams orderPram = new RequestParams("http://www.freight.example/api/orderapi.php");
        orderPram.addParameter("ac", "4030");
        // The same hp_id field is sent under the parameter name ord_id for this action.
        orderPram.addParameter("ord_id", hp_id);
        orderPram.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(orderPram, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    String data = object.getString("data");
                    PriceItem pitem = JSON.parseObject(data,PriceItem.class);
                    getOrderData(pitem);
                } else {
                    Toast.makeText(OrderDetailRead.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The stack trace goes to the log, and the user sees only the net_error string.
                Toast.makeText(OrderDetailRead.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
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
     * The turnover extra picks the request: 1 asks for action 401402 with the id as ord_id, and
     * any other value, including the default 0, asks for 401302 with it as hp_id. Both replies
     * have the same shape and are parsed into OrderDetail and shown through getData.
     */
    private void doGetData() {
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        // 做交易的
        if(getIntent().getIntExtra("turnover",0)==1){
            params.addParameter("ac","401402");
            params.addParameter("ord_id",hp_id);
        }else{
            // 未交易的
            params.addParameter("ac","401302");
            params.addParameter("hp_id",hp_id);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // A non-1 status leaves every view as the layout defines it and only shows the
                // server's info text.
                if(1==object.getIntValue("status")){
                    String data = object.getString("data");
                    OrderDetail orderDetail = JSON.parseObject(data,OrderDetail.class);
                    getData(orderDetail);
                }else {
                    Toast.makeText(OrderDetailRead.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(OrderDetailRead.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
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
     * The three tv_choose_* labels are renamed only for sign 2, 3 and the default case; sign 1
     * keeps whatever text the layout gives them.
     */
    public void initview(){
        tx_address= (TextView) findViewById(R.id.tx_address);
        tx_time= (TextView) findViewById(R.id.tx_time);
        et_order_contact_person= (TextView) findViewById(R.id.et_order_contact_person);
        et_order_phone= (TextView) findViewById(R.id.et_order_phone);
        et_content= (TextView) findViewById(R.id.et_content);

        tv_choose_loc = (TextView) findViewById(R.id.tv_choose_loc);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_contract = (TextView) findViewById(R.id.tv_choose_contract);
    }

    /**
     * Fills the shared views from a PriceItem for the stop chosen by sign, setting the toolbar
     * title, the labels where needed and the five values.
     */
    public void getOrderData(PriceItem orderDetail){
        // sign 0, the default when the extra is missing, falls into the default branch, as does
        // any value outside 1 to 3.
        switch (sign){
            case 1://提箱地
                toolbar_title.setText("提箱地信息");
                // Place and street address are joined with no separator, and a null from either
                // getter is written as the text null.
                tx_address.setText(orderDetail.getTixiangdi()+orderDetail.getTixiangaddress());
                tx_time.setText(orderDetail.getTixiangdate());
                et_order_contact_person.setText(orderDetail.getHp_tx_contactname());
                et_order_phone.setText(orderDetail.getHp_tx_contacttel());
                et_content.setText(orderDetail.getHp_tx_memo());
                break;
            case 2://装货地
                toolbar_title.setText("装货地信息");
                tv_choose_loc.setText("装货地址");
                tv_choose_time.setText("要求装货时间");
                tv_choose_contract.setText("装货联系人");
                tx_address.setText(orderDetail.getZhuanghuodi()+orderDetail.getZhuanghuoaddress());
                tx_time.setText(orderDetail.getZhuanghuodate());
                et_order_contact_person.setText(orderDetail.getHp_from_contactname());
                et_order_phone.setText(orderDetail.getHp_from_contacttel());
                et_content.setText(orderDetail.getHp_from_memo());
                break;

            case 3: //卸货地
                toolbar_title.setText("卸货地信息");
                tv_choose_loc.setText("卸货地址");
                tv_choose_time.setText("卸货时间");
                tv_choose_contract.setText("卸货联系人");
                tx_address.setText(orderDetail.getXiehuodi()+orderDetail.getXiehuoaddress());
                tx_time.setText(orderDetail.getXiehuodate());
                et_order_contact_person.setText(orderDetail.getHp_to_contactname());
                et_order_phone.setText(orderDetail.getHp_to_contacttel());
                et_content.setText(orderDetail.getHp_to_memo());
                break;

            default:
                toolbar_title.setText("还箱地信息");
                tv_choose_loc.setText("还箱地址");
                tv_choose_time.setText("还箱时间");
                tv_choose_contract.setText("还箱联系人");
                tx_address.setText(orderDetail.getHuanxiangdi()+orderDetail.getHuanxiangaddress());
                tx_time.setText(orderDetail.getHuanxiangdate());
                et_order_contact_person.setText(orderDetail.getHp_hx_contactname());
                et_order_phone.setText(orderDetail.getHp_hx_contacttel());
                et_content.setText(orderDetail.getHp_hx_memo());
                break;
        }

    }

    /**
     * Same branching and labels as getOrderData but reading the OrderDetail getters; both
     * doGetData requests end up here.
     */
    public  void getData(OrderDetail orderDetail){
         switch (sign){
             case 1://提箱地
                 toolbar_title.setText("提箱地信息");
                 // As in getOrderData, the two address parts are concatenated without a separator.
                 tx_address.setText(orderDetail.getTxdi()+orderDetail.getHp_tx_address());
                 tx_time.setText(orderDetail.getHp_tx_datetime());
                 et_order_contact_person.setText(orderDetail.getHp_tx_contactname());
                 et_order_phone.setText(orderDetail.getHp_tx_contacttel());
                 et_content.setText(orderDetail.getHp_tx_memo());
             break;
             case 2://装货地
                 toolbar_title.setText("装货地信息");
                 tv_choose_loc.setText("装货地址");
                 tv_choose_time.setText("要求装货时间");
                 tv_choose_contract.setText("装货联系人");
                 tx_address.setText(orderDetail.getZhuangxiangdi()+orderDetail.getHp_from_address());
                 tx_time.setText(orderDetail.getHp_from_datetime());
                 et_order_contact_person.setText(orderDetail.getHp_from_contactname());
                 et_order_phone.setText(orderDetail.getHp_from_contacttel());
                 et_content.setText(orderDetail.getHp_from_memo());
                 break;

            case 3: //卸货地
                toolbar_title.setText("卸货地信息");
                tv_choose_loc.setText("卸货地址");
                tv_choose_time.setText("卸货时间");
                tv_choose_contract.setText("卸货联系人");
                tx_address.setText(orderDetail.getXiehuodi()+orderDetail.getHp_to_address());
                tx_time.setText(orderDetail.getHp_to_datetime());
                et_order_contact_person.setText(orderDetail.getHp_to_contactname());
                et_order_phone.setText(orderDetail.getHp_to_contacttel());
                et_content.setText(orderDetail.getHp_to_memo());
                 break;

             // Any sign other than 1 to 3 ends here, so a launch without the sign extra shows this
             // stop.
             default:
                 toolbar_title.setText("还箱地信息");
                 tv_choose_loc.setText("还箱地址");
                 tv_choose_time.setText("还箱时间");
                 tv_choose_contract.setText("还箱联系人");
                 tx_address.setText(orderDetail.getHxdi()+orderDetail.getHp_hx_address());
                 tx_time.setText(orderDetail.getHp_hx_datetime());
                 et_order_contact_person.setText(orderDetail.getHp_hx_contactname());
                 et_order_phone.setText(orderDetail.getHp_hx_contacttel());
                 et_content.setText(orderDetail.getHp_hx_memo());
                 break;
        }




    }

}
