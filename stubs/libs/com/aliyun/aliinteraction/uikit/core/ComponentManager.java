/** Stand-in for the live SDK's component manager (no registry serves the SDK): finds the IComponent views of the layout and passes room and activity events to them. */
package com.aliyun.aliinteraction.uikit.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.aliinteraction.core.event.EventManager;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;

import java.util.ArrayList;
import java.util.List;

public class ComponentManager implements EventManager {

    private final List<IComponent> components = new ArrayList<>();

    public void scanComponent(View view) {
        if (view instanceof IComponent && !components.contains(view)) {
            components.add((IComponent) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scanComponent(group.getChildAt(i));
            }
        }
    }

    public void dispatchInit(LiveContext liveContext) {
        for (IComponent component : components) {
            component.onInit(liveContext);
        }
    }

    public void dispatchEnterRoomSuccess(LiveModel liveModel) {
        for (IComponent component : components) {
            component.onEnterRoomSuccess(liveModel);
        }
    }

    public void dispatchEnterRoomError(String message) {
        for (IComponent component : components) {
            component.onEnterRoomError(message);
        }
    }

    @Override
    public void post(String action, Object... args) {
        for (IComponent component : components) {
            component.onEvent(action, args);
        }
    }

    public void dispatchActivityConfigurationChanged(Configuration newConfig) {
        for (IComponent component : components) {
            component.onActivityConfigurationChanged(newConfig);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (IComponent component : components) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchActivityPause() {
        for (IComponent component : components) {
            component.onActivityPause();
        }
    }

    public void dispatchActivityResume() {
        for (IComponent component : components) {
            component.onActivityResume();
        }
    }

    public void dispatchActivityDestroy() {
        for (IComponent component : components) {
            component.onActivityDestroy();
        }
    }

    public void dispatchActivityFinish() {
        for (IComponent component : components) {
            component.onActivityFinish();
        }
    }

    /**
     * True when some component consumed the back key.
     */
    public boolean interceptBackKey() {
        for (IComponent component : components) {
            if (component.interceptBackKey()) {
                return true;
            }
        }
        return false;
    }
}
