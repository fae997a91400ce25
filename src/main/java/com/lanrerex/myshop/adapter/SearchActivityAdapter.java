/*
 * Fills a grid with keyword strings, one text cell per list entry. getView inflates a cell only
 * when no recycled view is passed in, and keeps the cell's TextView in a holder stored as the
 * view's tag so that reused cells skip the lookup. The list is kept by reference, so changes to it
 * appear once the owner notifies the adapter.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerex.myshop.R;

import java.util.List;

/**
 * 搜索页面热门搜索与历史记录gridview适配器: one keyword per cell.
 */
public class SearchActivityAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public SearchActivityAdapter(Context c, List<String> l) {
        list = l;
        context = c;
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
        // Ids are plain positions, so an id follows the slot rather than the keyword.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_keyword, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.search_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
