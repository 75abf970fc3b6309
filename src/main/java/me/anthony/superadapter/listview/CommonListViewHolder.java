package me.anthony.superadapter.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ListView counterpart of CommonRecyclerViewHolder: keeps a row's view and caches its child views
 * by id for OnConvert.
 */
public class CommonListViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public CommonListViewHolder(View convertView) {
        this.convertView = convertView;
    }

    private View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CommonListViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
