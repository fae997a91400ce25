/** Stand-in for the live SDK's live status (no registry serves the SDK): the status codes of a live. */
package com.aliyun.aliinteraction.common.biz.exposable.enums;

public enum LiveStatus {
    NOT_START(0),
    DOING(1),
    END(2);

    public final int value;

    LiveStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown codes count as not started.
     */
    public static LiveStatus of(int value) {
        for (LiveStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NOT_START;
    }
}
