/*
 * Shows one record's details, taken only from the Intent extras TiXianJiLuActivity puts, with no
 * network call. The status code picks the label and whether the reason row shows. new_type picks
 * which of the fee, invoice, courier and image rows show. For an invoice, kttype chooses between
 * loading an image with Glide and showing a courier name and number. An unknown new_type, or an
 * unknown kttype under new_type 3, shows an error toast and closes the screen.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class TiXianJiLuDetailsActivity extends BaseActivity {

    private ImageView back;
    private TextView jine;
    private TextView time;
    private TextView daozhang;
    private TextView desc;
    private TextView shui;
    private TextView fapiao;
    private TextView kuaidi;
    private TextView kuaidisn;
    private TextView status;
    private TextView reason;
    private ImageView img;
    private LinearLayout shui_lin;
    private LinearLayout fapiao_lin;
    private LinearLayout kuaidi_lin;
    private LinearLayout kuaidisn_lin;
    private LinearLayout reason_lin;
    private LinearLayout img_lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_tixian_jilu_details);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        img = findViewById(R.id.tixian_detalis_img);
        jine = findViewById(R.id.tixian_detalis_jine);
        time = findViewById(R.id.tixian_detalis_time);
        daozhang = findViewById(R.id.tixian_detalis_daozhang);
        desc = findViewById(R.id.tixian_detalis_shui_desc);
        shui = findViewById(R.id.tixian_detalis_shui);
        fapiao = findViewById(R.id.tixian_detalis_fapiao);
        kuaidi = findViewById(R.id.tixian_detalis_kuaidi);
        kuaidisn = findViewById(R.id.tixian_detalis_kuaidisn);
        status = findViewById(R.id.tixian_detalis_status);
        reason = findViewById(R.id.tixian_detalis_bohui);

        shui_lin = findViewById(R.id.tixian_detalis_shui_lin);
        fapiao_lin = findViewById(R.id.tixian_detalis_fapiao_lin);
        kuaidi_lin = findViewById(R.id.tixian_detalis_kuaidi_lin);
        kuaidisn_lin = findViewById(R.id.tixian_detalis_kuaidisn_lin);
        reason_lin = findViewById(R.id.tixian_detalis_bohui_lin);
        img_lin = findViewById(R.id.tixian_detalis_img_lin);

        time.setText(getIntent().getStringExtra("time"));
        // The amount strings get the yuan unit appended, e.g. "10.00" shows as 10.00元.
        jine.setText(getIntent().getStringExtra("jine") + "元");
        daozhang.setText(getIntent().getStringExtra("daozhang") + "元");

        // Missing extras default to 0, so status shows as pending and new_type falls to the last
        // else, which closes the screen.
        int st = getIntent().getIntExtra("status", 0);
        int new_type = getIntent().getIntExtra("new_type", 0);

        // Only rejected (2) and payout failed (4) show the reason row, filled from the reason
        // extra.
        if(st == 0){
            status.setText("待审核");
            reason_lin.setVisibility(View.GONE);
        }else if(st == 3){
            status.setText("审核中");
            reason_lin.setVisibility(View.GONE);
        }else if(st == 1){
            status.setText("已发放");
            reason_lin.setVisibility(View.GONE);
        }else if(st == 2){
            status.setText("驳回");
            reason_lin.setVisibility(View.VISIBLE);
            reason.setText(getIntent().getStringExtra("reason"));
        }else if(st == 4){
            status.setText("发放失败");
            reason_lin.setVisibility(View.VISIBLE);
            reason.setText(getIntent().getStringExtra("reason"));
        }

        if(new_type == 1){
            shui_lin.setVisibility(View.GONE);
            fapiao_lin.setVisibility(View.GONE);
            kuaidi_lin.setVisibility(View.GONE);
            kuaidisn_lin.setVisibility(View.GONE);
            img_lin.setVisibility(View.GONE);
        }else if(new_type == 2){
            shui_lin.setVisibility(View.VISIBLE);
            // This uses the same cutoff as the list row; a missing timelong defaults to the cutoff
            // itself, which is not above it, so it gets the second label.
            if(getIntent().getLongExtra("timelong", 1612404000L) > 1612404000L){
                desc.setText("综合服务费：");
            }else {
                desc.setText("税费暂扣：");
            }
            // The fee is shown negated with the unit, e.g. 5 shows as -5元.
            shui.setText("-" + getIntent().getStringExtra("shui") + "元");

            fapiao_lin.setVisibility(View.GONE);
            kuaidi_lin.setVisibility(View.GONE);
            kuaidisn_lin.setVisibility(View.GONE);
            img_lin.setVisibility(View.GONE);
        }else if(new_type == 3){
            shui_lin.setVisibility(View.GONE);
            fapiao_lin.setVisibility(View.VISIBLE);
            // kttype 1 shows the invoice image, and 2 shows the courier name and number instead.
            if(getIntent().getIntExtra("kttype", 0) == 1){
                fapiao.setText("电子发票");

                kuaidi_lin.setVisibility(View.GONE);
                kuaidisn_lin.setVisibility(View.GONE);

                img_lin.setVisibility(View.VISIBLE);
                // SIZE_ORIGINAL loads the image at its full pixel size, and default_image shows
                // until it arrives.
                Glide.with(this)
                        .load(getIntent().getStringExtra("img"))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.default_image)
                        .into(img);
            }else if(getIntent().getIntExtra("kttype", 0) == 2){
                fapiao.setText("纸质发票");

                img_lin.setVisibility(View.GONE);

                kuaidi_lin.setVisibility(View.VISIBLE);
                kuaidisn_lin.setVisibility(View.VISIBLE);
                kuaidi.setText(getIntent().getStringExtra("kuaidi"));
                kuaidisn.setText(getIntent().getStringExtra("kuaidisn"));
            }else {
                // An invoice record with neither kttype value closes the screen after the toast.
                showToast("数据异常，请稍后再试");
                finish();
            }
        }else {
            showToast("数据异常，请稍后再试");
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }
}
