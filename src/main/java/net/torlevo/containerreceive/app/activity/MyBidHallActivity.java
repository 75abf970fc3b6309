/*
 * Shows a paged list of bid orders fetched from a server and lets the user narrow it by load
 * place, unload place, box type, price order and a filter popup. Nearly every filter change
 * follows one pattern: update the matching field, reset pageNo to 1, clear bid_list, then call
 * getDatas, which builds a GET request from those fields and appends the parsed page to bid_list.
 * Its onFinished callback rebuilds the list adapter on page 1, only notifies it on later pages,
 * and turns load-more off once the pages loaded cover rowNum. Place choices come back through
 * onActivityResult either as plain name strings or as area codes, and the two from/to flags decide
 * which set getDatas sends.
 */
package net.torlevo.containerreceive.app.activity;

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
import net.torlevo.utillibrary.ACache;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.SourceTest;
import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.Listener.OnGetLocationListener;
import net.torlevo.utillibrary.Map.MapGetLocation;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopBoxTypeWindow;
import net.torlevo.utillibrary.PopWindow.PopFilterWindow;
import net.torlevo.utillibrary.UtilConstant;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.Weekday;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is also an EventBus subscriber between onCreate and onDestroy. The swipe-refresh
 * callback and the EventBus message both route to getData, which redraws without a new request.
 */
public class MyBidHallActivity extends ContainerBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Filter popup from the most recent tap on btn_record_filter. onActivityResult codes 3 and 4
     * look up text views in its content view, so it has to exist by the time those codes arrive.
     */
    private PopFilterWindow window;
    private TextView bid_hall_start_text;
    private TextView bid_hall_destination_text;
    private TextView bid_hall_box_type_text;
    private TextView bid_hall_price_sort_text;
    private TextView tv_location;
    private MapGetLocation mapGetLocation;
    private AMapLocation mapLocation;
    private ListView bid_hall_list_view;
    private ListView item_cargofrom;
    /**
     * Screen width in pixels, read once in intView; the price-sort popup is a quarter of this
     * wide.
     */
    private int width;
    private String[] location;
    private SharedPreferences area_sp;
    private List<Area> provinceList;
    private List<Area> cityAllList;
    private List<Area> areaAllList;
    private SharedPreferences city_sp;
    private SharedPreferences province_sp;
    private SharedPreferences user_sp;
    private ListView city_list_view;
    private PopupWindow city_window;
    private List<Area> cityList = new ArrayList<>();
    private List<Area> areaList = new ArrayList<>();
    private List<Truck> carTypeList = new ArrayList<>();
    private List<String> carLengthList = new ArrayList<>();
    /**
     * Backing list for the order adapter and the item click handler. Filter changes clear it, and
     * each successful page is appended to it.
     */
    private List<BidOrder> bid_list = new ArrayList<>();
    //数据
    private List<SourceTest> source_list = new ArrayList<>();
    //基本适配器
    private CommonAdapter a_commonAdapter;
    private CommonAdapter p_commonAdapter;
    private CommonAdapter c_commonAdapter;
    private CommonAdapter t_commonAdapter;
    private CommonAdapter l_commonAdapter;
    private CommonAdapter b_commonAdapter;
    private CommonAdapter e_commonAdapter;
    /**
     * Place parts as plain names, sent when from_is_string or to_is_string is true. They are
     * filled from a text result of the area picker or, for the load place, from the location fix.
     */
    private String hp_from_province_s = "";
    private String hp_from_city_s = "";
    private String hp_from_area_s = "";
    private String hp_to_province_s = "";
    private String hp_to_city_s = "";
    private String hp_to_area_s = "";
    private int hp_to_truck = 0;
    private int hp_to_length = 0;
    /**
     * Copied from the filter popup's JSON in getChooseData and added to every request; they stay
     * null until the popup is first confirmed.
     */
    private String from_datetime_start;
    private String from_datetime_end;
    private boolean is_dismiss = true;
    private String spec;
    private String freight_type;
    /**
     * Box type sent as hp_spec; stays empty until a box type is picked in the box-type popup.
     */
    private String hp_spec = "";
    /**
     * Set only by the price-sort popup, to empty, "1" or "2".
     */
    private String order_price = "";
    //标记
    private boolean from_is_string = false;
    /**
     * Each flag picks which place fields getDatas sends for its end: true means the name strings
     * ending in _s, false means the area-code strings.
     */
    private boolean to_is_string = false;
    //进度条
    private ProgressDialog progressDialog;
    private MaterialRippleLayout box_type_layout_s;
    private MaterialRippleLayout load_place_layout_s;
    private MaterialRippleLayout un_load_place_layout_s;
    private MaterialRippleLayout price_layout_s;
    private UtilIconFont text_arrow_down;
    private UtilIconFont text_arrow_up;
    private static final int BID_DETAIL = 3;
    /**
     * pageNo is 1-based and is replaced by the server's echo on success. rowNum is the total row
     * count the server reports and decides when load-more is switched off.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int rowNum = 0;
    /**
     * Place parts as area codes in string form, with "0" for a level the picker left empty; null
     * until a coded place is picked.
     */
    private String hp_from_province;
    private String hp_from_city;
    private String hp_from_area;
    private String hp_to_province;
    private String hp_to_city;
    private String hp_to_area;
    private MaterialRefreshLayout refresh;
    /**
     * Last JSON string returned by the filter popup, passed back to it on the next open and
     * overwritten on every confirm.
     */
    private String str = "";
    private LinearLayout btn_record_filter;
    private ACache aCache;
    private Toolbar container_toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_bid_hall_layout_s);
        // Registered here and unregistered in onDestroy, so onRefreshData receives messages only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        aCache = ACache.get(this);
        // intView has to run before getDatas and addView: getDatas uses refresh and
        // progressDialog, and addView wires btn_record_filter, all of which intView assigns.
        intView();
        // The first load runs with both flags false, so the code fields, still null at this point,
        // are what get sent.
        getDatas(from_is_string, to_is_string);
        addView();
    }

    private void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        toolbar_title.setText("货源大厅");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        WindowManager wm = getWindowManager();
        // Width of the default display in pixels, kept for sizing the price popup.
        width = wm.getDefaultDisplay().getWidth();

        progressDialog = new ProgressDialog(this, "加载中...");
        // Copies each shared truck-length constant into carLengthList in order.
        for (String length : UtilConstant.car_length) {
            carLengthList.add(length);
        }
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        province_sp = getSharedPreferences("sys_cache", MODE_PRIVATE);
        sys_cache = getSharedPreferences("sys_cache", MODE_PRIVATE);

        province_sp.getString("loc_province", "");
        province_sp.getString("loc_city", "");
        province_sp.getString("loc_area", "");

        sys_cache.getString("truck", "");

        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);

        refresh = (MaterialRefreshLayout)findViewById(R.id.refresh);
        // Pulling down restarts at page 1 with an empty list. Pulling up asks for the next page;
        // if that request fails, the callbacks in getDatas step pageNo back so the same page is
        // requested again next time.
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                pageNo += 1;
                getDatas(from_is_string, to_is_string);
            }
        });

        bid_hall_start_text = (TextView) findViewById(R.id.bid_hall_start_text);
        bid_hall_destination_text = (TextView) findViewById(R.id.bid_hall_destination_text);
        bid_hall_box_type_text = (TextView) findViewById(R.id.bid_hall_box_type_text);
        bid_hall_price_sort_text = (TextView) findViewById(R.id.bid_hall_price_sort_text);
        tv_location = (TextView)findViewById(R.id.tv_location);
        // The callback keeps the latest fix and shows its city. A later tap on tv_location uses
        // this stored fix as the load place.
        mapGetLocation = new MapGetLocation(this, new OnGetLocationListener() {
            @Override
            public void GetLocation(AMapLocation amapLocation) {
                mapLocation = amapLocation;
                if (amapLocation != null) {
                    tv_location.setText(amapLocation.getCity());
                }
            }
        });
        tv_location.setOnClickListener(this);


        box_type_layout_s = (MaterialRippleLayout)findViewById(R.id.box_type_layout_s);
        load_place_layout_s = (MaterialRippleLayout)findViewById(R.id.load_place_layout_s);
        un_load_place_layout_s = (MaterialRippleLayout)findViewById(R.id.un_load_place_layout_s);
        price_layout_s = (MaterialRippleLayout)findViewById(R.id.price_layout_s);
        text_arrow_down = (UtilIconFont)findViewById(R.id.text_arrow_down);
        text_arrow_up = (UtilIconFont)findViewById(R.id.text_arrow_up);

        box_type_layout_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler shows the placeholder label when the picker returns an empty box
                // type. The handler for bid_hall_box_type_text in onClick writes the result
                // unchanged, even when it is empty.
                PopBoxTypeWindow popBoxTypeWindow = new PopBoxTypeWindow(MyBidHallActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        hp_spec = result;
                        String s_result = result;
                        if (result.equals("")){
                            s_result = "箱型";
                        }
                        bid_hall_box_type_text.setText(s_result);
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                    },true);
                popBoxTypeWindow.showAtLocation(bid_hall_box_type_text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Opens the area picker with request code and sign 10001 for the load place. The reply is
        // handled in onActivityResult by its result code.
        load_place_layout_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBidHallActivity.this, NewAreaAty.class);
                intent.putExtra("sign", 10001);
                startActivityForResult(intent, 10001);
            }
        });

        // Same as the load-place picker, but with 10002 for the unload place.
        un_load_place_layout_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyBidHallActivity.this, NewAreaAty.class);
                intent.putExtra("sign", 10002);
                startActivityForResult(intent, 10002);
            }
        });

        price_layout_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View price_sort_pop = getLayoutInflater().inflate(R.layout.order_price_pop_s, null);
                // Quarter-width popup that takes focus. An empty BitmapDrawable background set
                // together with outside touch lets a tap outside close it.
                final PopupWindow price_sort_window = new PopupWindow(price_sort_pop,
                        width/4, LinearLayout.LayoutParams.WRAP_CONTENT,true);
                price_sort_window.setTouchable(true);
                price_sort_window.setOutsideTouchable(true);
                price_sort_window.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

                // Clearing the order shows both arrows, ascending shows only the up arrow, and
                // descending shows only the down arrow.
                price_sort_pop.findViewById(R.id.no_order_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        order_price = "";
                        bid_hall_price_sort_text.setText("价格");
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.VISIBLE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }
                        // Each sort choice resets paging and refetches, because the order is sent
                        // with the request and pages already loaded follow the old order.
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });

                price_sort_pop.findViewById(R.id.order_asc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        order_price = "1";
                        bid_hall_price_sort_text.setText("由低到高");
                        text_arrow_down.setVisibility(View.GONE);
                        text_arrow_up.setVisibility(View.VISIBLE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });

                price_sort_pop.findViewById(R.id.order_desc_s).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        order_price = "2";
                        bid_hall_price_sort_text.setText("由高到低");
                        text_arrow_down.setVisibility(View.VISIBLE);
                        text_arrow_up.setVisibility(View.GONE);
                        if (price_sort_window != null && price_sort_window.isShowing()) {
                            price_sort_window.dismiss();
                        }
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                });

                price_sort_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                // Drops down directly under the price tab.
                price_sort_window.showAsDropDown(price_layout_s);
            }
        });

        bid_hall_list_view = (ListView)findViewById(R.id.bid_hall_list_view);
        // These four text views also route through onClick, alongside the ripple layouts wired
        // above.
        bid_hall_start_text.setOnClickListener(this);
        bid_hall_destination_text.setOnClickListener(this);
        bid_hall_box_type_text.setOnClickListener(this);
        bid_hall_price_sort_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text tabs open the same pickers as the ripple layouts, with the same codes, so
            // both paths land in the same onActivityResult cases.
            case R.id.bid_hall_start_text:
                Intent from_intent = new Intent(MyBidHallActivity.this, NewAreaAty.class);
                from_intent.putExtra("sign", 10001);
                startActivityForResult(from_intent, 10001);
                break;
            case R.id.bid_hall_destination_text:
                Intent to_intent = new Intent(MyBidHallActivity.this, NewAreaAty.class);
                to_intent.putExtra("sign", 10002);
                startActivityForResult(to_intent, 10002);
                break;
            case R.id.bid_hall_box_type_text:
                PopBoxTypeWindow popBoxTypeWindow = new PopBoxTypeWindow(this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        hp_spec = result;
                        bid_hall_box_type_text.setText(result);
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string,to_is_string);
                    }
                },true);
                popBoxTypeWindow.showAtLocation(bid_hall_box_type_text, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_location:
                // Uses the last fix as a name-based load place with province and city but no area.
                // Nothing happens until a fix has arrived.
                if (null != mapLocation){
                    from_is_string = true;
                    hp_from_province_s = mapLocation.getProvince();
                    hp_from_city_s = mapLocation.getCity();
                    hp_from_area_s = "";
                    bid_hall_start_text.setText(mapLocation.getCity());
                    pageNo = 1;
                    bid_list.clear();
                    getDatas(from_is_string, to_is_string);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the activity; any other item goes to the base class,
            // whose answer is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    //市转化
    private void cityChange() {
            c_commonAdapter.notifyDataSetChanged();

    }

    //源数据处理
    private void getData() {
        if (bid_list.size() <= pageSize){
            sourceTest(bid_list);
        }else{
            e_commonAdapter.notifyDataSetChanged();
            bid_hall_list_view.setSelection(pageNo * pageSize);
        }

        // Closes the progress dialog only if it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void addView() {
        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each confirm stores the popup's JSON result in str, copies its fields through
                // getChooseData, and reloads from page 1. str is passed back in on the next open.
                window = new PopFilterWindow(MyBidHallActivity.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        str = result;
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        getChooseData(jsonObject);
                        pageNo = 1;
                        bid_list.clear();
                        getDatas(from_is_string, to_is_string);
                    }
                },btn_record_filter,str,true);
                // Shown against the right edge, centred vertically.
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });

    }

    /**
     * An empty load_place or unload_place clears both the name fields and the code fields for that
     * end, so neither set carries an old place. A non-empty value leaves the place fields as
     * onActivityResult set them. The date range, box type and freight type are overwritten on
     * every call.
     */
    private void getChooseData(JSONObject jsonObject) {
        if (jsonObject.getString("load_place").equals("")){
            hp_from_province_s = "";
            hp_from_city_s = "";
            hp_from_area_s = "";
            hp_from_province = "";
            hp_from_city = "";
            hp_from_area = "";
        }
        if (jsonObject.getString("unload_place").equals("")){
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

    /**
     * Builds a new adapter over bid_list and installs it together with the click handler. getDatas
     * calls this for page 1 and only notifies the adapter on later pages.
     */
    private void sourceTest(final List<BidOrder> bid_list) {
        e_commonAdapter = new CommonAdapter<BidOrder>(this, bid_list, R.layout.item_cargofrom) {

            @Override
            public void convert(ViewHolder holder, BidOrder bid_order) {
                holder.setText(R.id.tv_status, bid_order.getStatus());
                holder.setText(R.id.tv_ord_oid, bid_order.getOrd_oid());
                holder.setText(R.id.tv_start, bid_order.getFromArea());
                holder.setText(R.id.tv_start_province, bid_order.getFromProvince() + bid_order.getFromCity());
                holder.setText(R.id.tv_end, bid_order.getToArea());
                holder.setText(R.id.tv_end_province, bid_order.getToProvince() + bid_order.getToCity());

                // The weekday is worked out from the departure date text and shown after it,
                // separated by a space.
                Weekday weekday_s = new Weekday();
                String weekStr = weekday_s.getWeekday(bid_order.getHp_from_datetime());
                holder.setText(R.id.tv_time_s, bid_order.getHp_from_datetime()+" "+weekStr);
                holder.setText(R.id.tv_cargo_name,bid_order.getHp_freight_name());

                holder.setText(R.id.tv_cargo_weight,bid_order.getHp_weight());
                holder.setText(R.id.offer_item_hp_spec_s,bid_order.getHp_spec());
                holder.setText(R.id.offer_item_number_s,bid_order.getHp_number());


                // The no-bid marker is shown unchanged; any other lowest bid gets the currency
                // unit appended.
                if(!bid_order.getBidpricelowest().equals("无竞价"))
                    holder.setText(R.id.tv_low_price, bid_order.getBidpricelowest()+"元");
                else
                    holder.setText(R.id.tv_low_price, "无竞价");

                // An empty price is shown as zero with the currency sign.
                holder.setText(R.id.tv_user_price_s, "".equals(bid_order.getHp_price())?"¥0":"¥"+bid_order.getHp_price());

                holder.setText(R.id.tv_time, bid_order.getHp_pubdate());

                // Rows not in the active bidding status are greyed out, while active rows get
                // orange text, a red info panel and bordered price panels. Both branches set the
                // same eight views, so a reused row view never keeps colours from the order it
                // showed before.
                if (!bid_order.getStatus().equals("正在抢单")) {
                    TextView tv_status = (TextView)holder.getView(R.id.tv_status);
                    tv_status.setTextColor(getResources().getColor(R.color.gray_low));
                    TextView tv_ord_oid = (TextView)holder.getView(R.id.tv_ord_oid);
                    tv_ord_oid.setTextColor(getResources().getColor(R.color.gray_low));
                    TextView tv_time = (TextView)holder.getView(R.id.tv_time);
                    tv_time.setTextColor(getResources().getColor(R.color.gray_low));

                    TextView tv_user_price_s = (TextView)holder.getView(R.id.tv_user_price_s);
                    tv_user_price_s.setTextColor(getResources().getColor(R.color.base_white));
                    LinearLayout price_layout = (LinearLayout)holder.getView(R.id.price_layout);
                    price_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));

                    LinearLayout info_layout = (LinearLayout)holder.getView(R.id.info_layout);
                    info_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));

                    LinearLayout driver_price_layout = (LinearLayout)holder.getView(R.id.driver_price_layout);
                    driver_price_layout.setBackgroundColor(getResources().getColor(R.color.gray_low));
                    TextView tv_time_s = (TextView)holder.getView(R.id.tv_time_s);
                    tv_time_s.setTextColor(getResources().getColor(R.color.gray_low));

                }else {
                    TextView tv_status = (TextView)holder.getView(R.id.tv_status);
                    tv_status.setTextColor(getResources().getColor(R.color.orange));
                    TextView tv_ord_oid = (TextView)holder.getView(R.id.tv_ord_oid);
                    tv_ord_oid.setTextColor(getResources().getColor(R.color.orange));
                    TextView tv_time = (TextView)holder.getView(R.id.tv_time);
                    tv_time.setTextColor(getResources().getColor(R.color.orange));

                    TextView tv_user_price_s = (TextView)holder.getView(R.id.tv_user_price_s);
                    tv_user_price_s.setTextColor(getResources().getColor(R.color.orange));
                    LinearLayout price_layout = (LinearLayout)holder.getView(R.id.price_layout);
                    price_layout.setBackground(getResources().getDrawable(R.drawable.cargo_order_border));

                    LinearLayout info_layout = (LinearLayout)holder.getView(R.id.info_layout);
                    info_layout.setBackgroundColor(Color.RED);

                    LinearLayout driver_price_layout = (LinearLayout)holder.getView(R.id.driver_price_layout);
                    driver_price_layout.setBackground(getResources().getDrawable(R.drawable.cargo_order_border_all));



                    TextView tv_time_s = (TextView)holder.getView(R.id.tv_time_s);
                    tv_time_s.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        };
        bid_hall_list_view.setAdapter(e_commonAdapter);

        // The position indexes straight into bid_list, so the click handler and the adapter have
        // to share that list. The detail screen receives the order id and status.
        bid_hall_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BidOrder bidOrder = bid_list.get(position);
                Intent intent = new Intent(MyBidHallActivity.this, ContainerDetailActivity.class);
                intent.putExtra("ord_id", bidOrder.getOrd_id());
                intent.putExtra("status", bidOrder.getStatus());
                startActivity(intent);
            }
        });
    }

    private void clearListView() {
            cityList.clear();
            c_commonAdapter.notifyDataSetChanged();

            areaList.clear();
            a_commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(String message){
        if (message.equals("refresh")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from keeping a reference to the activity after it is
        // gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paging is reset only for the two place codes that refetch in this method.
        if (resultCode == 10001 || resultCode == 10002) {
            pageNo = 1;
            bid_list.clear();
        }
        switch (resultCode){
            case 10001:
                Bundle bundle = data.getBundleExtra("value");
                // is_string chooses between a typed name result of three strings and picked Area
                // objects.
                boolean is_string = bundle.getBoolean("is_string");
                if (is_string){
                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    bid_hall_start_text.setText(hp_from_area_s);
                    from_is_string = true;
                    getDatas(from_is_string, to_is_string);
                }else{
                    Area p  = (Area) bundle.getSerializable("key_temp_pro");
                    Area c  = (Area) bundle.getSerializable("key_temp_city");
                    Area a  = (Area) bundle.getSerializable("key_temp_area");
                    // A missing level becomes "0"; for example, a province and city with no area
                    // send the two codes and then "0".
                    hp_from_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_from_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_from_area = String.valueOf(a != null ? a.getCode() : 0);
                    bid_hall_start_text.setText(bundle.getString("key_temp_last_address",""));
                    from_is_string = false;
                    getDatas(from_is_string, to_is_string);
                }
                break;
            case 10002:
                Bundle bundles = data.getBundleExtra("value");
                boolean is_strings = bundles.getBoolean("is_string");
                if (is_strings){
                    hp_to_province_s = bundles.getString("key_temp_pro");
                    hp_to_city_s = bundles.getString("key_temp_city");
                    hp_to_area_s = bundles.getString("key_temp_area");
                    bid_hall_destination_text.setText(hp_to_area_s);
                    to_is_string = true;
                    getDatas(from_is_string, to_is_string);
                }else{
                    Area p2  = (Area) bundles.getSerializable("key_temp_pro");
                    Area c2  = (Area) bundles.getSerializable("key_temp_city");
                    Area a2  = (Area) bundles.getSerializable("key_temp_area");
                    hp_to_province = String.valueOf(p2 != null ? p2.getCode():0);
                    hp_to_city = String.valueOf(c2 != null ? c2.getCode() : 0);
                    hp_to_area = String.valueOf(a2 != null ? a2.getCode() : 0);
                    bid_hall_destination_text.setText(bundles.getString("key_temp_last_address",""));
                    to_is_string = false;
                    getDatas(from_is_string, to_is_string);
                }
                break;
            case 0:
                break;
            case 1:
                break;
            case 3:
                // Writes the chosen load place into the filter popup as province/city/area names.
                // For example, a province and city with no area give Province/City, and when no
                // province object came back the last address text is used instead.
                TextView tv_load = (TextView) window.getContentView().findViewById(R.id.load_point_text);
                Bundle from = data.getBundleExtra("value");
                boolean isFromString = from.getBoolean("is_string");
                if (isFromString){
                    hp_from_province_s = from.getString("key_temp_pro");
                    hp_from_city_s = from.getString("key_temp_city");
                    hp_from_area_s = from.getString("key_temp_area");
                    bid_hall_start_text.setText(hp_from_area_s);
                    from_is_string = true;
                    tv_load.setText(hp_from_province_s+"/"+hp_from_city_s+"/"+hp_from_area_s);
                } else {
                    Area p1  = (Area) from.getSerializable("key_temp_pro");
                    Area c1  = (Area) from.getSerializable("key_temp_city");
                    Area a1  = (Area) from.getSerializable("key_temp_area");
                    hp_from_province = String.valueOf(p1 != null ? p1.getCode() : 0);
                    hp_from_city = String.valueOf(c1 != null ? c1.getCode() : 0);
                    hp_from_area = String.valueOf(a1 != null ? a1.getCode() : 0);
                    bid_hall_start_text.setText(from.getString("key_temp_last_address", ""));
                    String str = from.getString("key_temp_last_address", "");
                    if(p1 != null) {
                        tv_load.setText(p1.getName() + (c1 != null ? "/" + c1.getName() : "") + (a1 != null ? "/" + a1.getName() : ""));
                    }else{
                        tv_load.setText(str);
                    }
                    from_is_string = false;
                }
                break;
            case 4:
                // Mirrors code 3 for the unload place, writing into the popup's unload text view.
                TextView tv_unload = (TextView) window.getContentView().findViewById(R.id.unload_point_text);
                Bundle to = data.getBundleExtra("value");
                boolean isToString = to.getBoolean("is_string");
                if (isToString){
                    hp_to_province_s = to.getString("key_temp_pro");
                    hp_to_city_s = to.getString("key_temp_city");
                    hp_to_area_s = to.getString("key_temp_area");
                    bid_hall_destination_text.setText(hp_to_area_s);
                    tv_unload.setText(hp_to_province_s+"/"+hp_to_city_s+"/"+hp_to_area_s);
                    to_is_string = true;
                }else{
                    Area p1  = (Area) to.getSerializable("key_temp_pro");
                    Area c1  = (Area) to.getSerializable("key_temp_city");
                    Area a1  = (Area) to.getSerializable("key_temp_area");
                    hp_to_province = String.valueOf(p1 != null ? p1.getCode() : 0);
                    hp_to_city = String.valueOf(c1 != null ? c1.getCode() : 0);
                    hp_to_area = String.valueOf(a1 != null ? a1.getCode() : 0);
                    bid_hall_destination_text.setText(to.getString("key_temp_last_address", ""));
                    to_is_string = false;
                    String str = to.getString("key_temp_last_address", "");
                    if (p1 != null) {
                        tv_unload.setText(p1.getName() + (c1 != null ? "/" + c1.getName() : "") + (a1 != null ? "/" + a1.getName() : ""));
                    }else{
                        tv_unload.setText(str);
                    }
                }
                break;
        }
    }

    /**
     * Sends one GET for page pageNo with every current filter and appends the result to bid_list.
     * Callers reset pageNo and clear bid_list first when filters change; otherwise new pages are
     * stacked after the old ones. Load-more is switched on here and may be switched off again in
     * onFinished.
     */
    public void getDatas(boolean from_string, boolean to_string) {
        refresh.setLoadMore(true);
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.container-app.example/api/orderapi.php");
        params.addParameter("ac", "4020");
        // For each end the flag picks either the name set or the code set; the other set is left
        // out of the request.
        if (from_string){
            params.addParameter("hp_from_province", hp_from_province_s);
            params.addParameter("hp_from_city", hp_from_city_s);
            params.addParameter("hp_from_area", hp_from_area_s);
        }else{
            params.addParameter("hp_from_province", hp_from_province);
            params.addParameter("hp_from_city", hp_from_city);
            params.addParameter("hp_from_area", hp_from_area);
        }
        if (to_string){
            params.addParameter("hp_to_province", hp_to_province_s);
            params.addParameter("hp_to_city", hp_to_city_s);
            params.addParameter("hp_to_area", hp_to_area_s);
        }else{
            params.addParameter("hp_to_province", hp_to_province);
            params.addParameter("hp_to_city", hp_to_city);
            params.addParameter("hp_to_area", hp_to_area);
        }
        params.addParameter("from_datetime_start",from_datetime_start);
        params.addParameter("from_datetime_end",from_datetime_end);
        params.addParameter("freight_type",freight_type);
        params.addParameter("hp_spec", hp_spec);
        params.addParameter("ord_price", order_price);//价格排序(1是升序、2降序)
        // Constant order type sent with every request.
        params.addParameter("ord_type", "1");
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);
        // Token read from the base class's user cache; an empty string is sent when none is
        // stored.
        params.addParameter("token", user_cache.getString("token",""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Status 1 means success, with a data object holding pageNo, rowNum and
                // dataDetail, the JSON array of orders.
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    JSONObject data = JSONObject.parseObject(json.getString("data"));
                    // The server's pageNo replaces the local one before onFinished reads it.
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("rowNum");
                    List<BidOrder> bid_lists = new ArrayList<BidOrder>();
                    bid_lists = JSONArray.parseArray(data.getString("dataDetail"), BidOrder.class);
                    bid_list.addAll(bid_lists);
                } else if (status == 1001 || status == 1002){
                    if (pageNo > 1) { pageNo -= 1; }
                    Toast.makeText(MyBidHallActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                }else{
                    if (pageNo > 1) { pageNo -= 1; }
                    // Other statuses set rowNum to 0. Since pageNo * pageSize is at least 20,
                    // onFinished then switches load-more off.
                    rowNum = 0;
                    Toast.makeText(MyBidHallActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves rowNum unchanged. With rowNum 45, a failed page 3 drops
                // pageNo to 2, and 40 < 45 keeps load-more available.
                if (pageNo > 1) { pageNo -= 1; }
                Toast.makeText(MyBidHallActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (pageNo == 1) {
                    sourceTest(bid_list);
                } else {
                    e_commonAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped, because either a pull-down or a pull-up may have
                // started this request.
                refresh.finishRefresh();
                refresh.finishRefreshLoadMore();

                if (pageNo*pageSize >= rowNum){
                    refresh.setLoadMore(false);
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Only defers to the base class; no state is reloaded on return to this screen.
        super.onRestart();
    }
}
