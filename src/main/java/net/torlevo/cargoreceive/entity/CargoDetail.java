/*
 * Serializable mutable data holder for one detailed record. Its String fields include four
 * place/address/date triples (tixiang…, zhuanghuo…, xiehuo…, huanxiang…), from/to contact name,
 * phone and memo sets, five separate picture fields, and price and order values. The one long
 * field is daojishi. Each field has a plain getter and setter with no logic, validation or link
 * between fields, so values can be set in any order. Every field type is String or long, so
 * default Java serialization covers the whole object with no custom read or write code. Instances
 * can therefore travel in an Intent extra or a Bundle as a Serializable.
 */
package net.torlevo.cargoreceive.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and objects serialized under the old shape then
 * fail to deserialize.
 */
public class CargoDetail implements Serializable{
    /**
     * The identifier is text, so comparisons need equals rather than ==. All String fields start
     * as null.
     */
    private String hp_id;
    private String ord_oid;
    private String ord_date;
    private String hp_freight_name;
    /**
     * Prices and weights are stored as text and are not parsed here. Callers must convert them
     * before any arithmetic.
     */
    private String hp_price;
    private String hp_weight;
    private String hp_dazong;
    private String truck_tpye_name;
    private String hp_truck_len;
    private String hp_cars_ask;
    private String hp_memo;
    private String bid_price;
    private String tixiangdi;
    private String tixiangaddress;
    private String tixiangdate;
    private String zhuanghuodi;
    private String zhuanghuoaddress;
    private String zhuanghuodate;
    private String xiehuodi;
    private String xiehuoaddress;
    private String xiehuodate;
    private String huanxiangdi;
    private String huanxiangaddress;
    private String huanxiangdate;
    private String hp_to_contactname;
    private String hp_to_contacttel;
    private String hp_to_memo;
    private String hp_from_contactname;
    private String hp_from_contacttel;
    private String hp_from_memo;
    private String hp_type;

    /**
     * Primitive long, so it defaults to 0 and cannot represent a missing value apart from zero.
     */
    private long daojishi;
    private String my_price;
    private String my_order;
    private String hp_tiji;


    /**
     * The five pictures are separate fields, not a list. Code handling all pictures has to touch
     * each accessor, and any picture that was never set reads as null.
     */
    private String hp_picturea;
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;


    public String getHp_from_contactname() {
        return hp_from_contactname;
    }

    /**
     * Stores the value as given, null included. The same holds for every setter in this class.
     */
    public void setHp_from_contactname(String hp_from_contactname) {
        this.hp_from_contactname = hp_from_contactname;
    }

    public String getHp_from_contacttel() {
        return hp_from_contacttel;
    }

    public void setHp_from_contacttel(String hp_from_contacttel) {
        this.hp_from_contacttel = hp_from_contacttel;
    }

    public String getHp_from_memo() {
        return hp_from_memo;
    }

    public void setHp_from_memo(String hp_from_memo) {
        this.hp_from_memo = hp_from_memo;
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

    public String getHp_to_memo() {
        return hp_to_memo;
    }

    public void setHp_to_memo(String hp_to_memo) {
        this.hp_to_memo = hp_to_memo;
    }

    public String getHp_id() {
        return hp_id;
    }

    /**
     * Nothing checks that the value is non-empty or unique. Setting it just overwrites the
     * previous id.
     */
    public void setHp_id(String hp_id) {
        this.hp_id = hp_id;
    }
    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }


    /**
     * From here on, each pair is declared setter first. The order has no effect on behaviour.
     */
    public void setTixiangdi(String tixiangdi) {
        this.tixiangdi = tixiangdi;
    }

    public String getTixiangdi() {
        return tixiangdi;
    }

    public void setTixiangaddress(String tixiangaddress) {
        this.tixiangaddress = tixiangaddress;
    }

    public String getTixiangaddress() {
        return tixiangaddress;
    }

    public void setTixiangdate(String tixiangdate) {
        this.tixiangdate = tixiangdate;
    }

    public String getTixiangdate() {
        return tixiangdate;
    }

    public void setZhuanghuodi(String zhuanghuodi) {
        this.zhuanghuodi = zhuanghuodi;
    }

    public String getZhuanghuodi() {
        return zhuanghuodi;
    }

    public void setZhuanghuoaddress(String zhuanghuoaddress) {
        this.zhuanghuoaddress = zhuanghuoaddress;
    }

    public String getZhuanghuoaddress() {
        return zhuanghuoaddress;
    }

    public void setZhuanghuodate(String zhuanghuodate) {
        this.zhuanghuodate = zhuanghuodate;
    }

    public String getZhuanghuodate() {
        return zhuanghuodate;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    public void setXiehuoaddress(String xiehuoaddress) {
        this.xiehuoaddress = xiehuoaddress;
    }

    public String getXiehuoaddress() {
        return xiehuoaddress;
    }

    public void setXiehuodate(String xiehuodate) {
        this.xiehuodate = xiehuodate;
    }

    public String getXiehuodate() {
        return xiehuodate;
    }

    public void setHuanxiangdi(String huanxiangdi) {
        this.huanxiangdi = huanxiangdi;
    }

    public String getHuanxiangdi() {
        return huanxiangdi;
    }

    public void setHuanxiangaddress(String huanxiangaddress) {
        this.huanxiangaddress = huanxiangaddress;
    }

    public String getHuanxiangaddress() {
        return huanxiangaddress;
    }

    public void setHuanxiangdate(String huanxiangdate) {
        this.huanxiangdate = huanxiangdate;
    }

    public String getHuanxiangdate() {
        return huanxiangdate;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setHp_dazong(String hp_dazong) {
        this.hp_dazong = hp_dazong;
    }

    public String getHp_dazong() {
        return hp_dazong;
    }

    public void setTruck_tpye_name(String truck_tpye_name) {
        this.truck_tpye_name = truck_tpye_name;
    }

    public String getTruck_tpye_name() {
        return truck_tpye_name;
    }

    public void setHp_truck_len(String hp_truck_len) {
        this.hp_truck_len = hp_truck_len;
    }

    public String getHp_truck_len() {
        return hp_truck_len;
    }

    public void setHp_cars_ask(String hp_cars_ask) {
        this.hp_cars_ask = hp_cars_ask;
    }

    public String getHp_cars_ask() {
        return hp_cars_ask;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getHp_price() {
        return hp_price;
    }

    public void setBid_price(String bid_price) {
        this.bid_price = bid_price;
    }

    public String getBid_price() {
        return bid_price;
    }

    /**
     * my_price and bid_price are independent fields. Setting one does not update or check the
     * other.
     */
    public void setMy_price(String my_price) {
        this.my_price = my_price;
    }

    public String getMy_price() {
        return my_price;
    }

    public void setMy_order(String my_order) {
        this.my_order = my_order;
    }

    public String getMy_order() {
        return my_order;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getHp_memo() {
        return hp_memo;
    }

    public void setHp_tiji(String hp_tiji) {
        this.hp_tiji = hp_tiji;
    }

    public String getHp_tiji() {
        return hp_tiji;
    }

    /**
     * Setting one picture field leaves the other four unchanged.
     */
    public void setHp_picturea(String hp_picturea) {
        this.hp_picturea = hp_picturea;
    }

    public String getHp_picturea() {
        return hp_picturea;
    }

    public void setHp_pictureb(String hp_pictureb) {
        this.hp_pictureb = hp_pictureb;
    }

    public String getHp_pictureb() {
        return hp_pictureb;
    }

    public void setHp_picturec(String hp_picturec) {
        this.hp_picturec = hp_picturec;
    }

    public String getHp_picturec() {
        return hp_picturec;
    }

    public void setHp_pictured(String hp_pictured) {
        this.hp_pictured = hp_pictured;
    }

    public String getHp_pictured() {
        return hp_pictured;
    }

    public void setHp_picturee(String hp_picturee) {
        this.hp_picturee = hp_picturee;
    }

    public String getHp_picturee() {
        return hp_picturee;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }

    public String getOrd_date() {
        return ord_date;
    }

    /**
     * Accepts any long, including negative values. There is no range check.
     */
    public void setDaojishi(long daojishi) {
        this.daojishi = daojishi;
    }

    /**
     * Returns 0 when setDaojishi was never called.
     */
    public long getDaojishi() {
        return daojishi;
    }
}
