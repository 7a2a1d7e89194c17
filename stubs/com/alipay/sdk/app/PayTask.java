/*
 * Stand-in for Alipay's PayTask (billing): no Alipay here, so payV2 answers not paid
 * (resultStatus "4000", payment failed). Test code alone can make it answer paid: payV2 looks up
 * the class com.alipay.sdk.app.TestPayResults, which exists only in test sources; if it is there,
 * its public static boolean paid(String orderInfo) decides, and true gives resultStatus "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TEST_RESULTS = "com.alipay.sdk.app.TestPayResults";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid = paidByTest(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "payment service not available");
        return result;
    }

    private static boolean paidByTest(String orderInfo) {
        Class<?> results;
        try {
            results = Class.forName(TEST_RESULTS, true, PayTask.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(results.getMethod("paid", String.class).invoke(null, orderInfo));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(TEST_RESULTS + " needs public static boolean paid(String)", e);
        }
    }
}
