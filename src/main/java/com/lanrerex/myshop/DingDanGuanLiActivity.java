/*
 * Lists the user's orders filtered by a status code, with pull-to-refresh and page-by-page
 * loading. The starting status comes from the "flag" extra, and setTitle sets the heading and
 * checks the matching radio button. Changing the radio selection sets a new status and reloads
 * from page 1. getData posts the stored identity fields with status and page, shows a progress
 * dialog while the request runs, and either rebuilds the adapter (page 1) or appends to it. On
 * failure or an empty later page, currPage is stepped back so the next load-more asks for the same
 * page again.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.OrderAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OrderBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//订单管理界面
public class DingDanGuanLiActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView rv_order;
    private RefreshLayout refreshLayout;
    private OrderAdapter adapter;

    private RadioGroup radioGroup;

    /**
     * Five filter buttons map to statuses 0, 1, 2, 3 and 5.
     */
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;


    /**
     * Holds the dialog of the latest request; each getData call creates a new one.
     */
    private ProgressDialog dialog;
    /**
     * The filter sent as "status". The radio group sets only 0, 1, 2, 3 or 5; other values such as
     * 4 or the default 6 come only from the intent.
     */
    private int status = 0;
    /**
     * The last page requested. Refresh sets it to 1, load-more increments it, and failures or
     * empty pages step it back.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_dingdanguanli);
        rv_order = findViewById(R.id.rv_order_middle);
        refreshLayout = findViewById(R.id.refreshLayout);
        radioGroup = findViewById(R.id.order_radioGroup);
        radioButton1 = findViewById(R.id.order_radioButton1);
        radioButton2 = findViewById(R.id.order_radioButton2);
        radioButton3 = findViewById(R.id.order_radioButton3);
        radioButton4 = findViewById(R.id.order_radioButton4);
        radioButton5 = findViewById(R.id.order_radioButton5);
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.order_title);
        back.setOnClickListener(this);
        // Without a "flag" extra the status is 6, which setTitle shows as the generic heading with
        // no button checked.
        status = getIntent().getIntExtra("flag", 6);
        // Runs before the change listener is set, so the setChecked calls inside it do not trigger
        // a second request; only the getData(1) below is sent.
        setTitle(status);
        initRefreshAndLoad();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_order.setLayoutManager(layoutManager);
        getData(1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // The case is chosen from the group's current checked id. An id not listed leaves
                // status unchanged but still reloads.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.order_radioButton1:
                        status = 0;
                        title.setText("全部订单");
                        break;
                    case R.id.order_radioButton2:
                        status = 1;
                        title.setText("待付款");
                        break;
                    case R.id.order_radioButton3:
                        status = 2;
                        title.setText("待发货");
                        break;
                    case R.id.order_radioButton4:
                        status = 3;
                        title.setText("待收货");
                        break;
                    case R.id.order_radioButton5:
                        status = 5;
                        title.setText("退货/售后");
                        break;
                    default:
                        break;
                }
                // A new filter always restarts at page 1, so setData replaces the list instead of
                // mixing results from two filters.
                currPage = 1;
                getData(1);
            }
        });
    }


    /**
     * The page argument, not the field, is what the callback uses to choose between replacing the
     * list and appending to it.
     */
    private void getData(int currPage) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getOrderList")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("status", status + "")
                .addParams("page", currPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The refresh layout is told which gesture failed before the dialog
                        // closes.
                        finishFailed(currPage);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean baseBean = GsonUtil.GsonToEmptyBean(response);
                        if (baseBean.getCode() == 200) {

                            OrderBean orderBean = GsonUtil.GsonToBean(response, OrderBean.class);
                            // Page 1 replaces the adapter, which also picks up the current status;
                            // later pages are appended.
                            if (currPage == 1) {
                                setData(orderBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.addData(orderBean.getData());
                                refreshLayout.finishLoadMore(true);
                                if (orderBean.getData().size() == 0) {
                                    // Example: load-more requests page 4 and gets nothing, so the
                                    // field goes back to 3 and the next load-more asks for page 4
                                    // again.
                                    DingDanGuanLiActivity.this.currPage = currPage - 1;
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(baseBean.getMessage());
                            finishFailed(currPage);
                        }
                        // Dismissed after both the success branch and the server-error branch.
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Ends the matching refresh or load-more gesture as failed. For a later page it steps currPage
     * back only if the field still equals the failed page, so a refresh that reset it to 1 in the
     * meantime is kept. Example: page 3 fails while currPage is 3, so currPage becomes 2.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            if (currPage == page) {
                currPage = page - 1;
            }
        }
    }

    private void setData(OrderBean dataBean) {
        // The status at the time of the page-1 response is handed to the adapter along with the
        // order list.
        adapter = new OrderAdapter(this, dataBean.getData(), 1, status);
        rv_order.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }
    }


    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                DingDanGuanLiActivity.this.currPage = 1;
                getData(DingDanGuanLiActivity.this.currPage);
            }

        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before the first page arrives there is no adapter to append to, so load-more is
                // reported as failed and no request is sent.
                if (adapter == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                DingDanGuanLiActivity.this.currPage++;
                getData(DingDanGuanLiActivity.this.currPage);
            }
        });

    }

    /**
     * Overrides Activity's setTitle(int) but takes an order status, not a resource ID, and keeps
     * the heading and checked radio button in step.
     */
    @Override
    public void setTitle(int title_int) {
        if (title_int == 0) {
            title.setText("全部订单");
            radioButton1.setChecked(true);
        } else if (title_int == 1) {
            title.setText("待付款");
            radioButton2.setChecked(true);
        } else if (title_int == 2) {
            title.setText("待发货");
            radioButton3.setChecked(true);
        } else if (title_int == 3) {
            title.setText("待收货");
            radioButton4.setChecked(true);
        } else if (title_int == 4) {
            // No radio button stands for status 4, so only the heading changes.
            title.setText("待评价");
        } else if (title_int == 5) {
            title.setText("退货/售后");
            radioButton5.setChecked(true);
        } else {
            // Any status without its own heading, such as the default 6, gets the generic heading
            // with no button checked.
            title.setText("订单管理");
        }
    }


}
