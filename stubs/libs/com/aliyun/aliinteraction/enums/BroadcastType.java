/** Stand-in for the live SDK's group broadcast type (no registry serves the SDK). */
package com.aliyun.aliinteraction.enums;

public enum BroadcastType {
    ALL(2);

    private final int value;

    BroadcastType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
