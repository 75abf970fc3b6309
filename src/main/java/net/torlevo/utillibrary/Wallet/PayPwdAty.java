/*
 * Sets a payment password in three stages. The user requests an SMS code for the phone number,
 * submits that code with the uid for a server check, then types the password twice on a
 * PayFragment keypad. onInputFinish receives each keypad entry through the InputCallBack interface
 * and uses an empty pswd to tell the first entry from the second. Matching entries are sent to the
 * wallet API and close the screen; a mismatch clears both entries and restarts the keypad. The uid
 * and mobile come from the user_cache preferences.
 */
package net.torlevo.utillibrary.Wallet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

import net.torlevo.utillibrary.CountDownTimerUtil;
import net.torlevo.utillibrary.R;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置密码
 */

public class PayPwdAty extends AppCompatActivity implements PayPwdView.InputCallBack{
    private ProgressDialog progressDialog;
    /**
     * Holds the keypad currently shown. Each step replaces it, and onInputFinish dismisses the
     * instance stored here, so it must point at the dialog that produced the input.
     */
    private PayFragment fragment;//键盘对象
    private Toolbar util_toolbar;
    private TextView util_toolbar_title;
    private UtilEditText et_phone;
    private String mobile;//接收的手机号
    private UtilEditText et_captcha;
    private Button btn_captcha;
    private ButtonRectangle btn_nextstap;
    /**
     * Set from the data field of a successful code request.
     */
    private String code;//获取的验证码
    /**
     * Empty means no first entry yet; onInputFinish relies on this to decide which step an entry
     * belongs to.
     */
    private String pswd = "";
    private String pswd_sure = "";

    protected SharedPreferences user_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pay_pwd);
        user_cache= getSharedPreferences("user_cache", 0);
        initView();
        initListener();
    }

    //UI组件初始化与绑定
    private void initView() {
        et_phone = (UtilEditText) findViewById(R.id.et_phone);
        et_captcha = (UtilEditText) findViewById(R.id.et_captcha);
        util_toolbar_title= (TextView) findViewById(R.id.util_toolbar_title);
        util_toolbar= (Toolbar) findViewById(R.id.util_toolbar);
        btn_captcha = (Button) findViewById(R.id.btn_captcha);
        btn_nextstap = (ButtonRectangle) findViewById(R.id.btn_nextstap);
        util_toolbar_title.setText("支付密码");
        //设置toolbar
        setSupportActionBar(util_toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pre-fills the phone field with the cached number. The empty default leaves the field
        // blank for the user to type.
        mobile=user_cache.getString("mobile","");
        et_phone.setText(mobile);

        progressDialog = new ProgressDialog(this,getResources().getString(R.string.tip_loading));
    }

    //绑定监听
    private void initListener() {
        //点击获取验证码
        btn_captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int disableColor = getResources().getColor(R.color.base_gray);
                int enableColor = getResources().getColor(R.color.colorAccent);
                // The number must be 11 digits, starting with 1 and then a digit from 3 to 9, for
                // example 13000000000. Otherwise no countdown starts and no request is sent.
                if(et_phone.doValidate("^1[3-9][0-9]{9}$", "请填写正确手机号")){
                    //点击获取验证码启动倒计时
                    CountDownTimerUtil mTimerUtil=new CountDownTimerUtil(btn_captcha,180000L,1000L,disableColor,enableColor);
                    mTimerUtil.start();
                    RequestParams m_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
                    m_params.addParameter("ac", "7010");
                    // Sends the phone field's current text, not the cached mobile, so an edited
                    // number is the one used.
                    m_params.addParameter("mobile", et_phone.getText());
                    x.http().get(m_params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject object = JSON.parseObject(result);
                            if(1 == object.getIntValue("status")){
                                code = object.getString("data");
                            }else {
                                Toast.makeText(PayPwdAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            Toast.makeText(PayPwdAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }
        });

        //点击下一步
        btn_nextstap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String m_code = et_captcha.getText().toString();
                // Only emptiness is checked here; the server's reply decides whether the code is
                // right.
                if (m_code.isEmpty()) {//验证码为空
                    Toast.makeText(PayPwdAty.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    String uid=user_cache.getString("uid","");
                    RequestParams m_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
                    m_params.addParameter("ac", "7011");
                    m_params.addParameter("uid", uid);
                    m_params.addParameter("code", m_code);
                    x.http().get(m_params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject object = JSON.parseObject(result);
                            if(1 == object.getIntValue("status")){
                               // Status 1 from the code check opens the first keypad step. Any
                               // other status shows the server's info and leaves the user on the
                               // code form.
                               setPwdStep1();
                            }else {
                                Toast.makeText(PayPwdAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            Toast.makeText(PayPwdAty.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                            // hide keeps the dialog for reuse on the next tap; onDestroy dismisses
                            // it when the screen goes away.
                            progressDialog.hide();
                        }
                    });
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

    @Override
    protected void onDestroy() {
        // onFinished callbacks here only hide the dialog, so it is dismissed before the activity
        // is destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    //设置密码1
    private void setPwdStep1(){
        // Clearing both values lets a restart after a mismatch treat the next entry as a new first
        // entry.
        pswd = "";
        pswd_sure = "";
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", "请输入支付密码");
        fragment = new PayFragment();
        fragment.setArguments(bundle);
        // The activity itself receives each finished entry through onInputFinish.
        fragment.setPaySuccessCallBack(this);
        fragment.show(getSupportFragmentManager(),"Pay");
    }

    //设置密码2
    private void setPwdStep2(){
        // pswd is kept so the second entry can be compared with it.
        pswd_sure = "";
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", "请再次输入支付密码");
        fragment = new PayFragment();
        fragment.setArguments(bundle);
        fragment.setPaySuccessCallBack(this);
        fragment.show(getSupportFragmentManager(),"Pay");
    }


    //实现PayFragment接口
    @Override
    public void onInputFinish(String result) {
        // Trace: a first entry "123456" arrives with pswd empty and is stored. A second "123456"
        // matches and is sent, while "654321" shows the mismatch toast and returns to step one
        // with both values cleared.
        if(pswd.isEmpty()){
            pswd = result;
            // The current keypad is dismissed before setPwdStep2 replaces the fragment field with
            // a new one.
            fragment.dismiss();
            setPwdStep2();
        }else {
            if(pswd.equals(result)){
                pswd_sure = result;
                String uid=user_cache.getString("uid","");
                progressDialog.show();
                RequestParams m_params = new RequestParams("http://www.wallet-api.example/api/walletapi.php");
                m_params.addParameter("ac", "7012");
                // The confirmed password goes out as the pswd parameter together with the uid.
                m_params.addParameter("pswd", pswd_sure);
                m_params.addParameter("uid", uid);
                x.http().get(m_params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        if(1 == object.getIntValue("status")){
                            Toast.makeText(PayPwdAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                            // Status 1 ends the flow. Any other status keeps the screen with the
                            // server's info; onFinished dismisses the keypad in either case.
                            finish();
                        }else {
                            Toast.makeText(PayPwdAty.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        Toast.makeText(PayPwdAty.this, "网络错误，支付密码设置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancellation, so the second keypad does not
                        // stay open whatever the outcome.
                        fragment.dismiss();
                        progressDialog.hide();
                    }
                });

            }else {
                Toast.makeText(this,"两次密码不一致，请重新输入",Toast.LENGTH_SHORT ).show();
                fragment.dismiss();
                // Shows a fresh first-step keypad after the rejected one is dismissed.
                setPwdStep1();
            }
        }
    }
}
