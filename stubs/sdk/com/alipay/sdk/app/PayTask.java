package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: no payment is ever made. payV2 answers "6001" (the user
 * cancelled); only a test's own call of setNextResultForTest makes the next payV2 answer another
 * status, such as "9000" (paid). lastOrderInfoForTest gives the order string the last payV2 call was
 * given, as the pay service knows it. No main code calls these two.
 */
public class PayTask {
    private static String nextResultStatus;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call (one call) answers this resultStatus. */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** For tests only: the order string the last payV2 call was given, or null. */
    public static synchronized String lastOrderInfoForTest() {
        return lastOrderInfo;
    }

    private static synchronized String takeResultStatus(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
