/*
 * Runs a prize-wheel draw screen. On creation it fetches the wheel setup from the server, loads
 * the setup images and the scrolling winner log, and wires the buttons. A single-draw or ten-draw
 * tap records the draw kind in type, detaches the draw triggers and posts a signed draw request.
 * The first returned slot index, 1 to 8, picks which of eight preloaded rotation animations plays
 * on the wheel image. When the spin ends, one shared listener reads result and bean to show a
 * one-prize or multi-prize dialog and then reattaches the triggers; a share button, after a
 * storage permission check, fetches an image address, loads it as a bitmap and hands it to a share
 * helper.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.ChouJiangBaseBean;
import com.lanrerex.myshop.model.ChouJiangGoBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.VerticalScrolledListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Screen state lives in fields so the network callbacks, the animation listener and the dialogs
 * can share it. The two response beans, result and bean, must both be set before a spin ends, or
 * the screen closes with an error toast.
 */
public class ChouJiangActivity extends BaseActivity {

    private ImageView back;
    private TextView xiangxiguize, choujiang_jilu;
    private ImageView choujiang_img;
    private TextView bottom1, bottom2, bottom3, bottom4, bottom5;
    private ScrollView scrollView;
    private ImageView zz;
    private TextView choujiang_one, choujiang_ten;
    private ImageView imageView_zp;
    /**
     * One rotation animation per wheel slot. The draw response's first value n starts animation n,
     * so animation3 must end with slot 3 under the pointer.
     */
    private Animation animation1, animation2, animation3, animation4, animation5, animation6,animation7, animation8;
    private VerticalScrolledListview listview;
    private ImageView choujiang_top_bg;
    /**
     * Rule image address passed to the rules screen. It stays an empty string until the setup
     * response arrives, so opening the rules earlier sends an empty value.
     */
    private String guize = "";
    /**
     * Created anew on each share request, so the callbacks of that request dismiss the dialog they
     * belong to.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to 1 for a single draw and 2 for a ten draw before each request. It is sent as the type
     * parameter and read again in onAnimationEnd to choose the dialog; 0 before the first tap.
     */
    private int type = 0;
    /**
     * Latest draw response. It is reset to null at the start of every draw, so a failed draw can
     * never show the previous prize.
     */
    private ChouJiangGoBean result = null;
    /**
     * Wheel setup response. It stays null until getData gets code 200, and the result dialogs need
     * it to turn 1-based slot indices into prize images.
     */
    private ChouJiangBaseBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_choujiang);
        back = findViewById(R.id.btn_back);
        xiangxiguize = findViewById(R.id.xiangxiguize);
        choujiang_jilu = findViewById(R.id.choujiang_jilu);
        choujiang_img = findViewById(R.id.choujiang_img);
        bottom1 = findViewById(R.id.choujiang_bottom1);
        bottom2 = findViewById(R.id.choujiang_bottom2);
        bottom3 = findViewById(R.id.choujiang_bottom3);
        bottom4 = findViewById(R.id.choujiang_bottom4);
        bottom5 = findViewById(R.id.choujiang_bottom5);
        scrollView = findViewById(R.id.choujiang_scroll);
        zz = findViewById(R.id.choujiang_zz);
        choujiang_one = findViewById(R.id.choujiang_one);
        choujiang_ten = findViewById(R.id.choujiang_ten);
        imageView_zp = findViewById(R.id.choujiang_zp);
        choujiang_top_bg = findViewById(R.id.choujiang_top_bg);
        // Every animation gets a linear interpolator for a constant spin speed. All eight share
        // the same listener, so the end-of-spin handling is identical whatever slot was hit.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_zp1);   //加载动画
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setAnimationListener(animationListener);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_zp2);   //加载动画
        animation2.setInterpolator(new LinearInterpolator());
        animation2.setAnimationListener(animationListener);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.anim_zp3);   //加载动画
        animation3.setInterpolator(new LinearInterpolator());
        animation3.setAnimationListener(animationListener);
        animation4 = AnimationUtils.loadAnimation(this, R.anim.anim_zp4);   //加载动画
        animation4.setInterpolator(new LinearInterpolator());
        animation4.setAnimationListener(animationListener);
        animation5 = AnimationUtils.loadAnimation(this, R.anim.anim_zp5);   //加载动画
        animation5.setInterpolator(new LinearInterpolator());
        animation5.setAnimationListener(animationListener);
        animation6 = AnimationUtils.loadAnimation(this, R.anim.anim_zp6);   //加载动画
        animation6.setInterpolator(new LinearInterpolator());
        animation6.setAnimationListener(animationListener);
        animation7 = AnimationUtils.loadAnimation(this, R.anim.anim_zp7);   //加载动画
        animation7.setInterpolator(new LinearInterpolator());
        animation7.setAnimationListener(animationListener);
        animation8 = AnimationUtils.loadAnimation(this, R.anim.anim_zp8);   //加载动画
        animation8.setInterpolator(new LinearInterpolator());
        animation8.setAnimationListener(animationListener);


        back.setOnClickListener(this);
        choujiang_ten.setOnClickListener(this);
        choujiang_one.setOnClickListener(this);
        zz.setOnClickListener(this);
        xiangxiguize.setOnClickListener(this);
        choujiang_jilu.setOnClickListener(this);
        bottom1.setOnClickListener(this);
        bottom2.setOnClickListener(this);
        bottom3.setOnClickListener(this);
        bottom4.setOnClickListener(this);
        bottom5.setOnClickListener(this);
        // getData comes last so every view and listener is in place before its response callback
        // calls setData.
        listview = findViewById(R.id.dadada);
        getData();
    }


    /**
     * Shared by all eight spin animations; only the end callback does work.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A null result, a null setup bean or a type other than 1 or 2 ends in the error toast
            // and closes the screen.
            if (type == 1 && null != result && null != bean) {
                // Slot indices from the server are 1-based while info is 0-based. For example, a
                // first value of 3 shows the prize_img of info entry 2.
                showResultOneDialog(bean.getData().getInfo().get(result.getData().get(0) - 1).getPrize_img());
            } else if (type == 2 && null != result && null != bean) {
                showResultTenDialog(result.getData());
            } else {
                showToast("系统错误,请重试");
                finish();
            }
            // Triggers are reattached even after the error branch has called finish, so this runs
            // in every end case.
            choujiang_one.setOnClickListener(ChouJiangActivity.this);
            choujiang_ten.setOnClickListener(ChouJiangActivity.this);
            zz.setOnClickListener(ChouJiangActivity.this);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    };


    /**
     * Posts the stored account fields from shared preferences with the setup method name. On code
     * 200 the whole response is reparsed into bean before setData runs. Another code shows the
     * server message, and a network error shows a toast; in both cases bean stays null.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getTurnTable")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed twice: first into a generic bean to read code and
                // message, then, on success, into the typed bean.
                EmptyBean data = GsonUtil.GsonToEmptyBean(response);
                if (data.getCode() == 200) {
                    bean = GsonUtil.GsonToBean(response, ChouJiangBaseBean.class);
                    setData(bean);
                } else {
                    showToast(data.getMessage());
                }

            }
        });
    }

    /**
     * Parallel lists: position i of each holds the user name and the prize name of log entry i,
     * and both go to the scrolling list together.
     */
    private List<String> dataList_name = new ArrayList<>();
    private List<String> dataList_jp = new ArrayList<>();

    /**
     * Uses the setup to show rule, big, top and theme images, each with a bundled placeholder
     * until the remote image arrives. It then feeds the winner log to the scrolling list.
     */
    private void setData(ChouJiangBaseBean bean) {
        guize = bean.getData().getAndroid_rule_img();
        Glide.with(this)
                .load(bean.getData().getBig_img())
                .placeholder(R.drawable.choujiang_xyj)
                .into(choujiang_img);
        Glide.with(this)
                .load(bean.getData().getTop_img())
                .placeholder(R.drawable.choujiang_top)
                .into(choujiang_top_bg);
        Glide.with(this)
                .load(bean.getData().getTheme_img())
                .placeholder(R.drawable.choujiang_zp)
                .into(imageView_zp);
        // Entries are appended, not replaced. This holds up because getData is only called from
        // onCreate.
        for (int i = 0; i < bean.getData().getLogs().size(); i++) {
            dataList_name.add(bean.getData().getLogs().get(i).getUser_name());
            dataList_jp.add(bean.getData().getLogs().get(i).getJp_name());
        }
        listview.setData(dataList_name, dataList_jp);
    }


    /**
     * Sends one draw request for the current type. Success starts the spin that matches the
     * returned slot. Error or refusal reattaches the draw triggers at once, because no animation
     * will run to do it.
     */
    private void goToChouJiang() {
        result = null;
        // The time is in whole seconds, so 12345678 ms becomes "12345". The same string is used
        // both in the signed list and as the posted intime.
        String timeStamp = String.valueOf(new Date().getTime() / 1000);

        // The sign is computed only from this list of name=value strings, which mirrors the posted
        // fields. Any field added to or changed in the request must be changed here in the same
        // form.
        List<String> params = new ArrayList<>();
        params.add("s=User.center.getTurnPrizeResult");
        params.add("username=" + shared.getString("username", ""));
        params.add("mobile=" + shared.getString("mobile", ""));
        params.add("user_id=" + shared.getString("user_id", ""));
        params.add("time=" + shared.getString("time", ""));
        params.add("key=" + shared.getString("key", ""));
        params.add("user_face=" + shared.getString("user_face", ""));
        params.add("nickname=" + shared.getString("nickname", ""));
        params.add("syy_id=" + shared.getString("syy_id", "0"));
        // The int is concatenated as is, giving the same text that String.valueOf produces for the
        // posted user_rank.
        params.add("user_rank=" + shared.getInt("user_rank", 0));
        params.add("type=" + type);
        params.add("intime=" + timeStamp);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getTurnPrizeResult")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", String.valueOf(type))
                .addParams("intime", timeStamp)
                .addParams("sign", MyUtil.getSignString(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        choujiang_one.setOnClickListener(ChouJiangActivity.this);
                        choujiang_ten.setOnClickListener(ChouJiangActivity.this);
                        zz.setOnClickListener(ChouJiangActivity.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a code of 200 parses the draw result; any other code keeps result
                        // null and shows the server message.
                        EmptyBean data = GsonUtil.GsonToEmptyBean(response);
                        if (data.getCode() == 200) {
                            result = GsonUtil.GsonToBean(response, ChouJiangGoBean.class);
                            //判断抽中物品
                            switch (result.getData().get(0)) {
                                case 1:
                                    imageView_zp.startAnimation(animation1);
                                    break;
                                case 2:
                                    imageView_zp.startAnimation(animation2);
                                    break;
                                case 3:
                                    imageView_zp.startAnimation(animation3);
                                    break;
                                case 4:
                                    imageView_zp.startAnimation(animation4);
                                    break;
                                case 5:
                                    imageView_zp.startAnimation(animation5);
                                    break;
                                case 6:
                                    imageView_zp.startAnimation(animation6);
                                    break;
                                case 7:
                                    imageView_zp.startAnimation(animation7);
                                    break;
                                case 8:
                                    imageView_zp.startAnimation(animation8);
                                    break;
                                // A slot outside 1 to 8 shows an error and closes the screen; the
                                // triggers are not reattached because no animation runs.
                                default:
                                    showToast("系统错误请重试");
                                    finish();
                                    break;
                            }
                        } else {
                            // Refusal path: no spin will end, so the triggers are restored here.
                            showToast(data.getMessage());
                            choujiang_one.setOnClickListener(ChouJiangActivity.this);
                            choujiang_ten.setOnClickListener(ChouJiangActivity.this);
                            zz.setOnClickListener(ChouJiangActivity.this);
                        }

                    }
                });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The bottom bar, the record and rule links, and the three draw triggers all route through
        // this one handler.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.choujiang_bottom1:
                // Scrolls the page back to the top.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.choujiang_bottom2:
                // Sends a broadcast with action com.lanrerex.home.select, then closes this screen.
                intent = new Intent();
                intent.setAction("com.lanrerex.home.select");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.choujiang_bottom3:
                // Opens the evaluation center with a flag extra of 5.
                intent = new Intent(this, PingJiaCenterActivity.class);
                intent.putExtra("flag", 5);
                startActivity(intent);
                break;
            case R.id.choujiang_bottom4:
                intent = new Intent(this, QianDaoActivity.class);
                intent.putExtra("partition_name", "好好得豆");
                intent.putExtra("partwo_id", "10");
                startActivity(intent);
                break;
            case R.id.choujiang_bottom5:
                //申请存储权限
                if (MyUtil.permissionAllGranted(this, Config.permission_storage)) {
                    shareImg();
                } else {
                    ActivityCompat.requestPermissions(this, Config.permission_storage, 999);
                }
                break;
            case R.id.choujiang_jilu:
                startActivity(new Intent(this, ChouJiangJiLuActivity.class));
                break;
            // A tap on the wheel center behaves exactly like the single-draw button.
            case R.id.choujiang_one:
            case R.id.choujiang_zz:
                type = 1;
                // Detaching all three draw triggers blocks a second request while one is in flight
                // or the wheel is spinning. They are reattached on request error, on a refusal or
                // when the animation ends.
                choujiang_one.setOnClickListener(null);
                choujiang_ten.setOnClickListener(null);
                zz.setOnClickListener(null);
                goToChouJiang();
                break;
            // Ten draw: same trigger locking as the single draw, but with type 2 so the end of the
            // spin opens the grid dialog.
            case R.id.choujiang_ten:
                type = 2;
                choujiang_one.setOnClickListener(null);
                choujiang_ten.setOnClickListener(null);
                zz.setOnClickListener(null);
                goToChouJiang();
                break;
            case R.id.xiangxiguize:
                intent = new Intent(this, ChouJiangGuiZeActivity.class);
                // Passes the rule address loaded by setData, or an empty string if the setup has
                // not arrived.
                intent.putExtra("guize_url", guize);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shares only when the code is 999 and every permission was granted. Any other request
        // code also falls through to the denied toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            shareImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }

    /**
     * Asks the server for a share image made from the stored invite code, loads it as a bitmap and
     * passes it to MyUtil.shareImg. The progress dialog is dismissed on every exit after it is
     * shown.
     */
    private void shareImg() {
        String code = shared.getString("invite_code", "");
        // An empty invite code stops here, before the progress dialog exists, so no dismiss is
        // needed.
        if (TextUtils.isEmpty(code)) {
            showToast("获取优惠码失败，请检查是否登录");
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在生成...");
        // Touches outside the dialog cannot close it, so the user waits for a callback.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("params", "code=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean data = GsonUtil.GsonToEmptyBean(response);
                        if (data.getCode() == 200) {
                            CallOkBean bean = GsonUtil.GsonToBean(response, CallOkBean.class);
                            // The returned data is treated as an image address and decoded to a
                            // 500 by 500 bitmap target.
                            Glide.with(ChouJiangActivity.this)
                                    .asBitmap()
                                    .load(bean.getData())
                                    .into(new SimpleTarget<Bitmap>(500, 500) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Dismissed before sharing so the progress dialog does
                                            // not sit over the share step.
                                            progressDialog.dismiss();
                                            MyUtil.shareImg(resource, ChouJiangActivity.this);
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            progressDialog.dismiss();
                                            showToast("服务异常，请稍候再试");
                                        }
                                    });
                        } else {
                            showToast(data.getMessage());
                            progressDialog.dismiss();
                        }


                    }
                });
    }


    /**
     * Shows one prize image in a dialog. Tapping the image or the close view dismisses it, and so
     * does a tap outside it or the back key.
     */
    private void showResultOneDialog(String preview) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_choujiang_result_one_dialog, null);
        ImageView goImage = (ImageView) view.findViewById(R.id.activity_dialog_go);
        // The image load is skipped if the activity is destroyed, but the dialog is still built;
        // it is then not shown if the screen is finishing.
        if (!MyUtil.isDestory(this)) {
            Glide.with(this).load(preview).placeholder(R.drawable.default_image).into(goImage);
        }
        goImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        //获得 dialog 的 window 窗口
        Point size = new Point();
        // The display width is read so the dialog can span the full screen width.
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is written into the window's attribute object before show, and the dialog
            // is centered.
            params.width = width;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Showing a dialog on a finishing activity is avoided, since the spin can end while the
        // screen is closing.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Maps each 1-based slot index to its info entry's prize_img2; for example, [2, 2, 5] reads
     * entries 1, 1 and 4. The images are shown in a five-column grid, so ten results fill two
     * rows.
     */
    private void showResultTenDialog(List<Integer> imgList) {
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            imgs.add(bean.getData().getInfo().get(imgList.get(i) - 1).getPrize_img2());
        }
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_choujiang_result_ten_dialog, null);
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.activity_dialog_recycle);
        // Five columns per row for the prize thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(new PictureAdapter(imgs));
        mDialog.setContentView(view);
        //获得 dialog 的 window 窗口
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Binds one prize image address per grid cell, loading it with the default image as
     * placeholder.
     */
    public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {
        private List<String> mImgUrls;

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView prizeImage;

            public ViewHolder(View view) {
                super(view);
                prizeImage = (ImageView) view.findViewById(R.id.choujiang_image);
            }
        }

        public PictureAdapter(List<String> imgUrls) {
            // Keeps the list reference it receives; the count and cells follow that list.
            mImgUrls = imgUrls;
        }

        @Override
        public PictureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_choujiang_imageview, parent, false);
            return new PictureAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PictureAdapter.ViewHolder holder, final int position) {
            // Glide is tied to the activity, so loads stop with the activity's lifecycle.
            Glide.with(ChouJiangActivity.this).load(mImgUrls.get(position)).placeholder(R.drawable.default_image).into(holder.prizeImage);

        }

        @Override
        public int getItemCount() {
            // One cell per drawn prize, including repeats of the same prize.
            return mImgUrls.size();
        }
    }


}
