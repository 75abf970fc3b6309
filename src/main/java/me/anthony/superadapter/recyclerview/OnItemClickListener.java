/*
 * Callback that receives the clicked view and its adapter position.
 */
package me.anthony.superadapter.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
