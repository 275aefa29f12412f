/*
 * Copies three entries from the raw map once at construction; absent keys stay null and later
 * changes to the map are not seen.
 */
package com.meldanix.cst.utils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 为成功）、result、memo。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
