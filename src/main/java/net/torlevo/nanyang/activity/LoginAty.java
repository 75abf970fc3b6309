/*
 * Signs a user in by phone and password. doLogin validates both fields and sends them, together
 * with the stored device token, to the server as ac 1002. On status 1, writeCache saves the uid,
 * mobile, token, both type values and an expiry time into user_cache before the screen switches to
 * MainAty. The register and forgot-password links open their screens without finishing this one,
 * so back returns here. The loading dialog and login button are reset in onFinished after a
 * request, or at once when validation fails.
 */
package net.torlevo.nanyang.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.Date;

import net.torlevo.nanyang.R;
import net.torlevo.nanyang.base.BaseActivity;
import net.torlevo.utillibrary.UtilEditText;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_login1)
public class LoginAty extends BaseActivity {
    @ViewInject(R.id.et_phone)
    private UtilEditText et_phone;

    @ViewInject(R.id.et_password)
    private UtilEditText et_password;

    @ViewInject(R.id.btn_login)
    private ButtonRectangle btn_login;
    /**
     * The private "device_token" preferences opened in onCreate; their "device_token" entry is
     * sent with each login, or "" when it is absent.
     */
    private SharedPreferences device_cache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText("登录");
        device_cache = getSharedPreferences("device_token",MODE_PRIVATE);
    }

    @Event(R.id.btn_register)
    private void toRegister(View view){
        startActivityWithoutFinish(RegisterAty.class);
    }

    @Event(R.id.tv_forget_password)
    private void doForgetPwd(View view) {
        startActivityWithoutFinish(ForgetPwdAty.class);
    }

    @Event(R.id.btn_login)
    private void doLogin(View v) {
        loading_dialog.show();
        btn_login.setEnabled(false);

        // These stay null unless their check passes, and the request is made only when both pass,
        // so null is never sent.
        String phone = null;
        String pwd = null;

        // Both checks run so that both fields are validated in a single tap.
        boolean isPhone = et_phone.doValidate("^1[3-9][0-9]{9}$","手机号格式错误");
        boolean isPwd = et_password.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]){6,16}$","密码格式错误");
        if(isPhone) {
            phone = et_phone.getText().toString();
        }

        if(isPwd) {
            pwd = et_password.getText().toString();
        }

        if(isPhone && isPwd) {
            RequestParams params = new RequestParams("http://www.app-server.example/api/basicapi.php");
            params.addParameter("ac","1002");
            params.addParameter("mobile",phone);
            params.addParameter("password",pwd);
            params.addParameter("devicetoken",device_cache.getString("device_token",""));

            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    com.alibaba.fastjson.JSONObject par = (com.alibaba.fastjson.JSONObject) JSON.parse(result);
                    // A missing "status" reads as 0 and takes the failure branch, which shows the
                    // server's "info" message.
                    int status = par.getIntValue("status");
                    String info = par.getString("info");
                    if(status == 1) {
                        Toast.makeText(LoginAty.this,info,Toast.LENGTH_SHORT).show();
                        com.alibaba.fastjson.JSONObject data = par.getJSONObject("data");
                        writeCache(data);
                        startActivityWithFinish(MainAty.class);
                    } else {
                        Toast.makeText(LoginAty.this,info,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(LoginAty.this, getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(LoginAty.this, getResources().getString(R.string.cancelled),Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFinished() {
                    loading_dialog.dismiss();
                    btn_login.setEnabled(true);
                }
            });
        } else {
            loading_dialog.dismiss();
            btn_login.setEnabled(true);
        }
    }

    /**
     * Stores the login reply in user_cache: u_type goes under both "user_type" and
     * "key_user_type", and u_account_type goes under "account_type". The value is put twice, and
     * the second put simply replaces the first with the same value.
     */
    private void writeCache(JSONObject data) {
        String uid = data.getString("uid");
        String mobile = data.getString("mobile");
        String token = data.getString("token");
        int user_type = data.getIntValue("u_type");
        int account_type = data.getIntValue("u_account_type");

        SharedPreferences.Editor editor = user_cache.edit();
        editor.putString("uid",uid);
        editor.putString("mobile",mobile);
        editor.putString("token",token);
        editor.putInt("account_type",account_type);
        editor.putInt("user_type",user_type);
        // 604800000 ms is 7 × 24 × 3600 × 1000, so limit_time is seven days after this login;
        // commit saves it synchronously before MainAty starts.
        long time = (new Date()).getTime() + 604800000;
        editor.putLong("limit_time",time);
        editor.putInt("key_user_type",user_type);
        editor.putInt("account_type",account_type);

        editor.commit();
    }

}
