package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.utillibrary.Auth.Certificate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

/** Helpers of the identity tests: answers, dialogs, lists, photos, the role form and other parties. */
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

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into fields given as id, text pairs. */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) type(a, (Integer) idText[i], (String) idText[i + 1]);
    }

    /** Clicks a row of the user centre (a ripple hands its click listener to its child). */
    static void clickRow(Activity a, int id) throws InterruptedException {
        Thread.sleep(350);
        ((ViewGroup) a.findViewById(id)).getChildAt(0).performClick();
    }

    /** Waits for the main screen's prompt (an AlertDialog on show) and accepts it. */
    static void acceptPrompt() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        positive();
    }

    static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the entry at a position of a list, laid out as on a screen. */
    static void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleFor(0);
    }

    /** Chooses an entry of the list dialog on show. */
    static void choose(int position) {
        tapItem(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), position);
    }

    /** Taps each photo frame, chooses 相册 and answers the gallery with a picture the test writes. */
    static void photos(Activity a, int... frames) throws IOException {
        for (int frame : frames) {
            tap(a, frame);
            choose(0);
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File f = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
    }

    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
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
        StringBuilder url = new StringBuilder("http://www.app.example/api/authapi.php?uid=" + uid(mobile));
        fetch(url + "&ac=3001&module=1&type=" + type + "&account_type=" + account);
        for (int i = 0; i < fields.length; i += 2) url.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        fetch(url + "&ac=" + ac);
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
