/*
 * Binds each article of a list to one row of item_study_list_content: cover image, title,
 * formatted study, share and like counts, and a like icon. Row clicks are passed as a position to
 * the single OnItemClickLis. The owning activity uses that position to index the same list it
 * passed in.
 */
package com.lanrerex.myshop.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class StudyListAdapter extends RecyclerView.Adapter<StudyListAdapter.StudyListHolder> {

    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    private List<StudyMainBean.Data.Article> data;
    private Context context;

    public StudyListAdapter(List<StudyMainBean.Data.Article> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public StudyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_study_list_content, null);
        return new StudyListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(StudyListHolder holder, final int position) {
        StudyMainBean.Data.Article article = data.get(position);
        Glide.with(context).load(article.getYlImg())
                .placeholder(R.drawable.default_goods_bg)
                .into(holder.img);
        holder.title.setText(article.getZlTitle());
        // Each count is passed to MyUtil.formatBigNum as a string, and only the study count gets
        // the "人学习" suffix.
        holder.studyNumText.setText(MyUtil.formatBigNum("" + article.getLNum()) + "人学习");
        holder.sharedNumText.setText(MyUtil.formatBigNum("" + article.getZfNum()));
        holder.laudNumText.setText(MyUtil.formatBigNum("" + article.getDzNum()));
        // An isLike of 1 selects study_zan_unselect, and any other value selects study_lauded.
        if(article.getIsLike() == 1){
            holder.laudImg.setImageResource(R.drawable.study_zan_unselect);
        }else {
            holder.laudImg.setImageResource(R.drawable.study_lauded);
        }
        // The position is captured when the row is bound, and the listener field is read when it
        // is clicked. A listener set after setAdapter therefore still gets clicks, and without
        // one, clicks are ignored.
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickLis != null){
                onItemClickLis.onItemClick(position);
            }
        });
    }

    public interface OnItemClickLis {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class StudyListHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView title;
        TextView studyNumText;
        TextView sharedNumText;
        TextView laudNumText;
        ImageView laudImg;

        public StudyListHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            studyNumText = view.findViewById(R.id.studyNumText);
            sharedNumText = view.findViewById(R.id.sharedNumText);
            laudNumText = view.findViewById(R.id.laudNumText);
            laudImg = view.findViewById(R.id.laudImg);
        }
    }

    /**
     * Stays null until setOnItemClickLis is called.
     */
    private OnItemClickLis onItemClickLis;

    public void setOnItemClickLis(OnItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }
}
