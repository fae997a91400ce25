/*
 * Shows each JDTypeBean of a list as one text row in a RecyclerView and reports taps to a Handler
 * supplied by the caller. The list and handler are kept as given. A tap sends a Message with the
 * row position and that item's id, so the screen that owns the handler decides what happens next.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDTypeBean;

import java.util.List;

public class JDListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<JDTypeBean> list;
    private Handler handler;
    /**
     * A null context falls back to the MyApplication instance, so inflation in onCreateViewHolder
     * still has a Context.
     */
    public JDListAdapter(Context context,List<JDTypeBean> list, Handler handler){
        if(context==null){
            mContext= MyApplication.getInstance();
        }else {
            mContext = context;
        }
        this.list=list;
        this.handler=handler;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_jd_list_item,viewGroup,false);
        return new AttrHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AttrHolder attrHolder = (AttrHolder) holder;
        attrHolder.textView.setText(list.get(position).getName());
        attrHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message.obtain reuses a pooled Message. The what field is fixed at 3, so the
                // handler must switch on that value and read arg1 as the position and obj as the
                // id.
                Message msg=Message.obtain();
                msg.arg1=position;
                msg.what=3;
                msg.obj=list.get(position).getId();
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if(list==null){
            return 0;
        }else {
            return list.size();
        }
    }

    class AttrHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public AttrHolder(View itemView){
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.attr_item_title);
        }
    }
}
