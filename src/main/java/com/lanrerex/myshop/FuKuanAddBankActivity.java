package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrerex.myshop.utils.VerificationUtil;

/**
 * Adds a quick-pay bank card. The form is checked here and handed to FuKuanVerCodeActivity, which
 * asks the server for the SMS code ("User.center.createBandBankNo") and confirms it. When that
 * screen reports success (result 1) this one passes result 1 back to the payment screen.
 */
public class FuKuanAddBankActivity extends BaseActivity {
    private ImageView back;
    private TextView name;
    private EditText kahao;
    private EditText bank;
    private RadioGroup cardType;
    private LinearLayout creditLin;
    private EditText expiration;
    private EditText vipCode;
    private EditText phone;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fukuan_add_bank);
        back = findViewById(R.id.btn_back);
        name = findViewById(R.id.fukuan_add_bank_name);
        kahao = findViewById(R.id.fukuan_add_bank_kahao);
        bank = findViewById(R.id.fukuan_add_bank_bank);
        cardType = findViewById(R.id.fukuan_add_bank_type);
        creditLin = findViewById(R.id.fukuan_add_bank_credit_lin);
        expiration = findViewById(R.id.fukuan_add_bank_expiration);
        vipCode = findViewById(R.id.fukuan_add_bank_cvv);
        phone = findViewById(R.id.fukuan_add_bank_phone);
        next = findViewById(R.id.fukuan_add_bank_next);
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        // The card must belong to the verified user, whose name is shown.
        name.setText(shared.getString("real_name", ""));
        // Expiry date and security code are asked only for a credit card.
        cardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                creditLin.setVisibility(checkedId == R.id.fukuan_add_bank_credit ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * "type" is "1" for a debit card and "2" for a credit card; "bank_type" is the bank's name.
     */
    private void next() {
        String cardNo = kahao.getText().toString().trim();
        String tel = phone.getText().toString().trim();
        boolean credit = cardType.getCheckedRadioButtonId() == R.id.fukuan_add_bank_credit;
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入卡号");
            return;
        }
        if (TextUtils.isEmpty(bank.getText().toString().trim())) {
            showToast("请输入开户银行");
            return;
        }
        if (credit && (TextUtils.isEmpty(expiration.getText().toString().trim())
                || TextUtils.isEmpty(vipCode.getText().toString().trim()))) {
            showToast("请输入信用卡有效期和安全码");
            return;
        }
        if (!VerificationUtil.isMobile(tel)) {
            showToast("请输入正确的预留手机号");
            return;
        }
        Intent intent = new Intent(this, FuKuanVerCodeActivity.class);
        intent.putExtra("isFuKuan", false);
        intent.putExtra("tel", tel);
        intent.putExtra("type", credit ? "2" : "1");
        intent.putExtra("bank_type", bank.getText().toString().trim());
        intent.putExtra("card_id", cardNo);
        intent.putExtra("vip_code", credit ? vipCode.getText().toString().trim() : "");
        intent.putExtra("expiration", credit ? expiration.getText().toString().trim() : "");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fukuan_add_bank_next:
                next();
                break;
        }
    }
}
