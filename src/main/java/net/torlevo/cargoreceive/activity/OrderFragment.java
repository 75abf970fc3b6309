/*
 * Shows the details of one cargo order passed in through the fragment arguments, with a fee list
 * and total fetched from the server. When the view is created, the arguments and the "user_cache"
 * preferences are read first, initView binds widgets and starts the fee request, and buildView
 * fills the static fields from the CargoDetail. The fee request stores its parsed "data" object in
 * datas, which the fee button later forwards to TotalFeeActivity. When that activity returns
 * result code 102, the fees are fetched again and the list and total are redrawn.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.entity.CargoDetail;
import net.torlevo.cargoreceive.entity.FeeRecord;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment for one order's detail screen; it also handles clicks on the scroll view and the fee
 * button itself, registered in initView.
 */
public class OrderFragment extends Fragment implements View.OnClickListener {
    private LinearLayout cargo_host_layout_s,outbid_result_zh_info, outbid_result_xh_info;
    private TextView cargo_order_no_s,   cargo_type_detail_s,   cargo_weight_detail_s,  spec_tv_s, other_quite_s, car_quite_s, tv_ranking, tv_my_price, tv_host_price, tv_low_price,
            et_content,outbid_result_zh,  outbid_result_xh, total_fee_s;
    private EditText tv_my_price_et;
    private RelativeLayout  img_layout_s, cargo_detail_djs_s  ,rl_iv_1,rl_iv_2,rl_iv_3,rl_iv_4,rl_iv_5;
    private Toolbar util_toolbar;
    private ButtonRectangle  ed_text_font,refresh_layout_font_s    ,show_info_text_s;
    private ImageView iv1, iv2, iv3;
    private ListView other_fee_list;
    private ProgressDialog progressDialog;
    private String ord_id, uid, listJson,all_fee;
    private View view_host_s;
    private CargoDetail cargoDetail;
    private int ord_type;
    private CountdownView cv_countdownViewTest;
    /**
     * Open state of the loading and unloading address panels; both start false, so the first tap
     * on a header shows its panel.
     */
    private boolean visible_zh, visible_xh;
    private SharedPreferences user_sp;
/**
 * Parsed "data" object from the last successful fee request; stays null until one succeeds, which
 * keeps the fee button inert until then.
 */
private JSONObject datas;
    private UtilCommonAdapter utilCommonAdapter;
    private ScrollView sView;

    /**
     * Fee rows for the list; getOtherFee replaces this list with a new empty one before each
     * request, so a failed request leaves it empty.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<FeeRecord>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_information_detail, container, false);
        // Both arguments are read without a null check, so the caller must always supply a Bundle
        // holding a Serializable "cargoDetail".
        ord_id = getArguments().getString("ord_id");
        cargoDetail = (CargoDetail) getArguments().getSerializable("cargoDetail");
        // user_sp and cargoDetail must be set before initView, because initView ends by calling
        // getOtherFee, which reads the uid from user_sp and the order id from cargoDetail.
        user_sp = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        initView(view);
        // Runs after initView because buildView writes into the widget fields that initView
        // assigns.
        buildView(cargoDetail);
        return view;
    }

    /**
     * Binds every widget to its field, wires the click handlers, and starts the fee request as its
     * last step.
     */
    public void initView(View v) {
        util_toolbar = (Toolbar) v.findViewById(R.id.util_toolbar);
        cargo_order_no_s = (TextView) v.findViewById(R.id.cargo_order_no_s);
        cargo_type_detail_s = (TextView) v.findViewById(R.id.cargo_type_detail_s);
        cargo_weight_detail_s = (TextView) v.findViewById(R.id.cargo_weight_detail_s);
        spec_tv_s = (TextView) v.findViewById(R.id.spec_tv_s);
        other_quite_s = (TextView) v.findViewById(R.id.other_quite_s);
        car_quite_s = (TextView) v.findViewById(R.id.car_quite_s);
        tv_ranking = (TextView) v.findViewById(R.id.tv_ranking);
        tv_my_price = (TextView) v.findViewById(R.id.tv_my_price);
        tv_host_price = (TextView) v.findViewById(R.id.tv_host_price);
        tv_low_price = (TextView) v.findViewById(R.id.tv_low_price);
        et_content = (TextView) v.findViewById(R.id.et_content);
        outbid_result_zh = (TextView) v.findViewById(R.id.outbid_result_zh);
        outbid_result_xh = (TextView) v.findViewById(R.id.outbid_result_xh);
        ll_zh = (LinearLayout) v.findViewById(R.id.ll_zh);
        ll_xh = (LinearLayout) v.findViewById(R.id.ll_xh);
        outbid_result_zh_info = (LinearLayout) v.findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info = (LinearLayout) v.findViewById(R.id.outbid_result_xh_info);
        img_layout_s = (RelativeLayout) v.findViewById(R.id.img_layout_s);
        rl_iv_1 = (RelativeLayout) v.findViewById(R.id.rl_iv_1);
        rl_iv_2 = (RelativeLayout) v.findViewById(R.id.rl_iv_2);
        rl_iv_3 = (RelativeLayout) v.findViewById(R.id.rl_iv_3);
        cargo_detail_djs_s = (RelativeLayout) v.findViewById(R.id.cargo_detail_djs_s);
        cargo_host_layout_s = (LinearLayout) v.findViewById(R.id.cargo_host_layout_s);
        view_host_s = v.findViewById(R.id.view_host_s);
        ed_text_font = (ButtonRectangle) v.findViewById(R.id.ed_text_font);
        refresh_layout_font_s = (ButtonRectangle) v.findViewById(R.id.refresh_layout_font_s);

        iv1 = (ImageView) v.findViewById(R.id.iv1);
        iv2 = (ImageView) v.findViewById(R.id.iv2);
        iv3 = (ImageView) v.findViewById(R.id.iv3);
        show_info_text_s = (ButtonRectangle) v.findViewById(R.id.show_info_text_s);
        total_fee_s = (TextView) v.findViewById(R.id.total_fee_s);
        show_info_text_s.setOnClickListener(this);
        sView = (ScrollView) v.findViewById(R.id.sView);
        sView.setOnClickListener(this);
        other_fee_list = (ListView) v.findViewById(R.id.other_fee_list);
        other_fee_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's call with true asks its ancestors, the scroll view among them, not to
                // intercept the current touches, so the nested list can keep the gesture; the call
                // on the scroll view runs first and clears its own flag.
                sView.requestDisallowInterceptTouchEvent(false);
                other_fee_list.requestDisallowInterceptTouchEvent(true);
            }
        });
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-size image viewer only when this picture URL is non-empty;
                // buildView hides the whole image area when the first URL is empty.
                if (!cargoDetail.getHp_picturea().isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_picturea());
                    startActivity(intent);
                }

            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cargoDetail.getHp_pictureb().isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_pictureb());
                    startActivity(intent);
                }

            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cargoDetail.getHp_picturec().isEmpty()) {
                    Intent intent = new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url", cargoDetail.getHp_picturec());
                    startActivity(intent);
                }


            }
        });
        // Tapping the loading header flips visible_zh and shows or hides the full loading details
        // that buildView added to outbid_result_zh_info.
        ll_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visible_zh) {
                    visible_zh = false;
                    outbid_result_zh_info.setVisibility(View.GONE);
                } else {
                    visible_zh = true;
                    outbid_result_zh_info.setVisibility(View.VISIBLE);
                }
            }
        });
        // 卸货信息
        ll_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (visible_xh) {
                    visible_xh = false;
                    outbid_result_xh_info.setVisibility(View.GONE);
                } else {
                    visible_xh = true;
                    outbid_result_xh_info.setVisibility(View.VISIBLE);
                }

            }
        });
        getOtherFee();

    }

    /**
     * Inflates one address block: kind 2 fills it with the loading address, time, contact, phone
     * and memo, and kind 3 with the unloading ones; any other kind returns the layout with its
     * labels unset.
     */
    private View newAddressView(int kind, CargoDetail item) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because buildView attaches the returned view itself with
        // addView.
        View v = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc, address, choose_time, time, choose_contact, contact_person, order_phone, content;
        TextView tv_address;
        choose_loc = (TextView) v.findViewById(R.id.choose_loc);
        address = (TextView) v.findViewById(R.id.address);
        choose_time = (TextView) v.findViewById(R.id.choose_time);
        time = (TextView) v.findViewById(R.id.time);
        choose_contact = (TextView) v.findViewById(R.id.choose_contact);
        contact_person = (TextView) v.findViewById(R.id.contact_person);
        order_phone = (TextView) v.findViewById(R.id.order_phone);
        content = (TextView) v.findViewById(R.id.content);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        switch (kind) {
            case 2:
                choose_loc.setText("装货地址");
                address.setText(item.getZhuanghuodi());
                choose_time.setText("要求装货时间");
                time.setText(item.getZhuanghuodate());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                tv_address.setText(item.getZhuanghuoaddress());
                break;
            case 3:
                choose_loc.setText("卸货地址");
                address.setText(item.getXiehuodi());
                choose_time.setText("卸货时间");
                time.setText(item.getXiehuodate());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                tv_address.setText(item.getXiehuoaddress());
                break;
        }

        return v;

    }

    /**
     * Fills the static parts of the screen from the order and hides the parts this screen does not
     * use.
     */
    private void buildView(CargoDetail c) {


        util_toolbar.setVisibility(View.GONE);
        // An empty price string hides the price block together with its separator view.
        if (c.getHp_price().equals("")) {
            view_host_s.setVisibility(View.GONE);
            cargo_host_layout_s.setVisibility(View.GONE);
        }
        cargo_detail_djs_s.setVisibility(View.GONE);

        // INVISIBLE rather than GONE, so these buttons keep their space in the layout.
        ed_text_font.setVisibility(View.INVISIBLE);
        refresh_layout_font_s.setVisibility(View.INVISIBLE);

        cargo_order_no_s.setText(c.getOrd_oid());

        // Addresses longer than 14 characters are cut for the collapsed header: a 20-character
        // address shows its first 14 characters plus "...", 17 characters in all; the full text
        // sits in the expandable panel below.
        if (c.getZhuanghuoaddress().length() > 14) {
            outbid_result_zh.setText(c.getZhuanghuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_zh.setText(c.getZhuanghuoaddress());
        }
        if (c.getXiehuoaddress().length() > 14) {
            outbid_result_xh.setText(c.getXiehuoaddress().substring(0, 14) + "...");
        } else {
            outbid_result_xh.setText(c.getXiehuoaddress());

        }
        // Each panel gets exactly one address view per buildView call; calling buildView again
        // would add a second copy.
        outbid_result_zh_info.addView(newAddressView(2, c));
        outbid_result_xh_info.addView(newAddressView(3, c));
        cargo_type_detail_s.setText(c.getHp_freight_name());
        // A non-empty weight gets a "/" prefix so it reads as a suffix after the cargo type, for
        // example "/5"; an empty weight is written as is.
        if (!c.getHp_weight().equals("")) {
            cargo_weight_detail_s.setText("/" + c.getHp_weight());
        } else {
            cargo_weight_detail_s.setText(c.getHp_weight());
        }
        if (!c.getHp_tiji().equals("")) {
            spec_tv_s.setText("/" + c.getHp_tiji());
        } else {
            spec_tv_s.setText(c.getHp_tiji());
        }

        other_quite_s.setText(c.getHp_cars_ask());

        car_quite_s.setText(c.getHp_dazong());

        tv_ranking.setText(c.getMy_order());
        tv_my_price.setText(c.getMy_price());
        tv_low_price.setText(c.getBid_price());
        et_content.setText(c.getHp_memo());

        // The first picture decides the whole image area: when it is empty, the area is hidden and
        // the second and third pictures are never checked.
        if (!c.getHp_picturea().equals("")) {
            // Glide loads asynchronously and the SimpleTarget sets the bitmap on iv1 once the load
            // is ready.
            Glide.with(this).load(c.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);

                }
            });

            if (!c.getHp_pictureb().equals("")) {
                Glide.with(this).load(c.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv2.setImageBitmap(resource);

                    }
                });
            } else {

                // INVISIBLE keeps the empty slot's space, so the remaining thumbnails stay in
                // their positions.
                rl_iv_2.setVisibility(View.INVISIBLE);
            }
            if (!c.getHp_picturec().equals("")) {
                Glide.with(this).load(c.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iv3.setImageBitmap(resource);

                    }
                });
            } else {
                rl_iv_3.setVisibility(View.INVISIBLE);
            }


        } else {
            img_layout_s.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the custom fees and total for this order; the parsed results are shown only in
     * onFinished.
     */
    private void getOtherFee() {
        feeRecordList = new ArrayList<>();
        RequestParams params = new RequestParams("http://www.cargo-service.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        // An absent cached uid is sent as an empty string.
        params.addParameter("uid", user_sp.getString("uid", ""));
        params.addParameter("orderid", cargoDetail.getHp_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getInteger("status");
                // Only status 1 is treated as success; any other status shows the server's "info"
                // message, and only while the fragment is attached to an activity.
                if (status == 1) {
                    // The "data" field holds a JSON string whose "list" is itself a JSON object
                    // string with a "customFee" array, so each level is parsed separately.
                    datas = JSONObject.parseObject(json.getString("data"));
                    all_fee=datas.getString("allfee");
                    listJson = datas.getString("list");
                    JSONObject js = JSONObject.parseObject(listJson);

                    feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);


                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The getActivity() check avoids building a Toast after the fragment has been
                // detached while the request was running.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // all_fee is not cleared before a new request, so after a failed refresh the
                // previous total stays on screen; a value of "120" is shown as "￥120".
                if (all_fee != null && !all_fee.equals("")) {
                    total_fee_s.setText("￥" + all_fee);
                }
                // After a failure feeRecordList is the empty list made at the start of
                // getOtherFee, so buildListView leaves the old adapter in place.
                buildListView(feeRecordList);
            }
        });
    }

    /**
     * Sets a new adapter only for a non-empty list; each row shows the category, the fee name, and
     * the amount with "元" added, so a fee of "50" reads "50元".
     */
    private void buildListView(List<FeeRecord> list) {
        if (list != null && list.size() > 0) {
            utilCommonAdapter = new UtilCommonAdapter<FeeRecord>(getActivity(), list, R.layout.other_fee_list_item) {
                @Override
                public void convert(UtilViewHolder holder, FeeRecord o) {
                    holder.setText(R.id.other_fee_code, o.getOa_cat());
                    holder.setText(R.id.other_fee_name, o.getFeeName());
                    holder.setText(R.id.other_fee_number, o.getFee() + "元");
                }
            };
            other_fee_list.setAdapter(utilCommonAdapter);
        }
    }

    private LinearLayout ll_zh, ll_xh;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: code 102 from the returning activity triggers a
        // fresh fee request.
        switch (resultCode) {
            case 102:
                getOtherFee();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The scroll view gets the same touch handling as a tap on a list item in initView.
        if (v.equals(sView)) {
            sView.requestDisallowInterceptTouchEvent(false);
            other_fee_list.requestDisallowInterceptTouchEvent(true);
        } else if (v.equals(show_info_text_s) && datas != null) {
            Intent i = new Intent(getActivity(), TotalFeeActivity.class);
            i.putExtra("ord_hpid", cargoDetail.getHp_id());
            i.putExtra("data",datas.toString());
           startActivityForResult(i,102);

        }
    }
}
