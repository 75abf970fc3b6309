package net.torlevo.utillibrary.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One extra fee of an order (orderapi 4010, list.customFee[]): name, amount and fee-type code. The
 * screens save the type code as "feeCod" and read it back as oa_cat.
 */
public class FeeRecord {

    private String feeName;     //费用名称
    private String fee;         //金额
    private String oa_cat;      //费用类型代码

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    @JSONField(name = "feeCod")
    public String getOa_cat() {
        return oa_cat;
    }

    @JSONField(name = "feeCod")
    public void setOa_cat(String oa_cat) {
        this.oa_cat = oa_cat;
    }
}
