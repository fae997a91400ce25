package com.lanrerex.myshop.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.aliinteraction.model.Message;
import com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener;
import com.aliyun.aliinteraction.roompaas.message.model.CommentModel;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auipusher.LiveContext;

/**
 * The room's comments as they come from its message service, one "nick：text" line each, the
 * latest last. The anchor's "$^...^$" commands are LiveActivity's and are left out.
 */
public class LiveMessageComponent extends AppCompatTextView implements IComponent {

    public LiveMessageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit(LiveContext liveContext) {
        liveContext.getMessageService().addMessageListener(new SimpleOnMessageListener() {
            @Override
            public void onCommentReceived(Message<CommentModel> message) {
                if (!message.data.content.startsWith("$^")) {
                    append((length() == 0 ? "" : "\n") + message.senderNick + "：" + message.data.content);
                }
            }
        });
    }
}
