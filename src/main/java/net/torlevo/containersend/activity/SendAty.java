/*
 * Runs a container freight order form. It collects up to four route stops, one main container row
 * plus any number of added rows, cargo details, extra requirements, an invoice choice and up to
 * three photos, then passes everything to ConfirmOrder as intent extras. Stop data is kept in two
 * SharedPreferences files: temp_cache holds contact, address and region values keyed with slot
 * suffixes 1–4, and lat_lon holds latN/lonN strings plus an int distance. onCreate wipes both, and
 * onResume reads them back to rebuild the route points and addressList before calling getDistance.
 * When an hp_id extra is present, getorderdetail fetches an existing order and doBuildData writes
 * it into both the widgets and those caches. Submission runs the account check, the two-address
 * rule, getFee and doValidate in that order.
 */
package net.torlevo.containersend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.entity.AverageMoney;
import net.torlevo.containersend.entity.OrderDetail;
import net.torlevo.containersend.popWindow.PopContainerTypeWindow;
import net.torlevo.utillibrary.ACache;
import net.torlevo.utillibrary.Entity.FeeModel;
import net.torlevo.utillibrary.Invoice.InvoiceAty;
import net.torlevo.utillibrary.KeyRadioGroupV1;
import net.torlevo.utillibrary.Map.GetTwoPlaceDistance;
import net.torlevo.utillibrary.Map.NaviMapActivity;
import net.torlevo.utillibrary.Map.OnGetTimeDistanceListener;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopBoxTypeWindow;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every piece of form state is an instance field shared between click listeners, network callbacks
 * and lifecycle methods. savedInstanceState is never read, so only the two preference files and
 * the aCache keys carry values between this screen and the screens it opens.
 */
public class SendAty extends AppCompatActivity
{
    private TextView    tv_date_result; //有效时间
    private TextView    tv_end_date_result;
    private TextView    tv_box_type,cb_toubao_text,cb_invoice_text;
    private UtilIconFont    arrow_4;
    private UtilEditText    et_box_fee;
    private UtilEditText    et_box_num;
    private UtilEditText    et_box_avg;
    private UtilEditText    et_content;
    private UtilEditText    et_cargo_price;
    private RadioButton btnfour,btnone;
    private LinearLayout btnthree_edit;
    /**
     * Service type sent as hp_type. It starts at 5, the same value sp_order_type_5 sets, so a form
     * whose type buttons are never clicked submits 5. Each sp_order_type_* click overwrites it
     * with a value from 1 to 5.
     */
    private int         sp_item      = 5;
    private TextView    tv_1;
    private TextView    tv_2;
    private TextView    tv_3;
    private TextView    tv_choose_transfer;
    private TextView    tv_box_company;
    private TextView    tv_order_1,distance_text;
    private TextView    tv_order_2;
    private TextView    tv_order_3;
    private TextView    tv_order_4;
    private TextView    tv_order_5;
    private CheckBox    cb_toubao;
    private CheckBox    cb_invoice;
    private TextView tv_car_type;
    /**
     * Holds the last value returned by PopContainerTypeWindow and is copied straight into
     * et_box_company. Submission reads hp_cc_id from that edit text, not from this field, so any
     * text typed afterwards is what gets sent.
     */
    private String box_company_id;
    /**
     * Filled only by the two pickers bound to tv_effective_time and ripple_time. doValidate
     * rejects submission while it is null or empty. doBuildData never sets it, so a loaded order
     * still needs a fresh pick here.
     */
    private String date;
    private String end_date;//托单截止时间
    /**
     * Stays null when the screen is opened without an hp_id extra. onCreate loads an existing
     * order only when this is non-empty.
     */
    private String    hp_id = null;
    private TextView  tv_result_tx,tv_result_hx,tv_result_zh,tv_result_xh,tv_step_1,tv_step_2,tv_step_3,tv_step_4;
    private Toolbar   toolbar;
    private TextView  toolbar_title;
    private ButtonRectangle btn_submit;
    private RadioButton     btnthree,btntwo;
    private UtilEditText    et_ti_dan;
    private UtilEditText    et_box_company;
    private MaterialRippleLayout ripple_time;
    private CheckBox             cb_item_1,cb_item_2,cb_item_3,cb_item_4,check_1,check_2,check_3,check_4;
    private UtilEditText         et_cargo_name;
    private UtilEditText         et_order_phone;
    private UtilEditText         et_order_contact_person;
    private UtilEditText         hp_temperature;
    private UtilIconFont         icon_close1,icon_close2,icon_close3,icon_delete;
    /**
     * Per-stop values use keys such as address1, pro_cn1 and lat-independent contact fields with
     * suffixes 1–4, alongside invoice and delivery keys. The file is cleared in onCreate, on the
     * toolbar home button and in onDestroy, so it only lives for one form.
     */
    private SharedPreferences    temp_cache;
    /**
     * lat_lon_cache holds coordinates as strings under lat1..lat4 and lon1..lon4. It also holds an
     * int "distance" that each getDistance callback overwrites.
     */
    private SharedPreferences    user_cache,lat_lon_cache;
    private LinearLayout         ll_root;
    private View                 view_xh,view_zh,view_money;
    private KeyRadioGroupV1      rg_cargo_type;
    /**
     * Cargo type code, set to 1, 3 or 4 by rg_cargo_type and sent as hp_freight_type. It starts at
     * 1, matching btnone.
     */
    private int                  hp_freight_type = 1;
    private ScrollView           sc;
    private Spinner              spin_two;
    private MaterialDialog       dialog;
    private UtilIconFont         icon_box_company;
    private MaterialRippleLayout ripple_add_btn;
    private MaterialRippleLayout ripple_box_type,money_layout;
    private MaterialRippleLayout ripple_choose_box_company;
    private MaterialRippleLayout ripple_item, ripple_other_item;
    private LinearLayout         sp_order_type_1;
    private LinearLayout         sp_order_type_2;
    private LinearLayout         sp_order_type_3;
    private LinearLayout         sp_order_type_4;
    private LinearLayout         sp_order_type_5;
    private RelativeLayout       rl_iv_pic_add, rl_iv_1, rl_iv_2, rl_iv_3;
    private ImageView iv1, iv2, iv3;
    private String    pic1 = "", pic2 = "", pic3 = "";
    private UtilIconFont             util_1, util_2, util_3, util_4, util_5;
    private Bitmap                   bitmap;
    /**
     * Set only when the camera option is chosen. It is read back when request 102 returns, so it
     * must survive between starting the camera and onActivityResult.
     */
    private String                   capturePath  = null;
    private MaterialRippleLayout   ripple_step_1, ripple_step_2, ripple_step_3, ripple_step_4;
    /**
     * Holds only the intermediate points, pass_one_point then pass_two_point when present. It is
     * passed to GetTwoPlaceDistance as waypoints, while the start and end points travel as
     * separate arguments.
     */
    private List<LatLonPoint> latLonPointList = new ArrayList<>();
    /**
     * Holds one trimmed display string per filled stop. In this class only its size is read, and
     * submission requires at least 2 entries.
     */
    private List<String>    addressList    = new ArrayList<>();
    private ProgressDialog  loading_dialog;
    private ACache          aCache;
    private Context         context;
    private TextView        money_text;
    /**
     * Last distance returned by GetTwoPlaceDistance. It is reset to 0 at the start of every
     * getDistance call.
     */
    private int             distance_s     = 0;
    /**
     * Any of these may be null. getDistance and the money_layout click can reassign start_point or
     * end_point from a pass point, so until onResume rebuilds them they do not always mirror slots
     * 1 and 4.
     */
    private LatLonPoint     start_point, end_point, pass_one_point, pass_two_point;
    /**
     * Comma-joined column values, main row first and then each added row in order. getFee builds
     * them and the submit handler reads them, sending "" for any that are still null.
     */
    private StringBuilder   net_fee = null, net_num = null, net_avg = null, net_type = null, net_cargo_price = null, net_price_unit = null;
    /**
     * Copy of the added rows collected by the most recent getFee call that found any. It is not
     * reset when there are none, so getFee's return value can reflect an earlier call.
     */
    private ArrayList<FeeModel> list = null;
    /**
     * item_1..item_4 mirror cb_item_1..cb_item_4 through their change listeners. other_item1..3
     * are read from check_1..check_3 at submit. In every case 1 means checked and -1 means
     * unchecked.
     */
    private int item_1 = -1, item_2 = -1, item_3 = -1, item_4 = -1, other_item1 = -1, other_item2 = -1, other_item3 = -1;
    private MaterialRippleLayout ripple_end_time;
    private TextView             tv_effective_time, tv_end_time;
    /**
     * Scratch holder for the text last confirmed in either "other" dialog. The lasting copies are
     * the aCache keys other_item_content_1, used by check_4, and other_item_content_2, used by
     * btnfour.
     */
    private String               other_item_content;
    /**
     * Replaced when the average-price request succeeds. getAveragePrice creates an empty instance
     * first, so a distance callback that arrives earlier can still call getF_freight on a non-null
     * object.
     */
    private AverageMoney averageMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_1);
        // The application context backs ACache, while dialogs and toasts use the activity itself.
        context = getApplicationContext();
        aCache = ACache.get(context);
        hp_id = getIntent().getStringExtra("hp_id");
        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
        // user_cache must be assigned before initView, which prefills the contact fields from its
        // username and mobile keys.
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        temp_cache = getSharedPreferences("temp_cache", MODE_PRIVATE); //暂时保存的全局变量
        // Wiping temp_cache means stops left by an earlier form never appear here. onResume, which
        // runs right after onCreate, then finds every address key empty.
        SharedPreferences.Editor editor = temp_cache.edit();
        editor.clear();
        editor.apply();
        lat_lon_cache = getSharedPreferences("lat_lon", MODE_PRIVATE);
        // The coordinates are wiped for the same reason, so getDistance has no points until a stop
        // is chosen or an order is loaded.
        SharedPreferences.Editor l_editor = lat_lon_cache.edit();
        l_editor.clear();
        l_editor.apply();

        // initView must run first because initListener attaches listeners to the fields it
        // assigns. Both must finish before doBuildData, which relies on performClick on the type
        // buttons and on the checkbox listeners firing from setChecked.
        initView();
        initListener();
        // The order request is asynchronous. doBuildData therefore runs after the first onResume
        // has already found empty caches, and it fills the caches and widgets itself.
        if (hp_id != null && !hp_id.isEmpty() && !"".equals(hp_id))
        {
            getorderdetail();
        }
        // Independent of the order load. Its price only matters once a distance callback fires.
        getAveragePrice();

    }

    /**
     * Fetches the average freight rate into averageMoney. getDistance callbacks multiply it by the
     * route distance to fill money_text.
     */
    private void getAveragePrice()
    {
        averageMoney = new AverageMoney();
        // The response is a JSON object: status 1 means data holds an AverageMoney, and any other
        // status shows its info text.
        RequestParams params = new RequestParams("https://www.freight-host.example/api/orderapi.php");
        params.addParameter("ac", "4007");
        params.addParameter("type", "1");
        x.http().get(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                //收到响应
                final JSONObject json = JSONObject.parseObject(result);
                // fastjson's getIntValue yields 0 for a missing key, so a response without status
                // takes the toast branch.
                if (json.getIntValue("status") == 1)
                {
                    averageMoney = JSON.parseObject(json.getString("data"), AverageMoney.class);
                }
                else
                {
                    Toast.makeText(SendAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }


            }

            // Network errors and cancellation are silent. averageMoney keeps the empty instance,
            // and getDistance then leaves money_text unchanged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    //网络获取订单详情
    public void getorderdetail()
    {
        // Requests the order identified by hp_id and, on status 1, fills the form from it.
        RequestParams params = new RequestParams("https://www.freight-host.example/api/orderapi.php");
        params.addParameter("ac", "4032");
        params.addParameter("hp_id", hp_id);
        x.http().get(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                JSONObject object = JSON.parseObject(result);
                if (1 == object.getIntValue("status"))
                {
                    String data = object.getString("data");
                    // The order is stored in the detail field before doBuildData runs, because
                    // doBuildData reads the temperature from detail rather than from its
                    // parameter.
                    detail = JSON.parseObject(data, OrderDetail.class);
                    doBuildData(detail);
                }
                else
                {
                    Toast.makeText(SendAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Toast.makeText(SendAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
            }
        });
    }
    private OrderDetail detail;

    /**
     * Copies a fetched order into the widgets, into temp_cache slots 1–4 and lat_lon, and into
     * aCache for the custom texts, then starts a distance request. It overwrites fields a user may
     * already have typed and only sets checkboxes to checked, never back to unchecked.
     */
    public void doBuildData(OrderDetail orderDetail)
    {
        // addressList is rebuilt from the order alone, so entries counted by an earlier onResume
        // are dropped.
        if (addressList == null)
        {
            addressList = new ArrayList<>();
        }
        else
        {
            addressList.clear();
        }
        // Order type codes map to buttons out of visual order: "2" clicks sp_order_type_3 and "3"
        // clicks sp_order_type_2. Each click sets sp_item to the same number as the code, for
        // example "2" leads to sp_order_type_3 and sp_item 2, so the type round-trips on resubmit.
        // Any other code clicks nothing and leaves sp_item unchanged.
        if ("1".equals(orderDetail.getHp_type()))
        {
            sp_order_type_1.performClick();
        }
        if ("2".equals(orderDetail.getHp_type()))
        {
            sp_order_type_3.performClick();
        }
        if ("3".equals(orderDetail.getHp_type()))
        {
            sp_order_type_2.performClick();
        }
        if ("4".equals(orderDetail.getHp_type()))
        {
            sp_order_type_4.performClick();
        }
        if ("5".equals(orderDetail.getHp_type()))
        {
            sp_order_type_5.performClick();
        }

        //坐标
        latLonPointList.clear();
        // Each coordinate pair is written only when its latitude is non-empty. The longitude is
        // taken as it is, and a non-numeric value makes Double.valueOf throw
        // NumberFormatException. Pass points are added to latLonPointList in slot order, 2 then 3.
        SharedPreferences.Editor ll_editor = lat_lon_cache.edit();
        if (orderDetail.getTx_latitude() != null && !orderDetail.getTx_latitude().equals(""))
        {
            ll_editor.putString("lat1", orderDetail.getTx_latitude());
            ll_editor.putString("lon1", orderDetail.getTx_longitude());
            start_point = new LatLonPoint(Double.valueOf(orderDetail.getTx_latitude()), Double.valueOf(orderDetail.getTx_longitude()));
        }
        if (orderDetail.getZh_latitude() != null && !orderDetail.getZh_latitude().equals(""))
        {
            ll_editor.putString("lat2", orderDetail.getZh_latitude());
            ll_editor.putString("lon2", orderDetail.getZh_longitude());
            pass_one_point = new LatLonPoint(Double.valueOf(orderDetail.getZh_latitude()), Double.valueOf(orderDetail.getZh_longitude()));
            latLonPointList.add(pass_one_point);
        }
        if (orderDetail.getXh_latitude() != null && !orderDetail.getXh_latitude().equals(""))
        {
            ll_editor.putString("lat3", orderDetail.getXh_latitude());
            ll_editor.putString("lon3", orderDetail.getXh_longitude());
            pass_two_point = new LatLonPoint(Double.valueOf(orderDetail.getXh_latitude()), Double.valueOf(orderDetail.getXh_longitude()));
            latLonPointList.add(pass_two_point);
        }
        if (orderDetail.getHx_latitude() != null && !orderDetail.getHx_latitude().equals(""))
        {
            ll_editor.putString("lat4", orderDetail.getHx_latitude());
            ll_editor.putString("lon4", orderDetail.getHx_longitude());
            end_point = new LatLonPoint(Double.valueOf(orderDetail.getHx_latitude()), Double.valueOf(orderDetail.getHx_longitude()));
        }
        // The coordinates are persisted so the next onResume rebuilds the same points. getDistance
        // then runs at once with the fields just set.
        ll_editor.apply();
        getDistance();
        // Slots 1 and 4 are always written. Slot 2 is written only for types 1, 2 and 5, and slot
        // 3 only for types 3, 4 and 5, which matches the rows each type button makes visible.
        SharedPreferences.Editor editor = temp_cache.edit();
        //提箱
        editor.putString("order_contact_person1", orderDetail.getHp_tx_contactname());
        editor.putString("order_phone1", orderDetail.getHp_tx_contacttel());
        editor.putString("address1", orderDetail.getTixiangaddress());
        editor.putInt("pro_code1", orderDetail.getHp_tx_province());
        editor.putInt("city_code1", orderDetail.getHp_tx_city());
        editor.putInt("area_code1", orderDetail.getHp_tx_area());
        editor.putString("choose_time1", orderDetail.getTixiangdate());
        editor.putString("choose_loc1", orderDetail.getTixiangaddress());
        editor.putString("pro_cn1", orderDetail.getHp_tx_province_cn());
        editor.putString("city_cn1", orderDetail.getHp_tx_city_cn());
        editor.putString("area_cn1", orderDetail.getHp_tx_area_cn());
        editor.putString("memo1", orderDetail.getHp_tx_memo());
        // The display string is province, city and area names followed by the street address, the
        // same concatenation onResume uses, so both paths show identical text.
        tv_result_tx.setText(orderDetail.getHp_tx_province_cn() + orderDetail.getHp_tx_city_cn() + orderDetail.getHp_tx_area_cn() + orderDetail.getTixiangaddress());
        tv_result_tx.setTextColor(Color.BLACK);
        // Entries are added in the order slot 1, slot 4, slot 2, slot 3. Only the count matters
        // for submission.
        addressList.add(tv_result_tx.getText().toString().trim());
        //还箱
        tv_result_hx.setText(orderDetail.getHp_hx_province_cn() + orderDetail.getHp_hx_city_cn() + orderDetail.getHp_hx_area_cn() + orderDetail.getHuanxiangaddress());
        tv_result_hx.setTextColor(Color.BLACK);
        addressList.add(tv_result_hx.getText().toString().trim());
        editor.putString("order_contact_person4", orderDetail.getHp_hx_contactname());
        editor.putString("order_phone4", orderDetail.getHp_hx_contacttel());
        editor.putString("address4", orderDetail.getHuanxiangaddress());
        editor.putInt("pro_code4", orderDetail.getHp_hx_province());
        editor.putInt("city_code4", orderDetail.getHp_hx_city());
        editor.putInt("area_code4", orderDetail.getHp_hx_area());
        editor.putString("choose_time4", orderDetail.getHuanxiangdate());
        editor.putString("choose_loc4", orderDetail.getHuanxiangaddress());
        editor.putString("pro_cn4", orderDetail.getHp_hx_province_cn());
        editor.putString("city_cn4", orderDetail.getHp_hx_city_cn());
        editor.putString("area_cn4", orderDetail.getHp_hx_area_cn());
        editor.putString("memo4", orderDetail.getHp_hx_memo());
        //装货
        if ("1".equals(orderDetail.getHp_type()) || "2".equals(orderDetail.getHp_type()) || "5".equals(orderDetail.getHp_type()))
        {
            // The slot 2 values use the hp_from_* fields of the order and fill tv_result_zh.
            editor.putString("order_contact_person2", orderDetail.getHp_from_contactname());
            editor.putString("order_phone2", orderDetail.getHp_from_contacttel());
            editor.putString("address2", orderDetail.getZhuanghuoaddress());
            editor.putInt("pro_code2", orderDetail.getHp_from_province());
            editor.putInt("city_code2", orderDetail.getHp_from_city());
            editor.putInt("area_code2", orderDetail.getHp_from_area());
            editor.putString("choose_time2", orderDetail.getZhuanghuodate());
            editor.putString("choose_loc2", orderDetail.getZhuanghuoaddress());
            editor.putString("pro_cn2", orderDetail.getHp_from_province_cn());
            editor.putString("city_cn2", orderDetail.getHp_from_city_cn());
            editor.putString("area_cn2", orderDetail.getHp_from_area_cn());
            editor.putString("memo2", orderDetail.getHp_from_memo());
            tv_result_zh.setText(orderDetail.getHp_from_province_cn() + orderDetail.getHp_from_city_cn() + orderDetail.getHp_from_area_cn() + orderDetail.getZhuanghuoaddress());
            tv_result_zh.setTextColor(Color.BLACK);
            addressList.add(tv_result_zh.getText().toString().trim());
        }
        if ("3".equals(orderDetail.getHp_type()) || "4".equals(orderDetail.getHp_type()) || "5".equals(orderDetail.getHp_type()))
        {
            // The slot 3 values use the hp_to_* fields of the order and fill tv_result_xh.
            editor.putString("order_contact_person3", orderDetail.getHp_to_contactname());
            editor.putString("order_phone3", orderDetail.getHp_to_contacttel());
            editor.putString("address3", orderDetail.getXiehuoaddress());
            editor.putInt("pro_code3", orderDetail.getHp_to_province());
            editor.putInt("city_code3", orderDetail.getHp_to_city());
            editor.putInt("area_code3", orderDetail.getHp_to_area());
            editor.putString("choose_time3", orderDetail.getXiehuodate());
            editor.putString("choose_loc3", orderDetail.getXiehuoaddress());
            editor.putString("pro_cn3", orderDetail.getHp_to_province_cn());
            editor.putString("city_cn3", orderDetail.getHp_to_city_cn());
            editor.putString("area_cn3", orderDetail.getHp_to_area_cn());
            editor.putString("memo3", orderDetail.getHp_to_memo());
            tv_result_xh.setText(orderDetail.getHp_to_province_cn() + orderDetail.getHp_to_city_cn() + orderDetail.getHp_to_area_cn() + orderDetail.getXiehuoaddress());
            tv_result_xh.setTextColor(Color.BLACK);
            addressList.add(tv_result_xh.getText().toString().trim());
        }
        // Plain text fields are set directly from the order. Only the main container row is
        // filled, and no extra rows are added to views.
        et_box_company.setText(orderDetail.getHp_cc_id());
        et_ti_dan.setText(orderDetail.getHp_tidanhao());
        et_order_contact_person.setText(orderDetail.getHp_contactname());
        et_order_phone.setText(orderDetail.getHp_contacttel());
        et_cargo_name.setText(orderDetail.getHp_freight_name());
        tv_box_type.setText(orderDetail.getHp_spec());
        tv_box_type.setTextColor(Color.BLACK);
        et_box_fee.setText(orderDetail.getHp_price());
        et_box_num.setText(orderDetail.getHp_number());
        et_box_avg.setText(orderDetail.getHp_weight_percontainer());
        new Weekday().getWeekday(orderDetail.getHp_validtime());
        // The weekday label for the cutoff date is appended after the trimmed date so the text
        // matches what the pickers show.
        String weekend = new Weekday().getWeekday(orderDetail.getHp_cutoffdate());//日期后面的星期
        if (!"".equals(orderDetail.getHp_cutoffdate()))
        {
            // Drops the last three characters of the cutoff string. For example, a 19-character
            // value becomes a 16-character end_date. An empty cutoff leaves end_date as "".
            end_date = orderDetail.getHp_cutoffdate().substring(0, orderDetail.getHp_cutoffdate().length() - 3);
        }
        else
        {
            end_date = "";
        }
        tv_end_date_result.setText(end_date + weekend);
        tv_end_date_result.setTextColor(Color.BLACK);
        et_content.setText(orderDetail.getHp_memo());
        //是否托保
        if ("1".equals(orderDetail.getHp_is_insure()))
        {
            // The insurance box is only ever checked here. Any other value leaves it as it was.
            cb_toubao.setChecked(true);
        }
        //货值
        et_cargo_price.setText(orderDetail.getHp_freight_value());
        // Exactly three currency labels map to spinner positions 0, 1 and 2. Any other label
        // leaves the spinner's current selection.
        if (orderDetail.getHp_freight_coin_code().equals("RMB(人民币)"))
        {
            spin_two.setSelection(0);
        }
        else if (orderDetail.getHp_freight_coin_code().equals("HKD(港币)"))
        {
            spin_two.setSelection(1);
        }
        else if (orderDetail.getHp_freight_coin_code().equals("USD(美元)"))
        {
            spin_two.setSelection(2);
        }

        //其它要求
        if ("1".equals(orderDetail.getHp_is_jianguanche()))
        {
            // setChecked fires the OnCheckedChangeListener registered in initListener, so
            // item_1..item_4 follow these boxes without further code. The field-to-box pairing
            // matches the extras sent at submit.
            cb_item_2.setChecked(true);
        }
        if ("1".equals(orderDetail.getHp_is_chaozhong()))
        {
            cb_item_1.setChecked(true);
        }
        if ("1".equals(orderDetail.getHp_is_baoshui()))
        {
            cb_item_3.setChecked(true);
        }
        if ("1".equals(orderDetail.getHp_double_drag()))
        {
            cb_item_4.setChecked(true);
        }
        //货物类型
        if ("1".equals(orderDetail.getHp_freight_type()))
        {
            // Freight type "1", "3" or "4" checks the matching radio button. Type "3" also shows
            // the temperature row filled from detail. Type "4" shows the custom text on btnfour
            // and caches it under other_item_content_2, which submit sends as hp_freight_other.
            btnone.setChecked(true);
        }
        else if ("3".equals(orderDetail.getHp_freight_type()))
        {
            btnthree.setChecked(true);
            btnthree_edit.setVisibility(View.VISIBLE);
            hp_temperature.setText(detail.getHp_temperature());
        }
        else if ("4".equals(orderDetail.getHp_freight_type()))
        {
            btnfour.setChecked(true);
            btnfour.setText(orderDetail.getHp_freight_other());
            aCache.put("other_item_content_2", orderDetail.getHp_freight_other());
        }
        // check_1..check_3 are only checked here. Their states are read into other_item1..3 when
        // the form is submitted.
        if ("1".equals(orderDetail.getHp_is_pre()))
        {
            check_1.setChecked(true);
        }
        if ("1".equals(orderDetail.getHp_is_cheweizx()))
        {
            check_2.setChecked(true);
        }
        if ("1".equals(orderDetail.getHp_is_jianzhuang()))
        {
            check_3.setChecked(true);
        }
        // A non-empty other-requirement text checks check_4, shows the text as its label and
        // caches it under other_item_content_1, the key submit sends as hp_other_req.
        if (!"".equals(orderDetail.getHp_other_req()))
        {
            check_4.setChecked(true);
            check_4.setText(orderDetail.getHp_other_req());
            aCache.put("other_item_content_1", orderDetail.getHp_other_req());
        }
        //发票
        if (orderDetail.getHp_receipt().getHp_receipt_type() != null)
        {
            // Any receipt type other than "-1" checks the invoice box and stores edit_type 1.
            // setChecked does not trigger the box's OnClickListener, so InvoiceAty is not opened
            // here.
            if (!"-1".equals(orderDetail.getHp_receipt().getHp_receipt_type()))
            {
                cb_invoice.setChecked(true);
                editor.putInt("edit_type", 1);
            }
        }

        // inv_type records receipt type 1, 2 or 3 together with the extra fields each type
        // carries: type 2 stores the organisation details, type 3 the mobile and mail, and type 1
        // nothing more.
        if ("2".equals(orderDetail.getHp_receipt().getHp_receipt_type()))
        {
            editor.putInt("inv_type", 2);
            editor.putString("inv_org_code", orderDetail.getHp_receipt().getHp_receipt_credit_code());
            editor.putString("inv_org_addr", orderDetail.getHp_receipt().getHp_receipt_org_addr());
            editor.putString("inv_org_tel", orderDetail.getHp_receipt().getHp_receipt_org_tel());
            editor.putString("inv_card_num", orderDetail.getHp_receipt().getHp_receipt_card_no());
            editor.putString("inv_bank", orderDetail.getHp_receipt().getHp_receipt_bank());
        }
        else if ("1".equals(orderDetail.getHp_receipt().getHp_receipt_type()))
        {
            editor.putInt("inv_type", 1);
        }
        else if ("3".equals(orderDetail.getHp_receipt().getHp_receipt_type()))
        {
            editor.putInt("inv_type", 3);
            editor.putString("inv_mobile", orderDetail.getHp_receipt().getHp_receipt_mobile());
            editor.putString("inv_mail", orderDetail.getHp_receipt().getHp_receipt_mail());
        }

        // Receipt head 1 or 2 is stored with the head name. Other values store nothing.
        if ("1".equals(orderDetail.getHp_receipt().getHp_receipt_head()))
        {
            editor.putInt("inv_head", 1);
            editor.putString("inv_org_name", orderDetail.getHp_receipt().getHp_receipt_head_name());
        }
        if ("2".equals(orderDetail.getHp_receipt().getHp_receipt_head()))
        {
            editor.putInt("inv_head", 2);
            editor.putString("inv_org_name", orderDetail.getHp_receipt().getHp_receipt_head_name());
        }

        // When all three express fields are empty, only ziti 1 is stored. Otherwise delivery 2 and
        // the three express values are stored.
        if ("".equals(orderDetail.getHp_express().getHp_express_address()) && "".equals(orderDetail.getHp_express().getHp_express_contact())
            && "".equals(orderDetail.getHp_express().getHp_express_contacttel()))
        {
            editor.putInt("ziti", 1);
        }
        else
        {
            editor.putInt("delivery", 2);
            editor.putString("de_name", orderDetail.getHp_express().getHp_express_contact());
            editor.putString("de_mobile", orderDetail.getHp_express().getHp_express_contacttel());
            editor.putString("de_address", orderDetail.getHp_express().getHp_express_address());
        }
        // All temp_cache writes in this method are committed together here.
        editor.apply();
        // Each non-empty picture URL makes its slot and close icon visible, loads the bitmap into
        // the image view, and keeps the URL in picN. That lets the slot click open it and lets
        // submit send it back.
        if (!orderDetail.getHp_picturea().equals(""))
        {
            rl_iv_1.setVisibility(View.VISIBLE);
            icon_close1.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    iv1.setImageBitmap(resource);
                }
            });
            pic1 = orderDetail.getHp_picturea();
        }
        if (!orderDetail.getHp_pictureb().equals(""))
        {
            rl_iv_2.setVisibility(View.VISIBLE);
            icon_close2.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    iv2.setImageBitmap(resource);
                }
            });
            pic2 = orderDetail.getHp_pictureb();
        }
        if (!orderDetail.getHp_picturec().equals(""))
        {
            rl_iv_3.setVisibility(View.VISIBLE);
            icon_close3.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                    iv3.setImageBitmap(resource);
                }
            });
            pic3 = orderDetail.getHp_picturec();
        }
    }

    /**
     * Runs after onCreate and every time another screen closes. It rebuilds all route state from
     * the two caches, so values written there while another screen was in front show up here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Clearing the points first means a stop removed from the caches does not keep an old
        // point. It also undoes any start or end reassignment made by getDistance or the map
        // button.
        start_point = null;
        pass_one_point = null;
        pass_two_point = null;
        end_point = null;
        latLonPointList.clear();
        addressList.clear();
        // A default of -1 means no invoice type was stored, so the invoice box is unchecked. This
        // covers leaving the invoice screen without saving.
        if (temp_cache.getInt("inv_type", -1) == -1)
        {
            cb_invoice.setChecked(false);
        }
        //提箱
        if (!temp_cache.getString("address1", "").isEmpty())
        {
            // A slot is shown only when its addressN text is non-empty. Its point is built only
            // when latN is also non-empty, so an address without coordinates counts toward
            // addressList but not toward the route.
            tv_result_tx.setTextColor(getResources().getColor(R.color.Title_1));
            tv_result_tx.setText(temp_cache.getString("pro_cn1", "") + temp_cache.getString("city_cn1", "") + temp_cache.getString("area_cn1", "")
                + temp_cache.getString("address1", ""));
            if (!lat_lon_cache.getString("lat1", "").equals(""))
            {
                start_point = new LatLonPoint(Double.valueOf(lat_lon_cache.getString("lat1", "")), Double.valueOf(lat_lon_cache.getString("lon1", "")));
            }
            addressList.add(tv_result_tx.getText().toString().trim());
        }
        //装货
        if (!temp_cache.getString("address2", "").isEmpty())
        {
            // The slot 2 point becomes pass_one_point and is the first entry in latLonPointList.
            tv_result_zh.setTextColor(getResources().getColor(R.color.Title_1));
            tv_result_zh.setText(temp_cache.getString("pro_cn2", "") + temp_cache.getString("city_cn2", "") + temp_cache.getString("area_cn2", "")
                + temp_cache.getString("address2", ""));
            if (!lat_lon_cache.getString("lat2", "").equals(""))
            {
                pass_one_point = new LatLonPoint(Double.valueOf(lat_lon_cache.getString("lat2", "")), Double.valueOf(lat_lon_cache.getString("lon2", "")));
                latLonPointList.add(pass_one_point);
            }
            addressList.add(tv_result_zh.getText().toString().trim());
        }
        //卸货
        if (!temp_cache.getString("address3", "").isEmpty())
        {
            // The slot 3 point becomes pass_two_point and is appended after pass_one_point.
            tv_result_xh.setTextColor(getResources().getColor(R.color.Title_1));
            tv_result_xh.setText(temp_cache.getString("pro_cn3", "") + temp_cache.getString("city_cn3", "") + temp_cache.getString("area_cn3", "")
                + temp_cache.getString("address3", ""));
            if (!lat_lon_cache.getString("lat3", "").equals(""))
            {
                pass_two_point = new LatLonPoint(Double.valueOf(lat_lon_cache.getString("lat3", "")), Double.valueOf(lat_lon_cache.getString("lon3", "")));
                latLonPointList.add(pass_two_point);
            }
            addressList.add(tv_result_xh.getText().toString().trim());
        }
        //还箱
        if (!temp_cache.getString("address4", "").isEmpty())
        {
            // The slot 4 point is the route end. Here addressList ends up in slot order 1 to 4,
            // unlike in doBuildData.
            tv_result_hx.setTextColor(getResources().getColor(R.color.Title_1));
            tv_result_hx.setText(temp_cache.getString("pro_cn4", "") + temp_cache.getString("city_cn4", "") + temp_cache.getString("area_cn4", "")
                + temp_cache.getString("address4", ""));
            if (!lat_lon_cache.getString("lat4", "").equals(""))
            {
                end_point = new LatLonPoint(Double.valueOf(lat_lon_cache.getString("lat4", "")), Double.valueOf(lat_lon_cache.getString("lon4", "")));
            }
            addressList.add(tv_result_hx.getText().toString().trim());
        }
        // Recomputes the distance from the rebuilt points each time the screen returns to the
        // front.
        getDistance();
    }

    /**
     * Chooses a start and an end from the four points and asks GetTwoPlaceDistance for the route.
     * The start is slot 1, or else pass_one_point, or else pass_two_point. The end is slot 4, or
     * else pass_two_point, or else pass_one_point. For example, with only slots 2 and 3 filled,
     * the start becomes pass_one_point and the end becomes pass_two_point. With a single point, or
     * none, no request is made.
     */
    private void getDistance()
    {
        // distance_s stays 0 until a callback for this route arrives. The stored "distance" key is
        // not touched here.
        distance_s = 0;
        if (start_point != null && end_point != null)
        {
            // Both ends are present, so they are used as given with latLonPointList as waypoints.
            new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
            {
                @Override
                public void onGetTimeDistance(String time, String distance, int dimit)
                {
                    // Each callback stores the distance in the field and in lat_lon, shows the
                    // money row, and writes the text distance into distance_text. That text is
                    // what submit sends as hp_distance.
                    distance_s = dimit;
                    SharedPreferences.Editor editor = lat_lon_cache.edit();
                    editor.putInt("distance", distance_s);
                    editor.apply();
                    view_money.setVisibility(View.VISIBLE);
                    money_layout.setVisibility(View.VISIBLE);
                    distance_text.setText("最佳路线距离:" + distance);
                    // The estimate is written only when an average price has arrived. For example,
                    // dimit 120 with F_freight "2.5" gives money_text "300.0/". Without a price,
                    // money_text keeps its previous text.
                    if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                    {
                        double price = Double.valueOf(averageMoney.getF_freight());
                        money_text.setText(dimit * price + "/");
                    }
                }
            });
        }
        else if (start_point != null && end_point == null)
        {
            // There is no slot 4 point, so the end becomes the later pass point: pass_two_point if
            // present, otherwise pass_one_point. This assignment to the field persists until
            // onResume resets it.
            if (pass_two_point != null)
            {
                end_point = pass_two_point;
                new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
                {
                    @Override
                    public void onGetTimeDistance(String time, String distance, int dimit)
                    {
                        distance_s = dimit;
                        SharedPreferences.Editor editor = lat_lon_cache.edit();
                        editor.putInt("distance", distance_s);
                        editor.apply();
                        view_money.setVisibility(View.VISIBLE);
                        money_layout.setVisibility(View.VISIBLE);
                        distance_text.setText("最佳路线距离:" + distance);
                        if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                        {
                            double price = Double.valueOf(averageMoney.getF_freight());
                            money_text.setText(dimit * price + "/");
                        }
                    }
                });
            }
            else if (pass_one_point != null)
            {
                // Same callback as above, with pass_one_point standing in as the end.
                end_point = pass_one_point;
                new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
                {
                    @Override
                    public void onGetTimeDistance(String time, String distance, int dimit)
                    {
                        distance_s = dimit;
                        SharedPreferences.Editor editor = lat_lon_cache.edit();
                        editor.putInt("distance", distance_s);
                        editor.apply();
                        view_money.setVisibility(View.VISIBLE);
                        money_layout.setVisibility(View.VISIBLE);
                        distance_text.setText("最佳路线距离:" + distance);
                        if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                        {
                            double price = Double.valueOf(averageMoney.getF_freight());
                            money_text.setText(dimit * price + "/");
                        }
                    }
                });
            }
        }
        else if (start_point == null)
        {
            // There is no slot 1 point, so the start becomes the earlier pass point when slot 4
            // exists.
            if (end_point != null)
            {
                if (pass_one_point != null)
                {
                    // pass_one_point is preferred as the start. pass_two_point is used only when
                    // slot 2 is empty.
                    start_point = pass_one_point;
                    new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
                    {
                        @Override
                        public void onGetTimeDistance(String time, String distance, int dimit)
                        {
                            distance_s = dimit;
                            SharedPreferences.Editor editor = lat_lon_cache.edit();
                            editor.putInt("distance", distance_s);
                            editor.apply();
                            view_money.setVisibility(View.VISIBLE);
                            money_layout.setVisibility(View.VISIBLE);
                            distance_text.setText("最佳路线距离:" + distance);
                            if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                            {
                                double price = Double.valueOf(averageMoney.getF_freight());
                                money_text.setText(dimit * price + "/");
                            }
                        }
                    });
                }
                else if (pass_two_point != null)
                {
                    start_point = pass_two_point;
                    new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
                    {
                        @Override
                        public void onGetTimeDistance(String time, String distance, int dimit)
                        {
                            distance_s = dimit;
                            SharedPreferences.Editor editor = lat_lon_cache.edit();
                            editor.putInt("distance", distance_s);
                            editor.apply();
                            view_money.setVisibility(View.VISIBLE);
                            money_layout.setVisibility(View.VISIBLE);
                            distance_text.setText("最佳路线距离:" + distance);
                            if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                            {
                                double price = Double.valueOf(averageMoney.getF_freight());
                                money_text.setText(dimit * price + "/");
                            }
                        }
                    });
                }
            }
            else if (end_point == null)
            {
                // With neither slot 1 nor slot 4, a route needs both pass points, which become the
                // start and the end.
                if (pass_one_point != null && pass_two_point != null)
                {
                    start_point = pass_one_point;
                    end_point = pass_two_point;
                    new GetTwoPlaceDistance(this, start_point, end_point, latLonPointList, new OnGetTimeDistanceListener()
                    {
                        @Override
                        public void onGetTimeDistance(String time, String distance, int dimit)
                        {
                            distance_s = dimit;
                            SharedPreferences.Editor editor = lat_lon_cache.edit();
                            editor.putInt("distance", distance_s);
                            editor.apply();
                            view_money.setVisibility(View.VISIBLE);
                            money_layout.setVisibility(View.VISIBLE);
                            distance_text.setText("最佳路线距离:" + distance);
                            if (averageMoney.getF_freight() != null && !averageMoney.getF_freight().equals(""))
                            {
                                double price = Double.valueOf(averageMoney.getF_freight());
                                money_text.setText(dimit * price + "/");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates one extra container row, wires its delete icon and box-type pickers, and records it
     * in views and btn_views at the same index. It is inflated without a parent, so the caller
     * attaches it with ll_root.addView.
     */
    private View addView()
    {
        LayoutInflater inflater = (LayoutInflater)SendAty.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dynamic_send_order_layout, null);

        // The click passes the delete icon itself to deleteView, which finds the row by that
        // icon's position in btn_views.
        v.findViewById(R.id.icon_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            deleteView(v);

            }
        });
        // Here v is the row's tv_box_type, and View.findViewById returns the view itself when the
        // ID matches, so the picker's result lands in this row only. Unlike the main row's picker,
        // an empty result is written as it is, without the placeholder text.
        v.findViewById(R.id.tv_box_type).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden before the popup opens.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopBoxTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        ((TextView)v.findViewById(R.id.tv_box_type)).setText(result);
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextSize(14);
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.Title_1));

                    }
                }, true).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Here v is the row's ripple layout, and findViewById searches its children for the same
        // row's tv_box_type.
        v.findViewById(R.id.ripple_box_type).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopBoxTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        ((TextView)v.findViewById(R.id.tv_box_type)).setText(result);
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextSize(14);
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.Title_1));

                    }
                }, true).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Both lists must be appended together. deleteView relies on index i in btn_views and
        // index i in views naming the same row.
        views.add(v);//添加到views,用于各种数据的保存
        btn_views.add(v.findViewById(R.id.icon_delete));//添加到btn_views,用于删除指定position的Views
        return v;
    }

    /**
     * Rows in the order they were added. getFee and isFeeModelEmpty walk this list.
     */
    private LinkedList<View> views     = new LinkedList<>();//保存所有的每组重复View
    /**
     * Delete icons in the same order as views.
     */
    private LinkedList<View> btn_views = new LinkedList<>();//保存所有的删除按钮

    /**
     * 删除指定的重复View,同时从views和btn_views中删除对应的数据
     */
    private void deleteView(View v)
    {
        // Scans every delete icon, using View.equals, which is identity. The match gives the index
        // of the row to remove.
        View delete_v = null;
        int  index    = -1;
        for (int i = 0; i < btn_views.size(); i++)
        {
            if (v.equals(btn_views.get(i)))
            {
                delete_v = views.get(i);
                index = i;
            }
        }
        // An icon that is not found leaves everything unchanged. Otherwise the row leaves the
        // layout, and both lists lose the same index so they stay aligned.
        if (delete_v != null && index != -1)
        {
            ll_root.removeView(delete_v);
            views.remove(index);
            btn_views.remove(index);
        }
    }

    /**
     * Registers all click, check and picker listeners. Most of them write shared fields that the
     * submit handler, getFee or getDistance read later.
     */
    private void initListener()
    {
        // Opens NaviMapActivity with startPoint, endPoint and any pass points as LatLonPoint
        // extras. Missing ends are filled from pass points, and the fields themselves are
        // reassigned.
        money_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(SendAty.this, NaviMapActivity.class);
                // Both ends exist, so both pass points are sent as extras when present.
                if (start_point != null && end_point != null)
                {
                    if (pass_one_point != null)
                    {
                        intent.putExtra("pass_one_point", pass_one_point);
                    }
                    if (pass_two_point != null)
                    {
                        intent.putExtra("pass_two_point", pass_two_point);
                    }
                }
                else if (start_point != null && end_point == null)
                {
                    // With only a start, the end becomes pass_two_point if present, otherwise
                    // pass_one_point. For example, slots 1 and 3 filled gives end_point =
                    // pass_two_point, and pass_two_point is also sent.
                    if (pass_two_point != null)
                    {
                        end_point = pass_two_point;
                        intent.putExtra("pass_two_point", pass_two_point);
                        if (pass_one_point != null)
                        {
                            intent.putExtra("pass_one_point", pass_one_point);
                        }
                    }
                    else if (pass_one_point != null)
                    {
                        end_point = pass_one_point;
                        intent.putExtra("pass_one_point", pass_one_point);
                    }
                }
                else if (start_point == null && end_point != null)
                {
                    // With only an end, the start becomes pass_one_point if present, otherwise
                    // pass_two_point.
                    if (pass_one_point != null)
                    {
                        start_point = pass_one_point;
                        intent.putExtra("pass_one_point", pass_one_point);
                        if (pass_two_point != null)
                        {
                            intent.putExtra("pass_two_point", pass_two_point);
                        }
                    }
                    else if (pass_two_point != null)
                    {
                        start_point = pass_two_point;
                        intent.putExtra("pass_two_point", pass_two_point);
                    }
                }
                else if (start_point == null && end_point == null)
                {
                    // With neither end, pass_one_point becomes the start and pass_two_point the
                    // end. Either may stay null when its slot is empty.
                    if (pass_one_point != null)
                    {
                        start_point = pass_one_point;
                    }
                    if (pass_two_point != null)
                    {
                        end_point = pass_two_point;
                    }
                }
                // startPoint and endPoint are always put, even when null.
                intent.putExtra("startPoint", start_point);
                intent.putExtra("endPoint", end_point);
                startActivity(intent);
            }
        });

        // The container-owner picker writes its result to both box_company_id and et_box_company.
        icon_box_company.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopContainerTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        box_company_id = result;
                        et_box_company.setText(box_company_id);

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Maps the checked radio ID to hp_freight_type 1, 3 or 4. Choosing 1 or 3 empties the
        // cached custom type text, so hp_freight_other is sent as "".
        rg_cargo_type.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId)
            { //货物类型

                if (checkedId == R.id.btnone)
                {
                    hp_freight_type = 1;
                    aCache.put("other_item_content_2", "");
                }
                else if (checkedId == R.id.btnthree)
                {
                    hp_freight_type = 3;
                    aCache.put("other_item_content_2", "");
                }
                else if (checkedId == R.id.btnfour)
                {
                    // Choosing 4 keeps the cached text. The btnfour click handler asks for and
                    // stores a new one.
                    hp_freight_type = 4;
                }
            }
        });
        ripple_add_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            // A new row is added only when isFeeModelEmpty returns true, meaning the main row and
            // every existing row have box type, number and average filled. Otherwise it shows the
            // first gap instead.
            if (isFeeModelEmpty())
            {
                ll_root.addView(addView());
            }

            }
        });
        // Tapping the cutoff text or its ripple row opens the same picker, which writes end_date.
        tv_end_date_result.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopTimeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // 年月日
                        end_date = result.substring(0, 10) + " " + result.substring(14, 19);
                        // From the picker string, characters 0–9 and 14–18 are joined with a space
                        // into end_date. Characters 10–12 are shown after it as the weekday label.
                        // A string shorter than 19 characters makes substring throw
                        // StringIndexOutOfBoundsException.
                        String end_week = result.substring(10, 13);
                        tv_end_date_result.setText(end_date + end_week);
                        tv_end_date_result.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        ripple_end_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopTimeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // 年月日
                        end_date = result.substring(0, 10) + " " + result.substring(14, 19);
                        // Same slicing as the handler above, so both ways of opening the cutoff
                        // picker produce the same end_date format.
                        String end_week = result.substring(10, 13);
                        tv_end_date_result.setText(end_date + end_week);
                        tv_end_date_result.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Both effective-time controls write date with the same slicing as the cutoff pickers.
        // doValidate requires this value.
        tv_effective_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopTimeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // 年月日
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        // The weekday slice is only displayed. date holds just the date and time
                        // parts.
                        String end_week = result.substring(10, 13);
                        tv_date_result.setText(date + end_week);
                        tv_date_result.setTextColor(getResources().getColor(R.color.base_black));

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        ripple_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopTimeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // 年月日
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        // Same as the tv_effective_time handler.
                        String end_week = result.substring(10, 13);
                        tv_date_result.setText(date + end_week);
                        tv_date_result.setTextColor(getResources().getColor(R.color.base_black));

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Each type button highlights its own icon and label and greys the other four. It shows or
        // hides the slot 2 and slot 3 rows and sets sp_item. Visibility alone does not clear a
        // hidden slot's cached address, so onResume still counts it in addressList and in the
        // route.
        sp_order_type_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                util_1.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_1.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_2.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_3.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_4.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_5.setTextColor(getResources().getColor(R.color.Title_3));
                util_2.setTextColor(getResources().getColor(R.color.gray_low));
                util_3.setTextColor(getResources().getColor(R.color.gray_low));
                util_4.setTextColor(getResources().getColor(R.color.gray_low));
                util_5.setTextColor(getResources().getColor(R.color.gray_low));

                // Type 1 shows slot 2 and hides slot 3.
                ripple_step_3.setVisibility(View.GONE);
                ripple_step_2.setVisibility(View.VISIBLE);
                view_zh.setVisibility(View.VISIBLE);
                view_xh.setVisibility(View.GONE);
                sp_item = 1;
            }
        });
        sp_order_type_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                util_2.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_2.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_1.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_3.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_4.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_5.setTextColor(getResources().getColor(R.color.Title_3));
                util_1.setTextColor(getResources().getColor(R.color.gray_low));
                util_3.setTextColor(getResources().getColor(R.color.gray_low));
                util_4.setTextColor(getResources().getColor(R.color.gray_low));
                util_5.setTextColor(getResources().getColor(R.color.gray_low));

                // sp_order_type_2 gives sp_item 3 and shows slot 3 only.
                ripple_step_2.setVisibility(View.GONE);
                ripple_step_3.setVisibility(View.VISIBLE);
                view_zh.setVisibility(View.GONE);
                view_xh.setVisibility(View.VISIBLE);
                sp_item = 3;
            }
        });
        sp_order_type_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                util_3.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_3.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_1.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_2.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_4.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_5.setTextColor(getResources().getColor(R.color.Title_3));
                util_1.setTextColor(getResources().getColor(R.color.gray_low));
                util_2.setTextColor(getResources().getColor(R.color.gray_low));
                util_4.setTextColor(getResources().getColor(R.color.gray_low));
                util_5.setTextColor(getResources().getColor(R.color.gray_low));

                // sp_order_type_3 gives sp_item 2 and shows slot 2 only.
                ripple_step_2.setVisibility(View.VISIBLE);
                ripple_step_3.setVisibility(View.GONE);
                view_zh.setVisibility(View.VISIBLE);
                view_xh.setVisibility(View.GONE);
                sp_item = 2;
            }
        });
        sp_order_type_4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                util_4.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_4.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_1.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_2.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_3.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_5.setTextColor(getResources().getColor(R.color.Title_3));
                util_1.setTextColor(getResources().getColor(R.color.gray_low));
                util_2.setTextColor(getResources().getColor(R.color.gray_low));
                util_3.setTextColor(getResources().getColor(R.color.gray_low));
                util_5.setTextColor(getResources().getColor(R.color.gray_low));

                // Type 4 shows slot 3 only.
                ripple_step_2.setVisibility(View.GONE);
                view_zh.setVisibility(View.GONE);
                view_xh.setVisibility(View.VISIBLE);
                ripple_step_3.setVisibility(View.VISIBLE);
                sp_item = 4;
            }
        });
        sp_order_type_5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                util_5.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_5.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_order_1.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_3.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_4.setTextColor(getResources().getColor(R.color.Title_3));
                tv_order_2.setTextColor(getResources().getColor(R.color.Title_3));
                util_1.setTextColor(getResources().getColor(R.color.gray_low));
                util_3.setTextColor(getResources().getColor(R.color.gray_low));
                util_4.setTextColor(getResources().getColor(R.color.gray_low));
                util_2.setTextColor(getResources().getColor(R.color.gray_low));
                // Type 5 shows both middle slots.
                ripple_step_2.setVisibility(View.VISIBLE);
                ripple_step_3.setVisibility(View.VISIBLE);
                view_zh.setVisibility(View.VISIBLE);
                view_xh.setVisibility(View.VISIBLE);
                sp_item = 5;
            }
        });
        // The invoice screen opens only on the click that leaves the box checked. Unchecking does
        // nothing here. The submit handler removes invoice keys when the box is unchecked.
        cb_invoice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (cb_invoice.isChecked())
                {
                    startActivity(new Intent(SendAty.this, InvoiceAty.class));
                }
            }
        });
        // setChecked does not fire an OnClickListener, so toggling through the label never opens
        // InvoiceAty.
        cb_invoice_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (cb_invoice.isChecked())
                {
                    cb_invoice.setChecked(false);
                }
                else
                {
                    cb_invoice.setChecked(true);
                }
            }
        });
        // Toggles insurance through its label. The state is read only at submit.
        cb_toubao_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (cb_toubao.isChecked())
                {
                    cb_toubao.setChecked(false);
                }
                else
                {
                    cb_toubao.setChecked(true);
                }
            }
        });
        // The source dialog opens only while at least one of the three image views has no
        // drawable. With all three filled, the tap does nothing.
        rl_iv_pic_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (iv1.getDrawable() == null || iv2.getDrawable() == null || iv3.getDrawable() == null)
                {
                    new MaterialDialog.Builder(SendAty.this).items("相册", "拍照").itemsCallback(new MaterialDialog.ListCallback()
                    {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
                        {
                            if (position == 0)
                            {
                                // Gallery pick uses request code 101.
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, 101);

                            }
                            else
                            {
                                // The camera path writes the photo to a timestamped file under
                                // /sdcard/DCIM and uses request code 102. Without mounted external
                                // storage, only a toast is shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                                {
                                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String out_file_path = "/sdcard/DCIM/";
                                    File dir = new File(out_file_path);
                                    if (!dir.exists())
                                    {
                                        dir.mkdirs();
                                    }
                                    // The path is kept in capturePath because onActivityResult
                                    // needs it to find the photo.
                                    capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                                    getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(getImageByCamera, 102);
                                }
                                else
                                {
                                    Toast.makeText(SendAty.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }).show();
                }

            }
        });
        // Opens the viewer only when pic1 is set. pic1 holds either a compressed local path or a
        // URL from a loaded order.
        rl_iv_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic1.isEmpty())
                {
                    Intent intent = new Intent(SendAty.this, UtilImgView.class);
                    intent.putExtra("url", pic1);
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic2.isEmpty())
                {
                    Intent intent = new Intent(SendAty.this, UtilImgView.class);
                    intent.putExtra("url", pic2);
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic3.isEmpty())
                {
                    Intent intent = new Intent(SendAty.this, UtilImgView.class);
                    intent.putExtra("url", pic3);
                    startActivity(intent);
                }

            }
        });
        // Clears the image request on iv1 and empties pic1. The photo picker and onActivityResult
        // treat a slot as free when its ImageView has no drawable.
        icon_close1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic1.isEmpty())
                {
                    Glide.clear(iv1);
                    iv1.setImageDrawable(null);
                    pic1 = "";
                    tv_1.setVisibility(View.VISIBLE);
                    icon_close1.setVisibility(View.GONE);
                }
            }
        });
        icon_close2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic2.isEmpty())
                {
                    Glide.clear(iv2);
                    iv2.setImageDrawable(null);
                    pic2 = "";
                    tv_2.setVisibility(View.VISIBLE);
                    icon_close2.setVisibility(View.GONE);
                }
            }
        });
        icon_close3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!pic3.isEmpty())
                {
                    Glide.clear(iv3);
                    iv3.setImageDrawable(null);
                    pic3 = "";
                    tv_3.setVisibility(View.VISIBLE);
                    icon_close3.setVisibility(View.GONE);
                }
            }
        });
        // Checks run in a fixed order: account status, then the address count, then getFee and
        // doValidate. The first failure shows a toast and stops.
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Blocks submission when account_type is 0 (also the default when missing) or 5,
                // or when key_personal_auth is not 1.
                int accountType = user_cache.getInt("account_type", 0);
                int personal_auth = user_cache.getInt("key_personal_auth",0);
                if(accountType == 5 || accountType == 0 || personal_auth != 1){
                    Toast.makeText(SendAty.this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
                }else {
                    // Requires at least 2 entries in addressList, which onResume or doBuildData
                    // built from the filled stops.
                    if (addressList.size() < 2)
                    {
                        Toast.makeText(SendAty.this, "至少填写两个地址", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        //其它要求
                        other_item1 = check_1.isChecked() ? 1 : -1;
                        // other_item1..3 are taken from check_1..check_3 at this moment, while
                        // item_1..item_4 are already kept current by listeners.
                        other_item2 = check_2.isChecked() ? 1 : -1;
                        other_item3 = check_3.isChecked() ? 1 : -1;
                        // Insurance is sent as the string "1" or "-1", not as an int like the
                        // other flags.
                        String toubao = "-1";
                        if (cb_toubao.isChecked())
                        {
                            toubao = "1";
                        }
                        // Rebuilds the net_* strings read further down. It runs before validation,
                        // and its return value is not used here.
                        getFee();
                        if (doValidate())
                        {
                            Intent i4 = new Intent(SendAty.this, ConfirmOrder.class);
                            // With the invoice box unchecked, every invoice and delivery key is
                            // removed from temp_cache, so stale values from an earlier pass
                            // through InvoiceAty are dropped.
                            if (!cb_invoice.isChecked())
                            {
                                SharedPreferences.Editor e = temp_cache.edit();
                                new Utils().removeFromSP(e, "edit_type", "inv_type", "inv_head", "inv_org_name", "inv_org_code", "inv_org_addr",
                                    "inv_org_tel", "inv_card_num", "inv_bank", "inv_mobile", "inv_mail", "inv_el", "de_name", "de_mobile", "de_address",
                                    "delivery");
                                e.apply();

                            }
                            //服务类型
                            i4.putExtra("hp_type", sp_item);
                            //提单号
                            i4.putExtra("hp_tidanhao", et_ti_dan.getText().toString());
                            //箱主
                            i4.putExtra("hp_cc_id", et_box_company.getText().toString());
                            // Text fields are sent as typed, without trimming. Flags are sent as
                            // ints of 1 or -1.
                            i4.putExtra("hp_contactname", et_order_contact_person.getText().toString());
                            i4.putExtra("hp_contacttel", et_order_phone.getText().toString());
                            // item_1..item_4 come from the cb_item listeners and are -1 unless a
                            // box was checked.
                            i4.putExtra("hp_is_chaozhong", item_1);
                            //其它要求
                            i4.putExtra("hp_is_jianguanche", item_2);
                            i4.putExtra("hp_is_baoshui", item_3);
                            i4.putExtra("hp_double_drag", item_4);
                            //货名
                            i4.putExtra("hp_freight_name", et_cargo_name.getText().toString());
                            //有效时间
                            i4.putExtra("hp_validtime", date);
                            // end_date may still be null when no cutoff was picked or loaded, and
                            // it is sent as it is.
                            i4.putExtra("hp_cutoffdate", end_date);
                            i4.putExtra("hp_memo", et_content.getText().toString());
                            // hp_freight_type is sent as an int. Its custom text goes separately
                            // as hp_freight_other.
                            i4.putExtra("hp_freight_type", hp_freight_type);
                            i4.putExtra("hp_is_pre", other_item1);
                            i4.putExtra("hp_is_cheweizx", other_item2);
                            i4.putExtra("hp_is_jianzhuang", other_item3);
                            i4.putExtra("hp_is_toubao", toubao);
                            i4.putExtra("hp_temperature", hp_temperature.getText().toString());
                            // aCache returns null for a key that was never stored, so these extras
                            // can be null strings.
                            i4.putExtra("hp_other_req", aCache.getAsString("other_item_content_1"));
                            i4.putExtra("hp_freight_other", aCache.getAsString("other_item_content_2"));
                            //指选
                            if (getIntent().getIntExtra("appoint_man", 0) == 1)
                            {
                                // A driver is passed through only when the incoming intent carried
                                // appoint_man 1. Otherwise "0" is sent.
                                i4.putExtra("driver_id", getIntent().getStringExtra("driver_id"));
                            }
                            else
                            {
                                i4.putExtra("driver_id", "0");
                            }
                            //费用list
                            if (net_fee != null)
                            {
                                // Any net_* builder still null is sent as "".
                                i4.putExtra("hp_price_multi", net_fee.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_price_multi", "");
                            }
                            if (net_num != null)
                            {
                                i4.putExtra("hp_number_multi", net_num.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_number_multi", "");
                            }
                            if (net_avg != null)
                            {
                                i4.putExtra("hp_weight_percontainer_multi", net_avg.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_weight_percontainer_multi", "");
                            }
                            if (net_type != null)
                            {
                                i4.putExtra("hp_spec_multi", net_type.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_spec_multi", "");
                            }
                            if (net_cargo_price != null)
                            {
                                i4.putExtra("hp_freight_value_multi", net_cargo_price.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_freight_value_multi", "");
                            }
                            if (net_price_unit != null)
                            {
                                i4.putExtra("hp_freight_coin_code_multi", net_price_unit.toString());
                            }
                            else
                            {
                                i4.putExtra("hp_freight_coin_code_multi", "");
                            }
                            // Each picN is "" for an empty slot, a compressed local path for a new
                            // photo, or a URL from a loaded order.
                            i4.putExtra("pic1", pic1);
                            i4.putExtra("pic2", pic2);
                            i4.putExtra("pic3", pic3);
                            // Sends the displayed distance text, not distance_s.
                            i4.putExtra("hp_distance", distance_text.getText().toString().trim());
                            // Uses request code 4. onActivityResult finishes this screen whenever
                            // ConfirmOrder returns result code 4.
                            startActivityForResult(i4, 4);

                        }
                    }
                }

            }
        });
        // A CheckBox toggles before its click listener runs, so the dialog's callbacks decide the
        // final checked state and label.
        check_4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is kept in the shared dialog field, which the btnfour dialog also
                // uses.
                dialog = new MaterialDialog.Builder(SendAty.this).title("其它要求").customView(R.layout.custom_dialog_for_other_item_send_order, true)
                    .positiveText("确认").negativeText("取消").build();
                View       view = dialog.getCustomView();
                final EditText ett  = (EditText)view.findViewById(R.id.et_other_other_item);
                // Prefills the editor with the cached text, if any.
                if (aCache.getAsString("other_item_content_1") != null)
                {
                    ett.setText(aCache.getAsString("other_item_content_1"));
                }
                (dialog.getBuilder()).onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // On cancel, any cached value, even "", keeps the box checked. With no
                        // cached value, the box is unchecked and its label reset.
                        if (aCache.getAsString("other_item_content_1") != null)
                        {
                            check_4.setChecked(true);
                        }
                        else
                        {
                            check_4.setChecked(false);
                            check_4.setText("其它");
                        }
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // The typed text is cached first and then read back. An empty entry
                        // unchecks the box and restores the label, so hp_other_req is then sent as
                        // "".
                        other_item_content = ett.getText().toString();
                        aCache.put("other_item_content_1", other_item_content);

                        // After a put, the value read back normally equals what was typed, so in
                        // practice the empty-or-not test below decides the outcome.
                        if (aCache.getAsString("other_item_content_1") == null)
                        {
                            check_4.setChecked(false);
                            check_4.setText("其它");
                        }
                        else
                        {
                            if (aCache.getAsString("other_item_content_1").isEmpty())
                            {
                                check_4.setChecked(false);
                                check_4.setText("其它");
                            }
                            else
                            {
                                check_4.setChecked(true);
                                check_4.setText(other_item_content);
                            }
                        }
                    }
                }).show();
            }
        });

       // Asks for a custom cargo type. Confirming with empty text, or cancelling with nothing
       // cached, falls back to btnone and its label.
       btnfour.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
            // The temperature row belongs to btnthree, so it is hidden whenever btnfour is tapped.
            btnthree_edit.setVisibility(View.GONE);
            dialog = new MaterialDialog.Builder(SendAty.this).title("其它类型").customView(R.layout.item_cargo_type, true)
                .positiveText("确认").negativeText("取消").build();
            View view = dialog.getCustomView();
            final EditText et = (EditText)view.findViewById(R.id.other);
            // Prefills the editor with the cached custom type.
            if (aCache.getAsString("other_item_content_2") != null)
            {
                et.setText(aCache.getAsString("other_item_content_2"));
            }
            (dialog.getBuilder()).onNegative(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    // Cancel with a cached value keeps btnfour. Otherwise the selection moves to
                    // btnone and the label resets.
                    if (aCache.getAsString("other_item_content_2") != null)
                    {
                        btnfour.setChecked(true);
                    }
                    else
                    {
                        btnfour.setChecked(false);
                        btnone.setChecked(true);
                        btnfour.setText("其它");
                    }
                }
            }).onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    other_item_content = et.getText().toString();
                    // Cached under other_item_content_2, which submit sends as hp_freight_other.
                    aCache.put("other_item_content_2", other_item_content);

                    // An empty confirmation reverts to btnone. Non-empty text keeps btnfour and
                    // becomes its label.
                    if (aCache.getAsString("other_item_content_2") == null)
                    {
                        btnfour.setChecked(false);
                        btnone.setChecked(true);
                        btnfour.setText("其它");
                    }
                    else
                    {
                        if (aCache.getAsString("other_item_content_2").isEmpty())
                        {
                            btnfour.setChecked(false);
                            btnone.setChecked(true);
                            btnfour.setText("其它");
                        }
                        else
                        {
                            btnfour.setChecked(true);
                            btnfour.setText(other_item_content);
                        }
                    }
                }
            }).show();
           }
       });
        // Each stop label and its ripple row open SendStepAty with the slot number as "sign", 1 to
        // 4. onResume reads whatever that screen leaves in the caches.
        tv_result_tx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 1);
                startActivity(i);
            }
        });
        tv_result_zh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 2);
                startActivity(i);
            }
        });
        tv_result_xh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 3);
                startActivity(i);
            }
        });
        tv_result_hx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 4);
                startActivity(i);
            }
        });
        // The ripple rows duplicate the label clicks for the same four slots.
        ripple_step_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 1);
                startActivity(i);
            }
        });
        ripple_step_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 2);
                startActivity(i);
            }
        });
        ripple_step_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 3);
                startActivity(i);
            }
        });
        ripple_step_4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SendAty.this, SendStepAty.class);
                i.putExtra("sign", 4);
                startActivity(i);
            }
        });
        // Checking btnthree shows the temperature row and drops any custom type text, including
        // the btnfour label.
        btnthree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (btnthree.isChecked())
                {
                    btnthree_edit.setVisibility(View.VISIBLE);
                    aCache.put("other_item_content_2", "");
                    btnfour.setText("其它");

                }
            }
        });
        // btnone hides the temperature row and clears the custom type text and label. The
        // temperature text itself is still sent at submit.
        btnone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btnfour.setText("其它");
                aCache.put("other_item_content_2", "");
                btnthree_edit.setVisibility(View.GONE);
            }
        });

        // Same container-owner picker as icon_box_company and ripple_choose_box_company.
        tv_box_company.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopContainerTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        box_company_id = result;
                        et_box_company.setText(box_company_id);

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // For the main row, an empty picker result restores the grey placeholder "必填". getFee and
        // isFeeModelEmpty both treat that placeholder as no box type.
        tv_box_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopBoxTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // Here v is tv_box_type itself, so findViewById returns it directly.
                        if ("".equals(result))
                        {
                            ((TextView)v.findViewById(R.id.tv_box_type)).setText("必填");
                            ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.gray_low));
                        }
                        else
                        {
                            ((TextView)v.findViewById(R.id.tv_box_type)).setText(result);
                            ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.Title_1));
                        }
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextSize(14);

                    }
                }, true).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Same container-owner picker again, opened from the ripple row.
        ripple_choose_box_company.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopContainerTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        box_company_id = result;
                        et_box_company.setText(box_company_id);

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Same main-row picker opened from the ripple row. Here findViewById looks for tv_box_type
        // among the ripple layout's children.
        ripple_box_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new PopBoxTypeWindow(SendAty.this, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        if ("".equals(result))
                        {
                            ((TextView)v.findViewById(R.id.tv_box_type)).setText("必填");
                            ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.gray_low));
                        }
                        else
                        {
                            ((TextView)v.findViewById(R.id.tv_box_type)).setText(result);
                            ((TextView)v.findViewById(R.id.tv_box_type)).setTextColor(getResources().getColor(R.color.Title_1));
                        }
                        ((TextView)v.findViewById(R.id.tv_box_type)).setTextSize(14);

                    }
                }, true).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The four listeners keep item_1..item_4 in step with their boxes, including changes made
        // by setChecked in doBuildData.
        cb_item_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    item_1 = 1;
                }
                else
                {
                    item_1 = -1;
                }
            }
        });
        cb_item_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    item_2 = 1;
                }
                else
                {
                    item_2 = -1;
                }
            }
        });
        cb_item_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    item_3 = 1;
                }
                else
                {
                    item_3 = -1;
                }
            }
        });
        cb_item_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    item_4 = 1;
                }
                else
                {
                    item_4 = -1;
                }
            }
        });
    }

    //上传图片到服务器
    private void doUploadPic(String hp_id, String iv1, String iv2, String iv3)
    {
        // Posts the three picture values for an order only when at least one is non-empty. A
        // status other than 1 and network errors each show a toast. Nothing else reacts to the
        // result.
        if (!"".equals(iv1) || !"".equals(iv2) || !"".equals(iv3))
        {
            // The request carries hp_id and all three picture parameters, including empty ones.
            RequestParams params = new RequestParams("https://www.freight-host.example/api/hpapi.php");
            params.addParameter("ac", "4027");
            params.addParameter("hp_id", hp_id);
            params.addParameter("hp_picturea", iv1);
            params.addParameter("hp_pictureb", iv2);
            params.addParameter("hp_picturec", iv3);
            x.http().post(params, new Callback.CommonCallback<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    JSONObject object = JSON.parseObject(result);
                    int status = object.getIntValue("status");
                    if (status != 1)
                    {
                        Toast.makeText(SendAty.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback)
                {
                    Toast.makeText(SendAty.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex)
                {
                }

                @Override
                public void onFinished()
                {
                }
            });
        }
    }

    /**
     * Builds the comma-joined net_* strings from the main row followed by each added row, and
     * returns true when the added rows produced a non-empty list. For example, a main row with fee
     * "100" and number "2" plus one added row with fee "" and number "3" gives net_fee "100," and
     * net_num "2,3".
     */
    public boolean getFee()
    {
        // Clearing all six builders first means each call starts from nothing, so repeated submits
        // do not keep appending.
        net_fee = null;
        net_num = null;
        net_avg = null;
        net_type = null;
        net_cargo_price = null;
        net_price_unit = null;
        // One FeeModel is made per added row, read straight from that row's widgets.
        List<FeeModel> models = new ArrayList<>();
        models.clear();

        for (View view : views)
        {
            FeeModel model = new FeeModel();

            model.setFee(((UtilEditText)view.findViewById(R.id.et_box_fee)).getText().toString());
            model.setModel_box_type_cn(((TextView)view.findViewById(R.id.tv_box_type)).getText().toString());
            model.setNum(((UtilEditText)view.findViewById(R.id.et_box_num)).getText().toString());
            model.setAvg(((UtilEditText)view.findViewById(R.id.et_box_avg)).getText().toString());

            model.setPrice(((UtilEditText)view.findViewById(R.id.et_cargo_price)).getText().toString());
            // A row's currency is taken from its spinner only when that row has a cargo price.
            // Otherwise the unit is "", keeping the price and unit columns aligned.
            if ("".equals(((UtilEditText)view.findViewById(R.id.et_cargo_price)).getText().toString()))
            {
                model.setUnit("");
            }
            else
            {
                model.setUnit(((Spinner)view.findViewById(R.id.spin_two)).getSelectedItem().toString());
            }
            models.add(model);
        }
        //因前面填写第一条记录先放在model里
        String fee = et_box_fee.getText().toString();
        // The main row comes from the fixed widgets and always leads each string.
        String num = et_box_num.getText().toString();
        String avg = et_box_avg.getText().toString();
        String type = tv_box_type.getText().toString();
        String price = et_cargo_price.getText().toString();
        String unit = "";
        // As with added rows, the main currency is read only when a cargo price was entered.
        if (et_cargo_price.getText().toString() == null || et_cargo_price.getText().toString().isEmpty())
        {
            unit = "";
        }
        else
        {
            unit = spin_two.getSelectedItem().toString();
        }
        // The unit, fee and price builders are always created, even when empty. Number, average
        // and type builders are created only when their main value is present.
        if (!unit.isEmpty())
        {
            net_price_unit = new StringBuilder(unit);
        }
        else
        {
            net_price_unit = new StringBuilder("");
        }
        if (!num.isEmpty())
        {
            net_num = new StringBuilder(num);
        }
        if (!avg.isEmpty())
        {
            net_avg = new StringBuilder(avg);
        }
        // The placeholder "必填" counts as no box type, so it is never sent.
        if (!type.isEmpty() && !"必填".equals(type))
        {
            net_type = new StringBuilder(type);
        }
        if (!fee.isEmpty())
        {
            net_fee = new StringBuilder(fee);
        }
        else
        {
            net_fee = new StringBuilder("");
        }
        if (!price.isEmpty())
        {
            net_cargo_price = new StringBuilder(price);
        }
        else
        {
            net_cargo_price = new StringBuilder("");
        }
        // With added rows, each one appends ",value" to every builder, so the strings share one
        // position per row.
        if (models != null && !models.isEmpty())
        {
            for (FeeModel model : models)
            {
                if (net_fee == null && net_num == null && net_type == null && net_avg == null)
                {
                    net_fee = new StringBuilder(model.getFee());
                    net_num = new StringBuilder(model.getNum());
                    net_avg = new StringBuilder(model.getAvg());
                    net_type = new StringBuilder(model.getModel_box_type_cn());
                    net_cargo_price = new StringBuilder(model.getPrice());
                    net_price_unit = new StringBuilder(model.getUnit());
                }
                else
                {
                    if (net_num == null) net_num = new StringBuilder();
                    if (net_avg == null) net_avg = new StringBuilder();
                    if (net_type == null) net_type = new StringBuilder();
                    net_fee.append(",").append(model.getFee());
                    net_num.append(",").append(model.getNum());
                    net_avg.append(",").append(model.getAvg());
                    net_type.append(",").append(model.getModel_box_type_cn());
                    net_cargo_price.append(",").append(model.getPrice());
                    net_price_unit.append(",").append(model.getUnit());
                }
            }
            // list is replaced only when added rows exist.
            list = new ArrayList<>();
            list.addAll(models);
        }
        // Returns true only when list holds rows. With no added rows, it reflects whatever list
        // held from an earlier call.
        if (list != null)
        {
            return !list.isEmpty();
        }
        else
        {
            return false;
        }
    }

    /**
     * Checks, in order: contact name, phone, cargo name, all container rows, and the effective
     * date. The first failure focuses the field or opens its picker and returns false. The other
     * booleans start true and are never changed, so only these checks can make the result false.
     */
    private boolean doValidate()
    {
        boolean istemperature = true;//温度
        boolean isStep_1 = true;
        boolean isStep_3 = true;
        boolean isStep_2 = true;
        boolean isStep_4      = true;
        boolean isbox_company_id = true;

        boolean isnet_avg  = true;
        boolean isnet_num  = true;
        boolean isnet_type = true;
        // The same manager is used for every field that fails, to toggle the soft keyboard.
        InputMethodManager imm        = (InputMethodManager)SendAty.this.getSystemService(INPUT_METHOD_SERVICE);
        // The pattern needs at least one non-whitespace character. initView may prefill a single
        // space when no username is cached, and that fails here.
        boolean isOrderName0    = et_order_contact_person.doValidate("^.*[^\\s]+.*$", "请填写联系人");
        if (!isOrderName0)
        {
            et_order_contact_person.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }

        // The pattern accepts exactly 11 characters: "1", one character from the class, then nine
        // digits.
        boolean isPhone = et_order_phone.doValidate("^1[3-9][0-9]{9}$", "请填写正确的手机号");
        if (!isPhone)
        {
            et_order_phone.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }

        // The cargo name uses the same at-least-one-non-space rule as the contact.
        boolean isCargoName = et_cargo_name.doValidate("^.*[^\\s]+.*$", "请填写货物名称");
        if (!isCargoName)
        {
            et_cargo_name.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return false;
        }

        // isFeeModelEmpty returns true when every row is complete, so a false result stops
        // validation. It has already shown its own toast.
        if (!isFeeModelEmpty())
        {
            return false;
        }
        boolean isDate = true;
        // A null or empty date fails, and performClick opens the effective-time picker straight
        // away.
        if (date == null || "".equals(date))
        {
            isDate = false;
        }
        if (!isDate)
        {
            Toast.makeText(this, "请选择本订单(下单)有效时间", Toast.LENGTH_SHORT).show();
            tv_effective_time.performClick();
            return false;
        }

        boolean isEndDate = true;
        boolean result = (istemperature && isStep_1 && isStep_2 && isStep_3 && isStep_4 && isbox_company_id && isnet_type && isnet_avg && isnet_num && isOrderName0
            && isPhone && isDate && isEndDate && isCargoName);
        return result;
    }

    /**
     * Returns true only when the main row and every added row have a box type (neither empty nor
     * "必填"), a number and an average. Fee and cargo price are not checked. The first gap gets a
     * toast plus focus or its picker, and the method returns false.
     */
    private boolean isFeeModelEmpty()
    {
        InputMethodManager imm = (InputMethodManager)SendAty.this.getSystemService(INPUT_METHOD_SERVICE);
        // The main row is checked before any added row, so its gaps are always reported first.
        if (tv_box_type.getText().toString().isEmpty() || "必填".equals(tv_box_type.getText().toString()))
        {
            Toast.makeText(this, "请填写箱型", Toast.LENGTH_SHORT).show();
            tv_box_type.performClick();
            return false;
        }
        else
        {
            // The number is checked before the average.
            if (et_box_num.getText().toString().isEmpty())
            {
                et_box_num.requestFocus();
                Toast.makeText(this, "请填写数量", Toast.LENGTH_SHORT).show();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
            else if (et_box_avg.getText().toString().isEmpty())
            {
                et_box_avg.requestFocus();
                Toast.makeText(this, "请填写平均每柜", Toast.LENGTH_SHORT).show();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        }
        // Rows are checked in the order they were added, and only the first incomplete one is
        // reported.
        for (View view : views)
        {
            // An added row's missing box type opens that row's own picker.
            if (((TextView)view.findViewById(R.id.tv_box_type)).getText().toString().isEmpty() || "必填".equals(((TextView)view.findViewById(R.id.tv_box_type)).getText().toString()))
            {
                Toast.makeText(this, "请选择箱型", Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.tv_box_type).performClick();
                return false;
            }
            else
            {
                // For added rows, the average is reported with the text "请填写货重" rather than the
                // main row's wording.
                if (((UtilEditText)view.findViewById(R.id.et_box_num)).getText().toString().isEmpty())
                {
                    view.findViewById(R.id.et_box_num).requestFocus();
                    Toast.makeText(this, "请填写数量", Toast.LENGTH_SHORT).show();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
                else if (((UtilEditText)view.findViewById(R.id.et_box_avg)).getText().toString().isEmpty())
                {
                    view.findViewById(R.id.et_box_avg).requestFocus();
                    Toast.makeText(this, "请填写货重", Toast.LENGTH_SHORT).show();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Assigns every widget field from aty_order_1 and prefills the contact name and phone from
     * user_cache, defaulting to a single space. It must run before initListener and before any
     * code that touches these fields.
     */
    private void initView()
    {
        btnfour = (RadioButton)findViewById(R.id.btnfour);
        rl_iv_pic_add = (RelativeLayout)findViewById(R.id.rl_iv_pic_add);
        rl_iv_1 = (RelativeLayout)findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout)findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout)findViewById(R.id.rl_iv_3);
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        iv3 = (ImageView)findViewById(R.id.iv3);
        icon_close1 = (UtilIconFont)findViewById(R.id.icon_close1);
        icon_close2 = (UtilIconFont)findViewById(R.id.icon_close2);
        icon_close3 = (UtilIconFont)findViewById(R.id.icon_close3);
        util_1 = (UtilIconFont)findViewById(R.id.util_1);
        util_2 = (UtilIconFont)findViewById(R.id.util_2);
        util_3 = (UtilIconFont)findViewById(R.id.util_3);
        util_4 = (UtilIconFont)findViewById(R.id.util_4);
        util_5 = (UtilIconFont)findViewById(R.id.util_5);
        //TOOLBAR初始化开始
        toolbar = (Toolbar)findViewById(R.id.util_toolbar);
        // The toolbar's own text view carries the screen title.
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("集装箱下单");
        toolbar_title.setTextSize(18);
        // getSupportActionBar returns the toolbar only after this call, which the lines below rely
        // on.
        setSupportActionBar(toolbar);

        //要使用自定义标题,一定要写在setSupportActionBar()之后
        getSupportActionBar().setTitle("");

        //设置返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //TOOLBAR初始化结束
        ripple_step_1 = (MaterialRippleLayout)findViewById(R.id.ripple_step_tx);
        // The four ripple rows match slots 1 to 4 in the order tx, zh, xh, hx, the same numbering
        // as the "sign" extras.
        ripple_step_2 = (MaterialRippleLayout)findViewById(R.id.ripple_step_zh);
        ripple_step_3 = (MaterialRippleLayout)findViewById(R.id.ripple_step_xh);
        ripple_step_4 = (MaterialRippleLayout)findViewById(R.id.ripple_step_hx);
        et_ti_dan = (UtilEditText)findViewById(R.id.et_ti_dan);
        et_order_contact_person = (UtilEditText)findViewById(R.id.et_order_contact_person);
        // Prefills the contact from the cached username. A missing key yields " ", which
        // doValidate rejects.
        et_order_contact_person.setText(user_cache.getString("username", " "));
        et_order_phone = (UtilEditText)findViewById(R.id.et_order_phone);
        et_order_phone.setText(user_cache.getString("mobile", " "));
        sp_order_type_1 = (LinearLayout)findViewById(R.id.sp_order_type_1);
        sp_order_type_2 = (LinearLayout)findViewById(R.id.sp_order_type_2);
        sp_order_type_3 = (LinearLayout)findViewById(R.id.sp_order_type_3);
        sp_order_type_4 = (LinearLayout)findViewById(R.id.sp_order_type_4);
        sp_order_type_5 = (LinearLayout)findViewById(R.id.sp_order_type_5);
        btn_submit = (ButtonRectangle)findViewById(R.id.btn_submit);
        tv_effective_time = (TextView)findViewById(R.id.tv_effective_time);
        ripple_end_time = (MaterialRippleLayout)findViewById(R.id.ripple_end_time);
        tv_end_time = (TextView)findViewById(R.id.tv_end_time);
        sc = (ScrollView)findViewById(R.id.sc);
        ripple_choose_box_company = (MaterialRippleLayout)findViewById(R.id.ripple_choose_box_company);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);
        tv_3 = (TextView)findViewById(R.id.tv_3);
        tv_order_1 = (TextView)findViewById(R.id.tv_order_1);
        tv_order_2 = (TextView)findViewById(R.id.tv_order_2);
        tv_order_3 = (TextView)findViewById(R.id.tv_order_3);
        tv_order_4 = (TextView)findViewById(R.id.tv_order_4);
        tv_order_5 = (TextView)findViewById(R.id.tv_order_5);
        tv_box_company = (TextView)findViewById(R.id.tv_box_company);
        cb_invoice = (CheckBox)findViewById(R.id.cb_invoice);
        cb_toubao = (CheckBox)findViewById(R.id.cb_toubao);
        check_1 = (CheckBox)findViewById(R.id.check_1);
        check_2 = (CheckBox)findViewById(R.id.check_2);
        check_3 = (CheckBox)findViewById(R.id.check_3);
        check_4 = (CheckBox)findViewById(R.id.check_4);
        hp_temperature = (UtilEditText)findViewById(R.id.hp_temperature);
        tv_choose_transfer = (TextView)findViewById(R.id.tv_transfer);
        cb_invoice_text = (TextView)findViewById(R.id.cb_invoice_text);
        cb_toubao_text = (TextView)findViewById(R.id.cb_toubao_text);
        ripple_time = (MaterialRippleLayout)findViewById(R.id.ripple_time);
        et_cargo_name = (UtilEditText)findViewById(R.id.et_cargo_name);
        ripple_add_btn = (MaterialRippleLayout)findViewById(R.id.ripple_add_btn);
        // ll_root receives the rows made by addView, and deleteView removes them from it.
        ll_root = (LinearLayout)findViewById(R.id.ll_root);
        icon_delete = (UtilIconFont)findViewById(R.id.icon_delete);
        ripple_box_type = (MaterialRippleLayout)findViewById(R.id.ripple_box_type);
        cb_item_1 = (CheckBox)findViewById(R.id.item_1);
        cb_item_2 = (CheckBox)findViewById(R.id.item_2);
        cb_item_3 = (CheckBox)findViewById(R.id.item_3);
        cb_item_4 = (CheckBox)findViewById(R.id.item_4);
        rg_cargo_type = (KeyRadioGroupV1)findViewById(R.id.rg_cargo_type);
        icon_box_company = (UtilIconFont)findViewById(R.id.icon_box_company);
        et_box_company = (UtilEditText)findViewById(R.id.et_box_company);
        tv_date_result = (TextView)findViewById(R.id.tv_date_result);
        tv_end_date_result = (TextView)findViewById(R.id.tv_end_date_result);
        tv_box_type = (TextView)findViewById(R.id.tv_box_type);
        et_box_fee = (UtilEditText)findViewById(R.id.et_box_fee);
        et_box_num = (UtilEditText)findViewById(R.id.et_box_num);
        et_box_avg = (UtilEditText)findViewById(R.id.et_box_avg);
        et_content = (UtilEditText)findViewById(R.id.et_content);
        et_cargo_price = (UtilEditText)findViewById(R.id.et_cargo_price);
        btnthree = (RadioButton)findViewById(R.id.btnthree);
        btnone = (RadioButton)findViewById(R.id.btnone);
        btnthree_edit = (LinearLayout)findViewById(R.id.btnthree_edit);
        view_xh = findViewById(R.id.view_xh);
        view_zh = findViewById(R.id.view_zh);
        view_money = findViewById(R.id.view_money);
        tv_result_tx = (TextView)findViewById(R.id.tv_result_tx);
        tv_result_zh = (TextView)findViewById(R.id.tv_result_zh);
        tv_result_xh = (TextView)findViewById(R.id.tv_result_xh);
        tv_result_hx = (TextView)findViewById(R.id.tv_result_hx);
        // spin_two is the main row's currency spinner. getFee reads it only when a cargo price is
        // entered.
        spin_two = (Spinner)findViewById(R.id.spin_two);

        money_layout = (MaterialRippleLayout)findViewById(R.id.money_layout);
        money_text = (TextView)findViewById(R.id.money_text);
        distance_text = (TextView)findViewById(R.id.distance_text);
    }

    /**
     * Handles both the ConfirmOrder result and returning photos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 4 closes this screen whatever the request was. That is how ConfirmOrder,
        // started with request 4, ends the whole flow.
        if (resultCode == 4)
        {
            finish();
        }
        else
        {
            // Both stay "" for any other request code, so nothing is placed.
            String picturePath = "";
            String path        = "";
            // A camera result is read from the file named by capturePath, then compressed.
            if (requestCode == 102)
            {//拍照
                // compressImage returns the path that is stored and displayed, not the original
                // file.
                if (resultCode != RESULT_OK || capturePath == null)
                    return;
                path = new Utils().getImageAbsolutePath(this, Uri.fromFile(new File(capturePath)));
                picturePath = UtilImgCompress.compressImage(path);
            }
            else if (requestCode == 101)
            {//相册
                // A gallery result without data returns early, for example when the pick was
                // cancelled.
                if (data == null)
                    return;
                Uri uri = data.getData();
                path = new Utils().getImageAbsolutePath(this, uri);
                picturePath = UtilImgCompress.compressImage(path);
            }
            // The photo goes into the first slot whose ImageView has no drawable, in the order 1,
            // 2, 3. With all three filled, it is dropped.
            if (!picturePath.isEmpty())
            {
                // The slot's picN takes the compressed path, its placeholder text is hidden and
                // its close icon shown.
                if (iv1.getDrawable() == null)
                {
                    pic1 = picturePath;
                    Glide.with(this).load(picturePath).into(iv1);
                    tv_1.setVisibility(View.GONE);
                    icon_close1.setVisibility(View.VISIBLE);
                }
                else if (iv2.getDrawable() == null)
                {
                    pic2 = picturePath;
                    tv_2.setVisibility(View.GONE);
                    Glide.with(this).load(picturePath).into(iv2);
                    icon_close2.setVisibility(View.VISIBLE);
                }
                else if (iv3.getDrawable() == null)
                {
                    pic3 = picturePath;
                    tv_3.setVisibility(View.GONE);
                    Glide.with(this).load(picturePath).into(iv3);
                    icon_close3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The toolbar home button clears temp_cache before finishing. This differs from the system
     * back key, which only triggers onDestroy.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Clearing here drops all per-form stop, invoice and delivery values at once.
            SharedPreferences.Editor editor = temp_cache.edit();
            editor.clear();
            editor.apply();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears temp_cache, releases bitmap if one was set, and removes the aCache keys this screen
     * wrote, so the next form starts with no custom texts.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SharedPreferences.Editor editor = temp_cache.edit();
        editor.clear();
        editor.apply();
        // bitmap is recycled only when set. No code in this class assigns it.
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        // The three keys this screen uses are removed from aCache, including "fee_list".
        aCache.remove("fee_list");
        aCache.remove("other_item_content_2");
        aCache.remove("other_item_content_1");

    }
}
