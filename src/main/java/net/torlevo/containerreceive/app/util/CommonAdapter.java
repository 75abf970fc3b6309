/*
 * Adapts UtilCommonAdapter so the module's lists can write convert against ViewHolder: getView
 * builds or reuses the row holder and then calls the typed convert. The inherited convert is final
 * and only casts, so subclasses implement the ViewHolder version.
 */
package net.torlevo.containerreceive.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilViewHolder;

import java.util.List;

/**
 * UtilCommonAdapter whose rows are filled through the module's ViewHolder.
 */
public abstract class CommonAdapter<T> extends UtilCommonAdapter<T> {

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is expected to carry its ViewHolder as tag; a new row gets a fresh holder
        // built from itemLayoutId.
        ViewHolder holder = convertView == null
                ? new ViewHolder(context, parent, itemLayoutId) : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    @Override
    public final void convert(UtilViewHolder holder, T item) {
        convert((ViewHolder) holder, item);
    }

    public abstract void convert(ViewHolder holder, T item);
}
