/*
 * Supplies a single row to a vlayout DelegateAdapter, inflated from the three-image layout and
 * laid out by the LayoutHelper given to the constructor. Its holder looks up four ImageViews by id
 * once, when the row is created. The partition bean is kept in a field, and binding reads nothing
 * from it into the views. A null context falls back to the application instance.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

/**
 * Exposes exactly one row; the LayoutHelper passed in decides where vlayout places it.
 */
public class HomeFragmentThreeImgAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Partition data stored for the row.
     */
    private HomeBean.DataBean.PartitionBean bean;

    public HomeFragmentThreeImgAdapter(Context context, LayoutHelper layoutHelper, HomeBean.DataBean.PartitionBean bean) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = layoutHelper;
        this.bean = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_three_img, viewGroup, false);
        // Inflated with the parent so layout params apply, but not attached, since RecyclerView
        // attaches the view itself.
        return new HomeFragmentThreeImgAdapter.RecyclerViewItemHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;


    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Looks up the four image views once per created row so binding needs no further findViewById
     * calls.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        public ImageView imageView0, imageView1, imageView2, imageView3;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            imageView0 = (ImageView) itemView.findViewById(R.id.three_img0);
            imageView1 = (ImageView) itemView.findViewById(R.id.three_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.three_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.three_img3);
        }
    }

}
