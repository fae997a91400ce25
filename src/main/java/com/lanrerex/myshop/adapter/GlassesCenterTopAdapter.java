/*
 * Supplies a single header row to a vlayout DelegateAdapter: two Glide images from the bean's
 * basics section, and three text views that each open GlassesStyleActivity for one entry of the
 * bean's top-info list. The constructor stores the context, layout helper, bean and partwo_id.
 * onCreateLayoutHelper hands the helper back so the delegate can place this row. onBindViewHolder
 * loads the images and attaches the click listeners on each bind, and each listener reads the bean
 * only when its view is tapped.
 */
package com.lanrerex.myshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.GlassesStyleActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.OneListInfoBean;

public class GlassesCenterTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    OneListInfoBean.DataBean bean;
    private String partwo_id;

    public GlassesCenterTopAdapter(Context mContext,  LayoutHelper layoutHelper, OneListInfoBean.DataBean bean, String partwo_id) {
        // A null context falls back to the application instance, which is not an Activity. This is
        // why each click handler checks the context type before starting an activity.
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.bean = bean;
        this.partwo_id = partwo_id;
        this.mHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still lets the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_glasses_center_top, parent, false);
        return new RecyclerViewItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) holder;

        // Overriding with SIZE_ORIGINAL stops Glide from downsampling to the view's size, so both
        // images load at their source dimensions.
        Glide.with(mContext).load(bean.getBasics().getHeader_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(recyclerViewItemHolder.bg_img);
        Glide.with(mContext).load(bean.getBasics().getOraments_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(recyclerViewItemHolder.or_img);

        recyclerViewItemHolder.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent glasses = new Intent(mContext, GlassesStyleActivity.class);
                // Index 0 of getTopInfo() feeds the first button, 1 the second and 2 the third.
                // The list needs at least three entries for every button to work, and each index
                // is read only when its view is clicked.
                glasses.putExtra("partition_name", bean.getTopInfo().get(0).getImg_name());
                glasses.putExtra("head_img", bean.getTopInfo().get(0).getHead_img());
                // The id becomes a String through string concatenation, so the receiver must read
                // top_id as a String extra rather than a number.
                glasses.putExtra("top_id", bean.getTopInfo().get(0).getId()+"");
                glasses.putExtra("partwo_id", partwo_id);
                // type carries the button's number, from 1 to 3, which is always its topInfo index
                // plus one.
                glasses.putExtra("type", 1);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as the application fallback, because that context has
                // no task of its own.
                if (!(mContext instanceof Activity)) glasses.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(glasses);
            }
        });

        recyclerViewItemHolder.textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent glasses = new Intent(mContext, GlassesStyleActivity.class);
                glasses.putExtra("partition_name", bean.getTopInfo().get(1).getImg_name());
                glasses.putExtra("head_img",bean.getTopInfo().get(1).getHead_img());
                glasses.putExtra("top_id", bean.getTopInfo().get(1).getId()+"");
                glasses.putExtra("partwo_id", partwo_id);
                glasses.putExtra("type", 2);
                if (!(mContext instanceof Activity)) glasses.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(glasses);
            }
        });

        recyclerViewItemHolder.textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent glasses = new Intent(mContext, GlassesStyleActivity.class);
                glasses.putExtra("partition_name", bean.getTopInfo().get(2).getImg_name());
                glasses.putExtra("head_img",bean.getTopInfo().get(2).getHead_img());
                glasses.putExtra("top_id", bean.getTopInfo().get(2).getId()+"");
                glasses.putExtra("partwo_id", partwo_id);
                glasses.putExtra("type", 3);
                if (!(mContext instanceof Activity)) glasses.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(glasses);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole header is a single item whatever the bean holds.
        return 1;
    }


    /**
     * Caches the two image views and three tap targets from activity_glasses_center_top so that
     * each bind skips findViewById.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView bg_img,or_img;
        TextView textView1,textView2,textView3;
        public RecyclerViewItemHolder(View view) {
            super(view);
            bg_img = view.findViewById(R.id.glasses_center_top_bg);
            or_img = view.findViewById(R.id.glasses_center_top_or);

            textView1 = view.findViewById(R.id.glasses_center_top_1);
            textView2 = view.findViewById(R.id.glasses_center_top_2);
            textView3 = view.findViewById(R.id.glasses_center_top_3);
        }

    }

}
