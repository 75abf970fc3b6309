/*
 * Holds a driver's personal verification record: identity card and driving licence pictures in
 * front and back pairs, an identity number, qualification entries with their is_auth states, a
 * review memo, a name, a company and an invite code, all as String fields with plain getters and
 * setters. There is one status field per picture pair rather than one per side. It implements
 * Serializable without declaring serialVersionUID, so its stream id follows the field layout and
 * changes when fields are added or removed.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class DriverPersonalAuthSearch implements Serializable{

    /**
     * Picture fields hold whatever String the producer supplies; the class does not load, decode
     * or check them.
     */
    private String sj_idcardpic_a;                  //身份证照正面
    private String sj_congye_is_auth;               //公司名称与从业资格证是否认证
    private String sj_certificate_is_auth;          //个人从业资格证是否认证
    /**
     * Held as text, so leading zeros and any non-digit characters are kept exactly; no length or
     * checksum rule is applied here.
     */
    private String sj_idcardnum;                    //身份证号
    private String sj_congye;                       //公司名称与从业资格证
    private String u_personal_auth_memo;            //审核操作建议
    /**
     * Nothing ties this status to either picture, so replacing sj_idcardpic_a or sj_idcardpic_b
     * leaves the old status in place.
     */
    private String sj_idcardpic_is_auth;            //身份证照片是否认证
    private String sj_drivingpic_b;                 //驾驶证照片反面
    private String sj_drivingpic_a;                 //驾驶证照片主页
    private String company;                         //公司
    private String sj_drivingpic_is_auth;           //驾驶证照片主页是否认证
    private String sj_idcardpic_b;                  //身份证照反面
    private String sj_certificate;                  //个人资格证
    /**
     * Named userName rather than u_realname as in the other entities, so copying between them
     * needs the names mapped by hand.
     */
    private String userName;                        //用户名称
    private String u_pid_account;                   //邀请码


    public String getU_pid_account() {
        return u_pid_account;
    }

    public void setU_pid_account(String u_pid_account) {
        this.u_pid_account = u_pid_account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSj_idcardnum() {
        return sj_idcardnum;
    }

    public void setSj_idcardnum(String sj_idcardnum) {
        this.sj_idcardnum = sj_idcardnum;
    }

    public String getSj_idcardpic_a() {
        return sj_idcardpic_a;
    }

    public void setSj_idcardpic_a(String sj_idcardpic_a) {
        this.sj_idcardpic_a = sj_idcardpic_a;
    }

    public String getSj_idcardpic_b() {
        return sj_idcardpic_b;
    }

    public void setSj_idcardpic_b(String sj_idcardpic_b) {
        this.sj_idcardpic_b = sj_idcardpic_b;
    }

    public String getSj_idcardpic_is_auth() {
        return sj_idcardpic_is_auth;
    }

    public void setSj_idcardpic_is_auth(String sj_idcardpic_is_auth) {
        this.sj_idcardpic_is_auth = sj_idcardpic_is_auth;
    }

    public String getSj_drivingpic_a() {
        return sj_drivingpic_a;
    }

    public void setSj_drivingpic_a(String sj_drivingpic_a) {
        this.sj_drivingpic_a = sj_drivingpic_a;
    }

    public String getSj_drivingpic_b() {
        return sj_drivingpic_b;
    }

    public void setSj_drivingpic_b(String sj_drivingpic_b) {
        this.sj_drivingpic_b = sj_drivingpic_b;
    }

    public String getSj_drivingpic_is_auth() {
        return sj_drivingpic_is_auth;
    }

    public void setSj_drivingpic_is_auth(String sj_drivingpic_is_auth) {
        this.sj_drivingpic_is_auth = sj_drivingpic_is_auth;
    }

    public String getSj_congye() {
        return sj_congye;
    }

    /**
     * Replacing sj_congye does not reset sj_congye_is_auth; the caller updates both.
     */
    public void setSj_congye(String sj_congye) {
        this.sj_congye = sj_congye;
    }

    public String getSj_congye_is_auth() {
        return sj_congye_is_auth;
    }

    public void setSj_congye_is_auth(String sj_congye_is_auth) {
        this.sj_congye_is_auth = sj_congye_is_auth;
    }

    public String getSj_certificate() {
        return sj_certificate;
    }

    /**
     * The same holds for sj_certificate and sj_certificate_is_auth.
     */
    public void setSj_certificate(String sj_certificate) {
        this.sj_certificate = sj_certificate;
    }

    public String getSj_certificate_is_auth() {
        return sj_certificate_is_auth;
    }

    public void setSj_certificate_is_auth(String sj_certificate_is_auth) {
        this.sj_certificate_is_auth = sj_certificate_is_auth;
    }

    public String getU_personal_auth_memo() {
        return u_personal_auth_memo;
    }

    public void setU_personal_auth_memo(String u_personal_auth_memo) {
        this.u_personal_auth_memo = u_personal_auth_memo;
    }
}
