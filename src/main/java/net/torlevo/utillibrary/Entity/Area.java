package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

/**
 * One province, city or district of the region tables (basic 1005). Cities point to their province
 * by provincecode, districts to their city by citycode; type groups the province grid (1, 2, 3).
 * Serializable, because the pickers pass it through ACache and Bundles.
 */
public class Area implements Serializable {

    private int code;           //地区编码
    private String name;        //名称
    private int provincecode;   //所属省份编码（市）
    private int citycode;       //所属城市编码（区县）
    private int type;           //省份分组

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(int provincecode) {
        this.provincecode = provincecode;
    }

    public int getCitycode() {
        return citycode;
    }

    public void setCitycode(int citycode) {
        this.citycode = citycode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
