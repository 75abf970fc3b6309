/*
 * Shows the price breakdown of one order, lets the user take credit and voucher amounts off the
 * total, and pays the rest through the Alipay SDK or from the wallet balance after a password
 * check. onCreate reads the order id, binds the views and listeners, then initData loads a
 * PayMoneyEnt whose arrival drives buildView and calcNeedPayMoney. On the Alipay path,
 * getPayMessage fetches signing data, alipayMoney runs the SDK on a worker thread, mHandler reads
 * the result on the main thread, and sendSuccessInfo reports the trade number. On the balance
 * path, PayFragment collects a password, onInputFinish verifies it and submit charges the order.
 * Both paths end with result code 9000 and finish().
 */
package net.torlevo.utillibrary;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.HashMap;
import java.util.Map;

import net.torlevo.utillibrary.Entity.PayMoneyEnt;
import net.torlevo.utillibrary.Wallet.PayFragment;
import net.torlevo.utillibrary.Wallet.PayPwdView;
import net.solvalia.pay.alipay.PayConstant;
import net.solvalia.pay.alipay.PayResult;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements PayPwdView.InputCallBack so the PayFragment opened for balance payment can hand the
 * typed password back to onInputFinish.
 */
public class PayMoney extends AppCompatActivity implements PayPwdView.InputCallBack {

    private ButtonRectangle btn_submit;
    private TextView tv_quan_money;
    private TextView tv_credit_money;
    private TextView tv_canuse_yue;
    private TextView tv_basicprice;

    private SharedPreferences user_cache;

    /**
     * Read from the "user_cache" preferences in initView and sent with every request; it is an
     * empty string when no uid has been stored.
     */
    private String uid;
    /**
     * Taken from the "ord_id" intent extra and sent with every request except the password check;
     * it is null if the caller did not supply it.
     */
    private String ord_id;

    private Toolbar toolbar;
    private TextView toolbar_title;

    private LinearLayout ll_daijinquan;
    private LinearLayout ll_credit;
    private LinearLayout ll_discount;
    private CheckBox cb_use_quan;
    private CheckBox cb_use_credit;

    /**
     * Created only when the balance option is submitted. onInputFinish dismisses it when the
     * password check returns status 1 or -2.
     */
    private PayFragment fragment;

    /**
     * Recomputed by calcNeedPayMoney on each checkbox change and shown in the password dialog
     * prompt. The requests only send the use_credit and use_daijinquan flags, not this amount.
     */
    private String needPayMoney;

    private TextView tv_fee_money;
    private TextView tv_express_fee;
    private TextView tv_tax_money;
    private TextView tv_total_money_info;
    private TextView tv_total_money;
    private TextView tv_need_pay_money;

    private RadioButton btn_zhifubao;
    private RadioButton btn_weixin;
    private RadioButton btn_yue;

    /**
     * Signing and amount data for the Alipay path. sendSuccessInfo reads it again after payment,
     * so it must still hold the data fetched for the current attempt.
     */
    private PayMessage payMessage;

    /**
     * Set only when initData gets status 1. It stays null otherwise, and buildView then leaves the
     * screen unfilled.
     */
    private PayMoneyEnt money;

    private View view_bottom;

    private RelativeLayout rl_zhifubao;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_yue;

    private ProgressDialog progressDialog;

    /**
     * Tags the Message that the payment thread posts, so mHandler can tell a pay result apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pay_money);

        ord_id = getIntent().getStringExtra("ord_id");

        // Order matters: initView must run first because initListener attaches to the views it
        // finds, and initData needs the uid and progressDialog that initView sets up.
        initView();
        initListener();
        initData();
    }

    public void initView() {
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setTextSize(18);
        toolbar_title.setText("支付");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);

        ll_daijinquan = (LinearLayout) findViewById(R.id.ll_daijinquan);
        ll_credit = (LinearLayout) findViewById(R.id.ll_credit);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);

        cb_use_quan = (CheckBox) findViewById(R.id.cb_use_quan);
        cb_use_credit = (CheckBox) findViewById(R.id.cb_use_credit);
        btn_zhifubao = (RadioButton) findViewById(R.id.btn_zhifubao);
        btn_weixin = (RadioButton) findViewById(R.id.btn_weixin);
        btn_yue = (RadioButton) findViewById(R.id.btn_yue);
        btn_submit = (ButtonRectangle) findViewById(R.id.btn_submit);
        tv_quan_money = (TextView) findViewById(R.id.tv_quan_money);
        tv_credit_money = (TextView) findViewById(R.id.tv_credit_money);
        tv_canuse_yue = (TextView) findViewById(R.id.tv_canuse_yue);
        tv_basicprice = (TextView) findViewById(R.id.tv_basicprice);
        tv_fee_money = (TextView) findViewById(R.id.tv_fee_money);
        tv_express_fee = (TextView) findViewById(R.id.tv_express_fee);
        tv_tax_money = (TextView) findViewById(R.id.tv_tax_money);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_money_info = (TextView) findViewById(R.id.tv_total_money_info);
        tv_need_pay_money = (TextView) findViewById(R.id.tv_need_pay_money);

        view_bottom = findViewById(R.id.view_bottom);

        // Read here, before initData runs, because every request built later sends this value.
        uid = user_cache.getString("uid", "");

        // A single dialog shared by initData, submit and onInputFinish, so only one of these
        // requests should be in flight at a time.
        progressDialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    public void initListener() {
        ll_daijinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row flips the checkbox in code. setChecked does not fire the box's
                // OnClickListener, so the amount is recalculated here explicitly.
                if (cb_use_quan.isChecked()) {
                    cb_use_quan.setChecked(false);
                } else {
                    cb_use_quan.setChecked(true);
                }

                calcNeedPayMoney();
            }
        });

        // Tapping the box itself has already toggled it by the time onClick runs, so only the
        // recalculation is needed.
        cb_use_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNeedPayMoney();
            }
        });

        ll_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cb_use_credit.isChecked()) {
                    cb_use_credit.setChecked(false);
                } else {
                    cb_use_credit.setChecked(true);
                }

                calcNeedPayMoney();
            }
        });

        cb_use_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNeedPayMoney();
            }
        });

        // Each row checks its own button and clears the other two, so at most one payment method
        // is checked after a row tap.
        rl_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_zhifubao.setChecked(true);
                btn_weixin.setChecked(false);
                btn_yue.setChecked(false);
            }
        });
        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_zhifubao.setChecked(false);
                btn_weixin.setChecked(true);
                btn_yue.setChecked(false);
            }
        });
        rl_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_zhifubao.setChecked(false);
                btn_weixin.setChecked(false);
                btn_yue.setChecked(true);
            }
        });

        // Keeps the three buttons exclusive when a button itself is tapped. Clearing the others
        // fires their listeners with false, and those listeners do nothing, so the calls do not
        // bounce back and forth.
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

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alipay starts the server-side order fetch, balance opens the password dialog,
                // and the third option or no choice only shows a toast.
                if (btn_zhifubao.isChecked()) {
                    getPayMessage();
                } else if (btn_yue.isChecked()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_content", "需要支付：¥ " + needPayMoney);
                    fragment = new PayFragment();
                    fragment.setArguments(bundle);
                    // Registers this activity so the dialog's finished password input arrives in
                    // onInputFinish.
                    fragment.setPaySuccessCallBack(PayMoney.this);
                    fragment.show(getSupportFragmentManager(), "Pay");
                } else if (btn_weixin.isChecked()) {
                    Toast.makeText(PayMoney.this, "请选用支付宝或者余额支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayMoney.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getPayMessage() {
        // Cleared first so that if this request fails, onFinished does not start a payment with
        // data from an earlier attempt.
        payMessage = null;
        RequestParams params = new RequestParams("http://api.example/api/walletapi.php");
        params.addParameter("ac", "7111");
        params.addParameter("uid", uid);
        params.addParameter("ord_id", ord_id);
        // The flags are added only when the boxes are checked. The server gets no parameter at all
        // for a deduction that is not used.
        if (cb_use_credit.isChecked()) {
            params.addParameter("use_credit", 1);
        }
        if (cb_use_quan.isChecked()) {
            params.addParameter("use_daijinquan", 1);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSONObject.parseObject(s);

                if (json.getIntValue("status") == 1) {
                    payMessage = JSON.parseObject(json.getString("data"), PayMessage.class);
                } else {
                    Toast.makeText(PayMoney.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PayMoney.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so this check is what limits the
                // SDK call to a response that parsed with status 1.
                if (payMessage != null) {
                    alipayMoney();
                }
            }
        });
    }

    private void alipayMoney() {

        // Without a partner id or private key no order can be signed. The dialog's confirm button
        // closes the whole screen instead of returning to the form.
        if (TextUtils.isEmpty(payMessage.getPartner_id())
                || TextUtils.isEmpty(payMessage.getPrivate_key())) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        // The guard above has already rejected an empty key, so this is true whenever the code
        // reaches here.
        boolean rsa2 = (payMessage.getPrivate_key().length() > 0);
        // Biz content for the SDK: the order's oid as subject, a fresh out_trade_no from
        // PayConstant, and need_pay from the server as the amount. The local needPayMoney value is
        // not used here.
        Map<String, String> params = new HashMap<>();
        params.put("subject", payMessage.getOrd_oid());
        params.put("out_trade_no", PayConstant.getOutTradeNo());
        params.put("total_amount", String.valueOf(payMessage.getNeed_pay()));
        params.put("product_code", "QUICK_MSECURITY_PAY");
        String bizContent = JSONObject.toJSON(params).toString();
        // Builds the parameter map, turns it into the order string, signs the same map with the
        // private key, and joins the signature to the order string with "&" to form the final
        // orderInfo.
        Map<String, String> maps = PayConstant.buildPayParam(rsa2, bizContent, payMessage.getPartner_id());
        String orderParam = PayConstant.buildOrderParam(maps);
        String privateKey = payMessage.getPrivate_key();
        String sign = OrderInfoUtil2_0.getSign(maps, privateKey, rsa2);
        final String orderInfo = orderParam + "&" + sign;
        // payV2 blocks until the user finishes in the SDK, so it runs on its own thread. The
        // result map goes back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMoney.this);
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // resultInfo is a JSON string. The trade number sits inside its
                        // alipay_trade_app_pay_response object and is passed on to be reported to
                        // the server.
                        JSONObject trade_message =
                                JSONObject.parseObject(JSONObject.parseObject(resultInfo).getString("alipay_trade_app_pay_response"));

                        //得到需要交易号
                        sendSuccessInfo(trade_message.getString("trade_no"));
                    } else {
                        Toast.makeText(PayMoney.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reports the completed Alipay payment, using the amounts from payMessage and the SDK's trade
     * number. On status 1 it returns 9000 to the caller, the same code the balance path uses. On
     * failure the screen stays open.
     */
    private void sendSuccessInfo(String trade_no) {
        RequestParams params = new RequestParams("http://api.example/api/walletapi.php");
        params.addParameter("ac", "7112");
        params.addParameter("ord_id", ord_id);
        params.addParameter("uid", uid);
        params.addParameter("ord_niubi", payMessage.getOrd_niubi());
        params.addParameter("ord_credit_fee", payMessage.getOrd_credit_fee());
        params.addParameter("money", payMessage.getNeed_pay());
        params.addParameter("p_trade_no", trade_no);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("status") == 1) {
                    Toast.makeText(PayMoney.this, "支付成功", Toast.LENGTH_SHORT).show();

                    //设置成功状态码
                    setResult(9000);
                    finish();
                } else {
                    Toast.makeText(PayMoney.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PayMoney.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {

        // Stays visible until onFinished, which runs whatever the outcome.
        progressDialog.show();

        RequestParams params = new RequestParams("http://api.example/api/walletapi.php");
        params.addParameter("ac", "7101");
        params.addParameter("uid", uid);
        params.addParameter("ord_id", ord_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // Status 1 fills money. Status -2 shows the server's message and closes the
                // screen. Any other status shows the message and leaves the screen open but empty.
                JSONObject json = (JSONObject) JSON.parse(s);

                int status = json.getIntValue("status");
                String info = json.getString("info");

                if (status == 1) {
                    money = JSONArray.parseObject(json.getString("data"), PayMoneyEnt.class);
                } else if (status == -2) {
                    Toast.makeText(PayMoney.this, info, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PayMoney.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(PayMoney.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(PayMoney.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Called on every outcome. After a failure, money is null and buildView does
                // nothing, so only the dialog is dismissed.
                buildView(money);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void buildView(PayMoneyEnt payMoney) {
        // All amounts arrive as decimal strings and are parsed with BigDecimal.
        if (payMoney != null) {

            String yueMoney = payMoney.getMoney();
            String creditMoney = payMoney.getCredit();
            String daijinquanMoney = payMoney.getDaijinquan();

            // compareTo returning 1 means strictly greater than zero. With credit "0.00" and
            // voucher "5", for example, the discount block and the voucher row become visible, and
            // the credit row keeps its layout visibility.
            if (new BigDecimal(creditMoney).compareTo(BigDecimal.ZERO) == 1
                    || new BigDecimal(daijinquanMoney).compareTo(BigDecimal.ZERO) == 1) {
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

            String express_fee = payMoney.getOrd_express_fee();
            // An empty express fee is shown as "0" so the formulas below read as complete sums.
            if (express_fee.isEmpty()) {
                express_fee = "0";
            }

            // The breakdown strings only display the server's values and are not recalculated. For
            // example, basic price 100, rate 0.05 and fee 5 give "100X0.05=5", and then with tax
            // rate 0.1 and tax 10.5 the tax line reads "(100+5+0)X0.1=10.5".
            tv_basicprice.setText(payMoney.getOrd_basicprice());

            String feeMoney = payMoney.getOrd_basicprice() + "X" + payMoney.getFee_rate() + "=" + payMoney.getFee_money();
            tv_fee_money.setText(feeMoney);

            tv_express_fee.setText(express_fee);

            String taxMoney = "(" + payMoney.getOrd_basicprice() + "+" + payMoney.getFee_money() + "+" + express_fee + ")X" + payMoney.getTax_rate() + "=" + payMoney.getTax_money();
            tv_tax_money.setText(taxMoney);

            String totalMoneyInfo = payMoney.getOrd_basicprice() + "+" + payMoney.getFee_money() + "+" + express_fee + "+" + payMoney.getTax_money() + "=";
            tv_total_money_info.setText(totalMoneyInfo);
            tv_total_money.setText(payMoney.getTotal_money());

            // Fills tv_need_pay_money for the first time, with both boxes unchecked, so it matches
            // the total.
            calcNeedPayMoney();
        }
    }

    /**
     * Starts from the total, subtracts credit if that box is checked, then the voucher if that box
     * is checked, and raises a negative result to zero. For example, total 100, credit 30 and
     * voucher 80 give 100-30=70, then 70-80=-10, which becomes "0".
     */
    private void calcNeedPayMoney() {
        needPayMoney = money.getTotal_money().toString();

        if (cb_use_credit.isChecked()) {
            String creditMoney = money.getCredit().toString();
            needPayMoney = new BigDecimal(needPayMoney).subtract(new BigDecimal(creditMoney)).toString();
        }

        if (cb_use_quan.isChecked()) {
            String daijinquanMoney = money.getDaijinquan().toString();
            needPayMoney = new BigDecimal(needPayMoney).subtract(new BigDecimal(daijinquanMoney)).toString();
        }

        // compareTo returns -1 only for a negative result, so exactly zero is left as computed.
        if (new BigDecimal(needPayMoney).compareTo(BigDecimal.ZERO) == -1) {
            needPayMoney = "0";
        }

        tv_need_pay_money.setText(needPayMoney);
    }

    /**
     * Charges the order from the wallet balance once onInputFinish has verified the password. It
     * sends the same deduction flags as getPayMessage, so the server applies the same discounts
     * the user chose.
     */
    private void submit() {
        progressDialog.show();
        RequestParams params = new RequestParams("http://api.example/api/walletapi.php");
        params.addParameter("ac", "7102");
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
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                // Status 1 returns 9000 to the caller and closes the screen. Every other status
                // only shows the server's message, and the user stays on the screen.
                if (object.getIntValue("status") == 1) {
                    Toast.makeText(PayMoney.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    setResult(9000);
                    finish();
                } else if (object.getIntValue("status") == -2) {
                    Toast.makeText(PayMoney.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayMoney.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                // The dialog is also dismissed in onFinished, so on error it is dismissed twice.
                Toast.makeText(PayMoney.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Verifies the typed password with the server before any money moves. Status 1 closes the
     * dialog and calls submit. Status -2 shows the message and closes the dialog. Any other status
     * leaves the dialog open so the user can type again.
     */
    @Override
    public void onInputFinish(String result) {
        progressDialog.show();
        RequestParams params = new RequestParams("http://api.example/api/walletapi.php");
        params.addParameter("ac", "7013");
        params.addParameter("uid", uid);
        params.addParameter("pswd", result);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Dismissed before handling the result, because submit shows the same dialog again
                // on the success branch.
                progressDialog.dismiss();
                JSONObject object = JSON.parseObject(s);
                if (object.getIntValue("status") == 1) {
                    fragment.dismiss();
                    submit();
                } else if (object.getIntValue("status") == -2) {
                    Toast.makeText(PayMoney.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                    fragment.dismiss();
                } else {
                    Toast.makeText(PayMoney.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                Toast.makeText(PayMoney.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
