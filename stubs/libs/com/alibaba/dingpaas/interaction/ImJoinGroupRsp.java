/** Stand-in for the live SDK's join-group reply (no registry serves the SDK): carries nothing. */
package com.alibaba.dingpaas.interaction;

public class ImJoinGroupRsp {
}
