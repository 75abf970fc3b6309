/*
 * Shows one cargo order's details and lets the driver bid on it. onCreate reads the order id,
 * status and type from the Intent, initView wires the views and listeners, and getData fetches the
 * order; its onFinished hands the result to buildView, which fills the text fields, address
 * panels, countdown and images. A bid passes two dialogs that check the entered price against the
 * shipper price and the current lowest bid, then saveData sends it and reloads the page through
 * getData. When the countdown ends, or the home button is pressed, the screen closes with result
 * code 3.
 */
package net.torlevo.cargoreceive.activity;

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
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.cargoreceive.entity.CargoDetail;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilImgView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoDetailInfoActivity extends CargoBaseActivity implements CountdownView.OnCountdownEndListener {
    /**
     * Expansion flags for the loading and unloading detail panels. While a flag is false, the next
     * click on its header shows the panel; while true, the click hides it.
     */
    private boolean visible_zh = false;
    private boolean visible_xh = false;

    /**
     * Order type from the Intent, defaulting to 0. buildView starts the countdown only for 1 and
     * hides the bid controls and countdown for 2; saveData sends the value as order_typ.
     */
    private int ord_type;
    private String ord_id;
    /**
     * Any status other than "正在抢单" disables the bid and refresh buttons in initView.
     */
    private String status;

    private LinearLayout ll_zh, ll_xh, outbid_result_zh_info, outbid_result_xh_info;
    private CountdownView cv_countdownViewTest;
    private RelativeLayout img_layout_s, rl_iv_1, rl_iv_2, rl_iv_3, cargo_detail_djs_s;
    private LinearLayout cargo_host_layout_s;
    private LinearLayout order_no_layout_s;
    private View view_host_s;
    private ButtonRectangle ed_text_font, refresh_layout_font_s;

    private SharedPreferences user_sp;
    private String uid;

    private ImageView iv1, iv2, iv3;

    private Toolbar container_toolbar;
    private TextView cargo_order_no_s, cargo_type_detail_s, cargo_weight_detail_s, spec_tv_s, other_quite_s, car_quite_s, tv_ranking, tv_my_price,
                tv_host_price, tv_low_price,et_content,outbid_result_zh,outbid_result_xh;
    private EditText tv_my_price_et;


    /**
     * Text typed into the bid dialog, kept here until the confirm dialog calls saveData, which
     * sends it as bid_price.
     */
    private String input_price;
    /**
     * Before a refresh request, these hold the current label texts; onFinished writes them back,
     * so the labels keep their old values unless the server answered with status 1.
     */
    private String refresh_data;
    private String my_order;
    /**
     * getData replaces this with an empty CargoDetail at the start of each fetch and with the
     * parsed server data on success; the image click listeners read it at click time.
     */
    private CargoDetail cargoDetail;
    /**
     * Created at the end of initView and shown by getData, so initView has to run before getData.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_information_detail);
        // The extras are read before initView and getData, because initView checks status and both
        // requests send ord_id.
        ord_id = getIntent().getStringExtra("ord_id");
        status = getIntent().getStringExtra("status");
        ord_type = getIntent().getIntExtra("ord_type", 0);
        initView();
        getData();
    }

    public void initView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);

        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("详细信息");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The up arrow shown here is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        //货源信息
        cargo_order_no_s = (TextView) findViewById(R.id.cargo_order_no_s);                  //订单号
        cargo_type_detail_s = (TextView) findViewById(R.id.cargo_type_detail_s);            //订单详情
        cargo_weight_detail_s = (TextView) findViewById(R.id.cargo_weight_detail_s);        //货重
        spec_tv_s = (TextView) findViewById(R.id.spec_tv_s);                                          //体积
        other_quite_s = (TextView) findViewById(R.id.other_quite_s);                        //其它要求
        car_quite_s = (TextView) findViewById(R.id.car_quite_s);                            //车型要求

        //我的报价
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);          //排名
        tv_my_price = (TextView) findViewById(R.id.tv_my_price);        //我的报价
        tv_host_price = (TextView) findViewById(R.id.tv_host_price);    // 货主报价
        tv_low_price = (TextView) findViewById(R.id.tv_low_price);      //竞拍最新报价
        et_content = (TextView)findViewById(R.id.et_content);

        //发货单，收货单，显示具体的值
        //发货单
        outbid_result_zh = (TextView) findViewById(R.id.outbid_result_zh);      //装货详细地址
        outbid_result_xh = (TextView) findViewById(R.id.outbid_result_xh);      //卸货详细地址
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);                     //装货地址栏
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);                     //卸货回地址栏
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);

        //倒计时
        cv_countdownViewTest = (CountdownView) findViewById(R.id.cv_countdownViewTest);
        // This listener lets onEnd close the screen when the bid countdown started in buildView
        // reaches zero.
        cv_countdownViewTest.setTag("test");
        cv_countdownViewTest.setOnCountdownEndListener(this);

        //图片
        img_layout_s = (RelativeLayout) findViewById(R.id.img_layout_s);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);
        cargo_detail_djs_s = (RelativeLayout) findViewById(R.id.cargo_detail_djs_s);
        cargo_host_layout_s = (LinearLayout) findViewById(R.id.cargo_host_layout_s);
        order_no_layout_s = (LinearLayout) findViewById(R.id.order_no_layout_s);
        view_host_s = findViewById(R.id.view_host_s);

        //报价按钮
        ed_text_font = (ButtonRectangle) findViewById(R.id.ed_text_font);
        //刷新最低竞价按钮
        refresh_layout_font_s = (ButtonRectangle) findViewById(R.id.refresh_layout_font_s);

        // The literal comes first in equals, so a missing status extra (null) also disables both
        // buttons.
        if (!"正在抢单".equals(status)) {
            ed_text_font.setEnabled(false);
            refresh_layout_font_s.setEnabled(false);
        }

        //装货地址
        ll_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the loading-address panel that buildView fills with a newAddressView(2,
                // ...) row.
                if (visible_zh == true) {
                    visible_zh = false;
                    outbid_result_zh_info.setVisibility(View.GONE);
                } else {
                    visible_zh = true;
                    outbid_result_zh_info.setVisibility(View.VISIBLE);
                }
            }
        });

        //卸货地址
        ll_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the unloading panel, which holds the newAddressView(3, ...) row.
                if (visible_xh == true) {
                    visible_xh = false;
                    outbid_result_xh_info.setVisibility(View.GONE);
                } else {
                    visible_xh = true;
                    outbid_result_xh_info.setVisibility(View.VISIBLE);
                }
            }
        });

        //弹出框- 我要报价
        ed_text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first dialog collects a price in the item_quote_price layout. Its positive
                // callback validates the price and may open a second confirmation dialog; only
                // that second dialog's confirm button calls saveData.
                new MaterialDialog.Builder(CargoDetailInfoActivity.this)
                        .title("我要报价")
                        .positiveText("确认")
                        .negativeText("取消")
                        .customView(R.layout.item_quote_price, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The custom view is the inflated item_quote_price layout, which
                                // holds the quote_price input read below.
                                View view = dialog.getCustomView();

                                //货主报价
                                String str_tv_host_price = tv_host_price.getText().toString().trim();
                                int host_price;
                                //如果为空，设值为0，避免下面转化 String 为 Integer出错
                                if (str_tv_host_price.equals("")) host_price = 0;
                                else host_price = Integer.valueOf(str_tv_host_price);

                                //我要报价
                                input_price = ((UtilEditText) view.findViewById(R.id.quote_price)).getText().toString().trim();
                                //判断输入框不为空
                                if (!"".equals(input_price)) {
                                    //竞拍最新报价
                                    String low_price = tv_low_price.getText().toString().trim();
                                    int low_price_in;
                                    // An empty lowest-bid label becomes 0, which means no bid
                                    // exists yet, so there is no lower limit.
                                    if (low_price.equals("")) low_price_in = 0;
                                    else low_price_in = Integer.valueOf(low_price);

                                    //判断货主价格是否是0（为空）或者，货主价格与竞拍报价做比较
                                    if (host_price != 0 && host_price < Integer.valueOf(input_price)) {
                                        Toast.makeText(CargoDetailInfoActivity.this, "报价不能高于货主价格", Toast.LENGTH_SHORT).show();
                                    } else {
                                        //判断竞拍报价是否大于最新报价或者竞拍报价是否为0（为0说明没有最新报价）
                                        if (Integer.valueOf(input_price) >= low_price_in && low_price_in != 0) {
                                            Toast.makeText(CargoDetailInfoActivity.this, "请报低于当前最低价格的价格", Toast.LENGTH_SHORT).show();
                                        }else {
                                            // The amount shown passes through Integer.valueOf, so
                                            // an input of "0450" is displayed as 450 while
                                            // input_price still holds the typed text.
                                            new MaterialDialog.Builder(CargoDetailInfoActivity.this)
                                                    .title("报价确认")
                                                    .positiveText("确认该报价")
                                                    .negativeText("取消该报价")
                                                    .content("我的报价：".concat(Integer.valueOf(input_price).toString()).concat("元"))
                                                    .contentColor(Color.parseColor("#FF0000"))
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            // This is the only path that sends a bid, and it
                                                            // runs only after both dialogs are confirmed.
                                                            saveData();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }
                            }
                        })
                        .show();
            }
        });

        //刷新最低报价
        refresh_layout_font_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches only the lowest price and ranking, without reloading the whole order.
                refreshLowestPrice();
            }
        });

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);

        //查看大图
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cargoDetail is read when the user clicks, so this uses whatever the latest
                // getData left in place. The full-image viewer opens only for a non-empty URL.
                if (!cargoDetail.getHp_picturea().isEmpty()) {
                    Intent intent = new Intent(CargoDetailInfoActivity.this, UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_picturea());
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cargoDetail.getHp_pictureb().isEmpty()) {
                    Intent intent = new Intent(CargoDetailInfoActivity.this, UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_pictureb());
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cargoDetail.getHp_picturec().isEmpty()) {
                    Intent intent = new Intent(CargoDetailInfoActivity.this, UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_picturec());
                    startActivity(intent);
                }
            }
        });

        // The uid is read here, before getData runs in onCreate, so the first fetch already
        // includes it. It defaults to "" when no user is cached.
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        uid = user_sp.getString("uid", "");

        //加载等待框
        progressDialog = new ProgressDialog(this, "加载中...");
    }



    public void saveData() {
        // Sends the bid with action code 4026 together with the order id, uid, order type and the
        // price held in input_price.
        RequestParams params = new RequestParams("http://www.cargo.example/api/orderapi.php");
        params.addParameter("ac", "4026");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        params.addParameter("order_typ", ord_type);
        params.addParameter("bid_price", input_price);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                json.getIntValue("status");
                // The server's info message is shown as a toast whatever the returned status is.
                String info = json.getString("info");
                Toast.makeText(CargoDetailInfoActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoDetailInfoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so the whole detail is
                // fetched again and the ranking, prices and address panels are rebuilt.
                getData();
            }
        });
    }

    //获取最新的最底价格
    public void refreshLowestPrice() {
        // These snapshots are what onFinished writes back if no new values arrive.
        refresh_data = tv_low_price.getText().toString();
        my_order = tv_ranking.getText().toString();
        RequestParams params = new RequestParams("http://www.cargo.example/api/orderapi.php");
        params.addParameter("ac", "4101");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // Only status 1 replaces the snapshots with the server's price and my_order.
                    refresh_data = json.getString("price");
                    my_order = json.getString("my_order");
                    Toast.makeText(CargoDetailInfoActivity.this, info, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CargoDetailInfoActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoDetailInfoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This runs on every outcome. On failure it rewrites the labels with their
                // previous text, so they stay unchanged.
                tv_low_price.setText(refresh_data);
                tv_ranking.setText(my_order);
            }

        });
    }

    public void getData() {
        // Resetting here means a failed or cancelled fetch hands buildView an empty CargoDetail
        // rather than the previous order.
        cargoDetail = new CargoDetail();
        RequestParams params = new RequestParams("http://www.cargo.example/api/bulkDriver.php");
        params.addParameter("ac", "6002");
        params.addParameter("ord_id", ord_id);

        params.addParameter("uid", uid);
        // The dialog is dismissed in onFinished, which the callback runs whatever the outcome.
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                final int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // The data field is parsed as its own JSON text into CargoDetail; on any other
                    // status the info message is shown instead.
                    cargoDetail = JSONObject.parseObject(json.getString("data"), CargoDetail.class);
                } else {
                    Toast.makeText(CargoDetailInfoActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoDetailInfoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(CargoDetailInfoActivity.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // buildView runs after every fetch outcome, including errors, using whatever
                // cargoDetail holds at that moment.
                buildView(cargoDetail);
                if( progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

        });
    }

    // add 添加详细地址列表
    private View newAddressView(int kind, CargoDetail item) {
        // Builds one address row. Kind 2 fills it with the loading fields and kind 3 with the
        // unloading fields; any other kind leaves the labels as the layout sets them.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent returns the row unattached; buildView adds it to the right
        // panel.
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

        switch (kind) {
            case 2:  //装货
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
            case 3:   //卸货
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

    private void buildView(CargoDetail c) {
        //报价不存在的情况下，隐藏
        if(c.getHp_price().equals("")) {
            view_host_s.setVisibility(View.GONE);
            cargo_host_layout_s.setVisibility(View.GONE);
            cargo_detail_djs_s.setVisibility(View.GONE);
        }

        //货源信息中
        if (ord_type == 2){
            cargo_detail_djs_s.setVisibility(View.GONE);
            ed_text_font.setVisibility(View.INVISIBLE);
            refresh_layout_font_s.setVisibility(View.INVISIBLE);
        }
        // The order-number row is hidden for every order.
        order_no_layout_s.setVisibility(View.GONE);        // 隐藏内容

        // Addresses longer than 14 characters are cut for the header. Example: a 20-character
        // address shows its first 14 characters followed by "...", and the full text appears in
        // the expandable panel.
        if(c.getZhuanghuoaddress().length() > 14){
            outbid_result_zh.setText(c.getZhuanghuoaddress().substring(0,14)+"...");
        }else {
            outbid_result_zh.setText(c.getZhuanghuoaddress());
        }

        if(c.getXiehuoaddress().length() > 14){
            outbid_result_xh.setText(c.getXiehuoaddress().substring(0,14)+"...");
        }else {
            outbid_result_xh.setText(c.getXiehuoaddress());
        }
        //发货地址，收货地址（重新加载时先清除旧的地址视图）
        outbid_result_zh_info.removeAllViews();
        outbid_result_xh_info.removeAllViews();
        outbid_result_zh_info.addView(newAddressView(2, c));    //装货
        outbid_result_xh_info.addView(newAddressView(3, c));    //卸货

        cargo_type_detail_s.setText(c.getHp_freight_name());            //货物名称
        // Weight and volume get a leading "/" only when they are present, so they read as a suffix
        // after the goods name; an empty value stays empty.
        if(!c.getHp_weight().equals(""))
            cargo_weight_detail_s.setText("/"+c.getHp_weight());
        else cargo_weight_detail_s.setText(c.getHp_weight());
        if(!c.getHp_tiji().equals(""))
            spec_tv_s.setText("/"+c.getHp_tiji());                                       //体积+
        else spec_tv_s.setText(c.getHp_tiji());
        other_quite_s.setText(c.getHp_cars_ask());           //其它要求
        car_quite_s.setText(c.getHp_dazong());               //车类要求

        //我的报价
        tv_ranking.setText(c.getMy_order());
        tv_my_price.setText(c.getMy_price());
        tv_host_price.setText(c.getHp_price());
        tv_low_price.setText(c.getBid_price());
        et_content.setText(c.getHp_memo());

        //倒计时（秒转毫秒）
        if(ord_type == 1&&c.getDaojishi() > 0)
            cv_countdownViewTest.start(c.getDaojishi() * 1000);

        //加载图片
        if (!c.getHp_picturea().equals("")) {
            // Glide loads the bitmap asynchronously, and the callback sets it on the ImageView
            // once it is ready.
            Glide.with(this).load(c.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    iv1.setImageBitmap(resource);
                }
            });

            if (!c.getHp_pictureb().equals("")) {
                Glide.with(this).load(c.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        iv2.setImageBitmap(resource);
                    }
                });
            } else {
                rl_iv_2.setVisibility(View.INVISIBLE);
            }

            if (!c.getHp_picturec().equals("")) {
                Glide.with(this).load(c.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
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
        boolean b;
        int id = item.getItemId();
        // The toolbar up arrow closes the screen with result code 3, the same code onEnd uses.
        if (id == android.R.id.home) {
            setResult(3);
            finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    public void onEnd(CountdownView cv) {
        // Called when the countdown started in buildView reaches zero: it reports that bidding has
        // ended and closes the screen with result code 3, the same code the up arrow uses.
        Toast.makeText(this, "订单竞价结束", Toast.LENGTH_SHORT).show();
        setResult(3);
        finish();
    }

}
