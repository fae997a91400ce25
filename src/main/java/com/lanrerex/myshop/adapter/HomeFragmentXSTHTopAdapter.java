/*
 * Renders one header row for a sale section inside a vlayout DelegateAdapter: a background image
 * from the bean, two tappable tabs and a countdown. The countdown is stored as seconds plus the
 * elapsedRealtime moment they were captured, so each rebind shows the time left at that moment
 * instead of restarting from the full value. Tapping a tab underlines it and posts message 1 or 2
 * to the caller's Handler. setTime stores a new countdown and type and rebinds the row.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

/**
 * 限时特惠顶部
 */

public class HomeFragmentXSTHTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    private RequestOptions options;
    /**
     * Supplies the header image on every bind and the starting countdown seconds in the
     * constructor.
     */
    PartitionInfoBean.DataBean bean;
    /**
     * 1 makes the row show the "until end" label with the first tab underlined; any other value
     * shows the "until start" label with the second tab underlined.
     */
    private int type;
    /**
     * Remaining seconds as of timeSetAt; multiplied by 1000 when the countdown starts.
     */
    private long time;
    /**
     * elapsedRealtime in milliseconds when time was last set; this clock does not jump when the
     * wall clock is changed, so the elapsed subtraction stays correct.
     */
    private long timeSetAt;
    /**
     * Owned by the caller; it receives what1 or what2 when a tab is tapped.
     */
    private Handler handler;


    public HomeFragmentXSTHTopAdapter(Context mContext, LayoutHelper mHelper, Handler handler, PartitionInfoBean.DataBean bean, int type) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.handler = handler;
        this.bean = bean;
        this.type = type;
        options = new RequestOptions()
                .transform(MyUtil.getTransFormFour(this.mContext));
        // time and timeSetAt are captured together so the first bind deducts only the time passed
        // since construction.
        time = bean.getIntime();
        timeSetAt = SystemClock.elapsedRealtime();
    }

    //更新倒计时时间和类型
    public void setTime(long time, int type) {
        // time and timeSetAt must change together, or the next bind would subtract elapsed time
        // from the wrong starting point.
        this.time = time;
        this.timeSetAt = SystemClock.elapsedRealtime();
        this.type = type;
        // Rebinds the single row, which restarts the countdown and reapplies label and underlines
        // from the new type.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_xsth_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    /**
     * The countdown starts at time*1000 minus milliseconds since timeSetAt, floored at 0. Example:
     * time 90, bound 4000 ms after setTime, starts at 86000 ms; bound 100000 ms after,
     * 90000-100000 is negative and clamps to 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only this holder type.
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) holder;
        //设置顶部背景
        Glide.with(mContext).load(bean.getBasics().getHeader_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(recyclerViewHolder.bg);

        //设置点击事件
        recyclerViewHolder.today_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The underline switches at once on tap; the next bind after setTime sets it again
                // from type.
                recyclerViewHolder.today_line.setVisibility(View.VISIBLE);
                recyclerViewHolder.tomorrow_line.setVisibility(View.INVISIBLE);
                handler.sendEmptyMessage(1);//查当前时间的
            }
        });
        recyclerViewHolder.tomorrwo_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.today_line.setVisibility(View.INVISIBLE);
                recyclerViewHolder.tomorrow_line.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(2);//查询下次时间的
            }
        });

        //设置倒计时时间
        recyclerViewHolder.countdownView.start(Math.max(time * 1000 - (SystemClock.elapsedRealtime() - timeSetAt), 0));

        //设置类型
        if (type == 1) {
            // Ongoing period: the countdown is read as time until the sale ends.
            recyclerViewHolder.time_desc.setText("距结束:");
            recyclerViewHolder.today_line.setVisibility(View.VISIBLE);
            recyclerViewHolder.tomorrow_line.setVisibility(View.INVISIBLE);
        } else {
            recyclerViewHolder.time_desc.setText("距开始:");
            recyclerViewHolder.today_line.setVisibility(View.INVISIBLE);
            recyclerViewHolder.tomorrow_line.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        // The header is always exactly one row.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView bg;
        TextView time_desc;
        CountdownView countdownView;
        TextView today_line;
        LinearLayout today_lin;
        TextView tomorrow_line;
        LinearLayout tomorrwo_lin;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            bg = (ImageView) itemView.findViewById(R.id.tttm_item_top_bg);//顶部背景图
            today_line = (TextView) itemView.findViewById(R.id.tttm_top_today_line);
            today_lin = (LinearLayout) itemView.findViewById(R.id.tttm_top_today_lin);
            tomorrow_line = (TextView) itemView.findViewById(R.id.tttm_top_tomorrow_line);
            tomorrwo_lin = (LinearLayout) itemView.findViewById(R.id.tttm_top_tomorrow_lin);
            //倒计时
            countdownView = (CountdownView) itemView.findViewById(R.id.tttm_time);
            time_desc = (TextView) itemView.findViewById(R.id.tttm_time_desc);

        }
    }
}
