/*
 * Lists six common questions. Tapping one opens ZiGeRenZhengChangJianWenTiDetailsActivity with the
 * matching type from 1 to 6, which that screen uses both to pick its header image and to query the
 * server.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ZiGeRenZhengChangJianWenTiActivity extends BaseActivity {
    private ImageView back;
    private LinearLayout question1;
    private LinearLayout question2;
    private LinearLayout question3;
    private LinearLayout question4;
    private LinearLayout question5;
    private LinearLayout question6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_changjianwenti);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        // All six rows and the back button share this activity as their click listener, and
        // onClick tells them apart by view id.
        question1 = findViewById(R.id.zgrz_question1);
        question2 = findViewById(R.id.zgrz_question2);
        question3 = findViewById(R.id.zgrz_question3);
        question4 = findViewById(R.id.zgrz_question4);
        question5 = findViewById(R.id.zgrz_question5);
        question6 = findViewById(R.id.zgrz_question6);

        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        question3.setOnClickListener(this);
        question4.setOnClickListener(this);
        question5.setOnClickListener(this);
        question6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each question row maps to a fixed type number, e.g. zgrz_question4 sends type 4. The
        // details screen treats any other value, including the default of 0 when the extra is
        // missing, as an error and closes.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.zgrz_question1:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.zgrz_question2:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.zgrz_question3:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.zgrz_question4:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.zgrz_question5:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.zgrz_question6:
                intent = new Intent(this, ZiGeRenZhengChangJianWenTiDetailsActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
        }
    }
}
