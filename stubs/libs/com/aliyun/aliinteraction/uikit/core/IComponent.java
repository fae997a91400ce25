/** Stand-in for the live SDK's room component (no registry serves the SDK): a layout view implementing it gets room events from ComponentManager, overriding only what it needs. */
package com.aliyun.aliinteraction.uikit.core;

import android.content.Intent;
import android.content.res.Configuration;

import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;

public interface IComponent {

    default void onInit(LiveContext liveContext) {
    }

    default void onEnterRoomSuccess(LiveModel liveModel) {
    }

    default void onEnterRoomError(String message) {
    }

    default void onEvent(String action, Object... args) {
    }

    default void onActivityConfigurationChanged(Configuration newConfig) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onActivityPause() {
    }

    default void onActivityResume() {
    }

    default void onActivityDestroy() {
    }

    default void onActivityFinish() {
    }

    default boolean interceptBackKey() {
        return false;
    }
}
