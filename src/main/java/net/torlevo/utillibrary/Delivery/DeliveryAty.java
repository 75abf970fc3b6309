/*
 * Edits the delivery contact: a name, a mobile number and an address that can be typed by hand or
 * filled from other pages. Tapping the add row opens CommonAddressAty, and results from the area
 * picker, the common-address list and the map search come back as EventBus events handled on the
 * main thread. These events fill the address text and the province, city and area names and codes.
 * The submit button writes name, mobile and address text to the private temp_cache preferences
 * file and closes the page. Registration in onCreate and unregistration in onDestroy mark the span
 * in which events are received.
 */
package net.torlevo.utillibrary.Delivery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonRectangle;

import net.torlevo.utillibrary.Area.AreaBundleEvent;
import net.torlevo.utillibrary.CommonAddress.CommonAddressAty;
import net.torlevo.utillibrary.CommonAddress.CommonAddressEvent;
import net.torlevo.utillibrary.Entity.Address;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑收货人信息
 */
public class DeliveryAty extends AppCompatActivity {


    private LinearLayout btn_add;
    private ButtonRectangle btn_submit;
    /**
     * Codes and names of the chosen province, city and area, overwritten by whichever event
     * arrives last; submit saves only the address text, not these values.
     */
    private int pro_code, city_code, area_code;
    private String pro_cn, city_cn, area_cn;
    private UtilEditText xx_contract, xx_mobile, xx_address;
    private Toolbar constract_toolbar;
    //temp_cache 临时存储收货人信息
    private SharedPreferences temp_cache;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_delivery);
        // Registered in onCreate rather than onStart, so events posted while CommonAddressAty or
        // another picker is on top still reach this activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        temp_cache = getSharedPreferences("temp_cache", Context.MODE_PRIVATE);
        initView();
        setButton();
    }

    private void initView() {
        constract_toolbar = (Toolbar) findViewById(R.id.constract_util_toolbar);
        setSupportActionBar(constract_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        xx_mobile = (UtilEditText) findViewById(R.id.xx_mobile);
        xx_contract = (UtilEditText) findViewById(R.id.xx_contract);
        xx_address = (UtilEditText) findViewById(R.id.xx_address);
    }

    private void setButton() {
        btn_add = (LinearLayout) findViewById(R.id.btn_add_address);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        //跳转地址选择页面-----常用地址
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliveryAty.this, CommonAddressAty.class);
                // No result is read back from the started page; address data reaches this activity
                // only through the EventBus handlers below.
                intent.putExtra("sign", 1);
                startActivity(intent);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doValidate always returns true, so the three fields are always saved, even when
                // blank, and finish runs whether or not the save branch was taken.
                if (doValidate()) {
                    SharedPreferences.Editor editor = temp_cache.edit();
                    editor.putString("de_name", xx_contract.getText().toString());
                    editor.putString("de_mobile", xx_mobile.getText().toString());
                    editor.putString("de_address", xx_address.getText().toString());
                    // apply writes asynchronously, so the values are already in memory for the
                    // next reader of temp_cache even though the page finishes on the next line.
                    editor.apply();
                }
                finish();//结束当前页面
            }
        });
    }

    /**
     * 地址分级选择页面EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLoc(AreaBundleEvent event) {
        Bundle b = event.bundle;
        pro_code = b.getInt("province");
        city_code = b.getInt("city");
        area_code = b.getInt("area");
        pro_cn = b.getString("province_cn");
        city_cn = b.getString("city_cn");
        area_cn = b.getString("area_cn");
        // The parts are joined with 、, so province A, city B and area C show as A、B、C; the area
        // picker carries no street, so only three parts appear.
        xx_address.setText(pro_cn + "、" + city_cn + "、" + area_cn);
        xx_address.setTextColor(Color.BLACK);
    }

    /**
     * 常用地址页面EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(CommonAddressEvent event) {
        Address address = event.address;
        xx_address.setText(address.getC_province() + "、" + address.getC_city() + "、" + address.getC_area() + "、" + address.getC_address());
        xx_address.setTextColor(Color.BLACK);
        pro_cn = address.getC_province();
        city_cn = address.getC_city();
        area_cn = address.getC_area();
        pro_code = address.getC_province_code();
        city_code = address.getC_city_code();
        area_code = address.getC_area_code();
        // A saved address also supplies the contact name and phone, so picking one overwrites
        // whatever was typed in those two fields.
        xx_contract.setText(address.getC_name());
        xx_mobile.setText(address.getC_tel());
    }

    /**
     * 地图选择地址页面EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {
        // Unlike the other two handlers, the street part follows area_cn with no separator, so
        // A、B、C plus street D shows as A、B、CD.
        xx_address.setText(event.pro_cn + "、" + event.city_cn + "、" + event.area_cn + event.address);
        xx_address.setTextColor(Color.BLACK);
        pro_cn = event.pro_cn;
        city_cn = event.city_cn;
        area_cn = event.area_cn;
        pro_code = event.pro_code;
        city_code = event.city_code;
        area_code = event.area_code;
    }

    /**
     * 清除EventBus注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate; without it the default
        // EventBus would keep a reference to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    private boolean doValidate() {
        return true;
    }

    /**
     * 左上方返回按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
