/*
 * Fills a single block of a vlayout page with one product's details: an image carousel,
 * struck-through old prices, a discount badge, a rating summary, optional writing text, a supplied
 * bitmap and two labelled price lines. The pricing labels and the price shown depend on the goods'
 * is_pt flag. Tapping a carousel image opens DetailsPhotoViewActivity with the tapped position and
 * the whole image list. Tapping the button builds a multi-line text from the same bean and posts
 * it to the caller's Handler as message what=1, so what happens to that text is decided by the
 * Handler's owner.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

/**
 * getItemCount always returns 1, so onBindViewHolder binds one view, and everything it shows comes
 * from the bean, bitmap and handler given to the constructor.
 */
public class DetailsLinkTextAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private  LayoutHelper mHelper;

    private DetailsBean.DataBean bean;

    private Bitmap codeBitmap;

    private Handler handler;

    public DetailsLinkTextAdapter(Context mContext, LayoutHelper helper, DetailsBean.DataBean dataBean, Bitmap codeBitmap, Handler handler) {
        // A null context falls back to the application instance, so the carousel click still has a
        // Context to start the photo activity from.
        if(mContext== null){
            this.mContext= MyApplication.getInstance();
        }else{
            this.mContext= mContext;
        }
        this.mHelper= helper;
        this.bean= dataBean;
        this.codeBitmap= codeBitmap;
        this.handler = handler;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper passed in, so the caller decides how this block is laid out beside
        // the other delegate adapters.
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_link_text, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewItemHolder h = (RecyclerViewItemHolder)holder;
        h.banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        // Each carousel entry is cast to String before Glide loads it, so getGoodsRotation must
        // hold image paths or URLs as strings; the default_image drawable shows until loading
        // finishes.
        h.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load((String)path)
                        .placeholder(R.drawable.default_image)
                        .into(imageView);
            }
        });
        h.banner.setBannerAnimation(Transformer.Default);
        // The rotation list is copied into a final ArrayList so the anonymous listener can capture
        // it and so putStringArrayList, which takes an ArrayList<String>, can carry it.
        final ArrayList<String> im = new ArrayList<>();
        for(int i = 0; i< bean.getGoodsRotation().size(); i++){
            im.add(bean.getGoodsRotation().get(i));
        }
        h.banner.setImages(im);
        h.banner.isAutoPlay(false);
        h.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", im);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // start() comes after the style, loader, animation, images, autoplay and listener calls,
        // so the banner starts with all of them applied.
        h.banner.start();

        // setFlags replaces every paint flag with strike-through alone, so antialiasing has to be
        // turned back on in the next call or the text would render jagged.
        h.price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        h.price_old1.getPaint().setAntiAlias(true);

        h.price_old2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        h.price_old2.getPaint().setAntiAlias(true);

        h.price_old2.setText(bean.getGoodsInfo().getLine_price());
        h.name1.setText(bean.getGoodsInfo().getGoods_name());
        h.zuigaozhuan.setText("赚" + bean.getGet_discount());

        // get_discount is compared as a number; at 0 the frame holding the earnings text is
        // hidden, even though its text was already set just above.
        if(bean.getGet_discount() == 0){
            h.frameLayout.setVisibility(View.GONE);
        }

        h.tv_haopinglv.setText("好评率" + bean.getComment_avg() +"%");
        h.tv_pinglun.setText(bean.getComment_count() + "条评论");

        // A null or empty writing hides textView; setText still runs with that same value.
        if(TextUtils.isEmpty(bean.getWriting())){
            h.textView.setVisibility(View.GONE);
        }


        h.textView.setText(bean.getWriting());
        h.name.setText("【NGI】" + bean.getGoodsInfo().getGoods_name());
        h.url_img.setImageBitmap(codeBitmap);


        // is_pt == 1 selects group-buy pricing: the top price and the second price line use
        // pt_price, labelled 单买价/拼团价; any other value uses real_price with the 市场价/内购价 labels,
        // while line_price is used in both cases.
        if (bean.getGoodsInfo().getIs_pt() == 1){
            h.price_old.setText("单买价");
            // Prepending "" makes setText receive text whatever the getter returns; a bare int
            // would instead be read as a string resource id.
            h.top_price.setText(""+bean.getGoodsInfo().getPt_price());

            h.sucai_price.setText("单买价：" + bean.getGoodsInfo().getLine_price() + "元");

            h.sucai_couprice.setText("拼团价：" + bean.getGoodsInfo().getPt_price() + "元");
        }else{
            h.price_old.setText("市场价");
            h.top_price.setText(""+bean.getGoodsInfo().getReal_price());

            h.sucai_price.setText("市场价：" + bean.getGoodsInfo().getLine_price() + "元");

            h.sucai_couprice.setText("内购价：" + bean.getGoodsInfo().getReal_price() + "元");
        }


        h.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Message is built on each tap, and its String obj mirrors the labels chosen
                // above. Example: with empty writing and is_pt 1, obj is the bracketed prefix and
                // the name, a CRLF, fifteen em dashes (three runs of five), then
                // "单买价：<line_price>元" and "拼团价：<pt_price>元", each on its own line. Non-empty
                // writing is put in front, followed by a blank line.
                Message message = new Message();
                message.what = 1;
                if(bean.getGoodsInfo().getIs_pt() == 1){
                    if(TextUtils.isEmpty(bean.getWriting())) {
                        message.obj = "【NGI】" + bean.getGoodsInfo().getGoods_name() + "\r\n" + "—————" + "—————" + "—————" + "\r\n单买价：" + bean.getGoodsInfo().getLine_price() + "元" + "\r\n拼团价：" + bean.getGoodsInfo().getPt_price() + "元";
                    }else{
                        message.obj = bean.getWriting() + "\r\n" + "\r\n【NGI】" + bean.getGoodsInfo().getGoods_name() + "\r\n" + "—————" + "—————" + "—————" + "\r\n单买价：" + bean.getGoodsInfo().getLine_price() + "元" + "\r\n拼团价：" + bean.getGoodsInfo().getPt_price() + "元";
                    }

                }else{
                    if(TextUtils.isEmpty(bean.getWriting())) {
                        message.obj = "【NGI】" + bean.getGoodsInfo().getGoods_name() + "\r\n" + "—————" + "—————" + "—————" + "\r\n市场价：" + bean.getGoodsInfo().getLine_price() + "元" + "\r\n内购价：" + bean.getGoodsInfo().getReal_price() + "元";
                    }else{
                        message.obj = bean.getWriting() + "\r\n"+ "\r\n【NGI】" + bean.getGoodsInfo().getGoods_name() + "\r\n" + "—————" + "—————" + "—————" + "\r\n市场价：" + bean.getGoodsInfo().getLine_price() + "元" + "\r\n内购价：" + bean.getGoodsInfo().getReal_price() + "元";
                    }

                }

                // The message is queued on the Handler's looper; this adapter does nothing more
                // with the text.
                handler.sendMessage(message);

            }
        });

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Looks up each view once when the holder is made. Every id must exist in
     * activity_details_link_text, or the field is null and binding throws.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextView name;

        public TextView url;

        private ImageView url_img;

        public TextView sucai_price;

        public TextView sucai_couprice;

        public TextView button;

        LinearLayout linearLayout;

        private Banner banner;

        private TextView top_price;

        private TextView price_old;

        private TextView price_old1;

        private TextView price_old2;

        private TextView name1;

        TextView tv_pinglun;
        TextView tv_haopinglv;

        TextView zuigaozhuan;

        FrameLayout frameLayout;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.link_text);
            name = (TextView)itemView.findViewById(R.id.link_name);
            url = itemView.findViewById(R.id.link_text_url);
            url_img = itemView.findViewById(R.id.link_text_img);
            sucai_price = itemView.findViewById(R.id.link_text_price);
            sucai_couprice = itemView.findViewById(R.id.link_text_couprice);
            button = itemView.findViewById(R.id.details_button);
            linearLayout = itemView.findViewById(R.id.link_text_lin);
            banner = (Banner)itemView.findViewById(R.id.banner);
            top_price = itemView.findViewById(R.id.jd_details_top_price);

            price_old = itemView.findViewById(R.id.jd_details_top_price_old);
            price_old1 = itemView.findViewById(R.id.jd_details_top_price_old1);
            price_old2 = itemView.findViewById(R.id.jd_details_top_price_old2);
            name1 = itemView.findViewById(R.id.jd_details_top_name);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            tv_haopinglv = itemView.findViewById(R.id.tv_haopinglv);

            zuigaozhuan = itemView.findViewById(R.id.jd_details_top_zhuan);
            frameLayout = itemView.findViewById(R.id.jd_details_top_zhuan_frame);

        }
    }
}
