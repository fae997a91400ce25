/*
 * Collects a reason and four confirmations for deleting an account before the flow moves to the
 * next step. On creation it binds the views and makes the four check boxes unclickable, so only
 * their surrounding rows toggle them. It also requests the account's summary figures to show
 * beside the boxes. Every text change and row tap reruns the same check, which paints the next
 * button red with white text or grey. The click handler repeats that check as real validation,
 * with a specific message for each failure, and a pass opens the following screen with request
 * code 2.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.LogOutReasonBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Row layouts are the tap targets, and each row case in onClick flips its own check box before
 * recomputing the button style.
 */
public class LogOutReasonActivity extends BaseActivity{

    private ImageView back;
    /**
     * edt_text holds the typed confirmation sentence and edt_reason the free-text reason; both
     * feed the button style and the final validation.
     */
    private EditText edt_text,edt_reason;
    /**
     * textView1 to textView4 label the four boxes, and getData fills them with the summary
     * figures.
     */
    private TextView textView1,textView2,textView3,textView4;
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    private TextView next;
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_logout_reason);
        back = findViewById(R.id.btn_back);
        edt_text = findViewById(R.id.login_one_edt);
        edt_reason = findViewById(R.id.login_one_reason);
        next = findViewById(R.id.logout_next);
        linearLayout1 = findViewById(R.id.lin1);
        linearLayout2 = findViewById(R.id.lin2);
        linearLayout3 = findViewById(R.id.lin3);
        linearLayout4 = findViewById(R.id.lin4);
        checkBox1 = findViewById(R.id.checkbox1);
        checkBox2 = findViewById(R.id.checkbox2);
        checkBox3 = findViewById(R.id.checkbox3);
        checkBox4 = findViewById(R.id.checkbox4);
        // With direct clicks off, a check box changes only through its row's case in onClick,
        // which also refreshes the button; nothing else here listens to the boxes themselves.
        checkBox1.setClickable(false);
        checkBox2.setClickable(false);
        checkBox3.setClickable(false);
        checkBox4.setClickable(false);
        textView1 = findViewById(R.id.checkbox_text1);
        textView2 = findViewById(R.id.checkbox_text2);
        textView3 = findViewById(R.id.checkbox_text3);
        textView4 = findViewById(R.id.checkbox_text4);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        // The summary request is sent once per creation, before any input, and either kind of
        // failure closes the screen.
        getData();

        //注销原因输入框
        edt_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button turns red only when three things hold: a non-empty reason, all four
                // boxes checked, and a confirmation that matches the fixed sentence. The same
                // check appears in the other watcher and in the four row cases, so a change to the
                // rule has to be made in all six places.
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    // The input is trimmed and every ASCII comma is replaced with a full-width one
                    // before comparing. Typing the sentence with ',' or with surrounding spaces
                    // therefore still matches, while any other difference, such as a missing
                    // character, keeps the button grey.
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
            }
        });

        //确认文字输入框
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs the same rule as the reason watcher, so editing either field refreshes the
                // button. The style is only visual, because onClick validates again on every
                // press.
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
            }
        });
    }

    /**
     * Posts the stored session fields to fetch the account's cancellation summary. Missing stored
     * values are sent as empty strings, except syy_id, which falls back to "0", and user_rank,
     * which falls back to 0 and is sent as its decimal string.
     */
    private void getData(){
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.userCancellationInfo")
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
                        // On a transport failure a generic toast appears and the screen closes, so
                        // the form is never left showing without its figures.
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                          // The response is read first as a generic bean only for its code and
                          // message. It is read again as the typed bean once the code is 200.
                          EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                          if (bean.getCode()==200){
                              LogOutReasonBean logOutReasonBean = GsonUtil.GsonToBean(response, LogOutReasonBean.class);
                              //账号成长值
                              textView1.setText("账号成长值: "+logOutReasonBean.getData().getPv());
                              //账号等级
                              textView2.setText("账号等级: "+logOutReasonBean.getData().getRank());
                              //账号余额
                              textView3.setText("账号余额: "+logOutReasonBean.getData().getUser_money());
                              //粉丝数量
                              textView4.setText("粉丝数量: "+logOutReasonBean.getData().getUser_fans());
                          }else {
                              // Any code other than 200 shows the server's message and closes the
                              // screen.
                              showToast(bean.getMessage());
                              finish();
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
            case R.id.logout_next:
                // Checks run in a fixed order and stop at the first failure, so the toast names
                // the earliest missing step. The order is: the reason, then all four boxes, then
                // confirmation text being present, then that text matching after the same trim and
                // comma replacement used for the button style.
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    showToast("请输入注销原因");
                }else if (checkBox1.isChecked()==false||checkBox2.isChecked()==false||checkBox3.isChecked()==false||checkBox4.isChecked()==false){
                    showToast("请勾选全部注销内容");
                }else if (TextUtils.isEmpty(edt_text.getText().toString())){
                    showToast("请输入确认文字");
                }else if (!edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                    showToast("确认文字输入有误");
                }else {
                    Intent intent = new Intent(LogOutReasonActivity.this, LogOutOneActivity.class);
                    // The reason is passed on untrimmed under the extra "reason".
                    intent.putExtra("reason", edt_reason.getText().toString());
                    // Request code 2 pairs with the check in onActivityResult.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.lin1:
                // Flips this row's box, then applies the button rule to the new state; the rows
                // for boxes 2 to 4 below do the same for their own boxes.
                if (checkBox1.isChecked()==true){
                    checkBox1.setChecked(false);
                }else {
                    checkBox1.setChecked(true);
                }
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
                break;
            case R.id.lin2:
                if (checkBox2.isChecked()==true){
                    checkBox2.setChecked(false);
                }else {
                    checkBox2.setChecked(true);
                }
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
                break;
            case R.id.lin3:
                if (checkBox3.isChecked()==true){
                    checkBox3.setChecked(false);
                }else {
                    checkBox3.setChecked(true);
                }
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
                break;
            case R.id.lin4:
                if (checkBox4.isChecked()==true){
                    checkBox4.setChecked(false);
                }else {
                    checkBox4.setChecked(true);
                }
                if (TextUtils.isEmpty(edt_reason.getText().toString())){
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }else if (checkBox1.isChecked()==true&&checkBox2.isChecked()==true&&checkBox3.isChecked()==true&&checkBox4.isChecked()==true){
                    if (edt_text.getText().toString().trim().replace(",","，").equals("我自愿注销我的账户，注销后账户将被删除，不能再次登录")){
                        next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                        next.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                        next.setTextColor(Color.parseColor("#555555"));
                    }
                }else {
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen ends only when the request-2 screen returns result code 2, and it then
        // reports 1 to its own caller. Any other result leaves the form open with its inputs as
        // they were.
        if (requestCode==2&&resultCode==2){
            setResult(1);
            finish();
        }
    }
}
