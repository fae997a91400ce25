/*
 * Renders a single-row strip of category tabs for a vlayout page and reports the tab the user
 * picks through a `Handler`. Each bind empties the holder's container and inflates one tab per
 * category. The layout and the selected-tab colours depend on `type`, and the selected tab is the
 * index kept in `curr`. A tap stores the index in `curr`, sends message `what=1` with the category
 * name and id, and restyles the tabs through `setText`. `setText` uses `tvs`, which each bind
 * refills in category order.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentStickyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private List<HomeBean.DataBean.CategoryBean>datas;
    /**
     * Holds the title views from the latest bind, in the same order as `datas`. Because of that
     * order, an index passed to `setText` refers to the same category in both lists.
     */
    private List<TextView>tvs=new ArrayList<>();
    private Handler handler;
    private String color;
    /**
     * Value 1 uses the standard tab layout, 4 the new-year layout, and any other value the
     * alternate layout. Values 1 to 4 each have their own selected-tab colours; for any other
     * value, the selected tab keeps whatever style the layout gives it.
     */
    private int type;
    /**
     * Index of the highlighted tab. It starts at the first tab and survives rebinds, because a
     * click writes it before the message is sent.
     */
    private int curr=0;
    public HomeFragmentStickyAdapter(Context context, LayoutHelper helper, List<HomeBean.DataBean.CategoryBean>datas, Handler handler, int type, String color){
        // A null context falls back to the application instance, so inflation and colour lookups
        // still have a context.
        if (context==null){
            mContext = MyApplication.getInstance();
        } else {
            mContext = context;
        }
        mHelper = helper;
        this.handler=handler;
        this.datas=datas;
        this.type=type;
        this.color=color;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater.from指定写法
        View itemLayout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.fragment_home_sticky, parent, false);
        return new RecyclerViewItemHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // Both lists are cleared first. Otherwise a rebind would stack a second set of tabs and
        // leave stale views in `tvs`, shifting the indices `setText` relies on.
        tvs.clear();
        itemHolder.linearLayout.removeAllViews();
        // The background colour is optional. When it is set, it must be a string that
        // `Color.parseColor` accepts, or that call throws `IllegalArgumentException`.
        if (!TextUtils.isEmpty(color)){
            itemHolder.linearLayout.setBackgroundColor(Color.parseColor(color));
        }
        for (int i=0;i<datas.size();i++){
            View layoutItem=null;
            if (type==1){
                // The tab views are inflated without a parent; the container they are added to at
                // the end of the loop gives them their layout parameters.
                layoutItem =LayoutInflater.from(mContext).inflate(R.layout.fragment_home_sticky_item,null);
            }else if (type==4){
                //春节
                layoutItem =LayoutInflater.from(mContext).inflate(R.layout.fragment_home_sticky_item_new_year,null);

            }else {
                layoutItem =LayoutInflater.from(mContext).inflate(R.layout.fragment_home_sticky_item_other,null);
            }

            LinearLayout item_title_lin=layoutItem.findViewById(R.id.item_title_lin);
            TextView item_title=layoutItem.findViewById(R.id.item_title);

            item_title.setText(datas.get(i).getCategory_name());
            // Only the tab at index `curr` gets the type-specific highlight. Every other tab is
            // reset to black text with no background, because rebinding recreates all of them.
            if (i==curr){
                if (type==1){
                    item_title.setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
                    item_title.setBackground(null);
                }else if(type==2){
                    item_title.setTextColor(mContext.getResources().getColor(R.color.golden_text));
                    item_title.setBackgroundResource(R.drawable.sticky_item_bg_black);
                }else if(type==3){
                    item_title.setTextColor(mContext.getResources().getColor(R.color.white));
                    item_title.setBackgroundResource(R.drawable.sticky_item_bg_red);
                }else if(type==4){
                    item_title.setTextColor(mContext.getResources().getColor(R.color.white));
                    item_title.setBackground(null);
                }
            }else {
                item_title.setTextColor(mContext.getResources().getColor(R.color.black_text));
                item_title.setBackground(null);
            }
            tvs.add(item_title);
            // A copy of the loop index that the anonymous listener can capture, since `i` itself
            // keeps changing.
            final int finalI = i;
            item_title_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries `what=1`, the category name in `obj` and the category id
                    // in `arg1`. `curr` is updated first, so a later rebind keeps this tab
                    // highlighted, and `setText` restyles the existing views without a rebind.
                    Message message=Message.obtain();
                    message.what=1;
                    curr=finalI;
                    message.obj=datas.get(finalI).getCategory_name();
                    message.arg1=datas.get(finalI).getId();
                    handler.sendMessage(message);
                    setText(finalI);

                }
            });
            // For type 1, the icon after the last tab is hidden. For example, with 5 categories
            // only index 4 loses its icon. `INVISIBLE` keeps the icon's space, so that tab keeps
            // the same width as the others.
            if (type==1){
                if (i==datas.size()-1){
                    View item_icon=layoutItem.findViewById(R.id.item_title_icon);
                    item_icon.setVisibility(View.INVISIBLE);
                }
            }

            itemHolder.linearLayout.addView(layoutItem);
        }
    }

    /**
     * The parameter shadows the field `curr`, and this method does not change the field. It
     * applies the same highlight rules as the bind to the views in `tvs`, and does nothing if no
     * bind has filled `tvs` yet.
     */
    public void setText(int curr){
        for (int i=0;i<tvs.size();i++){
            if (i==curr){
                if (type==1){
                    tvs.get(i).setTextColor(mContext.getResources().getColor(R.color.jd_text_red));
                    tvs.get(i).setBackground(null);
                }else if(type==2){
                    tvs.get(i).setTextColor(mContext.getResources().getColor(R.color.golden_text));
                    tvs.get(i).setBackgroundResource(R.drawable.sticky_item_bg_black);
                }else if(type==3){
                    tvs.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
                    tvs.get(i).setBackgroundResource(R.drawable.sticky_item_bg_red);
                }else if(type==4){
                    tvs.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
                    tvs.get(i).setBackground(null);
                }
            }else {
                tvs.get(i).setTextColor(mContext.getResources().getColor(R.color.black_text));
                tvs.get(i).setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The whole strip is a single row, whatever the number of categories.
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            // The container that each bind fills with one inflated view per category.
            linearLayout=itemView.findViewById(R.id.home_sticky_recycleView);
        }
    }
}
