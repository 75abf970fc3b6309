/*
 * Holds one cargo offer as plain text. Every field is a String that starts null, and its setter
 * and getter copy it in and out with no parsing, trimming or checks. Weights, counts, volumes,
 * prices, bids, sort numbers and times keep whatever format the source gave them, so any caller
 * that sorts, compares or computes must convert them first. The class keeps no state beyond these
 * fields and needs no call order. Unlike OrderAddressInfo and OrderStatus, it implements neither
 * Serializable nor Parcelable.
 */
package net.torlevo.cargoreceive.entity;

public class CargoOffer {

    /**
     * ord_id, ord_oid and hp_order are three separate identifiers, each with its own setter, and
     * nothing here keeps them consistent with one another.
     */
    private String ord_id;          //运单id
    private String ord_oid;          //订单id
    /**
     * Kept as text, so a string sort puts "10" before "9"; parse it to a number before ordering
     * offers by it.
     */
    private String sortNo;         //排序号
    /**
     * Comparing bids as strings is lexical: "90".compareTo("100") is positive, so 90 would rank
     * above 100. Convert both values before looking for the lower bid.
     */
    private String bidpricelowest; //最低竞价
    private String fromArea; //出发区县名
    private String toArea;           //到达区县名
    private String xiehuodi;      //卸货地点
    private String zhuangxiangdi;    //装货地点
    private String fromCity;         //出发城市名
    private String toCity;           //到达城市名
    /**
     * The province fields complete the province, city and area chain for each end of the route.
     */
    private String fromProvince;
    private String toProvince;

    private String hp_weight;             //货物重量
    private String hp_number;             //货物件数(方)
    private String hp_tiji;               //货物体积
    private String hp_type;               //货物类型

    /**
     * The price is text, so any sum or comparison needs a parse step, and that step throws
     * NumberFormatException on non-numeric text.
     */
    private String hp_price;              //物流费
    private String hp_order; //货运订单id

    private String truck_tpye_name;       //车辆类型
    private String hp_truck_len;         //车辆长度
    /**
     * Publish, departure and cutoff times are strings with no enforced format. Ordering them as
     * text is correct only when every value uses the same zero-padded pattern.
     */
    private String hp_pubdate;      //发布时间
    private String hp_from_datetime;      //发车时间
    private String hp_cutoffdate;         //截止时间
    private String hp_freight_name;       //货运费（模式）名称
    private String hp_urealname;          //货主真实名称

    /**
     * Any string is accepted here; the set of allowed status values is not enforced by this class.
     */
    private String status;                         //消息竞价状态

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

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getHp_from_datetime() {
        return hp_from_datetime;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_cutoffdate() {
        return hp_cutoffdate;
    }

    public void setHp_order(String hp_order) {
        this.hp_order = hp_order;
    }

    public String getHp_order() {
        return hp_order;
    }

    public void setHp_urealname(String hp_urealname) {
        this.hp_urealname = hp_urealname;
    }

    public String getHp_urealname() {
        return hp_urealname;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_number() {
        return hp_number;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setZhuangxiangdi(String zhuangxiangdi) {
        this.zhuangxiangdi = zhuangxiangdi;
    }

    public String getZhuangxiangdi() {
        return zhuangxiangdi;
    }

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getHp_price() {
        return hp_price;
    }

    /**
     * The accessors keep the field's spelling truck_tpye_name, so any code that binds by property
     * name must use that spelling.
     */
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

    public void setBidpricelowest(String bidpricelowest) {
        this.bidpricelowest = bidpricelowest;
    }

    public String getBidpricelowest() {
        return bidpricelowest;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_tiji(String hp_tiji) {
        this.hp_tiji = hp_tiji;
    }

    public String getHp_tiji() {
        return hp_tiji;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    public String getHp_pubdate() {
        return hp_pubdate;
    }
}
