/*
 * Loads one driver's profile and return-trip truck offer from the server and shows it read-only.
 * onCreate reads the cached auth flag and user type, the id extras and the sign flag, then finds
 * the views, attaches the dial listener and sends one GET request. When the request finishes,
 * buildView fills the views from whatever backCarInfo then holds. backCarInfo and tv_phone are
 * shared between the request callbacks and the click listeners, so both listeners see only what
 * the last completed request wrote.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.Entity.BackCarInfo;
import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoBackCarInfoAty extends AppCompatActivity {

    /**
     * Starts as an empty BackCarInfo in doGetData and is replaced only when the server answers
     * with status 1; the submit listener reads it at click time.
     */
    private BackCarInfo backCarInfo;

    /**
     * Stays null until buildView copies the mobile number in; the dial listener builds its "tel:"
     * URI from whatever value this holds when clicked.
     */
    private String tv_phone = null;
    private TextView is_not_test;
    private ImageView img;
    private TextView tv_name;
    private TextView finished_count;
    private TextView tv_start_point;
    private TextView tv_want_start_point;
    private TextView tv_destination;
    private TextView tv_time;
    private TextView tv_price;
    private TextView tv_beizhu;
    private TextView cargo_age;
    private TextView cargo_type;
    private TextView cargo_length;
    private TextView cargo_weight_type;
    private TextView cargo_weight;
    private TextView tv_car_brand;
    private TextView tv_city;
    private LinearLayout ll_driver_gone;
    private LinearLayout ll_call_phone;
    private RadioButton star_1;
    private RadioButton star_2;
    private RadioButton star_3;
    private RadioButton star_4;
    private RadioButton star_5;
    private Toolbar toolbar;
    private ButtonRectangle btn_submit;
    private RatingBar driver_score;
    private TextView toolbar_title;
    private ImageView driver_check;
    private TextView is_test;

    private ProgressDialog loading_dialog;

    private String r_id;
    private String sj_driver_id;
    private SharedPreferences user_cache;
    /**
     * Both default to 0 when the cache has no entry; only personalAuth is checked, and only by the
     * dial listener.
     */
    private int personalAuth, userType;
    private ButtonFloat btn_call;

    /**
     * Taken from the launching intent; 1 hides the driver row and the submit button, while any
     * other value, including the default 0, leaves them shown.
     */
    private int sign;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_car_detail);
        // The cache is read once here, so an auth change made elsewhere is seen only after this
        // activity is created again.
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        personalAuth = user_cache.getInt("key_personal_auth", 0);
        userType = user_cache.getInt("key_user_type", 0);

        Intent intent = getIntent();
        r_id = intent.getStringExtra("r_id");
        sj_driver_id = intent.getStringExtra("sj_driver_id");
        // sign must be set before initView runs, because initView decides on it which views to
        // hide.
        sign = intent.getIntExtra("sign", 0);

        // Created before doGetData, which shows it at once and relies on onFinished to dismiss it.
        loading_dialog = new ProgressDialog(CargoBackCarInfoAty.this,
                getResources().getString(R.string.tip_loading));

        // Order matters: initListener uses ll_call_phone, and buildView writes to views, and both
        // are only assigned by initView.
        initView();
        initListener();
        doGetData();
    }

    private void initListener() {
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a value of exactly 1 allows dialing; 0, the default when nothing is cached,
                // or any other value shows the refusal toast.
                if (personalAuth != 1) {
                    Toast.makeText(CargoBackCarInfoAty.this, "您尚未认证成功，无权联系司机。", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 联网操作
     */
    private void doGetData() {
        loading_dialog.show();
        // A fresh empty object so that onFinished always has something to pass to buildView, even
        // when the response is an error or cannot be used.
        backCarInfo = new BackCarInfo();
        RequestParams params = new RequestParams("http://www.freight-api.example/api/orderapi.php");
        params.addParameter("ac", "402501");
        // Exactly one key is sent: r_id when no sj_driver_id extra was given, otherwise u_id with
        // the driver id.
        if (sj_driver_id == null) {
            params.addParameter("r_id", r_id);
        } else {
            params.addParameter("u_id", sj_driver_id);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                // getIntValue yields 0 when status is absent, so a reply without it takes the
                // error branch.
                int status = obj.getIntValue("status");
                if (1 == status) {
                    String res = obj.getString("data");
                    // The "data" member holds the record as a JSON string and is mapped field by
                    // field onto BackCarInfo.
                    backCarInfo = JSON.parseObject(res, BackCarInfo.class);

                } else {
                    // The server's "info" text is shown and backCarInfo keeps the empty
                    // placeholder.
                    Toast.makeText(CargoBackCarInfoAty.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoBackCarInfoAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel alike, so the views are
                // always built from either the parsed record or the placeholder, and the dialog is
                // dismissed in every case.
                buildView(backCarInfo);
                if (loading_dialog != null && loading_dialog.isShowing()) {
                    loading_dialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("司机详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        is_not_test = (TextView) findViewById(R.id.is_not_test);
        img = (ImageView) findViewById(R.id.img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        finished_count = (TextView) findViewById(R.id.finished_count);
        tv_start_point = (TextView) findViewById(R.id.tv_start_point);
        tv_want_start_point = (TextView) findViewById(R.id.tv_want_start_point);
        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        cargo_age = (TextView) findViewById(R.id.cargo_age);
        cargo_type = (TextView) findViewById(R.id.cargo_type);
        cargo_length = (TextView) findViewById(R.id.cargo_length);
        cargo_weight_type = (TextView) findViewById(R.id.cargo_weight_type);
        cargo_weight = (TextView) findViewById(R.id.cargo_weight);
        tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        ll_driver_gone = (LinearLayout) findViewById(R.id.ll_driver_gone);
        is_test = (TextView) findViewById(R.id.is_test);
        driver_check = (ImageView) findViewById(R.id.driver_check);
        // With sign 1 the driver row and the submit button are removed from the layout, not just
        // hidden.
        if (sign == 1) {
            ll_driver_gone.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
        driver_score = (RatingBar) findViewById(R.id.driver_score);
        star_1 = (RadioButton) findViewById(R.id.star_1);
        star_2 = (RadioButton) findViewById(R.id.star_2);
        star_3 = (RadioButton) findViewById(R.id.star_3);
        star_4 = (RadioButton) findViewById(R.id.star_4);
        star_5 = (RadioButton) findViewById(R.id.star_5);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the send screen with appoint_man set to 1 and this driver's u_id; a click
                // before the response arrives sends the placeholder's u_id.
                Intent intent = new Intent(CargoBackCarInfoAty.this, CargoSendOneAty.class);
                intent.putExtra("appoint_man", 1);
                intent.putExtra("driver_id", backCarInfo.getU_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void buildView(BackCarInfo carInfo) {
        // The avatar is fetched only for a non-empty URL; Glide decodes it to a Bitmap and the
        // SimpleTarget sets it on img when it is ready.
        if (!carInfo.getU_pic().equals("")) {
            Glide.with(CargoBackCarInfoAty.this)
                    .load(carInfo.getU_pic())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            img.setImageBitmap(resource);
                        }
                    });
        }
        tv_name.setText(carInfo.getU_realname());
        // The count is compared as text: "12" gives the completed-orders line with 12 in it, while
        // "0" hides the line.
        if (!carInfo.getFinished_order().equals("0")) {
            finished_count.setText("已成功完成运输" + carInfo.getFinished_order() + "单");
        } else {
            finished_count.setVisibility(View.GONE);
        }
        tv_phone = carInfo.getU_mobile();
        // The unverified label stays only when both the identity and the truck strings are the
        // exact unverified values; if either differs, the verified label and checked icon are
        // shown instead.
        if ("身份未认证".equals(carInfo.getU_sj_is_auth()) && "车辆未认证".equals(carInfo.getTruck_is_auth())) {
            is_not_test.setText("未认证");
        } else {
            is_test.setVisibility(View.VISIBLE);
            is_not_test.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.checked);
            driver_check.setImageBitmap(bitmap);
        }
        tv_start_point.setText(carInfo.getCur_location());
        tv_want_start_point.setText(carInfo.getStart_place());
        tv_destination.setText(carInfo.getTo_place());
        tv_time.setText(carInfo.getLoad_date());
        tv_price.setText(carInfo.getWish_price());
        tv_beizhu.setText(carInfo.getMemo());
        // The year unit is appended, so "3" is shown as "3年".
        cargo_age.setText(carInfo.getTruck_used() + "年");
        cargo_type.setText(carInfo.getTruck_typ_name());
        cargo_length.setText(carInfo.getTruck_length());
        cargo_weight.setText(carInfo.getTruck_weight());
        tv_car_brand.setText(carInfo.getTruck_vender());
        tv_city.setText(carInfo.getTruck_regist_city());
        // An empty score gives a full 5-star rating; otherwise the text is parsed, so "4.5" shows
        // four and a half stars, and text that is not a number makes Float.valueOf throw
        // NumberFormatException.
        if (carInfo.getScore().equals("")) {
            driver_score.setRating(5.0f);
        } else {
            driver_score.setRating(Float.valueOf(carInfo.getScore()));
        }
    }
}
