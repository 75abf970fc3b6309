/*
 * Shows a full-height side popup for filtering cargo records by load place, unload place, a start
 * and end date, and truck type, and hands the choice back as a JSON string. Place rows open
 * NewAreaAty for a result, date rows open a PopTimeWindow, and the truck row opens CarTypeAty,
 * whose pick comes back as a Truck event to getTruck over EventBus. Construction registers on
 * EventBus and dims the host activity, and dismiss undoes both. The JSON passed in as info uses
 * the same keys that submit writes, so a previous result can be fed back to pre-fill the form.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.HashMap;
import java.util.Map;

import net.torlevo.utillibrary.Entity.Truck;
import net.torlevo.utillibrary.NewArea.NewAreaAty;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.TruckType.CarTypeAty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CargoPopFilterWindow extends PopupWindow {
    private Activity context;
    private MaterialRippleLayout load_point, xiehuo_point, first_time, last_time, car_type;
    private View view;
    private ButtonRectangle btn_cancel, btn_submit;
    private OnPositiveClickListener listener;
    private View vi;
    private String result = "";
    private TextView load_point_text,unload_point_text,tv_last_time,tv_first_time,tv_car_type;
    private int truck_id;
    private String truck_len;
    /**
     * flag true hides the load, unload and truck-type rows, leaving only the two date filters;
     * info must be non-null, since equals is called on it, and an empty string means nothing is
     * pre-filled.
     */
    public CargoPopFilterWindow(Activity context, OnPositiveClickListener listener, View vi,String info,boolean flag) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Registering here lets getTruck receive the Truck posted while CarTypeAty is open;
        // dismiss unregisters.
        EventBus.getDefault().register(this);
        this.vi = vi;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.cargo_record_filter, null);

        //筛选条件的按钮
        load_point = (MaterialRippleLayout) view.findViewById(R.id.load_point);
        xiehuo_point = (MaterialRippleLayout) view.findViewById(R.id.xiehuo_point);
        first_time = (MaterialRippleLayout) view.findViewById(R.id.first_time);
        last_time = (MaterialRippleLayout) view.findViewById(R.id.last_time);
        car_type = (MaterialRippleLayout) view.findViewById(R.id.car_type);
        btn_cancel = (ButtonRectangle) view.findViewById(R.id.btn_cancel);
        btn_submit = (ButtonRectangle) view.findViewById(R.id.btn_submit);

        load_point_text = (TextView) view.findViewById(R.id.load_point_text);
        unload_point_text =(TextView) view.findViewById(R.id.unload_point_text);
        tv_first_time = (TextView) view.findViewById(R.id.tv_first_time);
        tv_last_time= (TextView) view.findViewById(R.id.tv_last_time);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);

        if (flag) {
            load_point.setVisibility(View.GONE);
            xiehuo_point.setVisibility(View.GONE);
            car_type.setVisibility(View.GONE);
        }

        //点击事件
        InitListener(info);

        //设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Dims the whole activity window to 40% opacity behind the popup; dismiss sets it back to
        // 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Wires every row and button and then, if info is non-empty, copies its values into the labels
     * and truck fields, so it must run after all views are looked up.
     */
    public void InitListener(final String info) {

        // 装货地点 筛选
        load_point.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Loading uses sign 3 and request code 3, unloading uses 4 and 4; the chosen area
                // returns to the host activity's onActivityResult, not to this window.
                Intent intent = new Intent(context,NewAreaAty.class);
                intent.putExtra("sign",3);
                context.startActivityForResult(intent, 3);
            }
        });
        // 卸货地点 筛选
        xiehuo_point.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context,NewAreaAty.class);
                intent.putExtra("sign",4);
                context.startActivityForResult(intent, 4);
            }
        });

        // 结束时间 筛选
        last_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopTimeWindow popTimeWindow = new PopTimeWindow(context, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // Only the text before the first space of the picker's result is shown.
                        tv_last_time.setText(result.split(" ")[0]);
                    }
                },false,true,false);
                popTimeWindow.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 开始时间 筛选
        first_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopTimeWindow popTimeWindow = new PopTimeWindow(context, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        tv_first_time.setText(result.split(" ")[0]);
                    }
                },false,true,false);
                popTimeWindow.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 车型 筛选
        car_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started without a result; the selection instead arrives through getTruck.
                Intent intent = new Intent(context,CarTypeAty.class);
                context.startActivity(intent);
            }
        });
        // 重置 筛选
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            // Reset restores the placeholder labels but keeps truck_id and truck_len; submit
            // ignores them because the type label then equals its placeholder.
            public void onClick(View v) {
                load_point_text.setText("装货地");
                unload_point_text.setText("卸货地");
                tv_first_time.setText("");
                tv_last_time.setText("");
                tv_car_type.setText("车型/车长");
            }
        });
        // 确认 筛选
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String lpt = load_point_text.getText().toString().trim();
                String ulpt = unload_point_text.getText().toString().trim();
                String tft = tv_first_time.getText().toString().trim();
                String tlt = tv_last_time.getText().toString().trim();
                String btt = tv_car_type.getText().toString().trim();
                // Placeholder labels mean "no filter" and become empty strings, so the JSON never
                // holds placeholder text.
                if (lpt.equals("装货地")) lpt = "";
                if (ulpt.equals("卸货地")) ulpt = "";
                if (btt.equals("车型/车长")) btt = "";

                Map<String,Object> map = new HashMap<>();
                map.put("load_place",lpt);
                map.put("unload_place",ulpt);
                map.put("start_time",tft);
                map.put("end_time",tlt);
                // Without a truck type both car_type keys are empty strings; otherwise car_type_id
                // is the int truck_id and car_type_len the length string. No "car_type" key is
                // written, so re-feeding this JSON rebuilds the label from the length, e.g. "9.6"
                // shows "9.6米".
                if ("".equals(btt)) {
                    map.put("car_type_id",btt);
                    map.put("car_type_len",btt);
                } else {
                    map.put("car_type_id",truck_id);
                    map.put("car_type_len",truck_len);
                }
                // The listener gets the JSON before dismiss restores the activity and unregisters
                // from EventBus.
                result = JSONObject.toJSONString(map);
                listener.onPositive(result);
                dismiss();
            }
        });

        // A non-empty info must hold load_place, unload_place, car_type_id, start_time and
        // end_time as strings, since equals is called on the values of the first three; empty
        // place values fall back to the placeholders.
        if (!info.equals("")) {
            JSONObject jsonObject = JSONObject.parseObject(info);
            if (!jsonObject.getString("load_place").equals("")) {
                load_point_text.setText(jsonObject.getString("load_place"));
            } else {
                load_point_text.setText("装货地");
            }
            if (!jsonObject.getString("unload_place").equals("")) {
                unload_point_text.setText(jsonObject.getString("unload_place"));
            } else {
                unload_point_text.setText("卸货地");
            }

            // Only car_type_id is checked for emptiness; the label comes from a "car_type" key
            // when present, otherwise it is built from car_type_len, and the truck is restored.
            if (!jsonObject.getString("car_type_id").equals("")) {
                String carType = jsonObject.getString("car_type");
                tv_car_type.setText(carType != null ? carType : jsonObject.getString("car_type_len") + "米");
                // Restoring the id and length keeps a later submit sending the same truck when the
                // user does not pick a new one.
                truck_id = jsonObject.getIntValue("car_type_id");
                truck_len = jsonObject.getString("car_type_len");
            } else {
                tv_car_type.setText("车型/车长");
            }

            // Dates are copied as given, with no placeholder, matching reset's empty text.
            tv_first_time.setText(jsonObject.getString("start_time"));
            tv_last_time.setText(jsonObject.getString("end_time"));

        }
    }

    @Subscribe
    public void getTruck(Truck truck) {
        truck_id = truck.getTruck_id();
        truck_len = truck.getTruck_typ_en_name().replace("米","");
        String str = truck.getTruck_typ_cn_name() +" "+ truck_len ;
        tv_car_type.setText(str + "米");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
        EventBus.getDefault().unregister(this);
    }
}
