/*
 * Builds and checks a bulk-cargo order form, either blank or pre-filled from an existing order
 * fetched by hp_id, then passes the collected values to ConfirmOrder. Load and unload addresses,
 * invoice choices and delivery choices live in the temp_cache preferences. They are written here
 * by doBuildData and by the screens this one opens, and read back in onResume and submit. The
 * truck type arrives through the EventBus subscriber getTruck, and up to three pictures fill the
 * slots iv1 to iv3 in order through onActivityResult. temp_cache is wiped on back, on
 * up-navigation and on destroy, so each visit starts from empty keys.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;

import java.io.File;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.OrderDetail;
import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.Invoice.InvoiceAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.TruckType.CarTypeAty;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;
import net.torlevo.utillibrary.Weekday;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 散货下单
 */
public class CargoSendOneAty extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private Spinner spin_two;
    private MaterialRippleLayout btn_start_loc;
    private MaterialRippleLayout btn_end_loc;
    private TextView tv_start_loc;
    private TextView tv_end_loc;
    private UtilEditText et_cargo_name;
    private UtilEditText et_weight;
    private UtilEditText et_volume;
    private TextView cb_invoice_text;
    private UtilIconFont icon_box_company;
    private MaterialRippleLayout ripple_time;
    private TextView tv_yunjia;
    private UtilEditText et_fee;
    private UtilEditText et_order_contact_person;
    private UtilEditText et_order_contact_mobile;
    private MaterialRippleLayout tv_choose_time;
    private CheckBox cb_invoice;
    private UtilEditText et_content;
    private ImageView iv1;
    private UtilIconFont icon_close1;
    private RelativeLayout rl_iv_1;
    private ImageView iv2;
    private UtilIconFont icon_close2;
    private RelativeLayout rl_iv_2;
    private ImageView iv3;
    private UtilIconFont icon_close3;
    private RelativeLayout rl_iv_3;
    private RelativeLayout rl_iv_pic_add;
    private ButtonRectangle btn_submit;
    /**
     * Holds username, mobile, uid, account_type and key_personal_auth. This screen only reads
     * them: they pre-fill the contact fields, go with the order request, and gate submit.
     */
    private SharedPreferences user_cache;
    /**
     * Scratch store shared with the address, invoice and delivery screens. Keys ending in 5
     * describe the load location and keys ending in 6 the unload location. It is cleared whenever
     * this screen is left, so nothing here outlives one order session.
     */
    private SharedPreferences temp_cache;
    private RadioGroup rg_cargo_type;
    private RadioGroup rg_price_mode;
    private RadioButton rb_car;
    private RadioButton rb_cargo;
    private RadioButton rb_price;
    private RadioButton rb_bid;
    private TextView tv_time_result;
    private TextView tv_car_result;
    private CheckBox cb_toubao;
    private UtilEditText et_cargo_price;
    private TextView cb_toubao_text;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    /**
     * Each picture slot holds either a local compressed file path or a remote URL taken from an
     * existing order. An empty string means the slot has no picture, and the tap and close
     * handlers check for exactly that.
     */
    private String pic1 = "";
    private String pic2 = "";
    private String pic3 = "";
    /**
     * Target file for the camera intent. It is set just before startActivityForResult(…, 102) and
     * read back when request 102 returns, so the field must survive until then.
     */
    private String capturePath = null;
    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private OrderDetail orderDetail;
    /**
     * Validity time sent as hp_validtime. It is null on a fresh form until the time picker or
     * doBuildData sets it, and submit treats both null and empty as "not chosen".
     */
    private String date;
    private SharedPreferences sys_cache;
    /**
     * Truck length without the trailing 米. getTruck strips that character and the display code
     * appends it again, so it never appears twice.
     */
    private String truck_len;
    private String truck_id_name;
    /**
     * May be null when the starting intent carries no driver_id extra. The field initializer is
     * overwritten in onCreate either way.
     */
    private String driver_id = "";
    private String hp_id;
    /**
     * Zero means no truck type has been chosen yet. submit blocks on that value, and it changes
     * only through getTruck or doBuildData.
     */
    private int truck_id = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_buikload);

        // hp_id decides whether this is a new order or a pre-filled one.
        hp_id = getIntent().getStringExtra("hp_id");
        driver_id = getIntent().getStringExtra("driver_id");

        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        temp_cache = getSharedPreferences("temp_cache", MODE_PRIVATE);
        sys_cache = getSharedPreferences("sys_cache", MODE_PRIVATE);
        // Registered before any screen that posts a Truck can open, so getTruck receives the
        // selection. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();// 初始化布局
        initListener(); //监听事件
        //判断hp_id值决定是否填充数据
        if (hp_id != null && !"".equals(hp_id) && !hp_id.isEmpty()) {
            // The order is loaded only when a non-empty hp_id was passed. Otherwise the form stays
            // blank, apart from the contact fields filled in initView.
            getOrderData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When temp_cache has no inv_type (the default -1 comes back), the invoice checkbox is
        // unchecked again. This happens, for example, if the invoice screen was left without
        // saving anything.
        if (temp_cache.getInt("inv_type", -1) == -1) {
            cb_invoice.setChecked(false);
        }
        // The load address text is rebuilt from four temp_cache keys every time the screen returns
        // to the foreground, so edits made on CargoSendStepOneAty show up here. For example,
        // pro_cn5 "A", city_cn5 "B", area_cn5 "C" and address5 "D" display as "ABCD".
        if (!temp_cache.getString("pro_cn5", "").isEmpty()) {
            tv_start_loc.setText(temp_cache.getString("pro_cn5", "") + temp_cache.getString("city_cn5", "") + temp_cache.getString("area_cn5", "") + temp_cache.getString("address5", ""));
            tv_start_loc.setTextColor(getResources().getColor(R.color.Title_1));
        }
        if (!temp_cache.getString("pro_cn6", "").isEmpty()) {
            tv_end_loc.setText(temp_cache.getString("pro_cn6", "") + temp_cache.getString("city_cn6", "") + temp_cache.getString("area_cn6", "") + temp_cache.getString("address6", ""));
            tv_end_loc.setTextColor(getResources().getColor(R.color.Title_1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every temp_cache key, not just the ones written here, so a later order starts
        // without leftover addresses or invoice data.
        SharedPreferences.Editor e = temp_cache.edit();
        e.clear();
        e.apply();
    }

    /**
     * EventBus delivers each posted Truck here. The handler stores the id and name that submit
     * forwards and redraws the truck label.
     */
    @Subscribe
    public void getTruck(Truck truck) {
        truck_id = truck.getTruck_id();
        truck_id_name = truck.getTruck_typ_cn_name();
        // Example: an English name of "4.2米" gives truck_len "4.2", and the label reads the
        // Chinese name, a space, then "4.2米".
        truck_len = truck.getTruck_typ_en_name().replace("米","");
        tv_car_result.setText(truck.getTruck_typ_cn_name() + " " + truck_len + "米");
        tv_car_result.setTextColor(getResources().getColor(R.color.Title_1));
    }

    private void initView() {
        // toolbar and util_toolbar, and likewise toolbar_title and util_toolbar_title, are looked
        // up from the same ids, so each pair refers to the same view.
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("散货下单");
        toolbar_title.setTextSize(18);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        util_toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        tv_start_loc = (TextView) findViewById(R.id.tv_result_zh);
        tv_end_loc = (TextView) findViewById(R.id.tv_result_xh);
        spin_two = (Spinner) findViewById(R.id.spin_two);
        btn_start_loc = (MaterialRippleLayout) findViewById(R.id.btn_start_loc);
        btn_end_loc = (MaterialRippleLayout) findViewById(R.id.btn_end_loc);
        et_cargo_name = (UtilEditText) findViewById(R.id.et_cargo_name);
        et_weight = (UtilEditText) findViewById(R.id.et_weight);
        et_volume = (UtilEditText) findViewById(R.id.et_volume);
        cb_invoice_text = (TextView) findViewById(R.id.cb_invoice_text);
        icon_box_company = (UtilIconFont) findViewById(R.id.icon_box_company);
        ripple_time = (MaterialRippleLayout) findViewById(R.id.ripple_time);
        tv_yunjia = (TextView) findViewById(R.id.tv_yunjia);
        et_fee = (UtilEditText) findViewById(R.id.et_fee);
        et_order_contact_person = (UtilEditText) findViewById(R.id.et_order_contact_person);
        // The fallback is a single space rather than an empty string. submit trims the field, so a
        // missing username still fails the contact check.
        et_order_contact_person.setText(user_cache.getString("username", " "));
        et_order_contact_mobile = (UtilEditText) findViewById(R.id.et_order_contact_mobile);
        et_order_contact_mobile.setText(user_cache.getString("mobile", " "));
        tv_choose_time = (MaterialRippleLayout) findViewById(R.id.tv_choose_time);
        cb_invoice = (CheckBox) findViewById(R.id.cb_invoice);
        cb_toubao = (CheckBox) findViewById(R.id.cb_toubao);
        et_content = (UtilEditText) findViewById(R.id.et_content);
        iv1 = (ImageView) findViewById(R.id.iv1);
        icon_close1 = (UtilIconFont) findViewById(R.id.icon_close1);
        rl_iv_1 = (RelativeLayout) findViewById(R.id.rl_iv_1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        icon_close2 = (UtilIconFont) findViewById(R.id.icon_close2);
        rl_iv_2 = (RelativeLayout) findViewById(R.id.rl_iv_2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        icon_close3 = (UtilIconFont) findViewById(R.id.icon_close3);
        rl_iv_3 = (RelativeLayout) findViewById(R.id.rl_iv_3);
        rl_iv_pic_add = (RelativeLayout) findViewById(R.id.rl_iv_pic_add);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        rg_cargo_type = (RadioGroup) findViewById(R.id.rg_cargo_type);
        rg_price_mode = (RadioGroup) findViewById(R.id.rg_price_mode);
        rb_car = (RadioButton) findViewById(R.id.rb_car);
        rb_cargo = (RadioButton) findViewById(R.id.rb_cargo);
        rb_price = (RadioButton) findViewById(R.id.rb_price);
        rb_bid = (RadioButton) findViewById(R.id.rb_bid);
        tv_time_result = (TextView) findViewById(R.id.tv_time_result);
        tv_car_result = (TextView) findViewById(R.id.tv_car_result);
        cb_toubao_text = (TextView) findViewById(R.id.cb_toubao_text);
        et_cargo_price = (UtilEditText) findViewById(R.id.et_cargo_price);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
    }

    /**
     * 获取订单详情
     */
    public void getOrderData() {
        // Fetches the existing order with a GET carrying the action code, hp_id and the cached
        // uid. The reply is handled asynchronously on the callbacks below.
        RequestParams params = new RequestParams("https://www.cargo.example/api/bulkOwner.php");
        params.addParameter("ac", "5051");
        params.addParameter("hp_id", hp_id);
        params.addParameter("uid", user_cache.getString("uid", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 counts as success. Any other status shows the server's info text
                // and leaves orderDetail as it was.
                if (object.getIntValue("status") == 1) {
                    orderDetail = JSON.parseObject(object.getString("data"), OrderDetail.class);
                } else {
                    Toast.makeText(CargoSendOneAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures only show a toast. orderDetail stays null, so
                // onFinished builds nothing.
                ex.printStackTrace();
                Toast.makeText(CargoSendOneAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error. Filling the form from here,
                // guarded on orderDetail, means the form is filled only when the data was parsed.
                if (orderDetail != null) {
                    doBuildData();
                }
            }
        });
    }

    /**
     * Copies a loaded OrderDetail into the views and into temp_cache. Address, invoice and
     * delivery data are stored under the same keys the other screens and submit use, so an edited
     * order behaves like one entered by hand.
     */
    private void doBuildData() {
        //发货方、收货方信息
        tv_start_loc.setText(orderDetail.getHp_from_province_cn() + orderDetail.getHp_from_city_cn() + orderDetail.getHp_from_area_cn() + orderDetail.getHp_from_address());
        tv_start_loc.setTextColor(Color.BLACK);
        tv_end_loc.setText(orderDetail.getHp_to_province_cn() + orderDetail.getHp_to_city_cn() + orderDetail.getHp_to_area_cn() + orderDetail.getHp_to_address());
        tv_end_loc.setTextColor(Color.BLACK);
        // All temp_cache writes below are committed together by the single apply() call after the
        // delivery block. A change that returns early before that call would lose every write.
        SharedPreferences.Editor editor = temp_cache.edit();
        editor.putString("order_contact_person5", orderDetail.getHp_from_contactname());
        editor.putString("order_phone5", orderDetail.getHp_from_contacttel());
        editor.putString("address5", orderDetail.getHp_from_address());
        editor.putInt("pro_code5", orderDetail.getHp_from_province());
        editor.putInt("city_code5", orderDetail.getHp_from_city());
        editor.putInt("area_code5", orderDetail.getHp_from_area());
        editor.putString("choose_time5", orderDetail.getHp_from_datetime());
        editor.putString("choose_loc5", orderDetail.getFrom_address());
        editor.putString("pro_cn5", orderDetail.getHp_from_province_cn());
        editor.putString("city_cn5", orderDetail.getHp_from_city_cn());
        editor.putString("area_cn5", orderDetail.getHp_from_area_cn());
        editor.putString("memo5", orderDetail.getHp_from_memo());
        editor.putString("order_contact_person6", orderDetail.getHp_to_contactname());
        editor.putString("order_phone6", orderDetail.getHp_to_contacttel());
        editor.putString("address6", orderDetail.getHp_to_address());
        editor.putInt("pro_code6", orderDetail.getHp_to_province());
        editor.putInt("city_code6", orderDetail.getHp_to_city());
        editor.putInt("area_code6", orderDetail.getHp_to_area());
        editor.putString("choose_time6", orderDetail.getHp_to_datetime());
        editor.putString("choose_loc6", orderDetail.getTo_address());
        editor.putString("pro_cn6", orderDetail.getHp_to_province_cn());
        editor.putString("city_cn6", orderDetail.getHp_to_city_cn());
        editor.putString("area_cn6", orderDetail.getHp_to_area_cn());
        editor.putString("memo6", orderDetail.getHp_to_memo());

        //货物类型
        if ("大宗".equals(orderDetail.getHp_dazong())) {
            // A hp_dazong value equal to 大宗 selects rb_cargo. Any other value, including null,
            // selects rb_car. submit later maps rb_cargo to 1 and everything else to -1.
            rb_car.setChecked(false);
            rb_cargo.setChecked(true);
        } else {
            rb_car.setChecked(true);
            rb_cargo.setChecked(false);
        }

        //货物价值
        if (orderDetail.getHp_is_insure() == 1) {
            // The spinner position follows the coin code: RMB gives 0, HKD gives 1, USD gives 2.
            // Any other code leaves the current selection in place.
            et_cargo_price.setText(orderDetail.getHp_freight_value());
            if (orderDetail.getHp_freight_coin_code().equals("RMB(人民币)")) {
                spin_two.setSelection(0);
            } else if (orderDetail.getHp_freight_coin_code().equals("HKD(港币)")) {
                spin_two.setSelection(1);
            } else if (orderDetail.getHp_freight_coin_code().equals("USD(美元)")) {
                spin_two.setSelection(2);
            }
            cb_toubao.setChecked(true);
        }

        //货物
        et_cargo_name.setText(orderDetail.getHp_freight_name());
        et_weight.setText(orderDetail.getHp_weight());
        et_volume.setText(orderDetail.getHp_tiji());

        //车型
        truck_id = orderDetail.getHp_truck_id();
        // Taken from the order so an edited order passes submit's truck_id check without reopening
        // CarTypeAty.
        truck_len = orderDetail.getHp_truck_len();
        truck_id_name = orderDetail.getTruck_typ_cn_name();
        tv_car_result.setText(orderDetail.getTruck_typ_cn_name() + orderDetail.getHp_truck_len() + "米");
        tv_car_result.setTextColor(Color.BLACK);

        //抢单or定价
        if ("".equals(orderDetail.getHp_price())) {
            // An empty hp_price marks a bidding order. Checking rb_bid also triggers the
            // price-mode listener, which writes "0" into et_fee and disables it.
            rb_price.setChecked(false);
            rb_bid.setChecked(true);
        } else {
            rb_price.setChecked(true);
            rb_bid.setChecked(false);
            et_fee.setText(orderDetail.getHp_price());
        }

        //联系人信息
        et_order_contact_person.setText(orderDetail.getHp_contactname());
        et_order_contact_mobile.setText(orderDetail.getHp_contacttel());

        //日期
        if (!"".equals(orderDetail.getHp_to_datetime())) {
            // Drops the last three characters of the unload time. A 19-character value, for
            // example, keeps its first 16 characters.
            date = orderDetail.getHp_to_datetime().substring(0, orderDetail.getHp_to_datetime().length() - 3);
        } else {
            date = "";
        }

        Weekday weekday = new Weekday();
        // The weekday text is appended straight after date, the same way the time picker builds
        // its label.
        String week = weekday.getWeekday(orderDetail.getHp_to_datetime());
        tv_time_result.setText(date + week);
        tv_time_result.setTextColor(Color.BLACK);

        //详细描述
        et_content.setText(orderDetail.getHp_memo());

        //发票信息
        if (orderDetail.getHp_receipt().getHp_receipt_type() == null || "-1".equals(orderDetail.getHp_receipt().getHp_receipt_type())) {
        } else {
            // Any receipt type other than null or "-1" ticks the invoice box and stores edit_type
            // 1 for the invoice screen. Because setChecked does not fire the checkbox's click
            // listener, InvoiceAty is not opened here.
            cb_invoice.setChecked(true);
            editor.putInt("edit_type", 1);
        }
        // The three receipt types copy different detail keys: type 2 stores credit code, card
        // number and bank; type 1 stores only the type; type 3 stores mobile and mail.
        if ("2".equals(orderDetail.getHp_receipt().getHp_receipt_type())) {
            editor.putInt("inv_type", 2);
            editor.putString("inv_org_code", orderDetail.getHp_receipt().getHp_receipt_credit_code());
            editor.putString("inv_card_num", orderDetail.getHp_receipt().getHp_receipt_card_no());
            editor.putString("inv_bank", orderDetail.getHp_receipt().getHp_receipt_bank());
        }
        if ("1".equals(orderDetail.getHp_receipt().getHp_receipt_type())) {
            editor.putInt("inv_type", 1);
        }
        if ("3".equals(orderDetail.getHp_receipt().getHp_receipt_type())) {
            editor.putInt("inv_type", 3);
            editor.putString("inv_mobile", orderDetail.getHp_receipt().getHp_receipt_mobile());
            editor.putString("inv_mail", orderDetail.getHp_receipt().getHp_receipt_mail());
        }
        // Heads 1 and 2 both store the head name under inv_org_name and differ only in the
        // inv_head value.
        if ("1".equals(orderDetail.getHp_receipt().getHp_receipt_head())) {
            editor.putInt("inv_head", 1);
            editor.putString("inv_org_name", orderDetail.getHp_receipt().getHp_receipt_head_name());
        }
        if ("2".equals(orderDetail.getHp_receipt().getHp_receipt_head())) {
            editor.putInt("inv_head", 2);
            editor.putString("inv_org_name", orderDetail.getHp_receipt().getHp_receipt_head_name());
        }
        //配送信息
        if ("".equals(orderDetail.getHp_express().getHp_express_address()) && "".equals(orderDetail.getHp_express().getHp_express_contact()) && "".equals(orderDetail.getHp_express().getHp_express_contacttel())) {
            // Only when address, contact and phone are all empty does the order count as ziti 1.
            // Otherwise delivery 2 is stored together with the three de_ fields.
            editor.putInt("ziti", 1);
        } else {
            editor.putInt("delivery", 2);
            editor.putString("de_name", orderDetail.getHp_express().getHp_express_contact());
            editor.putString("de_mobile", orderDetail.getHp_express().getHp_express_contacttel());
            editor.putString("de_address", orderDetail.getHp_express().getHp_express_address());
        }
        editor.apply();

        //图片
        if (!orderDetail.getHp_picturea().equals("")) {
            // A non-empty remote picture makes its slot and close icon visible. The URL is kept in
            // pic1, so tapping the slot opens it and submit forwards it.
            rl_iv_1.setVisibility(View.VISIBLE);
            icon_close1.setVisibility(View.VISIBLE);
            // Glide decodes the image into a Bitmap and hands it to the SimpleTarget, which sets
            // it on iv1 manually. After that iv1 has a drawable, and onActivityResult skips this
            // slot.
            Glide.with(this).load(orderDetail.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
            pic1 = orderDetail.getHp_picturea();
        }
        if (!orderDetail.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            icon_close2.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
            pic2 = orderDetail.getHp_pictureb();
        }
        if (!orderDetail.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            icon_close3.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
            pic3 = orderDetail.getHp_picturec();
        }
    }

    /**
     * 标题栏返回键设置
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up-navigation finishes the screen and clears temp_cache, the same as onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                SharedPreferences.Editor e = temp_cache.edit();
                e.clear();
                e.apply();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 监听
     */
    private void initListener() {
        // Choosing bidding forces the fee to "0" and locks the field. Switching back re-enables it
        // but leaves the "0" for the user to replace.
        rg_price_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_bid) {
                    et_fee.setText("0");
                    et_fee.setEnabled(false);
                } else {
                    et_fee.setEnabled(true);
                }
            }
        });
        // Opens the image viewer only when the slot holds a path or URL. Tapping an empty slot
        // does nothing.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic1.isEmpty()) {
                    Intent intent = new Intent(CargoSendOneAty.this, UtilImgView.class);
                    intent.putExtra("url", pic1);
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()) {
                    Intent intent = new Intent(CargoSendOneAty.this, UtilImgView.class);
                    intent.putExtra("url", pic2);
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()) {
                    Intent intent = new Intent(CargoSendOneAty.this, UtilImgView.class);
                    intent.putExtra("url", pic3);
                    startActivity(intent);
                }
            }
        });
        // Removes the first picture: Glide stops and releases the image on iv1, pic1 becomes empty
        // so submit forwards no picture, and the placeholder text comes back.
        icon_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic1.isEmpty()) {
                    Glide.clear(iv1);
                    iv1.setImageDrawable(null);
                    pic1 = "";
                    tv_1.setVisibility(View.VISIBLE);
                    icon_close1.setVisibility(View.GONE);
                }
            }
        });
        icon_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()) {
                    Glide.clear(iv2);
                    iv2.setImageDrawable(null);
                    pic2 = "";
                    tv_2.setVisibility(View.VISIBLE);
                    icon_close2.setVisibility(View.GONE);
                }
            }
        });
        icon_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()) {
                    Glide.clear(iv3);
                    iv3.setImageDrawable(null);
                    pic3 = "";
                    tv_3.setVisibility(View.VISIBLE);
                    icon_close3.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the label flips the checkbox through setChecked. That does not fire cb_invoice's
        // click listener, so the label never opens InvoiceAty.
        cb_invoice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_invoice.isChecked()) {
                    cb_invoice.setChecked(false);
                } else {
                    cb_invoice.setChecked(true);
                }
            }
        });
        cb_toubao_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_toubao.isChecked()) {
                    cb_toubao.setChecked(false);
                } else {
                    cb_toubao.setChecked(true);
                }
            }
        });
        // Fires only on a direct tap. InvoiceAty is opened only when the tap leaves the box
        // checked; unchecking it just leaves the stored invoice keys, which submit removes later.
        cb_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_invoice.isChecked()) {
                    startActivity(new Intent(CargoSendOneAty.this, InvoiceAty.class));
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Starts CarTypeAty without asking for a result. The truck fields change only when
        // getTruck receives a Truck event.
        tv_car_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CargoSendOneAty.this, CarTypeAty.class));
            }
        });
        ripple_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CargoSendOneAty.this, CarTypeAty.class));
            }
        });
        // The sign extra 5 matches the suffix of the load-location keys that onResume reads. The
        // end-location handlers pass 6 for the unload keys.
        tv_start_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CargoSendOneAty.this, CargoSendStepOneAty.class);
                i.putExtra("sign", 5);
                startActivity(i);
            }
        });
        btn_start_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CargoSendOneAty.this, CargoSendStepOneAty.class);
                i.putExtra("sign", 5);
                startActivity(i);
            }
        });
        tv_end_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CargoSendOneAty.this, CargoSendStepOneAty.class);
                i.putExtra("sign", 6);
                startActivity(i);
            }
        });
        btn_end_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CargoSendOneAty.this, CargoSendStepOneAty.class);
                i.putExtra("sign", 6);
                startActivity(i);
            }
        });
        tv_time_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so the bottom popup is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //强制隐藏键盘
                new PopTimeWindow(CargoSendOneAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // The picker's text is sliced by position: characters 0–9, a space, then
                        // characters 14–18 form date, and characters 10–12 become the weekday
                        // shown after it. The result must be at least 19 characters long, or
                        // substring throws.
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        String week = result.substring(10, 13);
                        tv_time_result.setText(date + week);
                        tv_time_result.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置;
            }
        });
        tv_choose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //强制隐藏键盘
                new PopTimeWindow(CargoSendOneAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        String week = result.substring(10, 13);
                        tv_time_result.setText(date + week);
                        tv_time_result.setTextColor(getResources().getColor(R.color.base_black));
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置;
            }
        });
        rl_iv_pic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source dialog is offered only while at least one of the three image views
                // has no drawable. Request code 101 is the gallery and 102 the camera.
                if (iv1.getDrawable() == null || iv2.getDrawable() == null || iv3.getDrawable() == null) {
                    new MaterialDialog.Builder(CargoSendOneAty.this)
                            .items("相册", "拍照")
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    //相册
                                    if (position == 0) {
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 101);
                                    }
                                    //拍摄
                                    else {
                                        // The camera branch needs mounted external storage,
                                        // because the photo is written to a fixed directory there.
                                        // Without it, only a toast is shown.
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                            String out_file_path = "/sdcard/DCIM/";
                                            File dir = new File(out_file_path);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            // A millisecond timestamp keeps each capture's file
                                            // name distinct. The path is kept in capturePath so
                                            // request 102 can locate the file.
                                            capturePath = "/sdcard/DCIM/" + System.currentTimeMillis() + "NaY.jpg";
                                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                                            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                            startActivityForResult(getImageByCamera, 102);
                                        } else {
                                            Toast.makeText(CargoSendOneAty.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            })
                            .show();
                }

            }
        });
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity returning result code 5 closes this screen as well. submit starts
        // ConfirmOrder with request code 5.
        if (resultCode == 5) {
            finish();
        } else {
            String compressPath = "";
            if (requestCode == 102) {
                if (resultCode != RESULT_OK || capturePath == null) {
                    return;
                }
                // Rebuilds the absolute path of the captured file from capturePath, then
                // compresses it. The compressed path is what gets stored and displayed.
                String path = new Utils().getImageAbsolutePath(this, Uri.fromFile(new File(capturePath)));
                compressPath = UtilImgCompress.compressImage(path);
            } else if (requestCode == 101) {
                // A gallery pick that returns no data exits without touching the picture slots.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String path = new Utils().getImageAbsolutePath(this, uri);
                compressPath = UtilImgCompress.compressImage(path);
            }
            // compressPath stays empty for any other request code, so nothing is placed. Otherwise
            // the image goes into the first slot without a drawable; when all three are full, it
            // is dropped.
            if (!compressPath.isEmpty()) {
                if (iv1.getDrawable() == null) {
                    pic1 = compressPath;
                    tv_1.setVisibility(View.GONE);
                    Glide.with(this).load(compressPath).into(iv1);
                    icon_close1.setVisibility(View.VISIBLE);
                } else if (iv2.getDrawable() == null) {
                    pic2 = compressPath;
                    tv_2.setVisibility(View.GONE);
                    Glide.with(this).load(compressPath).into(iv2);
                    icon_close2.setVisibility(View.VISIBLE);
                } else if (iv3.getDrawable() == null) {
                    pic3 = compressPath;
                    tv_3.setVisibility(View.GONE);
                    Glide.with(this).load(compressPath).into(iv3);
                    icon_close3.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 提交数据到请求确认订单界面
     */
    private void submit() {
        // The cached account_type and key_personal_auth decide whether this user may submit at
        // all. account_type 0, which is also the default when the key is missing, and account_type
        // 5 are both refused, as is any key_personal_auth other than 1.
        int accountType = user_cache.getInt("account_type", 0);
        int personalAuth = user_cache.getInt("key_personal_auth", 0);
        if (accountType == 5 || accountType == 0 || personalAuth != 1) {
            Toast.makeText(this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
        } else {
            //操作正确的系数
            boolean isOk;
            // Fields are checked in a fixed order: load address, unload address, name, weight,
            // volume, truck, contact person, phone, price, time, cargo value. The first failure
            // shows a toast and focuses or reopens that input, and nothing further is checked.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            //装卸货信息
            if (!temp_cache.getString("address5", "").isEmpty()) {
                // Only address5 and address6 are tested, so an address counts as filled once its
                // detail line exists in temp_cache.
                isOk = true;
            } else {
                isOk = false;
            }
            if (!isOk) {
                Toast.makeText(this, "请填写装货地信息", Toast.LENGTH_SHORT).show();
                // The toast is followed by opening the location screen with sign 5, letting the
                // user fill the missing data directly.
                tv_start_loc.performClick();
            } else {
                if (!temp_cache.getString("address6", "").isEmpty()) {
                    isOk = true;
                } else {
                    isOk = false;
                }
                if (!isOk) {
                    Toast.makeText(this, "请填写卸货地信息", Toast.LENGTH_SHORT).show();
                    tv_end_loc.performClick();
                } else {
                    //货物描述
                    String name = et_cargo_name.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(this, "请填写货物描述", Toast.LENGTH_SHORT).show();
                        et_cargo_name.requestFocus();
                        // A focused field with the keyboard toggled lets the user type the missing
                        // value straight away.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        //重量
                        String weight = et_weight.getText().toString().trim();
                        if (TextUtils.isEmpty(weight)) {
                            Toast.makeText(this, "请填写货物重量", Toast.LENGTH_SHORT).show();
                            et_weight.requestFocus();
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            //体积
                            String volume = et_volume.getText().toString().trim();
                            if (TextUtils.isEmpty(volume)) {
                                Toast.makeText(this, "请填写货物体积", Toast.LENGTH_SHORT).show();
                                et_volume.requestFocus();
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            } else {
                                //车型
                                if (truck_id == 0) {
                                    // A zero truck_id means getTruck and doBuildData never set a
                                    // truck. Clicking tv_car_result opens CarTypeAty.
                                    Toast.makeText(this, "请填写车型", Toast.LENGTH_SHORT).show();
                                    tv_car_result.performClick();
                                } else {
                                    //下单联系人
                                    String person = et_order_contact_person.getText().toString().trim();
                                    if (TextUtils.isEmpty(person)) {
                                        Toast.makeText(this, "请填写下单联系人", Toast.LENGTH_SHORT).show();
                                        et_order_contact_person.requestFocus();
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    } else {
                                        String mobile = et_order_contact_mobile.getText().toString().trim();
                                        if (TextUtils.isEmpty(mobile)) {
                                            Toast.makeText(this, "请填写联系人电话", Toast.LENGTH_SHORT).show();
                                            et_order_contact_mobile.requestFocus();
                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        } else {
                                            //运价
                                            if (rg_price_mode.getCheckedRadioButtonId() == R.id.rb_price) {
                                                // A fee is required only in fixed-price mode. In
                                                // bidding mode the listener has already set "0", and
                                                // that value is forwarded unchanged.
                                                String price = et_fee.getText().toString().trim();
                                                if (TextUtils.isEmpty(price)) {
                                                    Toast.makeText(this, "请填写运价", Toast.LENGTH_SHORT).show();
                                                    et_fee.requestFocus();
                                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    return;
                                                }
                                            }
                                            //时间
                                            if (date == null || "".equals(date)) {
                                                // date stays null on a fresh form until the time
                                                // picker's callback sets it.
                                                isOk = false;
                                            } else {
                                                isOk = true;
                                            }
                                            if (!isOk) {
                                                Toast.makeText(this, "请选择本订单(下单)有效时间", Toast.LENGTH_SHORT).show();
                                                tv_time_result.performClick();
                                            } else {
                                                //判断是否投保
                                                //货物价值
                                                if (cb_toubao.isChecked()) {
                                                    // The pattern needs at least one non-whitespace
                                                    // character. It is applied only when cb_toubao is
                                                    // checked, so uninsured orders may leave the value
                                                    // blank.
                                                    if (!et_cargo_price.doValidate("^.*[^\\s]+.*$", "请填写货物价值")) {
                                                        et_cargo_price.requestFocus();
                                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                        return;
                                                    }
                                                }

                                                String toubao;
                                                if (cb_toubao.isChecked()) {
                                                    // Forwarded as "1" when insured and "-1" otherwise,
                                                    // rather than as a boolean.
                                                    toubao = "1";
                                                } else {
                                                    toubao = "-1";
                                                }

                                                //跳转页面
                                                Intent i = new Intent(this, ConfirmOrder.class);
                                                //判断发票信息是否行(发布界面未选择则清除发布界面缓存)
                                                if (!cb_invoice.isChecked()) {
                                                    // With the invoice box unchecked, the invoice and
                                                    // de_ delivery keys are removed before ConfirmOrder
                                                    // opens. This drops data left by InvoiceAty or by
                                                    // doBuildData.
                                                    SharedPreferences.Editor e = temp_cache.edit();
                                                    new Utils().removeFromSP(e,
                                                            "edit_type",
                                                            "inv_type",
                                                            "inv_head",
                                                            "inv_org_name",
                                                            "inv_org_code",
                                                            "inv_card_num",
                                                            "inv_bank",
                                                            "inv_mobile",
                                                            "inv_mail",
                                                            "inv_el",
                                                            "de_name",
                                                            "de_mobile",
                                                            "de_address",
                                                            "delivery");
                                                    e.apply();
                                                }
                                                i.putExtra("hp_freight_name", et_cargo_name.getText().toString().trim());
                                                i.putExtra("hp_is_toubao", toubao);
                                                // The cargo value and currency are forwarded even
                                                // when uninsured. The value is not trimmed, unlike
                                                // most of the other text fields.
                                                i.putExtra("hp_freight_price", et_cargo_price.getText().toString());
                                                i.putExtra("hp_freight_unit", spin_two.getSelectedItem().toString());
                                                i.putExtra("hp_weight", et_weight.getText().toString().trim());
                                                i.putExtra("hp_tiji", et_volume.getText().toString().trim());
                                                i.putExtra("hp_price", et_fee.getText().toString());
                                                i.putExtra("hp_contactname", et_order_contact_person.getText().toString().trim());
                                                i.putExtra("hp_contacttel", et_order_contact_mobile.getText().toString().trim());
                                                i.putExtra("hp_validtime", date);
                                                i.putExtra("hp_truck_id", truck_id);
                                                i.putExtra("truck_id_name", truck_id_name);
                                                i.putExtra("hp_truck_len", truck_len);
                                                // Fixed price is sent as 1 and bidding as 2. The
                                                // cargo type goes as 1 for rb_cargo and -1
                                                // otherwise.
                                                i.putExtra("hp_ordbid_type", rg_price_mode.getCheckedRadioButtonId() == R.id.rb_price ? 1 : 2);
                                                i.putExtra("hp_dazong", rg_cargo_type.getCheckedRadioButtonId() == R.id.rb_cargo ? 1 : -1);
                                                i.putExtra("hp_memo", et_content.getText().toString().trim());
                                                i.putExtra("pic1", pic1);
                                                i.putExtra("pic2", pic2);
                                                i.putExtra("pic3", pic3);
                                                // driver_id is added only when it differs from the
                                                // empty string.
                                                if(!"".equals(driver_id)) {
                                                    i.putExtra("driver_id", driver_id);
                                                }
                                                // Request code 5 pairs with onActivityResult, which
                                                // finishes this screen whenever result code 5 comes
                                                // back.
                                                startActivityForResult(i, 5);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears temp_cache before the default back handling finishes the activity, so the next
        // visit starts without stale address or invoice keys.
        SharedPreferences.Editor e = temp_cache.edit();
        e.clear();
        e.apply();
        super.onBackPressed();
    }
}
