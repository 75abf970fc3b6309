package net.torlevo.containersend.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.OrderUnDone;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 竞价订单(sign 1)、报价订单(sign 2): the shipper's published orders still without a carrier, of one
 * bid type; a row opens its bids in PriceItemAty, which posts "refresh" after a carrier is chosen.
 */
public class PriceAty extends AppCompatActivity {
    private int sign;
    private int pageNo = 1;
    private final int pageSize = 20;
    private int rowNum = 0;
    private SharedPreferences user_cache;
    private MaterialRefreshLayout swipe;
    private final List<OrderUnDone> orders = new ArrayList<>();
    private UtilCommonAdapter<OrderUnDone> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_price);
        sign = getIntent().getIntExtra("sign", 1);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        EventBus.getDefault().register(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        ((TextView) findViewById(R.id.util_toolbar_title)).setText(sign == 1 ? "竞价订单" : "报价订单");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView price_list = (ListView) findViewById(R.id.price_list);
        adapter = new UtilCommonAdapter<OrderUnDone>(this, orders, R.layout.item_order_undone) {
            @Override
            public void convert(UtilViewHolder holder, OrderUnDone order) {
                holder.setText(R.id.tv_ord_oid, order.getOrd_oid());
                holder.setText(R.id.tv_status, order.getStatus());
                holder.setText(R.id.tv_start, order.getFromArea());
                holder.setText(R.id.tv_start_province, order.getFromProvince() + order.getFromCity());
                holder.setText(R.id.tv_end_province, order.getToProvince() + order.getToCity());
                holder.setText(R.id.tv_end, order.getToArea());
                holder.setText(R.id.hp_from_datetime, order.getHp_from_datetime());
                holder.setText(R.id.hp_freight_type, order.getHp_freight_name());
                holder.setText(R.id.freight_weight, order.getFreight_weight());
                holder.setText(R.id.hp_spec, order.getHp_spec());
                holder.setText(R.id.hp_number, order.getHp_number());
                holder.setText(R.id.tv_low_price, "".equals(order.getBid_price()) ? (sign == 1 ? "无竞价" : "无报价") : order.getBid_price() + "元");
                holder.setText(R.id.hp_price, "".equals(order.getHp_price()) ? "¥0" : "¥" + order.getHp_price());
                holder.setText(R.id.hp_pubdate, order.getHp_pubdate());
            }
        };
        price_list.setAdapter(adapter);
        price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PriceAty.this, PriceItemAty.class);
                i.putExtra("order_id", orders.get(position).getOrd_id());
                i.putExtra("sign", sign);
                startActivity(i);
            }
        });

        swipe = (MaterialRefreshLayout) findViewById(R.id.swipe);
        swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refresh("refresh");
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNo++;
                doGetOrders();
            }
        });
        doGetOrders();
    }

    /** Reloads the first page, e.g. after a carrier was chosen in PriceItemAty. */
    @Subscribe
    public void refresh(String event) {
        if (!"refresh".equals(event)) return;
        pageNo = 1;
        orders.clear();
        doGetOrders();
    }

    /** Valid orders without a carrier whose bid type (1 bidding, 2 quotation) is this screen's sign. */
    private void doGetOrders() {
        RequestParams params = new RequestParams("https://www.app.example/api/orderapi.php");
        params.addParameter("ac", "401301");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("ord_is_get", 0);
        params.addParameter("is_valid", 1);
        params.addParameter("ord_status", "");
        params.addParameter("ord_type", sign);
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    JSONObject data = object.getJSONObject("data");
                    rowNum = data.getIntValue("count");
                    orders.addAll(JSON.parseArray(data.getString("ord_detail"), OrderUnDone.class));
                } else {
                    rowNum = 0;
                    Toast.makeText(PriceAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PriceAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
                swipe.setLoadMore(pageNo * pageSize < rowNum);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
