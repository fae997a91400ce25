/*
 * Shows a channel screen with a header image, a decoration image, a title row and a two-column
 * grid of goods, paged with pull-to-refresh and load-more. onCreate binds the views, wires the
 * back and search clicks, sets up the vlayout manager and view pool, then requests page 1 for the
 * partwo_id extra. A page-1 reply rebuilds all three list sections in setData, and later pages
 * append goods to recommendAdapter. currPage is shared between the refresh listeners and the
 * request callbacks, which lower it again when a later page fails.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.adapter.HomeChannelTitleAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentImgNetAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeChannelJDHealthyActivity extends BaseActivity {

    private TextView title;
    private ImageView back;
    private FrameLayout search;
    private RecyclerView rv_channel;
    private DelegateAdapter adapters;
    private HomeChannelTitleAdapter recommendTitleAdapter;
    private HomeFragmentRecommendAdapter recommendAdapter;
    private RefreshLayout refreshLayout;
    /**
     * The page last requested. The refresh listener sets it to 1, load-more raises it, and a
     * failed later page sets it back to one below the failed page.
     */
    private int currPage = 1;
    private ImageView top_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jd_healthy);

        back = findViewById(R.id.btn_back);
        top_bg = findViewById(R.id.jd_healthy_topbg);
        title = findViewById(R.id.channel_title);
        search = findViewById(R.id.frame_search);
        rv_channel = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);
        title.setText(getIntent().getStringExtra("partition_name"));

        back.setOnClickListener(this);
        search.setOnClickListener(this);

        initRefreshAndLoad();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        // vlayout asks this factory for the views it places behind layout-helper regions; each one
        // here is a plain ImageView.
        layoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context context) {
                return new ImageView(context);
            }
        });
        rv_channel.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        // Caps how many holders are kept per view type: one each for types 0 and 1, and up to ten
        // for type 2.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);

        adapters = new DelegateAdapter(layoutManager, false);

        getData(currPage);
    }

    /**
     * The parameter shadows the field. Callbacks use the page the request was sent with and write
     * back to the field through HomeChannelJDHealthyActivity.this.
     */
    private void getData(int currPage) {
        OkHttpUtils.post().url("https://api.myshop.example/index.php")
                .addParams("s", "App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("page", currPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // The field is set to one below the failed page, without checking its
                            // current value. For a page-3 failure it becomes 2, so the next
                            // load-more requests page 3 again.
                            HomeChannelJDHealthyActivity.this.currPage = currPage - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            OneListInfoBean dataBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {
                                setData(dataBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Load-more is closed before the goods are appended. An empty page
                                // appends nothing, only shows a toast, and leaves currPage
                                // advanced.
                                refreshLayout.finishLoadMore(true);
                                recommendAdapter.addData(dataBean.getData().getGoods());
                                if (dataBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(bean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                HomeChannelJDHealthyActivity.this.currPage = currPage - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from a page-1 reply as three sections, in order: the single decoration
     * image, the title row, then the goods grid. Glide loads the header background outside the
     * list and shows a placeholder until the image arrives.
     */
    private void setData(OneListInfoBean dataBean) {
        adapters.clear();
        Glide.with(this).load(dataBean.getData().getBasics().getHeader_img()).placeholder(R.drawable.default_land_image).into(top_bg);
        SingleLayoutHelper mLayoutHelper = new SingleLayoutHelper();
        // The one decoration image gets margins of 15 on both sides, 15 above and 10 below.
        mLayoutHelper.setMargin(15, 15, 15, 10);
        adapters.addAdapter(new HomeFragmentImgNetAdapter(this,dataBean.getData().getBasics().getOraments_img(), mLayoutHelper, 0,null));
        recommendTitleAdapter = new HomeChannelTitleAdapter(this, new ColumnLayoutHelper(), 1);
        adapters.addAdapter(recommendTitleAdapter);
        // Two columns with gaps of 15 in both directions. Auto-expand is off, so items in an
        // unfilled last row keep their column width instead of stretching across the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);//每行显示2个
        gridLayoutHelper.setVGap(15);
        gridLayoutHelper.setHGap(15);
        gridLayoutHelper.setMargin(15,10,15,5);
        gridLayoutHelper.setPadding(0,0,0,0);
        gridLayoutHelper.setAutoExpand(false);
        // Kept as a field so that later pages can append through addData. Its being non-null also
        // tells onLoadMore that a first page has arrived.
        recommendAdapter = new HomeFragmentRecommendAdapter(this, dataBean.getData().getGoods(), gridLayoutHelper);
        adapters.addAdapter(recommendAdapter);
        rv_channel.setAdapter(adapters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Opens search with from "jj", type 1 and the same partwo_id this screen was opened
            // with.
            case R.id.frame_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("from", "jj");
                intent.putExtra("type", 1);
                intent.putExtra("partwo_id", getIntent().getStringExtra("partwo_id"));
                startActivity(intent);
                break;
        }
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Before any page-1 reply recommendAdapter is null, so load-more turns into a
                // first-page load. Load-more is closed as failed here because that page-1 reply
                // ends only the refresh.
                if (recommendAdapter == null) {
                    refreshlayout.finishLoadMore(false);
                    currPage = 1;
                } else {
                    // Otherwise this requests the next page, and a failed reply lowers the counter
                    // again.
                    currPage += 1;
                }
                getData(currPage);
            }
        });
    }
}
