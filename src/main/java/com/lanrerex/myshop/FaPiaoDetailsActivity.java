/*
 * Displays one invoice record built entirely from intent extras, with no network call.
 * Numeric-string codes in "order_status" and "status" are mapped to Chinese labels. add_time is
 * formatted through DateUtil, and the remaining extras are copied into text views.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.utils.DateUtil;

public class FaPiaoDetailsActivity extends BaseActivity {

    private ImageView back;
    private TextView status;
    private TextView order_status;
    private TextView order_sn;
    private TextView time;
    private TextView price;
    private TextView tel;
    private TextView email;
    private TextView type;

    /**
     * Starts empty so that a missing extra is compared as "" and falls into the final else branch.
     */
    private String order_status_str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fapiao_details);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        status = findViewById(R.id.fapiao_details_status);
        order_status = findViewById(R.id.fapiao_details_order_status);
        order_sn = findViewById(R.id.fapiao_details_order_sn);
        time = findViewById(R.id.fapiao_details_time);
        price = findViewById(R.id.fapiao_details_price);
        tel = findViewById(R.id.fapiao_details_tel);
        email = findViewById(R.id.fapiao_details_email);
        type = findViewById(R.id.fapiao_details_type);
        if (getIntent().getStringExtra("order_status")!=null)
            order_status_str = getIntent().getStringExtra("order_status");
        // Codes "0" to "7" each map to a label. Any other value shows a toast and calls finish(),
        // but onCreate still fills the remaining views.
        if (order_status_str.equals("0")) {
            order_status.setText("待付款");
        } else if (order_status_str.equals("1")) {
            order_status.setText("待发货");
        } else if (order_status_str.equals("2")) {
            order_status.setText("待收货");
        } else if (order_status_str.equals("3")) {
            order_status.setText("已完成");
        } else if (order_status_str.equals("4")) {
            order_status.setText("已收货");
        } else if (order_status_str.equals("5")) {
            order_status.setText("售后服务中");
        } else if (order_status_str.equals("6")) {
            order_status.setText("已取消");
        } else if (order_status_str.equals("7")) {
            order_status.setText("订单关闭");
        }else {
            showToast("发票已经不存在了");
            finish();
        }
        // Only "0", "1" and "2" set a label; any other value leaves the status view's layout text.
        if (getIntent().getStringExtra("status").equals("0")) {
            status.setText("待开票");
        } else if (getIntent().getStringExtra("status").equals("1")) {
            status.setText("已开票");
        } else if (getIntent().getStringExtra("status").equals("2")) {
            status.setText("已取消");
        }
        order_sn.setText(getIntent().getStringExtra("order_sn"));
        time.setText(DateUtil.getDateToString(getIntent().getStringExtra("add_time")));
        // The amount is shown as received, with only a "¥" prefix added.
        price.setText("¥" + getIntent().getStringExtra("translate_money"));
        // TextUtils.isEmpty covers both a missing extra and an empty string, so either shows the
        // placeholder text.
        if (TextUtils.isEmpty(getIntent().getStringExtra("tel"))) {
            tel.setText("未填写");
        } else {
            tel.setText(getIntent().getStringExtra("tel"));
        }
        email.setText(getIntent().getStringExtra("email"));
        type.setText(getIntent().getStringExtra("translate_name"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
