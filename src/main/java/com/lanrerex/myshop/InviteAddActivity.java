/*
 * Form for submitting an invited member account. Opened plainly, it starts empty and submits with
 * an empty id. Opened from a rejected row in InviteVipActivity, it receives "name" and "id"
 * extras, prefills the account and resends it with that id. A submission shows a modal progress
 * dialog, posts the account with the stored session fields, and closes the screen only on a 200
 * code, after which the caller's onResume reloads its list.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InviteAddActivity extends BaseActivity {

    private ImageView back;
    private TextView ok;
    private EditText editText;
    private ProgressDialog dialog;
    /**
     * Stays "" unless a name extra was given; it is sent as the "id" parameter on every submit.
     */
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_invite_add);
        back=(ImageView)findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        editText=(EditText)findViewById(R.id.login_name);
        ok=(TextView)findViewById(R.id.login_login);
        ok.setOnClickListener(this);

        // The id extra is read only when a name extra exists; an id passed without a name is
        // ignored and "" is sent.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("name"))){
            editText.setText(getIntent().getStringExtra("name"));
            id=getIntent().getStringExtra("id");
        }
    }

    //发送请求,提交邀请的会员账号
    private void addInviteUser(String inviteName) {
        // A new dialog is made for each submit; turning off cancel-on-outside-touch keeps a stray
        // tap from hiding it while the request runs.
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.addInviteUser")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("invite_name", inviteName)
                .addParams("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The dialog is dismissed on every callback path, error, success and
                        // failure alike, so the screen never stays blocked.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("提交成功");
                            dialog.dismiss();
                            // Finishing returns to InviteVipActivity, whose onResume fetches the
                            // list again so the new invite appears.
                            finish();
                        }else {
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.login_login:
                //提交
                if(TextUtils.isEmpty(editText.getText().toString())){
                    showToast("请输入您想要邀请的会员账号");
                }else {
                    addInviteUser(editText.getText().toString());
                }
                break;
        }
    }
}
