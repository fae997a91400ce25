/*
 * Loads the signed-in user's live card from the server and builds a two-part list from it: a
 * countdown header above the live goods. onCreateView wires pull-to-refresh and the
 * VirtualLayoutManager, then getData posts the stored session fields read through the inherited
 * shared preferences. A 200 reply writes pv and like_count back through the inherited editor and
 * hands the data to setData, which rebuilds the DelegateAdapter from scratch. A 3003 reply empties
 * the session, asks for the home tab by broadcast and opens the login screen; any other code shows
 * the server's message.
 */
package com.lanrerex.myshop.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.MiddleFragmentListAdapter;
import com.lanrerex.myshop.adapter.MiddleFragmentTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Middle tab: the live card with its countdown header and the live goods list, the fragment form
 * of MiddleActivity. Pull-to-refresh reloads it.
 */
public class MiddleFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView rv_channel;
    private DelegateAdapter adapters;
    private MiddleFragmentTopAdapter topAdapter;
    private MiddleFragmentListAdapter recommendAdapter;

    /**
     * Given to the header, which posts the end of its countdown here. Nothing more is done: a pull
     * to refresh loads the live state again.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_middle, container, false);
        // The tab has no back button; the shared layout's one is hidden.
        View back = view.findViewById(R.id.btn_back);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_channel = view.findViewById(R.id.rv_channel);
        // Only pull-down refresh is enabled, because the request always asks for page 1 and there
        // is nothing to load more.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        rv_channel.setLayoutManager(layoutManager);
        // A private pool keeps at most one recycled view of type 0 and ten of type 1.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        // With false, the delegate does not assume that its sub-adapters share view types.
        adapters = new DelegateAdapter(layoutManager, false);

        // The first load runs at creation, but rv_channel gets its adapter only when setData runs
        // after a 200 reply.
        getData();
        return view;
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The refresh indicator is closed before the isAdded check, so it stops
                        // even when the reply is dropped.
                        refreshLayout.finishRefresh(true);
                        // The reply can arrive after the fragment has left its activity.
                        if (!isAdded()) {
                            return;
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            MiddleNewBean bean = GsonUtil.GsonToBean(response, MiddleNewBean.class);
                            // Both counts overwrite whatever values the session preferences held
                            // before.
                            editor.putInt("pv", bean.getData().getLast_num());
                            editor.putInt("like_count", bean.getData().getLike_count());
                            editor.commit();
                            setData(bean);
                        } else if (emptyBean.getCode() == 3003) {
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            getActivity().sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));
                            startActivity(new Intent(getActivity(), LoginSelectActivity.class));
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * With intime -1 no live is coming: only the stored live_img is shown as the background.
     */
    private void setData(MiddleNewBean bean) {
        if (bean.getData().getIntime() == -1) {
            // Clearing and reattaching the empty delegate removes any header and goods rows left
            // from an earlier load; the background comes from preferences, not from this reply.
            adapters.clear();
            rv_channel.setAdapter(adapters);
            Glide.with(this).asBitmap()
                    .load(shared.getString("live_img", ""))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            rv_channel.setBackground(new BitmapDrawable(getResources(), resource));
                        }
                    });
            return;
        }
        // Any other intime, 0 included, builds a new header and goods list; the old sub-adapters
        // are dropped, not updated.
        adapters.clear();
        // The header gets the shared handler together with the yg_img and intime values to run its
        // countdown from.
        topAdapter = new MiddleFragmentTopAdapter(getActivity(), new ColumnLayoutHelper(),
                handler, bean.getData().getYg_img(), bean.getData().getIntime());
        adapters.addAdapter(topAdapter);

        // The 0 passed here sets no gap between goods rows.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        // Margins are left, top, right, bottom, so this leaves 30 px under the goods list only.
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        recommendAdapter = new MiddleFragmentListAdapter(getActivity(), bean.getData().getGoods(), linearLayoutHelper);
        adapters.addAdapter(recommendAdapter);

        rv_channel.setAdapter(adapters);
    }
}
