/*
 * Shows a server-reported count against a total: on creation it binds the header image, progress
 * bar and count label, then posts the stored session fields with the User.center.getFansAct
 * action. A code 200 response is parsed a second time into MineFunsDayBean to load the image, set
 * the bar's maximum and progress, and write a "num/allNum" label. Any other code shows the
 * server's message. The back button only finishes the activity.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MineFunsDayBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MineFunsDayActivity extends BaseActivity {
    private ImageView back;
    private TextView titlename;
    private ImageView top;
    ProgressBar prograssbar;
    private TextView fensijie_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_funs_day);
        back = (ImageView) findViewById(R.id.btn_back);
        titlename = (TextView) findViewById(R.id.title_name);
        top = (ImageView) findViewById(R.id.funs_day_top);
        // Clicks go to this activity's onClick, which reacts only to btn_back.
        back.setOnClickListener(this);
        prograssbar = (ProgressBar) findViewById(R.id.travel_progesss111);
        fensijie_text = (TextView) findViewById(R.id.fensijie_text);


        // Every view is bound before the request starts, so the callback always has its targets.
        getData();
    }

    /**
     * Posts each stored session field as a form parameter, with missing entries falling back to
     * the defaults shown; user_rank is read as an int and sent as its decimal string.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.getFansAct")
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
                    public void onError(Call call, Exception e, int i) {
                        // A network or HTTP failure only shows a toast, and the image, bar and
                        // label are left unchanged.
                        showToast("服务异常，请稍候再试!");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The callback can arrive after the user has left. Returning here keeps
                        // the code from touching views of a destroyed activity, which Glide.with
                        // would also reject.
                        if (isDestroyed()) return;
                        // The body is first parsed into EmptyBean only to read code and message,
                        // and is parsed into the full bean only on 200.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(s);
                        if (bean.getCode() == 200) {
                            MineFunsDayBean restbean = GsonUtil.GsonToBean(s, MineFunsDayBean.class);
                            Glide.with(MineFunsDayActivity.this).load(restbean.getData().getImg()).placeholder(R.drawable.mine_funs_day_top).into(top);
                            // allNum becomes the bar's maximum, so the bar is drawn as num out of
                            // allNum.
                            prograssbar.setMax(restbean.getData().getAllNum());
                            // Small counts are shown with a minimum visible progress
                            if (restbean.getData().getNum() == 1 || restbean.getData().getNum() == 2) {
                                // With allNum 100 and num 2, the bar shows 3 of 100 while the
                                // label still reads 2/100. A num of 0, or any value above 2, is
                                // used as is.
                                prograssbar.setProgress(3);
                            } else {
                                prograssbar.setProgress(restbean.getData().getNum());
                            }
                            fensijie_text.setText(restbean.getData().getNum() + "/" + restbean.getData().getAllNum());
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }
}
