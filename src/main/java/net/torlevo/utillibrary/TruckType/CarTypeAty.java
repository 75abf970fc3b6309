/*
 * Shows the truck types stored as a JSON array under the key "truck" in the "sys_cache"
 * preferences as a tappable list. Tapping a row opens CarTypeDetail with that type's id and
 * Chinese name and closes this screen. onCreate registers with the default EventBus, then sets up
 * the views, then fills the list, because doBuildList needs lv_company to exist. onDestroy
 * unregisters the same instance.
 */
package net.torlevo.utillibrary.TruckType;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarTypeAty extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ListView lv_company;
    private SharedPreferences sys_cache;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_box_company);

        // Opened before doBuildList, which reads the cached truck list through this handle.
        sys_cache = getSharedPreferences("sys_cache",MODE_PRIVATE);
        // EventBus rejects registering a class with no @Subscribe method, so the empty onHandle
        // below is what lets this call succeed.
        EventBus.getDefault().register(this);

        initView();

        doBuildList();
    }

    /**
     * Parses the cached JSON into Truck objects and binds them to item_area rows. Each row shows
     * only the Chinese type name in tv_item.
     */
    private void doBuildList() {
        String truck_str = sys_cache.getString("truck","");
        List<Truck> truck = JSON.parseArray(truck_str, Truck.class);

        lv_company.setAdapter(new UtilCommonAdapter<Truck>(this,truck,R.layout.item_area) {
            @Override
            public void convert(UtilViewHolder holder, Truck truck) {
               holder.setText(R.id.tv_item,truck.getTruck_typ_cn_name());
            }
        });

        lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row's Truck back from the adapter, so position indexes the same parsed
                // list that was rendered.
                Truck t = (Truck)parent.getAdapter().getItem(position);
                Intent i = new Intent(CarTypeAty.this, CarTypeDetail.class);
                // The extra keys and types (int "car_type_id", String "car_type_cn") must match
                // what CarTypeDetail reads, or it falls back to -1 and null.
                i.putExtra("car_type_id",t.getTruck_id());
                i.putExtra("car_type_cn",t.getTruck_typ_cn_name());
                startActivity(i);
                // Finishing here means pressing back in the detail screen does not return to this
                // list.
                finish();
            }
        });
    }

    /**
     * Takes String events on a background thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHandle(String type){

    }

    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.util_toolbar);
        toolbar_title = (TextView)findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("车辆类型列表");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lv_company = (ListView) findViewById(R.id.lv_company);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
