/*
 * Copies the two entries out of the map at construction; a key that is absent leaves its field
 * null.
 */
package com.melnoto.netbar.identification.alipay;

import java.util.Map;

/**
 * Reads the map returned by PayTask.payV2; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * Compare with "9000".equals(...) so a null status counts as unpaid.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
