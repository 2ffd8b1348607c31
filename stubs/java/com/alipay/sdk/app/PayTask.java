/*
 * Stand-in for the Alipay SDK's PayTask, written for this project. No Alipay app or service is reached:
 * payV2 answers at once with the status in resultStatus, which is "6001" (the user left the payment,
 * i.e. not paid). Only test code sets another status (e.g. "9000") through setResultStatus; even then the
 * app asks the payment gateway whether the order is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String NOT_PAID = "6001";

    private static volatile String resultStatus = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the status that the next payments answer; null restores the unpaid default. */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? NOT_PAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", NOT_PAID.equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }
}
