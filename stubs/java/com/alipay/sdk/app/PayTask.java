// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: billing answers unpaid unless test code switches it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Blocking call without UI; like the real one it belongs on a worker thread, not the main thread. */
public class PayTask {

    private static final AtomicLong TRADE_SEQ = new AtomicLong();
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For test code only: true makes payV2 answer paid, false (the default) unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paidForTest) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
            return result;
        }
        JSONObject biz = bizContent(orderInfo);
        JSONObject response = new JSONObject(true);
        response.put("code", "10000");
        response.put("msg", "Success");
        response.put("out_trade_no", biz.getString("out_trade_no"));
        response.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%08d", TRADE_SEQ.incrementAndGet()));
        response.put("total_amount", biz.getString("total_amount"));
        JSONObject body = new JSONObject(true);
        body.put("alipay_trade_app_pay_response", response);
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", body.toJSONString());
        return result;
    }

    /** The JSON value of biz_content in an URL-encoded key=value&... order string (empty if absent). */
    private static JSONObject bizContent(String orderInfo) {
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "biz_content".equals(decode(pair.substring(0, eq)))) {
                    return JSON.parseObject(decode(pair.substring(eq + 1)));
                }
            }
        }
        return new JSONObject();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
