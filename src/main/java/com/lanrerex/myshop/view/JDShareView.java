/*
 * Builds an off-screen share card for one product from a JFGoodsResultDetailsBean.DataBean and a
 * ready QR bitmap. The constructor first reads the "userInfo" preferences, then inflates the
 * details layout and fills it. createImage later measures, lays out and draws the view into a new
 * bitmap of the size asked for. The avatar and product images load through Glide, which works
 * asynchronously, so a capture holds only what the ImageViews show at the moment createImage is
 * called.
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
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;

public class JDShareView extends FrameLayout {
    private TextView friend, name, quanhou, price, youhuiquan, haopinglv;
    private ImageView erweima;
    private Bitmap qrcode_bitmap;
    private SharedPreferences shared;
    private ImageView img, touxiang;

    public JDShareView(Context context, JFGoodsResultDetailsBean.DataBean data, Bitmap bp) {
        super(context);
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        init(context, data, bp);
    }

    private void init(Context context, JFGoodsResultDetailsBean.DataBean data, Bitmap bp) {
        View view = View.inflate(getContext(), R.layout.activity_jd_details_fenxiang, this);
        // The two buttons and the close control are hidden so the rendered image contains no
        // interactive controls.
        view.findViewById(R.id.jd_details_fenxiang_btn1).setVisibility(GONE);
        view.findViewById(R.id.jd_details_fenxiang_btn2).setVisibility(GONE);
        view.findViewById(R.id.activity_dialog_close).setVisibility(GONE);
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
        Glide.with(context).load(shared.getString("user_face", ""))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image).into(touxiang);
        erweima.setImageBitmap(bp);
        // Expects at least one entry in the image list; get(0) throws IndexOutOfBoundsException if
        // the list is empty.
        Glide.with(context).load(data.getImageInfo().getImageList().get(0).getUrl()).into(img);
        name.setText(data.getSkuName());
        // Appending "" turns the value into text, so a numeric price never reaches the setText
        // overload that takes a resource id.
        quanhou.setText(data.getPriceInfo().getLowestCouponPrice() + "");
        price.setText("\u00a5" + data.getPriceInfo().getPrice());
        // setFlags replaces all paint flags with strike-through alone, which also clears
        // anti-aliasing; the next line turns it back on.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.getPaint().setAntiAlias(true);//抗锯齿
        haopinglv.setText("好评率" + data.getGoodCommentsShare() + "%");
        // Coupon info or its list may be null or empty. In that case the label shows a zero coupon
        // and the coupon frame is hidden; otherwise the label shows the first coupon's discount.
        if (data.getCouponInfo() == null || data.getCouponInfo().getCouponList() == null
                || data.getCouponInfo().getCouponList().size() == 0) {
            youhuiquan.setText("优惠券¥" + 0);
            view.findViewById(R.id.youhuiquan_frame).setVisibility(GONE);
        } else {
            youhuiquan.setText("优惠券¥" + data.getCouponInfo().getCouponList().get(0).getDiscount());
        }
        // Shows the nickname if one is set. Otherwise it shows the username, masked when exactly
        // 11 characters long (abcdefghijk becomes abc****hijk, keeping the first three and last
        // four); usernames of any other length, including empty, are shown unchanged.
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
        // ARGB_8888 takes four bytes per pixel, so a 750x1334 card needs about 4 MB; each call
        // allocates a fresh bitmap that is handed to the caller.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }
}
