/** Stand-in for the live SDK's message service factory (no registry serves the SDK): one service per group id. */
package com.aliyun.aliinteraction.roompaas.message;

import java.util.HashMap;
import java.util.Map;

public class AUIMessageServiceFactory {

    private static final Map<String, AUIMessageService> SERVICES = new HashMap<>();

    public static synchronized AUIMessageService getMessageService(String groupId) {
        AUIMessageService service = SERVICES.get(groupId);
        if (service == null) {
            service = new AUIMessageService(groupId);
            SERVICES.put(groupId, service);
        }
        return service;
    }
}
