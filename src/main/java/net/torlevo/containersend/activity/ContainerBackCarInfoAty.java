/*
 * Shows the detail screen for a driver who is returning empty, optionally together with the
 * company the driver belongs to. onCreate reads the cached authentication flag and the intent
 * extras, binds the views, and then lets the account_type extra decide which layouts are visible
 * and which of the two requests run. doGetData fetches the driver record and getCompanyInfo
 * fetches the company record. Each is an xUtils GET whose response fastjson parses in onSuccess,
 * and whose onFinished fills the views. The parsed records and the two phone fields are shared
 * between these callbacks and the dial and submit click listeners, so those listeners act on
 * whatever the latest response stored.
 */
package net.torlevo.containersend.activity;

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
import net.torlevo.utillibrary.Entity.CompanyInfo;
import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 空返司机详情
 */
public class ContainerBackCarInfoAty extends AppCompatActivity {
    /**
     * Only doGetData shows and dismisses this dialog; the company request runs without it.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView is_not_test,is_test;
    private TextView finished_count,tv_start_point,tv_name,cargo_age,cargo_type,cargo_length,tv_want_start_point;
    private TextView tv_destination,tv_time,tv_price,tv_beizhu;
    private TextView cargo_weight_type,cargo_weight,tv_car_plate_no,tv_car_brand,tv_city;
    private ButtonRectangle btn_submit;
    /**
     * Optional extra. When it is non-null, it becomes u_id for the driver query and hides the
     * submit button. It is always sent as pid_account for the company query, and when non-empty it
     * is the driver_id passed to SendAty.
     */
    private String sj_driver_id;
    /**
     * Sent to the driver query only when sj_driver_id is null.
     */
    private String r_id;
    /**
     * "3" selects the company view and "4" selects driver plus company. Any other non-null value
     * selects driver only. Null leaves car_back_layout as laid out and loads the driver only.
     */
    private String account_type;
    /**
     * Stays null until buildView copies the driver's mobile here; the driver dial button builds
     * its tel: URI from this value.
     */
    private String tv_phone = null;
    private ImageView img;
    /**
     * Replaced by an empty instance at the start of each doGetData. It is overwritten only when
     * the response status is 1, and it is read by buildView and by the submit button.
     */
    private BackCarInfo backCarInfo;
    private LinearLayout ll_driver_gone;
    private LinearLayout ll_call_phone;
    private RatingBar driver_score;
    private ImageView driver_check;
    private RadioButton star_1,star_2,star_3,star_4,star_5;
    private TextView company_name,company_fax,company_address,company_email;
    /**
     * Reset to null per company request, so the company views are filled only from a response that
     * parsed successfully.
     */
    private CompanyInfo companyInfo;
    private ImageView company_img;
    private ImageView company_check;
    private TextView company_is_not_test;  //未认证
    private TextView company_is_test;
    private TextView company_has_car_number;
    private LinearLayout company_call_phone;
    private LinearLayout company_layout,driver_layout; //三种身份详情页
    private LinearLayout company_info_layout, driver_info_layout,car_back_layout;//空返司机部分信息
    private String company_phone;
    /**
     * The dial buttons work only when this is 1; a missing key reads as 0 and blocks them.
     */
    private int personalAuth;
    private int userType;
    private SharedPreferences user_cache;
    private ButtonFloat btn_call;
    private TextView tv_often_city;
    private View company_view;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_find_car_detail);
        //获取缓存身份认证信息值
        user_cache = getSharedPreferences("user_cache",MODE_PRIVATE);
        //获取是否个人认证
        personalAuth = user_cache.getInt("key_personal_auth",0);
        //获取用户的身份
        userType = user_cache.getInt("key_user_type", 0);

        // Extras are read before initView because initView checks sj_driver_id to decide whether
        // btn_submit is hidden.
        Intent intent = getIntent();
        sj_driver_id = intent.getStringExtra("sj_driver_id");
        r_id = intent.getStringExtra("r_id");
        account_type =  intent.getStringExtra("account_type");
        // Created before any request because doGetData calls show() on it immediately.
        progressDialog = new ProgressDialog(this,"加载中...");
        // initView must run first: initListener attaches to views it binds, and the branch below
        // sets visibility on layouts it binds.
        initView();
        initListener();


        // When a type is given, car_back_layout is hidden, and each branch picks the header and
        // info sections and the requests to match.
        if(account_type != null){
            car_back_layout.setVisibility(View.GONE);
            // For example, "3" shows the company header and company info, hides both driver
            // sections, and loads only the company data.
            if(account_type.equals("3")){  //公司
                company_layout.setVisibility(View.VISIBLE);
                driver_layout.setVisibility(View.GONE);
                company_info_layout.setVisibility(View.VISIBLE);
                driver_info_layout.setVisibility(View.GONE);
            /*获取相关数据*/
                getCompanyInfo();
            }else if(account_type.equals("4")){ //司机及所属公司
                company_layout.setVisibility(View.GONE);
                driver_layout.setVisibility(View.VISIBLE);
                company_info_layout.setVisibility(View.VISIBLE);
                driver_info_layout.setVisibility(View.VISIBLE);
            /*获取相关数据*/
                doGetData();
                // Both requests run concurrently and may finish in either order; each onFinished
                // fills only its own views, so the order does not matter.
                getCompanyInfo();
            }else{ //司机
                company_layout.setVisibility(View.GONE);
                driver_layout.setVisibility(View.VISIBLE);
                company_info_layout.setVisibility(View.GONE);
                driver_info_layout.setVisibility(View.VISIBLE);
                doGetData();
            }

        }else {
            // Without account_type only the driver record is loaded, and the section visibility
            // keeps its layout defaults.
            doGetData();
        }

    }

    /**
     * Both handlers check personalAuth == 1 and otherwise show a toast instead of dialing.
     */
    private void initListener() {
        //联系公司
        company_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personalAuth != 1) {
                    Toast.makeText(ContainerBackCarInfoAty.this, "您尚未认证成功，无权联系司机。", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call. company_phone is only set once the company response has been
                    // applied.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company_phone));
                    startActivity(intent);
                }
            }
        });
        //联系司机
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalAuth != 1){
                    Toast.makeText(ContainerBackCarInfoAty.this, "您尚未认证成功，无权联系司机。", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +tv_phone));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the driver record, stores it in backCarInfo, and renders it with buildView once the
     * request ends.
     */
    private void doGetData() {
        progressDialog.show();
        backCarInfo = new BackCarInfo();
        RequestParams params = new RequestParams("http://www.freight-app.example/api/orderapi.php");
        params.addParameter("ac", "402501");
        // The query key is picked by which extra arrived. For example, with r_id "15" and no
        // sj_driver_id, the request carries r_id=15; with sj_driver_id "8", it carries u_id=8 and
        // no r_id.
        if(sj_driver_id == null){
            params.addParameter("r_id", r_id);
        }else {
            params.addParameter("u_id", sj_driver_id);
        }
        org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                // fastjson's getIntValue yields 0 when status is absent, so such a response takes
                // the else branch and toasts its info text.
                int status = obj.getIntValue("status");
                if (1 == status) {
                    String res = obj.getString("data");
                    // The data field is parsed straight into BackCarInfo by matching JSON keys to
                    // the bean's properties.
                    backCarInfo = JSON.parseObject(res,BackCarInfo.class);
                } else {
                    Toast.makeText(ContainerBackCarInfoAty.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerBackCarInfoAty.this,"网络错误" ,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so buildView runs every
                // time. It gets either the parsed record or the empty instance created at the
                // start of doGetData.
                buildView(backCarInfo);
                // The guard lets this run even if the dialog was already dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化视图，包括toolbar初始化
     */
    private void initView() {
        // The custom toolbar title text is used and the action bar title is blanked, so the title
        // does not appear twice; the up arrow is handled in onOptionsItemSelected.
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("司机详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        is_not_test = (TextView)findViewById(R.id.is_not_test);
        is_test = (TextView)findViewById(R.id.is_test);
        img = (ImageView)findViewById(R.id.img);
        tv_name = (TextView)findViewById(R.id.tv_name);
        finished_count = (TextView)findViewById(R.id.finished_count);
        tv_start_point = (TextView)findViewById(R.id.tv_start_point);
        tv_want_start_point = (TextView)findViewById(R.id.tv_want_start_point);
        tv_destination = (TextView)findViewById(R.id.tv_destination);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_beizhu = (TextView)findViewById(R.id.tv_beizhu);
        cargo_age = (TextView)findViewById(R.id.cargo_age);
        cargo_type = (TextView)findViewById(R.id.cargo_type);
        cargo_length = (TextView)findViewById(R.id.cargo_length);
        cargo_weight_type = (TextView)findViewById(R.id.cargo_weight_type);
        cargo_weight = (TextView)findViewById(R.id.cargo_weight);
        tv_car_plate_no =(TextView)findViewById(R.id.tv_car_plate_no);
        tv_car_brand = (TextView)findViewById(R.id.tv_car_brand);
        tv_city = (TextView)findViewById(R.id.tv_city);
        btn_submit = (ButtonRectangle)findViewById(R.id.btn_submit);
        ll_driver_gone = (LinearLayout)findViewById(R.id.ll_driver_gone);
        ll_call_phone = (LinearLayout)findViewById(R.id.ll_call_phone);
        driver_check = (ImageView)findViewById(R.id.driver_check);
        // The button is hidden only for a non-null id, so it stays visible when sj_driver_id is
        // null or empty.
        if(sj_driver_id!=null){
            btn_submit.setVisibility(View.GONE);
        }


        driver_score = (RatingBar)findViewById(R.id.driver_score);
        star_1 = (RadioButton)findViewById(R.id.star_1);
        star_2 = (RadioButton)findViewById(R.id.star_2);
        star_3 = (RadioButton)findViewById(R.id.star_3);
        star_4 = (RadioButton)findViewById(R.id.star_4);
        star_5 = (RadioButton)findViewById(R.id.star_5);

        company_layout = (LinearLayout)findViewById(R.id.company_layout);
        driver_layout = (LinearLayout)findViewById(R.id.driver_layout);
        company_info_layout = (LinearLayout)findViewById(R.id.company_info_layout);
        driver_info_layout = (LinearLayout)findViewById(R.id.driver_info_layout);
        car_back_layout = (LinearLayout)findViewById(R.id.car_back_layout);

        company_img = (ImageView)findViewById(R.id.company_img);
        company_check = (ImageView)findViewById(R.id.company_check);
        company_is_not_test = (TextView)findViewById(R.id.company_is_not_test);
        company_is_test = (TextView)findViewById(R.id.company_is_test);
        company_has_car_number = (TextView)findViewById(R.id.company_has_car_number);

        company_call_phone = (LinearLayout)findViewById(R.id.company_call_phone);
        company_name = (TextView)findViewById(R.id.company_name);
        company_address = (TextView)findViewById(R.id.company_address);
        company_email = (TextView)findViewById(R.id.company_email);
        company_fax = (TextView)findViewById(R.id.company_fax);




        // Opens SendAty with appoint_man=1 and the chosen driver's id.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContainerBackCarInfoAty.this,SendAty.class);
                intent.putExtra("appoint_man",1);
                // When the button is visible, sj_driver_id is null or empty, so the else branch
                // takes u_id from the loaded backCarInfo. Before the response arrives, that is the
                // empty instance's value.
                if(sj_driver_id!=null && !sj_driver_id.isEmpty())
                    intent.putExtra("driver_id",sj_driver_id);
                else
                    intent.putExtra("driver_id",backCarInfo.getU_id());
                startActivity(intent);
            }
        });


    }

    /**
     * Looks up the company tied to sj_driver_id and fills the company section; the result also
     * supplies company_phone for the company dial button.
     */
    private void getCompanyInfo() {
        companyInfo = null;
        RequestParams params = new RequestParams("http://www.freight-app.example/api/userapi.php");
        params.addParameter("ac", "2120");
        params.addParameter("pid_account", sj_driver_id);
        org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // As in doGetData, a status other than 1, including a missing one that reads as 0,
                // shows the server's info text and leaves companyInfo null.
                if (json.getIntValue("status") == 1) {
                    String data = json.getString("data");
                    companyInfo = JSON.parseObject(data,CompanyInfo.class);
                } else {
                    Toast.makeText(ContainerBackCarInfoAty.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
            // 当请求失败的时候回调
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ContainerBackCarInfoAty.this,"网络错误" ,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // Null here means the request failed or returned a non-1 status, and the company
                // views then keep their layout contents.
                if(companyInfo != null){
                    company_address.setText(companyInfo.getCompany_address());
                    company_email.setText(companyInfo.getCompany_email());
                    company_fax.setText(companyInfo.getCompany_fax());
                    // The logo is requested only for a non-empty URL, and the bitmap is placed
                    // into company_img when Glide delivers it.
                    if(!companyInfo.getCompany_pic().equals("")){
                        Glide.with(ContainerBackCarInfoAty.this).load(companyInfo.getCompany_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                company_img.setImageBitmap(resource);
                            }
                        });
                    }
                    company_phone = companyInfo.getContact_mobile();
                    company_name.setText(companyInfo.getOwned_company());
                    // For "1" the verified label is shown and the check icon set. Otherwise only
                    // the text of the not-verified label is set, and visibility stays as laid out.
                    if(companyInfo.getPersonal_is_auth().equals("1")){
                        company_is_test.setVisibility(View.VISIBLE);
                        company_is_not_test.setVisibility(View.GONE);
                        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.checked);
                        company_check.setImageBitmap(bitmap);
                    }else {
                        company_is_not_test.setText("未认证");
                    }
                    // For example, car_count 3 renders as "目前拥有3辆车".
                    company_has_car_number.setText("目前拥有"+companyInfo.getCar_count()+"辆车");

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in initView by closing this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the driver record into the driver views and keeps the mobile number in tv_phone for
     * the driver dial button.
     */
    private void buildView(BackCarInfo info) {

        //司机头像
        if(!info.getU_pic().equals("")){
            Glide.with(this).load(info.getU_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    img.setImageBitmap(resource);
                }
            });
        }
        tv_name.setText(info.getU_realname());
        // A count of "0" hides the line, while "12" renders as "已成功完成运输12单".
        if(!info.getFinished_order().equals("0")){
            finished_count.setText("已成功完成运输"+info.getFinished_order()+"单");
        }else{
            finished_count.setVisibility(View.GONE);
        }
        tv_phone = info.getU_mobile();
        //设置认证信息的状态
        if("1".equals(info.getU_personal_is_auth())){
            is_test.setVisibility(View.VISIBLE);
            is_not_test.setVisibility(View.GONE);
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.checked);
            driver_check.setImageBitmap(bitmap);
        }else {
            is_not_test.setText("未认证");
        }

        //当前的位置
        tv_start_point.setText(info.getCur_location());
        //意向起始地
        tv_want_start_point.setText(info.getStart_place());
        //目的地
        tv_destination.setText(info.getTo_place());
        //出发时间
        tv_time.setText(info.getLoad_date());
        //期望价格
        tv_price.setText(info.getWish_price());
        //备注
        tv_beizhu.setText(info.getMemo());

        //货车车龄
        cargo_age.setText(info.getTruck_used()+"年");
        //车辆类型
        cargo_type.setText(info.getTruck_typ_name());
        //车辆长度
        cargo_length.setText( info.getTruck_length());
        //最大载重
        cargo_weight.setText(info.getTruck_weight());
        //车辆品牌
        tv_car_brand.setText(info.getTruck_vender());
        //车牌号
        tv_car_plate_no.setText(info.getTruck_number());
        //车辆所在城市
        tv_city.setText(info.getTruck_regist_city());

        // An empty score shows the full 5 stars; otherwise the text is parsed as a float, so "4.5"
        // shows four and a half stars.
        if(info.getScore().equals("")){
            driver_score.setRating(5);
        }else {
            driver_score.setRating(Float.valueOf(info.getScore()));
        }
    }
}
