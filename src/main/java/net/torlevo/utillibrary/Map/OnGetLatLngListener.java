/*
 * Callback interface that delivers one LatLonPoint to its caller.
 */
package net.torlevo.utillibrary.Map;

import com.amap.api.services.core.LatLonPoint;

public interface OnGetLatLngListener {
    void onGetLatLng(LatLonPoint point);
}
