/*
 * Tests the shipper module as a whole: its title, its tabs, a credit application over five
 * screens, logging out, a rotation while a tile fades, and refusing a driver account. The credit
 * screens are chained with follow(), each taking the activity that the last next button started.
 * The final submit is checked against the first stored credit application. The rotation test
 * builds its own controller from the module's intent so it can call recreate() on that screen.
 */
package net.torlevo.containersend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.containersend.activity.ContainerSendMainActivity;
import net.torlevo.containersend.fragment.ContainerSendHomeFragment;
import net.torlevo.utillibrary.Credit.CreditFifthActivity;
import net.torlevo.utillibrary.Credit.CreditFirstActivity;
import net.torlevo.utillibrary.Credit.CreditFourthActivity;
import net.torlevo.utillibrary.Credit.CreditSecondActivity;
import net.torlevo.utillibrary.Credit.CreditThirdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** For the container shipper: the module from its Home tile, its tabs, a credit application and logging out. */
public class ModuleTest extends ShipperTestBase {

    @Test
    public void homeTileOpensTheModuleWhoseTabsShowWalletRatingAndCreditApplicationAndLogOut() throws Exception {
        openModule("13800000001");
        assertEquals("公路集装箱发货端", text(module, R.id.util_toolbar_title));
        // walletThenRating() returns the rating shown after the wallet; it must be 5.0 within
        // 0.01.
        assertEquals(5.0f, walletThenRating(), 0.01);
        click(module, R.id.tab_credit);
        // Lets the credit tab finish its queued work before its apply button is clicked.
        idleFor(0);
        click(module, R.id.btn_reply);
        CreditFirstActivity first = follow(module, CreditFirstActivity.class);
        type(first, R.id.et_company_orperson_name_cn, "南洋物流有限公司");
        click(first, R.id.btn_next);
        CreditSecondActivity owners = follow(first, CreditSecondActivity.class);
        type(owners, R.id.et_company_owner_name_en, "Zhang San");
        click(owners, R.id.btn_next2);
        CreditThirdActivity amount = follow(owners, CreditThirdActivity.class);
        type(amount, R.id.et_reply_money, "200000");
        click(amount, R.id.btn_next);
        CreditFourthActivity intro = follow(amount, CreditFourthActivity.class);
        type(intro, R.id.et_company_introduce, "集装箱公路运输");
        click(intro, R.id.btn_next);
        CreditFifthActivity last = follow(intro, CreditFifthActivity.class);
        type(last, R.id.start_year, "2023");
        type(last, R.id.start_month, "1");
        // The three date fields are stored joined with hyphens and with no zero padding.
        type(last, R.id.start_day, "1");
        click(last, R.id.btn_submit);
        waitUntil(() -> "信息提交成功".equals(toast()));
        JSONObject a = server.store().creditApplications.get(0);
        // Joins five stored fields with spaces, so one assertion covers the values from all five
        // screens.
        assertEquals("南洋物流有限公司 Zhang San 200000 集装箱公路运输 2023-1-1", a.getString("uc_name_cn") + " " + a.getString("uc_juridical_person_en")
                + " " + a.getString("uca_apply_amount") + " " + a.getString("uca_business_intro") + " " + a.getString("uca_trading_from_date"));

        click(module, R.id.tab_user);
        // The user tab must be open before logOutOfModule() runs.
        logOutOfModule();
    }

    @Test
    public void theUserTabShowsARatingGivenSinceItWasLastOpened() throws Exception {
        openModule("13800000011");
        // Passes the logged-in shipper's id to the shared check.
        userTabShowsTheRatingGivenSince(shipper);
    }

    @Test
    public void turningTheScreenWhileATileFadesNeitherCrashesNorStacksASecondHomeTab() throws Exception {
        openModule("13800000021");
        // A second instance of the main screen, built from the module's intent, so recreate() can
        // be called on it.
        ActivityController<ContainerSendMainActivity> c = Robolectric.buildActivity(ContainerSendMainActivity.class, module.getIntent()).setup();
        tap(c.get(), R.id.con_RelativeLayout_2);
        c.recreate(); // while the tile fades
        // Lets the fade's pending work run on the recreated screen.
        idleFor(1);
        // Counts the home fragments attached to the support manager; a count of 2 would mean
        // recreation stacked a second one.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContainerSendHomeFragment).count());
    }

    @Test
    public void aDriverIsRefused() throws Exception {
        // Seeds the account as type 2, then logs in with it.
        seedUser("13800000002", 2, "1");
        logIn("13800000002", "secret1");
        // Waits until the login has cached the user type 2 in user_cache.
        waitUntil(() -> prefs("user_cache").getInt("key_user_type", 0) == 2);
        // With that cached type, the shipper main screen is already finishing when it opens and
        // shows 无权限访问 (no access permission).
        assertTrue(open(ContainerSendMainActivity.class).isFinishing());
        assertEquals("无权限访问", toast());
    }
}
