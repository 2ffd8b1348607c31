/*
 * Wraps the map of one Alipay payment answer and keeps only its resultStatus and result entries.
 */
package com.valronex.paymentsdk.alipay;

import java.util.Map;

/** The map that Alipay's PayTask.payV2 answers: resultStatus ("9000" paid, "6001" cancelled ...), result, memo. */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and so does a missing key.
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
