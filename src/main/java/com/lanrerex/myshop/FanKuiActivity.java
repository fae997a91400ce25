/*
 * Collects a feedback text and one of five topics, then posts them to the shop API. The stored
 * user fields and the launching intent's "type" extra are sent along. The screen closes when the
 * server answers with code 200. The checked field holds the selected topic, from 1 to 5. Row taps
 * in onClick set it and sync the five checkboxes, and sendData turns it into the matching row's
 * label text. Submission is only attempted when the text box is non-empty.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FanKuiActivity extends BaseActivity{

    private ImageView back;
    private EditText neirong;
    private Button commit;
    /**
     * Defaults to 1, so the first row's label is sent as the topic even if the user never taps a
     * row, whatever the checkboxes show at start.
     */
    private int checked = 1;
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4,linearLayout5;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5;
    private TextView textView1,textView2,textView3,textView4,textView5;
    ProgressDialog dialog;
    /**
     * Read once from the intent that started the activity. It is null when that extra is absent
     * and is passed to the request as it stands.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fankui);

        type = getIntent().getStringExtra("type");

        back = findViewById(R.id.btn_back);
        neirong = findViewById(R.id.kefu_neirong);
        commit = findViewById(R.id.kefu_commit);
        linearLayout1 = findViewById(R.id.lin1);
        linearLayout2 = findViewById(R.id.lin2);
        linearLayout3 = findViewById(R.id.lin3);
        linearLayout4 = findViewById(R.id.lin4);
        linearLayout5 = findViewById(R.id.lin5);
        checkBox1 = findViewById(R.id.checkbox1);
        checkBox2 = findViewById(R.id.checkbox2);
        checkBox3 = findViewById(R.id.checkbox3);
        checkBox4 = findViewById(R.id.checkbox4);
        checkBox5 = findViewById(R.id.checkbox5);
        // Non-clickable checkboxes do not toggle on their own when tapped. Selection changes only
        // through the row listeners, which keep checked and the boxes in step.
        checkBox1.setClickable(false);
        checkBox2.setClickable(false);
        checkBox3.setClickable(false);
        checkBox4.setClickable(false);
        checkBox5.setClickable(false);
        textView1 = findViewById(R.id.checkbox_text1);
        textView2 = findViewById(R.id.checkbox_text2);
        textView3 = findViewById(R.id.checkbox_text3);
        textView4 = findViewById(R.id.checkbox_text4);
        textView5 = findViewById(R.id.checkbox_text5);

        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        linearLayout5.setOnClickListener(this);
    }

    private void sendData() {
        // Only empty text is rejected, because TextUtils.isEmpty tests for null or zero length.
        // Text made only of spaces is still sent.
        if (TextUtils.isEmpty(neirong.getText().toString())) {
            showToast("请输入反馈内容");
            return;
        }
        // The progress dialog is created after validation, so an empty submission shows only the
        // toast.
        dialog = new ProgressDialog(FanKuiActivity.this);
        dialog.setMessage("正在提交反馈...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The topic sent is the visible label of the selected row. Example: checked == 3 sends
        // textView3's text. A value outside 1 to 5 would leave it as the empty string.
        String topic = "";
        if (checked == 1) {
            topic = textView1.getText().toString();
        } else if (checked == 2) {
            topic = textView2.getText().toString();
        } else if (checked == 3) {
            topic = textView3.getText().toString();
        } else if (checked == 4) {
            topic = textView4.getText().toString();
        } else if (checked == 5) {
            topic = textView5.getText().toString();
        }
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.addUserFeed")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("content",neirong.getText().toString())
                .addParams("type", type)
                .addParams("topic", topic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            showToast("提交反馈成功");
                            // finish is called before dismiss, and the dialog is dismissed after
                            // the branch on success and on failure alike.
                            finish();
                        } else {
                            showToast(bean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.kefu_commit:
                sendData();
                break;
            // Each row case sets checked and leaves only that row's box ticked, so the five boxes
            // act as a single-choice group.
            case R.id.lin1:
                checked = 1;
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                break;
            case R.id.lin2:
                checked = 2;
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                break;
            case R.id.lin3:
                checked = 3;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                break;
            case R.id.lin4:
                checked = 4;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(true);
                checkBox5.setChecked(false);
                break;
            case R.id.lin5:
                checked = 5;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(true);
                break;
        }
    }
}
