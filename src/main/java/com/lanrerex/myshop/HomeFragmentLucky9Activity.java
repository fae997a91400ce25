/*
 * Shows a partition's goods as pages with pull-to-refresh and load-more. Each page is posted with
 * the stored session fields and with the partition type and id from the launching intent. A
 * successful page 1 runs setDate, which sets a background colour from the response and rebuilds
 * the delegate adapter as a column header section followed by a rounded, padded goods section.
 * Later pages append goods to that section. The listeners and the callbacks share the currPage
 * field: load-more advances it, and rollBackPage undoes the advance only if nothing else has
 * changed the field since.
 */
package com.lanrerex.myshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentLucky9Adapter;
import com.lanrerex.myshop.adapter.HomeFragmentMingXingChanPinTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Relies on the inherited shared preferences field, showToast and setViewForStatusBar, and handles
 * the back button's clicks itself.
 */
public class HomeFragmentLucky9Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView back;
    private TextView title_name;
    private RefreshLayout refreshLayout;
    // 布局实例类，相当于一个工厂，根据类型生成指定实例
    private DelegateAdapter adapters;
    // 表示页面当前数值
    private int currPage = 1;
    private LinearLayout linearLayout;
    /**
     * Null until a page 1 response succeeds; the load-more listener tests it to decide between
     * requesting page 1 and the next page.
     */
    private HomeFragmentLucky9Adapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_lucky9);

        back =  findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView =  findViewById(R.id.rv_goods);
        refreshLayout =  findViewById(R.id.refreshLayout);
        linearLayout = findViewById(R.id.linerlayout_parent);

        back.setOnClickListener(this);

        // 设置布局管理器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 设置回收复用池
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 gets a cap, of ten idle views; other types keep the pool's default.
        viewPool.setMaxRecycledViews(0, 10);

        adapters = new DelegateAdapter(layoutManager, false);

        initRefreshAndLoad();
        // The first request runs after the listeners are in place, so refresh and load-more work
        // while it is still pending.
        getData(currPage);
    }

    /**
     * The parameter shadows the field: the callbacks use it to tell page 1 from later pages and to
     * tell rollBackPage which page failed.
     */
    private void getData(final int currPage){
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getPartitionInfo")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page", ""+currPage)
                .addParams("partition_type",getIntent().getStringExtra("partition_type"))
                .addParams("partition_id",getIntent().getStringExtra("id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                if(currPage == 1){
                    refreshLayout.finishRefresh(false);
                }else {
                    // A failed later page undoes its own advance through rollBackPage, so the next
                    // load-more asks for that page again.
                    rollBackPage(currPage);
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Only the code and message are parsed first; the full model is parsed only on
                // code 200.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    PartitionInfoBean dataBean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                    if(currPage == 1){
                        setDate(dataBean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        // Later pages pass only the goods list to addData, while page 1 gave the
                        // adapter the whole data object. An empty page still finishes the
                        // load-more as a success.
                        recommendAdapter.addData(dataBean.getData().getGoods());
                        refreshLayout.finishLoadMore(true);
                        if(dataBean.getData().getGoods().size() == 0){
                            showToast("没有更多了");
                        }
                    }
                } else {
                    showToast(bean.getMessage());
                    if(currPage == 1){
                        refreshLayout.finishRefresh(false);
                    }else {
                        rollBackPage(currPage);
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Lowers the field only when it still equals the failed page, so a refresh or another
     * load-more that moved it meanwhile is kept. For example, a failed page 3 with the field at 3
     * leaves the field at 2; if a refresh had already reset the field to 1, it stays 1.
     */
    private void rollBackPage(int page) {
        if (currPage == page) {
            currPage = page - 1;
        }
    }

    /**
     * Page 1 path. Clearing the delegate adapter first makes a refresh replace the sections
     * instead of stacking a second copy. An empty goods list shows a toast and calls finish, and
     * the sections are still built after it.
     */
    private void setDate(PartitionInfoBean bean) {

        // parseColor throws unless the colour string is in a form it accepts, such as "#RRGGBB" or
        // "#AARRGGBB"; that throw is caught.
        try {
            linearLayout.setBackgroundColor(Color.parseColor(bean.getData().getBasics().getBjcolour()));
        } catch (RuntimeException e) {
            // An unparseable colour keeps the layout's current background.
        }
        adapters.clear();
        // 产品精选
        if (bean.getData().getGoods().size() == 0){
            showToast("没有商品哦");
            finish();
        }
        // The header section lays its items out in columns from the header image value given as
        // the last argument.
        HomeFragmentMingXingChanPinTopAdapter topAdapter = new HomeFragmentMingXingChanPinTopAdapter(this, new ColumnLayoutHelper(),
                null, bean.getData().getBasics().getHeader_img());
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper(0);
        // The goods section is inset by 9 dp on the left and right (converted to pixels by
        // MyUtil.dip2px) and by MyApplication.dp_25 at the bottom, with MyApplication.dp_10 of
        // padding inside at the bottom.
        linearLayoutHelper1.setMargin(MyUtil.dip2px(this,9), 0,
                MyUtil.dip2px(this,9), MyApplication.dp_25);
        linearLayoutHelper1.setPadding(0,0,0,MyApplication.dp_10);
        // Both listeners carry the same rounded drawable, so the section's background view shows
        // it whether it is being bound or unbound.
        linearLayoutHelper1.setLayoutViewBindListener(new BindListener(R.drawable.home_bg_corners10_red));
        linearLayoutHelper1.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_bg_corners10_red));
        // The list adapter receives the whole data object rather than just the goods list.
        recommendAdapter = new HomeFragmentLucky9Adapter(this, bean.getData(), linearLayoutHelper1);
        adapters.addAdapter(recommendAdapter);

        // The adapter is attached only after both sections are added, and this happens again on
        // every successful page 1.
        recyclerView.setAdapter(adapters);
    }

    /**
     * Paints the section's layout view with the drawable resource id held in backgroundRes.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {

        /**
         * Drawable resource id applied to each view this listener binds.
         */
        private int backgroundRes;

        public BindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper layoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Sets the same kind of drawable on unbind, so a view leaving the layout keeps the section
     * background instead of losing it.
     */
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {

        private int backgroundRes;

        public UnbindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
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
                // Before any page 1 has built the list there is nothing to append to, so the
                // load-more is ended as failed and page 1 is requested instead.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The field is advanced before the request, so getData asks for the page after the
                // last one loaded.
                currPage = currPage+1;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.btn_back:
               finish();
                break;
            default:
                break;
        }
    }
}
