/*
 * Collects the details for one cargo point, either the loading point (sign 5) or the unloading
 * point (sign 6), and saves them as a draft in the "temp_cache" preferences under keys that end
 * with the sign. The region (province, city, area names and codes) arrives as EventBus events from
 * the map screen or the address book, and the time comes from a popup window. The contact person,
 * phone, detailed address and memo are typed in. submit() checks the fields in a fixed order and
 * writes every value to temp_cache. It then fires the hidden tv_user_people click handler, which
 * sends the contact to the server's address book, and finishes the screen. On reopening,
 * getRestore() refills the form from those same keys.
 */
package net.torlevo.cargosend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlevo.cargosend.R;
import net.torlevo.utillibrary.Auth.AuthDriverAty;
import net.torlevo.utillibrary.Auth.AuthSellerAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressEvent;
import net.torlevo.utillibrary.Entity.Address;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CargoSendStepOneAty extends AppCompatActivity {
    /**
     * Region names and codes for the chosen point, set by onAddressEvent, onMapAddressEvent or
     * getRestore. The codes stay 0 until one of them runs, and they are sent to the server and
     * saved exactly as held.
     */
    private String area_cn;
    private String pro_cn;
    private String city_cn;
    private int pro_code;
    private int city_code;
    private int area_code;

    private TextView tv_choose_loc;//选择地址
    private TextView tv_choose_xx;//详细地址
    private TextView tv_choose_time;//选择时间
    private TextView tv_choose_contract;//联系人
    private TextView tx_address;//显示三级联动地址
    private TextView tx_time;//显示选择时间

    private ImageView btn_add_address_from_map;//从地图新增地址btn

    private TextView tv_user_people;
    private UtilEditText et_order_contact_person;//联系人
    private UtilEditText et_order_phone;//联系人电话
    private LinearLayout btn_add_address;//地址簿
    private UtilEditText et_address;//详细地址

    private Toolbar point_util_toolbar;
    private TextView point_util_toolbar_title;
    private UtilEditText et_content;//备注
    private ButtonRectangle btn_submit;//提交

    /**
     * Point kind from the launching intent: 5 means loading and 6 means unloading, and it defaults
     * to 0 when the extra is absent. It is appended to every temp_cache key, and submit reads
     * sign-1 to find the previous point's time.
     */
    private int sign;

    /**
     * Chosen time as "yyyy-MM-dd HH:mm" text, set by the time popup or by getRestore. It stays
     * null until one of those runs, and submit refuses to continue while it is null or empty.
     */
    private String date;
    private SharedPreferences sys_cache;
    private SharedPreferences user_cache;
    private SharedPreferences system_cache;
    private SharedPreferences temp_cache;
    private MaterialRippleLayout ripple_choose_loc;
    private MaterialRippleLayout ripple_choose_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_point);
        sign = getIntent().getIntExtra("sign", 0);//区分装货点和卸货点
        // Per-point draft store that submit writes and getRestore reads, keyed by field name plus
        // sign.
        temp_cache = getSharedPreferences("temp_cache", Context.MODE_PRIVATE);
        sys_cache = getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        user_cache = getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        system_cache = getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        // Registered here and unregistered only in onDestroy, so the address events posted while
        // the map or address book screen is on top still reach this activity and are applied on
        // the main thread.
        EventBus.getDefault().register(this);
        initView();
        initListener();
    }

    private void initView() {
        point_util_toolbar_title = (TextView) findViewById(R.id.point_util_toolbar_title);
        btn_add_address = (LinearLayout) findViewById(R.id.btn_add_address);
        point_util_toolbar = (Toolbar) findViewById(R.id.point_util_toolbar);
        tv_choose_loc = (TextView) findViewById(R.id.tv_choose_loc);
        tv_user_people = (TextView) findViewById(R.id.tv_user_people);
        tx_address = (TextView) findViewById(R.id.tx_address);
        btn_add_address_from_map = (ImageView) findViewById(R.id.btn_add_address_from_map);
        ripple_choose_loc = (MaterialRippleLayout) findViewById(R.id.ripple_choose_loc);
        tv_choose_xx = (TextView) findViewById(R.id.tv_choose_xx);
        et_address = (UtilEditText) findViewById(R.id.et_address);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tx_time = (TextView) findViewById(R.id.tx_time);
        ripple_choose_time = (MaterialRippleLayout) findViewById(R.id.ripple_choose_time);
        tv_choose_contract = (TextView) findViewById(R.id.tv_choose_contract);
        et_order_contact_person = (UtilEditText) findViewById(R.id.et_order_contact_person);
        et_order_phone = (UtilEditText) findViewById(R.id.et_order_phone);
        et_content = (UtilEditText) findViewById(R.id.et_content);
        btn_submit= (ButtonRectangle) findViewById(R.id.btn_submit);
        setSupportActionBar(point_util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Any sign other than 5 or 6 keeps the layout's default labels.
        switch (sign) {
            case 5:
                point_util_toolbar_title.setText("装货地信息");
                point_util_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择装货地址");
                tv_choose_xx.setText("装货详细地址");
                tv_choose_time.setText("要求装货时间");
                tv_choose_contract.setText("装货联系人");
                break;
            case 6:
                point_util_toolbar_title.setText("卸货地信息");
                point_util_toolbar_title.setTextSize(18);
                tv_choose_loc.setText("选择卸货地址");
                tv_choose_xx.setText("卸货详细地址");
                tv_choose_time.setText("卸货时间");
                tv_choose_contract.setText("卸货联系人");
                break;
        }

        //已有缓存时恢复数据
        if (temp_cache.contains("address"+ sign)) {
            //恢复之前的操作
            getRestore();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId=item.getItemId();
        if (itemId==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initListener() {

        // Server save of the contact; submit reaches it through performClick. It revalidates
        // phone, name and detailed address and needs a non-empty region text, and it sends the GET
        // request only when all four pass.
        tv_user_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String tx_address_s = tx_address.getText().toString();

                // Phone must be 11 digits starting with 1 followed by 3–9. Name and address must
                // each contain at least one non-whitespace character.
                final boolean isOrderPhone = et_order_phone.doValidate("^1[3-9][0-9]{9}$", "手机号不合法");
                final boolean isOrderPerson = et_order_contact_person.doValidate("^.*[^\\s]+.*$", "姓名不合法");
                boolean isAddress = et_address.doValidate("^.*[^\\s]+.*$", "地址不合法");

                boolean isAddress1=tx_address_s != null && !tx_address_s.isEmpty();
                // The toast does not stop the method; the request below is simply skipped because
                // isAddress1 is false.
                if (!isAddress1){
                    Toast.makeText(CargoSendStepOneAty.this, "请填写所有信息", Toast.LENGTH_SHORT).show();
                }

                if (isOrderPerson && isOrderPhone && isAddress&&isAddress1) {
                    String name = et_order_contact_person.getText().toString().trim();
                    String phone = et_order_phone.getText().toString().trim();
                    String address = et_address.getText().toString().trim();
                    RequestParams params = new RequestParams("http://www.cargo-api.example/api/userapi.php");
                    params.addParameter("ac", "2030");
                    params.addParameter("c_uid", user_cache.getString("uid", ""));
                    params.addParameter("c_name", name);
                    params.addParameter("c_tel", phone);
                    params.addParameter("c_address", address);
                    // The province, city and area codes are sent as held, including 0 if no region
                    // event or saved draft supplied them.
                    params.addParameter("c_province", pro_code);
                    params.addParameter("c_city", city_code);
                    params.addParameter("c_area", area_code);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject obj = JSON.parseObject(result);
                            // A status of 1 or -1 posts the "refresh" string event for
                            // subscribers. A status of -2 asks which authentication to start. Any
                            // other status shows the server's "info" text.
                            if (1 == obj.getIntValue("status") || -1 == obj.getIntValue("status")) {
                                EventBus.getDefault().post("refresh");
                            } else if (-2 == obj.getIntValue("status")) {
                                //需要认证，选择认证类型
                                if (CargoSendStepOneAty.this.isFinishing()) return;
                                new MaterialDialog.Builder(CargoSendStepOneAty.this)
                                        .items("货主", "司机")
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                // The list position maps to the items above: 0 opens
                                                // AuthSellerAty and any other position opens
                                                // AuthDriverAty.
                                                if (position == 0) {
                                                    startActivity(new Intent(CargoSendStepOneAty.this, AuthSellerAty.class));
                                                } else {
                                                    startActivity(new Intent(CargoSendStepOneAty.this, AuthDriverAty.class));
                                                }
                                            }
                                        })
                                        .show();
                            } else {
                                Toast.makeText(CargoSendStepOneAty.this, obj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(CargoSendStepOneAty.this, getResources().getString(net.torlevo.utillibrary.R.string.net_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success, error or cancel alike and re-enables the submit
                            // button.
                            btn_submit.setEnabled(true);

                        }
                    });
                }
            }
        });


        //提交按钮
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        //从地图新增地址按钮
        btn_add_address_from_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到地图添加
                startActivity(new Intent(CargoSendStepOneAty.this, MainActivity.class));
            }
        });

        //地址选择
        ripple_choose_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen place comes back as a MapAddressEvent handled by onMapAddressEvent,
                // not as an activity result.
                Intent intent = new Intent(CargoSendStepOneAty.this, MainActivity.class);
                intent.putExtra("sign", sign);
                startActivity(intent);
            }
        });


        //地址簿选择
        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到地址簿
                Intent i = new Intent(CargoSendStepOneAty.this, CommonAddressAty.class);
                // The address book is always opened with sign 1, whichever point this is; the
                // selection returns as a CommonAddressEvent.
                i.putExtra("sign", 1);
                startActivity(i);
            }
        });


        //选择时间操作
        ripple_choose_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopTimeWindow timePopWind = new PopTimeWindow(CargoSendStepOneAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // Precondition: result has at least 19 characters. Characters 0–9 and
                        // 14–18 are joined with a space to form date, and characters 10–12 are
                        // shown only as a suffix. submit parses date as "yyyy-MM-dd HH:mm", so
                        // these slices must produce that shape.
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        String end_week = result.substring(10, 13);
                        tx_time.setText(date + end_week);
                        tx_time.setTextColor(Color.BLACK);
                    }
                });
                //显示window
                timePopWind.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Checks run in order: region text, detailed address, time, time ordering, contact name, then
     * phone. The first failure shows a toast and ends the method with nothing saved.
     */
    private void submit() {
        final String tx_address_s = tx_address.getText().toString();
        boolean isAddress1=tx_address_s != null && !tx_address_s.isEmpty() ;
        if (!isAddress1){
            Toast.makeText(CargoSendStepOneAty.this, "请填写装货地址", Toast.LENGTH_SHORT).show();
        }else {
            /** 这里添加详细地址的验证*/
            String address=et_address.getText().toString().trim();
            if (TextUtils.isEmpty(address)){
                Toast.makeText(CargoSendStepOneAty.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            }else {

            boolean isDate = date != null && !date.isEmpty();
            if (!isDate){
                if (sign==5){
                    Toast.makeText(CargoSendStepOneAty.this, "请选择装货时间", Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(CargoSendStepOneAty.this, "请选择卸货时间", Toast.LENGTH_SHORT).show();
            }else {



                //时间须晚于前一个地点的时间，没有前一个地点时须晚于当前时间
                try {
                    // Index of the previous point. For sign 6 it reads choose_time5, the loading
                    // time saved by a submit with sign 5. For sign 5 it reads choose_time4, which
                    // this class writes only when sign is 4, so the check normally falls back to
                    // the current time.
                    int i=sign-1;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = temp_cache.getString("choose_time" + i, "");
                    Date dat = sdf.parse(date);
                    Date now=new Date();
                    // The current time is formatted and parsed again to drop seconds, so a chosen
                    // time in the current minute still passes.
                    String nowtime = sdf.format(now);
                        if (!"".equals(time)&&!time.isEmpty()){
                            Date tim = sdf.parse(time);
                            // Only a strictly earlier time is rejected; a time equal to the
                            // previous point's time is accepted.
                            if (dat.compareTo(tim)<0){
                                Toast.makeText(CargoSendStepOneAty.this, "时间必须晚于前一个地点的时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else {
                            if (dat.compareTo(sdf.parse(nowtime))<0){
                                Toast.makeText(CargoSendStepOneAty.this, "时间必须晚于当前时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                


                String person = et_order_contact_person.getText().toString().trim();

                if (TextUtils.isEmpty(person)){
                    Toast.makeText(CargoSendStepOneAty.this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                }else {
                    String phone = et_order_phone.getText().toString().trim();
                    // Only the phone is revalidated here; the name just has to be non-empty after
                    // trimming.
                    boolean phone1 = et_order_phone.doValidate("^1[3-9][0-9]{9}$", "手机号不合法");

                    if (phone1){
                        String content = et_content.getText().toString().trim();
                        // Both "address" and "choose_loc" store the detailed address text. The
                        // region names and codes come from the last event or restore.
                        SharedPreferences.Editor editor = temp_cache.edit();
                        editor.putString("order_contact_person" + sign, person);


                        editor.putString("order_phone" + sign, phone);



                        editor.putString("address" + sign,address);
                        editor.putInt("pro_code" + sign,pro_code);
                        editor.putInt("city_code" + sign,city_code);
                        editor.putInt("area_code" + sign,area_code);

                        editor.putString("choose_time" + sign, date);


                        editor.putString("choose_loc" + sign, address);
                          editor.putString("pro_cn" + sign, pro_cn);
                            editor.putString("city_cn" + sign, city_cn);
                        editor.putString("area_cn" + sign, area_cn);
                        editor.putString("memo" + sign, content);
                        // apply() writes in the background. The click then sends the same field
                        // values to the server, and finish() closes the screen without waiting for
                        // the response.
                        editor.apply();
                        tv_user_people.performClick();
                        finish();
                    }
                }
            }
        }
            
        }
    }


    /**
     * 选择地址的地址簿回调事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(CommonAddressEvent event) {

        Address address = event.address;
        // Display form is the province, city and area names joined by "、". Its non-empty text is
        // what submit and the server save treat as the region being chosen.
        tx_address.setText(address.getC_province() + "、" + address.getC_city() + "、" + address.getC_area());
        tx_address.setTextColor(Color.BLACK);
        pro_cn = address.getC_province();
        city_cn = address.getC_city();
        area_cn = address.getC_area();
        pro_code = address.getC_province_code();
        city_code = address.getC_city_code();
        area_code = address.getC_area_code();
//            联系方式
        et_order_contact_person.setText(address.getC_name());
        et_order_phone.setText(address.getC_tel());
        et_address.setText(address.getC_address());

    }

    /**
     * 选择地址的地图回调事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {

        // Unlike the address book event, a map result leaves the contact name and phone untouched
        // and replaces only the region and detailed address.
        tx_address.setText(event.pro_cn + "、" + event.city_cn + "、" + event.area_cn);
        tx_address.setTextColor(Color.BLACK);
        pro_cn =event.pro_cn ;
        city_cn =event.city_cn ;
        area_cn = event.area_cn;
        pro_code = event.pro_code;
        city_code = event.city_code;
        area_code = event.area_code;
        et_address.setText(event.address);

    }




    /**
     * 返回后根据索引恢复上次填得内容
     */
    private void getRestore() {
        et_order_contact_person.setText(temp_cache.getString("order_contact_person" + sign,""));
        et_order_phone.setText(temp_cache.getString("order_phone" + sign,""));

            et_address.setText(temp_cache.getString("address"+ sign,""));
            // The placeholders "省", "市/县" and "区" appear only for keys missing from the draft.
            tx_address.setText(temp_cache.getString("pro_cn" + sign,"省")+"、"+temp_cache.getString("city_cn" + sign,"市/县")+"、"+temp_cache.getString("area_cn" + sign,"区"));
        tx_time.setText(temp_cache.getString("choose_time" + sign,""));
        tx_time.setTextColor(Color.BLACK);
        // Restoring date as well as the label lets submit pass the time check without a new
        // selection.
        date=temp_cache.getString("choose_time" + sign,"");
        pro_code=temp_cache.getInt("pro_code" + sign,0);
        city_code=temp_cache.getInt("city_code" + sign,0);
        area_code=temp_cache.getInt("area_code" + sign,0);
        pro_cn=temp_cache.getString("pro_cn" + sign,"");
        city_cn=temp_cache.getString("city_cn" + sign,"");
        area_cn=temp_cache.getString("area_cn" + sign,"");
        et_content.setText(temp_cache.getString("memo" + sign,""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
