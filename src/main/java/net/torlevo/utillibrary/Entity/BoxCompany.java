package net.torlevo.utillibrary.Entity;

/**
 * Container owner company (orderapi 4041, cached as sys_cache "box_company").
 */
public class BoxCompany {

    private String cc_code;     //箱主代码
    private String is_use;      //"1" 常用, "2" 其他

    public String getCc_code() {
        return cc_code;
    }

    public void setCc_code(String cc_code) {
        this.cc_code = cc_code;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }
}
