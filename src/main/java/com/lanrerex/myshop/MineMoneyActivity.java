/*
 * Fetches the user's money data and shows user_money with a ¥ prefix, and offers links to related
 * screens. On creation it binds the views, enables pull-to-refresh with load-more off, and posts
 * the stored session fields with the App.work.getWorkInfo action. The same request runs again on
 * each pull, and again when TiXianActivity returns result code 0. A code 200 response is kept in
 * the bean field and displayed, while other codes show the server's message. The remaining rows
 * open ZiJinGuanLiActivity or MiddleYongJinActivity, the latter with a type and a title.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MiddleBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MineMoneyActivity extends BaseActivity {
    private ImageView back;
    private TextView yue;
    private TextView ziying;
    private TextView jingdong;
    private ImageView tixian;
    private RefreshLayout refreshLayout;
    private LinearLayout zhangdan_lin;
    private LinearLayout ziying_lin;
    private LinearLayout jingdong_lin;
    /**
     * Holds the latest parsed 200 response. It stays null until one arrives and is replaced on
     * each successful fetch.
     */
    private MiddleBean bean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_money);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        yue = (TextView) findViewById(R.id.middle_wodeshouyi_ketixianyue);
        ziying = (TextView) findViewById(R.id.middle_wodeshouyi_ziying);
        jingdong = (TextView) findViewById(R.id.middle_wodeshouyi_jd);
        tixian = (ImageView) findViewById(R.id.middle_wodeshouyi_tixian);
        zhangdan_lin = (LinearLayout) findViewById(R.id.middle_wodeshouyi_lin_zhangdan);
        ziying_lin = (LinearLayout) findViewById(R.id.middle_wodeshouyi_lin_ziying);
        jingdong_lin = (LinearLayout) findViewById(R.id.middle_wodeshouyi_lin_jd);
        tixian.setOnClickListener(this);
        zhangdan_lin.setOnClickListener(this);
        ziying_lin.setOnClickListener(this);
        jingdong_lin.setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The refresh listener is attached before the first fetch, and the pull and the first load
        // both go through getData.
        initRefreshAndLoad();
        getData();
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "App.work.getWorkInfo")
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
                        // Passing false tells the refresh layout that the pull failed, so its
                        // header ends in the failed state.
                        refreshLayout.finishRefresh(false);
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The refresh is ended as a success on any response, even one whose code
                        // is not 200, because the request itself completed.
                        refreshLayout.finishRefresh(true);
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(s);
                        if (bean.getCode() == 200) {
                            // Qualified with MineMoneyActivity.this because the local EmptyBean
                            // named bean shadows the field.
                            MineMoneyActivity.this.bean = GsonUtil.GsonToBean(s, MiddleBean.class);
                            setData(MineMoneyActivity.this.bean);
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    private void setData(MiddleBean bean) {
        // For a user_money of 12.5, the text reads "¥ 12.5".
        yue.setText("¥ " + bean.getData().getUser_money());
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // With load-more turned off, pulling down is the only gesture that starts a request.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.middle_wodeshouyi_tixian:
                Intent intent = new Intent(this, TiXianActivity.class);
                // Request code 0 is matched in onActivityResult so the money data is fetched again
                // after that screen closes.
                startActivityForResult(intent, 0);
                break;
            case R.id.middle_wodeshouyi_lin_zhangdan:
                startActivity(new Intent(this, ZiJinGuanLiActivity.class));
                break;
            case R.id.middle_wodeshouyi_lin_ziying:
                Intent middle1 = new Intent(this, MiddleYongJinActivity.class);
                // Both order rows open MiddleYongJinActivity, differing only in the type extra (2
                // or 3) and the title it receives.
                middle1.putExtra("type", 2);
                middle1.putExtra("title", "平台内订单");
                startActivity(middle1);
                break;
            case R.id.middle_wodeshouyi_lin_jd:
                Intent middle2 = new Intent(this, MiddleYongJinActivity.class);
                middle2.putExtra("type", 3);
                middle2.putExtra("title", "京东订单");
                startActivity(middle2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Result code 0 is Activity.RESULT_CANCELED, which an activity returns when it
                // finishes without setting a result. So the refetch also runs when that screen is
                // left with the back button.
                if (resultCode == 0) {
                    getData();
                }
                break;
        }
    }
}
