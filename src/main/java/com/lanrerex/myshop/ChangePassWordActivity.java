/*
 * Changes the account password from a three-field form with the old password, the new password and
 * its confirmation. The input is checked locally first; then a resetPwd request is posted with the
 * stored account fields read from shared. A 200 reply closes the page, and any other reply shows
 * the server's message.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChangePassWordActivity extends BaseActivity {
    private ImageView back;
    private Button ok;
    /**
     * The fields are, in order: old password, new password, and the confirmation of the new
     * password.
     */
    private EditText old_password,new_password1,new_password2;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_change_password);
        back=findViewById(R.id.btn_back);
        ok=findViewById(R.id.change_ok);
        old_password=findViewById(R.id.old_password);
        new_password1=findViewById(R.id.new_password1);
        new_password2=findViewById(R.id.new_password2);
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.change_ok:
                changePassWord();
                break;
        }
    }

    /**
     * Any local check that fails shows a toast and returns before the progress dialog or the
     * request starts.
     */
    private void changePassWord() {
        String oldPassword=old_password.getText().toString();
        String newPassword=new_password1.getText().toString();
        String passwordConfirm=new_password2.getText().toString();
        // Length counts characters, and both the old and new passwords need at least 6; e.g.
        // "abc12" (5) is rejected.
        if (newPassword.length()<6||oldPassword.length()<6){
            showToast("密码长度至少六位");
            return;
        }
        // The checks run in order: length, then new equal to old, then confirmation mismatch; only
        // the first failure is reported.
        if (oldPassword.equals(newPassword)){
            showToast("新密码不能和旧密码一致!");
            return;
        }
        if (!newPassword.equals(passwordConfirm)){
            showToast("两次新密码不一致!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在修改...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Both passwords are sent as typed; this code does not transform them.
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.user.resetPwd")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("oldPassword", oldPassword)
                .addParams("newPassword", newPassword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String jsonData, int id) {
                        EmptyBean emptyBean= GsonUtil.GsonToEmptyBean(jsonData);
                        // finish does not destroy the activity at once, so the dismiss below still
                        // runs after success.
                        if (emptyBean.getCode()==200){
                            showToast("修改成功");
                            finish();
                        }else {
                            showToast(emptyBean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }
}
