/*
 * Hosts three pages of HuoDongSimpleFragment in a ViewPager, each built with a "status" argument
 * of "0", "1" or "2" in page order. The three TextView tabs and the pager are kept in step through
 * selectTab. A tab click calls it with that tab's index, and a swipe reaches it through
 * onPageSelected. selectTab restyles the tabs and moves the pager. The first tab is selected when
 * the activity is created.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrerex.myshop.fragment.HuoDongSimpleFragment;

import java.util.ArrayList;
import java.util.List;

public class MineHuoDongActivity extends BaseActivity {
    private ImageView back;
    private TextView title_name;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private HuoDongSimpleFragment fragment1;
    private HuoDongSimpleFragment fragment2;
    private HuoDongSimpleFragment fragment3;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_huodong);
        back = (ImageView) findViewById(R.id.btn_back);
        button1 = (TextView) findViewById(R.id.id_tab_one);
        button2 = (TextView) findViewById(R.id.id_tab_two);
        button3 = (TextView) findViewById(R.id.id_tab_three);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        back.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // List order sets page order, so indexes 0, 1 and 2 match button1, button2, button3 and
        // the cases in selectTab.
        mFragments = new ArrayList<>();
        fragment1 = new HuoDongSimpleFragment();
        Bundle save1 = new Bundle();
        // The status argument is the only thing that differs between the three fragments.
        save1.putString("status", "0");
        fragment1.setArguments(save1);
        mFragments.add(fragment1);

        fragment2 = new HuoDongSimpleFragment();
        Bundle save2 = new Bundle();
        save2.putString("status", "1");
        fragment2.setArguments(save2);
        mFragments.add(fragment2);

        fragment3 = new HuoDongSimpleFragment();
        Bundle save3 = new Bundle();
        save3.putString("status", "2");
        fragment3.setArguments(save3);
        mFragments.add(fragment3);
        // The adapter serves the prebuilt fragments from mFragments by position, so with three
        // added it reports three pages.
        mAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach selectTab here, so the tab styles follow the pager as well as tab
                // clicks.
                mViewPager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // ViewPager does not call onPageSelected for the page shown after setAdapter, so without
        // this call no tab would look selected at start.
        selectTab(0);
    }

    /**
     * Highlights the tab at index with the pre background and red text, resets the other two to
     * the nor background and grey text, and then shows that page.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button1.setTextColor(getResources().getColor(R.color.jd_text_red));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.grey_888));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.grey_888));
                break;
            case 1:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.grey_888));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button2.setTextColor(getResources().getColor(R.color.jd_text_red));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.grey_888));
                break;
            case 2:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.grey_888));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.grey_888));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button3.setTextColor(getResources().getColor(R.color.jd_text_red));
                break;
        }
        // Moving the pager here fires onPageSelected, which calls selectTab again with the same
        // index. That second setCurrentItem finds the page already current and does not notify
        // again, so the calls do not loop.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View view) {
        // Each tab id maps to the same index as the page holding its fragment.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.id_tab_one:
                selectTab(0);
                break;
            case R.id.id_tab_two:
                selectTab(1);
                break;
            case R.id.id_tab_three:
                selectTab(2);
                break;
        }
    }
}
