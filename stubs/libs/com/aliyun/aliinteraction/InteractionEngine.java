/** Stand-in for the live SDK's interaction engine (no registry serves the SDK): the in-process sign-in and the one interaction service. */
package com.aliyun.aliinteraction;

public class InteractionEngine {

    private static final InteractionEngine INSTANCE = new InteractionEngine();

    private final InteractionService interactionService = new InteractionService();
    private volatile String userId;

    public static InteractionEngine instance() {
        return INSTANCE;
    }

    /**
     * Called by the app-server token manager once its sign-in has succeeded.
     */
    public void login(String userId) {
        this.userId = userId;
    }

    public boolean isLogin() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }

    public InteractionService getInteractionService() {
        return interactionService;
    }
}
