/*
 * Shows one container-transport order in a fragment: the route stops, cargo and bid details,
 * photos, extra fees and driver assignment. onCreate reads the order, its ids and the user's cache
 * from the arguments and shared preferences, and turns the stop coordinates into map points.
 * onCreateView runs initView and then buildView, so every view field is bound before buildView
 * fills it. initView ends by calling getOtherFee, which loads the fee data asynchronously; datas,
 * price, all_fee, feeListJson and feeRecordList are filled only after that request returns. Child
 * screens for total fee, extra fees, the route map and photo viewing are opened from here, and
 * onActivityResult reloads the fees when a fee screen reports back.
 */
package net.torlevo.containerreceive.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.containerreceive.app.R;
import net.torlevo.containerreceive.app.entity.DriverInfo;
import net.torlevo.containerreceive.app.entity.OrderDetail;
import net.torlevo.utillibrary.Entity.FeeRecord;
import net.torlevo.utillibrary.Map.AMapUtil;
import net.torlevo.utillibrary.Map.NaviMapActivity;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles its own clicks through onClick, which tells the views apart by identity. onTouch decides
 * whether the scroll view or the fee list may intercept a gesture.
 */
public class OrderFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private TextView tv_tidanhao, tv_order_number, tv_order_type, tv_box;
    private ScrollView sView;
    /**
     * Deserialized from the fragment arguments in onCreate; every later method reads it, so it
     * must be present before the view is built.
     */
    private OrderDetail orderDetail;
    /**
     * The "data" object from the last successful fee request, or null until one succeeds. The
     * total-fee button stays inert while it is null.
     */
    private JSONObject datas;
    private SharedPreferences user_sp;
    private String ord_id;
    private String uid;//用户id
    private TextView tv_result_tx, tv_result_zh, tv_result_xh, tv_result_hx;
    private LinearLayout ll_zh, ll_xh, ll_tx, ll_hx;
    private LinearLayout outbid_result_tx_info, outbid_result_zh_info, outbid_result_xh_info, outbid_result_hx_info;
    /**
     * Expanded state of the four stop detail panels. They start false, so the first tap on a stop
     * row shows its panel.
     */
    private boolean visible_tx, visible_zh, visible_xh, visible_hx;
    //出价信息
    private TextView tv_end_time, tv_cargo_type, tv_cargo_weight, tv_box_type, tv_number, tv_my_price, tv_host_price, tv_end_price, et_content;
    //传递到 TotalFeeActivity 设定总费用
    private ButtonRectangle show_info_text_s;
    private TextView total_fee_s, total_fee;

    //地图
    private MaterialRippleLayout see_line, assign_driver;
    private TextView assign_driver_tv, assign_driver_text, route_text;
    /**
     * Start is the pickup-container stop and end is the return-container stop; the two pass points
     * are the loading and unloading stops. Each is null when its latitude string was null or
     * empty.
     */
    private LatLonPoint startPoint, endPoint, pass_one_point, pass_two_point;
    //额外费用部分
    private UtilCommonAdapter utilCommonAdapter;
    private ButtonRectangle add_other_fee_btn;

    /**
     * Replaced wholesale on every fee load, never appended to, so the rows drawn always match the
     * latest server reply.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<FeeRecord>();

    private LinearLayout order_detail_host_price_s, order_detail_car_quite_s, order_detail_other_quite_s, other_fee_layout;
    private ImageView iv1, iv2, iv3;
    private RelativeLayout rl_iv_1, rl_iv_2, rl_iv_3, img_layout_s;
    /**
     * Image URLs copied from the order in buildView. An empty string means the slot has no
     * picture, and the click handlers then do nothing.
     */
    private String pic1 = "", pic2 = "", pic3 = "";
    private Toolbar util_toolbar;
    /**
     * Screen size in pixels, captured once in onCreate and used to size the driver popup.
     */
    private int width;
    private int height;
    private List<LatLonPoint> latLonPointList = new ArrayList<LatLonPoint>();
    /**
     * price feeds total_fee_s and all_fee feeds total_fee; both are filled from the fee reply.
     */
    private String price = "", all_fee;
    private List<DriverInfo> driverInfoList = new ArrayList<DriverInfo>();
    private UtilCommonAdapter driverCommonAdapter;
    private PopupWindow pop_window;
    /**
     * Result of the latest assign-driver request. It is reset to false before each call, so
     * onFinished only sees a success from the current call.
     */
    private boolean flag = false;
    private LinearLayout other_fee_info_layout;
    /**
     * Raw JSON of the fee "list" object, passed unchanged to the add-fee screen. It stays null
     * until a fee load succeeds.
     */
    private String feeListJson;
    /**
     * Paid flag for all extra fees of the order. The value "1" marks them paid; it is reset to
     * empty before each load.
     */
    private String ord_extrafee_is_pay;
    private LinearLayout other_fee_s;//额外费用容器
    private ListView other_fee_list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry ord_id, orderDetail and uid. A missing orderDetail fails on the
        // next line.
        ord_id = getArguments().getString("ord_id");
        orderDetail = (OrderDetail) getArguments().getSerializable("orderDetail");
        uid = getArguments().getString("uid");
        // A point is built only when its latitude is non-empty. The longitude is parsed without a
        // check, so it must then hold a number too.
        if ((orderDetail.getTx_latitude() != null) && (!orderDetail.getTx_latitude().equals(""))) {
            startPoint = new LatLonPoint(Double.valueOf(orderDetail.getTx_latitude()), Double.valueOf(orderDetail.getTx_longitude()));
        }
        if ((orderDetail.getZh_latitude() != null) && (!orderDetail.getZh_latitude().equals(""))) {
            pass_one_point = new LatLonPoint(Double.valueOf(orderDetail.getZh_latitude()), Double.valueOf(orderDetail.getZh_longitude()));
            // Only the two intermediate stops go into this list, in loading-then-unloading order.
            latLonPointList.add(pass_one_point);
        }
        if ((orderDetail.getXh_latitude() != null) && (!orderDetail.getXh_latitude().equals(""))) {
            pass_two_point = new LatLonPoint(Double.valueOf(orderDetail.getXh_latitude()), Double.valueOf(orderDetail.getXh_longitude()));
            latLonPointList.add(pass_two_point);
        }
        if ((orderDetail.getHx_latitude() != null) && (!orderDetail.getHx_latitude().equals(""))) {
            endPoint = new LatLonPoint(Double.valueOf(orderDetail.getHx_latitude()), Double.valueOf(orderDetail.getHx_longitude()));
        }
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        WindowManager manager = getActivity().getWindowManager();
        // Display.getWidth and getHeight give the current display size in pixels, for example 1080
        // by 1920 on a portrait phone.
        width = manager.getDefaultDisplay().getWidth();
        height = manager.getDefaultDisplay().getHeight();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view fields are assigned in initView and filled in buildView. That order matters,
        // because buildView dereferences fields that initView sets.
        View v = inflater.inflate(R.layout.aty_my_order_information_detail, container, false);
        initView(v);
        buildView(orderDetail);
        return v;
    }

    @SuppressLint("InflateParams")
    public void initView(View v) {
        tv_tidanhao = (TextView) v.findViewById(R.id.tv_tidanhao);
        tv_order_number = (TextView) v.findViewById(R.id.tv_order_number);
        tv_order_type = (TextView) v.findViewById(R.id.tv_order_type);
        tv_box = (TextView) v.findViewById(R.id.tv_box);

        tv_result_tx = (TextView) v.findViewById(R.id.tv_result_tx);
        tv_result_zh = (TextView) v.findViewById(R.id.tv_result_zh);
        tv_result_xh = (TextView) v.findViewById(R.id.tv_result_xh);
        tv_result_hx = (TextView) v.findViewById(R.id.tv_result_hx);
        ll_zh = (LinearLayout) v.findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) v.findViewById(R.id.ll_xh);
        ll_tx = (LinearLayout) v.findViewById(R.id.ll_tx);
        ll_hx = (LinearLayout) v.findViewById(R.id.ll_hx);
        outbid_result_tx_info = (LinearLayout) v.findViewById(R.id.outbid_result_tx_info);
        outbid_result_zh_info = (LinearLayout) v.findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) v.findViewById(R.id.outbid_result_xh_info);
        outbid_result_hx_info = (LinearLayout) v.findViewById(R.id.outbid_result_hx_info);

        other_fee_info_layout = (LinearLayout) v.findViewById(R.id.other_fee_info_layout);
        add_other_fee_btn = (ButtonRectangle) v.findViewById(R.id.add_other_fee_btn);
        total_fee = (TextView) v.findViewById(R.id.total_fee);
        ll_zh.setOnClickListener(this);
        ll_xh.setOnClickListener(this);
        ll_tx.setOnClickListener(this);
        ll_hx.setOnClickListener(this);
        tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
        tv_cargo_type = (TextView) v.findViewById(R.id.tv_cargo_type);
        tv_cargo_weight = (TextView) v.findViewById(R.id.tv_cargo_weight);
        tv_box_type = (TextView) v.findViewById(R.id.tv_box_type);
        tv_number = (TextView) v.findViewById(R.id.tv_number);
        tv_my_price = (TextView) v.findViewById(R.id.tv_my_price);
        tv_host_price = (TextView) v.findViewById(R.id.tv_host_price);
        tv_end_price = (TextView) v.findViewById(R.id.tv_end_price);
        et_content = (TextView) v.findViewById(R.id.et_content);
        //传递到 TotalFeeActivity 设定总费用
        show_info_text_s = (ButtonRectangle) v.findViewById(R.id.show_info_text_s);
        total_fee_s = (TextView) v.findViewById(R.id.total_fee_s);
        //查看路线
        //分配司机
        see_line = (MaterialRippleLayout) v.findViewById(R.id.see_line);
        assign_driver = (MaterialRippleLayout) v.findViewById(R.id.assign_driver);
        assign_driver_tv = (TextView) v.findViewById(R.id.assign_driver_tv);
        // Only accounts of type 3 see the driver section. Within it, the assign button shows only
        // while the numeric order status is 30 or lower, and a status such as 40 hides it.
        if (user_sp.getInt("account_type", 0) == 3) {
            assign_driver.setVisibility(View.VISIBLE);
            // getOrd_status must hold an integer string, or Integer.valueOf throws here.
            if (Integer.valueOf(orderDetail.getOrd_status()) <= 30) {
                assign_driver_tv.setVisibility(View.VISIBLE);
            } else {
                assign_driver_tv.setVisibility(View.GONE);
            }
        } else {
            assign_driver.setVisibility(View.GONE);
        }

        assign_driver_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDriverListInfo();
            }
        });
        assign_driver_text = (TextView) v.findViewById(R.id.assign_driver_text);
        // The assigned-driver line appears only when a driver name exists and the taker id differs
        // from the logged-in uid, so a user who took the order themselves sees no such line.
        if (!(orderDetail.getOrdDriverName().equals(""))) {
            if (!(orderDetail.getOrd_getuserid().equals(user_sp.getString("uid", "")))) {
                assign_driver_text.setText("已安排司机：" + orderDetail.getOrdDriverName());
            }
        }
        route_text = (TextView) v.findViewById(R.id.route_text);
        //查看路程距离
        if ((startPoint == null) && (endPoint == null) && (pass_one_point == null) && (pass_two_point == null)) {
            see_line.setVisibility(View.GONE);
        } else {
            see_line.setVisibility(View.VISIBLE);
            // hp_distance is a number, and AMapUtil turns it into a readable length. A zero
            // distance leaves the label's default text.
            if (orderDetail.getHp_distance() != 0) {
                route_text.setText("最佳路线距离:" + AMapUtil.getFriendlyLength(orderDetail.getHp_distance()));
            }
        }

        show_info_text_s.setOnClickListener(this);


        sView = (ScrollView) v.findViewById(R.id.sView);
        sView.setOnClickListener(this);
        other_fee_list = (ListView) v.findViewById(R.id.other_fee_list);
        // Tapping a fee row gives the touch stream to the fee list and blocks the scroll view from
        // intercepting it.
        other_fee_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sView.requestDisallowInterceptTouchEvent(false);
                other_fee_list.requestDisallowInterceptTouchEvent(true);
            }
        });
        other_fee_s = (LinearLayout) v.findViewById(R.id.other_fee_s);

        order_detail_host_price_s = (LinearLayout) v.findViewById(R.id.order_detail_host_price_s);
        order_detail_car_quite_s = (LinearLayout) v.findViewById(R.id.order_detail_car_quite_s);
        order_detail_other_quite_s = (LinearLayout) v.findViewById(R.id.order_detail_other_quite_s);

        //额外费用部分
        other_fee_layout = (LinearLayout) v.findViewById(R.id.other_fee_layout);


        // The extra-fee section appears from status 60 upward, for example 60, 75 or 100.
        if (Integer.valueOf(orderDetail.getOrd_status()) >= Integer.valueOf("60"))
            other_fee_layout.setVisibility(View.VISIBLE);
        // The add-fee button is shown only for the exact statuses 100, 60, 70, 75 and 76. Any
        // other status, including others at or above 60, leaves the button at its layout default.
        if (orderDetail.getOrd_status().equals("100")) {
            add_other_fee_btn.setVisibility(View.VISIBLE);
        } else if (orderDetail.getOrd_status().equals("60")) {
            add_other_fee_btn.setVisibility(View.VISIBLE);
        } else if (orderDetail.getOrd_status().equals("70")) {
            add_other_fee_btn.setVisibility(View.VISIBLE);
        } else if (orderDetail.getOrd_status().equals("75")) {
            add_other_fee_btn.setVisibility(View.VISIBLE);
        } else if (orderDetail.getOrd_status().equals("76")) {
            add_other_fee_btn.setVisibility(View.VISIBLE);
        }
        img_layout_s = (RelativeLayout) v.findViewById(R.id.img_layout_s);
        rl_iv_1 = (RelativeLayout) v.findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) v.findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) v.findViewById(R.id.rl_iv_3);
        iv1 = (ImageView) v.findViewById(R.id.iv1);
        iv2 = (ImageView) v.findViewById(R.id.iv2);
        iv3 = (ImageView) v.findViewById(R.id.iv3);
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pic1 is set in buildView, which runs after initView, so this check reads the URL
                // at tap time, not at bind time.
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
        add_other_fee_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 10080 matches the result code that onActivityResult listens for.
                // feeListJson is null if no fee load has succeeded yet.
                Intent i = new Intent(getActivity(), AddNewOtherFeeActivity.class);
                i.putExtra("ord_hpid", orderDetail.getOrd_hpid());
                i.putExtra("data", feeListJson);
                startActivityForResult(i, 10080);
            }
        });

        see_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NaviMapActivity.class);
                // The click handler fills missing ends with pass points only for this one intent.
                // The saved copies let the fields be restored afterwards, so the next click starts
                // again from the real coordinates.
                LatLonPoint savedStart = startPoint, savedEnd = endPoint;

                // With both ends known, each pass point that exists is sent as a waypoint.
                if ((startPoint != null) && (endPoint != null)) {
                    if (pass_one_point != null) {
                        i.putExtra("pass_one_point", pass_one_point);
                    }
                    if (pass_two_point != null) {
                        i.putExtra("pass_two_point", pass_two_point);
                    }
                } else if ((startPoint != null) && (endPoint == null)) {
                    if (pass_two_point != null) {
                        i.putExtra("pass_two_point", pass_two_point);
                        endPoint = pass_two_point;
                        if (pass_one_point != null) {
                            i.putExtra("pass_one_point", pass_one_point);
                        }
                    } else if (pass_one_point != null) {
                        endPoint = pass_one_point;
                    }


                } else if ((startPoint == null) && (endPoint != null)) {
                    if (pass_one_point != null) {
                        startPoint = pass_one_point;
                        i.putExtra("pass_one_point", pass_one_point);
                        if (pass_two_point != null)
                            i.putExtra("pass_two_point", pass_two_point);
                    } else if (pass_two_point != null) {
                        startPoint = pass_two_point;
                        i.putExtra("pass_two_point", pass_two_point);
                    }
                } else if ((startPoint == null) && (endPoint == null)) {
                    startPoint = pass_one_point;
                    endPoint = pass_two_point;
                }
                i.putExtra("startPoint", startPoint);
                i.putExtra("endPoint", endPoint);
                // The fields are restored before the activity starts; without this step,
                // substituted points would persist and change the branch taken on the next click.
                startPoint = savedStart;
                endPoint = savedEnd;
                startActivity(i);

            }
        });
        // Starts the asynchronous fee load. Its callback draws into views bound above, so it must
        // come after all findViewById calls.
        getOtherFee();
    }

    @SuppressLint({"InflateParams", "NewApi"})
    private View newAddressView(int kind, OrderDetail item) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller decides where it goes. buildView adds each result
        // to one of the four detail containers.
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        TextView address = (TextView) v.findViewById(R.id.address);
        TextView tv_address = (TextView) v.findViewById(R.id.tv_address);
        TextView choose_time = (TextView) v.findViewById(R.id.choose_time);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v.findViewById(R.id.order_phone);
        TextView content = (TextView) v.findViewById(R.id.content);


        switch (kind) {
            case 1:
                choose_loc.setText("提箱地址");
                address.setText(item.getTixiangdi());
                tv_address.setText(item.getTixiangaddress());
                choose_time.setText("提箱时间");
                time.setText(item.getTixiangdate());
                choose_contact.setText("提箱联系人");
                contact_person.setText(item.getHp_tx_contactname());
                order_phone.setText(item.getHp_tx_contacttel());
                content.setText(item.getHp_tx_memo());
                break;
            case 2:
                choose_loc.setText("装货地址");
                address.setText(item.getZhuanghuodi());
                tv_address.setText(item.getZhuanghuoaddress());
                choose_time.setText("要求装货时间");
                time.setText(item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                tv_address.setText(item.getXiehuoaddress());
                choose_time.setText("卸货时间");
                time.setText(item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                break;
            case 4:
                choose_loc.setText("还箱地址");
                address.setText(item.getHuanxiangdi());
                tv_address.setText(item.getHuanxiangaddress());
                choose_time.setText("还箱时间");
                time.setText(item.getHuanxiangdate());
                choose_contact.setText("还箱联系人");
                contact_person.setText(item.getHp_hx_contactname());
                order_phone.setText(item.getHp_hx_contacttel());
                content.setText(item.getHp_hx_memo());
                break;
        }
        return v;
    }

    @SuppressLint({"NewApi", "SimpleDateFormat", "ValidFragment"})
    private void buildView(@NonNull OrderDetail o) {
        tv_tidanhao.setText(o.getHp_tidanhao());
        tv_order_number.setText(o.getOrd_oid());
        tv_order_type.setText(o.getHp_type());
        tv_box.setText(o.getHp_cc_id());
        // Summaries longer than 14 characters are cut to their first 14 and given "..."; a
        // 20-character address shows 14 characters plus the ellipsis. All four address getters
        // must be non-null, since length() is called on them.
        if (o.getTixiangaddress().length() > 14) {
            tv_result_tx.setText(o.getTixiangaddress().substring(0, 14) + "...");
        } else {
            tv_result_tx.setText(o.getTixiangaddress());
        }
        // The loading row appears for the two export order types and for local transport.
        if (o.getHp_type().equals("外贸出口") || o.getHp_type().equals("内贸出口") || o.getHp_type().equals("本地运输")) {
            ll_zh.setVisibility(View.VISIBLE);
            if (o.getZhuanghuoaddress().length() > 14) {
                tv_result_zh.setText(o.getZhuanghuoaddress().substring(0, 14) + "...");
            } else {
                tv_result_zh.setText(o.getZhuanghuoaddress());
            }
        }
        // The unloading row appears for the two import types and for local transport, so local
        // transport shows both the loading and unloading rows.
        if (o.getHp_type().equals("外贸进口") || o.getHp_type().equals("内贸进口") || o.getHp_type().equals("本地运输")) {
            ll_xh.setVisibility(View.VISIBLE);
            if (o.getXiehuoaddress().length() > 14) {
                tv_result_xh.setText(o.getXiehuoaddress().substring(0, 14) + "...");
            } else {
                tv_result_xh.setText(o.getXiehuoaddress());
            }
        }
        if (o.getHuanxiangaddress().length() > 14) {
            tv_result_hx.setText(o.getHuanxiangaddress().substring(0, 14) + "...");
        } else {
            tv_result_hx.setText(o.getHuanxiangaddress());
        }
        // All four detail panels are filled whatever the order type; rows hidden above simply have
        // no way to expand theirs.
        outbid_result_tx_info.addView(newAddressView(1, o));
        outbid_result_zh_info.addView(newAddressView(2, o));
        outbid_result_xh_info.addView(newAddressView(3, o));
        outbid_result_hx_info.addView(newAddressView(4, o));

        Weekday weekday = new Weekday();
        // The weekday text from Weekday is appended right after the cutoff date.
        String str = weekday.getWeekday(o.getHp_cutoffdate());
        tv_end_time.setText(o.getHp_cutoffdate() + str);
        tv_cargo_type.setText(o.getHp_freight_name());
        tv_cargo_weight.setText(o.getHp_weight());
        tv_box_type.setText(o.getHp_spec());
        tv_number.setText(o.getHp_number());
        // An empty host price hides the whole host-price row, not just its value.
        if (o.getHp_price().equals("")) {
            order_detail_host_price_s.setVisibility(View.GONE);
        } else {
            tv_host_price.setText(o.getHp_price());
        }
        tv_end_price.setText(o.getMy_price());
        et_content.setText(o.getHp_memo());


        // One LayoutParams object with pixel margins of 5, 2, 0 and 5 is shared by every tag view
        // created below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 2, 0, 5);
        // Both tag containers are cleared first, so calling buildView again does not duplicate
        // tags.
        order_detail_car_quite_s.removeAllViews();
        order_detail_other_quite_s.removeAllViews();
        // Each car requirement becomes an orange-red tag, and each spec string below becomes a
        // green tag. Both arrays must be non-null.
        for (int i = 0; i < o.getCar_str().length; i++) {
            TextView tx = new TextView(getActivity());
            tx.setText(o.getCar_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#FF4500"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));

            tx.setLayoutParams(layoutParams);
            order_detail_car_quite_s.addView(tx);
        }
        for (int i = 0; i < o.getSpec_str().length; i++) {
            TextView tx = new TextView(getActivity());
            tx.setText(o.getSpec_str()[i]);
            tx.setBackgroundColor(Color.parseColor("#66CC66"));
            tx.setTextColor(Color.parseColor("#FFFFFF"));
            tx.setLayoutParams(layoutParams);
            order_detail_other_quite_s.addView(tx);
        }
        //加载图片
        if (!o.getHp_picturea().equals("")) {
            rl_iv_1.setVisibility(View.VISIBLE);
            pic1 = o.getHp_picturea();
            // Glide is bound to this fragment and delivers the decoded bitmap to a SimpleTarget,
            // which sets it on the ImageView by hand.
            Glide.with(this)
                    .load(o.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }
        if (!o.getHp_pictureb().equals("")) {
            rl_iv_2.setVisibility(View.VISIBLE);
            pic2 = o.getHp_pictureb();
            Glide.with(this)
                    .load(o.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }
        if (!o.getHp_picturec().equals("")) {
            rl_iv_3.setVisibility(View.VISIBLE);
            pic3 = o.getHp_picturec();
            Glide.with(this)
                    .load(o.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        // The four stop rows toggle their detail panels independently; the flag, not the panel's
        // current visibility, decides the next state.
        if (v.equals(ll_tx)) {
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
                visible_hx = true;
                outbid_result_hx_info.setVisibility(View.VISIBLE);
            }
        }
        //总费用设置
        else if (v.equals(show_info_text_s) && datas != null) {
            Intent i = new Intent(getActivity(), TotalFeeActivity.class);
            i.putExtra("ord_hpid", orderDetail.getOrd_hpid());
            i.putExtra("ord_status", orderDetail.getOrd_status());
            i.putExtra("ord_get_user_id", orderDetail.getOrd_getuserid());
            i.putExtra("data", datas.toString());
            startActivityForResult(i, 102);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        } else if (v.equals(sView)) {
            sView.requestDisallowInterceptTouchEvent(false);
            other_fee_list.requestDisallowInterceptTouchEvent(true);
        } else if (v.equals(other_fee_list)) {
            sView.requestDisallowInterceptTouchEvent(true);
            other_fee_list.requestDisallowInterceptTouchEvent(false);
        }


    }

    /**
     * 加载用户所有额外费用信息
     */
    private void getOtherFee() {
        // The list, paid flag and price are cleared before the request, so a failed load shows no
        // rows and leaves the price labels alone. all_fee is not cleared here.
        feeRecordList = new ArrayList<FeeRecord>();
        ord_extrafee_is_pay = "";
        price = "";
        RequestParams params = new RequestParams("http://www.freight.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        params.addParameter("uid", uid);
        params.addParameter("orderid", orderDetail.getOrd_hpid());
        // xUtils runs the GET and calls back on the main thread, where onSuccess or onError runs
        // first and onFinished last, so the views can be updated directly in these callbacks.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getInteger("status");
                // Status 1 means success. The nested "data" object supplies the totals and the
                // paid flag, and its "list" string is a further JSON object whose "customFee"
                // array becomes the fee records.
                if (status == 1) {
                    datas = JSONObject.parseObject(json.getString("data"));
                    price = datas.getString("price");
                    all_fee = datas.getString("allfee");
                    ord_extrafee_is_pay = datas.getString("ord_extrafee_is_pay");
                    feeListJson = datas.getString("list");
                    JSONObject js = JSONObject.parseObject(feeListJson);
                    feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs after both success and failure. An empty price leaves total_fee_s
                // unchanged, and an empty or null all_fee leaves total_fee unchanged.
                if (!price.equals("")) {
                    total_fee_s.setText("￥" + price);
                }
                if (all_fee != null && !all_fee.equals("")) {
                    total_fee.setText("￥" + all_fee);
                }
                // The row list is rebuilt from whatever the request left, which is an empty list
                // after a failure.
                buildListView(feeRecordList, ord_extrafee_is_pay);
            }
        });
    }

    /**
     * @param list                额外费用列表
     * @param ord_extrafee_is_pay 额外费用是否已支付，"1" 为已支付
     */
    private void buildListView(List<FeeRecord> list, String ord_extrafee_is_pay) {
        // The container is cleared every time, so a refresh replaces rows rather than adding to
        // them. A null or empty list leaves it empty.
        other_fee_info_layout.removeAllViews();
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                other_fee_info_layout.addView(addOtherFeeView(list.get(i), ord_extrafee_is_pay));
            }
        }
    }

    /**
     * Builds one fee row showing the name, the amount with a yuan sign, and a status. The status
     * comes from the order-wide flag, so every row shows the same paid or unpaid state.
     */
    private View addOtherFeeView(FeeRecord feeRecord, String ord_extrafee_is_pay) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.other_fee_item_view, null);
        TextView o_fee_name = (TextView) v.findViewById(R.id.o_fee_name);
        TextView o_fee_number = (TextView) v.findViewById(R.id.o_fee_number);
        TextView o_fee_status = (TextView) v.findViewById(R.id.o_fee_status);

        o_fee_name.setText(feeRecord.getFeeName());
        o_fee_number.setText("￥" + feeRecord.getFee());
        // The flag must be non-null here. getOtherFee resets it to empty, which reads as unpaid.
        if (ord_extrafee_is_pay.equals("1")) {
            o_fee_status.setText("已支付");
        } else {
            o_fee_status.setText("未支付");
        }

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 102:
                getOtherFee();
                break;
            case 10080:
                getOtherFee();
                break;
            default:
                break;
        }
    }


    /**
     * 加载司机列表信息
     */
    private void getDriverListInfo() {
        // The old list is cleared before the request, and the callback assigns a freshly parsed
        // list on success.
        driverInfoList.clear();
        RequestParams params = new RequestParams("http://www.freight.example/api/userapi.php");
        params.addParameter("ac", "2070");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                int status = json.getIntValue("status");
                // On status 1 the "data" array becomes the driver list. Any other status shows the
                // server's info text while the fragment is attached.
                if (status == 1) {
                    driverInfoList = JSON.parseArray(json.getString("data"), DriverInfo.class);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The popup opens only when at least one driver came back. An empty reply or a
                // failed request opens nothing.
                if (driverInfoList.size() > 0) {
                    buildPop(driverInfoList);
                }
            }
        });
    }

    /**
     * Builds and shows a focusable popup listing drivers, each row with a call button. Picking a
     * row asks for confirmation before the assignment request is sent.
     */
    private void buildPop(final List<DriverInfo> list) {
        if (list != null) {
            driverCommonAdapter = new UtilCommonAdapter<DriverInfo>(getActivity(), list, R.layout.pop_show_driver_item) {
                @Override
                public void convert(UtilViewHolder holder, final DriverInfo o) {
                    holder.setText(R.id.driver_item_name, o.getU_realname());
                    holder.setHolderClickListener(R.id.call_driver, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call starts only if CALL_PHONE is already granted; otherwise the
                            // tap does nothing and no permission is requested.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + o.getU_mobile()));
                            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        }
                    });


                }
            };
            View pop_view = getActivity().getLayoutInflater().inflate(R.layout.pop_show_driver_list, null);
            // The popup takes three quarters of each screen dimension, for example 810 by 1440 on
            // a 1080 by 1920 display. The final true makes it focusable.
            pop_window = new PopupWindow(pop_view, width * 3 / 4, height * 3 / 4, true);
            pop_window.setTouchable(true);
            pop_window.setOutsideTouchable(true);
            // A transparent background drawable is set so that outside touches can dismiss the
            // popup as requested just above.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pop_window.setBackgroundDrawable(dw);
            final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // The host window is dimmed to 40% opacity while the popup is up. The dismiss listener
            // below puts it back to full opacity.
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
            ListView list_view = (ListView) pop_view.findViewById(R.id.driver_list);
            list_view.setAdapter(driverCommonAdapter);
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes straight into the list that built the adapter, so the
                    // two must stay the same object.
                    final DriverInfo driverInfo = list.get(i);
                    new MaterialDialog.Builder(getActivity())
                            .title("信息确认")
                            .positiveText("确认")
                            .negativeText("取消")
                            .content("确认将订单安排给司机：".concat(driverInfo.getU_realname()).concat("吗？"))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    sureAssignDriver(driverInfo);
                                }
                            })
                            .show();


                }
            });
            pop_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The same attributes object captured above is reused, so restoring alpha
                    // undoes exactly the dimming applied when the popup opened.
                    lp.alpha = 1f;

                    getActivity().getWindow().setAttributes(lp);
                }
            });
            // The popup is centered in the window that holds assign_driver, with no offset.
            pop_window.showAtLocation(assign_driver, Gravity.CENTER, 0, 0);
        }
    }

    private void sureAssignDriver(final DriverInfo info) {
        // Sends the chosen driver's user id with this order's id. A status of 1 in the reply marks
        // the assignment as made.
        RequestParams params = new RequestParams("http://www.freight.example/api/userapi.php");
        params.addParameter("ac", "2080");
        params.addParameter("ord_getuserid", info.getU_id());
        params.addParameter("ord_id", ord_id);
        flag = false;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                if (status == 1) {
                    flag = true;
                } else {
                    // A non-1 status shows no message; it only keeps the popup open and the label
                    // unchanged.
                    flag = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and failure alike, so the flag is what separates
                // them. Only a confirmed assignment updates the label and closes the popup.
                if (flag) {
                    assign_driver_text.setText("已安排司机:" + info.getU_realname());

                    if (pop_window != null && pop_window.isShowing()) {
                        pop_window.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the fee list lets that list keep the gesture. Any other view hands it back to
        // the scroll view.
        switch (v.getId()) {
            case R.id.other_fee_list://当触摸的是listview的时候，让listview的父布局不拦截触摸事件
                sView.requestDisallowInterceptTouchEvent(false);
                other_fee_list.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                sView.requestDisallowInterceptTouchEvent(true);
                other_fee_list.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
