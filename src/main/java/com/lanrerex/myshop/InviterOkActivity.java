/*
 * Confirmation screen that shows an inviter's name and avatar from the "name" and "img" extras and
 * lets the user accept or decline, reporting the choice to the caller through the activity result.
 * Glide loads the avatar circle-cropped and shows a default head image until it arrives.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class InviterOkActivity extends BaseActivity {

    private ImageView back,inviter_img;
    private Button ok,no_ok;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_inviter_ok);
        initView();
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.btn_back);
        inviter_img=(ImageView)findViewById(R.id.inviter_img);
        name=(TextView)findViewById(R.id.inviter_name);
        ok=(Button)findViewById(R.id.inviter_true);
        no_ok=(Button)findViewById(R.id.inviter_false);
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
        no_ok.setOnClickListener(this);
        // An empty or missing name shows a not-found toast and closes the screen without setting a
        // result, so the caller receives RESULT_CANCELED.
        if(TextUtils.isEmpty(getIntent().getStringExtra("name"))){
            showToast("未搜索到邀请人，请检查后再试");
            finish();
        }else {
            name.setText(getIntent().getStringExtra("name"));
        }
        Glide.with(this).load(getIntent().getStringExtra("img"))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image)
                .into(inviter_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.inviter_true:
                // Confirm returns RESULT_OK; a back press or a missing name leaves RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.inviter_false:
                // Decline returns RESULT_FIRST_USER (1).
                setResult(RESULT_FIRST_USER);
                finish();
                break;
        }
    }
}
