/*
 * Pairs a company name with a u_id as two String fields with plain accessors, and implements
 * Serializable so it can pass through object streams.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class OrgData implements Serializable{
    private String companyName;
    private String u_id;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }
}
