/*
 * Loads the order's after-sales goods from the shop API when the screen opens and lists them. The
 * user then picks a reason, writes a note and attaches up to five photos before submitting a
 * refund, return or exchange request. The photo grid is backed by pictureList, whose index 0 is a
 * placeholder that draws the add button, so real paths start at index 1 and every photo loop
 * starts there. On submit, if the loaded data has is_jd equal to 1 and photos exist, submitJD
 * first uploads them to a separate endpoint and stores the returned string in jd_imgs. submit then
 * posts the form with jd_imgs and the photo files, and on success sets result 0 and closes.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JDPicturesBean;
import com.lanrerex.myshop.model.ShouHouDataBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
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

/*
 * 退货退款 或 换货的提交界面
 * */
public class ShouHouHuanHuoActivity extends BaseActivity {
    /**
     * Filled only by a successful getData; onClick refuses to submit while it is still null.
     */
    private ShouHouDataBean bean = null;
    private ImageView back;
    private RecyclerView recyclerView_goods;
    private XAdapter adapter;
    private ProgressDialog dialog;
    private Button btn_submit;
    private TextView reason, title;
    private EditText shuoming;
    private String order_id = "";
    /**
     * The "select" extra: 1, 2 and 3 each set a title and any other value closes the screen.
     * submit sends it back as "type".
     */
    private int select = 0;
    private RecyclerView recyclerView;
    private PicutreAdapter picutreAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds the data string returned by the image upload in submitJD. onClick resets it to empty
     * before any submit that skips the upload.
     */
    private String jd_imgs = "";
    /**
     * Entry 0 is a placeholder string, never a file path; paths returned by the picker are
     * appended after it.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * -1 means no reason is chosen, which blocks submit; otherwise it is an index into the reason
     * array built in onClick.
     */
    private int reason_code = -1;//选择申请退款原因是的索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shouhou_huanhuo);
        btn_submit = findViewById(R.id.tuihuo_commit);
        title = findViewById(R.id.shouhou_submit_title);
        shuoming = findViewById(R.id.shouhou_submit_shuoming);
        reason = findViewById(R.id.shouhou_submit_reason);
        recyclerView_goods = findViewById(R.id.shouhou_goods);
        recyclerView_goods.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_goods.setHasFixedSize(true);
        recyclerView_goods.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.rv_pictures);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder must sit at index 0, because onBindViewHolder draws the add button there
        // and both upload loops skip that index.
        pictureList.add(0, "添加一个占位符用来选择图片");
        picutreAdapter = new PicutreAdapter();
        recyclerView.setAdapter(picutreAdapter);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        reason.setOnClickListener(this);

        order_id = getIntent().getStringExtra("order_id");
        select = getIntent().getIntExtra("select", 0);
        if (select == 2) {
            title.setText("申请退款");
        } else if (select == 1) {
            title.setText("申请退货退款");
        } else if (select == 3) {
            title.setText("申请换货");
        } else {
            showToast("订单状态有误，请稍候再试");
            finish();
        }
        getData();
    }

    //加载界面数据
    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Sends the order, goods and type extras plus the session fields stored in shared; type
        // defaults to 2 when the extra is missing.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getDeviceDataNew")
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("goods_id", getIntent().getStringExtra("goods_id"))
                .addParams("type", String.valueOf(getIntent().getIntExtra("type", 2)))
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
                // Any network failure closes the screen, since there is nothing to show.
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // The envelope is parsed first only to read the code; only a code of 200 leads to
                // a second parse into ShouHouDataBean.
                EmptyBean info = GsonUtil.GsonToEmptyBean(response);
                if (info.getCode() == 200) {
                    bean = GsonUtil.GsonToBean(response, ShouHouDataBean.class);
                    setData(bean);
                    dialog.dismiss();
                } else {
                    showToast(info.getMessage());
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    private void setData(ShouHouDataBean data) {
        if (data.getData().getGoods().size() == 0) {//设备为空，则表示订单不是售后状态，直接结束
            showToast("订单状态有误，请重试");
            finish();
        }
        adapter = new XAdapter(this, data.getData().getGoods(), 9);
        recyclerView_goods.setAdapter(adapter);
    }

    private void submit() {
        // Only the reason is required; the note and photos may be empty.
        if (reason_code == -1) {
            showToast("请选择换货原因");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Sends the same session fields as getData plus the request fields; goods_status is always
        // "1".
        Map<String, String> params = new HashMap<>();
        params.put("s", "User.center.addDeviceNew");
        params.put("username", shared.getString("username", ""));

        params.put("user_id", shared.getString("user_id", ""));
        params.put("time", shared.getString("time", ""));
        params.put("key", shared.getString("key", ""));
        params.put("user_face", shared.getString("user_face", ""));

        params.put("mobile", shared.getString("mobile", ""));

        params.put("syy_id", shared.getString("syy_id", "0"));
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        params.put("nickname", shared.getString("nickname", ""));

        params.put("order_id", order_id);
        // Sends the text shown in the reason view, which is set only when the dialog's confirm
        // button is pressed, not reason_code.
        params.put("reason", reason.getText().toString());
        params.put("goods_status", "1");
        params.put("tk_reason", shuoming.getText().toString());
        params.put("type", select + "");
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        params.put("device_id", getIntent().getStringExtra("device_id"));
        params.put("jd_imgs", jd_imgs);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(params);

        // Starts at 1 to skip the placeholder and sends each photo as a repeated "imgs[]" part.
        // For example, a list of size 3 sends two files, and this happens even when submitJD
        // already uploaded them.
        for (int i = 1; i < pictureList.size(); i++) {
            File file = new File(pictureList.get(i));
            builder.addFile("imgs[]", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // This local bean is the response envelope and shadows the field loaded by
                // getData.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    showToast("提交成功");
                    dialog.dismiss();
                    // 0 is the value ShouHouSelectActivity checks before it broadcasts an order
                    // refresh and closes; it equals Activity.RESULT_CANCELED.
                    setResult(0);
                    finish();
                } else {
                    dialog.dismiss();
                    // On a failure code the dialog closes but the screen stays open, so the user
                    // can change the input and retry.
                    showToast(bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tuihuo_commit:
                if (bean == null) {
                    showToast("订单状态有误，请稍候再试");
                    break;
                }
                if (bean.getData().getIs_jd() == 1) {//如果为京东设备，则需要先提交图片
                    // A size above 1 means at least one real photo besides the placeholder.
                    if (pictureList.size() > 1) {//提交图片
                        submitJD();
                    } else {
                        // Clears any jd_imgs left from an earlier upload, so a value that no
                        // longer matches the photos is not sent.
                        jd_imgs = "";
                        submit();
                    }
                } else {
                    jd_imgs = "";
                    submit();
                }
                break;
            case R.id.shouhou_submit_reason:
                // Starts at 0 to match the dialog's initially checked item, so pressing confirm
                // without tapping an item still gives a valid index.
                reason_code = 0;
                final String[] reason_string = new String[]{"尺寸/规格/种类购买错误", "产品错发/漏发", "产品质量问题", "货物破损", "其他"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(reason_string, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reason_code = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only confirm copies the chosen text into the view whose text submit
                        // sends.
                        reason.setText(reason_string[reason_code]);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the cancel button and dismissing the dialog reset to the "please
                        // choose" state, which blocks submit again.
                        reason_code = -1;
                        reason.setText("请选择");
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        reason_code = -1;
                        reason.setText("请选择");
                    }
                }).show();
                break;
        }
    }

    /**
     * Keeps the drawable the layout gives the image view at creation, so a recycled holder that
     * showed a photo can be reset to the add icon.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        android.graphics.drawable.Drawable addDrawable;

        public PictureHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
            addDrawable = imageView.getDrawable();
        }
    }

    /**
     * The item count follows pictureList directly, and onActivityResult calls notifyDataSetChanged
     * after adding paths.
     */
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {

        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(ShouHouHuanHuoActivity.this).inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            if (position == 0) {
                // Clearing Glide first stops a pending photo load on a recycled view from
                // replacing the add icon.
                Glide.with(ShouHouHuanHuoActivity.this).clear(holder.imageView);
                holder.imageView.setImageDrawable(holder.addDrawable);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //检查权限
                        if (MyUtil.permissionAllGranted(ShouHouHuanHuoActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            // Without all permissions it asks with code 999, and
                            // onRequestPermissionsResult opens the picker only if every permission
                            // is granted.
                            ActivityCompat.requestPermissions(ShouHouHuanHuoActivity.this, Config.permission_camera, 999);
                        }

                    }
                });
            } else {
                // Removes the click listener a recycled add cell may still carry, so tapping a
                // photo does nothing.
                holder.imageView.setOnClickListener(null);
                Glide.with(ShouHouHuanHuoActivity.this).load(new File(pictureList.get(position))).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return pictureList.size();
        }
    }

    private void choosePicture() {
        // The count includes the placeholder, so the photo count is count - 1. With two photos,
        // count is 3 and maxSelectable allows 6 - 3 = 3 more, reaching the limit of five; at count
        // 6 the toast shows instead.
        int count = pictureList.size();
        if (count > 5) {//最多上传5张图片
            showToast("最多上传5张评价图片哦");
        } else {
            Matisse.from(ShouHouHuanHuoActivity.this)
                    .choose(MimeType.ofImage(), false)//图片类型
                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                    .maxSelectable(6 - count)//可选的最大数
                    .gridExpectedSize(200)//图片显示表格的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                    .thumbnailScale(0.85f)//缩放比例
                    .imageEngine(new GlideLoadEngine())//图片加载引擎
                    .forResult(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Appends the new paths after the existing ones; the grid is refreshed even
                    // when the picker was cancelled.
                    pictureList.addAll(Matisse.obtainPathResult(data));
                }
                picutreAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code, or any denied permission, leads to the toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    /**
     * Uploads every real photo as a "multipartFiles" part with an empty field map. On success it
     * stores the response data in jd_imgs and then calls submit; on failure it leaves the screen
     * open and does not submit.
     */
    private void submitJD() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传图片...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().url("https://openapi.upload.example/openapi/upload").params(params);
        for (int i = 1; i < pictureList.size(); i++) {
            File file = new File(pictureList.get(i));
            builder.addFile("multipartFiles", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("图片上传失败，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // The upload response is judged by its success flag, not by the code-200 envelope
                // the shop API uses.
                JDPicturesBean bean = GsonUtil.GsonToBean(response, JDPicturesBean.class);
                if (bean.isSuccess()) {
                    jd_imgs = bean.getData();
                    dialog.dismiss();
                    submit();
                } else {
                    showToast("图片上传失败，请稍候再试");
                    dialog.dismiss();
                }
            }
        });
    }
}
