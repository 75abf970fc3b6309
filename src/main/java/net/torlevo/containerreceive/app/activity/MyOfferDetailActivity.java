/*
 * Shows one container-transport order that the current user has bid on, and lets them place a new
 * lower bid or refresh the current lowest bid. onCreate reads the order id, hp_type and status
 * from the launching Intent. intView binds the widgets and listeners, then getData fetches the
 * order detail over HTTP with xUtils and passes the parsed ContainerDetail to buildView, which
 * fills every section. A bid goes through two MaterialDialogs and then saveData, whose completion
 * calls getData again, so the screen is rebuilt after each submission. The fields containerDetail,
 * input_price, refresh_data and my_order carry state between the asynchronous callbacks and the
 * click handlers, and the end of the countdown closes the screen with result code 3.
 */
package net.torlevo.containerreceive.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.BidOrder;
import net.torlevo.containerreceive.app.entity.ContainerDetail;
import net.torlevo.containerreceive.app.entity.MyOffer;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOfferDetailActivity extends ContainerBaseActivity implements CountdownView.OnCountdownEndListener, View.OnClickListener {
    /**
     * SharedPreferences file "user_cache"; its "uid" entry is sent with every request, and its
     * "account_type" entry can disable the bid buttons in intView.
     */
    private SharedPreferences user_sp;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;//加载框
    private LinearLayout offer_no_layout_s;//暂无订单提示
    private MaterialEditText my_offer_price_s;//我的抢单

    private TextView tv_box_type, tv_number, et_content, tv_host_price, tv_ranking, tv_my_price, tv_end_price, tv_result_tx, tv_result_zh, tv_result_xh, tv_result_hx, tv_min_low_price, tv_end_time, tv_cargo_type, tv_cargo_weight, tv_position, tv_special;
    private ImageView iv1, iv2, iv3;
    private RelativeLayout img_layout_s, rl_iv_1, rl_iv_2, rl_iv_3, rl_iv_4, rl_iv_5;
    private View view_host;

    /**
     * ed_text_font opens the bid dialog and refresh_layout_font_s asks for the current lowest
     * price; intView may disable both and buildView may hide both.
     */
    private ButtonRectangle ed_text_font, refresh_layout_font_s;//报价按钮
    private LinearLayout offer_detail_car_quite_s, offer_detail_other_quite_s, offer_detail_host_layout_s,
            ll_zh, ll_xh, ll_tx, ll_hx, outbid_result_tx_info, outbid_result_zh_info, outbid_result_xh_info, outbid_result_hx_info;
    private CountdownView cv_countdownViewTest;
    private ButtonFloatSmall offer_detail_refresh_s;

    private MyOffer myOffer;

    /**
     * Expanded state of the four address panels, flipped in onClick; all start false, so the first
     * tap on a header makes its panel visible.
     */
    private boolean visible_tx, visible_zh, visible_xh, visible_hx;

    //头部信息
    private TextView tv_tidanhao, tv_car_special;//托单号，车型要求
    private TextView order_number, offer_start_location_s, offer_port_s, offer_box_type_s, offer_box_num_s, offer_box_weight_s, offer_pack_time_s, offer_cut_off_time_s,
            offer_order_type_s, offer_min_price_info_s, offer_order_sort_info_s, offer_note_s;
    private EditText tv_my_price_et;
    private ButtonRectangle offer_btn_sure_s;

    /**
     * Most recently loaded order detail; each getData call replaces it, and the picture click
     * listeners read it for the full-size image URL.
     */
    private ContainerDetail containerDetail;
    private BidOrder bidOrder;

    /**
     * Filled from Intent extras in onCreate; status decides whether the bid buttons are enabled,
     * and an hp_type of "2" hides the bidding controls in buildView.
     */
    private String ord_id = "", status = "", hp_type = "";
    /**
     * Price typed in the quote dialog, kept here so saveData can send it once the user confirms in
     * the second dialog.
     */
    private String input_price;
    /**
     * Lowest-price and rank texts; refreshLowestPrice seeds them with the values already on
     * screen, so a failed refresh writes back the same text.
     */
    private String refresh_data, my_order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_detail_layout_s);
        // The extras must be read before intView, which checks status to enable or disable the bid
        // buttons.
        ord_id = this.getIntent().getStringExtra("ord_id");
        hp_type = this.getIntent().getStringExtra("hp_type");
        status = this.getIntent().getStringExtra("status");

        // intView creates user_sp and progressDialog, and getData uses both, so intView has to run
        // first.
        intView();
        getData();
    }

    /**
     * Binds every widget, applies the account checks to the bid buttons and installs all click
     * listeners; no order data is shown until buildView runs after the first getData response.
     */
    private void intView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("报价详情");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this, "加载中...");

        offer_no_layout_s = (LinearLayout) findViewById(R.id.offer_no_layout_s);
        // The empty-order hint is hidden here, and nothing in this class shows it again.
        offer_no_layout_s.setVisibility(View.GONE);

        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        outbid_result_tx_info = (LinearLayout) findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) findViewById(R.id.outbid_result_hx_info);
        // The four header rows route to this activity's onClick, which toggles the matching
        // address panel.
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_tx.setOnClickListener(this);
        ll_hx.setOnClickListener(this);

        tv_result_tx = (TextView) findViewById(R.id.tv_result_tx);
        tv_result_zh = (TextView) findViewById(R.id.tv_result_zh);
        tv_result_xh = (TextView) findViewById(R.id.tv_result_xh);
        tv_result_hx = (TextView) findViewById(R.id.tv_result_hx);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_cargo_type = (TextView) findViewById(R.id.tv_cargo_type);
        tv_cargo_weight = (TextView) findViewById(R.id.tv_cargo_weight);
        tv_box_type = (TextView) findViewById(R.id.tv_box_type);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_my_price = (TextView) findViewById(R.id.tv_my_price);
        tv_host_price = (TextView) findViewById(R.id.tv_host_price);
        tv_end_price = (TextView) findViewById(R.id.tv_end_price);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_min_low_price = (TextView) findViewById(R.id.tv_min_low_price);
        offer_detail_car_quite_s = (LinearLayout) findViewById(R.id.offer_detail_car_quite_s);
        offer_detail_other_quite_s = (LinearLayout) findViewById(R.id.offer_detail_other_quite_s);
        offer_detail_host_layout_s = (LinearLayout) findViewById(R.id.offer_detail_host_layout_s);
        ed_text_font = (ButtonRectangle) findViewById(R.id.ed_text_font);
        refresh_layout_font_s = (ButtonRectangle) findViewById(R.id.refresh_layout_font_s);
        // The bid and refresh buttons stay enabled only when the status extra equals this exact
        // literal; any other value, including null, disables both, because the literal is the
        // receiver of equals.
        if (!"正在抢单".equals(status)) {
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }
        // A stored account_type of 4 also disables both buttons, whatever the status.
        if (user_sp.getInt("account_type", 0) == 4) {
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }
        img_layout_s = (RelativeLayout) findViewById(R.id.img_layout_s);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);
        view_host = findViewById(R.id.view_host);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        // Each picture frame opens UtilImgView with that picture's URL, and a tap does nothing
        // when the URL is empty; the check reads containerDetail, so it sees whatever the latest
        // getData produced.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!containerDetail.getHp_picturea().isEmpty()) {
                    Intent intent = new Intent(MyOfferDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url", containerDetail.getHp_picturea());
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!containerDetail.getHp_pictureb().isEmpty()) {
                    Intent intent = new Intent(MyOfferDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url", containerDetail.getHp_pictureb());
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!containerDetail.getHp_picturec().isEmpty()) {
                    Intent intent = new Intent(MyOfferDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url", containerDetail.getHp_picturec());
                    startActivity(intent);
                }
            }
        });

        // onEnd of this activity is notified when the countdown that buildView starts reaches
        // zero.
        cv_countdownViewTest = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        cv_countdownViewTest.setTag("abc");
        cv_countdownViewTest.setOnCountdownEndListener(this);
        tv_position = (TextView) findViewById(R.id.tv_position);

        // Bid flow: an identity check from the cached account_type and key_personal_auth values,
        // then a dialog with the item_quote_price layout to enter a price, then a red confirmation
        // dialog whose positive button calls saveData.
        ed_text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int account_type = user_cache.getInt("account_type", 0);
                int flag = user_cache.getInt("key_personal_auth", 0);
                // The bid is blocked when account_type is 5 or 0 (0 is also the default when the
                // key is missing) or when key_personal_auth is anything but 1.
                if (account_type == 5 || account_type == 0 || flag != 1) {
                    Toast.makeText(MyOfferDetailActivity.this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
                } else {
                    new MaterialDialog.Builder(MyOfferDetailActivity.this)
                            .title("我要报价")
                            .positiveText("确认")
                            .negativeText("取消")
                            .customView(R.layout.item_quote_price, true)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The custom view holds the quote_price UtilEditText inflated
                                    // from item_quote_price.
                                    View view = dialog.getCustomView();
                                    int host_price;
                                    String str_tv_host_price = tv_host_price.getText().toString().trim();
                                    int low_price_in;
                                    // An empty host price counts as 0, which turns off the
                                    // upper-limit check below.
                                    if (str_tv_host_price.equals("")) {
                                        host_price = 0;
                                    } else {
                                        host_price = Integer.valueOf(str_tv_host_price);
                                    }
                                    // The trimmed input is stored in the field before any check,
                                    // but saveData is reachable only after every check below
                                    // passes.
                                    input_price = ((UtilEditText) view.findViewById(R.id.quote_price)).getText().toString().trim();
                                    // An empty input leaves the dialog without sending anything or
                                    // showing a message.
                                    if (!"".equals(input_price)) {
                                        String low_price = tv_end_price.getText().toString().trim();
                                        // An empty current-lowest price becomes 0, which turns off
                                        // the must-be-lower check.
                                        if (low_price.equals("")) {
                                            low_price_in = 0;
                                        } else {
                                            low_price_in = Integer.valueOf(low_price);
                                        }
                                        // The checks run in order: the price must not exceed the
                                        // host price, then it must be below the current lowest.
                                        // Example with host 500 and lowest 450: 520 fails the
                                        // first check, 460 fails the second because 460 >= 450,
                                        // and 400 passes. All three values go through
                                        // Integer.valueOf, so text that is not a whole number
                                        // throws NumberFormatException.
                                        if (host_price != 0 && host_price < Integer.valueOf(input_price)) {
                                            Toast.makeText(MyOfferDetailActivity.this, "报价不能高于货主价格", Toast.LENGTH_SHORT).show();
                                        } else if (Integer.valueOf(input_price) >= low_price_in && low_price_in != 0) {
                                            Toast.makeText(MyOfferDetailActivity.this, "请报低于当前最低价格的价格", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new MaterialDialog.Builder(MyOfferDetailActivity.this)
                                                    .title("报价确认")
                                                    .positiveText("确认该报价")
                                                    .negativeText("取消该报价")
                                                    .content("我的报价：".concat(Integer.valueOf(input_price).toString()).concat("元"))
                                                    .contentColor(Color.parseColor("#FF0000"))
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            saveData();
                                                        }
                                                    }).show();
                                        }
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        // Asks the server for the current lowest bid and the user's rank without placing a bid.
        refresh_layout_font_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLowestPrice();
            }
        });
    }

    /**
     * Submits input_price as a bid (ac 4026, order_typ 1) for this order and user. The server's
     * info text is shown whatever its status, and onFinished calls getData, so the whole screen,
     * countdown included, is rebuilt after success, error or cancel.
     */
    public void saveData() {
        RequestParams params = new RequestParams("http://www.freight-bid.example/api/orderapi.php");
        params.addParameter("ac", "4026");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("order_typ", "1");
        params.addParameter("bid_price", input_price);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                Toast.makeText(MyOfferDetailActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOfferDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                getData();
            }
        });
    }

    /**
     * Reads the lowest price (ac 4101). The current texts of tv_end_price and tv_ranking are saved
     * first, and only a status of 1 overwrites them with price and my_order. onFinished writes the
     * pair back in every outcome, so a failure leaves the screen unchanged.
     */
    public void refreshLowestPrice() {
        refresh_data = tv_end_price.getText().toString();
        my_order = tv_ranking.getText().toString();
        RequestParams params = new RequestParams("http://www.freight-bid.example/api/orderapi.php");
        params.addParameter("ac", "4101");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", user_sp.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // price and my_order are read as strings and shown as they arrive, with no
                    // number parsing.
                    refresh_data = json.getString("price");
                    my_order = json.getString("my_order");
                    Toast.makeText(MyOfferDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyOfferDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOfferDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so this is the single place
                // where the two labels are updated.
                tv_end_price.setText(refresh_data);
                tv_ranking.setText(my_order);
            }
        });
    }

    /**
     * Loads the order detail (ac 4019) while the progress dialog is shown.
     */
    private void getData() {
        // A fresh empty ContainerDetail is set before the request so that buildView in onFinished
        // receives an object even when the request fails or the server reports an error; only a
        // status of 1 replaces it with the parsed data.
        containerDetail = new ContainerDetail();
        RequestParams params = new RequestParams("http://www.freight-bid.example/api/orderapi.php");
        params.addParameter("ac", "4019");
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("ord_id", ord_id);

        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    containerDetail = JSONObject.parseObject(json.getString("data"), ContainerDetail.class);

                } else {
                    Toast.makeText(MyOfferDetailActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MyOfferDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(MyOfferDetailActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error and cancel alike, so the view is
                // rebuilt and the dialog dismissed in every case.
                buildView(containerDetail);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Inflates one address_info_util block and fills it by kind: 1 uses the tixiang and hp_tx
     * fields, 2 the zhuanghuo and hp_from fields, 3 the xiehuo and hp_to fields, and 4 the
     * huanxiang and hp_hx fields. Any other kind returns the block with only its layout defaults.
     * It is inflated without a parent, and buildView adds it to a panel.
     */
    private View newAddressView(int kind, ContainerDetail item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc, address, tv_address, choose_time, time, choose_contact, contact_person, order_phone, content;
        choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        address = (TextView) v.findViewById(R.id.address);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        choose_time = (TextView) v.findViewById(R.id.choose_time);
        time = (TextView) v.findViewById(R.id.time);
        choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        contact_person = (TextView) v.findViewById(R.id.contact_person);
        order_phone = (TextView) v.findViewById(R.id.order_phone);
        content = (TextView) v.findViewById(R.id.content);
        switch (kind) {
            case 1://提箱信息
                choose_loc.setText("提箱地址");
                address.setText(item.getTixiangdi());
                tv_address.setText(item.getTixiangaddress());
                choose_time.setText("提箱时间");
                time.setText(item.getTixiangdate());
                choose_contact.setText("提箱联系人");
                contact_person.setText(item.getHp_tx_contactname());
                order_phone.setText(item.getHp_tx_contacttel());
                content.setText(item.getHp_tx_memo());
                break;
            case 2://装货信息
                choose_loc.setText("装货地址");
                address.setText(item.getZhuanghuodi());
                tv_address.setText(item.getZhuanghuoaddress());
                choose_time.setText("要求装货时间");
                time.setText(item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                break;
            case 3://卸货信息
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                tv_address.setText(item.getXiehuoaddress());
                choose_time.setText("卸货时间");
                time.setText(item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                break;
            case 4://还箱信息
                choose_loc.setText("还箱地址");
                address.setText(item.getHuanxiangdi());
                tv_address.setText(item.getHuanxiangaddress());
                choose_time.setText("还箱时间");
                time.setText(item.getHuanxiangdate());
                choose_contact.setText("还箱联系人");
                contact_person.setText(item.getHp_hx_contactname());
                order_phone.setText(item.getHp_hx_contacttel());
                content.setText(item.getHp_hx_memo());
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Copies the loaded detail into the views. It runs after every getData, so it can run several
     * times, and the containers are cleared before they are refilled.
     */
    private void buildView(ContainerDetail cd) {
        // hp_type here comes from the Intent, not from cd; a value of "2" hides both bid buttons,
        // the countdown and its label.
        if (hp_type.equals("2")) {
            ed_text_font.setVisibility(View.INVISIBLE);
            refresh_layout_font_s.setVisibility(View.INVISIBLE);
            cv_countdownViewTest.setVisibility(View.GONE);
            tv_position.setVisibility(View.GONE);
        } else {
            tv_min_low_price.setText("当前最低报价");
        }
        // An address longer than 14 characters is cut to its first 14 plus "...", so a
        // 20-character address shows 14 characters and the ellipsis; the full text is still shown
        // in the expandable panel built below.
        if (cd.getTixiangaddress().length() > 14) {
            tv_result_tx.setText(cd.getTixiangaddress().substring(0, 14) + "...");
        } else {
            tv_result_tx.setText(cd.getTixiangaddress());
        }
        // The order's own hp_type picks the middle rows: 1, 2 and 5 show the zh row, and 3, 4 and
        // 5 show the xh row, so only 5 shows both.
        if (cd.getHp_type().equals("1") || cd.getHp_type().equals("2") || cd.getHp_type().equals("5")) {
            ll_zh.setVisibility(View.VISIBLE);
            if (cd.getZhuanghuoaddress().length() > 14) {
                tv_result_zh.setText(cd.getZhuanghuoaddress().substring(0, 14) + "...");
            } else {
                tv_result_zh.setText(cd.getZhuanghuoaddress());
            }
        }
        if (cd.getHp_type().equals("3") || cd.getHp_type().equals("4") || cd.getHp_type().equals("5")) {
            ll_xh.setVisibility(View.VISIBLE);
            if (cd.getXiehuoaddress().length() > 14) {
                tv_result_xh.setText(cd.getXiehuoaddress().substring(0, 14) + "...");
            } else {
                tv_result_xh.setText(cd.getXiehuoaddress());
            }
        }
        if (cd.getHuanxiangaddress().length() > 14) {
            tv_result_hx.setText(cd.getHuanxiangaddress().substring(0, 14) + "...");
        } else {
            tv_result_hx.setText(cd.getHuanxiangaddress());
        }
        // Clearing first keeps repeated rebuilds from stacking duplicate address blocks.
        outbid_result_tx_info.removeAllViews();
        outbid_result_zh_info.removeAllViews();
        outbid_result_xh_info.removeAllViews();
        outbid_result_hx_info.removeAllViews();
        outbid_result_tx_info.addView(newAddressView(1, cd));
        outbid_result_zh_info.addView(newAddressView(2, cd));
        outbid_result_xh_info.addView(newAddressView(3, cd));
        outbid_result_hx_info.addView(newAddressView(4, cd));

        // The weekday text from Weekday.getWeekday is appended directly after the cutoff date.
        Weekday weekday = new Weekday();
        String week = weekday.getWeekday(cd.getHp_cutoffdate());
        tv_end_time.setText(cd.getHp_cutoffdate() + week);
        tv_cargo_type.setText(cd.getHp_freight_name());
        tv_cargo_weight.setText(cd.getHp_weight());
        tv_box_type.setText(cd.getHp_spec());
        tv_number.setText(cd.getHp_number());
        tv_my_price.setText(cd.getMy_price());
        // An empty host price hides the host-price section, the countdown, its label and
        // view_host. tv_host_price then keeps its earlier text, which is empty on the first load,
        // and an empty value there turns off the bid dialog's upper-limit check.
        if (cd.getHp_price().equals("")) {
            offer_detail_host_layout_s.setVisibility(View.GONE);
            cv_countdownViewTest.setVisibility(View.GONE);
            tv_position.setVisibility(View.GONE);
            view_host.setVisibility(View.GONE);
        } else {
            tv_host_price.setText(cd.getHp_price());
        }
        // The bid dialog reads tv_end_price and tv_host_price as its limits, and
        // refreshLowestPrice rewrites tv_end_price and tv_ranking, so these labels also act as
        // state.
        tv_end_price.setText(cd.getBid_price());
        et_content.setText(cd.getHp_memo());
        tv_ranking.setText(cd.getMy_order());

        // One LayoutParams instance, with margins in pixels, is shared by every tag created below;
        // the two tag rows are cleared first for the same rebuild reason as the address panels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 2, 0, 5);
        offer_detail_car_quite_s.removeAllViews();
        offer_detail_other_quite_s.removeAllViews();
        // Each car_str entry becomes an orange-red tag, and each spec_str entry becomes a green
        // tag.
        for (int i = 0; i < cd.getCar_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getCar_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#FF4500"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            offer_detail_car_quite_s.addView(tx);
        }
        for (int i = 0; i < cd.getSpec_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getSpec_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#66CC66"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            offer_detail_other_quite_s.addView(tx);
        }

        // getDaojishi is in seconds and start takes milliseconds, so 90 becomes 90000; a value of
        // zero or less means this call does not start the countdown.
        if (cd.getDaojishi() > 0) {
            cv_countdownViewTest.start(cd.getDaojishi() * 1000);
        }

        // Pictures are shown only when picture a is set, and b and c are loaded only in that case.
        // An empty b or c hides its frame with INVISIBLE, which keeps its space, while a missing
        // picture a removes the whole image area with GONE. Glide delivers each bitmap
        // asynchronously to a SimpleTarget that sets it on the matching ImageView.
        if (!cd.getHp_picturea().equals("")) {//显示图片
            Glide.with(this)
                    .load(cd.getHp_picturea())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv1.setImageBitmap(resource);
                        }
                    });

            if (!cd.getHp_pictureb().equals("")) {
                Glide.with(this)
                        .load(cd.getHp_pictureb())
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv2.setImageBitmap(resource);
                    }
                });
            } else {
                rl_iv_2.setVisibility(View.INVISIBLE);
            }
            if (!cd.getHp_picturec().equals("")) {
                Glide.with(this)
                        .load(cd.getHp_picturec())
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv3.setImageBitmap(resource);
                    }
                });
            } else {
                rl_iv_3.setVisibility(View.INVISIBLE);
            }
        } else {
            img_layout_s.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in intView, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A second bid path, which reads my_offer_price_s and sends ac 4026 with order_typ 2. An empty
     * field shows a toast. Otherwise validate checks the text against the pattern, and on a
     * mismatch MaterialEditText shows the given error text and nothing is sent.
     */
    private void sendBidPrice() {
        String price = my_offer_price_s.getText().toString();
        if (!price.equals("")) {
            boolean flag = my_offer_price_s.validate("^[0-9]+(.[0-9]{1,2})?$", "只能有两位小数");
            if (flag) {
                RequestParams params = new RequestParams("http://10.19.3.216/ny_test/api/basicapi.php");
                params.addParameter("ac", "4026");
                params.addParameter("ord_id", ord_id);
                params.addParameter("order_typ", "2");
                params.addParameter("uid", user_sp.getString("uid", ""));
                params.addParameter("bid_price", price);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = (JSONObject) JSON.parse(result);
                        int status = json.getIntValue("status");
                        String info = json.getString("info");
                        // On a status of 1 the field is cleared and the detail reloaded; the
                        // server's info text is shown for every response.
                        if (status == 1) {
                            my_offer_price_s.setText("");
                            getData();
                        }
                        Toast.makeText(MyOfferDetailActivity.this, info, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(MyOfferDetailActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Toast.makeText(MyOfferDetailActivity.this, "操作取消", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } else {
            Toast.makeText(this, "报价不能为空!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the countdown reaches zero: the calling screen receives result code 3 and this
     * screen closes.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Toast.makeText(this, "订单竞价结束", Toast.LENGTH_SHORT).show();
        setResult(3);
        finish();
    }

    /**
     * Handles only the four header rows registered in intView; each tap flips its flag and shows
     * or hides the matching address panel built by newAddressView.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ll_tx)) {
            if (visible_tx) {
                visible_tx = false;
                outbid_result_tx_info.setVisibility(View.GONE);
            } else {
                visible_tx = true;
                outbid_result_tx_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_zh)) {
            if (visible_zh) {
                visible_zh = false;
                outbid_result_zh_info.setVisibility(View.GONE);
            } else {
                visible_zh = true;
                outbid_result_zh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_xh)) {
            if (visible_xh) {
                visible_xh = false;
                outbid_result_xh_info.setVisibility(View.GONE);
            } else {
                visible_xh = true;
                outbid_result_xh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_hx)) {
            if (visible_hx) {
                visible_hx = false;
                outbid_result_hx_info.setVisibility(View.GONE);
            } else {
                visible_hx = true;
                outbid_result_hx_info.setVisibility(View.VISIBLE);
            }
        }
    }
}
