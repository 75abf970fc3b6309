// Stand-in backend: wallet, bank cards, pay password, top-up, withdrawal, ledger and order / extra-fee payments (walletapi 70xx-72xx, userapi 2008).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class WalletApi extends Api {
    private static String alipayKey;

    WalletApi(Store st) {
        super(st);
    }

    @Override
    void register(Map<String, Action> t) {
        t.put("2008", this::summary);
        t.put("7001", this::overview);
        t.put("7002", r -> ok("银行卡列表", cardsOf(st, r.s("uid"))));
        t.put("7003", r -> addCard(st, r));
        t.put("7004", this::cardType);
        t.put("7005", this::deleteCard);
        t.put("7010", this::payCode);
        t.put("7011", this::checkPayCode);
        t.put("7012", this::setPayPassword);
        t.put("7013", this::checkPayPassword);
        t.put("7021", this::deposit);
        t.put("7031", r -> st.user(r.s("uid")) == null ? fail(0, "用户不存在") : ok("可提现金额", obj("xmoney", money(st.wallet(r.s("uid")).getBigDecimal("money")))));
        t.put("7032", this::withdraw);
        t.put("7041", this::topUp);
        t.put("7113", r -> ok("支付参数", keys()));
        t.put("7101", r -> summary(r, false));
        t.put("7103", r -> summary(r, true));
        t.put("7102", r -> payFromBalance(r, false));
        t.put("7104", r -> payFromBalance(r, true));
        t.put("7111", r -> alipayOrder(r, false));
        t.put("7121", r -> alipayOrder(r, true));
        t.put("7112", r -> alipayDone(r, false));
        t.put("7122", r -> alipayDone(r, true));
        t.put("7201", this::bills);
    }

    // ---- figures ----

    private JSONObject summary(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        JSONObject w = st.wallet(r.s("uid"));
        BigDecimal m = w.getBigDecimal("money"), f = w.getBigDecimal("frozen");
        return ok("钱包信息", obj("allmoney", money(m.add(f)), "xmoney", money(m), "noxmoney", money(f)));
    }

    private JSONObject overview(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        JSONObject w = st.wallet(r.s("uid"));
        return ok("钱包信息", obj("money", money(w.getBigDecimal("money")), "daijinquan", money(w.getBigDecimal("daijinquan")),
                "credit", money(w.getBigDecimal("credit")), "creditlimit", money(w.getBigDecimal("creditlimit")),
                "total_assets", money(w.getBigDecimal("money").add(w.getBigDecimal("frozen"))),
                "banknum", String.valueOf(cardsOf(st, r.s("uid")).size())));
    }

    private JSONObject deposit(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        BigDecimal paid = st.wallet(r.s("uid")).getBigDecimal("deposit"), need = new BigDecimal(st.ref.getString("cash_deposit"));
        boolean enough = paid.compareTo(need) >= 0;
        return ok(enough ? "保证金已缴纳" : "保证金未缴纳", obj("money", money(paid), "money_is_enough", enough ? "1" : "0", "cash_deposit", money(need)));
    }

    private JSONObject bills(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        List<JSONObject> list = new ArrayList<>();
        for (int i = st.bills.size() - 1; i >= 0; i--)
            if (st.bills.get(i).getString("u_id").equals(r.s("uid"))) list.add(st.bills.get(i));
        return ok("账单", list);
    }

    // ---- bank cards ----

    static List<JSONObject> cardsOf(Store st, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : st.cards.values()) if (c.getString("u_id").equals(uid)) list.add(c);
        return list;
    }

    static String typeOf(Store st, String number) {
        return number.length() > 10 ? st.ref.getJSONObject("card_bins").getString(number.substring(0, 6)) : null;
    }

    private JSONObject cardType(Req r) {
        String type = typeOf(st, r.s("cardnumber"));
        return type == null ? fail(0, "无法识别该卡号，请核对") : ok("卡类型", type);
    }

    static JSONObject addCard(Store st, Req r) {
        String uid = r.s("uid"), number = r.s("cardnumber").replace(" ", "");
        if (st.user(uid) == null) return fail(0, "用户不存在");
        if (!r.has("cardname")) return fail(0, "请填写持卡人姓名");
        String type = typeOf(st, number);
        if (!number.matches("\\d{12,19}") || type == null) return fail(0, "无法识别该卡号，请核对");
        for (JSONObject c : cardsOf(st, uid)) if (c.getString("bank_cardnumber").equals(number)) return fail(0, "该银行卡已绑定");
        String id = st.nextId();
        st.cards.put(id, obj("bank_id", id, "u_id", uid, "bank_cardname", r.s("cardname"), "bank_cardnumber", number,
                "bank_cardtype", type, "bank_adddate", Store.now()));
        return ok("银行卡添加成功", id);
    }

    private JSONObject deleteCard(Req r) {
        JSONObject c = st.cards.get(r.s("bank_id"));
        if (c == null || !c.getString("u_id").equals(r.s("uid"))) return fail(0, "银行卡不存在");
        st.cards.remove(r.s("bank_id"));
        return ok("银行卡已删除", "");
    }

    // ---- pay password ----

    private JSONObject payCode(Req r) {
        String mobile = r.s("mobile");
        if (st.userByMobile(mobile) == null) return fail(0, "该手机号未注册");
        return ok("验证码已发送", AccountApi.issueCode(st, mobile, "pay"));
    }

    private JSONObject checkPayCode(Req r) {
        JSONObject u = st.user(r.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        String refused = AccountApi.useCode(st, u.getString("u_mobile"), "pay", r.s("code"));
        if (refused != null) return fail(0, refused);
        st.wallet(u.getString("u_id")).put("pay_code_until", System.currentTimeMillis() + Store.CODE_TTL_MS);
        return ok("验证成功", "");
    }

    private JSONObject setPayPassword(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        JSONObject w = st.wallet(r.s("uid"));
        if (w.getLongValue("pay_code_until") < System.currentTimeMillis()) return fail(0, "请先进行短信验证");
        if (!r.s("pswd").matches("\\S{6,16}")) return fail(0, "支付密码格式错误");
        boolean change = !w.getString("pay_pswd").isEmpty();
        w.put("pay_pswd", r.s("pswd"));
        w.remove("pay_code_until");
        return ok(change ? "支付密码修改成功" : "支付密码设置成功", "");
    }

    private JSONObject checkPayPassword(Req r) {
        if (st.user(r.s("uid")) == null) return fail(0, "用户不存在");
        String p = st.wallet(r.s("uid")).getString("pay_pswd");
        if (p.isEmpty()) return fail(-2, "您还未设置支付密码");
        return p.equals(r.s("pswd")) ? ok("支付密码正确", "") : fail(-2, "支付密码错误");
    }

    // ---- top-up, withdrawal ----

    private JSONObject withdraw(Req r) {
        String uid = r.s("uid");
        if (st.user(uid) == null) return fail(0, "用户不存在");
        JSONObject card = st.cards.get(r.s("bankcardid"));
        if (card == null || !card.getString("u_id").equals(uid)) return fail(0, "请选择提现储蓄卡");
        BigDecimal amount = dec(r.s("cash_money"));
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2) return fail(0, "提现金额不正确");
        JSONObject w = st.wallet(uid);
        if (r.has("pswd") && !r.s("pswd").equals(w.getString("pay_pswd"))) return fail(-2, "支付密码错误");
        if (amount.compareTo(w.getBigDecimal("money")) > 0) return fail(0, "提现金额超过可提现金额");
        String number = card.getString("bank_cardnumber");
        st.book(uid, "money", amount.negate(), "提现至尾号" + number.substring(number.length() - 4), "W" + st.nextId());
        return ok("提现申请已提交", "");
    }

    private JSONObject topUp(Req r) {
        String uid = r.s("uid");
        if (st.user(uid) == null) return fail(0, "用户不存在");
        if (!r.s("money").matches("[1-9]\\d{0,8}")) return fail(0, "充值金额应为大于0的正整数");
        if (!r.has("p_trade_no") || st.trades.contains(r.s("p_trade_no"))) return fail(0, "交易号无效或已入账");
        st.trades.add(r.s("p_trade_no"));
        st.book(uid, "money", new BigDecimal(r.s("money")), "支付宝充值", r.s("p_trade_no"));
        return ok("充值成功", "");
    }

    /** Alipay parameters: a stand-in partner and an RSA key made once, so the client can sign. */
    private static synchronized JSONObject keys() {
        if (alipayKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return obj("private_key", alipayKey, "partner_id", "2088000000000001", "seller_id", "standin-seller@" + Store.HOST);
    }

    // ---- order freight and extra-fee payments ----

    /** The order the payer may pay now, or the refusal. */
    private JSONObject payable(Req r, boolean extra) {
        JSONObject o = st.order(r.s("ord_id"));
        if (o == null) throw refuse(0, "订单不存在");
        if (!o.getString("pub_uid").equals(r.s("uid"))) throw refuse(0, "只有货主可以支付该订单");
        if (!extra && o.getIntValue("status") != 10) throw refuse(-2, "该订单无需支付");
        if (extra && OrderApi.extraUnpaid(o).signum() == 0) throw refuse(-2, "没有需要支付的附加费用");
        return o;
    }

    /** Freight: basic price, service fee, express fee and tax; extra fees: their unpaid sum. */
    private JSONObject bill(JSONObject o, boolean extra) {
        if (extra) return obj("total_money", money(OrderApi.extraUnpaid(o)));
        BigDecimal basic = new BigDecimal(o.getIntValue("price")), feeRate = new BigDecimal(st.ref.getString("fee_rate")),
                taxRate = new BigDecimal(st.ref.getString("tax_rate")), express = OrderApi.expressFee(o);
        BigDecimal fee = basic.multiply(feeRate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal tax = basic.add(fee).add(express).multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        return obj("fee_rate", feeRate.toPlainString(), "tax_rate", taxRate.toPlainString(), "ord_express_fee", money(express),
                "ord_basicprice", money(basic), "fee_money", money(fee), "tax_money", money(tax), "total_money", money(basic.add(fee).add(express).add(tax)));
    }

    private JSONObject summary(Req r, boolean extra) {
        JSONObject o = payable(r, extra), w = st.wallet(r.s("uid"));
        JSONObject d = obj("money", money(w.getBigDecimal("money")), "credit", money(availableCredit(w)), "daijinquan", money(w.getBigDecimal("daijinquan")));
        d.putAll(bill(o, extra));
        return ok("支付信息", d);
    }

    private static BigDecimal availableCredit(JSONObject w) {
        return w.getBigDecimal("creditlimit").subtract(w.getBigDecimal("credit")).max(BigDecimal.ZERO);
    }

    /** {credit part, voucher part, rest to pay} of the total, as the payer chose. */
    private BigDecimal[] split(Req r, JSONObject w, BigDecimal total) {
        BigDecimal credit = "1".equals(r.s("use_credit")) ? availableCredit(w).min(total) : BigDecimal.ZERO;
        BigDecimal voucher = "1".equals(r.s("use_daijinquan")) ? w.getBigDecimal("daijinquan").min(total.subtract(credit)) : BigDecimal.ZERO;
        return new BigDecimal[]{credit, voucher, total.subtract(credit).subtract(voucher)};
    }

    private JSONObject payFromBalance(Req r, boolean extra) {
        JSONObject o = payable(r, extra), w = st.wallet(r.s("uid"));
        BigDecimal[] s = split(r, w, new BigDecimal(bill(o, extra).getString("total_money")));
        if (s[2].compareTo(w.getBigDecimal("money")) > 0) return fail(-2, "余额不足，请先充值或选择其他支付方式");
        settle(o, r.s("uid"), s, extra, true);
        return ok(extra ? "附加费用支付成功" : "支付成功", "");
    }

    private JSONObject alipayOrder(Req r, boolean extra) {
        JSONObject o = payable(r, extra);
        BigDecimal[] s = split(r, st.wallet(r.s("uid")), new BigDecimal(bill(o, extra).getString("total_money")));
        JSONObject d = keys();
        d.putAll(obj("ord_oid", o.getString("ord_oid"), "need_pay", money(s[2]), "ord_niubi", money(s[1]), "ord_credit_fee", money(s[0])));
        return ok("支付参数", d);
    }

    private JSONObject alipayDone(Req r, boolean extra) {
        JSONObject o = payable(r, extra), w = st.wallet(r.s("uid"));
        if (!r.has("p_trade_no") || st.trades.contains(r.s("p_trade_no"))) return fail(0, "交易号无效或已入账");
        BigDecimal credit = dec(r.s("ord_credit_fee")), voucher = dec(r.s("ord_niubi")), paid = dec(r.s("money"));
        if (credit == null) credit = BigDecimal.ZERO;
        if (voucher == null) voucher = BigDecimal.ZERO;
        BigDecimal total = new BigDecimal(bill(o, extra).getString("total_money"));
        if (paid == null || credit.compareTo(availableCredit(w)) > 0 || voucher.compareTo(w.getBigDecimal("daijinquan")) > 0
                || credit.add(voucher).add(paid).compareTo(total) != 0) return fail(0, "支付金额与订单不符");
        st.trades.add(r.s("p_trade_no"));
        settle(o, r.s("uid"), new BigDecimal[]{credit, voucher, paid}, extra, false);
        return ok("支付成功", "");
    }

    /** Books a payment; the carrier's share is held (frozen) until the shipper confirms completion. */
    private void settle(JSONObject o, String uid, BigDecimal[] s, boolean extra, boolean fromBalance) {
        String what = extra ? "附加费用 " : "运费 ", oid = o.getString("ord_oid");
        BigDecimal toCarrier = extra ? OrderApi.extraUnpaid(o) : new BigDecimal(o.getIntValue("price"));
        st.book(uid, "credit", s[0], "信用支付" + what + oid, oid);
        st.book(uid, "daijinquan", s[1].negate(), "代金券支付" + what + oid, oid);
        if (fromBalance) st.book(uid, "money", s[2].negate(), "余额支付" + what + oid, oid);
        else st.bill(uid, s[2].negate(), "支付宝支付" + what + oid, oid);
        st.book(o.getString("get_uid"), "frozen", toCarrier, "", oid);
        o.put("held", o.getBigDecimal("held").add(toCarrier));
        if (extra) {
            o.put("fees_paid", o.getBigDecimal("fees_paid").add(toCarrier));
        } else {
            o.put("status", 30);
            o.put("paid_date", Store.now());
        }
    }
}
