/*
 * Shows the user's own quotes as a paged list loaded from an order API, with pull-to-refresh,
 * load-more, two tab buttons and a slide-in filter panel. Every action that changes what is shown
 * (a tab click, a confirmed filter, a pull-down refresh) sets pageNo to 1, clears the shared list
 * and calls getData, which sends the current filter fields as query parameters. The response
 * callback appends rows into that list, and onFinished either builds a new adapter over the same
 * list or just notifies the existing one. Place pickers opened from the filter window report back
 * through onActivityResult, which fills the from/to fields as free text or as area codes.
 */
package net.torlevo.containerreceive.app.activity;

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

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.MyOffer;
import net.torlevo.containerreceive.app.util.CommonAdapter;
import net.torlevo.containerreceive.app.util.ViewHolder;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.SourceTest;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopFilterWindow;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的报价
 */
public class MyOfferListActivity extends ContainerBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar container_toolbar;
    private SharedPreferences sp;
    private RadioButton my_offer_order_type_btn, my_offer_freight_model_btn;
    private MaterialRefreshLayout offer_layout_s;
    private LinearLayout btn_record_filter;
    private ListView my_offer_list;
    private TextView my_offer_state_btn;
    private PopFilterWindow window;
    /**
     * Backing list for the adapter. buildList hands this same object to CommonAdapter, so clearing
     * or appending here changes what the list view shows once it is notified.
     */
    private List<MyOffer> list = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Sent as the status query parameter. The tab buttons set it to "" or "1".
     */
    private String status = "";
    /**
     * Not sent with the list request; it is only passed on to the detail screen as an intent
     * extra.
     */
    private String hp_type = "1";
    private String freight_model = "";
    /**
     * pageNo is overwritten by the server's echoed page. rowNum is the server's total count, and
     * load-more is turned off once pageNo * pageSize reaches it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int rowNum = 0;
    private List<SourceTest> source_list = new ArrayList<>();

    /**
     * Last confirmed filter JSON. It is handed to each new PopFilterWindow and parsed again on
     * every confirm.
     */
    private String filterJson = "";
    /**
     * The from/to flags choose which field set getData sends: the *_s text names when true, the
     * numeric area codes when false.
     */
    private boolean from_is_string = false;
    private boolean to_is_string = false;
    private String hp_from_province_s = "", hp_from_city_s = "", hp_from_area_s = "", hp_to_province_s = "", hp_to_city_s = "", hp_to_area_s = "";
    /**
     * Area codes kept as strings, null until a place is picked or a filter clears them. The date,
     * spec and freight_type fields are copied from the filter JSON by getChooseData.
     */
    private String hp_from_province, hp_from_city, hp_from_area, hp_to_province, hp_to_city, hp_to_area,
            from_datetime_start, from_datetime_end, spec, freight_type;
    private ProgressDialog progressDialog;

    //获取屏幕分辨率
    private int width;
    private int height;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_offer_layout);
        progressDialog = new ProgressDialog(this, "加载中...");
        // intView must run first, because getData reads sp and offer_layout_s, which intView
        // assigns.
        intView();
        getData();
        addView();
    }

    private void getData() {
        // Load-more is switched back on before every request because onFinished may have turned it
        // off on an earlier last page.
        offer_layout_s.setLoadMore(true);
        progressDialog.show();
        RequestParams params = new RequestParams("https://www.orders.example/api/orderapi.php");
        params.addParameter("ac", 4015);
        // The uid comes from the user_cache preferences and is empty if it was never stored.
        params.addParameter("uid", sp.getString("uid", ""));
        params.addParameter("status", status);
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        // Only one of the two from-place field sets is sent, depending on how the last load-place
        // pick was returned.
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
        params.addParameter("spec", spec);
        params.addParameter("freight_type", freight_type);

        // The request runs asynchronously. The list is changed only in onSuccess, and the views
        // are updated in onFinished.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                // This local status hides the status field. It is the response flag, where 1 means
                // data is present.
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    JSONObject data = JSONObject.parseObject(json.getString("data"));
                    // The server's pageNo replaces the local one, so the paging check in
                    // onFinished uses the page the server actually returned.
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("count");
                    List<MyOffer> offer_lists = new ArrayList<>();
                    // The ord_detail array is mapped to MyOffer objects and appended, so pages
                    // pile up in list until something clears it.
                    offer_lists = JSONArray.parseArray(data.getString("ord_detail"), MyOffer.class);
                    list.addAll(offer_lists);
                } else {
                    // Setting rowNum to 0 makes pageNo * pageSize >= rowNum true in onFinished, so
                    // load-more is turned off after a failed query.
                    rowNum = 0;
                    if (commonAdapter != null) {
                        commonAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MyOfferListActivity.this, info, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOfferListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                if (pageNo > 1) {
                    pageNo -= 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(MyOfferListActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel. On page 1 a fresh adapter is
                // built over list. Later pages only need a notify because the adapter already
                // holds the same list object.
                if (pageNo == 1) {
                    buildList(list);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
                // Both spinners are stopped, whichever gesture started the request.
                offer_layout_s.finishRefresh();
                offer_layout_s.finishRefreshLoadMore();
                // Example: with rowNum 45 and pageSize 20, page 2 gives 40 < 45, so load-more
                // stays on. Page 3 gives 60 >= 45, so it is turned off.
                if (pageNo * pageSize >= rowNum) {
                    offer_layout_s.setLoadMore(false);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Binds the toolbar and the views, wires the refresh gestures and the two tabs, and opens the
     * user_cache preferences that getData reads.
     */
    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("我的报价");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);//隐藏默认标题，使用自定义标题
        }
        // The toolbar's up arrow is handled in onOptionsItemSelected, which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        my_offer_order_type_btn = (RadioButton) findViewById(R.id.my_offer_order_type_btn);
        my_offer_freight_model_btn = (RadioButton) findViewById(R.id.my_offer_freight_model_btn);
        offer_layout_s = (MaterialRefreshLayout) findViewById(R.id.offer_layout_s);
        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);
        // Pull-down resets to page 1 and clears the old rows. Load-more keeps the rows and asks
        // for the next page.
        offer_layout_s.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageNo = 1;
                list.clear();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // This pageNo is only the page requested. onSuccess replaces it with the page the
                // server returns.
                pageNo += 1;
                getData();
            }
        });
        my_offer_list = (ListView) findViewById(R.id.my_offer_list);

        // The first tab highlights itself in white, dims the other tab, and reloads from page 1
        // with an empty status.
        my_offer_order_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_offer_order_type_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_offer_freight_model_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                hp_type = "1";
                status = "";
                pageNo = 1;
                list.clear();
                getData();
            }
        });
        my_offer_freight_model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_offer_freight_model_btn.setTextColor(getResources().getColor(R.color.base_white));
                my_offer_order_type_btn.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                // The second tab uses hp_type "2" and status "1". Only status reaches the request.
                hp_type = "2";
                status = "1";
                pageNo = 1;
                list.clear();
                getData();
            }
        });

        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * The branch is chosen by resultCode, not requestCode. Both branches read labels from the
     * current filter window's content view, so they expect that window to have been created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 3:
                TextView tv_load = (TextView) window.getContentView().findViewById(R.id.load_point_text);
                Bundle bundle = data.getBundleExtra("value");
                // When is_string is set, the picker returned plain names, which are stored in the
                // *_s fields and shown joined by "/".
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
                    // Missing Area objects become "0". For example, a null area with a city
                    // present gives hp_from_area "0".
                    hp_from_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_from_city = String.valueOf(city != null ? city.getCode() : 0);
                    hp_from_area = String.valueOf(area != null ? area.getCode() : 0);
                    from_is_string = false;
                    // If no province object came back, the label shows the stored last address
                    // instead of joined names, or empty text when there is none.
                    String lastAddress = bundle.getString("key_temp_last_address", "");
                    if (province != null) {
                        tv_load.setText(province.getName() + (city != null ? "/" + city.getName() : "") + (area != null ? "/" + area.getName() : ""));
                    } else {
                        tv_load.setText(lastAddress);
                    }
                }
                break;
            case 4:
                // Same handling as result code 3, but it fills the unload label and the to_*
                // fields.
                TextView tv_unload = (TextView) window.getContentView().findViewById(R.id.unload_point_text);
                Bundle bundles = data.getBundleExtra("value");
                boolean is_strings = bundles.getBoolean("is_string");
                if (is_strings) {
                    hp_to_province_s = bundles.getString("key_temp_pro");
                    hp_to_city_s = bundles.getString("key_temp_city");
                    hp_to_area_s = bundles.getString("key_temp_area");
                    to_is_string = true;
                    tv_unload.setText(hp_to_province_s + "/" + hp_to_city_s + "/" + hp_to_area_s);
                } else {
                    Area province = (Area) bundles.getSerializable("key_temp_pro");
                    Area city = (Area) bundles.getSerializable("key_temp_city");
                    Area area = (Area) bundles.getSerializable("key_temp_area");
                    hp_to_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_to_city = String.valueOf(city != null ? city.getCode() : 0);
                    hp_to_area = String.valueOf(area != null ? area.getCode() : 0);
                    to_is_string = false;
                    String lastAddress = bundles.getString("key_temp_last_address", "");
                    if (province != null) {
                        tv_unload.setText(province.getName() + (city != null ? "/" + city.getName() : "") + (area != null ? "/" + area.getName() : ""));
                    } else {
                        tv_unload.setText(lastAddress);
                    }
                }
                break;
        }
    }

    /**
     * Each tap on the filter button builds a new PopFilterWindow, seeded with the previous
     * filterJson and anchored to the button.
     */
    private void addView() {

        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window = new PopFilterWindow(
                        MyOfferListActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The raw JSON is kept so the next window opens with the same choices.
                        filterJson = result;
                        JSONObject jsonObject = JSONObject.parseObject(filterJson);
                        getChooseData(jsonObject);
                        // A confirmed filter always restarts paging from page 1 with an empty
                        // list.
                        pageNo = 1;
                        list.clear();
                        getData();
                    }
                }, btn_record_filter, filterJson, false
                );
                // The panel is shown against the right edge, vertically centred.
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
    }

    /**
     * Place fields are cleared only when the panel reports an empty place. Otherwise the values
     * set by onActivityResult stay in effect. Dates, box type and type are copied on every
     * confirm, so a key missing from the JSON resets that field to null.
     */
    private void getChooseData(JSONObject jsonObject) {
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
        from_datetime_start = jsonObject.getString("start_time");
        from_datetime_end = jsonObject.getString("end_time");
        spec = jsonObject.getString("box_type");
        freight_type = jsonObject.getString("type");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // Only the home arrow is handled here. Other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            MyOfferListActivity.this.finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private void sendTodetail() {
        /**
         * 跳转详情页
         */
        my_offer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(MyOfferListActivity.this, MyOfferDetailActivity.class));
            }
        });
    }

    private void sourceTest(List<SourceTest> source_list) {
        commonAdapter = new CommonAdapter<SourceTest>(
                this, source_list, R.layout.my_offer_item_layout) {
            @Override
            public void convert(ViewHolder holder, SourceTest source_list) {
                holder.setText(R.id.tv_car_type, source_list.getCargo_demand());
            }
        };
        commonAdapter.notifyDataSetChanged();
        my_offer_list.setAdapter(commonAdapter);
    }

    /**
     * Builds the adapter that draws one card per MyOffer and sets the click handler that opens the
     * detail screen. lists is the activity's list, so later appends show up after a notify.
     */
    private void buildList(final List<MyOffer> lists) {
        commonAdapter = new CommonAdapter<MyOffer>(
                this, lists, R.layout.my_offer_item_layout) {
            @Override
            public void convert(ViewHolder holder, MyOffer o) {
                holder.setText(R.id.tv_status, o.getStatus());
                holder.setText(R.id.tv_ord_oid, o.getOrd_oid());
                holder.setText(R.id.tv_start, o.getFromArea());
                holder.setText(R.id.tv_end, o.getToArea());
                // Province and city are joined with no separator. For example, "A" + "B" gives
                // "AB".
                holder.setText(R.id.tv_start_province, o.getFromProvince() + o.getFromCity());
                holder.setText(R.id.tv_end_province, o.getToProvince() + o.getToCity());
                Weekday w = new Weekday();
                // tv_price shows the departure datetime followed by the weekday that Weekday
                // derives from it.
                String weekday = w.getWeekday(o.getHp_from_datetime());
                holder.setText(R.id.tv_price, o.getHp_from_datetime() + " " + weekday);
                holder.setText(R.id.tv_cargo_name, o.getHp_freight_name());
                if (o.getHp_weight().equals("")) {
                    holder.setText(R.id.tv_cargo_weight, o.getHp_weight());
                } else {
                    holder.setText(R.id.tv_cargo_weight, o.getHp_weight());
                }
                holder.setText(R.id.offer_item_hp_spec_s, o.getHp_spec());
                holder.setText(R.id.offer_item_number_s, o.getHp_number());
                // An empty price is shown as "¥0". Otherwise the price is prefixed with "¥".
                if (o.getHp_price().equals("")) {
                    holder.setText(R.id.tv_host_price_s, "\u00A50");
                } else {
                    holder.setText(R.id.tv_host_price_s, "\u00A5" + o.getHp_price());
                }
                // The lowest bid is shown with a 元 suffix.
                holder.setText(R.id.tv_low_price, o.getBidpricelowest() + "元");
                holder.setText(R.id.tv_time, o.getHp_pubdate());
            }
        };
        commonAdapter.notifyDataSetChanged();
        my_offer_list.setAdapter(commonAdapter);
        /**
         * 跳转详情页
         */
        my_offer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws, so the clicked card and the
                // extras always match.
                MyOffer myOffer = lists.get(position);
                Intent intent = new Intent(MyOfferListActivity.this, MyOfferDetailActivity.class);
                // The detail screen receives the order id, the current tab's hp_type and the row's
                // own status.
                intent.putExtra("ord_id", myOffer.getOrd_id());
                intent.putExtra("hp_type", hp_type);
                intent.putExtra("status", myOffer.getStatus());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }
}
