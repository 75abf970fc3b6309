package net.torlevo.cargosend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargosend.R;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.Entity.BackCar;
import net.torlevo.utillibrary.PopWindow.CarPopFilterWindow;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilPagedList;
import net.torlevo.utillibrary.UtilToolbar;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.http.RequestParams;

/**
 * 回车信息列表: trucks offered for a return trip (orderapi 4025), narrowed by CarPopFilterWindow
 * (wished start place, destination, loading dates, truck type). A row opens CargoBackCarInfoAty.
 */
public class CargoBackCarAty extends AppCompatActivity {

    private final List<BackCar> cars = new ArrayList<>();
    private UtilPagedList<BackCar> paged;
    private CarPopFilterWindow window;
    /** Last confirmed filter JSON, handed back to the next filter window. */
    private String filter = "";
    /** Places picked in NewAreaAty (result codes 3 and 4): province, city and area names run together. */
    private String start_place = "", to_place = "";
    private String picked_start = "", picked_to = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cargo_back_car);
        UtilToolbar.init(this, R.id.filter_util_toolbar, R.id.filter_util_toolbar_title, "回车信息");

        ListView list = (ListView) findViewById(R.id.car_list);
        UtilCommonAdapter<BackCar> adapter = new UtilCommonAdapter<BackCar>(this, cars, R.layout.item_back_car) {
            @Override
            public void convert(UtilViewHolder holder, BackCar car) {
                holder.setText(R.id.tv_name, car.getU_realname() + ("1".equals(car.getTruck_is_auth()) ? "  车辆已认证" : ""));
                holder.setText(R.id.tv_start, car.getCur_location() + " → " + car.getTo_place());
                holder.setText(R.id.tv_car_type, car.getTruck_typ_name() + " " + car.getTruck_length() + "/" + car.getTruck_weight());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(CargoBackCarAty.this, CargoBackCarInfoAty.class);
                i.putExtra("r_id", cars.get(position).getR_id());
                startActivity(i);
            }
        });

        paged = new UtilPagedList<BackCar>(this, (MaterialRefreshLayout) findViewById(R.id.swipe), adapter,
                BackCar.class, true, null) {
            @Override
            protected RequestParams params() {
                JSONObject f = filter.isEmpty() ? new JSONObject() : JSON.parseObject(filter);
                RequestParams params = new RequestParams("http://www.freight-api.example/api/orderapi.php");
                params.addParameter("ac", "4025");
                params.addParameter("start_place", start_place);
                params.addParameter("to_place", to_place);
                params.addParameter("start_time", f.getString("start_time"));
                params.addParameter("end_time", f.getString("end_time"));
                params.addParameter("truck_id", f.getString("car_type_id"));
                return params;
            }
        };

        findViewById(R.id.btn_record_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                window = new CarPopFilterWindow(CargoBackCarAty.this, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        filter = result;
                        JSONObject f = JSON.parseObject(result);
                        start_place = "".equals(f.getString("load_place")) ? "" : picked_start;
                        to_place = "".equals(f.getString("unload_place")) ? "" : picked_to;
                        paged.reload();
                    }
                }, v, filter, false);
                window.showAtLocation(v, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        });
        paged.load();
    }

    /** The filter window starts NewAreaAty from this screen: result 3 is the start place, 4 the destination. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode != 3 && resultCode != 4) || data == null || window == null) return;
        Bundle b = data.getBundleExtra("value");
        String place = "", label = "";
        for (String key : new String[]{"key_temp_pro", "key_temp_city", "key_temp_area"}) {
            Object o = b.get(key); // an Area from the lists, or a name from the map location
            String name = o instanceof Area ? ((Area) o).getName() : o == null ? "" : (String) o;
            place += name;
            if (!name.isEmpty()) label += (label.isEmpty() ? "" : "/") + name;
        }
        ((TextView) window.getContentView().findViewById(resultCode == 3 ? R.id.load_point_text : R.id.unload_point_text))
                .setText(label.isEmpty() ? b.getString("key_temp_last_address", "") : label);
        if (resultCode == 3) picked_start = place;
        else picked_to = place;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return UtilToolbar.finishOnUp(this, item) || super.onOptionsItemSelected(item);
    }
}
