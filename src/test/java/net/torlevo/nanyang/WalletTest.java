/*
 * Exercises the Wallet tab and the screens it opens against the in-process server. Each test first
 * registers a user and keeps its wallet object from server.store(). Tests change that object and
 * the card map directly, then log in, so the first fetch already sees the changes. openFromWallet
 * logs in once, opens a row and remembers the started intent, which later lets a result be
 * returned to the main screen. Checks go both to the views, through waitUntil, and to the store,
 * to confirm what the server recorded.
 */
package net.torlevo.nanyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import net.torlevo.nanyang.activity.MainAty;
import net.torlevo.utillibrary.Wallet.BankCardAddAty;
import net.torlevo.utillibrary.Wallet.BankCardItemAty;
import net.torlevo.utillibrary.Wallet.BillActivity;
import net.torlevo.utillibrary.Wallet.BillInfoActivity;
import net.torlevo.utillibrary.Wallet.CashDepositAty;
import net.torlevo.utillibrary.Wallet.CashDepositInfo;
import net.torlevo.utillibrary.Wallet.CashInAty;
import net.torlevo.utillibrary.Wallet.CashOutAty;
import net.torlevo.utillibrary.Wallet.PayFragment;
import net.torlevo.utillibrary.Wallet.PayPwdAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** The Wallet tab of the main screen and the wallet screens it opens, against the stand-in. */
public class WalletTest extends AppTestBase {
    private static final String MOBILE = "13600000021";
    private MainAty main;
    private String uid;
    private JSONObject wallet;
    /**
     * The intent of the last screen opened from the Wallet tab, needed to hand that screen's
     * result back to main.
     */
    private Intent opened;

    /**
     * Only registers the user. Login is deferred to walletTab, so each test can set figures and
     * cards before the first wallet request.
     */
    @Before
    public void signUpAUser() throws Exception {
        signUp(MOBILE, "secret21");
        uid = server.store().userByMobile(MOBILE).getString("u_id");
        wallet = server.store().wallet(uid);
    }

    /** Logs in (once) and opens the Wallet tab. */
    private void walletTab() {
        // A non-null main means the user is logged in and the tab is open, so repeated calls reuse
        // it.
        if (main != null) {
            return;
        }
        main = logIn(MOBILE, "secret21");
        click(main, R.id.tab_wallet);
        // A filled card count shows that the wallet answer has reached the tab.
        waitUntil(() -> main.findViewById(R.id.tv_bank_card_num) != null && !text(main, R.id.tv_bank_card_num).isEmpty());
    }

    @After
    public void unpaid() {
        // Resets the paid flag so that each test starts with payments failing.
        PayTask.setPaidForTest(false);
    }

    /** Opens a wallet screen from its row on the Wallet tab. */
    private <T extends Activity> T openFromWallet(int row, Class<T> type) {
        walletTab();
        click(main, row);
        // peek leaves the started intent in place for follow to consume, while keeping it for
        // receiveResult.
        opened = shadowOf(main).peekNextStartedActivity();
        return follow(main, type);
    }

    /** Waits until the view shows the text (answers reach the screen a little after the stand-in logs them). */
    private void waitText(Activity a, int id, String expected) {
        waitUntil(() -> expected.equals(text(a, id)));
    }

    /**
     * Writes a card straight into the store, with nextId serving as both its key and its bank_id.
     */
    private void bindCard(String number) {
        String id = server.store().nextId();
        server.store().cards.put(id, new JSONObject().fluentPut("bank_id", id).fluentPut("u_id", uid)
                .fluentPut("bank_cardname", "王五").fluentPut("bank_cardnumber", number)
                .fluentPut("bank_cardtype", "中国工商银行-牡丹灵通卡-借记卡").fluentPut("bank_adddate", "2024-01-01 00:00:00"));
    }

    @Test
    public void theWalletTabShowsTheStandInsFiguresWithTheCreditOfAShipper() throws Exception {
        // the role as the Certificate screen sends it (authapi 3001); the credit line as granted
        java.net.URL role = new java.net.URL("http://api.example/api/authapi.php?ac=3001&type=1&account_type=2&module=1&uid=" + uid);
        // Sends the role request with type 1 and account_type 2 directly, before any screen
        // fetches the wallet.
        role.openStream().close();
        wallet.put("money", new BigDecimal("320.50"));
        wallet.put("frozen", new BigDecimal("80"));
        wallet.put("daijinquan", new BigDecimal("15"));
        wallet.put("creditlimit", new BigDecimal("5000"));
        wallet.put("credit", new BigDecimal("1200.50"));
        bindCard("6222020000001234567");
        walletTab();
        assertEquals("我的钱包", text(main, R.id.wallet_util_toolbar_title));
        assertEquals("320.50元", text(main, R.id.tv_yue));
        assertEquals("15.00元", text(main, R.id.tv_quan));
        // 400.50 is money plus frozen (320.50 + 80); the 15 in daijinquan is not counted.
        assertEquals("400.50", text(main, R.id.tv_total_assets));
        assertEquals("1张", text(main, R.id.tv_bank_card_num));
        assertEquals("1200.50元", text(main, R.id.tv_credit));
        // Usable credit is the limit minus the credit used: 5000 − 1200.50 = 3799.50.
        assertEquals("3799.50元", text(main, R.id.tv_credit_canuse));
        assertEquals("5000.00元", text(main, R.id.tv_credit_line));
    }

    @Test
    public void aCardIsAddedListedAndUnbound() {
        BankCardItemAty cards = openFromWallet(R.id.bankCard, BankCardItemAty.class);
        ListView list = cards.findViewById(R.id.bank_card_list);
        waitUntil(() -> list.getAdapter() != null);

        click(cards, R.id.btn_bank_add);
        // The add screen's intent is taken before follow, so that its result can be returned to
        // the card list.
        Intent addIntent = shadowOf(cards).peekNextStartedActivity();
        BankCardAddAty add = follow(cards, BankCardAddAty.class);
        type(add, R.id.et_cardnum, "6222020000001234567");
        // Typing the number triggers a card-type lookup, and its answer fills the type a moment
        // later.
        waitText(add, R.id.card_tv_cardtype, "中国工商银行-牡丹灵通卡-借记卡");
        type(add, R.id.et_cardname, "王五");
        click(add, R.id.btn_submit);
        waitUntil(add::isFinishing);
        assertEquals("银行卡添加成功", toast());

        shadowOf(cards).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // populateItems lays out the rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("6222020000001234567", text(row, R.id.tv_card_number));
        // The stored type "中国工商银行-牡丹灵通卡-借记卡" is shown split: the first part as the bank, the last
        // as the card kind.
        assertEquals("中国工商银行", text(row, R.id.tv_cardname));
        assertEquals("借记卡", text(row, R.id.tv_cardtype));

        row.findViewById(R.id.bank_card_delete).performClick();
        positive();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("银行卡已删除", toast());
        assertTrue(server.store().cards.isEmpty());
    }

    /** Types six digits on the keypad of the pay-password dialog. */
    private void keyIn(PayPwdAty screen, String digits) {
        PayFragment pad = (PayFragment) screen.getSupportFragmentManager().findFragmentByTag("Pay");
        GridView keys = pad.getDialog().findViewById(R.id.pay_keyboard);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(row(keys, position), position, position);
            idleFor(0);
        }
    }

    private PayPwdAty setPayPassword(String password) {
        PayPwdAty screen = openFromWallet(R.id.password, PayPwdAty.class);
        assertEquals(MOBILE, text(screen, R.id.et_phone));
        int before = server.log().size();
        click(screen, R.id.btn_captcha);
        // Waits for the captcha request, so the SMS code exists in the store before it is read.
        waitForRequests(before + 1);
        type(screen, R.id.et_captcha, server.store().smsCode(MOBILE));
        click(screen, R.id.btn_nextstap);
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        // The six digits are entered twice, once to set the password and once to confirm it.
        keyIn(screen, password);
        keyIn(screen, password);
        waitUntil(screen::isFinishing);
        return screen;
    }

    @Test
    public void thePayPasswordIsSetWithTheSmsCodeAndChangedTheSameWay() {
        setPayPassword("135790");
        assertEquals("支付密码设置成功", toast());
        assertEquals("135790", wallet.getString("pay_pswd"));

        // The same flow run again changes the password, and the toast reports a change instead of
        // a first setting.
        setPayPassword("246802");
        assertEquals("支付密码修改成功", toast());
        assertEquals("246802", wallet.getString("pay_pswd"));
    }

    @Test
    public void aWithdrawalGoesToABoundCardAndNeverBeyondTheWithdrawableBalance() {
        wallet.put("money", new BigDecimal("500"));
        bindCard("6222020000001234567");
        CashOutAty out = openFromWallet(R.id.cashOut, CashOutAty.class);
        waitText(out, R.id.tv_money, "可提现金额500.00元");
        waitUntil(() -> {
            // The click is repeated until a MaterialDialog appears, because the card list can
            // arrive after the balance.
            click(out, R.id.cash_ll_card); // the card list arrives beside the balance
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        });
        choose(0);
        assertEquals("王五-中国工商银行", text(out, R.id.cash_tv_card));

        // "100元" is rejected as not a number, and 600 exceeds the 500 available. The unchanged log
        // size shows neither attempt sent a request.
        type(out, R.id.cash_tv_xmoney, "100元");
        int before = server.log().size();
        click(out, R.id.cash_button_commit);
        assertEquals("请输入正确的提现金额！", toast());
        type(out, R.id.cash_tv_xmoney, "600");
        click(out, R.id.cash_button_commit);
        assertEquals("提现金额应小于等于可提现金额！", toast());
        assertEquals(before, server.log().size());

        type(out, R.id.cash_tv_xmoney, "200");
        click(out, R.id.cash_button_commit);
        waitUntil(out::isFinishing);
        assertEquals("提现申请已提交", toast());
        // 500 − 200 leaves 300. compareTo ignores the scale difference that equals would catch.
        assertEquals(0, new BigDecimal("300").compareTo(wallet.getBigDecimal("money")));
    }

    @Test
    public void anAlipayTopUpFailsUnpaidAndRaisesTheBalanceWhenPaid() {
        CashInAty in = openFromWallet(R.id.cashIn, CashInAty.class);
        type(in, R.id.cash_in_money, "100");
        click(in, R.id.rl_zhifubao);
        int before = server.log().size();
        click(in, R.id.cash_button_commit);
        waitUntil(() -> "充值失败".equals(toast()));
        // Unpaid, only the request for the Alipay parameters is sent, and the balance stays at
        // zero.
        assertEquals("only the Alipay parameters were asked for", before + 1, server.log().size());
        assertEquals(0, BigDecimal.ZERO.compareTo(wallet.getBigDecimal("money")));

        // With the paid flag set, PayTask succeeds and the top-up is credited.
        PayTask.setPaidForTest(true);
        click(in, R.id.cash_button_commit);
        waitUntil(in::isFinishing);
        assertEquals("充值成功", toast());
        waitUntil(() -> wallet.getBigDecimal("money").compareTo(new BigDecimal("100")) == 0);
        // Returning the top-up screen's result refreshes the balance on the Wallet tab.
        shadowOf(main).receiveResult(opened, shadowOf(in).getResultCode(), null);
        waitText(main, R.id.tv_yue, "100.00元");
    }

    @Test
    public void billsListTheLedgerAndOneOpensItsDetail() {
        // Books +300 and then −120. The list shows the later entry first, so −120 is row 0 and
        // +300 is row 1.
        server.store().book(uid, "money", new BigDecimal("300"), "支付宝充值", "T300");
        server.store().book(uid, "money", new BigDecimal("-120"), "提现至尾号4567", "W120");
        BillActivity bills = openFromWallet(R.id.wallet_bill, BillActivity.class);
        ListView list = rows(bills, R.id.bill_list_view, 2);
        shadowOf(list).populateItems();
        assertEquals("-120.00", text(list.getChildAt(0), R.id.bill_money));
        assertEquals("提现至尾号4567", text(list.getChildAt(0), R.id.bill_name));
        assertEquals("+300.00", text(list.getChildAt(1), R.id.bill_money));

        // Position 1 is the 300 top-up, whose detail shows its number "T300".
        shadowOf(list).performItemClick(1);
        BillInfoActivity info = follow(bills, BillInfoActivity.class);
        assertEquals("+300.00", text(info, R.id.bill_money));
        assertEquals("支付宝充值", text(info, R.id.bill_name));
        assertEquals("T300", text(info, R.id.bill_no));
    }

    @Test
    public void theSecurityDepositShowsWhatIsPaidAndWhatIsNeeded() {
        // A paid deposit of 500 still falls short, so the screen toasts that the deposit is unpaid
        // and states the amount needed.
        wallet.put("deposit", new BigDecimal("500"));
        CashDepositAty deposit = openFromWallet(R.id.cashDeposit, CashDepositAty.class);
        waitText(deposit, R.id.tv_cash_deposit_money, "500.00");
        assertEquals("保证金未缴纳", toast());
        assertEquals("需要缴纳保证金2000.00元", text(deposit, R.id.tv_cash_deposit));
        click(deposit, R.id.tv_cash_deposit_info);
        CashDepositInfo info = follow(deposit, CashDepositInfo.class);
        assertEquals("保证金说明", text(info, R.id.util_toolbar_title));
    }

    @Test
    public void aWithdrawalAfterTheOnlyCardWasUnboundAsksForACardAgain() {
        bindCard("6222020000001234567");
        logIn(MOBILE, "secret21");
        // The withdrawal screen is built without an intent, after the login has filled the
        // session.
        ActivityController<CashOutAty> screen = Robolectric.buildActivity(CashOutAty.class).setup();
        // The first card list, holding the one card, has been answered.
        answered("walletapi 7002 -> 1");
        server.store().cards.clear(); // unbound on the bank card screen meanwhile
        int before = server.log().size();
        // Stopping and resuming the screen makes it ask for the cards again. The wait looks only
        // at log lines after before, so it matches that new request.
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> server.log().stream().skip(before).anyMatch(l -> l.startsWith("walletapi 7002")));
        click(screen.get(), R.id.cash_ll_card);
        // With the refreshed list empty, tapping the card selector asks the user to bind a card.
        assertEquals("您未绑定银行卡，请先绑定银行卡！", toast());
    }
}
