/*
 * Shows a shop's details from intent extras and lets the user follow or unfollow the shop. The
 * follow state lives in the collect field and is flipped only after the server answers with code
 * 200. Unfollowing goes through a confirmation dialog, while following is sent at once. On
 * leaving, by the back key or the back button, collect is returned as the result code so the
 * caller can update its own view. The licence row opens a verification-code screen and forwards
 * the business_license extra.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//店铺信息界面
public class DetailsShopCollectActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout details;
    private ImageView collect_img;
    //店铺详情
    private ImageView shopinfo_img;//logo
    private TextView shopinfo_name;//名称
    private TextView shopinfo_desc;//描述
    /**
     * 1 means the shop is followed and any other value means it is not. It starts from the
     * "collect" extra (0 if absent) and is sent back as the result code.
     */
    private int collect = 0;
    private TextView name;//店铺名称
    private TextView time;//开店时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_shop_collect);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        collect = getIntent().getIntExtra("collect", 0);
        shopinfo_img = findViewById(R.id.details_shopinfo_img);
        collect_img = findViewById(R.id.shop_collect);
        shopinfo_name = findViewById(R.id.details_shopinfo_name);
        shopinfo_desc = findViewById(R.id.details_shopinfo_desc);
        // The icon is set to match the starting follow state before any click can change it.
        if (collect == 1) {
            collect_img.setImageResource(R.drawable.shopinfo_collected_trans);
        } else {
            collect_img.setImageResource(R.drawable.shopinfo_collect);
        }
        collect_img.setOnClickListener(this);
        shopinfo_name.setText(getIntent().getStringExtra("name"));
        shopinfo_desc.setText(getIntent().getStringExtra("desc"));
        Glide.with(this)
                .load(getIntent().getStringExtra("img"))
                .placeholder(R.drawable.default_image)
                .into(shopinfo_img);

        name = findViewById(R.id.dianpuName);
        time = findViewById(R.id.kaidianTime);
        details = findViewById(R.id.zhizhao);
        details.setOnClickListener(this);
        name.setText(getIntent().getStringExtra("name"));
        // The "time" extra is multiplied by 1000 before formatting, so it is expected in seconds.
        // A missing extra gives 0 * 1000 = 0.
        time.setText(DateUtil.getDay(getIntent().getLongExtra("time", 0) * 1000));
    }

    /**
     * Reports the final follow state. Example: the screen opens followed (1), the user unfollows
     * successfully, and the caller receives result code 0.
     */
    @Override
    public void onBackPressed() {
        setResult(collect);
        finish();
    }

    /**
     * Confirmation for unfollowing. Only the confirm button calls collect(), while cancel, close,
     * a touch outside or the back key just dismiss the dialog.
     */
    private void showCheckDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_shop_collect_dialog, null);
        view.findViewById(R.id.dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // The dialog's width is set to the display width in pixels and the dialog is centred.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skipping show() while the activity is finishing avoids attaching a dialog to a window
        // that is going away.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(collect);
                finish();
                break;
            case R.id.shop_collect:
                // Unfollowing needs confirmation, but following is sent straight away.
                if (collect == 1) {//取消
                    showCheckDialog();
                } else {//关注
                    collect();
                }
                break;

            case R.id.zhizhao:
                // The licence image is not opened directly; the verification-code screen comes
                // first and passes business_license on.
                Intent intent = new Intent(this, DetailsShopCollectCodeActivity.class);
                intent.putExtra("business_license", getIntent().getStringExtra("business_license"));
                startActivity(intent);
                break;
        }
    }

    //收藏或取消
    private void collect() {
        // The same call serves both follow and unfollow. The shop is identified by the "id" extra,
        // and the client picks the success message and new state from its current collect value.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.userFollowShop")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("shop_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the follow state and icon stay as they were.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean baseBean = GsonUtil.GsonToEmptyBean(response);
                        if (baseBean.getCode() == 200) {
                            // The local state flips to mirror the server. For example, collect 1
                            // with code 200 becomes 0 and the icon switches to the unfollowed
                            // image.
                            if (collect == 1) {
                                showToast("取消关注成功");
                                collect = 0;
                                collect_img.setImageResource(R.drawable.shopinfo_collect);
                            } else {
                                showToast("关注成功");
                                collect = 1;
                                collect_img.setImageResource(R.drawable.shopinfo_collected_trans);
                            }

                        } else {
                            // A non-200 answer leaves collect and the icon unchanged, so the
                            // result code still reports the old state.
                            showToast(baseBean.getMessage());
                        }
                    }
                });
    }


}
