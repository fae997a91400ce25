/*
 * Binds a list of BusinessMainBean.Data.Info items to vertical rows. Each row shows the item's
 * name, a reader count with the "人学习" suffix and a Glide thumbnail with a corner transform. The
 * caller's list is kept by reference, so changes to it show only after the caller notifies the
 * adapter. Row taps are passed, as the bound position, to an optional OnItemClickListener.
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

public class ContentLinearAdapter extends RecyclerView.Adapter<ContentLinearAdapter.ContentLinearViewHolder> {

    private List<BusinessMainBean.Data.Info> mTitles;
    private Context mContext;

    /**
     * Built once in the constructor and applied to every thumbnail load, so all rows share one
     * corner transform.
     */
    private final RequestOptions options;


    public ContentLinearAdapter(List<BusinessMainBean.Data.Info> mTitles, Context context) {
        this.mTitles = mTitles;
        this.mContext = context;
        // The corner radius is 2dp converted to pixels for this context's screen density; all four
        // setExceptCorner flags are false here.
        CornerTransform cornerTransform = new CornerTransform(context, MyUtil.dip2px(context, 2));
        cornerTransform.setExceptCorner(false, false, false, false);
        options = new RequestOptions().transform(cornerTransform);
    }

    @Override
    public ContentLinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row root's layout_width and layout_height
        // attributes, so the row gets RecyclerView's default layout params.
        View convertView = View.inflate(parent.getContext(), R.layout.item_business_content_line, null);
        return new ContentLinearAdapter.ContentLinearViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ContentLinearViewHolder holder, int position) {
        BusinessMainBean.Data.Info info = mTitles.get(position);
        holder.tvTitle.setText(info.getDataName());
        // The count is joined as text, so 12 readers shows "12人学习".
        holder.numText.setText(info.getReadersNum()+"人学习");
        Glide.with(mContext)
                .load(DownloadUtils.addImgThumb(info.getInfoImg()))
                .placeholder(R.drawable.default_goods_bg)
                .apply(options)
                .into(holder.img);
        // The click lambda captures the position as bound; while no listener is set, taps do
        // nothing.
        holder.rootView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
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
        // The list must not be null, since its size is read directly.
        return mTitles.size();
    }

    class ContentLinearViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ConstraintLayout rootView;
        ImageView img;
        TextView numText;

        public ContentLinearViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.titleText);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.rootView);
            img = (ImageView) itemView.findViewById(R.id.img);
            numText = (TextView) itemView.findViewById(R.id.numText);
        }
    }


}
