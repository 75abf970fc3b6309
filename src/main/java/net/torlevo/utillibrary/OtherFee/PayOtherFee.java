/*
 * Plain holder for seven String values: three account fields and four order fields, each with a
 * matching getter and setter that store and return it unchanged.
 */
package net.torlevo.utillibrary.OtherFee;

public class PayOtherFee {
    private String private_key, partner_id, seller_id;

    /**
     * The order values, need_pay included, are kept as text, so nothing here parses, rounds or
     * validates them. Any field left unset reads as null.
     */
    private String ord_oid, ord_niubi, ord_credit_fee, need_pay;

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getOrd_niubi() {
        return ord_niubi;
    }

    public void setOrd_niubi(String ord_niubi) {
        this.ord_niubi = ord_niubi;
    }

    public String getOrd_credit_fee() {
        return ord_credit_fee;
    }

    public void setOrd_credit_fee(String ord_credit_fee) {
        this.ord_credit_fee = ord_credit_fee;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }
}
