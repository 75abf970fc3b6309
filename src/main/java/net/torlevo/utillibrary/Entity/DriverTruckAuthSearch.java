/*
 * Holds a truck's verification record: licence and trailer licence pictures in front and back
 * pairs, a front photo, a road transport certificate with its number, registration city, code and
 * year, plate, type, brand and weight data, one is_auth status and a review memo. Every field is a
 * String with a getter and setter that store and return it unchanged, with no cross-field checks.
 * Unlike the driver entities, which pair a status with each document, this record has a single
 * status for the whole truck. It implements Serializable without declaring serialVersionUID, so
 * stream compatibility follows the field layout.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class DriverTruckAuthSearch implements Serializable{

    /**
     * Picture fields are stored as given; the class neither loads nor checks them, and the main
     * and back sides are set separately.
     */
    private String truck_driving_license_a;                 //行驶证主页
    private String truck_regist_city;                       //车辆注册地
    private String truck_trailer_driving_license_b;         //挂车行驶证反面照片
    private String truck_auth_memo;                         //审核操作建议
    /**
     * City name and city code are separate; setting one never updates the other, so the caller
     * keeps them matched.
     */
    private String truck_regist_city_code;                  //注册地编号
    /**
     * tv_name shares its name with the CarBrand field, but nothing here links the two classes, and
     * truck_vender below is stored independently of it.
     */
    private String tv_name;                                 //车品牌名称
    private String truck_road_transport_certificate;        //道路运输证
    /**
     * Weight is text, so "10" must be parsed before comparison; compared as strings, "10" sorts
     * before "8" because '1' is less than '8'.
     */
    private String truck_weight;                            //车辆吨级
    private String truck_driving_license_b;                 //行驶证反面
    private String truck_vender;                            //车辆品牌
    /**
     * The certificate and its number are separate fields; either can be set without the other.
     */
    private String truck_road_transport_certificate_code;   //道路运输证号
    private String truck_trailer_driving_license_a;         //挂车行驶证主页
    private String truck_number;                            //车牌号
    private String truck_typ_cn_name;                       //车辆中文类型名称
    /**
     * The year is kept as text, so deriving an age from it needs parsing, and nothing enforces a
     * four-digit form.
     */
    private String truck_regist_year;                       //车辆注册年份
    /**
     * One value covers every picture and number above, so a document replaced after approval
     * leaves this status unchanged.
     */
    private String truck_is_auth;                           //车辆是否认证
    private String truck_front_pic;                         //车头照
    /**
     * The type id is text, so matching it against a numeric id needs parsing; for example,
     * Integer.parseInt("5") gives 5.
     */
    private String truck_typ_id;                            //车辆类型
    private String truck_plate_type;                        //车牌类型


    public String getTruck_road_transport_certificate_code() {
        return truck_road_transport_certificate_code;
    }

    public void setTruck_road_transport_certificate_code(String truck_road_transport_certificate_code) {
        this.truck_road_transport_certificate_code = truck_road_transport_certificate_code;
    }

    public String getTruck_plate_type() {
        return truck_plate_type;
    }

    public void setTruck_plate_type(String truck_plate_type) {
        this.truck_plate_type = truck_plate_type;
    }

    public String getTruck_is_auth() {
        return truck_is_auth;
    }

    public void setTruck_is_auth(String truck_is_auth) {
        this.truck_is_auth = truck_is_auth;
    }

    public String getTruck_typ_id() {
        return truck_typ_id;
    }

    public void setTruck_typ_id(String truck_typ_id) {
        this.truck_typ_id = truck_typ_id;
    }

    public String getTruck_typ_cn_name() {
        return truck_typ_cn_name;
    }

    public void setTruck_typ_cn_name(String truck_typ_cn_name) {
        this.truck_typ_cn_name = truck_typ_cn_name;
    }

    public String getTruck_vender() {
        return truck_vender;
    }

    public void setTruck_vender(String truck_vender) {
        this.truck_vender = truck_vender;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getTruck_weight() {
        return truck_weight;
    }

    public void setTruck_weight(String truck_weight) {
        this.truck_weight = truck_weight;
    }

    public String getTruck_number() {
        return truck_number;
    }

    public void setTruck_number(String truck_number) {
        this.truck_number = truck_number;
    }

    public String getTruck_regist_city_code() {
        return truck_regist_city_code;
    }

    public void setTruck_regist_city_code(String truck_regist_city_code) {
        this.truck_regist_city_code = truck_regist_city_code;
    }

    public String getTruck_regist_city() {
        return truck_regist_city;
    }

    public void setTruck_regist_city(String truck_regist_city) {
        this.truck_regist_city = truck_regist_city;
    }

    public String getTruck_regist_year() {
        return truck_regist_year;
    }

    public void setTruck_regist_year(String truck_regist_year) {
        this.truck_regist_year = truck_regist_year;
    }

    public String getTruck_driving_license_a() {
        return truck_driving_license_a;
    }

    public void setTruck_driving_license_a(String truck_driving_license_a) {
        this.truck_driving_license_a = truck_driving_license_a;
    }

    public String getTruck_driving_license_b() {
        return truck_driving_license_b;
    }

    public void setTruck_driving_license_b(String truck_driving_license_b) {
        this.truck_driving_license_b = truck_driving_license_b;
    }

    public String getTruck_trailer_driving_license_a() {
        return truck_trailer_driving_license_a;
    }

    public void setTruck_trailer_driving_license_a(String truck_trailer_driving_license_a) {
        this.truck_trailer_driving_license_a = truck_trailer_driving_license_a;
    }

    public String getTruck_trailer_driving_license_b() {
        return truck_trailer_driving_license_b;
    }

    public void setTruck_trailer_driving_license_b(String truck_trailer_driving_license_b) {
        this.truck_trailer_driving_license_b = truck_trailer_driving_license_b;
    }

    public String getTruck_road_transport_certificate() {
        return truck_road_transport_certificate;
    }

    public void setTruck_road_transport_certificate(String truck_road_transport_certificate) {
        this.truck_road_transport_certificate = truck_road_transport_certificate;
    }

    public String getTruck_front_pic() {
        return truck_front_pic;
    }

    public void setTruck_front_pic(String truck_front_pic) {
        this.truck_front_pic = truck_front_pic;
    }

    public String getTruck_auth_memo() {
        return truck_auth_memo;
    }

    public void setTruck_auth_memo(String truck_auth_memo) {
        this.truck_auth_memo = truck_auth_memo;
    }
}
