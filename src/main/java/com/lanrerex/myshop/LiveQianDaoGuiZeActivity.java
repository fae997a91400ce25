package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the live sign-in rules as a single image whose address arrives in the "img" extra.
 */
public class LiveQianDaoGuiZeActivity extends BaseActivity {

    private ImageView back;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_live_qiandao_guize);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        img = findViewById(R.id.live_qiandao_guize_img);

        // The image is decoded at its full size; the placeholder shows until loading ends.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.default_image);
        Glide.with(this).load(getIntent().getStringExtra("img"))
                .apply(options)
                .into(img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
