/*
 * Holds one vehicle type entry, an int id plus cn and en name strings, with plain getters and
 * setters.
 */
package net.torlevo.utillibrary.Entity;

public class Truck {

    /**
     * truck_id is an int, so an unset entry reads 0 rather than null, and a real id of 0 cannot be
     * told from an unset one.
     */
    private int truck_id;//车辆类型
    private String truck_typ_cn_name;//中文名称
    private String truck_typ_en_name;//英文名称


    public int getTruck_id() {
        return truck_id;

    }

    public void setTruck_id(int truck_id) {
        this.truck_id = truck_id;
    }

    public String getTruck_typ_en_name() {
        return truck_typ_en_name;
    }

    public void setTruck_typ_en_name(String truck_typ_en_name) {
        this.truck_typ_en_name = truck_typ_en_name;
    }

    public String getTruck_typ_cn_name() {
        return truck_typ_cn_name;
    }

    public void setTruck_typ_cn_name(String truck_typ_cn_name) {
        this.truck_typ_cn_name = truck_typ_cn_name;
    }


}
