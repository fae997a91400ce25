/*
 * Shows an explanation screen whose title and image come from the launching intent's title and img
 * extras, accepting only type extras 1 to 5.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class MiddleShuoMingActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_middle_shuoming);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.shuoming_title);
        imageView = findViewById(R.id.shuoming_img);
        back.setOnClickListener(this);
        title.setText(getIntent().getStringExtra("title"));

        // Any other type, including a missing extra read as 0, shows a toast and finishes;
        // finish() does not return, so the Glide load below still runs.
        if (getIntent().getIntExtra("type",0) == 1 || getIntent().getIntExtra("type",0) == 2
        || getIntent().getIntExtra("type",0) == 3 || getIntent().getIntExtra("type",0) == 4
        || getIntent().getIntExtra("type",0) == 5){

        }else {
            showToast("错误");
            finish();
        }
        // Glide shows default_image while the img URL loads.
        Glide.with(this)
                .load(getIntent().getStringExtra("img"))
                .placeholder(R.drawable.default_image)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:  //返回
                finish();
                break;
            default:
                break;
        }
    }
}
