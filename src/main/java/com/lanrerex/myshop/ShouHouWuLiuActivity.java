/*
 * Lets a user either view or enter the return shipment for an after-sale order, depending on the
 * "is_wuliu" intent extra. With 1, onCreate hides the form, and getData posts to the shop API and
 * fills read-only text and up to three image views from the reply. Otherwise the form is shown
 * with the phone pre-filled from the "tel" extra. In the form, the courier is chosen in a bottom
 * sheet that sets courier_code and the company text, and pictures are picked through Matisse into
 * pictureList after a fixed placeholder at index 0. The commit button checks the inputs and then
 * calls submit, which posts the fields and picture files as a multipart form; the activity closes
 * when submit succeeds or when getData fails.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.adapter.ShouHouAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShouHouBean;
import com.lanrerex.myshop.model.ShouHouWuLiuBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.rey.material.app.BottomSheetDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Views are looked up once in onCreate. The view group (linearLayout0) and the form groups
 * (commit_lin, miaoshu_lin, info_lin) are shown one set at a time depending on the mode.
 */
public class ShouHouWuLiuActivity extends BaseActivity{
    private ImageView back;
    private Button commit;
    private RecyclerView recyclerView, goods_list;//待选图片列表与商品列表
    private GridLayoutManager gridLayoutManager;//表格布局管理器
    private PicutreAdapter picutreAdapter;//待选图片适配器
    private ImageView miaoshushuoming_img1, miaoshushuoming_img2, miaoshushuoming_img3;
    /**
     * Goods passed in through the "bean" extra; they are only handed to ShouHouAdapter for display
     * and are not sent by submit.
     */
    private List<ShouHouBean.DataBean.GoodsBean> goods;
    /**
     * Read-only outputs that getData fills in view mode; title_name only changes in that mode.
     */
    private TextView danhao, gongsi, dianhua, title_name;
    private LinearLayout linearLayout0, miaoshushuoming_img_lin, commit_lin, info_lin, miaoshu_lin;
    private TextView miaoshu, kuaidigongsi;
    /**
     * Contact phone input, pre-filled from the "tel" extra in form mode and sent trimmed as "tel".
     */
    private EditText linaxidinahua;
    /**
     * Description and tracking number inputs, read and trimmed in submit; the tracking number must
     * be non-empty before submit is reached.
     */
    private EditText miaoshushuoming, kuaididanhao;

    private BottomSheetDialog courierSheetDialog;//物流公司的选择
    /**
     * Progress dialog shared by getData and submit; each call replaces it with a new dialog, and
     * that call's callback dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Index 0 to 6 of the courier row confirmed in the sheet, or -1 while none is confirmed; it
     * drives the commit check and the selection restored when the sheet reopens.
     */
    private int courier_code = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shouhou_wuliu);

        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        back.setOnClickListener(this);
        commit = (Button) findViewById(R.id.shouhou_wuliu_commit);
        commit.setOnClickListener(this);
        kuaidigongsi = (TextView) findViewById(R.id.shouhou_wuliu_kuaidigongsi);
        kuaididanhao = (EditText) findViewById(R.id.shouhou_wuliu_kuaididanhao);
        linaxidinahua = (EditText) findViewById(R.id.shouhou_wuliu_lianxidianhua);
        miaoshushuoming = (EditText) findViewById(R.id.shouhou_wuliu_miaoshu);
        kuaidigongsi.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_pictures);
        goods_list = (RecyclerView)findViewById(R.id.shouhou_detail_list);

        // Four columns, so the add tile plus at most three pictures fit on one row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The placeholder at index 0 becomes the add tile, and every real path sits at index 1 or
        // later. The adapter, choosePicture and the upload loop in submit all rely on this layout;
        // the list itself is already created by its field initializer before onCreate runs.
        pictureList.add(0, "添加一个占位符用来选择图片");
        picutreAdapter = new PicutreAdapter();
        recyclerView.setAdapter(picutreAdapter);

        // The "bean" extra must hold a serialized list of GoodsBean; the cast is unchecked.
        goods = (List<ShouHouBean.DataBean.GoodsBean>) getIntent().getSerializableExtra("bean");
        goods_list.setLayoutManager(new LinearLayoutManager(this));
        goods_list.setAdapter(new ShouHouAdapter(this, goods));

        linearLayout0 = (LinearLayout) findViewById(R.id.shouhou_wuliu_info_lin0);
        commit_lin = (LinearLayout) findViewById(R.id.shouhou_wuliu_commit_lin);
        miaoshu_lin = (LinearLayout) findViewById(R.id.shouhou_wuliu_miaoshu_lin);
        info_lin = (LinearLayout) findViewById(R.id.shouhou_wuliu_info_lin);
        miaoshu = (TextView) findViewById(R.id.shouhou_wuliu_miaoshu0);
        danhao = (TextView) findViewById(R.id.shouhou_wuliu_danhao);
        gongsi = (TextView) findViewById(R.id.shouhou_wuliu_gongsi);
        dianhua = (TextView) findViewById(R.id.shouhou_wuliu_dianhua);
        miaoshushuoming_img_lin = (LinearLayout) findViewById(R.id.shouhou_wuliu_miaoshushuoming_img_lin);
        miaoshushuoming_img1 = (ImageView) findViewById(R.id.shouhou_wuliu_miaoshushuoming_img1);
        miaoshushuoming_img2 = (ImageView) findViewById(R.id.shouhou_wuliu_miaoshushuoming_img2);
        miaoshushuoming_img3 = (ImageView) findViewById(R.id.shouhou_wuliu_miaoshushuoming_img3);
        // A value of 1 means viewing a shipment that was already submitted; any other value,
        // including the default 0, shows the entry form. getData returns at once and fills the
        // views later from its callback.
        if(getIntent().getIntExtra("is_wuliu", 0) == 1){
            getData();
            linearLayout0.setVisibility(View.VISIBLE);
            commit_lin.setVisibility(View.GONE);
            miaoshu_lin.setVisibility(View.GONE);
            info_lin.setVisibility(View.GONE);
            title_name.setText("查看退货物流");
        }else{
            linearLayout0.setVisibility(View.GONE);
            commit_lin.setVisibility(View.VISIBLE);
            miaoshu_lin.setVisibility(View.VISIBLE);
            info_lin.setVisibility(View.VISIBLE);

            // Only pre-fills the phone; the user can still edit it before submitting.
            linaxidinahua.setText(getIntent().getStringExtra("tel"));
        }
    }
    /**
     * Requests the return shipment with s=User.center.getReturnWuliu, the device_id extra and the
     * stored user values, under a progress dialog that can't be dismissed by an outside touch. A
     * failed request or a code other than 200 shows a toast and closes the activity, since view
     * mode has nothing else to show.
     */
    private void getData(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getReturnWuliu")
                .addParams("device_id", getIntent().getStringExtra("device_id"))
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: first as EmptyBean only for its code and
                        // message, then as ShouHouWuLiuBean once the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            ShouHouWuLiuBean shouHouWuLiuBean = GsonUtil.GsonToBean(response, ShouHouWuLiuBean.class);
                            danhao.setText(shouHouWuLiuBean.getData().getWuliu_sn());
                            gongsi.setText(shouHouWuLiuBean.getData().getWuliu());
                            miaoshu.setText(shouHouWuLiuBean.getData().getExplain());
                            dianhua.setText(shouHouWuLiuBean.getData().getTel());

                            // A null or empty image list hides the whole image row. Otherwise the
                            // list size picks how many of the three fixed views get filled, in
                            // list order; for example, two URLs load into img1 and img2, and img3
                            // stays empty.
                            if(shouHouWuLiuBean.getData().getImgs() == null || shouHouWuLiuBean.getData().getImgs().size() == 0){
                                miaoshushuoming_img_lin.setVisibility(View.GONE);
                            }else{
                                miaoshushuoming_img_lin.setVisibility(View.VISIBLE);
                                switch (shouHouWuLiuBean.getData().getImgs().size()){
                                    case 1:
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(0)).into(miaoshushuoming_img1);
                                        break;
                                    case 2:
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(0)).into(miaoshushuoming_img1);
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(1)).into(miaoshushuoming_img2);
                                        break;
                                    case 3:
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(0)).into(miaoshushuoming_img1);
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(1)).into(miaoshushuoming_img2);
                                        Glide.with(ShouHouWuLiuActivity.this).load(shouHouWuLiuBean.getData().getImgs().get(2)).into(miaoshushuoming_img3);
                                        break;
                                }
                            }
                            // The dialog closes only after all views and image loads have been
                            // started.
                            dialog.dismiss();
                        }else{
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }
    /**
     * Builds the form from the stored user values, the order_id and device_id extras and the
     * trimmed inputs, then attaches the chosen picture files. It is only called from onClick,
     * after the tracking number and courier checks pass.
     */
    private void submit(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String,String> params = new HashMap<>();
        params.put("s", "User.center.addReturnWuliu");
        params.put("username", shared.getString("username", ""));
        params.put("user_id", shared.getString("user_id", ""));
        params.put("time", shared.getString("time", ""));
        params.put("key", shared.getString("key", ""));
        params.put("user_face", shared.getString("user_face", ""));
        params.put("mobile", shared.getString("mobile", ""));
        params.put("syy_id", shared.getString("syy_id", "0"));
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        params.put("nickname", shared.getString("nickname", ""));
        params.put("order_id", getIntent().getStringExtra("order_id"));
        params.put("device_id", getIntent().getStringExtra("device_id"));
        // The server receives the courier's display name from the text view, not courier_code.
        params.put("wuliu", kuaidigongsi.getText().toString().trim());
        params.put("wuliu_sn", kuaididanhao.getText().toString().trim());
        params.put("explain", miaoshushuoming.getText().toString().trim());
        params.put("tel", linaxidinahua.getText().toString().trim());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://shop-api.example/index.php");
        postFormBuilder.params(params);
        // Starts at 1 to skip the placeholder. With the list [placeholder, a, b], files a and b
        // are attached, each under the repeated field name imgs[].
        for (int i = 1; i < pictureList.size(); i++) {
            File file = new File(pictureList.get(i));
            postFormBuilder.addFile("imgs[]", file.getName(), file);
        }
        postFormBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike getData, a failure here keeps the activity open so the user can
                        // retry with the entered data.
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Success closes the form. Any other code shows the server message and
                        // keeps the entries for another try.
                        if(emptyBean.getCode() == 200){
                            showToast("提交成功");
                            dialog.dismiss();
                            finish();
                        }else{
                            dialog.dismiss();
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }
    //用来保存选择的照片的绝对路径
    private List<String> pictureList = new ArrayList<>();
    private final static int REQUEST_CODE_CHOOSE = 1;//选择图片的返回码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                pictureList.addAll(Matisse.obtainPathResult(data));
            }
            picutreAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 999 matches the request made from the add tile; once every permission is granted, the
        // picker opens straight away.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {//用户同意使用权限
            choosePicture();
        } else {//用户拒绝使用权限
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }
    /**
     * One tile per pictureList entry: position 0 is the add tile, and every other position shows a
     * local file with a close icon.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {

        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new PictureHolder(LayoutInflater.from(ShouHouWuLiuActivity.this).inflate(R.layout.item_picture, viewGroup, false));//加载子项布局
        }
        //给子项绑定数据并赋值
        @Override
        public void onBindViewHolder(@NonNull final PictureHolder pictureHolder, final int position) {
            if (position == 0) {//position==0默认添加一个图标 指定为添加照片的+
                pictureHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyUtil.permissionAllGranted(ShouHouWuLiuActivity.this, Config.permission_camera)) {//用户已经同意使用相机和手机存储
                            choosePicture();
                        } else {//用户没有同意使用相机和手机存储
                            ActivityCompat.requestPermissions(ShouHouWuLiuActivity.this, Config.permission_camera, 999);
                        }
                    }
                });
                //隐藏小差叉不显示
                pictureHolder.imageView_close.setVisibility(View.GONE);
            } else {//position!=0 添加小叉按钮并做删除动作监听
                // Loads from the absolute file path that Matisse returned, not from a URL.
                Glide.with(ShouHouWuLiuActivity.this).load(new File(pictureList.get(position))).into(pictureHolder.imageView);
                pictureHolder.imageView_close.setVisibility(View.VISIBLE);
                pictureHolder.imageView_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position was captured at bind time. notifyDataSetChanged rebinds every
                        // tile, so later tiles pick up their new indexes; for example, removing
                        // index 1 from [p, a, b] leaves [p, b], and b is rebound at position 1.
                        pictureList.remove(position);
                        PicutreAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return pictureList.size();
        }
    }


    /**
     * Holds the picture view and its close icon from the item_picture layout.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView imageView_close;

        public PictureHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
            imageView_close = itemView.findViewById(R.id.picture_item_close);
        }
    }
    //选择图片
    private void choosePicture() {
        //最多上传三张图片（列表第一项为占位符）
        int size = pictureList.size();
        // size counts the placeholder, so size > 3 means three pictures are already chosen.
        if (size > 3) {
            showToast("最多上传3张图片哦");
        } else {
            // maxSelectable(4 - size) limits a new pick to the free slots: with size 1 the user
            // may pick 3, and with size 3 only 1. Photos taken with the camera are stored through
            // the app's fileprovider authority.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                    .maxSelectable(4-size)
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the clicks registered in onCreate: back, commit and the courier company field.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.shouhou_wuliu_commit:
                // The checks run in order, so a missing tracking number is reported before a
                // missing courier.
                if(TextUtils.isEmpty(kuaididanhao.getText().toString().trim())){
                    showToast("请填写物流单号");
                    return;
                }
                // courier_code, not the company text, decides whether a courier was chosen; it only
                // changes when the sheet's OK is pressed.
                if(courier_code == -1){
                    showToast("请选择物流公司");
                    return;
                }
                submit();
                break;
            case R.id.shouhou_wuliu_kuaidigongsi:
                showCourierDialog();
                break;
        }
    }
    /**
     * Builds a fresh sheet on each call, wires seven rows to seven checkboxes, restores the
     * confirmed choice, and writes courier_code and the company text only when OK is pressed.
     * Closing through attr_close leaves the previous choice unchanged.
     */
    private void showCourierDialog() {
        courierSheetDialog = new BottomSheetDialog(this);
        //使用contentView方法加载一个布局展示
        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_shouhou_wuliugongsi_dialog, null);
        view2.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courierSheetDialog.dismiss();
            }
        });
        ImageView ok = (ImageView) view2.findViewById(R.id.dialog_jd_ok);
        final CheckBox ck0 = view2.findViewById(R.id.dialog_select_ck0);
        final CheckBox ck1 = view2.findViewById(R.id.dialog_select_ck1);
        final CheckBox ck2 = view2.findViewById(R.id.dialog_select_ck2);
        final CheckBox ck3 = view2.findViewById(R.id.dialog_select_ck3);
        final CheckBox ck4 = view2.findViewById(R.id.dialog_select_ck4);
        final CheckBox ck5 = view2.findViewById(R.id.dialog_select_ck5);
        final CheckBox ck6 = view2.findViewById(R.id.dialog_select_ck6);
        LinearLayout lin0 = view2.findViewById(R.id.dialog_select_lin0);
        LinearLayout lin1 = view2.findViewById(R.id.dialog_select_lin1);
        LinearLayout lin2 = view2.findViewById(R.id.dialog_select_lin2);
        LinearLayout lin3 = view2.findViewById(R.id.dialog_select_lin3);
        LinearLayout lin4 = view2.findViewById(R.id.dialog_select_lin4);
        LinearLayout lin5 = view2.findViewById(R.id.dialog_select_lin5);
        LinearLayout lin6 = view2.findViewById(R.id.dialog_select_lin6);

        // Direct taps on the boxes are ignored, so only the row listeners change them; this keeps
        // at most one box checked.
        ck0.setClickable(false);
        ck1.setClickable(false);
        ck2.setClickable(false);
        ck3.setClickable(false);
        ck4.setClickable(false);
        ck5.setClickable(false);
        ck6.setClickable(false);

        // Each row checks its own box and clears the other six; row n maps to courier_code n in
        // the OK handler.
        lin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(true);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });
        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });
        lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(true);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });
        lin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(true);
                ck6.setChecked(false);
            }
        });
        lin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(true);
            }
        });

        //按已选的物流公司恢复选中状态，未选时全部不选中
        switch (courier_code){
            case 0:
                ck0.setChecked(true);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
            case 1:
                ck0.setChecked(false);
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
            case 2:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
            case 3:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
            case 4:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(true);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
            case 5:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(true);
                ck6.setChecked(false);
                break;
            case 6:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(true);
                break;
            default:
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
                break;
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order 0 to 6, so the first checked box wins. Confirming with nothing
                // checked resets courier_code to -1 and clears the company text, which blocks
                // submit again.
                if(ck0.isChecked()){
                    kuaidigongsi.setText("中通快递");
                    courier_code = 0;
                }else if(ck1.isChecked()){
                    kuaidigongsi.setText("圆通快递");
                    courier_code = 1;
                }else if(ck2.isChecked()){
                    kuaidigongsi.setText("申通快递");
                    courier_code = 2;
                }else if(ck3.isChecked()){
                    kuaidigongsi.setText("韵达快递");
                    courier_code = 3;
                }else if(ck4.isChecked()){
                    kuaidigongsi.setText("顺丰快递");
                    courier_code = 4;
                }else if(ck5.isChecked()){
                    kuaidigongsi.setText("邮政快递");
                    courier_code = 5;
                }else if(ck6.isChecked()){
                    kuaidigongsi.setText("极兔速递");
                    courier_code = 6;
                }else{
                    courier_code = -1;
                    kuaidigongsi.setText("");
                }
                courierSheetDialog.dismiss();
            }
        });

        // Because the sheet is cancelable, it can be dismissed without OK, and courier_code stays
        // as it was.
        courierSheetDialog
                .contentView(view2)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }
}
