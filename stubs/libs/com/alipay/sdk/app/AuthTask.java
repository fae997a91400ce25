/** Stand-in for the payment SDK's AuthTask (not served by any registry): a sign-in stand-in, every authorisation answers not authorised. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Answers at once that the user did not authorise, in the same map form as PayTask.payV2. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.notDone("授权未完成");
    }
}
