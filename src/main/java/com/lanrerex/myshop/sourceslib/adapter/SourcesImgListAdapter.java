/*
 * Shows image files from a list of FileInfoBean as square grid cells, with an optional selection
 * mode. The state flag, switched by setStateCheck, shows or hides a check icon on every cell, and
 * each bean's own select flag picks which icon is drawn. Callers toggle single items with
 * setItemData, clear all flags with resetSelectData, and read back the selected beans or all file
 * paths. The list is held by reference. setData and delItemData change it without notifying, so
 * the caller must refresh the adapter after them.
 */
package com.lanrerex.myshop.sourceslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;

import java.util.ArrayList;

public class SourcesImgListAdapter extends RecyclerView.Adapter<SourcesImgListAdapter.SourcesImgListViewHolder> {

    private Context context;
    private ArrayList<FileInfoBean> data;

    private OnItemClick onItemClick;

    public boolean getState() {
        return state;
    }

    /**
     * False until setStateCheck(true); while false the check icons are hidden, but the beans'
     * select flags are kept.
     */
    private boolean state;

    public SourcesImgListAdapter(ArrayList<FileInfoBean> data,Context context){
        this.data=data;
        this.context=context;
    }
    @Override
    public SourcesImgListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(parent.getContext(), R.layout.item_sources_img, null);
        return new SourcesImgListAdapter.SourcesImgListViewHolder(convertView);

    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public void onBindViewHolder(SourcesImgListViewHolder holder, int position) {
        // Runs on every bind and queues a one-shot pre-draw step that makes the cell as tall as it
        // is wide.
        setViewHeightByWidth(holder.img);
        // Loads the bean's File directly, cropped to fill the cell, without writing to Glide's
        // disk cache.
        Glide.with(context).load(data.get(position).getFile()).apply(new RequestOptions().centerCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img);
        holder.selectImg.setVisibility(state?View.VISIBLE:View.GONE);
        // The red checked icon marks a selected bean, and the unchecked one marks the rest.
        holder.selectImg.setImageResource(data.get(position).isSelect()?R.drawable.icon_xuanzhong_red:R.drawable.icon_weixuan_red);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick!=null){
                onItemClick.onItemClick(position);
            }
        });
    }

    /**
     * Sets the flag on the bean held in the list and redraws only that cell; index must be inside
     * the list.
     */
    public void setItemData(int index,boolean isSelect){
        FileInfoBean fileInfoBean=data.get(index);
        fileInfoBean.setSelect(isSelect);
        data.set(index,fileInfoBean);
        notifyItemChanged(index);
    }

    public void delItemData(FileInfoBean fileInfoBean){
        data.remove(fileInfoBean);
    }

    public ArrayList<FileInfoBean> getData(){
        return data;
    }
    /**
     * Paths of every file, selected or not, in list order.
     */
    public  ArrayList<String> getDataPath(){
        ArrayList<String> dataPath=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            dataPath.add(data.get(i).getFile().getPath());
        }
        return dataPath;
    }
    /**
     * Clears every select flag, then rebinds all cells; selection mode itself is left as it is.
     */
    public void resetSelectData(){
        for (int i=0;i<data.size();i++){
            if (data.get(i).isSelect()){
                data.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<FileInfoBean> getSelectData(){
        ArrayList<FileInfoBean> newData=new ArrayList<>();
        for (int i=0;i<data.size();i++){
            if (data.get(i).isSelect()){
                newData.add(data.get(i));
            }
        }
        return newData;
    }
    /**
     * Builds the selected list on each call, so it walks the whole list; e.g. 3 of 20 selected
     * gives 3.
     */
    public int getSelectSize(){
        return getSelectData().size();
    }

    public void setData(ArrayList<FileInfoBean> data){
        this.data=data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }

    public void setStateCheck(boolean state){
        this.state=state;
        notifyDataSetChanged();
    }

    public interface OnItemClick{
        void onItemClick(int position);
    }

    public void setViewHeightByWidth(final ImageView imageView) {
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The measured width is known by pre-draw time, so a 360px-wide cell gets a height
                // of 360px. The listener removes itself so the height is set once per bind, and
                // returning true lets this frame draw.
                params.height = imageView.getMeasuredWidth();
                imageView.setLayoutParams(params);
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
    static class SourcesImgListViewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        ImageView selectImg;

        public SourcesImgListViewHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            selectImg=itemView.findViewById(R.id.selectImg);
        }
    }




}
