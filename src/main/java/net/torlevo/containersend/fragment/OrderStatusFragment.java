/*
 * Shows a container transport order as up to eight step rows, lets the user open a record of each
 * reached step, submit the final completion status, and then rate the trip or view the rating.
 * onCreateView copies the fragment arguments into fields. onViewCreated picks which rows show for
 * hp_type_flag and then replays ord_status, or each OrderStatus record, through setNowStatus,
 * which enables rows and uses setComplete to fill the hidden per-step TextViews. A row tap calls
 * showDialog, which reads those TextViews back into a read-only dialog, or opens an editable one
 * whose double confirmation calls sendMessage. The server reply then updates the same rows. The
 * dialog's input fields, is_complete, status_ and s_id are shared fields that link these calls.
 */
package net.torlevo.containersend.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.torlevo.containersend.R;
import net.torlevo.containerreceive.app.entity.OrderAddressInfo;
import net.torlevo.containerreceive.app.entity.OrderStatus;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopCommentWindow;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows one order's step rows: it fills them from arguments and server replies, and sends the
 * completion and rating requests.
 */
public class OrderStatusFragment extends Fragment {
    /**
     * upload_picture holds the three photo tiles; it is shown only when a container-return record
     * (status 105) carries at least one photo URL.
     */
    private RelativeLayout upload_picture, rl_iv_1, rl_iv_2, rl_iv_3, rl_iv_pic_add;
    private ImageView iv1, iv2, iv3;
    private ButtonRectangle sure_goods_receipt, comment_btn;
    /**
     * One row per transport step; every row starts disabled, and a disabled row ignores taps, so
     * its dialog opens only after setNowStatus or sendMessage enables it.
     */
    private LinearLayout transport_1, transport_2, transport_3, transport_4, transport_5, transport_6, transport_7, transport_8;
    private TextView step_1_text, step_1_time;
    /**
     * The step_N_* TextViews double as per-step storage: setComplete and sendMessage write the
     * recorded date, address, note, contacts, box and seal codes and damage flag into them, and
     * showDialog reads them back with trim() to fill the read-only dialog.
     */
    private TextView step_2_text, step_2_time, step_2_address, step_2_box_code, step_2_seal_code, step_2_is_damaged, step_2_context_name, step_2_context_tel;
    private TextView step_3_text, step_3_time, step_3_address, step_3_context_name, step_3_context_tel, step_3_is_box_damaged;
    private TextView step_4_text, step_4_time, step_4_address, step_4_context_name, step_4_context_tel, step_4_seal_code;
    private TextView step_5_text, step_5_time, step_5_address;
    private TextView step_6_text, step_6_time, step_6_address;
    private TextView step_7_text, step_7_time, step_7_address, step_7_context_name, step_7_context_tel;
    private TextView step_8_text, step_8_time, step_8_address;
    /**
     * Holds the dialog most recently built by showDialog.
     */
    private MaterialDialog dialog;
    /**
     * These dialog views are looked up again each time showDialog runs, and sendMessage reads
     * info_edit, time_edit and note_edit from them, so a submission always uses the values of the
     * most recently built dialog.
     */
    private TextView info_text, time_text, info_edit, time_edit;
    private UtilIconFont info_font, call_context_person;
    private UtilEditText note_edit;
    private MaterialRippleLayout info_layout;
    private View info_view;
    /**
     * The box code, seal code and damage inputs are shown only for certain hp_type_flag and status
     * pairs; see the checks in showDialog.
     */
    private LinearLayout box_code_layout;
    private UtilEditText box_code_edit;
    private LinearLayout seal_code_layout;
    private UtilEditText seal_code_edit;
    private LinearLayout is_box_damaged_layout;
    private CheckBox is_box_damaged;
    private LinearLayout context_person_layout;
    private TextView context_person_name, context_person_phone_no;
    /**
     * Position numbers shown beside the rows; onViewCreated rewrites some of them per
     * hp_type_flag, because rows hidden for that flag are not counted.
     */
    private TextView step_1_no, step_2_no, step_3_no, step_4_no, step_5_no, step_6_no, step_7_no, step_8_no;
    /**
     * Notes written on a step are kept here and copied into the dialog's note field when the step
     * is viewed.
     */
    private TextView step_1_note, step_2_note, step_3_note, step_4_note, step_5_note, step_6_note, step_7_note, step_8_note;
    /**
     * Step icons; setComplete turns the icon of each reached step green.
     */
    private UtilIconFont step_1_font, step_2_font, step_3_font, step_4_font, step_5_font, step_6_font, step_7_font, step_8_font;
    /**
     * Current time at minute precision, captured when an editable dialog opens; on success
     * sendMessage writes this value into the step's time view rather than reading time_edit again.
     */
    private String date;
    private SharedPreferences user_sp;
    /**
     * Rating text loaded by getComment and passed to the view-only comment window.
     */
    private String comment = "";
    /**
     * Record id returned by the server after a successful step submission.
     */
    private String of_id = "";
    /**
     * An empty s_id means no rating exists yet, so comment_btn opens the rating editor;
     * publishComment stores the new id here so that later taps load the rating instead.
     */
    private String s_id, hp_id, g_id;
    /**
     * Per-request results: onSuccess writes them and onFinished reads them, and sendMessage resets
     * both before each request so one submission's outcome cannot carry into the next.
     */
    private boolean is_complete = false;
    private int status_;
    /**
     * Selects the set of visible rows (1 or 2, 3 or 4, 5) and the extra inputs each dialog offers.
     */
    private int hp_type_flag;
    /**
     * A non-empty ord_status makes onViewCreated replay a single status with no record; an empty
     * one makes it replay every entry of orderStatusList.
     */
    private String ord_status, ord_id;
    /**
     * Step records supplied by the caller, each with a status, date, address, memo and optional
     * photo URLs.
     */
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<>();
    /**
     * Addresses used to prefill editable dialogs, and contact names and phone numbers copied into
     * steps 2, 3, 4 and 7.
     */
    private OrderAddressInfo orderAddressInfo = new OrderAddressInfo();
    private OrderStatus orderStatus = new OrderStatus();
    private String capturePath = "";
    /**
     * Photo URLs for the three tiles; a tile tap opens the image only when its URL is non-empty.
     */
    private String pic1 = "";
    private String pic2 = "";
    private String pic3 = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every value comes from getArguments(), so the fragment must be created with an arguments
        // Bundle; ord_status defaults to an empty string, which selects the record-list path.
        hp_type_flag = getArguments().getInt("hp_type_flag");
        ord_status = getArguments().getString("ord_status","");
        ord_id = getArguments().getString("ord_id");
        s_id = getArguments().getString("s_id");
        g_id = getArguments().getString("g_id");
        hp_id = getArguments().getString("hp_id");
        // Replaces the initial empty list with the caller's list; the record-list path in
        // onViewCreated iterates it.
        orderStatusList = getArguments().getParcelableArrayList("orderStatusList");
        orderAddressInfo = (OrderAddressInfo)getArguments().getSerializable("orderAddressInfo");

        // Supplies the "uid" sent with step submissions and ratings.
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        return inflater.inflate(R.layout.order_status_s, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        upload_picture = (RelativeLayout) view.findViewById(R.id.upload_picture);
        rl_iv_1 = (RelativeLayout) view.findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) view.findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) view.findViewById(R.id.rl_iv_3);
        rl_iv_pic_add = (RelativeLayout) view.findViewById(R.id.rl_iv_pic_add);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        sure_goods_receipt = (ButtonRectangle) view.findViewById(R.id.sure_goods_receipt);
        transport_1 = (LinearLayout) view.findViewById(R.id.transport_1);
        transport_2 = (LinearLayout) view.findViewById(R.id.transport_2);
        transport_3 = (LinearLayout) view.findViewById(R.id.transport_3);
        transport_4 = (LinearLayout) view.findViewById(R.id.transport_4);
        transport_5 = (LinearLayout) view.findViewById(R.id.transport_5);
        transport_6 = (LinearLayout) view.findViewById(R.id.transport_6);
        transport_7 = (LinearLayout) view.findViewById(R.id.transport_7);
        transport_8 = (LinearLayout) view.findViewById(R.id.transport_8);
        step_1_text = (TextView) view.findViewById(R.id.step_1_text);
        step_1_time = (TextView) view.findViewById(R.id.step_1_time);
        step_2_text = (TextView) view.findViewById(R.id.step_2_text);
        step_2_time = (TextView) view.findViewById(R.id.step_2_time);
        step_2_address = (TextView) view.findViewById(R.id.step_2_address);
        step_2_box_code = (TextView) view.findViewById(R.id.step_2_box_code);
        step_2_seal_code = (TextView) view.findViewById(R.id.step_2_seal_code);
        step_2_is_damaged = (TextView) view.findViewById(R.id.step_2_is_damaged);
        step_2_context_name = (TextView) view.findViewById(R.id.step_2_context_name);
        step_2_context_tel = (TextView) view.findViewById(R.id.step_2_context_tel);
        step_3_text = (TextView) view.findViewById(R.id.step_3_text);
        step_3_time = (TextView) view.findViewById(R.id.step_3_time);
        step_3_address = (TextView) view.findViewById(R.id.step_3_address);
        step_3_context_name = (TextView) view.findViewById(R.id.step_3_context_name);
        step_3_context_tel = (TextView) view.findViewById(R.id.step_3_context_tel);
        step_3_is_box_damaged = (TextView) view.findViewById(R.id.step_3_is_box_damaged);
        step_4_text = (TextView) view.findViewById(R.id.step_4_text);
        step_4_time = (TextView) view.findViewById(R.id.step_4_time);
        step_4_address = (TextView) view.findViewById(R.id.step_4_address);
        step_4_context_name = (TextView) view.findViewById(R.id.step_4_context_name);
        step_4_context_tel = (TextView) view.findViewById(R.id.step_4_context_tel);
        step_4_seal_code = (TextView) view.findViewById(R.id.step_4_seal_code);
        step_5_text = (TextView) view.findViewById(R.id.step_5_text);
        step_5_time = (TextView) view.findViewById(R.id.step_5_time);
        step_5_address = (TextView) view.findViewById(R.id.step_5_address);
        step_6_text = (TextView) view.findViewById(R.id.step_6_text);
        step_6_time = (TextView) view.findViewById(R.id.step_6_time);
        step_6_address = (TextView) view.findViewById(R.id.step_6_address);
        step_7_text = (TextView) view.findViewById(R.id.step_7_text);
        step_7_time = (TextView) view.findViewById(R.id.step_7_time);
        step_7_address = (TextView) view.findViewById(R.id.step_7_address);
        step_7_context_name = (TextView) view.findViewById(R.id.step_7_context_name);
        step_7_context_tel = (TextView) view.findViewById(R.id.step_7_context_tel);
        step_8_text = (TextView) view.findViewById(R.id.step_8_text);
        step_8_time = (TextView) view.findViewById(R.id.step_8_time);
        step_8_address = (TextView) view.findViewById(R.id.step_8_address);
        step_1_font = (UtilIconFont) view.findViewById(R.id.step_1_font);
        step_2_font = (UtilIconFont) view.findViewById(R.id.step_2_font);
        step_3_font = (UtilIconFont) view.findViewById(R.id.step_3_font);
        step_4_font = (UtilIconFont) view.findViewById(R.id.step_4_font);
        step_5_font = (UtilIconFont) view.findViewById(R.id.step_5_font);
        step_6_font = (UtilIconFont) view.findViewById(R.id.step_6_font);
        step_7_font = (UtilIconFont) view.findViewById(R.id.step_7_font);
        step_8_font = (UtilIconFont) view.findViewById(R.id.step_8_font);
        step_1_no = (TextView) view.findViewById(R.id.step_1_no);
        step_2_no = (TextView) view.findViewById(R.id.step_2_no);
        step_3_no = (TextView) view.findViewById(R.id.step_3_no);
        step_4_no = (TextView) view.findViewById(R.id.step_4_no);
        step_5_no = (TextView) view.findViewById(R.id.step_5_no);
        step_6_no = (TextView) view.findViewById(R.id.step_6_no);
        step_7_no = (TextView) view.findViewById(R.id.step_7_no);
        step_8_no = (TextView) view.findViewById(R.id.step_8_no);
        step_1_note = (TextView) view.findViewById(R.id.step_1_note);
        step_2_note = (TextView) view.findViewById(R.id.step_2_note);
        step_3_note = (TextView) view.findViewById(R.id.step_3_note);
        step_4_note = (TextView) view.findViewById(R.id.step_4_note);
        step_5_note = (TextView) view.findViewById(R.id.step_5_note);
        step_6_note = (TextView) view.findViewById(R.id.step_6_note);
        step_7_note = (TextView) view.findViewById(R.id.step_7_note);
        step_8_note = (TextView) view.findViewById(R.id.step_8_note);
        comment_btn = (ButtonRectangle) view.findViewById(R.id.comment_btn);

        // All rows start disabled, so none opens a dialog until a replayed status or a successful
        // submission marks it as reached.
        transport_1.setEnabled(false);
        transport_2.setEnabled(false);
        transport_3.setEnabled(false);
        transport_4.setEnabled(false);
        transport_5.setEnabled(false);
        transport_6.setEnabled(false);
        transport_7.setEnabled(false);
        transport_8.setEnabled(false);

        // Only the rows named in the matched branch are made visible here; any other flag value
        // leaves every row at its layout visibility.
        if (hp_type_flag == 1 || hp_type_flag == 2) {
            transport_2.setVisibility(View.VISIBLE);
            transport_3.setVisibility(View.VISIBLE);
            transport_4.setVisibility(View.VISIBLE);
            transport_7.setVisibility(View.VISIBLE);
            // For flags 1 and 2 rows 5 and 6 are not shown, so rows 7 and 8 are renumbered as the
            // fifth and sixth steps.
            step_7_no.setText("5");
            transport_8.setVisibility(View.VISIBLE);
            step_8_no.setText("6");
        } else if (hp_type_flag == 3 || hp_type_flag == 4) {
            // For flags 3 and 4 the port row 6 becomes step 2, and rows 2, 5, 7 and 8 follow as
            // steps 3 to 6; rows 3 and 4 are not made visible.
            transport_6.setVisibility(View.VISIBLE);
            step_6_no.setText("2");
            transport_2.setVisibility(View.VISIBLE);
            step_2_no.setText("3");
            transport_5.setVisibility(View.VISIBLE);
            step_5_no.setText("4");
            transport_7.setVisibility(View.VISIBLE);
            step_7_no.setText("5");
            transport_8.setVisibility(View.VISIBLE);
            step_8_no.setText("6");
        } else if (hp_type_flag == 5) {
            transport_2.setVisibility(View.VISIBLE);
            transport_3.setVisibility(View.VISIBLE);
            transport_4.setVisibility(View.VISIBLE);
            // For flag 5 step 4 is relabelled to mean that loading is done and the truck is
            // heading to the unloading site; row 5 is also shown, which pushes rows 7 and 8 to
            // numbers 6 and 7.
            step_4_text.setText("装货完成，前往卸货地");
            transport_5.setVisibility(View.VISIBLE);
            transport_7.setVisibility(View.VISIBLE);
            step_7_no.setText("6");
            transport_8.setVisibility(View.VISIBLE);
            step_8_no.setText("7");
        }

        // Listeners are attached before the status replay; the replay only decides which rows are
        // enabled and so able to react.
        initListener();
        //根据状态设置当前状态
        if(!ord_status.equals("")){
            // ord_status must be numeric text, because Integer.valueOf throws
            // NumberFormatException otherwise; no record is passed, so no dates, notes or photos
            // are filled on this path.
            setNowStatus(Integer.valueOf(ord_status), null);
        }else {
            // Records are replayed in list order, and each one marks its own row. Later records
            // can undo button changes made by earlier ones: a 105 record shows the receipt button,
            // and a following 110 record hides it again and shows comment_btn.
            for (int i = 0; i < orderStatusList.size(); i++) {
                setNowStatus(Integer.valueOf(orderStatusList.get(i).getOf_status()), orderStatusList.get(i));
            }
        }
    }

    /**
     * Maps one status code to its row, marks that row through setComplete and enables it together
     * with the rows before it on the same route. For example, 70 marks row 3 and enables rows 1 to
     * 3, while 100 enables only rows 1, 2 and 6. Codes not listed, such as 40, change nothing, and
     * codes below 30 only show a toast.
     */
    private void setNowStatus(int status, OrderStatus o) {
        if (status < 30) {
            // Below 30 the code only shows a toast asking the user to pay soon; no row is marked
            // or enabled.
            Toast.makeText(getActivity(), "请尽快付款", Toast.LENGTH_SHORT).show();
        } else if (status == 30) {
            // Status 30 only changes the first row's label and enables nothing, so no row can be
            // opened yet.
            step_1_text.setText("司机未确认");
        } else if (status == 35) {
            // Status 35 marks the start row; this is the first code that makes any row tappable.
            setComplete(transport_1, step_1_text, "开始运输", step_1_font, o);
            transport_1.setEnabled(true);
        } else if (status == 60) {
            setComplete(transport_2, step_2_text, "已提箱", step_2_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
        } else if (status == 70) {
            setComplete(transport_3, step_3_text, "已进厂", step_3_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
        } else if (status == 75) {
            setComplete(transport_4, step_4_text, "已装货", step_4_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
        } else if (status == 76) {
            setComplete(transport_5, step_5_text, "已卸货", step_5_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
        } else if (status == 100) {
            // The port route skips rows 3 to 5, so status 100 enables only rows 1, 2 and 6.
            setComplete(transport_6, step_6_text, "已进港", step_6_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_6.setEnabled(true);
        } else if (status == 105) {
            // Status 105 enables rows 1 to 7 whatever the route, because rows hidden for the
            // current flag stay invisible anyway.
            setComplete(transport_7, step_7_text, "已还箱", step_7_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
            // The receipt button appears only once the container is returned; it lets the user
            // submit the final status 110.
            sure_goods_receipt.setVisibility(View.VISIBLE);
            // 只有从状态记录进入时才有图片信息
            if(o != null && (!o.getOf_pic_a().equals("") || !o.getOf_pic_b().equals("") || !o.getOf_pic_c().equals(""))){
                upload_picture.setVisibility(View.VISIBLE);
                if(!o.getOf_pic_a().equals("")){
                    pic1 = o.getOf_pic_a();
                    // Glide loads the bitmap asynchronously and sets it into iv1 when it is ready;
                    // pic1 is stored right away so that tapping the tile can open the full image.
                    Glide.with(getActivity())
                            .load(o.getOf_pic_a())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv1.setImageBitmap(resource);
                                }
                            });
                }else {
                    rl_iv_1.setVisibility(View.GONE);
                }
                if(!o.getOf_pic_b().equals("")){
                    pic2 = o.getOf_pic_b();
                    Glide.with(getActivity())
                            .load(o.getOf_pic_b())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv2.setImageBitmap(resource);
                                }
                            });
                }else {
                    rl_iv_2.setVisibility(View.GONE);
                }
                if(!o.getOf_pic_c().equals("")){
                    pic3 = o.getOf_pic_c();
                    Glide.with(getActivity())
                            .load(o.getOf_pic_c())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    iv3.setImageBitmap(resource);
                                }
                            });
                }else {
                    rl_iv_3.setVisibility(View.GONE);
                }

            }
        } else if (status == 108) {
            // Status 108 marks row 8 and swaps the receipt button for comment_btn, so the user can
            // rate but can no longer submit 110 from that button.
            setComplete(transport_8, step_8_text, "货主已确认", step_8_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
            transport_8.setEnabled(true);
            sure_goods_receipt.setVisibility(View.GONE);
            comment_btn.setVisibility(View.VISIBLE);
        } else if (status == 110) {
            // The label is set directly here, because setComplete changes only the background, the
            // icon colour and the record fields, not the label.
            step_8_text.setText("已确认运输完成");
            setComplete(transport_8, step_8_text, "已完成", step_8_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
            transport_8.setEnabled(true);
            sure_goods_receipt.setVisibility(View.GONE);
            comment_btn.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Each step row opens showDialog in read-only mode (last argument true) to show what was
        // recorded for that step; the arguments are title, hide-info flag, status code, row, label
        // view, label text and icon.
        transport_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start step passes true for is_hide_info, so its dialog has no address row,
                // only time and note.
                showDialog("运输", true, "35", transport_1, step_1_text, "开始运输", step_1_font, true);
            }
        });

        transport_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("提箱", false, "60", transport_2, step_2_text, "已提箱", step_2_font, true);

            }
        });

        transport_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("进厂", false, "70", transport_3, step_3_text, "已进厂", step_3_font, true);

            }
        });

        transport_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("装货", false, "75", transport_4, step_4_text, "已装货", step_4_font, true);

            }
        });

        transport_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("卸货", false, "76", transport_5, step_5_text, "已卸货", step_5_font, true);

            }
        });

        transport_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("进港", false, "100", transport_6, step_6_text, "已进港", step_6_font, true);

            }
        });

        transport_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("还箱", false, "105", transport_7, step_7_text, "已还箱", step_7_font, true);

            }
        });

        transport_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty step_8_address means no 108 or 110 has been recorded (sendMessage and
                // setComplete write a date there), so the dialog opens editable to submit 110;
                // once a date is present the same row opens read-only.
                if (step_8_address.getText().toString().trim().equals("")) {
                    showDialog("完成", true, "110", transport_8, step_8_text, "已完成", step_8_font, false);
                } else {
                    showDialog("完成", true, "110", transport_8, step_8_text, "已完成", step_8_font, true);
                }
            }
        });

        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size image viewer with the photo URL; the tap does nothing while
                // the tile has no URL.
                if(!pic1.isEmpty()){
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic1);
                    startActivity(intent);
                }
            }
        });

        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic2.isEmpty()){
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic2);
                    startActivity(intent);
                }
            }
        });

        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pic3.isEmpty()){
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic3);
                    startActivity(intent);
                }
            }
        });

        // Always opens the editable completion dialog for status 110; the button is visible only
        // between statuses 105 and 108.
        sure_goods_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("完成", true, "110", transport_8, step_8_text, "已完成", step_8_font, false);
            }
        });

        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rating id the editor window opens, and its confirmed result string goes
                // to publishComment, which parses it as JSON with score, comment and note keys.
                if (s_id.equals("")) {
                    PopCommentWindow popCommentWindow = new PopCommentWindow(getActivity(), new OnPositiveClickListener() {
                        @Override
                        public void onPositive(String result) {
                            publishComment(result);
                        }
                    });
                    // Anchored to the tapped button and shown at the bottom centre of the screen.
                    popCommentWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // A stored rating id shows the existing rating through getComment instead of
                    // the editor.
                    getComment(s_id);
                }
            }
        });

    }

    /**
     * 弹出输入消息框
     *
     * @param title        提示信息
     * @param is_hide_info 是否隐藏信息输入
     * @param statue       需要更新的状态
     * @param is_show      不编辑
     */
    private void showDialog(final String title, boolean is_hide_info, final String statue, final LinearLayout linearLayout, final TextView textView, final String text, final UtilIconFont font, boolean is_show) {
        // A new dialog is built on every call, and the fields below are rebound to its views,
        // replacing references to any earlier dialog.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .customView(R.layout.detail_status_information, true)
                .build();
        View view = dialog.getCustomView();
        info_layout = (MaterialRippleLayout) view.findViewById(R.id.info_layout);
        info_text = (TextView) view.findViewById(R.id.info_text);
        time_text = (TextView) view.findViewById(R.id.time_text);
        info_edit = (TextView) view.findViewById(R.id.info_edit);
        time_edit = (TextView) view.findViewById(R.id.time_edit);
        info_font = (UtilIconFont) view.findViewById(R.id.info_font);
        note_edit = (UtilEditText) view.findViewById(R.id.note_edit);
        info_view = view.findViewById(R.id.info_view);

        context_person_layout =(LinearLayout) view.findViewById(R.id.context_person_layout);
        context_person_name =(TextView) view.findViewById(R.id.context_person_name);
        context_person_phone_no =(TextView) view.findViewById(R.id.context_person_phone_no);
        call_context_person =(UtilIconFont) view.findViewById(R.id.call_context_person);
        // The contact row applies only to statuses 60, 70, 75 and 105; the read-only branch hides
        // it again when the step has no stored contact name.
        if(statue.equals("60") || statue.equals("70") || statue.equals("75") || statue.equals("105")){
            context_person_layout.setVisibility(View.VISIBLE);
        }
        call_context_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the call straight away with the shown number; if CALL_PHONE has not been
                // granted the tap does nothing, since no permission request is made here.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + context_person_phone_no.getText().toString().trim()));

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        });

        info_layout = (MaterialRippleLayout) view.findViewById(R.id.info_layout);
        info_text = (TextView) view.findViewById(R.id.info_text);
        time_text = (TextView) view.findViewById(R.id.time_text);
        info_edit = (TextView) view.findViewById(R.id.info_edit);
        time_edit = (TextView) view.findViewById(R.id.time_edit);
        info_font = (UtilIconFont) view.findViewById(R.id.info_font);
        note_edit = (UtilEditText) view.findViewById(R.id.note_edit);
        info_view = view.findViewById(R.id.info_view);
        box_code_layout = (LinearLayout) view.findViewById(R.id.box_code_layout);
        box_code_edit = (UtilEditText) view.findViewById(R.id.box_code_edit);
        // Forces box codes to upper case as the user types.
        box_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself before setText, because setText would otherwise fire
                // onTextChanged again and recurse; it re-attaches afterwards.
                box_code_edit.removeTextChangedListener(this);
                box_code_edit.setText(s.toString().toUpperCase());
                // Moves the caret to the end of the new text; for example, typing "ab1" leaves
                // "AB1" with the caret at position 3.
                box_code_edit.setSelection(s.toString().length());
                box_code_edit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For flags 1 and 2 the box code is asked for only at container pick-up (60).
        if ((hp_type_flag == 1 || hp_type_flag == 2) && statue.equals("60")) {
            box_code_layout.setVisibility(View.VISIBLE);
        }

        seal_code_layout = (LinearLayout) view.findViewById(R.id.seal_code_layout);
        seal_code_edit = (UtilEditText) view.findViewById(R.id.seal_code_edit);
        seal_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same upper-casing scheme as the box code field: detach, replace, move the caret
                // to the end, re-attach.
                seal_code_edit.removeTextChangedListener(this);
                seal_code_edit.setText(s.toString().toUpperCase());
                seal_code_edit.setSelection(s.toString().length());
                seal_code_edit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For flags 1 and 2 the seal code belongs to the loaded step (75).
        if ((hp_type_flag == 1 || hp_type_flag == 2) && statue.equals("75")) {
            seal_code_layout.setVisibility(View.VISIBLE);
        }

        is_box_damaged_layout = (LinearLayout) view.findViewById(R.id.is_box_damaged_layout);
        is_box_damaged = (CheckBox) view.findViewById(R.id.is_box_damaged);
        // For flags 1 and 2 the damage checkbox belongs to the factory entry step (70).
        if ((hp_type_flag == 1 || hp_type_flag == 2) && statue.equals("70")) {
            is_box_damaged_layout.setVisibility(View.VISIBLE);
        }

        // For flags 3 and 4 all three inputs belong to pick-up (60), which matches the fields that
        // setComplete stores for step 2.
        if ((hp_type_flag == 3 || hp_type_flag == 4) && statue.equals("60")) {
            box_code_layout.setVisibility(View.VISIBLE);
            seal_code_layout.setVisibility(View.VISIBLE);
            is_box_damaged_layout.setVisibility(View.VISIBLE);
        }

        // Labels are built from the title; for example, the title "提箱" gives "提箱信息" and "提箱时间".
        info_text.setText(title + "信息");
        time_text.setText(title + "时间");
        // When is_hide_info is true both the address row and its divider are hidden.
        if (is_hide_info) {
            info_layout.setVisibility(View.GONE);
            info_view.setVisibility(View.GONE);
        } else {
            info_layout.setVisibility(View.VISIBLE);
            info_view.setVisibility(View.VISIBLE);
        }

        // Read-only mode disables the inputs, hides the address picker icon and offers only a
        // cancel button.
        if (is_show) {
            info_layout.setEnabled(false);
            time_edit.setEnabled(false);
            note_edit.setEnabled(false);
            info_font.setVisibility(View.INVISIBLE);
            dialog.getBuilder().negativeText("取消").build();
            // Each status reads back the stored views of its own row; for example, 60 reads
            // step_2_*, including the contacts and box code.
            if (statue.equals("35")) {
                time_edit.setText(step_1_time.getText().toString().trim());
                note_edit.setText(step_1_note.getText().toString().trim());
            } else if (statue.equals("60")) {
                // A blank stored contact name hides the contact row instead of showing empty text
                // and a call icon.
                if(!step_2_context_name.getText().toString().trim().equals("")){
                    context_person_name.setText(step_2_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_2_context_tel.getText().toString().trim());
                }else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_2_address.getText().toString().trim());
                time_edit.setText(step_2_time.getText().toString().trim());
                note_edit.setText(step_2_note.getText().toString().trim());
                box_code_edit.setText(step_2_box_code.getText().toString().trim());
                box_code_edit.setEnabled(false);
                seal_code_edit.setEnabled(false);
                is_box_damaged.setEnabled(false);
                // Seal code and damage flag are read back for 60 only under flags 3 and 4, the
                // same condition under which those inputs are shown.
                if (hp_type_flag == 3 || hp_type_flag == 4) {
                    seal_code_edit.setText(step_2_seal_code.getText().toString().trim());
                    // Only a stored value of exactly "1" checks the box; any other value leaves it
                    // unchecked.
                    if (step_2_is_damaged.getText().toString().trim().equals("1")) {
                        is_box_damaged.setChecked(true);
                    }
                }
            } else if (statue.equals("70")) {
                if(!step_3_context_name.getText().toString().trim().equals("")){
                    context_person_name.setText(step_3_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_3_context_tel.getText().toString().trim());
                }else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_3_address.getText().toString().trim());
                time_edit.setText(step_3_time.getText().toString().trim());
                note_edit.setText(step_3_note.getText().toString().trim());
                is_box_damaged.setEnabled(false);
                if (step_3_is_box_damaged.getText().toString().trim().equals("1")) {
                    is_box_damaged.setChecked(true);
                }
            } else if (statue.equals("75")) {
                if(!step_4_context_name.getText().toString().trim().equals("")){
                    context_person_name.setText(step_4_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_4_context_tel.getText().toString().trim());
                }else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_4_address.getText().toString().trim());
                time_edit.setText(step_4_time.getText().toString().trim());
                note_edit.setText(step_4_note.getText().toString().trim());
                seal_code_edit.setEnabled(false);
                // The stored seal code is shown for 75 only under flags 1 and 2, where the seal
                // input belongs to this step.
                if (hp_type_flag == 1 || hp_type_flag == 2) {
                    seal_code_edit.setText(step_4_seal_code.getText().toString().trim());
                }
            } else if (statue.equals("76")) {
                info_edit.setText(step_5_address.getText().toString().trim());
                time_edit.setText(step_5_time.getText().toString().trim());
                note_edit.setText(step_5_note.getText().toString().trim());
            } else if (statue.equals("100")) {
                info_edit.setText(step_6_address.getText().toString().trim());
                time_edit.setText(step_6_time.getText().toString().trim());
                note_edit.setText(step_6_note.getText().toString().trim());
            } else if (statue.equals("105")) {
                if(!step_7_context_name.getText().toString().trim().equals("")){
                    context_person_name.setText(step_7_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_7_context_tel.getText().toString().trim());
                }else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_7_address.getText().toString().trim());
                time_edit.setText(step_7_time.getText().toString().trim());
                note_edit.setText(step_7_note.getText().toString().trim());
            } else if (statue.equals("110")) {
                // For 110 the time field is filled from step_8_address, which is where sendMessage
                // and setComplete keep the completion date.
                time_edit.setText(step_8_address.getText().toString().trim());
                note_edit.setText(step_8_note.getText().toString().trim());
            }
            // Shown through the builder with a cancel callback that does nothing; nothing is sent
            // from read-only mode.
            dialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).show();
        } else {
            // Editable mode turns the inputs back on and adds confirm and cancel buttons.
            info_layout.setEnabled(true);
            time_edit.setEnabled(true);
            note_edit.setEnabled(true);
            info_font.setVisibility(View.VISIBLE);
            dialog.getBuilder().positiveText("确认").negativeText("取消").build();
            // The time is pre-filled with the current moment in "yyyy-MM-dd HH:mm" format, and the
            // same text is kept in date for sendMessage.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sDateFormat.format(new Date());

            time_edit.setText(date);
            // The address is pre-filled from orderAddressInfo by status: 60 uses the Txdi address,
            // 70 and 75 the Zhuanghuodi one, 76 the Xiehuodi one, and 100 and 105 the Hxdi one.
            // Statuses 35 and 110 get none, and their dialogs hide the address row.
            if (statue.equals("60")) {
                info_edit.setText(orderAddressInfo.getTxdi());
            } else if (statue.equals("70")) {
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (statue.equals("75")) {
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (statue.equals("76")) {
                info_edit.setText(orderAddressInfo.getXiehuodi());
            } else if (statue.equals("100")) {
                info_edit.setText(orderAddressInfo.getHxdi());
            } else if (statue.equals("105")) {
                info_edit.setText(orderAddressInfo.getHxdi());
            }
            dialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Confirming the first dialog opens a second confirmation; only its confirm
                    // button sends the step, and cancelling either dialog does nothing.
                    MaterialDialog sureDialog = new MaterialDialog.Builder(getActivity())
                            .title("确认已收货")
                            .positiveText("确认")
                            .negativeText("取消")
                            .build();
                    sureDialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            sendMessage(title, statue, linearLayout, textView, text, font);
                        }
                    }).show();
                }
            }).show();
        }
    }

    /**
     * 上传运输过程中的状态，更新UI界面
     *
     * @param title  提示信息
     * @param status 需要更新的状态
     */
    private void sendMessage(final String title, final String status, final LinearLayout linearLayout, final TextView textView, final String text, final UtilIconFont font) {
        // Cleared first because these fields are shared by every request, and onFinished decides
        // what to do from them.
        is_complete = false;
        status_ = 0;
        // Sends the step as a GET to the order API with action code 4102, the cached uid and the
        // title, time, order id, status, address and note read from the current dialog views.
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4102");
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("of_title", title);
        params.addParameter("of_date", time_edit.getText().toString().trim());
        params.addParameter("of_ord_id", ord_id);
        params.addParameter("of_status", status);
        params.addParameter("of_address", info_edit.getText().toString().trim());
        params.addParameter("of_memo", note_edit.getText().toString().trim());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A server status of 1 marks the submission complete and keeps the returned of_id.
                // Status -2 and any other value show the server's info text, and -2 also opens the
                // fee screen in onFinished.
                JSONObject json = JSONObject.parseObject(result);
                status_ = json.getIntValue("status");
                String info = json.getString("info");
                if (status_ == 1) {
                    is_complete = true;
                    of_id = json.getString("of_id");
                } else if (status_ == -2) {
                    // The toast is skipped when the fragment is no longer attached to an activity.
                    if (getActivity() != null) Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves is_complete false, so onFinished changes no row.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error; a -2 reply opens
                // PayOtherFeeActivity with the order and hp ids.
                if (status_ == -2) {
                    Intent intent = new Intent(getActivity(), PayOtherFeeActivity.class);
                    intent.putExtra("ord_id",ord_id);
                    intent.putExtra("hp_id",hp_id);
                    getActivity().startActivity(intent);
                }
                // On success the row is marked with a null record, so only its background and icon
                // change, and the branch below copies the dialog's values into the row's stored
                // views.
                if (is_complete) {
                    setComplete(linearLayout, textView, text, font, null);
                    // Each branch also enables the next possible row or rows. For example, 35
                    // enables both 2 and 6 because either route can follow, 75 and 76 both lead to
                    // 7, and 100 leads back to 2.
                    if (status.equals("35")) {
                        transport_2.setEnabled(true);
                        transport_6.setEnabled(true);
                        step_1_time.setText(date);
                        step_1_time.setVisibility(View.VISIBLE);
                        step_1_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("60")) {
                        transport_3.setEnabled(true);
                        step_2_address.setText(info_edit.getText().toString().trim());
                        step_2_address.setVisibility(View.VISIBLE);
                        step_2_time.setText(date);
                        step_2_time.setVisibility(View.VISIBLE);
                        step_2_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("70")) {
                        transport_4.setEnabled(true);
                        step_3_address.setText(info_edit.getText().toString().trim());
                        step_3_address.setVisibility(View.VISIBLE);
                        step_3_time.setText(date);
                        step_3_time.setVisibility(View.VISIBLE);
                        step_3_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("75")) {
                        transport_7.setEnabled(true);
                        step_4_address.setText(info_edit.getText().toString().trim());
                        step_4_address.setVisibility(View.VISIBLE);
                        step_4_time.setText(date);
                        step_4_time.setVisibility(View.VISIBLE);
                        step_4_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("76")) {
                        transport_7.setEnabled(true);
                        step_5_address.setText(info_edit.getText().toString().trim());
                        step_5_address.setVisibility(View.VISIBLE);
                        step_5_time.setText(date);
                        step_5_time.setVisibility(View.VISIBLE);
                        step_5_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("100")) {
                        transport_2.setEnabled(true);
                        step_6_address.setText(info_edit.getText().toString().trim());
                        step_6_address.setVisibility(View.VISIBLE);
                        step_6_time.setText(date);
                        step_6_time.setVisibility(View.VISIBLE);
                        step_6_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("105")) {
                        step_7_address.setText(info_edit.getText().toString().trim());
                        step_7_address.setVisibility(View.VISIBLE);
                        step_7_time.setText(date);
                        step_7_time.setVisibility(View.VISIBLE);
                        step_7_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("110")) {
                        // Writing the date into step_8_address makes row 8 open read-only from
                        // then on; the receipt button is swapped for comment_btn.
                        transport_8.setEnabled(true);
                        step_8_address.setText(date);
                        step_8_address.setVisibility(View.VISIBLE);
                        step_8_note.setText(note_edit.getText().toString().trim());
                        sure_goods_receipt.setVisibility(View.GONE);
                        comment_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 根据数据库保存的信息，更新显示状态
     */
    private void setComplete(LinearLayout linearLayout, TextView textView, String message, UtilIconFont font, OrderStatus o) {
        // The background and icon colour change for every call; the record fields are copied only
        // when a record is given, which the ord_status path and sendMessage never do.
        linearLayout.setBackgroundResource(R.drawable.status_choose);
        font.setTextColor(getResources().getColor(R.color.green));
        // The branch follows the record's own status, not the row passed in, although setNowStatus
        // always passes the row that matches that status.
        if (o != null) {
            if (o.getOf_status().equals("35")) {
                step_1_time.setText(o.getOf_date());
                step_1_time.setVisibility(View.VISIBLE);
                step_1_note.setText(o.getOf_memo());
                step_1_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("60")) {
                step_2_time.setText(o.getOf_date());
                step_2_time.setVisibility(View.VISIBLE);
                step_2_address.setText(o.getOf_address());
                step_2_note.setText(o.getOf_memo());
                // Contact data comes from orderAddressInfo, not from the record: 60 uses the tx
                // contact, 70 and 75 the from contact, and 105 the hx contact.
                step_2_context_name.setText(orderAddressInfo.getHp_tx_contactname());
                step_2_context_tel.setText(orderAddressInfo.getHp_tx_contacttel());
                // The raw damage value is stored so that showDialog can check it for "1".
                step_2_is_damaged.setText(o.getOf_is_container_damage());
                step_2_box_code.setText(o.getOf_container_no());
                step_2_seal_code.setText(o.getOf_seal_no());
                step_2_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("70")) {
                step_3_time.setText(o.getOf_date());
                step_3_time.setVisibility(View.VISIBLE);
                step_3_address.setText(o.getOf_address());
                step_3_note.setText(o.getOf_memo());
                step_3_context_name.setText(orderAddressInfo.getHp_from_contactname());
                step_3_context_tel.setText(orderAddressInfo.getHp_from_contacttel());
                step_3_is_box_damaged.setText(o.getOf_is_container_damage());
                step_3_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("75")) {
                step_4_time.setText(o.getOf_date());
                step_4_time.setVisibility(View.VISIBLE);
                step_4_address.setText(o.getOf_address());
                step_4_note.setText(o.getOf_memo());
                step_4_context_name.setText(orderAddressInfo.getHp_from_contactname());
                step_4_context_tel.setText(orderAddressInfo.getHp_from_contacttel());
                step_4_seal_code.setText(o.getOf_seal_no());
                step_4_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("76")) {
                step_5_time.setText(o.getOf_date());
                step_5_time.setVisibility(View.VISIBLE);
                step_5_address.setText(o.getOf_address());
                step_5_note.setText(o.getOf_memo());
                step_5_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("100")) {
                step_6_time.setText(o.getOf_date());
                step_6_time.setVisibility(View.VISIBLE);
                step_6_address.setText(o.getOf_address());
                step_6_note.setText(o.getOf_memo());
                step_6_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("105")) {
                step_7_time.setText(o.getOf_date());
                step_7_time.setVisibility(View.VISIBLE);
                step_7_address.setText(o.getOf_address());
                step_7_note.setText(o.getOf_memo());
                step_7_context_name.setText(orderAddressInfo.getHp_hx_contactname());
                step_7_context_tel.setText(orderAddressInfo.getHp_hx_contacttel());
                step_7_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("108")) {
                // Status 108 puts its date into both step_8_time and step_8_address; the non-empty
                // address is what makes row 8 open read-only.
                step_8_time.setText(o.getOf_date());
                step_8_time.setVisibility(View.VISIBLE);
                step_8_address.setText(o.getOf_date());
                step_8_address.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("110")) {
                // Status 110 keeps its date in step_8_address and its memo in step_8_note, the two
                // views that the 110 read-only dialog reads back.
                step_8_address.setText(o.getOf_date());
                step_8_address.setVisibility(View.VISIBLE);
                step_8_note.setText(o.getOf_memo());
            }
        }
    }

    /**
     * 查看评价的信息
     */
    private void getComment(String s_id) {
        // Fetches the stored rating for s_id from the basic API with action code 1220.
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        params.addParameter("ac", "1220");
        params.addParameter("s_id", s_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Set only by onError, so onFinished can tell a network failure from a server reply.
            private boolean failed = false;

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // On status 1 the data text becomes the comment. On any other status the server's
                // info is shown, but the window still opens in onFinished with whatever comment
                // already holds.
                if (json.getIntValue("status") == 1) {
                    comment = json.getString("data");
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Only a network error skips the window; onFinished also runs after onSuccess.
                if (failed) {
                    return;
                }
                // This constructor takes the text to display, unlike the editor constructor used
                // in comment_btn's listener, which takes a callback.
                PopCommentWindow popCommentWindow = new PopCommentWindow(getActivity(), comment);
                popCommentWindow.showAtLocation(comment_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 发表司机的评论
     */
    private void publishComment(String result) {
        // result is the JSON string from the rating window; its score, comment and note keys are
        // mapped into the request below.
        JSONObject json = JSONObject.parseObject(result);
        RequestParams params = new RequestParams("http://www.freight.example/api/basicapi.php");
        // Action code 1210 sends the rating: the cached uid as the rater, g_id as the rated party,
        // the hp_id, the score, and the comment and note texts.
        params.addParameter("ac", "1210");
        params.addParameter("s_uid", user_sp.getString("uid", ""));
        params.addParameter("s_giveuid", g_id);
        params.addParameter("s_score", json.getString("score"));
        params.addParameter("s_ordhpid", hp_id);
        params.addParameter("s_descwords", json.getString("comment"));
        params.addParameter("s_comment", json.getString("note"));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                // A status of 1 stores the returned id in s_id, which makes the next comment_btn
                // tap show this rating instead of the editor; the server's info text is shown
                // either way.
                if (json.getIntValue("status") == 1) {
                    s_id = json.getString("data");
                }
                if (getActivity() != null) Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error s_id is left unchanged, so the next tap opens the editor
                // again.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
