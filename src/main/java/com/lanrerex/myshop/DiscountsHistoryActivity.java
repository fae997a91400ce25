/*
 * Lists the user's coupon history in a RecyclerView under two tabs, status 1 and status 2, with
 * pull to refresh and load more. Tab clicks and refreshes reset currPage to 1, load more advances
 * it, and each path calls getData with the page to fetch. getData sends that page and the current
 * status. For page 1 the reply replaces the list through setData, and for later pages it is
 * appended to the adapter. A reply that arrives after the tab has changed is dropped, and a failed
 * later page moves currPage back so the next load asks for that page again.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.DiscountsHistoryAdapter;
import com.lanrerex.myshop.model.DiscountsHistoryBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 优惠券历史记录
 */

public class DiscountsHistoryActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DiscountsHistoryAdapter adapter;
    private ImageView back;
    /**
     * The page most recently requested. It is 1 after a refresh or a tab switch, load more raises
     * it, and it is lowered again when that page fails.
     */
    private int currPage = 1;
    /**
     * The selected tab, 1 or 2. It is sent as the status parameter and passed to the adapter, and
     * it is compared with the status captured in getData to spot stale replies.
     */
    private int status = 1;

    private TextView button1,button2;
    private FrameLayout frameLayout1,frameLayout2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_discount_history);

        back = findViewById(R.id.btn_back);
        button1 = findViewById(R.id.id_tab_one_text);
        button2 = findViewById(R.id.id_tab_two_text);
        frameLayout1 = findViewById(R.id.id_tab_one_frame);
        frameLayout2 = findViewById(R.id.id_tab_two_frame);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_discounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = findViewById(R.id.refreshLayout);
        initRefreshAndLoad();

        // Loads the first page of tab 1, the tab that status starts at.
        getData(1);
    }

    private void initRefreshAndLoad() {
        // 下拉刷新监听设置
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets paging so that the reply replaces the whole list instead of being
                // appended.
                currPage = 1;
                getData(currPage);
            }
        });
        // 上拉加载更多设置
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request is sent, so the field holds the page being asked
                // for.
                currPage = currPage + 1;
                getData(currPage);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.id_tab_one_frame:
                // Switching tabs resets to page 1 of the new status. The old rows stay visible
                // until that page's reply rebuilds the adapter, and any reply still pending for
                // the old tab is dropped.
                status = 1;
                currPage = 1;
                getData(currPage);
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button1.setTextColor(getResources().getColor(R.color.jd_text_red));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button2.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case R.id.id_tab_two_frame:
                status = 2;
                currPage = 1;
                getData(currPage);
                button1.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_nor));
                button1.setTextColor(getResources().getColor(R.color.black_text));
                button2.setBackground(getResources().getDrawable(R.drawable.jd_sticky_bg_pre));
                button2.setTextColor(getResources().getColor(R.color.jd_text_red));
                break;

        }
    }

    /**
     * 获取列表数据
     *
     * @param page 要请求的页
     */
    private void getData(final int page) {
        // Captures the tab at send time; the status parameter below is the same value, so the
        // reply can be matched to the tab that asked for it.
        final int requestStatus = status;
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userCouponLog")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("status", status+"")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Rolls back only if no later load has advanced currPage since this one.
                        // For example, a failed page 3 with currPage 3 returns it to 2, so the
                        // next load asks for page 3 again; page 1 is never rolled back.
                        if (page > 1 && currPage == page) currPage--;
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (requestStatus != status) {
                            // A reply for the other tab is dropped.
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            DiscountsHistoryBean bean = GsonUtil.GsonToBean(s, DiscountsHistoryBean.class);
                            // Checks the page that was requested, so only a page 1 reply
                            // replaces the list.
                            if (page == 1) {
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Appends to the adapter built by setData, or builds it if page 1
                                // never arrived. An empty page still ends the load, and only a
                                // toast follows.
                                if (adapter == null) {
                                    setData(bean);
                                } else {
                                    adapter.addData(bean.getData());
                                }
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }

                        } else {
                            // A reply whose code is not 200 shows the server's message, ends both
                            // spinners as failed and takes the same page rollback as a network
                            // failure.
                            showToast(emptyBean.getMessage());
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            if (page > 1 && currPage == page) currPage--;
                        }
                    }
                });
    }

    /**
     * Replaces the list wholesale: it detaches the old adapter, then builds a new one from this
     * reply's rows and the current status, which later pages append to.
     */
    private void setData(DiscountsHistoryBean bean) {
        recyclerView.setAdapter(null);
        adapter = null;

        adapter = new DiscountsHistoryAdapter(DiscountsHistoryActivity.this,bean.getData(), status);
        recyclerView.setAdapter(adapter);
    }

}
