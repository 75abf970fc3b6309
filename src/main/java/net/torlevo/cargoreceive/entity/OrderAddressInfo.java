/*
 * Bundles four place and time pairs for one order: container pickup, loading, container return and
 * unloading. All of them are unchecked Strings behind plain accessors. It implements Serializable,
 * so an instance can be written whole to an object stream or into a Bundle.
 */
package net.torlevo.cargoreceive.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value and makes earlier serialized copies fail to deserialize.
 */
public class OrderAddressInfo implements Serializable{

    private String txdi;                // 申请提柜地点
    private String hp_tx_datetime;      // 用户提柜期望时间
    private String zhuanghuodi;         // 订单的装货地点(地址)
    private String hp_from_datetime;    // 用户装货期望时间
    private String hxdi;                // 申请还柜地点
    private String hp_hx_datetime;      // 用户还柜期望时间
    private String xiehuodi;            // 订单的卸货地点(地址)
    /**
     * Times are free text, so checking that unloading is not earlier than loading requires parsing
     * both values.
     */
    private String hp_to_datetime;      // 用户卸货期望时间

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
