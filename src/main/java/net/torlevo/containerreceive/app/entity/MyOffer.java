/*
 * Holds one offer as plain mutable state: text fields for the offer's details and order
 * references, one int flag and six from/to region parts, each reached only through its own getter
 * and setter. No method reads any field but its own or checks its input, so whatever is set comes
 * back unchanged, including null and empty strings. Calls may come in any order; a getter called
 * before its setter returns null, or 0 for hp_type_flag. Numeric and date-like values stay String,
 * so parsing, comparing and formatting are left to the calling code.
 */
package net.torlevo.containerreceive.app.entity;

/**
 * There is no explicit constructor, so instances come only from the implicit no-argument one. With
 * no equals or hashCode, two offers holding the same values still compare unequal and hash apart
 * in collections.
 */
public class MyOffer {

    private String hp_pubdate;     //发布日期
    private String hp_type;        //货物类型
    private String hp_spec;        //规格
    /**
     * Quantity and weight are text, so "12" and "012" are different values, and a non-numeric
     * string is accepted just as readily.
     */
    private String hp_number;      //数量
    private String hp_weight;      //重量
    private String zhuangxiangdi;  //装箱地
    private String xiehuodi;       //卸货地
    /**
     * Kept apart from bidpricelowest and never compared with it here, so nothing requires the
     * lowest bid to sit at or below this value.
     */
    private String hp_price;       //运费
    private String hp_memo;        //备注
    private String status;
    private String hp_from_datetime; //装货期限
    /**
     * This and hp_from_datetime are free text with no parsing, so no date format and no order
     * between the two dates is enforced.
     */
    private String hp_cutoffdate;    //截放日期
    private String hp_order;         //订单编号
    private String hp_urealname;     //发货联系人
    private String hp_freight_type;
    private String hp_freight_name;
    /**
     * sortNo is a String, so wherever it is compared as text, "10" sorts before "9".
     */
    private String sortNo;

    private String bidpricelowest;   //最低价
    /**
     * ord_id and ord_oid have separate setters; setting one never fills or checks the other.
     */
    private String ord_id;
    private String ord_oid;
    /**
     * The only primitive field: it starts at 0 and can never be null, so a flag that was never set
     * cannot be told apart from one set to 0.
     */
    private int hp_type_flag;

    private String ordDriverID; // 司机ID

    //起止省/市/区
    private String fromProvince;
    private String fromCity;
    private String fromArea;
    /**
     * The six from/to parts are independent. Setting a city neither fills nor checks its province
     * or area, so a record may hold a province with a null city and area.
     */
    private String toProvince;
    private String toCity;
    private String toArea;

    public String getOrdDriverID() {
        return ordDriverID;
    }

    public void setOrdDriverID(String ordDriverID) {
        this.ordDriverID = ordDriverID;
    }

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

    public int getHp_type_flag() {
        return hp_type_flag;
    }

    public void setHp_type_flag(int hp_type_flag) {
        this.hp_type_flag = hp_type_flag;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getOrd_id() {
        return this.ord_id;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getHp_from_datetime() {
        return this.hp_from_datetime;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_cutoffdate() {
        return this.hp_cutoffdate;
    }

    public void setHp_order(String hp_order) {
        this.hp_order = hp_order;
    }

    public String getHp_order() {
        return this.hp_order;
    }

    public void setHp_urealname(String hp_urealname) {
        this.hp_urealname = hp_urealname;
    }

    public String getHp_urealname() {
        return this.hp_urealname;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_type() {
        return this.hp_type;
    }

    public void setHp_spec(String hp_spec) {
        this.hp_spec = hp_spec;
    }

    public String getHp_spec() {
        return this.hp_spec;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_number() {
        return this.hp_number;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_weight() {
        return this.hp_weight;
    }

    public void setZhuangxiangdi(String zhuangxiangdi) {
        this.zhuangxiangdi = zhuangxiangdi;
    }

    public String getZhuangxiangdi() {
        return this.zhuangxiangdi;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return this.xiehuodi;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getHp_price() {
        return this.hp_price;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getHp_memo() {
        return this.hp_memo;
    }

    public void setBidpricelowest(String bidpricelowest) {
        this.bidpricelowest = bidpricelowest;
    }

    public String getBidpricelowest() {
        return this.bidpricelowest;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_freight_type() {
        return this.hp_freight_type;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getSortNo() {
        return this.sortNo;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    public String getHp_freight_name() {
        return this.hp_freight_name;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    /**
     * Like every getter here, it returns the last value passed to the matching setter with no
     * default, so it yields null when setHp_pubdate was never called.
     */
    public String getHp_pubdate() {
        return this.hp_pubdate;
    }

}
