/*
 * Loads the user's travel info once and shows it: a background image loaded with Glide, a number,
 * and a progress bar with a percentage derived from price over total. The request posts the
 * session values kept in shared preferences. A non-200 code shows the server's message, and a
 * network error shows a generic toast. The back button is the only click handled.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.TravelBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MineTravelActivity extends BaseActivity {
    private ImageView back;
    private ImageView bg;
    private ImageView shazi;
    private TextView number;
    private TextView textView2;
    ProgressBar prograssbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_travel);

        back = (ImageView)findViewById(R.id.btn_back);
        bg = (ImageView) findViewById(R.id.travel_bg);
        shazi = (ImageView) findViewById(R.id.travel_shazi);
        textView2 = (TextView) findViewById(R.id.travel_text2);
        number = (TextView) findViewById(R.id.travel_number);
        prograssbar = (ProgressBar) findViewById(R.id.travel_progesss);
        back.setOnClickListener(this);
        // The data is loaded only once, with no refresh, so the screen shows the state as it was
        // when it opened.
        getData();
    }

    private void getData(){
        OkHttpUtils
                .post().url("https://shop-api.example/index.php")
                .addParams("s","User.center.getUserTravelInfo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips all view work if the activity was destroyed while the request was
                        // pending; Glide refuses to start loads for a destroyed activity.
                        if (isDestroyed()) return;
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // The response is parsed twice: first as EmptyBean to read the code and
                        // message, then as TravelBean only when the code is 200.
                        if (emptyBean.getCode()==200){
                            TravelBean bean = GsonUtil.GsonToBean(response,TravelBean.class);
                            Glide.with(MineTravelActivity.this).load(bean.getData().getBackground()).into(bg);
                            // The shazi image becomes visible only after a successful response.
                            shazi.setVisibility(View.VISIBLE);
                            number.setText(bean.getData().getNum());
                            // Casting the numerator makes this a floating-point division: price 45
                            // and total 300 give 0.15, so the progress is 15 and the text reads
                            // "15%".
                            float ratio = (float)bean.getData().getPrice()/bean.getData().getTotal();
                            // Truncated, not rounded: ratio = 0.069 gives 6. NaN casts to 0 and
                            // positive Infinity to Integer.MAX_VALUE.
                            prograssbar.setProgress((int)(ratio*100));
                            textView2.setText((int)(ratio*100)+"%");
                            // very small progress uses a different drawable
                            if ((int)(ratio*100)<7){
                                prograssbar.setProgressDrawable(getResources().getDrawable(R.drawable.travel_progress_bg1));
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // onCreate registers only the back button with this listener, so it is the only case.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }


}
