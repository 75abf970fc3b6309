/*
 * Shows an order's six transport steps as tappable rows, marks the steps already reached, and lets
 * the user record a step through a dialog. The arguments supply either one current status code or
 * a list of recorded status entries, and onViewCreated replays them through setNowStatus, which
 * styles rows with setComplete and enables them. Tapping a row calls showDialog, which builds a
 * dialog that is either read-only with the row's stored time, address and note or editable and
 * prefilled; confirming it calls sendMessage. sendMessage sends the dialog values as a GET request
 * and, on success, marks the row, copies the values into it and enables the next row. The dialog's
 * view fields are shared state: each showDialog rebuilds them, and the request callback and
 * onMapAddressEvent later read or write them.
 */
package net.torlevo.cargosend.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.entity.OrderAddressInfo;
import net.torlevo.cargosend.entity.OrderStatus;
import net.torlevo.utillibrary.MapSearch.MainActivity;
import net.torlevo.utillibrary.MapSearch.MapAddressEvent;
import net.torlevo.utillibrary.UtilEditText;
import net.torlevo.utillibrary.UtilIconFont;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderProcessFragment extends Fragment {

    /**
     * Replaced on every showDialog call; the dialog view fields below always point into the most
     * recently built dialog.
     */
    private MaterialDialog dialog;
    private MaterialRippleLayout info_layout;
    private TextView info_text;
    private TextView time_text;
    private UtilEditText note_edit;
    private TextView info_edit;
    private TextView time_edit;
    private UtilIconFont info_font;
    private View info_view;
    /**
     * Empty when the caller passed no single status code; in that case orderStatusList drives the
     * initial display instead.
     */
    private String ord_status;
    private String ord_id;
    private int hp_type_flag;
    private LinearLayout transport_1, transport_2, transport_3, transport_4, transport_5, transport_6;
    private TextView step_1_text, step_2_text, step_3_text, step_4_text, step_5_text, step_6_text;
    private TextView step_1_time, step_2_time, step_3_time, step_4_time, step_5_time, step_6_time;
    private TextView step_2_address, step_3_address, step_4_address, step_5_address, step_6_address;
    private TextView step_1_note, step_2_note, step_3_note, step_4_note, step_5_note, step_6_note;
    private UtilIconFont step_1_font, step_2_font, step_3_font, step_4_font, step_5_font, step_6_font;
    private TextView step_1_no, step_2_no, step_3_no, step_4_no, step_5_no, step_6_no;

    /**
     * Holds the cached "uid" that sendMessage sends with each request.
     */
    private SharedPreferences user_sp;
    /**
     * Receives the of_id returned by the last successful submission.
     */
    private String of_id = "";
    private String date;

    /**
     * Set in onSuccess and read in onFinished, which the request library calls after success or
     * error, so it carries the outcome between callbacks; sendMessage resets it before each
     * request.
     */
    private boolean is_complete = false;
    private ArrayList<OrderStatus> orderStatusList = new ArrayList<>();
    private OrderAddressInfo orderAddressInfo = new OrderAddressInfo();
    private OrderStatus orderStatus = new OrderStatus();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering the same instance twice, which
        // EventBus rejects; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The "" default makes the emptiness check in onViewCreated choose the list path when the
        // key is absent.
        ord_status = getArguments().getString("ord_status", "");
        ord_id = getArguments().getString("ord_id");
        // Only read when ord_status is empty; each entry's of_status is parsed as an integer
        // there.
        orderStatusList = getArguments().getParcelableArrayList("orderStatusList");
        orderAddressInfo = (OrderAddressInfo) getArguments().getSerializable("orderAddressInfo");
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        return inflater.inflate(R.layout.aty_my_order_status_s, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transport_1 = (LinearLayout) view.findViewById(R.id.transport_1);
        transport_2 = (LinearLayout) view.findViewById(R.id.transport_2);
        transport_3 = (LinearLayout) view.findViewById(R.id.transport_3);
        transport_4 = (LinearLayout) view.findViewById(R.id.transport_4);
        transport_5 = (LinearLayout) view.findViewById(R.id.transport_5);
        transport_6 = (LinearLayout) view.findViewById(R.id.transport_6);

        step_1_text = (TextView) view.findViewById(R.id.step_1_text);
        step_1_time = (TextView) view.findViewById(R.id.step_1_time);
        step_2_text = (TextView) view.findViewById(R.id.step_2_text);
        step_2_time = (TextView) view.findViewById(R.id.step_2_time);
        step_2_address = (TextView) view.findViewById(R.id.step_2_address);
        step_3_text = (TextView) view.findViewById(R.id.step_3_text);
        step_3_time = (TextView) view.findViewById(R.id.step_3_time);
        step_3_address = (TextView) view.findViewById(R.id.step_3_address);
        step_4_text = (TextView) view.findViewById(R.id.step_4_text);
        step_4_time = (TextView) view.findViewById(R.id.step_4_time);
        step_4_address = (TextView) view.findViewById(R.id.step_4_address);
        step_5_text = (TextView) view.findViewById(R.id.step_5_text);
        step_5_time = (TextView) view.findViewById(R.id.step_5_time);
        step_5_address = (TextView) view.findViewById(R.id.step_5_address);
        step_6_text = (TextView) view.findViewById(R.id.step_6_text);
        step_6_time = (TextView) view.findViewById(R.id.step_6_time);
        step_6_address = (TextView) view.findViewById(R.id.step_6_address);
        step_1_font = (UtilIconFont) view.findViewById(R.id.step_1_font);
        step_2_font = (UtilIconFont) view.findViewById(R.id.step_2_font);
        step_3_font = (UtilIconFont) view.findViewById(R.id.step_3_font);
        step_4_font = (UtilIconFont) view.findViewById(R.id.step_4_font);
        step_5_font = (UtilIconFont) view.findViewById(R.id.step_5_font);
        step_6_font = (UtilIconFont) view.findViewById(R.id.step_6_font);
        step_1_no = (TextView) view.findViewById(R.id.step_1_no);
        step_2_no = (TextView) view.findViewById(R.id.step_2_no);
        step_3_no = (TextView) view.findViewById(R.id.step_3_no);
        step_4_no = (TextView) view.findViewById(R.id.step_4_no);
        step_5_no = (TextView) view.findViewById(R.id.step_5_no);
        step_6_no = (TextView) view.findViewById(R.id.step_6_no);

        step_1_note = (TextView) view.findViewById(R.id.step_1_note);
        step_2_note = (TextView) view.findViewById(R.id.step_2_note);
        step_3_note = (TextView) view.findViewById(R.id.step_3_note);
        step_4_note = (TextView) view.findViewById(R.id.step_4_note);
        step_5_note = (TextView) view.findViewById(R.id.step_5_note);
        step_6_note = (TextView) view.findViewById(R.id.step_6_note);

        // Every row starts disabled, so taps do nothing until setNowStatus or a successful
        // submission enables a row.
        transport_1.setEnabled(false);
        transport_2.setEnabled(false);
        transport_3.setEnabled(false);
        transport_4.setEnabled(false);
        transport_5.setEnabled(false);
        transport_6.setEnabled(false);

        initListener();
        // Example: ord_status "70" calls setNowStatus(70, null), which marks row 2 but fills no
        // time or note because no entry is given. With a list holding entries "35" and "70", rows
        // 1 and 2 are marked in list order and their details are filled. A non-numeric code makes
        // Integer.valueOf throw NumberFormatException.
        if (!ord_status.equals("")) {
            setNowStatus(Integer.valueOf(ord_status), null);
        } else {
            for (int i = 0; i < orderStatusList.size(); i++) {
                setNowStatus(Integer.valueOf(orderStatusList.get(i).getOf_status()), orderStatusList.get(i));
            }
        }
    }

    /**
     * Maps a status code to a row. Codes below 30 only show a payment toast, and 30 relabels and
     * enables row 1 without marking it. Codes 35, 70, 75, 90, 76 and 110 mark rows 1 to 6 in that
     * order, so 76 maps to row 5 even though it follows 90. Any other code changes nothing. Each
     * branch enables only its own row, except 76, which also enables row 6.
     */
    private void setNowStatus(int status, OrderStatus o) {
        if (status < 30) {
            Toast.makeText(getActivity(), "请尽快付款", Toast.LENGTH_SHORT).show();
        } else if (status == 30) {
            step_1_text.setText("开始运输");
            transport_1.setEnabled(true);
        } else if (status == 35) {
            setComplete(transport_1, step_1_text, "开始运输", step_1_font, o);
            transport_1.setEnabled(true);
        } else if (status == 70) {
            setComplete(transport_2, step_2_text, "已进厂", step_2_font, o);
            transport_2.setEnabled(true);
        } else if (status == 75) {
            setComplete(transport_3, step_3_text, "已装货", step_3_font, o);
            transport_3.setEnabled(true);
        } else if (status == 90) {
            setComplete(transport_4, step_4_text, "已出厂", step_4_font, o);
            transport_4.setEnabled(true);
        } else if (status == 76) {
            setComplete(transport_5, step_5_text, "已卸货", step_5_font, o);
            transport_5.setEnabled(true);
            transport_6.setEnabled(true);
        } else if (status == 110) {
            setComplete(transport_6, step_6_text, "已完成", step_6_font, o);
            transport_6.setEnabled(true);
        }
    }

    /**
     * Each row opens the dialog with its step title, whether to hide the address row, its status
     * code, its own views and a read-only flag. Rows 1 and 6 hide the address row. Rows 1 to 5
     * always pass true for is_show, so their dialogs only display stored values and offer cancel.
     */
    private void initListener() {
        transport_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("运输", true, "35", transport_1, step_1_text, "开始运输", step_1_font, true);
            }
        });
        transport_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("进厂", false, "70", transport_2, step_2_text, "已进厂", step_2_font, true);
            }
        });
        transport_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("装货", false, "75", transport_3, step_3_text, "已装货", step_3_font, true);
            }
        });
        transport_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("出厂", false, "90", transport_4, step_4_text, "已出厂", step_4_font, true);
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
                // Row 6 opens the editable form only while no completion time is shown; a
                // successful "110" submission fills step_6_time, so later taps open the read-only
                // view.
                if (step_6_time.getText().toString().trim().equals("")) {
                    showDialog("完成", true, "110", transport_6, step_6_text, "已完成", step_6_font, false);
                } else {
                    showDialog("完成", true, "110", transport_6, step_6_text, "已完成", step_6_font, true);
                }
            }
        });
    }

    /**
     * is_hide_info hides the address row and its divider; is_show chooses the read-only display
     * over the editable form. statue is the status code string that selects which row's views to
     * read and is passed to sendMessage as the status.
     */
    private void showDialog(final String title, boolean is_hide_info, final String statue, final LinearLayout linearLayout, final TextView textView, final String text, final UtilIconFont font, boolean is_show) {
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
        // The dialog labels are the step title followed by the words for information and time.
        info_text.setText(title + "信息");
        time_text.setText(title + "时间");

        if (is_hide_info) {
            info_layout.setVisibility(View.GONE);
            info_view.setVisibility(View.GONE);
        } else {
            info_layout.setVisibility(View.VISIBLE);
            info_view.setVisibility(View.VISIBLE);
        }

        // Read-only mode disables the inputs and hides the address icon, so the map picker cannot
        // open. It then copies the trimmed text of the matching row into the dialog. Step 1 has no
        // address view, so info_edit keeps its layout default for "35".
        if (is_show) {
            info_layout.setEnabled(false);
            time_edit.setEnabled(false);
            note_edit.setEnabled(false);
            info_font.setVisibility(View.INVISIBLE);
            // Button texts are set on the dialog's builder, and the show() call at the end of this
            // method uses that builder. Read-only mode gets only a cancel button, so submission
            // cannot be triggered from it.
            dialog.getBuilder().negativeText("取消")
                    .build();

            if (statue.equals("35")) {
                time_edit.setText(step_1_time.getText().toString().trim());
                note_edit.setText(step_1_note.getText().toString().trim());
            } else if (statue.equals("70")) {
                info_edit.setText(step_2_address.getText().toString().trim());
                time_edit.setText(step_2_time.getText().toString().trim());
                note_edit.setText(step_2_note.getText().toString().trim());
            } else if (statue.equals("75")) {
                info_edit.setText(step_3_address.getText().toString().trim());
                time_edit.setText(step_3_time.getText().toString().trim());
                note_edit.setText(step_3_note.getText().toString().trim());
            } else if (statue.equals("90")) {
                info_edit.setText(step_4_address.getText().toString().trim());
                time_edit.setText(step_4_time.getText().toString().trim());
                note_edit.setText(step_4_note.getText().toString().trim());
            } else if (statue.equals("76")) {
                info_edit.setText(step_5_address.getText().toString().trim());
                time_edit.setText(step_5_time.getText().toString().trim());
                note_edit.setText(step_5_note.getText().toString().trim());
            } else if (statue.equals("110")) {
                info_edit.setText(step_6_address.getText().toString().trim());
                time_edit.setText(step_6_time.getText().toString().trim());
                note_edit.setText(step_6_note.getText().toString().trim());
            }
        } else {
            info_layout.setEnabled(true);
            time_edit.setEnabled(true);
            note_edit.setEnabled(true);
            info_font.setVisibility(View.VISIBLE);
            dialog.getBuilder().positiveText("确认")
                    .negativeText("取消")
                    .build();
            // Editable mode prefills the current local time at minute precision on a 24-hour
            // clock. Codes 70, 75 and 90 prefill the address from getZhuanghuodi and 76 from
            // getXiehuodi. Codes 35 and 110 leave the address empty, and that row is hidden for
            // them anyway.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sDateFormat.format(new java.util.Date());
            time_edit.setText(date);
            if (statue.equals("70")) {
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (statue.equals("75")) {
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (statue.equals("90")) {
                info_edit.setText(orderAddressInfo.getZhuanghuodi());
            } else if (statue.equals("76")) {
                info_edit.setText(orderAddressInfo.getXiehuodi());
            }
        }

        // Opens the map search screen; the picked address comes back through onMapAddressEvent and
        // replaces the text in info_edit.
        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        // Cancel only closes the dialog; confirm passes the captured step arguments to
        // sendMessage, which reads the dialog's current field values.
        dialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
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

    /**
     * Builds a GET request from the dialog's trimmed time, address and note plus the order id,
     * status code, step title and cached uid ("" if none). The response JSON must carry status 1
     * for success; any other value, including a missing one that getIntValue reads as 0, shows the
     * server's info text.
     */
    private void sendMessage(final String title, final String status, final LinearLayout linearLayout, final TextView textView, final String text, final UtilIconFont font) {
        is_complete = false;
        RequestParams params = new RequestParams("http://www.cargo-api.example/api/orderapi.php");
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
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    is_complete = true;
                    of_id = json.getString("of_id");
                } else {
                    // The fragment may no longer be attached when the response arrives, so a toast
                    // is only shown while an activity exists.
                    if (getActivity() != null) Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures end here, and is_complete stays false, so onFinished
                // leaves the rows unchanged.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a successful response updates the screen. setComplete is called without an
                // entry, so the row's details are copied from the dialog fields. For 35 to 76 the
                // next row is also enabled; for example, confirming "90" enables row 5 and shows
                // the entered address and time on row 4. For "110" only the time and note are
                // filled, which also switches row 6 to read-only on later taps.
                if (is_complete) {
                    setComplete(linearLayout, textView, text, font, null);
                    if (status.equals("35")) {
                        transport_2.setEnabled(true);
                        step_1_time.setText(time_edit.getText().toString().trim());
                        step_1_time.setVisibility(View.VISIBLE);
                        step_1_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("70")) {
                        transport_3.setEnabled(true);
                        step_2_address.setText(info_edit.getText().toString().trim());
                        step_2_address.setVisibility(View.VISIBLE);
                        step_2_time.setText(time_edit.getText().toString().trim());
                        step_2_time.setVisibility(View.VISIBLE);
                        step_2_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("75")) {
                        transport_4.setEnabled(true);
                        step_3_address.setText(info_edit.getText().toString().trim());
                        step_3_address.setVisibility(View.VISIBLE);
                        step_3_time.setText(time_edit.getText().toString().trim());
                        step_3_time.setVisibility(View.VISIBLE);
                        step_3_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("90")) {
                        transport_5.setEnabled(true);
                        step_4_address.setText(info_edit.getText().toString().trim());
                        step_4_address.setVisibility(View.VISIBLE);
                        step_4_time.setText(time_edit.getText().toString().trim());
                        step_4_time.setVisibility(View.VISIBLE);
                        step_4_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("76")) {
                        transport_6.setEnabled(true);
                        step_5_address.setText(info_edit.getText().toString().trim());
                        step_5_address.setVisibility(View.VISIBLE);
                        step_5_time.setText(time_edit.getText().toString().trim());
                        step_5_time.setVisibility(View.VISIBLE);
                        step_5_note.setText(note_edit.getText().toString().trim());
                    } else if (status.equals("110")) {
                        step_6_time.setText(time_edit.getText().toString().trim());
                        step_6_time.setVisibility(View.VISIBLE);
                        step_6_note.setText(note_edit.getText().toString().trim());
                    }
                }
            }
        });
    }

    /** The address picked in MapSearch.MainActivity (opened from the dialog's info row) fills that row. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAddressEvent(MapAddressEvent event) {
        if (info_edit != null) info_edit.setText(event.pro_cn + "/" + event.city_cn + "/" + event.area_cn + event.address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so events stop reaching this instance once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks a row as reached by giving it the status_choose background, the new label, and an
     * opaque green icon (ARGB 0xff00ff00). When an entry is given, its date, address and memo fill
     * the row selected by the entry's own status code, which matches the styled row because
     * setNowStatus picked that row from the same code. A null entry, used by the single-code path
     * and by sendMessage, leaves the row details as they are. Rows 1 and 6 have no address view,
     * so the entry's address is not shown for them.
     */
    private void setComplete(LinearLayout linearLayout, TextView textView, String message, UtilIconFont font, OrderStatus o) {
        linearLayout.setBackgroundResource(R.drawable.status_choose);
        textView.setText(message);
        font.setTextColor(0xff00ff00);
        if (o != null) {
            if ((o.getOf_status()).equals("35")) {
                step_1_time.setText(o.getOf_date());
                step_1_time.setVisibility(View.VISIBLE);
                step_1_note.setText(o.getOf_memo());
            } else if ((o.getOf_status()).equals("70")) {
                step_2_time.setText(o.getOf_date());
                step_2_time.setVisibility(View.VISIBLE);
                step_2_address.setText(o.getOf_address());
                step_2_address.setVisibility(View.VISIBLE);
                step_2_note.setText(o.getOf_memo());
            } else if ((o.getOf_status()).equals("75")) {
                step_3_time.setText(o.getOf_date());
                step_3_time.setVisibility(View.VISIBLE);
                step_3_address.setText(o.getOf_address());
                step_3_address.setVisibility(View.VISIBLE);
                step_3_note.setText(o.getOf_memo());
            } else if ((o.getOf_status()).equals("90")) {
                step_4_time.setText(o.getOf_date());
                step_4_time.setVisibility(View.VISIBLE);
                step_4_address.setText(o.getOf_address());
                step_4_address.setVisibility(View.VISIBLE);
                step_4_note.setText(o.getOf_memo());
            } else if ((o.getOf_status()).equals("76")) {
                step_5_time.setText(o.getOf_date());
                step_5_time.setVisibility(View.VISIBLE);
                step_5_address.setText(o.getOf_address());
                step_5_address.setVisibility(View.VISIBLE);
                step_5_note.setText(o.getOf_memo());
            } else if ((o.getOf_status()).equals("110")) {
                step_6_time.setText(o.getOf_date());
                step_6_time.setVisibility(View.VISIBLE);
                step_6_note.setText(o.getOf_memo());
            }
        }
    }
}
