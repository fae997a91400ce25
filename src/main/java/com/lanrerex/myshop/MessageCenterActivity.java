/*
 * Shows a message center with the ActNotice and PayNotice summaries fetched for the stored
 * user_id. getData runs on every onResume and on pull-to-refresh; its callback ends the refresh,
 * fills both rows and puts the combined unread count into the title. getDateToString turns each
 * notice's time in seconds into a today, yesterday or full-date label. Tapping a row opens
 * MessageCenterDetailsActivity with type 1 or 2.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MessageCenterListBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class MessageCenterActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private ImageView back;
    private TextView title,title1,desc1,time1,num1,title2,desc2,time2,num2;
    private LinearLayout linearLayout1,linearLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_message_center);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title_name);
        back.setOnClickListener(this);
        linearLayout1 = findViewById(R.id.message_center_one_lin);
        linearLayout2 = findViewById(R.id.message_center_two_lin);

        title1 = findViewById(R.id.message_center_one_title);
        desc1 = findViewById(R.id.message_center_one_title_desc);
        time1 = findViewById(R.id.message_center_one_time);
        num1 = findViewById(R.id.message_center_one_number);

        title2 = findViewById(R.id.message_center_two_title);
        desc2 = findViewById(R.id.message_center_two_title_desc);
        time2 = findViewById(R.id.message_center_two_time);
        num2 = findViewById(R.id.message_center_two_number);
        linearLayout2.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);

        initRefreshAndLoad();
    }

    /**
     * Only pull-to-refresh is enabled; load-more is turned off with no listener since both
     * summaries arrive in one response.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }

    private void getData() {

        // user_id comes from the shared preferences, defaulting to an empty string when none is
        // stored.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getNotices")
                .addParams("user_id",shared.getString("user_id",""))

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The refresh ends with false on a network error and with true on any
                        // response, including non-200 codes, so the spinner stops in both cases.
                        refreshLayout.finishRefresh(false);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh(true);

                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            MessageCenterListBean listBean = GsonUtil.GsonToBean(response, MessageCenterListBean.class);

                            // The title shows the sum of both unread counts, e.g. 2 and 3 give
                            // 消息（5), and the plain title when the sum is 0.
                            int unreadTotal = listBean.getData().getActNotice().getNum() + listBean.getData().getPayNotice().getNum();

                            if (unreadTotal == 0){
                                title.setText("消息");
                            }else {
                                title.setText("消息（"+unreadTotal+")");
                            }

                            title1.setText(listBean.getData().getActNotice().getTitle());
                            desc1.setText(listBean.getData().getActNotice().getContent());
                            // intime is multiplied by 1000L to turn seconds into milliseconds in
                            // long arithmetic, so large values cannot overflow an int.
                            time1.setText(getDateToString(listBean.getData().getActNotice().getIntime() * 1000L));
                            num1.setText(listBean.getData().getActNotice().getNum()+"");
                            // A zero count hides the badge with INVISIBLE, which keeps its space
                            // in the row layout.
                            if (listBean.getData().getActNotice().getNum() == 0){
                                num1.setVisibility(View.INVISIBLE);
                            }else {
                                num1.setVisibility(View.VISIBLE);
                            }

                            title2.setText(listBean.getData().getPayNotice().getTitle());
                            desc2.setText(listBean.getData().getPayNotice().getContent());
                            time2.setText(getDateToString(listBean.getData().getPayNotice().getIntime() * 1000L));
                            num2.setText(listBean.getData().getPayNotice().getNum()+"");
                            if (listBean.getData().getPayNotice().getNum() == 0){
                                num2.setVisibility(View.INVISIBLE);
                            }else {
                                num2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }

                    }
                });
    }

    //时间显示为今天、昨天或日期
    private String getDateToString(long time) {
        // Compares year and day of year (pattern D, 1 to 366) of the time and of now, both in the
        // device's default time zone. In the same year the same day gives 今天 and the day before
        // gives 昨天. Across a year boundary, 昨天 only applies when today is day 1 and the time is on
        // the last day of the previous year: day 366 if that year is a leap year by the Gregorian
        // rule, else 365. Anything else, future times included, falls back to yyyy/MM/dd.
        String dayLabel = "";
        Date d = new Date(time);
        int year = Integer.valueOf(new SimpleDateFormat("yyyy").format(d));
        int day = Integer.valueOf(new SimpleDateFormat("D").format(d));

        Date d1 = new Date(System.currentTimeMillis());
        int year1 = Integer.valueOf(new SimpleDateFormat("yyyy").format(d1));
        int day1 = Integer.valueOf(new SimpleDateFormat("D").format(d1));
        //判断是否是今天
        if (year1 - year == 1) {
            if (day1 == 1) {
                if (day == (year % 400 == 0 || year % 4 == 0 && year % 100 != 0 ? 366 : 365)) {
                    dayLabel = "昨天";
                }
            }
        } else if (year1 == year) {
            if (day1 - 1 == day) {
                dayLabel = "昨天";
            }
            if (day1 == day) {
                dayLabel = "今天";
            }
        }
        if (TextUtils.isEmpty(dayLabel)) {
            return new SimpleDateFormat("yyyy/MM/dd").format(d);
        } else {
            // Labelled times keep only hour and minute, e.g. 今天 09:05.
            return dayLabel + " "+new SimpleDateFormat("HH:mm").format(d);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:  //返回
                finish();
                break;
            case R.id.message_center_one_lin:
                // The type extra tells the details screen which notice list to show: 1 for the
                // first row, 2 for the second.
                intent = new Intent(MessageCenterActivity.this,MessageCenterDetailsActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.message_center_two_lin:
                intent = new Intent(MessageCenterActivity.this,MessageCenterDetailsActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
