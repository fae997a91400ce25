/*
 * Builds an off-screen share card for a product described by a DetailsBean. It reuses the details
 * layout with the coupon frame always hidden and a fixed promotion line. The constructor reads the
 * "userInfo" preferences and fills the view, including the QR bitmap passed in. The goods' is_pt
 * flag picks the label beside the main price and the price shown there. createImage then measures,
 * lays out and draws the card into a new bitmap; images still loading through Glide at that moment
 * are missing from it.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.DetailsBean;

public class JJShareView extends FrameLayout {
    private TextView friend, name, quanhou, price, youhuiquan, haopinglv, shichangjia, miaoshu;
    private ImageView erweima;
    private Bitmap qrcode_bitmap;
    private SharedPreferences shared;
    private ImageView img, touxiang;

    public JJShareView(Context context, DetailsBean dataBean, Bitmap bp) {
        super(context);
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        init(context, dataBean, bp);
    }

    private void init(Context context, DetailsBean dataBean, Bitmap bp) {
        View view = View.inflate(getContext(), R.layout.activity_jd_details_fenxiang, this);
        // The buttons, close control and coupon frame are hidden for every product, so the capture
        // shows no controls and no coupon.
        view.findViewById(R.id.jd_details_fenxiang_btn1).setVisibility(GONE);
        view.findViewById(R.id.jd_details_fenxiang_btn2).setVisibility(GONE);
        view.findViewById(R.id.activity_dialog_close).setVisibility(GONE);
        view.findViewById(R.id.youhuiquan_frame).setVisibility(GONE);
        view.findViewById(R.id.jd_details_fenxiang_lin).setBackgroundResource(R.color.main_bg);
        view.findViewById(R.id.jd_details_fenxiang_lin2).setBackgroundResource(R.color.white);
        erweima = (ImageView) view.findViewById(R.id.jd_details_fenxiang_erweima);
        img = (ImageView) view.findViewById(R.id.jd_details_fenxiang_img);
        touxiang = (ImageView) view.findViewById(R.id.jd_details_fenxiang_touxiang);
        name = (TextView) view.findViewById(R.id.jd_details_fenxiang_name);
        quanhou = (TextView) view.findViewById(R.id.jd_details_fenxiang_quanhou);
        price = (TextView) view.findViewById(R.id.jd_details_fenxiang_price);
        youhuiquan = (TextView) view.findViewById(R.id.jd_details_fenxiang_youhuiquan);
        haopinglv = (TextView) view.findViewById(R.id.jd_details_fenxiang_haopinglv);
        friend = (TextView) view.findViewById(R.id.jd_details_fenxiang_friend);
        shichangjia = view.findViewById(R.id.jj_shichangjia);
        miaoshu = view.findViewById(R.id.youhuimiaoshu);
        miaoshu.setText("推荐您享受NGI购物内部优惠");
        Glide.with(context).load(shared.getString("user_face", ""))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image).into(touxiang);
        erweima.setImageBitmap(bp);
        // The default_image placeholder stays in the ImageView until Glide delivers the goods
        // image.
        Glide.with(context).load(dataBean.getData().getGoodsInfo().getGoods_img())
                .placeholder(R.drawable.default_image).into(img);
        name.setText(dataBean.getData().getGoodsInfo().getGoods_name());
        // An is_pt value of exactly 1 selects the single-purchase label and pt_price; any other
        // value selects the market-price label and real_price.
        if (dataBean.getData().getGoodsInfo().getIs_pt() == 1) {
            shichangjia.setText("单买价");
            quanhou.setText(dataBean.getData().getGoodsInfo().getPt_price());
        } else {
            shichangjia.setText("市场价");
            quanhou.setText(dataBean.getData().getGoodsInfo().getReal_price());
        }
        // line_price is shown struck through as the reference price. setFlags replaces every paint
        // flag, so anti-aliasing has to be re-enabled after it.
        price.setText("\u00a5" + dataBean.getData().getGoodsInfo().getLine_price());
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.getPaint().setAntiAlias(true);//抗锯齿
        // comment_avg is placed after the rating label with a percent sign, so a value of 98 ends
        // in "98%".
        haopinglv.setText("好评率" + dataBean.getData().getComment_avg() + "%");
        // Shows the nickname if present, otherwise the username. An 11-character username is
        // masked to its first three and last four characters (abcdefghijk becomes abc****hijk);
        // other lengths, including empty, are shown whole.
        if (TextUtils.isEmpty(shared.getString("nickname", ""))) {
            String username = shared.getString("username", "");
            if (username.length() == 11) {
                friend.setText(username.substring(0, 3) + "****" + username.substring(username.length() - 4, username.length()));
            } else {
                friend.setText(username);
            }
        } else {
            friend.setText(shared.getString("nickname", ""));
        }
    }


    //将当前视图按指定宽高绘制成图片
    public Bitmap createImage(int width, int height) {
        //一般都要测量一下，不然有的view是显示不出来的
        this.measure(MeasureSpec.makeMeasureSpec(
                width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY));//EXACTLY:固定大小
        //布局大小测量完要选布局，不然同样也是显示不出东西的
        this.layout(0, 0, width, height);
        // ARGB_8888 takes four bytes per pixel, so 1080x1920 is about 8.3 MB; each call allocates
        // a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }
}
