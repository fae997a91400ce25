/*
 * Lets the user enter or change a discount code and submit it to the shop API. onCreate reads two
 * intent extras: a non-empty invite_code prefills and locks the input, and from picks the bind (1)
 * or modify (2) wording, while any other value shows an error toast and closes the screen. The
 * submit button runs setYHM, which posts the code with the stored login values. On a 200 reply it
 * stores is_invite as 0, sends two broadcasts and closes. The help screen is opened for a result
 * and can close this one by returning result code 1.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class YouHuiMaActivity extends BaseActivity {
    private ImageView back;
    private TextView title,ok,desc;
    private EditText editText;
    private LinearLayout gonglue;
    /**
     * Progress dialog for the submit request; a new instance is made on every submit and dismissed
     * in both callbacks.
     */
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_youhuima);
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title_name);
        ok = findViewById(R.id.youhuima_ok);
        desc = findViewById(R.id.youhuima_desc);
        editText = findViewById(R.id.youhuima_edt);
        gonglue = findViewById(R.id.youhuima_gonglue);
        //如果绑定了邀请码
        String code = getIntent().getStringExtra("invite_code");
        if (!TextUtils.isEmpty(code)){
            editText.setText(code);
            // Disabled so a code passed in by the caller is submitted as is and cannot be edited.
            editText.setEnabled(false);
        }

        back.setOnClickListener(this);
        ok.setOnClickListener(this);
        gonglue.setOnClickListener(this);
        // A missing from extra reads as 0, which, like any value other than 1 or 2, ends in the
        // error toast and finish below.
        if (getIntent().getIntExtra("from",0)==1){
            title.setText("绑定优惠码");
            ok.setText("提交");
            desc.setVisibility(View.VISIBLE);
            gonglue.setVisibility(View.INVISIBLE);
        }else if (getIntent().getIntExtra("from",0)==2){
            title.setText("修改优惠码");
            ok.setText("确定");
            desc.setVisibility(View.VISIBLE);
            gonglue.setVisibility(View.INVISIBLE);
        }else {
            showToast("系统异常，请稍候再试");
            finish();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.youhuima_gonglue:
                Intent intent = new Intent(this,YouHuiMaHelpActivity.class);
                // Request code 1 is not checked on return; only the result code matters.
                startActivityForResult(intent,1);
                break;
            case R.id.youhuima_ok:
                setYHM();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is set by the help screen's skip button, so skipping there closes this
        // screen too.
        if (resultCode ==1){
            if (resultCode ==1){
                finish();
            }
        }
    }

    /**
     * Submits the typed code. Empty input is rejected
     * before the dialog opens or any request is sent.
     */
    private void setYHM() {
       final String code = editText.getText().toString();
        if (TextUtils.isEmpty(code)){
            showToast("请输入优惠码");
            return;
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        // Touches outside the dialog do not cancel it, so it stays up until a callback dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Sends the code with the stored login values, each read from shared with an empty-string
        // default when absent.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.user.updateUserInvite")
                .addParams("invite_name",code)
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes whatever code the server
                        // returns.
                        dialog.dismiss();
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() ==200){
                            showToast("设置成功");
                            // is_invite is stored as 0 and committed before the broadcasts go out.
                            editor.putInt("is_invite",0);
                            editor.commit();
                            // Receivers get the new code with isSend 2 in this broadcast, then a
                            // second broadcast asking to select tab 4.
                            Intent intent = new Intent("com.lanrerex.register.success");
                            intent.putExtra("isSend",2);
                            intent.putExtra("invite_code",code);
                            sendBroadcast(intent);
                            Intent intent1 = new Intent();
                            intent1.setAction("com.lanrerex.home.select");
                            intent1.putExtra("tab",4);
                            sendBroadcast(intent1);
                            finish();
                        }else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });

    }
}
