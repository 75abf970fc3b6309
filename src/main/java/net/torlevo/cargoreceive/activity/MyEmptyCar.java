package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopTimeWindow;
import net.torlevo.utillibrary.UtilCallback;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的空车: the driver publishes his empty truck for a return trip (order 4024): where it is now
 * (address picker), where it may load and where it wants to go (area pickers), the latest loading
 * time, a wished price and a note. Closes when the server accepts it.
 */
public class MyEmptyCar extends CargoBaseActivity {
    private static final int FROM_PLACE = 1;
    private static final int TO_PLACE = 2;
    private TextView now_location_text_s, textView2, hope_place_text_s, last_time_text_s;
    private EditText outbid_lowest_price_et;
    private UtilEditText et_content;
    private int pro_code, city_code, area_code;
    private String[] from = new String[3], to = new String[3];
    private String date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_empty_cargo);
        EventBus.getDefault().register(this);
        UtilToolbar.init(this, R.id.container_receive_toolbar, R.id.container_receive_toolbar_title, "我的空车");
        now_location_text_s = (TextView) findViewById(R.id.now_location_text_s);
        textView2 = (TextView) findViewById(R.id.textView2);
        hope_place_text_s = (TextView) findViewById(R.id.hope_place_text_s);
        last_time_text_s = (TextView) findViewById(R.id.last_time_text_s);
        outbid_lowest_price_et = (EditText) findViewById(R.id.outbid_lowest_price_et);
        et_content = (UtilEditText) findViewById(R.id.et_content);

        findViewById(R.id.ripple_choose_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyEmptyCar.this, MainActivity.class));
            }
        });
        findViewById(R.id.send_start_place_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickArea(true, FROM_PLACE);
            }
        });
        findViewById(R.id.hope_place_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickArea(false, TO_PLACE);
            }
        });
        findViewById(R.id.last_time_load_car_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopTimeWindow(MyEmptyCar.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        date = result.substring(0, 10) + " " + result.substring(14, 19);
                        last_time_text_s.setText(date + result.substring(10, 13));
                        last_time_text_s.setTextColor(Color.BLACK);
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void pickArea(boolean show, int sign) {
        Intent intent = new Intent(this, NewAreaAty.class);
        intent.putExtra("show", show);
        intent.putExtra("sign", sign);
        startActivityForResult(intent, sign);
    }

    private void submit() {
        int accountType = user_cache.getInt("account_type", 0);
        if (accountType == 5 || accountType == 0 || user_cache.getInt("key_personal_auth", 0) != 1) {
            Toast.makeText(this, "您尚未通过实名认证，无法进行业务操作", Toast.LENGTH_SHORT).show();
        } else if (textView2.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "期望起运地不能为空", Toast.LENGTH_SHORT).show();
        } else if (hope_place_text_s.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "期望目的地不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("http://www.cargo.example/api/orderapi.php");
            params.addParameter("ac", "4024");
            params.addParameter("uid", user_cache.getString("uid", ""));
            params.addParameter("is_return", "2");
            params.addParameter("load_date", date);
            params.addParameter("wish_price", outbid_lowest_price_et.getText().toString().trim());
            params.addParameter("memo", et_content.getText().toString().trim());
            params.addParameter("cur_location_province", pro_code);
            params.addParameter("cur_location_city", city_code);
            params.addParameter("cur_location_area", area_code);
            params.addParameter("start_place_province", from[0]);
            params.addParameter("start_place_city", from[1]);
            params.addParameter("start_place_area", from[2]);
            params.addParameter("to_place_province", to[0]);
            params.addParameter("to_place_city", to[1]);
            params.addParameter("to_place_area", to[2]);
            x.http().get(params, new UtilCallback(this) {
                @Override
                public void onSuccess(String result) {
                    JSONObject json = JSONObject.parseObject(result);
                    Toast.makeText(MyEmptyCar.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                    if (json.getIntValue("status") == 1) {
                        finish();
                    }
                }
            });
        }
    }

    /** The area pickers answer with resultCode = sign: names (is_string) or Areas, kept as the values sent. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != FROM_PLACE && resultCode != TO_PLACE) {
            return;
        }
        Bundle value = data.getBundleExtra("value");
        String[] codes = resultCode == FROM_PLACE ? from : to;
        String label;
        if (value.getBoolean("is_string")) {
            codes[0] = value.getString("key_temp_pro");
            codes[1] = value.getString("key_temp_city");
            codes[2] = value.getString("key_temp_area");
            label = codes[0] + "/" + codes[1] + "/" + codes[2];
        } else {
            label = "";
            String[] keys = {"key_temp_pro", "key_temp_city", "key_temp_area"};
            for (int i = 0; i < 3; i++) {
                Area a = (Area) value.getSerializable(keys[i]);
                codes[i] = String.valueOf(a != null ? a.getCode() : 0);
                label += a != null ? (label.isEmpty() ? "" : "/") + a.getName() : "";
            }
        }
        TextView tv = resultCode == FROM_PLACE ? textView2 : hope_place_text_s;
        tv.setText(label);
        tv.setTextColor(Color.BLACK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {
        pro_code = event.pro_code;
        city_code = event.city_code;
        area_code = event.area_code;
        now_location_text_s.setText(event.pro_cn + "/" + event.city_cn + "/" + event.area_cn + "/" + event.address);
        now_location_text_s.setTextColor(Color.BLACK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
