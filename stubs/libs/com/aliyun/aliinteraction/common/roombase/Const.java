/** Stand-in for the live SDK's room constants (no registry serves the SDK): holds the current user id. */
package com.aliyun.aliinteraction.common.roombase;

public class Const {

    private static String userId;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
