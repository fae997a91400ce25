/** Stand-in for the live SDK's callback helpers (no registry serves the SDK): Lambda folds both results into one call. */
package com.aliyun.aliinteraction.common.base.callback;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

public class Callbacks {

    public static class Lambda<T> implements Callback<T> {

        private final CallbackWrapper<T> wrapper;

        public Lambda(CallbackWrapper<T> wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onSuccess(T data) {
            wrapper.onCall(true, data, null);
        }

        @Override
        public void onError(Error error) {
            wrapper.onCall(false, null, error == null ? null : error.msg);
        }

        public interface CallbackWrapper<T> {
            void onCall(boolean success, T data, String message);
        }
    }
}
