/*
 * Lists goods in a plain RecyclerView, showing an image passed through a MyUtil transform, the
 * goods name, and a line with the deal price and quantity. The request options are built once in
 * the constructor and reused for every image load. The price line is hidden whenever the price
 * parses to zero.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.ShouHouBean;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

 public class ShouHouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext ;
    private List<ShouHouBean.DataBean.GoodsBean> list;
    /**
     * Built once in the constructor and shared by all rows, so the transform is not recreated on
     * every bind.
     */
    private RequestOptions options;
    public ShouHouAdapter(Context mContext, List<ShouHouBean.DataBean.GoodsBean> list
    ) {
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.list = list;
        // Uses this.mContext rather than the parameter, so the transform gets the fallback context
        // when a null was passed in.
        options = new RequestOptions().
                transform(MyUtil.getTransFormFour(this.mContext));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context rather than from the parent's context.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_shouhou_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyHolder holder1 = (MyHolder) holder;
        Glide.with(mContext).load(list.get(position).getGoods_img())
                .placeholder(R.drawable.default_image).apply(options).into(holder1.img);
        holder1.name.setText(list.get(position).getGoods_name());
        // The price string must parse as a number, because Double.valueOf throws on null or
        // non-numeric text. For example, "0.00" parses to 0.0 and hides the line, while "12.5"
        // with quantity 2 shows "成交价：¥12.5    购买数量：2".
        if (Double.valueOf(list.get(position).getReal_price())==0){
             // INVISIBLE rather than GONE keeps the line's space, so rows with and without a price
             // keep the same height.
             holder1.text.setVisibility(View.INVISIBLE);
        }else {
            holder1.text.setVisibility(View.VISIBLE);
            holder1.text.setText("成交价：¥"+list.get(position).getReal_price()+"    购买数量："+list.get(position).getBuy_number());
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, which this adapter
        // never changes.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name,text;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.shouhou_item_img);
            name = itemView.findViewById(R.id.shouhou_item_name);
            text = itemView.findViewById(R.id.shouhou_item_text1);
        }
    }
}
