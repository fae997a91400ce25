/*
 * Lists group-buy goods for one partition in pages, titled from the "partition_name" extra. Each
 * request sends the stored session fields, the page number, partition type "7" and the partition
 * ids from the intent. Page 1, from onCreate or a pull-to-refresh, rebuilds the list under a top
 * block through setData; later pages from load-more are appended to the list adapter. currPage
 * holds the last page asked for and is stepped back when a later page fails. The handler given to
 * the top block opens a bottom sheet with the rules image on message 666.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.PinTuanListAdapter;
import com.lanrerex.myshop.adapter.PinTuanTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.model.PinTuanBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PinTuanActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ImageView back;
    private TextView title_name;
    /**
     * Last page number requested; it starts at 1 and every refresh resets it to 1.
     */
    private int currPage = 1;
    private BottomSheetDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pintuan);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_pintuan);
        title_name = findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        back.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        initRefreshAndLoad();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps at most one spare view of type 0 and ten of type 1, instead of the pool's default
        // of five per type.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        recyclerView.setRecycledViewPool(viewPool);
        // Built once here; setData clears and refills it for each first page.
        adapters = new DelegateAdapter(layoutManager, false);
        getData(currPage);
    }

    private PinTuanBean bean = null;


    /**
     * The parameter shadows the field, so the callbacks can compare this request's page with the
     * field's current value to see whether a newer request has moved it.
     */
    private void getData(final int currPage) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.leader.getPartitionInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", currPage + "")
                .addParams("partition_type", "7")
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed first page only ends the refresh animation. For a later page
                        // the field steps back only if it still equals this page: e.g. page 3
                        // fails while currPage is 3, so it becomes 2 and the next load-more asks
                        // for 3 again. If a refresh has reset it to 1 meanwhile, it is left alone.
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                            if (PinTuanActivity.this.currPage == currPage) {
                                PinTuanActivity.this.currPage--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            PartitionInfoBean bean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            // Page 1 replaces everything through setData, and the refresh
                            // animation ends after the list is rebuilt.
                            if (currPage == 1) {
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // The list adapter exists here because onLoadMore asks for page 2
                                // or above only once it is set. An empty page still counts as
                                // loaded: currPage keeps its value and the next load-more asks for
                                // the page after it.
                                recommendAdapter.addData(bean.getData().getGoods());
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            // A non-200 reply unwinds the page counter and animations in the same
                            // way as a network error.
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                                if (PinTuanActivity.this.currPage == currPage) {
                                    PinTuanActivity.this.currPage--;
                                }
                            }
                        }
                    }
                });
    }

    private DelegateAdapter adapters;
    private PinTuanTopAdapter topAdapter;
    private PinTuanListAdapter recommendAdapter;

    /**
     * Clearing first keeps a refresh from stacking a second top block and list under the first. An
     * empty goods list still builds both adapters, so the top block shows alongside the toast.
     */
    private void setData(PartitionInfoBean bean) {
        adapters.clear();
        topAdapter = new PinTuanTopAdapter(this, new ColumnLayoutHelper(), handler);
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Margins on every side and the gap between rows all use the app-wide dp_10 value.
        layoutHelper.setMargin(MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10);
        layoutHelper.setDividerHeight(MyApplication.dp_10);
        recommendAdapter = new PinTuanListAdapter(this, layoutHelper, bean.getData().getGoods());
        adapters.addAdapter(recommendAdapter);
        if (bean.getData().getGoods().size() == 0) {
            showToast("没有可拼团商品哦");
        }
        // Setting the adapter again on each first page rebinds the RecyclerView to the refilled
        // DelegateAdapter.
        recyclerView.setAdapter(adapters);
    }

    private void initRefreshAndLoad() {

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh always restarts from page 1, whatever page load-more had reached.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Until page 1 has loaded there is no list to append to, so page 1 is requested
                // again instead.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The field moves forward before the request, so onError or a non-200 reply can
                // step it back.
                currPage++;
                getData(currPage);
            }
        });
    }

    /**
     * Handed to the top adapter in setData; the no-argument Handler binds to the looper of the
     * thread creating the activity, the main thread. Only code 666 is handled, and any other what
     * value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 666:
                    showDialog();

                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Each call builds a fresh bottom sheet and stores it in dialog, which the image's click
     * listener reads to dismiss it. adjustViewBounds keeps the image's aspect ratio as it scales.
     * The sheet is also cancelable and slides in and out over 500 ms each.
     */
    private void showDialog() {
        dialog = new BottomSheetDialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(R.drawable.pintuanguize);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.contentView(imageView).cancelable(true).inDuration(500).outDuration(500).show();
    }
}
