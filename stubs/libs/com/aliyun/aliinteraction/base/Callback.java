/** Stand-in for the live SDK's result callback (no registry serves the SDK). */
package com.aliyun.aliinteraction.base;

public interface Callback<T> {

    void onSuccess(T data);

    void onError(Error error);
}
