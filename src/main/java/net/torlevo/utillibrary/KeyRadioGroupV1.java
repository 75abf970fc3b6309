/*
 * Keeps every RadioButton anywhere inside this LinearLayout in one exclusive group. When inflation
 * finishes, track walks the child tree once, hooks the shared childListener onto each button and
 * records any button already checked. Each later check runs through childListener, which unchecks
 * the previously checked button, stores the new id in checkedId and tells the registered listener.
 * Buttons added after inflation are not tracked.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup that also keeps RadioButtons placed in nested layouts mutually exclusive: checking
 * one unchecks the one checked before and reports the new id, as RadioGroup does.
 */
public class KeyRadioGroupV1 extends LinearLayout {

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The flag is set while the old button is being unchecked below, so the nested
            // callback for that button returns here and is ignored.
            if (protectFromCheckedChange) return;
            if (!isChecked) {
                // 外部取消选中当前按钮：组内不再有选中项
                if (button.getId() == checkedId) checkedId = View.NO_ID;
                return;
            }
            // Skipped when nothing was checked yet or when the same button reports again, so a
            // button is never unchecked by its own check.
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                View old = findViewById(checkedId);
                if (old instanceof RadioButton) {
                    protectFromCheckedChange = true;
                    ((RadioButton) old).setChecked(false);
                    protectFromCheckedChange = false;
                }
            }
            checkedId = button.getId();
            if (listener != null) listener.onCheckedChanged(KeyRadioGroupV1.this, checkedId);
        }
    };

    public KeyRadioGroupV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        track(this);
    }

    // 找出所有层级中的 RadioButton 并监听其选中状态
    private void track(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // If several buttons start checked, the last one in traversal order ends up in
                // checkedId.
                if (((RadioButton) child).isChecked()) checkedId = child.getId();
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                track((ViewGroup) child);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId);
    }
}
