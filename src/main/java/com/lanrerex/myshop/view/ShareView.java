/*
 * Builds a share card from the R.layout.activity_fenxiang layout, hiding its top and text
 * sections. It shows the supplied QR bitmap and a username read from the "userInfo" preferences.
 * createImage then renders the card off screen into a bitmap of a given size, which it can do
 * without the view ever being attached to a window.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.R;

public class ShareView extends FrameLayout{
    private ImageView erweima;
    private TextView erweima_desc;
    private String invite_code;
    private String user_face;
    private Bitmap qrcode_bitmap;
    private SharedPreferences shared;

    public ShareView(Context context, Bitmap bitmap) {
        super(context);
        shared = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        invite_code = shared.getString("invite_code","");
        user_face = shared.getString("user_face","");
        qrcode_bitmap = bitmap;
        init(context);
    }
    private void init(Context context){
        View view = View.inflate(getContext(), R.layout.activity_fenxiang,this);
        view.findViewById(R.id.fenxiang_top).setVisibility(GONE);
        view.findViewById(R.id.fenxiang_text).setVisibility(GONE);
        erweima_desc = view.findViewById(R.id.erweima_desc);
        // An 11-character username has its middle four characters masked, so "abcdefghijk" becomes
        // "abc****hijk". Any other length, including the empty default, is shown unchanged.
        if(shared.getString("username","").length() == 11){
            //如果是手机号码则隐藏中间四位
            String username = shared.getString("username","");
            String front = username.substring(0,3);
            String back = username.substring(7,11);
            erweima_desc.setText(front+"****"+back);
        }else {
            erweima_desc.setText(shared.getString("username",""));
        }
        erweima = view.findViewById(R.id.erweima);
        erweima.setImageBitmap(qrcode_bitmap);
    }
    public void setInfo(String s){

    }
    /**
     * The view is measured exactly and laid out at the origin before drawing, so its children get
     * real bounds. The result is a new ARGB_8888 bitmap of width by height.
     */
    public Bitmap createImage(int width,int height){
        int i = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        int j = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        measure(i,j);
        layout(0,0,width,height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }
}
