/*
 * A filter panel that collects a load place, an unload place, a date range and a truck type, then
 * hands them back as one JSON string. The constructor inflates the layout, hides the place and
 * truck rows when is_del is set, prefills the panel from info through InitListener, and dims the
 * host window. The date rows open PopTimeWindow. The truck row opens CarTypeAty, whose choice
 * arrives through getTruck. Submit serialises the labels to the listener and dismisses, and
 * dismiss undoes the dimming and the EventBus registration.
 */
package net.torlevo.utillibrary.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CarPopFilterWindow extends PopupWindow {
    // 所有控件
    private Activity context;
    /**
     * vi is the host view that the date pickers anchor to, and view is this panel's own inflated
     * content.
     */
    private View vi, view;
    private String result = "";
    private OnPositiveClickListener listener;
    private MaterialRippleLayout load_point, xiehuo_point, first_time, last_time, car_type;
    private ButtonRectangle btn_cancel, btn_submit;
    private TextView load_point_text, unload_point_text, tv_first_time, tv_last_time, tv_car_type;
    /**
     * Set only by getTruck or by the prefill from info. Submit sends them only while a truck
     * label, not the placeholder, is showing.
     */
    private int truck_id;
    private String truck_len;

    public CarPopFilterWindow(Activity context, OnPositiveClickListener listener, View vi, String info, boolean is_del) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Unregistered only in dismiss, so a panel that is dropped without being dismissed stays
        // subscribed to the default bus.
        EventBus.getDefault().register(this); // 注册事件
        this.vi = vi;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.find_car_filter, null);
        load_point = (MaterialRippleLayout) view.findViewById(R.id.load_point);
        xiehuo_point = (MaterialRippleLayout) view.findViewById(R.id.xiehuo_point);
        first_time = (MaterialRippleLayout) view.findViewById(R.id.first_time);
        last_time = (MaterialRippleLayout) view.findViewById(R.id.last_time);
        car_type = (MaterialRippleLayout) view.findViewById(R.id.car_type);
        btn_cancel = (ButtonRectangle) view.findViewById(R.id.btn_cancel);
        btn_submit = (ButtonRectangle) view.findViewById(R.id.btn_submit);
        // text
        load_point_text = (TextView) view.findViewById(R.id.load_point_text);
        unload_point_text = (TextView) view.findViewById(R.id.unload_point_text);
        tv_first_time = (TextView) view.findViewById(R.id.tv_first_time);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
        // The date rows stay visible either way, so with is_del only the time range can be chosen.
        if (is_del) {
            load_point.setVisibility(View.GONE);
            xiehuo_point.setVisibility(View.GONE);
            car_type.setVisibility(View.GONE);
        }
        InitListener(info);
        this.setContentView(view); // 设置View
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); //设置弹出窗口的高
        this.setFocusable(true); //获取焦点
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw); //设置弹出窗口的背景
        // 设置半透明背景
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }

    public void InitListener(String info) {
        // 起始和终点
        load_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewAreaAty.class);
                intent.putExtra("sign", 3);
                // The request code matches the sign extra, 3 here and 4 for the unload row. The
                // result goes to the host activity's onActivityResult, not to this panel.
                context.startActivityForResult(intent, 3);
            }
        });
        xiehuo_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewAreaAty.class);
                intent.putExtra("sign", 4);
                context.startActivityForResult(intent, 4);
            }
        });
        // 时间控件
        last_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopTimeWindow window = new PopTimeWindow(context, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        // Keeps only the text before the first space of the picked value, so the
                        // date part is shown without anything after it.
                        tv_last_time.setText(result.split(" ")[0]);
                    }
                }, false, true, false);
                window.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        first_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopTimeWindow window = new PopTimeWindow(context, new OnPositiveClickListener() {
                    @Override
                    public void onPositive(String result) {
                        tv_first_time.setText(result.split(" ")[0]);
                    }
                }, false, true, false);
                window.showAtLocation(vi, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 车辆类型
        car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarTypeAty.class);
                // Started without a result, because the chosen truck comes back as a Truck event
                // to getTruck while this panel is registered.
                context.startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复原始
                load_point_text.setText("期望起运地");
                unload_point_text.setText("期望目的地");
                tv_first_time.setText("");
                tv_last_time.setText("");
                tv_car_type.setText("车辆类型");
            }
        });
        //提交数据
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lpt = load_point_text.getText().toString().trim();
                String ulpt = unload_point_text.getText().toString().trim();
                String tft = tv_first_time.getText().toString().trim();
                String tlt = tv_last_time.getText().toString().trim();
                String btt = tv_car_type.getText().toString().trim();
                // A placeholder label means nothing was chosen, so it is sent as an empty string.
                // The dates have no placeholder and go as shown.
                if (lpt.equals("期望起运地")) lpt = "";
                if (ulpt.equals("期望目的地")) ulpt = "";
                if (btt.equals("车辆类型")) btt = "";
                Map<String, Object> map = new HashMap<>();
                map.put("load_place", lpt);
                map.put("unload_place", ulpt);
                map.put("start_time", tft);
                map.put("end_time", tlt);
                map.put("car_type", btt);
                // With no truck type, the id and length are both sent as empty strings. Otherwise
                // truck_id goes as a number; for example, truck_id 5 and truck_len "9.6" give
                // "car_type_id":5 and "car_type_len":"9.6".
                if ("".equals(btt)) {
                    map.put("car_type_id", btt);
                    map.put("car_type_len", btt);
                } else {
                    map.put("car_type_id", truck_id);
                    map.put("car_type_len", truck_len);
                }
                result = JSONObject.toJSONString(map);
                listener.onPositive(result);
                dismiss();
            }
        });
        // 处理默认
        if (!info.equals("")) {
            JSONObject jsonObject = JSONObject.parseObject(info);
            // Each key must be present in info, or getString returns null and equals throws a
            // NullPointerException.
            if (!jsonObject.getString("load_place").equals(""))
                load_point_text.setText(jsonObject.getString("load_place"));
            else load_point_text.setText("期望起运地");
            if (!jsonObject.getString("unload_place").equals(""))
                unload_point_text.setText(jsonObject.getString("unload_place"));
            else unload_point_text.setText("期望目的地");

            // A numeric id from an earlier submit reads back as text, so 5 becomes "5", which is
            // not empty, and the label, id and length are restored. The empty string sent for no
            // truck brings back the placeholder.
            if (!jsonObject.getString("car_type_id").equals("")) {
                tv_car_type.setText(jsonObject.getString("car_type"));
                truck_id = jsonObject.getIntValue("car_type_id");
                truck_len = jsonObject.getString("car_type_len");
            } else tv_car_type.setText("车辆类型");

            tv_first_time.setText(jsonObject.getString("start_time"));
            tv_last_time.setText(jsonObject.getString("end_time"));
        }
    }

    @Subscribe
    public void getTruck(Truck truck) {
        truck_id = truck.getTruck_id();
        // The 米 suffix is stripped so that submit sends the bare length. Example: "9.6米" gives
        // truck_len "9.6", and the label becomes the Chinese name, a space and "9.6米".
        truck_len = truck.getTruck_typ_en_name().replace("米", "");
        String name =truck.getTruck_typ_cn_name()+" "+truck_len;
        tv_car_type.setText(name + "米");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //恢复背景
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Restores full opacity on the host window, undoing the dimming applied in the
        // constructor.
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
        EventBus.getDefault().unregister(this);
    }
}
