/*
 * Drives the credit application through activity helpers inherited from AppTestBase. One test
 * takes a signed-up, logged-in user from the Credit tab through five form screens and checks each
 * field that server.store() recorded. The other tests open a single step directly and check what
 * ends up in the reply_cache preferences. Each screen is reached with follow() from the one before
 * it, so the steps must be filled and advanced in order. Two tests repeat the office and refusal
 * checks against the utillibrary copies of the second and fifth steps.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import net.torlevo.nanyang.activity.CreditFifthAty;
import net.torlevo.nanyang.activity.CreditFirstAty;
import net.torlevo.nanyang.activity.CreditFourthAty;
import net.torlevo.nanyang.activity.CreditSecondAty;
import net.torlevo.nanyang.activity.CreditThirdAty;
import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.utillibrary.Credit.CreditFifthActivity;
import net.torlevo.utillibrary.Credit.CreditSecondActivity;

import org.junit.Test;

/** The Credit tab's apply button and the five-step credit application, against the stand-in; and the modules' copy of its form. */
public class CreditApplyTest extends AppTestBase {

    @Test
    public void theFiveStepApplicationFromTheCreditTabIsStored() throws Exception {
        signUp("13600000031", "secret31");
        MainAty main = logIn("13600000031", "secret31");
        // The uid is read right after login so it can be matched against the uid stored with the
        // submitted application.
        String uid = prefs("user_cache").getString("uid", "");
        click(main, R.id.tab_credit);
        // The Credit tab's content is built after the tab click is processed, so clicking
        // btn_reply before this wait would find no view.
        waitUntil(() -> main.findViewById(R.id.btn_reply) != null);
        click(main, R.id.btn_reply);

        CreditFirstAty first = follow(main, CreditFirstAty.class);
        type(first, R.id.et_company_orperson_name_cn, "南洋物流有限公司");
        type(first, R.id.et_company_orperson_name_en, "Nanyang Logistics Ltd");
        type(first, R.id.et_telephone, "0571-88886666");
        type(first, R.id.et_company_found_money, "500");
        tap(first, R.id.mr_company);
        // The radio button's own label becomes the expected uc_type, so the assertion follows
        // whatever text the second company type shows rather than a fixed string.
        RadioButton second = dialog().getCustomView().findViewById(R.id.company_type_2);
        second.setChecked(true);
        confirm();
        click(first, R.id.btn_next);

        CreditSecondAty owners = follow(first, CreditSecondAty.class);
        type(owners, R.id.et_company_owner_name_cn, "张三");
        type(owners, R.id.et_company_owner_name_en, "Zhang San");
        type(owners, R.id.gudong_name, "张三");
        type(owners, R.id.et_bili, "60");
        // With a second row for 李四 at 40, the two shareholder rows produce the joined values
        // "张三,李四" and "60,40" asserted below.
        addShareholder(owners);
        click(owners, R.id.rg_office_my);
        click(owners, R.id.btn_next2);

        CreditThirdAty amount = follow(owners, CreditThirdAty.class);
        type(amount, R.id.et_reply_money, "200000");
        type(amount, R.id.et_reply_times, "30");
        click(amount, R.id.btn_next);

        CreditFourthAty intro = follow(amount, CreditFourthAty.class);
        type(intro, R.id.et_company_introduce, "集装箱公路运输");
        click(intro, R.id.btn_next);

        CreditFifthAty last = follow(intro, CreditFifthAty.class);
        // The three date parts are typed separately and are expected back joined as "2023-1-1".
        type(last, R.id.start_year, "2023");
        type(last, R.id.start_month, "1");
        type(last, R.id.start_day, "1");
        click(last, R.id.btn_on_time);
        click(last, R.id.btn_submit);
        // The submission is asynchronous, so the store is read only after the success toast
        // appears.
        waitUntil(() -> "信息提交成功".equals(toast()));

        // Exactly one application must exist. Each later assertion maps an entered field to its
        // stored key, for example rg_office_my to uc_office "1".
        assertEquals(1, server.store().creditApplications.size());
        JSONObject a = server.store().creditApplications.get(0);
        assertEquals(uid, a.getString("uid"));
        assertEquals("南洋物流有限公司", a.getString("uc_name_cn"));
        assertEquals(second.getText().toString(), a.getString("uc_type"));
        assertEquals("Zhang San", a.getString("uc_juridical_person_en"));
        assertEquals("张三,李四", a.getString("sh_name_str"));
        assertEquals("60,40", a.getString("sh_ratio_str"));
        assertEquals("1", a.getString("uc_office"));
        assertEquals("200000", a.getString("uca_apply_amount"));
        assertEquals("集装箱公路运输", a.getString("uca_business_intro"));
        assertEquals("2023-1-1", a.getString("uca_trading_from_date"));
        assertEquals("1", a.getString("uca_is_pay_ontime"));
        // After a successful submission the cached answers are cleared, unlike the refused cases
        // below, where they are kept.
        waitUntil(() -> prefs("reply_cache").getAll().isEmpty());
    }

    @Test
    public void theOfficeChosenLastIsStored() {
        // The step is opened directly without a login, so only the cached form values are checked,
        // not a submission.
        CreditSecondAty owners = open(CreditSecondAty.class);
        click(owners, R.id.rg_office_my);
        click(owners, R.id.btn_next2);
        // The office is picked twice with a press of next after each pick. The cached value must
        // follow the later pick, "2" for rg_office_rent, not the earlier "1".
        click(owners, R.id.rg_office_rent);
        click(owners, R.id.btn_next2);
        assertEquals("2", prefs("reply_cache").getString("office", ""));
    }

    @Test
    public void anAddedShareholderIsStoredWhenTheFirstRatioIsCleared() {
        CreditSecondAty owners = open(CreditSecondAty.class);
        type(owners, R.id.gudong_name, "张三");
        type(owners, R.id.et_bili, "60");
        addShareholder(owners);
        // Clearing the first row's ratio after a row is added must not drop the added shareholder
        // from the cached names.
        type(owners, R.id.et_bili, "");
        click(owners, R.id.btn_next2);
        assertEquals("张三,李四", prefs("reply_cache").getString("sh_name_str", ""));
    }

    @Test
    public void aRefusedApplicationKeepsTheAnswersForAnotherTry() throws Exception {
        signUp("13600000032", "secret32");
        // The uid comes from the server's record for the mobile, so the submission belongs to a
        // known account without a UI login.
        prefs("user_cache").edit().putString("uid", server.store().userByMobile("13600000032").getString("u_id")).commit();
        // Only one answer is seeded. The fifth step submits whatever the cache holds, and this
        // value is checked to survive the refusal.
        prefs("reply_cache").edit().putString("et_company_orperson_name_cn", "南洋物流有限公司").commit();
        CreditFifthAty last = open(CreditFifthAty.class);
        click(last, R.id.btn_submit);
        // The expected exchange ends in result 0, which is the refused answer this test relies on.
        answered("userapi 2040 -> 0");
        assertEquals("南洋物流有限公司", prefs("reply_cache").getString("et_company_orperson_name_cn", ""));
    }

    @Test
    public void theModulesFormStoresTheOfficeChosenLast() {
        CreditSecondActivity owners = open(CreditSecondActivity.class);
        click(owners, R.id.rg_office_my);
        click(owners, R.id.btn_next2);
        click(owners, R.id.rg_office_rent); // back from the next step, the choice changes
        click(owners, R.id.btn_next2);
        assertEquals("2", prefs("reply_cache").getString("office", ""));
    }

    @Test
    public void aRefusedApplicationFromTheModulesFormKeepsTheAnswers() throws Exception {
        signUp("13600000033", "secret33");
        prefs("user_cache").edit().putString("uid", server.store().userByMobile("13600000033").getString("u_id")).commit();
        prefs("reply_cache").edit().putString("et_company_orperson_name_cn", "南洋物流有限公司").commit(); // no amount was given
        CreditFifthActivity last = open(CreditFifthActivity.class);
        click(last, R.id.btn_submit);
        // This copy of the form stops with a toast asking for the company name and the amount
        // before any request is made, and the cache must still hold the seeded answer.
        waitUntil(() -> "请填写企业名称和申请额度".equals(toast()));
        assertEquals("南洋物流有限公司", prefs("reply_cache").getString("et_company_orperson_name_cn", ""));
    }

    /** Adds a second shareholder row: 李四, 40%. */
    private static void addShareholder(CreditSecondAty owners) {
        // btn_add appends a row to ll_root, so the last child is the new row. Its fields are
        // filled with setText directly because type() is given an activity and a view id, not a
        // row.
        click(owners, R.id.btn_add);
        ViewGroup rows = owners.findViewById(R.id.ll_root);
        View added = rows.getChildAt(rows.getChildCount() - 1);
        ((android.widget.TextView) added.findViewById(R.id.et_gudong_name)).setText("李四");
        ((android.widget.TextView) added.findViewById(R.id.et_gudong_bili)).setText("40");
    }
}
