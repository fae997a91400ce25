/** Stand-in for the live SDK's room message listener (no registry serves the SDK): every callback does nothing by default. */
package com.aliyun.aliinteraction.roompaas.message.listener;

import com.aliyun.aliinteraction.model.Message;
import com.aliyun.aliinteraction.roompaas.message.model.CommentModel;

public class SimpleOnMessageListener {

    public void onCommentReceived(Message<CommentModel> message) {
    }

    public void onRawMessageReceived(Message<String> message) {
    }
}
