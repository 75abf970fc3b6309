/*
 * Pairs each inflated row with a holder kept in the row's tag, so a recycled convertView gives
 * back its holder and its cached child views. This saves a fresh findViewById on every bind. The
 * setters return the holder so calls can be chained.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of UtilCommonAdapter: inflates the row once, keeps it as the row's tag and caches the
 * child views by id.
 */
public class UtilViewHolder {

    /**
     * Cache keyed by view id; an id that findViewById cannot find is stored as null and searched
     * again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    protected UtilViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false gives the row the parent's layout params; the
        // ListView adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 复用 convertView 的 holder，没有时新建
     */
    public static UtilViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView must come from this class with the same layoutId; a view without
        // this tag gives null.
        if (convertView == null) {
            return new UtilViewHolder(context, parent, layoutId);
        }
        return (UtilViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public UtilViewHolder setText(int viewId, String text) {
        // viewId must exist in the row layout, or view is null.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public UtilViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public UtilViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public UtilViewHolder setHolderClickListener(int viewId, View.OnClickListener listener) {
        // Set on every bind, replacing the listener from the row's previous item, so a recycled
        // row reacts for its current item.
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
