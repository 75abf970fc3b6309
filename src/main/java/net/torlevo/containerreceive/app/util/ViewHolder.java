package net.torlevo.containerreceive.app.util;

import android.content.Context;
import android.view.ViewGroup;

import net.torlevo.utillibrary.UtilViewHolder;

/**
 * The module's row holder: UtilViewHolder under the name the module's lists use.
 */
public class ViewHolder extends UtilViewHolder {

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }
}
