/*
 * Holds one short listing record as twelve private String fields, each reached only through its
 * own getter and setter, with no constructor, validation or derived value. Every setter stores its
 * argument as given, so null, empty or malformed text passes straight through and the matching
 * getter returns that same reference. Any field never set reads back as null.
 */
package net.torlevo.utillibrary.Entity;

public class BackCar {
    /**
     * One declaration covers nine fields. Weight and length are text, so sorting or comparing
     * trucks by size means parsing them first; compared as strings, "10" sorts before "4.2"
     * because '1' is less than '4'.
     */
    private String
            cur_location, to_place, truck_weight,//起点, 终点,吨位
            truck_length,u_realname,//车长,用户姓名
            u_sj_is_auth,truck_is_auth,//司机,车辆认证
            u_id,//用户id
            truck_typ_name;//车型
    /**
     * No logic here links r_id to any other field; the class only carries it.
     */
    private String r_id;
    /**
     * Like the two other is_auth fields, this is free text; nothing here limits or checks its
     * values.
     */
    private String u_personal_is_auth;//个人实名认证
    private String u_pic;//用户头像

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

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_id() {
        return u_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getU_personal_is_auth() {
        return u_personal_is_auth;
    }

    public void setU_personal_is_auth(String u_personal_is_auth) {
        this.u_personal_is_auth = u_personal_is_auth;
    }
}
