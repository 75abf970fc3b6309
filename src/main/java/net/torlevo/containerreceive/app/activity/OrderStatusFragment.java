/*
 * Shows an order's shipping steps as a column of rows, marks the finished ones from server status
 * records, and lets the order's taker record the next step through a dialog that is sent to the
 * order API. The arguments read in onCreateView decide which rows appear (hp_type_flag), which are
 * done (ord_status or orderStatusList) and whether editing is allowed (is_comment). setNowStatus
 * and setComplete paint recorded steps. showDialog builds the form, and sendMessage posts it and,
 * on success, copies it into the step labels that later read-only dialogs read back. After the
 * return-box step up to three photos can be uploaded, and the last step unlocks writing or viewing
 * a rating comment.
 */
package net.torlevo.containerreceive.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.entity.OrderAddressInfo;
import net.torlevo.containerreceive.app.entity.OrderStatus;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.PopWindow.OnPositiveClickListener;
import net.torlevo.utillibrary.PopWindow.PopCommentWindow;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.UtilImgCompress;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment whose step-row view fields are bound once in onViewCreated, while the dialog form
 * fields further down are rebound every time showDialog runs.
 */
public class OrderStatusFragment extends Fragment {
    /**
     * transport_1 to transport_8 are the step rows; a row reacts to taps only while enabled. After
     * onViewCreated disables them all, setNowStatus and sendMessage only ever enable rows, so the
     * set of clickable rows only grows during the fragment's life.
     */
    private LinearLayout transport_1,transport_2,transport_3,transport_4,transport_5,transport_6,transport_7,transport_8,is_box_damaged_layout,context_person_layout;
    /**
     * The step_N labels double as storage: setComplete and sendMessage write each step's time,
     * address, note, codes and contact into them, and showDialog reads them back trimmed to fill a
     * read-only form. A step counts as recorded once its time label is non-empty (row 7 checks its
     * address label instead).
     */
    private TextView step_1_text,step_1_time,step_2_text,step_2_time,step_2_address,step_2_box_code,step_2_is_damaged,step_2_seal_code;
    /**
     * step_3_is_box_damaged and step_2_is_damaged hold the container damage flag as text;
     * showDialog ticks the box only when that text equals "1".
     */
    private TextView step_3_text,step_3_time,step_3_address,step_3_is_box_damaged;
    private TextView step_4_text,step_4_time,step_4_address,step_4_seal_code;
    private TextView step_5_text,step_5_time,step_5_address;
    private TextView step_6_text,step_6_time,step_6_address;
    private TextView step_7_text,step_7_time,step_7_address;
    private TextView step_2_context_name,step_2_context_tel,step_3_context_name,step_3_context_tel,step_4_context_name,step_4_context_tel,step_7_context_name,step_7_context_tel,context_person_name,context_person_phone_no;
    private TextView step_8_text,step_8_time,step_8_address;
    /**
     * Step number labels; onViewCreated rewrites some of them so the visible rows count up without
     * gaps for the chosen order type.
     */
    private TextView step_1_no,step_2_no,step_3_no,step_4_no,step_5_no,step_6_no,step_7_no,step_8_no;
    private TextView step_1_note,step_2_note,step_3_note,step_4_note,step_5_note,step_6_note,step_7_note,step_8_note;
    /**
     * time_edit, info_edit, note_edit and the other form views declared below live in the dialog's
     * custom view and are replaced on each showDialog call, so sendMessage, the text watchers and
     * onMapAddressEvent always act on the most recently built dialog.
     */
    private TextView time_text,info_text,time_edit,info_edit;
    private CheckBox is_box_damaged;
    private View info_view;
    private UtilEditText note_edit,box_code_edit,seal_code_edit;
    /**
     * Order type from the arguments. The code treats 1 and 2 alike, 3 and 4 alike, and 5 on its
     * own, and uses it to choose the visible rows, the next row to enable and which code fields
     * the dialog asks for; any other value makes no rows visible here.
     */
    private int hp_type_flag;
    private UtilIconFont step_1_font,step_2_font,step_3_font,step_4_font,step_5_font,step_6_font,step_7_font,step_8_font,info_font,call_context_person;
    /**
     * Id of a status record, taken from the 105 record in setNowStatus or from a successful
     * sendMessage response, and sent with the photo upload; it starts empty.
     */
    private String of_id="";
    /**
     * Set in sendMessage's onSuccess and read in onFinished, which runs after it, so the rows are
     * updated only when the server answered status 1.
     */
    private boolean is_complete=false;
    private MaterialRippleLayout info_layout;
    private MaterialDialog dialog;
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<>();
    private OrderAddressInfo orderAddressInfo = new OrderAddressInfo();
    private OrderStatus orderStatus = new OrderStatus();
    private LinearLayout box_code_layout,seal_code_layout;
    /**
     * date keeps the default time shown by an editable dialog; it is a field because sendMessage's
     * completion handler writes it into the step's time label.
     */
    private String ord_status,ord_id,date,hp_id,s_id,ord_pub_user_id,ord_get_user_id;
    /**
     * File path handed to the camera as its output; onActivityResult for request 102 reads the
     * shot back from this same path, so it must not change between the two.
     */
    private String capturePath="";
    /**
     * pic1 to pic3 are the three photo slots. An empty string means the slot is free; otherwise it
     * holds a compressed local path from onActivityResult or the picture address from a 105
     * record. The upload button, tile taps and close icons all key off these strings.
     */
    private String pic1="";
    private String pic2="";
    private String pic3="";
    private ImageView iv1,iv2,iv3;
    private RelativeLayout upload_picture,rl_iv_pic_add,rl_iv_1,rl_iv_2,rl_iv_3;
    private UtilIconFont icon_close1,icon_close2,icon_close3;
    private TextView tv_1,tv_2,tv_3;
    private ButtonRectangle upload_picture_btn,comment_btn;
    /**
     * Outcome of the photo upload, reset before each post and read in onFinished.
     */
    private boolean is_ok=false;
    /**
     * Last comment text fetched by getComment; it keeps its earlier value, empty at first, when a
     * fetch fails.
     */
    private String comment="";
    private SharedPreferences user_sp;
    /**
     * False only when the order has a taker id that differs from the cached user id; a null taker
     * id also gives true. It gates the edit icons and whether setNowStatus enables the next row.
     */
    private boolean is_comment;

    /**
     * Runs before onViewCreated; it reads all order data from the arguments and settles
     * is_comment, so the later methods can rely on these fields being set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy so that map picks posted as
        // MapAddressEvent reach onMapAddressEvent.
        EventBus.getDefault().register(this);
        hp_type_flag = getArguments().getInt("hp_type_flag");
        // A missing "ord_status" becomes an empty string, which sends onViewCreated down the
        // status list path instead of the single status path.
        ord_status = getArguments().getString("ord_status", "");
        ord_id = getArguments().getString("ord_id");
        hp_id = getArguments().getString("hp_id");
        s_id = getArguments().getString("s_id");
        ord_pub_user_id = getArguments().getString("ord_pub_user_id");
        // Used when ord_status is empty; every record's getOf_status must parse as an integer
        // there.
        orderStatusList = getArguments().getParcelableArrayList("orderStatusList");
        orderAddressInfo = (OrderAddressInfo) getArguments().getSerializable("orderAddressInfo");
        ord_get_user_id = getArguments().getString("ord_get_user_id");
        // The uid kept in this private preferences file identifies the current user here and is
        // sent with each request.
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        //判断是否为接单人   true为接单人，false为发单人
        if (ord_get_user_id != null && !user_sp.getString("uid", "").equals(ord_get_user_id)) {
            is_comment = false;
        } else {
            is_comment = true;
        }
        // Views are not bound here; binding happens in onViewCreated, which the framework calls
        // after this returns.
        return inflater.inflate(R.layout.aty_my_order_status, container,false);
    }

    /**
     * Binds every step-row view, hides and renumbers rows for the order type, attaches listeners
     * and only then paints the progress; setNowStatus needs all views bound before it runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Photo area views: upload_picture is the whole block, rl_iv_1 to rl_iv_3 are the tiles,
        // rl_iv_pic_add is the add tile, tv_N are the placeholders and icon_close_N the remove
        // buttons.
        comment_btn = (ButtonRectangle) view.findViewById(R.id.comment_btn);
        upload_picture_btn = (ButtonRectangle) view.findViewById(R.id.upload_picture_btn);
        upload_picture = (RelativeLayout) view.findViewById(R.id.upload_picture);
        rl_iv_1 = (RelativeLayout) view.findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) view.findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) view.findViewById(R.id.rl_iv_3);
        rl_iv_pic_add = (RelativeLayout) view.findViewById(R.id.rl_iv_pic_add);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        icon_close1 = (UtilIconFont) view.findViewById(R.id.icon_close1);
        icon_close2 = (UtilIconFont) view.findViewById(R.id.icon_close2);
        icon_close3 = (UtilIconFont) view.findViewById(R.id.icon_close3);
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
        //如果是接单人能够编辑运单状态，否则不能
        if (!is_comment) {
            // Edit icons are hidden here for users who are not the taker, but setComplete makes
            // the icon visible again on each step that has a record.
            step_1_font.setVisibility(View.INVISIBLE);
            step_2_font.setVisibility(View.INVISIBLE);
            step_3_font.setVisibility(View.INVISIBLE);
            step_4_font.setVisibility(View.INVISIBLE);
            step_5_font.setVisibility(View.INVISIBLE);
            step_6_font.setVisibility(View.INVISIBLE);
            step_7_font.setVisibility(View.INVISIBLE);
            step_8_font.setVisibility(View.INVISIBLE);
        }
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

        //所有不能点击
        transport_1.setEnabled(false);
        transport_2.setEnabled(false);
        transport_3.setEnabled(false);
        transport_4.setEnabled(false);
        transport_5.setEnabled(false);
        transport_6.setEnabled(false);
        transport_7.setEnabled(false);
        transport_8.setEnabled(false);
        //根据运单类型显示不同状态
        if (hp_type_flag == 1 || hp_type_flag == 2) {
            transport_2.setVisibility(View.VISIBLE);
            transport_3.setVisibility(View.VISIBLE);
            transport_4.setVisibility(View.VISIBLE);
            transport_7.setVisibility(View.VISIBLE);
            step_7_no.setText("5");
            transport_8.setVisibility(View.VISIBLE);
            step_8_no.setText("6");
        } else if (hp_type_flag == 3 || hp_type_flag == 4) {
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
            // Only type 5 replaces row 4's label, since in that type row 4 is followed by row 5
            // rather than row 7.
            step_4_text.setText("装货完成，前往卸货地");
            transport_5.setVisibility(View.VISIBLE);
            transport_7.setVisibility(View.VISIBLE);
            step_7_no.setText("6");
            transport_8.setVisibility(View.VISIBLE);
            step_8_no.setText("7");
        }
        // Listeners are attached before the status is painted; the rows stay unclickable until
        // setNowStatus enables them.
        initListener();
        //设置运单进度
        if (!ord_status.equals("")) {
            setNowStatus(Integer.valueOf(ord_status), null);
        } else {
            for (int i = 0; i < orderStatusList.size(); i++) {
                setNowStatus(Integer.valueOf(orderStatusList.get(i).getOf_status()), orderStatusList.get(i));
            }
        }
    }

    /**
     * 根据运单状态设置各步骤的显示和可点击状态
     */
    private void setNowStatus(int status,OrderStatus o) {
        // Each branch handles one status code: it styles the matching row through setComplete,
        // enables the rows before it in the type's sequence and, for the taker, enables the row
        // after it. Codes not listed, such as 50 or 120, change nothing. Below 30 only a toast
        // appears and no row is enabled, which leaves the whole column closed.
        if (status < 30) {
            Toast.makeText(getActivity(), "货主未付款，无法做单", Toast.LENGTH_SHORT).show();
        } else if (status == 30) {
            step_1_text.setText("开始运输");
            if (is_comment) {
                transport_1.setEnabled(true);
            }
        } else if (status == 35) {
            // Row 1 is enabled for everyone because it is finished; only the next row depends on
            // is_comment. Types 3 and 4 go from row 1 to row 6 instead of row 2.
            setComplete(transport_1, step_1_text, "开始运输", step_1_font, o);
            transport_1.setEnabled(true);
            if (is_comment) {
                if (hp_type_flag == 1 || hp_type_flag == 2 || hp_type_flag == 5) {
                    transport_2.setEnabled(true);
                } else {
                    transport_6.setEnabled(true);
                }
            }
        } else if (status == 60) {
            // For types 3 and 4 row 2 follows row 6, so the next row there is row 5. Row 6 is not
            // enabled in this branch; for those types the 100 record enables it.
            setComplete(transport_2, step_2_text, "已提箱", step_2_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            if (is_comment) {
                if (hp_type_flag == 1 || hp_type_flag == 2 || hp_type_flag == 5) {
                    transport_3.setEnabled(true);
                } else {
                    transport_5.setEnabled(true);
                }
            }
        } else if (status == 70) {
            setComplete(transport_3, step_3_text, "已进厂", step_3_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            if (is_comment) {
                transport_4.setEnabled(true);
            }
        } else if (status == 75) {
            // After loading, type 5 moves on to row 5 and types 1 and 2 to row 7; types 3 and 4
            // get no next row from this branch.
            setComplete(transport_4, step_4_text, "已装货", step_4_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            if (is_comment) {
                if (hp_type_flag == 5) {
                    transport_5.setEnabled(true);
                }
                if (hp_type_flag == 1 || hp_type_flag == 2) {
                    transport_7.setEnabled(true);
                    transport_7.setEnabled(true);
                }
            }
        } else if (status == 76) {
            // Unloading is followed by row 7, the return-box row, in every type that shows row 5.
            setComplete(transport_5, step_5_text, "已卸货", step_5_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            if (is_comment) {
                transport_7.setEnabled(true);
            }
        } else if (status == 100) {
            // Row 6 belongs to the type 3 and 4 sequence, where row 2 comes right after it.
            setComplete(transport_6, step_6_text, "已进港", step_6_font, o);
            transport_1.setEnabled(true);
            transport_6.setEnabled(true);
            if (is_comment) {
                transport_2.setEnabled(true);
            }
        } else if (status == 105) {
            // The return-box record's id is kept because the photo upload sends it.
            of_id = o.getOf_id();
            setComplete(transport_7, step_7_text, "已还箱", step_7_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
            // The photo block opens in view mode with its button hidden. Each stored picture is
            // loaded into its tile with its close icon and the add tile hidden, while an empty
            // picture hides its tile.
            upload_picture.setVisibility(View.VISIBLE);
            upload_picture_btn.setVisibility(View.GONE);
            if (o.getOf_pic_a().equals("")) {
                rl_iv_1.setVisibility(View.GONE);
            } else {
                pic1 = o.getOf_pic_a();
                // Glide decodes a Bitmap into a SimpleTarget, which sets it on iv1 directly; pic1
                // keeps the address so a tile tap can open it full screen.
                Glide.with(getActivity()).load(o.getOf_pic_a()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv1.setImageBitmap(resource);
                    }
                });
                icon_close1.setVisibility(View.GONE);
                rl_iv_pic_add.setVisibility(View.GONE);
            }
            if (o.getOf_pic_b().equals("")) {
                rl_iv_2.setVisibility(View.GONE);
            } else {
                pic2 = o.getOf_pic_b();
                Glide.with(getActivity()).load(o.getOf_pic_b()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv2.setImageBitmap(resource);
                    }
                });
                icon_close2.setVisibility(View.GONE);
                rl_iv_pic_add.setVisibility(View.GONE);
            }
            if (o.getOf_pic_c().equals("")) {
                rl_iv_3.setVisibility(View.GONE);
            } else {
                pic3 = o.getOf_pic_c();
                Glide.with(getActivity()).load(o.getOf_pic_c()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv3.setImageBitmap(resource);
                    }
                });
                icon_close3.setVisibility(View.GONE);
                rl_iv_pic_add.setVisibility(View.GONE);
            }
            // With no stored picture at all the block switches to pick mode: all tiles and the add
            // tile reappear and the button shows but stays disabled until onActivityResult fills a
            // slot.
            if (o.getOf_pic_a().equals("") && o.getOf_pic_b().equals("") && o.getOf_pic_c().equals("")) {
                upload_picture_btn.setVisibility(View.VISIBLE);
                upload_picture_btn.setEnabled(false);
                rl_iv_1.setVisibility(View.VISIBLE);
                rl_iv_2.setVisibility(View.VISIBLE);
                rl_iv_3.setVisibility(View.VISIBLE);
                rl_iv_pic_add.setVisibility(View.VISIBLE);
            }
        }
        else if (status == 108) {
            // setComplete never writes its text argument, so row 8's label is set here directly.
            step_8_text.setText("货主已确认收货");
            setComplete(transport_8, step_8_text, "货主已确认", step_8_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
        }
        else if (status == 110) {
            step_8_text.setText("货主已确认完成");
            setComplete(transport_8, step_8_text, "已完成", step_8_font, o);
            transport_1.setEnabled(true);
            transport_2.setEnabled(true);
            transport_3.setEnabled(true);
            transport_4.setEnabled(true);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
            transport_7.setEnabled(true);
            // pic1 to pic3 are filled only by a 105 record applied earlier in the same pass, so a
            // single ord_status of 110, or a 110 record listed before the 105 one, hides the photo
            // block.
            if (pic1.equals("") && pic2.equals("") && pic3.equals("")) {
                upload_picture_btn.setVisibility(View.GONE);
                upload_picture.setVisibility(View.GONE);
            }
            // The comment button becomes visible only at status 110.
            comment_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置点击事件
     */
    private void initListener() {
        // A stored s_id means a comment already exists, so the button fetches and shows it.
        // Otherwise the input window opens in writing mode and its result goes to publishComment,
        // whose success stores s_id so the next tap switches to viewing.
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (s_id.equals("")) {
                    new PopCommentWindow(getActivity(), new OnPositiveClickListener() {
                        @Override
                        public void onPositive(String result) {
                            publishComment(result);
                        }
                    }, true).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    //查看评论
                    getComment(s_id);
                }
            }
        });

        // Each row opens the dialog read-only when its time label already holds a value and
        // editable otherwise, passing the status code that setNowStatus uses for the row. Row 1
        // also passes true to hide the address field.
        transport_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_1_time.getText().toString().trim().equals("")) {
                    showDialog("运输", true, "35", transport_1, step_1_text, "开始运输", step_1_font, false);
                } else {
                    showDialog("运输", true, "35", transport_1, step_1_text, "开始运输", step_1_font, true);
                }
            }
        });

        transport_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_2_time.getText().toString().trim().equals("")) {
                    showDialog("提箱", false, "60", transport_2, step_2_text, "已提箱", step_2_font, false);
                } else {
                    showDialog("提箱", false, "60", transport_2, step_2_text, "已提箱", step_2_font, true);
                }
            }
        });

        transport_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_3_time.getText().toString().trim().equals("")) {
                    showDialog("进厂", false, "70", transport_3, step_3_text, "已进厂",  step_3_font, false);
                } else {
                    showDialog("进厂", false, "70", transport_3, step_3_text, "已进厂",  step_3_font, true);
                }
            }
        });

        transport_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_4_time.getText().toString().trim().equals("")) {
                    showDialog("装货", false, "75", transport_4, step_4_text, "已装货",  step_4_font, false);
                } else {
                    showDialog("装货", false, "75", transport_4, step_4_text, "已装货",  step_4_font, true);
                }
            }
        });

        transport_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_5_time.getText().toString().trim().equals("")) {
                    showDialog("卸货", false, "76", transport_5, step_5_text, "已卸货",  step_5_font, false);
                } else {
                    showDialog("卸货", false, "76", transport_5, step_5_text, "已卸货", step_5_font, true);
                }
            }
        });

        transport_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_6_time.getText().toString().trim().equals("")) {
                    showDialog("进港", false, "100", transport_6, step_6_text, "已进港", step_6_font, false);
                } else {
                    showDialog("进港", false, "100", transport_6, step_6_text, "已进港", step_6_font, true);
                }
            }
        });

        // Row 7 decides on its address label, not its time. Before an editable return-box dialog a
        // prompt offers to add a fee first: yes opens AddNewOtherFeeActivity with hp_id and no
        // dialog, so the row has to be tapped again; no opens the editable dialog.
        transport_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step_7_address.getText().toString().trim().equals("")) {
                    new MaterialDialog.Builder(getActivity())
                            .title("附加费提示")
                            .content("确认还箱后不再支持附加费的上传，要上传附加费吗？")
                            .positiveText("是")
                            .negativeText("否")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent  = new Intent(getActivity(),AddNewOtherFeeActivity.class);
                                    intent.putExtra("ord_hpid", hp_id);
                                    getActivity().startActivity(intent);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    showDialog("还箱", false, "105", transport_7, step_7_text, "已还箱", step_7_font, false);
                                }
                            })
                            .show();
                } else {
                    showDialog("还箱", false, "105", transport_7, step_7_text, "已还箱", step_7_font, true);
                }
            }
        });

        // The add tile acts only while at least one image view is empty. Gallery picks use request
        // code 101 and camera shots 102, and onActivityResult tells them apart by that code.
        rl_iv_pic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv1.getDrawable() == null || iv2.getDrawable() == null || iv3.getDrawable() == null) {
                    new MaterialDialog.Builder(getActivity())
                            .items("相册","拍照")
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    if (position == 0) {
                                        //访问相册
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 101);
                                    } else {
                                        //拍照
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                            String out_file_path = "/sdcard/DCIM/";
                                            File dir = new File(out_file_path);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            // The millisecond timestamp gives each capture its own
                                            // file name, so a new shot does not replace an earlier
                                            // one.
                                            capturePath = "/sdcard/DCIM/" + String.valueOf(System.currentTimeMillis()) + "NaY.jpg";
                                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                                            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                            startActivityForResult(getImageByCamera, 102);
                                        } else {
                                            Toast.makeText(getActivity(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            })
                            .show();
                }
            }
        });

        // A tile opens the full-size viewer only when its slot holds a path or address.
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic1.isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic1);
                    startActivity(intent);
                }
            }
        });

        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic2);
                    startActivity(intent);
                }
            }
        });

        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", pic3);
                    startActivity(intent);
                }
            }
        });

        // Removing a photo clears the view, so its drawable becomes null and the slot is again the
        // first free one for the next pick. The upload button is disabled only if the other two
        // slots are empty too; with slots 1 and 3 filled, removing 1 keeps it enabled.
        icon_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic1.isEmpty()) {
                    Glide.clear(iv1);
                    pic1 = "";
                    tv_1.setVisibility(View.VISIBLE);
                    icon_close1.setVisibility(View.GONE);
                    if (pic2.equals("") && pic3.equals("")) {
                        upload_picture_btn.setEnabled(false);
                    }
                }
            }
        });

        icon_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic2.isEmpty()) {
                    Glide.clear(iv2);
                    pic2 = "";
                    tv_2.setVisibility(View.VISIBLE);
                    icon_close2.setVisibility(View.GONE);
                    if (pic1.equals("") && pic3.equals("")) {
                        upload_picture_btn.setEnabled(false);
                    }
                }
            }
        });

        icon_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pic3.isEmpty()) {
                    Glide.clear(iv3);
                    pic3 = "";
                    tv_3.setVisibility(View.VISIBLE);
                    icon_close3.setVisibility(View.GONE);
                    if (pic1.equals("") && pic2.equals("")) {
                        upload_picture_btn.setEnabled(false);
                    }
                }
            }
        });

        // Posts only when at least one slot is filled, sending the filled slots as multipart file
        // parts u_pic_a to u_pic_c together with the user, the order id and of_id.
        upload_picture_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pic1.equals("") || !pic2.equals("") || !pic3.equals("")) {
                    is_ok = false;
                    RequestParams params = new RequestParams("http://www.server.example/api/orderapi.php");
                    params.addParameter("ac", "4102");
                    params.addParameter("uid", user_sp.getString("uid",""));
                    params.addParameter("of_ord_id", ord_id);
                    params.addParameter("of_id", of_id);
                    if (!pic1.equals("")) {
                        params.addBodyParameter("u_pic_a", new File(pic1));
                    }
                    if (!pic2.equals("")) {
                        params.addBodyParameter("u_pic_b", new File(pic2));
                    }
                    if (!pic3.equals("")) {
                        params.addBodyParameter("u_pic_c", new File(pic3));
                    }
                    params.setMultipart(true);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Status 1 marks success; in both outcomes the server's info text is
                            // shown, checked against getActivity() because the fragment may be
                            // detached by the time the answer arrives.
                            JSONObject js = JSONObject.parseObject(result);
                            int status = js.getIntValue("status");
                            if (status == 1) {
                                is_ok = true;
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), js.getString("info"), Toast.LENGTH_SHORT).show();
                                }
                            } else if (getActivity() != null) {
                                Toast.makeText(getActivity(), js.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // After a successful upload the block turns read-only: the button, add
                            // tile and close icons are hidden and tiles without a photo are
                            // removed. A failure leaves the block as it was, so the user can try
                            // again.
                            if (is_ok) {
                                upload_picture_btn.setVisibility(View.GONE);
                                rl_iv_pic_add.setVisibility(View.GONE);
                                icon_close1.setVisibility(View.GONE);
                                icon_close2.setVisibility(View.GONE);
                                icon_close3.setVisibility(View.GONE);
                                if (pic1.equals("")) {
                                    rl_iv_1.setVisibility(View.GONE);
                                }
                                if (pic2.equals("")) {
                                    rl_iv_2.setVisibility(View.GONE);
                                }
                                if (pic3.equals("")) {
                                    rl_iv_3.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示运单状态信息对话框
     */
    private void showDialog(String name,boolean is_hide_info,String status,LinearLayout linearLayout,TextView textView,String text,UtilIconFont font,boolean is_show) {
        // The dialog is built here only to reach its custom view; the builder is reused at the
        // end, where show() displays a dialog with the button texts and callbacks set on it.
        dialog = new MaterialDialog.Builder(getActivity())
                    .title(name)
                    .customView(R.layout.detail_status_information, true)
                    .build();
        // Form views are stored in fields rather than locals because sendMessage,
        // onMapAddressEvent and the text watchers read them after this method returns.
        View view = dialog.getCustomView();
        context_person_layout = (LinearLayout) view.findViewById(R.id.context_person_layout);
        context_person_name = (TextView) view.findViewById(R.id.context_person_name);
        context_person_phone_no = (TextView) view.findViewById(R.id.context_person_phone_no);
        call_context_person = (UtilIconFont) view.findViewById(R.id.call_context_person);
        // The contact block shows for 60, 70, 75 and 105 and is hidden again below when no contact
        // is known.
        if (status.equals("60") || status.equals("70") || status.equals("75") || status.equals("105")) {
            context_person_layout.setVisibility(View.VISIBLE);
        }
        call_context_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the label at tap time; without the CALL_PHONE permission
                // the tap does nothing.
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
        box_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself before setText, since setText would otherwise call
                // onTextChanged again without end, then moves the cursor to the end. Example:
                // typing "abc1" leaves "ABC1" with the cursor after the 1.
                box_code_edit.removeTextChangedListener(this);
                box_code_edit.setText(s.toString().toUpperCase());
                box_code_edit.setSelection(s.toString().length());
                box_code_edit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Which code fields show depends on type and step: types 1 and 2 ask for the box code at
        // 60, the damage flag at 70 and the seal code at 75, while types 3 and 4 ask for all three
        // at 60. sendMessage treats a visible code field as required.
        if ((hp_type_flag == 1 || hp_type_flag == 2) && status.equals("60")) {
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
                seal_code_edit.removeTextChangedListener(this);
                seal_code_edit.setText(s.toString().toUpperCase());
                seal_code_edit.setSelection(s.toString().length());
                seal_code_edit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if ((hp_type_flag == 1 || hp_type_flag == 2) && status.equals("75")) {
            seal_code_layout.setVisibility(View.VISIBLE);
        }
        is_box_damaged_layout = (LinearLayout) view.findViewById(R.id.is_box_damaged_layout);
        is_box_damaged = (CheckBox) view.findViewById(R.id.is_box_damaged);
        if ((hp_type_flag == 1 || hp_type_flag == 2) && status.equals("70")) {
            is_box_damaged_layout.setVisibility(View.VISIBLE);
        }
        if ((hp_type_flag == 3 || hp_type_flag == 4) && status.equals("60")) {
            box_code_layout.setVisibility(View.VISIBLE);
            seal_code_layout.setVisibility(View.VISIBLE);
            is_box_damaged_layout.setVisibility(View.VISIBLE);
        }
        // Both captions are built from the step name passed by the row's listener.
        info_text.setText(name + "信息");
        time_text.setText(name + "时间");
        // Only row 1 passes true, so its form has no address row.
        if (is_hide_info) {
            info_layout.setVisibility(View.GONE);
            info_view.setVisibility(View.GONE);
        } else {
            info_layout.setVisibility(View.VISIBLE);
            info_view.setVisibility(View.VISIBLE);
        }
        // Read-only mode replays a recorded step: inputs are disabled and only a cancel text is
        // set on the builder, so no confirm button leads to sendMessage. Values come from the step
        // labels filled by setComplete or sendMessage.
        if (is_show) {
            info_layout.setEnabled(false);
            time_edit.setEnabled(false);
            note_edit.setEnabled(false);
            info_font.setVisibility(View.INVISIBLE);
            dialog.getBuilder().negativeText("取消").build();
            if (status.equals("35")) {
                time_edit.setText(step_1_time.getText().toString().trim());
                String note = step_1_note.getText().toString().trim();
                // An empty stored note is shown as a single space.
                note_edit.setText(note.equals("") ? " " : note);
            } else if (status.equals("60")) {
                // A stored contact name brings the stored contact into the form; without one the
                // contact block is hidden.
                if (!step_2_context_name.getText().toString().trim().equals("")) {
                    context_person_name.setText(step_2_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_2_context_tel.getText().toString().trim());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_2_address.getText().toString().trim());
                time_edit.setText(step_2_time.getText().toString().trim());
                String note = step_2_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
                // At step 60 the box code is always shown, while the seal code and damage box are
                // filled only for types 3 and 4, the types that record them at this step.
                box_code_edit.setText(step_2_box_code.getText().toString().trim());
                box_code_edit.setEnabled(false);
                is_box_damaged.setEnabled(false);
                seal_code_edit.setEnabled(false);
                if (hp_type_flag == 3 || hp_type_flag == 4) {
                    seal_code_edit.setText(step_2_seal_code.getText().toString().trim());
                    if (step_2_is_damaged.getText().toString().trim().equals("1")) {
                        is_box_damaged.setChecked(true);
                    }
                }
            } else if (status.equals("70")) {
                if (!step_3_context_name.getText().toString().trim().equals("")) {
                    context_person_name.setText(step_3_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_3_context_tel.getText().toString().trim());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_3_address.getText().toString().trim());
                time_edit.setText(step_3_time.getText().toString().trim());
                String note = step_3_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
                is_box_damaged.setEnabled(false);
                if (step_3_is_box_damaged.getText().toString().trim().equals("1")) {
                    is_box_damaged.setChecked(true);
                }
            } else if (status.equals("75")) {
                if (!step_4_context_name.getText().toString().trim().equals("")) {
                    context_person_name.setText(step_4_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_4_context_tel.getText().toString().trim());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_4_address.getText().toString().trim());
                time_edit.setText(step_4_time.getText().toString().trim());
                String note = step_4_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
                seal_code_edit.setEnabled(false);
                seal_code_edit.setText(step_4_seal_code.getText().toString().trim());
            } else if (status.equals("76")) {
                info_edit.setText(step_5_address.getText().toString().trim());
                time_edit.setText(step_5_time.getText().toString().trim());
                String note = step_5_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
            } else if (status.equals("100")) {
                info_edit.setText(step_6_address.getText().toString().trim());
                time_edit.setText(step_6_time.getText().toString().trim());
                String note = step_6_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
            } else if (status.equals("105")) {
                if (!step_7_context_name.getText().toString().trim().equals("")) {
                    context_person_name.setText(step_7_context_name.getText().toString().trim());
                    context_person_phone_no.setText(step_7_context_tel.getText().toString().trim());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(step_7_address.getText().toString().trim());
                time_edit.setText(step_7_time.getText().toString().trim());
                String note = step_7_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
            } else if (status.equals("108")) {
                info_edit.setText(step_8_address.getText().toString().trim());
                time_edit.setText(step_8_time.getText().toString().trim());
                String note = step_8_note.getText().toString().trim();
                note_edit.setText(note.equals("") ? " " : note);
            }
        } else {
            // Editable mode enables the inputs and adds a confirm button; address and contact are
            // prefilled from orderAddressInfo for the step.
            info_layout.setEnabled(true);
            time_edit.setEnabled(true);
            note_edit.setEnabled(true);
            info_font.setVisibility(View.VISIBLE);
            dialog.getBuilder().positiveText("确认").negativeText("取消").build();
            // The time defaults to now in yyyy-MM-dd HH:mm form; on success sendMessage writes
            // this date, not the edited time field, into the step's time label.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sDateFormat.format(new Date());
            time_edit.setText(date);

            if (status.equals("60")) {
                // Step 60 decides on the contact phone being empty, while 70, 75 and 105 decide on
                // the name; these getters need to return non-null strings.
                if (!orderAddressInfo.getHp_tx_contacttel().equals("")) {
                    context_person_name.setText(orderAddressInfo.getHp_tx_contactname());
                    context_person_phone_no.setText(orderAddressInfo.getHp_tx_contacttel());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(orderAddressInfo.getTxdi());
            } else if (status.equals("70")) {
                if (!orderAddressInfo.getHp_from_contactname().equals("")) {
                    context_person_name.setText(orderAddressInfo.getHp_from_contactname());
                    context_person_phone_no.setText(orderAddressInfo.getHp_from_contacttel());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (status.equals("75")) {
                if (!orderAddressInfo.getHp_from_contactname().equals("")) {
                    context_person_name.setText(orderAddressInfo.getHp_from_contactname());
                    context_person_phone_no.setText(orderAddressInfo.getHp_from_contacttel());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (status.equals("76")) {
                info_edit.setText(orderAddressInfo.getXiehuodi());
            } else if (status.equals("100")) {
                info_edit.setText(orderAddressInfo.getHxdi());
            } else if (status.equals("105")) {
                if (!orderAddressInfo.getHp_hx_contactname().equals("")) {
                    context_person_name.setText(orderAddressInfo.getHp_hx_contactname());
                    context_person_phone_no.setText(orderAddressInfo.getHp_hx_contacttel());
                } else {
                    context_person_layout.setVisibility(View.GONE);
                }
                info_edit.setText(orderAddressInfo.getHxdi());
            }
        }
        // Tapping the address row opens the map search screen; the chosen place comes back through
        // EventBus to onMapAddressEvent, which writes it into info_edit. In read-only mode this
        // row is disabled.
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        // Callbacks go on the builder right before show(), so the shown dialog carries them;
        // confirm hands the row, label and icon to sendMessage so it can mark that row on success.
        dialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //取消按钮响应方法
            }
        })
        .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //确定按钮响应方法
                sendMessage(name, status, linearLayout, textView, text, font);
            }
        }).show();
    }

    /**
     * 提交状态数据
     */
    private void sendMessage(String name,String staus,LinearLayout linearLayout,TextView textView,String text,final UtilIconFont font) {
        // Reset so an earlier success cannot mark this request as done.
        is_complete = false;
        // Status changes go out as a GET with action 4102, the same action the photo upload posts,
        // and every form value is read from the latest dialog's fields.
        RequestParams params = new RequestParams("http://www.server.example/api/orderapi.php");
        params.addParameter("ac", "4102");
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("of_title", name);
        params.addParameter("of_date", time_edit.getText().toString().trim());
        params.addParameter("of_ord_id", ord_id);
        params.addParameter("of_status", staus);
        params.addParameter("of_address", info_edit.getText().toString().trim());
        params.addParameter("of_memo", note_edit.getText().toString().trim());
        // A visible box code or seal code field must be filled; an empty one shows a toast and
        // returns before any request is sent.
        if (box_code_layout.getVisibility() == View.VISIBLE) {
            if (box_code_edit.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), "箱号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                params.addParameter("of_container_no", box_code_edit.getText().toString().trim());
            }
        }
        if (seal_code_layout.getVisibility() == View.VISIBLE) {
            if (seal_code_edit.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), "封号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                params.addParameter("of_seal_no", seal_code_edit.getText().toString().trim());
            }
        }
        // The damage flag is sent only when its field is visible, as "1" when ticked and "-1"
        // otherwise.
        if (is_box_damaged_layout.getVisibility() == View.VISIBLE) {
            if (is_box_damaged.isChecked()) {
                params.addParameter("of_is_container_damage", "1");
            } else {
                params.addParameter("of_is_container_damage", "-1");
            }
        }
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On status 1 the returned record id replaces of_id, which the photo upload then
                // sends.
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    is_complete = true;
                    of_id = json.getString("of_id");
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after onSuccess or onError, so is_complete tells the two apart.
                // On success the row is styled with no record, so setComplete fills no labels, and
                // the dialog values are copied here into the step labels for later read-only
                // viewing.
                if (is_complete) {
                    setComplete(linearLayout, textView, text, font, null);
                    // The next row mirrors setNowStatus: after 35 it is row 2 for types 1, 2 and 5
                    // and row 6 otherwise; after 60 row 3 or row 5; after 75 row 5 for type 5 and
                    // row 7 otherwise; after 76 row 7; after 100 row 2.
                    if (staus.equals("35")) {
                        if (hp_type_flag == 1 || hp_type_flag == 2 || hp_type_flag == 5) {
                            transport_2.setEnabled(true);
                        } else {
                            transport_6.setEnabled(true);
                        }
                        step_1_time.setText(date);
                        step_1_time.setVisibility(View.VISIBLE);
                        step_1_note.setText(note_edit.getText().toString().trim());
                    } else if (staus.equals("60")) {
                        if (hp_type_flag == 1 || hp_type_flag == 2 || hp_type_flag == 5) {
                            transport_3.setEnabled(true);
                        } else {
                            transport_5.setEnabled(true);
                        }
                        step_2_address.setText(info_edit.getText().toString().trim());
                        step_2_time.setText(date);
                        step_2_time.setVisibility(View.VISIBLE);
                        step_2_note.setText(note_edit.getText().toString().trim());
                        step_2_box_code.setText(box_code_edit.getText().toString().trim());
                        step_2_context_name.setText(context_person_name.getText().toString().trim());
                        step_2_context_tel.setText(context_person_phone_no.getText().toString().trim());
                        // Seal code and damage flag are stored on row 2 only for types 3 and 4,
                        // the types whose 60 dialog asks for them.
                        if (hp_type_flag == 3 || hp_type_flag == 4) {
                            step_2_seal_code.setText(seal_code_edit.getText().toString().trim());
                            if (is_box_damaged.isChecked()) {
                                step_2_is_damaged.setText("1");
                            }
                        }
                    } else if (staus.equals("70")) {
                        transport_4.setEnabled(true);
                        step_3_address.setText(info_edit.getText().toString().trim());
                        step_3_time.setText(date);
                        step_3_time.setVisibility(View.VISIBLE);
                        step_3_note.setText(note_edit.getText().toString().trim());
                        step_3_context_name.setText(context_person_name.getText().toString().trim());
                        step_3_context_tel.setText(context_person_phone_no.getText().toString().trim());
                        if (is_box_damaged.isChecked()) {
                            step_3_is_box_damaged.setText("1");
                        }
                    } else if (staus.equals("75")) {
                        if (hp_type_flag == 5) {
                            transport_5.setEnabled(true);
                        } else {
                            transport_7.setEnabled(true);
                        }
                        step_4_address.setText(info_edit.getText().toString().trim());
                        step_4_time.setText(date);
                        step_4_time.setVisibility(View.VISIBLE);
                        step_4_note.setText(note_edit.getText().toString().trim());
                        step_4_context_name.setText(context_person_name.getText().toString().trim());
                        step_4_context_tel.setText(context_person_phone_no.getText().toString().trim());
                        step_4_seal_code.setText(seal_code_edit.getText().toString().trim());
                    } else if (staus.equals("76")) {
                        transport_7.setEnabled(true);
                        step_5_address.setText(info_edit.getText().toString().trim());
                        step_5_time.setText(date);
                        step_5_time.setVisibility(View.VISIBLE);
                        step_5_note.setText(note_edit.getText().toString().trim());
                    } else if (staus.equals("100")) {
                        transport_2.setEnabled(true);
                        step_6_address.setText(info_edit.getText().toString().trim());
                        step_6_time.setText(date);
                        step_6_time.setVisibility(View.VISIBLE);
                        step_6_note.setText(note_edit.getText().toString().trim());
                    } else if (staus.equals("105")) {
                        step_7_address.setText(info_edit.getText().toString().trim());
                        step_7_time.setText(date);
                        step_7_time.setVisibility(View.VISIBLE);
                        step_7_note.setText(note_edit.getText().toString().trim());
                        step_7_context_name.setText(context_person_name.getText().toString().trim());
                        step_7_context_tel.setText(context_person_phone_no.getText().toString().trim());
                        // After the return-box step the photo block appears with its button
                        // disabled until a photo fills a slot.
                        upload_picture.setVisibility(View.VISIBLE);
                        upload_picture_btn.setVisibility(View.VISIBLE);
                        upload_picture_btn.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread because it writes to a view; the place parts are joined with
     * slashes, so province A, city B and area C give "A/B/C".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event){
        info_edit.setText(event.pro_cn+"/"+event.city_cn+"/"+event.area_cn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置已完成状态背景样式
     */
    private void setComplete(LinearLayout linearLayout,TextView textView,String text,UtilIconFont font,OrderStatus o) {
        // Marks the row done with a background drawable and a green icon; the textView and text
        // arguments are not used. With a record, the labels of the record's own status, not of the
        // row passed in, are filled and that step's edit icon is made visible.
        linearLayout.setBackgroundResource(R.drawable.status_choose);
        font.setTextColor(getResources().getColor(R.color.green));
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
                // Contact name and phone come from orderAddressInfo rather than from the record,
                // and the damage flag, box code and seal code are copied as stored.
                step_2_context_name.setText(orderAddressInfo.getHp_tx_contactname());
                step_2_context_tel.setText(orderAddressInfo.getHp_tx_contacttel());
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
                step_8_time.setText(o.getOf_date());
                step_8_time.setVisibility(View.VISIBLE);
                step_8_address.setText(o.getOf_address());
                step_8_font.setVisibility(View.VISIBLE);
            } else if (o.getOf_status().equals("110")) {
                // A 110 record fills only row 8's address and leaves its time label as the 108
                // record set it.
                step_8_address.setText(o.getOf_address());
                step_8_address.setVisibility(View.VISIBLE);
                step_8_font.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to capturePath, so the image path is resolved from that file rather
        // than from the result intent.
        if (requestCode == 102) {
            String path = new Utils().getImageAbsolutePath(getActivity(), Uri.fromFile(new File(capturePath)));
            String compressPath = UtilImgCompress.compressImage(path);
            // An empty compressed path stores nothing. Otherwise the photo goes to the first image
            // view without a drawable, in order 1, 2, 3, and enables the upload button; when all
            // three already hold images it is dropped.
            if (!compressPath.isEmpty()) {
                if (iv1.getDrawable() == null) {
                    pic1 = compressPath;
                    Glide.with(getActivity()).load(compressPath).into(iv1);
                    tv_1.setVisibility(View.GONE);
                    icon_close1.setVisibility(View.VISIBLE);
                    upload_picture_btn.setEnabled(true);
                } else if (iv2.getDrawable() == null) {
                    pic2 = compressPath;
                    tv_2.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(compressPath).into(iv2);
                    icon_close2.setVisibility(View.VISIBLE);
                    upload_picture_btn.setEnabled(true);
                } else if (iv3.getDrawable() == null) {
                    pic3 = compressPath;
                    tv_3.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(compressPath).into(iv3);
                    icon_close3.setVisibility(View.VISIBLE);
                    upload_picture_btn.setEnabled(true);
                }
            }
        } else if (requestCode == 101) {
            // Gallery picks return the image URI in data, which is resolved to a file path and
            // compressed before it fills a slot.
            if (data != null) {
                Uri uri = data.getData();
                String path = new Utils().getImageAbsolutePath(getActivity(), uri);
                String compressPath = UtilImgCompress.compressImage(path);
                if (!compressPath.isEmpty()) {
                    if (iv1.getDrawable() == null) {
                        pic1 = compressPath;
                        Glide.with(getActivity()).load(compressPath).into(iv1);
                        tv_1.setVisibility(View.GONE);
                        icon_close1.setVisibility(View.VISIBLE);
                        upload_picture_btn.setEnabled(true);
                    } else if (iv2.getDrawable() == null) {
                        pic2 = compressPath;
                        tv_2.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(compressPath).into(iv2);
                        icon_close2.setVisibility(View.VISIBLE);
                        upload_picture_btn.setEnabled(true);
                    } else if (iv3.getDrawable() == null) {
                        pic3 = compressPath;
                        tv_3.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(compressPath).into(iv3);
                        icon_close3.setVisibility(View.VISIBLE);
                        upload_picture_btn.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * 获取单个评价内容
     */
    private void getComment(String s_id) {
        // Fetches comment s_id with action 1220. onFinished always opens the viewer, even after an
        // error, showing whatever comment holds at that moment.
        RequestParams params = new RequestParams("http://www.server.example/api/basicapi.php");
        params.addParameter("ac", "1220");
        params.addParameter("s_id", s_id);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    comment = json.getString("data");
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                PopCommentWindow popCommentWindow = new PopCommentWindow(getActivity(), comment);
                popCommentWindow.showAtLocation(comment_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 发布评论
     */
    private void publishComment(String result) {
        // result is the JSON produced by PopCommentWindow; its score, comment and note keys are
        // sent as s_score, s_descwords and s_comment, as a rating from the current user to
        // ord_pub_user_id for order hp_id.
        JSONObject json = JSONObject.parseObject(result);
        RequestParams params = new RequestParams("http://www.server.example/api/basicapi.php");
        params.addParameter("ac", "1210");
        params.addParameter("s_uid", user_sp.getString("uid",""));
        params.addParameter("s_giveuid", ord_pub_user_id);
        params.addParameter("s_score", json.getString("score"));
        params.addParameter("s_ordhpid", hp_id);
        params.addParameter("s_descwords", json.getString("comment"));
        params.addParameter("s_comment", json.getString("note"));
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    // Storing the new id switches comment_btn to viewing on its next tap.
                    s_id = json.getString("data");
                }
                // The server's info is shown whether or not the status was 1.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
                }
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
