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
import android.widget.RadioGroup;

import com.cjj.MaterialRefreshLayout;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.Order;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilPagedList;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.http.RequestParams;

/**
 * 散货未成交订单(sign 1)、已成交订单(sign 2): the shipper's bulk orders, paged (bulkOwner 5030),
 * unsettled ones split into valid and expired. A row opens CargoOrderDetailMainAty.
 */
public class CargoOrderAty extends AppCompatActivity {

    private int sign;
    private int is_valid = 1;               //1有效, 2失效 (as the detail screen reads it)
    private final List<Order> orders = new ArrayList<>();
    private UtilPagedList<Order> paged;
    private SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_order);
        // ConfirmOrder (after publishing) and the user tab pass no sign: both mean the unsettled list.
        sign = getIntent().getIntExtra("sign", 1);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);

        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, sign == 1 ? "未成交订单" : "已成交订单");

        RadioGroup rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
        rg_order_time.setVisibility(sign == 1 ? View.VISIBLE : View.GONE);
        rg_order_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                is_valid = checkedId == R.id.rb_in_time ? 1 : 2;
                paged.reload();
            }
        });

        ListView order_list = (ListView) findViewById(R.id.order_list);
        UtilCommonAdapter<Order> adapter = new UtilCommonAdapter<Order>(this, orders, R.layout.item_cargo_order) {
            @Override
            public void convert(UtilViewHolder holder, Order o) {
                holder.setText(R.id.tv_ord_oid, "订单号：" + o.getOrd_oid());
                holder.setText(R.id.tv_status, o.getStatus());
                holder.setText(R.id.tv_start, o.getFromProvince() + o.getFromCity() + o.getFromArea() + " → "
                        + o.getToProvince() + o.getToCity() + o.getToArea());
                holder.setText(R.id.hp_from_datetime, o.getHp_from_datetime() + " " + new Weekday().getWeekday(o.getHp_from_datetime()));
                holder.setText(R.id.hp_freight_type, o.getHp_freight_name() + "/" + o.getHp_weight() + "/"
                        + o.getTruck_typ_cn_name() + " " + o.getHp_truck_len());
                holder.setText(R.id.hp_price, "".equals(o.getHp_price()) ? "报价" : "¥" + o.getHp_price());
                if ("".equals(o.getBid_price())) {
                    holder.setText(R.id.tv_low_price, "".equals(o.getHp_price()) ? "无报价" : "无竞价");
                } else {
                    holder.setText(R.id.tv_low_price, o.getBid_price() + "元");
                }
                holder.setText(R.id.hp_pubdate, o.getHp_pubdate());
            }
        };
        order_list.setAdapter(adapter);
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Order o = orders.get(position);
                Intent i = new Intent(CargoOrderAty.this, CargoOrderDetailMainAty.class);
                i.putExtra("sign", sign);
                i.putExtra("is_valid", is_valid);
                i.putExtra("hp_id", o.getHp_id());
                i.putExtra("ord_id", o.getOrd_id());
                startActivity(i);
            }
        });

        paged = new UtilPagedList<Order>(this, (MaterialRefreshLayout) findViewById(R.id.swipe), adapter,
                Order.class, true, new ProgressDialog(this, "加载中...")) {
            @Override
            protected RequestParams params() {
                RequestParams params = new RequestParams("http://www.cargo.example/api/bulkOwner.php");
                params.addParameter("ac", "5030");
                params.addParameter("uid", user_cache.getString("uid", ""));
                params.addParameter("ord_is_get", sign == 1 ? 0 : 1);
                params.addParameter("is_valid", is_valid);
                return params;
            }
        };
        paged.load();
    }

    /* Up and Back return to the module's main screen, under which this list may have been opened. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CargoSendMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        super.onBackPressed();
    }
}
