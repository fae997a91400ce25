/** Stand-in for the payment SDK's PayTask (not served by any registry): a billing stand-in, every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Status for a payment the user did not complete; the paid status is never answered. */
    static final String STATUS_NOT_DONE = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers at once that the order was not paid: resultStatus, result and memo as the SDK gives them. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return notDone("支付未完成");
    }

    /** Never takes over a page's URL: there is no payment app to hand it to, so the page loads as usual. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }

    static Map<String, String> notDone(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_DONE);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
