/** Stand-in for the live SDK's message service of one group (no registry serves the SDK): a sent comment goes, in this process, to the group's listeners (the sender's too) on the main thread. */
package com.aliyun.aliinteraction.roompaas.message;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.aliinteraction.InteractionEngine;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;
import com.aliyun.aliinteraction.model.Message;
import com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener;
import com.aliyun.aliinteraction.roompaas.message.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class AUIMessageService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String groupId;
    private final List<SimpleOnMessageListener> listeners = new ArrayList<>();

    AUIMessageService(String groupId) {
        this.groupId = groupId;
    }

    public void addMessageListener(SimpleOnMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeAllMessageListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Sends a comment from the signed-in user; the callback gets the comment text back.
     */
    public void sendComment(final String content, final Callback<String> callback) {
        InteractionEngine engine = InteractionEngine.instance();
        if (!engine.isLogin()) {
            if (callback != null) {
                handler.post(() -> callback.onError(new Error("not login")));
            }
            return;
        }
        final Message<CommentModel> message = new Message<>();
        message.groupId = groupId;
        message.senderId = engine.getUserId();
        message.senderNick = engine.getInteractionService().getUserNick(groupId);
        message.data = new CommentModel();
        message.data.content = content;
        handler.post(() -> {
            List<SimpleOnMessageListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (SimpleOnMessageListener listener : copy) {
                listener.onCommentReceived(message);
            }
            if (callback != null) {
                callback.onSuccess(content);
            }
        });
    }

    /**
     * A message the app's back end sends to the group as one of its users (the service's server
     * side): it reaches the group's listeners as a raw message.
     */
    public void sendRawMessage(String senderId, String data) {
        final Message<String> message = new Message<>();
        message.groupId = groupId;
        message.senderId = senderId;
        message.data = data;
        handler.post(() -> {
            List<SimpleOnMessageListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (SimpleOnMessageListener listener : copy) listener.onRawMessageReceived(message);
        });
    }
}
