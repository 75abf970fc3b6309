/*
 * Runs the payment screen for an order's extra fees. onCreate binds the views, then starts two
 * independent GETs: one fetches the custom fee rows and lists them, the other fetches the wallet
 * figures in money, which drive the two discount checkboxes and the amount shown as due. The
 * submit click branches on the checked radio button. The Alipay branch fetches signing data into
 * payOtherFee, signs an order string, runs PayTask on a worker thread, and posts the result to
 * mHandler, which reports the trade number to the server. The balance branch shows PayFragment,
 * checks the password in onInputFinish and then calls submit; both success paths set result 10090
 * and finish.
 */
package net.torlevo.utillibrary.OtherFee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlevo.utillibrary.Entity.PayMoneyEnt;
import net.torlevo.utillibrary.OrderInfoUtil2_0;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilIconFont;
import net.torlevo.utillibrary.Wallet.PayFragment;
import net.torlevo.utillibrary.Wallet.PayPwdView;
import net.solvalia.pay.alipay.PayConstant;
import net.solvalia.pay.alipay.PayResult;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements PayPwdView.InputCallBack so that, once passed to PayFragment through
 * setPaySuccessCallBack, the activity gets the entered password in onInputFinish.
 */
public class PayOtherFeeActivity extends AppCompatActivity implements View.OnClickListener, PayPwdView.InputCallBack {

    private Toolbar util_toolbar; // Toolbar
    private TextView util_toolbar_title;
    private ActionBar actionBar;
    private UtilIconFont utilIconFont, utilIconFont11, util_111;

    private LinearLayout pay_other_fee_layout_s;

    private TextView tv_rmb_5, tv_total_money_info, tv_total_money, tv_need_pay_money, tv_yezf, tv_canuse_yue, tv_credit_money, tv_quan_money;
    private RadioButton btn_weixin, btn_zhifubao, btn_yue;

    private RelativeLayout rl_weixin, rl_zhifubao, rl_yue;
    private ButtonRectangle btn_submit;
    /**
     * ord_id identifies the order in every wallet API call, while hp_id is sent as orderid only by
     * the fee-list request in getOtherFee.
     */
    private String ord_id, hp_id, fee_data, feeListJson;
    private String uid, all_fee;
    private JSONObject datas;
    /**
     * Signing and amount data from the ac 7121 request. sendSuccessInfo reads it again after the
     * Alipay result arrives, so it must still hold the object that was paid with.
     */
    private PayOtherFee payOtherFee;
    /**
     * Replaced, never appended to, by each fee-list parse; an empty list means no rows are added.
     */
    private List<FeeRecord> feeRecordList = new ArrayList<>();
    /**
     * Set each time balance payment is chosen; onInputFinish dismisses this instance after the
     * password check.
     */
    private PayFragment fragment;
    private CheckBox cb_use_credit, cb_use_quan;


    /**
     * Value of Message.what that routes the Alipay result from the worker thread into mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private LinearLayout ll_daijinquan, ll_credit, ll_discount;
    private View view_bottom;
    private ProgressDialog progressDialog;
    /**
     * Null until the ac 7103 request succeeds; calcNeedPayMoney dereferences it, so every caller
     * must check it first.
     */
    private PayMoneyEnt money;
    private SharedPreferences user_cache;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // resultInfo is JSON text whose nested response field holds the trade
                        // data. getString returns that nested object as text, so it is parsed a
                        // second time to read trade_no.
                        JSONObject payresult = JSONObject.parseObject(resultInfo);
                        String adi = payresult.getString("alipay_trade_app_pay_response");
                        JSONObject trade_message = JSONObject.parseObject(adi);
                        sendSuccessInfo(trade_message.getString("trade_no"));

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(PayOtherFeeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first because it creates user_cache and progressDialog, which
        // getOtherFee and initData use at once. Both requests answer later on the main thread,
        // after onCreate returns, so the listeners from initListener are already attached when
        // money arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_other_fee_layout);
        ord_id = getIntent().getStringExtra("ord_id");
        hp_id = getIntent().getStringExtra("hp_id");
        initView();
        getOtherFee();
        initListener();
        initData();
    }

    private void getOtherFee() {
        // Reset before the request so that onFinished renders an empty list, adding no rows, when
        // the call fails, is cancelled or returns a status other than 1.
        feeRecordList = new ArrayList<>();
        RequestParams params = new RequestParams("http://www.shop.example/api/orderapi.php");
        params.addParameter("ac", "4010");
        params.addParameter("uid", user_cache.getString("uid", ""));
        params.addParameter("orderid", hp_id);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getInteger("status");
                if (status == 1) {
                    datas = JSONObject.parseObject(json.getString("data"));
                    all_fee = datas.getString("allfee");
                    feeListJson = datas.getString("list");
                    // The list field is itself JSON text holding an object, and its customFee
                    // member is the array that maps onto FeeRecord.
                    JSONObject js = JSONObject.parseObject(feeListJson);
                    feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);


                } else {
                    Toast.makeText(PayOtherFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayOtherFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so rendering happens once
                // per request. Rows are appended to the container without clearing it, so another
                // call would add a second copy.
                buildOtherFeeList(feeRecordList);
            }
        });
    }

    /**
     * Binds every view, loads user_cache, and caches uid for the wallet requests. getOtherFee
     * instead reads uid from the preferences directly.
     */
    private void initView() {
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        util_toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        util_toolbar_title.setText("支付附加费");
        util_toolbar_title.setTextSize(18);
        setSupportActionBar(util_toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);//给左上角图标的左边加上一个返回的图标 。对应ActionBar.DISPLAY_HOME_AS_UP

        pay_other_fee_layout_s = (LinearLayout) findViewById(R.id.pay_other_fee_layout_s);

        tv_rmb_5 = (TextView) findViewById(R.id.tv_rmb_5);
        tv_total_money_info = (TextView) findViewById(R.id.tv_total_money_info);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_need_pay_money = (TextView) findViewById(R.id.tv_need_pay_money);

        utilIconFont = (UtilIconFont) findViewById(R.id.utilIconFont);
        btn_weixin = (RadioButton) findViewById(R.id.btn_weixin);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);

        utilIconFont11 = (UtilIconFont) findViewById(R.id.utilIconFont11);
        btn_zhifubao = (RadioButton) findViewById(R.id.btn_zhifubao);
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);

        util_111 = (UtilIconFont) findViewById(R.id.util_111);
        tv_yezf = (TextView) findViewById(R.id.tv_yezf);
        tv_canuse_yue = (TextView) findViewById(R.id.tv_canuse_yue);
        btn_yue = (RadioButton) findViewById(R.id.btn_yue);
        rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);


        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);

        ll_daijinquan = (LinearLayout) findViewById(R.id.ll_daijinquan);
        ll_credit = (LinearLayout) findViewById(R.id.ll_credit);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        view_bottom = findViewById(R.id.view_bottom);

        cb_use_quan = (CheckBox) findViewById(R.id.cb_use_quan);
        cb_use_credit = (CheckBox) findViewById(R.id.cb_use_credit);
        tv_credit_money = (TextView) findViewById(R.id.tv_credit_money);
        tv_quan_money = (TextView) findViewById(R.id.tv_quan_money);

        // initListener later gives this button another click listener, and a View keeps one click
        // listener, so that later one is the one that runs.
        btn_submit.setOnClickListener(this);
        uid = user_cache.getString("uid", "");
        progressDialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    private void initListener() {

        // Each of the three radio listeners clears the other two when its button becomes checked,
        // so at most one method stays selected. For example, checking btn_yue unchecks
        // btn_zhifubao and btn_weixin; those calls arrive with b false and do nothing, so the
        // clears do not cascade.
        btn_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_yue.setChecked(false);
                    btn_weixin.setChecked(false);
                }
            }
        });
        btn_yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_zhifubao.setChecked(false);
                    btn_weixin.setChecked(false);
                }
            }
        });

        btn_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_yue.setChecked(false);
                    btn_zhifubao.setChecked(false);
                }
            }
        });

        // Shared by both discount checkboxes, this recomputes the amount due on every toggle. The
        // money guard matters because a box may be toggled before the wallet request has returned.
        CompoundButton.OnCheckedChangeListener discountListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (money != null) {
                    calcNeedPayMoney();
                }
            }
        };
        cb_use_credit.setOnCheckedChangeListener(discountListener);
        cb_use_quan.setOnCheckedChangeListener(discountListener);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the radio buttons in a fixed order. Only the Alipay and balance branches
                // start a payment; the other branches only show a toast.
                if (btn_zhifubao.isChecked()) {
                    //先从后台获取用来生成支付串的数据
                    getPayOtherFeeInfo();

                } else if (btn_yue.isChecked()) {
                    Bundle bundle = new Bundle();
                    // Reuses the amount already computed by calcNeedPayMoney as the text shown in
                    // the password dialog.
                    bundle.putString("extra_content", "需要支付：¥ " + tv_need_pay_money.getText());
                    fragment = new PayFragment();
                    fragment.setArguments(bundle);
                    fragment.setPaySuccessCallBack(PayOtherFeeActivity.this);
                    fragment.show(getSupportFragmentManager(), "Pay");
                } else if (btn_weixin.isChecked()) {
                    Toast.makeText(PayOtherFeeActivity.this, "请选用支付宝或余额支付", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PayOtherFeeActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initData() {
        // The dialog stays up until onFinished, which dismisses it after success, error or cancel.
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.shop.example/api/walletapi.php");
        params.addParameter("ac", "7103");
        params.addParameter("uid", uid);
        params.addParameter("ord_id", ord_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    // Maps the data text onto PayMoneyEnt through the static parseObject that
                    // JSONArray inherits from JSON.
                    money = JSONArray.parseObject(json.getString("data"), PayMoneyEnt.class);
                } else if (status == -2) {
                    Toast.makeText(PayOtherFeeActivity.this, info, Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // The activity closes on status -2. onFinished still runs afterwards and,
                    // unless an earlier request set money, passes null to buildView, which ignores
                    // it.
                    finish();
                } else {
                    Toast.makeText(PayOtherFeeActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayOtherFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(PayOtherFeeActivity.this, "操作取消", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {
                // buildView accepts null here, which happens after an error, a cancel or a status
                // other than 1; the screen then keeps its default views and no amount is computed.
                buildView(money);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * A section appears only for a strictly positive amount, because compareTo returns 1. For
     * example, credit "5.00" and daijinquan "0" make ll_discount and ll_credit visible and leave
     * ll_daijinquan and view_bottom as the layout defines them. The amount strings must be decimal
     * text, since new BigDecimal rejects empty or non-numeric input with NumberFormatException.
     */
    private void buildView(PayMoneyEnt payMoney) {
        if (payMoney != null) {
            String yueMoney = payMoney.getMoney();
            String creditMoney = payMoney.getCredit();
            String daijinquanMoney = payMoney.getDaijinquan();
            if (new BigDecimal(creditMoney).compareTo(BigDecimal.ZERO) == 1 || new BigDecimal(daijinquanMoney).compareTo(BigDecimal.ZERO) == 1) {
                ll_discount.setVisibility(View.VISIBLE);
                if (new BigDecimal(creditMoney).compareTo(BigDecimal.ZERO) == 1) {
                    ll_credit.setVisibility(View.VISIBLE);
                    tv_credit_money.setText(creditMoney + "元");

                }
                if (new BigDecimal(daijinquanMoney).compareTo(BigDecimal.ZERO) == 1) {
                    ll_daijinquan.setVisibility(View.VISIBLE);
                    tv_quan_money.setText(daijinquanMoney + "元");
                    view_bottom.setVisibility(View.VISIBLE);

                }
            }
            tv_canuse_yue.setText("可用余额" + yueMoney + "元");
            tv_total_money.setText(payMoney.getTotal_money());
            calcNeedPayMoney();
        }
    }

    /**
     * 计算需要支付的值
     */

    private void calcNeedPayMoney() {
        // Starts from the total and subtracts each checked deduction in BigDecimal, which keeps
        // the decimal scale. For example, total "100.00" with credit "30" checked gives "70.00";
        // also checking daijinquan "80" gives "-10.00", which is then shown as "0". The result is
        // only displayed: the Alipay amount comes from the server's need_pay, and the balance
        // request sends just the checkbox flags.
        String needPayMoney = money.getTotal_money().toString();
        if (cb_use_credit.isChecked()) {
            String creditMoney = money.getCredit().toString();
            needPayMoney = new BigDecimal(needPayMoney).subtract(new BigDecimal(creditMoney)).toString();
        }
        if (cb_use_quan.isChecked()) {
            String daijinquanMoney = money.getDaijinquan().toString();
            needPayMoney = new BigDecimal(needPayMoney).subtract(new BigDecimal(daijinquanMoney)).toString();
        }
        // compareTo returning -1 means the deductions exceeded the total, so the due amount is
        // floored at zero.
        if (new BigDecimal(needPayMoney).compareTo(BigDecimal.ZERO) == -1) {
            needPayMoney = "0";
        }
        tv_need_pay_money.setText(needPayMoney);
    }

    /**
     * 显示额外费用
     */
    private void setOtherFeeList(List<FeeRecord> list) {
        feeRecordList = new ArrayList<>();
        if (!fee_data.equals("")) {
            JSONObject data = JSONObject.parseObject(fee_data);
            tv_need_pay_money.setText(data.getString("extrafee").equals("") ? "0" : data.getString("extrafee"));
            String listJson = data.getString("list");
            JSONObject js = JSONObject.parseObject(listJson);
            feeRecordList = JSONArray.parseArray(js.getString("customFee"), FeeRecord.class);


            buildOtherFeeList(feeRecordList);
        }
    }

    /**
     * Inflates one item view per FeeRecord, sets its name and fee, and appends it in list order. A
     * null list adds nothing.
     */
    private void buildOtherFeeList(List<FeeRecord> list) {
        if (list != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                View v = inflater.inflate(R.layout.pay_other_fee_item, null);
                TextView other_fee_name = (TextView) v.findViewById(R.id.other_fee_name);
                TextView other_fee_num = (TextView) v.findViewById(R.id.other_fee_num);
                other_fee_name.setText(list.get(i).getFeeName());
                other_fee_num.setText(list.get(i).getFee());
                pay_other_fee_layout_s.addView(v);
            }
        }


    }

    /**
     * 从后台获取信息,用来拼接支付串
     */
    private void getPayOtherFeeInfo() {
        // Cleared so that onFinished launches payment only with an object from this request;
        // otherwise a failed request would pay again with data from an earlier attempt.
        payOtherFee = null;
        RequestParams params = new RequestParams("http://www.shop.example/api/walletapi.php");
        params.addParameter("ac", "7121");
        params.addParameter("uid", uid);
        params.addParameter("ord_id", ord_id);
        // These flags mirror the checkboxes, so the server works out need_pay with the same
        // deductions the user sees.
        if (cb_use_credit.isChecked()) {
            params.addParameter("use_credit", 1);
        }
        if (cb_use_quan.isChecked()) {
            params.addParameter("use_daijinquan", 1);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {

                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1) {
                    payOtherFee = JSON.parseObject(json.getString("data"), PayOtherFee.class);
                } else {
                    Toast.makeText(PayOtherFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                payOtherFee = null;
                Toast.makeText(PayOtherFeeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This check stops anything from launching after an error, a cancel or a non-1
                // status, since each of those leaves payOtherFee null.
                if (payOtherFee != null) {
                    alipayOtherFee();
                }
            }
        });

    }
    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void alipayOtherFee() {
        // A missing partner id or private key means no order can be signed, so this shows a dialog
        // whose button closes the activity, and returns without paying.
        if (TextUtils.isEmpty(payOtherFee.getPartner_id()) ||
                TextUtils.isEmpty(payOtherFee.getPrivate_key())) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
            return;
        }
        // Since the guard above rejects an empty key, this is true here, and the same flag goes to
        // both buildPayParam and getSign.
        boolean rsa2 = (payOtherFee.getPrivate_key().length() > 0);
        Map<String, String> params = new HashMap<>();
        // Business fields of the order: the subject is the order's oid, out_trade_no is generated
        // fresh for each attempt, and the amount is the server-computed need_pay, not the
        // on-screen text.
        params.put("subject", payOtherFee.getOrd_oid());
        params.put("out_trade_no", PayConstant.getOutTradeNo());
        params.put("total_amount", payOtherFee.getNeed_pay());  // 订单总金额
        params.put("product_code", "QUICK_MSECURITY_PAY");  // alipay 专用参数

        // The map from buildPayParam is both serialized into the order string and signed, so the
        // same map must feed both calls for the signature to match the parameters.
        String bizContent = JSONObject.toJSON(params).toString();
        Map<String, String> maps = PayConstant.buildPayParam(rsa2, bizContent, payOtherFee.getPartner_id());
        String orderParam = PayConstant.buildOrderParam(maps);
        String privateKey = payOtherFee.getPrivate_key();
        String sign = OrderInfoUtil2_0.getSign(maps, privateKey, rsa2);
        // The signature is appended as a last parameter. The string is final so the worker
        // runnable can capture it.
        final String orderInfo = orderParam + "&" + sign;

        // payV2 blocks until the payment flow ends, so it runs on a new thread, and its result map
        // is passed back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOtherFeeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * 付款成功之后将信息发给服务器
     *
     * @param trade_no payresult.getString("trade_no")
     */

    private void sendSuccessInfo(String trade_no) {
        RequestParams params = new RequestParams("http://www.shop.example/api/walletapi.php");
        params.addParameter("ac", "7122");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        params.addParameter("money", payOtherFee.getNeed_pay());
        params.addParameter("ord_niubi", payOtherFee.getOrd_niubi());
        params.addParameter("ord_credit_fee", payOtherFee.getOrd_credit_fee());
        params.addParameter("p_trade_no", trade_no);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int status = json.getIntValue("status");
                if (status == 1) {
                    Toast.makeText(PayOtherFeeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    setResult(10090);
                    finish();
                } else {
                    Toast.makeText(PayOtherFeeActivity.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayOtherFeeActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {

        }
    }

    /**
     * 点击左上角返回按钮的监听，在menu加载的item代表左上角ActionBar中的项，ActionBar中的项点击后都在该函数响应
     *
     * @param item ActionBar的选项
     * @return 处理了返回true ，否判断有无子类处理。无则false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar back arrow closes the screen without calling setResult, so the caller gets
        // no payment result code.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onInputFinish(String result) {
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.shop.example/api/walletapi.php");
        params.addParameter("ac", "7013");
        params.addParameter("uid", uid);
        params.addParameter("pswd", result);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onFinished does nothing here, so each branch dismisses the progress dialog
                // itself; it is dismissed before submit shows it again.
                progressDialog.dismiss();
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    fragment.dismiss();
                    submit();
                } else if (object.getIntValue("status") == -2) {
                    Toast.makeText(PayOtherFeeActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    fragment.dismiss();
                } else {
                    Toast.makeText(PayOtherFeeActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PayOtherFeeActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Charges the order to the balance with ac 7104, sending the same deduction flags as the
     * Alipay path. Status 1 sets result 10090 and finishes, matching sendSuccessInfo; any other
     * status only shows the server message. The progress dialog is closed in onFinished, which
     * follows every outcome.
     */
    private void submit() {
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.shop.example/api/walletapi.php");
        params.addParameter("ac", "7104");
        params.addParameter("uid", uid);
        params.addParameter("ord_id", ord_id);
        if (cb_use_credit.isChecked()) {
            params.addParameter("use_credit", 1);
        }
        if (cb_use_quan.isChecked()) {
            params.addParameter("use_daijinquan", 1);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(PayOtherFeeActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    setResult(10090);
                    finish();
                } else if (object.getIntValue("status") == -2) {
                    Toast.makeText(PayOtherFeeActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayOtherFeeActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(PayOtherFeeActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
}
