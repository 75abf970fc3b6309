/*
 * Callback interface carrying a duration and a distance as strings, plus an int sign.
 */
package net.torlevo.utillibrary.Map;

public interface OnGetTimeDistanceListener {
    void onGetTimeDistance(String duration, String distance, int sign);
}
