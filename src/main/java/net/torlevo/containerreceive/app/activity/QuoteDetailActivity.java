/*
 * Shows the quote details of one container order and lets the user bid on it. onCreate reads the
 * order id and status from the intent, intView binds the views and wires the handlers, and getData
 * fetches the order with xUtils and parses it with fastjson into a ContainerDetail. In its
 * onFinished, getData derives the route points and calls buildView to fill the screen. The bid
 * dialog checks the entered price against the lowest price on screen, then saveData sends it and
 * always reloads through getData, while refreshLowestPrice updates only the lowest-price text.
 * State shared between these steps: containerDetail, the four route points, the pic1–pic3 URLs,
 * and input_price, which is carried from the dialog to saveData.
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
 * Also acts as the click listener for the four address header rows, ll_tx, ll_zh, ll_xh and ll_hx,
 * which onClick below toggles.
 */
public class QuoteDetailActivity extends ContainerBaseActivity implements View.OnClickListener {
    private Toolbar container_toolbar;
    private ProgressDialog progressDialog;
    private SharedPreferences user_sp;
    /**
     * Summary text of the four addresses; buildView cuts each to 14 characters plus an ellipsis.
     */
    private TextView tv_result_tx, tv_result_zh, tv_result_xh, tv_result_hx;
    private TextView quote_cutoff_date_s, quote_hw_type_s, quote_hw_weight_s, quote_jzx_type_s, tv_number;
    private TextView tv_my_price, tv_low_price, et_content;
    private CountdownView cv_countdownViewTest;
    private LinearLayout ll_tx, ll_zh, ll_xh, ll_hx, car_quite_layout_s, spec_quite_layout_s;
    private LinearLayout outbid_result_tx_info, outbid_result_zh_info, outbid_result_xh_info, outbid_result_hx_info;
    private RelativeLayout img_layout_s, rl_iv_1, rl_iv_2, rl_iv_3;
    private ContainerDetail containerDetail;
    private ImageView iv1, iv2, iv3;
    private ButtonRectangle quote_change_my_price_s, quote_refresh_lowest_price_s;
    /**
     * Expand state of each address detail panel. All four start false, so the first tap on a
     * header shows its panel.
     */
    private boolean visible_tx, visible_zh, visible_xh, visible_hx;
    /**
     * Image URLs copied from the order in buildView. An empty string means no picture, and tapping
     * that slot does nothing.
     */
    private String pic1 = "", pic2 = "", pic3 = "";
    /**
     * input_price holds the trimmed text from the bid dialog until saveData sends it. refresh_data
     * holds the lowest-price text while a refresh is running.
     */
    private String status, uid, ord_id,refresh_data,input_price;
    private MaterialRippleLayout see_line;
    private TextView route_text;
    /**
     * Route points built from the order's coordinates; each stays null when the order has no
     * latitude for that stop.
     */
    private LatLonPoint startPoint, endPoint, pass_one_point, pass_two_point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_quoteprice_detail);
        // Both extras may be absent; status is only used below to decide whether the bid buttons
        // are enabled.
        ord_id = getIntent().getStringExtra("ord_id");
        status = getIntent().getStringExtra("status");
        // intView must run before getData, because getData shows progressDialog, sends uid and
        // writes into the views that intView looks up.
        intView();
        getData();
    }

    public void intView() {
        container_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("报价详情");
        toolbar_title.setTextSize(18);
        setSupportActionBar(container_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this, "加载中...");
        // uid comes from the private "user_cache" preferences; it is "" when absent and is sent
        // with every request this screen makes.
        user_sp = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        uid = user_sp.getString("uid", "");

        tv_result_tx = (TextView) findViewById(R.id.tv_result_tx_s);
        tv_result_zh = (TextView) findViewById(R.id.tv_result_zh_s);
        tv_result_xh = (TextView) findViewById(R.id.tv_result_xh_s);
        tv_result_hx = (TextView) findViewById(R.id.tv_result_hx_s);

        quote_cutoff_date_s = (TextView) findViewById(R.id.quote_cutoff_date_s);
        quote_hw_type_s = (TextView) findViewById(R.id.quote_hw_type_s);
        quote_hw_weight_s = (TextView) findViewById(R.id.quote_hw_weight_s);
        quote_jzx_type_s = (TextView) findViewById(R.id.quote_jzx_type_s);
        tv_number = (TextView) findViewById(R.id.tv_number_s);

        tv_my_price = (TextView) findViewById(R.id.tv_my_price_s);
        tv_low_price = (TextView) findViewById(R.id.tv_low_price_s);
        et_content = (TextView) findViewById(R.id.et_content_s);

        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_tx.setOnClickListener(this);
        ll_hx.setOnClickListener(this);

        outbid_result_tx_info = (LinearLayout) findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) findViewById(R.id.outbid_result_hx_info);

        quote_change_my_price_s = (ButtonRectangle) findViewById(R.id.quote_change_my_price_s);
        quote_refresh_lowest_price_s = (ButtonRectangle) findViewById(R.id.quote_refresh_lowest_price_s);

        // Both action buttons stay enabled only when status equals this exact literal; a null or
        // any other status disables them.
        if (!"正在抢单".equals(status)) {
            quote_change_my_price_s.setEnabled(false);
            quote_refresh_lowest_price_s.setEnabled(false);
        }

        // An account_type of 4 disables both buttons as well, whatever the order status.
        if (user_sp.getInt("account_type", 0)==4) {
            quote_change_my_price_s.setEnabled(false);
            quote_refresh_lowest_price_s.setEnabled(false);
        }

        car_quite_layout_s = (LinearLayout) findViewById(R.id.quote_car_quite_s);
        spec_quite_layout_s = (LinearLayout) findViewById(R.id.quote_spec_quite_s);
        see_line=(MaterialRippleLayout) findViewById(R.id.see_line);
        route_text=(TextView) findViewById(R.id.route_text);

        see_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry whatever points the last getData computed, so any of them may
                // be null when that stop had no coordinates.
                Intent startMap=new Intent(QuoteDetailActivity.this, NaviMapActivity.class);
                startMap.putExtra("startPoint",startPoint);
                startMap.putExtra("endPoint",endPoint);
                startMap.putExtra("pass_one_point",pass_one_point);
                startMap.putExtra("pass_two_point",pass_two_point);
                startActivity(startMap);

            }
        });

        img_layout_s = (RelativeLayout) findViewById(R.id.quote_img_layout_s);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1_s);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2_s);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3_s);
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads pic1 at click time, not at wiring time, so it sees the URL
                // that buildView sets later.
                if (!pic1.isEmpty()) {
                    Intent viewimg = new Intent(QuoteDetailActivity.this, UtilImgView.class);
                    viewimg.putExtra("url", pic1);
                    startActivity(viewimg);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()) {
                    Intent viewimg = new Intent(QuoteDetailActivity.this, UtilImgView.class);
                    viewimg.putExtra("url", pic2);
                    startActivity(viewimg);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()) {
                    Intent viewimg = new Intent(QuoteDetailActivity.this, UtilImgView.class);
                    viewimg.putExtra("url", pic3);
                    startActivity(viewimg);
                }
            }
        });
        iv1 = (ImageView) findViewById(R.id.iv1_s);
        iv2 = (ImageView) findViewById(R.id.iv2_s);
        iv3 = (ImageView) findViewById(R.id.iv3_s);

        progressDialog = new ProgressDialog(this, "加载中...");
        quote_change_my_price_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization is checked on each tap, before any dialog opens.
                int account_type = user_cache.getInt("account_type", 0);
                int app_key_personal_auth = user_cache.getInt("key_personal_auth", 0);
                // Blocks the bid when account_type is 5 or 0, or key_personal_auth is not 1.
                // Because the defaults are 0, missing preferences also block it.
                if (account_type == 5 || account_type == 0 || (app_key_personal_auth != 1)) {
                    Toast.makeText(QuoteDetailActivity.this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
                } else {
                new MaterialDialog.Builder(QuoteDetailActivity.this)
                        .title("我要报价")
                        .positiveText("确认")
                        .negativeText("取消")
                        .customView(R.layout.item_quote_price, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                View dialog_view = materialDialog.getCustomView();
                                // Stored in the field so that saveData, run from the second
                                // dialog, can read the value after this dialog closes.
                                input_price= ((UtilEditText) dialog_view.findViewById(R.id.quote_price)).getText().toString().trim();
                                // Empty input simply closes the dialog without a message.
                                if(!"".equals(input_price)) {
                                    String low_price=tv_low_price.getText().toString().trim();
                                    int low_price_in;
                                    // An empty lowest-price text counts as 0, and 0 turns the
                                    // limit check below off.
                                    if(low_price.equals("")){
                                        low_price_in=0;
                                    }else {
                                        low_price_in=Integer.valueOf(low_price);
                                    }
                                    // Example: lowest "500" with input "500" shows the warning,
                                    // and input "450" goes on to confirmation. With lowest "" (0),
                                    // any input goes on.
                                    if(Integer.valueOf(input_price) >= low_price_in && low_price_in!=0){
                                        Toast.makeText(QuoteDetailActivity.this, "请报低于当前最低价格的价格", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Second confirmation shows the price in red, rendered
                                        // through Integer.valueOf, so input "0450" appears as 450.
                                        // Only its positive button calls saveData.
                                        new MaterialDialog.Builder(QuoteDetailActivity.this)
                                                .title("报价确认")
                                                .positiveText("确认该报价")
                                                .negativeText("取消该报价")
                                                .content("我的报价：".concat(Integer.valueOf(input_price).toString()).concat("元"))
                                                .contentColor(Color.parseColor("#FF0000"))
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                        saveData();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        })
                        .show();
            }}
        });
        quote_refresh_lowest_price_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLowestPrice();
            }
        });
    }

    public void refreshLowestPrice(){
        // Snapshots the current text so onFinished writes back the unchanged value when the
        // request fails or the status is not 1.
        refresh_data=tv_low_price.getText().toString();
        RequestParams params=new RequestParams("http://orders.example/api/orderapi.php");
        params.addParameter("ac","4101");
        params.addParameter("ord_id",ord_id);
        params.addParameter("uid",uid);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= JSON.parseObject(result);
                int status=jsonObject.getIntValue("status");
                String info=jsonObject.getString("info");
                if(status==1){
                    // The new lowest price replaces the snapshot only on status 1; the info
                    // message is shown in both branches.
                    refresh_data=jsonObject.getString("price");
                    Toast.makeText(QuoteDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(QuoteDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QuoteDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the label always ends up
                // showing refresh_data, new or old.
                tv_low_price.setText(refresh_data);
            }
        });
    }
    public void saveData(){
        RequestParams params=new RequestParams("http://orders.example/api/orderapi.php");
        params.addParameter("ac","4026");
        params.addParameter("ord_id",ord_id);
        params.addParameter("uid",uid);
        // order_typ is fixed to "1". bid_price is the trimmed dialog text as typed, not the
        // normalized number shown in the confirmation.
        params.addParameter("order_typ","1");
        params.addParameter("bid_price",input_price);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject=JSONObject.parseObject(result);
                int status=jsonObject.getIntValue("status");
                String info = jsonObject.getString("info");
                // The server's info message is shown whatever the status is; status itself does
                // not change the flow here.
                Toast.makeText(QuoteDetailActivity.this, info, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QuoteDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Reloads the whole order after every bid attempt, success or failure, so my price and
            // lowest price reflect the server.
            @Override
            public void onFinished() {
                //刷新数据
                getData();
            }
        });
    }

    public void getData() {
        // containerDetail becomes an empty ContainerDetail before the request and is overwritten
        // with parsed data only when status is 1. onFinished then builds from whichever object it
        // holds.
        containerDetail = new ContainerDetail();
        // Clearing the route points keeps coordinates from an earlier load from carrying into this
        // one when the new order lacks them.
        startPoint=null;
        endPoint=null;
        pass_one_point=null;
        pass_two_point=null;
        RequestParams params = new RequestParams("http://orders.example/api/orderapi.php");
        params.addParameter("ac", "4019");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        // Shown before the request and dismissed in onFinished, which xUtils calls after success,
        // error or cancel.
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                int status = jsonObject.getIntValue("status");
                String info = jsonObject.getString("info");
                if (status == 1) {
                    String data = jsonObject.getString("data");
                    // The order sits under "data", which is read as a JSON string and then bound
                    // to ContainerDetail by field name.
                    containerDetail = JSON.parseObject(data, ContainerDetail.class);
                } else {
                    Toast.makeText(QuoteDetailActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QuoteDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (containerDetail != null) {
                    //获取起始、第一规划点、第二规划点、目的地,并展示路线
                    if(containerDetail.getTx_latitude()!=null&&!containerDetail.getTx_latitude().equals("")) {
                        // Only the latitude is tested for presence; the longitude is parsed
                        // alongside it, with both strings converted by Double.valueOf.
                        startPoint = new LatLonPoint(Double.valueOf(containerDetail.getTx_latitude()), Double.valueOf(containerDetail.getTx_longitude()));
                    }
                    if(containerDetail.getZh_latitude()!=null&&!containerDetail.getZh_latitude().equals("")) {
                        pass_one_point = new LatLonPoint(Double.valueOf(containerDetail.getZh_latitude()), Double.valueOf(containerDetail.getZh_longitude()));
                    }
                    if(containerDetail.getXh_latitude()!=null&&!containerDetail.getXh_latitude().equals("")) {
                        pass_two_point = new LatLonPoint(Double.valueOf(containerDetail.getXh_latitude()), Double.valueOf(containerDetail.getXh_longitude()));
                    }
                    if(containerDetail.getHx_latitude()!=null&&!containerDetail.getHx_latitude().equals("")) {
                        endPoint = new LatLonPoint(Double.valueOf(containerDetail.getHx_latitude()), Double.valueOf(containerDetail.getHx_longitude()));
                    }
                    // The route entry is hidden only when none of the four stops has coordinates;
                    // one present point is enough to show it.
                    if(startPoint==null&&endPoint==null&&pass_one_point==null&&pass_two_point==null){
                        see_line.setVisibility(View.GONE);
                    }else {
                        see_line.setVisibility(View.VISIBLE);
                        // hp_distance is parsed as an integer and formatted by
                        // AMapUtil.getFriendlyLength for the label.
                        route_text.setText("最佳路线距离：" + AMapUtil.getFriendlyLength(Integer.valueOf(containerDetail.getHp_distance())));
                    }
                    // Runs after the route points are set, so the screen and the navigation extras
                    // come from the same order.
                    buildView(containerDetail);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * kind selects the stop: 1 box pick-up (tx), 2 loading (zh), 3 unloading (xh), 4 box return
     * (hx). Any other kind returns the inflated view with its texts unchanged.
     */
    private View newAddressView(int kind, ContainerDetail _item) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout_ attributes are ignored; addView in
        // buildView then gives the view default parameters.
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
                address.setText(_item.getTixiangdi());
                tv_address.setText(_item.getTixiangaddress());
                choose_time.setText("提箱时间");
                time.setText(_item.getTixiangdate());
                choose_contact.setText("提箱联系人");
                contact_person.setText(_item.getHp_tx_contactname());
                order_phone.setText(_item.getHp_tx_contacttel());
                content.setText(_item.getHp_tx_memo());
                break;
            case 2:
                //装货信息
                choose_loc.setText("装货地址");
                address.setText(_item.getZhuanghuodi());
                tv_address.setText(_item.getZhuanghuoaddress());
                choose_time.setText("要求装货时间");
                time.setText(_item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(_item.getHp_from_contactname());
                order_phone.setText(_item.getHp_from_contacttel());
                content.setText(_item.getHp_from_memo());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(_item.getXiehuodi());
                tv_address.setText(_item.getXiehuoaddress());
                choose_time.setText("卸货时间");
                time.setText(_item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(_item.getHp_to_contactname());
                order_phone.setText(_item.getHp_to_contacttel());
                content.setText(_item.getHp_to_memo());
                break;
            case 4:
                choose_loc.setText("还箱地址");
                address.setText(_item.getHuanxiangdi());
                tv_address.setText(_item.getHuanxiangaddress());
                choose_time.setText("还箱时间");
                time.setText(_item.getHuanxiangdate());
                choose_contact.setText("还箱联系人");
                contact_person.setText(_item.getHp_hx_contactname());
                order_phone.setText(_item.getHp_hx_contacttel());
                content.setText(_item.getHp_hx_memo());
                break;
        }
        return v;
    }

    public void buildView(ContainerDetail cd) {

        // Example: a 20-character address shows its first 14 characters followed by "...", and one
        // of 14 or fewer is shown whole.
        if (cd.getTixiangaddress().length() > 14) {
            tv_result_tx.setText(cd.getTixiangaddress().substring(0, 14) + "...");
        } else {
            tv_result_tx.setText(cd.getTixiangaddress());
        }
        // hp_type "1", "2" or "5" shows the loading row, and "3", "4" or "5" the unloading row, so
        // "5" shows both. This method only ever makes these rows visible.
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
        // Clear old address views so a reload does not append duplicates
        outbid_result_tx_info.removeAllViews();
        outbid_result_zh_info.removeAllViews();
        outbid_result_xh_info.removeAllViews();
        outbid_result_hx_info.removeAllViews();
        // Each panel gets a single fresh view per load, filled from the same ContainerDetail.
        outbid_result_tx_info.addView(newAddressView(1, cd));
        outbid_result_zh_info.addView(newAddressView(2, cd));
        outbid_result_xh_info.addView(newAddressView(3, cd));
        outbid_result_hx_info.addView(newAddressView(4, cd));

        Weekday w = new Weekday();
        // Appends the text that Weekday returns for the cutoff date directly after the date.
        String weekday = w.getWeekday(cd.getHp_cutoffdate());
        quote_cutoff_date_s.setText(cd.getHp_cutoffdate() + weekday);
        quote_hw_type_s.setText(cd.getHp_freight_name());
        // A non-empty weight gets a leading slash, so "20" shows as "/20"; an empty weight is
        // shown as is.
        if (!cd.getHp_weight().equals("")) {
            quote_hw_weight_s.setText("/" + cd.getHp_weight());
        } else {
            quote_hw_weight_s.setText(cd.getHp_weight());
        }

        quote_jzx_type_s.setText(cd.getHp_spec());
        tv_number.setText(cd.getHp_number());
        tv_my_price.setText(cd.getMy_price());
        tv_low_price.setText(cd.getBid_price());
        et_content.setText(cd.getHp_memo());

        // One LayoutParams instance is shared by every tag view below. setMargins takes pixels: 5
        // left, 5 top, 0 right, 10 bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 0, 10);

        // Both tag containers are emptied first, so reloads after a bid or refresh do not stack
        // copies of the tags.
        car_quite_layout_s.removeAllViews();
        spec_quite_layout_s.removeAllViews();
        // One orange-red tag per entry of getCar_str, in array order.
        for (int i = 0; i < cd.getCar_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getCar_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#FF4500"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            car_quite_layout_s.addView(tx);
        }
        // One green tag per entry of getSpec_str, styled the same way apart from the color.
        for (int i = 0; i < cd.getSpec_str().length; i++) {
            TextView tx = new TextView(this);
            tx.setText(cd.getSpec_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#66CC66"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            spec_quite_layout_s.addView(tx);
        }
        // Slot visibility and pic1 change only when the order has a URL; an empty URL leaves the
        // slot and the field as they were.
        if (!cd.getHp_picturea().equals("")) {
            rl_iv_1.setVisibility(View.VISIBLE);
            pic1 = cd.getHp_picturea();
            // The bitmap is loaded asynchronously and put straight into iv1 when ready; the click
            // handler opens pic1 in UtilImgView.
            Glide.with(this).load(cd.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }
        if (!cd.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            pic2 = cd.getHp_pictureb();
            Glide.with(this).load(cd.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }
        if (!cd.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            pic3 = cd.getHp_picturec();
            Glide.with(this).load(cd.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view against the four header rows; a tap on any other view does
        // nothing.
        if (v.equals(ll_tx)) {
            // Each tap flips the flag and the panel together, e.g. false → true shows the panel
            // and the next tap hides it.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean finish;
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen and reports the event as handled; other items
        // go to the superclass.
        if (id == android.R.id.home) {
            finish = true;
            finish();
        } else {
            finish = super.onOptionsItemSelected(item);
        }
        return finish;
    }
}
