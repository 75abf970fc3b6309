// Stand-in for com.gc.materialdesign.views.Button, the abstract base of the MaterialDesign library's buttons.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Calls the listener at once on click and draws no ripple, unlike the library's Button, which
 * animates a ripple on touch and by default calls the listener when it ends.
 */
public abstract class Button extends CustomView {

    private static final int DISABLED_COLOR = 0xFFE2E2E2;

    private OnClickListener onClickListener;
    private Drawable enabledBackground;

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(0xFF2196F3);
        setClickable(true);
    }

    /** Keeps the listener in the button itself; it is called with the button as v. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) return false;
        super.performClick();
        if (onClickListener == null) return false;
        onClickListener.onClick(this);
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == isEnabled()) return;
        super.setEnabled(enabled);
        if (enabled) {
            setBackground(enabledBackground);
        } else {
            enabledBackground = getBackground();
            setBackground(new ColorDrawable(DISABLED_COLOR));
        }
    }
}
