/*
 * Shows one order's details in two fragments that take turns in a single container, switched by a
 * radio group. On create it reads sign, hp_id and ord_id from the intent, adds the info fragment,
 * and hands it the ids and the user cache through DoGetOrderInfoListener. Choosing the second tab
 * starts an HTTP request for the order's status. Only when that request finishes is the process
 * fragment rebuilt from the fetched fields and shown. When sign is 1 the tab group is hidden, so
 * only the info fragment ever appears.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.activity.fragment.DoGetOrderInfoListener;
import net.torlevo.cargosend.activity.fragment.OrderInfoFragment;
import net.torlevo.cargosend.activity.fragment.OrderProcessFragment;
import net.torlevo.cargosend.entity.OrderAddressInfo;
import net.torlevo.cargosend.entity.OrderStatus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
未完成订单详情主页面，同时也是已完成订单的详情页面
 */
public class CargoOrderDetailMainAty extends AppCompatActivity{

    //创建控件
    private Toolbar toolbar;
    private TextView toolbar_title;
    private RadioGroup rg_order_type;
    private RadioButton rb_info, rb_process;
    /**
     * 1 gives the unclosed-order title and hides the tabs. Any other value, including the default
     * 0 when the extra is missing, is treated as a closed order. The value is also passed to the
     * info fragment.
     */
    private int sign; //传递的信息来源标示
    private Fragment frag_order_info,frag_order_process;//创建fragment
    private SharedPreferences user_cache;
    /**
     * hp_id and ord_id come from intent extras and stay null if those are missing. ord_status is
     * written only by a status 1 reply in getOrderStatus.
     */
    private String hp_id="",ord_id="",ord_status="";
    /**
     * This list and the address below are replaced with new objects on every status request, then
     * read by setSelect(1) to build the process fragment's arguments.
     */
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<>();
    private OrderAddressInfo orderAddressInfo = new OrderAddressInfo();//地址信息


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.aty_order_detail);

        //获取信息
        Intent i = getIntent();
        sign = i.getIntExtra("sign", 0);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        hp_id = i.getStringExtra("hp_id");
        ord_id = i.getStringExtra("ord_id");

        initView();
        initListener();

        //加载订单详情
        setSelect(0);
        //接口回调函数
        listener = (DoGetOrderInfoListener) frag_order_info;
        listener.onGetOrderInfo(ord_id, hp_id, user_cache, sign);
    }

    private void initListener() {

        //给radiobutton设置监听
        rg_order_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_info) {
                    rb_info.setTextColor(getResources().getColor(R.color.base_white));
                    rb_process.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                    // The info fragment is only created once and is just shown again here, so its
                    // data is not reloaded.
                    setSelect(0);
                } else {
                    rb_process.setTextColor(getResources().getColor(R.color.base_white));
                    rb_info.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                    //获取物流信息，同时加载流程fragment
                    getOrderStatus();
                }
            }
        });

    }

    //设置点击切换fragment
    private void setSelect(int i) {
        //创建fragment管理者
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideFragment(transaction);
        switch (i) {
            case 0:
                //判断fragment是否被创建
                if (frag_order_info == null) {
                    frag_order_info = new OrderInfoFragment();
                    //使用bundle传递信息，包括sign，is_valid
                    Bundle b=new Bundle();
                    b.putInt("sign",sign);
                    // is_valid is read only when the info fragment is first created. A missing
                    // extra gives 0.
                    int is_valid=getIntent().getIntExtra("is_valid", 0);
                    b.putInt("is_valid",is_valid);
                    frag_order_info.setArguments(b);
                    //进行添加
                    transaction.add(R.id.fl_cargo_order_detail, frag_order_info);
                } else {
                    transaction.show(frag_order_info);
                }
                break;
            case 1:
                //移除旧的流程fragment，使用最新获取的信息重新创建
                if (frag_order_process != null) {
                    // Arguments cannot be replaced once a fragment is added, so the old process
                    // fragment is removed and a new one built with the latest fetched data.
                    transaction.remove(frag_order_process);
                }
                frag_order_process = new OrderProcessFragment();
                //使用bundle传递信息
                Bundle b = new Bundle();
                b.putString("ord_status", ord_status);
                b.putString("ord_id", ord_id);
                // putSerializable and putParcelableArrayList require OrderAddressInfo to be
                // Serializable and OrderStatus to be Parcelable.
                b.putSerializable("orderAddressInfo", orderAddressInfo);
                b.putParcelableArrayList("orderStatusList", orderStatusList);
                frag_order_process.setArguments(b);
                //进行添加
                transaction.add(R.id.fl_cargo_order_detail, frag_order_process);
                break;
        }
        // Unlike commit(), this does not throw if the state is already saved, for example when the
        // network callback arrives after the screen is paused. In that case the change may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    //隐藏所有的Fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (frag_order_info != null) {
            transaction.hide(frag_order_info);
        }
        if (frag_order_process != null) {
            transaction.hide(frag_order_process);
        }
    }

    private void initView() {
        //自定义标题属性
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        if (sign == 1) {
            toolbar_title.setText("未成交订单详情");
        } else {
            toolbar_title.setText("已成交订单详情");
        }
        toolbar_title.setTextSize(18);

        //设置toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //拿到相应的控件
        rg_order_type = (RadioGroup) findViewById(R.id.rg_order_type);
        rb_info = (RadioButton) findViewById(R.id.rb_info);
        rb_process = (RadioButton) findViewById(R.id.rb_process);

        //进行判断，如果是未成交订单，那隐藏物流流程处理
        if (sign == 1) {
            // With the group hidden, onCheckedChanged never fires, so for sign 1 getOrderStatus
            // and setSelect(1) are never reached.
            rg_order_type.setVisibility(View.GONE);
        }
    }

    //标题栏返回退出
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //订单信息回调接口
    private DoGetOrderInfoListener listener;

    //页面是否已销毁
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        // Set before super so that a status request still in flight sees it in onFinished.
        destroyed = true;
        super.onDestroy();
    }

    //获取订单状态
    private void getOrderStatus() {
        //先将Bean前期初始化
        orderStatusList = new ArrayList<>();
        orderAddressInfo = new OrderAddressInfo();

        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4103");
        params.addParameter("of_ord_id", ord_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // getIntValue returns 0 when the key is absent, which falls to the else branch.
                int status = json.getIntValue("status");
                // A status 1 reply carries ord_status and the address, leaving the list empty. A
                // status 2 reply carries the status list and the address, leaving ord_status
                // unchanged.
                if (status == 1) {
                    ord_status = json.getString("ord_status");
                    orderAddressInfo = JSONObject.parseObject(json.getString("addressInfo"), OrderAddressInfo.class);
                } else if (status == 2) {
                    // The cast requires the list returned by parseArray to actually be an
                    // ArrayList.
                    orderStatusList = (ArrayList<OrderStatus>) JSONArray.parseArray(json.getString("data"), OrderStatus.class);
                    orderAddressInfo = JSONObject.parseObject(json.getString("addressInfo"), OrderAddressInfo.class);
                } else {
                    String info = json.getString("info");
                    // Even after this message, onFinished still rebuilds the process fragment
                    // using the reset, empty data.
                    Toast.makeText(CargoOrderDetailMainAty.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // onFinished still runs after an error, so the process tab shows with empty data.
                Toast.makeText(CargoOrderDetailMainAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                //获取完物流信息，加载相应流程
                if (destroyed) {
                    return;
                }
                setSelect(1);
            }
        });
    }
}
