/** Stand-in for the live SDK's group-statistics request (no registry serves the SDK). */
package com.alibaba.dingpaas.interaction;

public class ImGetGroupStatisticsReq {

    public String groupId;
}
