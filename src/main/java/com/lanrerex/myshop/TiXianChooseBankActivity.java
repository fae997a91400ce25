/*
 * Shows twelve selectable rows and returns the chosen one to the calling activity as a bare result
 * code with no intent data. Each row click sets its code and finishes, while the back button
 * finishes without setting one.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TiXianChooseBankActivity extends BaseActivity {

    private ImageView back;
    /**
     * Each layout is only bound in onCreate and used as a click target routed to onClick; the
     * number in its name matches the result code it returns.
     */
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4,linearLayout5,linearLayout6,linearLayout7,
            linearLayout8,linearLayout9,linearLayout10,linearLayout11,linearLayout12;

    /**
     * All thirteen views use this activity as their listener, so onClick dispatches on the view
     * id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_tixian_choose_bank);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        linearLayout1 = (LinearLayout) findViewById(R.id.choose_bank_lin1);
        linearLayout2 = (LinearLayout) findViewById(R.id.choose_bank_lin2);
        linearLayout3 = (LinearLayout) findViewById(R.id.choose_bank_lin3);
        linearLayout4 = (LinearLayout) findViewById(R.id.choose_bank_lin4);
        linearLayout5 = (LinearLayout) findViewById(R.id.choose_bank_lin5);
        linearLayout6 = (LinearLayout) findViewById(R.id.choose_bank_lin6);
        linearLayout7 = (LinearLayout) findViewById(R.id.choose_bank_lin7);
        linearLayout8 = (LinearLayout) findViewById(R.id.choose_bank_lin8);
        linearLayout9 = (LinearLayout) findViewById(R.id.choose_bank_lin9);
        linearLayout10 = (LinearLayout) findViewById(R.id.choose_bank_lin10);
        linearLayout11 = (LinearLayout) findViewById(R.id.choose_bank_lin11);
        linearLayout12 = (LinearLayout) findViewById(R.id.choose_bank_lin12);

        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        linearLayout5.setOnClickListener(this);
        linearLayout6.setOnClickListener(this);
        linearLayout7.setOnClickListener(this);
        linearLayout8.setOnClickListener(this);
        linearLayout9.setOnClickListener(this);
        linearLayout10.setOnClickListener(this);
        linearLayout11.setOnClickListener(this);
        linearLayout12.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Row n maps to result code n, from 1 to 12, so choose_bank_lin5 returns 5; none of these
        // equals RESULT_CANCELED (0) or RESULT_OK (-1), so the caller must read the exact number
        // rather than compare with RESULT_OK.
        switch (v.getId()) {
            case R.id.choose_bank_lin1:
                setResult(1);
                finish();
                break;
            case R.id.choose_bank_lin2:
                setResult(2);
                finish();
                break;
            case R.id.choose_bank_lin3:
                setResult(3);
                finish();
                break;
            case R.id.choose_bank_lin4:
                setResult(4);
                finish();
                break;
            case R.id.choose_bank_lin5:
                setResult(5);
                finish();
                break;
            case R.id.choose_bank_lin6:
                setResult(6);
                finish();
                break;
            case R.id.choose_bank_lin7:
                setResult(7);
                finish();
                break;
            case R.id.choose_bank_lin8:
                setResult(8);
                finish();
                break;
            case R.id.choose_bank_lin9:
                setResult(9);
                finish();
                break;
            case R.id.choose_bank_lin10:
                setResult(10);
                finish();
                break;
            case R.id.choose_bank_lin11:
                setResult(11);
                finish();
                break;
            case R.id.choose_bank_lin12:
                setResult(12);
                finish();
                break;
            // Finishing without setResult leaves the default RESULT_CANCELED, which the caller can
            // treat as no choice made.
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
