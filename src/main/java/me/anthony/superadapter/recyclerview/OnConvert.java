/*
 * Callback that fills a recycler-view holder's views from one item.
 */
package me.anthony.superadapter.recyclerview;

public interface OnConvert<T> {
    void convert(CommonRecyclerViewHolder holder, T item);
}
