/*
 * First step of the picker. It shows every province from the "loc_province" JSON cached in the
 * private "sys_cache" preferences, with no filtering. A tap stores the province's code and name in
 * the "data" bundle and starts CityAty with it before finishing. Nothing is listed when the cache
 * string is empty.
 */
package net.torlevo.utillibrary.Area;

import android.app.Activity;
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

import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

public class ProvinceAty extends AppCompatActivity {
    private ListView list_area;
    private List<Area> list;
    private SharedPreferences sys_cache;
    private Bundle bundle;
    private Toolbar toolbar;
    private TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_area);
        // This is null when the launching intent has no "data" extra, and the click handler
        // creates the bundle in that case.
        bundle = getIntent().getBundleExtra("data");
        sys_cache = getSharedPreferences("sys_cache",Activity.MODE_PRIVATE);
        initView();
        doBuildList();
    }

    private void doBuildList() {
        String result = sys_cache.getString("loc_province","");
        if(!"".equals(result)){
            list = JSON.parseArray(result,Area.class);
            // The full parsed list is shown, because provinces are the top level.
            list_area.setAdapter(new UtilCommonAdapter<Area>(this,list,R.layout.item_area) {
                @Override
                public void convert(UtilViewHolder holder, Area area) {
                    holder.setText(R.id.tv_item,area.getName());
                }
            });
            list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Area area = (Area) adapterView.getAdapter().getItem(position);
                    // The bundle is created lazily, so a caller may start this screen without any
                    // extras.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // CityAty reads this "province" key to filter its cities.
                    bundle.putInt("province",area.getCode());
                    bundle.putString("province_cn",area.getName());
                    Intent intent = new Intent(ProvinceAty.this,CityAty.class);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                    // Finishing here means the whole picker chain leaves no earlier step on the
                    // back stack.
                    finish();
                }
            });
        }
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("选择省份");

        setSupportActionBar(toolbar);
        // The title is cleared so only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_area = (ListView) findViewById(R.id.list_area);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The home arrow closes the screen and reports the item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
