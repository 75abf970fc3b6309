/*
 * Shows the user's deposit status. onCreate opens the "user_cache" preferences, binds the views,
 * attaches click listeners and calls getData. getData sends the cached uid to the wallet API while
 * a progress dialog is shown. On status 1, the response's "data" object becomes a CashDeposit: its
 * money fills tv_cash_deposit_money, and its money_is_enough flag chooses between a paid message
 * and a message naming the deposit still required. Tapping tv_cash_deposit_info opens
 * CashDepositInfo.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.Entity.CashDeposit;
import net.torlevo.utillibrary.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的保证金
 */
public class CashDepositAty extends AppCompatActivity {

    private TextView tv_cash_deposit_money;
    private TextView tv_cash_deposit_info;
    private TextView tv_cash_deposit;
    private ButtonRectangle btn_pay;
    private ButtonRectangle btn_pay_back;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ProgressDialog progressDialog;
    private SharedPreferences user_cache;
    /**
     * Stays null until a status-1 response is parsed into it.
     */
    private CashDeposit cashDeposit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_cash_deposit);
        user_cache = getSharedPreferences("user_cache", MODE_PRIVATE);
        // initView has to run before getData, because it creates progressDialog and the text views
        // that getData's callback uses.
        initView();
        initListener();
        getData();
    }

    private void initView() {
        tv_cash_deposit_money = (TextView) findViewById(R.id.tv_cash_deposit_money);
        tv_cash_deposit_info = (TextView) findViewById(R.id.tv_cash_deposit_info);
        tv_cash_deposit = (TextView) findViewById(R.id.tv_cash_deposit);
        btn_pay = (ButtonRectangle) findViewById(R.id.btn_pay);
        btn_pay_back = (ButtonRectangle) findViewById(R.id.btn_pay_back);

        toolbar = (Toolbar) findViewById(R.id.util_toolbar);
        toolbar_title = (TextView) findViewById(R.id.util_toolbar_title);
        toolbar_title.setText("我的保证金");
        setSupportActionBar(toolbar);
        // The built-in toolbar title is cleared so that only toolbar_title's text is shown.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog text comes from the tip_loading string resource, not a literal as in the bill
        // screen.
        progressDialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
    }

    private void initListener() {
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Of the three listeners, only this one does anything: it opens CashDepositInfo without
        // passing any extras.
        tv_cash_deposit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashDepositAty.this, CashDepositInfo.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuperOnOptionsItemSelected = false;

        // The up arrow finishes the activity and returns true. Other items are handled by the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isSuperOnOptionsItemSelected = true;
        } else {
            isSuperOnOptionsItemSelected = super.onOptionsItemSelected(item);
        }

        return isSuperOnOptionsItemSelected;
    }

    /**
     * 获取保证金相关信息
     * 获取保证金金额
     */
    private void getData(){
        // The uid is read when the request is made. If none is cached, it defaults to an empty
        // string and is still sent.
        String uid = user_cache.getString("uid", "");
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
        params.addParameter("ac", "7021");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // info is read before branching, so the server's message is toasted after both
                // accepted and rejected requests.
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1){
                    // The nested "data" value is read as a string and then parsed again into a
                    // CashDeposit.
                    cashDeposit = JSONObject.parseObject(json.getString("data"), CashDeposit.class);
                    tv_cash_deposit_money.setText(cashDeposit.getMoney());
                    // Only the exact string "1" counts as paid, which sets the paid text and hides
                    // btn_pay. Any other value keeps btn_pay visible and names the deposit still
                    // required. For example, a getCash_deposit() of "500" gives 需要缴纳保证金500元.
                    if (cashDeposit.getMoney_is_enough().equals("1")){
                        tv_cash_deposit.setText("保证金已缴纳");
                        btn_pay.setVisibility(View.GONE);
                    }else{
                        tv_cash_deposit.setText("需要缴纳保证金" + cashDeposit.getCash_deposit() + "元");
                    }
                    Toast.makeText(CashDepositAty.this, info, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(CashDepositAty.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Covers transport or parsing failures. Server-side refusals arrive in onSuccess
                // with a status other than 1.
                Toast.makeText(CashDepositAty.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request is reported separately from a network error.
                Toast.makeText(CashDepositAty.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Dismissing the dialog here closes it after success, error and cancel alike.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

}
