package net.solvalia.pay.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus ("9000" = paid) and result (JSON text with
 * alipay_trade_app_pay_response).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
