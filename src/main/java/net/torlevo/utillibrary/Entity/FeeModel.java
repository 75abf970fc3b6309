package net.torlevo.utillibrary.Entity;

/**
 * One row of a repeatable form block, read from the row's widgets: container fee rows (fee, num,
 * avg, price, unit, box type) or, in the credit form, a shareholder (fee = name, num = ratio).
 */
public class FeeModel {

    private String fee;
    private String num;
    private String avg;
    private String price;
    private String unit;
    private String model_box_type_cn;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModel_box_type_cn() {
        return model_box_type_cn;
    }

    public void setModel_box_type_cn(String model_box_type_cn) {
        this.model_box_type_cn = model_box_type_cn;
    }
}
