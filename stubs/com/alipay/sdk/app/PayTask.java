/*
 * Stand-in for the Alipay SDK's PayTask (not served on Maven Central). There is no Alipay here:
 * payV2 answers unpaid (resultStatus 6001, the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String status = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that payV2 answers next (the default is "6001", unpaid).
     */
    public static void setStatusForTest(String resultStatus) {
        status = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        return result;
    }
}
