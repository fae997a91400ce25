/*
 * Shows the service conversation as a bottom-anchored list and posts the user's messages. onCreate
 * sets up the list and calls getData, which replaces the whole list with the server's messages and
 * scrolls to the newest one. sendMessage posts the typed text; on success it clears the box and
 * calls getData, so a sent message appears only once the server returns it. Every request carries
 * the session fields read through the inherited shared preferences. A 3003 reply goes to
 * loginExpired.
 */
package com.lanrerex.myshop.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.ChatBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Customer-service chat: the conversation with the shop's service staff and a box to write to
 * them. The conversation is reloaded after each message sent.
 */
public class ChatActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private EditText input;
    private TextView send;
    /**
     * This is ChatAdapter's backing list, and only getData changes it, always replacing every
     * entry.
     */
    private List<ChatBean.DataBean> list = new ArrayList<>();
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_chat);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.chat_list);
        input = findViewById(R.id.chat_input);
        send = findViewById(R.id.chat_send);
        // The activity itself is the listener; onClick tells back and send apart by view id.
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end anchors the rows to the bottom, so a short conversation sits just
        // above the input.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getServiceMsg")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            ChatBean bean = GsonUtil.GsonToBean(response, ChatBean.class);
                            // Clearing before adding makes each reload show exactly the server's
                            // current messages; null data leaves the list empty.
                            list.clear();
                            if (bean.getData() != null) {
                                list.addAll(bean.getData());
                            }
                            adapter.notifyDataSetChanged();
                            // The check keeps an empty list from scrolling to position -1.
                            if (list.size() > 0) {
                                recyclerView.scrollToPosition(list.size() - 1);
                            }
                        } else if (emptyBean.getCode() == 3003) {
                            loginExpired();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    private void sendMessage(final String content) {
        // Sending is disabled until the reply or the error arrives, so repeated taps do not start
        // a second request with the same text.
        send.setClickable(false);
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.addServiceMsg")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        send.setClickable(true);
                        showToast("发送失败，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // It is re-enabled before the code is checked, so a failed send can be
                        // retried.
                        send.setClickable(true);
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            // The box is cleared only on success; on any failure the text stays in
                            // place to resend.
                            input.setText("");
                            // The sent message is not added locally; the reload brings it back
                            // with the server's add_time.
                            getData();
                        } else if (emptyBean.getCode() == 3003) {
                            loginExpired();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Empties the five session keys, opens the login screen and finishes this screen; unlike
     * MiddleFragment it sends no home-tab broadcast.
     */
    private void loginExpired() {
        showToast("登录过期，请重新登录");
        editor.putString("username", "");
        editor.putString("mobile", "");
        editor.putString("user_id", "");
        editor.putString("time", "");
        editor.putString("key", "");
        editor.commit();
        startActivity(new Intent(ChatActivity.this, LoginSelectActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.chat_send:
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // not sent.
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                } else {
                    sendMessage(content);
                }
                break;
        }
    }

    /**
     * One row per message: the user's own messages on the right, replies on the left.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
            ChatBean.DataBean bean = list.get(position);
            // DateUtil formats add_time, and every row shows its own time, including consecutive
            // ones.
            holder.time.setText(DateUtil.getDateToString(bean.getAdd_time()));
            // Any is_user other than 1 is shown as a reply. Each bind hides one bubble and fills
            // the other, so a recycled row cannot keep the other side's text visible.
            if (bean.getIs_user() == 1) {
                holder.left.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);
                holder.right.setText(bean.getContent());
            } else {
                holder.right.setVisibility(View.GONE);
                holder.left.setVisibility(View.VISIBLE);
                holder.left.setText(bean.getContent());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ChatHolder extends RecyclerView.ViewHolder {
            TextView time, left, right;

            ChatHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.chat_item_time);
                left = itemView.findViewById(R.id.chat_item_left);
                right = itemView.findViewById(R.id.chat_item_right);
            }
        }
    }
}
