/*
 * Shows one media item from a URL as a single-row vlayout section, using the file extension to
 * choose between a GSY video player and an image. A URL ending in "mp4" switches the player
 * backend to Exo2, shows the player inside its card and hides the image. A URL ending in "png" or
 * "jpg" loads the image with Glide, using a bottom or top transform chosen by posit, and hides the
 * player. Both RequestOptions are built once in the constructor and reused on every bind.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.TopCornerCardView;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class HomeFragmentImgOrViedoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mHelper;
    private Context mContext;
    private String imgUrl;
    private int posit;
    private RequestOptions options;
    private RequestOptions options0;

    /**
     * posit only chooses the image transform: 2 uses options, 0 uses options0, and any other value
     * loads the image without a transform.
     */
    public HomeFragmentImgOrViedoAdapter(Context mContext, String imgUrl, LayoutHelper mHelper,int posit) {
        if(mContext==null){
            this.mContext= MyApplication.getInstance();
        }else{
            this.mContext=mContext;
        }
        this.mHelper=mHelper;
        this.imgUrl=imgUrl;
        this.posit=posit;
        // The transforms are built from this.mContext, which is the value after the null fallback,
        // so they never receive a null context.
        options = new RequestOptions().transform(MyUtil.getTransFormBottom(this.mContext));
        options0 = new RequestOptions().transform(MyUtil.getTransFormTop(this.mContext));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_img_and_video, viewGroup, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerViewItemHolder recyclerViewItemHolder=(RecyclerViewItemHolder)viewHolder;
        // endsWith is case-sensitive and checks only the suffix. A URL ending in "MP4", "JPG" or
        // "gif" matches neither branch, so nothing is loaded and no view's visibility changes.
        // imgUrl must not be null.
        if(imgUrl.endsWith("mp4")){
            // These are static calls, so the player backend and the full-match screen type apply
            // process-wide, not just to this holder.
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
            recyclerViewItemHolder.gsyVideo.setVisibility(View.VISIBLE);
            recyclerViewItemHolder.cornerCardView.setVisibility(View.VISIBLE);
            // setUp receives the URL, true, and an empty title. The title view is hidden in the
            // holder's constructor anyway.
            recyclerViewItemHolder.gsyVideo.setUp(imgUrl,true,"");
            recyclerViewItemHolder.mImageView.setVisibility(View.GONE);
        }else if(imgUrl.endsWith("png")||imgUrl.endsWith("jpg")){
           // For example, with posit 2 the image is loaded with the MyUtil.getTransFormBottom
           // transform, and with posit 0 it uses the MyUtil.getTransFormTop transform.
           if(posit==2){
               Glide.with(mContext)
                       .load(imgUrl)
                       .placeholder(R.drawable.default_land_image)
                       .apply(options)
                       .into(recyclerViewItemHolder.mImageView);
           }else if(posit==0){
               Glide.with(mContext)
                       .load(imgUrl)
                       .placeholder(R.drawable.default_land_image)
                       .apply(options0)
                       .into(recyclerViewItemHolder.mImageView);
           }else{
               Glide.with(mContext)
                       .load(imgUrl)
                       .placeholder(R.drawable.default_land_image)
                       .into(recyclerViewItemHolder.mImageView);
           }


            // Visibility is set in the image branch too, so a recycled holder that last showed a
            // video does not leave the player and its card on screen.
            recyclerViewItemHolder.gsyVideo.setVisibility(View.GONE);
            recyclerViewItemHolder.cornerCardView.setVisibility(View.GONE);
            recyclerViewItemHolder.mImageView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder{
        private ImageView mImageView;
        private StandardGSYVideoPlayer gsyVideo;
        private TopCornerCardView cornerCardView;
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            mImageView=itemView.findViewById(R.id.fragment_home_img);
            gsyVideo=itemView.findViewById(R.id.gsyVideo);
            cornerCardView=itemView.findViewById(R.id.gsyVideo_cardview);
            // The title, back and fullscreen controls are hidden once, when the holder is created,
            // rather than on every bind.
            gsyVideo.getTitleTextView().setVisibility(View.GONE);
            gsyVideo.getBackButton().setVisibility(View.GONE);
            gsyVideo.getFullscreenButton().setVisibility(View.GONE);
        }
    }

}
