/*
 * Shows one paged list of goods under a header image inside a vlayout RecyclerView.
 * Pull-to-refresh reloads page 1 and load-more asks for the next page. getData posts the page
 * number with user fields read from shared preferences. A page 1 reply rebuilds the adapter
 * through setData; later pages are appended to it. A failed page rolls currPage back, so the next
 * load-more retries that same page.
 */
package com.lanrerex.myshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.HomeChannelTitleAdapter;
import com.lanrerex.myshop.adapter.JiuJinZiYingAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CategoryNewFragment extends BaseFragment {
    private RecyclerView rv_channel;
    private DelegateAdapter adapters;
    private HomeChannelTitleAdapter recommendTitleAdapter;
    private JiuJinZiYingAdapter recommendAdapter;

    private RefreshLayout refreshLayout;
    /**
     * Page most recently asked for by a refresh or load-more gesture, not necessarily the page
     * whose reply has arrived.
     */
    private int currPage = 1;
    /**
     * Last successful reply. onResume loads page 1 while this is still null, so returning after a
     * failure retries and returning after a success does nothing.
     */
    OneListInfoBean bean = null;
    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_new, null);
        view.findViewById(R.id.top_view_bar).setLayoutParams(params);
        view.findViewById(R.id.top_view_bar).setBackgroundResource(R.color.white);
        rv_channel = view.findViewById(R.id.rv_channel);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        linearLayout = view.findViewById(R.id.linerlayout_parent);
        initRefreshAndLoad();
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        rv_channel.setLayoutManager(layoutManager);
        // A private view pool with limits per view type: types 0 and 1 keep at most one spare
        // view, and type 2 keeps up to ten.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);
        // The DelegateAdapter is built here but attached to rv_channel only in setData, once page
        // 1 has arrived.
        adapters = new DelegateAdapter(layoutManager, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bean == null) {
            getData(1);
        }
    }

    /**
     * The parameter shadows the field. Branches below use the page this request sent, while
     * CategoryNewFragment.this.currPage holds whatever the latest gesture set by the time the
     * reply comes back.
     */
    private void getData(final int currPage) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("partwo_id", "6")
                .addParams("page", "" + currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed page 1 only ends the refresh spinner; the field is already 1,
                        // so there is nothing to roll back.
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // Rolls back only if no newer gesture has moved the field. If
                            // load-more sets it to 3 and page 3 fails, it returns to 2, and the
                            // next load-more asks for 3 again.
                            if (CategoryNewFragment.this.currPage == currPage) {
                                CategoryNewFragment.this.currPage = currPage - 1;
                            }
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            // Stored on every successful page, which is what stops onResume from
                            // reloading.
                            bean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {
                                // A page 1 reply replaces the whole list through setData rather
                                // than appending to it.
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                refreshLayout.finishLoadMore(true);
                                // Later pages append to the adapter built from page 1. An empty
                                // page only shows a toast and leaves currPage advanced.
                                recommendAdapter.addData(bean.getData().getGoods());
                                if (bean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            // A non-200 reply is unwound the same way as a network error.
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                if (CategoryNewFragment.this.currPage == currPage) {
                                    CategoryNewFragment.this.currPage = currPage - 1;
                                }
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    private void setData(OneListInfoBean bean) {
        // An empty result still builds the adapter, so the header image is shown with no goods
        // under it.
        if (bean.getData().getGoods().size() == 0) {
            showToast("没有商品哦");
        }
        // Clearing first keeps a single goods adapter inside the DelegateAdapter across repeated
        // refreshes.
        adapters.clear();

        // A linear section with no gap between items and a bottom margin of 30.
        LinearLayoutHelper titleHelper = new LinearLayoutHelper(0);
        titleHelper.setMargin(0, 0, 0, 30);
        // The goods and the header image come from the same reply. Later pages are appended to
        // this adapter.
        recommendAdapter = new JiuJinZiYingAdapter(getActivity(), bean.getData().getGoods(), titleHelper, bean.getData().getBasics().getHeader_img());
        adapters.addAdapter(recommendAdapter);
        rv_channel.setAdapter(adapters);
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
                if (recommendAdapter == null) {
                    // No page 1 has succeeded yet, so that page is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // Advanced before the request goes out; getData rolls it back if this page fails.
                currPage++;
                getData(currPage);
            }
        });
    }
}
