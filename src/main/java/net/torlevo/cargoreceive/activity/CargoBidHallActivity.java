/*
 * Shows a paged list of cargo orders (ord_type 1) or quote orders (any other ord_type), loaded
 * from a server and filtered by origin, destination, truck type, loading time window and price
 * order. Each filter source writes into shared fields: the current location label, the two area
 * pickers (through onActivityResult), the truck picker (through an EventBus Truck event), the
 * filter pop window and the price popup. It then clears bid_list and calls getDatas. getDatas
 * sends all current filter fields with pageNo and pageSize, appends the returned orders to
 * bid_list, and in onFinished either builds a new adapter (page 1) or refreshes the existing one.
 * The flags from_is_string and to_is_string decide whether origin and destination go out as place
 * names or as area codes.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.balysv.materialripple.MaterialRippleLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.BidOrder;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.Listener.OnGetLocationListener;
import net.torlevo.utillibrary.Map.MapGetLocation;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.CargoPopFilterWindow;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.TruckType.CarTypeAty;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All list, paging and filter state lives in this activity's fields, and every callback reads and
 * writes them on the main thread.
 */
public class CargoBidHallActivity extends CargoBaseActivity {
    private Toolbar container_toolbar;
    private MaterialRippleLayout pop_loc_1,pop_loc,pop_box,pop_price;
    private TextView tv_location,item_left_1,item_left,item_mid,item_right;
    private UtilIconFont text_arrow_down,text_arrow_up;
    private ListView bid_hall_list_view;
    private LinearLayout btn_record_filter;
    private ProgressDialog progressDialog;
    private List<Area> provinceList;
    private List<Area> cityList = new ArrayList<>();
    private List<Area> areaList = new ArrayList<>();
    private List<Area> cityAllList,areaAllList;
    private List<BidOrder> bid_list = new ArrayList<>();
    private MaterialRefreshLayout refresh;
    private MapGetLocation mapGetLocation;
    private AMapLocation mapLocation;
    /**
     * BID_DETAIL is used as the request code when opening an order's detail, and onActivityResult
     * compares it against the result code, so a detail screen that finishes with result 3 triggers
     * a reload.
     */
    private static final int OFFER_DETAIL = 4;
    private static final int BID_DETAIL = 3;
    private UtilCommonAdapter p_commonAdapter, c_commonAdapter, a_commonAdapter, b_commonAdapter;
    /**
     * Screen width in pixels, read once in intView; the price popup is made a quarter of it wide.
     */
    private int width;
    /**
     * user_sp supplies the uid sent by getData.
     */
    private SharedPreferences user_sp,province_sp;
    /**
     * When true, getDatas sends the origin names (the _s fields) instead of the origin codes;
     * to_is_string does the same for the destination.
     */
    private boolean from_is_string = false;
    private boolean to_is_string = false;
    private boolean is_dismiss = true;
    /**
     * The non-_s origin and destination fields hold area codes as strings, with "0" for a level
     * not chosen, and stay null until a picker returns. order_price is "" for no sort, "1" for low
     * to high and "2" for high to low.
     */
    private String hp_from_province,hp_from_city,hp_from_area,hp_to_province,hp_to_city,hp_to_area,
            from_datetime_start,from_datetime_end,truck_len,hp_spec = "",order_price = "";
    /**
     * Last JSON result from the filter window. It is handed back to the next window when that
     * window is created, and its start_time and end_time are copied into the time-window fields.
     */
    private String filterJson = "";
    /**
     * Stays 0, and truck_len stays null, until a Truck event arrives in getTruck.
     */
    private int truck_id;
    private String hp_from_province_s = "",hp_from_city_s = "",hp_from_area_s = "",hp_to_province_s = "",hp_to_city_s = "",hp_to_area_s = "";
    /**
     * One-based page index. Load-more raises it, and every successful reply overwrites it with the
     * server's pageNo.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total row count reported by the server, or 0 after a failed status. onFinished compares it
     * with pageNo * pageSize to decide whether more pages exist.
     */
    private int rowNum = 0;
    /**
     * Read from the launching intent with a default of 1. It selects the title, the ord_type
     * request parameter, the price shown per row and the no-bid text.
     */
    private int ord_type;
    private CargoPopFilterWindow window;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_bid_hall_layout);
        // ord_type must be read before intView, because intView picks the toolbar title from it.
        ord_type = getIntent().getIntExtra("ord_type",1);
        // Registration lets getTruck receive the Truck chosen in CarTypeAty; onDestroy undoes it.
        EventBus.getDefault().register(this);
        intView();
        addView();
        // The first load runs with no filters chosen, so the code fields are null and truck_id is
        // 0. intView must have run first, because getDatas uses progressDialog and refresh.
        getDatas(from_is_string,to_is_string);
    }



    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        // The title reads cargo hall for ord_type 1 and quote hall otherwise.
        if (ord_type == 1){
            toolbar_title.setText("货源大厅");
            toolbar_title.setTextSize(18);
        }else{
            toolbar_title.setText("报价大厅");
            toolbar_title.setTextSize(18);
        }

        // The toolbar's home arrow is handled in onOptionsItemSelected, which finishes the
        // activity.
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this, "加载中...");

        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        user_sp = getSharedPreferences("user_cache", 0);
        province_sp = getSharedPreferences("sys_cache", 0);
        pop_loc_1 = (MaterialRippleLayout) findViewById(R.id.pop_loc_1);
        pop_loc = (MaterialRippleLayout) findViewById(R.id.pop_loc);
        pop_box = (MaterialRippleLayout) findViewById(R.id.pop_box);
        pop_price = (MaterialRippleLayout) findViewById(R.id.pop_price);
        text_arrow_down = (UtilIconFont) findViewById(R.id.text_arrow_down);
        text_arrow_up = (UtilIconFont) findViewById(R.id.text_arrow_up);
        item_mid = (TextView) findViewById(R.id.item_mid);
        item_right = (TextView) findViewById(R.id.item_right);
        bid_hall_list_view = (ListView) findViewById(R.id.bid_hall_list_view);
        item_left_1 = (TextView) findViewById(R.id.item_left_1);
        item_left = (TextView) findViewById(R.id.item_left);
        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);
        tv_location = (TextView) findViewById(R.id.tv_location);

        // Each location callback stores the latest fix. The label shows its city only when the fix
        // is non-null, and the label's click handler uses the same fix.
        mapGetLocation = new MapGetLocation(this, new OnGetLocationListener() {
            @Override
            public void GetLocation(AMapLocation amapLocation) {
                mapLocation = amapLocation;
                if (mapLocation != null) {
                    tv_location.setText(amapLocation.getCity());
                }
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a fix exists. Otherwise the located province and city
                // become the origin by name, with an empty area so the whole city matches.
                if (mapLocation != null){
                    from_is_string = true;
                    hp_from_province_s = mapLocation.getProvince();
                    hp_from_city_s = mapLocation.getCity();
                    hp_from_area_s = "";
                    item_left_1.setText(mapLocation.getCity());

                    // pageNo is reset and the list cleared so onFinished sees page 1 and builds a
                    // fresh adapter instead of appending.
                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string,to_is_string);
                }
            }
        });
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts from page 1 with the current filters.
                pageNo = 1;
                bid_list.clear();
                getDatas(from_is_string,to_is_string);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more asks for the next page without clearing bid_list. Because pageNo is
                // then not 1, onFinished only notifies the existing adapter of the appended rows.
                pageNo += 1;
                getDatas(from_is_string, to_is_string);
            }
        });

        pop_loc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CargoBidHallActivity.this, NewAreaAty.class);
                // The same number is used as the picker's sign and as the request code. 10001 is
                // the origin and 10002 the destination, and onActivityResult matches these numbers
                // against the result code.
                intent.putExtra("sign", 10001);
                startActivityForResult(intent, 10001);
            }
        });
        pop_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CargoBidHallActivity.this, NewAreaAty.class);
                intent.putExtra("sign", 10002);
                startActivityForResult(intent, 10002);
            }
        });

        pop_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request: the chosen truck comes back as an EventBus
                // event handled by getTruck.
                Intent intent = new Intent(CargoBidHallActivity.this, CarTypeAty.class);
                startActivity(intent);
            }
        });

        pop_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View price_sort_pop = getLayoutInflater().inflate(R.layout.order_price_pop_s,null);
                // A focusable popup a quarter of the screen wide with wrapping height. It is given
                // a background drawable so that touches outside it can dismiss it.
                final PopupWindow price_sort_window = new PopupWindow(price_sort_pop,width/4, ActionBar.LayoutParams.WRAP_CONTENT,true);
                price_sort_window.setTouchable(true);
                price_sort_window.setOutsideTouchable(true);
                price_sort_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                price_sort_pop.findViewById(R.id.no_order_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty order_price sends no sort, and both arrows are shown to signal
                        // that.
                        order_price = "";
                        item_right.setText("价格");
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.VISIBLE);

                        // The list is cleared so the re-sorted results are not appended after the
                        // old rows.
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string,to_is_string);

                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                    }
                });
                price_sort_pop.findViewById(R.id.order_asc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "1" requests ascending price, so only the up arrow stays visible.
                        order_price = "1";
                        item_right.setText("由低到高");
                        text_arrow_down.setVisibility(View.GONE);
                        text_arrow_up.setVisibility(View.VISIBLE);

                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string,to_is_string);

                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                    }
                });
                price_sort_pop.findViewById(R.id.order_desc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "2" requests descending price, so only the down arrow stays visible.
                        order_price = "2";
                        item_right.setText("由高到低");
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.GONE);

                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string,to_is_string);

                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                    }
                });
                price_sort_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                // The popup opens directly under the price tab.
                price_sort_window.showAsDropDown(pop_price);
            }
        });

    }

    private void addView() {
        btn_record_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new filter window is created on every tap. It receives the previous
                // filterJson, and its positive callback replaces filterJson, applies the time
                // window and reloads the list.
                window = new CargoPopFilterWindow(CargoBidHallActivity.this, new OnPositiveClickListener() {

                    @Override
                    public void onPositive(String result) {
                        filterJson = result;
                        JSONObject jsonObject = JSONObject.parseObject(filterJson);
                        getChooseData(jsonObject);

                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);

                    }
                }, btn_record_filter, filterJson,true);
                // The window is anchored to the right edge of the screen and centred vertically.
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
    }

    /**
     * Copies only the time window out of the filter result. With fastjson, a missing key yields
     * null, which getDatas then sends as is.
     */
    private void getChooseData(JSONObject jsonObject) {
        from_datetime_start = jsonObject.getString("start_time");
        from_datetime_end = jsonObject.getString("end_time");
    }

    @Subscribe
    public void getTruck(Truck truck){
        truck_id = truck.getTruck_id();
        truck_len = truck.getTruck_typ_en_name().replace("米","");

        String truckInfo = truck.getTruck_typ_cn_name() + " " + truck_len;
        if (truckInfo.length() > 4){
            truckInfo = truckInfo.substring(0,4);
        }
        item_mid.setText(truckInfo + "..");

        pageNo = 1;
        bid_list.clear();
        getDatas(from_is_string,to_is_string);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here; other items fall through to the superclass, whose
        // answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    private void cityChange() {
        c_commonAdapter.notifyDataSetChanged();
    }


    // from_string / to_string: send the chosen places as names instead of area codes
    public void getDatas(boolean from_string, boolean to_string) {
        // The dialog shown here is dismissed in onFinished, which runs after both success and
        // error.
        progressDialog.show();
        RequestParams params = new RequestParams("https://www.cargo-hall.example/api/bulkDriver.php");
        params.addParameter("ac", "6001");
        params.addParameter("uid", user_sp.getString("uid",""));

        // In name mode the _s fields are sent. These hold names from the location label or the
        // picker, with an empty area meaning the whole city.
        if (from_string) {
            params.addParameter("hp_from_province",hp_from_province_s);
            params.addParameter("hp_from_city",hp_from_city_s);
            params.addParameter("hp_from_area",hp_from_area_s);
        } else {
            params.addParameter("hp_from_province",hp_from_province);
            params.addParameter("hp_from_city",hp_from_city);
            params.addParameter("hp_from_area",hp_from_area);
        }

        if (to_string) {
            params.addParameter("hp_to_province",hp_to_province_s);
            params.addParameter("hp_to_city",hp_to_city_s);
            params.addParameter("hp_to_area",hp_to_area_s);
        } else {
            params.addParameter("hp_to_province",hp_to_province);
            params.addParameter("hp_to_city",hp_to_city);
            params.addParameter("hp_to_area",hp_to_area);
        }

        // Truck id and length, the time window and the price order are always sent, whatever their
        // current value.
        params.addParameter("hp_truck_id",truck_id);
        params.addParameter("hp_truck_len",truck_len);
        params.addParameter("from_datetime_start",from_datetime_start);
        params.addParameter("from_datetime_end",from_datetime_end);
        params.addParameter("ord_price",order_price);
        // Any ord_type other than 1 is sent as "2".
        if (ord_type == 1) {
            params.addParameter("ord_type", "1");
        }else{
            params.addParameter("ord_type", "2");
        }

        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // The data member is itself a JSON string, so it is parsed again to reach
                    // pageNo, count and ord_detail.
                    json = JSONObject.parseObject(json.getString("data"));

                    // The server's page number replaces the local one, so the page-1 check in
                    // onFinished follows the reply.
                    pageNo = json.getIntValue("pageNo");
                    rowNum = json.getIntValue("count");

                    List<BidOrder> order_list = new ArrayList<>();

                    // Each ord_detail element is mapped to a BidOrder and appended to bid_list,
                    // which is the same list the adapter was built on.
                    order_list = JSONArray.parseArray(json.getString("ord_detail"), BidOrder.class);

                    bid_list.addAll(order_list);
                } else {
                    // With rowNum 0, the check in onFinished (pageNo * 20 >= 0) always holds, so
                    // load-more is switched off after a failed status.
                    rowNum = 0;
                    Toast.makeText(CargoBidHallActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error leaves rowNum unchanged and steps a load-more's pageNo back, so
                // the next load-more asks for the same page; onFinished still runs and closes the
                // dialog and the refresh indicators.
                if (pageNo > 1) {
                    pageNo--;
                }
                Toast.makeText(CargoBidHallActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // On page 1 a new adapter is built, which also re-enables load-more; on later
                // pages the existing adapter is notified of the appended rows.
                if (pageNo == 1){
                    buildListView(bid_list);
                } else {
                    b_commonAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped because either the refresh or the load-more gesture
                // may have started this request.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();
                // This check runs after buildListView has re-enabled load-more, so a reply that
                // fits in one page still ends with load-more off. With count 45, page 2 gives 40 <
                // 45 and load-more stays on, while page 3 gives 60 >= 45 and it is turned off.
                if (pageNo * pageSize >= rowNum) {
                    refresh.setLoadMore(false);
                }


                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Loads the list through a different action with the destination, spec, price order and the
     * cached uid. It replaces bid_list with the parsed list instead of appending to it.
     */
    private void getData() {
        if (bid_list != null) {
            bid_list.clear();
        }
        RequestParams params = new RequestParams("https://www.cargo-hall.example/api/orderapi.php");
        params.addParameter("ac", "4018");
        params.addParameter("ord_type",ord_type);
        params.addParameter("hp_ord_type",2);
        params.addParameter("hp_to_province",hp_to_province);
        params.addParameter("hp_to_city",hp_to_city);
        params.addParameter("hp_to_area",hp_to_area);
        params.addParameter("hp_spec",hp_spec);
        params.addParameter("order_price",order_price);
        params.addParameter("uid", user_sp.getString("uid",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                final int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    progressDialog.show();
                    // bid_list is reassigned to the newly parsed list object here, not filled in
                    // place.
                    bid_list = JSONArray.parseArray(json.getString("data"), BidOrder.class);
                    if (hp_to_province != "0" && hp_to_city != "0" && hp_to_area != "0"
                            && !hp_spec.equals("") && !order_price.equals("")){
                        b_commonAdapter.notifyDataSetChanged();
                    }else{
                        buildListView(bid_list);
                    }
                } else {
                    // On a failed status the adapter is refreshed only if one has been built.
                    if (b_commonAdapter != null){
                        b_commonAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(CargoBidHallActivity.this, info, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoBidHallActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(CargoBidHallActivity.this, "操作取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The adapter wraps the list it is given; getDatas always passes bid_list, so later addAll
     * calls show up after notifyDataSetChanged. Load-more is re-enabled on every rebuild, and
     * onFinished may turn it off again.
     */
    private void buildListView(List<BidOrder> list) {
        refresh.setLoadMore(true);
        b_commonAdapter = new UtilCommonAdapter<BidOrder>(this,list,R.layout.bid_detail_layout) {
            @Override
            public void convert(UtilViewHolder holder, BidOrder o) {
                holder.setText(R.id.tv_status,o.getStatus());
                holder.setText(R.id.tv_ord_oid,o.getOrd_oid());
                holder.setText(R.id.tv_start,o.getFromArea());
                holder.setText(R.id.tv_end,o.getToArea());

                holder.setText(R.id.tv_start_province,o.getFromProvince() + o.getFromCity());
                holder.setText(R.id.tv_end_province,o.getToProvince() + o.getToCity());
                // The loading date is shown followed by the weekday that Weekday computes from it.
                String weekday = new Weekday().getWeekday(o.getHp_from_datetime());
                holder.setText(R.id.zc_time_s,o.getHp_from_datetime() + " " + weekday);
                // The cargo line joins freight name, weight, volume, truck type and truck length
                // in metres, separated by slashes.
                holder.setText(R.id.tv_cargo_name,o.getHp_freight_name() + "/" + o.getHp_weight() + "/" + o.getHp_tiji()
                        + "/" + o.getTruck_tpye_name() + o.getHp_truck_len() + "米");

                if (ord_type == 1) {
                    // The cargo hall shows the order's own price; any other ord_type always shows
                    // ¥0.
                    holder.setText(R.id.cargo_host_price_s, "¥" + o.getHp_price());
                }else{
                    holder.setText(R.id.cargo_host_price_s, "¥" + 0);
                }


                // An empty lowest bid shows "no bid" in the cargo hall and "no quote" otherwise,
                // instead of a price.
                if ("".equals(o.getBidpricelowest())){
                    if (ord_type == 1){
                        holder.setText(R.id.tv_low_price,"无竞价");
                    }else{
                        holder.setText(R.id.tv_low_price,"无报价");
                    }
                }else{
                    holder.setText(R.id.tv_low_price,o.getBidpricelowest() + "元");
                }

                holder.setText(R.id.tv_time,o.getHp_pubdate());
            }
        };
        bid_hall_list_view.setAdapter(b_commonAdapter);
        bid_hall_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in bid_list by position, which matches the adapter only
                // while both refer to the same list object.
                BidOrder bidOrder = bid_list.get(position);
                Intent intent = new Intent(CargoBidHallActivity.this,CargoBidDetailActivity.class);
                // The detail screen receives the order's getOrd_id value under the key ord_oid,
                // together with its status and ord_type.
                intent.putExtra("ord_oid",bidOrder.getOrd_id());
                intent.putExtra("status",bidOrder.getStatus());
                intent.putExtra("ord_type",ord_type);

                // The detail screen is opened for a result; the BID_DETAIL case in
                // onActivityResult reloads when its result code is 3.
                startActivityForResult(intent,BID_DETAIL);
            }
        });

    }

    private void clearListView(){
        cityList.clear();
        c_commonAdapter.notifyDataSetChanged();
        areaList.clear();
        a_commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is keyed on resultCode, so NewAreaAty has to finish with 10001 or 10002 as
        // its result code, and the detail screen with 3, for these cases to run.
        switch (resultCode){
            case BID_DETAIL:
                pageNo = 1;
                bid_list.clear();
                getDatas(from_is_string,to_is_string);
                break;
            case 10001:
                // The picker's answer is a Bundle under "value". Its is_string flag says whether
                // the province, city and area keys hold names or serialized Area objects.
                Bundle bundle = data.getBundleExtra("value");
                boolean is_string = bundle.getBoolean("is_string");

                if (is_string) {
                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    // In name mode the origin label shows the area name, and the origin switches
                    // to name mode for every later request.
                    item_left_1.setText(hp_from_area_s);
                    from_is_string = true;

                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);

                } else {
                    Area province = (Area) bundle.getSerializable("key_temp_pro");
                    Area city = (Area) bundle.getSerializable("key_temp_city");
                    Area area = (Area) bundle.getSerializable("key_temp_area");

                    // Each missing level becomes "0". For example, a chosen province and city with
                    // no area gives hp_from_area "0".
                    hp_from_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_from_city =   String.valueOf(city != null ? city.getCode() : 0);
                    hp_from_area = String.valueOf(area != null ? area.getCode() : 0);
                    // Labels longer than 3 characters are cut to 3 plus "..", so an address
                    // "ABCDE" shows as "ABC..".
                    if (bundle.getString("key_temp_last_address","").length() > 3){
                        item_left_1.setText(bundle.getString("key_temp_last_address","").substring(0,3) + "..");
                    }else{
                        item_left_1.setText(bundle.getString("key_temp_last_address",""));
                    }

                    // Code mode is selected again. The name fields keep their old values but are
                    // no longer sent.
                    from_is_string = false;
                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);
                }
                break;
            // Mirrors the origin case for the destination fields, the item_left label and
            // to_is_string.
            case 10002:
                Bundle bundles = data.getBundleExtra("value");
                boolean is_strings = bundles.getBoolean("is_string");

                if (is_strings) {
                    hp_to_province_s = bundles.getString("key_temp_pro");
                    hp_to_city_s = bundles.getString("key_temp_city");
                    hp_to_area_s = bundles.getString("key_temp_area");
                    item_left.setText(hp_to_area_s);
                    to_is_string = true;

                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);
                } else {
                    Area province = (Area) bundles.getSerializable("key_temp_pro");
                    Area city = (Area) bundles.getSerializable("key_temp_city");
                    Area area = (Area) bundles.getSerializable("key_temp_area");

                    hp_to_province = String.valueOf(province != null ? province.getCode() : 0);
                    hp_to_city =  String.valueOf(city != null ? city.getCode() : 0);
                    hp_to_area =  String.valueOf(area != null ? area.getCode() : 0);
                    if (bundles.getString("key_temp_last_address","").length() > 3){
                        item_left.setText(bundles.getString("key_temp_last_address","").substring(0,3) + "..");
                    }else{
                        item_left.setText(bundles.getString("key_temp_last_address",""));
                    }

                    to_is_string = false;
                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so no Truck event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
