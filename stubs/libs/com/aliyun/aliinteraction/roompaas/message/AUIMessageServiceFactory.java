/** Stand-in for the live SDK's message service factory (no registry serves the SDK): one service per group id. */
package com.aliyun.aliinteraction.roompaas.message;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AUIMessageServiceFactory {

    private static final Map<String, AUIMessageService> SERVICES = new HashMap<>();

    static {
        // The service's server side, for the back end stand-in (which may run outside this class
        // loader): System property myshop.live.send takes {group id, sender id, message}.
        System.getProperties().put("myshop.live.send", (Consumer<String[]>) m -> getMessageService(m[0]).sendRawMessage(m[1], m[2]));
    }

    public static synchronized AUIMessageService getMessageService(String groupId) {
        AUIMessageService service = SERVICES.get(groupId);
        if (service == null) {
            service = new AUIMessageService(groupId);
            SERVICES.put(groupId, service);
        }
        return service;
    }
}
