/*
 * Callback that fills a list-view holder's views from one item.
 */
package me.anthony.superadapter.listview;

public interface OnConvert<T> {
    void convert(CommonListViewHolder holder, T item);
}
