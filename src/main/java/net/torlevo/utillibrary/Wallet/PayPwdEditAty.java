/*
 * Changes the payment password from a form with a password field and a confirmation field. On
 * confirm, the first field must pass a format check and both fields must match. The password is
 * then sent with the cached uid to the same wallet API action PayPwdAty uses for its final step.
 * Status 1 closes the screen; other replies and network errors show a toast and leave the form
 * open.
 */
package net.torlevo.utillibrary.Wallet;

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

import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑密码
 */

public class PayPwdEditAty extends AppCompatActivity{
    private ProgressDialog progressDialog;
    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private ButtonRectangle btn_confirm;
    /**
     * Checked against the format rule; the confirmation field is only compared with it.
     */
    private UtilEditText et_password;//密码
    private UtilEditText et_confirm_pwd;

    protected SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pay_pwd_edit);
        user_cache= getSharedPreferences("user_cache", 0);
        initView();
        initListener();
    }

    //UI组件初始化与绑定
    private void initView() {
        et_password = (UtilEditText) findViewById(R.id.et_password);
        et_confirm_pwd = (UtilEditText) findViewById(R.id.et_confirm_pwd);
        util_toolbar_title= (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar= (Toolbar) findViewById(R.id.util_toolbar);
        btn_confirm = (ButtonRectangle) findViewById(R.id.btn_confirm);
        util_toolbar_title.setText("支付密码");
        //设置toolbar
        setSupportActionBar(util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built with the saving message rather than the loading message that CashOutAty and
        // PayPwdAty use.
        progressDialog = new ProgressDialog(this,getResources().getString(R.string.tip_saving));
    }

    //绑定监听
    private void initListener() {
        //确认
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule allows 6 to 16 characters, each a Latin letter, a digit or one of the
                // listed symbols. For example "abc123" passes, while a five-character entry fails
                // the length rule and nothing is sent.
                if(et_password.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]){6,16}$","密码格式错误")){
                    String pswd = et_password.getText().toString();
                    String confirm_pwd = et_confirm_pwd.getText().toString();
                    // Exact string comparison, so "abc123" and "abc123 " count as different and
                    // the save is refused.
                    if(pswd.equals(confirm_pwd)){
                        String uid=user_cache.getString("uid","");
                        progressDialog.show();
                        RequestParams m_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
                        m_params.addParameter("ac", "7012");
                        // confirm_pwd equals pswd at this point, so either would send the same
                        // value.
                        m_params.addParameter("pswd", confirm_pwd);
                        m_params.addParameter("uid", uid);
                        x.http().get(m_params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                JSONObject object = JSON.parseObject(result);
                                if(1 == object.getIntValue("status")){
                                    Toast.makeText(PayPwdEditAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(PayPwdEditAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                }

                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ex.printStackTrace();
                                Toast.makeText(PayPwdEditAty.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                                // Runs after success, error or cancellation, so the dialog does
                                // not stay up once the request ends.
                                progressDialog.dismiss();
                            }
                        });
                    }else{
                        Toast.makeText(PayPwdEditAty.this,"两次密码不一致",Toast.LENGTH_SHORT ).show();
                    }
                }

            }
        });
    }

    //点击关闭Aty
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean bReturn;
        int id=item.getItemId();
        // The toolbar's up arrow reports android.R.id.home and closes the screen; other items get
        // the default handling.
        if (id == android.R.id.home) {
            finish();
            bReturn = true;
        }else{
            bReturn = super.onOptionsItemSelected(item);
        }
        return bReturn;
    }
}
