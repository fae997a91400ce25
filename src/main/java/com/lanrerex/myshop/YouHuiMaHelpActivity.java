/*
 * Help screen for discount codes, opened for a result by YouHuiMaActivity. Back and the bind
 * button close it without setting a result, while the skip button sets result code 1, which makes
 * the caller close as well.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class YouHuiMaHelpActivity extends BaseActivity {
    private ImageView back;
    private TextView tiaoguo,bangding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_youhuima_help);

        back = findViewById(R.id.btn_back);
        tiaoguo = findViewById(R.id.gonglue_tiaoguo);
        bangding = findViewById(R.id.gonglue_bangding);

        back.setOnClickListener(this);
        tiaoguo.setOnClickListener(this);
        bangding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
            case R.id.gonglue_bangding:
                finish();
                break;
            case R.id.gonglue_tiaoguo:
                // 1 is the only result code the caller acts on.
                setResult(1);
                finish();
                break;
        }
    }
}
