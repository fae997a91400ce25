/*
 * First step of the qualification flow: a back button, and one button that opens
 * ZiGeRenZhengTwoActivity.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class ZiGeRenZhengOneActivity extends BaseActivity {
    private Button gogogo;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_one);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        gogogo = findViewById(R.id.gogogo);
        gogogo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.gogogo:
                Intent intent = new Intent(this,ZiGeRenZhengTwoActivity.class);
                // from=0 marks a start from this step; the edit row in ZiGeRenZhengActivity sends
                // 1 to the same screen.
                intent.putExtra("from",0);
                startActivity(intent);
                break;
        }
    }
}
