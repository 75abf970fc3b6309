/*
 * Shows one freight order's details and its bids, with the bid view chosen by the "sign" intent
 * extra. onCreate reads the order id, sign and stored uid, builds the views and listeners, then
 * starts two independent xUtils GET requests: the order detail (ac 5042) and a price refresh. With
 * sign 1 the refresh fetches the lowest bid price (ac 4101); with any other value it fetches the
 * full bid list (ac 4031). Tapping a bid opens a dialog with the driver and truck details, and
 * confirming it sends ac 4035 with that bid's id, closing the screen on success. The activity
 * registers with EventBus on create, and on destroy it posts "refresh" before unregistering.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.PriceDetail;
import net.torlevo.cargosend.entity.PriceItemForList;
import net.torlevo.utillibrary.UtilCommonAdapterForMultiColor;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoPriceItemAty extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Order id from the launching intent; every request sends it as ord_id.
     */
    private String order_id;
    /**
     * Expand flags for the loading and unloading info panels. They start false, so the first tap
     * on a header sets its panel VISIBLE whatever visibility the layout gave it.
     */
    private boolean visible_zh;
    private boolean visible_xh;
    private TextView tv_start_location;
    private TextView tv_result_xh;
    private TextView tv_cargo_name;
    private TextView tv_cargo_weight;
    private TextView tv_cargo_volume;
    private TextView tv_cargo_type;
    private TextView tv_car_length;
    private TextView tv_zhengche_dazong;
    private TextView outbid_my_price;
    private TextView lowest_price;
    private ButtonRectangle btn_refresh;
    private TextView quote_et_content; //备注内容
    private LinearLayout ll_zh;
    private LinearLayout ll_xh;
    private TextView tv_xh_time;
    private TextView tv_zh_time;
    private TextView outbid_result_zh;
    private TextView outbid_result_xh;
    private LinearLayout outbid_result_zh_info;
    private LinearLayout outbid_result_xh_info;
    private ProgressDialog loading_dialog;
    private MaterialDialog dialog;
    /**
     * Opens the same "user_cache" preferences file as user_cache below; only this one is read, for
     * uid.
     */
    private SharedPreferences user_sp;
    private String uid;
    /**
     * Intent extra that picks the mode: 1 means refresh only the lowest price, 2 also swaps the
     * price rows for the bid list in initView, and a missing extra reads as 0, which takes the
     * bid-list request path.
     */
    private int sign;
    private LinearLayout ll_price; //最低竞价
    private LinearLayout ll_my_price; //我的竞价
    private ListView lv_price_list;
    /**
     * Created lazily by doBuildPriceList on the first successful list refresh; null until then.
     */
    private UtilCommonAdapterForMultiColor<PriceItemForList.OrderBidBean> adapter;
    /**
     * Backing list for the bid adapter. doRefreshPriceList clears and refills it in place, then
     * doBuildPriceList calls notifyDataSetChanged on the adapter built over it.
     */
    private List<PriceItemForList.OrderBidBean> data = new ArrayList<>();
    private TextView tv_no_price;
    private LinearLayout ll_price_list;
    private SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_quote);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        // EventBus.register throws if the class has no @Subscribe method, so the empty handle
        // method below must stay.
        EventBus.getDefault().register(this);
        Intent i = getIntent();
        order_id = i.getStringExtra("order_id");
        // Read before initView, which uses sign to decide which price sections are shown.
        sign = i.getIntExtra("sign", 0);
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid", "");
        // Built before doGetData, which shows it and dismisses it in onFinished.
        loading_dialog = new ProgressDialog(CargoPriceItemAty.this, getResources().getString(R.string.tip_loading));
        dialog = new MaterialDialog.Builder(CargoPriceItemAty.this).build();
        // initView must run first: initListener attaches to btn_refresh and lv_price_list, and
        // both requests' callbacks write into views it looks up.
        initView();
        initListener();
        // Detail and price requests run at the same time and may finish in either order. Both
        // write lowest_price (doBuildData and doRefreshPrice), so whichever response lands last
        // decides what is shown.
        doGetData();
        refreshPrice();
    }

    /**
     * Shared by onCreate and the refresh button, so both follow the same sign rule.
     */
    private void refreshPrice() {
        if (sign == 1) {
            //我的竞价
            doRefreshPrice();
        } else {
            //竞价列表
            doRefreshPriceList();
        }
    }

    /**
     * Requests all bids on the order (ac 4031) and rebuilds the list from data.order_bid in the
     * response.
     */
    private void doRefreshPriceList() {
        RequestParams params = new RequestParams("http://www.cargo-app.example/api/orderapi.php");
        params.addParameter("ac", "4031");
        params.addParameter("ord_id", order_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                // Only status 1 counts as success; any other status shows the server's "info"
                // message.
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(CargoPriceItemAty.this, "刷新成功", Toast.LENGTH_SHORT).show();
                    com.alibaba.fastjson.JSONObject jsonObject = object.getJSONObject("data");
                    List<PriceItemForList.OrderBidBean> list = JSON.parseArray(jsonObject.getString("order_bid"), PriceItemForList.OrderBidBean.class);
                    if (data != null) {
                        data.clear();
                    }
                    data.addAll(list);
                    // An empty bid array hides the list and shows tv_no_price, so the screen never
                    // shows a blank ListView.
                    if (data.size() > 0) {
                        lv_price_list.setVisibility(View.VISIBLE);
                        tv_no_price.setVisibility(View.GONE);
                    } else {
                        lv_price_list.setVisibility(View.GONE);
                        tv_no_price.setVisibility(View.VISIBLE);
                    }
                    // Called even for an empty result, so an existing adapter is told the list is
                    // now empty.
                    doBuildPriceList();
                } else {
                    // A non-1 status hides the list but leaves tv_no_price as it was.
                    lv_price_list.setVisibility(View.GONE);
                    Toast.makeText(CargoPriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the previous list contents and visibility stay unchanged.
                ex.printStackTrace();
                Toast.makeText(CargoPriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //构建竞价列表
    private void doBuildPriceList() {
        // The first call binds a new adapter to data and the cargo_price_item row layout. Later
        // calls only notify it, because the rows already read from the same data list.
        if (adapter == null) {
            adapter = new UtilCommonAdapterForMultiColor<PriceItemForList.OrderBidBean>(CargoPriceItemAty.this, data, R.layout.cargo_price_item) {
                @Override
                public void convert(UtilViewHolder holder, PriceItemForList.OrderBidBean orderBidBean) {
                    // Each row shows the bidder's real name and their bid price.
                    holder.setText(R.id.tv_name, orderBidBean.getU_realname());
                    holder.setText(R.id.tv_price, orderBidBean.getBid_price());
                }
            };
            lv_price_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the current lowest price for this order as seen by uid (ac 4101). uid is "" when
     * nothing is stored under "uid".
     */
    private void doRefreshPrice() {
        RequestParams params = new RequestParams("http://www.cargo-app.example/api/orderapi.php");
        params.addParameter("ac", "4101");
        params.addParameter("ord_id", order_id);
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(CargoPriceItemAty.this, "刷新成功", Toast.LENGTH_SHORT).show();
                    // The price is read from the top-level "price" key, not from a "data" object
                    // as in the other responses.
                    lowest_price.setText(object.getString("price"));
                } else {
                    Toast.makeText(CargoPriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CargoPriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initListener() {
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPrice();
            }
        });
        // The fields below hold views from the detail dialog and are looked up again on every
        // click, because each click inflates dialog_car_detail anew.
        lv_price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private TextView tv_name;
            private ImageView img;
            private TextView tv_register_city;
            private TextView tv_common_city;
            private TextView tv_score;
            private RatingBar driver_score;
            private TextView tv_logo;
            private ImageView driver_check;
            private TextView is_test;
            private TextView is_not_test;
            private TextView cargo_weight;
            private TextView cargo_length;
            private TextView cargo_type;
            private TextView cargo_age;
            private TextView finished_count;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the adapter at the tapped position, so it matches the row
                // the user saw.
                final PriceItemForList.OrderBidBean bean = (PriceItemForList.OrderBidBean) parent.getAdapter().getItem(position);
                // Reuses the builder of the single dialog created in onCreate, setting the custom
                // layout and the button callbacks again on each tap.
                dialog.getBuilder().customView(R.layout.dialog_car_detail, true)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming accepts this bidder: the bean's bid id is captured in
                                // the closure and sent to doSubmitPrice.
                                doSubmitPrice(bean.getBid_id());
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // The views are looked up after show(), inside the custom view just set on the
                // builder.
                View v = dialog.getCustomView();
                cargo_weight = (TextView) v.findViewById(R.id.cargo_weight);
                cargo_length = (TextView) v.findViewById(R.id.cargo_length);
                cargo_type = (TextView) v.findViewById(R.id.cargo_type);
                cargo_age = (TextView) v.findViewById(R.id.cargo_age);
                finished_count = (TextView) v.findViewById(R.id.finished_count);
                is_test = (TextView) v.findViewById(R.id.is_test);
                is_not_test = (TextView) v.findViewById(R.id.is_not_test);
                driver_check = (ImageView) v.findViewById(R.id.driver_check);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                img = (ImageView) v.findViewById(R.id.img);
                tv_register_city = (TextView) v.findViewById(R.id.tv_register_city);
                tv_logo = (TextView) v.findViewById(R.id.tv_logo);
                driver_score = (RatingBar) v.findViewById(R.id.driver_score);
                cargo_weight.setText(bean.getTruck_weight());
                cargo_length.setText(bean.getTruck_height());
                cargo_type.setText(bean.getTruck_typ_cn_name());
                cargo_age.setText(bean.getTruck_worked_years());
                finished_count.setText(bean.getTruck_finished());
                tv_name.setText(bean.getU_realname());
                // Only the exact string "1" counts as authenticated: it shows is_test, hides
                // is_not_test and sets the checked icon. Any other value only sets the "not
                // authenticated" text and leaves both views' visibility as the layout had it.
                if ("1".equals(bean.getU_sj_is_auth())) {
                    is_test.setVisibility(View.VISIBLE);
                    is_not_test.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.checked);
                    driver_check.setImageBitmap(bitmap);
                } else {
                    is_not_test.setText("未认证");
                }
                // An empty score shows the full 5 stars. Otherwise the string is parsed as a
                // float, so "4.5" gives four and a half stars.
                if (bean.getU_score().equals("")) {
                    driver_score.setRating(5);
                } else {
                    driver_score.setRating(Float.valueOf(bean.getU_score()));
                }
                tv_register_city.setText(bean.getTruck_regist_city());
                tv_logo.setText(bean.getTruck_vender());
                // Glide loads the bidder's picture URL into img without blocking the click
                // handler.
                Glide.with(CargoPriceItemAty.this).load(bean.getU_pic()).into(img);
            }
        });
    }

    /**
     * Accepts one bid on the order (ac 4035 with ord_id and bid_id).
     */
    private void doSubmitPrice(String bid_id) {
        RequestParams params = new RequestParams("http://www.cargo-app.example/api/orderapi.php");
        params.addParameter("ac", "4035");
        params.addParameter("ord_id", order_id);
        params.addParameter("bid_id", bid_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(CargoPriceItemAty.this, "已成交", Toast.LENGTH_SHORT).show();
                    // On success the screen closes, and onDestroy then posts "refresh" on
                    // EventBus.
                    finish();
                } else {
                    Toast.makeText(CargoPriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CargoPriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the order detail (ac 5042 on bulkOwner.php) and passes the "data" object, mapped to
     * PriceDetail, to doBuildData.
     */
    private void doGetData() {
        // Shown here and dismissed only in onFinished, which xUtils calls after success, error or
        // cancel alike, so the dialog closes in every case.
        loading_dialog.show();
        RequestParams params = new RequestParams("http://www.cargo-app.example/api/bulkOwner.php");
        params.addParameter("ac", "5042");
        params.addParameter("ord_id", order_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                int status = object.getIntValue("status");
                if (1 == status) {
                    PriceDetail detail = JSON.parseObject(object.getString("data"), PriceDetail.class);
                    doBuildData(detail);
                } else {
                    Toast.makeText(CargoPriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(CargoPriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading_dialog.dismiss();
            }
        });
    }

    private void doBuildData(PriceDetail detail) {
        // Header addresses longer than 14 characters are cut to the first 14 plus "...". A
        // 20-character address shows as 17 characters, and one of exactly 14 is shown whole. The
        // full text still appears in the expandable panel built by newAddressView.
        if (detail.getZhuanghuoaddress().length() > 14) {
            outbid_result_zh.setText(detail.getZhuanghuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_zh.setText(detail.getZhuanghuoaddress());
        }
        if (detail.getXiehuoaddress().length() > 14) {
            outbid_result_xh.setText(detail.getXiehuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_xh.setText(detail.getXiehuoaddress());
        }
        // addView appends to the panel. doGetData runs once per activity, so each panel gets one
        // child; a second detail load would add a second copy.
        outbid_result_zh_info.addView(newAddressView(2, detail));
        outbid_result_xh_info.addView(newAddressView(3, detail));
        tv_cargo_name.setText(detail.getHp_freight_name());
        // Weight and volume get a leading "/" so they read as a continuation of the text before
        // them in the layout.
        tv_cargo_weight.setText("/" + detail.getHp_weight());
        tv_cargo_volume.setText("/" + detail.getHp_tiji());
        tv_cargo_type.setText(detail.getTruck_typ_cn_name());
        tv_car_length.setText(detail.getHp_truck_len());
        tv_zhengche_dazong.setText(detail.getHp_dazong());
        outbid_my_price.setText(detail.getHp_price());
        // Seeds the lowest-price field from the detail; a sign-1 refresh replaces it with its own
        // "price" value.
        lowest_price.setText(detail.getBid_price());
        quote_et_content.setText(detail.getHp_memo());
    }

    /**
     * Looks up every view, sets the toolbar and, for sign 2, swaps the price rows for the bid
     * list. It also wires the two header toggles.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("订单详情");
        toolbar_title.setTextSize(18);
        // setSupportActionBar must come before getSupportActionBar, which returns null until an
        // action bar is set.
        setSupportActionBar(toolbar);
        // The built-in title is cleared so only the custom toolbar_title text is shown.
        getSupportActionBar().setTitle("");
        // Enables the up arrow, whose android.R.id.home click onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_start_location = (TextView) findViewById(R.id.tv_start_location);
        tv_result_xh = (TextView) findViewById(R.id.tv_result_xh);
        tv_cargo_name = (TextView) findViewById(R.id.tv_cargo_name);
        tv_cargo_weight = (TextView) findViewById(R.id.tv_cargo_weight);
        tv_cargo_volume = (TextView) findViewById(R.id.tv_cargo_volume);
        tv_cargo_type = (TextView) findViewById(R.id.tv_cargo_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_zhengche_dazong = (TextView) findViewById(R.id.tv_zhengche_dazong);
        outbid_my_price = (TextView) findViewById(R.id.outbid_my_price);
        lowest_price = (TextView) findViewById(R.id.lowest_price);
        btn_refresh = (ButtonRectangle) findViewById(R.id.btn_refresh);
        quote_et_content = (TextView) findViewById(R.id.quote_et_content);
        tv_xh_time = (TextView) findViewById(R.id.tv_xh_time);
        tv_zh_time = (TextView) findViewById(R.id.tv_zh_time);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        outbid_result_zh = (TextView) findViewById(R.id.outbid_result_zh);
        outbid_result_xh = (TextView) findViewById(R.id.outbid_result_xh);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_my_price = (LinearLayout) findViewById(R.id.ll_my_price);
        ll_price_list = (LinearLayout) findViewById(R.id.ll_price_list);
        // Only sign 2 changes these sections; every other value keeps the layout's visibility for
        // the price rows and the list.
        if (sign == 2) {
            ll_price.setVisibility(View.GONE);
            ll_my_price.setVisibility(View.GONE);
            ll_price_list.setVisibility(View.VISIBLE);
        }
        lv_price_list = (ListView) findViewById(R.id.lv_price_list);
        tv_no_price = (TextView) findViewById(R.id.tv_no_price);
        // Tapping the loading header toggles its info panel, and visible_zh records which state
        // was set last.
        ll_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible_zh) {
                    visible_zh = false;
                    outbid_result_zh_info.setVisibility(View.GONE);
                } else {
                    visible_zh = true;
                    outbid_result_zh_info.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same toggle for the unloading header and its panel.
        ll_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible_xh) {
                    visible_xh = false;
                    outbid_result_xh_info.setVisibility(View.GONE);
                } else {
                    visible_xh = true;
                    outbid_result_xh_info.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds one address panel from PriceDetail. kind 2 fills in the loading (from) fields and
     * kind 3 the unloading (to) fields.
     */
    private View newAddressView(int kind, PriceDetail item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's layout_* attributes are not applied;
        // addView in doBuildData gives the view its parent.
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView choose_time = (TextView) v.findViewById(R.id.choose_time);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v.findViewById(R.id.order_phone);
        TextView content = (TextView) v.findViewById(R.id.content);
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
        // Any kind other than 2 or 3 returns the view with only the layout's own default texts.
        switch (kind) {
            case 2:
                //装货地址信息
                choose_loc.setText("装货地址");
                address.setText(item.getZhuanghuodi());
                choose_time.setText("要求装货时间");
                time.setText(item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                tv_address.setText(item.getZhuanghuoaddress());
                break;
            case 3:
                //卸货地址信息
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                choose_time.setText("卸货时间");
                time.setText(item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                tv_address.setText(item.getXiehuoaddress());
                break;
        }
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home and closes the screen the same way
        // back does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives every String event while registered, including this activity's own "refresh" post
     * in onDestroy, which happens before unregister. The body is empty, so nothing is done with
     * it.
     */
    @Subscribe
    public void handle(String string) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregister, so other subscribers to String events, such as a list screen,
        // get "refresh" when this screen closes for any reason.
        EventBus.getDefault().post("refresh");
        EventBus.getDefault().unregister(this);
    }
}
