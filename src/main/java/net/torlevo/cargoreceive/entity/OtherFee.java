/*
 * Name and price of one extra fee, both kept as text, so the price must be parsed before any sum.
 */
package net.torlevo.cargoreceive.entity;

public class OtherFee {
    private String sys_name;    //用于其他费用名称
    private String sys_value;    //用于其他费用价格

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
