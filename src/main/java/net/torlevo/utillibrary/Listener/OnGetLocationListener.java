/*
 * Callback interface that receives one AMap location result.
 */
package net.torlevo.utillibrary.Listener;

import com.amap.api.location.AMapLocation;

public interface OnGetLocationListener {
    void GetLocation(AMapLocation location);
}
