/** Stand-in for the live SDK's group-statistics reply (no registry serves the SDK): joins so far and members now in the group. */
package com.alibaba.dingpaas.interaction;

public class ImGetGroupStatisticsRsp {

    public int pv;
    public int onlineCount;
}
