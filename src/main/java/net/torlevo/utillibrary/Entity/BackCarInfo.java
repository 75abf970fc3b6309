/*
 * Carries the full detail of one listing as plain mutable state: every BackCar field except r_id,
 * plus a second origin, load time, asking price, notes, brand, registration and usual cities,
 * order count, score, plate, vehicle age and mobile number. The two classes share no supertype, so
 * moving data between them means copying field by field. Each getter and setter stores and returns
 * the value unchanged, with no parsing or checks. All fields are String except truck_used, so an
 * untouched object returns null from every getter except getTruck_used, which returns 0.
 */
package net.torlevo.utillibrary.Entity;

public class BackCarInfo {
    /**
     * wish_price, finished_order and score are numbers kept as text. A sum such as 3 orders plus 2
     * needs Integer.parseInt on each value first, and non-numeric text only surfaces when that
     * parse throws.
     */
    private String
            cur_location, start_place, to_place, truck_weight,//起点,起点2,终点,吨位
            truck_length,u_realname,//车长,用户姓名
            u_sj_is_auth,truck_is_auth,//司机,车辆认证
            load_date,wish_price,memo,//装车时间,期望价格,备注
            truck_vender,//车辆品牌
            truck_regist_city,//车辆注册地
            truck_offen_city,//经常跑地
            finished_order,score,//完成订单数,积分
            u_id,//用户id
            truck_typ_name,//车型
            truck_number;//车牌号
    /**
     * As a primitive int this has no empty state, so a vehicle with no age given and one with age
     * 0 both read back as 0.
     */
    private int
            truck_used;//车龄
    private String
            u_personal_is_auth;//个人实名认证
    private String u_pic;//用户头像
    /**
     * Kept as plain text, so spaces or a leading + survive exactly as set; nothing validates it as
     * a phone number.
     */
    private String u_mobile;//用户手机

    public String getU_mobile() {
        return u_mobile;
    }

    public void setU_mobile(String u_mobile) {
        this.u_mobile = u_mobile;
    }

    public String getU_pic() {
        return u_pic;
    }

    public void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }

    public void setTruck_typ_name(String truck_typ_name) {
        this.truck_typ_name = truck_typ_name;
    }

    public String getTruck_typ_name() {
        return truck_typ_name;
    }

    public void setCur_location(String cur_location) {
        this.cur_location = cur_location;
    }

    public String getCur_location() {
        return cur_location;
    }

    /**
     * start_place and cur_location are independent; setting either never fills in the other.
     */
    public void setStart_place(String start_place) {
        this.start_place = start_place;
    }

    public String getStart_place() {
        return start_place;
    }

    public void setTo_place(String to_place) {
        this.to_place = to_place;
    }

    public String getTo_place() {
        return to_place;
    }

    public void setTruck_weight(String truck_weight) {
        this.truck_weight = truck_weight;
    }

    public String getTruck_weight() {
        return truck_weight;
    }

    public void setTruck_length(String truck_length) {
        this.truck_length = truck_length;
    }

    public String getTruck_length() {
        return truck_length;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    public String getU_realname() {
        return u_realname;
    }

    public void setU_sj_is_auth(String u_sj_is_auth) {
        this.u_sj_is_auth = u_sj_is_auth;
    }

    public String getU_sj_is_auth() {
        return u_sj_is_auth;
    }

    public void setTruck_is_auth(String truck_is_auth) {
        this.truck_is_auth = truck_is_auth;
    }

    public String getTruck_is_auth() {
        return truck_is_auth;
    }

    /**
     * Stored as text, so no date parsing or time zone handling happens here; ordering by load time
     * needs the caller to parse it.
     */
    public void setLoad_date(String load_date) {
        this.load_date = load_date;
    }

    public String getLoad_date() {
        return load_date;
    }

    public void setWish_price(String wish_price) {
        this.wish_price = wish_price;
    }

    public String getWish_price() {
        return wish_price;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }

    public void setTruck_vender(String truck_vender) {
        this.truck_vender = truck_vender;
    }

    public String getTruck_vender() {
        return truck_vender;
    }

    /**
     * Takes a primitive, so handing in a null Integer throws NullPointerException at unboxing,
     * before this body runs.
     */
    public void setTruck_used(int truck_used) {
        this.truck_used = truck_used;
    }

    public int getTruck_used() {
        return truck_used;
    }

    public void setTruck_regist_city(String truck_regist_city) {
        this.truck_regist_city = truck_regist_city;
    }

    public String getTruck_regist_city() {
        return truck_regist_city;
    }

    public void setTruck_offen_city(String truck_offen_city) {
        this.truck_offen_city = truck_offen_city;
    }

    public String getTruck_offen_city() {
        return truck_offen_city;
    }

    public void setFinished_order(String finished_order) {
        this.finished_order = finished_order;
    }

    public String getFinished_order() {
        return finished_order;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public String getU_personal_is_auth() {
        return u_personal_is_auth;
    }

    public void setU_personal_is_auth(String u_personal_is_auth) {
        this.u_personal_is_auth = u_personal_is_auth;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getTruck_number() {
        return truck_number;
    }

    public void setTruck_number(String truck_number) {
        this.truck_number = truck_number;
    }
}
