/*
 * Confirmation screen for account cancellation. Back and "no" close it, while "ok" opens
 * LogOutReasonActivity under request code 1. When that screen returns result code 1, this one
 * closes too, so the whole flow unwinds.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LogOutActivity extends BaseActivity {

    private ImageView back;
    private TextView logout_no,logout_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_logout);
        back = findViewById(R.id.btn_back);
        logout_no = findViewById(R.id.logout_no);
        logout_ok = findViewById(R.id.logout_ok);
        back.setOnClickListener(this);
        logout_no.setOnClickListener(this);
        logout_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
            case R.id.logout_no:
                finish();
                break;
            case R.id.logout_ok:
                startActivityForResult(new Intent(this,LogOutReasonActivity.class),1);
                break;
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the request code and the result code must be 1. Any other return, such as backing
        // out of the reason screen, keeps this screen open.
        if(requestCode == 1 && resultCode == 1){
            finish();
        }
    }
}
