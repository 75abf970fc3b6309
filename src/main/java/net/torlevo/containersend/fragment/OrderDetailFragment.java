/*
 * Shows one container-transport order and the actions a user can take on it. onViewCreated reads
 * the sign, ord_id and OrderDetail arguments and builds up to four route points from the order's
 * coordinates. It then runs initView, which binds views and attaches listeners, getOtherFee, which
 * starts the asynchronous fee request, and doBuildData, which fills the views from the order.
 * Click handlers later read fields that doBuildData and the fee callback set, such as code,
 * sj_driver_id, account_type, pic1 to pic3 and datas. Returns from PayMoney and
 * PayOtherFeeActivity, checked by result code, reload the order through getData or the fees
 * through getOtherFee.
 */
package net.torlevo.containersend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containersend.R;
import net.torlevo.containersend.activity.ContainerBackCarInfoAty;
import net.torlevo.containersend.activity.InvoiceReadAty;
import net.torlevo.containersend.activity.OrderDetailRead;
import net.torlevo.containersend.activity.SendAty;
import net.torlevo.containersend.activity.TotalFeeActivity;
import net.torlevo.containersend.entity.FeeRecord;
import net.torlevo.containersend.entity.OrderDetail;
import net.torlevo.utillibrary.Delivery.DeliveryReadAty;
import net.torlevo.utillibrary.Map.AMapUtil;
import net.torlevo.utillibrary.Map.NaviMapActivity;
import net.torlevo.utillibrary.OtherFee.PayOtherFeeActivity;
import net.torlevo.utillibrary.PayMoney;
import net.torlevo.utillibrary.PopWindow.PopCommentWindow;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the shared click listener for the invoice row, the four stop headers and the fee-detail
 * button. The other buttons and rows get anonymous listeners inside initView. Every field below
 * that holds a view starts null and is valid only after initView has run.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener{
    /**
     * Containers for the three order photos. doBuildData makes a container visible only when its
     * photo URL is non-empty, and a click on it opens that URL.
     */
    private RelativeLayout rl_iv_1;
    private RelativeLayout rl_iv_2;
    private RelativeLayout rl_iv_3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private LinearLayout ll_msg;
    private LinearLayout ll_detail_tx;
    private LinearLayout ll_detail_zh;
    private LinearLayout ll_detail_md;
    private LinearLayout ll_detail_hx;
    private LinearLayout ll_tx;
    private LinearLayout ll_zh;
    private LinearLayout ll_xh;
    private LinearLayout ll_hx;
    /**
     * Order id from the arguments. It is sent to PayMoney, PayOtherFeeActivity and
     * TotalFeeActivity, and getData uses it to reload the order.
     */
    private String ord_id;

    /**
     * Read from the arguments. A value of 1 hides the driver row; any other value styles the
     * driver name as an underlined blue link.
     */
    private int sign;
    /**
     * Open/closed flags for the four stop info panels, all false at first. onClick flips each one,
     * so the first click on a header sets its panel to VISIBLE.
     */
    private boolean visible_tx;
    private boolean visible_zh;
    private boolean visible_xh;
    private boolean visible_hx;
    /**
     * The order being shown. It starts as the argument object and is replaced when getData
     * succeeds, so listeners read whichever object is current when they run.
     */
    private OrderDetail orderDetail;
    private TextView outbid_result_tx;
    private TextView outbid_result_zh;
    private TextView outbid_result_xh;
    private TextView outbid_result_hx;
    private LinearLayout outbid_result_tx_info;
    private LinearLayout outbid_result_zh_info;
    private LinearLayout outbid_result_xh_info;
    private LinearLayout outbid_result_hx_info;

    private MaterialRippleLayout route_layout;
    private View route_view;
    private TextView route_text;
    /**
     * Stop coordinates; each is null when the order has no latitude for that stop. The route click
     * handler may later assign a pass point into startPoint or endPoint, and the assignment
     * persists for later clicks.
     */
    private LatLonPoint startPoint,endPoint,pass_one_point,pass_two_point;
    /**
     * Id of the user who took the order, copied from ord_getuserid in doBuildData and passed to
     * ContainerBackCarInfoAty.
     */
    private String sj_driver_id;

    private TextView tv_on_status;
    private TextView tv_order_driver;
    private RelativeLayout ll_driver_man;

    private TextView tv_toubao;
    private TextView tv_cargo_price;
    private TextView tv_tempreture;
    private TextView tv_ord_oid;
    private TextView tv_hp_type;
    private TextView tv_box;
    private TextView tv_tidan;
    private TextView tv_avg_box;
    private TextView tv_people;
    private TextView tv_phone;
    private TextView tv_car_type;
    private TextView tv_cargo_type_detail;
    private TextView tv_cargo_name_detail;
    private TextView tv_box_type;
    private TextView tv_number;
    private TextView tv_money;
    private TextView tv_order_end_time;
    private TextView tv_end_time;
    private TextView tv_special;
    private TextView total_fee;
    private TextView total_fee_s;
    private TextView et_content;
    private ButtonRectangle show_info_text_s;
    private TextView other_fee_info;
    private LinearLayout cb_invoice;
    private LinearLayout ll_add_fee;
    private ButtonRectangle add_other_fee_btn;
    private SharedPreferences user_sp;
    private ScrollView sView;
    private LinearLayout other_fee_info_layout;
    private LinearLayout other_fee_layout;

    /**
     * Custom fee records parsed from the fee response's list.customFee array. getOtherFee replaces
     * the whole list on each call instead of appending to it.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<>();
    private ListView other_fee_list;
    private UtilCommonAdapter utilCommonAdapter;
    private TextView tv_msg;//备注
    private OrderDetail.HpExpressBean expressBean;

    private TextView cb_transfer;
    /**
     * Parsed data object of the last successful fee response. It stays null until then, and
     * onClick opens TotalFeeActivity only once it is non-null.
     */
    private JSONObject datas;
    /**
     * Comment text from getComment's success branch. It keeps its old value, or stays empty, when
     * that request fails.
     */
    private String comment = "";
    private String account_type = "";
    /**
     * Comment record id. publishComment sets it on success and copies it into orderDetail whether
     * or not the request succeeded.
     */
    private String s_id = "";
    /**
     * Photo URLs stored by doBuildData. An empty string means there is no photo, so a click on
     * that container does nothing.
     */
    private String pic1 = "";
    private String pic2 = "";
    private String pic3 = "";
    private View delimiter_zh;
    private View delimiter_xh;
    private View driver_view;
    private ProgressDialog progressDialog;
    /**
     * Order status code as of the last doBuildData run. The status text's click handler compares
     * it with "10" to decide whether to open PayMoney.
     */
    private String code = "";
    /**
     * Pass points in stop order: zh first, then xh, each added only when its coordinate is
     * present.
     */
    private List<LatLonPoint> latLonPointList = new ArrayList<>();
    /**
     * Fee response values. getOtherFee resets them to "" before each request, so the equals checks
     * in its onFinished compare against empty strings rather than null or stale values.
     */
    private String price = "";
    private String ord_extrafee_is_pay = "";
    private String extrafee = "";
    //合计
    private String all_fee;
    /**
     * Raw JSON text of data.list. It is parsed a second time to reach customFee.
     */
    private String listJson;
    private OrderDetail.HpReceiptBean receiptBean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog is created here with the activity context so that getData can show it later.
        // Creating it does not display it.
        progressDialog=new ProgressDialog(getActivity(), "加载中...");
        // Inflates with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.aty_container_send_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with sign, ord_id and orderDetail arguments. Without
        // arguments, getArguments returns null and these lines throw.
        sign=getArguments().getInt("sign");
        ord_id=getArguments().getString("ord_id");
        orderDetail=(OrderDetail) getArguments().getSerializable("orderDetail");

        // A point is built only when the latitude string is non-empty; the matching longitude must
        // then parse as a double, or Double.valueOf throws. For example, latitude "31.2" with
        // longitude "121.5" gives LatLonPoint(31.2, 121.5), latitude first.
        if (orderDetail.getTx_latitude()!=null&&!orderDetail.getTx_latitude().equals("")){
            startPoint = new LatLonPoint(Double.valueOf(orderDetail.getTx_latitude()), Double.valueOf(orderDetail.getTx_longitude()));

        }
        if (orderDetail.getZh_latitude()!=null&&!orderDetail.getZh_latitude().equals("")){
            pass_one_point = new LatLonPoint(Double.valueOf(orderDetail.getZh_latitude()), Double.valueOf(orderDetail.getZh_longitude()));
            // Added before the xh point, so latLonPointList keeps the stop order whenever both are
            // present.
            latLonPointList.add(pass_one_point);
        }
        if (orderDetail.getXh_latitude()!=null&&!orderDetail.getXh_latitude().equals("")){
            pass_two_point = new LatLonPoint(Double.valueOf(orderDetail.getXh_latitude()), Double.valueOf(orderDetail.getXh_longitude()));
            latLonPointList.add(pass_two_point);
        }
        if (orderDetail.getHx_latitude()!=null&&!orderDetail.getHx_latitude().equals("")){
            endPoint = new LatLonPoint(Double.valueOf(orderDetail.getHx_latitude()), Double.valueOf(orderDetail.getHx_longitude()));
        }

        // Supplies the uid sent with the fee and comment requests. A missing key falls back to an
        // empty string.
        user_sp = getActivity().getSharedPreferences("user_cache",android.content.Context.MODE_PRIVATE);
        // Hides the toolbar inside this fragment's own layout.
        view.findViewById(R.id.util_toolbar).setVisibility(View.GONE);
        // The order of these calls matters. initView must run first because getOtherFee's callback
        // and doBuildData both write into the views it binds, and initView's route row check reads
        // the points computed above.
        initView();
        getOtherFee();
        doBuildData(orderDetail);
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        // getActivity().findViewById searches the whole activity hierarchy, so each id resolves to
        // the first matching view anywhere in the activity, not only in this fragment's layout.
        ll_driver_man = (RelativeLayout) getActivity().findViewById(R.id.ll_driver_man);
        tv_on_status = (TextView) getActivity().findViewById(R.id.tv_on_status);
        tv_order_driver = (TextView) getActivity().findViewById(R.id.tv_order_driver);
        // Driver row handling: with sign 1 the row is hidden; otherwise the name gets underline,
        // antialiasing and blue text so it looks clickable.
        if (sign == 1) {
            ll_driver_man.setVisibility(View.GONE);
        } else {
            tv_order_driver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_order_driver.getPaint().setAntiAlias(true);
            tv_order_driver.setTextColor(Color.BLUE);
        }
        ll_msg = (LinearLayout) getActivity().findViewById(R.id.ll_msg);
        tv_msg = (TextView) getActivity().findViewById(R.id.tv_msg);

        tv_toubao = (TextView) getActivity().findViewById(R.id.tv_toubao);
        tv_cargo_price = (TextView) getActivity().findViewById(R.id.tv_cargo_price);
        tv_tempreture = (TextView) getActivity().findViewById(R.id.tv_tempreture);
        tv_hp_type = (TextView) getActivity().findViewById(R.id.tv_hp_type);
        tv_box = (TextView) getActivity().findViewById(R.id.tv_box);
        tv_tidan = (TextView) getActivity().findViewById(R.id.tv_tidan);
        tv_people = (TextView) getActivity().findViewById(R.id.tv_people);
        tv_phone = (TextView) getActivity().findViewById(R.id.tv_phone);
        tv_car_type = (TextView) getActivity().findViewById(R.id.tv_car_type);
        tv_cargo_type_detail = (TextView) getActivity().findViewById(R.id.tv_cargo_type_detail);
        tv_cargo_name_detail = (TextView) getActivity().findViewById(R.id.tv_cargo_name_detail);
        tv_box_type = (TextView) getActivity().findViewById(R.id.tv_box_type);
        tv_number = (TextView) getActivity().findViewById(R.id.tv_number);
        tv_money = (TextView) getActivity().findViewById(R.id.tv_money);
        tv_avg_box = (TextView) getActivity().findViewById(R.id.tv_avg_box);
        tv_order_end_time = (TextView) getActivity().findViewById(R.id.tv_order_end_time);
        tv_end_time = (TextView) getActivity().findViewById(R.id.tv_end_time);
        tv_special = (TextView) getActivity().findViewById(R.id.tv_special);
        et_content = (TextView) getActivity().findViewById(R.id.et_content);

        total_fee_s = (TextView) getActivity().findViewById(R.id.total_fee_s);

        show_info_text_s = (ButtonRectangle) getActivity().findViewById(R.id.show_info_text_s);
        show_info_text_s.setOnClickListener(this);

        sView = (ScrollView) getActivity().findViewById(R.id.sc);
        other_fee_list = (ListView) getActivity().findViewById(R.id.other_fee_list);
        tv_ord_oid = (TextView) getActivity().findViewById(R.id.tv_ord_oid);
        ll_cargo_type = (LinearLayout) getActivity().findViewById(R.id.ll_cargo_type);
        ll_tx=(LinearLayout)getActivity().findViewById(R.id.ll_tx);
        ll_zh=(LinearLayout)getActivity().findViewById(R.id.ll_zh);
        ll_xh=(LinearLayout)getActivity().findViewById(R.id.ll_xh);
        ll_hx=(LinearLayout)getActivity().findViewById(R.id.ll_hx);
        other_fee_info_layout =(LinearLayout)getActivity().findViewById(R.id.other_fee_info_layout);
        total_fee =(TextView)getActivity().findViewById(R.id.total_fee);
        other_fee_info =(TextView)getActivity().findViewById(R.id.other_fee_info);
        //增加额外费用
        add_other_fee_btn = (ButtonRectangle) getActivity().findViewById(R.id.add_other_fee_btn);
        // Shown only for status code "105"; any other code leaves the layout's default visibility.
        // getOtherFee's onFinished can hide the button again once the fee state is known.
        if (orderDetail.getOrd_status_code().equals("105")){
            add_other_fee_btn.setVisibility(View.VISIBLE);
        }
        add_other_fee_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PayOtherFeeActivity.class);
                intent.putExtra("ord_id",ord_id);
                intent.putExtra("hp_id",orderDetail.getHp_id());
                // Request code 10090. onActivityResult dispatches on the result code, so the fees
                // reload only when PayOtherFeeActivity finishes with result code 10090.
                startActivityForResult(intent,10090);
            }
        });
        //改签订单
        btn_reset = (ButtonRectangle) getActivity().findViewById(R.id.btn_reset);
        // Shown only for status code "110". A click opens SendAty with the order's hp_id and then
        // finishes the host activity, so the user does not return to this screen.
        if (orderDetail.getOrd_status_code().equals("110")){
            btn_reset.setVisibility(View.VISIBLE);
        }
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SendAty.class);
                i.putExtra("hp_id", orderDetail.getHp_id());
                startActivity(i);
                getActivity().finish();
            }
        });
        // All four stop headers go to onClick, which toggles the matching info panel.
        ll_tx.setOnClickListener(this);
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_hx.setOnClickListener(this);

        outbid_result_tx=(TextView) getActivity().findViewById(R.id.outbid_result_tx);
        outbid_result_zh=(TextView) getActivity().findViewById(R.id.outbid_result_zh);
        outbid_result_xh=(TextView)getActivity().findViewById(R.id.outbid_result_xh);
        outbid_result_hx=(TextView) getActivity().findViewById(R.id.outbid_result_hx);
        outbid_result_tx_info = (LinearLayout) getActivity().findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) getActivity().findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) getActivity().findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) getActivity().findViewById(R.id.outbid_result_hx_info);

        route_view = getActivity().findViewById(R.id.route_view);
        route_layout = (MaterialRippleLayout) getActivity().findViewById(R.id.route_layout);
        route_text = (TextView) getActivity().findViewById(R.id.route_text);
        // With no coordinate for any stop there is nothing to navigate, so both the route row and
        // its divider are hidden.
        if (startPoint == null && endPoint == null && pass_one_point == null && pass_two_point == null) {
            route_view.setVisibility(View.GONE);
            route_layout.setVisibility(View.GONE);
        } else {
            route_view.setVisibility(View.VISIBLE);
            route_layout.setVisibility(View.VISIBLE);
            // A distance of 0 leaves route_text as the layout defines it. Any other value is
            // formatted by AMapUtil.getFriendlyLength after a fixed prefix.
            if (orderDetail.getHp_distance() != 0) {
                route_text.setText("最佳路线距离:" + AMapUtil.getFriendlyLength(orderDetail.getHp_distance()));
            }
        }

        delimiter_zh = getActivity().findViewById(R.id.delimiter_zh);
        delimiter_xh = getActivity().findViewById(R.id.delimiter_xh);
        //add_fee
        ll_add_fee =(LinearLayout)getActivity().findViewById(R.id.ll_add_fee);
        cb_invoice =(LinearLayout) getActivity().findViewById(R.id.cb_invoice);
        cb_transfer =(TextView) getActivity().findViewById(R.id.cb_transfer);
        // The status code is compared as a number, not as text. For example, "40" shows the fee
        // row and "10" does not. A code that is not numeric makes Integer.valueOf throw.
        if (Integer.valueOf(orderDetail.getOrd_status_code())>35){
            ll_add_fee.setVisibility(View.VISIBLE);
        }
        cb_invoice.setOnClickListener(this);

        // sj_driver_id and account_type are read at click time; doBuildData has already filled
        // them by then.
        ll_driver_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ContainerBackCarInfoAty.class);
                i.putExtra("sj_driver_id", sj_driver_id);
                i.putExtra("account_type", account_type);
                startActivity(i);
            }
        });

        tv_on_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status "10" opens PayMoney, and every other status makes the click do
                // nothing. code is refreshed by each doBuildData run, so a reload changes this
                // behaviour.
                if ("10".equals(code)) {
                    Intent i = new Intent(getActivity(), PayMoney.class);
                    i.putExtra("ord_id", ord_id);
                    // Request code 9000. onActivityResult reloads the whole order through getData
                    // when the returned result code is 9000.
                    startActivityForResult(i, 9000);
                }
            }
        });
        route_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NaviMapActivity.class);
                // Fills gaps before navigation and always sends startPoint and endPoint extras.
                // With start and end present, each pass point goes along as an extra. With only
                // start, end becomes pass_two_point if present, else pass_one_point. For example,
                // start plus both pass points gives end = pass_two, with both passes also sent.
                if (startPoint != null && endPoint != null) {
                    if (pass_one_point != null) {
                        intent.putExtra("pass_one_point", pass_one_point);
                    }
                    if (pass_two_point != null) {
                        intent.putExtra("pass_two_point", pass_two_point);
                    }
                } else if (startPoint != null && endPoint == null) {
                    if (pass_two_point != null) {
                        intent.putExtra("pass_two_point", pass_two_point);
                        endPoint = pass_two_point;
                        if (pass_one_point != null) {
                            intent.putExtra("pass_one_point", pass_one_point);
                        }
                    } else if (pass_one_point != null) {
                        endPoint = pass_one_point;
                    }
                } else if (startPoint == null && endPoint != null) {
                    if (pass_one_point != null) {
                        startPoint = pass_one_point;
                        intent.putExtra("pass_one_point", pass_one_point);
                        if (pass_two_point != null) {
                            intent.putExtra("pass_two_point", pass_two_point);
                        }
                    } else if (pass_two_point != null) {
                        startPoint = pass_two_point;
                        intent.putExtra("pass_two_point", pass_two_point);
                    }
                } else if (startPoint == null && endPoint == null) {
                    startPoint = pass_one_point;
                    endPoint = pass_two_point;
                }
                intent.putExtra("startPoint", startPoint);
                intent.putExtra("endPoint", endPoint);
                startActivity(intent);
            }
        });



        // The status fragment's layout uses the same photo ids, so these are looked up in this
        // fragment's own view.
        iv1 = (ImageView) getView().findViewById(R.id.iv1);
        iv2 = (ImageView) getView().findViewById(R.id.iv2);
        iv3 = (ImageView) getView().findViewById(R.id.iv3);
        rl_iv_1 = (RelativeLayout) getView().findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) getView().findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) getView().findViewById(R.id.rl_iv_3);
        // Each photo click opens UtilImgView with the URL stored by doBuildData. An empty URL
        // means no photo, and the click is ignored.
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
    }
    /**
     * Inflates one fee row showing the record's name and its amount after a ¥ sign. The paid or
     * unpaid label comes from the order-wide flag, not from the record, so all rows show the same
     * label; "1" selects the paid label.
     */
    private View addOtherFeeView(net.torlevo.utillibrary.Entity.FeeRecord feeRecord, String ord_extrafee_is_pay) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout_* attributes are not applied; the
        // row takes default parameters when added.
        View v = inflater.inflate(R.layout.other_fee_item_view, null);
        TextView o_fee_name = (TextView) v.findViewById(R.id.o_fee_name);
        TextView o_fee_number = (TextView) v.findViewById(R.id.o_fee_number);
        TextView o_fee_status = (TextView) v.findViewById(R.id.o_fee_status);
        o_fee_name.setText(feeRecord.getFeeName());
        o_fee_number.setText("￥" + feeRecord.getFee());
        if (ord_extrafee_is_pay.equals("1")) {
            o_fee_status.setText("已支付");
        } else {
            o_fee_status.setText("未支付");
        }
        return v;
    }

    /**
     * Loads the comment stored under s_id. onFinished runs after success, error or cancel, so the
     * popup opens every time and shows the previous or empty comment when the request fails.
     */
    private void getComment(String s_id) {
        RequestParams params = new RequestParams("http://www.cargo-service.example/api/basicapi.php");
        params.addParameter("ac", "1220");
        params.addParameter("s_id", s_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    // On status 1 the data field is the comment text itself; any other status
                    // shows the server's info message instead.
                    comment = json.getString("data");
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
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
                // Anchored to the status text only as a window token; the popup sits at the bottom
                // centre of the screen.
                PopCommentWindow popCommentWindow = new PopCommentWindow(getActivity(), comment);
                popCommentWindow.showAtLocation(tv_on_status, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Sends a rating for the order's taker. result must be JSON with score, note and comment keys,
     * as the sample shows. The note goes out as s_comment and the comment as s_descwords. The new
     * record id comes back in data.
     */
    private void publishComment(String result) {
        //{"score":4,"note":"备注内容","comment":"评论内容"}
        JSONObject json = JSONObject.parseObject(result);
        RequestParams params = new RequestParams("http://www.cargo-service.example/api/basicapi.php");
        params.addParameter("ac", "1210");
        params.addParameter("s_uid", user_sp.getString("uid", ""));
        params.addParameter("s_giveuid", orderDetail.getOrd_getuserid());
        params.addParameter("s_score", json.getString("score"));
        params.addParameter("s_ordhpid", orderDetail.getHp_id());
        params.addParameter("s_descwords", json.getString("comment"));
        params.addParameter("s_comment", json.getString("note"));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    s_id = json.getString("data");
                }
                // The server's info message is shown for both success and failure, as long as the
                // fragment is still attached.
                if (getActivity() != null) Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after any outcome, so a failed request writes the earlier s_id back into
                // the order.
                orderDetail.setS_id(s_id);
            }
        });
    }


    /**
     * Reloads the order's fees. The reset below clears values left by a previous call. The
     * response nests data.list as a JSON string whose customFee array holds the fee records. All
     * view updates wait for onFinished, which runs after success, error or cancel.
     */
    private void getOtherFee() {
        feeRecordList = new ArrayList<>();
        price = "";
        ord_extrafee_is_pay = "";
        extrafee = "";
        RequestParams params = new RequestParams("http://www.cargo-service.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("orderid", orderDetail.getHp_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getInteger("status") == 1) {
                    datas = JSONObject.parseObject(json.getString("data"));
                    price = datas.getString("price");
                    ord_extrafee_is_pay = datas.getString("ord_extrafee_is_pay");
                    extrafee = datas.getString("extrafee");
                    all_fee=datas.getString("allfee");
                    listJson = datas.getString("list");
                    JSONObject js = JSONObject.parseObject(listJson);
                    // customFee is parsed into FeeRecord objects. The result is null if the key is
                    // absent, which buildListView accepts.
                    feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // After a failed request price and extrafee are still the empty strings set above,
                // so these texts keep their earlier content.
                if (!price.equals("")) {
                    total_fee_s.setText("￥" + price);
                }
                if (all_fee != null && !all_fee.equals("")){
                    total_fee.setText("￥"+all_fee);
                }
                if (!extrafee.equals("")) {
                    other_fee_info.setText("未支付费用：￥" + extrafee);
                }
                // A zero unpaid amount or a paid flag of "1" hides the unpaid text and the add-fee
                // button, overriding the status-105 rule in initView. For example, extrafee "25"
                // with flag "0" shows "¥25" and leaves the button as initView set it.
                if (extrafee.equals("0")) {
                    other_fee_info.setVisibility(View.GONE);
                    add_other_fee_btn.setVisibility(View.GONE);
                }
                if (ord_extrafee_is_pay.equals("1")) {
                    other_fee_info.setVisibility(View.GONE);
                    add_other_fee_btn.setVisibility(View.GONE);
                }
                // Rebuilt on every finish, so an error leaves only the rows from an empty list.
                buildListView(feeRecordList, ord_extrafee_is_pay);
            }
        });
    }

    private TextView tv_tx;
    private TextView tv_zh;
    private TextView tv_xh;
    private TextView tv_hx;
    private LinearLayout ll_point_zh;
    private LinearLayout ll_point_xh;
    private LinearLayout ll_cargo_type;
    private ButtonRectangle btn_reset;
    /**
     * Writes an order into the views initView bound. It is called once at startup and again after
     * each successful getData. Order types 1 and 2 drop the xh stop, and types 3 and 4 drop the zh
     * stop, hiding that row, its panel and its divider.
     */
    private void doBuildData(OrderDetail detail) {
        if (detail.getHp_type_int() == 1 || detail.getHp_type_int() == 2) {
            ll_xh.setVisibility(View.GONE);
            outbid_result_xh_info.setVisibility(View.GONE);
            delimiter_xh.setVisibility(View.GONE);
        }
        if (detail.getHp_type_int() == 3 || detail.getHp_type_int() == 4) {
            ll_zh.setVisibility(View.GONE);
            outbid_result_zh_info.setVisibility(View.GONE);
            delimiter_zh.setVisibility(View.GONE);
        }

        tv_ord_oid.setText(detail.getOrd_oid());
        tv_hp_type.setText(detail.getHp_type());
        // Saved for the status text's click handler, which checks it later.
        code = detail.getOrd_status_code();
        // Status "10" gets a fixed label styled as a blue underlined link, matching the click
        // handler that opens PayMoney. Other statuses show the server's status text in orange with
        // the underline removed, so a rebuild undoes the link style.
        if ("10".equals(detail.getOrd_status_code())) {
            tv_on_status.setText("待付款");
            tv_on_status.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_on_status.getPaint().setAntiAlias(true);
            tv_on_status.setTextColor(Color.BLUE);
        } else {
            tv_on_status.setText(detail.getOrd_status());
            tv_on_status.getPaint().setUnderlineText(false);
            tv_on_status.setTextColor(getResources().getColor(R.color.orange));
        }
        // Header addresses are capped at 14 characters. A 20-character address shows its first 14
        // characters followed by "...", while the panel below still shows the full text.
        if (detail.getHp_tx_address().length()>14){
            outbid_result_tx.setText(detail.getHp_tx_address().substring(0,14)+"...");
        }else {
            outbid_result_tx.setText(detail.getHp_tx_address());
        }
        if (detail.getHp_from_address().length()>14){
            outbid_result_zh.setText(detail.getHp_from_address().substring(0,14)+"...");
        }else {
            outbid_result_zh.setText(detail.getHp_from_address());
        }
        //标头加长度限制
        if (detail.getHp_to_address().length()>14){
            outbid_result_xh.setText(detail.getHp_to_address().substring(0,14)+"...");
        }else {
            outbid_result_xh.setText(detail.getHp_to_address());
        }
        if (detail.getHp_hx_address().length()>14){
            outbid_result_hx.setText(detail.getHp_hx_address().substring(0,14)+"...");
        }else {
            outbid_result_hx.setText(detail.getHp_hx_address());
        }

        //如果是冷藏货，显示温度
        if ("冷藏货".equals(detail.getHp_freight_type())) {
            ll_cargo_type.setVisibility(View.VISIBLE);

            tv_tempreture.setText(detail.getHp_temperature() + "摄氏度");
        }
        // The freight value is shown only when present, followed directly by its currency code
        // with no space.
        if (detail.getHp_freight_value()!=null&&!"".equals(detail.getHp_freight_value()))
            tv_cargo_price.setText(detail.getHp_freight_value()+detail.getHp_freight_coin_code());

        if("1".equals(detail.getHp_is_insure())){
            tv_toubao.setVisibility(View.VISIBLE);
        }


        // Panels are cleared first so that a rebuild from getData replaces the address views
        // instead of stacking a second set under the first.
        outbid_result_tx_info.removeAllViews();
        outbid_result_zh_info.removeAllViews();
        outbid_result_xh_info.removeAllViews();
        outbid_result_hx_info.removeAllViews();
        // Kinds 1 to 4 match the tx, zh, xh and hx panels. All four are built even when one stop
        // is hidden above.
        outbid_result_tx_info.addView(newAddressView(1, detail));
        outbid_result_zh_info.addView(newAddressView(2, detail));
        outbid_result_xh_info.addView(newAddressView(3, detail));
        outbid_result_hx_info.addView(newAddressView(4, detail));

        tv_box.setText(detail.getHp_cc_id());
        tv_tidan.setText(detail.getHp_tidanhao());
        tv_people.setText(detail.getHp_contactname());
        tv_phone.setText(detail.getHp_contacttel());

        tv_box_type.setText(detail.getHp_spec());
        tv_cargo_type_detail.setText(detail.getHp_freight_type());
        tv_cargo_name_detail.setText(detail.getHp_freight_name());
        tv_number.setText(detail.getHp_number());
        tv_money.setText(detail.getOrd_basicprice() + "元");
        tv_avg_box.setText(detail.getHp_weight_percontainer() + "吨");
        // The weekday text from Weekday is appended directly after each date string.
        Weekday weekday=new Weekday();
        String week=weekday.getWeekday(detail.getHp_validtime());
        tv_order_end_time.setText(detail.getHp_validtime()+week);
        week=new Weekday().getWeekday(detail.getHp_cutoffdate());
        tv_end_time.setText(detail.getHp_cutoffdate()+week);
        et_content.setText(detail.getHp_memo());
        tv_car_type.setText(detail.getTruck_requrirement());
        tv_special.setText(detail.getSpe_requrirement());

        account_type = detail.getAccount_type();
        // Account type "2" shows the real name, "3" shows the company, and any other type shows
        // company(real name). For example, company "A" and name "B" give "A(B)".
        if (detail.getAccount_type().equals("2")) {
            tv_order_driver.setText(detail.getSj_realname());
        } else if (detail.getAccount_type().equals("3")) {
            tv_order_driver.setText(detail.getAccount_company());
        } else {
            tv_order_driver.setText(detail.getAccount_company() + "(" + detail.getSj_realname() + ")");
        }
        tv_order_driver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_order_driver.getPaint().setAntiAlias(true);
        sj_driver_id = detail.getOrd_getuserid();

        // A non-empty photo URL reveals its container and stores the URL for the click handler.
        // Glide.with(this) ties the load to the fragment's lifecycle, and the SimpleTarget sets
        // the bitmap once it has loaded.
        if (!detail.getHp_picturea().equals("")) {
            rl_iv_1.setVisibility(View.VISIBLE);
            pic1 = detail.getHp_picturea();
            Glide.with(this)
                    .load(detail.getHp_picturea())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv1.setImageBitmap(resource);
                        }
                    });
        }
        if (!detail.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            pic2 = detail.getHp_pictureb();
            Glide.with(this)
                    .load(detail.getHp_pictureb())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv2.setImageBitmap(resource);
                        }
                    });
        }
        if (!detail.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            pic3 = detail.getHp_picturec();
            Glide.with(this)
                    .load(detail.getHp_picturec())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv3.setImageBitmap(resource);
                        }
                    });
        }

        // The invoice row appears only when a receipt exists with a non-empty type. Both beans are
        // stored for onClick, which passes them to InvoiceReadAty.
        receiptBean=detail.getHp_receipt();
        expressBean=detail.getHp_express();
        boolean b=receiptBean == null || receiptBean.getHp_receipt_type().isEmpty();
        boolean b1=expressBean == null || expressBean.getHp_express_contacttel().isEmpty();
        if (!b){
            cb_invoice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one stop panel from address_info_util. kind chooses the label texts and which group
     * of OrderDetail getters fills the address, time, contact, phone, memo and full address. A
     * kind outside 1 to 4 leaves the layout's default texts.
     */
    private View newAddressView(int kind, OrderDetail item) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView choose_time = (TextView) v.findViewById(R.id.choose_time);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v.findViewById(R.id.order_phone);
        TextView content = (TextView) v.findViewById(R.id.content);
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
        switch (kind) {
            case 1:
                choose_loc.setText("提箱地址");
                address.setText(item.getTxdi());

                choose_time.setText("提箱时间");
                time.setText(item.getHp_tx_datetime());

                choose_contact.setText("提箱联系人");
                contact_person.setText(item.getHp_tx_contactname());

                order_phone.setText(item.getHp_tx_contacttel());

                content.setText(item.getHp_tx_memo());

                tv_address.setText(item.getHp_tx_address());
                break;
            case 2:
                choose_loc.setText("装货地址");
                address.setText(item.getZhuangxiangdi());

                choose_time.setText("要求装货时间");
                time.setText(item.getHp_from_datetime());

                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());

                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());

                tv_address.setText(item.getHp_from_address());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());

                choose_time.setText("卸货时间");
                time.setText(item.getHp_to_datetime());

                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());

                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());

                tv_address.setText(item.getHp_to_address());
                break;
            case 4:
                choose_loc.setText("还箱地址");
                address.setText(item.getHxdi());

                choose_time.setText("还箱时间");
                time.setText(item.getHp_hx_datetime());

                choose_contact.setText("还箱联系人");
                contact_person.setText(item.getHp_hx_contactname());

                order_phone.setText(item.getHp_hx_contacttel());
                content.setText(item.getHp_hx_memo());

                tv_address.setText(item.getHp_hx_address());

                break;
        }
        return v;
    }

    /**
     * Replaces the fee rows with one row per record. A null or empty list leaves the layout empty,
     * which still clears any old rows.
     */
    private void buildListView(List<FeeRecord> list, String ord_extrafee_is_pay) {
        other_fee_info_layout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                other_fee_info_layout.addView(addOtherFeeView(list.get(i), ord_extrafee_is_pay));
            }
        }
    }


    /**
     * Dispatches by comparing the clicked view with the bound fields. A field that was never bound
     * stays null and matches no click.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(cb_invoice)) {
            Intent i = new Intent(getActivity(), InvoiceReadAty.class);
            i.putExtra("invoice", receiptBean);
            i.putExtra("kuaidi",expressBean);
            startActivity(i);
        }
        else if (v.equals(cb_transfer)){
            Intent i = new Intent(getActivity(), DeliveryReadAty.class);
            i.putExtra("de_name",expressBean.getHp_express_contact());
            i.putExtra("de_tel",expressBean.getHp_express_contacttel());
            i.putExtra("de_address",expressBean.getHp_express_address());
            i.putExtra("de_fee",expressBean.getHp_express_fee());
            startActivity(i);
        }
        else if (v.equals(ll_detail_tx)){
            Intent i = new Intent(getActivity(), OrderDetailRead.class);
            i.putExtra("sign", 1);
            i.putExtra("turnover", 1);
            i.putExtra("hp_id", ord_id);
            startActivity(i);
        } else if (v.equals(ll_detail_zh)){
            Intent i = new Intent(getActivity(), OrderDetailRead.class);
            i.putExtra("sign", 2);
            i.putExtra("turnover", 1);
            i.putExtra("hp_id", ord_id);
            startActivity(i);
        } else if (v.equals(ll_detail_md)){
            Intent i = new Intent(getActivity(), OrderDetailRead.class);
            i.putExtra("sign", 3);
            i.putExtra("turnover", 1);
            i.putExtra("hp_id", ord_id);
            startActivity(i);
        } else if (v.equals(ll_detail_hx)){
            Intent i = new Intent(getActivity(), OrderDetailRead.class);
            i.putExtra("sign", 4);
            i.putExtra("turnover", 1);
            i.putExtra("hp_id", ord_id);
            startActivity(i);
        } else if (v.equals(ll_tx)) {
            if (visible_tx) {
                visible_tx = false;
                outbid_result_tx_info.setVisibility(View.GONE);
            } else {
                visible_tx = true;
                outbid_result_tx_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_zh)) {
            if (visible_zh) {
                visible_zh = false;
                outbid_result_zh_info.setVisibility(View.GONE);
            } else {
                visible_zh = true;
                outbid_result_zh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_xh)) {
            if (visible_xh) {
                visible_xh = false;
                outbid_result_xh_info.setVisibility(View.GONE);
            } else {
                visible_xh = true;
                outbid_result_xh_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(ll_hx)) {
            if (visible_hx) {
                visible_hx = false;
                outbid_result_hx_info.setVisibility(View.GONE);
            } else {
                visible_hx =true;
                outbid_result_hx_info.setVisibility(View.VISIBLE);
            }
        } else if (v.equals(show_info_text_s) && datas != null) {
            Intent i = new Intent(getActivity(), TotalFeeActivity.class);
            i.putExtra("ord_id", ord_id);
            i.putExtra("ord_hpid",orderDetail.getHp_id());
            i.putExtra("data", datas.toString());
            i.putExtra("ord_status",orderDetail.getOrd_status());
            startActivityForResult(i, 102);
        }

    }

    /**
     * Switches on resultCode, not requestCode. Result 9000 reloads the whole order, result 10090
     * reloads only the fees, and any other result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 9000:
                getData();
                break;
            case 10090:
                getOtherFee();
                break;
            default:
                break;
        }
    }
    /**
     * Reloads the order by ord_id behind the progress dialog. orderDetail is swapped for an empty
     * object before the request and replaced with the parsed order on success, and doBuildData
     * then rebuilds the views. On failure only a toast appears, and the views keep their earlier
     * content.
     */
    public void getData(){
        orderDetail = new OrderDetail();
        RequestParams params = new RequestParams("http://www.cargo-service.example/api/orderapi.php");
        params.addParameter("ac", "401402");
        params.addParameter("ord_id", ord_id);
        progressDialog.show();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // The data field is parsed straight into OrderDetail, so its keys must match
                    // that class's properties for the views to fill.
                    orderDetail = JSONObject.parseObject(json.getString("data"), OrderDetail.class);
                    doBuildData(orderDetail);
                } else {
                    if (getActivity() != null) Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (getActivity() != null) Toast.makeText(getActivity(), "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel, so the dialog is dismissed on
                // every path. The isShowing check skips dismissing a dialog that is already
                // closed.
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
