/*
 * Shows one home-page partition as a single row of one, two or three tappable promo images, and
 * each tap opens a matching screen. The constructor reads the partition type (101, 102 or 103) and
 * copies the image URLs from the rotation list. onCreateViewHolder uses that type to inflate one
 * of three layouts, and onBindViewHolder uses it again to load images and attach click handlers.
 * In the three-image layout, the first slot can be replaced by an auto-playing banner built from
 * the rotation list. Every navigation packs string extras into an Intent and starts it from
 * mContext.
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
import com.bumptech.glide.request.target.Target;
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

/**
 * Subclasses DelegateAdapter.Adapter so this row can be one section inside a vlayout
 * DelegateAdapter; the section's position and shape come from the LayoutHelper handed in.
 */
public class HomeFragmentOneTwoThreeImgAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    /**
     * Context used for every Glide load in onBindViewHolder and for every startActivity call in
     * the click handlers.
     */
    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Copied once from the bean's partition type. It chooses both the inflated layout and the bind
     * branch, so the two always agree, and it is sent as the partition_type extra from the
     * partition tiles.
     */
    private int type;
    /**
     * Its info list supplies the tile images and tap targets by index 0, 1 and 2; the bind
     * branches check its size before touching those indexes.
     */
    private HomeBean.DataBean.PartitionBean bean;
    /**
     * Rotation entries behind the banner. A banner click position is used directly as an index
     * into this list.
     */
    private List<HomeBean.DataBean.RotationBean> list;

    /**
     * Both bean and list are dereferenced at once (getPartition_type, size), so they must not be
     * null; only a null context has a fallback, the application instance.
     */
    public HomeFragmentOneTwoThreeImgAdapter(Context context, LayoutHelper helper, HomeBean.DataBean.PartitionBean bean, List<HomeBean.DataBean.RotationBean> list) {
        if (context == null) {
            this.mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        this.mHelper = helper;
        type = bean.getPartition_type();
        this.bean = bean;
        this.list = list;
        // Copies URLs in list order, so imageList index i always matches list entry i, which the
        // banner click handler relies on. An empty list leaves imageList empty.
        for (int x = 0; x < list.size(); x++) {
            imageList.add(list.get(x).getRotation_img());
        }
        // Corner radius of 20 pixels, applied only by the banner's image loader; the plain tiles
        // load without it.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder myHolder = (RecyclerViewItemHolder) holder;
        if (type == 101&&bean.getInfo().size()==1) {
            // Target.SIZE_ORIGINAL on both axes makes Glide decode at the source image's own pixel
            // size instead of fitting it to the ImageView's measured size.
            Glide.with(mContext).load(bean.getInfo().get(0).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.one_img);
            myHolder.one_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays null when act_type is anything other than 1, 2 or 3. The early return
                    // then makes the tile a no-op tap instead of starting an empty Intent.
                    Intent intent = null;
                    switch (bean.getInfo().get(0).getAct_type()) {
                        case 1:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                            break;
                        case 3:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                            break;
                    }
                    if (intent == null) {
                        return;
                    }
                    // All four extras are Strings, with numeric ids converted by String.valueOf,
                    // so receivers must read them as strings. partition_type is this adapter's
                    // type, for example "101", not a per-tile value.
                    intent.putExtra("partition_name", bean.getInfo().get(0).getAct_name());
                    intent.putExtra("id", String.valueOf(bean.getInfo().get(0).getPartition_id()));
                    intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(0).getId()));
                    intent.putExtra("partition_type", String.valueOf(type));
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 102&&bean.getInfo().size()==2) {
            // Each of the two tiles loads its own info entry, and each listener below reads the
            // same index, so tapping the second tile uses info[1] for both its target and its
            // extras.
            Glide.with(mContext).load(bean.getInfo().get(0).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.two_img1);
            Glide.with(mContext).load(bean.getInfo().get(1).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.two_img2);
            myHolder.two_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    switch (bean.getInfo().get(0).getAct_type()) {
                        case 1:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                            break;
                        case 3:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                            break;
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("partition_name", bean.getInfo().get(0).getAct_name());
                    intent.putExtra("id", String.valueOf(bean.getInfo().get(0).getPartition_id()));
                    intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(0).getId()));
                    intent.putExtra("partition_type", String.valueOf(type));
                    mContext.startActivity(intent);
                }
            });
            // Same act_type-to-screen mapping as the first tile, with every value read from
            // info[1].
            myHolder.two_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    switch (bean.getInfo().get(1).getAct_type()) {
                        case 1:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                            break;
                        case 3:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                            break;
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("partition_name", bean.getInfo().get(1).getAct_name());
                    intent.putExtra("id", String.valueOf(bean.getInfo().get(1).getPartition_id()));
                    intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(1).getId()));
                    intent.putExtra("partition_type", String.valueOf(type));
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 103&&bean.getInfo().size()==3) {
            // Slots two and three are always plain images. What fills slot one depends on
            // info[0].act_type, checked next.
            Glide.with(mContext).load(bean.getInfo().get(1).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.three_img2);
            Glide.with(mContext).load(bean.getInfo().get(2).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.three_img3);
            // When act_type is 1, the banner takes slot one and shows the rotation list rather
            // than info[0]'s image, so info[0] gets no click handler in this case.
            if (bean.getInfo().get(0).getAct_type() == 1) {
                // Both visibilities are set in each branch, so a rebound holder cannot keep the
                // banner showing when the image should show, or the reverse.
                myHolder.three_img1.setVisibility(View.GONE);
                myHolder.banner.setVisibility(View.VISIBLE);
                // Circle indicator. Glide does each banner load with a placeholder while fetching
                // and the rounded-corner options from the constructor.
                myHolder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                myHolder.banner.setImageLoader(new ImageLoader() {

                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // FIT_XY stretches the image to fill the banner page, ignoring aspect
                        // ratio. The path is cast to String because imageList holds URL strings.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(context).load((String) path).placeholder(R.drawable.default_land_image).apply(options).into(imageView);
                    }
                });
                // Default page transition. The settings below come from the existing comments:
                // image list, a 7000 ms interval, autoplay and indicator gravity 5.
                myHolder.banner.setBannerAnimation(Transformer.Default);
                //设置轮播图片
                myHolder.banner.setImages(imageList);
                //设置轮播时间
                myHolder.banner.setDelayTime(7000);
                //设置是否自动轮播
                myHolder.banner.isAutoPlay(true);
                //设置指示器的位置
                myHolder.banner.setIndicatorGravity(5);
                //设置点击事件
                myHolder.banner.setOnBannerListener(new OnBannerListener() {
                    // The position is an index into imageList, and therefore the same index into
                    // list. turn_type 1 opens a goods page, 2 opens a partition or channel, and
                    // any other value does nothing.
                    @Override
                    public void OnBannerClick(int position) {
                        //轮播图点击
                        switch (list.get(position).getTurn_type()) {
                            //商品
                            case 1:
                                // is_pt equal to 1 opens the group-buy details screen, and any
                                // other value opens the regular details screen. Both pass goods_id
                                // exactly as the getter returns it.
                                if (list.get(position).getIs_pt() == 1) {
                                    Intent intent = new Intent(mContext, DetailsPinTuanActivity.class);
                                    intent.putExtra("goods_id", list.get(position).getGoods_id());
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, DetailsActivity.class);
                                    intent.putExtra("goods_id", list.get(position).getGoods_id());
                                    mContext.startActivity(intent);
                                }
                                break;
                            // For partition or channel targets, part_type picks the screen. Any
                            // part_type not listed below falls through the inner switch without
                            // starting anything.
                            case 2:
                                // Codes 101 to 103 mirror the tile layouts but take id and
                                // partwo_id from relation_main_id and relation_vice_id. Codes 1 to
                                // 4 select channel screens.
                                switch (list.get(position).getPart_type()) {
                                    case 101:
                                        // A local declared under one case label is in scope for
                                        // the rest of the switch block. That is why the later
                                        // cases assign to intent without declaring it, and each
                                        // one assigns before any use.
                                        Intent intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                                        intent.putExtra("partition_name", list.get(position).getPart_name());
                                        intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                        intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                        intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                        mContext.startActivity(intent);
                                        break;
                                    case 102:
                                        intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                                        intent.putExtra("partition_name", list.get(position).getPart_name());
                                        intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                        intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                        intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                        mContext.startActivity(intent);
                                        break;
                                    case 103:
                                        intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                                        intent.putExtra("partition_name", list.get(position).getPart_name());
                                        intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                        intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                        intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                        mContext.startActivity(intent);
                                        break;
                                    case 1:
                                        // For part_type 1, relation_vice_id picks one of eleven
                                        // channel screens, 1 through 11. Entry 1 sends no extras.
                                        // The others send partition_name and partwo_id, which is
                                        // the vice id itself, for example "5" for HomeVipActivity.
                                        // Values outside 1 to 11 do nothing.
                                        switch (list.get(position).getRelation_vice_id()) {
                                            case 1:
                                                intent = new Intent(mContext, JDTuiJianActivity.class);
                                                mContext.startActivity(intent);
                                                break;
                                            case 2:
                                                intent = new Intent(mContext, HomeFragmentPinPaiGuanActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 3:
                                                intent = new Intent(mContext, HomeFragmentXiuXianLingShiActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 4:
                                                intent = new Intent(mContext, HomeChannelJDHealthyActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 5:
                                                intent = new Intent(mContext, HomeVipActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 6:
                                                intent = new Intent(mContext, HomeChannelJiuJinZiYingActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 7:
                                                intent = new Intent(mContext, HomeFragmentYuanTouZhiGongActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 8:
                                                intent = new Intent(mContext, HomeFragmentJJBDActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 9:
                                                intent = new Intent(mContext, HomeFragmentYueXiangShengHuoActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 10:
                                                intent = new Intent(mContext, QianDaoActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                            case 11:
                                                intent = new Intent(mContext, HomeFragmentZheKouZhuanQuActivity.class);
                                                intent.putExtra("partition_name", list.get(position).getPart_name());
                                                intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                                mContext.startActivity(intent);
                                                break;
                                        }
                                        // This break keeps part_type 1 from falling through into
                                        // the case 2 branch and also opening
                                        // HomeFragmentLucky9Activity.
                                        break;
                                    case 2:
                                        // Sends partition_name, partition_type and id, but no
                                        // partwo_id.
                                        intent = new Intent(mContext, HomeFragmentLucky9Activity.class);
                                        intent.putExtra("partition_name", list.get(position).getPart_name());
                                        intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                        intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                        mContext.startActivity(intent);
                                        break;
                                    case 3:
                                        // For part_type 3, a vice id of 1 opens the new-user
                                        // screen and 2 opens the 99 special-sale screen, both with
                                        // all four extras. Any other vice id opens nothing.
                                        if (list.get(position).getRelation_vice_id() == 1) {
                                            intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                                            intent.putExtra("partition_name", list.get(position).getPart_name());
                                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                            intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                            mContext.startActivity(intent);
                                        } else if (list.get(position).getRelation_vice_id() == 2) {
                                            intent = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                                            intent.putExtra("partition_name", list.get(position).getPart_name());
                                            intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                            intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                            intent.putExtra("partwo_id", String.valueOf(list.get(position).getRelation_vice_id()));
                                            mContext.startActivity(intent);
                                        }
                                        break;
                                    case 4:
                                        // Like part_type 2, this passes no partwo_id.
                                        intent = new Intent(mContext, HomeFragmentMingXingChanPinActivity.class);
                                        intent.putExtra("partition_name", list.get(position).getPart_name());
                                        intent.putExtra("partition_type", String.valueOf(list.get(position).getPart_type()));
                                        intent.putExtra("id", String.valueOf(list.get(position).getRelation_main_id()));
                                        mContext.startActivity(intent);
                                        break;
                                }
                                // Ends turn_type 2, so nothing falls past the outer switch.
                                break;
                        }
                    }
                });
                // Called after every setter, so the images, loader, timing and listener are
                // already in place when the banner starts.
                myHolder.banner.start();
            } else {
                // Without the banner, slot one behaves like the single tile of type 101: it shows
                // info[0]'s image and uses the same 1, 2, 3 screen mapping.
                myHolder.three_img1.setVisibility(View.VISIBLE);
                myHolder.banner.setVisibility(View.GONE);
                // Loaded at original size, the same as the other plain tiles.
                Glide.with(mContext).load(bean.getInfo().get(0).getInfo_img()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(myHolder.three_img1);
                myHolder.three_img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        switch (bean.getInfo().get(0).getAct_type()) {
                            case 1:
                                intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                                break;
                            case 2:
                                intent = new Intent(mContext, HomeFragmentOneTwoThree2Activity.class);
                                break;
                            case 3:
                                intent = new Intent(mContext, HomeFragmentOneTwoThree3Activity.class);
                                break;
                        }
                        if (intent == null) {
                            return;
                        }
                        intent.putExtra("partition_name", bean.getInfo().get(0).getAct_name());
                        intent.putExtra("id", String.valueOf(bean.getInfo().get(0).getPartition_id()));
                        intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(0).getId()));
                        intent.putExtra("partition_type", String.valueOf(type));
                        mContext.startActivity(intent);
                    }
                });
            }
            // Slots two and three map act_type differently from slot one. Here 2 opens
            // HomeFragmentNewUserActivity and 3 opens HomeFragment99TeMaiActivity. For example,
            // info[1].act_type 3 opens the 99TeMai screen with partition_type "103".
            myHolder.three_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An act_type outside 1 to 3 leaves intent null, and the check below turns the
                    // tap into a no-op.
                    Intent intent = null;
                    switch (bean.getInfo().get(1).getAct_type()) {
                        case 1:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                            break;
                        case 3:
                            intent = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                            break;
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("partition_name", bean.getInfo().get(1).getAct_name());
                    intent.putExtra("id", String.valueOf(bean.getInfo().get(1).getPartition_id()));
                    intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(1).getId()));
                    intent.putExtra("partition_type", String.valueOf(type));
                    mContext.startActivity(intent);
                }
            });
            // Same mapping as the second slot, with every value read from info[2].
            myHolder.three_img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    switch (bean.getInfo().get(2).getAct_type()) {
                        case 1:
                            intent = new Intent(mContext, HomeFragmentOneTwoThree1Activity.class);
                            break;
                        case 2:
                            intent = new Intent(mContext, HomeFragmentNewUserActivity.class);
                            break;
                        case 3:
                            intent = new Intent(mContext, HomeFragment99TeMaiActivity.class);
                            break;
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("partition_name", bean.getInfo().get(2).getAct_name());
                    intent.putExtra("id", String.valueOf(bean.getInfo().get(2).getPartition_id()));
                    intent.putExtra("partwo_id", String.valueOf(bean.getInfo().get(2).getId()));
                    intent.putExtra("partition_type", String.valueOf(type));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Assigned in the constructor and read only by the banner loader. imageList's initializer runs
     * before the constructor body even though it sits after it in the source, so the constructor's
     * add calls find a ready, empty ArrayList.
     */
    private RequestOptions options;
    private List<String> imageList = new ArrayList<>();


    /**
     * Hands back the LayoutHelper given to the constructor. DelegateAdapter asks for it to arrange
     * this section among the others.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    /**
     * The whole partition is one row, so onBindViewHolder always receives position 0.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Only types 101, 102 and 103 inflate a layout. Any other type leaves view null.
        if (type == 101) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img, parent, false);
        } else if (type == 102) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img_two, parent, false);
        } else if (type == 103) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_img_three, parent, false);
        }
        return new RecyclerViewItemHolder(view);
    }

    /**
     * Looks up every view any of the three layouts might hold. Ids missing from the inflated
     * layout come back null, and bind only touches the fields that belong to the current type.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        public ImageView one_img;
        public ImageView two_img1;
        public ImageView two_img2;
        public ImageView three_img1;
        public ImageView three_img2;
        public ImageView three_img3;
        Banner banner;

        public RecyclerViewItemHolder(@NonNull View itemView) {
            super(itemView);
            one_img = itemView.findViewById(R.id.fragment_home_img);
            two_img1 = itemView.findViewById(R.id.fragment_home_img_two1);
            two_img2 = itemView.findViewById(R.id.fragment_home_img_two2);
            // Note the offset between field names and ids: three_img1 is fragment_home_img_three,
            // three_img2 is fragment_home_img_three1, and three_img3 is fragment_home_img_three2.
            three_img1 = itemView.findViewById(R.id.fragment_home_img_three);
            three_img2 = itemView.findViewById(R.id.fragment_home_img_three1);
            three_img3 = itemView.findViewById(R.id.fragment_home_img_three2);
            // Used only by the type 103 branch, where it can replace three_img1.
            banner = itemView.findViewById(R.id.banner);
        }

    }
}
