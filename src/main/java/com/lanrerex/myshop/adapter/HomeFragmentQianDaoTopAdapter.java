/*
 * Renders one header row in a vlayout page, made up of a background image, a bean count, an auto
 * sign-in switch, a seven-day sign-in strip, a sign-in button and six tiles. The constructor
 * caches the header image URL and opens the "userInfo" preferences. onBindViewHolder reads the
 * counts and sign-in state from the same DataBean every time it binds. The auto sign-in switch is
 * the only state this class writes; it is stored as the boolean "auto_qiandao" in those
 * preferences. Every click except the first tile's is passed to the caller's Handler as an empty
 * message with a fixed code (2, 10, 11 to 15), and the caller decides what each code does. The
 * first tile starts LiveQianDaoHistoryActivity itself.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.LiveQianDaoHistoryActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.OneListInfoBean;

/**
 * A DelegateAdapter sub-adapter: vlayout merges it with other sub-adapters into one RecyclerView,
 * and this one always contributes a single row.
 */
public class HomeFragmentQianDaoTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    /**
     * Receives every click code sent by this adapter. The Handler passed in owns handleMessage, so
     * the meaning of each code lives there and not here.
     */
    private Handler handler;
    /**
     * Read once in the constructor. If the bean's basics change later, the new image does not
     * reach this field, while the other bound values are read from bean again on every bind.
     */
    private String header_img;
    private SharedPreferences shared;
    /**
     * One editor is created here and reused by every switch callback for the whole life of the
     * adapter.
     */
    private SharedPreferences.Editor editor;
    /**
     * The source of the bean count and the sign-in info (days signed and whether today is signed),
     * read again on each bind.
     */
    OneListInfoBean.DataBean bean;

    public HomeFragmentQianDaoTopAdapter(Context mContext, LayoutHelper mHelper, Handler handler,OneListInfoBean.DataBean bean) {
        // With a null context the adapter falls back to the application instance, so mContext is
        // never null after this point and the preference lookup below cannot fail for lack of a
        // context.
        if(null==mContext)
            this.mContext= MyApplication.getInstance();
        else
            this.mContext = mContext;
        this.mHelper = mHelper;
        this.handler = handler;
        this.bean = bean;
        // The bean is dereferenced here at once, so a null bean makes the constructor throw a
        // NullPointerException.
        this.header_img = bean.getBasics().getHeader_img();
        // MODE_PRIVATE keeps the "userInfo" file to this app. Other code using the same name and
        // key will see the switch value written below.
        this.shared = this.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        this.editor = this.shared.edit();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given by the caller, which decides how vlayout places this row among
        // the other sub-adapters.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // parent, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qiandao_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RecyclerViewItemHolder.
        RecyclerViewItemHolder item_holder = (RecyclerViewItemHolder) holder;
        // Glide ties the request to mContext, so with the application fallback the load is not
        // bound to any screen's lifecycle. The placeholder shows until the image arrives, and
        // SIZE_ORIGINAL loads the image at its own pixel size instead of scaling it to the view.
        Glide.with(mContext)
                .load(header_img)
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(item_holder.bg);
        // Joining the value to an empty string turns it into text before setText. If an int were
        // passed straight in, setText would treat it as a string resource id.
        item_holder.jindou_number.setText(""+bean.getUserInfo().getBean());
        // The saved flag defaults to false when the key was never written. setChecked runs before
        // the new listener is attached: on a first bind nothing is listening, and on a rebind the
        // old listener only writes back the value just read.
        if(shared.getBoolean("auto_qiandao", false))
            item_holder.qiandao_switch.setChecked(true);
        else
            item_holder.qiandao_switch.setChecked(false);
        //自动签到开关监听
        item_holder.qiandao_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle overwrites the single "auto_qiandao" key with the new checked state.
                if (isChecked) {
                    editor.putBoolean("auto_qiandao", true);
                } else {
                    editor.putBoolean("auto_qiandao", false);
                }
                // commit writes synchronously on the calling thread and returns a success flag,
                // which is ignored here.
                editor.commit();
            }
        });
        //按已签到天数设置各天状态
        int is_already = Integer.valueOf(bean.getSignInfo().getDays());
        // Zero days signed: no cell is marked. The "今天" label goes to day 1 if today is unsigned,
        // or to day 7 in the translucent red if today is already signed.
        if(is_already==0)
        {
            // Integer.valueOf parses is_sign as well. Only 0 counts as unsigned here; any other
            // number takes the translucent "signed today" path.
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            if(is_today==0)
            {
                //设置today
                item_holder.text_day1.setText("今天");
                item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day7.setText("今天");
                // Example: days "0" with is_sign "1" leaves all seven cells unmarked, and only day
                // 7 shows "今天" in the translucent red.
                item_holder.text_day7.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==1)
        {
            // Four changes mark one day as signed: the pressed background, the visible marker
            // image, and translucent colours for the day label and the bean label. Each later
            // branch repeats these four for days 1 to N.
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            // Example: days "1" with is_sign "0" marks day 1 and puts a solid red "今天" on day 2.
            // With is_sign "1", day 1 itself is relabelled "今天" in the translucent red.
            if(is_today==0)
            {
                //设置today
                item_holder.text_day2.setText("今天");
                item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day1.setText("今天");
                item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==2)
        {
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            // The pattern for N signed days: if today is unsigned, day N+1 gets the solid red
            // label; if today is signed, day N, the last marked cell, gets the translucent one.
            if(is_today==0)
            {
                //设置today
                item_holder.text_day3.setText("今天");
                item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day2.setText("今天");
                item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==3)
        {
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day3.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day3.setVisibility(View.VISIBLE);
            item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day3.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            // Example: days "3" with is_sign "0" marks days 1 to 3 and labels day 4 "今天". With
            // is_sign "1", day 3 carries the label instead.
            if(is_today==0)
            {
                //设置today
                item_holder.text_day4.setText("今天");
                item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day3.setText("今天");
                item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==4)
        {
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day3.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day3.setVisibility(View.VISIBLE);
            item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day3.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day4.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day4.setVisibility(View.VISIBLE);
            item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day4.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            if(is_today==0)
            {
                //设置today
                item_holder.text_day5.setText("今天");
                item_holder.text_day5.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day4.setText("今天");
                item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==5)
        {
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day3.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day3.setVisibility(View.VISIBLE);
            item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day3.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day4.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day4.setVisibility(View.VISIBLE);
            item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day4.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day5.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day5.setVisibility(View.VISIBLE);
            item_holder.text_day5.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day5.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            if(is_today==0)
            {
                //设置today
                item_holder.text_day6.setText("今天");
                item_holder.text_day6.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day5.setText("今天");
                item_holder.text_day5.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==6)
        {
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day3.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day3.setVisibility(View.VISIBLE);
            item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day3.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day4.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day4.setVisibility(View.VISIBLE);
            item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day4.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day5.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day5.setVisibility(View.VISIBLE);
            item_holder.text_day5.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day5.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day6.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day6.setVisibility(View.VISIBLE);
            item_holder.text_day6.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day6.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            if(is_today==0)
            {
                //设置today
                item_holder.text_day7.setText("今天");
                item_holder.text_day7.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day6.setText("今天");
                item_holder.text_day6.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        else if(is_already==7)
        {
            // Seven days: every cell is marked as signed, so the whole strip shows the pressed
            // state.
            item_holder.frame_day1.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day1.setVisibility(View.VISIBLE);
            item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day1.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day2.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day2.setVisibility(View.VISIBLE);
            item_holder.text_day2.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day2.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day3.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day3.setVisibility(View.VISIBLE);
            item_holder.text_day3.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day3.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day4.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day4.setVisibility(View.VISIBLE);
            item_holder.text_day4.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day4.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day5.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day5.setVisibility(View.VISIBLE);
            item_holder.text_day5.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day5.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day6.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day6.setVisibility(View.VISIBLE);
            item_holder.text_day6.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day6.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            item_holder.frame_day7.setBackgroundResource(R.drawable.qiandao_day_bg_pre);
            item_holder.yiqian_day7.setVisibility(View.VISIBLE);
            item_holder.text_day7.setTextColor(mContext.getResources().getColor(R.color.black_text_trans));
            item_holder.jindou_day7.setTextColor(mContext.getResources().getColor(R.color.golden_jindou_trans));
            //设置
            int is_today = Integer.valueOf(bean.getSignInfo().getIs_sign());
            // With all seven marked and today unsigned, the solid red "今天" goes back to day 1, on
            // top of its already-marked cell.
            if(is_today==0)
            {
                //设置today
                item_holder.text_day1.setText("今天");
                item_holder.text_day1.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
            }
            else
            {
                //虚置today
                item_holder.text_day7.setText("今天");
                item_holder.text_day7.setTextColor(mContext.getResources().getColor(R.color.jd_text_red_trans));
            }
        }
        //设置签到按钮状态
        if(bean.getSignInfo().getIs_sign().equals("1"))
        {
            //已签到
            item_holder.btn_qiandao.setText("明天继续签到");
            // Only the text and background change for the signed state. The click listener set
            // below is the same, so a tap still sends message 2.
            item_holder.btn_qiandao.setBackgroundResource(R.drawable.qiandao_btn_bg_pre);
        }
        else
        {
            //未签到
            item_holder.btn_qiandao.setText("签到");
            // This branch runs for any is_sign other than the exact string "1". That includes a
            // nonzero number such as "2", which the day strip above treats as signed.
            item_holder.btn_qiandao.setBackgroundResource(R.drawable.qiandao_btn_bg);
        }
        //按钮点击监听
        item_holder.btn_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 comes from the sign-in button. sendEmptyMessage sets only the what field,
                // so no sign-in data travels with the message.
                handler.sendEmptyMessage(2);
            }
        });

        //金豆数量点击监听
        item_holder.jindou_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bean count sends code 10.
                handler.sendEmptyMessage(10);
            }
        });
        // The first tile does not use the Handler, unlike the other tiles.
        item_holder.lin_middle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile opens LiveQianDaoHistoryActivity directly instead of going through the
                // Handler. It uses the tapped view's context, which belongs to the hosting screen.
                Intent intent = new Intent(v.getContext(), LiveQianDaoHistoryActivity.class);
                // The activity is started from whatever context the tapped view carries, not from
                // mContext.
                v.getContext().startActivity(intent);
            }
        });
        item_holder.lin_middle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles 1 to 5 map in order to codes 11 to 15. A new tile needs both a listener
                // here and a matching case in the Handler's owner.
                handler.sendEmptyMessage(11);
            }
        });
        item_holder.lin_middle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 12 comes from the second Handler-driven tile.
                handler.sendEmptyMessage(12);
            }
        });
        item_holder.lin_middle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 13 comes from the third Handler-driven tile.
                handler.sendEmptyMessage(13);
            }
        });
        item_holder.lin_middle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 14 comes from the fourth Handler-driven tile.
                handler.sendEmptyMessage(14);
            }
        });
        item_holder.lin_middle5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 15 comes from the last tile.
                handler.sendEmptyMessage(15);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A fixed count of one: this sub-adapter never shows more than one header row, whatever
        // the bean contains.
        return 1;
    }

    /**
     * 内部holder
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once per holder, so binding does no findViewById calls. The
         * seven-per-day groups are indexed 1 to 7 to match the days signed.
         */
        ImageView bg;
        Switch qiandao_switch;
        TextView btn_qiandao;
        TextView jindou_number;
        /**
         * Images made visible on days already signed.
         */
        ImageView yiqian_day1;
        ImageView yiqian_day2;
        ImageView yiqian_day3;
        ImageView yiqian_day4;
        ImageView yiqian_day5;
        ImageView yiqian_day6;
        ImageView yiqian_day7;
        /**
         * Day cells whose background switches to the pressed drawable when signed.
         */
        FrameLayout frame_day1;
        FrameLayout frame_day2;
        FrameLayout frame_day3;
        FrameLayout frame_day4;
        FrameLayout frame_day5;
        FrameLayout frame_day6;
        FrameLayout frame_day7;
        /**
         * Day labels, one of which may be relabelled "今天".
         */
        TextView text_day1;
        TextView text_day2;
        TextView text_day3;
        TextView text_day4;
        TextView text_day5;
        TextView text_day6;
        TextView text_day7;
        /**
         * Per-day bean labels that turn translucent when signed.
         */
        TextView jindou_day1;
        TextView jindou_day2;
        TextView jindou_day3;
        TextView jindou_day4;
        TextView jindou_day5;
        TextView jindou_day6;
        TextView jindou_day7;
        /**
         * The six tiles: index 0 starts an activity, and 1 to 5 send codes 11 to 15.
         */
        LinearLayout lin_middle0;
        LinearLayout lin_middle1;
        LinearLayout lin_middle2;
        LinearLayout lin_middle3;
        LinearLayout lin_middle4;
        LinearLayout lin_middle5;

        public RecyclerViewItemHolder(View view) {
            super(view);
            // findViewById returns null when the inflated layout lacks an id, and the matching
            // call in onBindViewHolder would then throw. Every id here must exist in
            // activity_qiandao_top.
            this.bg = (ImageView) view.findViewById(R.id.tttm_item_top_bg);
            this.qiandao_switch = (Switch)view.findViewById(R.id.qiandao_switch);
            this.btn_qiandao = (TextView) view.findViewById(R.id.qiandao_btn);
            this.jindou_number = (TextView) view.findViewById(R.id.jindou_number);
            this.yiqian_day1 = (ImageView)view.findViewById(R.id.yiqian_day1);
            this.yiqian_day2 = (ImageView)view.findViewById(R.id.yiqian_day2);
            this.yiqian_day3 = (ImageView)view.findViewById(R.id.yiqian_day3);
            this.yiqian_day4 = (ImageView)view.findViewById(R.id.yiqian_day4);
            this.yiqian_day5 = (ImageView)view.findViewById(R.id.yiqian_day5);
            this.yiqian_day6 = (ImageView)view.findViewById(R.id.yiqian_day6);
            this.yiqian_day7 = (ImageView)view.findViewById(R.id.yiqian_day7);
            this.frame_day1 = (FrameLayout)view.findViewById(R.id.frame_day1);
            this.frame_day2 = (FrameLayout)view.findViewById(R.id.frame_day2);
            this.frame_day3 = (FrameLayout)view.findViewById(R.id.frame_day3);
            this.frame_day4 = (FrameLayout)view.findViewById(R.id.frame_day4);
            this.frame_day5 = (FrameLayout)view.findViewById(R.id.frame_day5);
            this.frame_day6 = (FrameLayout)view.findViewById(R.id.frame_day6);
            this.frame_day7 = (FrameLayout)view.findViewById(R.id.frame_day7);
            this.text_day1 = (TextView)view.findViewById(R.id.text_day1);
            this.text_day2 = (TextView)view.findViewById(R.id.text_day2);
            this.text_day3 = (TextView)view.findViewById(R.id.text_day3);
            this.text_day4 = (TextView)view.findViewById(R.id.text_day4);
            this.text_day5 = (TextView)view.findViewById(R.id.text_day5);
            this.text_day6 = (TextView)view.findViewById(R.id.text_day6);
            this.text_day7 = (TextView)view.findViewById(R.id.text_day7);
            this.jindou_day1 = (TextView)view.findViewById(R.id.jindou_day1);
            this.jindou_day2 = (TextView)view.findViewById(R.id.jindou_day2);
            this.jindou_day3 = (TextView)view.findViewById(R.id.jindou_day3);
            this.jindou_day4 = (TextView)view.findViewById(R.id.jindou_day4);
            this.jindou_day5 = (TextView)view.findViewById(R.id.jindou_day5);
            this.jindou_day6 = (TextView)view.findViewById(R.id.jindou_day6);
            this.jindou_day7 = (TextView)view.findViewById(R.id.jindou_day7);
            // The tile fields are named lin_middle, but their layout ids are qiandao_middle0 to
            // qiandao_middle5.
            this.lin_middle0 = (LinearLayout)view.findViewById(R.id.qiandao_middle0);
            this.lin_middle1 = (LinearLayout)view.findViewById(R.id.qiandao_middle1);
            this.lin_middle2 = (LinearLayout)view.findViewById(R.id.qiandao_middle2);
            this.lin_middle3 = (LinearLayout)view.findViewById(R.id.qiandao_middle3);
            this.lin_middle4 = (LinearLayout)view.findViewById(R.id.qiandao_middle4);
            this.lin_middle5 = (LinearLayout)view.findViewById(R.id.qiandao_middle5);
        }
    }


}
