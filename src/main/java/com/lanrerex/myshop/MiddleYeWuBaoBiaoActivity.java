/*
 * Shows a business report screen with a day block and a month block of three counts each (gift,
 * self, jd), fetched by POSTing the user's stored session values plus a time and a type to a
 * remote endpoint. onCreate asks for both blocks with an empty time and type 0. Each date picker
 * stores its choice in the time and type fields and requests only its own block. onResponse
 * records the request's type before setData reads it, so the order of those two steps decides
 * which TextViews change. The last parsed response is kept in bean for the explanation screen.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.YeWuBaoBiaoBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;

import okhttp3.Call;

/**
 * Extends BaseActivity, from which shared, showToast and setViewForStatusBar are inherited; clicks
 * on the four wired views all arrive in onClick.
 */
public class MiddleYeWuBaoBiaoActivity extends BaseActivity {
    private ImageView back;
    private LinearLayout shuoming;

    private RefreshLayout refreshLayout;
    private TextView day_select;
    private TextView month_select;

    /**
     * Selects which block setData fills: 0 fills both the day and month blocks, 1 only the day
     * block, 2 only the month block. setData reads this field, which each response first sets to
     * the value its request passed to getData.
     */
    private int type = 0;  //0 日和月  1 日   2月
    private String time = ""; //时间戳（秒）

    private TextView day_num;
    private TextView day_num1;
    private TextView day_num2;
    private TextView day_num3;
    private TextView month_num;
    private TextView month_num1;
    private TextView month_num2;
    private TextView month_num3;
    /**
     * Last successfully parsed response; null until the first code-200 reply and replaced only by
     * later code-200 replies, so a rejected reply leaves the previous one in place.
     */
    YeWuBaoBiaoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_middle_yewubaobiao);
        back = findViewById(R.id.btn_back);
        shuoming = findViewById(R.id.middle_shuoming);
        day_select = findViewById(R.id.yewubaobiao_day_select);
        month_select = findViewById(R.id.yewubaobiao_month_select);
        day_num = findViewById(R.id.yewubaobiao_day_num);
        day_num1 = findViewById(R.id.yewubaobiao_day_num1);
        day_num2 = findViewById(R.id.yewubaobiao_day_num2);
        day_num3 = findViewById(R.id.yewubaobiao_day_num3);
        month_num = findViewById(R.id.yewubaobiao_month_num);
        month_num1 = findViewById(R.id.yewubaobiao_month_num1);
        month_num2 = findViewById(R.id.yewubaobiao_month_num2);
        month_num3 = findViewById(R.id.yewubaobiao_month_num3);

        // The activity itself is the listener, so onClick dispatches on the view id.
        back.setOnClickListener(this);
        shuoming.setOnClickListener(this);
        day_select.setOnClickListener(this);
        month_select.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        initRefreshAndLoad();

        // The first request uses the initial empty time and type 0, so a successful reply fills
        // both blocks.
        getData(time,type);
        // The labels come from the device clock rather than the response, so they show the current
        // day and month even if the request fails.
        day_select.setText(DateUtil.getDay(new Date()) + " >");
        month_select.setText(DateUtil.getMonth(new Date()) + " >");
    }

    /**
     * Sends the stored session fields as strings, with user_rank converted from an int, syy_id
     * defaulting to "0" and the rest to empty, plus intime and type. type is final so the callback
     * can still read it after this method has returned; the result arrives later through the
     * callback.
     */
    private void getData(String time, final int type) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getBusiness")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("intime", time)
                .addParams("type",String.valueOf(type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Any transport failure closes the screen after the toast, including one
                        // from a picker request.
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed generically first, only to read code and message;
                        // the full YeWuBaoBiaoBean parse happens only when code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200) {
                            bean = GsonUtil.GsonToBean(response, YeWuBaoBiaoBean.class);
                            // Stores this request's type before setData reads the field, so the
                            // block that gets filled matches the request that produced this data,
                            // even if a picker changed the field in between.
                            MiddleYeWuBaoBiaoActivity.this.type = type;
                            setData(bean.getData());
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Writes the three counts of the block or blocks chosen by type. With type 1, for example,
     * only todayInfo is read and the month values stay as they were. A type outside 0 to 2 updates
     * nothing but still shows the success toast.
     */
    private void setData(YeWuBaoBiaoBean.DataBean data) {
        if(type == 0) {
            day_num1.setText(data.getTodayInfo().getGift_count());
            day_num2.setText(data.getTodayInfo().getSelf_count());
            day_num3.setText(data.getTodayInfo().getJd_count());
            month_num1.setText(data.getMonthInfo().getGift_count());
            month_num2.setText(data.getMonthInfo().getSelf_count());
            month_num3.setText(data.getMonthInfo().getJd_count());
        }else if(type == 1){
            day_num1.setText(data.getTodayInfo().getGift_count());
            day_num2.setText(data.getTodayInfo().getSelf_count());
            day_num3.setText(data.getTodayInfo().getJd_count());
        }else if(type == 2){
            month_num1.setText(data.getMonthInfo().getGift_count());
            month_num2.setText(data.getMonthInfo().getSelf_count());
            month_num3.setText(data.getMonthInfo().getJd_count());
        }

        showToast("获取数据成功");
    }

    /**
     * Both pull gestures are disabled, so a pull does not reach the empty refresh listener and the
     * layout only wraps the content.
     */
    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setEnableLoadMore(false);
        //加载
        refreshLayout.setOnLoadMoreListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.middle_shuoming:
                // 数据尚未加载时没有说明图片
                if (bean == null) {
                    break;
                }
                // The explanation screen gets a title, the fixed type 2 and the img value from the
                // last successful response.
                Intent intent = new Intent(MiddleYeWuBaoBiaoActivity.this, MiddleShuoMingActivity.class);
                intent.putExtra("title","业务报表说明");
                intent.putExtra("type",2);
                intent.putExtra("img",bean.getData().getImg());
                startActivity(intent);
                break;
            case R.id.yewubaobiao_day_select:
                new TimePickerBuilder(MiddleYeWuBaoBiaoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Type 1 makes the reply update only the day block; the month block keeps
                        // its values.
                        type = 1;
                        // The picker's Date is in milliseconds, and dividing by 1000 keeps whole
                        // seconds: 1700000000123 ms becomes "1700000000".
                        time = String.valueOf(date.getTime() / 1000);
                        day_select.setText(DateUtil.getDay(date) + " >");
                        getData(time,type);
                    }
                })

                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                        .setTitleText("选择日期")
                        .setTitleColor(getResources().getColor(R.color.black))
                        .setCancelColor(getResources().getColor(R.color.main_color))
                        .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                        .build()
                        .show();
                break;
            case R.id.yewubaobiao_month_select:
                new TimePickerBuilder(MiddleYeWuBaoBiaoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Switching to 2 means this response updates only the month block. The
                        // day block keeps its last values.
                        type = 2;
                        time = String.valueOf(date.getTime() / 1000);
                        month_select.setText(DateUtil.getMonth(date) + " >");
                        getData(time,type);
                    }
                })

                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                        .setTitleText("选择月份")
                        .setTitleColor(getResources().getColor(R.color.black))
                        .setCancelColor(getResources().getColor(R.color.main_color))
                        .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                        .build()
                        .show();
                break;
        }
    }
}
