/*
 * Turns a list of show entries into a single auto-playing image carousel row inside a vlayout
 * DelegateAdapter. The constructor copies each entry's image URL into imageList in list order, so
 * a carousel page index is also an index into datas. Each bind configures the Banner and only then
 * starts it: indicator style, a Glide loader with rounded corners, the images, the page interval,
 * autoplay and the click listener. A click looks up the tapped entry's id string and opens the
 * matching screen, passing that id as "type" for most targets.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.JDBaoKuanMoreActivity;
import com.lanrerex.myshop.JDChannelActivity;
import com.lanrerex.myshop.JDGaoYongActivity;
import com.lanrerex.myshop.JDLingQuanActivity;
import com.lanrerex.myshop.JDPinGouActivity;
import com.lanrerex.myshop.JDZiYingActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDTuiJianBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JDBannerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements BGABanner.Delegate<ImageView, String>, BGABanner.Adapter<ImageView, String> {
    private LayoutHelper mHelper;
    private Context mContext;
    private List<JDTuiJianBean.DataBean.ShowsBean> datas;
    /**
     * Holds image URLs in the same order as datas. The two lists are aligned only as of
     * construction, because this one is filled once in the constructor.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Shared by every page load, so all carousel images get the same 20-pixel corner radius.
     */
    private RequestOptions options;


    public JDBannerAdapter(Context context, LayoutHelper mHelper, List<JDTuiJianBean.DataBean.ShowsBean> datas) {
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = mHelper;
        this.datas = datas;
        // datas must be non-null here because size() is called on it directly. An empty list
        // produces an empty carousel.
        for (int i = 0; i < datas.size(); i++) {
            imageList.add(datas.get(i).getImg());
        }
        //设置圆角
        options = RequestOptions.bitmapTransform(new RoundedCorners(20));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one holder is ever needed, since getItemCount is fixed at 1 and the whole carousel
        // lives in this single layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jd_banner, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every setting below is reapplied on each bind and must come before start(). The delay
        // value 5000 is in milliseconds, so pages change every five seconds.
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        //设置样式，里面有很多种样式可以自己都看看效果
        holder1.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        holder1.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The load runs against the context the Banner passes in, shows the landscape
                // placeholder while loading, and then applies the shared rounded-corner options.
                Glide.with(context).load((String) path).placeholder(R.drawable.default_land_image).apply(options).into(imageView);
            }
        });
        //设置banner动画效果
        holder1.banner.setBannerAnimation(Transformer.Default);
        //设置图片网址或地址的集合
        holder1.banner.setImages(imageList);
        //设置轮播间隔时间
        holder1.banner.setDelayTime(5000);
        //设置自动轮播
        holder1.banner.isAutoPlay(true);
        holder1.banner.setOnBannerListener(new OnBannerListener() {
            // The position here is the carousel page index, not the bind position it shadows. It
            // indexes datas correctly because imageList was built in the same order.
            @Override
            public void OnBannerClick(int position) {
                // Ids are matched as strings. "2", "3", "4" and "6" each open their own screen,
                // while "7" through "12" share the channel screen and are told apart by the type
                // extra. For example, id "9" opens JDChannelActivity with type "9".
                switch (datas.get(position).getId()) {
                    case "2":
                        Intent intent2 = new Intent(mContext, JDLingQuanActivity.class);
                        intent2.putExtra("type", datas.get(position).getId());
                        mContext.startActivity(intent2);
                        break;
                    case "3":
                        Intent intent3 = new Intent(mContext, JDPinGouActivity.class);
                        intent3.putExtra("type", datas.get(position).getId());
                        mContext.startActivity(intent3);
                        break;
                    case "4":
                        Intent intent4 = new Intent(mContext, JDZiYingActivity.class);
                        intent4.putExtra("type", datas.get(position).getId());
                        mContext.startActivity(intent4);
                        break;
                    case "6":
                        Intent intent6 = new Intent(mContext, JDGaoYongActivity.class);
                        intent6.putExtra("type", datas.get(position).getId());
                        mContext.startActivity(intent6);
                        break;

                    case "7":
                    case "8":
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                        Intent intent = new Intent(mContext, JDChannelActivity.class);
                        intent.putExtra("type", datas.get(position).getId());
                        mContext.startActivity(intent);
                        break;
                    // The "13" screen is started without a type extra. Ids with no case, such as
                    // "1" or "5", fall to default and do nothing on tap.
                    case "13":
                        Intent intent13 = new Intent(mContext, JDBaoKuanMoreActivity.class);
                        mContext.startActivity(intent13);
                        break;

                    default:
                        break;
                }
            }

        });
        //必须调用  开始轮播
        holder1.banner.start();

    }

    @Override
    public int getItemCount() {
        // The carousel always counts as a single row, no matter how many entries datas holds.
        return 1;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * Holds the Banner found by id in the activity_jd_banner layout.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public RecyclerViewItemHolder(View root) {
            super(root);
            banner = root.findViewById(R.id.banner);
        }
    }

}
