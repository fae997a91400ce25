/*
 * Shows a section of product reviews inside a vlayout DelegateAdapter. Each row has a
 * circle-cropped avatar, the name, a score rounded to one decimal, the date with the attribute
 * name, the review text, an optional three-column image grid and an optional customer-service
 * reply that can be expanded. The caller supplies the comment list, and addData or setData refresh
 * it. Each bind builds a nested PicutreAdapter for that comment's images; tapping one opens
 * DetailsPhotoViewActivity with the tapped index and the full URL list. The LayoutHelper passed in
 * is returned unchanged, so the caller decides how the section is laid out.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.PingLunBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailsPingLunAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's own list object, so addData and setData
     * change that same list. It must be non-null, because getItemCount calls size() on it without
     * a check.
     */
    private List<PingLunBean.DataBean.CommentBean> datas = new ArrayList<>();
    private LayoutHelper mHelper;
    private Context mContext;

    public DetailsPingLunAdapter(Context context, List<PingLunBean.DataBean.CommentBean> datas, LayoutHelper helper) {
        this.datas = datas;
        this.mHelper = helper;
        // A null context falls back to the application instance, so Glide loading and
        // startActivity still have a Context to use.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_pinglun, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    public void addData(List<PingLunBean.DataBean.CommentBean> strings) {
        datas.addAll(strings);
        // notifyDataSetChanged rebinds every row, because no item ranges are tracked.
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
        // Circle crop turns the avatar round; default_head_image shows while it loads or if it
        // fails.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop());
        Glide.with(mContext).load(datas.get(position).getUser_header_img())
                .apply(options)
                .placeholder(R.drawable.default_head_image)
                .into(recyclerViewHolder.touxiang);
        recyclerViewHolder.name.setText(datas.get(position).getUser_name());
        // Rounds the score to one decimal with HALF_UP. For example, 4.25 becomes "4.3" and 4
        // becomes "4.0".
        recyclerViewHolder.pingfen.setText("评分：" + new BigDecimal(datas.get(position).getUser_fan()).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        // add_time is turned into a string before DateUtil formats it. Two spaces then separate
        // the date from the attribute name.
        recyclerViewHolder.shijian.setText(DateUtil.getDateToString(datas.get(position).getAdd_time() + "") + "  " + datas.get(position).getAttr_name());
        // TextUtils.isEmpty covers both null and "", so either case shows the fixed default text
        // instead.
        if (TextUtils.isEmpty(datas.get(position).getContent())) {
            recyclerViewHolder.neirong.setText("该用户没有评价，默认好评");
        } else {
            recyclerViewHolder.neirong.setText(datas.get(position).getContent());
        }
        // A null or empty image list hides the grid. Otherwise a new layout manager and adapter
        // are set on every bind, because the recycled holder may still hold another row's images.
        if (datas.get(position).getComment_img() == null || datas.get(position).getComment_img().size() == 0) {
            recyclerViewHolder.recyclerView.setVisibility(View.GONE);
        } else {
            recyclerViewHolder.recyclerView.setVisibility(View.VISIBLE);
            recyclerViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerViewHolder.recyclerView.setAdapter(new PicutreAdapter(mContext, datas.get(position)));
        }
        //判断是否有客服回复
        if (TextUtils.isEmpty(datas.get(position).getKf_back())) {
            // Reply text is reset to two lines with a trailing ellipsis on every bind, so a holder
            // that was expanded for another row starts collapsed again.
            recyclerViewHolder.back_lin.setVisibility(View.GONE);
        } else {
            recyclerViewHolder.back_lin.setVisibility(View.VISIBLE);
            recyclerViewHolder.back_content.setText(datas.get(position).getKf_back());
            recyclerViewHolder.back_content.setEllipsize(TextUtils.TruncateAt.END);
            recyclerViewHolder.back_content.setMaxLines(2);
            recyclerViewHolder.back_content.setOnClickListener(new View.OnClickListener() {
                // flag is true while collapsed. Each bind creates a new listener, so the state
                // always restarts as collapsed.
                Boolean flag = true;

                @Override
                public void onClick(View v) {
                    // The first tap clears the ellipsis, and setSingleLine(false) lifts the line
                    // limit so the whole reply shows. The next tap restores the two-line
                    // ellipsized view.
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
        return datas.size();
    }

    /**
     * Holds the single ImageView of the item_picture layout that PicutreAdapter fills.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.picture_item);
        }
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView touxiang;
        TextView name;
        TextView pingfen;
        TextView shijian;
        TextView neirong;
        RecyclerView recyclerView;
        TextView back_content;
        LinearLayout back_lin;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            touxiang = (ImageView) itemView.findViewById(R.id.detail_pingjia_img);
            name = (TextView) itemView.findViewById(R.id.detail_pingjia_name);
            pingfen = itemView.findViewById(R.id.detail_pingjia_fenshu);
            shijian = (TextView) itemView.findViewById(R.id.detail_pingjia_canshu);
            neirong = itemView.findViewById(R.id.detail_pingjia_neirong);
            recyclerView = itemView.findViewById(R.id.pinglun_list_img);
            back_content = itemView.findViewById(R.id.detail_pingjia_back);
            back_lin = itemView.findViewById(R.id.lin_kf_back);
        }
    }


    /**
     * Shows one comment's images. img is a copy of the URLs made at construction, which the click
     * handler hands to the photo viewer.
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
            // Requires getComment_img() to be non-null; it is built only after the outer bind has
            // checked that the list is not empty.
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
            // Loads straight from the bean's list by position; default_image shows until the load
            // completes.
            Glide.with(context).load(bean.getComment_img().get(position)).placeholder(R.drawable.default_image).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext belongs to the outer adapter and is the same object passed into
                    // this adapter's constructor.
                    Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the tapped index with every URL. Tapping the third thumbnail, for
                    // example, sends id 2 together with the whole list.
                    bundle.putInt("id", position);
                    bundle.putStringArrayList("imgList", img);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null image list yields zero cells instead of a NullPointerException.
            if (bean.getComment_img() == null) {
                return 0;
            }
            return bean.getComment_img().size();
        }
    }
}
