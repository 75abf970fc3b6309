/*
 * Carries a person's email, address, name, identity number, two identity-picture values, an
 * auth-status value, an other-certificate value and a review memo as plain strings, read and
 * written through matching getters and setters. Nothing is checked or converted, so each field
 * reads back null until its setter runs.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

/**
 * Serializable with Java's default form and no custom hooks, so every field below is part of the
 * serialized state.
 */
public class OwnerPersonalAuthSearch implements Serializable {

    private String email;
    private String address;//地址
    private String userName;//个人名称
    private String idcardnum;//身份证号码

    /**
     * The picture and other-certificate fields hold whatever string the caller sets; nothing here
     * loads, decodes or validates them.
     */
    private String hd_idcardpic_a;//身份证正面
    private String hd_idcardpic_b;//身份证反面
    /**
     * The status is a free string, not an enum, so any value a caller sets is kept as is,
     * including null.
     */
    private String hd_idcard_is_auth;//身份证状态
    private String hd_other_certificate;//其他证件；地址协议

    private String u_personal_auth_memo;//审核说明

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }

    public String getHd_idcardpic_a() {
        return hd_idcardpic_a;
    }

    public void setHd_idcardpic_a(String hd_idcardpic_a) {
        this.hd_idcardpic_a = hd_idcardpic_a;
    }

    public String getHd_idcardpic_b() {
        return hd_idcardpic_b;
    }

    public void setHd_idcardpic_b(String hd_idcardpic_b) {
        this.hd_idcardpic_b = hd_idcardpic_b;
    }

    public String getHd_idcard_is_auth() {
        return hd_idcard_is_auth;
    }

    public void setHd_idcard_is_auth(String hd_idcard_is_auth) {
        this.hd_idcard_is_auth = hd_idcard_is_auth;
    }

    public String getHd_other_certificate() {
        return hd_other_certificate;
    }

    public void setHd_other_certificate(String hd_other_certificate) {
        this.hd_other_certificate = hd_other_certificate;
    }

    public String getU_personal_auth_memo() {
        return u_personal_auth_memo;
    }

    public void setU_personal_auth_memo(String u_personal_auth_memo) {
        this.u_personal_auth_memo = u_personal_auth_memo;
    }
}
