/*
 * Parses the key/value map returned by the Alipay SDK into three fields. Keys other than
 * resultStatus, result and memo are ignored, and a null map leaves all three null.
 */
package com.tl.libpay.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A missing key leaves its field null. With a null resultStatus, AlipayLauncher's equality
     * check against 9000 fails and onFailed is called.
     */
    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={"
                + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
