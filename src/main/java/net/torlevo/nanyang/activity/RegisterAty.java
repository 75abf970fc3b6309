/*
 * Runs the sign-up screen. A picture code drawn on the device gates the SMS code request, an
 * agreement popup gates the register button, and the register button checks every field before
 * sending one GET registration request. The SMS, agreement and registration requests all go to the
 * same basic API and differ only in the ac parameter. The register button is disabled in onCreate,
 * and outside doRegister the only call that enables it is the popup's agree button, so the user
 * must open and accept the agreement first. On success the returned uid, mobile and token go into
 * user_cache and MainAty replaces this screen.
 */
package net.torlevo.nanyang.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.ProgressDialog;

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

/**
 * xUtils binds the layout, the ViewInject fields and the Event methods. onCreate uses btn_register
 * right after super.onCreate, so injection must already be done by then.
 */
@ContentView(R.layout.aty_register)
public class RegisterAty extends BaseActivity  {

    @ViewInject(R.id.btn_register)
    private ButtonRectangle btn_register;     //注册按钮
    @ViewInject(R.id.et_phone)
    private UtilEditText et_phone;            //手机号码
    @ViewInject(R.id.et_invite_cod)
    private UtilEditText et_invite_cod;       //邀请码
    @ViewInject(R.id.btn_captcha)
    private Button btn_captcha;            //获取验证码按钮
    @ViewInject(R.id.et_captcha)
    private UtilEditText et_captcha;          //获取的验证码
    @ViewInject(R.id.et_password)
    private UtilEditText et_pwd;              //密码输入框
    @ViewInject(R.id.et_confirm_pwd)
    private UtilEditText et_confirm_pwd;      //确认密码输入框
    /**
     * Tapping this image calls changeImgCode, which draws a fresh picture code.
     */
    @ViewInject(R.id.im_pic_code)
    private ImageView im_pic_code;            //图形验证码

    @ViewInject(R.id.et_pic_captcha)
    private UtilEditText et_pic_captcha;      //图形验证码输入

    /**
     * Only the popup's agree button sets this box to checked. doRegister does nothing while it is
     * unchecked.
     */
    @ViewInject(R.id.regist_agreement_checkbox_s)
    private CheckBox regist_agreement_checkbox_s;  //协议选中

    private MaterialDialog dialog;

    private ProgressDialog progressDialog;

    /**
     * Opened in onCreate from the device_token preferences. Its device_token entry is sent as
     * devicetoken with the registration.
     */
    private SharedPreferences device_cache;
    /**
     * Agreement page address taken from the ac 1029 response. While it is empty no popup is shown.
     * A later fetch that fails keeps the last value it had.
     */
    private String url="";
    /**
     * Screen size, read again each time the agreement popup is built.
     */
    private int width;
    private int height;
    private ImageView close_img;
    /**
     * These popup views are looked up again on every inflate, which replaces the references from
     * any earlier popup.
     */
    private WebView agreement_web;
    private ProgressBar progressBar;
    private ButtonRectangle agree_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText("注册");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The stored device token is read only when the registration request is built.
        device_cache = getSharedPreferences("device_token",MODE_PRIVATE);
        //设置按钮不可用
        btn_register.setEnabled(false);
        dialog = new MaterialDialog.Builder(RegisterAty.this).build();
        progressDialog = new ProgressDialog(RegisterAty.this,"正在加载...");
        // Draws the first picture code, so an image is showing before the user can ask for an SMS.
        createCode();
    }

    /*获取验证码按钮点击事件*/
    @Event(R.id.btn_captcha)
    private void handleCaptcha(View view) {
        // Both sides are lower-cased, so the check ignores case: a code of aB3d typed as AB3D
        // matches. The expected value is the verify_code entry of sys_cache, the same preferences
        // passed to CodeUtils when the image is drawn.
        final String vcode = sys_cache.getString("verify_code", "").toLowerCase();
        String userCode = et_pic_captcha.getText().toString().toLowerCase();

        // A wrong entry redraws the image and createCode clears the input, so each picture code
        // gets only one attempt.
        if (!vcode.equals(userCode)) {
            Toast.makeText(RegisterAty.this,"图片验证码错误",Toast.LENGTH_SHORT).show();
            createCode();
        }else {
            int colorDisable =  getResources().getColor(R.color.base_gray);
            int colorEnable =  getResources().getColor(R.color.colorAccent);
            // Mobile rule: 11 digits, a leading 1, and a second digit from 3 to 9. For example
            // 13912345678 passes, while 12912345678 fails on its second digit.
            if (et_phone.doValidate("^1[3-9][0-9]{9}$","请填写正确手机号")) {
                //验证码按钮倒计时
                final CountDownTimerUtil countDownTimerUtil=new CountDownTimerUtil(btn_captcha, 180000, 1000, colorDisable, colorEnable);
                countDownTimerUtil.start();
                RequestParams params = new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
                params.addParameter("ac","1003");
                params.addParameter("mobile",et_phone.getText());
                params.addParameter("usetype",1);
                x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The response's info text is shown without checking its status, so the
                        // server's own message reports both acceptance and refusal.
                        JSONObject object=JSON.parseObject(result);
                        Toast.makeText(RegisterAty.this,object.getString("info"),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        Toast.makeText(RegisterAty.this,"网络错误",Toast.LENGTH_SHORT).show();
                        // Cancelling and then calling onFinish directly runs the timer's finish
                        // step at once instead of waiting out the countdown.
                        countDownTimerUtil.cancel();
                        countDownTimerUtil.onFinish();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Tapping the agreement text always fetches the agreement again. A checked box is cleared, so
     * acceptance has to be given again in the popup. If the box is unchecked, the register button
     * is also disabled.
     */
    @Event(value = R.id.regist_agreement_text_s, type = View.OnClickListener.class)
    private void clickCheck(View view) {
        if (regist_agreement_checkbox_s.isChecked()){
            regist_agreement_checkbox_s.setChecked(false);
            getWebView();
        }else{
            btn_register.setEnabled(false);
            getWebView();
        }
    }

    /**
     * Fetches the agreement address with ac 1029 and shows it in a popup. The popup is built in
     * onFinished, which runs after either success or error, so whether anything appears depends
     * only on the url field at that moment.
     */
    private  void getWebView(){
        RequestParams params=new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
        params.addParameter("ac","1029");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json=JSONObject.parseObject(s);
                Integer status=json.getInteger("status");
                // Status 1 carries the page address in memourl. Any other status shows the
                // server's info text and leaves url as it was.
                if(1==status){
                    url=json.getString("memourl");
                }else {
                    Toast.makeText(RegisterAty.this,json.getString("info"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(RegisterAty.this,"网络错误",Toast.LENGTH_SHORT).show();;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if(!url.equals("")){
                    WindowManager wm = getWindowManager();
                    width = wm.getDefaultDisplay().getWidth();
                    height = wm.getDefaultDisplay().getHeight();
                    View pop_view=getLayoutInflater().inflate(R.layout.dialog_agreement_detail,null);
                    // The popup spans the full width and three quarters of the height: on a
                    // 1080x1920 display it is 1080x1440. The true argument makes it focusable.
                    final PopupWindow pop_window=new PopupWindow(pop_view,width,(3*height)/4,true);
                    pop_window.setTouchable(true);
                    pop_window.setOutsideTouchable(true);

                    // A fully transparent background is set because on older Android versions
                    // PopupWindow needs a background before outside touches and back can dismiss
                    // it.
                    ColorDrawable dw = new ColorDrawable(0x00000000);
                    pop_window.setBackgroundDrawable(dw);
                    final WindowManager.LayoutParams lp=getWindow().getAttributes();
                    // Dims the activity to 40% opacity while the popup is up. The dismiss listener
                    // restores alpha 1 however the popup closes: close icon, agree button or
                    // outside touch.
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                    pop_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            lp.alpha=1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    close_img= (ImageView) pop_view.findViewById(R.id.close_img);
                    progressBar = (ProgressBar) pop_view.findViewById(R.id.progressBar);
                    agreement_web= (WebView) pop_view.findViewById(R.id.agreement_web);
                    //获取WebSetting
                    WebSettings mWebSettings = agreement_web.getSettings();
                    //设置JavaScript可用
                    mWebSettings.setJavaScriptEnabled(true);
                    agreement_web.loadUrl(url);
                    agreement_web.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                            webView.loadUrl(s);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Nothing in the popup makes the progress bar visible again after
                            // this, so it disappears after the first page finishes and stays
                            // hidden for later navigations.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    agree_btn= (ButtonRectangle) pop_view.findViewById(R.id.agree_btn);
                    close_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop_window.dismiss();
                        }
                    });

                    agree_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting checks the box and enables registration together, then
                            // closes the popup.
                            regist_agreement_checkbox_s.setChecked(true);
                            btn_register.setEnabled(true);
                            pop_window.dismiss();
                        }
                    });
                    pop_window.showAtLocation(regist_agreement_checkbox_s, Gravity.CENTER,0,0);
                }
            }
        });

    }

    /**
     * 注册按钮点击事件
     * @param v
     */
    @Event(R.id.btn_register)
    private void doRegister(View v) {
        if(regist_agreement_checkbox_s.isChecked()){
            loading_dialog.show();
            // The button is disabled while the attempt is running, and the failure branches below
            // turn it back on.
            btn_register.setEnabled(false);
            // Every check is evaluated into its own flag before they are combined, so each field's
            // doValidate runs even when an earlier one failed.
            boolean isPhone,isReferPhone,isCaptcha,isPwd,isConPwd;
            //验证手机号的正则表达式
            isPhone = et_phone.doValidate("^1[3-9][0-9]{9}$","手机号格式错误");
            String refereeuser="";
            //判断是否填写邀请码
            isReferPhone=true;
            // The invite code is optional. If it is blank, validation and the refereeuser
            // parameter are both skipped. If it is filled in, it must match the mobile rule.
            if(!et_invite_cod.getText().toString().isEmpty()){
                isReferPhone = et_invite_cod.doValidate("^1[3-9][0-9]{9}$","手机号格式错误");
                refereeuser=et_invite_cod.  getText().toString();
            }
            //验证码不能为空
            String captcha = et_captcha.getText().toString();
            // Only emptiness of the SMS code is checked on the device.
            isCaptcha = "".equals(captcha)?false:true;
            //密码格式校验
            isPwd = et_pwd.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]){6,16}$","密码格式错误");
            //确认密码格式校验
            String confirm_pwd = et_confirm_pwd.getText().toString();
            // The && order matters: an empty confirmation skips its doValidate, and a valid
            // confirmation must also equal the password. The password pattern allows 6 to 16
            // characters.
            isConPwd = !confirm_pwd.isEmpty()&&et_confirm_pwd.doValidate("^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]){6,16}$","密码格式错误") && confirm_pwd.equals(et_pwd.getText().toString());
            //判断两次输入的密码是否一致
            if (!confirm_pwd.equals(et_pwd.getText().toString())) {
                Toast.makeText(RegisterAty.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                if (loading_dialog != null && loading_dialog.isShowing()) {
                    loading_dialog.dismiss();
                }
                btn_register.setEnabled(true);
            }
            else if(isPhone && isCaptcha && isPwd && isConPwd&&isReferPhone) {

                String phone = et_phone.getText().toString();
                String pwd = et_pwd.getText().toString();
                RequestParams params=new RequestParams("http://www.cargo-portal.example/api/basicapi.php");
                params.addParameter("ac","1001");
                params.addParameter("mobile",phone);
                params.addParameter("password",pwd);
                params.addParameter("verification",captcha);
                if(!refereeuser.isEmpty()){
                    params.addParameter("refereeuser",refereeuser);
                }
                params.addParameter("agreement",1);
                params.addParameter("client","2");
                // An empty string is sent if nothing was ever stored under device_token.
                params.addParameter("devicetoken",device_cache.getString("device_token",""));
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject par= (JSONObject) JSON.parse(result);
                        int status=par.getIntValue("status");
                        String info=par.getString("info");
                        // Status 1 means the account was created, and data must then carry uid,
                        // mobile and token for writeCache.
                        if (status == 1){
                            Toast.makeText(RegisterAty.this,info,Toast.LENGTH_SHORT).show();
                            JSONObject data=par.getJSONObject("data");
                            // The cache is committed before MainAty starts, so the next screen can
                            // read the new login.
                            writeCache(data);
                            startActivityWithFinish(MainAty.class);
                        }else {
                            Toast.makeText(RegisterAty.this,info,Toast.LENGTH_SHORT).show();;
                            btn_register.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(RegisterAty.this,getResources().getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                        btn_register.setEnabled(true);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // This branch leaves the register button disabled, and onFinished still
                        // closes the loading dialog.
                        Toast.makeText(RegisterAty.this,getResources().getString(R.string.cancelled),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after success, error or cancel, so the loading dialog
                        // closes whatever the request outcome.
                        loading_dialog.dismiss();
                    }
                });
            }else{
                // Validation failed and no request was sent, so onFinished will not run; the
                // dialog is closed here instead.
                loading_dialog.dismiss();
                btn_register.setEnabled(true);
            }
        }
    }

    /**
     * Saves the new login in user_cache and sets user_type to 0. commit writes synchronously, so
     * the values are stored before the activity switch that follows.
     */
    private void writeCache(JSONObject data) {
        String uid=data.getString("uid");
        String mobile=data.getString("mobile");
        String token=data.getString("token");
        //缓存用户基本数据
        SharedPreferences.Editor editor = user_cache.edit();
        editor.putString("uid",uid);
        editor.putString("mobile",mobile);
        editor.putString("token",token);
        editor.putInt("user_type",0);
        // Expiry is now plus 604800000 ms, which is seven days. For example, a clock of 1,000,000
        // ms gives a limit_time of 605,800,000.
        long time=new Date().getTime()+604800000;
        editor.putLong("limit_time",time);
        editor.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without registering.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 生成验证码图片
     */
    private void createCode() {
        // CodeUtils draws a new image using sys_cache. Clearing the input keeps an old entry from
        // being compared with the new code.
        Bitmap bm=CodeUtils.getInstance().createBitmap(sys_cache);
        im_pic_code.setImageBitmap(bm);
        et_pic_captcha.setText("");
    }

    /**
     * Tapping the image replaces the current code with a fresh one.
     */
    @Event(R.id.im_pic_code)
    private void changeImgCode(View view) {
        createCode();
    }
}
