/** Stand-in for the live SDK's error value (no registry serves the SDK): a message only. */
package com.aliyun.aliinteraction.base;

public class Error {

    public String msg;

    public Error(String msg) {
        this.msg = msg;
    }
}
