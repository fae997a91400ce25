package com.lanrerex.myshop.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;
import com.aliyun.aliinteraction.roompaas.message.AUIMessageService;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auipusher.LiveContext;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Comment bar of the live room. It sends comments through the room's message service. LiveActivity
 * hands it the running prize draw through setData: a typed comment equal to the draw's keyword,
 * while the draw has time left and the user has not joined, also joins the draw, which is how
 * "评论[keyword]即可参与" works.
 */
public class LiveInputComponent extends LinearLayout implements IComponent {

    private EditText inputEdit;
    private AUIMessageService messageService;
    private SharedPreferences shared;

    /**
     * The running draw: keyword, id, 1 once this user joined, seconds left.
     */
    private String drawContent;
    private String drawId;
    private int drawUserStatus;
    private int drawInTime;

    public LiveInputComponent(Context context) {
        this(context, null);
    }

    public LiveInputComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ilr_view_live_input, this, true);
        shared = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        inputEdit = findViewById(R.id.live_input_edit);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendClick();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.live_input_send).setOnClickListener(v -> onSendClick());
    }

    /**
     * Takes the room's message service. LiveActivity adds its command listener to the same
     * instance right after the components are initialised, so it has to be created here.
     */
    @Override
    public void onInit(LiveContext liveContext) {
        messageService = liveContext.getMessageService();
    }

    /**
     * The current draw from LiveActivity: its keyword, id, whether this user joined (1) and the
     * seconds left (0 once it is over).
     */
    public void setData(String content, String id, int userStatus, int intime) {
        this.drawContent = content;
        this.drawId = id;
        this.drawUserStatus = userStatus;
        this.drawInTime = intime;
    }

    /**
     * Sends a comment to the room as the signed-in user. Empty text is not sent.
     */
    public void sendComment(String content) {
        if (TextUtils.isEmpty(content) || messageService == null) {
            return;
        }
        messageService.sendComment(content, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(getContext(), "发送失败：" + error.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onSendClick() {
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        sendComment(content);
        if (!TextUtils.isEmpty(drawId) && drawUserStatus == 0 && drawInTime > 0
                && TextUtils.equals(content, drawContent == null ? null : drawContent.trim())) {
            joinDraw(drawId);
        }
        inputEdit.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Joins the draw for the signed-in user, as the draw dialog's button does.
     */
    private void joinDraw(String id) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.addUserPrizeLog")
                .addParams("id", id)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getContext(), "参与失败，请重新发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        EmptyBean resultbean = GsonUtil.GsonToEmptyBean(response);
                        if (resultbean.getCode() == 200) {
                            if (TextUtils.equals(id, drawId)) {
                                drawUserStatus = 1;
                            }
                            Toast.makeText(getContext(), "参与抽奖成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), resultbean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
