package net.torlevo.utillibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Icon label of the screens (tab icons, arrows, delete marks). No icon font ships with the app, so
 * it draws its short text in the default typeface.
 */
public class UtilIconFont extends TextView {

    public UtilIconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
