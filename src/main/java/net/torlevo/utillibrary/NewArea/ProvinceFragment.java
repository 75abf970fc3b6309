/*
 * Shows the cached provinces in three-column grids, one grid per area type, and reports which one
 * the user picks. onViewCreated parses the "loc_province" preference, and doFilterList splits it
 * into list1 to list3, which back adapter1 to adapter3. Tapping an area caches it under
 * "key_temp_pro" and passes its name to the host through the listener set in onAttach. The
 * whole-country button instead ends the host activity with a result.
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

public class ProvinceFragment extends Fragment {

    private RecyclerView recycler_pro_1, recycler_pro_2, recycler_pro_3;
    /**
     * list holds every parsed area, and list1 to list3 hold the areas of type 1, 2 and 3. The
     * adapters display list1 to list3 directly, so a click position indexes straight into the
     * matching list.
     */
    private List<Area> list, list1, list2, list3;
    private CommonRecyclerAdapter adapter1, adapter2, adapter3;
    private TextView all_province_s;
    private OnSetSelectListener listener;
    private SharedPreferences sys_cache;
    private ACache aCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cache is fetched before the view exists because the item click handlers set up in
        // onViewCreated write the chosen area into it.
        aCache = ACache.get(getActivity());
        return inflater.inflate(R.layout.frag_pro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sys_cache = getActivity().getSharedPreferences("sys_cache", Context.MODE_PRIVATE);
        // If the key was never stored, the empty default goes to the parser, and doFilterList's
        // null check decides whether anything is listed.
        String result = sys_cache.getString("loc_province", "");
        // 填充数据
        list = JSON.parseArray(result, Area.class);
        // Must run before the adapters are built, since it creates the list objects they are
        // handed.
        doFilterList();// 把列表填回去，给他分类
        // 填充RecyclerView
        recycler_pro_2 = (RecyclerView) view.findViewById(R.id.recycler_pro_2);
        recycler_pro_1 = (RecyclerView) view.findViewById(R.id.recycler_pro_1);
        recycler_pro_3 = (RecyclerView) view.findViewById(R.id.recycler_pro_3);
        recycler_pro_2.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler_pro_1.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler_pro_3.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 全国按钮
        all_province_s = (TextView) view.findViewById(R.id.all_province_s);
        adapter2 = new CommonRecyclerAdapter<>(getActivity(), list2, R.layout.item_new_area, new OnConvert<Area>() {
            @Override
            public void convert(CommonRecyclerViewHolder holder, Area area) {
                holder.setText(R.id.tv_item_area, area.getName());  //设置text。
            }
        });
        adapter1 = new CommonRecyclerAdapter<>(getActivity(), list1, R.layout.item_new_area, new OnConvert<Area>() {
            @Override
            public void convert(CommonRecyclerViewHolder holder, Area area) {
                holder.setText(R.id.tv_item_area, area.getName());  //设置text。
            }
        });
        adapter3 = new CommonRecyclerAdapter<>(getActivity(), list3, R.layout.item_new_area, new OnConvert<Area>() {
            @Override
            public void convert(CommonRecyclerViewHolder holder, Area area) {
                holder.setText(R.id.tv_item_area, area.getName());  //设置text。
            }
        });
        recycler_pro_2.setAdapter(adapter2);
        recycler_pro_1.setAdapter(adapter1);
        recycler_pro_3.setAdapter(adapter3);
        // 全局操作事件，省。
        all_province_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign extra from the intent that launched the host doubles as the result
                // code, so the caller can tell which picker answered. It is 0 when absent.
                int sign = getActivity().getIntent().getIntExtra("sign", 0);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_string", false);
                // Signs 10001 and 3 get the loading-place label. Any other sign, including 0 and
                // the 4 that CarPopFilterWindow uses for its unload row, gets the unloading-place
                // label.
                if (sign == 10001 || sign == 3) {
                    bundle.putString("key_temp_last_address", "装货地");
                } else {
                    bundle.putString("key_temp_last_address", "卸货地");
                }
                // The bundle sits under the single extra "value", so the receiver must unwrap it
                // before reading its keys.
                intent.putExtra("value", bundle);
                getActivity().setResult(sign, intent);
                getActivity().finish();
            }
        });
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                Area area = list2.get(p);
                // All three grids write to the same "key_temp_pro" key, so a later pick overwrites
                // an earlier one.
                aCache.put("key_temp_pro", area);
                listener.SetSelect(1, area.getName());
            }
        });
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                Area area = list1.get(p);
                aCache.put("key_temp_pro", area);
                listener.SetSelect(1, area.getName());
            }
        });
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                Area area = list3.get(p);
                aCache.put("key_temp_pro", area);
                listener.SetSelect(1, area.getName());
            }
        });
    }


    // 筛选列表
    private void doFilterList() {
        // New lists are made even when there is nothing to sort, so the adapters never receive
        // null.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // 缓存为空时没有可分类的数据
        if (list == null) {
            return;
        }
        // Areas whose type is not 1, 2 or 3 fall through the switch and show in no grid. Example:
        // types [1, 3, 5, 1] give list1 two areas and list3 one, and the type-5 area is dropped.
        for (Area area : list) {
            switch (area.getType()) {
                case 1:
                    list1.add(area);
                    break;
                case 2:
                    list2.add(area);
                    break;
                case 3:
                    list3.add(area);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnSetSelectListener, and every
        // grid click relies on this field.
        listener = (OnSetSelectListener) context;
    }
}
