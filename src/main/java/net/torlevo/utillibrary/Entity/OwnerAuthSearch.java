/*
 * Bean holding one company-verification record: company details, certificate picture fields and
 * the review note, each set and read field by field with no checks. Implementing Serializable lets
 * a whole record travel as one Intent or Bundle extra, or be written with Java serialization.
 * Every field is a String, so all of them serialize as they are.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

/**
 * Shipper company-verification data (auth 3004). The hd_* fields hold the picture URLs of the
 * submitted business licence, organisation code and tax certificates, "" when none.
 */
public class OwnerAuthSearch implements Serializable {

    private String company;             //公司名称
    private String company_address;     //公司地址
    private String company_code;        //公司代码
    private String company_contact;     //联系人
    private String company_phone;       //公司电话
    private String company_email;       //公司邮箱
    private String company_fax;         //公司传真
    /**
     * Each certificate field is a String like the rest. An empty value and a real URL both pass
     * through the setter unchanged, so screens must test for emptiness themselves.
     */
    private String hd_license;          //营业执照
    private String hd_org_code;         //组织机构代码证
    private String hd_tax;              //税务登记证
    /**
     * The review note is stored as given. The bean sets no default, so it is null until set.
     */
    private String u_hd_auth_memo;      //审核说明

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getCompany_fax() {
        return company_fax;
    }

    public void setCompany_fax(String company_fax) {
        this.company_fax = company_fax;
    }

    public String getHd_license() {
        return hd_license;
    }

    public void setHd_license(String hd_license) {
        this.hd_license = hd_license;
    }

    public String getHd_org_code() {
        return hd_org_code;
    }

    public void setHd_org_code(String hd_org_code) {
        this.hd_org_code = hd_org_code;
    }

    public String getHd_tax() {
        return hd_tax;
    }

    public void setHd_tax(String hd_tax) {
        this.hd_tax = hd_tax;
    }

    public String getU_hd_auth_memo() {
        return u_hd_auth_memo;
    }

    public void setU_hd_auth_memo(String u_hd_auth_memo) {
        this.u_hd_auth_memo = u_hd_auth_memo;
    }
}
