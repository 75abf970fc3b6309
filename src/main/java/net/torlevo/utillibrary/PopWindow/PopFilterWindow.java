/*
 * Shows a filter panel in a popup over the host activity, covering load and unload places, a start
 * and end date, a box type and a cargo type. The constructor fills the form from an earlier result
 * JSON when info is non-empty. The flag hides the place and box-type rows. The date and box-type
 * rows open further popups that write their picks back into text views, while the place rows start
 * an activity for a result. Submit sends the six fields as JSON to the listener and closes the
 * panel. Cancel only resets the form.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.HashMap;
import java.util.Map;

import net.torlevo.utillibrary.KeyRadioGroupV1;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.R;

public class PopFilterWindow extends PopupWindow
{
    /**
     * vi is the anchor view for the box-type and time popups shown at the bottom of the screen.
     */
    private View view, vi;
    private Activity context;

    private MaterialRippleLayout load_point, xiehuo_point, first_time, last_time, box_type;
    private KeyRadioGroupV1 rg_cargo_type;
    private CheckBox item_1, item_2, item_3, check_1, check_2, check_3, check_4;
    private RadioButton btnone, btntwo, btnthree, btnfour;
    private ButtonRectangle btn_cancel, btn_submit;
    private String date;
    private OnPositiveClickListener listener;
    private TextView tv_first_time, box_type_text, tv_last_time, load_point_text, unload_point_text;
    private boolean is_dismiss = false;

    /**
     * hp_type is the cargo type code "1" to "4", or "" when none of those buttons is checked. It
     * is kept up to date by the radio group listener.
     */
    private String hp_type = "", result="";

    /**
     * info is either "" for a blank form or a JSON string with the same six keys submit produces,
     * so passing back a previous result restores that form.
     */
    public PopFilterWindow(final Activity context, OnPositiveClickListener listener, View vi, String info, boolean flag)
    {
        super(context);
        this.context = context;
        this.listener = listener;
        this.vi = vi;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.aty_record_filter_s, null);

        initView(info, flag);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // Dims the host activity to 40% opacity until dismiss restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    private void initView(String info, Boolean flag)
    {
        load_point = (MaterialRippleLayout) view.findViewById(R.id.load_point);
        xiehuo_point = (MaterialRippleLayout) view.findViewById(R.id.xiehuo_point);
        first_time = (MaterialRippleLayout) view.findViewById(R.id.first_time);
        last_time = (MaterialRippleLayout) view.findViewById(R.id.last_time);
        box_type = (MaterialRippleLayout) view.findViewById(R.id.box_type);
        tv_first_time = (TextView) view.findViewById(R.id.tv_first_time);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        load_point_text = (TextView) view.findViewById(R.id.load_point_text);
        unload_point_text = (TextView) view.findViewById(R.id.unload_point_text);
        box_type_text = (TextView) view.findViewById(R.id.box_type_text);
        btnone = (RadioButton) view.findViewById(R.id.btnone);
        btntwo = (RadioButton) view.findViewById(R.id.btntwo);
        btnthree = (RadioButton) view.findViewById(R.id.btnthree);
        btnfour = (RadioButton) view.findViewById(R.id.btnfour);
        // Hiding these rows keeps their texts at whatever info set, and submit still sends them.
        if(flag){
            load_point.setVisibility(View.GONE);
            xiehuo_point.setVisibility(View.GONE);
            box_type.setVisibility(View.GONE);
        }

        load_point.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen place comes back through the host activity's onActivityResult under
                // request code 3, and code 4 for the unload row below.
                Intent intent = new Intent(context, NewAreaAty.class);
                intent.putExtra("sign", 3);
                context.startActivityForResult(intent, 3);
            }
        });
        xiehuo_point.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, NewAreaAty.class);
                intent.putExtra("sign", 4);
                context.startActivityForResult(intent, 4);
            }
        });

        box_type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picked box type text is copied straight into box_type_text.
                PopBoxTypeWindow window = new PopBoxTypeWindow(context, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        box_type_text.setText(result);
                    }
                },false);
                window.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        last_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final PopTimeWindow window = new PopTimeWindow(context, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        // Keeps only the text before the first space: "x y" becomes "x". A result
                        // without a space is kept whole.
                        tv_last_time.setText(result.split(" ")[0]);
                    }
                },false,true,false);
                window.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        first_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final PopTimeWindow window = new PopTimeWindow(context, new OnPositiveClickListener()
                {
                    @Override
                    public void onPositive(String result)
                    {
                        tv_first_time.setText(result.split(" ")[0]);
                    }
                },false,true,false);
                window.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        rg_cargo_type = (KeyRadioGroupV1) view
                .findViewById(R.id.rg_cargo_type);
        rg_cargo_type.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, @IdRes int checkedId)
            {

                // Any id other than the four buttons, such as btnfive, maps to an empty type.
                if (checkedId == R.id.btnone)
                {
                    hp_type = "1";

                } else if (checkedId == R.id.btntwo)
                {
                    hp_type = "2";

                } else if (checkedId == R.id.btnthree)
                {
                    hp_type = "3";

                } else if (checkedId == R.id.btnfour)
                {
                    hp_type = "4";
                    
                } else{
                    hp_type = "";
                }

            }
        });

        btn_cancel = (ButtonRectangle) view.findViewById(R.id.btn_cancel);
        btn_submit = (ButtonRectangle) view.findViewById(R.id.btn_submit);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Restores the place placeholders and clears the other fields without closing the
                // panel. Checking btnfive leads to an empty hp_type when the group reports that
                // change.
                load_point_text.setText("装货地");
                unload_point_text.setText("卸货地");
                tv_first_time.setText("");
                tv_last_time.setText("");
                box_type_text.setText("");
                RadioButton btnfive = (RadioButton) view.findViewById(R.id.btnfive);
                btnfive.setChecked(true);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String lpt = load_point_text.getText().toString().trim();
                String ulpt = unload_point_text.getText().toString().trim();
                String tft = tv_first_time.getText().toString().trim();
                String tlt = tv_last_time.getText().toString().trim();
                String btt = box_type_text.getText().toString().trim();

                // A placeholder still showing means no place was chosen, so an empty string is
                // sent instead.
                if (lpt.equals("装货地")){
                    lpt = "";
                }
                if (ulpt.equals("卸货地")){
                    ulpt = "";
                }

                // These six keys are the same ones the info branch below reads, so a submitted
                // result can be passed back in as info.
                Map<String, Object> map = new HashMap<>();
                map.put("load_place", lpt);
                map.put("unload_place", ulpt);
                map.put("start_time", tft);
                map.put("end_time", tlt);
                map.put("box_type", btt);
                map.put("type", hp_type);
                result = JSONObject.toJSONString(map);
                listener.onPositive(result);
                dismiss();
            }
        });

        if(!info.equals("")){
            JSONObject jsonObject = JSONObject.parseObject(info);
            // An empty saved place brings back the placeholder, matching how submit turned the
            // placeholder into "".
            if (!jsonObject.getString("load_place").equals("")){
                load_point_text.setText(jsonObject.getString("load_place"));
            }else{
                load_point_text.setText("装货地");
            }
            if (!jsonObject.getString("unload_place").equals("")){
                unload_point_text.setText(jsonObject.getString("unload_place"));
            }else {
                unload_point_text.setText("卸货地");
            }
            tv_first_time.setText(jsonObject.getString("start_time"));
            tv_last_time.setText(jsonObject.getString("end_time"));
            box_type_text.setText(jsonObject.getString("box_type"));
            String type = jsonObject.getString("type");
            // A type other than "1" to "4" leaves the radio group as the layout set it, while
            // hp_type stays "".
            if(type.equals("1")){
                btnone.setChecked(true);
            }else if(type.equals("2")){
                btntwo.setChecked(true);
            }else if(type.equals("3")){
                btnthree.setChecked(true);
            }else if(type.equals("4")){
                btnfour.setChecked(true);
            }
        }
    }


    /**
     * Restores full opacity on the host window, which the constructor lowered to 0.4.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }
}
