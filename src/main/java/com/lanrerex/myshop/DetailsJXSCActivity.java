/*
 * Shows one goods item's detail page. onCreate reads the goods id from the launching Intent, wires
 * the bottom-bar views and calls getData behind a progress dialog. A successful detail response is
 * kept in bean. A share code image is then fetched through getImg, either directly or after
 * addShareInfo registers a share record. When Glide delivers that image as bitmap, setData builds
 * the list. The list, both poster dialogs, copy and the gallery save all read bean and bitmap, so
 * they depend on that chain having finished, and most request failures close the activity.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.DetailsLinkTextAdapter;
import com.lanrerex.myshop.adapter.JDDetailsButtonAdapter;
import com.lanrerex.myshop.adapter.JDDetailsPictureAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.im.ChatActivity;
import com.lanrerex.myshop.model.CallOk1Bean;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.JJShareView;
import com.lanrerex.myshop.view.JJZYShareView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Clicks arrive through onClick, which is registered on five bottom-bar views in onCreate; shared,
 * editor, showToast and setViewForStatusBar are inherited from BaseActivity.
 */
public class DetailsJXSCActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager virtualLayoutManager;

    private ImageView back;
    /**
     * Bottom-bar frames handled in onClick; shoucang is also made unclickable while a collect or
     * collectOut request is pending.
     */
    private FrameLayout fankui, shoucang, share, goBuy;
    /**
     * Its background drawable is switched between the two collect-state images by getData, collect
     * and collectOut.
     */
    private ImageView shoucang_img;
    /**
     * Created in setData, and saveImg calls save on it, so it is null until the list has been
     * built.
     */
    private JDDetailsPictureAdapter pictureAdapter;
    private JDDetailsButtonAdapter buttonAdapter;

    /**
     * Set only in the is_pt and logged-out branches of getData; the logged-in branch passes its
     * own params string to getImg and leaves this null.
     */
    private String shareUrl = null;
    /**
     * Goods id from the "id" extra, sent as goods_id by getData, collect and collectOut;
     * getStringExtra gives null when the extra is absent.
     */
    private String id = null;
    /**
     * Parsed detail response, null until getData gets code 200; onClick checks it before
     * collecting, sharing or buying, and its is_collect flag is kept in step with the icon.
     */
    private DetailsBean bean = null;
    /**
     * Share code image from getImg, decoded at 500 by 500; it is passed to the text adapter, drawn
     * in both poster dialogs and saved by copy, and stays null until Glide delivers it.
     */
    private Bitmap bitmap = null;
    /**
     * Progress dialog created by getData and dismissed in getImg once the image load starts, or on
     * session expiry.
     */
    private ProgressDialog dialog;
    /**
     * Rotation image URLs shown by pictureAdapter; setData appends to it.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Handed to the link text and button adapters in setData; what 1 carries the text to copy in
     * obj, and what 2 asks for the picture save. Built with the no-argument constructor during
     * construction, it uses the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    copy((String) msg.obj);
                    break;
                case 2:
                    //检测权限
                    if (MyUtil.permissionAllGranted(DetailsJXSCActivity.this, Config.permission_storage)) {
                        // Permission already held, so the save happens without a prompt.
                        saveImg();
                    } else {
                        // Request code 999 must match the check in onRequestPermissionsResult,
                        // which then performs the save.
                        ActivityCompat.requestPermissions(DetailsJXSCActivity.this, Config.permission_storage, 999);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Saves only for request code 999 with every permission granted; a denial, or a result for
        // any other request code, shows the settings hint.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            //读取报存权限
            saveImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }

    /**
     * The writing is delegated to pictureAdapter, and its boolean result picks the success or
     * retry toast.
     */
    private void saveImg() {
        if (pictureAdapter.save()) {
            showToast("保存成功");
        } else {
            showToast("保存失败，请稍候再试");
        }
    }

    //  点击复制
    public void copy(String text) {
        // Puts the text on the clipboard under the label "text", then saves the share code bitmap
        // to the gallery under a millisecond-timestamp name. That save runs only when storage
        // permission is already granted, shows no prompt and ignores its result.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast("复制成功");
        if (MyUtil.permissionAllGranted(DetailsJXSCActivity.this, Config.permission_storage)) {
            saveImageToGallery(DetailsJXSCActivity.this, bitmap, System.currentTimeMillis() + ".jpg");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_jxsc);
        id = getIntent().getStringExtra("id");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);

        virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // A private pool keeps at most one recycled holder for each of view types 0, 1 and 2, one
        // for each of the three sections setData adds.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 1);

        // With false, the DelegateAdapter does not share item types across sub-adapters, so each
        // section gets its own view types.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);

        back = findViewById(R.id.btn_back);
        fankui = findViewById(R.id.jd_details_fankui_lin);
        shoucang = findViewById(R.id.jd_details_collect_lin);
        share = findViewById(R.id.jd_details_haibao);
        goBuy = findViewById(R.id.jd_details_goumai);
        shoucang_img = findViewById(R.id.jd_details_collect_img);
        // All five views go to onClick, which switches on the view id.
        back.setOnClickListener(this);
        fankui.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        share.setOnClickListener(this);
        goBuy.setOnClickListener(this);

        // Refresh and load-more are turned off before the first and only load starts.
        initRefreshAndLoad();
        getData();
    }

    private void getData() {
        // A new non-cancellable progress dialog is made on each call; it closes in getImg or on
        // session expiry.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Posts the goods id with the stored session fields, user_rank read as an int preference
        // and syy_id defaulting to "0", plus the caller's type extra, defaulting to 0.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.goodsDetails")
                .addParams("goods_id", id)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", "" + getIntent().getIntExtra("type", 0))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Without details nothing can be shown, so any network failure closes the page.
                showToast("服务异常，请稍候再试~");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // Only the status code and message are read first; the full DetailsBean is parsed
                // only for code 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    bean = GsonUtil.GsonToBean(response, DetailsBean.class);
                    // The collect icon starts from the server's is_collect flag: 1 shows the
                    // collected drawable, any other value the plain one.
                    if (bean.getData().getIs_collect() == 1) {
                        shoucang_img.setBackgroundResource(R.drawable.jd_details_yishoucang);
                    } else {
                        shoucang_img.setBackgroundResource(R.drawable.jd_details_shoucang);
                    }
                    // The share code parameters depend on the caller and the login state. With
                    // is_pt 1, goods id 42 and invite code "AB12", this gives "id=42&p=1&c=AB12".
                    // With no user_id it gives "gid=42&mc=AB12". A logged-in user first registers
                    // a share record through addShareInfo.
                    if (getIntent().getIntExtra("is_pt", 0) == 1) {
                        shareUrl = "id=" + bean.getData().getGoodsInfo().getId() + "&p=1&c=" + shared.getString("invite_code", "");
                        getImg(shareUrl);
                    } else if (TextUtils.isEmpty(shared.getString("user_id", ""))) {
                        shareUrl = "gid=" + bean.getData().getGoodsInfo().getId() + "&mc=" + shared.getString("invite_code", "");
                        getImg(shareUrl);
                    } else {
                        addShareInfo();
                    }
                    // The progress dialog stays up here until getImg answers.
                    refreshLayout.finishRefresh(true);
                } else if (emptyBean.getCode() == 3003) {
                    showToast("登录过期，请重新登录");
                    editor.putString("username", "");
                    editor.putString("mobile", "");
                    editor.putString("user_id", "");
                    editor.putString("time", "");
                    editor.putString("key", "");
                    editor.commit();
                    dialog.dismiss();
                    startActivity(new Intent(DetailsJXSCActivity.this, LoginSelectActivity.class));
                    finish();
                } else {
                    // Any other code shows the server's message and leaves.
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Registers a share of this goods for the logged-in user with their invite code. The created
     * record's id becomes the share parameters, so record id 7 gives "a=7", which getImg turns
     * into the code image. bean must already be set.
     */
    private void addShareInfo() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.category.addShareInfo")
                .addParams("code", shared.getString("invite_code", ""))
                .addParams("goods_id", "" + bean.getData().getGoodsInfo().getId())
                .addParams("user_id", shared.getString("user_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure here also closes the page, because setData is only reached through
                // getImg.
                showToast("服务异常，请稍候再试~~");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    CallOk1Bean callOk1Bean = GsonUtil.GsonToBean(response, CallOk1Bean.class);
                    getImg("a=" + callOk1Bean.getData().getId());
                } else {
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Asks the server for a code image for params with the session fields. On code 200 the
     * returned data goes to Glide, and the decoded bitmap triggers setData, so the list appears
     * only after the detail request, the code request and the image load have all succeeded.
     */
    private void getImg(String params) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("params", params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试~~~");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    CallOkBean okBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                    Glide.with(DetailsJXSCActivity.this).asBitmap()
                            .load(okBean.getData())
                            .into(new SimpleTarget<Bitmap>(500, 500) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    bitmap = resource;
                                    // Uses the outer bean field; this is the point where the
                                    // detail list is first built.
                                    setData(bean.getData());
                                }
                            });
                    // Dismissed as soon as the image load is started, before onResourceReady, so
                    // the list may appear a moment later.
                    dialog.dismiss();
                } else {
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Builds the page from three vlayout sections, in order: a single-column link text block that
     * receives the share bitmap and handler, a three-column grid of rotation images, and a
     * single-column button block with the handler. Clearing the DelegateAdapter drops earlier
     * sections, while imgList keeps anything appended before.
     */
    private void setData(DetailsBean.DataBean bean) {
        for (int i = 0; i < bean.getGoodsRotation().size(); i++) {
            imgList.add(bean.getGoodsRotation().get(i));
        }
        delegateAdapter.clear();

        ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
        DetailsLinkTextAdapter linkTextAdapter = new DetailsLinkTextAdapter(this, columnLayoutHelper, bean, bitmap, handler);
        delegateAdapter.addAdapter(linkTextAdapter);

        // Three columns with 20 px gaps both ways, a white background, a 30 px top margin and 30
        // px padding on all sides; with auto-expand off, a short last row keeps its cell width
        // instead of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setVGap(20);
        gridLayoutHelper.setHGap(20);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        gridLayoutHelper.setMargin(0, 30, 0, 0);
        gridLayoutHelper.setPadding(30, 30, 30, 30);
        gridLayoutHelper.setAutoExpand(false);
        pictureAdapter = new JDDetailsPictureAdapter(this, imgList, gridLayoutHelper);
        delegateAdapter.addAdapter(pictureAdapter);

        ColumnLayoutHelper columnLayoutHelper1 = new ColumnLayoutHelper();
        // 40 px bottom margin under the button block.
        columnLayoutHelper1.setMargin(0, 0, 0, 40);
        buttonAdapter = new JDDetailsButtonAdapter(this, columnLayoutHelper1, handler);
        delegateAdapter.addAdapter(buttonAdapter);
        // The RecyclerView receives its adapter only here, so the page stays empty until setData
        // runs.
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 判断是否登录
     */
    private boolean checkLogin() {
        // Logged in means username, user_id, time and key are all non-empty; mobile is not
        // checked. On failure the login chooser opens while this page stays open.
        if (TextUtils.isEmpty(shared.getString("username", ""))
                || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", ""))
                || TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            startActivity(new Intent(DetailsJXSCActivity.this, LoginSelectActivity.class));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            //点击反馈按钮
            case R.id.jd_details_fankui_lin:
                // The chat screen opens only for a logged-in user.
                if (checkLogin()) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    startActivity(intent);
                }
                break;
            //点击收藏按钮
            case R.id.jd_details_collect_lin:
                if (bean == null) {
                    showToast("正在加载数据，请稍候再试");
                    break;
                }
                // Disabled until collect or collectOut reports back, so a second tap cannot send
                // another request; both callbacks re-enable it on success and on error.
                shoucang.setClickable(false);
                // is_collect 0 adds the collection, and any other value removes it.
                if (bean.getData().getIs_collect() == 0) {
                    collect();
                } else {
                    collectOut();
                }
                break;
            //点击分享按钮
            case R.id.jd_details_haibao:
                if (bean == null) {
                    showToast("正在加载数据，请稍候再试");
                } else {
                    // Without hb_img the poster is built from goods fields by showFenXiangDialog;
                    // with one, showZYFenXiangDialog shows that image with the share code.
                    if (TextUtils.isEmpty(bean.getData().getGoodsInfo().getHb_img())) {
                        showFenXiangDialog();
                    } else {
                        showZYFenXiangDialog();
                    }
                }
                break;
            //点击购买按钮
            case R.id.jd_details_goumai:
                if (bean == null) {
                    showToast("获取数据失败");
                } else {
                    // With details loaded, the buy view just closes this page.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server's hb_img with the share code bitmap. Button 1 renders a poster through
     * JJZYShareView and saves it to the gallery; button 2 writes the same kind of poster to the
     * cache and opens it in the preview activity.
     */
    private void showZYFenXiangDialog() {
        ImageView erweimaView;
        ImageView imgView;
        FrameLayout linearLayout;
        Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_jxsc_haibao, null);
        linearLayout = view.findViewById(R.id.jd_details_fenxiang_lin);
        erweimaView = view.findViewById(R.id.jd_details_fenxiang_erweima);
        imgView = view.findViewById(R.id.jd_details_fenxiang_img);

        erweimaView.setImageBitmap(bitmap);
        Glide.with(this).load(bean.getData().getGoodsInfo().getHb_img()).into(imgView);

        View btn1 = view.findViewById(R.id.jd_details_fenxiang_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor receives the field bitmap, the share code.
                JJZYShareView jjZYShareView = new JJZYShareView(DetailsJXSCActivity.this, bean, bitmap);
                // The frame's width and height are read at click time, after the dialog has been
                // laid out, so the poster is sized like the frame shown.
                Bitmap poster = jjZYShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                String filename = System.currentTimeMillis() + ".jpg";
                // On failure the dialog stays open so the user can retry.
                if (saveImageToGallery(DetailsJXSCActivity.this, poster, filename)) {
                    showToast("保存成功");
                    mDialog.dismiss();
                } else {
                    showToast("保存失败，请稍候再试");
                }
            }
        });

        View btn2 = view.findViewById(R.id.jd_details_fenxiang_btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JJZYShareView jjZYShareView = new JJZYShareView(DetailsJXSCActivity.this, bean, bitmap);
                Bitmap poster = jjZYShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                // A null uri means the cache write failed; the dialog closes either way.
                Uri uri = bitmap2uri(DetailsJXSCActivity.this, poster);
                if (uri != null) {
                    Intent intent = new Intent(DetailsJXSCActivity.this, JDDetailsFenXiangYuLanActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    showToast("系统错误，请重试");
                }
                mDialog.dismiss();
            }
        });

        View dialog_close = view.findViewById(R.id.activity_dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        // The dialog is stretched to the full display width and centred.
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // A touch outside does not close it, but the back key does.
        mDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        // 设置可以用“返回键”取消
        mDialog.setCancelable(true);
        // Skips showing while the activity is finishing, since a dialog needs a live window to
        // attach to.
        if (!isFinishing()) {
            mDialog.show();
        }
    }


    /**
     * Builds a poster preview from goods fields plus the user's own avatar and name, with the
     * coupon frame hidden. Its two buttons render through JJShareView, then save or preview
     * exactly as in showZYFenXiangDialog.
     */
    private void showFenXiangDialog() {
        ImageView erweimaView;
        ImageView imgView;
        ImageView touxiangView;
        Dialog mDialog;
        TextView nameView, quanhouView, priceView, haopinglvView, friendView, shichangjiaView;
        LinearLayout linearLayout;
        mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_jd_details_fenxiang, null);
        view.findViewById(R.id.youhuiquan_frame).setVisibility(View.GONE);
        linearLayout = view.findViewById(R.id.jd_details_fenxiang_lin);
        erweimaView = view.findViewById(R.id.jd_details_fenxiang_erweima);
        imgView = view.findViewById(R.id.jd_details_fenxiang_img);
        touxiangView = view.findViewById(R.id.jd_details_fenxiang_touxiang);
        nameView = view.findViewById(R.id.jd_details_fenxiang_name);
        quanhouView = view.findViewById(R.id.jd_details_fenxiang_quanhou);
        priceView = view.findViewById(R.id.jd_details_fenxiang_price);
        haopinglvView = view.findViewById(R.id.jd_details_fenxiang_haopinglv);
        friendView = view.findViewById(R.id.jd_details_fenxiang_friend);
        shichangjiaView = view.findViewById(R.id.jj_shichangjia);
        TextView youhuimiaoshu = view.findViewById(R.id.youhuimiaoshu);
        youhuimiaoshu.setText("推荐您享受NGI购物内部优惠");
        // The avatar is cropped to a circle, with the default head image shown while it loads.
        Glide.with(this).load(shared.getString("user_face", ""))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image)
                .into(touxiangView);
        erweimaView.setImageBitmap(bitmap);

        Glide.with(this).load(bean.getData().getGoodsInfo().getGoods_img())
                .placeholder(R.drawable.default_image)
                .into(imgView);
        nameView.setText(bean.getData().getGoodsInfo().getGoods_name());
        // With is_pt 1 the label reads 单买价 and pt_price is shown; otherwise 市场价 and real_price.
        if (bean.getData().getGoodsInfo().getIs_pt() == 1) {
            shichangjiaView.setText("单买价");
            quanhouView.setText(bean.getData().getGoodsInfo().getPt_price());
        } else {
            shichangjiaView.setText("市场价");
            quanhouView.setText(bean.getData().getGoodsInfo().getReal_price());
        }
        priceView.setText("¥" + bean.getData().getGoodsInfo().getLine_price());
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // has to be switched back on next.
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线并加清晰
        priceView.getPaint().setAntiAlias(true);//抗锯齿
        // comment_avg is printed as given with a percent sign, so 98 shows 好评率98%.
        haopinglvView.setText("好评率" + bean.getData().getComment_avg() + "%");
        // Nickname wins when set. Otherwise the username is shown, masked only at exactly 11
        // characters: 12345678901 keeps its first three and last four, giving 123****8901.
        if (TextUtils.isEmpty(shared.getString("nickname", ""))) {
            String name = shared.getString("username", "");
            if (name.length() == 11) {
                name = name.substring(0, 3) + "****" + name.substring(name.length() - 4, name.length());
                friendView.setText(name);
            } else {
                friendView.setText(name);
            }
        } else {
            friendView.setText(shared.getString("nickname", ""));
        }

        View btn1 = view.findViewById(R.id.jd_details_fenxiang_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JJShareView jjShareView = new JJShareView(DetailsJXSCActivity.this, bean, bitmap);
                // Size is read at click time, as in showZYFenXiangDialog.
                Bitmap poster = jjShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                String filename = System.currentTimeMillis() + ".jpg";
                if (saveImageToGallery(DetailsJXSCActivity.this, poster, filename)) {
                    showToast("保存成功");
                    mDialog.dismiss();
                } else {
                    showToast("保存失败，请稍候再试");
                }
            }
        });
        // Same preview path as in showZYFenXiangDialog: a null uri shows the error toast, and the
        // dialog closes either way.
        View btn2 = view.findViewById(R.id.jd_details_fenxiang_btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JJShareView jjShareView = new JJShareView(DetailsJXSCActivity.this, bean, bitmap);
                Bitmap poster = jjShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                Uri uri = bitmap2uri(DetailsJXSCActivity.this, poster);
                if (uri != null) {
                    Intent intent = new Intent(DetailsJXSCActivity.this, JDDetailsFenXiangYuLanActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    showToast("系统错误，请重试");
                }
                mDialog.dismiss();
            }
        });
        View dialog_close = view.findViewById(R.id.activity_dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        // 设置可以用“返回键”取消
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }


    //    获取图片的uri地址
    private Uri bitmap2uri(Context context, Bitmap bitmap) {
        // Always writes the same cache file name, so each call overwrites the previous poster;
        // JPEG at quality 100. Any exception yields null, which callers report as a system error.
        File file = new File(context.getCacheDir() + File.separator + "jd_share_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    //        保存图片到本地相册方法
    public boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // 存储图片文件到本地
        String stroePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator + "temp_picture";
        // Saves into a temp_picture folder at the external storage root, created by a single-level
        // mkdir when missing.
        File appDir = new File(stroePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, picName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The boolean from compress decides the return value. The file is flushed and the
            // media scanner is told about it before that check, so a failed encode still triggers
            // a scan.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            // Open or write failures are logged and reported as false.
            e.printStackTrace();
            return false;
        }

    }

    //    收藏
    private void collect() {
        // Adds the goods to the user's collection with type 1 and the full set of session fields.
        // Success moves the icon and bean's is_collect to 1. Code 3003 logs the user out and opens
        // the login chooser, but unlike getData it keeps this page open.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.collect")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", id)
                .addParams("type", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                shoucang.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                // Re-enabled first, so the view is usable again whatever the response says.
                shoucang.setClickable(true);
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showToast("收藏成功");
                    shoucang_img.setBackgroundResource(R.drawable.jd_details_yishoucang);
                    bean.getData().setIs_collect(1);
                } else if (emptyBean.getCode() == 3003) {
                    showToast("登录过期，请重新登录");
                    editor.putString("username", "");
                    editor.putString("mobile", "");
                    editor.putString("user_id", "");
                    editor.putString("time", "");
                    editor.putString("key", "");
                    editor.commit();
                    startActivity(new Intent(DetailsJXSCActivity.this, LoginSelectActivity.class));
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    //      取消收藏
    private void collectOut() {
        // Same request shape as collect against the delete endpoint; success sets the plain icon
        // and is_collect 0, and the error and 3003 paths match collect.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.delCollect")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", id)
                .addParams("type", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                shoucang.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                // Re-enabled before parsing, as in collect.
                shoucang.setClickable(true);
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showToast("取消收藏成功");
                    shoucang_img.setBackgroundResource(R.drawable.jd_details_shoucang);
                    bean.getData().setIs_collect(0);
                } else if (emptyBean.getCode() == 3003) {
                    showToast("登录过期，请重新登录");
                    editor.putString("username", "");
                    editor.putString("mobile", "");
                    editor.putString("user_id", "");
                    editor.putString("time", "");
                    editor.putString("key", "");
                    editor.commit();
                    startActivity(new Intent(DetailsJXSCActivity.this, LoginSelectActivity.class));
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * Turns off both pull-to-refresh and load-more and clears their listeners, so the page is
     * loaded only once, from onCreate.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }
}
