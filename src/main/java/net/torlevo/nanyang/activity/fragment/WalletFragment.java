/*
 * Loads the user's wallet summary from a remote API and fills the balance, voucher, credit, asset
 * and bank-card counts. The uid and user type come from the "user_cache" shared preferences, and
 * the user type decides both which credit rows are visible and which fields the response fills.
 * getData runs on view creation, on pull-to-refresh, and when a started screen returns result code
 * 10098. Each call shows the progress dialog, and onFinished closes it and ends the refresh
 * animation whatever the outcome.
 */
package net.torlevo.nanyang.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.math.BigDecimal;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseFragment;
import net.torlevo.utillibrary.Wallet.BankCardItemAty;
import net.torlevo.utillibrary.Wallet.BillActivity;
import net.torlevo.utillibrary.Wallet.CashDepositAty;
import net.torlevo.utillibrary.Wallet.CashInAty;
import net.torlevo.utillibrary.Wallet.CashOutAty;
import net.torlevo.utillibrary.Wallet.PayPwdAty;
import net.torlevo.utillibrary.Wallet.Wallet;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frag_wallet)
public class WalletFragment extends BaseFragment {

    @ViewInject(R.id.wallet_util_toolbar_title)
    private TextView wallet_util_toolbar_title;
    @ViewInject(R.id.ll_money_list)
    private LinearLayout ll_money_list;
    @ViewInject(R.id.ll_credit_money)
    private LinearLayout ll_credit_money;
    @ViewInject(R.id.ll_credit)
    private LinearLayout ll_credit;
    @ViewInject(R.id.ll_credit_plus)
    private LinearLayout ll_credit_plus;
    @ViewInject(R.id.tv_yue)
    private TextView tv_yue;
    @ViewInject(R.id.tv_quan)
    private TextView tv_quan;
    @ViewInject(R.id.tv_credit)
    private TextView tv_credit;
    @ViewInject(R.id.tv_credit_line)
    private TextView tv_credit_line;
    @ViewInject(R.id.tv_credit_canuse)
    private TextView tv_credit_canuse;
    @ViewInject(R.id.tv_total_assets)
    private TextView tv_total_assets;
    @ViewInject(R.id.tv_bank_card_num)
    private TextView tv_bank_card_num;
    @ViewInject(R.id.refresh)
    private MaterialRefreshLayout refresh;
    @ViewInject(R.id.wallet_bill)
    private Button wallet_bill;
    /**
     * Created once in onViewCreated, then shown at the start of each getData call.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences user_cache;
    private Wallet wallet;
    /**
     * Read once when the view is created; the success callback uses it to choose which fields to
     * fill.
     */
    private int user_type;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user_cache = getActivity().getSharedPreferences("user_cache", Activity.MODE_PRIVATE);
        user_type = user_cache.getInt("key_user_type", 0);
        wallet_util_toolbar_title.setText("我的钱包");
        progressDialog = new ProgressDialog(getActivity(), getResources().getString(R.string.tip_loading));
        // Type 1 reveals the credit-money block and type 2 hides both credit rows; other types
        // keep the layout's default visibility.
        ll_money_list.setVisibility(View.VISIBLE);
        if (user_type == 1) {
            ll_credit_money.setVisibility(View.VISIBLE);
        }
        if (user_type == 2) {
            ll_credit_plus.setVisibility(View.GONE);
            ll_credit.setVisibility(View.GONE);
        }
        // Pull-to-refresh reuses getData, and its onFinished stops the refresh spinner.
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // A missing uid is sent as an empty string.
        String uid = user_cache.getString("uid", "");
        // Shown before the request starts, and dismissed in onFinished on success, error or cancel
        // alike.
        progressDialog.show();
        RequestParams params = new RequestParams("https://www.wallet-service.example/api/walletapi.php");
        params.addParameter("ac", "7001");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response carries "status", "info" and "data". Status 1 means "data" holds a
                // Wallet; any other status shows "info" as a toast.
                JSONObject json = (JSONObject) JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    wallet = JSONObject.parseObject(json.getString("data"), Wallet.class);
                    if (user_type == 1) {
                        tv_yue.setText(wallet.getMoney() + "元");
                        tv_quan.setText(wallet.getDaijinquan() + "元");
                        tv_credit.setText(wallet.getCredit() + "元");
                        // Available credit is the limit minus the used credit, computed in
                        // BigDecimal so decimals stay exact. For example a limit of "5000.00" and
                        // credit of "1200.50" shows "3799.50元"; a non-numeric string throws
                        // NumberFormatException.
                        tv_credit_canuse.setText((new BigDecimal(wallet.getCreditlimit())
                                .subtract(new BigDecimal(wallet.getCredit()))) + "元");
                        tv_credit_line.setText(wallet.getCreditlimit() + "元");
                        // Unlike the other amounts, total assets are shown without the currency
                        // suffix.
                        tv_total_assets.setText(wallet.getTotal_assets());
                    } else {
                        tv_yue.setText(wallet.getMoney() + "元");
                        tv_quan.setText(wallet.getDaijinquan() + "元");
                        tv_total_assets.setText(wallet.getTotal_assets());
                    }
                    // Shown for every user type, with the count suffix.
                    tv_bank_card_num.setText(wallet.getBanknum() + "张");
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "操作取消", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {
                // Also called after a plain getData on creation, where no refresh was in progress.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refresh.finishRefresh();
            }
        });
    }

    @Event(R.id.cashDeposit)
    private void openCashDeposit(View view) {
        Intent i = new Intent(getActivity(), CashDepositAty.class);
        startActivity(i);
    }

    @Event(R.id.bankCard)
    private void openBankCard(View view) {
        Intent i = new Intent(getActivity(), BankCardItemAty.class);
        startActivity(i);
    }

    @Event(R.id.cashIn)
    private void openCashIn(View view) {
        Intent i = new Intent(getActivity(), CashInAty.class);
        // Pairs with the 10098 check in onActivityResult.
        startActivityForResult(i, 10098);
    }

    @Event(R.id.cashOut)
    private void openCashOut(View view) {
        Intent i = new Intent(getActivity(), CashOutAty.class);
        startActivity(i);
    }

    @Event(R.id.password)
    private void openPayPwd(View view) {
        Intent i = new Intent(getActivity(), PayPwdAty.class);
        startActivity(i);
    }

    @Event(R.id.wallet_bill)
    private void billClick(View view) {
        Intent i = new Intent(getActivity(), BillActivity.class);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code, not the request code, so the wallet reloads only when
        // a returning screen sets result code 10098.
        switch (resultCode) {
            case 10098:
                getData();
                break;
            default:
                break;
        }
    }
}
