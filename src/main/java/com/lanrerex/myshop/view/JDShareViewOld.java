/*
 * Renders a product share card off-screen from a JDBaseResultBeanOld.DataBeanX.DataBean plus a QR
 * bitmap that has already been generated. The constructor reads the avatar, nickname and username
 * from the "userInfo" preferences, inflates the details layout and fills in name, prices, rating,
 * coupon and sharer. createImage must be called afterwards to measure, lay out and draw the view
 * into a new bitmap. The images are loaded by Glide asynchronously, so a capture taken too early
 * may lack them.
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
import com.lanrerex.myshop.model.JDBaseResultBeanOld;

public class JDShareViewOld extends FrameLayout {
    private TextView friend, name, quanhou, price, youhuiquan, haopinglv;
    private ImageView erweima;
    private Bitmap qrcode_bitmap;
    private SharedPreferences shared;
    private ImageView img, touxiang;

    public JDShareViewOld(Context context, JDBaseResultBeanOld.DataBeanX.DataBean dataBean, Bitmap bp) {
        super(context);
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        init(context, dataBean, bp);
    }

    private void init(Context context, JDBaseResultBeanOld.DataBeanX.DataBean dataBean, Bitmap bp) {
        View view = View.inflate(getContext(), R.layout.activity_jd_details_fenxiang, this);
        // The buttons and close control are hidden so none of them appear in the captured image.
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
        // get(0) needs a non-empty image list and throws IndexOutOfBoundsException otherwise.
        Glide.with(context).load(dataBean.getImageInfo().getImageList().get(0).getUrl()).into(img);
        name.setText(dataBean.getSkuName());
        // Appending "" turns the coupon price into text, so a numeric value never reaches the
        // setText overload that takes a resource id.
        quanhou.setText(dataBean.getPriceInfo().getCouponPrice() + "");
        price.setText("\u00a5" + dataBean.getPriceInfo().getPrice());
        // setFlags overwrites every paint flag, which removes anti-aliasing; it is enabled again
        // right after.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.getPaint().setAntiAlias(true);//抗锯齿
        haopinglv.setText("好评率" + dataBean.getGoodCommentsShare() + "%");
        // Assumes getCouponInfo() and its coupon list are non-null. An empty list shows a zero
        // coupon label and hides the coupon frame; otherwise the first coupon's discount is used.
        if (dataBean.getCouponInfo().getCouponList().size() == 0) {
            youhuiquan.setText("优惠券¥" + 0);
            view.findViewById(R.id.youhuiquan_frame).setVisibility(GONE);
        } else {
            youhuiquan.setText("优惠券¥" + dataBean.getCouponInfo().getCouponList().get(0).getDiscount());
        }
        // Uses the nickname if it is non-empty, else the username. An 11-character username keeps
        // its first three and last four characters around "****", so abcdefghijk becomes
        // abc****hijk; any other length is shown as is.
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
        // EXACTLY specs size the view to match this bitmap, and ARGB_8888 takes four bytes per
        // pixel: 720x1280 needs about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }
}
