/*
 * Feeds a RecyclerView from an untyped list of MineHuoDongBean.DataBean items, and shows a single
 * placeholder row when the list is null or empty. getItemCount reports 1 for an empty list, so
 * that getItemViewType can return 0 for that lone position. onCreateViewHolder and
 * onBindViewHolder branch on the same codes: 0 builds the placeholder holder, and 21 builds a
 * HuoDongHolder whose image and date text come from the bean. Every data row takes the view type
 * given to the constructor, so holders for data rows are created only when that type is 21.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.OneImageActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.MineHuoDongBean;
import com.lanrerex.myshop.utils.DateUtil;

import java.util.List;

public class MineHuoDongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list: each element is cast to MineHuoDongBean.DataBean at bind time, so an element of
     * any other type fails there with a ClassCastException.
     */
    private List list;
    /**
     * View type reported for every data row; it is compared against 21 when holders are created
     * and bound.
     */
    private int type = 0;

    public MineHuoDongAdapter(Context mContext, List list, int type) {
        // A null context falls back to the application instance, so the inflater, Glide and
        // startActivity always have a context to use.
        if (mContext == null)
            this.mContext = MyApplication.getInstance();
        else
            this.mContext = mContext;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new EmptyOrderHolder(mLayoutInflater.inflate(R.layout.item_empty, parent, false));
        }
        if (viewType == 21) {
            return new HuoDongHolder(mLayoutInflater.inflate(R.layout.activity_mine_huodong_item, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives type 0 for position 0, matching the one placeholder row that
        // getItemCount reports.
        if (list == null || list.size() == 0)
            return 0;
        else
            return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the list, so the cast below matches the holder that onCreateViewHolder
        // chose for the same type.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            // The placeholder row needs no data; the cast only confirms the holder type.
            EmptyOrderHolder emptyOrderHolder = (EmptyOrderHolder) holder;
        } else if (21 == viewType) {
            HuoDongHolder huoDongHolder = (HuoDongHolder) holder;
            MineHuoDongBean.DataBean dataBean = (MineHuoDongBean.DataBean) list.get(position);

            Glide.with(mContext)
                    .load(dataBean.getSmall_img())
                    .placeholder(R.drawable.default_land_image)
                    .into(huoDongHolder.bg_image);
            // Both timestamps must be non-empty; if either is missing, a fixed failure message
            // replaces the date range.
            if (!TextUtils.isEmpty(dataBean.getStart_time()) && !TextUtils.isEmpty(dataBean.getEnd_time())) {
                huoDongHolder.time.setText("活动有效期：" + DateUtil.getDateString(dataBean.getStart_time()) + " - " + DateUtil.getDateString(dataBean.getEnd_time()));
            } else {
                huoDongHolder.time.setText("活动有效期获取失败");
            }

            // The listener captures this row's dataBean and opens OneImageActivity with the large
            // image under "img" and the name under "title".
            huoDongHolder.bg_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OneImageActivity.class);
                    intent.putExtra("img", dataBean.getBig_img());
                    intent.putExtra("title", dataBean.getName());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for a null or empty list, so the placeholder row is still shown.
        if (list == null || list.size() == 0)
            return 1;
        else
            return list.size();
    }

    class HuoDongHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageView bg_image;

        public HuoDongHolder(View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.huodong_item_time);
            bg_image = itemView.findViewById(R.id.huodong_item_bg);
        }
    }

    class EmptyOrderHolder extends RecyclerView.ViewHolder {

        ImageView title;

        public EmptyOrderHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
        }
    }
}
