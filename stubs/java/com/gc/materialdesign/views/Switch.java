// Stand-in for com.gc.materialdesign.views.Switch: a click toggles it and reports the new state once.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A platform android.widget.Switch stands in for the knob, which the library draws and animates
 * itself.
 */
public class Switch extends CustomView {

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    private final android.widget.Switch knob;
    private OnCheckListener onCheckListener;
    private boolean check;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        knob = new android.widget.Switch(context);
        knob.setClickable(false);
        knob.setFocusable(false);
        addView(knob, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /** Sets the state without calling the listener. */
    public void setChecked(boolean check) {
        this.check = check;
        knob.setChecked(check);
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) return false;
        super.performClick();
        setChecked(!check);
        if (onCheckListener != null) onCheckListener.onCheck(this, check);
        return true;
    }
}
