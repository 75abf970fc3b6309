/*
 * Hosts a three-step province, city and district picker, and also offers the city from a one-shot
 * AMap location fix as a shortcut. Three fragments share one container; they are added on first
 * use, then hidden and shown by setSelect. The buttons and the SetSelect callback switch levels.
 * Selections pass between fragments through the ACache keys key_temp_pro, key_temp_city and
 * key_temp_area, which setSelect clears when the user steps back to a higher level. The final
 * choice goes back to the caller as a Bundle under value, with the launching intent's sign extra
 * as the result code.
 */
package net.torlevo.utillibrary.NewArea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.torlevo.utillibrary.ACache;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.Utils;

public class NewAreaAty extends AppCompatActivity implements AMapLocationListener, View.OnClickListener, OnSetSelectListener {
    private Toolbar toolbar;
    private TextView toolbar_title;

    private Button btn_pro;
    private Button btn_city;
    private Button btn_area;
    private Fragment frag_province;
    private Fragment frag_city;
    private Fragment frag_area;
    private Context context;

    private TextView tv_location; //定位后显示当前城市
    private LinearLayout now_position_layout; //当前位置的布局

    /**
     * Comes from the show extra, default true; controls whether the current-location row is
     * visible.
     */
    private boolean show;

    private SharedPreferences sys_cache;
    private ACache aCache;

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption; //声明mlocationClient对象和mLocationOption对象

    /**
     * Province, city and district names from the latest successful fix; null until one arrives.
     */
    private String net_map_pro;
    private String net_map_city;
    private String net_map_area;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored, because setSelect(0) below rebuilds the picker from scratch.
        super.onCreate(null);
        context = getApplicationContext();
        setContentView(R.layout.aty_new_area);

        aCache = ACache.get(context);

        sys_cache = context.getSharedPreferences("sys_cache", Context.MODE_PRIVATE);

        // Must be read before initView, which uses it to show or hide the location row.
        show = getIntent().getBooleanExtra("show", true);
        initView();
        initMap();
        initListener();

        // Start at province level; this also clears any picks cached by an earlier run.
        setSelect(0);
    }

    private void initListener() {
        btn_pro.setOnClickListener(this);
        btn_city.setOnClickListener(this);
        btn_area.setOnClickListener(this);

        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // is_string true tells the receiver the three values are plain names, not
                // serialized Area objects; they are null if no fix has arrived yet.
                bundle.putBoolean("is_string", true);
                bundle.putString("key_temp_pro", net_map_pro);
                bundle.putString("key_temp_city", net_map_city);
                bundle.putString("key_temp_area", net_map_area);
                intent.putExtra("value", bundle);
                setResult(getIntent().getIntExtra("sign", 0), intent);
                finish();
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);

        toolbar_title.setText("省市区选择");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_pro = (Button) findViewById(R.id.btn_pro);
        btn_city = (Button) findViewById(R.id.btn_city);
        btn_area = (Button) findViewById(R.id.btn_area);

        tv_location = (TextView) findViewById(R.id.tv_location);
        now_position_layout = (LinearLayout) findViewById(R.id.now_position_layout);
        if (show) {
            now_position_layout.setVisibility(View.VISIBLE);
        } else {
            now_position_layout.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        // Guarded so the client is created and started only once per activity instance.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this); // 设置定位监听
            // Once mode: a single fix is delivered, then locating stops.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置高精度定位模式
            mlocationClient.setLocationOption(mLocationOption); // 设置定位参数
            mlocationClient.startLocation(); // 启动定位

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Level 0, 1 and 2 mean province, city and district; any other value only hides every fragment
     * and commits.
     */
    private void setSelect(int level) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first, and resetting its button colour, leaves only the
        // chosen level visible and highlighted.
        hideFragment(transaction);

        switch (level) {
            case 0: //省份选择
                btn_pro.setBackgroundResource(R.color.gray_low);
                // Restores the labels that SetSelect had replaced with chosen names.
                btn_pro.setText("省");
                btn_city.setText("市");

                // Going back to province drops all three picks, so the later levels cannot filter
                // on a stale choice.
                new Utils().removeFromACacheByKey(aCache, "key_temp_pro", "key_temp_area", "key_temp_city");

                if (frag_province == null) {
                    frag_province = new ProvinceFragment();
                    transaction.add(R.id.id_fl_new_area, frag_province);
                } else {
                    transaction.show(frag_province);
                }
                break;
            case 1: //市级选择
                btn_city.setBackgroundResource(R.color.gray_low);
                btn_city.setText("市");

                // Going to city keeps the province but drops the city and district.
                new Utils().removeFromACacheByKey(aCache, "key_temp_area", "key_temp_city");

                if (frag_city == null) {
                    frag_city = new CityFragment();
                    transaction.add(R.id.id_fl_new_area, frag_city);
                } else {
                    transaction.show(frag_city);
                }
                break;
            case 2://区县选择
                // Nothing is cleared here, because AreaFragment needs both the cached province and
                // the cached city.
                btn_area.setBackgroundResource(R.color.gray_low);

                // A newly added fragment builds its list in onViewCreated; an existing one
                // rebuilds it in onHiddenChanged when shown.
                if (frag_area == null) {
                    frag_area = new AreaFragment();
                    transaction.add(R.id.id_fl_new_area, frag_area);
                } else {
                    transaction.show(frag_area);
                }
                break;
        }

        transaction.commit();
    }

    /**
     * Only fragments already created are hidden, and their buttons return to the unselected
     * colour.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (frag_province != null) {
            transaction.hide(frag_province);
            btn_pro.setBackgroundResource(R.color.gray_light);
        }

        if (frag_city != null) {
            transaction.hide(frag_city);
            btn_city.setBackgroundResource(R.color.gray_light);
        }

        if (frag_area != null) {
            transaction.hide(frag_area);
            btn_area.setBackgroundResource(R.color.gray_light);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pro) {
            setSelect(0);
        } else if (v.getId() == R.id.btn_city) {
            // City and district are gated on the earlier level being cached, because those
            // fragments filter by the cached parent's code.
            if (aCache.getAsObject("key_temp_pro") == null) {
                Toast.makeText(context, "请先选择省份", Toast.LENGTH_SHORT).show();
            } else {
                setSelect(1);
            }
        } else if (v.getId() == R.id.btn_area) {
            if (aCache.getAsObject("key_temp_city") == null) {
                Toast.makeText(context, "请先选择城市", Toast.LENGTH_SHORT).show();
            } else {
                setSelect(2);
            }
        }
    }

    @Override
    public void SetSelect(int level, String name) {
        setSelect(level);
        switch (level) {
            case 1:
                btn_pro.setText(name);
                break;
            case 2:
                btn_city.setText(name);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client's resources.
        if (mlocationClient != null)
            mlocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are ignored, so the row text and the stored names stay as they were.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            net_map_pro = aMapLocation.getProvince();
            net_map_city = aMapLocation.getCity();
            net_map_area = aMapLocation.getDistrict();

            tv_location.setText(aMapLocation.getCity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating is started again after onPause has stopped it.
        if (mlocationClient != null)
            mlocationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops locating whenever the activity leaves the foreground; onResume starts it again.
        mlocationClient.stopLocation();
    }
}
