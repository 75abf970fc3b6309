/*
 * Formats a metre count as display text.
 */
package net.torlevo.utillibrary.Map;

import java.text.DecimalFormat;

/**
 * Display helpers for route figures.
 */
public class AMapUtil {

    /**
     * 路线长度：不足 1 公里显示米，否则显示公里（最多一位小数）
     */
    public static String getFriendlyLength(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // 1234 gives "1.2公里" and 1000 gives "1公里", since "0.#" drops a zero decimal.
        return new DecimalFormat("0.#").format(meters / 1000.0) + "公里";
    }
}
