/*
 * Carries a set of place and time strings for an order, each with a plain getter and setter and no
 * checks. Implementing Serializable lets it be placed in an Intent or Bundle. It declares no
 * serialVersionUID, so the default computed one applies and changing the fields changes the
 * serialized form.
 */
package net.torlevo.cargosend.entity;

import java.io.Serializable;

public class OrderAddressInfo implements Serializable {
    /**
     * All eight fields are null until set. The accessors are declared in place/time pairs, but
     * nothing links the values.
     */
    private String txdi, zhuanghuodi, xiehuodi, hxdi, hp_from_datetime, hp_tx_datetime, hp_hx_datetime, hp_to_datetime;

    public void setTxdi(String txdi) {
        this.txdi = txdi;
    }

    public String getTxdi() {
        return txdi;
    }

    public void setHp_tx_datetime(String hp_tx_datetime) {
        this.hp_tx_datetime = hp_tx_datetime;
    }

    public String getHp_tx_datetime() {
        return hp_tx_datetime;
    }

    public void setZhuanghuodi(String zhuanghuodi) {
        this.zhuanghuodi = zhuanghuodi;
    }

    public String getZhuanghuodi() {
        return zhuanghuodi;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getHp_from_datetime() {
        return hp_from_datetime;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    public void setHp_to_datetime(String hp_to_datetime) {
        this.hp_to_datetime = hp_to_datetime;
    }

    public String getHp_to_datetime() {
        return hp_to_datetime;
    }

    public void setHxdi(String hxdi) {
        this.hxdi = hxdi;
    }

    public String getHxdi() {
        return hxdi;
    }

    public void setHp_hx_datetime(String hp_hx_datetime) {
        this.hp_hx_datetime = hp_hx_datetime;
    }

    public String getHp_hx_datetime() {
        return hp_hx_datetime;
    }
}
