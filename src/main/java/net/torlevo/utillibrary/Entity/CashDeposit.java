/*
 * Holds a balance, an enough-funds flag and a deposit as text with plain accessors; amounts must
 * be parsed before any comparison.
 */
package net.torlevo.utillibrary.Entity;

public class CashDeposit {

    private String money;
    /**
     * This is a String, not a boolean, so callers compare it against the producer's own values.
     */
    private String money_is_enough;
    private String cash_deposit;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_is_enough() {
        return money_is_enough;
    }

    public void setMoney_is_enough(String money_is_enough) {
        this.money_is_enough = money_is_enough;
    }

    public String getCash_deposit() {
        return cash_deposit;
    }

    public void setCash_deposit(String cash_deposit) {
        this.cash_deposit = cash_deposit;
    }


}
