/*
 * Carries a company profile as eleven String fields, covering codes, contacts, address, picture,
 * verification state, owning company and vehicle count, each with a getter and setter that store
 * and return the value as given. No field is derived from another and no input is checked, so null
 * and empty values pass through unchanged.
 */
package net.torlevo.utillibrary.Entity;

public class CompanyInfo {

    private String company_code;
    /**
     * company_contact and contact_mobile are set separately; changing one leaves the other as it
     * was.
     */
    private String company_contact;
    /**
     * company_phone and company_fax are separate fields with no shared format rule.
     */
    private String company_phone;
    private String company_email;
    private String company_address;
    private String company_fax;//固定电话
    /**
     * Free text like the is_auth fields of the other entities; its legal values come from whoever
     * fills it.
     */
    private String personal_is_auth;//认证
    /**
     * Held as a String, so "3" must be parsed before arithmetic, and non-numeric text is not
     * rejected here.
     */
    private String car_count; //车辆数量

    private String owned_company;//  车辆所属公司
    private String company_pic;  //公司图片
    private String contact_mobile;//联系人手机

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getCompany_pic() {
        return company_pic;
    }

    public void setCompany_pic(String company_pic) {
        this.company_pic = company_pic;
    }

    public String getPersonal_is_auth() {
        return personal_is_auth;
    }

    public void setPersonal_is_auth(String personal_is_auth) {
        this.personal_is_auth = personal_is_auth;
    }

    public String getCar_count() {
        return car_count;
    }

    public void setCar_count(String car_count) {
        this.car_count = car_count;
    }

    public String getOwned_company() {
        return owned_company;
    }

    public void setOwned_company(String owned_company) {
        this.owned_company = owned_company;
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
}
