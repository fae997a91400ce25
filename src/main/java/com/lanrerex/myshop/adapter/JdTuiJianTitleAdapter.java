/*
 * Draws one strip of four selectable tabs inside a vlayout DelegateAdapter section. Each tab has a
 * name, a short caption and a background image. The highlighted tab comes from the checked field
 * at bind time, and setChecked changes that field and redraws. A tap restyles the four tabs
 * directly and posts a message to the supplied Handler, carrying what 4 and the tapped tab number,
 * 1 to 4. On every bind the tab texts are read from the first four entries of the type list, and
 * the Context is used only to look up colour resources.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDTuiJianBean;

import java.util.List;

public class JdTuiJianTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    /**
     * Receives one message per tab tap. It must be non-null before any tab can be tapped, because
     * each click handler calls sendMessage on it.
     */
    private Handler handler;
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * One-based number of the highlighted tab, 1 to 4, starting at the first tab. A value outside
     * that range matches no branch in onBindViewHolder, so colours and backgrounds stay as the
     * layout or the last bind left them. Taps never write this field.
     */
    private int checked=1;
    /**
     * Must hold at least four entries, because bind reads indices 0 to 3 without a check. A
     * shorter list throws IndexOutOfBoundsException and a null list throws NullPointerException.
     * The reference is kept as given, so changes the owner makes to it show on the next bind.
     */
    List<JDTuiJianBean.DataBean.TypeBean> list;

    /**
     * A null context is replaced by the application instance. That is enough here because the
     * adapter only needs it to resolve colours; inflation uses the parent's context instead.
     */
    public JdTuiJianTitleAdapter(Context context, LayoutHelper mHelper, Handler handler, List<JDTuiJianBean.DataBean.TypeBean> list) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.handler=handler;
        this.list=list;
    }


    /**
     * vlayout asks for this to place the section, so the helper passed to the constructor decides
     * how the single tab row is laid out.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    /**
     * Inflates with the parent's context and attachToRoot false, because RecyclerView adds the
     * view itself. The one layout holds all four tabs.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_tuijian_title, parent, false);
        return new RecyclerViewItemHolder(view);
    }

     /**
      * Takes a one-based tab number, so 3 highlights the third tab, then rebinds the whole adapter
      * so the new style is drawn. Clicks only repaint views, so calling this with the tapped
      * number keeps the stored choice in step with the screen.
      */
     public void setChecked(int position){
      checked=position;
      notifyDataSetChanged();
     }

    /**
     * Applies the style for checked, fills the texts, then attaches the four click handlers. This
     * runs on every bind, so each listener replaces the previous one instead of adding to it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder) holder;

        // Every branch follows one pattern. The chosen tab gets the orange name, the white caption
        // and the jd_title_bg drawable, and the other three get black names, grey captions and a
        // transparent background. With checked 2, for example, tab two is the only one showing the
        // drawable.
        if (checked==1){
            recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
            recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.white));
            recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bg1.setImageResource(R.drawable.jd_title_bg);
            // setImageResource accepts a colour resource id and shows it as a flat colour
            // drawable, which replaces any highlight image left from an earlier bind.
            recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
        }else if (checked==2){
            recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
            recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.white));
            recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg2.setImageResource(R.drawable.jd_title_bg);
            recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
        }else if (checked==3){
            recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
            recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.white));
            recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg3.setImageResource(R.drawable.jd_title_bg);
            recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
        }else if (checked==4){
            recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
            recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
            recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.white));
            recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
            recyclerViewHolder.title_bg4.setImageResource(R.drawable.jd_title_bg);
        }
        // The top line of tab n shows getName of entry n-1, so entry 0 labels the first tab and
        // entry 3 the fourth.
        recyclerViewHolder.title_top1.setText(list.get(0).getName());
        recyclerViewHolder.title_top2.setText(list.get(1).getName());
        recyclerViewHolder.title_top3.setText(list.get(2).getName());
        recyclerViewHolder.title_top4.setText(list.get(3).getName());

        // The bottom line shows getShow_name of the same entry, so both texts of a tab come from
        // one list element.
        recyclerViewHolder.title_bottom1.setText(list.get(0).getShow_name());
        recyclerViewHolder.title_bottom2.setText(list.get(1).getShow_name());
        recyclerViewHolder.title_bottom3.setText(list.get(2).getShow_name());
        recyclerViewHolder.title_bottom4.setText(list.get(3).getShow_name());


        // Repaints the views in place without touching checked or calling notify, then reports tab
        // 1. Unless setChecked is called with the same number, the next rebind brings back the
        // previous highlight.
        recyclerViewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
                recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bg1.setImageResource(R.drawable.jd_title_bg);
                recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
                // obtain takes a Message from the shared pool. what is 4 for every tab, so arg1
                // alone tells the receiver which tab was tapped; its value here, 1, uses the same
                // numbering that setChecked accepts.
                Message message=Message.obtain();
                message.what=4;
                message.arg1=1;
                handler.sendMessage(message);
            }
        });

        // Same as the first tab's handler, but it highlights tab two and sends arg1 as 2.
        recyclerViewHolder.linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
                recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg2.setImageResource(R.drawable.jd_title_bg);
                recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
                Message message=Message.obtain();
                message.what=4;
                message.arg1=2;
                handler.sendMessage(message);
            }
        });

        // Same pattern, highlighting tab three and sending arg1 as 3.
        recyclerViewHolder.linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
                recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg3.setImageResource(R.drawable.jd_title_bg);
                recyclerViewHolder.title_bg4.setImageResource(R.color.transparent);
                Message message=Message.obtain();
                message.what=4;
                message.arg1=3;
                handler.sendMessage(message);
            }
        });

        // Same pattern, highlighting tab four and sending arg1 as 4.
        recyclerViewHolder.linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewHolder.title_top1.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top2.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top3.setTextColor(mContext.getResources().getColor(R.color.black_text));
                recyclerViewHolder.title_top4.setTextColor(mContext.getResources().getColor(R.color.jd_orange_dark));
                recyclerViewHolder.title_bottom1.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom2.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom3.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                recyclerViewHolder.title_bottom4.setTextColor(mContext.getResources().getColor(R.color.white));
                recyclerViewHolder.title_bg1.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg2.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg3.setImageResource(R.color.transparent);
                recyclerViewHolder.title_bg4.setImageResource(R.drawable.jd_title_bg);
                Message message=Message.obtain();
                message.what=4;
                message.arg1=4;
                handler.sendMessage(message);
            }
        });




    }


    /**
     * Holds the four tab containers and each tab's background, name and caption views. They are
     * looked up once per inflated row, so binds do not repeat findViewById.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

     ImageView title_bg1;
        ImageView title_bg2;
        ImageView title_bg3;
        ImageView title_bg4;
        TextView title_top1;
        TextView title_top2;
        TextView title_top3;
        TextView title_top4;
        TextView title_bottom1;
        TextView title_bottom2;
        TextView title_bottom3;
        TextView title_bottom4;

        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        LinearLayout linearLayout3;
        LinearLayout linearLayout4;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout1 = itemView.findViewById(R.id.jd_title_one);
            linearLayout2 = itemView.findViewById(R.id.jd_title_two);
            linearLayout3 = itemView.findViewById(R.id.jd_title_three);
            linearLayout4 = itemView.findViewById(R.id.jd_title_four);
            title_bg1=itemView.findViewById(R.id.jd_title_one_bg);
            title_bg2=itemView.findViewById(R.id.jd_title_two_bg);
            title_bg3=itemView.findViewById(R.id.jd_title_three_bg);
            title_bg4=itemView.findViewById(R.id.jd_title_four_bg);
            title_top1=itemView.findViewById(R.id.jd_title_one_text);
            title_top2=itemView.findViewById(R.id.jd_title_two_text);
            title_top3=itemView.findViewById(R.id.jd_title_three_text);
            title_top4=itemView.findViewById(R.id.jd_title_four_text);
            title_bottom1=itemView.findViewById(R.id.jd_title_one_desc);
            title_bottom2=itemView.findViewById(R.id.jd_title_two_desc);
            title_bottom3=itemView.findViewById(R.id.jd_title_three_desc);
            title_bottom4=itemView.findViewById(R.id.jd_title_four_desc);

        }
    }

    /**
     * Always one row, because the whole four-tab strip is a single item, which is why
     * onBindViewHolder never reads position.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


}
