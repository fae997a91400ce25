/*
 * Shows a paged product list for one partition, picked by the partwo_id intent extra and titled
 * from the partition_name extra. onCreate wires the views, a vlayout VirtualLayoutManager and
 * DelegateAdapter, and the refresh and load-more listeners, then asks for page 1. getData posts
 * the session values read from shared plus the page number. A successful page 1 goes to setDate,
 * which rebuilds the adapter chain, while later pages are appended to recommendAdapter. The
 * currPage field is shared by the listeners and the failure paths, which step it back when a page
 * fails.
 */
package com.lanrerex.myshop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragment99TeMaiAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentYueXiangShengHuoActivity extends BaseActivity {
    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Last page asked for, starting at 1. Load-more raises it before the request, and a failed
     * request steps it back so the next load-more repeats that page.
     */
    private int currPage=1;
    private DelegateAdapter adapters;
    /**
     * Null until the first page succeeds; onLoadMore checks it to tell whether there is a list to
     * append to.
     */
    private HomeFragment99TeMaiAdapter recommendAdapter;
    /**
     * Root layout whose background is replaced by the bottom image from the response's basics.
     */
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout_parent);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.channel_title);
        // The title comes from the caller's intent, not from the response.
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView = (RecyclerView) findViewById(R.id.rv_channel);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        back.setOnClickListener(this);
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 keeps at most one spare view in the pool, and type 1 keeps up to ten.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1,10);
        // Sub-adapters are added in setDate, and this DelegateAdapter is attached to the
        // RecyclerView only there, after the first page arrives.
        adapters=new DelegateAdapter(virtualLayoutManager, false);

        // Refresh and load-more listeners are installed before page 1 is requested.
        initRefreshAndLoad();

        getData(1);
    }

    /**
     * The currPage parameter shadows the field. The callbacks use the page this request was made
     * for, and the failure branches write the field through the outer-class reference.
     */
    private void getData(final int currPage) {
        // Each request sends the stored session fields, plus the page and the partition id. Empty
        // strings are sent for session values never saved, or 0 for syy_id and user_rank.
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .addParams("partwo_id",getIntent().getStringExtra("partwo_id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                // A failed page 1 only ends the refresh. A failed later page rolls currPage back:
                // if a load-more for page 3 fails, the field is left at 2, so the next pull asks
                // for page 3 again.
                if (currPage == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    HomeFragmentYueXiangShengHuoActivity.this.currPage = currPage - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is first read as an EmptyBean just for its code and message. The full
                // OneListInfoBean is parsed only when the code is 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                    //第一页
                    if (currPage==1){
                        // Page 1 rebuilds the whole list through setDate, so a pull-to-refresh
                        // replaces earlier pages instead of adding to them.
                        setDate(oneListInfoBean);
                        refreshLayout.finishRefresh(true);
                        //下面的页数
                    }else {
                        refreshLayout.finishLoadMore(true);
                        // Later pages append to the adapter built by page 1. An empty goods list
                        // still ends the load as a success and only shows a toast.
                        recommendAdapter.addData(oneListInfoBean.getData().getGoods());
                        if (oneListInfoBean.getData().getGoods().size()==0){
                            showToast("没有更多了");
                        }
                    }
                } else {//不是200的错误码
                    showToast(emptyBean.getMessage());
                    // A non-200 code is handled like a transport error: toast the server's message
                    // and undo the page step.
                    if (currPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        HomeFragmentYueXiangShengHuoActivity.this.currPage = currPage - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * 首页数据展示
     * @param oneListInfoBean
     */
    private void setDate(OneListInfoBean oneListInfoBean) {
        //设置背景
        Glide.with(this).asBitmap().load(oneListInfoBean.getData().getBasics().getBottom_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Runs when Glide has decoded bottom_img, which can be after the list is already
                // shown; the bitmap becomes the root layout's background.
                linearLayout.setBackground(new BitmapDrawable(resource));
            }
        });
        // Drops the sub-adapters of the previous load so a refresh does not stack a second copy.
        adapters.clear();

        // An empty first page shows a toast and calls finish(). finish() only schedules the close,
        // so the lines below still build an adapter from the empty list.
        if (oneListInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }
        //商品返回数据
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Leaves a 30 px bottom margin under the product block.
        linearLayoutHelper.setMargin(0, 0, 0, 30);

        // header_img is handed to the adapter together with the goods list.
        recommendAdapter = new HomeFragment99TeMaiAdapter(this,oneListInfoBean.getData().getGoods(),linearLayoutHelper,
                oneListInfoBean.getData().getBasics().getHeader_img());
        adapters.addAdapter(recommendAdapter);

        // Because the DelegateAdapter is attached here, the RecyclerView has no adapter until page
        // 1 succeeds.
        recyclerView.setAdapter(adapters);

    }

    //刷新和加载
    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh always restarts from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a loaded first page there is nothing to append to, so request page 1.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    // Unlike refresh, this path leaves the currPage field unchanged.
                    getData(1);
                    return;
                }
                // Raised before the request; the failure branches in getData lower it again.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
