/*
 * Shows one cargo order in two tabs, each backed by a fragment: order details and logistics
 * status. onCreate reads the order id from the launching intent, wires the tabs and requests the
 * details. Each request stores its parsed result in fields, then calls setSelect from its
 * onFinished callback. setSelect hides both fragments, then shows or rebuilds the one for that
 * tab. A fragment is rebuilt whenever the field object it was built from has been replaced.
 */
package net.torlevo.cargoreceive.activity;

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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoDetail;
import net.torlevo.cargoreceive.entity.OrderAddressInfo;
import net.torlevo.cargoreceive.entity.OrderStatus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoOrderDetailActivity extends CargoBaseActivity {
    private Toolbar container_toolbar;
    private RadioButton my_order_order_type_btn, my_order_freight_model_btn;
    private SharedPreferences user_sp;
    private ProgressDialog progressDialog;
    /**
     * Read once in initView from the user_cache preferences, or an empty string when none is
     * stored; only the detail request sends it.
     */
    private String uid;
    private Fragment frag_order_type, frag_order_status;
    /**
     * Taken from the intent extra "ord_id", or null if the extra is absent; sent with both
     * requests and handed to each fragment.
     */
    private String ord_id;
    /**
     * Stays null until a status-1 detail response arrives; each success assigns a new object
     * instead of changing this one, which setSelect relies on to notice new data.
     */
    private CargoDetail cargoDetail;
    /**
     * Filled only by a status-1 logistics response and cleared at the start of every
     * getOrderStatus call.
     */
    private String ord_status = "";
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<OrderStatus>();   //物流状态
    private OrderAddressInfo orderAddressInfo=new OrderAddressInfo();  //地址信息
    /**
     * 单选按钮
     */
    private RadioGroup rg_order_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.cargo_order_item_layout_s);
        ord_id = getIntent().getStringExtra("ord_id");
        // initView must run before getData, because getData uses progressDialog and uid, which
        // initView sets up.
        initView();
        getData();
    }

    private void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("详细信息");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        my_order_order_type_btn = (RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn = (RadioButton) findViewById(R.id.my_order_freight_model_btn);
        // Tapping the details tab refetches the details even when it is already selected; its
        // fragment is shown once that request finishes.
        my_order_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        my_order_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderStatus();
            }
        });
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid", "");
        progressDialog = new ProgressDialog(this, "加载中...");
        rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
        // Checking the details tab shows its fragment at once with the data already held; any
        // other checked id starts a logistics request, and that request's callback switches the
        // fragment.
        rg_order_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.my_order_order_type_btn:
                        my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                        my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                        setSelect(0);
                        break;
                    default:
                        my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                        my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                        getOrderStatus();
                        break;
                }
            }
        });
    }

    //    获取详情信息
    public void getData() {
        RequestParams params = new RequestParams("http://cargo.example/api/bulkDriver.php");
        params.addParameter("ac", "6002");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        // The dialog is dismissed in onFinished, which runs after success, error or cancellation,
        // so each finished request closes it.
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // Each parse yields a new object, so setSelect sees a different reference and
                    // builds a new details fragment.
                    cargoDetail = JSONObject.parseObject(json.getString("data"), CargoDetail.class);
                } else {
                    Toast.makeText(CargoOrderDetailActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoOrderDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(CargoOrderDetailActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Runs even after an error or a status other than 1. cargoDetail is then
                // unchanged, so an existing details fragment is simply shown again; on a first
                // failure, a fragment is built with a null cargoDetail.
                setSelect(0);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * i is 0 for details and 1 for logistics; any other value only hides both. All steps go into
     * one transaction, so the hide, remove and add take effect together.
     */
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        hideFragment(tx);
        switch (i) {
            case 0:
                // != compares references, so the fragment is reused only if its argument is the
                // very object now in cargoDetail; after a new parse it is replaced.
                if (frag_order_type == null || frag_order_type.getArguments().getSerializable("cargoDetail") != cargoDetail) {
                    if (frag_order_type != null) {
                        // The old fragment is removed so that only one details fragment stays in
                        // the fg_order container.
                        tx.remove(frag_order_type);
                    }
                    frag_order_type = new OrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cargoDetail", cargoDetail);
                    bundle.putString("ord_id", ord_id);
                    frag_order_type.setArguments(bundle);
                    tx.add(R.id.fg_order, frag_order_type);
                } else {
                    tx.show(frag_order_type);
                }
                break;
            case 1:
                // The (Object) cast lets the two differently typed lists be compared by reference.
                // getOrderStatus always assigns a new list before each request, so this branch
                // rebuilds the logistics fragment after every logistics request.
                if (frag_order_status == null || frag_order_status.getArguments().getParcelableArrayList("orderStatusList") != (Object) orderStatusList) {
                    if (frag_order_status != null) {
                        tx.remove(frag_order_status);
                    }
                    frag_order_status = new OrderStatusFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ord_status",ord_status);
                    bundle.putString("ord_id", ord_id);
                    bundle.putSerializable("orderAddressInfo",orderAddressInfo);
                    // putParcelableArrayList only compiles if OrderStatus implements Parcelable.
                    bundle.putParcelableArrayList("orderStatusList",orderStatusList);
                    frag_order_status.setArguments(bundle);
                    tx.add(R.id.fg_order, frag_order_status);
                } else {
                    tx.show(frag_order_status);
                }
                break;
        }
        // Network callbacks can arrive after the activity has saved its state; this commit does
        // not throw then, at the cost that the change may not be restored.
        tx.commitAllowingStateLoss();
    }

    /**
     * Hides whichever fragments exist so the caller's switch leaves exactly one visible; null
     * fields are skipped because that fragment has not been added yet.
     */
    private void hideFragment(FragmentTransaction tx) {
        if (frag_order_type != null) {
            tx.hide(frag_order_type);
        }
        if (frag_order_status != null) {
            tx.hide(frag_order_status);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            //处理返回箭头的点击事件
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 获取物流信息
     */
    private void getOrderStatus() {
        // The fields are reset before the request, so a failed response leaves the logistics tab
        // with empty values rather than earlier data, and the list reference always changes.
        ord_status = "";
        orderStatusList = new ArrayList<OrderStatus>();
        orderAddressInfo=new OrderAddressInfo();
        RequestParams params = new RequestParams("http://cargo.example/api/orderapi.php");
        params.addParameter("ac", "4103");
        // Only the order id is sent, under of_ord_id; this request sends no uid and shows no
        // progress dialog.
        params.addParameter("of_ord_id", ord_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                // Status 1 carries an order status and an address but no list, so the list stays
                // empty. Status 2 carries the list in data plus the address, leaving ord_status as
                // "". Any other status shows the server's info text.
                if (status ==1) {
                    ord_status=json.getString("ord_status");
                    orderAddressInfo=JSONObject.parseObject(json.getString("addressInfo"), OrderAddressInfo.class);
                }else if(status == 2) {
                    // For example, a data array of three objects becomes a list of three
                    // OrderStatus items.
                    orderStatusList = (ArrayList<OrderStatus>) JSONArray.parseArray(json.getString("data"), OrderStatus.class);
                    orderAddressInfo=JSONObject.parseObject(json.getString("addressInfo"), OrderAddressInfo.class);
                } else {
                    String info = json.getString("info");
                    Toast.makeText(CargoOrderDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoOrderDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            // Cancellation shows no message; onFinished still switches to the logistics tab using
            // the reset values.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The logistics tab is shown once the request ends, whatever the outcome.
                setSelect(1);
            }
        });

    }
}
