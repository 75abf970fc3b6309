/*
 * Holds six text values of a wallet record, each read and written through a plain getter and
 * setter pair, with no checks or conversion.
 */
package net.torlevo.utillibrary.Wallet;

public class Wallet {
    /**
     * Every field is a String that stays null until its setter runs, so values such as
     * total_assets stay as unparsed text that callers must parse and null-check.
     */
    private String total_assets;
    private String creditlimit;
    private String credit;
    private String money;
    private String daijinquan;
    private String banknum;

    public String getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }

    public String getCreditlimit() {
        return creditlimit;
    }

    public void setCreditlimit(String creditlimit) {
        this.creditlimit = creditlimit;
    }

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

    public String getBanknum() {
        return banknum;
    }

    /**
     * Like every setter here, stores the given value as is, null or empty text included.
     */
    public void setBanknum(String banknum) {
        this.banknum = banknum;
    }

}
