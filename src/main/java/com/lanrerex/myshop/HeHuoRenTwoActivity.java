/*
 * Shows a two-tab screen and fills the second tab's recruiting progress from one server request.
 * onCreate binds the views and makes this activity the click listener for the back button and both
 * tab headers. It then calls getData once, and the response callback loads three images and sets
 * the progress ring and its texts. onClick only swaps visibility and header colors between the
 * scroll view and the linear layout, so switching tabs never fetches data again.
 */
package com.lanrerex.myshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.HeHuoRenTwoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.circleProgress.CircleProgress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HeHuoRenTwoActivity extends BaseActivity {
    private ImageView back;
    private ImageView top_img1;
    private ImageView top_img2;
    private TextView top_text1;
    private TextView top_text2;
    private LinearLayout top_lin1;
    private LinearLayout top_lin2;
    private ImageView content_img1;
    private ImageView content_img2;
    private ImageView content_img3;
    private ScrollView view1;
    private LinearLayout view2;
    private CircleProgress circleProgress;
    private TextView zhaomu_title;
    private TextView jindu;
    private TextView zhaomu_text1;
    private TextView zhaomu_text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById lookups below search the layout set here, so this call has to come
        // first.
        setViewForStatusBar(R.layout.activity_hehuoren_two);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        top_img1 = findViewById(R.id.hehuoren_top_img1);
        top_img2 = findViewById(R.id.hehuoren_top_img2);

        top_text1 = findViewById(R.id.hehuoren_top_text1);
        top_text2 = findViewById(R.id.hehuoren_top_text2);

        top_lin1 = findViewById(R.id.hehuoren_top_lin1);
        top_lin2 = findViewById(R.id.hehuoren_top_lin2);

        content_img1 = findViewById(R.id.hehuoren_img1);
        content_img2 = findViewById(R.id.hehuoren_img2);
        content_img3 = findViewById(R.id.hehuoren_img3);

        view1 = findViewById(R.id.hehuoren_view1);
        view2 = findViewById(R.id.hehuoren_view2);

        circleProgress = findViewById(R.id.myCircleProgress);

        zhaomu_title = findViewById(R.id.zhaomu_title);
        jindu = findViewById(R.id.curr_jindu);
        zhaomu_text1 = findViewById(R.id.zhaomu_text1);
        zhaomu_text2 = findViewById(R.id.zhaomu_text2);

        top_lin1.setOnClickListener(this);
        top_lin2.setOnClickListener(this);

        // Called last so that every field the callback writes to is already bound.
        getData();

    }

    private void getData() {
        // Posts the stored login fields read from shared under the same keys. Missing string
        // values fall back to empty strings, syy_id falls back to "0", and user_rank is an int
        // defaulting to 0 that is sent as its decimal string. The type is fixed at "2" and page is
        // empty. The callback runs after onCreate has returned.
        OkHttpUtils.post().url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.getCsUserInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast: the views keep their layout
                        // defaults and nothing retries.
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is read twice. It is first parsed as EmptyBean only for its
                        // code and message, and only a code of 200 leads to the full
                        // HeHuoRenTwoBean parse.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            HeHuoRenTwoBean dataBean = GsonUtil.GsonToBean(response, HeHuoRenTwoBean.class);
                            // Glide loads are skipped when MyUtil.isDestory reports the activity
                            // gone, because the reply can arrive after the screen has closed. The
                            // three images are taken from indexes 0, 1 and 2 of the img list.
                            if (!MyUtil.isDestory(HeHuoRenTwoActivity.this)) {
                                Glide.with(HeHuoRenTwoActivity.this).load(dataBean.getData().getImg().get(0)).into(content_img1);
                                Glide.with(HeHuoRenTwoActivity.this).load(dataBean.getData().getImg().get(1)).into(content_img2);
                                Glide.with(HeHuoRenTwoActivity.this).load(dataBean.getData().getImg().get(2)).into(content_img3);
                            }

                            // getCounts is shown as it arrives, with a percent sign, in two
                            // places; it is not derived from count.
                            jindu.setText(dataBean.getData().getCounts() + "%");
                            zhaomu_text2.setText(dataBean.getData().getCounts() + "%");
                            // An is_cs of 1 selects the 199-person target and any other value
                            // selects the 99-person target. The ring then shows count over that
                            // target as a whole percent.
                            if (dataBean.getData().getIs_cs() == 1) {
                                zhaomu_title.setText("您的城市运营商招募情况如下：");
                                zhaomu_text1.setText(dataBean.getData().getCount() + "/目标199人");
                                // The cast to float comes before the division, which avoids
                                // integer division. For example, count 50 gives 50 / 199 * 100 ≈
                                // 25.13, which the int cast below truncates to 25. A count above
                                // the target gives more than 100.
                                float percent = (float) dataBean.getData().getCount() / 199 * 100;
                                circleProgress.setProgress((int) percent);
                            } else {
                                zhaomu_title.setText("您达成城市运营商目标进度如下：");
                                zhaomu_text1.setText(dataBean.getData().getCount() + "/目标99人");
                                // With the 99 target, count 50 gives about 50.5, which is shown as
                                // 50.
                                float percent = (float) dataBean.getData().getCount() / 99 * 100;
                                circleProgress.setProgress((int) percent);
                            }
                        } else {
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
            // The first tab marks its header with the image and #ff4e00 text and dims the other
            // header to #313534. It then shows the scroll view and scrolls it back to the top, so
            // the tab always opens at its start.
            case R.id.hehuoren_top_lin1:
                top_img1.setVisibility(View.VISIBLE);
                top_img2.setVisibility(View.GONE);
                top_text1.setTextColor(Color.parseColor("#ff4e00"));
                top_text2.setTextColor(Color.parseColor("#313534"));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view1.smoothScrollTo(0,0);
                break;
            // The second tab mirrors the first but has no scroll reset, since view2 is a plain
            // LinearLayout.
            case R.id.hehuoren_top_lin2:
                top_img1.setVisibility(View.GONE);
                top_img2.setVisibility(View.VISIBLE);
                top_text1.setTextColor(Color.parseColor("#313534"));
                top_text2.setTextColor(Color.parseColor("#ff4e00"));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                break;
        }
    }
}
