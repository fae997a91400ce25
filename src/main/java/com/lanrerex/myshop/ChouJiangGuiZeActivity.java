/*
 * Shows the prize-draw rules as an image. onCreate reads the image URL from the launching intent's
 * "guize_url" extra, and Glide loads it into the layout's image view. onClick closes the screen
 * when the back button is tapped.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ChouJiangGuiZeActivity extends BaseActivity {

    private ImageView back;
    private ImageView guizeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_choujiang_guize);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        guizeImage = findViewById(R.id.activity_choujiang_guize);

        String guize_url=getIntent().getStringExtra("guize_url");
        // SIZE_ORIGINAL in both dimensions makes Glide decode the image at its source size instead
        // of the view's size, so a tall rules image keeps its detail. The placeholder shows until
        // the load ends.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.default_image);
        Glide.with(this).load(
                guize_url)
                .apply(options)
                .into(guizeImage);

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
