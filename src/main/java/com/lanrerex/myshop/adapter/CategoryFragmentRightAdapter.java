/*
 * Builds the right-hand category list. Each row is a top-level category, with its name as a header
 * and its child types in a grid below. Each bind creates a CategoryFragmentRightItemAdapter for
 * that row's child list, plus a click listener that opens GoodsActivity for the tapped child type.
 * The parent category id, the child's id and name, and from set to 1 travel as intent extras.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerex.myshop.GoodsActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.CategoryBean;
import com.lanrerex.myshop.view.GridViewForScrollView;

import java.util.List;

/**
 * 分类页面右侧listview适配器
 */
public class CategoryFragmentRightAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.DataBean> foodDatas;

    public CategoryFragmentRightAdapter(Context context, List<CategoryBean.DataBean> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }

    @Override
    public int getCount() {
       // A null list gives no rows instead of an exception.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryBean.DataBean dataBean = foodDatas.get(position);
        final List<CategoryBean.DataBean.ChildTypeBean> child_type = dataBean.getChild_type();
        ViewHold holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_category_right, null);
            holder = new ViewHold();
            holder.gridView = (GridViewForScrollView) convertView.findViewById(R.id.gridView);
            holder.blank = (TextView) convertView.findViewById(R.id.blank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // A new grid adapter and listener are made on every bind, so a recycled row always shows
        // and opens the children of its current category.
        final CategoryFragmentRightItemAdapter adapter=new CategoryFragmentRightItemAdapter(context,child_type);
        holder.blank.setText(dataBean.getType_name());
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context, GoodsActivity.class);
                // id carries the parent category's id and child_id carries the tapped child's id,
                // so GoodsActivity receives both levels.
                intent.putExtra("id",dataBean.getId());
                intent.putExtra("name",dataBean.getChild_type().get(position).getType_name());
                intent.putExtra("child_id",dataBean.getChild_type().get(position).getId());
                intent.putExtra("from",1);
                context.startActivity(intent);        }
        });
        return convertView;
    }

    private static class ViewHold {
        private GridViewForScrollView gridView;
        private TextView blank;
    }
}
