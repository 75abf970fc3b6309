/*
 * Exercises registration, login and password reset through their forms, with SMS codes read from
 * the server's store. askCode types the picture captcha cached in sys_cache and requests an SMS
 * code. It then waits for that one request and returns the code stored for the mobile. register()
 * fills the form, accepts the agreement once its text has arrived, and submits. The tests check
 * that a registered mobile is refused a second code and that login fails on an empty or wrong
 * password. They also check that after a reset only the new password logs in.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.torlevo.nanyang.activity.ForgetPwdAty;
import net.torlevo.nanyang.activity.LoginAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.nanyang.activity.RegisterAty;

import org.junit.Test;

/** Register, log in and reset the password through the forms, against the stand-in. */
public class AccountTest extends AppTestBase {

    /** Types the picture captcha and asks for the SMS code; returns the code the stand-in sent. */
    private String askCode(Activity form, String mobile) {
        type(form, R.id.et_phone, mobile);
        type(form, R.id.et_pic_captcha, prefs("sys_cache").getString("verify_code", ""));
        // The request count is taken before the click, so the wait below ends after exactly this
        // one code request.
        int before = server.log().size();
        click(form, R.id.btn_captcha);
        waitForRequests(before + 1);
        return server.store().smsCode(mobile);
    }

    private RegisterAty register(String mobile, String password) {
        RegisterAty form = open(RegisterAty.class);
        type(form, R.id.et_captcha, askCode(form, mobile));
        type(form, R.id.et_password, password);
        type(form, R.id.et_confirm_pwd, password);
        click(form, R.id.regist_agreement_checkbox_s);
        int before = server.log().size();
        // The agreement text arrives as its own request, so the count kept just before covers it
        // and the register request.
        click(form, R.id.regist_agreement_text_s);
        waitUntil(() -> popup() != null); // the agreement's text (basic 1029) arrived
        popup().getContentView().findViewById(R.id.agree_btn).performClick();
        click(form, R.id.btn_register);
        // More than before + 1 means the register request was answered too, after the agreement
        // text.
        waitUntil(() -> server.log().size() > before + 1);
        return form;
    }

    @Test
    public void registeringLandsOnMainAndTheSameMobileIsRefusedAfterwards() {
        RegisterAty form = register("13900000002", "secret2");
        follow(form, MainAty.class);
        assertNotNull(server.store().userByMobile("13900000002"));
        // The new user's id is kept as the session's uid.
        assertEquals(server.store().userByMobile("13900000002").getString("u_id"), prefs("user_cache").getString("uid", ""));

        RegisterAty again = open(RegisterAty.class);
        type(again, R.id.et_phone, "13900000002");
        type(again, R.id.et_pic_captcha, prefs("sys_cache").getString("verify_code", ""));
        click(again, R.id.btn_captcha);
        // A second code request for the same mobile is refused, and no screen starts.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logInChecksTheFormThenThePassword() throws Exception {
        signUp("13700000003", "secret3");
        LoginAty login = open(LoginAty.class);
        type(login, R.id.et_phone, "13700000003");
        int before = server.log().size();
        click(login, R.id.btn_login);
        // With no password typed, login sends no request at all.
        assertEquals("an empty password sends nothing", before, server.log().size());

        type(login, R.id.et_password, "wrong99");
        click(login, R.id.btn_login);
        // A wrong password yields the toast and no screen.
        waitUntil(() -> "密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        logIn("13700000003", "secret3");
        assertEquals("13700000003", prefs("user_cache").getString("mobile", ""));
    }

    @Test
    public void aResetPasswordIsTheOneThatLogsIn() throws Exception {
        signUp("13500000004", "oldpass");
        ForgetPwdAty form = open(ForgetPwdAty.class);
        type(form, R.id.et_captcha, askCode(form, "13500000004"));
        type(form, R.id.et_password, "newpass");
        type(form, R.id.et_confirm_pwd, "newpass");
        click(form, R.id.btn_update_pwd);
        // The reset opens the main screen once the server accepts it.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        follow(form, MainAty.class);
        // The stored password is the new one, which the login below then uses.
        assertEquals("newpass", server.store().userByMobile("13500000004").getString("password"));
        logIn("13500000004", "newpass");
    }
}
