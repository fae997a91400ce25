/*
 * Shows a full-screen, swipeable gallery of image paths or URLs passed in the launching intent,
 * and any tap on an image closes it. The intent's "imgList" string list feeds two things: an
 * anonymous PagerAdapter that builds one PhotoView per page and loads it through Glide, and a
 * page-change listener that keeps the "n/total" counter text in step with the current page. The
 * starting index comes from the "id" extra. It is applied only after the adapter and listener are
 * attached.
 */
package com.lanrerex.myshop.sourceslib;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;

import java.util.ArrayList;
import java.util.List;

public class SourcesPhotoViewActivity extends BaseActivity {
    ViewPager mContentVp;
    LinearLayout mIndicatorLl;

    //存储图片资源的集合
    private ArrayList<ImageView> mIndicatorImages = new ArrayList<>();
    private TextView numIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sources_photo_view);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        // The views are looked up after setContentView, and initStart must run after them because
        // it writes to these fields.
        mContentVp = (ViewPager) findViewById(R.id.content_vp);
        mIndicatorLl = (LinearLayout) findViewById(R.id.indicator_ll);
        numIndicator = (TextView) findViewById(R.id.numIndicator);
        initStart();
    }

    private void initStart() {
        int id = 0;
        // getExtras() returns null when the intent carries no extras; id then stays 0, and a
        // missing "id" key also gives 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id", 0);
        }

        // The "imgList" extra is used without a null check, so the intent must carry it; an empty
        // list is allowed.
        List<String> fileBean = getIntent().getStringArrayListExtra("imgList");
        // id + 1 is added as numbers before the text is joined, so id 2 with five images shows
        // "3/5". An empty list shows "1/0" and nothing below is set up.
        numIndicator.setText(id + 1 + "/" + fileBean.size());
        if (fileBean.size() > 0) {
            mContentVp.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return fileBean.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page is a new PhotoView. DiskCacheStrategy.NONE means Glide writes
                    // nothing to disk for these images, so a page that is built again never loads
                    // from a disk copy.
                    PhotoView photoView = new PhotoView(container.getContext());
                    Glide.with(container.getContext()).load(fileBean.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
                    photoView.setOnClickListener(view -> finish());
                    // -1 for both width and height is MATCH_PARENT, so each photo fills the pager.
                    container.addView(photoView, -1, -1);
                    // The view itself is the page key, which is why isViewFromObject compares by
                    // identity and destroyItem can cast the key back to View.
                    return photoView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });

//            下面是页面指示器和ViewPager关联
            mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
//                    只要是页面被选中，根据输入的位置，修正页面指示器图标的背景资源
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
                    numIndicator.setText(position + 1 + "/" + fileBean.size());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            //切换到传入的初始位置
            mContentVp.setCurrentItem(id);
//            当前ViewPager最多在 原有基础上额外多缓存几页
            mContentVp.setOffscreenPageLimit(fileBean.size());
        }
    }

    //  根据包含窗口数量，初始化页面指示器内部发部局文件，动态创建圆点图标对象
    private void initIndicator(int number, int youIndex) {
        for (int i = 0; i < number; i++) {
            //            根据集合中包含的条目数量，来动态向父流容器中添加imageView对象
            ImageView imageView = new ImageView(getApplicationContext());
//            设置当前ImageView对象的背景资源
            if (i == youIndex) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_normal);
            }

//              准备一个布局参数对象
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
//            给当前imageView对象设置布局参数
            imageView.setLayoutParams(layoutParams);

//            将当前ImageView对象添加父级流
            mIndicatorLl.addView(imageView);

//            讲ImageView对象存储倒指示器图片集中
            mIndicatorImages.add(imageView);

        }
    }
}
