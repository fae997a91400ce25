/*
 * Shows one goods item passed in by the caller and lets the user copy its share text, save its
 * pictures, open its promotion link and make a poster. onCreate reads the item and calls
 * getShareUrl, whose answer fills clickUrl and triggers setData to build the sections. A null item
 * or a failed link request closes the screen. clickUrl also serves as the loaded flag: the buy and
 * poster buttons only toast while it is null. The section adapters report user actions through
 * handler messages. The poster dialog renders a JDShareView bitmap and writes it either to
 * external storage or to a cache file for preview.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lanrerex.myshop.adapter.JDDetailsButtonAdapter;
import com.lanrerex.myshop.adapter.JDDetailsLinkTextAdapter;
import com.lanrerex.myshop.adapter.JDDetailsPictureAdapter;
import com.lanrerex.myshop.adapter.JDDetailsTopAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.JFGoodsRequestBean;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.model.JFURLResultBean;
import com.lanrerex.myshop.model.JFURLResultDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.JDShareView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Details of a jingfen goods item, which arrives whole in the "bean" extra ("id" holds its
 * skuId). The promotion link of the item is asked for first; then the page shows the images and
 * prices, the share text with that link, the picture grid and the save button. Buying opens the
 * link, and the poster carries it as a QR code.
 */
public class JDTuiJianDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private ImageView back;
    private FrameLayout share, goBuy;
    /**
     * Set by setData; while it is still null, saving pictures reports failure.
     */
    private JDDetailsPictureAdapter pictureAdapter;
    /**
     * The item from the intent; every later method assumes it is non-null, which onCreate
     * enforces.
     */
    private JFGoodsResultDetailsBean.DataBean bean;
    /**
     * Null until the promotion link arrives; the buy and poster buttons check it before acting.
     */
    private String clickUrl = null;
    /**
     * Image URLs of the item, refilled by setData and shown by the picture grid.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Task returned by the last open-link call; kept while status 1 is reported and cleared by any
     * other status.
     */
    private KelperTask mKelperTask;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Messages from the adapters: what 1 carries the share text to copy, what 2 saves the
     * pictures, asking for storage first if needed.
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
                    // Saves at once when storage is already granted; otherwise request code 999
                    // routes the user's answer to onRequestPermissionsResult, which saves then.
                    if (MyUtil.permissionAllGranted(JDTuiJianDetailsActivity.this, Config.permission_storage)) {
                        saveImg();
                    } else {
                        ActivityCompat.requestPermissions(JDTuiJianDetailsActivity.this, Config.permission_storage, 999);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback passed to openAppWebViewPage when the buy button is tapped.
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String msg) {
            // The status is handled through handler.post, so it runs on the main thread where the
            // activity created handler, since the toasts touch the UI.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status 1 keeps the task; every other status ends it.
                    if (status != 1) {
                        mKelperTask = null;
                    }
                    // Only statuses 0, 2, 3, 4 and -1100 show a message; any other status is
                    // silent.
                    if (status == 3) {
                        showToast("您未安装京东app");
                    } else if (status == 4) {
                        showToast("url不在白名单");
                    } else if (status == 2) {
                        showToast("呼起协议异常");
                    } else if (status == 0) {
                        showToast("正在跳转");
                    } else if (status == -1100) {
                        showToast("网络异常");
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_details);
        back = findViewById(R.id.btn_back);
        share = findViewById(R.id.jd_details_haibao);
        goBuy = findViewById(R.id.jd_details_goumai);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        goBuy.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 2 may keep ten spare holders, types 0, 1 and 3 only one.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 1);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);

        // The whole item travels as a Serializable extra, so its fields need no request of their
        // own.
        bean = (JFGoodsResultDetailsBean.DataBean) getIntent().getSerializableExtra("bean");
        // Without an item nothing can be shown or asked for, so the screen closes before any
        // request.
        if (bean == null) {
            showToast("获取数据失败");
            finish();
            return;
        }
        // Tries with the coupon first; setData runs only after the link arrives.
        getShareUrl(true);
    }

    /**
     * Asks for the item's promotion link, with its first coupon when withCoupon is set and there
     * is one. A refused request with the coupon is asked again without it.
     */
    private void getShareUrl(final boolean withCoupon) {
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setSiteId("YOUR_JD_SITE_ID");
        // A group-buy link, when present and non-empty, is used as the material in place of the
        // plain item link.
        if (bean.getPinGouInfo() == null || TextUtils.isEmpty(bean.getPinGouInfo().getPingouUrl())) {
            jfGoodsRequestBean.setMaterialId(bean.getMaterialUrl());
        } else {
            jfGoodsRequestBean.setMaterialId(bean.getPinGouInfo().getPingouUrl());
        }
        jfGoodsRequestBean.setPositionId(shared.getString("user_id", ""));
        // Computed once and final so the callback knows whether this try carried a coupon; only
        // the first coupon in the list is used.
        final boolean coupon = withCoupon && bean.getCouponInfo() != null && bean.getCouponInfo().getCouponList() != null
                && bean.getCouponInfo().getCouponList().size() != 0;
        if (coupon) {
            jfGoodsRequestBean.setCouponUrl(bean.getCouponInfo().getCouponList().get(0).getLink());
        }
        // One timestamp serves both the signed string and the posted params, which must match.
        String timestamp = DateUtil.getCurrentDate();
        // Same signing scheme as getGoods in JDTuiJianActivity, with promotionCodeReq in place of
        // goodsReq and the promotion method name.
        String middle = "360buy_param_json" + "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.promotion.common.get" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.promotion.common.get")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The screen cannot work without the link, so a transport failure closes
                        // it.
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFURLResultBean jfurlResultBean = GsonUtil.GsonToBean(response, JFURLResultBean.class);
                        // A body that fails to parse, or has no promotion response, closes the
                        // screen before the nested parse is reached.
                        if (jfurlResultBean == null || jfurlResultBean.getJd_union_open_promotion_common_get_responce() == null) {
                            showToast("服务异常，请稍候再试");
                            finish();
                            return;
                        }
                        // The result arrives as a JSON string nested in the response and is parsed
                        // again.
                        JFURLResultDetailsBean urlResultDetailsBean = GsonUtil.GsonToBean(jfurlResultBean.getJd_union_open_promotion_common_get_responce().getGetResult(), JFURLResultDetailsBean.class);
                        if (urlResultDetailsBean.getCode() == 200) {
                            clickUrl = urlResultDetailsBean.getData().getClickURL();
                            setData();
                        } else if (coupon) {
                            getShareUrl(false);
                        } else {
                            showToast(urlResultDetailsBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Top (images and prices), share text, picture grid and save button, in that order.
     */
    private void setData() {
        // Clearing first keeps a second call from duplicating the image list.
        imgList.clear();
        for (int i = 0; i < bean.getImageInfo().getImageList().size(); i++) {
            imgList.add(bean.getImageInfo().getImageList().get(i).getUrl());
        }
        delegateAdapter.clear();
        // The screen width in pixels is passed as the top adapter's height argument.
        int height = getResources().getDisplayMetrics().widthPixels;
        delegateAdapter.addAdapter(new JDDetailsTopAdapter(this, new ColumnLayoutHelper(), bean, handler, height));

        // A missing document gives empty share text rather than null.
        String text = bean.getDocumentInfo() == null ? "" : bean.getDocumentInfo().getDocument();
        ColumnLayoutHelper linkHelper = new ColumnLayoutHelper();
        linkHelper.setMargin(0, 30, 0, 0);
        delegateAdapter.addAdapter(new JDDetailsLinkTextAdapter(this, linkHelper, handler, text, clickUrl,
                toDouble(bean.getPriceInfo().getPrice()),
                toDouble(bean.getPriceInfo().getLowestCouponPrice()), bean.getSkuName()));

        // Three picture columns with 20 px gaps; autoExpand off keeps a short last row at column
        // width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setVGap(20);
        gridLayoutHelper.setHGap(20);
        gridLayoutHelper.setBgColor(getResources().getColor(R.color.white));
        gridLayoutHelper.setMargin(0, 30, 0, 0);
        gridLayoutHelper.setPadding(30, 30, 30, 30);
        gridLayoutHelper.setAutoExpand(false);
        pictureAdapter = new JDDetailsPictureAdapter(this, imgList, gridLayoutHelper);
        delegateAdapter.addAdapter(pictureAdapter);

        ColumnLayoutHelper buttonHelper = new ColumnLayoutHelper();
        buttonHelper.setMargin(0, 0, 0, 40);
        delegateAdapter.addAdapter(new JDDetailsButtonAdapter(this, buttonHelper, handler));
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * A price as a number; a missing or malformed one counts as 0.
     */
    private static double toDouble(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saves only when the answer is for request 999 and every permission was granted; any
        // other answer shows the denied message.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            saveImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }

    private void saveImg() {
        // A null adapter means setData has not run yet, which counts as a failed save.
        if (pictureAdapter != null && pictureAdapter.save()) {
            showToast("保存成功");
        } else {
            showToast("保存失败，请稍候再试");
        }
    }

    private void copy(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "text", holding whatever string the adapter put in the
        // message.
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast("复制成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.jd_details_haibao:
                // Both buttons wait for the promotion link, since the poster encodes it and buying
                // opens it.
                if (clickUrl == null) {
                    showToast("正在加载数据，请稍候再试");
                } else {
                    showFenXiangDialog();
                }
                break;
            case R.id.jd_details_goumai:
                if (clickUrl == null) {
                    showToast("正在加载数据，请稍候再试");
                } else {
                    // The returned task stays in mKelperTask until the callback reports a status
                    // other than 1.
                    mKelperTask = KeplerApiManager.getWebViewService()
                            .openAppWebViewPage(this, clickUrl, mKeplerAttachParameter, mOpenAppAction);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Poster dialog: avatar, goods image, name, prices, coupon, rating, the sharer's name and the
     * promotion link as a QR code, with save and preview actions.
     */
    private void showFenXiangDialog() {
        // One 500 by 500 QR code of clickUrl is made per dialog and shared by the shown image and
        // both buttons' posters.
        final Bitmap qrcode = MyUtil.genQrCode(this, clickUrl, 500, 500);
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_jd_details_fenxiang, null);
        final LinearLayout linearLayout = view.findViewById(R.id.jd_details_fenxiang_lin);
        ImageView erweimaView = view.findViewById(R.id.jd_details_fenxiang_erweima);
        ImageView imgView = view.findViewById(R.id.jd_details_fenxiang_img);
        ImageView touxiangView = view.findViewById(R.id.jd_details_fenxiang_touxiang);
        TextView nameView = view.findViewById(R.id.jd_details_fenxiang_name);
        TextView quanhouView = view.findViewById(R.id.jd_details_fenxiang_quanhou);
        TextView priceView = view.findViewById(R.id.jd_details_fenxiang_price);
        TextView youhuiquanView = view.findViewById(R.id.jd_details_fenxiang_youhuiquan);
        TextView haopinglvView = view.findViewById(R.id.jd_details_fenxiang_haopinglv);
        TextView friendView = view.findViewById(R.id.jd_details_fenxiang_friend);
        Glide.with(this).load(shared.getString("user_face", ""))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image)
                .into(touxiangView);
        erweimaView.setImageBitmap(qrcode);
        // Uses the first image, so the item must have at least one.
        Glide.with(this).load(bean.getImageInfo().getImageList().get(0).getUrl())
                .placeholder(R.drawable.default_image)
                .into(imgView);
        nameView.setText(bean.getSkuName());
        quanhouView.setText(bean.getPriceInfo().getLowestCouponPrice());
        // The coupon price shows as sent, while the list price gets a ¥ sign and a strike-through.
        priceView.setText("¥" + bean.getPriceInfo().getPrice());
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceView.getPaint().setAntiAlias(true);
        haopinglvView.setText("好评率" + bean.getGoodCommentsShare() + "%");
        // Without a coupon the whole coupon block is hidden; otherwise only the first coupon's
        // discount is shown.
        if (bean.getCouponInfo() == null || bean.getCouponInfo().getCouponList() == null
                || bean.getCouponInfo().getCouponList().size() == 0) {
            view.findViewById(R.id.youhuiquan_frame).setVisibility(View.GONE);
        } else {
            youhuiquanView.setText("优惠券¥" + bean.getCouponInfo().getCouponList().get(0).getDiscount());
        }
        friendView.setText(friendName());

        view.findViewById(R.id.jd_details_fenxiang_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster is drawn fresh by JDShareView at the size of the dialog's content
                // layout, which is laid out by the time the dialog is visible and tapped.
                JDShareView jdShareView = new JDShareView(JDTuiJianDetailsActivity.this, bean, qrcode);
                Bitmap bitmap = jdShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                // The file name is the current time in milliseconds, so each save makes a new
                // file. The dialog closes only on success, so the user can try again.
                if (saveImageToGallery(JDTuiJianDetailsActivity.this, bitmap, System.currentTimeMillis() + ".jpg")) {
                    showToast("保存成功");
                    mDialog.dismiss();
                } else {
                    showToast("保存失败，请稍候再试");
                }
            }
        });
        view.findViewById(R.id.jd_details_fenxiang_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDShareView jdShareView = new JDShareView(JDTuiJianDetailsActivity.this, bean, qrcode);
                Bitmap bitmap = jdShareView.createImage(linearLayout.getWidth(), linearLayout.getHeight());
                // Preview goes through a cache file; the dialog closes whether or not that worked.
                Uri uri = bitmap2uri(JDTuiJianDetailsActivity.this, bitmap);
                if (uri != null) {
                    Intent intent = new Intent(JDTuiJianDetailsActivity.this, JDDetailsFenXiangYuLanActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    showToast("系统错误，请重试");
                }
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
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            // The dialog is made as wide as the screen and centred.
            dialogWindow.getAttributes().width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Taps outside don't close it, but the back key does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Showing a dialog for a finishing activity fails, so it is skipped then.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * The nickname, else the username with an 11-character one masked, e.g. "123****8901".
     */
    private String friendName() {
        if (!TextUtils.isEmpty(shared.getString("nickname", ""))) {
            return shared.getString("nickname", "");
        }
        String name = shared.getString("username", "");
        // Only an 11-character name is masked: its first three and last four characters stay.
        if (name.length() == 11) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }

    private Uri bitmap2uri(Context context, Bitmap bitmap) {
        // A fixed name means each preview overwrites the last one in the app's cache directory.
        File file = new File(context.getCacheDir() + File.separator + "jd_share_picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; any failure yields null, which the caller reports with a toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // Pictures go to a temp_picture folder at the root of external storage; mkdir creates only
        // that last folder.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "temp_picture");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, picName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The result of compress is kept, so a failed encode still returns false after the
            // stream is closed.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The media scanner broadcast lets the gallery list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
