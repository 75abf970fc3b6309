/*
 * Shows one order in two tabs that share the fg_order container. The first tab fetches the order
 * with API action 4017 and shows it in an OrderFragment. The second fetches status history and
 * address with action 4103 and shows them in an OrderStatusFragment. Each request stores its
 * parsed result in activity fields, and its onFinished callback then calls setSelect, which builds
 * a new fragment from those fields as arguments. initview must run before getData, because getData
 * shows the progress dialog that initview creates.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.OrderAddressInfo;
import net.torlevo.containerreceive.app.entity.OrderDetail;
import net.torlevo.containerreceive.app.entity.OrderStatus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderDetailActivity extends ContainerBaseActivity implements View.OnClickListener {
    /**
     * Read from the "user_cache" preferences, or an empty string if absent; it is passed only to
     * OrderFragment, while the detail request sends ordDriverID as its uid.
     */
    private String uid;
    private String ord_id;
    private String ordDriverID;
    private ProgressDialog progressDialog;
    private Toolbar container_toolbar;

    private RadioButton my_order_order_type_btn, my_order_freight_model_btn;
    private Fragment frag_order_type, frag_order_status;
    private SharedPreferences user_sp;
    private OrderDetail orderDetail;
    /**
     * Starts empty and is replaced only when the status request returns status 1, so a status 2
     * reply keeps the previous value.
     */
    private String ord_status = "";
    /**
     * Taken from the intent with a default of 0 and passed unchanged to OrderStatusFragment.
     */
    private int hp_type_flag;

    /**
     * Set in onDestroy and checked by both onFinished callbacks before they touch fragments.
     */
    private boolean destroyed;
    /**
     * Both start non-null so setSelect(1) can always put them in the bundle; getOrderStatus
     * replaces them.
     */
    private ArrayList<OrderStatus> orderStatusList=new ArrayList<OrderStatus>();
    private OrderAddressInfo orderAddressInfo=new OrderAddressInfo();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.aty_my_order_detail);
        // getData needs ord_id and ordDriverID, so these extras must be read before the first
        // request.
        ord_id = getIntent().getStringExtra("ord_id");
        ordDriverID=getIntent().getStringExtra("ordDriverID");
        hp_type_flag=getIntent().getIntExtra("hp_type_flag",0);
        initview();
        getData();

    }

    public void getData() {
        // Resetting here means a failed request still leaves setSelect(0) a non-null but empty
        // OrderDetail; because onCreate calls getData first, setSelect(1) never reads a null
        // orderDetail.
        orderDetail = new OrderDetail();

        RequestParams params = new RequestParams("http://www.orders.example/api/orderapi.php");
        params.addParameter("ac", "4017");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", ordDriverID);
        // progressDialog is created in initview, so calling getData before initview would fail
        // here.
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A status of 1 means the data field holds the order; any other status shows the
                // server's info text instead.
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String Info = json.getString("info");
                if (status == 1) {
                    orderDetail = JSONObject.parseObject(json.getString("data"), OrderDetail.class);
                } else {
                    Toast.makeText(MyOrderDetailActivity.this, Info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOrderDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(MyOrderDetailActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the first tab is
                // rebuilt even when the request failed, then showing the empty OrderDetail.
                if (destroyed) {
                    return;
                }
                setSelect(0);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    public void initview() {
        container_toolbar = (Toolbar) this.findViewById(R.id.container_receive_toolbar);
        toolbar_title = (TextView) findViewById(R.id.container_receive_toolbar_title);
        toolbar_title.setText("订单详情");
        toolbar_title.setTextSize(18);


        this.setSupportActionBar(container_toolbar);
        // 获得actionBar
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);// 去掉左上角标题
        }
        // Unlike the previous line, this call is outside the null check.
        actionBar.setDisplayHomeAsUpEnabled(true);// 显示返回按钮
        my_order_order_type_btn = (RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn = (RadioButton) findViewById(R.id.my_order_freight_model_btn);
        my_order_order_type_btn.setOnClickListener(this);
        my_order_freight_model_btn.setOnClickListener(this);
        // uid is read once here and not refreshed while the activity lives.
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        uid = user_sp.getString("uid", "");
        progressDialog = new ProgressDialog(this, "加载中...");
    }

    /**
     * For i of 0 or 1, the call always ends with a new fragment holding the current field values,
     * since arguments are set only when a fragment is built; any other i only hides both
     * fragments. If the fragment already exists, it is removed and nulled and setSelect recurses
     * once; the inner call now takes the null branch, adds the new instance and commits its own
     * transaction before this outer one commits the removal.
     */
    private void setSelect(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first means the tab not chosen stays added but invisible, so switching back
        // rebuilds only the chosen one.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (frag_order_type == null) {
                    frag_order_type = new OrderFragment();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("orderDetail",orderDetail);
                    bundle.putString("ord_id",ord_id);
                    bundle.putString("uid",uid);
                    frag_order_type.setArguments(bundle);
                    transaction.add(R.id.fg_order, frag_order_type);
                } else {
                    transaction.remove(frag_order_type);
                    frag_order_type = null;
                    setSelect(0);
                }
                break;
            case 1:
                if (frag_order_status == null) {
                    frag_order_status = new OrderStatusFragment();
                    Bundle bundle=new Bundle();
                    bundle.putInt("hp_type_flag",hp_type_flag);
                    bundle.putString("ord_status",ord_status);
                    bundle.putString("ord_id",ord_id);
                    // These getters read whatever getData last stored, which may be an empty
                    // OrderDetail if the detail request failed.
                    bundle.putString("hp_id",orderDetail.getOrd_hpid());
                    bundle.putString("s_id",orderDetail.getS_id());
                    bundle.putString("ord_pub_user_id",orderDetail.getOrd_pubuserid());
                    bundle.putString("ord_get_user_id",orderDetail.getOrd_getuserid());
                    bundle.putSerializable("orderAddressInfo",orderAddressInfo);
                    bundle.putParcelableArrayList("orderStatusList",orderStatusList);
                    frag_order_status.setArguments(bundle);
                    transaction.add(R.id.fg_order, frag_order_status);
                } else {
                    transaction.remove(frag_order_status);
                    frag_order_status = null;
                    setSelect(1);
                }
                break;

        }
        // State loss is allowed because this runs from network callbacks that can arrive after the
        // activity saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so any request finishing during or after teardown returns
        // early.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /***
     * 隐藏所有已添加的fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (frag_order_type != null) {
            transaction.hide(frag_order_type);
        }
        if (frag_order_status != null) {
            transaction.hide(frag_order_status);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab click sends a new request; the tab is shown only when that request finishes.
        if (v.getId() == R.id.my_order_order_type_btn) {
            my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
            my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
            getData();
        } else if (v.getId() == R.id.my_order_freight_model_btn) {
            my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
            my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
            getOrderStatus();

        }
    }

    public void getOrderStatus() {
        // Both are reset before the request, so on failure the status tab gets an empty list and
        // empty address.
        orderStatusList=new ArrayList<OrderStatus>();
        orderAddressInfo=new OrderAddressInfo();
        RequestParams params = new RequestParams("http://www.orders.example/api/orderapi.php");
        params.addParameter("ac", "4103");
        params.addParameter("of_ord_id",ord_id);
        // No progress dialog is shown for this request, unlike getData.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status= json.getIntValue("status");
                if(status==1){
                    // Status 1 supplies ord_status and the address but no list, so orderStatusList
                    // stays empty; status 2 supplies the list and address but leaves ord_status as
                    // it was.
                    ord_status=json.getString("ord_status");
                    orderAddressInfo=JSONObject.parseObject(json.getString("addressInfo"),OrderAddressInfo.class);
                }else if(status==2){
                    orderStatusList=(ArrayList<OrderStatus>)JSONArray.parseArray(json.getString("data"),OrderStatus.class);
                    orderAddressInfo=JSONObject.parseObject(json.getString("addressInfo"),OrderAddressInfo.class);
                }else{
                    String info=json.getString("info");
                    Toast.makeText(MyOrderDetailActivity.this,info,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOrderDetailActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (destroyed) {
                    return;
                }
                // As with the detail request, this runs after success, error or cancel, so the tab
                // is rebuilt with whatever the fields now hold.
                setSelect(1);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initview arrives as android.R.id.home and closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
