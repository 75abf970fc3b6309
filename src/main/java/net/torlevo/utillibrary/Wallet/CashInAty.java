/*
 * Tops up the wallet with an amount the user enters. submit validates the amount and continues
 * only when the first payment option is checked, calling getIdAndKey to fetch the partner id and
 * private key from the wallet API. alipayMoney then builds and signs the order string and runs
 * PayTask.payV2 on a worker thread. The result is posted to mHandler on the main thread. On a
 * success status, sendSuccessInfo reports the trade number, uid and amount, and a confirmed credit
 * returns result code 10098 and closes the screen. cash_money and payIdKey carry state between
 * these asynchronous steps.
 */
package net.torlevo.utillibrary.Wallet;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import net.torlevo.utillibrary.OrderInfoUtil2_0;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;
import net.solvalia.pay.PayInfo;
import net.solvalia.pay.alipay.PayConstant;
import net.solvalia.pay.alipay.PayResult;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 名称：充值
 */
public class CashInAty extends AppCompatActivity {

    private SharedPreferences user_cache;
    private RelativeLayout rl_zhifubao;
    private RelativeLayout rl_weixin;
    private RadioButton btn_zhifubao;
    private RadioButton btn_weixin;
    private ButtonRectangle cash_button_commit;
    private UtilEditText cash_in_money;
    /**
     * Cleared before every fetch and set only by a status-1 response, so onFinished can tell
     * whether payment may go ahead.
     */
    private PayIdKey payIdKey;
    /**
     * Initialised here, but not read by any of the methods in this class.
     */
    private PayInfo payInfo = new PayInfo();
    /**
     * The what value that marks payment-result messages, so that mHandler can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private String uid;
    /**
     * The amount last accepted by submit. It is reused as total_amount in the order and as money
     * when reporting success.
     */
    private String cash_money = "";
    private ProgressDialog progressDialog;

    private Toolbar toolbar;
    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cash_in);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        // If no uid is cached, it falls back to an empty string. That value is later sent with the
        // success report.
        uid = user_cache.getString("uid", "");
        initView();
        initListener();
    }

    private void initView() {
        rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        btn_zhifubao = (RadioButton) findViewById(R.id.btn_zhifubao);
        btn_weixin = (RadioButton) findViewById(R.id.btn_weixin);
        cash_button_commit = (ButtonRectangle) findViewById(R.id.cash_button_commit);
        cash_in_money = (UtilEditText) findViewById(R.id.cash_in_money);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.util_toolbar);

        toolbar_title.setText("充值");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    public void initListener() {
        // Tapping either row checks its own radio button and unchecks the other one.
        rl_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_zhifubao.setChecked(true);
                btn_weixin.setChecked(false);
            }
        });

        rl_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_zhifubao.setChecked(false);
                btn_weixin.setChecked(true);
            }
        });

        // These two listeners keep the buttons mutually exclusive. Unchecking the other button
        // calls its listener with false, which does nothing, so the two listeners do not bounce
        // back and forth.
        btn_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    btn_weixin.setChecked(false);
                }
            }
        });

        btn_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    btn_zhifubao.setChecked(false);
                }
            }
        });

        cash_button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }


    private void submit(){
        String money = cash_in_money.getText().toString();
        // Validation runs in order: an empty field, then a value that is not a positive whole
        // number, and only then the payment-method check.
        if (money.isEmpty()){
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
        }else if (parseAmount(money) <= 0){
            Toast.makeText(this, "充值金额应为大于0的正整数", Toast.LENGTH_SHORT).show();
        }else {

            // The amount is stored in a field because the later callbacks read cash_money, not
            // this local variable.
            cash_money = money;

            String url = "http://10.0.15.92/tgb/api/walletapi.php?ac=7041&uid=" + uid + "&money=" + money;
            //支付宝充值
            if (btn_zhifubao.isChecked()){

                // Only the first option starts a payment. The second option only shows a prompt to
                // use the first instead.
                getIdAndKey();

            }else if (btn_weixin.isChecked()){
                Toast.makeText(this, "请选用支付宝充值", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "请选择充值方式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //非整数金额按0处理
    private static int parseAmount(String money){
        try {
            return Integer.parseInt(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }



    //获取appId和RSA key
    private void getIdAndKey(){
        // Clearing this first stops a configuration left over from an earlier submit from starting
        // a payment after a failed fetch.
        payIdKey = null;
        RequestParams params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        // This request sends only the action code, with no uid.
        params.addParameter("ac", "7113");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1){
                    payIdKey = JSON.parseObject(json.getString("data"), PayIdKey.class);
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
                // The decision is made in onFinished because it runs after success, error or
                // cancel. Any outcome without a parsed config ends in the retry toast.
                if (payIdKey != null){
                    alipayMoney();
                } else {
                    Toast.makeText(CashInAty.this, "获取支付配置失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //支付宝付款
    private void alipayMoney() {
        // If either credential is empty, no order is built. Confirming the dialog closes the
        // screen.
        if (TextUtils.isEmpty(payIdKey.getPartner_id())
                || TextUtils.isEmpty(payIdKey.getPrivate_key())) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            finish();
                        }
                    }).show();
            return;
        }

        // The same flag is passed to both buildPayParam and getSign.
        boolean isRsa2 = (payIdKey.getPrivate_key().length() > 0);
        Map<String, String> params = new HashMap<>();
        params.put("subject", "充值");
        // The merchant order number comes from PayConstant.getOutTradeNo(), and cash_money is sent
        // unchanged as total_amount.
        params.put("out_trade_no", PayConstant.getOutTradeNo());
        params.put("total_amount", cash_money);
        params.put("product_code", "QUICK_MSECURITY_PAY");
        // The business parameters are serialised to a JSON string and embedded as a single value
        // in the signed parameter map.
        String bizContent = JSONObject.toJSON(params).toString();
        Map<String, String> maps = PayConstant.buildPayParam(isRsa2, bizContent,
                payIdKey.getPartner_id());

        String orderParam = PayConstant.buildOrderParam(maps);
        String privateKey = payIdKey.getPrivate_key();

        String sign = OrderInfoUtil2_0.getSign(maps, privateKey, isRsa2);


        // The order string is the built parameter string followed by "&" and the signature
        // computed over the same map with the private key.
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CashInAty.this);
                // 调用支付接口，获取支付结果
                Map<String,String> result = alipay.payV2(orderInfo,true);

                Log.i("msp", result.toString());

                // The result map is posted to mHandler because this runs on the worker thread.
                // mHandler was created with the activity on the main thread, so it can show toasts
                // and start the next request.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝操作 积极回调Message
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Handles only messages tagged SDK_PAY_FLAG. Any other what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, the result text is JSON whose alipay_trade_app_pay_response
                        // object holds trade_no. That trade_no is forwarded to the wallet API.
                        JSONObject result_json = JSONObject.parseObject(resultInfo);
                        JSONObject trade_message = JSONObject.parseObject(result_json.getString("alipay_trade_app_pay_response"));
                        sendSuccessInfo(trade_message.getString("trade_no"));
                    } else {
                        // Any other status is shown as a failed top-up, and nothing is reported to
                        // the wallet API.
                        Toast.makeText(CashInAty.this, "充值失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    //充值成功后提交成功
    private void sendSuccessInfo(String trade_no){
        // The credit report sends the uid, the amount stored by submit and the payment's trade
        // number as p_trade_no.
        RequestParams params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        params.addParameter("ac", "7041");
        params.addParameter("uid", uid);
        params.addParameter("money", cash_money);
        params.addParameter("p_trade_no", trade_no);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("status") == 1){
                    Toast.makeText(CashInAty.this, "充值成功", Toast.LENGTH_SHORT).show();
                    // Result code 10098 is returned to the launching activity before this screen
                    // closes.
                    CashInAty.this.setResult(10098);
                    finish();
                } else {
                    // A refused credit and a network error (below) show the same long toast, and
                    // the screen stays open.
                    Toast.makeText(CashInAty.this, "充值到账失败，请联系客服", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CashInAty.this, "充值到账失败，请联系客服", Toast.LENGTH_LONG).show();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuperOnOptionsItemSelected = false;

        // The up arrow closes the screen and consumes the event. Other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSuperOnOptionsItemSelected = true;
        } else {
            isSuperOnOptionsItemSelected = super.onOptionsItemSelected(item);
        }

        return isSuperOnOptionsItemSelected;
    }
}
