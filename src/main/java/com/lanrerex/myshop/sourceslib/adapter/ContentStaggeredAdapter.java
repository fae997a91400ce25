/*
 * Binds BusinessMainBean.Data.Info items to staggered-grid cards, each with a name, a reader count
 * plus "人学习", a Glide thumbnail with a 2dp corner transform, and a video marker. The type passed
 * to the three-argument constructor decides whether the marker shows: 2 shows it on every card,
 * and any other value hides it. The two-argument constructor leaves type at 0, so its cards never
 * show the marker. The list is held by reference, and taps are forwarded by position to an
 * optional listener.
 */
package com.lanrerex.myshop.sourceslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.CornerTransform;

import java.util.List;

public class ContentStaggeredAdapter extends RecyclerView.Adapter<ContentStaggeredAdapter.ContentStaggeredViewHolder> {

    private List<BusinessMainBean.Data.Info> mTitles;
    private Context mContext;

    private final RequestOptions options;

    /**
     * Fixed at construction, and 0 when the two-argument constructor is used.
     */
    private int type;

    public ContentStaggeredAdapter(List<BusinessMainBean.Data.Info> mTitles, Context context) {
        this.mTitles = mTitles;
        this.mContext = context;
        CornerTransform cornerTransform = new CornerTransform(context, MyUtil.dip2px(context, 2));
        // Unlike the linear adapter, the last two setExceptCorner flags are true here; the radius
        // is still 2dp in pixels.
        cornerTransform.setExceptCorner(false, false, true, true);
        options = new RequestOptions().transform(cornerTransform);
    }

    /**
     * Same setup as the other constructor plus the card type. The transform building is written
     * out in both constructors, so a change to one must be repeated in the other.
     */
    public ContentStaggeredAdapter(List<BusinessMainBean.Data.Info> mTitles, Context context,int type) {
        this.mTitles = mTitles;
        this.mContext = context;
        CornerTransform cornerTransform = new CornerTransform(context, MyUtil.dip2px(context, 2));
        cornerTransform.setExceptCorner(false, false, true, true);
        options = new RequestOptions().transform(cornerTransform);
        this.type=type;
    }
    @Override
    public ContentStaggeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the card root's layout_width and layout_height are dropped, and
        // RecyclerView supplies default layout params.
        View convertView = View.inflate(parent.getContext(), R.layout.item_business_content_staggered, null);
        return new ContentStaggeredAdapter.ContentStaggeredViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ContentStaggeredViewHolder holder, int position) {
        BusinessMainBean.Data.Info info = mTitles.get(position);
        holder.tvTitle.setText(info.getDataName());
        // Joined as text, e.g. 7 readers shows "7人学习".
        holder.numText.setText(info.getReadersNum()+"人学习");
        Glide.with(mContext)
                .load(DownloadUtils.addImgThumb(info.getInfoImg()))
                .placeholder(R.drawable.default_goods_bg)
                .apply(options)
                .into(holder.img);
        // Taps report the position captured at bind time and do nothing while no listener is set.
        holder.rootView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        // Visibility is set on every bind in both branches, so the marker always follows type;
        // with type 2 and six items, all six cards show it.
        if (type==2){
            holder.imgVideo.setVisibility(View.VISIBLE);
        }else {
            holder.imgVideo.setVisibility(View.GONE);
        }
    }

    //定义一个插槽 自定义点击监听接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //创建一个全局变量 用来存储外界传来的点击监听对象
    private OnItemClickListener mOnItemClickListener;

    //创建一个可以让外界传递点击监听对象的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    public void setType(int type) {
    }

    class ContentStaggeredViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ConstraintLayout rootView;
        ImageView img;
        TextView numText;
        ImageView imgVideo;

        public ContentStaggeredViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.titleText);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.rootView);
            img = (ImageView) itemView.findViewById(R.id.img);
            numText = (TextView) itemView.findViewById(R.id.numText);
            // The card layout must contain imgVideo, since every bind sets its visibility without
            // a null check.
            imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
        }
    }


}
