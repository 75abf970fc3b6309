/*
 * Shows one container-transport order by id, either as a bid detail with the lowest price (extra
 * sign 1, also the default when absent) or as a list of quotes that can be accepted (any other
 * sign). onCreate reads the extras, binds views, wires listeners, then starts two parallel xUtils
 * GET requests: one fills the order fields once, the other loads either the lowest price or the
 * quote list, and the refresh button repeats only the second. Tapping a quote fetches company
 * details for account type "3" or opens a driver dialog from the row's own data; both dialogs
 * share one MaterialDialog field and accept a quote through doSubmitPrice. Accepting finishes with
 * result code 11045, and onDestroy posts "refresh" on the EventBus.
 */
package net.torlevo.containersend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.PriceItemForList;
import net.torlevo.utillibrary.Entity.CompanyInfo;
import net.torlevo.utillibrary.Entity.PriceItem;
import net.torlevo.utillibrary.UtilCommonAdapterForMultiColor;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 竞价详情、报价详情
 */
public class PriceItemAty extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Summary labels for the four addresses plus cutoff, cargo, container and price fields, filled
     * by doBuildData and the refresh requests.
     */
    private TextView toolbar_title, outbid_result_tx, outbid_result_zh, outbid_result_xh,
            outbid_result_hx, outbid_jieguan_time, outbid_cargo_type,
            outbid_cargo_weight, outbid_container_type, outbid_container_count,
            outbid_my_price, outbid_lowest_price, outbid_et_content;
    /**
     * Company dialog views, looked up again from the dialog's custom view each time company
     * details arrive, so they always point at the latest dialog content.
     */
    private ImageView company_img, company_check;
    private TextView company_name, company_is_test, company_is_not_test, company_has_car,
            company_address, company_email, company_fax;
    private ListView lv_price_list;
    /**
     * 提箱下拉布局、装箱、卸箱、还箱
     */
    private LinearLayout ll_tx, ll_zh, ll_xh, ll_hx, outbid_result_tx_info,
            outbid_result_zh_info, outbid_result_xh_info, outbid_result_hx_info;
    /**
     * 装箱和卸箱布局以下的分割线，界面设置需要
     */
    private View delimiter_zh, delimiter_xh;
    /**
     * 拖车要求、拖车规格
     */
    private LinearLayout ll_require, ll_spec_require;
    /**
     * Shown while the order details load and dismissed in that request's onFinished, whatever its
     * outcome.
     */
    private ProgressDialog progressDialog;
    /**
     * Compared by identity in onClick to pick which address detail to open.
     */
    private LinearLayout icon_tx, icon_zh, icon_xh, icon_hx;
    private LinearLayout ll_point_tx, ll_point_zh, ll_point_xh, ll_point_hx;
    private ButtonRectangle btn_refresh;
    /**
     * 订单ID
     */
    private String order_id;
    /**
     * 标识第一次点击可见，第二次点击不可见
     */
    private boolean visible_tx = false, visible_zh = false, visible_xh = false, visible_hx = false;
    /**
     * 无报价提示
     */
    private TextView tv_no_price;
    // 1：竞价详情，其他：报价列表
    private int sign = 0;
    /**
     * One dialog instance shared by the driver and company popups; each popup reconfigures its
     * builder with a new custom view before showing.
     */
    private MaterialDialog dialog;
    /**
     * Private preferences from which the logged-in user's "uid" is read for the detail and
     * lowest-price requests.
     */
    private SharedPreferences user_cache;
    /**
     * Price sections; initView hides ll_price and ll_my_price and shows ll_price_list only when
     * sign is 2.
     */
    private LinearLayout ll_price, ll_price_list, ll_my_price;
    private View ll_price_view;
    /**
     * 报价列表数据
     */
    private List<PriceItemForList.OrderBidBean> data = new ArrayList<PriceItemForList.OrderBidBean>();
    /**
     * Created lazily by the first doBuildPriceList call and reused afterwards.
     */
    private UtilCommonAdapterForMultiColor<PriceItemForList.OrderBidBean> adapter;

    /**
     * Cleared before each accept request and set only when the server reports status 1.
     */
    private boolean is_ok = false;
    /**
     * Reset to null before each company request so onFinished shows the company dialog only when
     * that request parsed data.
     */
    private CompanyInfo companyInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_outbid);

        // Must be opened before any request, since the detail and lowest-price requests read "uid"
        // from it.
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        EventBus.getDefault().register(this);
        Intent i = getIntent();
        // 订单ID
        order_id = i.getStringExtra("order_id");
        // Read before initView, which picks the toolbar title and price sections from sign; a
        // missing extra counts as the bid-detail mode.
        sign = i.getIntExtra("sign", 1);

        progressDialog = new ProgressDialog(this, "加载中...");
        // 初始化视图
        initView();

        // Built before initListener because the quote click handlers reuse this instance.
        dialog = new MaterialDialog.Builder(this).build();
        // 初始化监听
        initListener();
        // 获取价格数据
        doGetPriceData();

        // Picks the same request the refresh button uses, so the first load and later refreshes go
        // through one path.
        if (sign == 1) {
            doRefreshPrice();
        } else {
            doRefreshPriceList();
        }
    }

    @Subscribe
    public void handle(Character ch) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering; it goes to subscribers of String events, so other screens
        // can reload, while this class only subscribes to Character and never receives it.
        EventBus.getDefault().post("refresh");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取价格数据
     */
    private void doGetPriceData() {
        // Dismissed in onFinished, which xUtils runs after onSuccess, onError or onCancelled.
        progressDialog.show();

        // Action 4030 returns the full order for ord_id; its "data" string is parsed into a
        // PriceItem by doBuildData.
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4030");
        params.addParameter("ord_id", order_id);
        params.addParameter("uid", user_cache.getString("uid", ""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Status 1 marks success; any other status shows the server's "info" message and
                // leaves the fields empty.
                if (object.getIntValue("status") == 1) {
                    // 构造数据
                    doBuildData(object.getString("data"));
                } else {
                    Toast.makeText(PriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PriceItemAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Null and isShowing checks keep dismiss from running on a dialog that is already
                // closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * 构造数据
     */
    private void doBuildData(String data) {
        // Runs inside onSuccess, so the same request's onFinished hides the dialog again once
        // building is done.
        progressDialog.show();

        // hp_type decides which stop is shown: 1 or 2 hides the unloading row, 3 or 4 hides the
        // loading row, and any other value keeps both.
        PriceItem item = JSON.parseObject(data, PriceItem.class);
        // 按货盘类型隐藏卸货或装货
        if (item.getHp_type() == 1 || item.getHp_type() == 2) {
            ll_xh.setVisibility(View.GONE);
            outbid_result_xh_info.setVisibility(View.GONE);
            delimiter_xh.setVisibility(View.GONE);
        }
        // Hides the row, its detail panel and its divider together so no stray separator remains.
        if (item.getHp_type() == 3 || item.getHp_type() == 4) {
            ll_zh.setVisibility(View.GONE);
            outbid_result_zh_info.setVisibility(View.GONE);
            delimiter_zh.setVisibility(View.GONE);
        }

        // 地址
        if (item.getTixiangaddress().length() > 14) {
            // Addresses longer than 14 characters are cut to 14 plus "...": a 20-character address
            // shows as 17 characters; the full text stays in the expandable detail panel.
            outbid_result_tx.setText(item.getTixiangaddress().substring(0, 14) + "...");
        } else {
            outbid_result_tx.setText(item.getTixiangaddress());
        }
        if (item.getZhuanghuoaddress().length() > 14) {
            outbid_result_zh.setText(item.getZhuanghuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_zh.setText(item.getZhuanghuoaddress());
        }
        if (item.getXiehuoaddress().length() > 14) {
            outbid_result_xh.setText(item.getXiehuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_xh.setText(item.getXiehuoaddress());
        }
        if (item.getHuanxiangaddress().length() > 14) {
            outbid_result_hx.setText(item.getHuanxiangaddress().substring(0, 14) + "...");
        } else {
            outbid_result_hx.setText(item.getHuanxiangaddress());
        }
        // 构造提箱、装箱、卸箱、还箱信息
        outbid_result_tx_info.addView(newAddressView(1, item));
        // Each panel gets one freshly inflated detail view with kind codes 1 to 4; calling
        // doBuildData again would append a second copy.
        outbid_result_zh_info.addView(newAddressView(2, item));
        outbid_result_xh_info.addView(newAddressView(3, item));
        outbid_result_hx_info.addView(newAddressView(4, item));
        // 截关时间
        String weekday = new Weekday().getWeekday(item.getHp_cutoffdate());
        // The weekday string from Weekday is appended right after the cutoff date with no
        // separator.
        outbid_jieguan_time.setText(item.getHp_cutoffdate() + weekday);
        //货物名称、重量
        outbid_cargo_type.setText(item.getHp_freight_name());
        outbid_cargo_weight.setText(item.getHp_weight());
        //集装箱类型、集装箱数量
        outbid_container_type.setText(item.getHp_spec());
        outbid_container_count.setText(item.getHp_number());
        //我的报价、最低报价、备注
        if (sign == 1) {
            // Only the bid-detail mode shows the user's own price; in list mode this field stays
            // as laid out.
            outbid_my_price.setText(item.getHp_price());
        }
        // Initial lowest price from the order; doRefreshPrice later overwrites this label with the
        // server's current value.
        outbid_lowest_price.setText(item.getBid_price());
        outbid_et_content.setText(item.getHp_memo());
        // 列表项布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every tag below; margins and padding here are in
        // pixels, not dp.
        params.leftMargin = 16;

        // 拖车要求
        for (int i = 0; i < item.getCar_str().size(); i++) {
            // Each truck requirement becomes a white-on-orange-red tag appended to ll_require; an
            // empty list adds nothing.
            TextView tv = new TextView(this);
            tv.setPadding(5, 5, 5, 5);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.WHITE);
            tv.setText(item.getCar_str().get(i).getText());
            tv.setBackgroundColor(getResources().getColor(R.color.OrangeRed));
            ll_require.addView(tv);
        }
        // 拖车规格
        for (int i = 0; i < item.getSpec_str().size(); i++) {
            // Truck specs use the same tag style with the first_6 colour and go into
            // ll_spec_require.
            TextView tv = new TextView(this);
            tv.setPadding(5, 5, 5, 5);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.WHITE);
            tv.setText(item.getSpec_str().get(i).getText());
            tv.setBackgroundColor(getResources().getColor(R.color.first_6));
            ll_spec_require.addView(tv);
        }
    }

    /**
     * 创建地址信息视图
     *
     * @param kind 种类（1、提箱，2、装货，3、卸货，4、还箱）
     * @param item 地址信息实体类
     */
    private View newAddressView(int kind, PriceItem item) {
        // Inflated with a null parent because the caller adds the view to its panel itself.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // The kind code picks labels and PriceItem getters: 1 pickup, 2 loading, 3 unloading, 4
        // return; any other value returns the view with its layout's default texts.
        switch (kind) {
            case 1:// 提箱地址
                choose_loc.setText("提箱地址");
                address.setText(item.getTixiangdi());
                choose_time.setText("提箱时间");
                time.setText(item.getTixiangdate());
                choose_contact.setText("提箱联系人");
                contact_person.setText(item.getHp_tx_contactname());
                order_phone.setText(item.getHp_tx_contacttel());
                content.setText(item.getHp_tx_memo());
                tv_address.setText(item.getTixiangaddress());
                break;
            case 2:// 装货地址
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
            case 3:// 卸货地址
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
            case 4:// 还箱地址
                choose_loc.setText("还箱地址");
                address.setText(item.getHuanxiangdi());
                choose_time.setText("还箱时间");
                time.setText(item.getHuanxiangdate());
                choose_contact.setText("还箱联系人");
                contact_person.setText(item.getHp_hx_contactname());
                order_phone.setText(item.getHp_hx_contacttel());
                content.setText(item.getHp_hx_memo());
                tv_address.setText(item.getHuanxiangaddress());
                break;
        }
        // Returned unattached; doBuildData adds it to the matching info panel.
        return v;
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 点击展开提箱，再点隐藏
        ll_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each visible flag starts false, so the first tap shows the panel and the next
                // hides it; the flag is not read from the panel's current visibility.
                if (visible_tx) {
                    visible_tx = false;
                    outbid_result_tx_info.setVisibility(View.GONE);
                } else {
                    visible_tx = true;
                    outbid_result_tx_info.setVisibility(View.VISIBLE);
                }
            }
        });
        // 点击展开装箱，再点隐藏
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
        // 点击展开卸箱，再点隐藏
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
        // 点击展开还箱，再点隐藏
        ll_hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible_hx) {
                    visible_hx = false;
                    outbid_result_hx_info.setVisibility(View.GONE);
                } else {
                    visible_hx = true;
                    outbid_result_hx_info.setVisibility(View.VISIBLE);
                }
            }
        });
        // 点击刷新按钮重新获取最低报价或报价列表
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reruns only the price request for the current mode; the order details
                // are not fetched again.
                if (sign == 1) {
                    doRefreshPrice();
                } else {
                    doRefreshPriceList();
                }
            }
        });
        // 报价列表项点击事件
        lv_price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Dialog views held by the listener and re-looked up on every click, because each
            // driver popup installs a new custom view.
            private TextView cargo_weight;
            private TextView cargo_length;
            private TextView cargo_type;
            private TextView cargo_age;
            private TextView finished_count;
            private TextView is_test;
            private TextView is_not_test;
            private ImageView driver_check;
            private TextView tv_name;
            private ImageView img;
            private RatingBar driver_score;
            private TextView tv_common_city;
            private TextView tv_register_city;
            private TextView tv_logo;
            private TextView car_card;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the adapter, so the position maps onto the shared data list
                // shown by the ListView.
                final PriceItemForList.OrderBidBean bean = (PriceItemForList.OrderBidBean) parent.getAdapter().getItem(position);

                // Account type "3" is a company bidder whose details need a server call; every
                // other type is shown as a driver from the row's own fields.
                if (bean.getAccount_type().equals("3")) {
                    //获取公司信息
                    getCompanyInfo(bean.getU_id(), bean.getBid_id());
                } else {
                    //显示司机弹窗
                    dialog.getBuilder()
                            .customView(R.layout.dialog_car_detail, true)
                            .positiveText("成交")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Accepting sends this row's bid id; the dialog is left open
                                    // and the activity finishes only if the server confirms.
                                    doSubmitPrice(bean.getBid_id());
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    // Reads back the custom view set on the shared builder just above so its
                    // fields can be filled after show.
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

                    // A non-empty picture URL is loaded as a bitmap and set on img once ready; an
                    // empty one skips the load.
                    if (!bean.getU_pic().equals("")) {
                        Glide.with(getBaseContext()).load(bean.getU_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                img.setImageBitmap(resource);
                            }
                        });
                    }
                    // 司机是否认证
                    if ("1".equals(bean.getU_personal_is_auth())) {
                        is_test.setVisibility(View.VISIBLE);
                        is_not_test.setVisibility(View.GONE);
                        // Authenticated drivers ("1") get the verified label and checked icon;
                        // otherwise the unverified label gets the text "未认证" first.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.checked);
                        driver_check.setImageBitmap(bitmap);
                    } else {
                        is_not_test.setText("未认证");
                    }
                    driver_score = (RatingBar) v.findViewById(R.id.driver_score);
                    tv_register_city = (TextView) v.findViewById(R.id.tv_register_city);
                    tv_logo = (TextView) v.findViewById(R.id.tv_logo);
                    car_card = (TextView) v.findViewById(R.id.car_card);

                    // 填充内容
                    cargo_weight.setText(bean.getTruck_weight().concat("吨"));
                    cargo_length.setText(bean.getTruck_height());
                    cargo_type.setText(bean.getTruck_typ_cn_name());
                    // Units are appended to raw strings: weight "20" shows "20吨", worked years "3"
                    // shows "3年".
                    cargo_age.setText(bean.getTruck_worked_years().concat("年"));
                    finished_count.setText(bean.getTruck_finished());
                    //是否认证
                    is_not_test.setText(bean.getU_sj_is_auth());
                    // The is_not_test text was set just above from u_sj_is_auth after the
                    // authentication branch, so that value is what the label finally shows.
                    tv_name.setText(bean.getU_realname());
                    //评分，默认5星
                    if (bean.getU_score().equals("")) {
                        driver_score.setRating(5);
                    } else {
                        // An empty score shows the 5-star default; otherwise the string is parsed,
                        // for example "4.5" gives four and a half stars.
                        driver_score.setRating(Float.valueOf(bean.getU_score()));
                    }
                    tv_register_city.setText(bean.getTruck_regist_city());
                    tv_logo.setText(bean.getTruck_vender());
                    car_card.setText(bean.getTruck_number());

                    Glide.with(PriceItemAty.this).load(bean.getU_pic()).into(img);
                }
            }
        });

    }

    /**
     * 显示公司信息
     *
     * @param bid_uid 报价用户的id
     * @param bid_id  报价id
     */
    private void getCompanyInfo(String bid_uid, final String bid_id) {
        // Cleared first so a failed or rejected request leaves it null and onFinished shows
        // nothing.
        companyInfo = null;

        // Action 2120 on the user API looks up the bidding company by the bidder's user id.
        RequestParams params = new RequestParams("http://www.freight.example/api/userapi.php");
        params.addParameter("ac", "2120");
        params.addParameter("pid_account", bid_uid);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                //判断状态，返回值为1成功，为其他信息失败
                if (json.getIntValue("status") == 1) {
                    // Stored in the field rather than used here because the dialog is built in
                    // onFinished, which runs after onSuccess or onError.
                    companyInfo = JSON.parseObject(json.getString("data"), CompanyInfo.class);
                } else {
                    Toast.makeText(PriceItemAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a successful parse reaches this dialog; errors already showed a toast and
                // skip it.
                if (companyInfo != null) {
                    dialog.getBuilder()
                            .customView(R.layout.dialog_company_detail, true)
                            .positiveText("成交")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Uses the bid id captured from the clicked row, not the
                                    // company id used for the lookup.
                                    doSubmitPrice(bid_id);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();

                    // Views are re-found in the newly installed company layout on every request,
                    // replacing the previous references.
                    View v = dialog.getCustomView();

                    company_img = (ImageView) v.findViewById(R.id.company_img);
                    company_name = (TextView) v.findViewById(R.id.company_name);
                    company_check = (ImageView) v.findViewById(R.id.company_check);
                    company_is_not_test = (TextView) v.findViewById(R.id.company_is_not_test);
                    company_is_test = (TextView) v.findViewById(R.id.company_is_test);
                    company_has_car = (TextView) v.findViewById(R.id.company_has_car);
                    company_address = (TextView) v.findViewById(R.id.company_address);
                    company_email = (TextView) v.findViewById(R.id.company_email);
                    company_fax = (TextView) v.findViewById(R.id.company_fax);
                    // Logo loads only for a non-empty URL and is set when Glide delivers the
                    // bitmap.
                    if (!companyInfo.getCompany_pic().equals("")) {
                        Glide.with(PriceItemAty.this).load(companyInfo.getCompany_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                company_img.setImageBitmap(resource);
                            }
                        });
                    }

                    company_name.setText(companyInfo.getOwned_company());
                    // "1" shows the verified label with the library's checked icon; any other
                    // value keeps the unverified label and sets its text to "未认证".
                    if (companyInfo.getPersonal_is_auth().equals("1")) {
                        company_is_test.setVisibility(View.VISIBLE);
                        company_is_not_test.setVisibility(View.GONE);

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                net.torlevo.utillibrary.R.mipmap.checked);
                        company_check.setImageBitmap(bitmap);
                    } else {
                        company_is_not_test.setText("未认证");
                    }
                    // Car count is wrapped in text: a count of 3 shows "目前拥有3辆车".
                    company_has_car.setText("目前拥有" + companyInfo.getCar_count() + "辆车");
                    company_address.setText(companyInfo.getCompany_address());
                    company_email.setText(companyInfo.getCompany_email());
                    company_fax.setText(companyInfo.getCompany_fax());
                }

            }
        });
    }

    /**
     * 构建报价列表
     */
    private void doBuildPriceList() {
        // First call binds a new adapter over the data list to the ListView; later calls only
        // notify it, so the list object must stay the same.
        if (adapter == null) {
            adapter = new UtilCommonAdapterForMultiColor<PriceItemForList.OrderBidBean>(this, data,
                    R.layout.price_item) {
                @Override
                public void convert(UtilViewHolder holder, PriceItemForList.OrderBidBean o) {
                    //设置ViewHolder
                    holder.setText(R.id.tv_name, o.getU_realname());
                    // Price is shown with a currency suffix: "1200" shows "1200元".
                    holder.setText(R.id.tv_price, o.getBid_price().concat("元"));
                }
            };
            lv_price_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 刷新报价列表
     */
    private void doRefreshPriceList() {

        // Action 4031 returns the order's quotes under data.order_bid; no uid is sent with it.
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4031");
        params.addParameter("ord_id", order_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // On status 1 the list is replaced by the server's quotes; otherwise the list is
                // hidden and the "info" message is shown.
                if (object.getIntValue("status") == 1) {

                    Toast.makeText(PriceItemAty.this, "刷新成功", Toast.LENGTH_SHORT).show();

                    // order_bid is read as a string and parsed into beans, so any JSON array of
                    // bid objects fills the list.
                    List<PriceItemForList.OrderBidBean> list = JSON.parseArray(
                            object.getJSONObject("data").getString("order_bid"), PriceItemForList.OrderBidBean.class);
                    // 显示价格列表数据
                    if (data != null) {
                        // data is cleared and refilled in place rather than reassigned, keeping
                        // the same list object that was passed to the adapter.
                        data.clear();
                    }
                    data.addAll(list);

                    // Only a non-empty result swaps the no-quote hint for the list; an empty
                    // result leaves both views as they were.
                    if (data.size() > 0) {
                        lv_price_list.setVisibility(View.VISIBLE);
                        tv_no_price.setVisibility(View.GONE);
                    }

                    // Runs even for an empty result so an existing adapter is notified that its
                    // rows were removed.
                    doBuildPriceList();

                } else {
                    // A failed status hides the list but leaves tv_no_price as it was.
                    lv_price_list.setVisibility(View.GONE);
                    Toast.makeText(PriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 刷新最低报价
     */
    private void doRefreshPrice() {

        // Action 4101 returns the current lowest bid for this order and user as a top-level
        // "price" field.
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4101");
        params.addParameter("ord_id", order_id);
        params.addParameter("uid", user_cache.getString("uid", ""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 updates the label; the value from the initial order load otherwise
                // stays.
                if (object.getIntValue("status") == 1) {

                    Toast.makeText(PriceItemAty.this, "刷新成功", Toast.LENGTH_SHORT).show();

                    // Read from the top level of the response, not from a "data" object as in the
                    // other requests.
                    outbid_lowest_price.setText(object.getString("price"));
                } else {
                    Toast.makeText(PriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 报价成交
     */
    private void doSubmitPrice(String bid_id) {
        // Reset so only this request's success marks the accept as done.
        is_ok = false;
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4035");
        params.addParameter("ord_id", order_id);
        // Sends the order id and the chosen bid id to action 4035 to accept that quote.
        params.addParameter("bid_id", bid_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Status 1 ends the screen; any other status keeps it open and shows the server's
                // "info" text.
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(PriceItemAty.this, "已成交", Toast.LENGTH_SHORT).show();
                    is_ok = true;
                    Intent intent = new Intent();
                    // Result code 11045 is set both as the result code and as the "code" extra, so
                    // the caller can check either.
                    intent.putExtra("code", 11045);
                    setResult(11045, intent);
                    // Finishing triggers onDestroy, which posts "refresh" for other screens.
                    finish();
                } else {
                    Toast.makeText(PriceItemAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PriceItemAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (is_ok) {

                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        // Depends on sign, so initView must run after sign is read in onCreate; both titles share
        // the 18sp size.
        if (sign == 1) {
            toolbar_title.setText("竞价详情");
            toolbar_title.setTextSize(18);
        } else {
            toolbar_title.setText("报价详情");
            toolbar_title.setTextSize(18);
        }
        setSupportActionBar(toolbar);
        // Title is cleared so only the custom toolbar_title text shows beside the up arrow.
        getSupportActionBar().setTitle("");
        // 使能有返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 刷新按钮
        btn_refresh = (ButtonRectangle) findViewById(R.id.btn_refresh);
        // 地址
        outbid_result_tx = (TextView) findViewById(R.id.outbid_result_tx);
        outbid_result_zh = (TextView) findViewById(R.id.outbid_result_zh);
        outbid_result_xh = (TextView) findViewById(R.id.outbid_result_xh);
        outbid_result_hx = (TextView) findViewById(R.id.outbid_result_hx);
        // 截关时间
        outbid_jieguan_time = (TextView) findViewById(R.id.outbid_jieguan_time);
        // 货物名称、重量
        outbid_cargo_type = (TextView) findViewById(R.id.outbid_cargo_type);
        outbid_cargo_weight = (TextView) findViewById(R.id.outbid_cargo_weight);
        //集装箱类型、数量
        outbid_container_type = (TextView) findViewById(R.id.outbid_container_type);
        outbid_container_count = (TextView) findViewById(R.id.outbid_container_count);
        // 我的报价、最低报价、备注
        outbid_my_price = (TextView) findViewById(R.id.outbid_my_price);
        outbid_lowest_price = (TextView) findViewById(R.id.outbid_lowest_price);
        outbid_et_content = (TextView) findViewById(R.id.outbid_et_content);
        // 提箱、装箱、卸箱、还箱、列表项布局
        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        // 提箱、装箱、卸箱、还箱信息区域的布局
        outbid_result_tx_info = (LinearLayout) findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) findViewById(R.id.outbid_result_hx_info);
        // 分割线（界面设置需要）
        delimiter_zh = findViewById(R.id.delimiter_zh);
        delimiter_xh = findViewById(R.id.delimiter_xh);
        // 拖车要求和拖车规格布局
        ll_require = (LinearLayout) findViewById(R.id.ll_require);
        ll_spec_require = (LinearLayout) findViewById(R.id.ll_spec_require);
        // 报价列表以及无报价提示
        lv_price_list = (ListView) findViewById(R.id.lv_price_list);
        tv_no_price = (TextView) findViewById(R.id.tv_no_price);

        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_price_list = (LinearLayout) findViewById(R.id.ll_price_list);
        ll_price_view = findViewById(R.id.ll_price_view);
        ll_my_price = (LinearLayout) findViewById(R.id.ll_my_price);
        // Only sign 2 switches to list layout; other non-1 values still load quotes but keep the
        // price sections as laid out.
        if (sign == 2) {
            ll_price.setVisibility(View.GONE);
            ll_my_price.setVisibility(View.GONE);
            ll_price_view.setVisibility(View.GONE);
            ll_price_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * toolbar 菜单事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isback = false;
        // The up arrow closes this screen the same way as back; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isback = true;
        } else {
            isback = super.onOptionsItemSelected(item);
        }

        return isback;
    }

    @Override
    public void onClick(View view) {
        // Each icon opens OrderDetailRead with the same kind codes as newAddressView: 1 pickup, 2
        // loading, 3 unloading, 4 return, all for this order id.
        if (view.equals(icon_tx)) {
            Intent i = new Intent(PriceItemAty.this, OrderDetailRead.class);
            i.putExtra("order_type", 1);
            i.putExtra("sign", 1);
            i.putExtra("hp_id", order_id);
            startActivity(i);
        } else if (view.equals(icon_zh)) {
            Intent i = new Intent(PriceItemAty.this, OrderDetailRead.class);
            i.putExtra("order_type", 1);
            i.putExtra("sign", 2);
            i.putExtra("hp_id", order_id);
            startActivity(i);
        } else if (view.equals(icon_hx)) {
            Intent i = new Intent(PriceItemAty.this, OrderDetailRead.class);
            i.putExtra("order_type", 1);
            i.putExtra("sign", 4);
            i.putExtra("hp_id", order_id);
            startActivity(i);
        } else if (view.equals(icon_xh)) {
            Intent i = new Intent(PriceItemAty.this, OrderDetailRead.class);
            i.putExtra("order_type", 1);
            i.putExtra("sign", 3);
            i.putExtra("hp_id", order_id);
            startActivity(i);
        }
    }
}
