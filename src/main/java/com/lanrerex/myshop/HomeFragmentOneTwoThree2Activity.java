/*
 * Shows one partition of the shop as a header image above a paged two-column goods grid, with the
 * partition's background picture painted behind the list. onCreate wires the views, a
 * VirtualLayoutManager and a DelegateAdapter, sets up pull-to-refresh and pull-up loading, then
 * asks for page 1. getData posts the partition request and, on success, either rebuilds both
 * sections through setData (page 1) or appends goods to recommendAdapter (later pages). currPage
 * is shared between the refresh listeners and the request callbacks, which roll it back when a
 * later page fails.
 */
package com.lanrerex.myshop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentOneTwoThree2TopAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentOneTwoThree2Activity extends BaseActivity {
    private TextView title_name;
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Holds the header section and the goods grid as sub-adapters; it is cleared and refilled on
     * every successful page-1 load.
     */
    private DelegateAdapter adapters;
    private LinearLayout linearLayout;
    /**
     * Created in setData, so it is null until a first page succeeds; load-more stays disabled
     * until then, so no later-page callback reaches it before it exists.
     */
    private HomeFragmentRecommendAdapter recommendAdapter;

    // 当前页
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = findViewById(R.id.linerlayout_parent);
        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.channel_title);
        // The title comes from the partition_name extra; the same Intent also supplies
        // partition_type, partwo_id and id for every request.
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);

        back.setOnClickListener(this);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // A private pool keeps at most one recycled view of type 0 and ten of type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        // Built here but attached to recyclerView only at the end of setData, after its
        // sub-adapters exist.
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        getData(1);
    }

    /**
     * Posts one page request; page is sent as a string, and the user fields come from shared with
     * empty defaults, except syy_id ("0") and user_rank (0). The callbacks test the final page
     * argument, not currPage, to tell a first load from a later one.
     */
    private void getData(final int page) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getPartitionInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", page + "")
                .addParams("partition_type", getIntent().getStringExtra("partition_type"))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // On failure the matching indicator closes as failed; for a later page
                        // currPage is moved back, e.g. a failed page 3 leaves currPage at 2, so
                        // the next pull-up asks for page 3 again.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            currPage = page - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is read first as EmptyBean only for its code and message; the
                        // full PartitionInfoBean is parsed only when code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            PartitionInfoBean bean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            if (page == 1) {
                                setData(bean);
                                // Load-more is allowed only after a first page has built
                                // recommendAdapter.
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Later pages are appended. An empty list still finishes as
                                // success and currPage is not rolled back, so after an empty page
                                // 4 the next pull-up asks for page 5.
                                recommendAdapter.addData(bean.getData().getGoods());
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message and takes the same
                            // rollback path as onError.
                            showToast(emptyBean.getMessage());
                            if (page == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                currPage = page - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from a first-page result: it drops the old sub-adapters, starts the
     * background image load, then adds the header section and the goods grid in that order, which
     * is their order on screen.
     */
    private void setData(PartitionInfoBean bean) {
        adapters.clear();
        // The bitmap arrives asynchronously and is set as the parent layout's background whenever
        // Glide delivers it, independent of the adapters built below.
        Glide.with(this).asBitmap()
                .load(bean.getData().getBasics().getBg_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        linearLayout.setBackground(new BitmapDrawable(resource));
                    }
                });
        // An empty first page shows a toast and closes the screen.
        if (bean.getData().getGoods().size() == 0) {
            showToast("没有商品哦");
            finish();
        }
        // The header section gets a column layout, a null third argument and the header image URL
        // from the basics block.
        HomeFragmentOneTwoThree2TopAdapter topAdapter = new HomeFragmentOneTwoThree2TopAdapter(this, new ColumnLayoutHelper(), null, bean.getData().getBasics().getHeader_img());
        adapters.addAdapter(topAdapter);

        // The goods grid has two columns, MyApplication gap values on both axes, padding in left,
        // top, right, bottom order and a #f5f5f5 background.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        gridLayoutHelper.setPadding(MyApplication.dp_15, MyApplication.dp_5, MyApplication.dp_15, MyApplication.dp_25);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.parseColor("#f5f5f5"));
        recommendAdapter = new HomeFragmentRecommendAdapter(this, bean.getData().getGoods(), gridLayoutHelper);
        adapters.addAdapter(recommendAdapter);
        recyclerView.setAdapter(adapters);
    }

    /**
     * Refresh always restarts at page 1; load-more bumps currPage before the request, and the
     * callbacks undo that bump if the page fails.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
