/*
 * Shows a paged, pull-to-refresh list of the user's orders. The list can be narrowed by valid or
 * expired, transport status, order status, and a filter panel of places, dates, box type and
 * freight type. Every filter change follows the same sequence: reset pageNo to 1, clear the shared
 * orders list, update the filter fields, then call doGetOrders, which reads all of those fields
 * into one GET request. Each response is appended to orders, and onFinished either rebuilds the
 * adapter on page 1 or just notifies it on later pages, turning load-more off once pageNo ×
 * pageSize reaches the server's count. The sign intent extra selects the screen variant: the
 * title, the visible bars, the ord_is_get value sent, and which detail screen a tapped row opens.
 */
package net.torlevo.containersend.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.OrderUnDone;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopFilterWindow;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未交易订单、已交易订单
 */
public class OrderAty extends AppCompatActivity {

    private int is_valid = 1;                                   //标记是当前有效还是失效订单 1有效, -1失效

    /**
     * One-based page index sent with every request. Every filter change resets it to 1, load-more
     * increments it, and onSuccess overwrites it with the pageNo the server returns.
     */
    private int pageNo = 1;
    /**
     * Rows per page. Together with pageNo and rowNum it decides in onFinished whether load-more
     * stays enabled.
     */
    private int pageSize = 20;
    /**
     * Total matching row count reported by the server. A non-1 status sets it to 0, which stops
     * load-more at once.
     */
    private int rowNum = 0;

    private ListView order_list;
    private ProgressDialog progressDialog;                      //wait
    private SharedPreferences user_cache;
    /**
     * The same list object is handed to the adapter in doBuildListView, so clear and addAll on
     * this field are what the ListView shows after notifyDataSetChanged.
     */
    private List<OrderUnDone> orders = new ArrayList<>();
    private MaterialRefreshLayout swipe;
    private UtilCommonAdapter utilCommonAdapter;

    private RadioGroup rg_order_time;
    private RadioButton rb_in_time, rb_out_time;         //单选按钮(当前有效，失效)

    /**
     * Shared by the transport-status popup and the order-type popup, so the last choice made in
     * either one is the value sent as ord_status. An empty string is sent when "all" is picked.
     */
    private String order_status = "";   //订单状态
    private String ord_type = "";       //订单类型
    private TextView rb_transport_status, rb_order_status;
    private int screen_width;

    private LinearLayout rg_end_order, ll_order_transport, ll_order_type;

    private LinearLayout btn_record_filter, ll_onsuccess;
    private PopFilterWindow window;
    private Toolbar toolbar;
    private TextView toolbar_title;

    private RelativeLayout tv_on_transport;

    //装货地
    private String hp_from_province;
    /**
     * Area codes kept as strings, filled from picked Area objects in onActivityResult. They stay
     * null until a place is picked or getChooseData clears them to empty.
     */
    private String hp_from_city;
    private String hp_from_area;

    /**
     * Place names for the case where the picker returned plain strings instead of Area objects.
     */
    private String hp_from_province_s = "";
    private String hp_from_city_s = "";
    private String hp_from_area_s = "";

    //卸货地
    private String hp_to_province;
    private String hp_to_city;
    private String hp_to_area;

    private String hp_to_province_s = "";
    private String hp_to_city_s = "";
    private String hp_to_area_s = "";
    /**
     * Chooses which of the two loading-place sets doGetOrders sends: true sends the _s name
     * fields, false sends the code fields. to_is_string does the same for the unloading place.
     */
    private boolean from_is_string = false;
    private boolean to_is_string = false;

    private String from_datetime_start;
    private String from_datetime_end;
    private String spec;
    private String freight_type;

    /**
     * Last confirmed filter panel result as a JSON string. It is passed back into each new
     * PopFilterWindow.
     */
    private String str = "";
    /**
     * Taken from the launching intent, defaulting to 0. Value 1 selects the variant with
     * ord_is_get 0, ll_onsuccess shown and OrderDetailAty on tap; any other value selects the
     * other variant.
     */
    private int sign;

    private int over = -1;

    /**
     * sign is read before initView because initView uses it to pick the title and the visible
     * bars. screen_width is cached so each popup can be made half the screen wide. The first
     * request goes out with is_valid 1 before addView wires up the filter button.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_container_send_order);
        sign = getIntent().getIntExtra("sign", 0);
        over = getIntent().getIntExtra("over", -1);
        WindowManager wm = getWindowManager();
        screen_width = wm.getDefaultDisplay().getWidth();
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this, "加载中...");
        initView();
        initListener();
        doGetOrders(is_valid);
        addView();
    }

    /*** 单选按钮监听*/
    private void initListener() {
        // Switching between valid (1) and expired (-1) keeps order_status and the panel filters.
        // Only the page and the list are reset. The checked button's text turns white and the
        // other gets the muted cargo_qu_text color.
        rg_order_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_in_time) {
                    rb_in_time.setTextColor(Color.WHITE);
                    rb_out_time.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                    pageNo = 1;
                    orders.clear();
                    is_valid = 1;
                    doGetOrders(is_valid);
                } else {
                    rb_out_time.setTextColor(Color.WHITE);
                    rb_in_time.setTextColor(getResources().getColor(R.color.cargo_qu_text));
                    pageNo = 1;
                    orders.clear();
                    is_valid = -1;
                    doGetOrders(is_valid);
                }
            }
        });

        //点击某一条记录，跳转到订单详情
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read back through the adapter, so position maps straight into orders.
                // With sign 1 the detail screen gets hp_id, sign and is_valid. Otherwise
                // NewOrderDetail gets ord_id and is started for a result, and a result code of 7
                // makes onActivityResult reload page 1.
                OrderUnDone order = (OrderUnDone) parent.getAdapter().getItem(position);
                Intent i = new Intent();
                if (sign == 1) {
                    i.setClass(OrderAty.this, OrderDetailAty.class);
                    i.putExtra("sign", sign);
                    i.putExtra("is_valid", is_valid);
                    i.putExtra("hp_id", order.getHp_id());
                    startActivity(i);
                } else {
                    i.setClass(OrderAty.this, NewOrderDetail.class);
                    i.putExtra("order_id", order.getOrd_id());
                    i.putExtra("sign", sign);
                    startActivityForResult(i, 7);
                }
            }
        });

        //按运输状态筛选订单
        ll_order_transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a fresh popup, half the screen wide and focusable. The empty
                // BitmapDrawable background is what lets setOutsideTouchable close it on a tap
                // outside.
                View price_sort_pop = getLayoutInflater().inflate(R.layout.transfort_item, null);
                final PopupWindow price_sort_window = new PopupWindow(price_sort_pop, screen_width / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
                price_sort_window.setTouchable(true);
                price_sort_window.setOutsideTouchable(true);
                price_sort_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                price_sort_pop.findViewById(R.id.tv_all_type).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_transport_status.setText("运输状态");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        // Standard reset: the page goes back to 1 and orders is cleared first,
                        // because onSuccess only appends and onFinished rebuilds the adapter only
                        // when pageNo is 1. Every choice in this popup also forces is_valid to 1,
                        // whatever the radio group shows.
                        pageNo = 1;
                        orders.clear();
                        order_status = "";
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });
                price_sort_pop.findViewById(R.id.tv_waiting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_transport_status.setText("待运输");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        orders.clear();
                        // The code is sent unchanged as ord_status. The text put into
                        // rb_transport_status is only the visible label.
                        order_status = "35";
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });

                price_sort_pop.findViewById(R.id.tv_on_transport).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens a second-level popup of finer transport states, built the same way
                        // as the first. It is anchored under ll_order_type rather than under the
                        // transport button.
                        View price_sort = getLayoutInflater().inflate(R.layout.transport_status_item, null);
                        final PopupWindow price_window = new PopupWindow(price_sort, screen_width / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
                        price_window.setTouchable(true);
                        price_window.setOutsideTouchable(true);
                        price_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                        // When the inner popup is dismissed, including by an outside tap, the
                        // outer list is closed too, so it never stays open on its own.
                        price_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (price_sort_window.isShowing()) {
                                    price_sort_window.dismiss();
                                }
                            }
                        });

                        // Each inner choice closes both popups explicitly and then reloads page 1.
                        // The eight handlers differ only in the label text and the code placed in
                        // order_status.
                        price_sort.findViewById(R.id.tv_transport_1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已提箱");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "60";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已进厂");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "70";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已装货");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "75";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_4).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已卸货");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "76";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_5).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已进港");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                order_status = "100";
                                is_valid = 1;
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_6).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已还箱");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "105";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_7).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已付款");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "120";
                                doGetOrders(is_valid);
                            }
                        });

                        price_sort.findViewById(R.id.tv_transport_8).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rb_transport_status.setText("已完成");
                                if (price_window != null) {
                                    if (price_window.isShowing()) {
                                        price_window.dismiss();
                                    }
                                }
                                if (price_sort_window != null) {
                                    if (price_sort_window.isShowing()) {
                                        price_sort_window.dismiss();
                                    }
                                }
                                pageNo = 1;
                                orders.clear();
                                is_valid = 1;
                                order_status = "110";
                                doGetOrders(is_valid);
                            }
                        });
                        // Shown only after all eight listeners are attached, so every row is live
                        // as soon as the popup appears.
                        price_window.showAsDropDown(ll_order_type);
                    }
                });

                price_sort_pop.findViewById(R.id.tv_end_transport).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_transport_status.setText("已完成运输");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        orders.clear();
                        is_valid = 1;
                        order_status = "110";
                        doGetOrders(is_valid);
                    }
                });

                price_sort_pop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_transport_status.setText("取消运输");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        orders.clear();
                        is_valid = 1;
                        order_status = "20";
                        doGetOrders(is_valid);
                    }
                });
                // The outer popup drops down under the transport button once all its rows have
                // listeners.
                price_sort_window.showAsDropDown(ll_order_transport);
            }
        });

        // The order-type popup writes into the same order_status field as the transport popup, so
        // a choice here replaces any transport-status choice in the next request. It also forces
        // is_valid to 1 and restarts at page 1.
        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View price_sort_pop = getLayoutInflater().inflate(R.layout.order_type_item, null);
                final PopupWindow price_sort_window = new PopupWindow(price_sort_pop, screen_width / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
                price_sort_window.setTouchable(true);
                price_sort_window.setOutsideTouchable(true);
                price_sort_window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                price_sort_pop.findViewById(R.id.tv_all_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_order_status.setText("订单状态");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        orders.clear();
                        order_status = "";
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });

                price_sort_pop.findViewById(R.id.tv_no_gave_money).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_order_status.setText("未付款订单");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        orders.clear();
                        order_status = "10";
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });

                price_sort_pop.findViewById(R.id.tv_gave_money).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_order_status.setText("已付款订单");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        order_status = "20";
                        orders.clear();
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });


                price_sort_pop.findViewById(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rb_order_status.setText("已取消订单");
                        if (price_sort_window != null) {
                            if (price_sort_window.isShowing()) {
                                price_sort_window.dismiss();
                            }
                        }
                        pageNo = 1;
                        order_status = "200";
                        orders.clear();
                        is_valid = 1;
                        doGetOrders(is_valid);
                    }
                });

                price_sort_window.showAsDropDown(ll_order_type);
            }
        });
    }

    /**
     * The is_valid parameter shadows the field, and every caller passes the field right after
     * setting it. The progress dialog is shown for every request and dismissed only in onFinished.
     * uid comes from user_cache and falls back to an empty string. ord_is_get is 0 when sign is 1
     * and 1 for any other sign.
     */
    private void doGetOrders(final int is_valid) {
        progressDialog.show();
        RequestParams params = new RequestParams("https://www.app.example/api/orderapi.php");
        params.addParameter("ac", "401301");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("ord_is_get", sign == 1 ? 0 : 1);
        params.addParameter("is_valid", is_valid);
        params.addParameter("ord_status", order_status);
        // ord_type is not assigned anywhere in this class, so it is always sent with its initial
        // value.
        params.addParameter("ord_type", ord_type);

        // from_is_string decides whether the loading place goes out as typed names or as picker
        // codes. Code fields never set by a pick or cleared by getChooseData are still null here.
        if (from_is_string) {
            params.addParameter("from_province", hp_from_province_s);
            params.addParameter("from_city", hp_from_city_s);
            params.addParameter("from_area", hp_from_area_s);
        } else {
            params.addParameter("from_province", hp_from_province);
            params.addParameter("from_city", hp_from_city);
            params.addParameter("from_area", hp_from_area);
        }

        // The same choice for the unloading place, driven by to_is_string and the hp_to_* fields.
        if (to_is_string) {
            params.addParameter("to_province", hp_to_province_s);
            params.addParameter("to_city", hp_to_city_s);
            params.addParameter("to_area", hp_to_area_s);
        } else {
            params.addParameter("to_province", hp_to_province);
            params.addParameter("to_city", hp_to_city);
            params.addParameter("to_area", hp_to_area);

        }
        // These four come from the last confirmed filter panel result via getChooseData and are
        // null before the panel has ever been confirmed.
        params.addParameter("from_datetime_start", from_datetime_start);
        params.addParameter("from_datetime_end", from_datetime_end);
        params.addParameter("spec", spec);
        params.addParameter("freight_type", freight_type);
        // Paging parameters. pageNo has already been reset or incremented by the caller before
        // this request is built.
        params.addParameter("pageNo", pageNo);
        params.addParameter("pageSize", pageSize);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Only status 1 counts as success. The response's data field is itself a JSON
                // string and is parsed a second time.
                JSONObject object = JSON.parseObject(result);
                if (1 == object.getIntValue("status")) {
                    JSONObject data = JSONObject.parseObject(object.getString("data"));
                    // The server's pageNo replaces the local value, so the page onFinished checks
                    // is the one the server says it returned.
                    pageNo = data.getIntValue("pageNo");
                    rowNum = data.getIntValue("count");
                    List<OrderUnDone> order_list = new ArrayList<>();
                    order_list = JSONArray.parseArray(data.getString("ord_detail"), OrderUnDone.class);
                    // Rows are appended, never substituted, so callers must clear orders before
                    // asking for page 1 or the old rows would remain above the new ones.
                    orders.addAll(order_list);
                } else {
                    // On a failure status rowNum drops to 0, the current adapter, if any, is
                    // refreshed, and the server's info text is toasted.
                    rowNum = 0;
                    if (utilCommonAdapter != null) utilCommonAdapter.notifyDataSetChanged();
                    Toast.makeText(OrderAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures are printed and toasted, and a failed load-more page
                // is stepped back so it is requested again. onFinished still runs afterward,
                // finishing the refresh animations and closing the dialog.
                ex.printStackTrace();
                if (pageNo > 1) pageNo--;
                Toast.makeText(OrderAty.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike. Page 1 builds a new adapter over
                // orders, while later pages reuse the adapter built by page 1 and just notify it.
                if (pageNo == 1) doBuildListView(orders);
                else utilCommonAdapter.notifyDataSetChanged();

                swipe.finishRefresh();
                swipe.finishRefreshLoadMore();
                // Load-more stops once the fetched pages cover rowNum. With count 45 and pageSize
                // 20, page 2 gives 40 < 45 and stays on, while page 3 gives 60 >= 45 and turns it
                // off. After a failure status rowNum is 0, so even page 1 turns it off.
                if ((pageNo * pageSize) >= rowNum) swipe.setLoadMore(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Load-more is switched back on here before onFinished checks the count, so a new first page
     * can re-enable it after an earlier filter turned it off. The adapter wraps the same list
     * instance as the orders field.
     */
    private void doBuildListView(final List<OrderUnDone> orders) {
        swipe.setLoadMore(true);
        utilCommonAdapter = new UtilCommonAdapter<OrderUnDone>(OrderAty.this, orders, R.layout.item_order_undone) {
            @Override
            public void convert(UtilViewHolder holder, OrderUnDone order) {
                holder.setText(R.id.tv_ord_oid, order.getOrd_oid());
                holder.setText(R.id.tv_status, order.getStatus());
                holder.setText(R.id.tv_start, order.getFromArea());
                holder.setText(R.id.tv_start_province, order.getFromProvince() + order.getFromCity());
                holder.setText(R.id.tv_end_province, order.getToProvince() + order.getToCity());
                holder.setText(R.id.tv_end, order.getToArea());
                // The weekday name is derived from the hp_from_datetime string by Weekday and
                // appended after the date.
                String weekday = new Weekday().getWeekday(order.getHp_from_datetime());
                holder.setText(R.id.hp_from_datetime, order.getHp_from_datetime() + " " + weekday);
                holder.setText(R.id.hp_freight_type, order.getHp_freight_name());
                holder.setText(R.id.freight_weight, order.getFreight_weight());
                holder.setText(R.id.hp_spec, order.getHp_spec());
                // Price label: an empty bid shows 无报价 when hp_price is also empty and 无竞价 when it
                // is not; a bid of 1500 shows 1500元.
                if ("".equals(order.getBid_price())) {
                    if ("".equals(order.getHp_price())) {
                        holder.setText(R.id.tv_low_price, "无报价");
                    } else {
                        holder.setText(R.id.tv_low_price, "无竞价");
                    }
                } else {
                    holder.setText(R.id.tv_low_price, order.getBid_price() + "元");
                }
                holder.setText(R.id.hp_number, order.getHp_number());
                // An empty hp_price shows ¥0, and a price of 800 shows ¥800.
                holder.setText(R.id.hp_price, "".equals(order.getHp_price()) ? "¥0" : ("¥" + order.getHp_price()));
                holder.setText(R.id.hp_pubdate, order.getHp_pubdate());
            }
        };
        order_list.setAdapter(utilCommonAdapter);
    }

    /**
     * Must run after sign has been read. Sign 1 shows ll_onsuccess and hides rg_end_order, and any
     * other value does the reverse, each with its own toolbar title. The action bar title is
     * blanked so that only toolbar_title is visible, and the home arrow is handled in
     * onOptionsItemSelected.
     */
    private void initView() {
        ll_onsuccess = (LinearLayout) findViewById(R.id.ll_onsuccess);
        rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
        btn_record_filter = (LinearLayout) findViewById(R.id.btn_record_filter);
        toolbar = (Toolbar) findViewById(R.id.filter_util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.filter_util_toolbar_title);
        rg_end_order = (LinearLayout) findViewById(R.id.rg_end_order);
        ll_order_transport = (LinearLayout) findViewById(R.id.ll_order_transport);
        ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
        rb_transport_status = (TextView) findViewById(R.id.rb_transport_status);
        rb_order_status = (TextView) findViewById(R.id.rb_order_status);
        tv_on_transport = (RelativeLayout) findViewById(R.id.tv_on_transport);
        rb_in_time = (RadioButton) findViewById(R.id.rb_in_time);
        rb_out_time = (RadioButton) findViewById(R.id.rb_out_time);
        if (sign == 1) {
            toolbar_title.setText("未成交下单记录");
            toolbar_title.setTextSize(18);
            ll_onsuccess.setVisibility(View.VISIBLE);
            rg_end_order.setVisibility(View.GONE);
        } else {
            ll_onsuccess.setVisibility(View.GONE);
            rg_end_order.setVisibility(View.VISIBLE);
            toolbar_title.setText("已成交下单记录");
            toolbar_title.setTextSize(18);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        order_list = (ListView) findViewById(R.id.order_list);
        swipe = (MaterialRefreshLayout) findViewById(R.id.swipe);
        swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down reloads page 1 using the checked radio button to pick is_valid. If
                // neither button is checked it falls back to 1.
                pageNo = 1;
                orders.clear();
                if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_in_time) {
                    is_valid = 1;
                    doGetOrders(is_valid);
                } else if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_out_time) {
                    is_valid = -1;
                    doGetOrders(is_valid);
                } else {
                    is_valid = 1;
                    doGetOrders(is_valid);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more bumps pageNo before the request and keeps orders, so the next page is
                // appended. onSuccess then replaces pageNo with the value the server returns.
                pageNo++;
                if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_in_time) {
                    is_valid = 1;
                    doGetOrders(is_valid);
                } else if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_out_time) {
                    is_valid = -1;
                    doGetOrders(is_valid);
                } else {
                    is_valid = 1;
                    doGetOrders(is_valid);
                }
            }
        });
    }

    /* 点击Home按钮返回箱代界面*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home starts ContainerSendMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the
        // activities above an existing instance in the task. The item is reported as handled by
        // returning true. Any other item goes to the superclass.
        boolean returnValue = true;
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, ContainerSendMainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /* 点击返回按钮 返回箱代界面*/
    @Override
    public void onBackPressed() {
        // Back also goes to ContainerSendMainActivity with CLEAR_TOP, then lets the superclass
        // finish this activity.
        Intent intent = new Intent(this, ContainerSendMainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    /**筛选弹窗 加载视图，弹出窗口，回调对应返回值*/
    private void addView() {
        // Every tap builds a new PopFilterWindow and stores it in window, which onActivityResult
        // later reads for the place text views. The last confirmed result str is handed back to
        // the new window.
        btn_record_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window = new PopFilterWindow(OrderAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The confirmed filters are saved into str and the filter fields before
                        // any reload. If neither radio button is checked, the fields still change
                        // but no request is sent.
                        str = result;
                        JSONObject jsonObject = JSONObject.parseObject(str);
                        getChooseData(jsonObject);
                        if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_in_time) {
                            pageNo = 1;
                            orders.clear();
                            is_valid = 1;
                            doGetOrders(is_valid);
                        } else if (rg_order_time.getCheckedRadioButtonId() == R.id.rb_out_time) {
                            pageNo = 1;
                            orders.clear();
                            is_valid = -1;
                            doGetOrders(is_valid);
                        }
                    }

                }, btn_record_filter, str, false);
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });

    }

    /**读取筛选条件*/
    private void getChooseData(JSONObject jsonObject) {
        // Place fields are cleared only when load_place or unload_place comes back empty. Both the
        // name set and the code set are emptied, so the is_string flag no longer changes what is
        // sent for that side. A non-empty place keeps whatever onActivityResult stored, because
        // the place values themselves are never read from this JSON.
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

        // Dates, box_type and type are overwritten on every confirm, including with null when a
        // key is absent.
        from_datetime_start = jsonObject.getString("start_time");
        from_datetime_end = jsonObject.getString("end_time");
        spec = jsonObject.getString("box_type");
        freight_type = jsonObject.getString("type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code. Codes 3 and 4 carry a Bundle under value for the loading
        // and unloading place and write into text views inside the filter window, so window must
        // already have been created by addView. Code 7 reloads the list.
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 3: {
                TextView tv_load = (TextView) window.getContentView().findViewById(R.id.load_point_text);
                Bundle bundle = data.getBundleExtra("value");
                boolean is_string = bundle.getBoolean("is_string");
                // A true is_string means the place arrived as three strings, which are stored in
                // the _s fields and sent by name. Otherwise three Area objects arrive and their
                // codes are stored, with a missing one becoming "0". For example, a missing area
                // gives hp_from_area "0".
                if (is_string) {
                    hp_from_province_s = bundle.getString("key_temp_pro");
                    hp_from_city_s = bundle.getString("key_temp_city");
                    hp_from_area_s = bundle.getString("key_temp_area");
                    from_is_string = true;
                    tv_load.setText(hp_from_province_s + "/" + hp_from_city_s + "/" + hp_from_area_s);
                } else {
                    Area p = (Area) bundle.getSerializable("key_temp_pro");
                    Area c = (Area) bundle.getSerializable("key_temp_city");
                    Area a = (Area) bundle.getSerializable("key_temp_area");
                    hp_from_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_from_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_from_area = String.valueOf(a != null ? a.getCode() : 0);
                    from_is_string = false;
                    String str = bundle.getString("key_temp_last_address", "");
                    // The label is built from the three Area names when a province is present.
                    // Otherwise it uses key_temp_last_address, which defaults to an empty string.
                    if (p != null) {
                        tv_load.setText(p.getName() + "/" + (c != null ? c.getName() : "") + "/" + (a != null ? a.getName() : ""));
                    } else {
                        tv_load.setText(str);
                    }
                }
            }
            break;
            case 4: {
                // Mirrors case 3 for the unloading place, filling the hp_to_* fields, to_is_string
                // and unload_point_text.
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
                    Area p = (Area) bundles.getSerializable("key_temp_pro");
                    Area c = (Area) bundles.getSerializable("key_temp_city");
                    Area a = (Area) bundles.getSerializable("key_temp_area");
                    hp_to_province = String.valueOf(p != null ? p.getCode() : 0);
                    hp_to_city = String.valueOf(c != null ? c.getCode() : 0);
                    hp_to_area = String.valueOf(a != null ? a.getCode() : 0);
                    to_is_string = false;
                    String str = bundles.getString("key_temp_last_address", "");
                    if (p != null) {
                        tv_unload.setText(p.getName() + "/" + (c != null ? c.getName() : "") + "/" + (a != null ? a.getName() : ""));
                    } else {
                        tv_unload.setText(str);
                    }
                }
            }
            break;
            case 7:
                // Result 7 keeps is_valid and all filters and only restarts at page 1. The list
                // comes back in whichever valid or expired mode was last used.
                pageNo = 1;
                orders.clear();
                doGetOrders(is_valid);
                break;
        }

    }
}
