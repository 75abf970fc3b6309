/*
 * Holds one record as a mutable set of String and int properties plus two nested sub-records, with
 * a plain getter and setter for each field and no other logic. Nothing is validated, parsed,
 * converted or derived: each getter returns what its setter last stored, or null for String and
 * object fields and 0 for int fields if nothing was stored. Setters are independent of one
 * another, so callers may fill fields in any order, and similarly named fields never update each
 * other. The class and both nested types implement Serializable, so a filled instance, including
 * any attached sub-records, can be written and read with standard Java object serialization.
 */
package net.torlevo.containersend.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, including field
 * and non-private method signatures. Adding, removing or renaming any field or accessor changes
 * that value, and bytes serialized before such a change then fail to deserialize with
 * InvalidClassException. No equals, hashCode or toString is overridden, so two instances with
 * identical field values are still unequal and hash apart in sets and maps.
 */
public class OrderDetail implements Serializable {

    /**
     * Stored as free text. The int-typed hp_type_int further down is a separate field, and setting
     * one never updates the other, so code that reads both must keep them in step itself.
     */
    private String hp_type;//运输类型
    /**
     * Price fields such as this one and ord_basicprice are kept as Strings with no parsing. A
     * caller doing arithmetic must parse them itself and handle null (never set) and non-numeric
     * text.
     */
    private String hp_price;//运输价格
    private String  s_id;//司机ID
    private String  sj_realname;//司机姓名
    private String  ord_getuserid;//接单方id
    private String  ord_basicprice;//实际报价
    /**
     * These address and date fields are independent of the hp_*_address, hp_*_datetime and region
     * fields below. No method here copies or derives one from another, so a value is only present
     * in whichever field the caller actually set.
     */
    private String tixiangaddress;//提箱地
    private String tixiangdate;//提箱日期
    private String zhuanghuoaddress;//装货地
    private String zhuanghuodate;//装货日期
    private String xiehuoaddress;//卸货地
    private String xiehuodate;//卸货日期
    private String huanxiangaddress;//还箱地
    private String huanxiangdate;//还箱时期
    /**
     * Latitude and longitude are held as text in pairs with separate setters, so one half of a
     * pair can be set while the other stays null. No range check rejects values outside -90..90 or
     * -180..180, and nothing converts them to numbers.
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
     * A primitive int, so an instance whose setHp_distance was never called reports 0, which
     * cannot be told apart from a real distance of 0. No unit is fixed by this class.
     */
    private int hp_distance;//运输总距离

    /**
     * Three status fields exist side by side: ord_status_code, status and ord_status. Each has its
     * own accessor pair and there is no link between them, so reading one says nothing about the
     * others.
     */
    private String ord_status_code;//	订单状态码
    private String hp_check_memo;//	审核备注
    private String hp_temperature;//温度
    private String hp_double_drag;//双拖
    private String status;//订单状态
    private String hp_freight_coin_code;//货币代码
    /**
     * Flag-like fields such as this one, hp_double_drag and the other hp_is_* fields are Strings
     * rather than booleans. Any text is accepted, so callers must agree on the values they compare
     * against, and an unset flag reads as null, not false.
     */
    private String hp_is_insure;//	保险
    /**
     * The twelve region ids for the prefix groups tx, from, to and hx are primitive ints, so an
     * unset id reads as 0. A caller that treats 0 as a real id will misread an empty record.
     */
    private int    hp_tx_province;//	提箱省份id
    private int hp_tx_city;//	提箱城市id
    private int hp_tx_area;//	提箱区id
    private int hp_from_province;//	装货省份id
    private int hp_from_city;//	装货城市id
    private int hp_from_area;//	装货区id
    private int hp_to_province;//	卸货省份id
    private int hp_to_city;//	卸货城市id
    private int hp_to_area;//	卸货区id
    private int hp_hx_province;//	还箱省份id
    private int hp_hx_city;//	还箱城市id
    private int hp_hx_area;//	还箱区id
    /**
     * The *_cn Strings are stored separately from the numeric ids above. Changing an id through
     * its setter leaves the matching *_cn value unchanged, so both must be set together to stay
     * consistent.
     */
    private String hp_tx_province_cn;//	提箱省份cn
    private String hp_tx_city_cn;//	提箱城市cn
    private String hp_tx_area_cn;//	提箱区cn
    private String hp_from_province_cn;//	装货省份cn
    private String hp_from_city_cn;//	装货城市cn
    private String hp_from_area_cn;//	装货区cn
    private String hp_to_province_cn;//	卸货省份cn
    private String hp_to_city_cn;//	卸货城市cn
    private String hp_to_area_cn;//	卸货区cn
    private String hp_hx_province_cn;//	还箱省份cn
    private String hp_hx_city_cn;//	还箱城市cn
    private String hp_hx_area_cn;//	还箱区cn
    /**
     * from_address and to_address further down, and tixiangaddress and its siblings above, are
     * distinct fields with their own accessors. Writing one never fills the others.
     */
    private String hp_tx_address;//	提箱地址
    private String hp_from_address;//	装货地址
    private String hp_to_address;//	卸货地址
    private String hp_hx_address;//	还箱地址
    /**
     * Stored as plain Strings with no format check, so ordering or comparing them needs parsing by
     * the caller. hp_from_datetime, declared further down, follows the same pattern.
     */
    private String hp_tx_datetime;//提箱时间
    private String hp_to_datetime;//卸货时间
    private String hp_hx_datetime;//还箱时间
    /**
     * Contact name and tel fields are text, which keeps leading zeros, plus signs and separators
     * that a numeric type would drop.
     */
    private String hp_tx_contactname;//	提箱联系人
    private String hp_tx_contacttel;//提箱联系电话
    private String hp_tx_memo;//提箱备注
    private String hp_from_contactname;//装货联系人
    private String hp_from_contacttel;//装货联系电话
    private String hp_from_memo;//装货备注
    private String hp_to_contactname;//	卸货联系人
    private String hp_to_contacttel;//卸货联系电话
    private String hp_to_memo;//	卸货备注
    private String hp_hx_contactname;//还箱联系人
    private String hp_hx_contacttel;//还箱联系电话
    private String hp_hx_memo;//还箱备注
    private String hp_freight_name;//货名
    /**
     * Weight and the count in hp_number are text as well. A value like "20" must be parsed before
     * use, and a null or blank value handled by the caller.
     */
    private String hp_weight_percontainer;//每柜货重
    private String hp_number;//柜量
    private String ord_status;//	订单状态
    private String hp_is_check;//	是否通过审核
    /**
     * hp_validtime and hp_cutoffdate are text, not date types. Comparing them to each other or to
     * the current time requires parsing.
     */
    private String hp_validtime;//	截补料时间
    private String hp_cutoffdate;//	截船时间
    private String hp_is_pre;//是否预约
    private String hp_id;//订单ID号
    private String ord_oid;//订单号
    /**
     * from_address and to_address are separate from hp_from_address and hp_to_address. Each
     * accessor pair reads and writes only its own field.
     */
    private String from_address;//	起期地址
    private String hp_from_datetime;//起期时间
    private String to_address;//目的地地址
    private String hp_memo;//	其他说明
    /**
     * Nested sub-record held by reference. The getter returns this same instance, so changes a
     * caller makes to the returned bean show up in this object, and null means no sub-record is
     * attached.
     */
    private HpReceiptBean hp_receipt;
    /**
     * Same reference behaviour as hp_receipt. When this object is serialized, an attached
     * HpExpressBean is written with it, which works only because that type is Serializable too.
     */
    private HpExpressBean hp_express;
    private String hp_freight_type;
    private String hp_freight_other;
    private String freight_weight;
    private String hp_spec;//	规格
    /**
     * Five fixed picture slots, a through e, each with its own accessor pair. There is no list, so
     * a sixth value needs a new field and new accessors.
     */
    private String hp_picturea;//	图片
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;
    private String hp_is_jianzhuang;
    private String hp_other_req;//	其他要求
    private String hp_pubdate;
    private String hp_cc_id;// 是否签约承运人
    /**
     * Contact name and tel held on the record itself, apart from the per-group contact fields
     * above. Nothing in this class ties them to hp_cc_id.
     */
    private String hp_contactname;//非签约 联系人
    private String hp_contacttel;//非签约 联系电话
    /**
     * The spelling requrirement is part of both the field names and the accessor names, so the
     * bean property names derived from getTruck_requrirement and getSpe_requrirement carry it.
     * Correcting it would rename those properties for any reflection-based mapper.
     */
    private String truck_requrirement;
    private String spe_requrirement;
    private String hp_is_chaozhong;
    private String hp_is_jianguanche;
    private String hp_is_baoshui;
    /**
     * Unlike most fields here this one is camelCase, so its bean property name is startEndDtm
     * rather than a snake_case form.
     */
    private String startEndDtm;

    private String zhuangxiangdi;//装箱地（自动获取，非输入）
    /**
     * Declares three separate private String fields in one statement. Each has its own getter and
     * setter below and starts as null.
     */
    private String txdi,xiehuodi,hxdi;
    private String truck_number;//车牌号

    /**
     * account_company and account_type are free text with no fixed set of values enforced here.
     */
    private String account_company;
    private String account_type;//计价类型


    /**
     * Every accessor applies get/set to the exact field name. Bean introspection lowercases the
     * leading capital after get, so getHp_type maps to property hp_type, getS_id to s_id and
     * getStartEndDtm to startEndDtm. This is how reflection-based tools would match these fields.
     */
    public String getStartEndDtm() {
        return startEndDtm;
    }

    public void setStartEndDtm(String startEndDtm) {
        this.startEndDtm = startEndDtm;
    }

    public String getTruck_number() {
        return truck_number;
    }

    public void setTruck_number(String truck_number) {
        this.truck_number = truck_number;
    }

    public String getAccount_company() {
        return account_company;
    }

    public void setAccount_company(String account_company) {
        this.account_company = account_company;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Returns 0 until setHp_distance is called, since the field is a primitive int with no
     * initializer.
     */
    public int getHp_distance() {
        return hp_distance;
    }

    public void setHp_distance(int hp_distance) {
        this.hp_distance = hp_distance;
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

    public String getOrd_status_code() {
        return ord_status_code;
    }

    public void setOrd_status_code(String ord_status_code) {
        this.ord_status_code = ord_status_code;
    }

    public String getHp_check_memo() {
        return hp_check_memo;
    }

    public void setHp_check_memo(String hp_check_memo) {
        this.hp_check_memo = hp_check_memo;
    }

    public String getHp_temperature() {
        return hp_temperature;
    }

    public void setHp_temperature(String hp_temperature) {
        this.hp_temperature = hp_temperature;
    }

    public String getHp_double_drag() {
        return hp_double_drag;
    }

    public void setHp_double_drag(String hp_double_drag) {
        this.hp_double_drag = hp_double_drag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHp_freight_coin_code() {
        return hp_freight_coin_code;
    }

    public void setHp_freight_coin_code(String hp_freight_coin_code) {
        this.hp_freight_coin_code = hp_freight_coin_code;
    }

    public String getHp_is_insure() {
        return hp_is_insure;
    }

    public void setHp_is_insure(String hp_is_insure) {
        this.hp_is_insure = hp_is_insure;
    }

    /**
     * Like the other eleven region id getters, this returns 0 when no id was stored.
     */
    public int getHp_tx_province() {
        return hp_tx_province;
    }

    public void setHp_tx_province(int hp_tx_province) {
        this.hp_tx_province = hp_tx_province;
    }

    public int getHp_tx_city() {
        return hp_tx_city;
    }

    public void setHp_tx_city(int hp_tx_city) {
        this.hp_tx_city = hp_tx_city;
    }

    public int getHp_tx_area() {
        return hp_tx_area;
    }

    public void setHp_tx_area(int hp_tx_area) {
        this.hp_tx_area = hp_tx_area;
    }

    public int getHp_from_province() {
        return hp_from_province;
    }

    public void setHp_from_province(int hp_from_province) {
        this.hp_from_province = hp_from_province;
    }

    public int getHp_from_city() {
        return hp_from_city;
    }

    public void setHp_from_city(int hp_from_city) {
        this.hp_from_city = hp_from_city;
    }

    public int getHp_from_area() {
        return hp_from_area;
    }

    public void setHp_from_area(int hp_from_area) {
        this.hp_from_area = hp_from_area;
    }

    public int getHp_to_province() {
        return hp_to_province;
    }

    public void setHp_to_province(int hp_to_province) {
        this.hp_to_province = hp_to_province;
    }

    public int getHp_to_city() {
        return hp_to_city;
    }

    public void setHp_to_city(int hp_to_city) {
        this.hp_to_city = hp_to_city;
    }

    public int getHp_to_area() {
        return hp_to_area;
    }

    public void setHp_to_area(int hp_to_area) {
        this.hp_to_area = hp_to_area;
    }

    public int getHp_hx_province() {
        return hp_hx_province;
    }

    public void setHp_hx_province(int hp_hx_province) {
        this.hp_hx_province = hp_hx_province;
    }

    public int getHp_hx_city() {
        return hp_hx_city;
    }

    public void setHp_hx_city(int hp_hx_city) {
        this.hp_hx_city = hp_hx_city;
    }

    public int getHp_hx_area() {
        return hp_hx_area;
    }

    public void setHp_hx_area(int hp_hx_area) {
        this.hp_hx_area = hp_hx_area;
    }

    public String getHp_tx_province_cn() {
        return hp_tx_province_cn;
    }

    public void setHp_tx_province_cn(String hp_tx_province_cn) {
        this.hp_tx_province_cn = hp_tx_province_cn;
    }

    public String getHp_tx_city_cn() {
        return hp_tx_city_cn;
    }

    public void setHp_tx_city_cn(String hp_tx_city_cn) {
        this.hp_tx_city_cn = hp_tx_city_cn;
    }

    public String getHp_tx_area_cn() {
        return hp_tx_area_cn;
    }

    public void setHp_tx_area_cn(String hp_tx_area_cn) {
        this.hp_tx_area_cn = hp_tx_area_cn;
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

    public String getHp_from_province_cn() {
        return hp_from_province_cn;
    }

    public void setHp_from_province_cn(String hp_from_province_cn) {
        this.hp_from_province_cn = hp_from_province_cn;
    }

    public String getHp_from_city_cn() {
        return hp_from_city_cn;
    }

    public void setHp_from_city_cn(String hp_from_city_cn) {
        this.hp_from_city_cn = hp_from_city_cn;
    }

    public String getHp_from_area_cn() {
        return hp_from_area_cn;
    }

    public void setHp_from_area_cn(String hp_from_area_cn) {
        this.hp_from_area_cn = hp_from_area_cn;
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

    public String getHp_to_province_cn() {
        return hp_to_province_cn;
    }

    public void setHp_to_province_cn(String hp_to_province_cn) {
        this.hp_to_province_cn = hp_to_province_cn;
    }

    public String getHp_to_city_cn() {
        return hp_to_city_cn;
    }

    public void setHp_to_city_cn(String hp_to_city_cn) {
        this.hp_to_city_cn = hp_to_city_cn;
    }

    public String getHp_to_area_cn() {
        return hp_to_area_cn;
    }

    public void setHp_to_area_cn(String hp_to_area_cn) {
        this.hp_to_area_cn = hp_to_area_cn;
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

    public String getHp_hx_province_cn() {
        return hp_hx_province_cn;
    }

    public void setHp_hx_province_cn(String hp_hx_province_cn) {
        this.hp_hx_province_cn = hp_hx_province_cn;
    }

    public String getHp_hx_city_cn() {
        return hp_hx_city_cn;
    }

    public void setHp_hx_city_cn(String hp_hx_city_cn) {
        this.hp_hx_city_cn = hp_hx_city_cn;
    }

    public String getHp_hx_area_cn() {
        return hp_hx_area_cn;
    }

    public void setHp_hx_area_cn(String hp_hx_area_cn) {
        this.hp_hx_area_cn = hp_hx_area_cn;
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

    /**
     * The backing field is declared near the end of the class. A field's position in Java does not
     * affect the methods that use it, so this accessor behaves like the others.
     */
    public String getHp_freight_value() {
        return hp_freight_value;
    }

    public void setHp_freight_value(String hp_freight_value) {
        this.hp_freight_value = hp_freight_value;
    }

    public String getOrd_status() {
        return ord_status;
    }

    public void setOrd_status(String ord_status) {
        this.ord_status = ord_status;
    }

    public String getHp_is_check() {
        return hp_is_check;
    }

    public void setHp_is_check(String hp_is_check) {
        this.hp_is_check = hp_is_check;
    }

    public String getHp_tx_datetime() {
        return hp_tx_datetime;
    }

    public void setHp_tx_datetime(String hp_tx_datetime) {
        this.hp_tx_datetime = hp_tx_datetime;
    }

    public String getHp_to_datetime() {
        return hp_to_datetime;
    }

    public void setHp_to_datetime(String hp_to_datetime) {
        this.hp_to_datetime = hp_to_datetime;
    }

    public String getHp_hx_datetime() {
        return hp_hx_datetime;
    }

    public void setHp_hx_datetime(String hp_hx_datetime) {
        this.hp_hx_datetime = hp_hx_datetime;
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

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getSj_realname() {
        return sj_realname;
    }

    public void setSj_realname(String sj_realname) {
        this.sj_realname = sj_realname;
    }

    public String getOrd_getuserid() {
        return ord_getuserid;
    }

    public void setOrd_getuserid(String ord_getuserid) {
        this.ord_getuserid = ord_getuserid;
    }

    public String getHp_tx_address() {
        return hp_tx_address;
    }

    public void setHp_tx_address(String hp_tx_address) {
        this.hp_tx_address = hp_tx_address;
    }

    public String getHp_from_address() {
        return hp_from_address;
    }

    public void setHp_from_address(String hp_from_address) {
        this.hp_from_address = hp_from_address;
    }

    public String getHp_to_address() {
        return hp_to_address;
    }

    public void setHp_to_address(String hp_to_address) {
        this.hp_to_address = hp_to_address;
    }

    public String getHp_hx_address() {
        return hp_hx_address;
    }

    public void setHp_hx_address(String hp_hx_address) {
        this.hp_hx_address = hp_hx_address;
    }

    public String getOrd_oid() {
        return ord_oid;
    }

    public void setOrd_oid(String ord_oid) {
        this.ord_oid = ord_oid;
    }

    public String getHp_id() {
        return hp_id;
    }

    public void setHp_id(String hp_id) {
        this.hp_id = hp_id;
    }

    /**
     * Returns the int field declared just below. It has no link to hp_type, so a record set only
     * through setHp_type reads 0 here.
     */
    public int getHp_type_int() {
        return hp_type_int;
    }

    public void setHp_type_int(int hp_type_int) {
        this.hp_type_int = hp_type_int;
    }

    /**
     * Declared after its accessors, which is legal because a field's scope is the whole class
     * body. With no initializer it starts at 0.
     */
    private int hp_type_int;//运输类型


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

    public String getOrd_basicprice() {
        return ord_basicprice;
    }

    public void setOrd_basicprice(String ord_basicprice) {
        this.ord_basicprice = ord_basicprice;
    }

    public String getTxdi() {
        return txdi;
    }

    public void setTxdi(String txdi) {
        this.txdi = txdi;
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

    public String getHxdi() {
        return hxdi;
    }

    public void setHxdi(String hxdi) {
        this.hxdi = hxdi;
    }

    public String getHp_cc_id() {
        return hp_cc_id;
    }

    public void setHp_cc_id(String hp_cc_id) {
        this.hp_cc_id = hp_cc_id;
    }

    /**
     * Backed by hp_tidanhao, declared near the end of the class, and returns null until set.
     */
    public String getHp_tidanhao() {
        return hp_tidanhao;
    }

    public void setHp_tidanhao(String hp_tidanhao) {
        this.hp_tidanhao = hp_tidanhao;
    }

    public String getHp_contactname() {
        return hp_contactname;
    }

    public void setHp_contactname(String hp_contactname) {
        this.hp_contactname = hp_contactname;
    }

    public String getHp_contacttel() {
        return hp_contacttel;
    }

    public void setHp_contacttel(String hp_contacttel) {
        this.hp_contacttel = hp_contacttel;
    }

    public String getTruck_requrirement() {
        return truck_requrirement;
    }

    public void setTruck_requrirement(String truck_requrirement) {
        this.truck_requrirement = truck_requrirement;
    }

    public String getSpe_requrirement() {
        return spe_requrirement;
    }

    public void setSpe_requrirement(String spe_requrirement) {
        this.spe_requrirement = spe_requrirement;
    }

    public String getHp_is_chaozhong() {
        return hp_is_chaozhong;
    }

    public void setHp_is_chaozhong(String hp_is_chaozhong) {
        this.hp_is_chaozhong = hp_is_chaozhong;
    }

    public String getHp_is_jianguanche() {
        return hp_is_jianguanche;
    }

    public void setHp_is_jianguanche(String hp_is_jianguanche) {
        this.hp_is_jianguanche = hp_is_jianguanche;
    }

    public String getHp_is_baoshui() {
        return hp_is_baoshui;
    }

    public void setHp_is_baoshui(String hp_is_baoshui) {
        this.hp_is_baoshui = hp_is_baoshui;
    }

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    public String getHp_weight_percontainer() {
        return hp_weight_percontainer;
    }

    public void setHp_weight_percontainer(String hp_weight_percontainer) {
        this.hp_weight_percontainer = hp_weight_percontainer;
    }

    public String getHp_number() {
        return hp_number;
    }

    public void setHp_number(String hp_number) {
        this.hp_number = hp_number;
    }

    public String getHp_validtime() {
        return hp_validtime;
    }

    public void setHp_validtime(String hp_validtime) {
        this.hp_validtime = hp_validtime;
    }

    public String getHp_cutoffdate() {
        return hp_cutoffdate;
    }

    public void setHp_cutoffdate(String hp_cutoffdate) {
        this.hp_cutoffdate = hp_cutoffdate;
    }

    public String getHp_is_pre() {
        return hp_is_pre;
    }

    public void setHp_is_pre(String hp_is_pre) {
        this.hp_is_pre = hp_is_pre;
    }

    public String getHp_is_cheweizx() {
        return hp_is_cheweizx;
    }

    public void setHp_is_cheweizx(String hp_is_cheweizx) {
        this.hp_is_cheweizx = hp_is_cheweizx;
    }

    public String getHp_is_jianzhuang() {
        return hp_is_jianzhuang;
    }

    public void setHp_is_jianzhuang(String hp_is_jianzhuang) {
        this.hp_is_jianzhuang = hp_is_jianzhuang;
    }

    public String getHp_other_req() {
        return hp_other_req;
    }

    public void setHp_other_req(String hp_other_req) {
        this.hp_other_req = hp_other_req;
    }

    public String getHp_pubdate() {
        return hp_pubdate;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    /**
     * Returns the stored HpReceiptBean instance itself, not a copy, so editing its fields edits
     * this object's sub-record.
     */
    public HpReceiptBean getHp_receipt() {
        return hp_receipt;
    }

    /**
     * Stores the caller's instance without copying. Passing null detaches the sub-record, and
     * later changes the caller makes to the same bean remain visible here.
     */
    public void setHp_receipt(HpReceiptBean hp_receipt) {
        this.hp_receipt = hp_receipt;
    }

    public HpExpressBean getHp_express() {
        return hp_express;
    }

    /**
     * Works like setHp_receipt: the bean is kept by reference, and null clears it.
     */
    public void setHp_express(HpExpressBean hp_express) {
        this.hp_express = hp_express;
    }

    public String getHp_memo() {
        return hp_memo;
    }

    public void setHp_memo(String hp_memo) {
        this.hp_memo = hp_memo;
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

    public String getHp_freight_type() {
        return hp_freight_type;
    }

    public void setHp_freight_type(String hp_freight_type) {
        this.hp_freight_type = hp_freight_type;
    }

    public String getHp_freight_other() {
        return hp_freight_other;
    }

    public void setHp_freight_other(String hp_freight_other) {
        this.hp_freight_other = hp_freight_other;
    }

    public String getFreight_weight() {
        return freight_weight;
    }

    public void setFreight_weight(String freight_weight) {
        this.freight_weight = freight_weight;
    }

    public String getHp_spec() {
        return hp_spec;
    }

    public void setHp_spec(String hp_spec) {
        this.hp_spec = hp_spec;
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
     * These fields sit after the accessors but behave like the rest. Default serialization orders
     * fields by primitive-or-object and then by name, and the computed serialVersionUID also sorts
     * fields by name, so moving declarations changes neither.
     */
    private String hp_tidanhao;

    private String hp_is_cheweizx;

    private String hp_freight_value;

    /**
     * Static nested, so it holds no reference to an enclosing OrderDetail and can be created as
     * new OrderDetail.HpReceiptBean() on its own. It must stay Serializable, or serializing an
     * outer object whose hp_receipt is non-null throws NotSerializableException. Its
     * serialVersionUID is computed separately from its own shape.
     */
    public static class HpReceiptBean implements Serializable {

        /**
         * A primitive int, so an unset value reads as 0. It is the only non-String field in this
         * bean.
         */
        private int hp_receipt_el;
        private String hp_receipt_type;//发票抬头 公司 个人
        private String hp_receipt_head;//发票抬头
        private String hp_receipt_head_name;//发票抬头 名称
        /**
         * This field, hp_receipt_card_no and hp_receipt_mobile are Strings, so leading zeros and
         * mixed letters and digits survive unchanged. No format or checksum is verified.
         */
        private String hp_receipt_credit_code;//代码
        private String hp_receipt_org_addr;//地址
        private String hp_receipt_org_tel;//电话
        private String hp_receipt_bank;//银行
        private String hp_receipt_card_no;//卡号
        private String hp_receipt_mobile;//手机号
        private String hp_receipt_mail;//邮箱

        public int getHp_receipt_el() {
            return hp_receipt_el;
        }

        public void setHp_receipt_el(int hp_receipt_el) {
            this.hp_receipt_el = hp_receipt_el;
        }

        public String getHp_receipt_type() {
            return hp_receipt_type;
        }

        public void setHp_receipt_type(String hp_receipt_type) {
            this.hp_receipt_type = hp_receipt_type;
        }

        public String getHp_receipt_head() {
            return hp_receipt_head;
        }

        public void setHp_receipt_head(String hp_receipt_head) {
            this.hp_receipt_head = hp_receipt_head;
        }

        public String getHp_receipt_head_name() {
            return hp_receipt_head_name;
        }

        public void setHp_receipt_head_name(String hp_receipt_head_name) {
            this.hp_receipt_head_name = hp_receipt_head_name;
        }

        public String getHp_receipt_credit_code() {
            return hp_receipt_credit_code;
        }

        public void setHp_receipt_credit_code(String hp_receipt_credit_code) {
            this.hp_receipt_credit_code = hp_receipt_credit_code;
        }

        public String getHp_receipt_org_addr() {
            return hp_receipt_org_addr;
        }

        public void setHp_receipt_org_addr(String hp_receipt_org_addr) {
            this.hp_receipt_org_addr = hp_receipt_org_addr;
        }

        public String getHp_receipt_org_tel() {
            return hp_receipt_org_tel;
        }

        public void setHp_receipt_org_tel(String hp_receipt_org_tel) {
            this.hp_receipt_org_tel = hp_receipt_org_tel;
        }

        public String getHp_receipt_bank() {
            return hp_receipt_bank;
        }

        public void setHp_receipt_bank(String hp_receipt_bank) {
            this.hp_receipt_bank = hp_receipt_bank;
        }

        public String getHp_receipt_card_no() {
            return hp_receipt_card_no;
        }

        public void setHp_receipt_card_no(String hp_receipt_card_no) {
            this.hp_receipt_card_no = hp_receipt_card_no;
        }

        public String getHp_receipt_mobile() {
            return hp_receipt_mobile;
        }

        public void setHp_receipt_mobile(String hp_receipt_mobile) {
            this.hp_receipt_mobile = hp_receipt_mobile;
        }

        public String getHp_receipt_mail() {
            return hp_receipt_mail;
        }

        public void setHp_receipt_mail(String hp_receipt_mail) {
            this.hp_receipt_mail = hp_receipt_mail;
        }
    }

    /**
     * Static nested and Serializable for the same reasons as HpReceiptBean. Every field is a
     * String, so unset values read as null.
     */
    public static class HpExpressBean implements Serializable {

        private String hp_express_contact;
        private String hp_express_contacttel;
        private String hp_express_address;
        /**
         * The fee is text with no numeric parsing here, so a caller adding it to other amounts
         * must parse it first and handle null.
         */
        private String hp_express_fee;//速递费

        public String getHp_express_contact() {
            return hp_express_contact;
        }

        public void setHp_express_contact(String hp_express_contact) {
            this.hp_express_contact = hp_express_contact;
        }

        public String getHp_express_contacttel() {
            return hp_express_contacttel;
        }

        public void setHp_express_contacttel(String hp_express_contacttel) {
            this.hp_express_contacttel = hp_express_contacttel;
        }

        public String getHp_express_address() {
            return hp_express_address;
        }

        public void setHp_express_address(String hp_express_address) {
            this.hp_express_address = hp_express_address;
        }

        public String getHp_express_fee() {
            return hp_express_fee;
        }

        public void setHp_express_fee(String hp_express_fee) {
            this.hp_express_fee = hp_express_fee;
        }
    }
}
