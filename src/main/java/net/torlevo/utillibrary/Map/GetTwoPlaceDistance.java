package net.torlevo.utillibrary.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Route length from start through the waypoints to end, summed leg by leg as great-circle
 * (haversine) distances, handed to the listener on the main thread: no duration (no route
 * service), the length as text and in metres.
 */
public class GetTwoPlaceDistance {

    private static final double EARTH_RADIUS_METERS = 6371000;

    public GetTwoPlaceDistance(Context context, LatLonPoint start, LatLonPoint end, List<LatLonPoint> waypoints,
                               final OnGetTimeDistanceListener listener) {
        final int meters = routeMeters(start, waypoints, end);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTimeDistance("", AMapUtil.getFriendlyLength(meters), meters);
            }
        });
    }

    /**
     * 起点经途经点到终点的总长度（米）；为 null 的途经点跳过
     */
    static int routeMeters(LatLonPoint start, List<LatLonPoint> waypoints, LatLonPoint end) {
        double total = 0;
        LatLonPoint from = start;
        if (waypoints != null) {
            for (LatLonPoint point : waypoints) {
                if (point == null) continue;
                total += meters(from, point);
                from = point;
            }
        }
        total += meters(from, end);
        return (int) Math.round(total);
    }

    private static double meters(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
