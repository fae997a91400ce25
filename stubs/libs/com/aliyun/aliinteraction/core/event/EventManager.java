/** Stand-in for the live SDK's event bus (no registry serves the SDK): posts a named event to the room's components. */
package com.aliyun.aliinteraction.core.event;

public interface EventManager {

    void post(String action, Object... args);
}
