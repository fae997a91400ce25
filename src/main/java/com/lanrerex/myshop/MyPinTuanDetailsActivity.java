/*
 * Shows the details of one group-buy order whose id comes from the "pt_id" intent extra, and lets
 * the user invite a partner through a WeChat mini program card. onCreate binds the views and
 * registers the WeChat API, then getData posts the session fields and the id to the server. A
 * reply with code 200 is stored in bean and handed to setDate, which fills the views and picks one
 * of three states: open, full or failed. onClick handles back, the rules sheet and sharing, and it
 * reads bean and shareBitmap, which are filled only after the request and a later image load
 * finish.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyPinTuanDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyPinTuanDetailsActivity extends BaseActivity {


    private ImageView back;
    private ImageView imageView;
    private TextView name;
    private TextView desc;
    private TextView price;
    private TextView price_danmai;
    private LinearLayout guize;
    private ImageView img1;
    private ImageView img2;
    private TextView yaoqing;
    CountdownView time_over;
    private TextView end_time;
    /**
     * Null until a successful reply arrives; the share branch of onClick checks it, and the
     * "retry" listener set in setDate reads the goods id from it.
     */
    MyPinTuanDetailsBean bean = null;
    private TextView q;
    private TextView tixing;
    private BottomSheetDialog dialog;
    private IWXAPI api;
    /**
     * Filled asynchronously by the Glide bitmap load in setDate, so it stays null until that load
     * completes.
     */
    private Bitmap shareBitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_pintuan_details);
        // The API is created and registered here, before any share request is sent from onClick.
        api = WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        back = findViewById(R.id.btn_back);
        // The activity itself is the click listener for back, rules and invite, and onClick tells
        // them apart by view id.
        back.setOnClickListener(this);
        imageView = findViewById(R.id.pintuan_details_img);
        name = findViewById(R.id.pintuan_details_name);
        desc = findViewById(R.id.pintuan_details_desc);
        price = findViewById(R.id.pintuan_details_price);
        price_danmai = findViewById(R.id.pintuan_details_price_danmai);
        guize = findViewById(R.id.pintuan_details_guize);
        time_over = findViewById(R.id.my_pintuan_time_over);
        end_time = findViewById(R.id.pintuan_details_end_time);
        q = findViewById(R.id.pintuan_details_q);
        guize.setOnClickListener(this);
        img1 = findViewById(R.id.pintuan_details_img1);
        img2 = findViewById(R.id.pintuan_details_img2);
        yaoqing = findViewById(R.id.pintuan_details_yaoqing);
        tixing = findViewById(R.id.pintuan_details_tixing);
        // setDate replaces this listener in the full and failed states, so the share case in
        // onClick only runs while the group is still open.
        yaoqing.setOnClickListener(this);


        // Called once per onCreate; this screen has no refresh, so the data is fetched again only
        // when the activity is recreated.
        getData();
    }

    private void getData() {

        // Session fields come from shared preferences with empty-string defaults, except syy_id,
        // which defaults to "0", and user_rank, an int defaulting to 0 and sent as text.
        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "App.goods.getPtDetails")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("id", getIntent().getStringExtra("pt_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyPinTuanDetailsActivity.this.showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The reply is parsed twice: first as EmptyBean to read only code and
                        // message, then as the full bean, but only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200){

                            bean = GsonUtil.GsonToBean(response, MyPinTuanDetailsBean.class);
                            // bean is already assigned at this point, but views are not touched
                            // once the activity is finishing.
                            if (MyPinTuanDetailsActivity.this.isFinishing()) {
                                return;
                            }
                            setDate(bean.getData());

                        }else {

                            MyPinTuanDetailsActivity.this.showToast(emptyBean.getMessage());

                        }


                    }
                });
    }

    /**
     * The state comes from assemble: is_full 0 with time above 0 is open; is_full 1 is full;
     * anything else is failed. For example, is_full 0 with time 0 falls into the failed branch.
     */
    private void setDate(MyPinTuanDetailsBean.DataBean data) {

        Glide.with(this).load(data.getGoods().getGoods_img()).placeholder(R.drawable.default_image).into(imageView);
        name.setText(data.getGoods().getGoods_name());
        desc.setText(data.getGoods().getGoods_desc());
        price.setText("拼团价¥"+data.getGoods().getPt_price());
        price_danmai.setText("单买价¥"+data.getGoods().getGoods_price());
        // The first entry of users is shown in img1; the full branch below adds the second entry
        // in img2.
        Glide.with(this).load(data.getAssemble().getUsers().get(0).getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(img1);
        // Thumbnail kept for the WeChat share card
        Glide.with(this)
                .asBitmap()
                .load(bean.getData().getGoods().getGoods_img())
                .into(new SimpleTarget<Bitmap>(250,200) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        shareBitmap = resource;

                    }
                });

        if (data.getAssemble().getIs_full() == 0 && data.getAssemble().getTime() > 0){
            // The remaining time from assemble is passed to the countdown unchanged.
            time_over.start(data.getAssemble().getTime());
            q.setText("再邀请1人，即可拼团成功");
        }else if (data.getAssemble().getIs_full() == 1){
            q.setText("恭喜您拼团成功，已有1人和您拼团购买");
            time_over.setVisibility(View.GONE);
            tixing.setVisibility(View.GONE);
            Glide.with(this).load(data.getAssemble().getUsers().get(1).getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(img2);
            yaoqing.setText("返回首页");
            // This replaces the activity-level listener on yaoqing, so tapping it no longer
            // shares.
            yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The broadcast goes out before MainActivity starts, so any receiver for this
                    // action sees it first.
                    intent.setAction("com.lanrerex.home.select");
                    sendBroadcast(intent);
                    startActivity(new Intent(MyPinTuanDetailsActivity.this,MainActivity.class));
                }
            });
        }else {
            q.setText("拼团失败");
            end_time.setVisibility(View.VISIBLE);
            // end_time is made visible only in the failed state, with the end time formatted by
            // DateUtil.
            end_time.setText(DateUtil.getDateToString(data.getEnd_time()) + " 已结束");
            time_over.setVisibility(View.GONE);
            tixing.setVisibility(View.GONE);
            yaoqing.setText("再次拼团");
            // Opens the goods' group-buy page again, passing goods_id, so the user can start a new
            // group.
            yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyPinTuanDetailsActivity.this, DetailsPinTuanActivity.class);
                    intent.putExtra("goods_id",bean.getData().getGoods().getGoods_id());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.pintuan_details_guize:
                showDialog();
                break;
            case R.id.pintuan_details_yaoqing:
                // A tap before the reply arrives does nothing, because the title, description and
                // thumbnail all come from bean.
                if (bean == null) {
                    break;
                }
                // Share the group buy as a WeChat mini program card
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = "0";
                miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
                // The query string carries the order id, a shared flag and the user's invite code
                // and id. For example, pt_id "42", invite_code "ab" and user_id "7" give
                // pages/pt-order/pt-order?pid=42&shared=1&code=ab&uid=7.
                miniProgramObject.path = "pages/pt-order/pt-order?pid="+getIntent().getStringExtra("pt_id")+"&shared=1&code="+shared.getString("invite_code","")+"&uid="+shared.getString("user_id","");

                WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                msg.title = bean.getData().getGoods().getGoods_name();
                msg.description = bean.getData().getGoods().getGoods_desc();
                // The thumbnail is the bitmap saved by the Glide load in setDate, converted to
                // bytes by MyUtil.
                msg.thumbData = MyUtil.bmpToByteArray(shareBitmap);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is built by MyUtil from the "miniProgram" prefix.
                req.transaction = MyUtil.buildTransaction("miniProgram");
                req.message = msg;
                // WXSceneSession sends the card to a chat session, not to moments or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
        }
    }

    private void showDialog() {

        // Each call builds a new dialog and overwrites the field, so the image's click handler
        // dismisses the most recent one.
        dialog = new BottomSheetDialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.pintuanguize);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The rules image can be dismissed by a tap on it or by the usual cancel gestures, with
        // 500 ms in and out animations.
        dialog.contentView(imageView)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();


    }
}
