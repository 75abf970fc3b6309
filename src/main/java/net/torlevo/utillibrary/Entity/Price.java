/*
 * Holds one listing row as plain strings: two order ids, status, origin and destination province,
 * city and area, publish, loading and cutoff times, contact, cargo type, spec, count, weight,
 * pricing mode, loading and unloading places, port names in two languages, the owner's price, a
 * memo, the lowest bid, a sort key and the goods name. Each getter and setter stores and returns
 * its value unchanged, with no parsing or checks, so every field reads null until set.
 */
package net.torlevo.utillibrary.Entity;

public class Price {

    /**
     * Two order identifiers, ord_oid and ord_id, sit side by side; nothing here links them, so a
     * caller must know which one a given source fills.
     */
    private String ord_oid;
    /**
     * Status is a free string; no set of allowed values is enforced here.
     */
    private String status;
    private String fromProvince;
    private String fromCity;
    private String fromArea;
    private String toProvince;
    private String toCity;
    private String toArea;
    private String ord_id;
    /**
     * Date and time fields stay strings in whatever format the source used, so comparing them as
     * strings orders them correctly only when every value shares one fixed-width,
     * most-significant-first layout.
     */
    private String hp_pubdate;//发布时间
    private String hp_from_datetime;//装货时间
    private String hp_cutoffdate;//截止时间
    private String hp_urealname;//联系人
    /**
     * hp_type is a String here while PriceItem declares hp_type as an int, so values moved between
     * the two need conversion.
     */
    private String hp_type;
    private String hp_spec;//规格型号
    /**
     * Count and weight are text, so no unit or numeric range is enforced; parse them before any
     * arithmetic.
     */
    private String hp_number;//件数
    private String hp_weight;//装货吨位
    private String hp_freight_type;//售价方式

    private String zhuangxiangdi;//装卸地点
    private String xiehuodi;

    private String c_port_nam;//中文港口名称
    private String e_port_nam;//英文港口名称

    private String hp_price;//货主价格
    private String hp_memo;//备注

    /**
     * The lowest bid is stored as given; nothing compares it with hp_price or with other bids.
     */
    private String bidpricelowest;//最低报价

    /**
     * sortNo is text, so a string comparison puts "10" before "9"; parse it as a number when
     * ordering by value.
     */
    private String sortNo;
    private String hp_freight_name;//货物名称

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getHp_urealname() {
        return hp_urealname;
    }

    public void setHp_urealname(String hp_urealname) {
        this.hp_urealname = hp_urealname;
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

    public String getBidpricelowest() {
        return bidpricelowest;
    }

    public void setBidpricelowest(String bidpricelowest) {
        this.bidpricelowest = bidpricelowest;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    /**
     * The hp_pubdate accessors sit at the end, apart from the other date accessors, though the
     * field is declared with them; order has no effect on behaviour.
     */
    public String getHp_pubdate() {
        return hp_pubdate;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }
}
