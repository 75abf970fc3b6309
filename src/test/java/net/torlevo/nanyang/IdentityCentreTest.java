/*
 * Drives the user centre of the app under Robolectric against an in-process server whose store the
 * tests read and change directly. Each test logs in through userTab, opens a screen from the User
 * tab, works its widgets and then checks both the screen and server.store(). Answers arrive
 * asynchronously, so every check after an action goes through waitUntil instead of asserting at
 * once. Screens started for a result are built by hand from the captured intent, and their result
 * is handed back with receiveResult so that the calling screen refreshes.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.torlevo.nanyang.activity.AboutAty;
import net.torlevo.nanyang.activity.SettingAty;
import net.torlevo.utillibrary.Agreement.AgreementActivity;
import net.torlevo.utillibrary.My_Information;
import net.torlevo.utillibrary.Problem.ProblemActivity;
import net.torlevo.utillibrary.User.MyUserListAddAty;
import net.torlevo.utillibrary.User.MyUserListAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user centre: members, my information, FAQ, agreement, settings, about with feedback and the update check. */
public class IdentityCentreTest extends IdentityTestBase {

    @Test
    public void aFleetManagerApprovesOneJoinRequestRefusesAnotherAndRemovesAMember() throws Exception {
        // Registers the fleet's main account with role type 2, account 1, and sends verification
        // form 3011 with company fields; the returned value is its u_id.
        String fleet = party("13620000001", "2", "1", "3011", "company", "顺达运输车队", "company_code", "91440300E");
        // the platform passes the fleet: its main account becomes the fleet's manager
        server.store().user(fleet).fluentPut("u_account_type", 3).fluentPut("sj_is_auth", 1).put("u_personal_is_auth", 1);
        // Each driver sends a join request naming the fleet's u_id as parent_id. For
        // "13620000002", substring(9) gives "02" for the name, and substring(4) gives "0000002",
        // which completes an 18-character ID number distinct per driver.
        for (String m : new String[]{"13620000002", "13620000003"})
            party(m, "2", "2", "3012", "userName", "司机" + m.substring(9), "idcardnum", "44030119900" + m.substring(4), "parent_id", fleet);
        // userTab waits until the cached key_personal_auth reads 1, so the tab is drawn from the
        // refreshed, manager-level user.
        userTab("13620000001", "key_personal_auth", 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mr_user_manage).getVisibility());
        assertEquals("车队管理", text(main, R.id.group_membership));
        click(main, R.id.mr_user_manage);
        MyUserListAty list = follow(main, MyUserListAty.class);
        // The button label carries the count of pending requests, two here, one per driver.
        waitUntil(() -> "新用户申请(2)".equals(text(list, R.id.btn_user_new)));
        tap(list, R.id.btn_user_new);
        // Robolectric records the start instead of launching it, so the requests screen is built
        // from the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        MyUserListAddAty requests = Robolectric.buildActivity(MyUserListAddAty.class, open.intent).setup().get();
        ListView rows = requests.findViewById(R.id.my_user_list);
        // The first pass approves (positive button) and the second refuses (negative). left is the
        // row count after the action: the first pass goes from 2 rows to 1, the second from 1 to
        // 0.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            int left = which == DialogInterface.BUTTON_POSITIVE ? 1 : 0;
            waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == left + 1);
            // Row 0 is always the pending one, because each handled request leaves the list.
            row(rows, 0).findViewById(R.id.user_approve).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
            waitUntil(() -> rows.getAdapter().getCount() == left);
        }
        // Approval records status "approved" and links the driver to the fleet through
        // pid_account; the refused driver instead ends with account type 5.
        assertEquals("approved " + fleet, user("13620000002").getString("join_status") + " " + user("13620000002").getString("pid_account"));
        assertEquals(5, user("13620000003").getIntValue("u_account_type"));

        // Home closes the requests screen. Its result code is passed back by hand so that the
        // member list reloads both the count and the members.
        shadowOf(requests).clickMenuItem(android.R.id.home);
        shadowOf(list).receiveResult(open.intent, shadowOf(requests).getResultCode(), null);
        ListView members = list.findViewById(R.id.my_user_list);
        // Only the approved driver is a member, and no requests remain.
        waitUntil(() -> "新用户申请(0)".equals(text(list, R.id.btn_user_new)) && members.getAdapter().getCount() == 1);
        View member = row(members, 0);
        assertEquals("司机02", text(member, R.id.tv_user_name));
        member.findViewById(R.id.user_delete).performClick();
        positive();
        waitUntil(() -> members.getAdapter().getCount() == 0);
        // Removing a member and confirming leaves join_parent empty in the store.
        assertEquals("", user("13620000002").getString("join_parent"));
    }

    @Test
    public void editingMyInformationRenamesMeAndTheUserCentreShowsIt() throws Exception {
        // A new user without a role, shown by key_user_type 0, opens the information form for a
        // result.
        signUp("13620000004", PWD);
        userTab("13620000004", "key_user_type", 0);
        click(main, R.id.ll_information);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        My_Information form = Robolectric.buildActivity(My_Information.class, open.intent).setup().get();
        assertEquals("13620000004", text(form, R.id.tv_phone));
        // mark is the server log size. An unchanged size after idling shows that the empty-name
        // submit sent no request.
        int n = mark();
        tap(form, R.id.btn_submit);
        idleFor(1);
        assertEquals("an empty name sends nothing", n, mark());
        type(form, R.id.et_name, "陈小明");
        photos(form, R.id.iv_user_pic);
        // submit waits for the "userapi 2002 -> 1" log line and strips its first four tokens. A
        // line "userapi 2002 -> 1 修改成功" yields "修改成功".
        assertEquals("修改成功", submit(form, R.id.btn_submit, "userapi 2002 -> 1"));
        waitUntil(form::isFinishing);
        // The form's result makes the main screen redraw the name.
        shadowOf(main).receiveResult(open.intent, shadowOf(form).getResultCode(), null);
        assertEquals("陈小明", text(main, R.id.tv_name));
        String pic = user("13620000004").getString("u_pic");
        assertTrue(server.store().files.containsKey(pic.replaceAll(".*/", "")));
        assertEquals(pic, prefs("user_cache").getString("user_pic", ""));
    }

    /**
     * Returns the first URL the WebView loads; the shadow reports null until loadUrl is called,
     * hence the wait.
     */
    private static String shownPage(Activity a, int webView) throws Exception {
        WebView web = a.findViewById(webView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Each page's URL is checked, then fetched from the server to confirm that it serves a page
     * with the expected title.
     */
    @Test
    public void theFaqAndTheAgreementLoadThePagesTheStandInNamesAndServes() throws Exception {
        signUp("13620000005", PWD);
        userTab("13620000005", "key_user_type", 0);
        click(main, R.id.problem_layout);
        String faq = shownPage(follow(main, ProblemActivity.class), R.id.problem_web_view);
        assertEquals("http://standin.local/pages/faq.html", faq);
        assertTrue(fetch(faq).contains("<title>常见问题</title>"));
        click(main, R.id.agreement_layout);
        String terms = shownPage(follow(main, AgreementActivity.class), R.id.agreement_web_view);
        assertEquals("http://standin.local/pages/agreement.html", terms);
        assertTrue(fetch(terms).contains("<title>用户注册协议</title>"));
    }

    /**
     * Scans every dialog shown so far for one still showing whose message contains "最新版本：".
     * Dialogs without a message view are skipped, and null means no update offer.
     */
    private static AlertDialog updateOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(android.R.id.message);
            if (d.isShowing() && msg != null && msg.getText().toString().contains("最新版本：")) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void settingsAboutWithFeedbackAndAnUpdateOfferedOnlyWhenTheStandInsVersionIsNewer() throws Exception {
        signUp("13620000006", PWD);
        userTab("13620000006", "key_user_type", 0);
        // Scans the log from its start for the version check answered with 1. The stored version
        // is not newer, so no offer may appear.
        answer(0, "basicapi version -> 1");
        idleFor(1);
        assertNull(updateOffer());
        // A plain user gets no member-management row.
        assertEquals(View.GONE, main.findViewById(R.id.mr_user_manage).getVisibility());
        click(main, R.id.setting_layout);
        SettingAty settings = follow(main, SettingAty.class);
        assertEquals("软件设置", text(settings, R.id.util_toolbar_title));
        assertTrue(settings.findViewById(R.id.switch_button) instanceof com.suke.widget.SwitchButton);
        click(main, R.id.about_layout);
        AboutAty about = follow(main, AboutAty.class);
        assertEquals("物流助手 V1.0", text(about, R.id.tv_version));
        click(about, R.id.feedback_layout);
        // The feedback screen is a different AgreementActivity from the User package, so it is
        // written out in full next to the imported Agreement one.
        net.torlevo.utillibrary.User.AgreementActivity feedback = follow(about, net.torlevo.utillibrary.User.AgreementActivity.class);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        click(feedback, R.id.btn_submit);
        waitUntil(() -> "提交成功，感谢您的反馈".equals(toast()));
        // The feedback text is stored as the memo of the first note.
        assertEquals("希望增加夜间模式", server.store().notes.get(0).getString("memo"));

        // Raises the stored version code to 2 with name "1.1", so the version check on the next
        // login finds a newer release.
        server.store().ref.getJSONObject("version").fluentPut("version_code", 2).put("version_name", "1.1");
        main = logIn("13620000006", PWD);
        waitUntil(() -> updateOffer() != null);
        assertTrue(((TextView) updateOffer().findViewById(android.R.id.message)).getText().toString().contains("最新版本：1.1"));
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs the tasks posted by the button, so the download intent has been started
        // before it is read.
        idleFor(0);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://standin.local/files/app-release.apk", download.getDataString());
    }
}
