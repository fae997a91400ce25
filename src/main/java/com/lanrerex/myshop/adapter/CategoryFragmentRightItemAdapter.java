/*
 * Fills the grid inside each right-hand category row, with one cell per child type showing its
 * name and picture. Images are fetched with Glide, which shows the default image until the
 * download finishes.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.CategoryBean;

import java.util.List;

/**
 * 分类页面右侧listview内部gridView适配器
 */
public class CategoryFragmentRightItemAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.DataBean.ChildTypeBean> foodDatas;

    public CategoryFragmentRightItemAdapter(Context context, List<CategoryBean.DataBean.ChildTypeBean> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }

    @Override
    public int getCount() {
       // A null list gives an empty grid instead of an exception.
       if (foodDatas!=null){
           return foodDatas.size();
       }
       return 0;
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryBean.DataBean.ChildTypeBean bean = foodDatas.get(position);
        ViewHold holder;
        // Views are looked up once for each new cell and kept in its tag, so recycled cells skip
        // inflation and lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_category_right_item, null);
            holder = new ViewHold();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_home_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.item_album);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        holder.tv_name.setText(bean.getType_name());
        // The image string is parsed into a Uri and turned back into a string before Glide loads
        // it. The placeholder fills the cell while the request runs.
        Uri uri = Uri.parse(bean.getType_img());
        Glide.with(context)
                .load(uri.toString())
                .placeholder(R.drawable.default_image)
                .into(holder.iv_icon);
        return convertView;
    }

    private static class ViewHold {
        private TextView tv_name;
        private ImageView iv_icon;
    }
}
