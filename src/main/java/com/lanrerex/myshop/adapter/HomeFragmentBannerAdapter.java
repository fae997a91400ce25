/*
 * Renders one row of a vlayout home page: a background image with an auto-playing, rotating banner
 * whose slides come from the rotation list. The constructor copies each rotation's image URL into
 * imageList and builds a rounded-corner Glide option. onBindViewHolder loads the background,
 * configures the banner with those URLs, and installs a click handler. That handler maps the
 * clicked slide's turn type, part type and relation ids to a goods-detail or section activity with
 * string extras. The bind step and the click handler share mContext, which bind may switch from
 * the application instance to the row's view context.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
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
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//轮播图
public class HomeFragmentBannerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both for Glide loads and as the launcher for every activity started from a slide click,
     * so its value at click time decides which context starts the activity.
     */
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * The click handler indexes this list by banner slide position, so its order must stay aligned
     * with imageList, which is filled from it in the same order.
     */
    private List<HomeBean.DataBean.RotationBean> list;
    /**
     * URL or path of the image loaded behind the banner on every bind.
     */
    private String bg;
    /**
     * Built once in the constructor and applied to every slide image by the banner's image loader.
     */
    private RequestOptions options;

    /**
     * The rotation list must be non-null because the constructor calls size() on it; an empty list
     * yields a banner with no slides.
     */
    public HomeFragmentBannerAdapter(Context context, LayoutHelper helper, List<HomeBean.DataBean.RotationBean> rotation,String bg) {
        // A null context falls back to the application instance until the first bind, which then
        // takes the row's view context so startActivity runs from an activity.
        if (context == null) {
            mContext = MyApplication.getInstance();
        }else {
            this.mContext = context;
        }
        this.bg = bg;
        this.mHelper = helper;
        this.list = rotation;
        // Slide i shows the image of rotation i, which is what lets OnBannerClick map a slide
        // position straight back into list. imageList is already non-null here because Java runs
        // field initializers before the constructor body, even though the field is declared at the
        // end of the class.
        for (int i = 0; i < list.size(); i++) {
            imageList.add(list.get(i).getRotation_img());
        }
        // Rounds each slide's corners with a 20-pixel radius through a bitmap transform.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20));
    }


    /**
     * Hands back the helper the caller supplied, so placement of this row is entirely controlled
     * by whoever builds the adapter.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attach lets the parent supply layout params while leaving attachment
        // to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_banner, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RecyclerViewItemHolder.
        RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
        // Identity comparison: the swap happens only when the constructor fell back to the
        // application instance. After the first bind mContext no longer matches, so later binds
        // keep the first view context they received.
        if (mContext == MyApplication.getInstance()) {
            mContext = itemHolder.itemView.getContext();
        }
        // Reloaded on every bind, so a rebound row repaints the same background URL.
        Glide.with(mContext).load(bg).into(itemHolder.bg);
        itemHolder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The banner calls this for each entry of imageList; each path is cast to String, so the
        // list must hold only strings. The placeholder drawable shows until Glide finishes, and
        // the shared rounded-corner options are applied to the result.
        itemHolder.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load((String) path)
                        .placeholder(R.drawable.default_land_image)
                        .apply(HomeFragmentBannerAdapter.this.options)
                        .into(imageView);
            }
        });
        //设置动画效果
        itemHolder.banner.setBannerAnimation(Transformer.Default);
        //设置图片集合
        itemHolder.banner.setImages(imageList);
        //设置轮播间隔
        itemHolder.banner.setDelayTime(7000);
        //设置是否为自动轮播，默认是“是”
        itemHolder.banner.isAutoPlay(true);

        // The position passed to OnBannerClick is the slide index and is used directly as an index
        // into list.
        itemHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //1 商品 2 活动或分区
                Intent intent;
                // Only 1 (goods) and 2 (section) are handled; any other turn type makes the click
                // do nothing.
                int turn_type = list.get(position).getTurn_type();
                if (turn_type == 1) {
                    // Goods slides split on is_pt: a value of 1 opens the group-buy details
                    // screen, and any other value opens the regular details screen. Both receive
                    // the same goods_id extra.
                    if (list.get(position).getIs_pt() == 1) {
                        intent = new Intent(mContext, DetailsPinTuanActivity.class);
                        intent.putExtra("goods_id",list.get(position).getGoods_id());
                        mContext.startActivity(intent);
                    }else {
                        intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("goods_id",list.get(position).getGoods_id());
                        mContext.startActivity(intent);
                    }
                }else if (turn_type == 2) {
                    // For section slides, part_type picks the section family: 1, 2, 3, 4, 101, 102
                    // or 103. A value outside these cases starts no activity.
                    int part_type = list.get(position).getPart_type();
                    //主要类别  轮播图部分
                    switch (part_type){
                        // Within part type 1, relation_vice_id picks the channel screen, covering
                        // ids 1 to 11. Every case except 1 passes partition_name and partwo_id,
                        // the latter being the vice id as a string; for example vice id 5 opens
                        // the VIP screen with partwo_id "5". Case 1 starts its screen without
                        // extras, and an unmatched vice id opens nothing.
                        case 1:
                                //京东   京东直播
                            switch (list.get(position).getRelation_vice_id()){
                                //1 AI推荐 2品牌馆 3臻选精品 4 健康 5 VIP会场 6 九津自营 7 缘投之宫 8 九津百逛 9 月享生活 10 签到赚钱 11 自营折扣专区
                                case 11:
                                    //自营折扣专区
                                    intent = new Intent(mContext, HomeFragmentZheKouZhuanQuActivity.class);
                                    // partwo_id is sent as a String made with String.valueOf, not
                                    // as an int.
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 1:
                                    //AI推荐
                                    intent = new Intent(mContext, JDTuiJianActivity.class);
                                    mContext.startActivity(intent);
                                    break;
                                case 2:
                                    //品牌馆
                                    intent = new Intent(mContext, HomeFragmentPinPaiGuanActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 3:
                                    //臻选精品
                                    intent = new Intent(mContext, HomeFragmentXiuXianLingShiActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 4:
                                    //健康
                                    intent = new Intent(mContext, HomeChannelJDHealthyActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 5:
                                    //VIP会场
                                    intent = new Intent(mContext, HomeVipActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 6:
                                    //九津自营
                                    intent = new Intent(mContext, HomeChannelJiuJinZiYingActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 7:
                                    //缘投之宫
                                    intent = new Intent(mContext, HomeFragmentYuanTouZhiGongActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 8:
                                    //九津百逛
                                    intent = new Intent(mContext, HomeFragmentJJBDActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 9:
                                    //月享生活
                                    intent = new Intent(mContext, HomeFragmentYueXiangShengHuoActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                                case 10:
                                    //签到赚钱
                                    intent = new Intent(mContext, QianDaoActivity.class);
                                    intent.putExtra("partition_name", list.get(position).getPart_name());
                                    intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                    mContext.startActivity(intent);
                                    break;
                            }
                            // Without this break, a part type 1 click would fall through into case
                            // 2 and also open the lucky screen.
                            break;
                        // Part type 2 passes partition_type, which is the part type itself as a
                        // string ("2"), and id, which is relation_main_id as a string. It sends no
                        // partwo_id.
                        case 2:
                            //1号院
                            intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                            intent.putExtra("partition_name", list.get(position).getPart_name());
                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                            //分区id
                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                            mContext.startActivity(intent);
                            break;
                        // Part type 3 branches again on relation_vice_id: 1 opens the new-user
                        // screen and 2 opens the 99 sale screen. Both pass all four extras, and
                        // any other vice id opens nothing.
                        case 3:
                            //三乐三子
                            if (list.get(position).getRelation_vice_id() == 1) {
                                //新人
                                intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                //分区id
                                intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                mContext.startActivity(intent);
                            }else if (list.get(position).getRelation_vice_id() == 2) {
                                //99特卖
                                intent = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                //分区id
                                intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                mContext.startActivity(intent);
                            }
                            break;
                        // Part type 4 sends the same three extras as part type 2: name, type
                        // string and main id, with no partwo_id.
                        case 4:
                            //明星单品
                            intent = new Intent(mContext, HomeFragmentMingXingChanPinActivity.class);
                            intent.putExtra("partition_name", list.get(position).getPart_name());
                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                            //分区id
                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                            mContext.startActivity(intent);
                            break;
                        // Part types 101, 102 and 103 each open their own screen with name, type,
                        // main id and vice id extras. For example, part type 101 with main id 7
                        // and vice id 3 sends partition_type "101", id "7" and partwo_id "3".
                        case 101:
                            //超值大客户
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            intent.putExtra("partition_name", list.get(position).getPart_name());
                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                            //分区id
                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                            intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                            mContext.startActivity(intent);
                            break;
                        case 102:
                            //日常送礼
                            intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                            intent.putExtra("partition_name", list.get(position).getPart_name());
                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                            //分区id
                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                            intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                            mContext.startActivity(intent);
                            break;
                        case 103:
                            //我的优新
                            intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                            intent.putExtra("partition_name", list.get(position).getPart_name());
                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                            //分区id
                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                            intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                            mContext.startActivity(intent);
                            break;
                    }

                }

            }
        });
        // Called last so that the loader, image list, delay, autoplay and listener are all set
        // before playback begins.
        itemHolder.banner.start();//开始轮播
    }

    @Override
    public int getItemCount() {
        // The whole carousel occupies a single row however many slides it has, so the row is shown
        // even when the rotation list is empty.
        return 1;
    }


    /**
     * Caches the two views of the inflated banner layout so that bind does not repeat the
     * findViewById lookups.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView bg;
        Banner banner;

        public RecyclerViewItemHolder(@NonNull View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            bg = view.findViewById(R.id.banner_bg);
        }
    }


    /**
     * Filled once in the constructor and never changed afterwards, so each bind reuses the same
     * URL list.
     */
    private List<String> imageList = new ArrayList<>();

}
