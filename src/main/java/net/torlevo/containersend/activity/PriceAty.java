/*
 * Lists the shipper's orders of one bid type that have no carrier yet, as a paged list with
 * pull-to-refresh. The sign extra picks the title, the no-bid text and the ord_type request value,
 * and is handed to PriceItemAty along with the tapped order's id. The adapter and the click
 * handler share the orders list. EventBus registration spans onCreate to onDestroy, and a
 * "refresh" string event reloads the list.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.OrderUnDone;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilPagedList;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * 竞价订单(sign 1)、报价订单(sign 2): the shipper's published orders still without a carrier, of one
 * bid type; a row opens its bids in PriceItemAty, which posts "refresh" after a carrier is chosen.
 */
public class PriceAty extends AppCompatActivity {
    /**
     * 1 when the "sign" extra is missing.
     */
    private int sign;
    private SharedPreferences user_cache;
    private final List<OrderUnDone> orders = new ArrayList<>();
    private UtilPagedList<OrderUnDone> paged;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_price);
        sign = getIntent().getIntExtra("sign", 1);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        // Paired with unregister in onDestroy; without it a finished screen would stay subscribed.
        EventBus.getDefault().register(this);

        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, sign == 1 ? "竞价订单" : "报价订单");

        ListView price_list = (ListView) findViewById(R.id.price_list);
        UtilCommonAdapter<OrderUnDone> adapter = new UtilCommonAdapter<OrderUnDone>(this, orders, R.layout.item_order_undone) {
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
                // Example: sign 1 with an empty bid_price shows 无竞价, sign 2 shows 无报价; bid_price
                // "3500" shows 3500元.
                holder.setText(R.id.tv_low_price, "".equals(order.getBid_price()) ? (sign == 1 ? "无竞价" : "无报价") : order.getBid_price() + "元");
                // An empty hp_price reads as ¥0 here.
                holder.setText(R.id.hp_price, "".equals(order.getHp_price()) ? "¥0" : "¥" + order.getHp_price());
                holder.setText(R.id.hp_pubdate, order.getHp_pubdate());
            }
        };
        price_list.setAdapter(adapter);
        price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(PriceAty.this, PriceItemAty.class);
                // Indexes orders by position, which relies on the list having no header rows.
                i.putExtra("order_id", orders.get(position).getOrd_id());
                i.putExtra("sign", sign);
                startActivity(i);
            }
        });

        paged = new UtilPagedList<OrderUnDone>(this, (MaterialRefreshLayout) findViewById(R.id.swipe), adapter,
                OrderUnDone.class, false, null) {
            /** Valid orders without a carrier whose bid type (1 bidding, 2 quotation) is this screen's sign. */
            @Override
            protected RequestParams params() {
                RequestParams params = new RequestParams("https://www.app.example/api/orderapi.php");
                params.addParameter("ac", "401301");
                // uid is read on every load, so a change in user_cache takes effect at the next
                // reload.
                params.addParameter("uid", user_cache.getString("uid", ""));
                params.addParameter("ord_is_get", 0);
                params.addParameter("is_valid", 1);
                params.addParameter("ord_status", "");
                params.addParameter("ord_type", sign);
                return params;
            }
        };
        paged.load();
    }

    /** Reloads the first page, e.g. after a carrier was chosen in PriceItemAty. */
    @Subscribe
    public void refresh(String event) {
        // Other strings on the bus are ignored.
        if (!"refresh".equals(event)) return;
        paged.reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
