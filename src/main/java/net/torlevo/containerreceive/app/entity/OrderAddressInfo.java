/*
 * Carries contact names, contacttel values, addresses and time limits grouped by the prefixes tx,
 * from, to and hx, all as String fields behind one getter and one setter each. The groups share no
 * logic: filling one group's contact neither requires nor checks its address or time, and any
 * field left unset reads as null. Implementing Serializable lets an instance pass through Java
 * object streams with all sixteen fields, since none is transient.
 */
package net.torlevo.containerreceive.app.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class OrderAddressInfo implements Serializable{

    private String hp_tx_contactname; // 提箱联系人
    /**
     * The contacttel fields are text, so leading zeros and a leading '+' are kept, and no format
     * or length is checked.
     */
    private String hp_tx_contacttel;  // 提箱联系电话
    private String hp_from_contactname; //装货联系人
    private String hp_from_contacttel;  //装货联系电话
    private String hp_to_contactname;  //卸货联系人
    private String hp_to_contacttel;   //卸货联系电话
    private String hp_hx_contactname;  //还箱联系人
    private String hp_hx_contacttel;   //还箱联系电话
    /**
     * txdi sits beside hp_tx_datetime and hxdi beside hp_hx_datetime, but no code links an address
     * field to a time field; each is set and read alone.
     */
    private String txdi; //提箱地址
    /**
     * Time limits are free text; nothing checks that they parse, or that one group's limit falls
     * before another's.
     */
    private String hp_tx_datetime;  //提箱期限
    private String hxdi;  //还箱地址
    private String hp_hx_datetime; //还箱期限
    private String zhuanghuodi; //装货地址
    private String hp_from_datetime; //装货期限
    private String xiehuodi; //卸货地址
    private String hp_to_datetime; //卸货期限

    public String getHp_tx_contactname() {
        return hp_tx_contactname;
    }

    public void setHp_tx_contactname(String hp_tx_contactname) {
        this.hp_tx_contactname = hp_tx_contactname;
    }

    public String getHp_tx_contacttel() {
        return hp_tx_contacttel;
    }

    public void setHp_tx_contacttel(String hp_tx_contacttel) {
        this.hp_tx_contacttel = hp_tx_contacttel;
    }

    public String getHp_from_contactname() {
        return hp_from_contactname;
    }

    public void setHp_from_contactname(String hp_from_contactname) {
        this.hp_from_contactname = hp_from_contactname;
    }

    public String getHp_from_contacttel() {
        return hp_from_contacttel;
    }

    public void setHp_from_contacttel(String hp_from_contacttel) {
        this.hp_from_contacttel = hp_from_contacttel;
    }

    public String getHp_to_contactname() {
        return hp_to_contactname;
    }

    public void setHp_to_contactname(String hp_to_contactname) {
        this.hp_to_contactname = hp_to_contactname;
    }

    public String getHp_to_contacttel() {
        return hp_to_contacttel;
    }

    public void setHp_to_contacttel(String hp_to_contacttel) {
        this.hp_to_contacttel = hp_to_contacttel;
    }

    public String getHp_hx_contactname() {
        return hp_hx_contactname;
    }

    public void setHp_hx_contactname(String hp_hx_contactname) {
        this.hp_hx_contactname = hp_hx_contactname;
    }

    public String getHp_hx_contacttel() {
        return hp_hx_contacttel;
    }

    public void setHp_hx_contacttel(String hp_hx_contacttel) {
        this.hp_hx_contacttel = hp_hx_contacttel;
    }

    public void setTxdi(String txdi) {
        this.txdi = txdi;
    }

    public String getTxdi() {
        return this.txdi;
    }

    public void setHp_tx_datetime(String hp_tx_datetime) {
        this.hp_tx_datetime = hp_tx_datetime;
    }

    public String getHp_tx_datetime() {
        return this.hp_tx_datetime;
    }

    public void setZhuanghuodi(String zhuanghuodi) {
        this.zhuanghuodi = zhuanghuodi;
    }

    public String getZhuanghuodi() {
        return this.zhuanghuodi;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getHp_from_datetime() {
        return this.hp_from_datetime;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return this.xiehuodi;
    }

    public void setHp_to_datetime(String hp_to_datetime) {
        this.hp_to_datetime = hp_to_datetime;
    }

    public String getHp_to_datetime() {
        return this.hp_to_datetime;
    }

    public void setHxdi(String hxdi) {
        this.hxdi = hxdi;
    }

    public String getHxdi() {
        return this.hxdi;
    }

    public void setHp_hx_datetime(String hp_hx_datetime) {
        this.hp_hx_datetime = hp_hx_datetime;
    }

    /**
     * Returns the stored value unchanged, or null if setHp_hx_datetime was never called.
     */
    public String getHp_hx_datetime() {
        return this.hp_hx_datetime;
    }
}
