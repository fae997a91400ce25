/*
 * Shows a category landing screen made of a top block, a sticky category bar and a two-column
 * goods grid, all stacked in one DelegateAdapter and built from a single response. onCreate sets
 * up the list and pull-to-refresh, then getData asks for page 1, and setDate turns that result
 * into the three sub-adapters. Later pages and sort changes go through getOnlyGoods, which touches
 * only the goods adapter, so it depends on setDate having run first. The handler is passed to the
 * top and sticky adapters and receives their messages to re-sort or to open
 * HomeFragmentJJBDTwoActivity. currPage and goods_type hold the paging and sort state that both
 * request paths share.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentJJBDTopAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentStickyAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 教导部 首页
 */

public class HomeFragmentJJBDActivity extends BaseActivity {


    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private HomeFragmentJJBDTopAdapter topAdapter;
    private DelegateAdapter adapters;
    private HomeFragmentRecommendAdapter goodsAdapter;
    /**
     * Last page asked for; load-more raises it before a request, and getOnlyGoods lowers it again
     * when that page fails.
     */
    private int currPage = 1;
    /**
     * Sort type that getOnlyGoods sends; it is set from a message's arg1 and reset to 0 on
     * refresh.
     */
    private int goods_type = 0;
    /**
     * Created with the looper of the thread that builds the activity, so messages from the
     * adapters are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://切换商品排序类型，重新加载商品
                    // Going back to page 1 makes getOnlyGoods replace the grid's items through
                    // setData instead of appending to the old order.
                    currPage = 1;
                    goods_type = msg.arg1;
                    getOnlyGoods(currPage);
                    recyclerView.scrollToPosition(1);
                    break;
                case 2://打开二级页面
                    String partition_name = msg.getData().getString("img_name");
                    String head_img = msg.getData().getString("head_img");
                    int top_id = msg.getData().getInt("top_id");
                    Intent intent = new Intent(HomeFragmentJJBDActivity.this, HomeFragmentJJBDTwoActivity.class);
                    intent.putExtra("partition_name", partition_name);
                    intent.putExtra("head_img", head_img);
                    // The second screen reads top_id with getStringExtra, so the int is turned
                    // into text here; partwo_id is passed on unchanged from this screen's own
                    // intent.
                    intent.putExtra("top_id", top_id + "");
                    intent.putExtra("partwo_id", getIntent().getStringExtra("partwo_id"));
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_tttm);

        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(HomeFragmentJJBDActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // The list gets its own pool, which caps how many detached views of each view type are
        // kept: one each for types 0 and 1, and ten for type 2.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);

        // This stays empty and unattached until setDate fills it; false means sub-adapters do not
        // share one item-type space.
        adapters = new DelegateAdapter(layoutManager, false);

        //刷新与加载
        initRefreshAndLoad();
        // Only page 1 is fetched here, and the first successful response builds the whole list.
        getData(1);
    }


    /**
     * 请求界面数据
     */
    private void getData(final int currPage) {
        // Fetches the full screen content for the intent's partwo_id together with the stored
        // login fields, and always sends goods_type "0" whatever the field holds. In this class it
        // is only ever called with page 1, so a success always goes through setDate.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("page", "" + currPage)
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("goods_type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator that started the request, either refresh or load-more, is
                        // closed as failed so its spinner stops.
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read only for its code and message, and the full bean
                        // is parsed only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {
                                setDate(oneListInfoBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                goodsAdapter.addData(oneListInfoBean.getData().getGoods());
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化第一次
     */
    private void setDate(OneListInfoBean oneListInfoBean) {
        // Clearing first means a refresh rebuilds the three sections instead of adding a second
        // copy of each.
        adapters.clear();

        // Sections are added in display order: the top block in a column layout, then the sticky
        // bar, then the grid. The top and sticky adapters get the handler, so their taps come back
        // here as messages.
        ColumnLayoutHelper helper0 = new ColumnLayoutHelper();
        topAdapter = new HomeFragmentJJBDTopAdapter(this, helper0, handler, oneListInfoBean.getData());
        adapters.addAdapter(topAdapter);

        StickyLayoutHelper helper1 = new StickyLayoutHelper();
        HomeFragmentStickyAdapter stickyAdapter = new HomeFragmentStickyAdapter(this, helper1, oneListInfoBean.getData().getCategory(), handler, 2, "");
        adapters.addAdapter(stickyAdapter);

        // The grid has two columns with 10dp gaps and 15dp side margins, since setMargin takes
        // left, top, right, bottom. With auto-expand off, an odd last item keeps half width
        // instead of stretching across the row.
        GridLayoutHelper helper2 = new GridLayoutHelper(2);
        helper2.setVGap(MyApplication.dp_10);
        helper2.setHGap(MyApplication.dp_10);
        helper2.setMargin(MyApplication.dp_15, MyApplication.dp_5, MyApplication.dp_15, MyApplication.dp_10);
        helper2.setAutoExpand(false);
        goodsAdapter = new HomeFragmentRecommendAdapter(this, oneListInfoBean.getData().getGoods(), helper2);
        adapters.addAdapter(goodsAdapter);

        // The adapter is set again after each rebuild so the list picks up the new sections.
        recyclerView.setAdapter(adapters);
    }

    /**
     * 刷新与加载
     */
    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets to page 1 and reloads the whole screen, including the top and
                // sticky data, with goods_type 0, so later load-more pages follow that category.
                currPage = 1;
                goods_type = 0;
                getData(currPage);
            }
        });
        //加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (goodsAdapter == null) {
                    // No page 1 has succeeded yet, so the whole screen is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The counter moves ahead before the request is sent. getOnlyGoods moves it back
                // if that page fails, so the same page is asked for next time.
                currPage++;
                getOnlyGoods(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 请求商品数据
     */
    private void getOnlyGoods(final int currPage) {
        // Fetches only goods for the current goods_type, through the App.leader service rather
        // than App.index; page 1 replaces the grid's items and later pages append to them. It
        // calls goodsAdapter directly, which the shown callers allow: load-more checks
        // goodsAdapter for null first, and sort messages come from adapters that setDate creates.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.leader.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("page", "" + currPage)
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("goods_type", String.valueOf(goods_type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // The rollback happens only when the field still holds this page, so a
                            // refresh or sort change that reset it to 1 in the meantime is not
                            // undone. For example, page 3 fails while currPage is 3, currPage
                            // becomes 2, and the next load-more asks for 3 again.
                            if (HomeFragmentJJBDActivity.this.currPage == currPage) {
                                HomeFragmentJJBDActivity.this.currPage = currPage - 1;
                            }
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(true);
                                // A sort change ends up here, so the old order's items are
                                // replaced rather than extended.
                                goodsAdapter.setData(oneListInfoBean.getData().getGoods());
                            } else {
                                refreshLayout.finishLoadMore(true);
                                goodsAdapter.addData(oneListInfoBean.getData().getGoods());
                                // An empty page still finishes as a success and leaves currPage
                                // advanced, so the next load-more asks for the page after it.
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                // This repeats the onError rollback for a reply whose code is not
                                // 200.
                                if (HomeFragmentJJBDActivity.this.currPage == currPage) {
                                    HomeFragmentJJBDActivity.this.currPage = currPage - 1;
                                }
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }
}
