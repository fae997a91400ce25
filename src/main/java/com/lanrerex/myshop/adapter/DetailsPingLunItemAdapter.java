/*
 * Shows a section of product reviews in a vlayout DelegateAdapter, with a like button and a star
 * rating on each row. Each row binds the avatar, name, like count, stars, date with the attribute
 * name, text, an optional three-column image grid and an optional expandable customer-service
 * reply. A like tap updates the icon and count on screen at once, then sends a Message with what 0
 * and the comment id to the Handler the caller supplied. That handler does the rest of the work,
 * and the row accepts no further taps until it is rebound. Image thumbnails open
 * DetailsPhotoViewActivity with the tapped index and the comment's full URL list.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.PingLunBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailsPingLunItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<PingLunBean.DataBean.CommentBean> datas = new ArrayList<>();
    private LayoutHelper mHelper;
    private Context mContext;
    /**
     * Receives one message per like tap; the caller owns it and decides what the message triggers.
     */
    private Handler handler;

    public DetailsPingLunItemAdapter(Context context, List<PingLunBean.DataBean.CommentBean> datas, LayoutHelper helper, Handler handler) {
        // Stores the caller's list itself, so addData and setData change that list. addData needs
        // it to be non-null.
        this.datas = datas;
        this.mHelper = helper;
        if (context == null) {
            // A null context falls back to the application instance for Glide and for starting
            // activities.
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.handler = handler;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_pinglun_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<PingLunBean.DataBean.CommentBean> strings) {
        datas.addAll(strings);
        this.notifyDataSetChanged();
    }

    public void setData(List<PingLunBean.DataBean.CommentBean> strings) {
        datas.clear();
        datas.addAll(strings);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) holder;
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop());
        Glide.with(mContext).load(datas.get(position).getUser_header_img())
                .apply(options)
                .placeholder(R.drawable.default_head_image)
                .into(recyclerViewHolder.touxiang);
        recyclerViewHolder.name.setText(datas.get(position).getUser_name());
        // The count is shown as loaded. A tap below displays a value one higher or lower, but it
        // never writes that value back to the bean.
        recyclerViewHolder.zanshu.setText(datas.get(position).getLike_count() + "");
        // The tap is worked out from the bound data. If is_like is 0, the row shows the liked icon
        // and count + 1; otherwise it shows the unliked icon and count − 1. For example, an
        // unliked comment with 5 likes shows 6.
        recyclerViewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(position).getIs_like() == 0) {
                    recyclerViewHolder.zan.setImageResource(R.drawable.pinglun_iszan);
                    recyclerViewHolder.zanshu.setText(String.valueOf(datas.get(position).getLike_count() + 1));
                } else {
                    recyclerViewHolder.zan.setImageResource(R.drawable.pinglun_nozan);
                    recyclerViewHolder.zanshu.setText(String.valueOf(datas.get(position).getLike_count() - 1));
                }
                // what 0 marks the message type and arg1 carries the comment id, so the handler
                // knows which comment was tapped.
                Message message = new Message();
                message.arg1 = datas.get(position).getComment_id();
                message.what = 0;
                handler.sendMessage(message);
                // Removing the listener allows one tap per bind. The next bind, for example after
                // notifyDataSetChanged with fresh data, attaches a new listener.
                recyclerViewHolder.zan.setOnClickListener(null);
            }
        });
        // The raw score goes straight to the rating bar, with no rounding applied.
        recyclerViewHolder.simpleRatingBar.setRating(datas.get(position).getUser_fan());
        // add_time is turned into a string and formatted by DateUtil, followed by two spaces and
        // the attribute name.
        recyclerViewHolder.shijian.setText(DateUtil.getDateToString(datas.get(position).getAdd_time() + "") + "  " + datas.get(position).getAttr_name());
        // Null or empty content shows the fixed default text instead.
        if (TextUtils.isEmpty(datas.get(position).getContent())) {
            recyclerViewHolder.neirong.setText("该用户没有评价，默认好评");
        } else {
            recyclerViewHolder.neirong.setText(datas.get(position).getContent());
        }
        // The grid is hidden for a null or empty list. Otherwise it gets a new three-column
        // manager and a new adapter each bind, because the holder is recycled.
        if (datas.get(position).getComment_img() == null || datas.get(position).getComment_img().size() == 0) {
            recyclerViewHolder.recyclerView.setVisibility(View.GONE);
        } else {
            recyclerViewHolder.recyclerView.setVisibility(View.VISIBLE);
            recyclerViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerViewHolder.recyclerView.setAdapter(new PicutreAdapter(mContext, datas.get(position)));
        }
        //是否已点赞
        if (datas.get(position).getIs_like() == 0) {
            recyclerViewHolder.zan.setImageResource(R.drawable.pinglun_nozan);
        } else {
            recyclerViewHolder.zan.setImageResource(R.drawable.pinglun_iszan);
        }

        //判断是否有客服回复
        if (TextUtils.isEmpty(datas.get(position).getKf_back())) {
            recyclerViewHolder.back_lin.setVisibility(View.GONE);
        } else {
            // A non-empty reply starts collapsed at two lines with an ellipsis, even if this
            // holder was expanded before.
            recyclerViewHolder.back_lin.setVisibility(View.VISIBLE);
            recyclerViewHolder.back_content.setText(datas.get(position).getKf_back());
            recyclerViewHolder.back_content.setEllipsize(TextUtils.TruncateAt.END);
            recyclerViewHolder.back_content.setMaxLines(2);
            recyclerViewHolder.back_content.setOnClickListener(new View.OnClickListener() {
                // true means collapsed. Each bind makes a new listener, so every bind starts
                // collapsed.
                Boolean flag = true;

                @Override
                public void onClick(View v) {
                    // The first tap removes the ellipsis, and setSingleLine(false) lifts the line
                    // limit so the full reply shows. The second tap collapses it back to two
                    // lines.
                    if (flag) {
                        flag = false;
                        recyclerViewHolder.back_content.setEllipsize(null);
                        recyclerViewHolder.back_content.setSingleLine(flag);
                    } else {
                        flag = true;
                        recyclerViewHolder.back_content.setEllipsize(TextUtils.TruncateAt.END);
                        recyclerViewHolder.back_content.setMaxLines(2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows. Other methods here still call datas directly.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
        }
    }

    /**
     * Looks up all row views once, including the like icon, the count and the rating bar.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView touxiang;
        TextView name;
        ImageView zan;
        TextView zanshu;
        TextView shijian;
        TextView neirong;
        RecyclerView recyclerView;
        SimpleRatingBar simpleRatingBar;
        TextView back_content;
        LinearLayout back_lin;

        public RecyclerViewItemHolder(final View itemView) {
            super(itemView);
            touxiang = itemView.findViewById(R.id.detail_pingjia_img);
            name = itemView.findViewById(R.id.detail_pingjia_name);
            zan = itemView.findViewById(R.id.detail_pingjia_zan);
            zanshu = itemView.findViewById(R.id.detail_pingjia_zanshu);
            shijian = itemView.findViewById(R.id.detail_pingjia_canshu);
            neirong = itemView.findViewById(R.id.detail_pingjia_neirong);
            recyclerView = itemView.findViewById(R.id.pinglun_list_img);
            simpleRatingBar = itemView.findViewById(R.id.ratingbar);
            back_content = itemView.findViewById(R.id.detail_pingjia_back);
            back_lin = itemView.findViewById(R.id.lin_kf_back);
        }
    }


    /**
     * Shows one comment's images in the grid. img copies the URLs at construction so a tap can
     * hand the whole list to the viewer.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {
        private Context context;
        private LayoutInflater mLayoutInflater;
        private PingLunBean.DataBean.CommentBean bean;
        private ArrayList<String> img = new ArrayList<>();

        public PicutreAdapter(Context context, PingLunBean.DataBean.CommentBean bean) {
            this.context = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.bean = bean;
            // Assumes getComment_img() is non-null; the outer bind creates this adapter only when
            // the list has entries.
            for (int i = 0; i < bean.getComment_img().size(); i++) {
                img.add(bean.getComment_img().get(i));
            }
        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(mLayoutInflater.inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, final int position) {
            Glide.with(context).load(bean.getComment_img().get(position)).placeholder(R.drawable.default_image).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the tapped index and every URL. The first thumbnail, for example,
                    // sends id 0.
                    bundle.putInt("id", position);
                    bundle.putStringArrayList("imgList", img);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null image list gives zero cells.
            if (bean.getComment_img() == null) {
                return 0;
            }
            return bean.getComment_img().size();
        }
    }

}
