/*
 * Shows the user's coupons as six swipeable pages, each a DiscountsSimpleFragment built with its
 * own id argument, under a row of six tab labels. onCreate finds the views, fills mFragments in
 * page order, hands that list to a pager adapter and then calls getData. getData asks the server
 * for per-category names and counts, writes them into the tab labels and then selects the first
 * tab. Tab clicks and page swipes both go through selectTab, which takes a one-based tab number,
 * restyles the six labels and moves the pager to the matching zero-based page. The back button
 * closes the screen and the history label opens DiscountsHistoryActivity.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrerex.myshop.fragment.DiscountsSimpleFragment;
import com.lanrerex.myshop.model.DiscountsBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的优惠券页面
 */

public class DiscountsActivity extends BaseActivity {

    /**
     * Pager that shows one coupon fragment per page; its page index is always one less than the
     * tab number used by selectTab.
     */
    private ViewPager mViewPager;
    /**
     * Holds the six coupon fragments in page order, so element i is shown on pager page i and
     * belongs to tab i+1.
     */
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * Each fragment is named after its id argument, so fragment6 and fragment7 sit on pages 4 and
     * 5; there is no fragment5.
     */
    private DiscountsSimpleFragment fragment1, fragment2, fragment3, fragment4, fragment6, fragment7;

    private ImageView back;
    /**
     * Tab labels. getData writes the server's category names and counts into button1 to button7,
     * and selectTab restyles them; history opens the coupon history screen.
     */
    private TextView history,button1,button2,button3,button4,button6,button7;

    /**
     * Clickable frames around the tab labels; clicks land on these frames, not on the labels, and
     * onClick turns them into selectTab calls.
     */
    private FrameLayout frameLayout1,frameLayout2,frameLayout3,frameLayout4,frameLayout6,frameLayout7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_discounts);

        back = findViewById(R.id.btn_back);
        history = findViewById(R.id.discount_history);

        button1 = findViewById(R.id.id_tab_one_text);
        button2 = findViewById(R.id.id_tab_two_text);
        button3 = findViewById(R.id.id_tab_three_text);
        button4 = findViewById(R.id.id_tab_four_text);
        button6 = findViewById(R.id.id_tab_six_text);
        button7 = findViewById(R.id.id_tab_seven_text);

        frameLayout1 = findViewById(R.id.id_tab_one_frame);
        frameLayout2 = findViewById(R.id.id_tab_two_frame);
        frameLayout3 = findViewById(R.id.id_tab_three_frame);
        frameLayout4 = findViewById(R.id.id_tab_four_frame);
        frameLayout6 = findViewById(R.id.id_tab_six_frame);
        frameLayout7 = findViewById(R.id.id_tab_seven_frame);

        mViewPager = findViewById(R.id.id_viewpager);

        // The activity itself is the click listener for the back button, the history label and all
        // six frames, so every click ends up in onClick and is told apart by view id.
        back.setOnClickListener(this);
        history.setOnClickListener(this);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        frameLayout3.setOnClickListener(this);
        frameLayout4.setOnClickListener(this);
        frameLayout6.setOnClickListener(this);
        frameLayout7.setOnClickListener(this);

        // The fragments are created once here, and their arguments are set before they reach the
        // adapter; the order of the add calls fixes the page order.
        mFragments = new ArrayList<>();

        fragment1 = new DiscountsSimpleFragment();
        Bundle data1 = new Bundle();
        // Each fragment gets a distinct id string (1, 2, 3, 4, 6 and 7 in page order) and the same
        // status "0".
        data1.putString("id", "1");
        data1.putString("status", "0");
        fragment1.setArguments(data1);
        mFragments.add(fragment1);

        fragment2 = new DiscountsSimpleFragment();
        Bundle data2 = new Bundle();
        data2.putString("id", "2");
        data2.putString("status", "0");
        fragment2.setArguments(data2);
        mFragments.add(fragment2);

        fragment3 = new DiscountsSimpleFragment();
        Bundle data3 = new Bundle();
        data3.putString("id", "3");
        data3.putString("status", "0");
        fragment3.setArguments(data3);
        mFragments.add(fragment3);

        fragment4 = new DiscountsSimpleFragment();
        Bundle data4 = new Bundle();
        data4.putString("id", "4");
        data4.putString("status", "0");
        fragment4.setArguments(data4);
        mFragments.add(fragment4);

        fragment6 = new DiscountsSimpleFragment();
        Bundle data6 = new Bundle();
        data6.putString("id", "6");
        data6.putString("status", "0");
        fragment6.setArguments(data6);
        mFragments.add(fragment6);

        fragment7 = new DiscountsSimpleFragment();
        Bundle data7 = new Bundle();
        data7.putString("id", "7");
        data7.putString("status", "0");
        fragment7.setArguments(data7);
        mFragments.add(fragment7);

        // Serves pages straight from mFragments, so there are six pages and page i is
        // mFragments.get(i); adding or removing a fragment above changes the pager without
        // touching this adapter.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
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
            public void onPageSelected(int i) {
                // A swipe reports a zero-based page. Adding one gives the tab number that
                // selectTab expects, and selectTab then converts it back, so the pager is pointed
                // at page i, the page already shown.
                mViewPager.setCurrentItem(i);
                selectTab(i+1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs after the adapter and page listener are in place, because the reply moves the pager
        // through selectTab(1).
        getData();

    }

    /**
     * 获取优惠券列表
     */
    private void getData() {
        // Sends one POST carrying the stored login values read from shared: an empty string when a
        // value is absent, "0" for syy_id and 0 for user_rank. It also sends fixed values status
        // 0, type 1 and page 1. The reply is handled in the callback below.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserAllCoupon")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("status", "0")
                .addParams("type", "1")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or transport failure only a toast is shown; the tab labels
                        // keep their layout text and no tab is restyled.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: first as EmptyBean only to read its code and
                        // message, then, when the code is 200, as the full DiscountsBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            DiscountsBean bean = GsonUtil.GsonToBean(response, DiscountsBean.class);
                            // Entries 0 to 5 of the info list fill the six labels in order as
                            // name(number); for example, a name A with number 3 gives "A(3)". The
                            // list must hold at least six entries, since each index is read
                            // without a size check.
                            button1.setText(bean.getData().getInfo().get(0).getName()+"("+bean.getData().getInfo().get(0).getNumber()+")");
                            button2.setText(bean.getData().getInfo().get(1).getName()+"("+bean.getData().getInfo().get(1).getNumber()+")");
                            button3.setText(bean.getData().getInfo().get(2).getName()+"("+bean.getData().getInfo().get(2).getNumber()+")");
                            button4.setText(bean.getData().getInfo().get(3).getName()+"("+bean.getData().getInfo().get(3).getNumber()+")");
                            button6.setText(bean.getData().getInfo().get(4).getName()+"("+bean.getData().getInfo().get(4).getNumber()+")");
                            button7.setText(bean.getData().getInfo().get(5).getName()+"("+bean.getData().getInfo().get(5).getNumber()+")");
                            // Once the labels are filled, the first tab is highlighted, which also
                            // moves the pager to page 0.
                            selectTab(1);
                        } else {
                            // Any code other than 200 shows the server's message and leaves the
                            // labels and the selection unchanged.
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes a one-based tab number from 1 to 6. The chosen label gets the jd_sticky_bg_pre
     * background and jd_text_red text, and the other five get jd_sticky_bg_nor and black_text. Tab
     * 5 is button6 and tab 6 is button7. Any other number changes no styling but still reaches
     * setCurrentItem below.
     */
    private void selectTab(int pos){
        switch (pos){
            case 1:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button1.setTextColor(getResources().getColor(R.color.jd_text_red));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.black_text));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button4.setTextColor(getResources().getColor(R.color.black_text));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button6.setTextColor(getResources().getColor(R.color.black_text));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button7.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 2:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button2.setTextColor(getResources().getColor(R.color.jd_text_red));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.black_text));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button4.setTextColor(getResources().getColor(R.color.black_text));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button6.setTextColor(getResources().getColor(R.color.black_text));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button7.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 3:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button3.setTextColor(getResources().getColor(R.color.jd_text_red));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button4.setTextColor(getResources().getColor(R.color.black_text));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button6.setTextColor(getResources().getColor(R.color.black_text));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button7.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 4:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.black_text));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button4.setTextColor(getResources().getColor(R.color.jd_text_red));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button6.setTextColor(getResources().getColor(R.color.black_text));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button7.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 5:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.black_text));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button4.setTextColor(getResources().getColor(R.color.black_text));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button6.setTextColor(getResources().getColor(R.color.jd_text_red));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button7.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case 6:
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                button3.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button3.setTextColor(getResources().getColor(R.color.black_text));
                button4.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button4.setTextColor(getResources().getColor(R.color.black_text));
                button6.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button6.setTextColor(getResources().getColor(R.color.black_text));
                button7.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button7.setTextColor(getResources().getColor(R.color.jd_text_red));
                break;

        }
        // Converts the tab number back to a zero-based page; for example, tab 5 moves the pager to
        // page 4, where fragment6 sits.
        mViewPager.setCurrentItem(pos - 1);
    }

    @Override
    public void onClick(View v) {
        // The frames named six and seven map to tabs 5 and 6, which keeps the tab numbers
        // contiguous with the page indices.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.discount_history:
                // Opens the history screen on top of this one, which stays in the back stack.
                startActivity(new Intent(DiscountsActivity.this, DiscountsHistoryActivity.class));
                break;
            case R.id.id_tab_one_frame:
                selectTab(1);
                break;
            case R.id.id_tab_two_frame:
                selectTab(2);
                break;
            case R.id.id_tab_three_frame:
                selectTab(3);
                break;
            case R.id.id_tab_four_frame:
                selectTab(4);
                break;
            case R.id.id_tab_six_frame:
                selectTab(5);
                break;
            case R.id.id_tab_seven_frame:
                selectTab(6);
                break;

        }
    }

}
