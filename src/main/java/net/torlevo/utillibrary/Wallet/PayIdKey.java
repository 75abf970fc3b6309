/*
 * Holds three string settings for a payment account: a private key, a partner id and a seller id.
 * It has a getter and setter for each and no logic of its own.
 */
package net.torlevo.utillibrary.Wallet;

/**
 * 支付帐号配置
 */
public class PayIdKey {
    private String private_key;
    private String partner_id;
    private String seller_id;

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
}
