/*
 * Callback that receives the long-clicked view and its adapter position.
 */
package me.anthony.superadapter.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
