/*
 * Shows a product's detail images, one per row, in a vlayout DelegateAdapter page, and opens a
 * full-screen viewer when an image is tapped. The URLs are kept in an ArrayList because the tap
 * handler sends the whole list through a Bundle, together with the tapped index. setData swaps the
 * list and redraws all rows.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class DetailsImgAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
   /**
    * The constructor and setData both leave this holding an ArrayList, which putStringArrayList
    * needs when an image is tapped.
    */
   ArrayList<String> img=new ArrayList<>();
    private LayoutHelper mHelper;
    private Context mContext;

    public DetailsImgAdapter(Context context, LayoutHelper layoutHelper, List<String> list) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = layoutHelper;
        // The constructor copies the caller's entries, so later changes to that list do not reach
        // the adapter. A null list throws here.
        for (int i=0;i<list.size();i++){
            img.add(list.get(i));
        }
    }

    public void setData(List<String> list) {
        // An ArrayList argument is kept as the same instance, so the caller's later changes to it
        // show up after the next redraw. Any other List is copied; for example, a list from
        // Arrays.asList is copied into a new ArrayList.
        if (list instanceof ArrayList) {
            img = (ArrayList<String>) list;
        } else {
            img = new ArrayList<>();
            img.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_details_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // 按原图尺寸加载
        Glide.with(mContext)
                .load(img.get(position))
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(itemHolder.img);
        // The tapped index goes out as id and the full list as imgList, so the viewer can open at
        // that image and page through the rest. With five images, tapping the third sends id 2.
        itemHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", img);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return img.size();
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_img);
        }
    }
}
