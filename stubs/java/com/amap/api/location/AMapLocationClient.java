// Stand-in for com.amap.api.location.AMapLocationClient: a device reporting the position set in System properties amap.*.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports, on the main thread, the position given by the System properties {@code amap.province},
 * {@code amap.city}, {@code amap.district} and optionally {@code amap.lat}, {@code amap.lon}.
 * Without a province the device has no fix and reports a non-zero error code.
 * Without once-location it reports again every {@link #INTERVAL_MS} until stopped.
 */
public class AMapLocationClient {

    static final int ERROR_NO_FIX = 4;
    static final long INTERVAL_MS = 2000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, INTERVAL_MS);
            }
            if (listener != null) listener.onLocationChanged(readFix());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readFix() {
        AMapLocation location = new AMapLocation("gps");
        String province = System.getProperty("amap.province");
        if (province == null || province.isEmpty()) {
            location.setErrorCode(ERROR_NO_FIX);
            return location;
        }
        location.setProvince(province);
        location.setCity(System.getProperty("amap.city", ""));
        location.setDistrict(System.getProperty("amap.district", ""));
        String lat = System.getProperty("amap.lat");
        String lon = System.getProperty("amap.lon");
        if (lat != null && lon != null) {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lon));
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
