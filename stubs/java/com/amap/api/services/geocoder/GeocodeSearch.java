// Stand-in for com.amap.api.services.geocoder.GeocodeSearch: geocodes from a table of district centres, no map service.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a place name with the centre of the district it names, for the districts that the
 * stand-in server's region tables hold (city and district both named in the query, the query's
 * city matching). A place it doesn't know gets an empty address list. The answer comes on the
 * main thread with the success code 1000, as the map SDK's does.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    static final int CODE_SUCCESS = 1000;

    /** city, district, latitude, longitude of each district centre */
    private static final Object[][] DISTRICTS = {
            {"北京市", "东城区", 39.9288, 116.4160}, {"北京市", "朝阳区", 39.9215, 116.4431},
            {"天津市", "和平区", 39.1172, 117.1950}, {"天津市", "滨海新区", 39.0032, 117.7104},
            {"上海市", "黄浦区", 31.2317, 121.4846}, {"上海市", "浦东新区", 31.2215, 121.5447},
            {"南京市", "玄武区", 32.0507, 118.7979}, {"南京市", "江宁区", 31.9535, 118.8400},
            {"苏州市", "虎丘区", 31.2946, 120.5661}, {"苏州市", "吴中区", 31.2707, 120.6320},
            {"杭州市", "上城区", 30.2425, 120.1691}, {"杭州市", "西湖区", 30.2728, 120.1479},
            {"宁波市", "海曙区", 29.8748, 121.5508}, {"宁波市", "北仑区", 29.9094, 121.8314},
            {"青岛市", "市南区", 36.0707, 120.3956}, {"青岛市", "黄岛区", 35.9606, 120.1980},
            {"广州市", "荔湾区", 23.1259, 113.2442}, {"广州市", "天河区", 23.1353, 113.3612},
            {"深圳市", "罗湖区", 22.5482, 114.1315}, {"深圳市", "南山区", 22.5333, 113.9305},
            {"南宁市", "兴宁区", 22.8193, 108.3206}, {"南宁市", "青秀区", 22.7855, 108.4946},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        for (Object[] d : DISTRICTS) {
            String city = (String) d[0], district = (String) d[1];
            if ((query.city.isEmpty() || query.city.equals(city))
                    && query.locationName.contains(city) && query.locationName.contains(district)) {
                found.add(new GeocodeAddress(new LatLonPoint((Double) d[2], (Double) d[3])));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), CODE_SUCCESS);
            }
        });
    }
}
