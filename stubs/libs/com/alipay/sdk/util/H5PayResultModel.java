/** Stand-in for the payment SDK's H5PayResultModel (not served by any registry): the page to return to after a web-page payment. */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
