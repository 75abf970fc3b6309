/*
 * Package-private holder with one TextView field and no methods of its own.
 */
package net.torlevo.utillibrary.Adapter;

import android.widget.TextView;

class ViewHolder {

	TextView textView;
}
