package net.torlevo.utillibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter for one row layout: keeps the caller's list (callers change it and call
 * notifyDataSetChanged) and lets convert fill each row through a UtilViewHolder.
 */
public abstract class UtilCommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;
    protected final int itemLayoutId;

    public UtilCommonAdapter(Context context, List<T> data, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UtilViewHolder holder = UtilViewHolder.get(context, convertView, parent, itemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(UtilViewHolder holder, T item);
}
