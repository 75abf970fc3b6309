/*
 * Shows the driver's wallet: the name and mobile from the user_cache preferences, plus the
 * balance, withdrawable and frozen amounts loaded from the server. onCreate calls intView, which
 * sets up the toolbar, views, loading dialog and the bank card row, then getMoney, which shows the
 * dialog and sends the request. A status 1 reply is written to the cache by writeCache and then
 * displayed. A network error shows the last cached amounts instead. onFinished dismisses the
 * dialog whichever way the request ends.
 */
package net.torlevo.cargoreceive.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.cargoreceive.R;
import net.torlevo.cargoreceive.base.CargoBaseActivity;
import net.torlevo.utillibrary.BankCard.BankCardListAty;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc:展示用户钱包信息
 */

public class CargoReceiveWalletAty extends CargoBaseActivity {

    // 钱包信息展示控件
    private TextView container_wallet_user_name_s, account_balance_s, withdrawal_money_s, freeze_money_s;

    // 从本地读取数据（SharedPreferences）进行显示
    private SharedPreferences user_sp;
    /**
     * Reassigned by each writeCache call.
     */
    private SharedPreferences.Editor edit;
    // 从本地读取数据
    private String user_name, mobile;
    /**
     * Shown when getMoney starts and dismissed in onFinished, which runs after success, error or
     * cancel.
     */
    private ProgressDialog loading_dialog;

    private Toolbar cargo_toolbar;                          //  toolbar
    protected TextView toolbar_title;                   //  toolbar标题栏
    protected ActionBar actionBar;                      //  返回键

    private MaterialRippleLayout tv_card;

    /**
     * 初始化操作
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cargo_receive_wallet_s);
        intView();
        // intView must run first, because getMoney uses loading_dialog and user_sp, which are both
        // created there.
        getMoney();
    }

    /**
     * 初始化控件
     */
    private void intView() {
        cargo_toolbar = (Toolbar) findViewById(R.id.cargo_receive_toolbar);
        toolbar_title = (TextView) findViewById(R.id.cargo_receive_toolbar_title);
        toolbar_title.setText("我的钱包");
        //设置文字大小
        toolbar_title.setTextSize(18.0f);

        //将自定义的toolbar作为applicationBar
        setSupportActionBar(cargo_toolbar);
        /**页面标题居中，取消默认标题**/
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);//默认应用名称隐藏
        }
        /**返回箭头设置**/
        actionBar.setDisplayHomeAsUpEnabled(true);//显示返回箭头
        //用户数据缓存
        user_sp = getSharedPreferences("user_cache", MODE_PRIVATE);

        container_wallet_user_name_s = (TextView) findViewById(R.id.container_wallet_user_name_s);
        account_balance_s = (TextView) findViewById(R.id.account_balance_s);
        withdrawal_money_s = (TextView) findViewById(R.id.withdrawal_money_s);
        freeze_money_s = (TextView) findViewById(R.id.freeze_money_s);
        // 从Sharepreferences中获取用户名与手机号
        container_wallet_user_name_s.setText(user_sp.getString("username", "") + "[" + user_sp.getString("mobile", "") + "]");
        loading_dialog = new ProgressDialog(this, getResources().getString(R.string.tip_loading));
        tv_card = findViewById(R.id.tv_card);
        tv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank card row opens BankCardListAty, and no result is read back from it.
                Intent intent = new Intent(CargoReceiveWalletAty.this, BankCardListAty.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 配置Xutils（从网络后台获取钱包数据）
     */
    private void getMoney() {
        loading_dialog.show();
        RequestParams params = new RequestParams("http://www.freight-app.example/api/userapi.php");
        params.addParameter("ac", "2008");
        // A missing uid sends "0" here.
        params.addParameter("uid", user_sp.getString("uid", "0"));
        // type is sent as the number 1 with every wallet request.
        params.addParameter("type", 1);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = (JSONObject) JSON.parse(result);
                int status = object.getIntValue("status");
                String info = object.getString("info");
                // Only status 1 updates the cache and the three amounts. Any other status shows
                // info and leaves the amounts at their layout text.
                if (status == 1) {
                    JSONObject json_data = object.getJSONObject("data");
                    writeCache(json_data);                      //  写入缓存（余额、可提现、冻结）
                    // Each amount gets a ￥ prefix, so an allmoney of "12.50" shows as "￥12.50".
                    account_balance_s.setText("￥" + json_data.getString("allmoney"));
                    withdrawal_money_s.setText("￥" + json_data.getString("xmoney"));
                    freeze_money_s.setText("￥" + json_data.getString("noxmoney"));
                } else {
                    Toast.makeText(CargoReceiveWalletAty.this, info, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(CargoReceiveWalletAty.this, "网络错误", Toast.LENGTH_SHORT).show();
                // Falls back to the amounts stored by the last successful call. When none are
                // stored, each shows "￥0".
                String allmoney = user_sp.getString("allmoney", "0");
                String xmoney = user_sp.getString("xmoney", "0");
                String noxmoney = user_sp.getString("noxmoney", "0");
                account_balance_s.setText("￥" + allmoney);
                withdrawal_money_s.setText("￥" + xmoney);
                freeze_money_s.setText("￥" + noxmoney);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // A cancel does not read the cache, so the amounts keep their layout text.
                Toast.makeText(CargoReceiveWalletAty.this, "操作取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                loading_dialog.dismiss();
            }
        });
    }

    /**
     * 返回键单击事件处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean register = false;
        switch (item.getItemId()) {
            // The up arrow closes the wallet screen and returns true. Other items go to the
            // superclass.
            case android.R.id.home:
                finish();
                register = true;
                break;
            default:
                register = super.onOptionsItemSelected(item);
                break;
        }
        return register;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 将数据写入SharePref中
     */
    private void writeCache(JSONObject jsonObject) {
        // 获取数据
        String xallmoney = jsonObject.getString("allmoney");
        String xxmoney = jsonObject.getString("xmoney");
        String nooxmoney = jsonObject.getString("noxmoney");
        // 进行数据的更新（写入）
        edit = user_sp.edit();
        // These keys match the ones read in onError, so the fallback shows exactly what was last
        // stored.
        edit.putString("allmoney", xallmoney);
        edit.putString("xmoney", xxmoney);
        edit.putString("noxmoney", nooxmoney);
        // commit writes synchronously, so the values are saved before the amounts are set on the
        // views.
        edit.commit();
    }
}
