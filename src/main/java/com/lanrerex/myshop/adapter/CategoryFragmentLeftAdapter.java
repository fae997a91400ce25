/*
 * Feeds category names into the left-hand ListView and highlights one row. selectItem holds the
 * highlighted index and starts at 0. The highlighted row gets a white background and main-colour
 * text; the other rows use the page background and grey text.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerex.myshop.R;

import java.util.List;

/**
 * 分类页面左侧listview适配器
 */
public class CategoryFragmentLeftAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private int selectItem=0;

    public CategoryFragmentLeftAdapter(Context c, List<String> l) {
        list = l;
        context = c;
    }
    public int getSelectItem() {
        return selectItem;
    }

    /**
     * This only stores the index. The caller must call notifyDataSetChanged afterwards for the
     * highlight to move.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already keeps its ViewHolder in its tag, so inflating and findViewById
        // run only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.fragment_category_left, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);  //设置ViewHolder对象
        } else {
            viewHolder = (ViewHolder) convertView.getTag();  //获取ViewHolder对象
        }
        // Both branches set the background and the text colour, so a recycled row that was
        // highlighted loses its highlight. Example: with selectItem 2, only row 2 turns white.
        if (position==selectItem) {
            ((ViewHolder) viewHolder).tv_name.setBackgroundColor(Color.WHITE);
            ((ViewHolder) viewHolder).tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
            ((ViewHolder) viewHolder).tv_name.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
            ((ViewHolder) viewHolder).tv_name.setTextColor(context.getResources().getColor(R.color.grey_text));
        }
        ((ViewHolder) viewHolder).tv_name.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
