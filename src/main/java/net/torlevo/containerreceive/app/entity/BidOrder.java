/*
 * Holds one bid order's values as a mutable bean of private fields, each with a public getter and
 * setter; no accessor validates, converts or links values, so each field keeps exactly what was
 * last set and starts as null, or 0 for the single long.
 */
package net.torlevo.containerreceive.app.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists and a caller fills an
 * instance one setter at a time; equals and hashCode come from Object, so two instances holding
 * identical values still compare unequal.
 */
public class BidOrder {
    /**
     * status and bid_status are independent fields: setting one leaves the other untouched, so
     * code that reads either one must set that same one.
     */
    private String status;

    /**
     * ord_oid and ord_id are two separate identifiers, and no code here ties them together.
     */
    private String ord_oid;
    /**
     * The from and to groups each split a place into three strings; nothing checks that a city
     * belongs to its province or that all three are set.
     */
    private String fromProvince;
    private String fromCity;
    private String fromArea;
    private String toProvince;
    private String toCity;
    private String toArea;
    private String hp_freight_type;
    private String hp_urealname;
    /**
     * Date-like values here are plain text that is never parsed, so a bad format is stored as is.
     * Any ordering of them is by text, which matches time order only when every value uses one
     * fixed, zero-padded layout.
     */
    private String hp_pubdate;
    private String hp_freight_name;
    /**
     * This is the only primitive field: unset, it reads 0, so a caller cannot tell an unset value
     * from an explicit 0.
     */
    private long hp_daojishi;
    private String bid_status;
    private String ord_id;
    private String hp_from_datetime;
    private String hp_cutoffdate;
    private String hp_order;
    private String hp_type;
    private String hp_spec;
    private String hp_number;
    private String hp_weight;
    private String zhuangxiangdi;
    private String xiehuodi;
    /**
     * Prices are kept as String, so no arithmetic or numeric comparison happens here; a caller
     * must parse them and handle both null and non-numeric text.
     */
    private String hp_price;
    private String hp_memo;
    private String c_port_nam;
    private String e_port_nam;
    private String bidpricelowest;
    /**
     * sortNo is a String, and compared as text "10" orders before "9", so numeric order needs
     * parsing first.
     */
    private String sortNo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getFromProvince() {
        return fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromArea() {
        return fromArea;
    }

    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
    }

    public String getToProvince() {
        return toProvince;
    }

    public void setToProvince(String toProvince) {
        this.toProvince = toProvince;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToArea() {
        return toArea;
    }

    public void setToArea(String toArea) {
        this.toArea = toArea;
    }

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_urealname() {
        return hp_urealname;
    }

    public void setHp_urealname(String hp_urealname) {
        this.hp_urealname = hp_urealname;
    }

    public String getHp_pubdate() {
        return hp_pubdate;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    public long getHp_daojishi() {
        return hp_daojishi;
    }

    /**
     * This takes a primitive long, so passing a null Long unboxes and throws NullPointerException
     * before the field changes.
     */
    public void setHp_daojishi(long hp_daojishi) {
        this.hp_daojishi = hp_daojishi;
    }

    public String getBid_status() {
        return bid_status;
    }

    public void setBid_status(String bid_status) {
        this.bid_status = bid_status;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getHp_from_datetime() {
        return hp_from_datetime;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getHp_cutoffdate() {
        return hp_cutoffdate;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_order() {
        return hp_order;
    }

    public void setHp_order(String hp_order) {
        this.hp_order = hp_order;
    }

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_spec() {
        return hp_spec;
    }

    public void setHp_spec(String hp_spec) {
        this.hp_spec = hp_spec;
    }

    public String getHp_number() {
        return hp_number;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getZhuangxiangdi() {
        return zhuangxiangdi;
    }

    public void setZhuangxiangdi(String zhuangxiangdi) {
        this.zhuangxiangdi = zhuangxiangdi;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getHp_price() {
        return hp_price;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getHp_memo() {
        return hp_memo;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getC_port_nam() {
        return c_port_nam;
    }

    public void setC_port_nam(String c_port_nam) {
        this.c_port_nam = c_port_nam;
    }

    public String getE_port_nam() {
        return e_port_nam;
    }

    public void setE_port_nam(String e_port_nam) {
        this.e_port_nam = e_port_nam;
    }

    public String getBidpricelowest() {
        return bidpricelowest;
    }

    public void setBidpricelowest(String bidpricelowest) {
        this.bidpricelowest = bidpricelowest;
    }

    public String getSortNo() {
        return sortNo;
    }

    /**
     * Like every setter here, it accepts null and overwrites the previous value without any check.
     */
    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
