package net.torlevo.nanyang;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.utillibrary.Auth.Certificate;

import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** Helpers of the identity tests: answers, forms, the prompt, the role form and other parties. */
abstract class IdentityTestBase extends AppTestBase {
    static final String PWD = "secret9";
    /** The main screen of the user logged in last. */
    MainAty main;

    static int mark() {
        return server.log().size();
    }

    /** Waits for the stand-in's answer to an action sent after the log had {@code from} lines. */
    static String answer(int from, String action) {
        waitUntil(() -> find(from, action) != null);
        return find(from, action);
    }

    private static String find(int from, String action) {
        for (int i = from; i < server.log().size(); i++) if (server.log().get(i).startsWith(action)) return server.log().get(i);
        return null;
    }

    /** Submits a form and waits until it toasts the stand-in's answer or closes; returns the answer's text. */
    static String submit(Activity a, int button, String action) {
        int n = mark();
        tap(a, button);
        String info = answer(n, action).replaceFirst("^\\S+ \\S+ -> \\S+ ", "");
        waitUntil(() -> a.isFinishing() || info.equals(toast()));
        return info;
    }

    /** Types into fields given as id, text pairs. */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) type(a, (Integer) idText[i], (String) idText[i + 1]);
    }

    /** Waits for the main screen's prompt (an AlertDialog on show) and accepts it. */
    static void acceptPrompt() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        positive();
    }

    static JSONObject user(String mobile) {
        return server.store().userByMobile(mobile);
    }

    static String uid(String mobile) {
        return user(mobile).getString("u_id");
    }

    /** Another party: registers, chooses a role (auth 3001) and sends one verification form, by the requests the app sends. */
    static String party(String mobile, String type, String account, String ac, String... fields) throws Exception {
        signUp(mobile, PWD);
        String query = "uid=" + uid(mobile);
        call("authapi", query + "&ac=3001&module=1&type=" + type + "&account_type=" + account);
        for (int i = 0; i < fields.length; i += 2) query += "&" + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8");
        call("authapi", query + "&ac=" + ac);
        return uid(mobile);
    }

    /** A new user logs in, follows the prompt to Certificate, and taps the given choices. */
    Certificate certificate(String mobile, int... choices) throws Exception {
        signUp(mobile, PWD);
        main = logIn(mobile, PWD);
        acceptPrompt();
        Certificate c = follow(main, Certificate.class);
        for (int id : choices) tap(c, id);
        return c;
    }

    /** As {@link #certificate}, then submits the choices (auth 3001). */
    Certificate certify(String mobile, int... choices) throws Exception {
        Certificate c = certificate(mobile, choices);
        submit(c, R.id.br_sure, "authapi 3001 -> 1");
        return c;
    }

    /** Logs in again, waits for the refreshed state under key and opens the User tab. */
    void userTab(String mobile, String key, int state) throws Exception {
        main = logIn(mobile, PWD);
        waitUntil(() -> prefs("user_cache").getInt(key, 0) == state);
        click(main, R.id.tab_user);
        waitUntil(() -> main.findViewById(R.id.info_renzheng) != null);
    }
}
