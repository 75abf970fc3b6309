/*
 * Describes one vehicle brand as an id, code, name and initial letter with plain getters and
 * setters, and implements Serializable so instances can be written to object streams.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class CarBrand implements Serializable{
    /**
     * This is a primitive int, so an unset id reads 0 and cannot be told apart from a real id of
     * 0.
     */
    private int tv_id;              //车品牌ID
    private String tv_code;         //车品牌代码
    private String tv_name;         //车品牌名称
    private String tv_serial;       //车品牌首字母

    public int getTv_id() {
        return tv_id;
    }

    public void setTv_id(int tv_id) {
        this.tv_id = tv_id;
    }

    public String getTv_code() {
        return tv_code;
    }

    public void setTv_code(String tv_code) {
        this.tv_code = tv_code;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getTv_serial() {
        return tv_serial;
    }

    public void setTv_serial(String tv_serial) {
        this.tv_serial = tv_serial;
    }


}
