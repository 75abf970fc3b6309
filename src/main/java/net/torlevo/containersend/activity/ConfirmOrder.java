/*
 * Shows a read-only summary of a container transport order and posts it to the order API when the
 * user confirms. The address, contact, coordinate and invoice values come from the temp_cache and
 * lat_lon preferences, and the cargo, price and request values come from the launching Intent's
 * extras. onCreate opens the preferences, then initView binds views and wires the buttons, then
 * setData fills the screen and loads pic1 to pic3. The submit handler reads the same preferences
 * and extras again into one multipart request. On a status of 1 it clears both preference files,
 * so the draft is used only once.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;

import java.io.File;

import net.torlevo.containersend.R;
import net.torlevo.utillibrary.ACache;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity keeps no order state of its own beyond the display strings and picture paths that
 * setData fills; the submit handler rebuilds every request value from preferences and extras when
 * it runs.
 */
public class ConfirmOrder extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView tv_hp_type;
    /**
     * Order kind taken from the "hp_type" extra, defaulting to 0. setData uses it to decide which
     * address sections show, and it is sent unchanged as the hp_type parameter.
     */
    private int hp_type = 0;
    private TextView tv_tx_address;
    private TextView tv_tx_time;
    private TextView tv_tx_contact;
    private TextView tv_tx_contact_phone;
    private TextView tv_tx_remark;
    private TextView tv_zh_address;
    private TextView tv_zh_time;
    private TextView tv_zh_contact;
    private TextView tv_zh_contact_phone;
    private TextView tv_zh_remark;
    private TextView tv_xh_address;
    private TextView tv_xh_time;
    private TextView tv_xh_contact;
    private TextView tv_xh_contact_phone;
    private TextView tv_xh_remark;
    private TextView tv_hx_address;
    private TextView tv_hx_time;
    private TextView tv_hx_contact;
    private TextView tv_hx_contact_phone;
    private TextView tv_hx_remark;
    private TextView tv_box;
    private TextView tv_tidan;
    private TextView tv_people;
    private TextView tv_phone;
    private TextView tv_car_type;
    /**
     * Built up in setData by appending one bracketed label per truck flag set to 1. It stays empty
     * when no flag is set.
     */
    private String car_request = "";
    private TextView tv_cargo_type_detail;
    private TextView tv_cargo_name_detail;
    private TextView tv_order_end_time;
    private TextView tv_end_time;
    private TextView et_content;
    private TextView tv_special;
    /**
     * Built up in setData the same way from the pre, cheweizx and jianzhuang flags before the
     * free-text hp_other_req is added.
     */
    private String special_request = "";
    private TextView tv_avg_box;
    private TextView tv_money;
    private TextView tv_number;
    private TextView tv_box_type;
    /**
     * Application context, used for the toasts shown from the HTTP callbacks.
     */
    private Context context;
    /**
     * Preferences holding the numbered address slots 1 to 4 plus the invoice and delivery choices;
     * setData reads them for display, the submit handler reads them again, and a successful submit
     * clears them.
     */
    private SharedPreferences temp_cache;
    /**
     * Preferences holding the latitude/longitude strings for slots 1 to 4 and the integer
     * distance; they are only sent with the order and are cleared after a successful submit.
     */
    private SharedPreferences lat_lon_cache;
    private LinearLayout tv_pupiao;
    private LinearLayout tv_zhuanpiao;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private LinearLayout ll_kuaidi;
    private LinearLayout ll_dj_invoice;
    private TextView tv_company_code;
    private TextView tv_bank;
    private TextView tv_bank_card;
    private TextView tv_sj_people;
    private TextView tv_kd_phone;
    private TextView tv_kd_address;
    private TextView tv_sp_people_phone;
    private TextView tv_sp_email;
    private LinearLayout ll_personal;
    private LinearLayout ll_company;
    private TextView tv_company_name;
    private TextView tv_person_name;
    private TextView et_toubao;
    private TextView tv_cargo_price_detail;
    private ButtonRectangle btn_before;
    private ButtonRectangle btn_submit;
    private LinearLayout ll_xh;
    private LinearLayout ll_zh;
    /**
     * setData replaces these defaults with the pic1 to pic3 extras. An empty value means no
     * picture: the tap handlers do nothing and the submit handler leaves out that hp_picture
     * parameter.
     */
    private String pic1=""; //图片的本地路径或网络地址
    private String pic2="";
    private String pic3="";
    /**
     * Source of the "uid" sent with the order; an empty string is sent when no uid is stored.
     */
    private SharedPreferences user_cache;
    private RelativeLayout rl_iv_1;
    private RelativeLayout rl_iv_2;
    private RelativeLayout rl_iv_3;
    private LinearLayout is_ziti;
    private ACache aCache;
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_confirm);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("订单信息确认");
        toolbar_title.setTextSize(18);
        // A missing extra gives 0, which setData treats like the local transport case for section
        // visibility.
        hp_type = getIntent().getIntExtra("hp_type",0);
        context =getApplicationContext();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All three preference files must be open before initView and setData run, because setData
        // reads them right away and the submit listener reads them later.
        temp_cache = getSharedPreferences("temp_cache", Context.MODE_PRIVATE);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        lat_lon_cache = getSharedPreferences("lat_lon", Context.MODE_PRIVATE);
        // initView has to come first: setData writes into the views that initView looks up and
        // sets the pic fields that initView's listeners read.
        initView();
        setData();
    }

    /**
     * Looks up every view and attaches the handlers. The picture and submit handlers read pic1 to
     * pic3 and the preferences only when clicked, so they see the values setData stores afterward.
     */
    public void initView() {
        tv_hp_type = (TextView) findViewById(R.id.tv_hp_type);

        tv_tx_address = (TextView) findViewById(R.id.tv_tx_address);
        tv_tx_time = (TextView) findViewById(R.id.tv_tx_time);
        tv_tx_contact = (TextView) findViewById(R.id.tv_tx_contact);
        tv_tx_contact_phone = (TextView) findViewById(R.id.tv_tx_contact_phone);
        tv_tx_remark = (TextView) findViewById(R.id.tv_tx_remark);

        tv_zh_address = (TextView) findViewById(R.id.tv_zh_address);
        tv_zh_time = (TextView) findViewById(R.id.tv_zh_time);
        tv_zh_contact = (TextView) findViewById(R.id.tv_zh_contact);
        tv_zh_contact_phone = (TextView) findViewById(R.id.tv_zh_contact_phone);
        tv_zh_remark = (TextView) findViewById(R.id.tv_zh_remark);

        tv_xh_address = (TextView) findViewById(R.id.tv_xh_address);
        tv_xh_time = (TextView) findViewById(R.id.tv_xh_time);
        tv_xh_contact = (TextView) findViewById(R.id.tv_xh_contact);
        tv_xh_contact_phone = (TextView) findViewById(R.id.tv_xh_contact_phone);
        tv_xh_remark = (TextView) findViewById(R.id.tv_xh_remark);

        tv_hx_address = (TextView) findViewById(R.id.tv_hx_address);
        tv_hx_time = (TextView) findViewById(R.id.tv_hx_time);
        tv_hx_contact = (TextView) findViewById(R.id.tv_hx_contact);
        tv_hx_contact_phone = (TextView) findViewById(R.id.tv_hx_contact_phone);
        tv_hx_remark = (TextView) findViewById(R.id.tv_hx_remark);

        ll_xh = (LinearLayout) findViewById(R.id.ll_xh);
        ll_zh = (LinearLayout) findViewById(R.id.ll_zh);
        is_ziti = (LinearLayout) findViewById(R.id.is_ziti);

        tv_box = (TextView) findViewById(R.id.tv_box);
        tv_tidan = (TextView) findViewById(R.id.tv_tidan);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        tv_cargo_type_detail = (TextView) findViewById(R.id.tv_cargo_type_detail);
        tv_cargo_name_detail = (TextView) findViewById(R.id.tv_cargo_name_detail);
        tv_order_end_time = (TextView) findViewById(R.id.tv_order_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_special = (TextView) findViewById(R.id.tv_special);

        tv_avg_box = (TextView) findViewById(R.id.tv_avg_box);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_box_type = (TextView) findViewById(R.id.tv_box_type);
        tv_pupiao = (LinearLayout) findViewById(R.id.tv_pupiao);
        tv_zhuanpiao = (LinearLayout) findViewById(R.id.tv_zhuanpiao);
        ll_kuaidi = (LinearLayout) findViewById(R.id.ll_kuaidi);
        ll_dj_invoice = (LinearLayout)findViewById(R.id.ll_dj_invoice);
        tv_company_code = (TextView)findViewById(R.id.tv_company_code);
        tv_bank = (TextView)findViewById(R.id.tv_bank);
        tv_bank_card = (TextView)findViewById(R.id.tv_bank_card);
        tv_sj_people = (TextView)findViewById(R.id.tv_sj_people);
        tv_kd_phone = (TextView)findViewById(R.id.tv_kd_phone);
        tv_kd_address = (TextView)findViewById(R.id.tv_kd_address);
        tv_sp_people_phone = (TextView)findViewById(R.id.tv_sp_people_phone);
        tv_sp_email = (TextView)findViewById(R.id.tv_sp_email);
        ll_personal = (LinearLayout)findViewById(R.id.ll_personal);
        ll_company = (LinearLayout)findViewById(R.id.ll_company);
        tv_company_name = (TextView)findViewById(R.id.tv_company_name);
        tv_person_name = (TextView)findViewById(R.id.tv_person_name);
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        iv3 = (ImageView)findViewById(R.id.iv3);
        et_toubao = (TextView)findViewById(R.id.et_toubao);
        tv_cargo_price_detail = (TextView)findViewById(R.id.tv_cargo_price_detail);

        btn_before = (ButtonRectangle)findViewById(R.id.btn_before);
        btn_submit = (ButtonRectangle)findViewById(R.id.btn_submit);

        rl_iv_1=(RelativeLayout)findViewById(R.id.rl_iv_1);
        rl_iv_2=(RelativeLayout)findViewById(R.id.rl_iv_2);
        rl_iv_3=(RelativeLayout)findViewById(R.id.rl_iv_3);

        // A tap opens UtilImgView with the picture's path or address as "url", and only when a
        // picture is present; rl_iv_2 and rl_iv_3 below do the same for pic2 and pic3.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic1.isEmpty()){
                    Intent intent=new Intent(ConfirmOrder.this,UtilImgView.class);
                    intent.putExtra("url",pic1);
                    startActivity(intent);
                }

            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()){
                    Intent intent=new Intent(ConfirmOrder.this,UtilImgView.class);
                    intent.putExtra("url",pic2);
                    startActivity(intent);
                }

            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()){
                    Intent intent=new Intent(ConfirmOrder.this,UtilImgView.class);
                    intent.putExtra("url",pic3);
                    startActivity(intent);
                }

            }
        });

        // Going back only closes this screen; nothing in temp_cache or lat_lon is cleared, so the
        // earlier screens' entries remain.
        btn_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Gathers every order field into one request and posts it with ac set to 4012. Values are
        // read here at click time rather than reused from the displayed text.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params=new RequestParams("https://www.company.example/api/orderapi.php");
                params.addParameter("ac","4012");
                params.addParameter("uid",user_cache.getString("uid",""));
                params.addParameter("hp_type",hp_type);
                // Region codes missing from temp_cache are sent as -1, and missing strings are
                // sent as empty.
                params.addParameter("hp_tx_province",temp_cache.getInt("pro_code1",-1));
                params.addParameter("hp_tx_city",temp_cache.getInt("city_code1",-1));
                params.addParameter("hp_tx_area",temp_cache.getInt("area_code1",-1));
                params.addParameter("hp_tx_address",temp_cache.getString("address1",""));
                params.addParameter("hp_tx_contactname",temp_cache.getString("order_contact_person1",""));
                params.addParameter("hp_tx_contacttel",temp_cache.getString("order_phone1",""));
                String time="";
                time=temp_cache.getString("choose_time1","");
                params.addParameter("hp_tx_datetime",time);
                params.addParameter("hp_tx_memo",temp_cache.getString("memo1",""));
                params.addParameter("hp_hx_province",temp_cache.getInt("pro_code4",-1));
                params.addParameter("hp_hx_city",temp_cache.getInt("city_code4",-1));
                params.addParameter("hp_hx_area",temp_cache.getInt("area_code4",-1));
                params.addParameter("hp_hx_address",temp_cache.getString("address4",""));
                params.addParameter("hp_hx_contactname",temp_cache.getString("order_contact_person4",""));
                params.addParameter("hp_hx_contacttel",temp_cache.getString("order_phone4",""));
                String time2="";
                time2=temp_cache.getString("choose_time4","");
                params.addParameter("hp_hx_datetime",time2);
                params.addParameter("hp_hx_memo",temp_cache.getString("memo4",""));
                // The from-side fields use slot 2 when it was stored and fall back to slot 1
                // otherwise. For example, with no pro_code2 and pro_code1 = 310000,
                // hp_from_province is 310000. With neither stored, it is -1.
                params.addParameter("hp_from_province",temp_cache.getInt("pro_code2",temp_cache.getInt("pro_code1",-1)));
                params.addParameter("hp_from_city",temp_cache.getInt("city_code2",temp_cache.getInt("city_code1",-1)));
                params.addParameter("hp_from_area",temp_cache.getInt("area_code2",temp_cache.getInt("area_code1",-1)));
                params.addParameter("hp_from_address",temp_cache.getString("address2",temp_cache.getString("address1","")));
                params.addParameter("hp_from_contactname",temp_cache.getString("order_contact_person2",temp_cache.getString("order_contact_person1","")));
                params.addParameter("hp_from_contacttel",temp_cache.getString("order_phone2",temp_cache.getString("order_phone1","")));
                String time3="";
                time3=temp_cache.getString("choose_time2",temp_cache.getString("choose_time1",""));
                params.addParameter("hp_from_datetime",time3);
                params.addParameter("hp_from_memo",temp_cache.getString("memo2",temp_cache.getString("memo1","")));
                // The to-side fields mirror this with slot 3 falling back to slot 4, so orders
                // that store only the tx and hx slots still send complete from/to fields.
                params.addParameter("hp_to_province",temp_cache.getInt("pro_code3",temp_cache.getInt("pro_code4",-1)));
                params.addParameter("hp_to_city",temp_cache.getInt("city_code3",temp_cache.getInt("city_code4",-1)));
                params.addParameter("hp_to_area",temp_cache.getInt("area_code3",temp_cache.getInt("area_code4",-1)));
                params.addParameter("hp_to_address",temp_cache.getString("address3",temp_cache.getString("address4","")));
                params.addParameter("hp_to_contactname",temp_cache.getString("order_contact_person3",temp_cache.getString("order_contact_person4","")));
                params.addParameter("hp_to_contacttel",temp_cache.getString("order_phone3",temp_cache.getString("order_phone4","")));
                String time4="";
                time4=temp_cache.getString("choose_time3",temp_cache.getString("choose_time4",""));
                params.addParameter("hp_to_datetime",time4);
                params.addParameter("hp_to_memo",temp_cache.getString("memo3",temp_cache.getString("memo4","")));
                // toStringBuilder returns null for an empty extra, so an empty hp_price_multi is
                // sent as "". For example, "1200" is sent as "1200" and "" is sent as "".
                if(toStringBuilder(getIntent().getStringExtra("hp_price_multi"))!=null){
                    params.addParameter("hp_price_multi",toStringBuilder(getIntent().getStringExtra("hp_price_multi")));
                }else{
                    params.addParameter("hp_price_multi","");
                }
                // These multi fields pass the toStringBuilder result straight through, without the
                // empty-string substitute used for the price.
                params.addParameter("hp_number_multi",toStringBuilder(getIntent().getStringExtra("hp_number_multi")));
                params.addParameter("hp_weight_percontainer_multi",toStringBuilder(getIntent().getStringExtra("hp_weight_percontainer_multi")));
                params.addParameter("hp_spec_multi",toStringBuilder(getIntent().getStringExtra("hp_spec_multi")));
                params.addParameter("hp_freight_value_multi",toStringBuilder(getIntent().getStringExtra("hp_freight_value_multi")));
                params.addParameter("hp_freight_coin_code_multi",toStringBuilder(getIntent().getStringExtra("hp_freight_coin_code_multi")));
                // Plain string extras are forwarded as they arrive. hp_is_insure takes its value
                // from the extra named "hp_is_toubao".
                params.addParameter("hp_cc_id",getIntent().getStringExtra("hp_cc_id"));
                params.addParameter("hp_freight_name",getIntent().getStringExtra("hp_freight_name"));
                params.addParameter("hp_is_insure",getIntent().getStringExtra("hp_is_toubao"));
                params.addParameter("hp_tidanhao",getIntent().getStringExtra("hp_tidanhao"));
                params.addParameter("hp_contactname",getIntent().getStringExtra("hp_contactname"));
                params.addParameter("hp_contacttel",getIntent().getStringExtra("hp_contacttel"));
                // Integer flags default to 0 or -1 when absent, and those defaults are what
                // setData compares against when it builds its labels.
                params.addParameter("hp_freight_type",getIntent().getIntExtra("hp_freight_type",0));
                params.addParameter("hp_temperature",getIntent().getStringExtra("hp_temperature"));
                params.addParameter("hp_freight_other",getIntent().getStringExtra("hp_freight_other"));
                params.addParameter("hp_validtime",getIntent().getStringExtra("hp_validtime"));
                params.addParameter("hp_cutoffdate",getIntent().getStringExtra("hp_cutoffdate"));
                params.addParameter("hp_memo",getIntent().getStringExtra("hp_memo"));
                params.addParameter("hp_is_pre",getIntent().getIntExtra("hp_is_pre",0));
                params.addParameter("hp_is_cheweizx",getIntent().getIntExtra("hp_is_cheweizx",0));
                params.addParameter("hp_is_jianzhuang",getIntent().getIntExtra("hp_is_jianzhuang",0));
                params.addParameter("hp_other_req",getIntent().getStringExtra("hp_other_req"));
                params.addParameter("hp_is_chaozhong",getIntent().getIntExtra("hp_is_chaozhong",-1));
                params.addParameter("hp_is_jianguanche",getIntent().getIntExtra("hp_is_jianguanche",-1));
                params.addParameter("hp_is_baoshui",getIntent().getIntExtra("hp_is_baoshui",-1));
                params.addParameter("hp_double_drag",getIntent().getIntExtra("hp_double_drag",-1));
                // Invoice and mailing fields are sent only when edit_type is 1; otherwise the
                // order carries no hp_receipt_* or hp_express_* parameters at all.
                if(temp_cache.getInt("edit_type",0)==1){
                    params.addParameter("hp_receipt_type",temp_cache.getInt("inv_type",-1));//发票类型
                    params.addParameter("hp_receipt_head",temp_cache.getInt("inv_head",-1));//发票抬头
                    params.addParameter("hp_receipt_head_name",temp_cache.getString("inv_org_name",""));//抬头名称
                    params.addParameter("hp_receipt_credit_code",temp_cache.getString("inv_org_code",""));//企业信用代码（组织机构代码）
                    params.addParameter("hp_receipt_org_addr",temp_cache.getString("inv_org_addr",""));//机构地址
                    params.addParameter("hp_receipt_org_tel",temp_cache.getString("inv_org_tel",""));//机构电话
                    params.addParameter("hp_receipt_bank",temp_cache.getString("inv_bank",""));//银行名称
                    params.addParameter("hp_receipt_card_no",temp_cache.getString("inv_card_num",""));//银行卡号
                    params.addParameter("hp_receipt_mobile",temp_cache.getString("inv_mobile",""));//手机号
                    params.addParameter("hp_receipt_mail",temp_cache.getString("inv_mail",""));//邮箱
                    params.addParameter("hp_receipt_el",temp_cache.getInt("inv_el",-1));//发票方式
                    //邮寄信息
                    params.addParameter("hp_express_contact",temp_cache.getString("de_name",""));//邮寄名称
                    params.addParameter("hp_express_contacttel",temp_cache.getString("de_mobile",""));//邮寄电话
                    params.addParameter("hp_express_address",temp_cache.getString("de_address",""));//邮寄地址
                    // The express fee is the constant 15, whatever the delivery choice stored in
                    // temp_cache.
                    params.addParameter("hp_express_fee",15);//快递费用
                }
                // A driver_id of "0" adds no hp_getuserid; any other value is forwarded as the
                // user the order is addressed to.
                if(!getIntent().getStringExtra("driver_id").equals("0")){
                    params.addParameter("hp_getuserid",getIntent().getStringExtra("driver_id"));
                }
                // A picture whose text starts with "http" is already remote and is sent as its
                // address. Anything else is treated as a local path and uploaded as a file body
                // under the same parameter name.
                if(!pic1.isEmpty()){
                    if(pic1.substring(0,4).equals("http")){
                        params.addParameter("hp_picturea",pic1);
                    }else{
                        params.addBodyParameter("hp_picturea", new File(pic1), null);
                    }
                }
                if(!pic2.isEmpty()){
                    if(pic2.substring(0,4).equals("http")){
                        params.addParameter("hp_pictureb",pic2);
                    }else{
                        params.addBodyParameter("hp_pictureb", new File(pic2), null);
                    }
                }
                if(!pic3.isEmpty()){
                    if(pic3.substring(0,4).equals("http")){
                        params.addParameter("hp_picturec",pic3);
                    }else{
                        params.addBodyParameter("hp_picturec", new File(pic3), null);
                    }
                }
                // Coordinates are sent as the stored strings, with "" for any slot that has none.
                params.addParameter("tx_latitude",lat_lon_cache.getString("lat1",""));//提箱纬度
                params.addParameter("tx_longitude",lat_lon_cache.getString("lon1",""));//提箱经度
                params.addParameter("zh_latitude",lat_lon_cache.getString("lat2",""));//装货纬度
                params.addParameter("zh_longitude",lat_lon_cache.getString("lon2",""));//装货经度
                params.addParameter("xh_latitude",lat_lon_cache.getString("lat3",""));//卸货纬度
                params.addParameter("xh_longitude",lat_lon_cache.getString("lon3",""));//卸货经度
                params.addParameter("hx_latitude",lat_lon_cache.getString("lat4",""));//还箱纬度
                params.addParameter("hx_longitude",lat_lon_cache.getString("lon4",""));//还箱经度
                // Distance is stored as an int and defaults to 0 when absent.
                params.addParameter("hp_distance",lat_lon_cache.getInt("distance",0));//距离
                // Multipart encoding is needed so the local picture files added with
                // addBodyParameter are sent with the other fields.
                params.setMultipart(true);
                Log.d("params",params.toString());
                btn_submit.setEnabled(false);
                // The post is asynchronous; this method returns at once, and the callbacks below
                // decide what the user sees next.
                x.http().post(params, new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String result) {
                        // fastjson's getIntValue gives 0 when "status" is absent, so a reply
                        // without it takes the failure branch.
                        final JSONObject object = JSON.parseObject(result);
                        final int status = object.getIntValue("status");
                        //判断是否发布成功
                        if (1 == status) {
                            /**
                             * 清除缓存
                             */
                            SharedPreferences.Editor editor = temp_cache.edit();
                            // Clearing both preference files removes the whole draft, so the next
                            // order starts again from the defaults read above.
                            editor.clear();
                            editor.apply();
                            SharedPreferences.Editor l_l_editor = lat_lon_cache.edit();
                            l_l_editor.clear();
                            l_l_editor.apply();
                            // onFinished also re-enables the button, so this is repeated before
                            // the screen is closed.
                            btn_submit.setEnabled(true);
                            Toast.makeText(context, "订单发布成功，等待审核", Toast.LENGTH_LONG).show();
                            // Result code 4 tells the activity that launched this screen that the
                            // order was submitted.
                            setResult(4);
                            // Opens OrderAty with sign and over both set to 1, then finishes this
                            // screen so Back does not return to the submitted order.
                            Intent i=new Intent(ConfirmOrder.this,OrderAty.class);
                            i.putExtra("sign",1);
                            i.putExtra("over",1);
                            startActivity(i);
                            finish();
                        } else {
                            btn_submit.setEnabled(true);
                            // The server's "info" text is shown as the failure reason; the draft
                            // stays in the preferences so the user can go back and change it.
                            Toast.makeText(ConfirmOrder.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or parsing failures only log and show a toast; the cached draft
                        // is left untouched.
                        ex.printStackTrace();
                        Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancellation, so the button is enabled
                        // again on every path.
                        btn_submit.setEnabled(true);
                    }
                });
            }
        });

    }




    /**
     * Copies the stored values into the views. It chooses the section layout from hp_type, then
     * builds labels from flag extras, then fills the invoice and delivery parts, and it stores
     * pic1 to pic3 for the click handlers.
     */
    public void setData(){
        // Types 1 and 2 show the zh section and hide xh, types 3 and 4 do the reverse, and any
        // other value shows both.
        if(hp_type==1){
            tv_hp_type.setText("外贸出口");
            ll_zh.setVisibility(View.VISIBLE);//显示装货地址
            ll_xh.setVisibility(View.GONE);//隐藏卸货地址
        } else if(hp_type==3){
            tv_hp_type.setText("外贸进口");
            ll_zh.setVisibility(View.GONE);//隐藏装货地址
            ll_xh.setVisibility(View.VISIBLE);//显示卸货地址
        }else if(hp_type==2){
            tv_hp_type.setText("内贸出口");
            ll_zh.setVisibility(View.VISIBLE);//显示装货地址
            ll_xh.setVisibility(View.GONE);//隐藏卸货地址
        }else if(hp_type==4){
            tv_hp_type.setText("内贸进口");
            ll_zh.setVisibility(View.GONE);//隐藏装货地址
            ll_xh.setVisibility(View.VISIBLE);//显示卸货地址
        }else{
            tv_hp_type.setText("本地运输");
            ll_zh.setVisibility(View.VISIBLE);//显示装货地址
            ll_xh.setVisibility(View.VISIBLE);//显示卸货地址
        }
        // Each address line joins the slot's province, city and area names with the street address
        // and no separator, so missing parts simply drop out.
        tv_tx_address.setText(temp_cache.getString("pro_cn1","")+temp_cache.getString("city_cn1","")+temp_cache.getString("area_cn1","")+temp_cache.getString("address1",""));
        tv_tx_time.setText(temp_cache.getString("choose_time1",""));
        tv_tx_contact.setText(temp_cache.getString("order_contact_person1",""));
        tv_tx_contact_phone.setText(temp_cache.getString("order_phone1",""));
        tv_tx_remark.setText(temp_cache.getString("memo1",""));

        // zh text is filled for types 1, 2 and 5 only. For type 0 the section is visible but keeps
        // the layout's own text.
        if (hp_type==1||hp_type==2||hp_type==5){
            tv_zh_address.setText(temp_cache.getString("pro_cn2","")+temp_cache.getString("city_cn2","")+temp_cache.getString("area_cn2","")+temp_cache.getString("address2",""));
            tv_zh_time.setText(temp_cache.getString("choose_time2",""));
            tv_zh_contact.setText(temp_cache.getString("order_contact_person2",""));
            tv_zh_contact_phone.setText(temp_cache.getString("order_phone2",""));
            tv_zh_remark.setText(temp_cache.getString("memo2",""));
        }

        // xh text is filled for types 3, 4 and 5, the types whose xh section setData left visible,
        // with 0 again left as laid out.
        if (hp_type==3||hp_type==4||hp_type==5) {
            tv_xh_address.setText(temp_cache.getString("pro_cn3","") + temp_cache.getString("city_cn3","") + temp_cache.getString("area_cn3","") + temp_cache.getString("address3",""));
            tv_xh_time.setText(temp_cache.getString("choose_time3",""));
            tv_xh_contact.setText(temp_cache.getString("order_contact_person3",""));
            tv_xh_contact_phone.setText(temp_cache.getString("order_phone3",""));
            tv_xh_remark.setText(temp_cache.getString("memo3",""));
        }
            // The hx section is filled for every hp_type.
            tv_hx_address.setText(temp_cache.getString("pro_cn4","") + temp_cache.getString("city_cn4","") + temp_cache.getString("area_cn4","") + temp_cache.getString("address4",""));
            tv_hx_time.setText(temp_cache.getString("choose_time4",""));
            tv_hx_contact.setText(temp_cache.getString("order_contact_person4",""));
            tv_hx_contact_phone.setText(temp_cache.getString("order_phone4",""));
            tv_hx_remark.setText(temp_cache.getString("memo4",""));
        tv_box.setText(getIntent().getStringExtra("hp_cc_id"));
        tv_tidan.setText(getIntent().getStringExtra("hp_tidanhao"));
        tv_people.setText(getIntent().getStringExtra("hp_contactname"));
        tv_phone.setText(getIntent().getStringExtra("hp_contacttel"));
        // Each flag equal to 1 adds its bracketed label in a fixed order. For example, with
        // chaozhong and baoshui set, the text is "[需提超重柜][需要进保税区]". With none set, the view is
        // left empty.
        if(getIntent().getIntExtra("hp_is_chaozhong",-1)==1){
            car_request="[需提超重柜]";
        }
        if(getIntent().getIntExtra("hp_is_jianguanche",-1)==1){
            car_request=car_request+"[需要海关监管车]";
        }
        if(getIntent().getIntExtra("hp_is_baoshui",-1)==1){
            car_request=car_request+"[需要进保税区]";
        }
        if(getIntent().getIntExtra("hp_double_drag",-1)==1){
            car_request=car_request+"[要求双拖]";
        }
        tv_car_type.setText(car_request);
        // Freight types 1 to 3 get fixed labels, with type 3 also showing the hp_temperature
        // extra. Type 4 shows the hp_freight_other text, and any other value leaves the view
        // unchanged.
        if(getIntent().getIntExtra("hp_freight_type",0)==1){
            tv_cargo_type_detail.setText("[普通货]");
        }else if(getIntent().getIntExtra("hp_freight_type",0)==2){
            tv_cargo_type_detail.setText("[危险品]");
        }else if (getIntent().getIntExtra("hp_freight_type",0)==3){
            tv_cargo_type_detail.setText("[冷藏型  冷藏温度"+getIntent().getStringExtra("hp_temperature")+"摄氏度]");
        }else if(getIntent().getIntExtra("hp_freight_type",0)==4){
            tv_cargo_type_detail.setText(getIntent().getStringExtra("hp_freight_other"));
        }


        // The special requests build up the same way. For example, pre=1 and jianzhuang=1 give
        // "[预提箱][监装]".
        if(getIntent().getIntExtra("hp_is_pre",0)==1){
            special_request="[预提箱]";
        }
        if(getIntent().getIntExtra("hp_is_cheweizx",0)==1){
            special_request=special_request+"[车尾装箱]";
        }
        if(getIntent().getIntExtra("hp_is_jianzhuang",0)==1){
            special_request=special_request+"[监装]";
        }
        // When hp_other_req is present it is added in its own brackets, even when special_request
        // is still empty.
        if(getIntent().getStringExtra("hp_other_req")!=null) {
            tv_special.setText(special_request+"["+getIntent().getStringExtra("hp_other_req")+"]");
        }else{
            tv_special.setText(special_request);
        }
        tv_box_type.setText(getIntent().getStringExtra("hp_spec_multi"));//箱型
        // Units are added only for display; the submit handler sends the raw extras without them.
        tv_money.setText(getIntent().getStringExtra("hp_price_multi")+"元");//运费
        tv_number.setText(getIntent().getStringExtra("hp_number_multi"));//集装箱数量
        tv_avg_box.setText(getIntent().getStringExtra("hp_weight_percontainer_multi")+"吨");//平均箱重
        tv_cargo_price_detail.setText(getIntent().getStringExtra("hp_freight_value_multi")+"  "+getIntent().getStringExtra("hp_freight_coin_code_multi"));
        tv_cargo_name_detail.setText(getIntent().getStringExtra("hp_freight_name"));
        // Only the exact string "1" shows as insured; any other value shows the "no" label.
        if(getIntent().getStringExtra("hp_is_toubao").equals("1")){
            et_toubao.setText("是");
        }else{
            et_toubao.setText("否");
        }
        // The weekday text from Weekday is appended straight after the valid-until date.
        String weekday=new Weekday().getWeekday(getIntent().getStringExtra("hp_validtime"));
        tv_order_end_time.setText(getIntent().getStringExtra("hp_validtime")+weekday);

        // The cutoff date is shown only when the extra is non-null and non-empty; otherwise the
        // view keeps its layout text.
        if((getIntent().getStringExtra("hp_cutoffdate")!=null)&&!(getIntent().getStringExtra("hp_cutoffdate").equals(""))){
            String weekday2=new Weekday().getWeekday(getIntent().getStringExtra("hp_cutoffdate"));
            tv_end_time.setText(getIntent().getStringExtra("hp_cutoffdate")+weekday2);
        }

        // The memo is shown as passed in; a null extra leaves the view empty.
        et_content.setText(getIntent().getStringExtra("hp_memo"));
        //设置发票
        if(temp_cache.getInt("inv_type",0)==1){//普票
            // inv_type 1 shows only the tv_pupiao block, which needs no extra fields.
            tv_pupiao.setVisibility(View.VISIBLE);
            tv_zhuanpiao.setVisibility(View.GONE);
        }
        // inv_type 2 shows the tv_zhuanpiao block with the credit code, bank and card number. With
        // any other value both blocks keep their layout visibility.
        if(temp_cache.getInt("inv_type",0)==2){//专票
            tv_pupiao.setVisibility(View.GONE);
            tv_zhuanpiao.setVisibility(View.VISIBLE);
            tv_company_code.setText(temp_cache.getString("inv_org_code",""));
            tv_bank.setText(temp_cache.getString("inv_bank",""));
            tv_bank_card.setText(temp_cache.getString("inv_card_num",""));
        }
        //抬头
        if(temp_cache.getInt("inv_head",0)==1){
            // inv_head 1 puts inv_org_name into the personal row and 2 puts it into the company
            // row, so the same stored name fills whichever row is shown.
            ll_personal.setVisibility(View.VISIBLE);
            ll_company.setVisibility(View.GONE);
            tv_person_name.setText(temp_cache.getString("inv_org_name",""));
        }
        if(temp_cache.getInt("inv_head",0)==2){
            ll_personal.setVisibility(View.GONE);
            ll_company.setVisibility(View.VISIBLE);
            tv_company_name.setText(temp_cache.getString("inv_org_name",""));
        }
        //发送
        if(temp_cache.getInt("delivery",0)==1){
            // delivery 1 shows the ll_dj_invoice block with the invoice mobile and mail.
            ll_dj_invoice.setVisibility(View.VISIBLE);
            ll_kuaidi.setVisibility(View.GONE);
            tv_sp_people_phone.setText(temp_cache.getString("inv_mobile",""));
            tv_sp_email.setText(temp_cache.getString("inv_mail",""));
        }
        // delivery 2 either shows the is_ziti block when ziti is 1, or shows the ll_kuaidi block
        // with the de_* name, mobile and address.
        if (temp_cache.getInt("delivery",0)==2){
            if (temp_cache.getInt("ziti",0)==1){
                is_ziti.setVisibility(View.VISIBLE);
            }else{
                ll_dj_invoice.setVisibility(View.GONE);
                ll_kuaidi.setVisibility(View.VISIBLE);
                tv_sj_people.setText(temp_cache.getString("de_name",""));
                tv_kd_phone.setText(temp_cache.getString("de_mobile",""));
                tv_kd_address.setText(temp_cache.getString("de_address",""));
            }
        }
        // These assignments replace the "" defaults, so the click and submit handlers see the
        // paths passed in here.
        pic1=getIntent().getStringExtra("pic1");
        pic2=getIntent().getStringExtra("pic2");
        pic3=getIntent().getStringExtra("pic3");
        // A non-empty path makes the picture's container visible and has Glide decode it as a
        // bitmap into iv1. pic2 and pic3 below follow the same steps.
        if(!"".equals(pic1)) {
            rl_iv_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(pic1).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }
        if(!"".equals(pic2)){
            rl_iv_2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(pic2)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv2.setImageBitmap(resource);

                        }
                    });
        }
        if(!"".equals(pic3)){
            rl_iv_3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(pic3)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv3.setImageBitmap(resource);
                        }
                    });
        }
    }
    /**
     * Copies the characters of str into a new StringBuilder, or returns null when str is empty;
     * the submit handler checks for that null only for hp_price_multi.
     */
    public  StringBuilder toStringBuilder(String str){
        StringBuilder s=new StringBuilder();
        if(str.length()>0){
            char[] ary =str.toCharArray();
            s.append(ary);
        }else{
            return null;
        }
        return s;
    }

    /**
     * Handles the toolbar's up arrow, which onCreate turned on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returns = false;
        switch (item.getItemId()) {
            // Up closes the screen just like the previous button, and nothing cached is cleared.
            case android.R.id.home:
                finish();
                returns = true;
                break;
            default:
                // Any other menu item goes to the default handling, and its result is returned.
                returns = super.onOptionsItemSelected(item);
                break;
        }
        return returns;
    }
}
