/*
 * Holds the detail of one listing: contact name, phone and memo for four stop groups (from, to,
 * hx, tx); place, address and date for tixiang, zhuanghuo, xiehuo and huanxiang; cargo count,
 * weight, type, name, spec, pricing mode, price, memo, order date and bid price; five picture
 * strings; a cutoff time, a vehicle requirement string and two lists of Text entries. Accessors
 * store and return values unchanged, except the two list getters, which never return null. Most
 * fields are strings that read null until set, while hp_type is an int that reads 0.
 */
package net.torlevo.utillibrary.Entity;

import java.util.ArrayList;
import java.util.List;

public class PriceItem {
    /**
     * Each stop group, from, to, hx and tx, has the same three strings, contact name, contact
     * phone and memo; nothing ties a group to the place fields further down.
     */
    private String hp_from_contactname;
    private String hp_from_contacttel;
    private String hp_from_memo;
    private String hp_to_contactname;
    private String hp_to_contacttel;
    private String hp_to_memo;
    private String hp_hx_contactname;//换箱联系人
    private String hp_hx_contacttel;
    private String hp_hx_memo;
    private String hp_tx_contactname;//提箱联系人
    private String hp_tx_contacttel;
    private String hp_tx_memo;
    private String hp_number;
    private String hp_weight;
    /**
     * hp_type is an int, unlike the same-named String in Price, so an unset value reads 0 rather
     * than null and cannot be told apart from a real 0.
     */
    private int hp_type;
    private String hp_freight_name;
    private String hp_spec;
    private String hp_freight_type;
    /**
     * Price and bid price are separate strings; nothing here compares them or derives one from the
     * other.
     */
    private String hp_price;
    private String hp_memo;
    private String ord_date;
    private String bid_price;

    /**
     * Place fields come in triples of ...di, ...address and ...date for each of tixiang,
     * zhuanghuo, xiehuo and huanxiang; dates stay strings in whatever format was set.
     */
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
    /**
     * Five picture slots, a to e, are separate strings rather than a list, so a sixth would need
     * its own field, getter and setter.
     */
    private String hp_picturea;
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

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

    public String getHp_tx_memo() {
        return hp_tx_memo;
    }

    public void setHp_tx_memo(String hp_tx_memo) {
        this.hp_tx_memo = hp_tx_memo;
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

    public String getHp_hx_memo() {
        return hp_hx_memo;
    }

    public void setHp_hx_memo(String hp_hx_memo) {
        this.hp_hx_memo = hp_hx_memo;
    }

    public String getTixiangdi() {
        return tixiangdi;
    }

    public void setTixiangdi(String tixiangdi) {
        this.tixiangdi = tixiangdi;
    }

    public String getTixiangaddress() {
        return tixiangaddress;
    }

    public void setTixiangaddress(String tixiangaddress) {
        this.tixiangaddress = tixiangaddress;
    }

    public String getTixiangdate() {
        return tixiangdate;
    }

    public void setTixiangdate(String tixiangdate) {
        this.tixiangdate = tixiangdate;
    }

    public String getZhuanghuodi() {
        return zhuanghuodi;
    }

    public void setZhuanghuodi(String zhuanghuodi) {
        this.zhuanghuodi = zhuanghuodi;
    }

    public String getZhuanghuoaddress() {
        return zhuanghuoaddress;
    }

    public void setZhuanghuoaddress(String zhuanghuoaddress) {
        this.zhuanghuoaddress = zhuanghuoaddress;
    }

    public String getZhuanghuodate() {
        return zhuanghuodate;
    }

    public void setZhuanghuodate(String zhuanghuodate) {
        this.zhuanghuodate = zhuanghuodate;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuoaddress() {
        return xiehuoaddress;
    }

    public void setXiehuoaddress(String xiehuoaddress) {
        this.xiehuoaddress = xiehuoaddress;
    }

    public String getXiehuodate() {
        return xiehuodate;
    }

    public void setXiehuodate(String xiehuodate) {
        this.xiehuodate = xiehuodate;
    }

    public String getHuanxiangdi() {
        return huanxiangdi;
    }

    public void setHuanxiangdi(String huanxiangdi) {
        this.huanxiangdi = huanxiangdi;
    }

    public String getHuanxiangaddress() {
        return huanxiangaddress;
    }

    public void setHuanxiangaddress(String huanxiangaddress) {
        this.huanxiangaddress = huanxiangaddress;
    }

    public String getHuanxiangdate() {
        return huanxiangdate;
    }

    public void setHuanxiangdate(String huanxiangdate) {
        this.huanxiangdate = huanxiangdate;
    }

    public int getHp_type() {
        return hp_type;
    }

    public void setHp_type(int hp_type) {
        this.hp_type = hp_type;
    }

    /**
     * Declared here among the methods rather than with the other fields; Java allows this and
     * field position has no effect on these accessors.
     */
    private String hp_cutoffdate;

    public String getHp_cutoffdate() {
        return hp_cutoffdate;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_number() {
        return hp_number;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_spec() {
        return hp_spec;
    }

    public void setHp_spec(String hp_spec) {
        this.hp_spec = hp_spec;
    }

    /**
     * Reads hp_cars_ask, which is declared further down; a method body may use a field declared
     * later in the class.
     */
    public String getHp_cars_ask() {
        return hp_cars_ask;
    }

    public void setHp_cars_ask(String hp_cars_ask) {
        this.hp_cars_ask = hp_cars_ask;
    }

    public String getHp_price() {
        return hp_price;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getBid_price() {
        return bid_price;
    }

    public void setBid_price(String bid_price) {
        this.bid_price = bid_price;
    }

    public String getHp_memo() {
        return hp_memo;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getHp_picturea() {
        return hp_picturea;
    }

    public void setHp_picturea(String hp_picturea) {
        this.hp_picturea = hp_picturea;
    }

    public String getHp_pictureb() {
        return hp_pictureb;
    }

    public void setHp_pictureb(String hp_pictureb) {
        this.hp_pictureb = hp_pictureb;
    }

    public String getHp_picturec() {
        return hp_picturec;
    }

    public void setHp_picturec(String hp_picturec) {
        this.hp_picturec = hp_picturec;
    }

    public String getHp_pictured() {
        return hp_pictured;
    }

    public void setHp_pictured(String hp_pictured) {
        this.hp_pictured = hp_pictured;
    }

    public String getHp_picturee() {
        return hp_picturee;
    }

    public void setHp_picturee(String hp_picturee) {
        this.hp_picturee = hp_picturee;
    }

    public String getOrd_date() {
        return ord_date;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }

    /**
     * hp_cars_ask is a single string while car_str and spec_str hold lists of Text entries;
     * nothing here keeps the string and the lists in step.
     */
    private String hp_cars_ask;
    private List<Text> car_str;
    private List<Text> spec_str;

    /**
     * Returns a new empty ArrayList when the field is null and does not store it, so adding to
     * that result changes nothing in this object; call setCar_str to attach a list. When the field
     * is set, the stored list itself is returned, so changes to it show in this object.
     */
    public List<Text> getCar_str() {
        return car_str == null ? new ArrayList<>() : car_str;
    }

    /**
     * Stores the given reference, not a copy, so later changes the caller makes to that list show
     * through getCar_str.
     */
    public void setCar_str(List<Text> car_str) {
        this.car_str = car_str;
    }

    /**
     * Same null handling as getCar_str: a fresh, unstored empty list when unset, otherwise the
     * stored list itself.
     */
    public List<Text> getSpec_str() {
        return spec_str == null ? new ArrayList<>() : spec_str;
    }

    public void setSpec_str(List<Text> spec_str) {
        this.spec_str = spec_str;
    }

    /**
     * Text is a non-static inner class, so each instance belongs to an enclosing PriceItem and is
     * created as item.new Text(); it holds one string.
     */
    public class Text {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
