/** Stand-in for the live SDK's room-opening parameters (no registry serves the SDK): passed to the live screen as a serializable extra. */
package com.aliyun.auipusher;

import com.aliyun.auiappserver.model.LiveModel;

import java.io.Serializable;

public class LiveParam implements Serializable {

    public String liveId;
    public LiveModel liveModel;
    public LiveRole role;
    public String userNick;
    public String userExtension;
    public String notice;
}
