/*
 * Shows one container cargo listing, picked by the "ord_id" intent extra, and lets the user place
 * a bid and refresh the lowest bid and their own ranking. onCreate wires the views in intView and
 * then calls getData. getData fetches the listing from the order API, turns the four site
 * coordinates into route points in its onFinished callback, and hands the parsed ContainerDetail
 * to buildView to fill the screen. The quote button runs two dialogs before saveData submits the
 * bid, and saveData reloads the page through getData once its request ends. A countdown started in
 * buildView enables the quote and refresh buttons only while bidding time remains, and onEnd
 * disables them when it runs out.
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
import android.view.ViewGroup;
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
import com.amap.api.services.core.LatLonPoint;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.base.ContainerBaseActivity;
import net.torlevo.containerreceive.app.entity.ContainerDetail;
import net.torlevo.utillibrary.Map.AMapUtil;
import net.torlevo.utillibrary.Map.NaviMapActivity;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the four route rows and as the end listener for the countdown
 * view, so both callbacks live in this class.
 */
public class ContainerDetailActivity extends ContainerBaseActivity implements View.OnClickListener,CountdownView.OnCountdownEndListener {

    private Toolbar container_toolbar;

    private TextView cut_off_time_s;        //截止日期

    private TextView cargo_type_detail_s;   //货物类型

    private TextView cargo_weight_detail_s; //货物重量

    private TextView spec_tv_s;             //货物规格

    private ProgressDialog progressDialog;

    private TextView tv_number;             //件数

    private TextView tv_my_price;

    private UtilEditText tv_my_price_et;    //我的报价

    private TextView tv_host_price;         //货主价格

    private TextView tv_low_price;          //当前最低价格

    private TextView et_content;           //备注

    private TextView tv_ranking;

    private MaterialRippleLayout see_line;

    private TextView route_text;

    /**
     * Route points set by getData from the pick-up-container site, the two cargo sites and the
     * return site. Each stays null when the listing has no latitude for that site. All four go to
     * the navigation screen as intent extras.
     */
    private LatLonPoint startPoint;

    private LatLonPoint endPoint;

    private LatLonPoint pass_one_point;

    private LatLonPoint pass_two_point;

    private LinearLayout car_quite_layout_s;

    private LinearLayout spec_quite_layout_s;

    /**
     * The most recently loaded listing. getData swaps in an empty instance at the start of each
     * load, and the image click listeners read this field only when they are clicked.
     */
    private ContainerDetail containerDetail;

    private SharedPreferences user_sp;

    private CountdownView cv_countdownViewTest;

    private ButtonRectangle ed_text_font;   //我要报价button

    private ButtonRectangle refresh_layout_font_s; //刷新

    private RelativeLayout rl_iv_1;
    private RelativeLayout rl_iv_2;
    private RelativeLayout rl_iv_3;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;

    private RelativeLayout img_layout_s;

    private String ord_id;   //信息id
    /**
     * Read once in intView from the user_cache preferences, with an empty string when nothing is
     * stored. It is sent with every API request here.
     */
    private String uid;

    private TextView tv_result_tx;      //提箱地
    private TextView tv_result_zh;      //装货地
    private TextView tv_result_xh;      //卸货地
    private TextView tv_result_hx;      //还箱地
    private LinearLayout ll_tx;         //提箱布局
    private LinearLayout ll_zh;         //装货布局
    private LinearLayout ll_xh;         //卸货布局
    private LinearLayout ll_hx;         //还箱布局

    private LinearLayout outbid_result_tx_info;
    private LinearLayout outbid_result_zh_info;
    private LinearLayout outbid_result_xh_info;
    private LinearLayout outbid_result_hx_info;

    /**
     * Open state of each route row's detail panel. Each flag starts false, and onClick flips it
     * together with the panel's visibility.
     */
    private boolean visible_tx;
    private boolean visible_zh;
    private boolean visible_xh;
    private boolean visible_hx;


    /**
     * The order matters: intView must run before getData, because getData shows progressDialog and
     * sets listeners on the image frames that intView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargos_detail);
        ord_id = getIntent().getStringExtra("ord_id");
        intView();
        getData();
    }

    /**
     * Looks up and wires every view once per activity. The views that depend on data are filled
     * later by buildView.
     */
    public void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("货源详情");
        toolbar_title.setTextSize(18f);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true); //显示home图标

        // Created here and shown at the start of each getData. That request's onFinished dismisses
        // it.
        progressDialog = new ProgressDialog(this,"加载中...");

        // account_type from these preferences decides below whether the quote and refresh buttons
        // start out disabled.
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid","");

        tv_result_tx = (TextView) findViewById(R.id.tv_result_tx);
        tv_result_zh = (TextView) findViewById(R.id.tv_result_zh);
        tv_result_xh = (TextView) findViewById(R.id.tv_result_xh);
        tv_result_hx = (TextView) findViewById(R.id.tv_result_hx);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        outbid_result_tx_info = (LinearLayout) findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) findViewById(R.id.outbid_result_hx_info);
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_tx.setOnClickListener(this);
        ll_hx.setOnClickListener(this);

        cut_off_time_s = (TextView) findViewById(R.id.cut_off_time_s);
        cargo_type_detail_s = (TextView) findViewById(R.id.cargo_type_detail_s);
        cargo_weight_detail_s = (TextView) findViewById(R.id.cargo_weight_detail_s);
        spec_tv_s = (TextView) findViewById(R.id.spec_tv_s);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_my_price = (TextView) findViewById(R.id.tv_my_price);
        tv_host_price = (TextView) findViewById(R.id.tv_host_price);
        tv_low_price = (TextView) findViewById(R.id.tv_low_price);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        see_line = (MaterialRippleLayout) findViewById(R.id.see_line);
        route_text = (TextView) findViewById(R.id.route_text);
        // The route screen receives whatever points the last getData produced, and any of them may
        // be null. The button is hidden in getData when all four are null.
        see_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContainerDetailActivity.this,NaviMapActivity.class);
                intent.putExtra("startPoint",startPoint);
                intent.putExtra("endPoint",endPoint);
                intent.putExtra("pass_one_point",pass_one_point);
                intent.putExtra("pass_two_point",pass_two_point);
                startActivity(intent);
            }
        });

        cv_countdownViewTest = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        cv_countdownViewTest.setTag("test1");
        // When this countdown reaches zero, the activity's onEnd runs and closes bidding on the
        // screen.
        cv_countdownViewTest.setOnCountdownEndListener(this);

        ed_text_font = (ButtonRectangle) findViewById(R.id.ed_text_font);
        refresh_layout_font_s = (ButtonRectangle) findViewById(R.id.refresh_layout_font_s);
        // Account type 4 never gets these buttons enabled. buildView repeats the same check
        // whenever it restarts the countdown.
        if (user_sp.getInt("account_type",0) == 4) {
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }

        img_layout_s = (RelativeLayout) findViewById(R.id.img_layout_s);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);
        car_quite_layout_s = (LinearLayout) findViewById(R.id.car_quite_layout_s);
        spec_quite_layout_s = (LinearLayout) findViewById(R.id.spec_quite_layout_s);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);

        ed_text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quoting needs an account type other than 0 or 5 and a personal-auth flag equal
                // to 1. If either check fails, only a toast about missing real-name verification
                // is shown and no dialog opens.
                int accountType = user_cache.getInt("account_type",0);
                int personalAuth = user_cache.getInt("key_personal_auth",0);
                if (accountType == 5 || accountType == 0 || personalAuth != 1){
                    Toast.makeText(ContainerDetailActivity.this,"您尚未通过实名认证，无法进行业务操作",Toast.LENGTH_SHORT).show();
                } else {
                    new MaterialDialog.Builder(ContainerDetailActivity.this)
                            .title("我要报价")
                            .positiveText("确认")
                            .negativeText("取消")
                            .customView(R.layout.item_quote_price, true)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    View view = dialog.getCustomView();
                                    // An empty host price becomes 0, which the check below treats
                                    // as having no upper limit. Any other text is expected to be a
                                    // whole number for Integer.valueOf.
                                    String str_tv_host_price = tv_host_price.getText().toString().trim();
                                    int host_price;
                                    if(str_tv_host_price.equals("")) {
                                        host_price = 0;
                                    } else {
                                        host_price = Integer.valueOf(str_tv_host_price);
                                    }

                                    // The typed amount is stored in the input_price field so that
                                    // saveData, which runs from the second dialog, sends this
                                    // exact text. An empty entry leads to no further dialog and no
                                    // request.
                                    input_price = ((UtilEditText) view.findViewById(R.id.quote_price)).getText().toString().trim();
                                    if (!"".equals(input_price)) {
                                        // The lowest bid follows the same rule: an empty label
                                        // counts as 0, and 0 turns off the must-be-lower check.
                                        String low_price = tv_low_price.getText().toString().trim();
                                        int low_price_in;
                                        if(low_price.equals("")) {
                                            low_price_in = 0;
                                        } else {
                                            low_price_in = Integer.valueOf(low_price);
                                        }
                                        // Worked example with host price 500 and lowest bid 450.
                                        // An input of 520 is over 500 and is rejected as above the
                                        // host price. An input of 480 is at or above 450 and is
                                        // rejected as not lower. An input of 400 passes both
                                        // checks and opens the confirmation dialog.
                                        if (host_price != 0 && host_price < Integer.valueOf(input_price)) {
                                            Toast.makeText(ContainerDetailActivity.this,"报价不能高于货主价格",Toast.LENGTH_SHORT).show();
                                        } else if (Integer.valueOf(input_price) >= low_price_in && low_price_in != 0) {
                                            Toast.makeText(ContainerDetailActivity.this,"请报低于当前最低价格的价格",Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The second dialog repeats the amount in red, and
                                            // only its confirm button calls saveData. Parsing and
                                            // printing the number drops leading zeros, so an entry
                                            // of 0400 is shown as 400. The raw text is still what
                                            // gets sent.
                                            new MaterialDialog.Builder(ContainerDetailActivity.this)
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
                            }).show();
                }
            }
        });

        refresh_layout_font_s.setOnClickListener(new View.OnClickListener() {      //刷新最低价格
            @Override
            public void onClick(View v) {
                refreshLowestPrice();
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {    //点击页面返回键执行此处
        // Only the toolbar home arrow is handled here, and it just closes the screen. Every other
        // item falls through to the superclass.
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();                 //不用执行父类方法
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Each of the four route rows toggles its own detail panel. The flag and the visibility change
     * together, so the next click on the same row reverses them. Clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ll_tx)){
            if(visible_tx) {
                visible_tx = false;
                outbid_result_tx_info.setVisibility(View.GONE);
            } else {
                visible_tx = true;
                outbid_result_tx_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_zh)){
            if(visible_zh) {
                visible_zh = false;
                outbid_result_zh_info.setVisibility(View.GONE);
            } else {
                visible_zh = true;
                outbid_result_zh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_xh)){
            if(visible_xh) {
                visible_xh = false;
                outbid_result_xh_info.setVisibility(View.GONE);
            } else {
                visible_xh = true;
                outbid_result_xh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_hx)){
            if(visible_hx) {
                visible_hx = false;
                outbid_result_hx_info.setVisibility(View.GONE);
            } else {
                visible_hx = true;
                outbid_result_hx_info.setVisibility(View.VISIBLE);
            }
        }
    }



    private String refresh_data;    //刷新最低价格
    private String my_order;        //我的报价排名

    /**
     * Text from the quote dialog, set just before saveData runs and read only by it.
     */
    private String input_price;

    /**
     * Action code 4101 asks the order API for the current lowest price and this user's rank on the
     * order.
     */
    public void refreshLowestPrice() {
        // The on-screen values are copied first because onFinished always writes these two fields
        // back. After an error or a status other than 1, the labels therefore keep their previous
        // text.
        refresh_data = tv_low_price.getText().toString();
        my_order = tv_ranking.getText().toString();
        RequestParams params = new RequestParams("http://www.api-host.example/api/orderapi.php");
        params.addParameter("ac", "4101");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                // Only status 1 replaces the saved values with the server's price and my_order.
                // The server's info text is shown as a toast in both branches.
                if (status == 1) {
                    refresh_data = json.getString("price");
                    my_order = json.getString("my_order");
                    Toast.makeText(ContainerDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ContainerDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after both success and error, so the labels are updated in this one place
            // whichever path the request took.
            @Override
            public void onFinished() {
                tv_low_price.setText(refresh_data);
                tv_ranking.setText(my_order);
            }
        });
    }

    public void saveData() {   //我要报价
        // Action 4026 submits input_price as bid_price, with order_typ 1, for this order and user.
        RequestParams params = new RequestParams("http://www.api-host.example/api/orderapi.php");
        params.addParameter("ac", "4026");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        params.addParameter("order_typ", "1");
        params.addParameter("bid_price",input_price);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply's info message is shown whatever the status value turns out to be. The
                // status is read but does not change what happens here.
                JSONObject json = JSONObject.parseObject(result);
                json.getIntValue("status");
                String info = json.getString("info");
                Toast.makeText(ContainerDetailActivity.this,info,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerDetailActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // The page reloads after every attempt, whether it succeeded or failed. Price, rank,
            // buttons and countdown are then rebuilt from the server's current listing.
            @Override
            public void onFinished() {
                getData();
            }
        });
    }

    public void getData() {   //获取页面的数据
        // An empty instance replaces the previous listing before the request starts. onFinished
        // builds the view only when containerDetail is still non-null after the response has been
        // handled.
        containerDetail = new ContainerDetail();

        // The points are cleared first so that a site whose coordinates have since disappeared
        // does not keep the point from an earlier load.
        startPoint = null;
        endPoint = null;
        pass_one_point = null;
        pass_two_point = null;
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.api-host.example/api/orderapi.php");
        // Action 4019 returns the listing as a JSON string under data. Status 1 means the listing
        // was found and is parsed into ContainerDetail.
        params.addParameter("ac", "4019");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    containerDetail = JSON.parseObject(json.getString("data"), ContainerDetail.class);
                } else {
                    Toast.makeText(ContainerDetailActivity.this,info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A site gets a point only when its latitude is a non-empty string. The matching
                // longitude is then expected to parse as a double as well. Pick-up is the start,
                // loading and unloading are the two waypoints, and return is the end.
                if(containerDetail != null) {
                    if(containerDetail.getTx_latitude() != null && !containerDetail.getTx_latitude().equals("")) {
                        startPoint = new LatLonPoint(Double.valueOf(containerDetail.getTx_latitude()), Double.valueOf(containerDetail.getTx_longitude()));
                    }
                    if(containerDetail.getZh_latitude() != null && !containerDetail.getZh_latitude().equals("")) {
                        pass_one_point = new LatLonPoint(Double.valueOf(containerDetail.getZh_latitude()), Double.valueOf(containerDetail.getZh_longitude()));
                    }
                    if(containerDetail.getXh_latitude() != null && !containerDetail.getXh_latitude().equals("")) {
                        pass_two_point = new LatLonPoint(Double.valueOf(containerDetail.getXh_latitude()), Double.valueOf(containerDetail.getXh_longitude()));
                    }
                    if(containerDetail.getHx_latitude() != null && !containerDetail.getHx_latitude().equals("")) {
                        endPoint = new LatLonPoint(Double.valueOf(containerDetail.getHx_latitude()), Double.valueOf(containerDetail.getHx_longitude()));
                    }
                    // The route button is hidden when no point exists. Otherwise its label shows
                    // hp_distance, which must be an integer string, formatted by the map utility.
                    if(startPoint == null  && endPoint == null && pass_one_point == null && pass_two_point == null) {
                        see_line.setVisibility(View.GONE);
                    } else {
                        see_line.setVisibility(View.VISIBLE);
                        route_text.setText("最佳路线距离：" + AMapUtil.getFriendlyLength(Integer.valueOf(containerDetail.getHp_distance())));
                    }
                    buildView(containerDetail);
                }
                // The loading dialog is closed whether the load succeeded or not, and also when no
                // listing was built.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // These listeners are attached again on every load. Each one reads the containerDetail
        // field at click time and opens the image viewer only when that picture's URL is
        // non-empty.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!containerDetail.getHp_picturea().isEmpty()){
                    Intent intent = new Intent(ContainerDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url",containerDetail.getHp_picturea());
                    startActivity(intent);
                }
            }
        });

        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!containerDetail.getHp_pictureb().isEmpty()){
                    Intent intent = new Intent(ContainerDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url",containerDetail.getHp_pictureb());
                    startActivity(intent);
                }
            }
        });

        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!containerDetail.getHp_picturec().isEmpty()){
                    Intent intent = new Intent(ContainerDetailActivity.this, UtilImgView.class);
                    intent.putExtra("url",containerDetail.getHp_picturec());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 每个模块订单信息
     */
    private View newAddressView(int kind, ContainerDetail item) {
        // Inflates one detail panel and fills it for kind 1 (pick-up), 2 (loading), 3 (unloading)
        // or 4 (return). The labels come from the switch and the values from the matching getters.
        // Any other kind returns the panel with its layout defaults untouched.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, so each of the four containers in buildView gets
        // its own panel instance.
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
        TextView choose_time = (TextView) v.findViewById(R.id.choose_time);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v.findViewById(R.id.order_phone);
        TextView content = (TextView) v.findViewById(R.id.content);

        switch (kind) {
            case 1:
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
            case 2:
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
            case 3:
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
            case 4:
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
        }
        return v;
    }


    /**
     * Fills the screen from a parsed listing. It clears and rebuilds the added child views each
     * time, so it can run again after every reload without duplicating content.
     */
    public void buildView(ContainerDetail cd) {

        // The summary row shows at most 14 characters. A 20-character address is cut to its first
        // 14 characters plus "...", which gives 17 characters in all. Addresses of 14 characters
        // or fewer show in full.
        if(cd.getTixiangaddress().length() > 14) {
            tv_result_tx.setText(cd.getTixiangaddress().substring(0,14) + "...");
        } else {
            tv_result_tx.setText(cd.getTixiangaddress());
        }

        // hp_type decides which cargo rows appear: "1", "2" and "5" show the loading row, and "3",
        // "4" and "5" show the unloading row, so only "5" shows both. This method only ever makes
        // these rows visible and never hides them.
        if(cd.getHp_type().equals("1") || cd.getHp_type().equals("2") || cd.getHp_type().equals("5")) {
            ll_zh.setVisibility(View.VISIBLE);
            if(cd.getZhuanghuoaddress().length() > 14) {
                tv_result_zh.setText(cd.getZhuanghuoaddress().substring(0,14) + "...");
            } else {
                tv_result_zh.setText(cd.getZhuanghuoaddress());
            }
        }
        if(cd.getHp_type().equals("3") || cd.getHp_type().equals("4") || cd.getHp_type().equals("5")) {
            ll_xh.setVisibility(View.VISIBLE);
            if(cd.getXiehuoaddress().length() > 14) {
                tv_result_xh.setText(cd.getXiehuoaddress().substring(0,14) + "...");
            } else {
                tv_result_xh.setText(cd.getXiehuoaddress());
            }
        }
        if(cd.getHuanxiangaddress().length() > 14) {
            tv_result_hx.setText(cd.getHuanxiangaddress().substring(0,14) + "...");
        } else {
            tv_result_hx.setText(cd.getHuanxiangaddress());
        }


        // 重新加载数据时清除旧的地址信息
        outbid_result_tx_info.removeAllViews();
        outbid_result_zh_info.removeAllViews();
        outbid_result_xh_info.removeAllViews();
        outbid_result_hx_info.removeAllViews();
        // The panels are built for all four kinds whatever hp_type is, even when the loading or
        // unloading row stays hidden.
        outbid_result_tx_info.addView(newAddressView(1,cd));
        outbid_result_zh_info.addView(newAddressView(2,cd));
        outbid_result_xh_info.addView(newAddressView(3,cd));
        outbid_result_hx_info.addView(newAddressView(4,cd));



        // The weekday text is appended directly after the cut-off date, with no separator added
        // here.
        String weekday = new Weekday().getWeekday(cd.getHp_cutoffdate());
        cut_off_time_s.setText(cd.getHp_cutoffdate() + weekday);   //截止提箱时间
        cargo_type_detail_s.setText(cd.getHp_freight_name());
        cargo_weight_detail_s.setText(cd.getHp_weight());
        spec_tv_s.setText(cd.getHp_spec());
        tv_number.setText(cd.getHp_number());
        // tv_host_price and tv_low_price are read back as integers by the quote dialog. The bid
        // checks therefore use whatever these setters put on screen.
        tv_my_price.setText(cd.getMy_price());
        tv_host_price.setText(cd.getHp_price());
        tv_low_price.setText(cd.getBid_price());    //当前最低
        et_content.setText(cd.getHp_memo());
        tv_ranking.setText(cd.getMy_order());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A single LayoutParams instance, with its margins in pixels, is shared by every chip in
        // both rows.
        layoutParams.setMargins(15, 2, 0, 5);

        // Both chip rows are emptied first, so reloading after a bid does not duplicate the chips.
        car_quite_layout_s.removeAllViews();
        spec_quite_layout_s.removeAllViews();

        // Adds one orange chip with white text for each entry in car_str. The loop below adds one
        // green chip for each entry in spec_str.
        for (int i = 0; i < cd.getCar_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getCar_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#FF4500"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            car_quite_layout_s.addView(tx);
        }

        for (int i = 0; i < cd.getSpec_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getSpec_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#66CC66"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            spec_quite_layout_s.addView(tx);
        }

        // daojishi is a count of seconds, while start takes milliseconds, so 90 becomes 90000. At
        // zero or below, bidding is over and both buttons are disabled with no countdown started.
        if (cd.getDaojishi() > 0L) {
            if (user_sp.getInt("account_type",0) == 4) {
                ed_text_font.setEnabled(false);
                refresh_layout_font_s.setEnabled(false);
            } else {
                ed_text_font.setEnabled(true);
                refresh_layout_font_s.setEnabled(true);
            }
            cv_countdownViewTest.start(cd.getDaojishi() * 1000L);
        } else {
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }

        // Each non-empty picture URL makes its frame visible and loads the bitmap asynchronously
        // through Glide into the matching ImageView. Empty URLs leave the frame with whatever
        // visibility it already had.
        if (!cd.getHp_picturea().equals("")) {
            rl_iv_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(cd.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }

        if (!cd.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            Glide.with(this).load(cd.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }

        if (!cd.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            Glide.with(this).load(cd.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }


    }


    /**
     * Checks the view id so that only this screen's countdown closes bidding. The buttons stay
     * disabled until a later buildView with time left enables them again.
     */
    @Override
    public void onEnd(CountdownView cv) {
        int viewId = cv.getId();
        if (viewId == R.id.cv_countdownViewTest) {
            Toast.makeText(this,"订单竞价结束",Toast.LENGTH_SHORT).show();
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }
    }




}
