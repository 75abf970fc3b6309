/*
 * Holds the data of one order as a mutable bean: String and int fields at the top level, plus two
 * nested beans reached through hp_receipt and hp_express. Every accessor only reads or assigns its
 * own field. None of them validates, converts or keeps related fields in step, so an instance
 * carries exactly what callers put into it. The outer class and both nested classes implement
 * Serializable, so a whole instance, nested beans included, can go through Java object
 * serialization. A new instance has null in every String and object field and 0 in every int
 * field.
 */
package net.torlevo.cargosend.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives the stream identifier from the
 * class structure. Adding, removing or retyping a field changes that identifier, and bytes written
 * before such a change stop deserializing into the changed class.
 */
public class OrderDetail implements Serializable {

    /**
     * The id is kept as a String, not a number, so leading zeros and non-digit characters survive
     * unchanged. Compare ids with equals, not ==.
     */
    private String hp_id;
    private String hp_dazong;
    /**
     * Amount-like fields such as this one, hp_freight_value, hp_weight, hp_tiji and hp_truck_len
     * are plain Strings. Nothing here checks that they hold a number, so any caller doing
     * arithmetic must parse them and handle null and non-numeric text.
     */
    private String hp_price;
    private String hp_contactname;
    private String hp_contacttel;
    private String hp_freight_name;
    private String hp_freight_coin_code;
    private String hp_freight_value;
    /**
     * Unlike hp_is_insure, which is an int and reads 0 when unset, this flag is a String and reads
     * null when unset. The two cannot be tested the same way.
     */
    private String hp_is_check;
    private String hp_check_memo;
    /**
     * The six int location codes read 0 when never set, which cannot be told apart from a stored
     * 0. They are independent of the *_cn String fields further down: setting a code never updates
     * its text, nor the reverse, so keeping a pair in step is up to the caller.
     */
    private int hp_from_province;
    private int hp_from_city;
    private int hp_from_area;
    private int hp_to_province;
    private int hp_to_city;
    /**
     * Its position among the int location codes has no bearing on any accessor or on
     * serialization. It is an ordinary String like the other date fields.
     */
    private String hp_validtime;
    private int hp_to_area;
    private String hp_pubdate;
    /**
     * The nested beans are held by reference. The getters hand back the same object, so changes
     * made through it show up in this OrderDetail. Either field is null until its setter runs.
     */
    private HpReceiptBean hp_receipt;
    private HpExpressBean hp_express;
    /**
     * from_address/to_address and hp_from_address/hp_to_address are four separate fields with
     * separate accessors. Nothing copies one pair into the other, so a caller may find one pair
     * filled and the other null.
     */
    private String from_address;
    private String to_address;
    private String hp_from_datetime;
    /**
     * This field and hp_is_insure are ints, so they read 0 rather than null when the source never
     * set them.
     */
    private int hp_truck_id;
    private int hp_is_insure;
    private String hp_weight;
    private String hp_tiji;
    private String truck_typ_cn_name;
    private String hp_truck_len;
    /**
     * ord_status and ord_status_code below are two independent Strings. Neither is derived from
     * the other, and the separate status field further down is a third one.
     */
    private String ord_oid;
    private String ord_status;
    private String sj_realname;
    private String ord_getuserid;
    private String hp_from_address;
    private String hp_to_address;
    private String ord_status_code;
    private String hp_to_datetime;
    private String hp_from_area_cn;
    private String hp_from_city_cn;
    private String hp_from_province_cn;
    private String hp_memo;
    private String hp_to_area_cn;
    private String hp_to_city_cn;
    private String hp_to_province_cn;

    /**
     * This field is stored apart from ord_status and ord_status_code. No accessor links the three.
     */
    private String status;

    /**
     * These are five fixed picture slots, each an independent String, not a list. A sixth slot
     * needs a new field plus its getter and setter, and empty slots simply stay null.
     */
    private String hp_picturea;
    private String hp_pictureb;
    private String hp_picturec;
    private String hp_pictured;
    private String hp_picturee;

    /**
     * The from/to contact fields are separate from hp_contactname and hp_contacttel above. Setting
     * one group leaves the other untouched.
     */
    private String hp_from_memo;
    private String hp_from_contactname;
    private String hp_from_contacttel;
    private String hp_to_memo;
    private String hp_to_contactname;
    private String hp_to_contacttel;
    
    public String getHp_check_memo() {
        return hp_check_memo;
    }

    public void setHp_check_memo(String hp_check_memo) {
        this.hp_check_memo = hp_check_memo;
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

    public String getHp_from_province_cn() {
        return hp_from_province_cn;
    }

    public void setHp_from_province_cn(String hp_from_province_cn) {
        this.hp_from_province_cn = hp_from_province_cn;
    }

    public String getHp_to_province_cn() {
        return hp_to_province_cn;
    }

    public void setHp_to_province_cn(String hp_to_province_cn) {
        this.hp_to_province_cn = hp_to_province_cn;
    }

    public String getHp_from_city_cn() {
        return hp_from_city_cn;
    }

    public void setHp_from_city_cn(String hp_from_city_cn) {
        this.hp_from_city_cn = hp_from_city_cn;
    }

    public String getHp_to_city_cn() {
        return hp_to_city_cn;
    }

    public void setHp_to_city_cn(String hp_to_city_cn) {
        this.hp_to_city_cn = hp_to_city_cn;
    }

    public String getHp_from_area_cn() {
        return hp_from_area_cn;
    }

    public void setHp_from_area_cn(String hp_from_area_cn) {
        this.hp_from_area_cn = hp_from_area_cn;
    }

    public String getHp_to_area_cn() {
        return hp_to_area_cn;
    }

    public void setHp_to_area_cn(String hp_to_area_cn) {
        this.hp_to_area_cn = hp_to_area_cn;
    }

    /**
     * Returns 0 when no truck id was ever set, the same value as an explicitly stored 0.
     */
    public int getHp_truck_id() {
        return hp_truck_id;
    }

    public void setHp_truck_id(int hp_truck_id) {
        this.hp_truck_id = hp_truck_id;
    }

    public int getHp_is_insure() {
        return hp_is_insure;
    }

    public void setHp_is_insure(int hp_is_insure) {
        this.hp_is_insure = hp_is_insure;
    }

    public String getHp_freight_value() {
        return hp_freight_value;
    }

    public void setHp_freight_value(String hp_freight_value) {
        this.hp_freight_value = hp_freight_value;
    }

    /**
     * Returns the numeric code only. The matching text is read through getHp_from_province_cn and
     * may disagree with it or be null.
     */
    public int getHp_from_province() {
        return hp_from_province;
    }

    public void setHp_from_province(int hp_from_province) {
        this.hp_from_province = hp_from_province;
    }

    public int getHp_to_province() {
        return hp_to_province;
    }

    public void setHp_to_province(int hp_to_province) {
        this.hp_to_province = hp_to_province;
    }

    public int getHp_from_city() {
        return hp_from_city;
    }

    public void setHp_from_city(int hp_from_city) {
        this.hp_from_city = hp_from_city;
    }

    public int getHp_to_city() {
        return hp_to_city;
    }

    public void setHp_to_city(int hp_to_city) {
        this.hp_to_city = hp_to_city;
    }

    public int getHp_from_area() {
        return hp_from_area;
    }

    public void setHp_from_area(int hp_from_area) {
        this.hp_from_area = hp_from_area;
    }

    public int getHp_to_area() {
        return hp_to_area;
    }

    public void setHp_to_area(int hp_to_area) {
        this.hp_to_area = hp_to_area;
    }

    public String getOrd_status_code() {
        return ord_status_code;
    }

    public void setOrd_status_code(String ord_status_code) {
        this.ord_status_code = ord_status_code;
    }

    public String getOrd_status() {
        return ord_status;
    }

    public void setOrd_status(String ord_status) {
        this.ord_status = ord_status;
    }

    public String getOrd_getuserid() {
        return ord_getuserid;
    }

    public void setOrd_getuserid(String ord_getuserid) {
        this.ord_getuserid = ord_getuserid;
    }

    public String getSj_realname() {
        return sj_realname;
    }

    public void setSj_realname(String sj_realname) {
        this.sj_realname = sj_realname;
    }

    public String getHp_is_check() {
        return hp_is_check;
    }

    public void setHp_is_check(String hp_is_check) {
        this.hp_is_check = hp_is_check;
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

    public String getHp_to_datetime() {
        return hp_to_datetime;
    }

    public void setHp_to_datetime(String hp_to_datetime) {
        this.hp_to_datetime = hp_to_datetime;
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

    public String getHp_dazong() {
        return hp_dazong;
    }

    public void setHp_dazong(String hp_dazong) {
        this.hp_dazong = hp_dazong;
    }

    public String getHp_price() {
        return hp_price;
    }

    public void setHp_price(String hp_price) {
        this.hp_price = hp_price;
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

    public String getHp_freight_name() {
        return hp_freight_name;
    }

    public void setHp_freight_name(String hp_freight_name) {
        this.hp_freight_name = hp_freight_name;
    }

    public String getHp_validtime() {
        return hp_validtime;
    }

    public void setHp_validtime(String hp_validtime) {
        this.hp_validtime = hp_validtime;
    }

    public String getHp_pubdate() {
        return hp_pubdate;
    }

    public void setHp_pubdate(String hp_pubdate) {
        this.hp_pubdate = hp_pubdate;
    }

    /**
     * This may return null. A chained call such as getHp_receipt().getHp_receipt_mail() then
     * throws NullPointerException, so check the result first.
     */
    public HpReceiptBean getHp_receipt() {
        return hp_receipt;
    }

    /**
     * Stores the given reference without copying it. Later changes the caller makes to that bean
     * are visible through this OrderDetail, and passing null clears the receipt.
     */
    public void setHp_receipt(HpReceiptBean hp_receipt) {
        this.hp_receipt = hp_receipt;
    }

    /**
     * This may return null like getHp_receipt. The returned bean is the stored object itself, not
     * a copy.
     */
    public HpExpressBean getHp_express() {
        return hp_express;
    }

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
     * The class is static, so an instance holds no hidden reference to an enclosing OrderDetail
     * and can be created and serialized on its own. It must stay Serializable: serializing an
     * OrderDetail whose hp_receipt is non-null otherwise throws NotSerializableException.
     */
    public static class HpReceiptBean implements Serializable {

        private String hp_receipt_head;
        private String hp_receipt_type;
        private String hp_receipt_head_name;
        private String hp_receipt_credit_code;
        private String hp_receipt_bank;
        /**
         * The card number is held as a String, so leading zeros and digit runs longer than a long
         * can hold are kept intact.
         */
        private String hp_receipt_card_no;
        private String hp_receipt_mobile;
        private String hp_receipt_mail;
        /**
         * This is the only int in the bean, so it reads 0 when unset while the String fields read
         * null.
         */
        private int hp_receipt_el;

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
     * Like HpReceiptBean, this is static and Serializable. Removing Serializable makes serializing
     * an OrderDetail with a non-null hp_express throw NotSerializableException.
     */
    public static class HpExpressBean implements Serializable {

        /**
         * The fee is plain text like the outer amount fields. Callers must parse it before doing
         * arithmetic.
         */
        private String hp_express_fee;
        private String hp_express_address;
        private String hp_express_contact;
        private String hp_express_contacttel;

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
