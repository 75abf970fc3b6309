/*
 * Holds one bank card entry as five String fields, each behind a getter and setter that pass
 * values through unchanged, with no masking, formatting or checks.
 */
package net.torlevo.utillibrary.Entity;

public class BankCard {

    private String bank_cardname;
    /**
     * The add date is plain text and is never parsed here, so its format is whatever the producer
     * supplies.
     */
    private String bank_adddate;
    /**
     * Storing this as text rather than a number keeps leading zeros and long digit runs intact.
     */
    private String bank_cardnumber;
    private String bank_id;
    private String bank_cardtype;


    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_cardtype() {
        return bank_cardtype;
    }

    public void setBank_cardtype(String bank_cardtype) {
        this.bank_cardtype = bank_cardtype;
    }

    public String getBank_cardnumber() {
        return bank_cardnumber;
    }

    public void setBank_cardnumber(String bank_cardnumber) {
        this.bank_cardnumber = bank_cardnumber;
    }

    public String getBank_cardname() {
        return bank_cardname;
    }

    public void setBank_cardname(String bank_cardname) {
        this.bank_cardname = bank_cardname;
    }

    public String getBank_adddate() {
        return bank_adddate;
    }

    public void setBank_adddate(String bank_adddate) {
        this.bank_adddate = bank_adddate;
    }
}
