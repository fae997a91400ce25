/*
 * Shows a two-image explanation page whose pictures depend on the int extra "type": 1 and 2 each
 * pick a pair of drawables, and any other value keeps the layout's own images. The back button and
 * the system back key finish with result code 1. The main button finishes without setting a
 * result, so the caller gets the default.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PermissionActivity extends BaseActivity {
    private ImageView back;
    private ImageView img1;
    private ImageView img2;
    private TextView btn;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_permission);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        img1 = findViewById(R.id.permission_img1);
        img2 = findViewById(R.id.permission_img2);
        btn = findViewById(R.id.permission_btn);
        btn.setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            img1.setImageResource(R.drawable.icon_smrz1);
            img2.setImageResource(R.drawable.icon_smrz2);
        } else if (type == 2) {
            img1.setImageResource(R.drawable.icon_dianhua1);
            img2.setImageResource(R.drawable.icon_dianhua2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(1);
                finish();
                break;
            case R.id.permission_btn:
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The result has to be set before finishing for the caller to receive code 1.
        setResult(1);
        finish();
        super.onBackPressed();
    }
}
