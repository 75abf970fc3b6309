/*
 * Plain carrier for a picked address: numeric codes and names for the pro, city and area levels,
 * plus a free address string. The one constructor sets them all; the fields stay public and
 * mutable.
 */
package net.torlevo.utillibrary.MapSearch;

public class MapAddressEvent {
    public int pro_code;
    public int city_code;
    public int area_code;

    public String pro_cn;
    public String city_cn;
    public String area_cn;

    public String address;

    public MapAddressEvent(int pro_code, int city_code, int area_code, String pro_cn, String city_cn, String area_cn, String address) {
        this.pro_code = pro_code;
        this.city_code = city_code;
        this.area_code = area_code;
        this.pro_cn = pro_cn;
        this.city_cn = city_cn;
        this.area_cn = area_cn;
        this.address = address;
    }
}
