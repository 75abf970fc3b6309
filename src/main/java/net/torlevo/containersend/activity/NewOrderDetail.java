/*
 * Shows one order in two tabs inside the fg_order container: order details, fetched with action
 * 401402, and order status, fetched with action 4103. Every tab click refetches the data. The
 * reply handler then calls setSelect, which hides both fragments, drops that tab's old instance
 * and adds a new one whose arguments are copied from the activity's fields at that moment. The
 * status tab also reads ids from orderDetail, so they carry server values only after a detail
 * request has succeeded. The toolbar button fetches the truck's positions over the order's time
 * window and opens a map route screen when more than one point comes back.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containerreceive.app.entity.OrderAddressInfo;
import net.torlevo.containersend.entity.OrderDetail;
import net.torlevo.containerreceive.app.entity.OrderStatus;
import net.torlevo.containersend.fragment.OrderDetailFragment;
import net.torlevo.containersend.fragment.OrderStatusFragment;
import net.torlevo.utillibrary.Map.CarHistory;
import net.torlevo.utillibrary.Map.CarHistoryMapRouteAty;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewOrderDetail extends AppCompatActivity implements View.OnClickListener {
    private Toolbar container_toolbar;
    private TextView util_toolbar_btn;
    private TextView toolbar_title;
    private ActionBar actionBar;
    private RadioButton my_order_order_type_btn, my_order_freight_model_btn;
    /**
     * The tab fragments now attached. Each is null until its tab is first shown, and setSelect
     * replaces it with a new instance every time that tab is rebuilt.
     */
    private Fragment frag_order_type, frag_order_status;
    private SharedPreferences user_sp;
    private ProgressDialog progressDialog;
    private String uid;
    private String ord_id;
    /**
     * Passed unchanged from the launching intent to the detail fragment; it is 0 when the extra is
     * missing.
     */
    private int sign;
    /**
     * Set only by a status-1 reply in getOrderStatus and never reset there, so a later status-2
     * reply passes the previous value on to the status fragment.
     */
    private String ord_status = "";
    /**
     * Filled only by a status-2 reply. It is handed to the status fragment with
     * putParcelableArrayList, which requires OrderStatus to be Parcelable.
     */
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<>();
    private OrderAddressInfo orderAddressInfo = new OrderAddressInfo();
    private OrderDetail orderDetail;
    /**
     * Track points from the latest lookup. The list is cleared before each request and then
     * replaced as a whole by the parsed reply.
     */
    private List<CarHistory> carHistories = new ArrayList<>();
    private int hp_type_flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect adds them again while its fields are empty.
        super.onCreate(null);
        setContentView(R.layout.order_detail_s);
        ord_id = getIntent().getStringExtra("order_id");
        sign = getIntent().getIntExtra("sign", 0);
        // initView must run before getData because it creates the progress dialog that getData
        // shows, and ord_id must already be read from the intent because it goes into the first
        // request.
        initView();
        getData();
    }

    /**
     * Requests the order with action 401402. On status 1 the nested data string is parsed into
     * orderDetail and the detail tab is rebuilt; any other status shows the server's info text and
     * leaves the current fragments as they are. orderDetail is swapped for an empty object first,
     * so until a successful reply arrives it no longer holds the previous values.
     */
    public void getData() {
        orderDetail = new OrderDetail();
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "401402");
        params.addParameter("ord_id", ord_id);
        // xUtils calls onFinished after success, error and cancel alike, so the dialog is closed
        // there whichever way the request ends.
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                String info = object.getString("info");
                if (status == 1) {
                    String dataString = object.getString("data");
                    // data arrives as a JSON string nested inside the reply, so it is read as text
                    // and parsed a second time into the entity.
                    NewOrderDetail.this.orderDetail = JSONObject.parseObject(dataString, OrderDetail.class);
                    setSelect(0);
                } else {
                    Toast.makeText(NewOrderDetail.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NewOrderDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(NewOrderDetail.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // The dialog is created once in initView and reused for every refresh, so it is
                // only dismissed when it is actually showing.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Binds the toolbar and both tab buttons, routes all three clickable views to onClick, reads
     * the cached uid and builds the shared progress dialog.
     */
    private void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("已成交下单记录详情");
        toolbar_title.setTextSize(18);
        util_toolbar_btn = (TextView) findViewById(R.id.util_toolbar_btn);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the stock action bar title so that only the custom toolbar_title text is
            // visible.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        my_order_order_type_btn = (RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn = (RadioButton) findViewById(R.id.my_order_freight_model_btn);
        my_order_order_type_btn.setOnClickListener(this);
        my_order_freight_model_btn.setOnClickListener(this);
        util_toolbar_btn.setOnClickListener(this);
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid", "");
        progressDialog = new ProgressDialog(this, "加载中...");
    }

    /**
     * Rebuilds one tab: i = 0 is details, 1 is status, and any other value only hides both. The
     * chosen tab's old fragment is removed and a fresh one is added with arguments read from the
     * fields at this moment, so it shows the latest fetched data. The other tab's fragment stays
     * attached but hidden. For example, setSelect(0) followed by setSelect(1) leaves the detail
     * fragment hidden and a new status fragment visible in the same container.
     */
    private void setSelect(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding both first means only the fragment added below ends up visible, whichever tab was
        // shown before.
        hideFragment(fragmentTransaction);
        switch (i) {
            case 0:
                if (frag_order_type != null) {
                    // Without this removal, each refresh would stack another fragment into
                    // fg_order.
                    fragmentTransaction.remove(frag_order_type);
                }
                frag_order_type = new OrderDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetail", orderDetail);
                bundle.putString("ord_id", ord_id);
                bundle.putInt("sign", sign);
                frag_order_type.setArguments(bundle);
                fragmentTransaction.add(R.id.fg_order, frag_order_type);
                break;
            case 1:
                if (frag_order_status != null) {
                    fragmentTransaction.remove(frag_order_status);
                }
                frag_order_status = new OrderStatusFragment();
                Bundle b = new Bundle();
                // These ids come from orderDetail; if no detail request has succeeded yet, they
                // are whatever the empty OrderDetail holds.
                b.putInt("hp_type_flag", orderDetail.getHp_type_int());
                b.putString("ord_status", ord_status);
                b.putString("ord_id", ord_id);
                b.putString("s_id", orderDetail.getS_id());
                b.putString("g_id", orderDetail.getOrd_getuserid());
                b.putString("hp_id", orderDetail.getHp_id());
                // Both values were set by getOrderStatus just before its onFinished called this
                // method.
                b.putSerializable("orderAddressInfo", orderAddressInfo);
                b.putParcelableArrayList("orderStatusList", orderStatusList);
                frag_order_status.setArguments(b);
                fragmentTransaction.add(R.id.fg_order, frag_order_status);
                break;
            default:
                break;
        }
        // This runs from network callbacks that can arrive after the activity has saved its state,
        // where a plain commit throws IllegalStateException. The cost is that such a change is not
        // kept in the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment that exists; before the first tab is shown both are null, so nothing is
     * hidden.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (frag_order_type != null) {
            fragmentTransaction.hide(frag_order_type);
        }
        if (frag_order_status != null) {
            fragmentTransaction.hide(frag_order_status);
        }

    }

    /**
     * The tab buttons swap text colours so the chosen one turns white, then refetch that tab's
     * data. Nothing is cached, so every click makes a new request. The toolbar button starts the
     * track lookup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_order_order_type_btn) {//订单详情
            my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
            my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
            getData();
        } else if (v.getId() == R.id.my_order_freight_model_btn) {//订单状态
            my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
            my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
            getOrderStatus();
        } else if (v.getId() == R.id.util_toolbar_btn) {
            getCarHistory();
        }
    }

    //获取车辆轨迹
    private void getCarHistory() {
        // The lookup needs both a truck number and a time window; if either is empty, only a toast
        // is shown and no request is made.
        if (!orderDetail.getTruck_number().equals("") && !orderDetail.getStartEndDtm().equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            //查询开始时间
            String qryBtm;
            //查询结束时间
            String qryEtm;
            //开始与结束时间
            String startEndDtm = orderDetail.getStartEndDtm();
            // startEndDtm holds begin and end joined by a comma. "B,E" gives begin B and end E.
            // "B" alone, or "B," because split drops trailing empty strings, gives begin B and an
            // end of the current time in yyyyMMddHHmmss form. Any parts after the second are
            // ignored.
            String[] timeString = startEndDtm.split(",");
            //只有开始时间时，结束时间取当前时间
            if (timeString.length == 1) {
                qryBtm = timeString[0];
                qryEtm = formatter.format(new Date());
            } else {
                qryBtm = timeString[0];
                qryEtm = timeString[1];
            }
            // Clearing keeps the previous lookup's points out of this one; the null branch covers
            // a list left null by an earlier parse.
            if (carHistories != null) {
                carHistories.clear();
            } else {
                carHistories = new ArrayList<>();
            }
            RequestParams params = new RequestParams("http://www.freight.example/api/zjxl_api.php");
            params.addParameter("ac", "1010");
            params.addParameter("vclN", orderDetail.getTruck_number());
            params.addParameter("qryBtm", qryBtm);
            params.addParameter("qryEtm", qryEtm);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(result);
                    if (object.getIntValue("status") == 1) {
                        // Replaces the list object itself, so onFinished reads the new result.
                        carHistories = JSONArray.parseArray(object.getString("data"), CarHistory.class);
                    } else {
                        Toast.makeText(NewOrderDetail.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                }

                // Each callback object serves one request, so the flag is per request; error and
                // cancel set it so that onFinished opens nothing. A non-1 status does not set it,
                // so that case reaches onFinished with the cleared list and shows the no-track
                // toast after the server's info.
                private boolean failed;

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    failed = true;
                    Toast.makeText(NewOrderDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    failed = true;
                }

                @Override
                public void onFinished() {
                    if (failed) {
                        return;
                    }
                    // A route needs at least two points; zero or one point gives the no-track
                    // toast instead.
                    if (carHistories.size() > 1) {
                        Intent intent = new Intent(NewOrderDetail.this, CarHistoryMapRouteAty.class);
                        intent.putParcelableArrayListExtra("carHistories", (ArrayList<? extends Parcelable>) carHistories);
                        startActivity(intent);
                    } else {
                        Toast.makeText(NewOrderDetail.this, "暂无轨迹", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "还未开始运输", Toast.LENGTH_SHORT).show();
        }
    }

    //获取订单状态
    public void getOrderStatus() {
        // Fresh objects are created before the request so that a reply filling only some fields,
        // or none, cannot pass on values from an earlier call. ord_status is not reset here.
        orderStatusList = new ArrayList<>();
        orderAddressInfo = new OrderAddressInfo();
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4103");
        params.addParameter("of_ord_id", ord_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSONObject.parseObject(result);
                int status = object.getIntValue("status");
                if (status == 1) {
                    // Status 1 carries ord_status and the address but no list, so orderStatusList
                    // stays empty. Status 2 carries the list and the address but no ord_status.
                    ord_status = object.getString("ord_status");
                    orderAddressInfo = JSONObject.parseObject(object.getString("addressInfo"), OrderAddressInfo.class);
                } else if (status == 2) {
                    // The cast relies on the parsed list being an ArrayList, which is the type
                    // putParcelableArrayList in setSelect takes.
                    orderStatusList = (ArrayList<OrderStatus>) JSONArray.parseArray(object.getString("data"), OrderStatus.class);
                    orderAddressInfo = JSONObject.parseObject(object.getString("addressInfo"), OrderAddressInfo.class);
                } else {
                    String info = object.getString("info");
                    Toast.makeText(NewOrderDetail.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(NewOrderDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel, so the status tab is rebuilt every time.
                // After a failure it shows the empty list and address set at the start of this
                // method.
                setSelect(1);
            }
        });
    }

    /**
     * The up arrow returns result code 7 to the caller before finishing; other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(7);
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
}
