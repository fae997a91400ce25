/** Stand-in for the live SDK's room context (no registry serves the SDK): what the live screen hands to its components. */
package com.aliyun.auipusher;

import android.app.Activity;

import com.aliyun.aliinteraction.InteractionService;
import com.aliyun.aliinteraction.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.core.event.EventManager;
import com.aliyun.aliinteraction.player.LivePlayerService;
import com.aliyun.aliinteraction.roompaas.message.AUIMessageService;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.manager.LiveLinkMicPushManager;

public interface LiveContext {

    Activity getActivity();

    LiveRole getRole();

    String getNick();

    String getTips();

    LiveStatus getLiveStatus();

    EventManager getEventManager();

    boolean isPushing();

    void setPushing(boolean pushing);

    boolean isLandscape();

    void setLandscape(boolean isLandscape);

    String getLiveId();

    String getGroupId();

    String getUserId();

    LiveService getLiveService();

    LivePlayerService getLivePlayerService();

    AUIMessageService getMessageService();

    InteractionService getInteractionService();

    LiveLinkMicPushManager getLiveLinkMicPushManager();

    LiveModel getLiveModel();

    AnchorPreviewHolder getAnchorPreviewHolder();

    boolean isOwner(String userId);
}
