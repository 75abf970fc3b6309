/*
 * Lists the shipper's bulk orders of one bid type as a paged, pull-to-refresh list, and opens a
 * row's bids in CargoPriceItemAty. The intent's sign picks the title and is sent as ord_type, so
 * one screen serves both bid types; it is also handed on to the detail screen. The adapter is
 * built on the prices list, and the row click reads that same list by position, so both rely on
 * the adapter's data being this list. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and a "refresh" string event reloads the list.
 */
package net.torlevo.cargosend.activity;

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

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.Price;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilPagedList;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * The shipper's open bulk orders with their bids (bulkOwner 5040): sign 1 bidding orders (竞价),
 * sign 2 quotation orders (报价). A row opens CargoPriceItemAty, which posts "refresh" when closed.
 */
public class CargoPriceAty extends AppCompatActivity {

    /**
     * Bid type from the "sign" extra, 1 when the extra is absent; any value other than 1 gets the
     * quotation title but is still sent unchanged as ord_type.
     */
    private int sign;
    /**
     * Backing list of the adapter; final so the adapter and the click handler keep referring to
     * the same list.
     */
    private final List<Price> prices = new ArrayList<>();
    private UtilPagedList<Price> paged;
    private SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_order);
        // Paired with unregister in onDestroy, so the subscription lasts exactly as long as the
        // activity.
        EventBus.getDefault().register(this);
        sign = getIntent().getIntExtra("sign", 1);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);

        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, sign == 1 ? "竞价查询" : "报价查询");
        // The order layout carries an order-time filter group that this screen does not use, so it
        // is hidden.
        findViewById(R.id.rg_order_time).setVisibility(View.GONE);

        ListView list = (ListView) findViewById(R.id.order_list);
        UtilCommonAdapter<Price> adapter = new UtilCommonAdapter<Price>(this, prices, R.layout.item_cargo_order) {
            @Override
            public void convert(UtilViewHolder holder, Price p) {
                holder.setText(R.id.tv_ord_oid, "订单号：" + p.getOrd_oid());
                holder.setText(R.id.tv_status, p.getStatus());
                holder.setText(R.id.tv_start, p.getFromProvince() + p.getFromCity() + p.getFromArea() + " → "
                        + p.getToProvince() + p.getToCity() + p.getToArea());
                holder.setText(R.id.hp_from_datetime, p.getHp_from_datetime());
                holder.setText(R.id.hp_freight_type, p.getHp_freight_name() + "/" + p.getHp_weight() + "/"
                        + p.getTruck_typ_cn_name() + " " + p.getHp_truck_len());
                // An empty hp_price leaves the field blank instead of showing the prefix with no
                // number.
                holder.setText(R.id.hp_price, "".equals(p.getHp_price()) ? "" : "最高价 ¥" + p.getHp_price());
                holder.setText(R.id.tv_low_price, "最低价：" + p.getBidpricelowest());
                holder.setText(R.id.hp_pubdate, "截止 " + p.getHp_cutoffdate());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(CargoPriceAty.this, CargoPriceItemAty.class);
                // Position indexes prices directly, so this relies on the list view having no
                // header rows.
                i.putExtra("order_id", prices.get(position).getOrd_id());
                i.putExtra("sign", sign);
                startActivity(i);
            }
        });

        paged = new UtilPagedList<Price>(this, (MaterialRefreshLayout) findViewById(R.id.swipe), adapter,
                Price.class, true, null) {
            @Override
            protected RequestParams params() {
                // Params are rebuilt on every load, so the uid is read from user_cache each time;
                // a missing uid is sent as an empty string.
                RequestParams params = new RequestParams("http://www.cargo-app.example/api/bulkOwner.php");
                params.addParameter("ac", "5040");
                params.addParameter("uid", user_cache.getString("uid", ""));
                params.addParameter("ord_type", sign);
                return params;
            }
        };
        paged.load();
    }

    /** CargoPriceItemAty posts "refresh" when it closes (a carrier may have been chosen). */
    @Subscribe
    public void handle(String event) {
        // Any other string posted on the bus is ignored.
        if ("refresh".equals(event)) paged.reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finishOnUp handles the toolbar's Up item; anything else falls through to the default
        // handling.
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
