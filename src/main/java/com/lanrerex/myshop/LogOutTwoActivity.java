/*
 * Sends the final account cancellation request once the user confirms. The request carries the
 * stored session fields plus the code and reason handed in through the starting intent. Confirming
 * shows a progress dialog while the request runs; declining returns result 3 to the caller, and
 * back closes without setting a result.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogOutTwoActivity extends BaseActivity{

    private ImageView back;
    private TextView logout_no,logout_ok;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_logout_two);
        back = findViewById(R.id.btn_back);
        logout_no = findViewById(R.id.logout_no);
        logout_ok = findViewById(R.id.logout_ok);
        back.setOnClickListener(this);
        logout_no.setOnClickListener(this);
        logout_ok.setOnClickListener(this);
    }

    /**
     * 注销
     */
    private void cancelAccount() {
        // Touching outside the dialog does not close it; each of the two callbacks dismisses it.
        dialog = new ProgressDialog(LogOutTwoActivity.this);
        dialog.setMessage("正在注销...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.userCancellation2")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile_code",getIntent().getStringExtra("code"))
                .addParams("reason",getIntent().getStringExtra("reason"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a transport failure the screen stays open, so confirming again
                        // retries the request.
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode()==200){
                            // On success the entries behind editor are cleared and written
                            // synchronously with commit before any navigation happens.
                            editor.clear();
                            editor.commit();
                            showToast("注销成功");
                            Intent intent = new Intent();
                            // Announces the action with tab 1 before MainActivity is opened and
                            // this screen finishes.
                            intent.setAction("com.lanrerex.home.select");
                            intent.putExtra("tab", 1);
                            sendBroadcast(intent);
                            startActivity(new Intent(LogOutTwoActivity.this, MainActivity.class));
                            finish();
                        }else {
                            // A non-200 code shows the server's message and keeps the screen open
                            // for another try.
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.logout_no:
                // Unlike back, declining sets result 3 for the caller before closing.
                setResult(3);
                finish();
                break;
            case R.id.logout_ok:
                cancelAccount();
                break;
        }
    }
}
