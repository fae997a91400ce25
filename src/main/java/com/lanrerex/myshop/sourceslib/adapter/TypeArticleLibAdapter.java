package com.lanrerex.myshop.sourceslib.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.ArticleStateBean;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;

import java.util.ArrayList;

/**
 * Attachment rows of an article: the file name and what a tap does, by the row's state: 0
 * "下载", 2 "下载中", 1 "打开".
 */
public class TypeArticleLibAdapter extends RecyclerView.Adapter<TypeArticleLibAdapter.TypeArticleLibViewHolder> {

    private ArrayList<ArticleStateBean> data;
    private OnItemClick onItemClick;

    public TypeArticleLibAdapter(ArrayList<ArticleStateBean> data) {
        this.data = data;
    }

    @Override
    public TypeArticleLibViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_article_lib, parent, false);
        return new TypeArticleLibViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TypeArticleLibViewHolder holder, int position) {
        ArticleStateBean bean = data.get(position);
        holder.nameText.setText(getFileName(position));
        if (bean.state == 1) {
            holder.stateText.setText("打开");
            holder.stateText.setTextColor(Color.parseColor("#f42e00"));
        } else if (bean.state == 2) {
            holder.stateText.setText("下载中");
            holder.stateText.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.stateText.setText("下载");
            holder.stateText.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(v -> {
            // A row that is downloading ignores taps.
            if (onItemClick != null && data.get(position).state != 2) {
                onItemClick.onItemClick(position);
            }
        });
    }

    /**
     * The live list, so changes made through it change what the adapter shows.
     */
    public ArrayList<ArticleStateBean> getData() {
        return data;
    }

    /**
     * The file name taken from the row's URL.
     */
    public String getFileName(int position) {
        return DownloadUtils.getFileNameForUrl(data.get(position).urlStr);
    }

    public void notifyPositionStateView(int position, int state) {
        data.get(position).state = state;
        notifyItemChanged(position);
    }

    /**
     * Sets the state and the local file of a row, so a later tap on state 1 can open it.
     */
    public void notifyPositionStateView(FileInfoBean info, int position, int state) {
        ArticleStateBean bean = data.get(position);
        bean.fileInfoBean = info;
        bean.name = info.getName();
        bean.state = state;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    static class TypeArticleLibViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView stateText;

        public TypeArticleLibViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            stateText = itemView.findViewById(R.id.stateText);
        }
    }
}
