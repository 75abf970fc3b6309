/*
 * Shows a popup with two grids of container codes read from the sys_cache preferences and hands
 * the tapped code to the caller. The constructor inflates the layout, parses the cached
 * box_company JSON into BoxCompany objects and passes them to buildView. buildView sorts the
 * entries into the two grids by their is_use flag and wires both click handlers. Creating the
 * window dims the host activity's window to 0.4 alpha, and dismiss sets it back to 1, whether it
 * is reached from a grid tap or from the PopupWindow itself.
 */
package net.torlevo.containersend.popWindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlevo.containersend.R;
import net.torlevo.utillibrary.Entity.BoxCompany;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;

public class PopContainerTypeWindow extends PopupWindow {
	private Activity context;
	private View view;

	private GridView common_grid, no_common_grid;

	private SimpleAdapter simpleAdapter, no_common_simpleAdapter;

	private List<BoxCompany> container_list;
	/**
	 * Row maps for the two grids, each holding only a "text" key with a cc_code. The click
	 * handlers index these lists by position, so their order must match what the adapters show.
	 */
	private List<Map<String, String>> common_list, no_common_list;

	/**
	 * Receives the chosen cc_code before the popup closes.
	 */
	private OnPositiveClickListener listener;

	private SharedPreferences sp;

	public PopContainerTypeWindow(Activity mcontext,
			OnPositiveClickListener listener) {
		super(mcontext);
		context = mcontext;
		this.listener = listener;
		// 加载PopupWindow的布局到view中
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pop_container_types_s, null);

		container_list = new ArrayList<>();
		common_list = new ArrayList<>();
		no_common_list = new ArrayList<>();

		common_grid = (GridView) view.findViewById(R.id.common_grid);
		no_common_grid = (GridView) view.findViewById(R.id.no_common_grid);

		sp = mcontext.getSharedPreferences("sys_cache", 0);
		String data = sp.getString("box_company", "");

		// Parsing can yield null, for example when nothing is cached under box_company. The
		// fallback keeps buildView working on an empty list, which leaves both grids empty.
		container_list = JSONArray.parseArray(data, BoxCompany.class);
		if (container_list == null) {
			container_list = new ArrayList<>();
		}

		buildView(container_list);

		setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 点击PopupWindow以外的地方，让PopupWindow消失
		this.setBackgroundDrawable(dw);

		// 设置透明度
		WindowManager.LayoutParams lp = mcontext.getWindow().getAttributes();
		// The dimming is applied when the window is constructed, not when it is shown, and only
		// dismiss undoes it.
		lp.alpha = 0.4f;
		mcontext.getWindow().setAttributes(lp);
	}

	/**
	 * Appends to common_list and no_common_list without clearing them first, so a second call
	 * would add the same entries again before new adapters replace the old ones.
	 */
	public void buildView(List<BoxCompany> lists) {
		for (int i = 0; i < lists.size(); i++) {
			// is_use "1" goes to the common grid and "2" goes to the other one; null or any other
			// value is left out of both. For example, entries A:"1", B:"2", C:null give common [A]
			// and other [B].
			if (lists.get(i).getIs_use() != null
					&& lists.get(i).getIs_use().equals("1")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", lists.get(i).getCc_code());
				common_list.add(map);
			} else if (lists.get(i).getIs_use() != null
					&& lists.get(i).getIs_use().equals("2")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", lists.get(i).getCc_code());
				no_common_list.add(map);
			}
		}

		String[] from = { "text" };
		int[] to = { R.id.grid_title_s };
		simpleAdapter = new SimpleAdapter(context, common_list,
				R.layout.grid_item_s, from, to);
		common_grid.setAdapter(simpleAdapter);

		// The same field is reused for the second adapter. common_grid still holds its own
		// adapter, so its contents are unaffected.
		simpleAdapter = new SimpleAdapter(context, no_common_list,
				R.layout.grid_item_s, from, to);
		no_common_grid.setAdapter(simpleAdapter);

		common_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position maps straight to a list index because this grid's adapter was built
				// from common_list in the same order.
				listener.onPositive(common_list.get(position).get("text"));
				dismiss();
			}
		});

		no_common_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onPositive(no_common_list.get(position).get("text"));
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// Sets the alpha back to 1, undoing the dimming applied in the constructor, so the
		// activity does not stay dimmed after the popup closes.
		super.dismiss();
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);
	}

}
