/*
 * Copies the three known entries of the payment SDK's raw result map into fields, so callers read
 * the status and the signed reply through getters instead of map keys.
 */
package com.lanrerex.myshop.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of the payment SDK: resultStatus ("9000" is paid), result (the signed reply to
 * verify on the server) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus then returns null rather
        // than a status.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // This string is the only place memo can be read, since memo has no getter.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
