/*
 * Shows one of six VIP benefit detail images at a time, chosen from a row of six tappable tabs.
 * onCreate binds the views and registers the activity as click listener for the back button and
 * all six tabs. It then reads the image URL list "img" and the starting tab "curr" (default 1)
 * from the launching intent. Both the first selection and every later tab click go through
 * setCurr, which loads the matching image into the single large ImageView and shows only that
 * tab's bottom marker.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * 我的-Vip-Vip权益
 */

public class MyVipQuanYiActivity extends BaseActivity {

    private ImageView back;

    /**
     * One large ImageView is shared by all tabs, and there are six marker views; after any setCurr
     * call with 1 to 6, exactly one marker is VISIBLE.
     */
    private ImageView imageView,bottom1,bottom2,bottom3,bottom4,bottom5,bottom6;
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4,linearLayout5,linearLayout6;

    /**
     * Image URLs are indexed from 0 while tabs are numbered from 1, so tab n shows img.get(n - 1);
     * the list needs an entry for every tab that can be selected.
     */
    private ArrayList<String> img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_vip_quanyi);

        back = findViewById(R.id.btn_back);

        imageView = findViewById(R.id.quanyi_details_img);
        bottom1 = findViewById(R.id.quanyi_details_bottom1);
        bottom2 = findViewById(R.id.quanyi_details_bottom2);
        bottom3 = findViewById(R.id.quanyi_details_bottom3);
        bottom4 = findViewById(R.id.quanyi_details_bottom4);
        bottom5 = findViewById(R.id.quanyi_details_bottom5);
        bottom6 = findViewById(R.id.quanyi_details_bottom6);

        linearLayout1 = findViewById(R.id.quanyi_details_lin1);
        linearLayout2 = findViewById(R.id.quanyi_details_lin2);
        linearLayout3 = findViewById(R.id.quanyi_details_lin3);
        linearLayout4 = findViewById(R.id.quanyi_details_lin4);
        linearLayout5 = findViewById(R.id.quanyi_details_lin5);
        linearLayout6 = findViewById(R.id.quanyi_details_lin6);

        back.setOnClickListener(this);

        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        linearLayout5.setOnClickListener(this);
        linearLayout6.setOnClickListener(this);

        // This has to be read before setCurr, which indexes img straight away; with no curr extra
        // the screen opens on tab 1, which is img.get(0).
        img = getIntent().getStringArrayListExtra("img");
        setCurr(getIntent().getIntExtra("curr",1));

    }

    /**
     * Selects tab i from 1 to 6: loads img.get(i - 1) with a default placeholder, makes marker i
     * VISIBLE and hides the other five. INVISIBLE, unlike GONE, keeps each marker's layout space.
     * An i outside 1 to 6 matches no case and leaves the screen unchanged. For instance, curr = 3
     * loads img.get(2) and shows only bottom3.
     */
    private void setCurr(int i){
        switch (i){
            case 1:
                // Target.SIZE_ORIGINAL makes Glide decode the image at its full pixel size instead
                // of scaling it to the view's bounds.
                Glide.with(this).load(img.get(0)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.VISIBLE);
                bottom2.setVisibility(View.INVISIBLE);
                bottom3.setVisibility(View.INVISIBLE);
                bottom4.setVisibility(View.INVISIBLE);
                bottom5.setVisibility(View.INVISIBLE);
                bottom6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                Glide.with(this).load(img.get(1)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.INVISIBLE);
                bottom2.setVisibility(View.VISIBLE);
                bottom3.setVisibility(View.INVISIBLE);
                bottom4.setVisibility(View.INVISIBLE);
                bottom5.setVisibility(View.INVISIBLE);
                bottom6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                Glide.with(this).load(img.get(2)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.INVISIBLE);
                bottom2.setVisibility(View.INVISIBLE);
                bottom3.setVisibility(View.VISIBLE);
                bottom4.setVisibility(View.INVISIBLE);
                bottom5.setVisibility(View.INVISIBLE);
                bottom6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                Glide.with(this).load(img.get(3)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.INVISIBLE);
                bottom2.setVisibility(View.INVISIBLE);
                bottom3.setVisibility(View.INVISIBLE);
                bottom4.setVisibility(View.VISIBLE);
                bottom5.setVisibility(View.INVISIBLE);
                bottom6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                Glide.with(this).load(img.get(4)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.INVISIBLE);
                bottom2.setVisibility(View.INVISIBLE);
                bottom3.setVisibility(View.INVISIBLE);
                bottom4.setVisibility(View.INVISIBLE);
                bottom5.setVisibility(View.VISIBLE);
                bottom6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                Glide.with(this).load(img.get(5)).placeholder(R.drawable.default_image).override(Target.SIZE_ORIGINAL).into(imageView);
                bottom1.setVisibility(View.INVISIBLE);
                bottom2.setVisibility(View.INVISIBLE);
                bottom3.setVisibility(View.INVISIBLE);
                bottom4.setVisibility(View.INVISIBLE);
                bottom5.setVisibility(View.INVISIBLE);
                bottom6.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back finishes the activity, and tab n calls setCurr(n), which
        // reloads image n even when tab n is already selected.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.quanyi_details_lin1:
                setCurr(1);
                break;
            case R.id.quanyi_details_lin2:
                setCurr(2);
                break;
            case R.id.quanyi_details_lin3:
                setCurr(3);
                break;
            case R.id.quanyi_details_lin4:
                setCurr(4);
                break;
            case R.id.quanyi_details_lin5:
                setCurr(5);
                break;
            case R.id.quanyi_details_lin6:
                setCurr(6);
                break;
        }
    }
}
