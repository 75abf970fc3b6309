/*
 * Resets a password through two server calls, guarded by a local picture captcha. On open,
 * createCode draws a captcha image from sys_cache, and tapping the image draws a new one.
 * handleCaptcha checks the typed picture code and the phone number, starts a countdown on the SMS
 * button and asks the server (ac 1003) for a code. doRegister validates the phone, SMS code and
 * password twice, sends them with ac 1004, and on success stores the returned user data in
 * user_cache via writeCache before moving to MainAty.
 */
package net.torlevo.nanyang.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.Date;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.nanyang.util.CountDownTimerUtil;
import net.torlevo.utillibrary.CodeUtils;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_forget_pwd)
public class ForgetPwdAty extends BaseActivity {

    @ViewInject(R.id.et_phone)
    private UtilEditText et_phone;

    @ViewInject(R.id.et_pic_captcha)
    private UtilEditText et_pic_captcha;

    @ViewInject(R.id.et_captcha)
    private UtilEditText et_captcha;

    @ViewInject(R.id.et_password)
    private UtilEditText et_pwd;

    @ViewInject(R.id.btn_captcha)
    private Button btn_captcha;

    @ViewInject(R.id.im_pic_code)
    private ImageView im_pic_code;

    @ViewInject(R.id.btn_update_pwd)
    private ButtonRectangle btn_update_pwd;

    @ViewInject(R.id.et_confirm_pwd)
    private UtilEditText et_confirm_pwd;

    /**
     * Receives the "data" string from a successful send-code reply; doRegister sends the code the
     * user typed, not this field.
     */
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText("忘记密码");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A captcha image must be drawn before handleCaptcha has anything to compare against.
        createCode();
    }

    @Event(R.id.btn_captcha)
    private void handleCaptcha(View view) {
        // Both sides are lower-cased, so the check ignores case: a stored "aB3x" matches a typed
        // "AB3X". An absent key reads as "".
        String vcode = sys_cache.getString("verify_code", "").toLowerCase();
        String userCode = et_pic_captcha.getText().toString().toLowerCase();
        if(!vcode.equals(userCode)) {
            Toast.makeText(this,"图片验证码错误",Toast.LENGTH_SHORT).show();
        } else {
            int colorDisable = getResources().getColor(R.color.base_gray);
            int colorEnable = getResources().getColor(R.color.colorAccent);

            // Accepts exactly 11 digits starting with 1 and then 3–9: "13812345678" passes,
            // "12812345678" and "1381234567" fail.
            boolean isPhone = et_phone.doValidate("^1[3-9][0-9]{9}$","请填写正确手机号");

            if(isPhone) {
                // The countdown starts before the request goes out; it is final so that onError
                // can stop it.
                final CountDownTimerUtil countDownTimerUtil = new CountDownTimerUtil(btn_captcha,180000, 1000,colorDisable,colorEnable);
                countDownTimerUtil.start();

                RequestParams params = new RequestParams("http://www.app-server.example/api/basicapi.php");
                params.addParameter("ac","1003");
                params.addParameter("mobile",et_phone.getText());
                params.addParameter("usetype",2);
                x.http().get(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                        // getIntValue yields 0 when "status" is missing, so a missing or non-1
                        // status shows the server's "info" message.
                        int status = object.getIntValue("status");

                        if(1 == status) {
                            code = object.getString("data");
                        } else {
                            Toast.makeText(ForgetPwdAty.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        Toast.makeText(ForgetPwdAty.this, getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                        // After a network error the countdown is cancelled and its finish step is
                        // run at once, instead of after the full 180000 period.
                        countDownTimerUtil.cancel();
                        countDownTimerUtil.onFinish();
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    // Nothing to reset here because this request shows no loading dialog.
                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * The dialog is shown and the button disabled first. Every path except server success
     * dismisses the dialog and re-enables the button, either in this method or in its callbacks.
     */
    @Event(R.id.btn_update_pwd)
    private void doRegister(View v) {
        loading_dialog.show();
        btn_update_pwd.setEnabled(false);

        // All checks run before they are combined, so every field is validated even when an
        // earlier one fails.
        boolean isPhone = et_phone.doValidate("^1[3-9][0-9]{9}$","手机号格式错误");
        boolean isCaptcha = false;
        String captcha = et_captcha.getText().toString();
        // The SMS code is only required to be non-empty here; the server judges whether it is
        // correct.
        if(!"".equals(captcha)) {
            isCaptcha = true;
        }
        // Each of 6 to 16 characters must be a letter, a digit or one of the listed symbols:
        // "abc12" fails on length and "abc 123" fails on the space.
        boolean isPwd = et_pwd.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]){6,16}$","密码格式错误");
        boolean isConPwd = false;
        String confirm_pwd = et_confirm_pwd.getText().toString();
        // An empty confirmation leaves isConPwd false without a toast from this method. Otherwise
        // it must pass the same pattern and also equal the password exactly.
        if(!confirm_pwd.isEmpty()) {
            if (et_confirm_pwd.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]){6,16}$", "密码格式错误")) {
                if (confirm_pwd.equals(et_pwd.getText().toString())) {
                    isConPwd = true;
                } else {
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }
            }
        }

        if(isPhone && isCaptcha && isPwd && isConPwd) {
            String phone = et_phone.getText().toString();
            String pwd = et_pwd.getText().toString();

            RequestParams params = new RequestParams("http://www.app-server.example/api/basicapi.php");
            params.addParameter("ac","1004");
            params.addParameter("mobile",phone);
            params.addParameter("password",pwd);
            params.addParameter("verification",captcha);
            params.addParameter("step",2);
            // Sends step 2 with the typed code; onFinished dismisses the dialog whatever the
            // outcome.
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    com.alibaba.fastjson.JSONObject par = (com.alibaba.fastjson.JSONObject) JSON.parse(result);
                    int status = par.getIntValue("status");
                    String info = par.getString("info");
                    // Only the success path leaves the button disabled, because it moves on to
                    // MainAty.
                    if(status == 1) {
                        Toast.makeText(ForgetPwdAty.this,info,Toast.LENGTH_SHORT).show();
                        com.alibaba.fastjson.JSONObject data = par.getJSONObject("data");
                        writeCache(data);
                        startActivityWithFinish(MainAty.class);
                    } else {
                        Toast.makeText(ForgetPwdAty.this,info,Toast.LENGTH_SHORT).show();
                        btn_update_pwd.setEnabled(true);
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(ForgetPwdAty.this, getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    btn_update_pwd.setEnabled(true);
                }
                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(ForgetPwdAty.this, getResources().getString(R.string.cancelled),Toast.LENGTH_SHORT).show();
                    btn_update_pwd.setEnabled(true);
                }
                @Override
                public void onFinished() {
                    loading_dialog.dismiss();
                }
            });
        } else {
            loading_dialog.dismiss();
            btn_update_pwd.setEnabled(true);
        }
    }

    /**
     * limit_time is now plus 604,800,000 ms (7 × 24 × 3600 × 1000, seven days); a reset done at
     * time t stores t + 604800000. commit writes synchronously, so the cache is saved before
     * MainAty is started. Unlike LoginAty, no account type is stored.
     */
    private void writeCache(JSONObject data) {
        String uid = data.getString("uid");
        String mobile = data.getString("mobile");
        String token = data.getString("token");
        int user_type = data.getIntValue("u_type");
        SharedPreferences.Editor editor = user_cache.edit();
        editor.putString("uid",uid);
        editor.putString("mobile",mobile);
        editor.putString("token",token);
        editor.putInt("user_type",user_type);
        long time = (new Date()).getTime() + 604800000;
        editor.putLong("limit_time",time);
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        if(item.getItemId() == android.R.id.home) {
            finish();
            flag =true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * The same sys_cache is handed to CodeUtils here and read for "verify_code" in handleCaptcha.
     */
    private void createCode() {
        Bitmap bm = CodeUtils.getInstance().createBitmap(sys_cache);
        im_pic_code.setImageBitmap(bm);
    }

    /**
     * Each tap on the image draws a fresh captcha.
     */
    @Event(R.id.im_pic_code)
    private void changeImgCode(View view){
        createCode();
    }

}
