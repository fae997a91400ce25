/*
 * Shows a paged list of sales commission records. onCreate sets up the refresh layout and calls
 * getData(1). Pull-to-refresh resets to page 1, and load-more advances currPage. getData posts
 * that page number along with the stored session fields. Page 1 replaces the adapter, later pages
 * are appended to it, and a page with fewer than 15 records turns off further loading. On failure,
 * loadFailed ends the refresh or load-more animation and steps currPage back so the same page is
 * requested again.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.XiaoShouYongJinBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class XiaoShouYongJinActivity extends BaseActivity {


    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * The 1-based number of the last page requested. It advances before a request is sent, and
     * loadFailed rolls it back if that request fails.
     */
    private int currPage = 1;
    /**
     * Stays null until the first page succeeds. onLoadMore uses that null to request page 1
     * instead of the next page.
     */
    private XAdapter adapter;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setViewForStatusBar(R.layout.activity_xiaoshouyongjin);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRefreshAndLoad();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData(1);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);//刷新使能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        //开启自动加载功能
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request is sent, or restarts at 1 if no
                // page has loaded yet.
                currPage = adapter == null ? 1 : currPage + 1;
                getData(currPage);
            }
        });
    }

    /**
     * The parameter shadows the field, so each callback works with the page its own request asked
     * for, even if the field changes while the request is in flight.
     */
    private void getData(final int currPage) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.work.allGoodsPrice")
                .addParams("page", currPage+"")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        loadFailed(currPage);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            XiaoShouYongJinBean bean = GsonUtil.GsonToBean(response, XiaoShouYongJinBean.class);
                            // Page 1 can come from either gesture (load-more asks for it while the
                            // adapter is still null), so both animations are ended here.
                            if (currPage == 1) {
                                setDate(bean);
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore(true);
                            } else {
                                // Later pages are appended to the existing adapter. Load-more only
                                // asks for a page above 1 once the first page has set the adapter.
                                adapter.addData(bean.getData());
                                refreshLayout.finishLoadMore(true);
                            }
                            // A full page of 15 records leaves loading enabled and a page of 14
                            // ends it. When the last page is exactly full, one more request is
                            // needed, which returns fewer records and then sets no-more-data.
                            if (bean.getData().size() < 15) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            loadFailed(currPage);
                        }
                    }
                });
    }
    /**
     * Rolls the field back so the failed page is requested again next time. For example, if page 3
     * fails, currPage becomes 2 and the next load-more asks for page 3 again. A failed page 1
     * leaves currPage at 1.
     */
    private void loadFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
            currPage = page - 1;
        }
    }
    private void setDate(XiaoShouYongJinBean bean) {
        adapter = new XAdapter(this, bean.getData(), 23);
        recyclerView.setAdapter(adapter);
    }
    /**
     * The third argument is the status bar alpha. At 0, the color is applied with no added
     * translucent overlay.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor((R.color.middle_head_bg)), 0);
    }
}
