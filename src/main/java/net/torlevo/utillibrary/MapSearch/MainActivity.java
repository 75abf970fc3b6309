/*
 * Three cascading spinners: the province list comes straight from the cache, the city list is
 * rebuilt whenever a province is chosen, and the district list is rebuilt whenever a city is
 * chosen or the province changes. The cities and areas lists must match their spinners' adapters,
 * because selected looks entries up by spinner position. Submit checks the selection and the
 * address, builds one MapAddressEvent, and either posts it at once or first runs an asynchronous
 * geocode whose callback stores the coordinates, posts and closes.
 */
package net.torlevo.utillibrary.MapSearch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilToolbar;

/**
 * Address picker: province, city and district from the cached region tables (sys_cache
 * loc_province / loc_city / loc_area) and a typed street address, posted as a MapAddressEvent.
 * A caller that passes "sign" also gets the place's geocoded coordinates in lat_lon.
 */
public class MainActivity extends AppCompatActivity {

    private Spinner sp_province, sp_city, sp_area;
    private EditText et_address;
    private List<Area> provinces, allCities, allAreas;
    /**
     * Starts empty so that selected and fillAreas find no entries, rather than a null list, before
     * any selection callback has run.
     */
    private List<Area> cities = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_map_search);
        UtilToolbar.init(this, R.id.util_toolbar, R.id.util_toolbar_title, "选择地址");

        sp_province = (Spinner) findViewById(R.id.sp_province);
        sp_city = (Spinner) findViewById(R.id.sp_city);
        sp_area = (Spinner) findViewById(R.id.sp_area);
        et_address = (EditText) findViewById(R.id.et_address);

        SharedPreferences sys_cache = getSharedPreferences("sys_cache", MODE_PRIVATE);
        provinces = parse(sys_cache.getString("loc_province", ""));
        allCities = parse(sys_cache.getString("loc_city", ""));
        allAreas = parse(sys_cache.getString("loc_area", ""));

        sp_province.setAdapter(names(provinces));
        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 省变了：重建城市列表，区县随第一个城市
                cities = new ArrayList<>();
                for (Area city : allCities) {
                    // A city belongs to the chosen province when its provincecode equals that
                    // province's code. The position indexes provinces, the list this spinner's
                    // adapter was built from.
                    if (city.getProvincecode() == provinces.get(position).getCode()) cities.add(city);
                }
                sp_city.setAdapter(names(cities));
                // Districts are rebuilt for the first city right away. If the province has no
                // cities, fillAreas finds no city at position 0 and the district spinner is
                // emptied too.
                fillAreas(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillAreas(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void fillAreas(int cityPosition) {
        areas = new ArrayList<>();
        // Guards against an empty city list, where position 0 does not exist.
        if (cityPosition < cities.size()) {
            for (Area area : allAreas) {
                if (area.getCitycode() == cities.get(cityPosition).getCode()) areas.add(area);
            }
        }
        sp_area.setAdapter(names(areas));
    }

    private void submit() {
        Area province = selected(sp_province, provinces);
        Area city = selected(sp_city, cities);
        Area area = selected(sp_area, areas);
        // selected returns null for a spinner with no selection or an empty list, so missing
        // region data ends here with a toast.
        if (province == null || city == null || area == null) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
            return;
        }
        // The address is trimmed first, so an address of only spaces counts as empty.
        String address = et_address.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        final MapAddressEvent event = new MapAddressEvent(province.getCode(), city.getCode(), area.getCode(),
                province.getName(), city.getName(), area.getName(), address);
        // Without a sign extra no geocoding is done: the event is posted and the screen closes at
        // once.
        if (!getIntent().hasExtra("sign")) {
            EventBus.getDefault().post(event);
            finish();
            return;
        }
        // 调用方给了 sign：地理编码得到的坐标存入 lat_lon 的 "lat"/"lon" + sign（找不到时为空），再交回地址
        final int sign = getIntent().getIntExtra("sign", 0);
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only rCode 1000 with at least one result counts as found, and the first match
                // supplies the point.
                boolean found = rCode == 1000 && result != null && !result.getGeocodeAddressList().isEmpty();
                LatLonPoint point = found ? result.getGeocodeAddressList().get(0).getLatLonPoint() : null;
                // apply writes to disk in the background, but the values are already in memory, so
                // a subscriber reading lat_lon after the event sees them.
                getSharedPreferences("lat_lon", MODE_PRIVATE).edit()
                        .putString("lat" + sign, found ? String.valueOf(point.getLatitude()) : "")
                        .putString("lon" + sign, found ? String.valueOf(point.getLongitude()) : "")
                        .apply();
                // The event is posted and the screen closed whether or not a point was found, so a
                // failed lookup still returns the address.
                EventBus.getDefault().post(event);
                finish();
            }
        });
        // The query joins the three names and the street address into one string and passes the
        // city name as the search city.
        search.getFromLocationNameAsyn(new GeocodeQuery(province.getName() + city.getName() + area.getName() + address, city.getName()));
    }

    private static Area selected(Spinner spinner, List<Area> list) {
        int position = spinner.getSelectedItemPosition();
        // The spinner position is -1 when nothing is selected; this check also covers a list
        // shorter than the spinner.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    private static List<Area> parse(String json) {
        List<Area> list = JSON.parseArray(json, Area.class);
        // A null parse result becomes an empty list, so callers can loop over it without null
        // checks.
        return list == null ? new ArrayList<Area>() : list;
    }

    private ArrayAdapter<String> names(List<Area> list) {
        // Names are added in list order, so a spinner position indexes the same Area in the list.
        List<String> names = new ArrayList<>();
        for (Area area : list) names.add(area.getName());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
