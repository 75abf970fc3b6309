/*
 * Holds one priced shipment record as a flat set of text values, each reached through a plain
 * getter and setter pair with no logic between them. Nothing is validated, trimmed or converted: a
 * setter stores exactly the reference it is given and the getter returns it unchanged, so a field
 * read before any set is null. Unlike PriceItemForList, this class does not implement
 * Serializable.
 */
package net.torlevo.cargosend.entity;

/**
 * Under JavaBeans introspection a getter such as getHp_from_contactname yields the property name
 * hp_from_contactname, because only the leading capital is lowered; property names therefore match
 * the field names, and renaming a field without its accessors (or the reverse) splits them apart.
 */
public class PriceDetail {

    /**
     * The hp_from_ and hp_to_ groups mirror each other field for field, and filling one group
     * never copies anything into the other.
     */
    private String hp_from_contactname;
    private String hp_from_contacttel;
    private String hp_from_memo;
    private String hp_to_contactname;
    private String hp_to_contacttel;
    private String hp_to_memo;
    /**
     * These six fields are independent strings; the date fields carry no parsed type, so any
     * ordering or comparison of them depends on the text format the caller chose.
     */
    private String zhuanghuodi;
    private String zhuanghuoaddress;
    private String zhuanghuodate;
    private String xiehuodi;
    private String xiehuoaddress;
    private String xiehuodate;
    private String hp_type;
    /**
     * hp_weight, hp_tiji, hp_truck_len and both price fields are text, not numbers, so callers
     * must parse them and handle null or non-numeric input; compared as strings, "9" sorts after
     * "10" because '9' is greater than '1'.
     */
    private String hp_weight;
    private String hp_tiji;
    private String truck_typ_cn_name;
    private String hp_truck_len;
    private String hp_dazong;
    private String hp_freight_type;
    private String hp_cars_ask;
    /**
     * hp_price and bid_price are separate slots; nothing here ties one to the other or checks that
     * either is set.
     */
    private String hp_price;
    private String bid_price;
    private String hp_memo;
    /**
     * The five picture slots are fixed, independent fields rather than a list: clearing
     * hp_pictureb leaves hp_picturec where it is, and a sixth value has nowhere to go without a
     * new field and accessor pair.
     */
    private String hp_picturea;
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;
    private String hp_freight_name;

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

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_tiji() {
        return hp_tiji;
    }

    public void setHp_tiji(String hp_tiji) {
        this.hp_tiji = hp_tiji;
    }

    public String getTruck_typ_cn_name() {
        return truck_typ_cn_name;
    }

    public void setTruck_typ_cn_name(String truck_typ_cn_name) {
        this.truck_typ_cn_name = truck_typ_cn_name;
    }

    public String getHp_truck_len() {
        return hp_truck_len;
    }

    public void setHp_truck_len(String hp_truck_len) {
        this.hp_truck_len = hp_truck_len;
    }

    public String getHp_dazong() {
        return hp_dazong;
    }

    public void setHp_dazong(String hp_dazong) {
        this.hp_dazong = hp_dazong;
    }

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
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

    public String getHp_memo() {
        return hp_memo;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getHp_picturea() {
        return hp_picturea;
    }

    /**
     * Stores the value as given, null or empty included; no slot order is enforced, so hp_picturea
     * may be empty while later slots hold values.
     */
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

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    /**
     * Declared apart from the other fields, which changes nothing: it has no initializer, so like
     * the rest it is null until setOrd_date is called.
     */
    private String ord_date;

    public String getOrd_date() {
        return ord_date;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }
}
