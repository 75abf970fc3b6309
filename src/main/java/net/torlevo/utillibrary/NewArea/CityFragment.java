/*
 * Shows the cities of the province chosen earlier, as the middle step of a province, city and
 * district picker. It reads the province from ACache under key_temp_pro and the full city list as
 * JSON from the sys_cache preferences under loc_city. It keeps the cities whose province code
 * matches and lists them in a three-column grid. Tapping a city stores it in ACache under
 * key_temp_city and asks the host, through OnSetSelectListener, to move to level 2. Tapping the
 * whole-province label instead returns only the province as the activity result and finishes.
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
import android.util.Log;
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

public class CityFragment extends Fragment {
    private RecyclerView recycler_city;
    private TextView tv_all;

    private SharedPreferences sys_cache;

    private List<Area> list; //所有城市列表，包含所有省份
    private List<Area> realList;

    private CommonRecyclerAdapter adapter;

    private ACache aCache;

    /**
     * The hosting activity, set in onAttach; it must implement OnSetSelectListener or the cast
     * there throws ClassCastException.
     */
    private OnSetSelectListener listener;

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

        sys_cache = getActivity().getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        aCache = ACache.get(getActivity());

        // The province must already be in ACache, because its code filters the list.
        doBuildList();

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Area p = (Area) aCache.getAsObject("key_temp_pro"); //省份
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_string", false);
                bundle.putSerializable("key_temp_pro", p);
                // Only the province goes into the bundle, and its name becomes the last address.
                bundle.putString("key_temp_last_address", p.getName());
                intent.putExtra("value", bundle);
                // Result code is the launching intent's sign extra, 0 if absent.
                getActivity().setResult(getActivity().getIntent().getIntExtra("sign", 0), intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("ny", "hidden--->" + hidden);

        // Rebuilding on show picks up a province that changed since the fragment was first built;
        // hiding empties both lists.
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

        Area province = (Area) aCache.getAsObject("key_temp_pro");
        String result = sys_cache.getString("loc_city", "");

        list = JSON.parseArray(result, Area.class);
        realList = new ArrayList<Area>();

        for (Area area : list) {
            // For a cached province with code 3, a city with provincecode 3 is kept and one with 4
            // is skipped.
            if (area.getProvincecode() == province.getCode()) {
                realList.add(area);
            }
        }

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
                Area city = realList.get(position);
                // The city must be cached before SetSelect runs, because that call shows
                // AreaFragment, which reads key_temp_city to filter districts.
                aCache.put("key_temp_city", city);
                // Level 2 switches the host to district selection and puts this city's name on its
                // city button.
                listener.SetSelect(2, city.getName());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as the level-change listener.
        listener = (OnSetSelectListener) context;
    }
}
