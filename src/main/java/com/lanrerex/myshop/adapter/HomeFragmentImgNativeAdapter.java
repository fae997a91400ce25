/*
 * Shows one fixed image, picked from bundled drawables by a string type code, as a single-row
 * section of a vlayout DelegateAdapter. The constructor stores the context, layout helper and
 * code. onCreateLayoutHelper gives the helper to the delegate, onCreateViewHolder inflates the
 * image layout, and onBindViewHolder loads the matching drawable into it through Glide.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class HomeFragmentImgNativeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private String type;

    /**
     * A null context falls back to the application instance, so Glide.with always gets a context.
     * type must not be null, because onBindViewHolder calls type.equals on it.
     */
    public HomeFragmentImgNativeAdapter(Context mContext, LayoutHelper mHelper, String type) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.mHelper = mHelper;
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_img, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerViewItemHolder recyclerViewItemHolder = (RecyclerViewItemHolder) viewHolder;


                // Only the codes "5", "6", "7" and "8" load an image. Any other code, such as "4",
                // sets nothing, so the ImageView keeps whatever it already showed.
                if(type.equals("5")){
                    Glide.with(mContext)
                            .load(R.drawable.pingjia_center_top)
                            .placeholder(R.drawable.default_land_image)
                            .into(recyclerViewItemHolder.imageView);
                }else if(type.equals("6")){
                    Glide.with(mContext)
                            .load(R.drawable.jd_baokuan_bg)
                            .placeholder(R.drawable.default_land_image)
                            .into(recyclerViewItemHolder.imageView);
                }else if(type.equals("7")){
                    Glide.with(mContext)
                            .load(R.drawable.jd_lingquan_top_bg1)
                            .placeholder(R.drawable.default_land_image)
                            .into(recyclerViewItemHolder.imageView);
                }else if(type.equals("8")){
                    // Only the "8" drawable is requested at its original pixel size instead of
                    // being sized to the view's bounds.
                    Glide.with(mContext)
                            .load(R.drawable.hehuoren_top)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .placeholder(R.drawable.default_land_image)
                            .into(recyclerViewItemHolder.imageView);
                }

    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row, so onBindViewHolder is called with position 0
        // only.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{


        ImageView imageView ;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fragment_home_img);
        }
    }
}
