/*
 * Fills one vlayout section with channel entries and opens a screen chosen from the tapped entry's
 * fields. Each item shows an icon loaded by Glide with a placeholder, a second image and the
 * entry's name. The DelegateAdapter gets the caller's LayoutHelper from onCreateLayoutHelper,
 * inflates items in onCreateViewHolder and fills them in onBindViewHolder, which also attaches the
 * click listener. Routing has two branches. When getIs_relation() is 1, the partition type (and,
 * for type 3, the part-two id) picks the activity, and three common extras are added. Otherwise
 * the entry's id, 1 to 11, picks the activity.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.HomeChannelJDHealthyActivity;
import com.lanrerex.myshop.HomeChannelJiuJinZiYingActivity;
import com.lanrerex.myshop.HomeFragment99TeMaiActivity;
import com.lanrerex.myshop.HomeFragmentJJBDActivity;
import com.lanrerex.myshop.HomeFragmentLucky9Activity;
import com.lanrerex.myshop.HomeFragmentMingXingChanPinActivity;
import com.lanrerex.myshop.HomeFragmentNewUserActivity;
import com.lanrerex.myshop.HomeFragmentOneTwoThree1Activity;
import com.lanrerex.myshop.HomeFragmentOneTwoThree2Activity;
import com.lanrerex.myshop.HomeFragmentOneTwoThree3Activity;
import com.lanrerex.myshop.HomeFragmentPinPaiGuanActivity;
import com.lanrerex.myshop.HomeFragmentXiuXianLingShiActivity;
import com.lanrerex.myshop.HomeFragmentYuanTouZhiGongActivity;
import com.lanrerex.myshop.HomeFragmentYueXiangShengHuoActivity;
import com.lanrerex.myshop.HomeFragmentZheKouZhuanQuActivity;
import com.lanrerex.myshop.HomeVipActivity;
import com.lanrerex.myshop.JDTuiJianActivity;
import com.lanrerex.myshop.QianDaoActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.HomeBean;

import java.util.List;

/**
 * Description 渠道适配器
 */

public class HomeFragmentChannelAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both for Glide loads and for building and starting every intent; never null after
     * construction.
     */
    private Context mContext;
    /**
     * Held by reference as passed in, so getItemCount and each bind read whatever the caller's
     * list holds at that moment; position indexes straight into it.
     */
    private List<HomeBean.DataBean.PartitionBean.SubstanceBean> datas;
    /**
     * Supplied by the caller and handed back unchanged, so the section's arrangement is decided
     * outside this adapter.
     */
    private LayoutHelper mHelper;
    /**
     * When true, entry names are drawn in #ff3600 instead of the layout's own text colour.
     */
    private boolean isNewYear;

    /**
     * A null context is replaced by the application instance, so Glide and startActivity always
     * have a context to use.
     */
    public HomeFragmentChannelAdapter(boolean isNewYear,Context context, List<HomeBean.DataBean.PartitionBean.SubstanceBean> data, LayoutHelper layoutHelper) {
        if (context == null)
            mContext = MyApplication.getInstance();
        else
            mContext = context;
        datas = data;
        mHelper = layoutHelper;
        this.isNewYear = isNewYear;
    }

    /**
     * vlayout asks for the helper through this method; returning the stored one keeps the caller's
     * layout choice.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }


    /**
     * Every item uses the same layout whatever the viewType, so binding can always cast to
     * RecyclerViewItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化空的item布局文件
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_channel, parent, false);
        return new RecyclerViewItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //View里添加数据

        RecyclerViewItemHolder itemHolider = (RecyclerViewItemHolder) holder;
        // The default_image placeholder shows until the type image finishes loading.
        Glide.with(mContext).load(datas.get(position).getType_img()).placeholder(R.drawable.default_image).into(itemHolider.iv_channel);

        // The second image is loaded with no placeholder, so it stays empty until Glide delivers
        // it.
        Glide.with(mContext).load(datas.get(position).getTypeTwo_img()).into(itemHolider.iv_channel_gif);
        itemHolider.tv_channel.setText(datas.get(position).getType_name());
        // The colour is applied only when the flag is true.
        if(isNewYear){
            itemHolider.tv_channel.setTextColor(Color.parseColor("#ff3600"));
        }

        // The listener reads the list at click time through the position captured during this
        // bind.
        itemHolider.lin_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_relation of 1 routes by partition type. For example, type 3 with
                // part_two_id 2 opens HomeFragment99TeMaiActivity with partwo_id "2".
                if (datas.get(position).getIs_relation() == 1){
                    Intent intent = null;
                    // Types 2 and 4 send no partwo_id; types 3, 101, 102 and 103 do.
                    if (datas.get(position).getPartition_type() == 2){
                        intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                    }else if (datas.get(position).getPartition_type() == 4){
                        intent = new Intent(mContext, HomeFragmentMingXingChanPinActivity.class);
                    }else if (datas.get(position).getPartition_type() == 3){
                        // Within type 3, only part-two ids 1 and 2 have a target.
                        if (datas.get(position).getPart_two_id()==1){
                            intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                            intent.putExtra("partwo_id", String.valueOf(datas.get(position).getPart_two_id()));
                        }else if (datas.get(position).getPart_two_id()==2){
                            intent = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                            intent.putExtra("partwo_id", String.valueOf(datas.get(position).getPart_two_id()));
                        }else {
                            // Any other part-two id under type 3 ends the click without starting
                            // anything.
                            return;
                        }
                    }else if (datas.get(position).getPartition_type() == 101){
                        intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                        intent.putExtra("partwo_id", String.valueOf(datas.get(position).getPart_two_id()));
                    }else if (datas.get(position).getPartition_type() == 102){
                        intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                        intent.putExtra("partwo_id", String.valueOf(datas.get(position).getPart_two_id()));
                    }else if (datas.get(position).getPartition_type() == 103){
                        intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                        intent.putExtra("partwo_id", String.valueOf(datas.get(position).getPart_two_id()));
                    }else {
                        // Partition types other than 2, 3, 4, 101, 102 and 103 start nothing, so
                        // intent is never used while still null.
                        return;
                    }
                    // Every routed target gets partition_type, partition_name and id. Numbers are
                    // sent as strings through String.valueOf, so a part_id of 7 arrives as "7".
                    intent.putExtra("partition_type", String.valueOf(datas.get(position).getPartition_type()));
                    intent.putExtra("partition_name", datas.get(position).getType_name());
                    intent.putExtra("id", String.valueOf(datas.get(position).getPart_id()));
                    mContext.startActivity(intent);
                }else {
                    // Non-relation entries route by their own id; ids outside 1 to 11 match no
                    // case and start nothing.
                    switch (datas.get(position).getId()){
                        case 1:
                            //京东推荐
                            Intent jdTuiJianIntent = new Intent(mContext, JDTuiJianActivity.class);
                            mContext.startActivity(jdTuiJianIntent);
                            break;
                        case 2:
                            //品牌馆
                            Intent pinPaiGuanIntent = new Intent(mContext, HomeFragmentPinPaiGuanActivity.class);
                            // Cases 2 to 11 send the type name as partition_name and the entry's
                            // own id, not its part-two id, as partwo_id, so id 2 arrives as "2".
                            pinPaiGuanIntent.putExtra("partition_name", datas.get(position).getType_name());
                            pinPaiGuanIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(pinPaiGuanIntent);
                            break;
                        case 3:
                            //休闲零食
                            Intent xiuXianLingShiIntent = new Intent(mContext, HomeFragmentXiuXianLingShiActivity.class);
                            xiuXianLingShiIntent.putExtra("partition_name", datas.get(position).getType_name());
                            xiuXianLingShiIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(xiuXianLingShiIntent);
                            break;
                        case 4:
                            //健康专区
                            Intent jianKangIntent = new Intent(mContext, HomeChannelJDHealthyActivity.class);
                            jianKangIntent.putExtra("partition_name", datas.get(position).getType_name());
                            jianKangIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(jianKangIntent);
                            break;
                        case 5:
                            //会员体验馆
                            Intent vipIntent = new Intent(mContext, HomeVipActivity.class);
                            vipIntent.putExtra("partition_name", datas.get(position).getType_name());
                            vipIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(vipIntent);
                            break;
                        case 6:
                            // Case 6 follows the same pattern and opens
                            // HomeChannelJiuJinZiYingActivity.
                            Intent jiuJinZiYinIntent = new Intent(mContext, HomeChannelJiuJinZiYingActivity.class);
                            jiuJinZiYinIntent.putExtra("partition_name", datas.get(position).getType_name());
                            jiuJinZiYinIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(jiuJinZiYinIntent);
                            break;
                        case 7:
                            //源头直供
                            Intent yuanTouZhiGongIntent = new Intent(mContext, HomeFragmentYuanTouZhiGongActivity.class);
                            yuanTouZhiGongIntent.putExtra("partition_name", datas.get(position).getType_name());
                            yuanTouZhiGongIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(yuanTouZhiGongIntent);
                            break;
                        case 8:
                            //家居百货
                            Intent jiaJuBaiHuoIntent = new Intent(mContext, HomeFragmentJJBDActivity.class);
                            jiaJuBaiHuoIntent.putExtra("partition_name", datas.get(position).getType_name());
                            jiaJuBaiHuoIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(jiaJuBaiHuoIntent);
                            break;
                        case 9:
                            //悦享生活
                            Intent yueXiangShengHuoIntent = new Intent(mContext, HomeFragmentYueXiangShengHuoActivity.class);
                            yueXiangShengHuoIntent.putExtra("partition_name", datas.get(position).getType_name());
                            yueXiangShengHuoIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(yueXiangShengHuoIntent);
                            break;
                        case 10:
                            //超级签到
                            Intent chaoJiQianDaoIntent = new Intent(mContext, QianDaoActivity.class);
                            chaoJiQianDaoIntent.putExtra("partition_name", datas.get(position).getType_name());
                            chaoJiQianDaoIntent.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(chaoJiQianDaoIntent);
                            break;
                        case 11:
                            //折扣专区
                            Intent ZheKouZhuanQu = new Intent(mContext, HomeFragmentZheKouZhuanQuActivity.class);
                            ZheKouZhuanQu.putExtra("partition_name", datas.get(position).getType_name());
                            ZheKouZhuanQu.putExtra("partwo_id", String.valueOf(datas.get(position).getId()));
                            mContext.startActivity(ZheKouZhuanQu);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The item count follows the held list's size.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the four item views, looked up once per inflated layout, so each bind reuses them.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_channel;
        ImageView iv_channel_gif;
        TextView tv_channel;
        /**
         * The whole channel row that receives the tap, rather than the icon or text alone.
         */
        LinearLayout lin_channel;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_channel = itemView.findViewById(R.id.iv_channel);
            iv_channel_gif = itemView.findViewById(R.id.iv_channel_gif);
            tv_channel = itemView.findViewById(R.id.tv_channel);
            lin_channel = itemView.findViewById(R.id.lin_channel);
        }
    }

}
