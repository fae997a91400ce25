/*
 * Builds a one-row header with a background image and a countdown, and tells the host through a
 * Handler when the countdown finishes. The constructor records the duration and the moment it was
 * given. Each bind can then work out how much time is left instead of restarting from the full
 * value.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class MiddleFragmentTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Handler handler;
    private LayoutHelper mHelper;
    /**
     * Countdown length in milliseconds, converted from the constructor's value in seconds.
     */
    private long time;
    /**
     * Value of elapsedRealtime at construction. This clock is not affected by changes to the wall
     * clock.
     */
    private long timeSetAt;

    private String img;

    public MiddleFragmentTopAdapter(Context context, LayoutHelper mHelper, Handler handler, String img,long time) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.handler = handler;
        this.img = img;
        // Converts seconds to milliseconds. For example, 90 becomes 90000, a rebind 30000 ms later
        // starts the view at 60000, and once more than 90000 ms have passed the value is clamped
        // to 0.
        this.time = time*1000;
        this.timeSetAt = SystemClock.elapsedRealtime();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_middle_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        Glide.with(mContext).load(img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.bg);
        // A rebind restarts the countdown from what remains of the stored value.
        holder.countdownView.start(Math.max(time - (SystemClock.elapsedRealtime() - timeSetAt), 0));
        // When the countdown reaches its end the host gets an empty message with what 1. The
        // listener is replaced on each bind.
        holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        CountdownView countdownView;
        ImageView bg;

        public RecyclerViewItemHolder(View v) {
            super(v);
            bg = v.findViewById(R.id.middle_top_bg);
            countdownView = v.findViewById(R.id.middle_top_time);
        }
    }
}
