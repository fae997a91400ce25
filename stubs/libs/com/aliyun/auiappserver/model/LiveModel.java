/** Stand-in for the live SDK's app-server live record (no registry serves the SDK): status code, chat group, mode and anchor. */
package com.aliyun.auiappserver.model;

import com.aliyun.aliinteraction.common.biz.exposable.enums.LiveStatus;

import java.io.Serializable;

public class LiveModel implements Serializable {

    public int status;
    public String chatId;
    public int mode;
    public String anchorId;

    public LiveStatus getLiveStatus() {
        return LiveStatus.of(status);
    }
}
