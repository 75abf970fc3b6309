/*
 * Plain bean for one address-book entry, filled and read field by field through its getters and
 * setters. These store and return values exactly as given, with no checks, trimming or conversion,
 * so any value, null or empty included, passes through unchanged.
 */
package net.torlevo.utillibrary.Entity;

/**
 * Saved contact address of the address book (userapi 2031): contact, region names and codes,
 * street address and coordinates.
 */
public class Address {

    /**
     * The identifier is kept as a string, not a number, so no arithmetic or range rule applies to
     * it and it is compared as text.
     */
    private String c_id;         //地址编号
    private String c_name;       //联系人
    private String c_tel;        //联系电话
    private String c_province;   //省
    private String c_city;       //市
    private String c_area;       //区县
    private String c_address;    //详细地址
    /**
     * The three region codes are ints, so an entry whose code was never set reads back 0, while
     * the unset name fields read back null.
     */
    private int c_province_code; //省编码
    private int c_city_code;     //市编码
    private int c_area_code;     //区县编码
    /**
     * Coordinates are kept as strings, so the caller must parse them before any numeric use; an
     * unset coordinate is null.
     */
    private String c_latitude;   //纬度
    private String c_longitude;  //经度
    private String momo;         //备注

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_tel() {
        return c_tel;
    }

    public void setC_tel(String c_tel) {
        this.c_tel = c_tel;
    }

    public String getC_province() {
        return c_province;
    }

    public void setC_province(String c_province) {
        this.c_province = c_province;
    }

    public String getC_city() {
        return c_city;
    }

    public void setC_city(String c_city) {
        this.c_city = c_city;
    }

    public String getC_area() {
        return c_area;
    }

    public void setC_area(String c_area) {
        this.c_area = c_area;
    }

    public String getC_address() {
        return c_address;
    }

    public void setC_address(String c_address) {
        this.c_address = c_address;
    }

    public int getC_province_code() {
        return c_province_code;
    }

    public void setC_province_code(int c_province_code) {
        this.c_province_code = c_province_code;
    }

    public int getC_city_code() {
        return c_city_code;
    }

    public void setC_city_code(int c_city_code) {
        this.c_city_code = c_city_code;
    }

    public int getC_area_code() {
        return c_area_code;
    }

    public void setC_area_code(int c_area_code) {
        this.c_area_code = c_area_code;
    }

    public String getC_latitude() {
        return c_latitude;
    }

    public void setC_latitude(String c_latitude) {
        this.c_latitude = c_latitude;
    }

    public String getC_longitude() {
        return c_longitude;
    }

    public void setC_longitude(String c_longitude) {
        this.c_longitude = c_longitude;
    }

    public String getMomo() {
        return momo;
    }

    public void setMomo(String momo) {
        this.momo = momo;
    }
}
