package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoOffer;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的订单: the bulk orders the driver carries (won bids), paged (bulkDriver 6011), all of them or
 * the completed ones (ord_status "1"). A row opens CargoOrderDetailActivity with its ord_id.
 */
public class CargoOrderListAty extends CargoBaseActivity {
    private ListView my_order_list;
    private RadioButton my_order_order_type_btn, my_order_freight_model_btn;
    private MaterialRefreshLayout refresh;
    private ProgressDialog progressDialog;
    private final List<CargoOffer> list = new ArrayList<>();
    private UtilCommonAdapter<CargoOffer> adapter;
    private String ord_status = "";
    private int pageNo = 1;
    private final int pageSize = 20;
    private int rowNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_layout_s);
        setSupportActionBar((Toolbar) findViewById(R.id.filter_util_toolbar));
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("我的订单");
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_record_filter).setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this, "加载中...");
        my_order_order_type_btn = (RadioButton) findViewById(R.id.my_order_order_type_btn);
        my_order_freight_model_btn = (RadioButton) findViewById(R.id.my_order_freight_model_btn);
        my_order_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                ord_status = "";
                reload();
            }
        });
        my_order_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_order_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_order_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                ord_status = "1";
                reload();
            }
        });
        my_order_list = (ListView) findViewById(R.id.my_order_list);
        adapter = new UtilCommonAdapter<CargoOffer>(this, list, R.layout.bid_detail_layout) {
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
        refresh = (MaterialRefreshLayout) findViewById(R.id.order_refresh_layout_s);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                reload();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNo++;
                getData();
            }
        });
        getData();
    }

    private void reload() {
        pageNo = 1;
        list.clear();
        getData();
    }

    private void getData() {
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.cargo.example/api/bulkDriver.php");
        params.addParameter("ac", "6011");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("ord_status", ord_status);
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                if (json.getIntValue("status") == 1) {
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("count");
                    list.addAll(JSON.parseArray(data.getString("ord_detail"), CargoOffer.class));
                } else {
                    rowNum = 0;
                    Toast.makeText(CargoOrderListAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(CargoOrderListAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                refresh.setLoadMore(pageNo * pageSize < rowNum);
                progressDialog.dismiss();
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
}
