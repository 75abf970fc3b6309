/*
 * Gathers one order's data in a single mutable, serializable object: party IDs and driver contact,
 * the tx, zh, xh and hx coordinate pairs, region parts and contacts, place and date fields per
 * stop, cargo and price values, memos, five picture slots and ord_date. Each field has exactly one
 * setter and one getter, with no validation, no derived values and no link between fields, so any
 * group can be filled alone. An unset field reads as null, or 0 for hp_distance. Field
 * declarations sit between the accessors, which Java allows. No serialVersionUID is declared, so
 * changing the field set changes the computed one and breaks reading instances serialized earlier.
 */
package net.torlevo.containerreceive.app.entity;

import java.io.Serializable;

/**
 * 订单详情
 */

public class OrderDetail implements Serializable {

    /**
     * The setter keeps the caller's array itself and the getter hands that same array back, so
     * writing an element through either reference changes what this order holds. A null or
     * zero-length array is stored as given.
     */
    private String[] car_str;

    /**
     * Held apart from the single hp_spec string, and nothing keeps the two in step, so they may
     * disagree.
     */
    private String[] spec_str;

    /**
     * ord_pubuserid and ord_getuserid are independent; nothing stops them from holding the same
     * value, or either one from staying null.
     */
    private String ord_pubuserid;    //发货方ID

    private String ord_getuserid;    //承运方ID

    private String s_id;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getOrd_pubuserid() {
        return ord_pubuserid;
    }

    public void setOrd_pubuserid(String ord_pubuserid) {
        this.ord_pubuserid = ord_pubuserid;
    }

    public String getOrd_getuserid() {
        return ord_getuserid;
    }

    public void setOrd_getuserid(String ord_getuserid) {
        this.ord_getuserid = ord_getuserid;
    }

    /**
     * Unlike MyOffer, this class has no driver ID field, so a driver appears here only through
     * this name and the mobile text below. The two are set separately and may disagree.
     */
    private String ordDriverName;    // 司机名称

    public String getOrdDriverName() {
        return ordDriverName;
    }

    public void setOrdDriverName(String ordDriverName) {
        this.ordDriverName = ordDriverName;
    }

    private String ordDriverMobile;   // 司机电话

    public String getOrdDriverMobile() {
        return ordDriverMobile;
    }

    public void setOrdDriverMobile(String ordDriverMobile) {
        this.ordDriverMobile = ordDriverMobile;
    }

    /**
     * Coordinates are strings: a value such as "31.23" is never parsed, so out-of-range or
     * non-numeric text is accepted. Each latitude is set apart from its longitude, so one can be
     * null while the other is not.
     */
    private String tx_latitude; //提箱纬度
    private String tx_longitude; //提箱经度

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

    /**
     * These accessors use fields declared further down. Java resolves fields across the whole
     * class body, so moving the declarations does not change behavior.
     */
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

    /**
     * The zh, xh and hx pairs follow the same rules as the tx pair: unparsed text, set one value
     * at a time.
     */
    private String zh_latitude;  //装货纬度
    private String zh_longitude; //装货经度
    private String xh_latitude;  //卸货纬度
    private String xh_longitude; //卸货经度
    private String hx_latitude;  //还箱纬度
    private String hx_longitude; //还箱经度

    /**
     * A primitive int, so it starts at 0 and cannot be null. An order whose distance was never set
     * reads 0, just like a real zero, and this code fixes no unit.
     */
    private int hp_distance; // 运送距离


    public int getHp_distance() {
        return hp_distance;
    }

    public void setHp_distance(int hp_distance) {
        this.hp_distance = hp_distance;
    }

    /**
     * Each province, city and area is its own field. Setting a city neither sets nor checks its
     * province, and these region parts are tied neither to the coordinate fields nor to the place
     * strings.
     */
    private String txprovince; //提箱省
    private String txcity; //提箱市
    private String txarea;  //提箱区
    private String fromprovince; //装货省
    private String fromcity; //装货市
    private String fromarea; //装货区
    private String toprovince; //送货省
    private String tocity; //送货市
    private String toarea; //送货区
    private String hxprovince; //还箱省
    private String hxcity; //还箱市
    private String hxarea; //还箱区

    public String getTxprovince() {
        return txprovince;
    }

    public void setTxprovince(String txprovince) {
        this.txprovince = txprovince;
    }

    public String getTxcity() {
        return txcity;
    }

    public void setTxcity(String txcity) {
        this.txcity = txcity;
    }

    public String getTxarea() {
        return txarea;
    }

    public void setTxarea(String txarea) {
        this.txarea = txarea;
    }

    public String getFromprovince() {
        return fromprovince;
    }

    public void setFromprovince(String fromprovince) {
        this.fromprovince = fromprovince;
    }

    public String getFromcity() {
        return fromcity;
    }

    public void setFromcity(String fromcity) {
        this.fromcity = fromcity;
    }

    public String getFromarea() {
        return fromarea;
    }

    public void setFromarea(String fromarea) {
        this.fromarea = fromarea;
    }

    public String getToprovince() {
        return toprovince;
    }

    public void setToprovince(String toprovince) {
        this.toprovince = toprovince;
    }

    public String getTocity() {
        return tocity;
    }

    public void setTocity(String tocity) {
        this.tocity = tocity;
    }

    public String getToarea() {
        return toarea;
    }

    public void setToarea(String toarea) {
        this.toarea = toarea;
    }

    public String getHxprovince() {
        return hxprovince;
    }

    public void setHxprovince(String hxprovince) {
        this.hxprovince = hxprovince;
    }

    public String getHxcity() {
        return hxcity;
    }

    public void setHxcity(String hxcity) {
        this.hxcity = hxcity;
    }

    public String getHxarea() {
        return hxarea;
    }

    public void setHxarea(String hxarea) {
        this.hxarea = hxarea;
    }

    /**
     * Any string is accepted as the status; this class enforces no allowed values and no order of
     * status changes.
     */
    private String ord_status;      //订单状态

    public String getOrd_status() {
        return ord_status;
    }

    public void setOrd_status(String ord_status) {
        this.ord_status = ord_status;
    }

    private String hp_freight_name;  //托运方式

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    //联系人信息
    private String hp_tx_contactname; // 提箱联系人
    private String hp_tx_contacttel;  // 提箱联系电话
    /**
     * Each contact group has its own memo. All twelve contact and memo fields are independent and
     * start as null.
     */
    private String hp_tx_memo;  //提箱备注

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

    private String hp_from_contactname; //装货联系人
    private String hp_from_contacttel;  //装货联系电话
    private String hp_from_memo;  //装货备注
    private String hp_to_contactname;  //卸货联系人
    private String hp_to_contacttel;   //卸货联系电话
    private String hp_to_memo;  //卸货备注
    private String hp_hx_contactname;  //还箱联系人
    private String hp_hx_contacttel;   //还箱联系电话
    private String hp_hx_memo;  //还箱备注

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

    /**
     * ord_hpid is only stored and returned; no other field is derived from it or checked against
     * it.
     */
    private String ord_hpid;

    public String getOrd_hpid() {
        return ord_hpid;
    }

    public void setOrd_hpid(String ord_hpid) {
        this.ord_hpid = ord_hpid;
    }

    public String[] getCar_str() {
        return car_str;
    }

    public void setCar_str(String[] car_str) {
        this.car_str = car_str;
    }

    public String[] getSpec_str() {
        return spec_str;
    }

    public void setSpec_str(String[] spec_str) {
        this.spec_str = spec_str;
    }

    private String ord_oid;
    /**
     * hp_tidanhao is free text with its own setter, unrelated to the ord_oid declared beside it.
     */
    private String hp_tidanhao; //提单号

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setHp_tidanhao(String hp_tidanhao) {
        this.hp_tidanhao = hp_tidanhao;
    }

    public String getHp_tidanhao() {
        return hp_tidanhao;
    }

    /**
     * Each stop has a -di field, an -address field and a -date field, here tixiangdi,
     * tixiangaddress and tixiangdate. None is copied from another, so an order can hold
     * tixiangaddress with a null tixiangdi, or the reverse.
     */
    private String tixiangdi; //提箱地

    public void setTixiangdi(String tixiangdi) {
        this.tixiangdi = tixiangdi;
    }

    public String getTixiangdi() {
        return tixiangdi;
    }

    private String tixiangaddress; //实际提箱地

    public void setTixiangaddress(String tixiangaddress) {
        this.tixiangaddress = tixiangaddress;
    }

    public String getTixiangaddress() {
        return tixiangaddress;
    }

    /**
     * These date fields are stored as given, so nothing requires tixiangdate to come before
     * zhuanghuodate, xiehuodate or huanxiangdate.
     */
    private String tixiangdate; //实际提箱时间

    public void setTixiangdate(String tixiangdate) {
        this.tixiangdate = tixiangdate;
    }

    public String getTixiangdate() {
        return tixiangdate;
    }

    private String zhuanghuodi; //装货地

    public void setZhuanghuodi(String zhuanghuodi) {
        this.zhuanghuodi = zhuanghuodi;
    }

    public String getZhuanghuodi() {
        return zhuanghuodi;
    }

    private String zhuanghuoaddress; //实际装货地

    public void setZhuanghuoaddress(String zhuanghuoaddress) {
        this.zhuanghuoaddress = zhuanghuoaddress;
    }

    public String getZhuanghuoaddress() {
        return zhuanghuoaddress;
    }

    private String zhuanghuodate; //实际装货时间

    public void setZhuanghuodate(String zhuanghuodate) {
        this.zhuanghuodate = zhuanghuodate;
    }

    public String getZhuanghuodate() {
        return zhuanghuodate;
    }

    private String xiehuodi; //卸货地

    public void setXiehuodi(String xiehuodi) {
        this.xiehuodi = xiehuodi;
    }

    public String getXiehuodi() {
        return xiehuodi;
    }

    private String xiehuoaddress; //实际卸货地

    public void setXiehuoaddress(String xiehuoaddress) {
        this.xiehuoaddress = xiehuoaddress;
    }

    public String getXiehuoaddress() {
        return xiehuoaddress;
    }

    private String xiehuodate; //实际卸货时间

    public void setXiehuodate(String xiehuodate) {
        this.xiehuodate = xiehuodate;
    }

    public String getXiehuodate() {
        return xiehuodate;
    }

    /**
     * The huanxiang trio follows the same pattern. Nothing keeps it consistent with the hx
     * coordinate, region and contact fields.
     */
    private String huanxiangdi; //还箱地

    public void setHuanxiangdi(String huanxiangdi) {
        this.huanxiangdi = huanxiangdi;
    }

    public String getHuanxiangdi() {
        return huanxiangdi;
    }

    private String huanxiangaddress; //实际还箱地

    public void setHuanxiangaddress(String huanxiangaddress) {
        this.huanxiangaddress = huanxiangaddress;
    }

    public String getHuanxiangaddress() {
        return huanxiangaddress;
    }

    private String huanxiangdate; //实际还箱时间

    public void setHuanxiangdate(String huanxiangdate) {
        this.huanxiangdate = huanxiangdate;
    }

    public String getHuanxiangdate() {
        return huanxiangdate;
    }

    /**
     * hp_weight, hp_number and hp_price are text, as in MyOffer, so "1.5" and "1.50" are different
     * values and no numeric range is enforced.
     */
    private String hp_type; //货物类型
    private String hp_cutoffdate; //截单日期
    private String hp_weight;     //重量
    private String hp_number;     //数量
    private String hp_freight_type; //装卸货方式
    private String hp_spec;         //规格
    /**
     * hp_cars_ask is one string while car_str is an array; nothing converts between them or keeps
     * them in step.
     */
    private String hp_cars_ask;    //要车信息
    private String hp_cc_id;       //运营组织
    private String hp_price;       //运价
    /**
     * 运营组织对匹配司机的报价
     */
    private String my_price;

    public void setHp_type(String hp_type) {
        this.hp_type = hp_type;
    }

    public String getHp_type() {
        return hp_type;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_cutoffdate() {
        return hp_cutoffdate;
    }

    public void setHp_weight(String hp_weight) {
        this.hp_weight = hp_weight;
    }

    public String getHp_weight() {
        return hp_weight;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_number() {
        return hp_number;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_spec(String hp_spec) {
        this.hp_spec = hp_spec;
    }

    public String getHp_spec() {
        return hp_spec;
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

    /**
     * Stored apart from hp_price; neither setter touches the other field, so the two values may
     * differ, or either may be null.
     */
    public void setMy_price(String my_price) {
        this.my_price = my_price;
    }

    public String getMy_price() {
        return my_price;
    }

    public void setHp_cc_id(String hp_cc_id) {
        this.hp_cc_id = hp_cc_id;
    }

    public String getHp_cc_id() {
        return hp_cc_id;
    }

    private String hp_memo; //备注

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
    }

    public String getHp_memo() {
        return hp_memo;
    }

    /**
     * There are exactly five picture slots, a to e, each set and read on its own. With no list or
     * count, a sixth picture has no place, and unused slots stay null.
     */
    private String hp_picturea; //照片A
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;
    /**
     * ord_date is free text, never parsed or compared with hp_cutoffdate.
     */
    private String ord_date; //下单日期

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

    /**
     * Returns the stored value as set, or null if setOrd_date was never called.
     */
    public String getOrd_date() {
        return ord_date;
    }
}
