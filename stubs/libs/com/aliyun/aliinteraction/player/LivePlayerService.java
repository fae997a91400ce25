/** Stand-in for the live SDK's pull-stream player (no registry serves the SDK): no stream is ever there to play. */
package com.aliyun.aliinteraction.player;

public interface LivePlayerService {
}
