/*
 * Callback contract that passes an order's status, id, preferences and list position to a handler.
 */
package net.torlevo.cargosend.activity.fragment;

import android.content.SharedPreferences;

public interface DoGetOrderInfoListener {
    void onGetOrderInfo(String ord_status,String ord_id,SharedPreferences user_sp,int position);
}
