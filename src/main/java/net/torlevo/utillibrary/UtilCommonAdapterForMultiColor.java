/*
 * Stripes list rows by setting each row's background after the base adapter has filled it.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * UtilCommonAdapter whose rows alternate between two background colours (price lists).
 */
public abstract class UtilCommonAdapterForMultiColor<T> extends UtilCommonAdapter<T> {

    public UtilCommonAdapterForMultiColor(Context context, List<T> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Even positions (0, 2, …) get base_white and odd ones get bide_hall_color. The colour is
        // set on every bind, because a recycled row still carries its previous colour.
        row.setBackgroundResource(position % 2 == 0 ? R.color.base_white : R.color.bide_hall_color);
        return row;
    }
}
