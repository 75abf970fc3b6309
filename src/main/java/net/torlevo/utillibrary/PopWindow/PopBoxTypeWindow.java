/*
 * Shows a bottom popup for choosing a box type either as one preset from rg_common or as a
 * combination from rg_size, rg_type and rg_empty. Picking a preset clears the combination buttons
 * and texts, and picking any combination button unchecks the remembered preset, so the result
 * label reflects only one mode. Confirm accepts a six-character label or "全部" and passes it (or an
 * empty string for "全部") to the listener, while "全部" itself clears every choice. Dimming of the
 * host activity is optional and undone on dismiss only when it was applied.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import net.torlevo.utillibrary.KeyRadioGroupV1;
import net.torlevo.utillibrary.R;

public class PopBoxTypeWindow extends PopupWindow implements View.OnClickListener, KeyRadioGroupV1.OnCheckedChangeListener {
    private boolean is_miss = false;
    private Activity context;
    private TextView pop_box_type_tv_negative, pop_box_type_tv_positive, pop_box_type_tv_all;
    /**
     * The last button picked in each group, kept so a pick in the other mode can uncheck it.
     */
    private RadioButton temp_rb_common, temp_rb_size, temp_rb_type, temp_rb_empty;
    private KeyRadioGroupV1 rg_common, rg_type, rg_size, rg_empty;
    /**
     * Size, type and rg_empty texts; the label always joins them in that order, whatever order the
     * user clicks.
     */
    private String text1 = "", text2 = "", text3 = "";
    private TextView pop_box_type_tv_result;
    private View view;
    private OnPositiveClickListener positiveClickListener;

    /**
     * is_dismiss true dims the activity to 40% opacity now and restores it in dismiss; false
     * leaves the activity untouched.
     */
    public PopBoxTypeWindow(Activity context, OnPositiveClickListener listener, boolean is_dismiss) {
        super(context);
        this.context = context;
        this.positiveClickListener = listener;
        this.is_miss = is_dismiss;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.pop_box_type, null);
        pop_box_type_tv_negative = (TextView) view.findViewById(R.id.pop_box_type_tv_negative);
        pop_box_type_tv_positive = (TextView) view.findViewById(R.id.pop_box_type_tv_positive);
        pop_box_type_tv_all = (TextView) view.findViewById(R.id.pop_box_type_tv_all);
        pop_box_type_tv_result = (TextView) view.findViewById(R.id.pop_box_type_tv_result);
        rg_common = (KeyRadioGroupV1) view.findViewById(R.id.rg_common);
        rg_type = (KeyRadioGroupV1) view.findViewById(R.id.rg_type);
        rg_size = (KeyRadioGroupV1) view.findViewById(R.id.rg_size);
        rg_empty = (KeyRadioGroupV1) view.findViewById(R.id.rg_empty);
        //设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        if (is_dismiss) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.4f;
            context.getWindow().setAttributes(lp);
        }
        // Cancel closes without calling the listener.
        pop_box_type_tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        pop_box_type_tv_positive.setOnClickListener(this);
        pop_box_type_tv_all.setOnClickListener(this);
        rg_common.setOnCheckedChangeListener(this);
        rg_size.setOnCheckedChangeListener(this);
        rg_type.setOnCheckedChangeListener(this);
        rg_empty.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        if (rb.isChecked()) {
            // A preset replaces the label outright and empties text1, text2 and text3, so a later
            // detail pick starts a new combination.
            if (group.equals(rg_common)) {
                temp_rb_common = rb;
                text1 = "";
                text2 = "";
                text3 = "";
                if (temp_rb_type != null) temp_rb_type.setChecked(false);
                if (temp_rb_size != null) temp_rb_size.setChecked(false);
                if (temp_rb_empty != null) temp_rb_empty.setChecked(false);
                pop_box_type_tv_result.setText(rb.getText().toString());
            } else {
                // A detail pick only sets its own text, so the label can be partial: choosing a
                // size and then a type shows text1 + text2 with text3 empty.
                if (group.equals(rg_size)) {
                    temp_rb_size = rb;
                    if (temp_rb_common != null) temp_rb_common.setChecked(false);
                    text1 = rb.getText().toString();
                } else if (group.equals(rg_type)) {
                    temp_rb_type = rb;
                    if (temp_rb_common != null) temp_rb_common.setChecked(false);
                    // The trailing space keeps the type apart from the empty/full text in the
                    // combined label; text1, text2 and text3 are cleared when a common preset
                    // or "全部" clears their buttons.
                    text2 = rb.getText().toString() + " ";
                } else if (group.equals(rg_empty)) {
                    temp_rb_empty = rb;
                    if (temp_rb_common != null) temp_rb_common.setChecked(false);
                    text3 = rb.getText().toString();
                }
                pop_box_type_tv_result.setText(text1 + text2 + text3);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(pop_box_type_tv_positive)) {
            String result = pop_box_type_tv_result.getText().toString();
            // Any label of exactly six characters counts as a complete pick and is sent as is;
            // shorter partial combinations fall through to the toast.
            if (result.length() == 6) {//完整信息
                positiveClickListener.onPositive(result);
                dismiss();
            } else if (result.equals("全部")) {//全部
                positiveClickListener.onPositive("");
                dismiss();
            } else {//错误信息
                Toast.makeText(context, "请选择完信息", Toast.LENGTH_SHORT).show();
            }
        }
        if (view.equals(pop_box_type_tv_all)) {
            // Clears every remembered button and text1, text2 and text3, so a later single detail
            // pick cannot rebuild a label from the older choices.
            text1 = "";
            text2 = "";
            text3 = "";
            if (temp_rb_common != null) temp_rb_common.setChecked(false);
            if (temp_rb_size != null) temp_rb_size.setChecked(false);
            if (temp_rb_type != null) temp_rb_type.setChecked(false);
            if (temp_rb_empty != null) temp_rb_empty.setChecked(false);
            pop_box_type_tv_result.setText("全部");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (is_miss) {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1f;
            context.getWindow().setAttributes(lp);
        }
    }
}
