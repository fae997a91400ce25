/*
 * Full-screen image viewer. The launching intent supplies "imgList" URLs and a start index "id".
 * Each URL becomes a PhotoViewFragment in a ViewPager, and a row of dot images marks the current
 * page. initStart builds the pages and then calls initIndicator for one dot per image, and the
 * page listener swaps the selected dot as the user swipes. With a missing or empty list, the pager
 * gets no adapter and no dots are drawn.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.fragment.PhotoViewFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailsPhotoViewActivity extends BaseActivity {

    /**
     * 滑动图片内容;
     */
    ViewPager mContentVp;
    /**
     * 显示下标的容器；
     */
    LinearLayout mIndicatorLl;
    private ArrayList<ImageView> mIndicatorImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Tints the status bar black to match the viewer's background.
        StatusBarUtil.setColor(DetailsPhotoViewActivity.this, getResources().getColor(R.color.black));

        mContentVp = findViewById(R.id.content_vp);
        mIndicatorLl = findViewById(R.id.indicator_ll);

        initStart();
    }

    private void initStart() {
        int id;
        // id falls back to 0, the first image, when the intent has no extras or no "id" key.
        if (getIntent().getExtras() != null) {
            id = getIntent().getExtras().getInt("id", 0);
        } else {
            id = 0;
        }
        List<String> imgList = getIntent().getStringArrayListExtra("imgList");
        //顶部图片展示；
        List<Fragment> mFragmentList = new ArrayList<>();
        if (imgList != null && imgList.size() > 0) {
            for (String img : imgList) {
                PhotoViewFragment fragment = new PhotoViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("image_url", img);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        if (mFragmentList.size() > 0) {
            // All fragments are created up front, so getItem only returns the prebuilt fragment at
            // that index.
            mContentVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return mFragmentList.size();
                }
            });
            mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // setCurrentItem below runs before initIndicator, so a selection event can
                    // arrive while mIndicatorImages is still empty. The size check skips that
                    // event, and initIndicator then marks the start dot itself.
                    if (mIndicatorImages != null && mIndicatorImages.size() > position) {
                        for (int i = 0; i < mIndicatorImages.size(); i++) {
                            ImageView imageView = mIndicatorImages.get(i);
                            if (i == position) {
                                imageView.setImageResource(R.drawable.indicator_selected);
                            } else {
                                imageView.setImageResource(R.drawable.indicator_normal);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mContentVp.setCurrentItem(id);
            // A limit equal to the page count keeps every page's fragment attached, so swiping
            // away does not destroy its view; memory use grows with the number of images.
            mContentVp.setOffscreenPageLimit(mFragmentList.size());
            initIndicator(imgList.size(), id);
        }
    }

    /**
     * Adds size dots with 10-pixel left and right margins, where only the dot at position gets the
     * selected drawable. The dots are stored in mIndicatorImages in page order, so onPageSelected
     * can index them by page number.
     */
    private void initIndicator(int size, int position) {
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            if (i == position) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_normal);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            imageView.setLayoutParams(layoutParams);
            mIndicatorLl.addView(imageView);
            mIndicatorImages.add(imageView);
        }
    }
}
