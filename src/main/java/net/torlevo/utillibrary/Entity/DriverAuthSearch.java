/*
 * Holds a driver's company verification details: company name and contact data, four document
 * numbers each paired with its own is_auth status, and one review memo, all as String fields with
 * plain getters and setters. A number and its status are stored independently, so replacing a
 * number leaves the earlier status in place. It implements Serializable without declaring
 * serialVersionUID, so the runtime derives that id from the class shape, and objects serialized
 * before a field change cannot be read back after it.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class DriverAuthSearch implements Serializable{

    /**
     * Only the company name sits here; address, phone, email, contact and code are separate fields
     * with no link enforced between them.
     */
    private String company;                             //公司
    private String company_address;                     //公司地址
    private String company_phone;                       //公司电话
    private String company_email;                       //公司邮箱
    private String company_contact;                     //公司联系人（联系方式）
    private String company_code;                       //公司代码

    private String tk_license;                          //道路运输经营许可证号
    /**
     * Each is_auth field is a String rather than a boolean, so its states are whatever text the
     * producer uses; an unset field reads as null.
     */
    private String tk_license_is_auth;                          //道路运输经营许可证是否认证

    private String tk_org_code;                         //组织机构代码
    private String tk_org_code_is_auth;                         //组织机构代码是否认证

    private String tk_trans_business_license;           //道路运输经营的经营范围
    private String tk_trans_business_license_is_auth;           //道路运输经营的经营范围是否认证

    private String tk_tax;                              //税务登记证号
    private String tk_tax_is_auth;                              //税务登记证号是否认证
    /**
     * A single memo serves the whole review, so notes about different documents share this one
     * field.
     */
    private String u_sj_auth_memo;                      //审核操作建议


    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTk_license() {
        return tk_license;
    }

    public void setTk_license(String tk_license) {
        this.tk_license = tk_license;
    }

    public String getTk_license_is_auth() {
        return tk_license_is_auth;
    }

    /**
     * Changes only the status and leaves tk_license untouched, so keeping the pair consistent is
     * up to the caller.
     */
    public void setTk_license_is_auth(String tk_license_is_auth) {
        this.tk_license_is_auth = tk_license_is_auth;
    }

    public String getTk_org_code() {
        return tk_org_code;
    }

    public void setTk_org_code(String tk_org_code) {
        this.tk_org_code = tk_org_code;
    }

    public String getTk_org_code_is_auth() {
        return tk_org_code_is_auth;
    }

    public void setTk_org_code_is_auth(String tk_org_code_is_auth) {
        this.tk_org_code_is_auth = tk_org_code_is_auth;
    }

    public String getTk_tax() {
        return tk_tax;
    }

    public void setTk_tax(String tk_tax) {
        this.tk_tax = tk_tax;
    }

    public String getTk_tax_is_auth() {
        return tk_tax_is_auth;
    }

    /**
     * As with the licence pair, this status and tk_tax change independently.
     */
    public void setTk_tax_is_auth(String tk_tax_is_auth) {
        this.tk_tax_is_auth = tk_tax_is_auth;
    }

    public String getTk_trans_business_license() {
        return tk_trans_business_license;
    }

    public void setTk_trans_business_license(String tk_trans_business_license) {
        this.tk_trans_business_license = tk_trans_business_license;
    }

    public String getTk_trans_business_license_is_auth() {
        return tk_trans_business_license_is_auth;
    }

    /**
     * The same rule holds for the business scope pair: no setter here updates its partner.
     */
    public void setTk_trans_business_license_is_auth(String tk_trans_business_license_is_auth) {
        this.tk_trans_business_license_is_auth = tk_trans_business_license_is_auth;
    }

    public String getU_sj_auth_memo() {
        return u_sj_auth_memo;
    }

    public void setU_sj_auth_memo(String u_sj_auth_memo) {
        this.u_sj_auth_memo = u_sj_auth_memo;
    }
}
