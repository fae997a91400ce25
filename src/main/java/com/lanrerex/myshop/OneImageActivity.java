/*
 * Shows one image from the "img" intent extra under the title passed as "title", and the back
 * button closes the screen.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class OneImageActivity extends BaseActivity {

    private ImageView back;
    private TextView titlename;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_one_image);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        titlename = findViewById(R.id.title_name);
        imageView = findViewById(R.id.huodong_big_img);

        // Both extras are read as strings, so callers must pass them; the default image stays
        // until the image at img loads.
        titlename.setText(getIntent().getStringExtra("title"));
        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.drawable.default_image).into(imageView);
    }


    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // Only the back button is registered, so any other id is ignored.
        if (view_id == R.id.btn_back) {
            finish();
        }
    }

}
