/*
 * Supplies a vlayout section with a single row holding a two-button radio group. On bind, one
 * button is checked according to stickyCheck and a listener is attached. From then on, every
 * selection change is reported to the supplied Handler as empty message 1 or 2, depending on which
 * button is checked.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;

public class PingJiaCenterStickyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private Handler handler;
    /**
     * Only 0, 1 and 2 are handled: 0 and 1 both check the first button, 2 checks the second, and
     * any other value leaves the group unchanged.
     */
    private int stickyCheck = 0;

    public PingJiaCenterStickyAdapter(Context mContext, LayoutHelper mHelper, Handler handler, int stickyCheck) {
        this.mHelper = mHelper;
        if (mContext == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = mContext;
        }
        this.handler = handler;
        this.stickyCheck = stickyCheck;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pingjia_center_sticky, parent, false);
        return new
                RecyclerViewItemHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        //顶部悬停的单选框
        if ( stickyCheck == 0) {
            holder1.radioButton1.setChecked(true);
        } else if ( stickyCheck == 1) {
            holder1.radioButton1.setChecked(true);
        } else if ( stickyCheck == 2) {
            holder1.radioButton2.setChecked(true);
        }

        // A new listener replaces any earlier one on each bind, so only one listener is ever
        // attached to the group.
        holder1.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id from the group, and any id other than the two known buttons
                // posts nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.pingjia_center_radioButton1:
                        handler.sendEmptyMessage(1);
                        break;
                    case R.id.pingjia_center_radioButton2:
                        handler.sendEmptyMessage(2);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row, whatever the data.
        return 1;
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        RadioGroup radioGroup;
        RadioButton radioButton1, radioButton2;

        // 构造函数
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            // 获得控件
            radioGroup = itemView.findViewById(R.id.pingjia_center_radioGroup);
            radioButton1 = itemView.findViewById(R.id.pingjia_center_radioButton1);
            radioButton2 = itemView.findViewById(R.id.pingjia_center_radioButton2);
        }
    }
}
