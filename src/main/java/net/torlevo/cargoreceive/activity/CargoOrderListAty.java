package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cjj.MaterialRefreshLayout;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoOffer;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilPagedList;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.http.RequestParams;

/**
 * 我的订单: the bulk orders the driver carries (won bids), paged (bulkDriver 6011), all of them or
 * the completed ones (ord_status "1"). A row opens CargoOrderDetailActivity with its ord_id.
 */
public class CargoOrderListAty extends CargoBaseActivity {
    private ListView my_order_list;
    private RadioButton my_order_order_type_btn, my_order_freight_model_btn;
    private final List<CargoOffer> list = new ArrayList<>();
    private UtilPagedList<CargoOffer> paged;
    private String ord_status = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_layout_s);
        UtilToolbar.init(this, R.id.filter_util_toolbar, R.id.filter_util_toolbar_title, "我的订单");
        findViewById(R.id.btn_record_filter).setVisibility(View.GONE);
        my_order_order_type_btn = (RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn = (RadioButton) findViewById(R.id.my_order_freight_model_btn);
        my_order_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                ord_status = "";
                paged.reload();
            }
        });
        my_order_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                ord_status = "1";
                paged.reload();
            }
        });
        my_order_list = (ListView) findViewById(R.id.my_order_list);
        UtilCommonAdapter<CargoOffer> adapter = new UtilCommonAdapter<CargoOffer>(this, list, R.layout.bid_detail_layout) {
            @Override
            public void convert(UtilViewHolder holder, CargoOffer o) {
                holder.setText(R.id.tv_status, o.getStatus());
                holder.setText(R.id.tv_ord_oid, o.getOrd_oid());
                holder.setImageResource(R.id.iv_img, R.mipmap.cargo);
                holder.setText(R.id.tv_start, o.getFromArea());
                holder.setText(R.id.tv_end, o.getToArea());
                holder.setText(R.id.tv_start_province, o.getFromProvince() + o.getFromCity());
                holder.setText(R.id.tv_end_province, o.getToProvince() + o.getToCity());
                holder.setText(R.id.zc_time_s, o.getHp_from_datetime() + " " + new Weekday().getWeekday(o.getHp_from_datetime()));
                holder.setText(R.id.tv_cargo_name, o.getHp_freight_name() + "/" + o.getHp_weight() + "/" + o.getHp_tiji() + "/"
                        + o.getTruck_tpye_name() + o.getHp_truck_len() + "米");
                holder.setText(R.id.cargo_host_price_s, "".equals(o.getHp_price()) ? "¥0" : "¥" + o.getHp_price());
                holder.setText(R.id.tv_low_price, o.getBidpricelowest() + "元");
                holder.setText(R.id.tv_time, o.getHp_pubdate());
            }
        };
        my_order_list.setAdapter(adapter);
        my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CargoOrderListAty.this, CargoOrderDetailActivity.class);
                intent.putExtra("ord_id", list.get(position).getOrd_id());
                startActivity(intent);
            }
        });
        paged = new UtilPagedList<CargoOffer>(this, (MaterialRefreshLayout) findViewById(R.id.order_refresh_layout_s),
                adapter, CargoOffer.class, true, new ProgressDialog(this, "加载中...")) {
            @Override
            protected RequestParams params() {
                RequestParams params = new RequestParams("http://www.cargo.example/api/bulkDriver.php");
                params.addParameter("ac", "6011");
                params.addParameter("uid", user_cache.getString("uid", ""));
                params.addParameter("ord_status", ord_status);
                return params;
            }
        };
        paged.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
