/** Stand-in for the live SDK's join-group request (no registry serves the SDK). */
package com.alibaba.dingpaas.interaction;

public class ImJoinGroupReq {

    public String groupId;
    public String userNick;
    public String userExtension;
    public int broadCastType;
    public boolean broadCastStatistics;
}
