/*
 * Binds the home screen's articles to item_study_main_content rows. Each row shows the same cover,
 * title, counts and like icon as the list screen, plus a coloured tag with the article's menu
 * name. Clicks are reported by position through OnItemClickLis, so the activity can look up the
 * article in the list it supplied.
 */
package com.lanrerex.myshop.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

public class StudyMainContentAdapter extends RecyclerView.Adapter<StudyMainContentAdapter.StudyMainContentVH> {

    /**
     * This is the caller's list, kept by reference, and both the item count and binding read it.
     */
    private List<StudyMainBean.Data.Article> article;
    private Context context;

    public StudyMainContentAdapter(List<StudyMainBean.Data.Article> article, Context context) {
        this.article = article;
        this.context = context;
    }

    @Override
    public StudyMainContentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_study_main_content, null);
        return new StudyMainContentVH(inflate);
    }

    @Override
    public void onBindViewHolder(StudyMainContentVH holder, final int position) {
        StudyMainBean.Data.Article item = article.get(position);
        Glide.with(context).load(item.getYlImg())
                .placeholder(R.drawable.default_goods_bg)
                .into(holder.img);
        holder.title.setText(item.getZlTitle());
        // The study count gets the "人学习" suffix, while the share and like counts are shown bare.
        holder.studyNumText.setText(MyUtil.formatBigNum("" + item.getLNum()) + "人学习");
        holder.sharedNumText.setText(MyUtil.formatBigNum("" + item.getZfNum()));
        holder.laudNumText.setText(MyUtil.formatBigNum("" + item.getDzNum()));
        // getBgImg must be a colour string that Color.parseColor accepts, such as "#FF6A00" or a
        // named colour like "red". Any other value makes parseColor throw IllegalArgumentException
        // during binding.
        holder.tagCard.setCardBackgroundColor(Color.parseColor(item.getBgImg()));
        holder.tagText.setText(item.getMenuName());
        // An isLike of 1 shows study_zan_unselect, and any other value shows study_lauded.
        if(item.getIsLike() == 1){
            holder.laudImg.setImageResource(R.drawable.study_zan_unselect);
        }else {
            holder.laudImg.setImageResource(R.drawable.study_lauded);
        }
        // The bound position is captured in the click lambda. The listener is looked up only when
        // the row is clicked, and a missing listener means the click does nothing.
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
        return article.size();
    }

    class StudyMainContentVH extends RecyclerView.ViewHolder {

        ImageView img;
        TextView title;
        TextView tagText;
        TextView studyNumText;
        TextView sharedNumText;
        TextView laudNumText;
        CardView tagCard;
        ImageView laudImg;

        public StudyMainContentVH(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            tagText = view.findViewById(R.id.tagText);
            studyNumText = view.findViewById(R.id.studyNumText);
            sharedNumText = view.findViewById(R.id.sharedNumText);
            laudNumText = view.findViewById(R.id.laudNumText);
            tagCard = view.findViewById(R.id.tagCard);
            laudImg = view.findViewById(R.id.laudImg);
        }
    }

    /**
     * The activity sets this after attaching the adapter, and it is null before that.
     */
    private OnItemClickLis onItemClickLis;

    public void setOnItemClickLis(OnItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }
}
