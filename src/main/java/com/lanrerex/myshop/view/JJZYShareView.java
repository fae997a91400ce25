/*
 * Renders a product poster off-screen. It inflates the poster layout, hides its buttons and close
 * control, shows the QR bitmap passed in and starts a Glide load of the goods' hb_img. createImage
 * then measures, lays out and draws the view into a new bitmap of the size asked for. The poster
 * image arrives asynchronously, so a capture taken before it loads may show the ImageView empty.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.DetailsBean;

public class JJZYShareView extends FrameLayout {
    private ImageView erweima;
    private Bitmap qrcode_bitmap;
    private SharedPreferences shared;
    private ImageView img;

    public JJZYShareView(Context context, DetailsBean dataBean, Bitmap bp) {
        super(context);
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        init(context, dataBean, bp);
    }

    private void init(Context context, DetailsBean dataBean, Bitmap bp) {
        View view = View.inflate(getContext(), R.layout.activity_details_jxsc_haibao, this);
        view.findViewById(R.id.jd_details_fenxiang_btn1).setVisibility(GONE);
        view.findViewById(R.id.jd_details_fenxiang_btn2).setVisibility(GONE);
        view.findViewById(R.id.activity_dialog_close).setVisibility(GONE);
        erweima = (ImageView) view.findViewById(R.id.jd_details_fenxiang_erweima);
        img = (ImageView) view.findViewById(R.id.jd_details_fenxiang_img);
        erweima.setImageBitmap(bp);
        // Only the QR bitmap and this poster image are filled; any other content comes from the
        // layout itself.
        Glide.with(context).load(dataBean.getData().getGoodsInfo().getHb_img()).into(img);
    }

    //将当前视图按指定宽高绘制成图片
    public Bitmap createImage(int width, int height) {
        //一般都要测量一下，不然有的view是显示不出来的
        this.measure(MeasureSpec.makeMeasureSpec(
                width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY));//EXACTLY:固定大小
        //布局大小测量完要选布局，不然同样也是显示不出东西的
        this.layout(0, 0, width, height);
        // EXACTLY specs force the view to exactly width by height, the same size as this bitmap;
        // ARGB_8888 costs four bytes per pixel, so 1080x1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }
}
