/*
 * Lets the user post a review, or a follow-up review, for one purchased item: it shows the item
 * passed in the launching Intent, collects a star rating, text and up to five local pictures, and
 * uploads them as one multipart form post. The launcher supplies goods and record ids plus display
 * fields as string extras. Pictures flow from the Matisse picker through onActivityResult into
 * pictureList, which the grid adapter renders. Tapping the first grid cell checks camera and
 * storage permissions before opening the picker. Pressing publish sends the form and closes the
 * screen when the server answers with code 200.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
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

public class PingLunAddActivity extends BaseActivity {

    private ImageView back;
    private TextView fabu;
    SimpleRatingBar simpleRatingBar;
    private TextView pingjia;
    private EditText content;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PicutreAdapter adapter;
    /**
     * Slot 0 always holds a placeholder string, added in onCreate, which the adapter draws as the
     * "add picture" cell; every later entry is a local file path from the picker. The upload loop
     * and the picture limit both rely on this offset.
     */
    private List<String> pictureList=new ArrayList<>();
    private String goods_id;
    private ProgressDialog dialog;
    private String order_id;
    private String rec_id;
    private ImageView img;
    private TextView name;
    private TextView canshu;
    /**
     * Sent as is_zp; it becomes 1 only when the launching Intent sets the boolean extra is_zp,
     * which also switches the title to follow-up review.
     */
    private int is_zp=0;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pinglun_add);
        back=findViewById(R.id.btn_back);
        fabu=findViewById(R.id.btn_add);
        simpleRatingBar=findViewById(R.id.ratingbar);
        pingjia=findViewById(R.id.star_fen);
        content=findViewById(R.id.pinglun_content);
        recyclerView=findViewById(R.id.rv_pictures);
        img=findViewById(R.id.daipingjia_img);
        name=findViewById(R.id.daipingjia_title);
        canshu=findViewById(R.id.daipingjia_canshu);
        title=findViewById(R.id.pinglun_add_title);
        if (getIntent().getBooleanExtra("is_zp",false)){
            title.setText("发表追评");
            is_zp=1;
        }
        goods_id=getIntent().getStringExtra("goods_id");
        order_id=getIntent().getStringExtra("order_id");
        rec_id=getIntent().getStringExtra("rec_id");
        name.setText(getIntent().getStringExtra("goods_name"));
        // Extras missing from the Intent become the text "null" in this concatenation.
        canshu.setText(getIntent().getStringExtra("goods_attr")+" 个数:"+getIntent().getStringExtra("buy_number"));
        Glide.with(this).load(getIntent().getStringExtra("goods_img")).placeholder(R.drawable.default_image).into(img);
        back.setOnClickListener(this);
        fabu.setOnClickListener(this);
        gridLayoutManager=new GridLayoutManager(this,3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        simpleRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Keeps the rating at least one star, so user_fan is never sent as 0.
                if (simpleRatingBar.getRating()==0){
                    simpleRatingBar.setRating(1);
                    pingjia.setText("非常差");
                }
                // Maps whole-star values 1 to 5 onto a label from very poor to very good;
                // fractional ratings leave the previous label.
                if (rating==1){
                    pingjia.setText("非常差");
                }else if (rating==2){
                    pingjia.setText("差");
                }else if(rating==3){
                    pingjia.setText("一般");
                }else if(rating==4){
                    pingjia.setText("好");
                }else if(rating==5){
                    pingjia.setText("非常好");
                }
            }
        });
        // Must be added before the adapter is created, because position 0 is always bound as the
        // add cell.
        pictureList.add(0,"添加一个占位符用来选择图片");
        adapter=new PicutreAdapter();
        recyclerView.setAdapter(adapter);
    }
    /**
     * Builds the comment form from the session values stored in shared preferences plus the
     * rating, text, follow-up flag and record and goods ids, then attaches each chosen picture. A
     * modal progress dialog stays up until either callback dismisses it.
     */
    private void getData(){
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在发布...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String,String> params=new HashMap<>();
        params.put("s","User.center.addComment");
        params.put("username",shared.getString("username",""));
        params.put("user_id",shared.getString("user_id",""));
        params.put("time",shared.getString("time",""));
        params.put("key",shared.getString("key",""));
        params.put("user_face",shared.getString("user_face",""));
        params.put("mobile",shared.getString("mobile",""));
        params.put("syy_id",shared.getString("syy_id","0"));
        params.put("user_rank",String.valueOf(shared.getInt("user_rank",0)));
        params.put("nickname",shared.getString("nickname",""));
        params.put("rec_id",rec_id);
        params.put("goods_id",goods_id);
        // The rating is sent as a float string, for example "4.0".
        params.put("user_fan",String.valueOf(simpleRatingBar.getRating()));
        params.put("content",content.getText().toString());
        params.put("is_zp",String.valueOf(is_zp));

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(params);
        // index 0 is the placeholder item, real pictures start at 1
        for (int i = 1; i < pictureList.size(); i++) {
            File file = new File(pictureList.get(i));
            // Every picture goes under the same array-style field name, so the server receives
            // them as one list.
            builder.addFile("comment_img[]", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Reads only code and message first, so any response shape can be judged by its
                // code.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode()==200) {
                    showToast("发布成功");
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    showToast(bean.getMessage());
                }

            }
        });

    }


    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.btn_back:
               finish();
               break;
           case R.id.btn_add:
               // Blocks empty reviews; text of only spaces still passes this check.
               if (content.getText().toString().equals("")){
                   showToast("请填写评论");
               }else {
                   getData();
               }
               break;
       }
    }
    /**
     * The size check counts the placeholder. With two pictures chosen the size is 3, so 6 - 3 lets
     * three more be picked, and five real pictures (size 6) stop the picker. The capture
     * strategy's authority must match a FileProvider declared for the app so camera shots can be
     * written. Result code 1 is handled in onActivityResult.
     */
    private void choosePicture() {
        int currentSize = pictureList.size();
        if (currentSize > 5) {
            showToast("最多上传5张评价图片哦");
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                    .maxSelectable(6 - currentSize)
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Appends the picked paths after any earlier ones, so repeated picks
                    // accumulate and the placeholder stays first.
                    pictureList.addAll(com.zhihu.matisse.Matisse.obtainPathResult(data));
                }
                // Runs even when the picker was cancelled, which is harmless because the list is
                // unchanged.
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 999 matches the request made from the add cell; after a grant the picker opens at
        // once with no second tap.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    class PicutreAdapter extends RecyclerView.Adapter<PicutreAdapter.PictureHolder> {

        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PingLunAddActivity.this).inflate(R.layout.item_picture, parent, false);
            return new PictureHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            // Holders are recycled, so both branches reset what the other sets: the add cell
            // clears any pending Glide load and restores the original icon, and a picture cell
            // drops the click listener.
            if (position == 0) {
                Glide.with(PingLunAddActivity.this).clear(holder.imageView);
                holder.imageView.setImageDrawable(holder.addDrawable);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyUtil.permissionAllGranted(PingLunAddActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            ActivityCompat.requestPermissions(PingLunAddActivity.this, Config.permission_camera, 999);
                        }
                    }
                });
            } else {
                holder.imageView.setOnClickListener(null);
                Glide.with(PingLunAddActivity.this).load(new File(pictureList.get(position))).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return pictureList.size();
        }

        private class PictureHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            android.graphics.drawable.Drawable addDrawable;

            public PictureHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.picture_item);
                // Captures the icon from the inflated layout before any image is loaded, so the
                // add cell can be restored later.
                addDrawable = imageView.getDrawable();
            }
        }
    }

}
