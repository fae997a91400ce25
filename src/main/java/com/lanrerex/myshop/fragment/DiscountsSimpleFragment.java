/*
 * Lists the user's coupons for one type and status, both taken from the fragment arguments.
 * Pull-to-refresh loads page 1 and load-more loads later pages. getData posts the page with user
 * fields from shared preferences. A page 1 reply builds a new DiscountsAdapter through setData,
 * and later replies append to it. Both failure paths go through finishFailed, which stops the
 * matching spinner and steps currPage back so the same page is asked for again.
 */
package com.lanrerex.myshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.DiscountsAdapter;
import com.lanrerex.myshop.model.DiscountsBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DiscountsSimpleFragment extends BaseFragment {
    private RecyclerView recyclerView;
    DiscountsAdapter adapter;
    /**
     * Taken from the "id" argument. It is sent as the type parameter and also parsed as an integer
     * for the adapter.
     */
    private String type = "";
    /**
     * Taken from the "status" argument and sent unchanged with every request.
     */
    private String status = "0";
    private RefreshLayout refreshLayout;
    /**
     * Page most recently asked for by a gesture; replies branch on their own page instead.
     */
    private int currPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discounts_simple, null);
        recyclerView = view.findViewById(R.id.rv_discounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        Bundle bundle = getArguments();
        // Without arguments the fragment shows an error toast and finishes its activity.
        if (bundle != null) {
            type = bundle.getString("id");
            status = bundle.getString("status");
        } else {
            showToast("出错了，请重新进入");
            getActivity().finish();
        }
        initRefreshAndLoad();
        // Loads page 1 at once. Unlike the refresh gesture this does not set currPage, which is
        // already 1 on creation.
        getData(1);
        return view;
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
                if (adapter == null) {
                    // No page 1 has arrived yet, so that page is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                currPage++;
                getData(currPage);
            }
        });
    }

    /**
     * The request sends page, and the callback branches on that same page. The field currPage holds
     * whatever the latest gesture set when the reply arrives.
     */
    private void getData(final int page) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserAllCoupon")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("status", status)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finishFailed(page);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            DiscountsBean discountsBean = GsonUtil.GsonToBean(response, DiscountsBean.class);
                            // A page 1 reply, from the first load or from a refresh, replaces the
                            // adapter.
                            if (page == 1) {
                                setData(discountsBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Appended to the adapter from page 1. An empty page shows a toast
                                // and leaves currPage on the page just asked for.
                                adapter.addData(discountsBean.getData().getCoupon());
                                refreshLayout.finishLoadMore(true);
                                if (discountsBean.getData().getCoupon().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            finishFailed(page);
                        }
                    }
                });
    }

    /**
     * Ends the spinner for the gesture that made the request. For a later page it steps currPage
     * back only if no newer gesture has moved it. For example, if page 2 fails while currPage is
     * still 2, currPage becomes 1 and the next load-more asks for 2 again. Page 1 needs no
     * rollback.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            if (currPage == page) {
                currPage = page - 1;
            }
        }
    }

    private void setData(DiscountsBean discountsBean) {
        // Integer.valueOf throws NumberFormatException unless type is numeric text, so the "id"
        // argument must hold a number.
        adapter = new DiscountsAdapter(getActivity(), discountsBean.getData().getCoupon(), Integer.valueOf(type));
        recyclerView.setAdapter(adapter);
    }
}
