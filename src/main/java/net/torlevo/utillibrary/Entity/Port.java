/*
 * Holds one port entry, a code, a name and a city value, as three strings with plain getters and
 * setters and no validation; any field reads null until set.
 */
package net.torlevo.utillibrary.Entity;

public class Port {

    private String port_code;//编码
    private String port_nam;//港口名称
    private String city_cod;//城市


    public String getPort_code() {
        return port_code;
    }

    public void setPort_code(String port_code) {
        this.port_code = port_code;
    }

    public String getPort_nam() {
        return port_nam;
    }

    public void setPort_nam(String port_nam) {
        this.port_nam = port_nam;
    }

    public String getCity_cod() {
        return city_cod;
    }

    public void setCity_cod(String city_cod) {
        this.city_cod = city_cod;
    }
}
