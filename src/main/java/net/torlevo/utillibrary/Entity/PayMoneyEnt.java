/*
 * Groups the amounts for a payment, namely credit, balance, voucher, fee and tax rates, express
 * fee, invoice amount, fee, tax and total, as strings with getters and setters. No arithmetic
 * happens here: rates and totals are stored exactly as set, so a caller must parse them before any
 * calculation.
 */
package net.torlevo.utillibrary.Entity;

public class PayMoneyEnt {

    private String credit;//信用金
    private String money;//账户余额
    private String daijinquan;//代金券
    /**
     * Rates are text with no stated scale, so whoever parses them must know whether the writer
     * meant a form like 0.06 or 6.
     */
    private String fee_rate;//手续费率
    private String tax_rate;//税率
    private String ord_express_fee;//快递费
    private String ord_basicprice;//开票金额
    private String fee_money;//手续费
    private String tax_money;//税金
    /**
     * The total is not derived from the fields above; setting fee, tax or base amount leaves it
     * unchanged, so callers must set them together to keep them consistent.
     */
    private String total_money;//合计

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDaijinquan() {
        return daijinquan;
    }

    public void setDaijinquan(String daijinquan) {
        this.daijinquan = daijinquan;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getOrd_express_fee() {
        return ord_express_fee;
    }

    public void setOrd_express_fee(String ord_express_fee) {
        this.ord_express_fee = ord_express_fee;
    }

    public String getOrd_basicprice() {
        return ord_basicprice;
    }

    public void setOrd_basicprice(String ord_basicprice) {
        this.ord_basicprice = ord_basicprice;
    }

    public String getFee_money() {
        return fee_money;
    }

    public void setFee_money(String fee_money) {
        this.fee_money = fee_money;
    }

    public String getTax_money() {
        return tax_money;
    }

    public void setTax_money(String tax_money) {
        this.tax_money = tax_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
