/*
 * Shows a paged, filterable list of bid orders loaded from a server and lets the user open one
 * order's quote detail. Every filter change (origin, destination, box type, price order, location
 * tap, or the filter popup) resets pageNo to 1, clears bid_list and calls getDatas. Its onFinished
 * either builds a new adapter over bid_list through sourceTest (page 1) or just notifies
 * e_commonAdapter (later pages), and turns load-more off once pageNo * pageSize reaches rowNum.
 * Origin and destination are each kept twice, as plain names (the _s fields) and as area-code
 * strings, and from_is_string / to_is_string choose which set is sent. Area picks come back
 * through onActivityResult, keyed by result code.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.BidOrder;
import net.torlevo.containerreceive.app.util.CommonAdapter;
import net.torlevo.containerreceive.app.util.ViewHolder;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Listener.OnGetLocationListener;
import net.torlevo.utillibrary.Map.MapGetLocation;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopBoxTypeWindow;
import net.torlevo.utillibrary.PopWindow.PopFilterWindow;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen state lives in mutable fields shared by the click listeners, the network callbacks and
 * onActivityResult, all of which run on the main thread.
 */
public class MyOfferHallActivity extends ContainerBaseActivity {

    public static final int OFFER_DETAIL = 4;
    private MaterialRippleLayout mr_1, mr_2, mr_3, mr_4; //出发地，目的地，类型，价格排序布局
    private TextView offer_hall_to_text, //目的地
            offer_hall_destination_text, //出发地
            offer_hall_box_type_text, //筛选出箱型
            offer_hall_price_sort_text; //价格排序文字
    private UtilIconFont text_arrow_down, text_arrow_up; //价格箭头
    private ListView offer_hall_list_view;
    /**
     * Only b_commonAdapter (built by buildListView) and e_commonAdapter (built by sourceTest) are
     * assigned in this class; e_commonAdapter is the one that later pages notify.
     */
    private CommonAdapter a_commonAdapter, b_commonAdapter,
            c_commonAdapter, e_commonAdapter, p_commonAdapter;

    private SwipeRefreshLayout offer_refresh_layout_s; //报价大厅下拉刷新
    private SharedPreferences city_sp, area_sp, user_sp, province_sp;
    private int width; //屏幕的宽度
    private PopupWindow city_window; //城市选择
    private PopFilterWindow window;
    private Toolbar container_toolbar;
    private MapGetLocation mapGetLocation; //拿到gps定位
    private TextView tv_location;
    private LinearLayout btn_record_filter; //筛选框
    private MaterialRippleLayout load_place_layout_s, //出发地布局
            price_layout_s, //价格筛选布局
            box_type_layout_s, //筛选出箱型布局
            un_load_place_layout_s; //目的地布局
    /**
     * Each name field and code field starts as "", so a request sent before any pick carries empty
     * origin and destination values. The time range, freight_type and spec stay null until
     * getChooseData fills them.
     */
    private String hp_from_province_s = "", hp_from_city_s = "", hp_from_area_s = "", //出发地字符
            hp_to_province_s = "", hp_to_city_s = "", hp_to_area_s = "", //目的地字符
            hp_from_province = "", hp_from_city = "", hp_from_area = "", //出发地ID
            hp_to_province = "", hp_to_city = "", hp_to_area = "", //目的地ID
    from_datetime_start, from_datetime_end, //出发时间段
            freight_type, //货物
            spec; //箱型
    /**
     * Both flags start false, so the first load in onCreate sends the code fields rather than the
     * name fields.
     */
    private boolean is_dismiss = true, //价格箭头弹框消失
            from_is_string, //出发地是否是汉字
            to_is_string; //目的地是否是汉字

    private List<BidOrder> bid_list = new ArrayList<>();
    /**
     * pageNo is 1-based and is overwritten by the page number the server echoes back. rowNum is
     * the total row count the server reports and is set to 0 on a failed status.
     */
    private int pageNo = 1, pageSize = 20,rowNum = 0;
    /**
     * str keeps the raw JSON from the last filter-popup confirmation and is handed to every new
     * PopFilterWindow. order_price is "" for no sorting, "1" for ascending and "2" for descending,
     * set by the price popup.
     */
    private String str = "", hp_spec = "", order_price = "";
    private List<Area> areaAllList, cityAllList, provinceList;
    private List<Area> cityList = new ArrayList<>();
    private List<Area> areaList = new ArrayList<>();
    private static final int FROM_OK = 1, TO_OK = 2;
    private ProgressDialog progressDialog;
    private AMapLocation mapLocation;

    /**
     * intView must run before getDatas, because getDatas uses refresh and progressDialog, which
     * intView creates. The listeners are attached after the first request has started.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_offer_hall_layout_s);

        intView();
        getDatas(from_is_string, to_is_string);
        initListener();
        addView();
    }

    private MaterialRefreshLayout refresh;

    /**
     * Binds views, sets up the toolbar, the MaterialRefreshLayout callbacks, the location callback
     * and the progress dialog.
     */
    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("报价大厅");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        WindowManager wm = getWindowManager();
        // The screen width is kept only to size the price-sort popup to a quarter of it.
        width = wm.getDefaultDisplay().getWidth();
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        province_sp = getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        province_sp.getString("loc_province", "");
        province_sp.getString("loc_city", "");
        province_sp.getString("loc_area", "");

        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);

        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Pull-to-refresh and load-more both go through getDatas with the current flags. The
        // difference is only whether pageNo is reset and the list cleared, or pageNo is advanced
        // and the results appended.
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes onFinished rebuild the adapter instead of only
                // notifying it. Clearing stops the old rows from being kept ahead of the new first
                // page.
                pageNo = 1; bid_list.clear();

                getDatas(from_is_string, to_is_string);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // After the increment, getDatas appends the next page to bid_list. Because the
                // page number is then greater than 1, onFinished only calls notifyDataSetChanged
                // on the existing adapter.
                pageNo++;

                getDatas(from_is_string, to_is_string);
            }
        });

        mr_1 = (MaterialRippleLayout) findViewById(R.id.mr_1);
        mr_2 = (MaterialRippleLayout) findViewById(R.id.mr_2);
        mr_3 = (MaterialRippleLayout) findViewById(R.id.mr_3);
        mr_4 = (MaterialRippleLayout) findViewById(R.id.mr_4);

        offer_hall_destination_text = (TextView) findViewById(R.id.offer_hall_destination_text);
        offer_hall_box_type_text = (TextView) findViewById(R.id.offer_hall_box_type_text);
        offer_hall_price_sort_text = (TextView) findViewById(R.id.offer_hall_price_sort_text);
        offer_hall_to_text = (TextView) findViewById(R.id.offer_hall_to_text);
        tv_location = (TextView) findViewById(R.id.tv_location);
        // Each location fix replaces mapLocation, and a non-null fix puts its city on tv_location.
        // A null fix clears mapLocation but leaves the old label in place.
        mapGetLocation = new MapGetLocation(this, new OnGetLocationListener() {
            @Override
            public void GetLocation(AMapLocation aMapLocation) {
                mapLocation = aMapLocation;
                if (aMapLocation != null) {
                    tv_location.setText(aMapLocation.getCity());
                }
            }
        });
        // A tap does nothing until a fix has arrived. After that it filters by the located
        // province and city as plain names, with the area left blank, and reloads from page 1.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapLocation != null) {
                    from_is_string = true;
                    hp_from_province_s = mapLocation.getProvince();
                    hp_from_city_s = mapLocation.getCity();
                    hp_from_area_s = "";
                    offer_hall_destination_text.setText(mapLocation.getCity());

                    pageNo = 1; bid_list.clear();
                    getDatas(from_is_string, to_is_string);
                }
            }
        });

        text_arrow_down = (UtilIconFont) findViewById(R.id.text_arrow_down);
        text_arrow_up = (UtilIconFont) findViewById(R.id.text_arrow_up);

        offer_refresh_layout_s = (SwipeRefreshLayout) findViewById(R.id.offer_refresh_layout_s);
        //设置刷新时动画的颜色
        offer_refresh_layout_s.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Values keep the pull distance, background and circle size for this SwipeRefreshLayout.
        // The paging calls in this class go through refresh, not this layout.
        offer_refresh_layout_s.setDistanceToTriggerSync(200);   //设置手指在屏幕下拉多少距离会触发下拉刷新
        offer_refresh_layout_s.setProgressBackgroundColor(R.color.bide_hall_color); //设定下拉圆圈的背景
        offer_refresh_layout_s.setSize(SwipeRefreshLayout.LARGE);    //设置圆圈的大小

        offer_hall_list_view = (ListView) findViewById(R.id.offer_hall_list_view);

        // Created once here and reused. Every getDatas call shows it, and onFinished dismisses it.
        progressDialog = new ProgressDialog(this, "加载中...");
    }

    /**
     * The two area pickers use request and sign codes 10001 (origin) and 10002 (destination).
     * onActivityResult tells them apart by result code, not request code.
     */
    private void initListener() {
        mr_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(MyOfferHallActivity.this, NewAreaAty.class);
                intent1.putExtra("sign", 10001);
                startActivityForResult(intent1, 10001);
            }
        });


        mr_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOfferHallActivity.this, NewAreaAty.class);
                intent.putExtra("sign", 10002);
                startActivityForResult(intent, 10002);
            }
        });

        mr_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择箱型
                PopBoxTypeWindow popBoxTypeWindow =
                        new PopBoxTypeWindow(MyOfferHallActivity.this, new OnPositiveClickListener() {
                            @Override
                            public void onPositive(String result) {

                                // hp_spec keeps the raw picker value, so an empty string means no
                                // box-type filter. Only the label falls back to the placeholder
                                // text.
                                hp_spec = result;
                                if (result.equals("")) {
                                    result = "箱型";
                                }
                                offer_hall_box_type_text.setText(result);
                                pageNo = 1; bid_list.clear();
                                getDatas(from_is_string, to_is_string);
                            }
                        },true);
                popBoxTypeWindow.showAtLocation(offer_hall_box_type_text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Builds a new popup on every tap, so the three choices never keep an older window. Each
        // choice dismisses the popup and reloads from page 1.
        mr_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View price_sort_pop = getLayoutInflater().inflate(R.layout.order_price_pop_s, null);
                // The last argument makes the popup focusable, so it takes input while it is
                // shown.
                final PopupWindow price_sort_window = new PopupWindow(price_sort_pop, width / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                price_sort_window.setTouchable(true);
                price_sort_window.setOutsideTouchable(true);
                // A background drawable (here holding no bitmap) is set so that outside touches
                // can dismiss the window. Older platform versions ignore setOutsideTouchable when
                // a PopupWindow has no background.
                price_sort_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                price_sort_pop.findViewById(R.id.no_order_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        order_price = "";
                        offer_hall_price_sort_text.setText("价格");
                        // Showing both arrows marks "no sorting". Ascending leaves only the up
                        // arrow and descending leaves only the down arrow.
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.VISIBLE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }

                        pageNo = 1; bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });
                price_sort_pop.findViewById(R.id.order_asc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        order_price = "1";
                        offer_hall_price_sort_text.setText("由低到高");
                        text_arrow_down.setVisibility(View.GONE);
                        text_arrow_up.setVisibility(View.VISIBLE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }

                        pageNo = 1; bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });
                price_sort_pop.findViewById(R.id.order_desc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        order_price = "2";
                        offer_hall_price_sort_text.setText("由高到低");
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.GONE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }

                        pageNo = 1; bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });
                // Shown as a drop-down anchored under the price-sort cell.
                price_sort_window.showAsDropDown(mr_4);
            }
        });
    }

    /**
     * Empties the city and area lists and refreshes their adapters. It relies on c_commonAdapter
     * and a_commonAdapter having been assigned before it runs.
     */
    private void clearListView() {//清空城市和区县列表

        cityList.clear();
        c_commonAdapter.notifyDataSetChanged();
        areaList.clear();
        a_commonAdapter.notifyDataSetChanged();
    }

    /**
     * Each tap builds a new PopFilterWindow seeded with the last confirmed JSON in str. On
     * confirm, the result is parsed, applied and a page-1 reload starts.
     */
    private void addView() {

        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window = new PopFilterWindow(MyOfferHallActivity.this,
                        new OnPositiveClickListener() {
                            @Override
                            public void onPositive(String result) {
                                str = result;
                                JSONObject jsonObject = JSONObject.parseObject(str);
                                getChooseData(jsonObject);
                                pageNo = 1;
                                bid_list.clear();
                                getDatas(from_is_string, to_is_string);
                            }
                        }, btn_record_filter, str, true);
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
    }

    /**
     * Expects the popup JSON to carry load_place, unload_place, start_time, end_time, box_type and
     * type. An empty load_place or unload_place clears both the name and code sets for that side,
     * so blanks are sent whichever flag is set. A non-empty value leaves the current picks alone.
     */
    private void getChooseData(JSONObject jsonObject) {

        if (jsonObject.getString("load_place").equals("")) {

            hp_from_province_s = ""; hp_from_city_s = ""; hp_from_area_s = "";
            hp_from_province = ""; hp_from_city = ""; hp_from_area = "";
        }
        if (jsonObject.getString("unload_place").equals("")) {

            hp_to_province_s = ""; hp_to_city_s = ""; hp_to_area_s = "";
            hp_to_province = ""; hp_to_city = ""; hp_to_area = "";
        }
        from_datetime_start = jsonObject.getString("start_time"); from_datetime_end = jsonObject.getString("end_time");
        // box_type goes into spec, while getDatas sends hp_spec for the box type.
        spec = jsonObject.getString("box_type"); freight_type = jsonObject.getString("type");
    }

    /**
     * Unpaged request that replaces bid_list outright and renders it through buildListView. It
     * expects data to be a plain array, not the paged object that getDatas reads.
     */
    private void getData() {//根据筛选选项刷新报价大厅的数据

        bid_list = new ArrayList<>();
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4020");
        params.addParameter("ord_type", 2);
        params.addParameter("hp_ord_type", 1);
        params.addParameter("hp_to_province", hp_to_province);
        params.addParameter("hp_to_city", hp_to_city);
        params.addParameter("hp_to_area", hp_to_area);
        params.addParameter("hp_spec", hp_spec);
        params.addParameter("order_price", order_price);

        // Unlike getDatas, the progress dialog is only shown after a successful status, and a
        // failed status toasts the server's info text.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    progressDialog.show();
                    bid_list = JSONArray.parseArray(json.getString("data"), BidOrder.class);
                } else {
                    Toast.makeText(MyOfferHallActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOfferHallActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(MyOfferHallActivity.this, "操作取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike. On failure the list is
                // rebuilt from the empty list created at the start, so the screen shows no rows
                // instead of stale ones.
                buildListView(bid_list);

                if (offer_refresh_layout_s != null && offer_refresh_layout_s.isRefreshing()) {
                    offer_refresh_layout_s.setRefreshing(false);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }

    /**
     * Builds a new adapter over the given list each time, using the item_cargofrom layout, and
     * binds it to the list view.
     */
    private void buildListView(List<BidOrder> list) {

        b_commonAdapter = new CommonAdapter<BidOrder>(MyOfferHallActivity.this, list, R.layout.item_cargofrom) {
            @Override
            public void convert(ViewHolder holder, BidOrder bid_order) {
                holder.setText(R.id.tv_start, bid_order.getZhuangxiangdi());
                holder.setText(R.id.tv_end, bid_order.getXiehuodi());
                String weekday = new Weekday().getWeekday(bid_order.getHp_from_datetime());
                holder.setText(R.id.tv_time_s, bid_order.getHp_from_datetime() + " " + weekday);//起运时间
                holder.setText(R.id.tv_cargo_name, bid_order.getHp_freight_type());
                //只有单位没有数值时不显示重量
                if (!bid_order.getHp_weight().equals("吨")) {
                    holder.setText(R.id.tv_cargo_weight, bid_order.getHp_weight());
                } else {
                    holder.setText(R.id.tv_cargo_weight, "");
                }
                holder.setText(R.id.offer_item_number_s, bid_order.getHp_number());
                // An empty lowest bid shows the no-quote text. Otherwise the amount is shown with
                // the yuan suffix.
                if (!bid_order.getBidpricelowest().equals("")) {
                    holder.setText(R.id.tv_low_price, bid_order.getBidpricelowest() + "元");
                } else {
                    holder.setText(R.id.tv_low_price, "无报价");
                }
                // An empty asking price is shown as ¥0 instead of a bare currency sign.
                holder.setText(R.id.tv_user_price_s, "".equals(bid_order.getHp_price()) ? "¥0" : "¥" + bid_order.getHp_price());
                holder.setText(R.id.tv_org_name, bid_order.getHp_urealname());
                holder.setText(R.id.tv_time, bid_order.getHp_pubdate());
            }
        };
        b_commonAdapter.notifyDataSetChanged();
        offer_hall_list_view.setAdapter(b_commonAdapter);
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The two flags pick, for each side separately, whether the name strings or the code strings
     * are sent. For example, a location tap (origin names) followed by a coded destination pick
     * sends origin names and destination codes.
     */
    public void getDatas(boolean from_string, boolean to_string) {//根据筛选选项刷新报价大厅的数据

        // Load-more is re-enabled before every request, and onFinished turns it off again when the
        // last page has been reached.
        refresh.setLoadMore(true);
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4020");
        if (from_string) {//出发地
            params.addParameter("hp_from_province", hp_from_province_s);
            params.addParameter("hp_from_city", hp_from_city_s);
            params.addParameter("hp_from_area", hp_from_area_s);
        } else {
            params.addParameter("hp_from_province", hp_from_province);
            params.addParameter("hp_from_city", hp_from_city);
            params.addParameter("hp_from_area", hp_from_area);
        }
        if (to_string) {//目的地
            params.addParameter("hp_to_province", hp_to_province_s);
            params.addParameter("hp_to_city", hp_to_city_s);
            params.addParameter("hp_to_area", hp_to_area_s);
        } else {
            params.addParameter("hp_to_province", hp_to_province);
            params.addParameter("hp_to_city", hp_to_city);
            params.addParameter("hp_to_area", hp_to_area);
        }
        params.addParameter("from_datetime_start", from_datetime_start);//出发时间段---开始时间
        params.addParameter("from_datetime_end", from_datetime_end);//截止时间
        params.addParameter("freight_type", freight_type);//货物类型
        params.addParameter("hp_spec", hp_spec);//箱型
        params.addParameter("ord_price", order_price);//空不排序，1升序，2降序
        params.addParameter("ord_type", "2");
        params.addParameter("pageNo", pageNo);
        // The literal 20 matches the pageSize field that onFinished uses in its last-page check,
        // so the two must change together.
        params.addParameter("pageSize", 20);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                // A successful response carries data with pageNo, rowNum and dataDetail, where
                // dataDetail is the array of orders for that page.
                if (status == 1) {
                    JSONObject data = JSONObject.parseObject(json.getString("data"));
                    // Taking pageNo from the server means the page-1 or later-page branch in
                    // onFinished follows what the server says was returned.
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("rowNum");

                    List<BidOrder> bid_lists = new ArrayList<>();
                    bid_lists = JSONArray.parseArray(data.getString("dataDetail"), BidOrder.class);

                    // Appends instead of replacing, because every path that wants a fresh list
                    // clears bid_list before calling. The adapter built by sourceTest holds this
                    // same list object, so appended rows appear after a notify.
                    bid_list.addAll(bid_lists);
                } else {

                    // With rowNum at 0, the check pageNo * pageSize >= 0 in onFinished is always
                    // true, so load-more is switched off after a failed status.
                    rowNum = 0;
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(MyOfferHallActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNo > 1) pageNo--;
                Toast.makeText(MyOfferHallActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Page 1 always gets a new adapter. A later page assumes e_commonAdapter already
                // exists from an earlier page-1 load in this activity.
                if (pageNo == 1) {
                    sourceTest(bid_list);
                } else {
                    e_commonAdapter.notifyDataSetChanged();
                }
                // Both finish calls are made every time, since the callback does not know whether
                // a pull or a load-more started the request.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();

                // For example, with rowNum 45 and pageSize 20, page 2 gives 40 < 45 and load-more
                // stays on, while page 3 gives 60 >= 45 and it is turned off.
                if (pageNo * pageSize >= rowNum) {
                    refresh.setLoadMore(false);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The adapter and the click handler both read the same list passed in (the bid_list field), so
     * a click position maps directly to an order.
     */
    private void sourceTest(final List<BidOrder> bid_list) {

        e_commonAdapter = new CommonAdapter<BidOrder>(MyOfferHallActivity.this, bid_list, R.layout.item_cargofrom) {
            @Override
            public void convert(ViewHolder holder, BidOrder bid_order) {
                holder.setText(R.id.tv_status,bid_order.getStatus());
                holder.setText(R.id.tv_ord_oid,bid_order.getOrd_oid());
                holder.setText(R.id.tv_start, bid_order.getFromArea());
                holder.setText(R.id.tv_end, bid_order.getToArea());
                holder.setText(R.id.tv_start_province, bid_order.getFromProvince() + bid_order.getFromCity());
                holder.setText(R.id.tv_end_province, bid_order.getToProvince() + bid_order.getToCity());
                String weekday = new Weekday().getWeekday(bid_order.getHp_from_datetime());
                holder.setText(R.id.tv_time_s, bid_order.getHp_from_datetime() + " " + weekday);//起运时间
                holder.setText(R.id.tv_cargo_name, bid_order.getHp_freight_name());
                holder.setText(R.id.tv_cargo_weight, bid_order.getHp_weight());
                holder.setText(R.id.offer_item_hp_spec_s,bid_order.getHp_spec());
                holder.setText(R.id.offer_item_number_s, bid_order.getHp_number());
                // Both an empty value and the server's no-bid text are shown as the single
                // no-quote label.
                if (!bid_order.getBidpricelowest().equals("") && !bid_order.getBidpricelowest().equals("无竞价")) {
                    holder.setText(R.id.tv_low_price, bid_order.getBidpricelowest() + "元");
                } else {
                    holder.setText(R.id.tv_low_price, "无报价");
                }
                holder.setText(R.id.tv_user_price_s, "".equals(bid_order.getHp_price()) ? "¥0" : "¥" + bid_order.getHp_price());
                holder.setText(R.id.tv_time, bid_order.getHp_pubdate());

                // Orders whose status is not the open-for-grabbing text are greyed out, and open
                // ones are highlighted. Each branch sets every color it changes, so a row view
                // reused for another order does not keep the previous order's colors.
                if (!bid_order.getStatus().equals("正在抢单")){
                    TextView v = holder.getView(R.id.tv_status);
                    v.setTextColor(getResources().getColor(R.color.gray_low));
                    TextView tv_ord_oid = holder.getView(R.id.tv_ord_oid);
                    tv_ord_oid.setTextColor(getResources().getColor(R.color.gray_low));
                    TextView tv_time = holder.getView(R.id.tv_time);
                    tv_time.setTextColor(getResources().getColor(R.color.gray_low));
                    TextView tv_user_price_s = holder.getView(R.id.tv_user_price_s);
                    tv_user_price_s.setTextColor(getResources().getColor(R.color.base_white));
                    LinearLayout price_layout = holder.getView(R.id.price_layout);
                    price_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));
                    LinearLayout info_layout = holder.getView(R.id.info_layout);
                    info_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));
                    LinearLayout driver_price_layout = holder.getView(R.id.driver_price_layout);
                    driver_price_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));
                    TextView tv_time_s = holder.getView(R.id.tv_time_s);
                    tv_time_s.setTextColor(getResources().getColor(R.color.gray_low));
                }else {
                    TextView v = holder.getView(R.id.tv_status);
                    v.setTextColor(getResources().getColor(R.color.orange));
                    TextView tv_ord_oid = holder.getView(R.id.tv_ord_oid);
                    tv_ord_oid.setTextColor(getResources().getColor(R.color.orange));
                    TextView tv_time = holder.getView(R.id.tv_time);
                    tv_time.setTextColor(getResources().getColor(R.color.orange));
                    TextView tv_user_price_s = holder.getView(R.id.tv_user_price_s);
                    tv_user_price_s.setTextColor(getResources().getColor(R.color.orange));
                    LinearLayout price_layout = holder.getView(R.id.price_layout);
                    price_layout.setBackground(getResources().getDrawable(R.drawable.cargo_order_border));
                    LinearLayout info_layout = holder.getView(R.id.info_layout);
                    info_layout.setBackgroundColor(Color.RED);
                    LinearLayout driver_price_layout = holder.getView(R.id.driver_price_layout);
                    driver_price_layout.setBackground(getResources().getDrawable(R.drawable.cargo_order_border_all));
                    TextView tv_time_s = holder.getView(R.id.tv_time_s);
                    tv_time_s.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        };
        offer_hall_list_view.setAdapter(e_commonAdapter);

        // Opens the quote detail for the tapped order, passing its ord_id and status text.
        offer_hall_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BidOrder bidOrder = bid_list.get(position);
                Intent intent = new Intent(MyOfferHallActivity.this,QuoteDetailActivity.class);
                intent.putExtra("ord_id",bidOrder.getOrd_id());
                intent.putExtra("status",bidOrder.getStatus());
                startActivity(intent);
            }
        });
    }

    /**
     * Switches on resultCode, so the picker's result code decides which field set is filled.
     * pageNo and bid_list are reset before the switch only for the results that reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 10001 || resultCode == 10002) {
            pageNo = 1; bid_list.clear();
        }
        switch (resultCode) {
            case 10001:

                // The picker returns a "value" bundle. When is_string is true it holds plain name
                // strings; otherwise it holds serialized Area objects under the same keys.
                Bundle bundle = data.getBundleExtra("value");
                boolean is_string = bundle.getBoolean("is_string");
                if (is_string == true) {

                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    offer_hall_destination_text.setText(hp_from_area_s);

                    from_is_string = true;
                    getDatas(from_is_string, to_is_string);
                } else {
                    Area p = (Area) bundle.getSerializable("key_temp_pro");
                    Area c = (Area) bundle.getSerializable("key_temp_city");
                    Area a = (Area) bundle.getSerializable("key_temp_area");

                    // A missing level becomes the code string "0". For example, a province-only
                    // pick gives hp_from_city "0" and hp_from_area "0".
                    hp_from_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_from_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_from_area = String.valueOf(a != null ? a.getCode() : 0);
                    // The label shows the picker's last-address text, defaulting to "" when that
                    // key is absent.
                    offer_hall_destination_text.setText(bundle.getString("key_temp_last_address",""));

                    from_is_string = false;
                    getDatas(from_is_string, to_is_string);
                }
                break;

            case 10002:

                Bundle bundles = data.getBundleExtra("value");
                boolean is_strings = bundles.getBoolean("is_string");
                if (is_strings == true) {

                    hp_to_province_s = bundles.getString("key_temp_pro");
                    hp_to_city_s = bundles.getString("key_temp_city");
                    hp_to_area_s = bundles.getString("key_temp_area");
                    offer_hall_to_text.setText(hp_to_area_s);

                    to_is_string = true;
                    getDatas(from_is_string, to_is_string);
                } else {
                    Area p = (Area) bundles.getSerializable("key_temp_pro");
                    Area c = (Area) bundles.getSerializable("key_temp_city");
                    Area a = (Area) bundles.getSerializable("key_temp_area");

                    hp_to_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_to_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_to_area = String.valueOf(a != null ? a.getCode() : 0);
                    offer_hall_to_text.setText(bundles.getString("key_temp_last_address",""));

                    to_is_string = false;
                    getDatas(from_is_string, to_is_string);
                }
                break;

            // Cases 3 and 4 come from pickers opened inside the filter popup, so window must
            // already exist. They only update fields and the popup's labels; the new values are
            // sent with the next getDatas call, such as the popup's confirm.
            case 3:
                TextView tv_load = (TextView) window.getContentView().findViewById(R.id.load_point_text);
                Bundle bundle3 = data.getBundleExtra("value");
                boolean is_string3 = bundle3.getBoolean("is_string");
                if (is_string3 == true) {

                    hp_from_province_s = bundle3.getString("key_temp_pro");
                    hp_from_city_s = bundle3.getString("key_temp_city");
                    hp_from_area_s = bundle3.getString("key_temp_area");
                    offer_hall_destination_text.setText(hp_from_area_s);

                    from_is_string = true;
                    tv_load.setText(hp_from_province_s + "/" + hp_from_city_s + "/" + hp_from_area_s);
                } else {
                    Area p = (Area) bundle3.getSerializable("key_temp_pro");
                    Area c = (Area) bundle3.getSerializable("key_temp_city");
                    Area a = (Area) bundle3.getSerializable("key_temp_area");

                    hp_from_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_from_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_from_area = String.valueOf(a != null ? a.getCode() : 0);
                    offer_hall_destination_text.setText(bundle3.getString("key_temp_last_address",""));

                    String str = bundle3.getString("key_temp_last_address","");
                    // When province, city and area Areas are all present, the label is built as
                    // province/city/area names. Otherwise it falls back to the last-address text.
                    if (p != null && c != null && a != null) {

                        tv_load.setText(p.getName() + "/" + c.getName() + "/" + a.getName());
                    } else {

                        tv_load.setText(str);
                    }

                    from_is_string = false;
                }
                break;
            case 4:
                // Same handling as case 3, but for the destination fields and the popup's unload
                // label.
                TextView tv_unload = (TextView) window.getContentView().findViewById(R.id.unload_point_text);
                Bundle bundle4 = data.getBundleExtra("value");
                boolean is_string4 = bundle4.getBoolean("is_string");
                if (is_string4 == true) {

                    hp_to_province_s = bundle4.getString("key_temp_pro");
                    hp_to_city_s = bundle4.getString("key_temp_city");
                    hp_to_area_s = bundle4.getString("key_temp_area");
                    offer_hall_to_text.setText(hp_to_area_s);
                    tv_unload.setText(hp_to_province_s + "/" + hp_to_city_s + "/" + hp_to_area_s);

                    to_is_string = true;
                } else {
                    Area p = (Area) bundle4.getSerializable("key_temp_pro");
                    Area c = (Area) bundle4.getSerializable("key_temp_city");
                    Area a = (Area) bundle4.getSerializable("key_temp_area");

                    hp_to_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_to_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_to_area = String.valueOf(a != null ? a.getCode() : 0);
                    offer_hall_to_text.setText(bundle4.getString("key_temp_last_address",""));

                    to_is_string = false;
                    String str = bundle4.getString("key_temp_last_address","");
                    if (p != null && c != null && a != null) {

                        tv_unload.setText(p.getName() + "/" + c.getName() + "/" + a.getName());
                    } else {

                        tv_unload.setText(str);
                    }
                }
                break;

        }
    }

    /**
     * Adds nothing to the superclass behaviour, so no reload happens when the user returns to this
     * screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
