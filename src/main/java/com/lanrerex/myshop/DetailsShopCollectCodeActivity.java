/*
 * Gates the business licence image behind an image verification code. CodeUtils draws the code
 * image, and the typed text is checked against CodeUtils.getCode() ignoring case. On a match the
 * keyboard is hidden, the details screen opens with the forwarded business_license extra, and this
 * screen finishes.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.utils.CodeUtils;

//店铺信息验证码界面
public class DetailsShopCollectCodeActivity extends BaseActivity {
    private ImageView loginBack;
    private TextView loginButton;

    private CodeUtils codeUtils;
    private ImageView code;
    private EditText code_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_shop_collect_code);
        code = findViewById(R.id.img_code_img);
        code_edt = findViewById(R.id.img_code_edt);
        // The check reads getCode() from this same instance, so it compares against the code drawn
        // by the latest createBitmap call.
        codeUtils = CodeUtils.getInstance();
        code.setImageBitmap(codeUtils.createBitmap(false));
        code.setOnClickListener(this);
        loginButton = findViewById(R.id.login_login);
        loginBack = findViewById(R.id.login_back);
        loginButton.setOnClickListener(this);
        loginBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //切换验证码事件
            case R.id.img_code_img:
                // Tapping the image draws a new code, and the previously shown code is no longer
                // the one compared.
                code.setImageBitmap(codeUtils.createBitmap(false));
                break;
            case R.id.login_login:

                // Empty input is rejected before any comparison.
                if (TextUtils.isEmpty(code_edt.getText().toString())) {
                    showToast("请输入验证码!");
                    return;
                }
                //校验验证码
                if (!codeUtils.getCode().equalsIgnoreCase((code_edt.getText().toString()))) {
                    showToast("验证码错误!");
                    return;
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // peekDecorView can return null when the window has no decor view yet, in which
                // case hiding the keyboard is skipped.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
                }
                Intent intent = new Intent(DetailsShopCollectCodeActivity.this, DetailsShopCollectDetailsActivity.class);
                intent.putExtra("business_license", getIntent().getStringExtra("business_license"));
                startActivity(intent);
                // Finishing here means back from the licence screen skips this code screen.
                finish();
                break;
            case R.id.login_back:
                finish();
                break;
            default:
                break;

        }
    }
}
