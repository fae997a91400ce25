/*
 * Binds JiuJinTopBean.DataBean.ListBean entries to ranking rows inflated from
 * fragment_mine_jiujin_top_list_item. Each row shows a circular avatar loaded with Glide, a
 * nickname, a count and a rank. The type given to the constructor (1 to 4) picks the row icon and
 * the rank colour, while the rank text itself comes from the entry's order field, set after the
 * switch. MineJiuJinTopAdapter.MyAdapter binds its rows the same way.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JiuJinTopBean;

import java.util.List;

public class MineJiuJinMingDanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<JiuJinTopBean.DataBean.ListBean> datas;
    /**
     * Tier selector read in onBindViewHolder; any value outside 1 to 4 leaves the icon and colour
     * as the layout or a recycled row set them.
     */
    private int type;

    public MineJiuJinMingDanAdapter(Context context, int type, List<JiuJinTopBean.DataBean.ListBean> datas){
        if (context == null)
            this.context = MyApplication.getInstance();
        else
            this.context = context;
        this.datas = datas;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_mine_jiujin_top_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myholder = (MyHolder)holder;
        myholder.price.setText(datas.get(position).getCount());
        // CircleCrop is applied as a bitmap transformation, so the avatar is cropped to a circle;
        // the placeholder head image shows while the image loads.
        Glide.with(context)
                .load(datas.get(position).getUser_face())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image)
                .into(myholder.head);
        myholder.name.setText(datas.get(position).getNickname());
        // Each case offsets the position differently: with type 3, position 0 first gets "4" and
        // position 2 gets "6", both in the tier's colour.
        switch (type){
            case 1:
                myholder.icon.setImageResource(R.drawable.jj_top_p1);
                myholder.num.setTextColor(Color.parseColor("#ffff00"));
                myholder.num.setText(String.valueOf(position+1));
                break;
            case 2:
                myholder.icon.setImageResource(R.drawable.jj_top_p2);
                myholder.num.setTextColor(Color.parseColor("#afc9d0"));
                myholder.num.setText(String.valueOf(position+2));
                break;
            case 3:
                myholder.icon.setImageResource(R.drawable.jj_top_p3);
                myholder.num.setTextColor(Color.parseColor("#c08f3d"));
                myholder.num.setText(String.valueOf(position+4));
                break;
            case 4:
                myholder.icon.setImageResource(R.drawable.jj_top_p4);
                myholder.num.setTextColor(Color.parseColor("#ffffff"));
                myholder.num.setText(String.valueOf(position+7));
                break;
        }
        // The rank from the data replaces the one computed above
        myholder.num.setText(datas.get(position).getOrder());
    }

    @Override
    public int getItemCount() {
        // datas must be non-null, and no placeholder row is added for an empty list.
        return datas.size();
    }

    /**
     * Caches the five views of one ranking row, looked up once per inflated view.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        ImageView head;
        ImageView icon;
        TextView name;
        TextView price;
        TextView num;

        public MyHolder(View itemView) {
            super(itemView);

            head=itemView.findViewById(R.id.jiujin_top_list_item_img);
            icon=itemView.findViewById(R.id.jiujin_top_list_item_icon);
            name=itemView.findViewById(R.id.jiujin_top_list_item_name);
            price=itemView.findViewById(R.id.jiujin_top_list_item_price);
            num=itemView.findViewById(R.id.jiujin_top_list_item_num);
        }
    }
}
