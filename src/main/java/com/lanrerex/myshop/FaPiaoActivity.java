/*
 * Collects invoice details for an order: header name, phone, email, and either an ID number or an
 * enterprise credit code, depending on the checked radio button. The "from" extra selects the
 * mode. With 0, the fields are prefilled from the caller's extras and the edited values are
 * returned through setResult(1, intent). Any other value prefills name and ID number from shared
 * preferences. With 1, getFP posts the request itself and closes with result 1 on success. The
 * radio listener switches which code field is visible.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FaPiaoActivity extends BaseActivity {

    private ImageView back;
    private TextView fapiao_ok;
    private TextView price;
    private EditText taitou;
    private EditText shoujihao;
    private EditText youxiang;
    private EditText qiye_code;
    private EditText card_id;
    private LinearLayout lin_qiye;
    private LinearLayout lin_card_id;
    private View line;
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;

    /**
     * Launch mode from the "from" extra; 0 when the extra is missing.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fapiao);
        back = findViewById(R.id.btn_back);
        fapiao_ok = findViewById(R.id.btn_fapiao_ok);
        price = findViewById(R.id.tv_fapiao_jine);
        taitou = findViewById(R.id.edt_fapiao_taitou);
        shoujihao = findViewById(R.id.edt_fapiao_phone);
        youxiang = findViewById(R.id.edt_fapiao_email);
        lin_qiye = findViewById(R.id.lin_fapiao_qiye);
        lin_card_id = findViewById(R.id.lin_fapiao_card_id);
        card_id = findViewById(R.id.edt_fapiao_caid_id);
        qiye_code = findViewById(R.id.edt_fapiao_qiye_code);
        line = findViewById(R.id.fapiao_qiye_line);
        radioGroup = findViewById(R.id.fapiao_radioGroup);
        radioButton1 = findViewById(R.id.fapiao_radioButton1);
        radioButton2 = findViewById(R.id.fapiao_radioButton2);
        back.setOnClickListener(this);
        fapiao_ok.setOnClickListener(this);
        // Registered before the initial check below, so that check can apply the matching
        // visibility when it changes the selection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button 1 hides the enterprise code row and its divider and shows the ID row;
                // button 2 does the reverse.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.fapiao_radioButton1:
                        lin_qiye.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        lin_card_id.setVisibility(View.VISIBLE);
                        break;
                    case R.id.fapiao_radioButton2:
                        lin_qiye.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        lin_card_id.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        price.setText(getIntent().getStringExtra("price"));
        from = getIntent().getIntExtra("from",0);
        // Mode 0 restores all five fields from extras using the same keys that the submit path
        // writes into its result intent.
        if (from == 0) {
            shoujihao.setText(getIntent().getStringExtra("open_tel"));
            taitou.setText(getIntent().getStringExtra("open_name"));
            youxiang.setText(getIntent().getStringExtra("open_email"));
            qiye_code.setText(getIntent().getStringExtra("open_num"));
            card_id.setText(getIntent().getStringExtra("open_card_id"));
        }else{
            taitou.setText(shared.getString("real_name",""));
            card_id.setText(shared.getString("card_id",""));
        }
        // "0" checks button 1. Any other value, including a missing extra, checks button 2.
        if ("0".equals(getIntent().getStringExtra("open_type"))){
            radioButton1.setChecked(true);
        }else{
            radioButton2.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Code 0 on leaving, while a successful submit uses 1.
                setResult(0);
                finish();
                break;
            case R.id.btn_fapiao_ok:
                String s_taitou = taitou.getText().toString();
                String s_qiye_code = qiye_code.getText().toString();
                String s_shoujihao = shoujihao.getText().toString();
                String s_youxiang = youxiang.getText().toString();
                String s_card_id = card_id.getText().toString();
                // Checks run in order and stop at the first failure. The header is always
                // required, the ID number only with button 1, and the enterprise code only with
                // button 2. The email must pass VerificationUtil.isEmail. The phone is not
                // checked.
                if (TextUtils.isEmpty(s_taitou)){
                    showToast("发票抬头不能为空");
                    return;
                }
                if (radioButton1.isChecked()&&TextUtils.isEmpty(s_card_id)){
                    showToast("身份证号不能为空");
                    return;
                }
                if (radioButton2.isChecked()&&TextUtils.isEmpty(s_qiye_code)){
                    showToast("企业信用代码不能为空");
                    return;
                }
                if (!VerificationUtil.isEmail(s_youxiang)) {
                    showToast("邮箱格式错误");
                    return;
                }
                // All five fields are returned whatever the type; only open_type tells the caller
                // which code applies.
                Intent intent = new Intent();
                intent.putExtra("open_name", s_taitou);
                intent.putExtra("open_tel", s_shoujihao);
                intent.putExtra("open_email", s_youxiang);
                intent.putExtra("open_num", s_qiye_code);
                intent.putExtra("open_card_id", s_card_id);
                if (radioButton1.isChecked()) {
                    intent.putExtra("open_type", "0");
                } else {
                    intent.putExtra("open_type", "1");
                }
                // from == 1: submit the invoice request directly; otherwise return the data to the caller
                if (from == 1){
                    // This branch sends the same "0"/"1" type directly. The intent built above
                    // goes unused here.
                    if (radioButton1.isChecked()) {
                        getFP(s_taitou,s_card_id,s_qiye_code,s_shoujihao,s_youxiang,"0");
                    } else {
                        getFP(s_taitou,s_card_id,s_qiye_code,s_shoujihao,s_youxiang,"1");
                    }
                }else{
                    setResult(1, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the saved login fields with the order_id and price extras. The ID number goes out as
     * user_card and the enterprise code as open_num. On code 200 it toasts, sets result 1 with no
     * data and finishes. Otherwise the server message is shown and the form stays open for another
     * try.
     */
    private void getFP(String taitou,String shenfenzheng,String code,String tel,String email,String type) {
        OkHttpUtils.post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.userAddTranslate")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("open_type", type)
                .addParams("open_name", taitou)
                .addParams("user_card", shenfenzheng)
                .addParams("open_tel", tel)
                .addParams("open_email", email)
                .addParams("open_num", code)
                .addParams("money_paid", getIntent().getStringExtra("price"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; no result is set and the screen
                        // stays open.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("申请成功");
                            setResult(1, null);
                            finish();
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }


}
