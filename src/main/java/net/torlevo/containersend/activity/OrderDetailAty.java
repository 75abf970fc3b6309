/*
 * Shows the details of one container-shipping order, identified by the hp_id intent extra, plus
 * its extra fees. onCreate binds the views and then starts two independent xUtils GET requests.
 * The first parses the order into an OrderDetail and fills the views through doBuildData in its
 * onFinished callback. The second stores the fee response in datas, all_fee and feeRecordList and
 * fills the fee list. The sign and is_valid extras set the title, the driver row and the re-order
 * button, and one shared onClick routes taps to other screens or toggles the four collapsible
 * address sections.
 */
package net.torlevo.containersend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.FeeRecord;
import net.torlevo.containersend.entity.OrderDetail;
import net.torlevo.utillibrary.Delivery.DeliveryReadAty;
import net.torlevo.utillibrary.PayMoney;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that many views can share the one onClick below, which tells
 * them apart by comparing the clicked view with each field.
 */
public class OrderDetailAty extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private TextView toolbar_title;
    private SharedPreferences user_sp;
    private TextView tv_order_driver, tv_on_status, tv_hp_type, tv_tidan, tv_people, tv_phone, // 订单司机
            tv_box, tv_car_type, tv_cargo_type_detail, tv_cargo_name_detail, tv_box_type,
            tv_number, tv_money, tv_avg_box, tv_order_end_time, tv_end_time, tv_special,
            et_content;

    private RelativeLayout ll_driver_man;
    private TextView tv_ord_oid;
    private TextView tv_toubao;
    private TextView cb_transfer;
    private LinearLayout cb_invoice;
    private LinearLayout ll_ord_oid;
    // 是否失效
    private int is_valid;
    private LinearLayout ll_tx, ll_zh, ll_xh, ll_hx; // 4个可伸缩布局
    private TextView tv_tx, tv_zh, tv_xh, tv_hx;
    private TextView outbid_result_tx, outbid_result_zh, outbid_result_xh, outbid_result_hx; // 4个输入地址
    /**
     * Containers that each receive one inflated address view from newAddressView, and that onClick
     * shows or hides when their header row is tapped.
     */
    private LinearLayout outbid_result_tx_info, outbid_result_zh_info, outbid_result_xh_info, outbid_result_hx_info;

    /**
     * Null until the order request succeeds with status 1. Click handlers check it before reading
     * order data.
     */
    private OrderDetail detail;
    private LinearLayout ll_detail_tx, ll_detail_zh, ll_detail_md, ll_detail_hx; // 详情界面需要
    private String hp_id;
    private View delimiter_zh;
    private View delimiter_xh;
    private View driver_view;
    /**
     * Toggle state of the four address sections. Each header tap flips its flag and sets
     * visibility from the new value, so the first tap always makes the section VISIBLE.
     */
    private boolean visible_tx = false;
    private boolean visible_zh = false;
    private boolean visible_xh = false;
    private boolean visible_hx = false;
    private LinearLayout ll_msg;
    private TextView tv_msg;


    /**
     * Read from the intent with a default of 1. A value of 2 selects the completed-order title,
     * and any other value selects the uncompleted title and hides the driver row.
     */
    private int sign;
    /**
     * Replaced wholesale by getOtherFee on each load, not appended to.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<FeeRecord>();
    /**
     * Total fee text from the fee response's allfee field. Shown only when non-null and non-empty.
     */
    private String all_fee;
    private String feeListJson;
    private ListView other_fee_list;
    private TextView total_fee_s;
    private ButtonRectangle btn_submit, show_info_text_s;
    private UtilCommonAdapter utilCommonAdapter;
    /**
     * The whole data object of the fee response. It must be non-null before show_info_text_s will
     * open TotalFeeActivity, which receives it as a JSON string.
     */
    private JSONObject datas;
    private ScrollView sView;
    private LinearLayout ll_cargo_type;
    private TextView tv_cargo_price;
    private TextView tv_tempreture;

    // 发票
    private OrderDetail.HpExpressBean expressBean;
    private OrderDetail.HpReceiptBean receiptBean;

    private LinearLayout ll_point_zh, ll_point_xh;
    private ImageView iv1,iv2,iv3;
    private RelativeLayout rl_iv_1,rl_iv_2,rl_iv_3;
    /**
     * Start as empty strings so the picture tiles' tap handlers do nothing until doBuildData
     * stores a URL.
     */
    private String pic1="";
    private String pic2="";
    private String pic3="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before initView because initView branches on sign and is_valid. Both
        // requests start only after initView, because their callbacks write into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_container_send_detail);
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);
        hp_id = getIntent().getStringExtra("hp_id");
        // If the extra is absent, the default 1 gives the uncompleted-order title.
        sign = getIntent().getIntExtra("sign", 1);
        // The default 0 means only an explicit -1 marks the order as expired.
        is_valid = getIntent().getIntExtra("is_valid", 0);
        progressDialog = new ProgressDialog(this, "加载中...");
        initView();
        doGetData();
        getOtherFee();
    }

    /**
     * Runs only from doGetData's onFinished, and only when detail was parsed. addView appends, so
     * each call adds one more child to each address container.
     */
    private void doBuildData(OrderDetail detail) {

        // Hides the unloading section for types 1 and 2 and the loading section for types 3 and 4.
        // For example, type 3 keeps pickup, unloading and return visible. Any other type hides
        // neither.
        if (detail.getHp_type_int() == 1 || detail.getHp_type_int() == 2) {
            ll_xh.setVisibility(View.GONE);
            outbid_result_xh_info.setVisibility(View.GONE);
            delimiter_xh.setVisibility(View.GONE);
        }

        if (detail.getHp_type_int() == 3 || detail.getHp_type_int() == 4) {
            ll_zh.setVisibility(View.GONE);
            outbid_result_zh_info.setVisibility(View.GONE);
            delimiter_zh.setVisibility(View.GONE);
        }
        // Type 1 is labelled foreign-trade export, 2 domestic export, 3 foreign-trade import and 4
        // domestic import. Every other value falls to the local-transport label.
        switch (detail.getHp_type_int()) {
            case 1:
                tv_hp_type.setText("外贸出口");
                break;
            case 2:
                tv_hp_type.setText("内贸出口");
                break;
            case 3:
                tv_hp_type.setText("外贸进口");
                break;
            case 4:
                tv_hp_type.setText("内贸进口");
                break;
            default:
                tv_hp_type.setText("本地运输");
                break;
        }
        tv_ord_oid.setText(detail.getOrd_oid());
        // -1=失效
        if (is_valid == -1) {
            // An expired order shows a fixed timed-out text in place of the server status. The pay
            // handler on this view then never matches its awaiting-payment text.
            tv_on_status.setText("订单超时");
        } else {
            // A check state of "-1" hides the order-number row. A state of "2" (returned) also
            // reveals ll_msg with the return reason prefixed.
            if ("-1".equals(detail.getHp_is_check())) {
                ll_ord_oid.setVisibility(View.GONE);
                tv_on_status.setText(detail.getStatus());
            } else if ("2".equals(detail.getHp_is_check())) { // 被退回
                tv_on_status.setText(detail.getStatus());
                ll_msg.setVisibility(View.VISIBLE);
                tv_msg.setText("退回原因:" + detail.getHp_check_memo());
            } else {
                tv_on_status.setText(detail.getStatus());
            }
        }

        // Header rows cut addresses longer than 14 characters to their first 14 plus "...". A
        // 20-character address shows 14 characters and the ellipsis, while one of exactly 14 shows
        // in full. The full text still appears in the expanded section.
        if (detail.getHp_tx_address().length() > 14) {
            outbid_result_tx.setText(detail.getHp_tx_address().substring(0, 14) + "...");
        } else {
            outbid_result_tx.setText(detail.getHp_tx_address());
        }

        if (detail.getHp_from_address().length() > 14) {
            outbid_result_zh.setText(detail.getHp_from_address().substring(0, 14) + "...");
        } else {
            outbid_result_zh.setText(detail.getHp_from_address());
        }


        if (detail.getHp_to_address().length() > 14) {
            outbid_result_xh.setText(detail.getHp_to_address().substring(0, 14) + "...");
        } else {
            outbid_result_xh.setText(detail.getHp_to_address());
        }

        if (detail.getHp_hx_address().length() > 14) {
            outbid_result_hx.setText(detail.getHp_hx_address().substring(0, 14) + "...");
        } else {
            outbid_result_hx.setText(detail.getHp_hx_address());
        }

        // 冷藏货的时候需要
        if ("冷藏货".equals(detail.getHp_freight_type())) {
            ll_cargo_type.setVisibility(View.VISIBLE);
            tv_tempreture.setText(detail.getHp_temperature() + "摄氏度");
        }
        if (detail.getHp_freight_value() != null && !"".equals(detail.getHp_freight_value())) {
            // The currency code is appended directly after the value with no separator.
            tv_cargo_price.setText(detail.getHp_freight_value() + detail.getHp_freight_coin_code());
        }
        if ("1".equals(detail.getHp_is_insure())) { // "1"=已投保
            tv_toubao.setVisibility(View.VISIBLE);
        }

        // The kinds 1 to 4 must stay paired with the pickup, loading, unloading and return
        // containers in this order.
        outbid_result_tx_info.addView(newAddressView(1, detail));
        outbid_result_zh_info.addView(newAddressView(2, detail));
        outbid_result_xh_info.addView(newAddressView(3, detail));
        outbid_result_hx_info.addView(newAddressView(4, detail));

        tv_box.setText(detail.getHp_cc_id());
        tv_tidan.setText(detail.getHp_tidanhao());
        tv_people.setText(detail.getHp_contactname());
        tv_phone.setText(detail.getHp_contacttel());
        tv_box_type.setText(detail.getHp_spec());

        //货品类型
        if ("其它".equals(detail.getHp_freight_type())) {
            tv_cargo_type_detail.setText(detail.getHp_freight_other());
        } else {
            tv_cargo_type_detail.setText(detail.getHp_freight_type());
        }

        tv_cargo_name_detail.setText(detail.getHp_freight_name());

        tv_number.setText(detail.getHp_number());
        tv_money.setText(detail.getHp_price() + "元");
        tv_avg_box.setText(detail.getHp_weight_percontainer() + "吨");
        // Each date is shown followed by whatever Weekday.getWeekday returns for that same date
        // string.
        String weekday = new Weekday().getWeekday(detail.getHp_validtime());
        tv_order_end_time.setText(detail.getHp_validtime() + weekday);
        weekday = new Weekday().getWeekday(detail.getHp_cutoffdate());
        tv_end_time.setText(detail.getHp_cutoffdate() + weekday);// 截关日期
        et_content.setText(detail.getHp_memo());

        // 车型车长
        tv_car_type.setText(detail.getTruck_requrirement());
        // 特殊要求
        tv_special.setText(detail.getSpe_requrirement());

        // For each non-empty picture URL, the code reveals its tile and keeps the URL for the
        // full-screen viewer. It then loads the picture through Glide as a Bitmap into a
        // SimpleTarget, which sets the image view when loading completes.
        if (!detail.getHp_picturea().equals("")) {
            rl_iv_1.setVisibility(View.VISIBLE);
            pic1=detail.getHp_picturea();
            Glide.with(this).load(detail.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }
        if (!detail.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            pic2=detail.getHp_pictureb();
            Glide.with(this).load(detail.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }
        if (!detail.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            pic3=detail.getHp_picturec();
            Glide.with(this).load(detail.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }

        //发票用
        receiptBean = detail.getHp_receipt();
        expressBean = detail.getHp_express();
        // rs is true when there is no receipt or its type is empty. The invoice row is revealed
        // only when a receipt type is present.
        boolean rs = receiptBean == null || receiptBean.getHp_receipt_type().isEmpty();
        if (rs == false) {
            cb_invoice.setVisibility(View.VISIBLE);
            receiptBean = receiptBean;
        }
    }

    private void doGetData() {
        // The dialog is dismissed in onFinished, which xUtils runs after success as well as after
        // error.
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.orders.example/api/orderapi.php");
        params.addParameter("ac", "401302");
        params.addParameter("hp_id", hp_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // fastjson's getIntValue yields 0 for a missing status, so a response without a
                // status takes the toast branch.
                if (1 == object.getIntValue("status")) {
                    String data = object.getString("data");
                    // The data field is parsed separately as its own JSON string into OrderDetail.
                    detail = JSON.parseObject(data, OrderDetail.class);
                } else {
                    Toast.makeText(OrderDetailAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(OrderDetailAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // detail stays null after an error or a status other than 1, so the views are then
                // left unfilled. The dialog is closed in every case.
                if (detail != null) {
                    doBuildData(detail);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        ll_driver_man = (RelativeLayout) findViewById(R.id.ll_driver_man);
        tv_on_status = (TextView) findViewById(R.id.tv_on_status);
        tv_toubao = (TextView) findViewById(R.id.tv_toubao);
        tv_cargo_price = (TextView) findViewById(R.id.tv_cargo_price);
        tv_tempreture = (TextView) findViewById(R.id.tv_tempreture);
        // Both branches set the same text size. Only the uncompleted branch also hides the driver
        // row.
        if (sign == 2) {
            toolbar_title.setText("已成交下单记录详情");
            toolbar_title.setTextSize(18);
        } else {
            toolbar_title.setText("未成交下单记录详情");
            ll_driver_man.setVisibility(View.GONE);
            toolbar_title.setTextSize(18);
        }
        setSupportActionBar(toolbar);
        // The action bar title is blanked so that only the custom toolbar_title text shows. The up
        // arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        driver_view = findViewById(R.id.driver_view);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        // The driver view is hidden regardless of sign.
        driver_view.setVisibility(View.GONE);
        tv_order_driver = (TextView) findViewById(R.id.tv_order_driver);
        tv_hp_type = (TextView) findViewById(R.id.tv_hp_type);
        tv_box = (TextView) findViewById(R.id.tv_box);
        tv_tidan = (TextView) findViewById(R.id.tv_tidan);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_cargo_type_detail = (TextView) findViewById(R.id.tv_cargo_type_detail);
        tv_cargo_name_detail = (TextView) findViewById(R.id.tv_cargo_name_detail);
        tv_box_type = (TextView) findViewById(R.id.tv_box_type);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_avg_box = (TextView) findViewById(R.id.tv_avg_box);
        tv_order_end_time = (TextView) findViewById(R.id.tv_order_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_special = (TextView) findViewById(R.id.tv_special);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_ord_oid = (TextView) findViewById(R.id.tv_ord_oid);

        ll_cargo_type = (LinearLayout) findViewById(R.id.ll_cargo_type);

        ll_tx = (LinearLayout) findViewById(R.id.ll_tx);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_hx = (LinearLayout) findViewById(R.id.ll_hx);
        // The four header rows share onClick, where each tap flips the matching visible_* flag.
        ll_tx.setOnClickListener(this);
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_hx.setOnClickListener(this);
        outbid_result_tx = (TextView) findViewById(R.id.outbid_result_tx);
        outbid_result_zh = (TextView) findViewById(R.id.outbid_result_zh);
        outbid_result_xh = (TextView) findViewById(R.id.outbid_result_xh);
        outbid_result_hx = (TextView) findViewById(R.id.outbid_result_hx);

        outbid_result_tx_info = (LinearLayout) findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) findViewById(R.id.outbid_result_hx_info);

        delimiter_zh = findViewById(R.id.delimiter_zh);
        delimiter_xh = findViewById(R.id.delimiter_xh);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);

        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);

        // Each tile opens UtilImgView with its URL as the "url" extra. The empty check covers taps
        // that arrive before doBuildData has stored a URL.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic1.isEmpty()){
                    Intent intent=new Intent(OrderDetailAty.this,UtilImgView.class);
                    intent.putExtra("url",pic1);
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic2.isEmpty()){
                    Intent intent=new Intent(OrderDetailAty.this,UtilImgView.class);
                    intent.putExtra("url",pic2);
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic3.isEmpty()){
                    Intent intent=new Intent(OrderDetailAty.this,UtilImgView.class);
                    intent.putExtra("url",pic3);
                    startActivity(intent);
                }
            }
        });

        //发票
        cb_invoice = (LinearLayout) findViewById(R.id.cb_invoice);
        //运单及流水
        cb_transfer = (TextView) findViewById(R.id.cb_transfer);
        //下单单号
        ll_ord_oid = (LinearLayout) findViewById(R.id.ll_ord_oid);


        cb_transfer.setOnClickListener(this);
        cb_invoice.setOnClickListener(this);
        // 初始化杂费控件
        total_fee_s = (TextView) findViewById(R.id.total_fee_s);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        show_info_text_s = (ButtonRectangle) findViewById(R.id.show_info_text_s);
        show_info_text_s.setOnClickListener(this);
        sView = (ScrollView) findViewById(R.id.sc);
        sView.setOnClickListener(this);
        other_fee_list = (ListView) findViewById(R.id.other_fee_list);
        // Tapping a fee item asks the list's ancestors to stop intercepting the current touch
        // gesture, so the list handles scrolling itself. The sView branch in onClick reverses
        // this.
        other_fee_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sView.requestDisallowInterceptTouchEvent(false);
                other_fee_list.requestDisallowInterceptTouchEvent(true);
            }
        });

        // Opens PayMoney, passing the order number as "ord_id", only when the order is loaded and
        // the status text is exactly the awaiting-payment string.
        tv_on_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null && "待付款".equals(tv_on_status.getText().toString())) {
                    Intent i = new Intent(OrderDetailAty.this, PayMoney.class);
                    i.putExtra("ord_id", detail.getOrd_oid());
                    startActivity(i);
                }
            }
        });

        // 订单失效时可重新下单
        if (is_valid == -1) {
            // The re-order button is shown only for expired orders. It opens SendAty with the same
            // hp_id and finishes this screen, so Back does not return to the stale details.
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(OrderDetailAty.this, SendAty.class);
                    i.putExtra("hp_id", hp_id);
                    startActivity(i);
                    finish();
                }
            });
        }

    }

    private View newAddressView(int kind, OrderDetail item) {
        // Inflating with a null root returns the template's root view unattached. The caller adds
        // it to the matching container.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Kinds 1 to 4 fill the template for pickup, loading, unloading and return respectively.
        // Any other kind returns the template with its layout defaults untouched. tv_address gets
        // the full address, which the header rows may truncate.
        switch (kind) {
            case 1:
                choose_loc.setText("提箱地址");
                address.setText(item.getTxdi());
                choose_time.setText("提箱时间");
                time.setText(item.getHp_tx_datetime());
                choose_contact.setText("提箱联系人");
                contact_person.setText(item.getHp_tx_contactname());
                order_phone.setText(item.getHp_tx_contacttel());
                content.setText(item.getHp_tx_memo());
                tv_address.setText(item.getHp_tx_address());
                break;
            case 2:
                choose_loc.setText("装货地址");
                address.setText(item.getZhuangxiangdi());
                choose_time.setText("要求装货时间");
                time.setText(item.getHp_from_datetime());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                tv_address.setText(item.getHp_from_address());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                choose_time.setText("卸货时间");
                time.setText(item.getHp_to_datetime());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                tv_address.setText(item.getHp_to_address());
                break;
            case 4:
                choose_loc.setText("还箱地址");
                address.setText(item.getHxdi());
                choose_time.setText("还箱时间");
                time.setText(item.getHp_hx_datetime());
                choose_contact.setText("还箱联系人");
                contact_person.setText(item.getHp_hx_contactname());
                order_phone.setText(item.getHp_hx_contacttel());
                content.setText(item.getHp_hx_memo());
                tv_address.setText(item.getHp_hx_address());
                break;
        }
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        // The toolbar's up arrow simply closes this screen. All other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    /**
     * 获取其他费用
     */
    private void getOtherFee() {
        // The list is reset before the request. If the request fails, buildListView gets an empty
        // list and leaves the existing adapter in place.
        feeRecordList = new ArrayList<>();
        RequestParams params = new RequestParams("http://www.orders.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        // The user id comes from the user_cache preferences, with an empty string sent when none
        // is stored.
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("orderid", hp_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getInteger("status") == 1) {
                    datas = JSONObject.parseObject(json.getString("data"));

                    // The expected shape is data.allfee for the total and data.list as a JSON
                    // object whose customFee array becomes the FeeRecord list.
                    all_fee = datas.getString("allfee");
                    feeListJson = datas.getString("list");
                    JSONObject js = JSONObject.parseObject(feeListJson);

                    feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);

                } else {
                    Toast.makeText(OrderDetailAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(OrderDetailAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // The total is prefixed with the yuan sign and set only when non-empty. Otherwise
                // the previous text stays.
                if (all_fee != null && !all_fee.equals("")) {
                    total_fee_s.setText("￥" + all_fee);
                }
                // This runs after success and after failure, so the list is built from whatever
                // feeRecordList holds at that point.
                buildListView(feeRecordList);
            }
        });
    }

    private void buildListView(List<FeeRecord> list) {
        // Builds a new adapter on each non-empty call. Each row shows oa_cat, the fee name and the
        // fee followed by the yuan unit.
        if (list != null && list.size() > 0) {
            utilCommonAdapter = new UtilCommonAdapter<FeeRecord>(this, list, R.layout.other_fee_list_item) {
                @Override
                public void convert(UtilViewHolder holder, FeeRecord o) {
                    holder.setText(R.id.other_fee_code, o.getOa_cat());
                    holder.setText(R.id.other_fee_name, o.getFeeName());
                    holder.setText(R.id.other_fee_number, o.getFee() + "元");
                }
            };
            other_fee_list.setAdapter(utilCommonAdapter);

        }
    }

    @Override
    public void onClick(View v) {
        // Branches are checked in order and the first match wins. A branch whose extra condition
        // fails falls through to later branches, which compare against other views, so that tap
        // does nothing.
        if (v.equals(cb_invoice)) {
            // Passes receiptBean and expressBean as they are. This branch is reached only when the
            // invoice row is visible, which doBuildData allows only with a receipt type present.
            Intent i = new Intent(this, InvoiceReadAty.class);
            i.putExtra("invoice", receiptBean);
            i.putExtra("kuaidi", expressBean);
            startActivity(i);
        } else if (v.equals(cb_transfer) && expressBean != null) {
            Intent i = new Intent(this, DeliveryReadAty.class);
            i.putExtra("de_name", expressBean.getHp_express_contact());
            i.putExtra("de_tel", expressBean.getHp_express_contacttel());
            i.putExtra("de_address", expressBean.getHp_express_address());
            i.putExtra("de_fee", expressBean.getHp_express_fee());
            startActivity(i);
        } else if (v.equals(ll_detail_tx)) {
            Intent i = new Intent(this, OrderDetailRead.class);
            i.putExtra("sign", 1);
            i.putExtra("hp_id", hp_id);
            startActivity(i);
        } else if (v.equals(ll_detail_zh)) {
            Intent i = new Intent(this, OrderDetailRead.class);
            i.putExtra("sign", 2);
            i.putExtra("hp_id", hp_id);
            startActivity(i);
        } else if (v.equals(ll_detail_md)) {
            Intent i = new Intent(this, OrderDetailRead.class);
            i.putExtra("sign", 3);
            i.putExtra("hp_id", hp_id);
            startActivity(i);
        } else if (v.equals(ll_detail_hx)) {
            Intent i = new Intent(this, OrderDetailRead.class);
            i.putExtra("sign", 4);
            i.putExtra("hp_id", hp_id);
            startActivity(i);
        } else if (v.equals(sView)) {
            // Tapping the scroll area reverses the fee-list item handler, so the list's ancestors
            // may intercept touches again.
            sView.requestDisallowInterceptTouchEvent(true);
            other_fee_list.requestDisallowInterceptTouchEvent(false);
        } else if (v.equals(show_info_text_s) && datas != null) {
            // Starts TotalFeeActivity with request code 102 and the fee data as a JSON string. The
            // result is handled in onActivityResult.
            Intent i = new Intent(this, TotalFeeActivity.class);
            i.putExtra("ord_hpid", hp_id);
            i.putExtra("data", datas.toString());
            startActivityForResult(i, 102);
        } else if (v.equals(ll_tx)) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 102:
                // Reloading replaces feeRecordList and, when fees are present, installs a new
                // adapter. The total text is updated only when allfee is non-empty.
                getOtherFee();
                break;
            default:
                break;

        }
    }


}
