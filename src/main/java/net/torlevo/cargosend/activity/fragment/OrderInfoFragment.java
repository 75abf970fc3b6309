/*
 * Shows the details of one cargo order, or of one plan when sign is 1, inside a host activity's
 * layout. The host calls onGetOrderInfo, which runs getData: it fetches the detail over HTTP with
 * xUtils, parses it with fastjson into orderDetail, and its onFinished runs buildData and then
 * getOtherFee. getOtherFee fetches extra fees and hands them to buildListView. Click handlers
 * wired in initlistener and onClick read state that those steps fill in: orderDetail, code,
 * sj_driver_id, hp_id and datas. Every view is looked up through getActivity(), so IDs resolve
 * against the whole activity hierarchy rather than only this fragment's view.
 */
package net.torlevo.cargosend.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import net.torlevo.cargosend.R;
import net.torlevo.cargosend.activity.CargoBackCarInfoAty;
import net.torlevo.cargosend.activity.CargoSendOneAty;
import net.torlevo.cargosend.activity.InvoiceReadAty;
import net.torlevo.cargosend.activity.TotalFeeActivity;
import net.torlevo.cargosend.entity.FeeRecord;
import net.torlevo.cargosend.entity.OrderDetail;
import net.torlevo.utillibrary.PayMoney;
import net.torlevo.utillibrary.UtilCommonAdapter;
import net.torlevo.utillibrary.UtilImgView;
import net.torlevo.utillibrary.UtilViewHolder;
import net.torlevo.utillibrary.Weekday;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderInfoFragment extends Fragment implements DoGetOrderInfoListener,View.OnClickListener{
    private LinearLayout ll_ord;
    private LinearLayout ll_driver;
    private View view_driver;
    private SharedPreferences user_cache1;
    private String ord_id;
    private String hp_id;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private OrderDetail.HpExpressBean expressBean;
    private OrderDetail.HpReceiptBean receiptBean;
    private TextView tv_on_driver;
    private LinearLayout ll_msg;
    private LinearLayout ll_zh;
    private LinearLayout ll_xh;
    private LinearLayout outbid_result_zh_info;
    private LinearLayout outbid_result_xh_info;
    /**
     * Expanded state of the loading-address section; it starts false and the ll_zh click flips it
     * along with the visibility of outbid_result_zh_info.
     */
    private boolean visible_zh;
    /**
     * Expanded state of the unloading-address section, toggled by the ll_xh click in the same way
     * as visible_zh.
     */
    private boolean visible_xh;
    private TextView outbid_result_zh;
    private TextView outbid_result_xh;
    private TextView tv_on_status;
    private RelativeLayout rl_iv_1;
    private RelativeLayout rl_iv_2;
    private RelativeLayout rl_iv_3;
    private TextView et_content;//要求备注
    private TextView tv_order_end_time;
    private TextView tv_phone;
    private TextView tv_people;
    private TextView tv_rmb;
    private TextView car_require;
    private TextView tv_transfer;
    private TextView tv_volumn;
    private TextView tv_weight;
    private TextView tv_car_type;
    private ButtonRectangle btn_submit;
    private String sj_driver_id;
    private TextView tv_car_price;
    private TextView tv_toubao;
    private OrderDetail orderDetail;
    /**
     * Copy of the sign passed to getData; it only picks which request getData sends, while
     * buildData branches on the sign field instead.
     */
    private int type;
    private TextView tv_ord_oid;
    private TextView tv_hp_type;
    //其他费用
    private TextView total_fee_s;
    private ListView other_fee_list;
    private UtilCommonAdapter utilCommonAdapter;
    private List<FeeRecord> feeRecordList=new ArrayList<>();
    /**
     * Total of the extra fees as returned by the fee request; it stays null until that request
     * succeeds, and onFinished only shows it when non-empty.
     */
    private String all_fee;
    private String listJson;
    /**
     * Parsed "data" object of the fee response; it stays null until a fee request succeeds, and
     * onClick checks it before opening the fee screen.
     */
    private JSONObject datas;
    private ButtonRectangle show_info_text_s;
    private ScrollView sView;
    private TextView tv_msg;
    /**
     * Read from the fragment arguments in onViewCreated; 1 means plan details, which hides the
     * driver row and the submit area.
     */
    private int sign =0;
    private LinearLayout cb_invoice;
    private LinearLayout btn_submit_ll;
    /**
     * Read from the arguments in initView; 2 makes buildData show the timeout status ahead of
     * every other status branch.
     */
    private int is_valid=0;
    private LinearLayout add_fee;
    private TextView tv_invoice;
    /**
     * Order status code copied from orderDetail in buildData; the status label click only opens
     * payment when it equals "10".
     */
    private String code="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.aty_cargo_send_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is absent, so any caller that does not pass "sign" gets
        // the order-details layout.
        sign = getArguments().getInt("sign");
        initView();
    }

    private void initView() {
        ll_driver=(LinearLayout) getActivity().findViewById(R.id.ll_driver);
        ll_ord=(LinearLayout) getActivity().findViewById(R.id.ll_ord);
        view_driver=getActivity().findViewById(R.id.view_driver);
        tv_on_status=(TextView) getActivity().findViewById(R.id.tv_on_status);
        tv_on_driver=(TextView) getActivity().findViewById(R.id.tv_on_driver);
        // For plans the driver row and its divider are removed; for orders the driver name is
        // drawn underlined in blue to look like a link that opens the driver screen.
        if(sign==1){
            ll_driver.setVisibility(View.GONE);
            view_driver.setVisibility(View.GONE);
        }else {
            tv_on_driver.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tv_on_driver.getPaint().setAntiAlias(true);//抗锯齿
            tv_on_driver.setTextColor(Color.BLUE);
        }
        outbid_result_zh=(TextView) getActivity().findViewById(R.id.outbid_result_zh);
        outbid_result_xh=(TextView) getActivity().findViewById(R.id.outbid_result_xh);
        tv_ord_oid=(TextView) getActivity().findViewById(R.id.tv_ord_oid);
        tv_hp_type=(TextView) getActivity().findViewById(R.id.tv_hp_type);
        ll_zh=(LinearLayout)getActivity(). findViewById(R.id.ll_zh);//收起展开布局
        ll_xh=(LinearLayout) getActivity().findViewById(R.id.ll_xh);
        outbid_result_zh_info=(LinearLayout) getActivity().findViewById(R.id.outbid_result_zh_info);
        outbid_result_xh_info=(LinearLayout) getActivity().findViewById(R.id.outbid_result_xh_info);
        tv_car_type=(TextView) getActivity().findViewById(R.id.tv_car_type);
        tv_weight=(TextView) getActivity().findViewById(R.id.tv_weight);
        tv_volumn=(TextView) getActivity().findViewById(R.id.tv_volumn);
        car_require=(TextView) getActivity().findViewById(R.id.car_require);
        tv_rmb=(TextView) getActivity().findViewById(R.id.tv_rmb);
        tv_people=(TextView) getActivity().findViewById(R.id.tv_people);
        tv_phone=(TextView) getActivity().findViewById(R.id.tv_phone);
        tv_order_end_time=(TextView) getActivity().findViewById(R.id.tv_order_end_time);
        tv_transfer=(TextView) getActivity().findViewById(R.id.tv_transfer);
        et_content=(TextView) getActivity().findViewById(R.id.et_content);
        iv1=(ImageView) getActivity().findViewById(R.id.iv1);
        rl_iv_1=(RelativeLayout) getActivity().findViewById(R.id.rl_iv_1);
        iv2=(ImageView) getActivity().findViewById(R.id.iv2);
        rl_iv_2=(RelativeLayout) getActivity().findViewById(R.id.rl_iv_2);
        iv3=(ImageView) getActivity().findViewById(R.id.iv3);
        rl_iv_3=(RelativeLayout) getActivity().findViewById(R.id.rl_iv_3);
        cb_invoice=(LinearLayout) getActivity().findViewById(R.id.cb_invoice_s);
        btn_submit=(ButtonRectangle) getActivity().findViewById(R.id.btn_submit);
        show_info_text_s=(ButtonRectangle) getActivity().findViewById(R.id.show_info_text_s);
        total_fee_s=(TextView) getActivity().findViewById(R.id.total_fee_s);
        tv_car_price=(TextView) getActivity().findViewById(R.id.tv_car_price);
        tv_toubao=(TextView) getActivity().findViewById(R.id.tv_touble);
        show_info_text_s.setOnClickListener(this);//其他费用
        sView=(ScrollView)getActivity().findViewById(R.id.sView);
        sView.setOnClickListener(this);

        other_fee_list=(ListView) getActivity().findViewById(R.id.other_fee_list);
        other_fee_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Lets the fee list handle its own touch events while it sits inside the
                // ScrollView, by asking its parents not to intercept them.
                sView.requestDisallowInterceptTouchEvent(false);
                other_fee_list.requestDisallowInterceptTouchEvent(true);
            }
        });
        tv_msg=(TextView) getActivity().findViewById(R.id.tv_msg);
        ll_msg=(LinearLayout) getActivity().findViewById(R.id.ll_msg);
        btn_submit_ll=(LinearLayout) getActivity().findViewById(R.id.btn_submit_ll);
        // Read here and not in onViewCreated, but both reads happen before buildData can run.
        is_valid=getArguments().getInt("is_valid");
        add_fee=(LinearLayout) getActivity().findViewById(R.id.add_fee);
        initlistener();
    }

    public void getData(String ord_id,String hp_id,SharedPreferences user_cache,int sign){
        // A blank OrderDetail is created first, so onFinished always has a non-null object; when
        // the request fails buildData receives this blank one.
        orderDetail=new OrderDetail();
        //调带货主表填单详情接口
        RequestParams params=new RequestParams("http://www.cargo.example/api/bulkOwner.php");
        this.type=sign;//1是方案详情 其他是订单详情
        this.ord_id=ord_id;
        this.hp_id=hp_id;
        this.user_cache1=user_cache;
        // The "ac" value and the id key depend on type: a plan is looked up by hp_id, an order by
        // ord_id.
        if(type==1){ //表 方案详情
            params.addParameter("ac","5031");
            params.addParameter("hp_id",hp_id);
        }else{//表 订单详情
            params.addParameter("ac","5033");
            params.addParameter("ord_id",ord_id);
        }
        // The uid from the cached preferences is sent on every request; an empty string is sent if
        // none is stored.
        params.addParameter("uid",user_cache.getString("uid",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object=JSON.parseObject(result);
                // Only a status of 1 replaces orderDetail with the parsed "data"; any other status
                // shows the server's "info" message as a toast.
                if(object.getIntValue("status")==1){
                    orderDetail= JSON.parseObject(object.getString("data"), OrderDetail.class);
                }else{
                    // getActivity() can be null once the fragment is detached before the response
                    // arrives, so the toast is skipped in that case.
                    if(getActivity()!=null) Toast.makeText(getActivity(),object.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if(getActivity()!=null) Toast.makeText(getActivity(),R.string.net_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after the request ends, whether it succeeded or failed.
                // buildData therefore fills the views before the fee request starts, and
                // getOtherFee can use orderDetail's hp_id and the user_cache1 set above.
                buildData(orderDetail);
                getOtherFee();
            }
        });

    }
    //其他费用
    private void getOtherFee() {
        // Resetting the list first means a failed fee request passes an empty list to
        // buildListView, which then keeps whatever adapter is already set.
        feeRecordList=new ArrayList<>();
        //调接口获取其他费用数据
        RequestParams params=new RequestParams("http://www.cargo.example/api/orderapi.php");
        params.addParameter("ac","4010");
        params.addParameter("uid",user_cache1.getString("uid",""));
        // The fee lookup is keyed by the plan id taken from orderDetail, so it depends on getData
        // having filled orderDetail first.
        params.addParameter("orderid",orderDetail.getHp_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json= JSONObject.parseObject(result);
                if (json.getInteger("status")==1) {
                    // The response nests data as {"allfee", "list"}, and "list" is itself an
                    // object whose "customFee" array holds the fee rows parsed into FeeRecord.
                    datas= JSONObject.parseObject(json.getString("data")) ;
                    all_fee = datas.getString("allfee");
                    listJson = datas.getString("list");
                    JSONObject js = JSONObject.parseObject(listJson);
                    feeRecordList=JSONArray.parseArray(js.getString("customFee"),FeeRecord.class);
                }else {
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
                // The total is prefixed with the yuan sign, so an allfee of "350" shows as "￥350";
                // a null or empty total leaves the label unchanged.
                if (all_fee != null && !all_fee.equals("")){
                    total_fee_s.setText("￥"+all_fee);
                }
                buildListView(feeRecordList);
            }
        });
    }
   //展示
    private void buildListView(List<FeeRecord> list) {
        // An adapter is built only when there are rows, so an empty result never clears rows
        // already shown.
        if(list!=null&&list.size()>0) {
            utilCommonAdapter = new UtilCommonAdapter<FeeRecord>(getActivity(), list, R.layout.other_fee_list_item) {
                @Override
                public void convert(UtilViewHolder holder, FeeRecord o) {
                    holder.setText(R.id.other_fee_code, o.getOa_cat());
                    holder.setText(R.id.other_fee_name, o.getFeeName());
                    // Each row shows the category, the fee name, and the amount with 元 appended; a
                    // fee of 20 reads "20元".
                    holder.setText(R.id.other_fee_number, o.getFee() + "元");
                }
            };
            other_fee_list.setAdapter(utilCommonAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode: TotalFeeActivity returning 102 triggers
        // a fresh fee request so the total and the list reflect changes made there.
        switch (resultCode){
            case 102:
                getOtherFee();
                break;
        }
    }

    private void initlistener() {
        //点击放大图片
        rl_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picture click opens the full-size viewer only when its URL is non-empty;
                // these handlers read orderDetail as it stands at click time.
                if(!orderDetail.getHp_picturea().isEmpty()){
                    Intent intent=new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url",orderDetail.getHp_picturea());
                    startActivity(intent);
                }
            }
        });
        rl_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!orderDetail.getHp_pictureb().isEmpty()){
                    Intent intent=new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url",orderDetail.getHp_pictureb());
                    startActivity(intent);
                }
            }
        });
        rl_iv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!orderDetail.getHp_picturec().isEmpty()){
                    Intent intent=new Intent(getActivity(), UtilImgView.class);
                    intent.putExtra("url",orderDetail.getHp_picturec());
                    startActivity(intent);
                }
            }
        });
        // Tapping the header expands or collapses the full loading-address view that buildData
        // added to outbid_result_zh_info.
        ll_zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible_zh) {
                    visible_zh = false;
                    outbid_result_zh_info.setVisibility(View.GONE);
                } else {
                    visible_zh = true;
                    outbid_result_zh_info.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visible_xh) {
                    visible_xh = false;
                    outbid_result_xh_info.setVisibility(View.GONE);
                } else {
                    visible_xh = true;
                    outbid_result_xh_info.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_on_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status code "10", which buildData labels as awaiting payment, makes the
                // status text act as a link to the payment screen for this ord_id.
                if("10".equals(code)){
                    Intent i=new Intent(getActivity(),PayMoney.class);
                    i.putExtra("ord_id",ord_id);
                    startActivity(i);
                }
            }
        });
        tv_on_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sj_driver_id is filled by buildData, so a tap before the detail loads passes
                // null.
                Intent i=new Intent(getActivity(),CargoBackCarInfoAty.class);
                i.putExtra("sj_driver_id",sj_driver_id);
                startActivity(i);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),CargoSendOneAty.class);
                i.putExtra("hp_id",hp_id);
                startActivity(i);
                // The host activity is closed after opening the send form, so going back does not
                // return to this detail screen.
                getActivity().finish();
            }
        });
    }
    /**
     * kind 2 fills the view with the loading fields and kind 3 with the unloading fields; any
     * other kind returns the layout with its default texts.
     */
    private View newAddressView(int kind,OrderDetail item) {  //地址信息view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root's layout_ attributes are not applied; the view
        // gets its layout params from the container it is added to.
        View v1 = inflater.inflate(R.layout.address_info_util, null);
        TextView choose_loc = (TextView) v1.findViewById(R.id.choose_loc);
        TextView address = (TextView) v1.findViewById(R.id.address);
        TextView choose_time = (TextView) v1.findViewById(R.id.choose_time);
        TextView time = (TextView) v1.findViewById(R.id.time);
        TextView choose_contact = (TextView) v1.findViewById(R.id.choose_contact);
        TextView contact_person = (TextView) v1.findViewById(R.id.contact_person);
        TextView order_phone = (TextView) v1.findViewById(R.id.order_phone);
        TextView content = (TextView) v1.findViewById(R.id.content);
        TextView tv_address = (TextView) v1.findViewById(R.id.tv_address);
        switch (kind) {
            case 2://装货
                choose_loc.setText("装货地址");
                address.setText(item.getFrom_address());
                choose_time.setText("要求装货时间");
                time.setText(item.getHp_from_datetime());
                choose_contact.setText("装货联系人");
                contact_person.setText(item.getHp_from_contactname());
                order_phone.setText(item.getHp_from_contacttel());
                content.setText(item.getHp_from_memo());
                tv_address.setText(item.getFrom_address());
                break;
            case 3://卸货
                choose_loc.setText("卸货地址");
                address.setText(item.getTo_address());
                choose_time.setText("卸货时间");
                time.setText(item.getHp_to_datetime());
                choose_contact.setText("卸货联系人");
                contact_person.setText(item.getHp_to_contactname());
                order_phone.setText(item.getHp_to_contacttel());
                content.setText(item.getHp_to_memo());
                tv_address.setText(item.getTo_address());
                break;
        }
        return v1;
    }

    /**
     * Status text is chosen in priority order: a timeout (is_valid 2) first, then the plan review
     * state when sign is 1, then the order status. For an order with code "10" the label reads 待付款
     * and is styled as a link.
     */
    private void buildData(OrderDetail orderDetail) {
        tv_ord_oid.setText(orderDetail.getOrd_oid());
        tv_hp_type.setText(orderDetail.getHp_dazong());//专线\零担
       if(is_valid==2){
            tv_on_status.setText("订单超时");
            show_info_text_s.setVisibility(View.GONE);
            add_fee.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        }else if(sign==1){
           btn_submit_ll.setVisibility(View.GONE);
           add_fee.setVisibility(View.GONE);
            // For plans, a review state of "-1" hides the order block, and "2" shows the message
            // row with the return reason after the status.
            if("-1".equals(orderDetail.getHp_is_check())){
                ll_ord.setVisibility(View.GONE);
                tv_on_status.setText(orderDetail.getStatus());
            }else if("2".equals(orderDetail.getHp_is_check())){
                tv_on_status.setText(orderDetail.getStatus());
                ll_msg.setVisibility(View.VISIBLE);
                tv_msg.setText("退回原因:"+orderDetail.getHp_check_memo());
            }else{
                tv_on_status.setText(orderDetail.getStatus());
            }
       }else{
           if(orderDetail.getOrd_status_code().equals("10")) {
               tv_on_status.setText("待付款");
               tv_on_status.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
               tv_on_status.getPaint().setAntiAlias(true);//抗锯齿
               tv_on_status.setTextColor(Color.BLUE);
           }else {
               tv_on_status.setText(orderDetail.getOrd_status());
           }
       }
        code= orderDetail.getOrd_status_code();
        tv_on_driver.setText(orderDetail.getSj_realname());
        sj_driver_id=orderDetail.getOrd_getuserid();
        //装货地址
        if(orderDetail.getFrom_address().length()>14){
            outbid_result_zh.setText(orderDetail.getFrom_address().substring(0,14)+"...");
        }else{
            outbid_result_zh.setText(orderDetail.getFrom_address());
        }
        //卸货地址
        if(orderDetail.getTo_address().length()>14){
            outbid_result_xh.setText(orderDetail.getTo_address().substring(0,14)+"...");
        }else{
            outbid_result_xh.setText(orderDetail.getTo_address());
        }
        // addView appends, so each call of buildData adds one more address view to each container.
        outbid_result_zh_info.addView(newAddressView(2,orderDetail));
        outbid_result_xh_info.addView(newAddressView(3,orderDetail));
        //车费
        if(!"".equals(orderDetail.getHp_freight_value())){
            tv_car_price.setText(orderDetail.getHp_freight_value()+orderDetail.getHp_freight_coin_code());
        }
        //保险
        if("1".equals(orderDetail.getHp_is_insure())){
            tv_toubao.setText("已投保");
        }
        tv_car_type.setText(orderDetail.getHp_freight_name());
        tv_weight.setText(orderDetail.getHp_weight());
        tv_volumn.setText(orderDetail.getHp_tiji());
        // Truck type name and truck length are joined with no separator.
        car_require.setText(orderDetail.getTruck_typ_cn_name()+orderDetail.getHp_truck_len());
        //运费
        tv_rmb.setText(orderDetail.getHp_price()+"元");
        //联系人及联系电话
        tv_people.setText(orderDetail.getHp_contactname());
        tv_phone.setText(orderDetail.getHp_contacttel());
        //订单截止日期
        Weekday weekday2=new Weekday();
        // The weekday computed from the deadline string is appended straight after the date.
        String weekday= weekday2.getWeekday(orderDetail.getHp_validtime());
        tv_order_end_time.setText(orderDetail.getHp_validtime()+weekday);
        //要求备注
        et_content.setText(orderDetail.getHp_memo());
        //发票
        receiptBean = orderDetail.getHp_receipt();
        expressBean=orderDetail.getHp_express();
        // invoice is true when there is no receipt or the receipt type is empty; only the opposite
        // case reveals the invoice row.
        boolean invoice = receiptBean == null || receiptBean.getHp_receipt_type().isEmpty();
        if(invoice==false){
            cb_invoice.setVisibility(View.VISIBLE);
        }
        // The same condition gates the click, so the invoice screen, which receives the receipt
        // and express beans, is only reachable when the row is visible.
        if (orderDetail.getHp_receipt() != null && !orderDetail.getHp_receipt().getHp_receipt_type().isEmpty()) {
            cb_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), InvoiceReadAty.class);
                    i.putExtra("invoice", receiptBean);
                    i.putExtra("kuaidi", expressBean);
                    startActivity(i);
                }
            });
        }
        //显示图片
        if(!orderDetail.getHp_picturea().equals("")){
            rl_iv_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_picturea()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv1.setImageBitmap(resource);
                }
            });
        }
        if(!orderDetail.getHp_pictureb().equals("")){
            rl_iv_2.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_pictureb()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv2.setImageBitmap(resource);
                }
            });
        }
        if(!orderDetail.getHp_picturec().equals("")){
            rl_iv_3.setVisibility(View.VISIBLE);
            Glide.with(this).load(orderDetail.getHp_picturec()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv3.setImageBitmap(resource);
                }
            });
        }
    }

    @Override
    public void onGetOrderInfo(String ord_id , String hp_id,SharedPreferences user_cache,int sign) {
        // Entry point the host uses to start loading; getData writes into views found in initView,
        // so it relies on this fragment's view having been created.
        getData(ord_id,hp_id,user_cache,sign);
    }

    @Override
    public void onClick(View v) {
        // Tapping the scroll area resets touch interception in the same way the fee list item
        // click does.
        if(v.equals(sView)){
            sView.requestDisallowInterceptTouchEvent(false);
            other_fee_list.requestDisallowInterceptTouchEvent(true);
        }else if(v.equals(show_info_text_s) && datas != null){
            Intent i=new Intent(getActivity(),TotalFeeActivity.class);
            i.putExtra("ord_hpid",orderDetail.getHp_id());
            i.putExtra("ord_id",orderDetail.getOrd_oid());
            i.putExtra("ord_status",orderDetail.getOrd_status());
            i.putExtra("data", datas.toString());
            startActivityForResult(i, 102);
        }
    }
}
