/*
 * The constructor configures and starts the client, and the callback releases it and hands on the
 * result, so each instance serves exactly one request.
 */
package net.torlevo.utillibrary.Map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import net.torlevo.utillibrary.Listener.OnGetLocationListener;

/**
 * One location fix, started in the constructor: the listener gets the AMapLocation, or null when
 * the device could not locate.
 */
public class MapGetLocation implements AMapLocationListener {

    private final AMapLocationClient client;
    private final OnGetLocationListener listener;

    public MapGetLocation(Context context, OnGetLocationListener listener) {
        this.listener = listener;
        // The client is built on the application context, so it keeps no reference to the Context
        // passed in.
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationListener(this);
        client.setLocationOption(option);
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The client is released before the listener runs, so a new MapGetLocation is needed for
        // each further fix.
        client.onDestroy();
        // Every non-success error code becomes null, so the listener cannot tell which error
        // occurred.
        listener.GetLocation(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS ? location : null);
    }
}
