/*
 * Shows the signed-in user's cargo offers as a paged, filterable list that can be pulled to
 * refresh or scrolled to load more. onCreate sets up views and listeners, loads the first page,
 * then wires the filter button. Every list change goes through getData, which builds a GET request
 * from the filter fields and appends the parsed rows to the shared list. Its onFinished callback
 * either builds a new adapter (page 1) or notifies the existing one, and turns load-more on or
 * off. Place filters are filled in by onActivityResult while the filter popup is open, and the
 * popup's confirm button then starts a fresh page-1 load.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoOffer;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.PopWindow.CargoPopFilterWindow;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoOfferListAty extends CargoBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar container_toolbar;
    private LinearLayout btn_record_filter;
    private ProgressDialog progressDialog;
    private MaterialRefreshLayout refresh;
    private SharedPreferences sp;
    private RadioButton my_offer_freight_model_btn;
    private RadioButton my_offer_order_type_btn;
    private ListView my_offer_list;
    private String status = "";
    private String hp_type = "";

    private String freight_model = "";
    private UtilCommonAdapter commonAdapter;
    private List<CargoOffer> list;
    /**
     * Sent as the is_valid request parameter: "1" for the first tab and empty for the second tab,
     * switched by the two radio buttons.
     */
    private String is_valid = "1";
    private int width;
    private int height;
    /**
     * Tells which tab is active (1 or 2); passed to the detail screen as ord_type when a row is
     * tapped.
     */
    private int sign = 1;
    private CargoPopFilterWindow window;
    /**
     * Place filters typed as plain names; these are sent only while from_is_string or to_is_string
     * is true.
     */
    private String hp_from_province_s = "";
    private String hp_from_city_s = "";
    private String hp_from_area_s = "";
    private String hp_to_province_s = "";  //目的地省
    private String hp_to_city_s = "";   //目的城市
    private String hp_to_area_s = "";  //目的区县
    /**
     * Place filters held as area codes; a missing Area becomes "0", and they stay null until a
     * place is picked or the filter is cleared.
     */
    private String hp_from_province;
    private String hp_from_city;
    private String hp_from_area;
    private String hp_to_province;
    private String hp_to_city;
    private String hp_to_area;
    /**
     * Decide which set of place fields getData sends. They are set by onActivityResult from the
     * picker's is_string flag.
     */
    private boolean from_is_string = false;
    private boolean to_is_string = false;
    private String from_datetime_start;
    private String from_datetime_end;
    private String car_type_id;
    private String car_type_len;
    /**
     * Last confirmed filter JSON, handed back to the popup so it reopens with the previous
     * choices.
     */
    private String filterJson = "";
    /**
     * One-based page index. The server's reply overwrites it, and paging math in onFinished
     * depends on it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total row count from the server, used to decide whether more pages remain; an error reply
     * sets it to 0.
     */
    private int rowNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_offer_layout);
        // intView must run first, because getData uses the progress dialog, preferences and
        // refresh layout it creates.
        intView();
        getData();
        addView();
    }

    private void getData() {
        progressDialog.show();
        // The list is created once and reused. Later resets clear it in place, so the adapter and
        // click handler built on it keep pointing at the same object.
        if (list == null) {
            list = new ArrayList<>();
        }
        RequestParams params = new RequestParams("http://www.freight.example/api/bulkDriver.php");
        params.addParameter("ac", 6010);
        // The user id comes from the "user_cache" preferences; if it is missing, an empty string
        // is sent.
        params.addParameter("uid", sp.getString("uid", ""));
        params.addParameter("is_valid", is_valid);
        // Origin and destination are each sent either as names or as codes, never both, based on
        // how the place was last picked.
        if (from_is_string) {
            params.addParameter("from_province", hp_from_province_s);
            params.addParameter("from_city", hp_from_city_s);
            params.addParameter("from_area", hp_from_area_s);
        } else {
            params.addParameter("from_province", hp_from_province);
            params.addParameter("from_city", hp_from_city);
            params.addParameter("from_area", hp_from_area);
        }
        if (to_is_string) {
            params.addParameter("to_province", hp_to_province_s);
            params.addParameter("to_city", hp_to_city_s);
            params.addParameter("to_area", hp_to_area_s);
        } else {
            params.addParameter("to_province", hp_to_province);
            params.addParameter("to_city", hp_to_city);
            params.addParameter("to_area", hp_to_area);
        }
        params.addParameter("from_datetime_start", from_datetime_start);
        params.addParameter("from_datetime_end", from_datetime_end);
        params.addParameter("truck_id", car_type_id);
        params.addParameter("truck_len", car_type_len);
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = (JSONObject) JSON.parse(s);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                // Only status 1 carries data; any other status shows the server's info text and
                // sets rowNum to 0, which stops load-more.
                if (status == 1) {
                    JSONObject data = JSONObject.parseObject(json.getString("data"));
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("count");
                    List<CargoOffer> order_list = new ArrayList<>();
                    // New rows are appended, so a load-more call adds page N after the pages
                    // already shown; page-1 loads rely on the caller clearing the list first.
                    order_list = JSONArray.parseArray(data.getString("ord_detail"), CargoOffer.class);
                    list.addAll(order_list);
                } else {
                    rowNum = 0;
                    Toast.makeText(CargoOfferListAty.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load-more steps pageNo back so the next load-more asks for the same
                // page again; page 1 is never stepped below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(CargoOfferListAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(CargoOfferListAty.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the list view and refresh
                // indicators are settled in every case. Page 1 gets a new adapter; later pages
                // only notify the existing one.
                if (pageNo == 1) {
                    buildList(list);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // Load-more stays on while fetched rows fall short of the total. Example: with
                // rowNum 45 and pageSize 20, page 2 gives 40 < 45 (on), and page 3 gives 60 >= 45
                // (off).
                if (pageNo * pageSize >= rowNum) {
                    refresh.setLoadMore(false);
                } else {
                    refresh.setLoadMore(true);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void addView() {
        //点击筛选按钮弹出筛选窗体
        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each tap and kept in window so that onActivityResult can
                // write the chosen places into its text views.
                window = new CargoPopFilterWindow(CargoOfferListAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        filterJson = result;
                        JSONObject jsonObject = JSONObject.parseObject(filterJson);
                        getChooseData(jsonObject);
                        // A confirmed filter always restarts from page 1 with an empty list, so
                        // old rows are not mixed with filtered ones.
                        pageNo = 1;
                        list.clear();
                        getData();
                    }
                }, btn_record_filter, filterJson, false);
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
    }

    //jsonObject是筛选条件传递过来的数据
    private void getChooseData(JSONObject jsonObject) {
        // Place fields are cleared only when the popup reports an empty place. Otherwise they keep
        // the values onActivityResult stored when the place was picked.
        if (jsonObject.getString("load_place").equals("")) {
            hp_from_province_s = "";
            hp_from_city_s = "";
            hp_from_area_s = "";
            hp_from_province = "";
            hp_from_city = "";
            hp_from_area = "";
        }
        if (jsonObject.getString("unload_place").equals("")) {
            hp_to_province_s = "";
            hp_to_city_s = "";
            hp_to_area_s = "";
            hp_to_province = "";
            hp_to_city = "";
            hp_to_area = "";
        }
        // Time range and truck type are always replaced by the popup's values, including empty or
        // null ones.
        from_datetime_start = jsonObject.getString("start_time");
        from_datetime_end = jsonObject.getString("end_time");
        car_type_len = jsonObject.getString("car_type_len");
        car_type_id = jsonObject.getString("car_type_id");
    }

    //initView
    private void intView() {
        container_toolbar = findViewById(R.id.filter_util_toolbar);
        toolbar_title = findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("我的报价");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        btn_record_filter = findViewById(R.id.btn_record_filter);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this, "加载中...");
        // Mode 0 opens the preferences privately. getData reads the uid from them.
        sp = getSharedPreferences("user_cache", 0);
        my_offer_freight_model_btn = findViewById(R.id.my_offer_freight_model_text);
        my_offer_order_type_btn = findViewById(R.id.my_offer_order_type_btn);
        my_offer_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tab is shown in white and the other in the inactive color, then the
                // list reloads from page 1 with that tab's is_valid value.
                my_offer_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_offer_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                is_valid = "1";
                sign = 1;
                pageNo = 1;
                list.clear();
                getData();
            }
        });
        my_offer_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_offer_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_offer_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                is_valid = "";
                sign = 2;
                pageNo = 1;
                list.clear();
                getData();
            }
        });
        my_offer_list = findViewById(R.id.my_offer_list);
        refresh = findViewById(R.id.refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh resets to page 1 and clears the list, so onFinished rebuilds the
                // adapter.
                pageNo = 1;
                list.clear();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more asks for the next page and keeps existing rows; onError steps the page
                // back if the request fails.
                pageNo++;
                getData();
            }
        });
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasHandled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            wasHandled = true;
        } else {
            wasHandled = super.onOptionsItemSelected(item);
        }
        return wasHandled;
    }

    private void buildList(final List<CargoOffer> lists) {
        // Each row combines the offer's fields into display text. For example, the cargo line
        // joins name, weight, tiji and truck type with "/" and then appends the length and "米".
        commonAdapter = new UtilCommonAdapter<CargoOffer>(this, lists, R.layout.bid_detail_layout) {
            @Override
            public void convert(UtilViewHolder holder, CargoOffer o) {
                holder.setText(R.id.tv_status, o.getStatus());
                holder.setText(R.id.tv_ord_oid, o.getOrd_oid());
                holder.setImageResource(R.id.iv_img, R.mipmap.cargo);
                holder.setText(R.id.tv_start, o.getFromArea());
                holder.setText(R.id.tv_end, o.getToArea());
                holder.setText(R.id.tv_start_province, o.getFromProvince() + o.getFromCity());
                holder.setText(R.id.tv_end_province, o.getToProvince() + o.getToCity());
                Weekday w = new Weekday();
                String weekday = w.getWeekday(o.getHp_from_datetime());
                holder.setText(R.id.zc_time_s, o.getHp_from_datetime() + " " + weekday);
                holder.setText(R.id.tv_cargo_name,
                        o.getHp_freight_name() + "/" + o.getHp_weight() + "/" + o.getHp_tiji() + "/"
                        + o.getTruck_tpye_name() + o.getHp_truck_len() + "米");
                // An empty price shows as "¥0"; otherwise the price gets the "¥" prefix.
                holder.setText(R.id.cargo_host_price_s, "".equals(o.getHp_price()) ? "¥0" : "¥" + o.getHp_price());
                // When there is no lowest bid (empty or already "无竞价"), the text depends on the
                // host price: no price shows "无报价", a price shows "无竞价". Otherwise the lowest bid
                // is shown with "元".
                if ("".equals(o.getBidpricelowest()) || o.getBidpricelowest().equals("无竞价")) {
                    if ("".equals(o.getHp_price())) {
                        holder.setText(R.id.tv_low_price, "无报价");
                    } else {
                        holder.setText(R.id.tv_low_price, "无竞价");
                    }
                } else {
                    holder.setText(R.id.tv_low_price, o.getBidpricelowest() + "元");
                }
                holder.setText(R.id.tv_time, o.getHp_pubdate());
            }
        };
        commonAdapter.notifyDataSetChanged();
        my_offer_list.setAdapter(commonAdapter);
        my_offer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the same list the adapter was built from, which also holds
                // rows appended by later pages.
                CargoOffer cargoOffer = lists.get(i);
                Intent intent = new Intent(CargoOfferListAty.this, CargoDetailInfoActivity.class);
                intent.putExtra("ord_id", cargoOffer.getOrd_id());
                intent.putExtra("status", cargoOffer.getStatus());
                intent.putExtra("ord_type", sign);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TextView tv_load = window.getContentView().findViewById(R.id.load_point_text);
        TextView tv_unload = window.getContentView().findViewById(R.id.unload_point_text);
        Bundle bundle;
        // Result code 3 carries the loading place and 4 the unloading place. Each comes either as
        // plain strings or as Area objects, chosen by the bundle's is_string flag.
        switch (resultCode) {
            case 3:
                bundle = data.getBundleExtra("value");
                boolean is_string = bundle.getBoolean("is_string");
                if (is_string) {
                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    from_is_string = true;
                    tv_load.setText(hp_from_province_s + "/" + hp_from_city_s + "/" + hp_from_area_s);
                } else {
                    Area province = (Area) bundle.getSerializable("key_temp_pro");
                    Area city = (Area) bundle.getSerializable("key_temp_city");
                    Area area = (Area) bundle.getSerializable("key_temp_area");
                    // A missing Area is sent as code "0" rather than null.
                    hp_from_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_from_city = String.valueOf(city != null ? city.getCode() : 0);
                    hp_from_area = String.valueOf(area != null ? area.getCode() : 0);
                    from_is_string = false;
                    String lastAddress = bundle.getString("key_temp_last_address", "");
                    // When no province Area is returned, the label falls back to the bundle's last
                    // address text, or empty if there is none.
                    if (province != null) {
                        tv_load.setText(province.getName() + "/" + city.getName() + "/" + area.getName());
                    } else {
                        tv_load.setText(lastAddress);
                    }
                }
                break;
            case 4:
                bundle = data.getBundleExtra("value");
                boolean is_string1 = bundle.getBoolean("is_string");
                if (is_string1) {
                    hp_to_province_s = bundle.getString("key_temp_pro");
                    hp_to_city_s = bundle.getString("key_temp_city");
                    hp_to_area_s = bundle.getString("key_temp_area");
                    to_is_string = true;
                    tv_unload.setText(hp_to_province_s + "/" + hp_to_city_s + "/" + hp_to_area_s);
                } else {
                    Area province = (Area) bundle.getSerializable("key_temp_pro");
                    Area city = (Area) bundle.getSerializable("key_temp_city");
                    Area area = (Area) bundle.getSerializable("key_temp_area");
                    hp_to_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_to_city = String.valueOf(city != null ? city.getCode() : 0);
                    hp_to_area = String.valueOf(area != null ? area.getCode() : 0);
                    to_is_string = false;
                    String lastAddress = bundle.getString("key_temp_last_address", "");
                    if (province != null) {
                        tv_unload.setText(province.getName() + "/" + city.getName() + "/" + area.getName());
                    } else {
                        tv_unload.setText(lastAddress);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe listener reruns the request with the current pageNo and filters, without
        // clearing the list first.
        getData();
    }
}
