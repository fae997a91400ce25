/*
 * Builds the header of a list page as one vlayout row: a background, a decorative image, three
 * top-entry images and a horizontal strip of goods, all read from one OneListInfoBean.DataBean.
 * Tapping a top image does not navigate directly. Instead it posts a Message with what = 2 and a
 * Bundle holding that entry's name, head image and id to the Handler passed in, and the Handler's
 * owner decides what to do. Tapping a goods item starts a details screen directly. The inner
 * MyAdapter drives the goods strip and reuses this adapter's context and corner RequestOptions.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class HomeFragmentJJBDTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private  Handler handler;
    private RequestOptions options;
    /**
     * This is the only data source. getBasics() and getTopInfo() must return non-null values, and
     * topInfo must hold at least three entries, because indexes 0 to 2 are read without checks. A
     * shorter list throws IndexOutOfBoundsException during bind.
     */
    OneListInfoBean.DataBean bean;

    public HomeFragmentJJBDTopAdapter(Context mContext,  LayoutHelper mHelper,Handler handler, OneListInfoBean.DataBean bean) {
        if(mContext==null){
            this.mContext= MyApplication.getInstance();
        }else{
            this.mContext=mContext;
        }
        this.mHelper=mHelper;
        this.handler=handler;
        this.bean=bean;
        // Built once from MyUtil.getTransFormFour and applied only to the goods thumbnails inside
        // MyAdapter.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_jjbd_top, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerViewItemHolder recyclerViewItemHolder=(RecyclerViewItemHolder)viewHolder;
        // The background and decorative images come from the bean's basics and load at their
        // original pixel size.
        Glide.with(mContext)
                .load(bean.getBasics().getHeader_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.bg);
        Glide.with(mContext)
                .load(bean.getBasics().getOraments_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.list_img);

        // Each of the three top images is filled from the topInfo entry at the same index: img1
        // from 0, img2 from 1 and img3 from 2.
        Glide.with(mContext)
                .load(bean.getTopInfo().get(0).getInfo_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.img1);
        Glide.with(mContext)
                .load(bean.getTopInfo().get(1).getInfo_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.img2);
        Glide.with(mContext)
                .load(bean.getTopInfo().get(2).getInfo_img())
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(recyclerViewItemHolder.img3);
        // A new horizontal LinearLayoutManager and a new MyAdapter are created on every bind, so
        // the goods scroll sideways inside the vertical page. getTopGoods() must not be null,
        // because MyAdapter calls size() on it.
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewItemHolder.recyclerView.setLayoutManager(manager);
        recyclerViewItemHolder.recyclerView.setAdapter(new MyAdapter(mContext,bean.getTopGoods()));

        recyclerViewItemHolder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain reuses a pooled Message. The Handler's owner has to match what =
                // 2 and read the keys "img_name", "head_img" and "top_id".
                Message msg= Message.obtain();
                msg.what=2;
                Bundle bundle=new Bundle();
                bundle.putString("img_name",bean.getTopInfo().get(0).getImg_name());
                bundle.putString("head_img",bean.getTopInfo().get(0).getHead_img());
                bundle.putInt("top_id",bean.getTopInfo().get(0).getId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // Same message as img1, but built from topInfo entry 1.
        recyclerViewItemHolder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg= Message.obtain();
                msg.what=2;
                Bundle bundle=new Bundle();
                bundle.putString("img_name",bean.getTopInfo().get(1).getImg_name());
                bundle.putString("head_img",bean.getTopInfo().get(1).getHead_img());
                bundle.putInt("top_id",bean.getTopInfo().get(1).getId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        // Same message as img1, but built from topInfo entry 2.
        recyclerViewItemHolder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg= Message.obtain();
                msg.what=2;
                Bundle bundle=new Bundle();
                bundle.putString("img_name",bean.getTopInfo().get(2).getImg_name());
                bundle.putString("head_img",bean.getTopInfo().get(2).getHead_img());
                bundle.putInt("top_id",bean.getTopInfo().get(2).getId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        ImageView bg;
        ImageView list_img;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        RecyclerView recyclerView;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            bg=itemView.findViewById(R.id.tttm_item_top_bg);
            list_img=itemView.findViewById(R.id.tttm_item_top_img);
            img1=itemView.findViewById(R.id.top_img1);
            img2=itemView.findViewById(R.id.top_img2);
            img3=itemView.findViewById(R.id.top_img3);
            recyclerView=itemView.findViewById(R.id.tttm_top_recycleView);
        }
    }

    /**
     * This is a non-static inner class, so it can use the outer mContext and options. Its own
     * context field is used only to inflate item views.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<HomeBean.DataBean.GoodsBean> datas;
        private Context context;

        public MyAdapter(Context context,List<HomeBean.DataBean.GoodsBean> datas) {
            this.context=context;
            this.datas=datas;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_home_jjbd_top_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder=(MyHolder)holder;
            // Only the last item gets right padding of MyApplication.dp_10, which leaves space
            // after the end of the strip. For example, with 5 goods only position 4 is padded.
            // Every other position is reset to 0 because holders are recycled.
            if(position==datas.size()-1){
                myHolder.linearLayout_item.setPadding(0,0,MyApplication.dp_10,0);
            }else{
                myHolder.linearLayout_item.setPadding(0,0,0,0);
            }
            myHolder.textView_item.setText(datas.get(position).getGoods_short_name());
            // Thumbnails load through the outer mContext with the four-corner transform built in
            // the outer constructor.
            Glide.with(mContext)
                    .load(datas.get(position).getGoods_img())
                    .placeholder(R.drawable.default_image)
                    .apply(options)
                    .into(myHolder.imageView_item);
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When getIs_pt() is 1 the tap opens DetailsPinTuanActivity; any other value
                    // opens DetailsActivity. Both pass the goods id under "goods_id". The index
                    // used is the position captured when the item was bound.
                    if(datas.get(position).getIs_pt()==1){
                        Intent intent1=new Intent(mContext, DetailsPinTuanActivity.class);
                        intent1.putExtra("goods_id",datas.get(position).getId());
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent=new Intent(mContext,DetailsActivity.class);
                        intent.putExtra("goods_id",datas.get(position).getId());
                        mContext.startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // One item per goods entry. An empty list shows an empty strip.
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            private ImageView imageView_item;
            private TextView textView_item;
            private LinearLayout linearLayout_item;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                imageView_item=itemView.findViewById(R.id.iv_recommend);
                textView_item=itemView.findViewById(R.id.tv_price);
                linearLayout_item=itemView.findViewById(R.id.lin_recommend);
            }
        }
    }
}
