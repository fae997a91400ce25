/*
 * Shows the business licence image whose URL arrives in the business_license extra. The back
 * button closes the screen.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

//店铺信息详细界面
public class DetailsShopCollectDetailsActivity extends BaseActivity {

    private ImageView back;
    private ImageView zhizhao1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_shop_collect_details);
        back = findViewById(R.id.btn_back);
        zhizhao1 = findViewById(R.id.zhizhao_img1);
        back.setOnClickListener(this);
        // Glide shows default_image as the placeholder while the licence image loads.
        Glide.with(this)
                .load(getIntent().getStringExtra("business_license"))
                .placeholder(R.drawable.default_image)
                .into(zhizhao1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
