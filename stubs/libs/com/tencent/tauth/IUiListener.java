/** Stand-in for the QQ sign-in SDK's IUiListener (not served by any registry): answer of a sign-in or user-info call. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
