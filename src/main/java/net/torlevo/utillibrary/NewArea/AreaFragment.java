/*
 * Shows the districts of the city chosen earlier and returns the final choice to whoever launched
 * the hosting activity. It reads the chosen province and city from ACache under key_temp_pro and
 * key_temp_city, and the full district list as JSON from the sys_cache preferences under loc_area.
 * It filters that list by city code and shows the result in a three-column grid. Tapping a
 * district, or the 全市 label for the whole city, packs the province, city and optional district
 * into a Bundle, sets it as the activity result and finishes the activity.
 */
package net.torlevo.utillibrary.NewArea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import me.anthony.superadapter.recyclerview.CommonRecyclerAdapter;
import me.anthony.superadapter.recyclerview.CommonRecyclerViewHolder;
import me.anthony.superadapter.recyclerview.OnConvert;
import me.anthony.superadapter.recyclerview.OnItemClickListener;

import net.torlevo.utillibrary.ACache;
import net.torlevo.utillibrary.Entity.Area;
import net.torlevo.utillibrary.R;

public class AreaFragment extends Fragment {
    private RecyclerView recycler_city;
    private TextView tv_all;

    private SharedPreferences sys_cache;

    private List<Area> list; //所有区县列表，包含所有城市
    /**
     * Subset of list whose city code matches the cached city; its indices match adapter positions,
     * so the click handler reads it by position.
     */
    private List<Area> realList;

    private CommonRecyclerAdapter adapter;

    private ACache aCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_city, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler_city = (RecyclerView) view.findViewById(R.id.recycler_city);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_all.setText("全市");

        sys_cache = getActivity().getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        aCache = ACache.get(getActivity());

        // The city must already be in ACache, because its code drives the filter in doBuildList.
        doBuildList();

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Area p = (Area) aCache.getAsObject("key_temp_pro"); //省份
                Area c = (Area) aCache.getAsObject("key_temp_city"); //市区
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_string", false);
                bundle.putSerializable("key_temp_pro", p);
                bundle.putSerializable("key_temp_city", c);
                // With no district chosen, no key_temp_area entry is put and the city's name
                // serves as the last address.
                bundle.putString("key_temp_last_address", c.getName());

                intent.putExtra("value", bundle);
                // The result code echoes the launching intent's sign extra, defaulting to 0,
                // instead of a standard OK code.
                getActivity().setResult(getActivity().getIntent().getIntExtra("sign", 0), intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing the fragment rebuilds the list from the currently cached city, since
        // CityFragment may have stored a different one meanwhile; hiding it empties both lists.
        if (!hidden) {
            doBuildList();
        } else {

            if (list != null) {
                list.clear();
            }
            if (realList != null) {
                realList.clear();
            }
        }
    }

    private void doBuildList() {
        adapter = null;

        Area city = (Area) aCache.getAsObject("key_temp_city");

        String result = sys_cache.getString("loc_area", "");

        // Parses the stored JSON array into Area objects again on every rebuild.
        list = JSON.parseArray(result, Area.class);
        realList = new ArrayList<Area>();

        for (Area area : list) {
            // Keeps areas by code equality: for a cached city with code 5, an area whose citycode
            // is 5 is kept and one whose citycode is 6 is skipped.
            if (area.getCitycode() == city.getCode()) {
                realList.add(area);
            }
        }

        // Three columns per row.
        recycler_city.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CommonRecyclerAdapter<>(getActivity(), realList, R.layout.item_new_area, new OnConvert<Area>() {
            @Override
            public void convert(CommonRecyclerViewHolder holder, Area area) {
                holder.setText(R.id.tv_item_area, area.getName());
            }
        });

        recycler_city.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Area p = (Area) aCache.getAsObject("key_temp_pro"); //省份
                Area c = (Area) aCache.getAsObject("key_temp_city"); //市区
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_string", false);
                bundle.putSerializable("key_temp_pro", p);
                bundle.putSerializable("key_temp_city", c);
                // The tapped district is read from realList, the same list the adapter was built
                // on, so the position lines up.
                bundle.putSerializable("key_temp_area", realList.get(position));
                bundle.putString("key_temp_last_address", realList.get(position).getName());

                intent.putExtra("value", bundle);
                getActivity().setResult(getActivity().getIntent().getIntExtra("sign", 0), intent);
                getActivity().finish();
            }
        });
    }
}
