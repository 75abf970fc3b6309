/*
 * Holds the detail values of one order as a mutable bean: per-stop place, address, date and
 * coordinates, four contact groups, cargo and price values, picture slots and two string arrays.
 * Each field has a public getter and setter that only read or assign it, with no validation,
 * conversion or cross-field logic, so every value is exactly what the last setter call stored. All
 * fields start as null except daojishi, which starts at 0. No constructor or equals is declared,
 * so instances are built through setters and compare by identity.
 */
package net.torlevo.containerreceive.app.entity;

public class ContainerDetail {
    /**
     * The contact groups tx, from, to and hx each repeat a name, phone and memo triple; nothing
     * requires a group to be complete, so any one of the three may be null while the others are
     * set.
     */
    private String hp_freight_name;
    private String hp_tx_contactname;//提箱联系人
    private String hp_tx_contacttel;//提箱联系电话
    private String hp_tx_memo;//提箱人备注
    private String hp_from_contactname;
    private String hp_from_contacttel;
    private String hp_from_memo;
    private String hp_to_contactname;
    private String hp_to_contacttel;
    private String hp_to_memo;
    private String hp_hx_contactname;//还箱联系人姓名
    private String hp_hx_contacttel;//还箱联系人电话
    private String hp_hx_memo;//还箱联系人备注

    /**
     * ord_oid and my_order are independent strings, and setting one never changes the other.
     */
    private String ord_oid;
    private String my_order;


    /**
     * As a primitive long, an unset value reads 0 and looks the same as an explicit 0, while every
     * String field here reads null when unset.
     */
    private long daojishi;
    private String ord_date;
    /**
     * Each of the four stop groups that follow holds a place, an address and a date as separate
     * strings. The date text is never parsed, so a malformed or missing date only shows up in the
     * code that later reads it.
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
    private String hp_type;
    /**
     * hp_cutoffdate is plain text too; comparing it with the stop dates as strings matches time
     * order only when all of them use one fixed, zero-padded layout.
     */
    private String hp_cutoffdate;
    private String hp_weight;
    private String hp_number;
    private String hp_freight_type;
    private String hp_spec;
    /**
     * hp_cars_ask and hp_spec are independent of the arrays car_str and spec_str, and no code
     * derives one from another, so setting hp_spec to "a,b" leaves spec_str as it was.
     */
    private String hp_cars_ask;
    /**
     * Three prices sit side by side as text: hp_price, bid_price and my_price. None is computed
     * from another and none is checked as a number, so a caller comparing them must parse each one
     * and handle null.
     */
    private String hp_price;
    private String bid_price;
    private String my_price;
    private String hp_memo;
    /**
     * Arrays are stored by reference: the setter keeps the caller's array and the getter hands out
     * that same array, so writing car_str[0] through either path changes what the other sees.
     */
    private String[] car_str;
    private String[] spec_str;
    /**
     * Coordinates are strings held in latitude and longitude pairs. A pair may be half set, and
     * nothing checks range, so a value like "200" is stored as readily as "31.2".
     */
    private String tx_latitude;
    private String tx_longitude;
    private String zh_latitude;
    private String zh_longitude;
    private String xh_latitude;
    private String xh_longitude;
    private String hx_latitude;
    private String hx_longitude;
    /**
     * There are five fixed picture slots, a to e; an unused slot stays null, and a sixth picture
     * has no field.
     */
    private String hp_picturea;
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;
    /**
     * hp_distance is stored text, not computed from the coordinates above, so changing a
     * coordinate leaves it stale unless it is set again.
     */
    private String hp_distance;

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

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getMy_order() {
        return my_order;
    }

    public void setMy_order(String my_order) {
        this.my_order = my_order;
    }

    /**
     * Returns 0 when setDaojishi was never called.
     */
    public long getDaojishi() {
        return daojishi;
    }

    /**
     * This takes a primitive long, so passing a null Long unboxes and throws NullPointerException
     * before the field is touched.
     */
    public void setDaojishi(long daojishi) {
        this.daojishi = daojishi;
    }

    public String getOrd_date() {
        return ord_date;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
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

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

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

    public String getMy_price() {
        return my_price;
    }

    public void setMy_price(String my_price) {
        this.my_price = my_price;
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

    /**
     * Returns the live array, which is null until set, so a caller iterating it must check for
     * null first.
     */
    public String[] getCar_str() {
        return car_str;
    }

    /**
     * A null argument is accepted and replaces any earlier array.
     */
    public void setCar_str(String[] car_str) {
        this.car_str = car_str;
    }

    public String[] getSpec_str() {
        return spec_str;
    }

    /**
     * The same reference rule as setCar_str applies: later edits to the passed array show through
     * getSpec_str.
     */
    public void setSpec_str(String[] spec_str) {
        this.spec_str = spec_str;
    }

    public String getTx_latitude() {
        return tx_latitude;
    }

    public void setTx_latitude(String tx_latitude) {
        this.tx_latitude = tx_latitude;
    }

    public String getTx_longitude() {
        return tx_longitude;
    }

    public void setTx_longitude(String tx_longitude) {
        this.tx_longitude = tx_longitude;
    }

    public String getZh_latitude() {
        return zh_latitude;
    }

    public void setZh_latitude(String zh_latitude) {
        this.zh_latitude = zh_latitude;
    }

    public String getZh_longitude() {
        return zh_longitude;
    }

    public void setZh_longitude(String zh_longitude) {
        this.zh_longitude = zh_longitude;
    }

    public String getXh_latitude() {
        return xh_latitude;
    }

    public void setXh_latitude(String xh_latitude) {
        this.xh_latitude = xh_latitude;
    }

    public String getXh_longitude() {
        return xh_longitude;
    }

    public void setXh_longitude(String xh_longitude) {
        this.xh_longitude = xh_longitude;
    }

    public String getHx_latitude() {
        return hx_latitude;
    }

    public void setHx_latitude(String hx_latitude) {
        this.hx_latitude = hx_latitude;
    }

    public String getHx_longitude() {
        return hx_longitude;
    }

    public void setHx_longitude(String hx_longitude) {
        this.hx_longitude = hx_longitude;
    }

    public String getHp_distance() {
        return hp_distance;
    }

    /**
     * Like every setter in this class, it overwrites the previous value without any check, and
     * passing null clears it.
     */
    public void setHp_distance(String hp_distance) {
        this.hp_distance = hp_distance;
    }
}
