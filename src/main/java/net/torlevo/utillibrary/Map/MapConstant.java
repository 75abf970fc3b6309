/*
 * Holds string keys for passing a start point, up to two pass points and an end point, each as an
 * address and a city value.
 */
package net.torlevo.utillibrary.Map;

public class MapConstant {
    //起点
    public static final String START_ADDRESS = "start_address";
    public static final String START_CITY = "start_city";
    //经由点
    public static final String PASS_POINT_ADDRESS = "pass_point_address";
    public static final String PASS_POINT_CITY = "pass_point_city";

    /**
     * Keys for a second pass point, parallel to the first pair.
     */
    public static final String PASS_POINT_ADDRESS_2 = "pass_point_address_2";
    public static final String PASS_POINT_CITY_2 = "pass_point_city_2";

    //终点
    public static final String END_ADDRESS = "end_address";
    public static final String END_CITY = "end_city";
}
