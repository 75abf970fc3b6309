/*
 * Holds one order as plain string properties, each with a getter and setter that store and return
 * the value unchanged, with no parsing, validation or defaults. Prices, weights, lengths and dates
 * are all kept as strings, so any arithmetic or date handling happens in callers. Unlike
 * OrderAddressInfo, it does not implement Serializable, so it cannot be passed whole through an
 * Intent extra as a Serializable.
 */
package net.torlevo.cargosend.entity;

public class Order {
    /**
     * Every field starts null and stays so until its setter is called. The three status values
     * (ord_status, hp_status, status) and the two ids ord_id and ord_oid are independent fields
     * that nothing here keeps in step.
     */
    private String ord_id,hp_id,hp_type,hp_price,hp_pubdate,from_address,hp_from_datetime,to_address,ord_status,hp_status,status,ord_oid,
            bid_price,hp_freight_name,hp_weight,hp_tiji,truck_typ_cn_name,hp_truck_len,fromProvince,fromCity,fromArea,toProvince,toCity,toArea;
    /**
     * ord_date is a separate declaration but behaves like the fields above: a plain string with no
     * format enforced.
     */
    private String ord_date;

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

    /**
     * bid_price and hp_price are separate strings; neither setter compares them or derives one
     * from the other.
     */
    public String getBid_price() {
        return bid_price;
    }

    public void setBid_price(String bid_price) {
        this.bid_price = bid_price;
    }

    /**
     * The split from/to province, city and area fields are stored apart from from_address and
     * to_address; setting one does not update the other.
     */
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

    public String getHp_id() {
        return hp_id;
    }

    public void setHp_id(String hp_id) {
        this.hp_id = hp_id;
    }

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_price() {
        return hp_price;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
    }

    public String getHp_pubdate() {
        return hp_pubdate;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getHp_from_datetime() {
        return hp_from_datetime;
    }

    public void setHp_from_datetime(String hp_from_datetime) {
        this.hp_from_datetime = hp_from_datetime;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getOrd_status() {
        return ord_status;
    }

    public void setOrd_status(String ord_status) {
        this.ord_status = ord_status;
    }

    public String getHp_status() {
        return hp_status;
    }

    public void setHp_status(String hp_status) {
        this.hp_status = hp_status;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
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

    /**
     * hp_truck_len is a string like the other measures, so a caller that needs a number must parse
     * it and handle null.
     */
    public String getHp_truck_len() {
        return hp_truck_len;
    }

    public void setHp_truck_len(String hp_truck_len) {
        this.hp_truck_len = hp_truck_len;
    }

    public String getOrd_date() {
        return ord_date;
    }

    public void setOrd_date(String ord_date) {
        this.ord_date = ord_date;
    }
}
