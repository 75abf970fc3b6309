/*
 * Mutable data holder made of String fields plus one long, hp_daojishi. Each field has its own
 * plain getter and setter, with no validation, conversion or side effects. No constructor is
 * declared, so the implicit no-argument one gives every String null and hp_daojishi 0, and values
 * are filled in afterwards through the setters. No field depends on another, so setting one never
 * changes another and the order of setter calls does not matter.
 */
package net.torlevo.cargoreceive.entity;

public class BidOrder {
    /**
     * Number-like values such as prices, weights and counts are kept as text. Any arithmetic or
     * numeric comparison needs the caller to parse them first.
     */
    private String status;
    private String ord_oid;
    private String hp_tiji;
    private String fromProvince;
    private String fromCity;
    private String fromArea;
    private String toProvince;
    private String toCity;
    private String toArea;
    private String truck_tpye_name;
    private String hp_truck_len;
    private String hp_freight_type;
    private String hp_urealname;

    private String hp_pubdate;
    private String hp_freight_name;
    /**
     * The only primitive field. It defaults to 0, so an unset value cannot be told apart from an
     * explicit zero.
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
    private String hp_price;
    private String hp_memo;
    private String c_port_nam;
    private String e_port_nam;
    /**
     * Held as a String, so comparing it as text gives a different order from numbers. For example,
     * "10" sorts before "9".
     */
    private String bidpricelowest;
    /**
     * Also text. Ordering by it has the same string-versus-number behaviour as bidpricelowest.
     */
    private String sortNo;

    /**
     * Accessor names follow the getX/setX bean pattern. Renaming a field's accessors changes the
     * property name that name-based tools derive from them.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Stores the reference exactly as given, null included. Nothing is trimmed or checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getHp_tiji() {
        return hp_tiji;
    }

    public void setHp_tiji(String hp_tiji) {
        this.hp_tiji = hp_tiji;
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

    /**
     * The accessor keeps the field's spelling. Anything that matches properties by name has to use
     * this exact spelling.
     */
    public String getTruck_tpye_name() {
        return truck_tpye_name;
    }

    public void setTruck_tpye_name(String truck_tpye_name) {
        this.truck_tpye_name = truck_tpye_name;
    }

    public String getHp_truck_len() {
        return hp_truck_len;
    }

    public void setHp_truck_len(String hp_truck_len) {
        this.hp_truck_len = hp_truck_len;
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

    /**
     * Returns 0 when the setter was never called.
     */
    public long getHp_daojishi() {
        return hp_daojishi;
    }

    /**
     * Accepts any long, including negative values. There is no range check.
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

    /**
     * Returns null until setSortNo is called.
     */
    public String getSortNo() {
        return sortNo;
    }

    /**
     * Like every setter here, it overwrites the previous value without affecting any other field.
     */
    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
