/*
 * Holds one named fee as two plain strings, a name and an amount, with getters and setters and no
 * checking or conversion.
 */
package net.torlevo.utillibrary.Entity;

public class OtherFee {

    private String sys_name;//费用名称
    private String sys_value;//金额

    public String getSys_name() {
        return sys_name;
    }

    public void setSys_name(String sys_name) {
        this.sys_name = sys_name;
    }

    public String getSys_value() {
        return sys_value;
    }

    public void setSys_value(String sys_value) {
        this.sys_value = sys_value;
    }
}
