/*
 * Shows a read-only summary of a cargo order built on earlier screens and posts it to the server
 * as a multipart request. Pickup and delivery details come from the temp_cache preferences under
 * keys ending in 5 and 6. Cargo, price, contact and picture fields arrive as intent extras.
 * onCreate opens both preference files, initView binds the views and click handlers, and setData
 * fills the views and the picture fields. On submit the same sources are read again into request
 * parameters, and only a response with status 1 clears the cached order keys, returns result code
 * 5 and opens CargoOrderAty.
 */
package net.torlevo.cargosend.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import net.torlevo.cargosend.R;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Keeps every bound view, the three picture sources and both preference files as fields, because
 * the click handlers and the network callback created in initView read them later.
 */
public class ConfirmOrder extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;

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
    private TextView tv_cargo_price_detail;
    private TextView et_toubao;
    private LinearLayout tv_pupiao;
    private LinearLayout tv_zhuanpiao;
    private LinearLayout ll_kuaidi;
    private LinearLayout is_ziti;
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

    private RelativeLayout rl_iv_1;
    private RelativeLayout rl_iv_2;
    private RelativeLayout rl_iv_3;

    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;

    private TextView tv_car_type;
    private TextView tv_weight;
    private TextView tv_volumn;
    private TextView car_require;
    private TextView tv_rmb;
    private TextView tv_yn_quote;
    private TextView tv_people;
    private TextView tv_phone;
    private TextView tv_order_end_time;
    private TextView et_content;
    private TextView tv_cargo_number;


    private ButtonRectangle btn_before;
    private ButtonRectangle btn_submit;

    /**
     * These start empty so the picture click handlers, which test isEmpty at click time, always
     * have a value before setData replaces them with the pic1 to pic3 intent extras.
     */
    private String pic1 = "";
    private String pic2 = "";
    private String pic3 = "";

    /**
     * A new dialog is created on each submit and is dismissed from onSuccess or onError.
     */
    private ProgressDialog dialog;
    /**
     * temp_cache carries the order being built across screens, while user_cache supplies only the
     * uid sent with the order.
     */
    private SharedPreferences temp_cache;
    private SharedPreferences user_cache;

    /**
     * Preferences are opened before initView and setData because setData reads temp_cache at once
     * and the submit handler reads both files. initView must come before setData, since setData
     * writes into the views that initView binds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_confirm_detail);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);

        toolbar_title.setText("订单信息确认");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so that only the custom toolbar_title text is shown.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        temp_cache = getSharedPreferences("temp_cache", MODE_PRIVATE);
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);
        initView();
        setData();
    }

    public void initView(){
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
        tv_cargo_price_detail = (TextView) findViewById(R.id.tv_cargo_price_detail);
        et_toubao = (TextView) findViewById(R.id.et_toubao);
        tv_pupiao = (LinearLayout) findViewById(R.id.tv_pupiao);
        tv_zhuanpiao = (LinearLayout) findViewById(R.id.tv_zhuanpiao);
        ll_kuaidi = (LinearLayout) findViewById(R.id.ll_kuaidi);
        is_ziti = (LinearLayout) findViewById(R.id.is_ziti);
        ll_dj_invoice = (LinearLayout) findViewById(R.id.ll_dj_invoice);
        tv_company_code = (TextView) findViewById(R.id.tv_company_code);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        tv_sj_people = (TextView) findViewById(R.id.tv_sj_people);
        tv_kd_phone = (TextView) findViewById(R.id.tv_kd_phone);
        tv_kd_address = (TextView) findViewById(R.id.tv_kd_address);
        tv_sp_people_phone = (TextView) findViewById(R.id.tv_sp_people_phone);
        tv_sp_email = (TextView) findViewById(R.id.tv_sp_email);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_volumn = (TextView) findViewById(R.id.tv_volumn);
        car_require = (TextView) findViewById(R.id.car_require);
        tv_rmb = (TextView) findViewById(R.id.tv_rmb);
        tv_yn_quote = (TextView) findViewById(R.id.tv_yn_quote);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_order_end_time = (TextView) findViewById(R.id.tv_order_end_time);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_cargo_number = (TextView) findViewById(R.id.tv_cargo_number);
        btn_before = (ButtonRectangle) findViewById(R.id.btn_before);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);

        // Each picture frame opens UtilImgView with its source under the extra url, and a frame
        // whose source is empty does nothing when tapped. The frames themselves are made visible
        // only in setData.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic1.isEmpty()){
                    Intent intent = new Intent(ConfirmOrder.this, UtilImgView.class);
                    intent.putExtra("url", pic1);
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic2.isEmpty()){
                    Intent intent = new Intent(ConfirmOrder.this, UtilImgView.class);
                    intent.putExtra("url", pic2);
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic3.isEmpty()){
                    Intent intent = new Intent(ConfirmOrder.this, UtilImgView.class);
                    intent.putExtra("url", pic3);
                    startActivity(intent);
                }
            }
        });

        // Going back just finishes the screen, so everything entered earlier is still in
        // temp_cache.
        btn_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The request is built from the same temp_cache keys and intent extras that setData
        // displays, not from the text in the views.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new ProgressDialog(ConfirmOrder.this);
                dialog.setTitle("正在上传信息，请稍候");
                dialog.show();

                RequestParams params = new RequestParams("http://www.cargo-app.example/api/bulkOwner.php");
                params.addParameter("ac","5010");
                // uid defaults to an empty string when user_cache has none.
                params.addParameter("uid",user_cache.getString("uid",""));

                // Keys ending in 5 feed the hp_from_* pickup fields. Missing numeric region codes
                // default to 0 and missing text fields to an empty string.
                params.addParameter("hp_from_province",temp_cache.getInt("pro_code5",0));
                params.addParameter("hp_from_city",temp_cache.getInt("city_code5",0));
                params.addParameter("hp_from_area",temp_cache.getInt("area_code5",0));
                params.addParameter("hp_from_contactname",temp_cache.getString("order_contact_person5",""));
                params.addParameter("hp_from_contacttel",temp_cache.getString("order_phone5",""));
                params.addParameter("hp_from_datetime",temp_cache.getString("choose_time5",""));
                params.addParameter("hp_from_memo",temp_cache.getString("memo5",""));
                params.addParameter("hp_from_address",temp_cache.getString("address5",""));

                // Keys ending in 6 feed the matching hp_to_* fields, with the same defaults.
                params.addParameter("hp_to_province",temp_cache.getInt("pro_code6",0));
                params.addParameter("hp_to_city",temp_cache.getInt("city_code6",0));
                params.addParameter("hp_to_area",temp_cache.getInt("area_code6",0));
                params.addParameter("hp_to_contactname",temp_cache.getString("order_contact_person6",""));
                params.addParameter("hp_to_contacttel",temp_cache.getString("order_phone6",""));
                params.addParameter("hp_to_datetime",temp_cache.getString("choose_time6",""));
                params.addParameter("hp_to_memo",temp_cache.getString("memo6",""));
                params.addParameter("hp_to_address",temp_cache.getString("address6",""));

                // Some request names differ from their extra names. For example, hp_freight_value
                // is read from hp_freight_price and hp_is_insure from hp_is_toubao.
                params.addParameter("hp_freight_name",getIntent().getStringExtra("hp_freight_name"));
                params.addParameter("hp_freight_value",getIntent().getStringExtra("hp_freight_price"));
                params.addParameter("hp_freight_coin_code",getIntent().getStringExtra("hp_freight_unit"));
                params.addParameter("hp_is_insure",getIntent().getStringExtra("hp_is_toubao"));

                params.addParameter("hp_weight",getIntent().getStringExtra("hp_weight"));
                params.addParameter("hp_memo",getIntent().getStringExtra("hp_memo"));
                params.addParameter("hp_validtime",getIntent().getStringExtra("hp_validtime"));
                // Integer extras default to 0 when absent, which setData displays as the non-bid
                // and non-dazong case.
                params.addParameter("hp_ordbid_type",getIntent().getIntExtra("hp_ordbid_type",0));
                params.addParameter("hp_dazong",getIntent().getIntExtra("hp_dazong",0));

                // Only hp_ordbid_type 1 sends the hp_price extra. Any other value, including a
                // missing extra read as 0, sends an empty hp_price, which matches the 0 that
                // setData shows.
                if(getIntent().getIntExtra("hp_ordbid_type",0)==1){
                    params.addParameter("hp_price",getIntent().getStringExtra("hp_price"));//竞标
                }else {
                    params.addParameter("hp_price","");//议价,传空
                }

                // The receiving user id comes from the driver_id extra.
                params.addParameter("hp_getuserid",getIntent().getStringExtra("driver_id"));

                params.addParameter("hp_contactname",getIntent().getStringExtra("hp_contactname"));
                params.addParameter("hp_contacttel",getIntent().getStringExtra("hp_contacttel"));
                params.addParameter("hp_tiji",getIntent().getStringExtra("hp_tiji"));

                //发票信息

                params.addParameter("hp_receipt_type",temp_cache.getInt("inv_type",-1));
                // Invoice integers default to -1 here, while setData reads the same keys with a
                // default of 0. Both defaults fall outside the 1 and 2 cases that setData handles.
                params.addParameter("hp_receipt_head",temp_cache.getInt("inv_head",-1));

                params.addParameter("hp_receipt_head_name",temp_cache.getString("inv_org_name",""));
                params.addParameter("hp_receipt_credit_code",temp_cache.getString("inv_org_code",""));
                params.addParameter("hp_receipt_bank",temp_cache.getString("inv_bank",""));
                params.addParameter("hp_receipt_card_no",temp_cache.getString("inv_card_num",""));
                params.addParameter("hp_receipt_mobile",temp_cache.getString("inv_mobile",""));
                params.addParameter("hp_receipt_mail",temp_cache.getString("inv_mail",""));
                params.addParameter("hp_receipt_el",temp_cache.getInt("inv_el",-1));

                //get receipt
                params.addParameter("hp_express_contact",temp_cache.getString("de_name",""));
                // Express recipient fields come from the de_* keys that setData shows in the
                // courier block, and hp_express_fee is always the constant 15.
                params.addParameter("hp_express_contacttel",temp_cache.getString("de_mobile",""));
                params.addParameter("hp_express_address",temp_cache.getString("de_address",""));
                params.addParameter("hp_express_fee",15);

                //车型车长

                params.addParameter("hp_truck_id",getIntent().getIntExtra("hp_truck_id",0));
                // hp_truck_len is read as a string extra, while hp_truck_id above is an int extra
                // defaulting to 0.
                params.addParameter("hp_truck_len",getIntent().getStringExtra("hp_truck_len"));
                // A picture source that begins with http is sent as a plain text parameter. Any
                // other non-empty value is treated as a local file path and attached as a file
                // part. For example, a local path in pic1 goes out as that file's bytes under
                // hp_picturea, while an http source goes out as text under the same name.
                if(!pic1.isEmpty()) {
                    if (pic1.substring(0,4).equals("http")){
                        params.addParameter("hp_picturea",pic1);
                    }else {
                        params.addBodyParameter("hp_picturea",new File(pic1),null);
                    }
                }
                if(!pic2.isEmpty()) {
                    if (pic2.substring(0,4).equals("http")){
                        params.addParameter("hp_pictureb",pic2);
                    }else {
                        params.addBodyParameter("hp_pictureb",new File(pic2),null);
                    }
                }
                if(!pic3.isEmpty()) {
                    if (pic3.substring(0,4).equals("http")){
                        params.addParameter("hp_picturec",pic3);
                    }else {
                        params.addBodyParameter("hp_picturec",new File(pic3),null);
                    }
                }

                // Multipart encoding is needed so the file parts added above can travel together
                // with the text parameters.
                params.setMultipart(true);
                // Disabling the button blocks a second submission until onFinished enables it
                // again.
                btn_submit.setEnabled(false);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    // This is set only in onSuccess on status 1, and onFinished reads it to decide
                    // whether the cached order is cleared.
                    private boolean succeeded = false;

                    @Override
                    public void onSuccess(String result) {
                        // The response body is parsed as a JSON object with a status code and an
                        // info message.
                        JSONObject object = JSON.parseObject(result);

                        // Status 1 counts as success. setResult(5) returns result code 5 to the
                        // activity that started this one, and finish removes this screen after
                        // CargoOrderAty has been started.
                        if(object.getIntValue("status")==1){
                            succeeded = true;
                            Intent i = new Intent(ConfirmOrder.this,CargoOrderAty.class);
                            Toast.makeText(ConfirmOrder.this, "订单发布成功，等待审核", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            setResult(5);
                            startActivity(i);
                            finish();
                        }else {
                            Toast.makeText(ConfirmOrder.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }

                    // A request failure only shows the generic network error and closes the
                    // dialog, and the cache stays intact.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        Toast.makeText(ConfirmOrder.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    // Cancellation needs nothing here, because onFinished still runs afterwards
                    // and enables the button again.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    // This runs after whichever outcome callback fired, so the button is enabled
                    // again whether the request succeeded, failed or was cancelled.
                    @Override
                    public void onFinished() {
                        btn_submit.setEnabled(true);
                        // Returning early leaves temp_cache untouched after a failure, so a retry
                        // reads the same order data.
                        if (!succeeded) {
                            return;
                        }
                        // After a success, the invoice, express and picture keys are passed to
                        // Utils.removeFromSP with the editor, which is then applied. clearCache
                        // then handles the pickup and delivery keys for suffixes 5 and 6.
                        SharedPreferences.Editor editor = temp_cache.edit();
                        new Utils().removeFromSP(editor,"edit_type","inv_type","inv_head","inv_org_name","inv_org_code","inv_card_num",
                                "inv_bank","inv_mobile","inv_mail","inv_el",
                                "de_name","de_mobile","de_address",
                                "iv1","iv2","iv3");
                        editor.apply();
                        clearCache(5);
                        clearCache(6);
                    }
                });
            }
        });

    }

    /**
     * Fills the summary from the same sources the submit handler reads. Region names and addresses
     * come from temp_cache, cargo and price fields come from intent extras, and integer flags in
     * temp_cache choose which invoice and delivery blocks are visible.
     */
    public void setData(){
        // Province, city, area and street text are joined with no separator. Names A, B and C with
        // street D therefore show as ABCD, and a missing key adds an empty string.
        tv_zh_address.setText(temp_cache.getString("pro_cn5","")+temp_cache.getString("city_cn5","")+temp_cache.getString("area_cn5","")+
                temp_cache.getString("address5",""));
        tv_zh_time.setText(temp_cache.getString("choose_time5",""));
        tv_zh_contact.setText(temp_cache.getString("order_contact_person5",""));
        tv_zh_contact_phone.setText(temp_cache.getString("order_phone5",""));
        tv_zh_remark.setText(temp_cache.getString("memo5",""));
        tv_xh_address.setText(temp_cache.getString("pro_cn6","")+temp_cache.getString("city_cn6","")+temp_cache.getString("area_cn6","")+
                temp_cache.getString("address6",""));
        tv_xh_time.setText(temp_cache.getString("choose_time6",""));
        tv_xh_contact.setText(temp_cache.getString("order_contact_person6",""));
        tv_xh_contact_phone.setText(temp_cache.getString("order_phone6",""));
        tv_xh_remark.setText(temp_cache.getString("memo6",""));

        tv_car_type.setText(getIntent().getStringExtra("hp_freight_name"));
        // Price and unit are joined directly, so a price of 300 with unit text U displays as 300U.
        tv_cargo_price_detail.setText(getIntent().getStringExtra("hp_freight_price")+getIntent().getStringExtra("hp_freight_unit"));
        // Only the string "1" shows the first label; any other value shows the second.
        if(getIntent().getStringExtra("hp_is_toubao").equals("1")){
            et_toubao.setText("是");
        }else{
            et_toubao.setText("否");
        }

        // Weight and volume display the raw extra text with a unit suffix appended.
        tv_weight.setText(getIntent().getStringExtra("hp_weight")+"吨");
        tv_volumn.setText(getIntent().getStringExtra("hp_tiji")+"方");
        car_require.setText(getIntent().getStringExtra("truck_id_name")+" "+getIntent().getStringExtra("hp_truck_len")+"米");
        // Bid type 1 shows the price extra with a currency suffix. Otherwise the price shows as 0,
        // matching the empty hp_price sent on submit.
        if(getIntent().getIntExtra("hp_ordbid_type",0)==1){
            tv_yn_quote.setText("竞价");
            tv_rmb.setText(getIntent().getStringExtra("hp_price")+"元");
        }else {
            tv_yn_quote.setText("报价");
            tv_rmb.setText("0");
        }
        if(getIntent().getIntExtra("hp_dazong",0)==1){
            tv_cargo_number.setText("大宗");
        }else {
            tv_cargo_number.setText("整车");
        }
        tv_people.setText(getIntent().getStringExtra("hp_contactname"));
        tv_phone.setText(getIntent().getStringExtra("hp_contacttel"));
        et_content.setText(getIntent().getStringExtra("hp_memo"));
        // The valid-until text is shown followed by the weekday string that Weekday derives from
        // it.
        String weekday = new Weekday().getWeekday(getIntent().getStringExtra("hp_validtime"));
        tv_order_end_time.setText(getIntent().getStringExtra("hp_validtime")+weekday);

        // inv_type 2 shows the tv_zhuanpiao block with the code, bank and card number, and
        // inv_type 1 shows the tv_pupiao block. Any other value leaves both at the visibility set
        // in the layout file.
        if(temp_cache.getInt("inv_type",0)== 2){
            tv_pupiao.setVisibility(View.GONE);
            tv_zhuanpiao.setVisibility(View.VISIBLE);
            tv_company_code.setText(temp_cache.getString("inv_org_code",""));
            tv_bank.setText(temp_cache.getString("inv_bank",""));
            tv_bank_card.setText(temp_cache.getString("inv_card_num",""));
        }
        if(temp_cache.getInt("inv_type",0)== 1){
            tv_pupiao.setVisibility(View.VISIBLE);
            tv_zhuanpiao.setVisibility(View.GONE);
        }

        // inv_head 1 and inv_head 2 both display inv_org_name, in the personal row or the company
        // row respectively.
        if(temp_cache.getInt("inv_head",0)==1){
            ll_personal.setVisibility(View.VISIBLE);
            ll_company.setVisibility(View.GONE);
            tv_person_name.setText(temp_cache.getString("inv_org_name",""));
        }
        if(temp_cache.getInt("inv_head",0)==2){
            ll_personal.setVisibility(View.GONE);
            ll_company.setVisibility(View.VISIBLE);
            tv_company_name.setText(temp_cache.getString("inv_org_name",""));
        }

        // delivery 1 shows ll_dj_invoice with the mobile and mail values and hides the courier
        // block.
        if(temp_cache.getInt("delivery",0)==1){
            ll_dj_invoice.setVisibility(View.VISIBLE);
            ll_kuaidi.setVisibility(View.GONE);
            tv_sp_people_phone.setText(temp_cache.getString("inv_mobile",""));
            tv_sp_email.setText(temp_cache.getString("inv_mail",""));
        }

        // delivery 2 with ziti 1 only reveals is_ziti. With any other ziti value, the courier
        // block shows the de_* recipient fields.
        if(temp_cache.getInt("delivery",0)==2){
            if(temp_cache.getInt("ziti",0)==1){
                is_ziti.setVisibility(View.VISIBLE);
            }else {
                ll_dj_invoice.setVisibility(View.GONE);
                ll_kuaidi.setVisibility(View.VISIBLE);
                tv_sj_people.setText(temp_cache.getString("de_name",""));
                tv_kd_phone.setText(temp_cache.getString("de_mobile",""));
                tv_kd_address.setText(temp_cache.getString("de_address",""));
            }
        }

        // Picture sources are taken from the extras here, replacing the empty defaults that the
        // click handlers and the submit code test.
        pic1 = getIntent().getStringExtra("pic1");
        pic2 = getIntent().getStringExtra("pic2");
        pic3 = getIntent().getStringExtra("pic3");
        // A frame becomes visible only for a non-empty source. Its image is set only when Glide
        // finishes decoding the bitmap, so a frame can appear before its picture does.
        if(!"".equals(pic1)){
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
            Glide.with(this).load(pic2).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }
        if(!"".equals(pic3)){
            rl_iv_3.setVisibility(View.VISIBLE);
            Glide.with(this).load(pic3).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }
    }


    /**
     * The toolbar up arrow closes the screen just as btn_before does, and other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean temp;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                temp=true;
                break;
            default:
                temp=super.onOptionsItemSelected(item);
        }
        return temp;
    }

    /**
     * Removes the address-related keys for one step suffix. For example, clearCache(6) removes
     * address6, pro_code6, choose_time6 and the other listed keys, eleven in all; memo6 is not
     * among them.
     */
    private void clearCache(int step){
        // Nothing is removed when the address key for that step is missing or empty, so the other
        // keys for that step stay as they are.
        if(temp_cache.getString("address"+step,"")!=null&&!temp_cache.getString("address"+step,"").isEmpty()){
            SharedPreferences.Editor editor = temp_cache.edit();
            editor.remove("order_contact_person"+step);
            editor.remove("order_phone"+step);
            editor.remove("address"+step);
            editor.remove("pro_code"+step);
            editor.remove("city_code"+step);
            editor.remove("area_code"+step);
            editor.remove("choose_time"+step);
            editor.remove("choose_loc"+step);
            editor.remove("pro_cn"+step);
            editor.remove("city_cn"+step);
            editor.remove("area_cn"+step);
            // commit writes synchronously, unlike the apply used in onFinished.
            editor.commit();
        }
    }

}
