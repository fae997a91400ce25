/*
 * Shows the screen reached after a payment. It posts the order id from the launching intent to the
 * server. On a 200 reply it fills a two-part list: a summary block built with the coupon and paid
 * amounts, then a two-column goods grid. When the reply carries an image path, it also opens a
 * full-width image popup. The DelegateAdapter is built in onCreate but attached only in setDate,
 * once data arrives. The handler given to the summary block turns message codes 1 to 3 into going
 * home, opening the order detail, or simply closing.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.PaySuccessTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PaySuccessBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PaySuccessActivity extends BaseActivity {
    private ImageView back;

    /**
     * Overrides the inherited status-bar hook with a transparent bar and dark-mode icons for this
     * screen only.
     */
    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setColor(PaySuccessActivity.this, getResources().getColor(R.color.transparent), 0);
        //设置状态栏亮色显示
        StatusBarUtil.setDarkMode(PaySuccessActivity.this);
    }

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private DelegateAdapter adapters;
    private PaySuccessTopAdapter topAdapter;
    private HomeFragmentRecommendAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses plain setContentView, unlike the other screens here that go through
        // setViewForStatusBar, because the status bar is set up by the override above.
        setContentView(R.layout.activity_pay_success);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_pay_success);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to ten spare views of type 0 instead of the pool's default of five per type.
        viewPool.setMaxRecycledViews(0, 10);
        // Built now but attached to the RecyclerView only in setDate, after the response arrives.
        adapters = new DelegateAdapter(layoutManager, false);
        // Refresh and load-more are switched off there, so the getData call below is the page's
        // only load.
        initRefreshAndLoad();

        getData();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Requests the post-payment data for the "order_id" extra, with type fixed at "1". The reply
     * is first read as an EmptyBean just to check the code, and only a 200 is parsed again into
     * the full PaySuccessBean.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.order.getAfterGoods")
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            PaySuccessBean paySuccessBean = GsonUtil.GsonToBean(response, PaySuccessBean.class);
                            setDate(paySuccessBean);
                            // TextUtils.isEmpty treats null and "" alike, so either skips the
                            // popup; otherwise it opens over the list just built.
                            if (!TextUtils.isEmpty(paySuccessBean.getData().getImgs())) {
                                showActivityDialog(paySuccessBean.getData().getImgs());
                            }

                        } else {
                            // Any non-200 code shows the server's message and leaves the
                            // RecyclerView without an adapter, so the page stays empty.
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a dismissible popup around one image loaded from path; tapping the image, the close
     * view or the area outside it all close it.
     */
    private void showActivityDialog(String path) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_activity_dialog, null);

        ImageView ivDialog = view.findViewById(R.id.activity_dialog_go);
        // SIZE_ORIGINAL on both axes makes Glide load the image at its source size instead of
        // scaling it to the view's measured size.
        Glide.with(this).load(path).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(ivDialog);
        ivDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        View viewClose = view.findViewById(R.id.activity_dialog_close);
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);


        // The default display's width in pixels becomes the dialog window's width, so the popup
        // spans the screen horizontally.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        Window dialogWindow = mDialog.getWindow();

        // getWindow can return null, in which case the default width and gravity are kept.
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        mDialog.setCancelable(true);
        // The response can arrive after the user has left, so nothing is shown on an activity that
        // is already finishing.
        if (!this.isFinishing()) {
            //show dialog
            mDialog.show();
        }
    }

    /**
     * Appends the summary adapter and the goods grid without clearing the DelegateAdapter first,
     * so it runs once per screen, from the single getData reply. The top adapter receives the
     * handler plus the random coupon amount and amount paid.
     */
    private void setDate(PaySuccessBean bean) {

        topAdapter = new PaySuccessTopAdapter(this, new ColumnLayoutHelper(), handler, bean.getData().getRand_coupon_price(), bean.getData().getMoney_paid());
        adapters.addAdapter(topAdapter);

        // Two columns with 15-unit gaps, 15 left/right and 5 top/bottom margins and no padding;
        // with autoExpand off, a lone last item keeps one column's width instead of stretching
        // across the row.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setVGap(15);
        layoutHelper.setHGap(15);
        layoutHelper.setMargin(15, 5, 15, 5);
        layoutHelper.setPadding(0, 0, 0, 0);
        layoutHelper.setAutoExpand(false);
        listAdapter = new HomeFragmentRecommendAdapter(this, bean.getData().getGoods(), layoutHelper);
        adapters.addAdapter(listAdapter);

        // Attaching here rather than in onCreate keeps the RecyclerView empty until data has
        // arrived.
        recyclerView.setAdapter(adapters);
    }

    private void initRefreshAndLoad() {

        // Both gestures are disabled, so these listeners stay idle and the page loads only once,
        // from onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {


            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


            }
        });
    }

    /**
     * Handed to the top adapter in setDate. The no-argument Handler binds to the looper of the
     * thread creating the activity, the main thread, so these cases run on the UI thread. Codes
     * other than 1, 2 and 3 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //回首页
                    Intent intent = new Intent();
                    // Any receiver registered for this action is told before MainActivity starts;
                    // finishing afterwards keeps back from returning to this screen.
                    intent.setAction("com.lanrerex.home.select");
                    PaySuccessActivity.this.sendBroadcast(intent);

                    startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));
                    finish();
                    break;
                case 2:
                    //查看订单
                    Intent intent1 = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
                    // The detail screen gets the same order id this screen was opened with, plus
                    // fixed goods_id "0" and type "1"; finishing then drops the payment screen
                    // from the back stack.
                    intent1.putExtra("order_id", getIntent().getStringExtra("order_id"));
                    intent1.putExtra("goods_id", "0");
                    intent1.putExtra("type", "1");
                    startActivity(intent1);
                    finish();
                    break;
                case 3:
                    finish();
                    break;

            }

        }
    };


}
