/** Stand-in for the payment SDK's H5PayCallback (not served by any registry): result of a web-page payment. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
