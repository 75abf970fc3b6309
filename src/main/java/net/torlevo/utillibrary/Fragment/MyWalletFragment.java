/*
 * Loads the user's wallet summary from the wallet API and shows the balance, voucher amount,
 * credit figures and bank card count. Rows on the screen open the deposit, bank card, pay
 * password, cash-in, cash-out and bill screens. onViewCreated reads the user type from
 * "user_cache", binds the views, shows or hides the credit sections by type, wires the listeners
 * and calls getData. Pull-to-refresh and a returned result code of 10098 call the same getData.
 * doSaveWalletInfo separately fetches money totals from the user API and stores them back into the
 * same preferences file.
 */
package net.torlevo.utillibrary.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.gc.materialdesign.widgets.ProgressDialog;

import java.math.BigDecimal;

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.Wallet.BankCardItemAty;
import net.torlevo.utillibrary.Wallet.BillActivity;
import net.torlevo.utillibrary.Wallet.CashDepositAty;
import net.torlevo.utillibrary.Wallet.CashInAty;
import net.torlevo.utillibrary.Wallet.CashOutAty;
import net.torlevo.utillibrary.Wallet.PayPwdAty;
import net.torlevo.utillibrary.Wallet.Wallet;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWalletFragment extends Fragment {

    private MaterialRippleLayout l_cash_deposit, l_bank_card, l_pay_pwd, l_cash_in, l_cash_out;
    /**
     * Set to the money string from the most recent successful wallet load.
     */
    private String can_getmoney;
    private ActionBar actionBar;

    private SharedPreferences user_cache;

    private TextView tv_total_assets;
    private TextView tv_yue;
    private TextView tv_quan;
    private TextView tv_credit;
    private TextView tv_credit_canuse;
    private TextView tv_credit_line;
    private TextView tv_bank_card_num;
    /**
     * Created in onCreateView and used by getData. loading_dialog is a separate dialog used only
     * by doSaveWalletInfo.
     */
    private ProgressDialog progressDialog;

    private int user_type;
    private LinearLayout ll_money_list;
    private LinearLayout ll_credit_money;
    private LinearLayout ll_credit_plus;
    private LinearLayout ll_credit;
    private Button wallet_bill;
    private MaterialRefreshLayout refresh;
    private Wallet wallet;
    private Toolbar wallet_util_toolbar;
    private TextView wallet_util_toolbar_title;

    protected ProgressDialog loading_dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_wallet_s, container, false);
        // Built here so it already exists when onViewCreated calls getData.
        progressDialog = new ProgressDialog(getActivity(), getResources().getString(R.string.tip_loading));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading_dialog = new ProgressDialog(getActivity(), getResources().getString(R.string.tip_loading));
        user_cache = getActivity().getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // The user type is read once per view. It decides which credit views are shown here and
        // which fields getData fills.
        user_type = user_cache.getInt("key_user_type", 0);
        wallet_util_toolbar_title = (TextView) view.findViewById(R.id.wallet_util_toolbar_title_s);
        wallet_util_toolbar_title.setText(R.string.my_wallet);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        ll_money_list = (LinearLayout) view.findViewById(R.id.ll_money_list);
        ll_credit_money = (LinearLayout) view.findViewById(R.id.ll_credit_money);
        ll_credit_plus = (LinearLayout) view.findViewById(R.id.ll_credit_plus);
        ll_credit = (LinearLayout) view.findViewById(R.id.ll_credit);
        l_cash_deposit = (MaterialRippleLayout) view.findViewById(R.id.l_cash_deposit);
        l_bank_card = (MaterialRippleLayout) view.findViewById(R.id.l_bank_card);
        l_pay_pwd = (MaterialRippleLayout) view.findViewById(R.id.l_pay_pwd);
        l_cash_in = (MaterialRippleLayout) view.findViewById(R.id.l_cash_in);
        l_cash_out = (MaterialRippleLayout) view.findViewById(R.id.l_cash_out);
        tv_total_assets = (TextView) view.findViewById(R.id.tv_total_assets);
        tv_yue = (TextView) view.findViewById(R.id.tv_yue);
        tv_quan = (TextView) view.findViewById(R.id.tv_quan);
        tv_credit = (TextView) view.findViewById(R.id.tv_credit);
        tv_credit_line = (TextView) view.findViewById(R.id.tv_credit_line);
        tv_bank_card_num = (TextView) view.findViewById(R.id.tv_bank_card_num);
        tv_credit_canuse = (TextView) view.findViewById(R.id.tv_credit_canuse);
        wallet_bill = (Button) view.findViewById(R.id.wallet_bill);
        ll_money_list.setVisibility(View.VISIBLE);
        // Type 1 reveals the credit money section. Types other than 1 and 2 keep the visibility
        // set in the layout.
        if (user_type == 1) {//货主
            ll_credit_money.setVisibility(View.VISIBLE);
        }
        if (user_type == 2) {//司机
            ll_credit_plus.setVisibility(View.GONE);
            ll_credit.setVisibility(View.GONE);
        }
        // A pull gesture re-runs the same request. The refresh animation is stopped in getData's
        // onFinished.
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getData();
            }
        });
        setListener();
        getData();
    }

    /**
     * 记录钱包信息
     */
    private void doSaveWalletInfo() {
        // xUtils calls onFinished after success, error or cancel, and onFinished dismisses this
        // dialog.
        loading_dialog.show();
        RequestParams params = new RequestParams("http://www.api-host.example/api/userapi.php");
        params.addParameter("ac", "2008");
        // A missing uid is sent as "0" here, while getData sends an empty string.
        params.addParameter("uid", user_cache.getString("uid", "0"));
        params.addParameter("type", 1);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // A status of 1 means success. Any other status shows the server's info message
                // instead of caching.
                if (1 == object.getIntValue("status")) {
                    JSONObject obj = object.getJSONObject("data");
                    String allmoney = obj.getString("allmoney");
                    String xmoney = obj.getString("xmoney");
                    String noxmoney = obj.getString("noxmoney");
                    SharedPreferences.Editor editor = user_cache.edit();
                    editor.putString("allmoney", allmoney);
                    editor.putString("xmoney", xmoney);
                    editor.putString("noxmoney", noxmoney);
                    // commit writes the three values synchronously before the callback returns.
                    editor.commit();
                } else {
                    Toast.makeText(getActivity(), object.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loading_dialog.dismiss();
            }
        });
    }

    private void getData() {
        // An empty uid is still sent, and the server's response decides the outcome.
        String uid = user_cache.getString("uid", "");
        progressDialog.show();
        RequestParams params = new RequestParams("http://www.api-host.example/api/walletapi.php");
        params.addParameter("ac", "7001");
        params.addParameter("uid", uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The cast requires the response body to be a JSON object. The data field is
                // re-parsed below into a Wallet.
                JSONObject json = (JSONObject)JSON.parse(result);
                int status = json.getIntValue("status");
                String info = json.getString("info");
                if (status == 1) {
                    String data = json.getString("data");
                    wallet = JSONObject.parseObject(data, Wallet.class);
                    // Type 1 fills all credit fields. Every other type fills only balance, voucher
                    // and total assets, matching the sections hidden in onViewCreated.
                    if (user_type == 1) {//货主
                        tv_yue.setText(wallet.getMoney() + "元");
                        tv_quan.setText(wallet.getDaijinquan() + "元");
                        tv_credit.setText(wallet.getCredit() + "元");
                        // Available credit is the limit minus used credit, computed with
                        // BigDecimal. For example, a limit of 5000 with 1200.5 used shows 3799.5元.
                        tv_credit_canuse.setText(new BigDecimal(wallet.getCreditlimit()).subtract(new BigDecimal(wallet.getCredit())) + "元");
                        tv_credit_line.setText(wallet.getCreditlimit() + "元");
                        // Total assets is shown as returned, without the unit suffix the other
                        // amounts get.
                        tv_total_assets.setText(wallet.getTotal_assets());
                    } else {//司机
                        tv_yue.setText(wallet.getMoney() + "元");
                        tv_quan.setText(wallet.getDaijinquan() + "元");
                        tv_total_assets.setText(wallet.getTotal_assets());
                    }
                    tv_bank_card_num.setText(wallet.getBanknum() + "张");
                    can_getmoney = wallet.getMoney();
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
            public void onCancelled(CancelledException cex) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "操作取消", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed only if it is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // This runs after every request, including the first load that was not started by
                // a pull, so the refresh indicator always ends.
                refresh.finishRefresh();
            }
        });
    }


    private void setListener() {
        l_cash_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CashDepositAty.class);
                startActivity(i);
            }
        });
        l_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), BankCardItemAty.class);
                startActivity(i);
            }
        });
        l_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), PayPwdAty.class);
                startActivity(i);
            }
        });
        l_cash_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CashInAty.class);
                // Cash-in is opened for a result so the wallet can reload when it returns.
                startActivityForResult(i, 10098);
            }
        });
        l_cash_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CashOutAty.class);
                startActivity(i);
            }
        });

        wallet_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), BillActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the wallet when the returned result code is 10098, whatever the request code.
        switch (resultCode) {
            case 10098:
                getData();
                break;
        }
    }
}
