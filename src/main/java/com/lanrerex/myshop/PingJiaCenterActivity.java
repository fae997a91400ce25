/*
 * Shows the signed-in user's own reviews in a paged list under an image header and a sticky tab
 * bar, and lets the user delete one. getData posts the page number, the status filter and the
 * stored login fields. A page-1 reply rebuilds all three sections through setData, while later
 * pages are appended to the list adapter. Pull-to-refresh and load-more move currPage, and
 * finishFailed closes the indicator and steps the page back when a load fails. The Handler is
 * passed to the sticky and list adapters: messages 1 and 2 switch the status filter and reload
 * page 1, and message 3 asks to confirm a deletion.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentImgNativeAdapter;
import com.lanrerex.myshop.adapter.PingJiaCenterListAdapter;
import com.lanrerex.myshop.adapter.PingJiaCenterStickyAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PingJiaCenterBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * @função descrição:评价中心
 */
public class PingJiaCenterActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private HomeFragmentImgNativeAdapter imgAdapter;
    private PingJiaCenterStickyAdapter stickyAdapter;
    private PingJiaCenterListAdapter listAdapter;
    private DelegateAdapter adapters;
    private RefreshLayout refreshLayout;
    /**
     * Page last requested; 1 means a full rebuild through setData, higher pages append.
     */
    private int currPage = 1;
    /**
     * Status filter posted with every load; handler messages 1 and 2 set it to 0 and 1.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pingjia_center);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_pingjia_center);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Extra read once, 0 when absent, and handed only to the list adapter in setData.
        flag = getIntent().getIntExtra("flag", 0);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        // A private pool caps how many detached views are kept per view type: one each for types 0
        // and 1, ten for type 2.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);
        // One DelegateAdapter serves the whole activity; setData clears and refills it on every
        // page-1 reply.
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        // The first load asks for page 1 with status 0, so its reply goes through setData.
        getData(1);
    }

    /**
     * Passed to the sticky adapter each time it is rebuilt: 0 before any handler message, then 1
     * or 2 after message 1 or 2.
     */
    private int stickyCheck = 0;
    private int flag = 0;


    /**
     * Posts the comment id with the stored login fields. On code 200 it resets to page 1 and
     * reloads, so the whole list is rebuilt without the removed item. Any other code shows the
     * server message and leaves the list as it is, and a network error only shows a toast.
     */
    private void delete(String id) {
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "User.center.userDeleteComment")
                .addParams("comment_id", id)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showToast("删除成功");
                    currPage = 1;
                    getData(currPage);
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * Messages 1 and 2 switch the filter to status 0 or 1, record the choice in stickyCheck and
     * reload from page 1. Message 3 carries the comment id in obj and deletes only after the user
     * confirms; cancelling just closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    status = 0;
                    currPage = 1;
                    stickyCheck = 1;
                    getData(currPage);
                    break;
                case 2:
                    status = 1;
                    stickyCheck = 2;
                    currPage = 1;
                    getData(currPage);
                    break;
                case 3:
                    // obj must be non-null here; its toString becomes the id that delete posts.
                    String id = msg.obj.toString();
                    AlertDialog dialog = new AlertDialog.Builder(PingJiaCenterActivity.this)
                            .setTitle("提示")
                            .setMessage("您确认要删除这条评价吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    delete(id);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    // Styling is applied to the dialog that show() returned.
                    MyUtil.setDialogStyle(dialog);
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field, so both callbacks use the page this request asked for, even
     * if another load has changed the field in the meantime.
     */
    private void getData(int currPage) {
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getUserAssess")
                .addParams("page", currPage + "")
                .addParams("status", status + "")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                finishFailed(currPage);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed twice: first into EmptyBean only for the code and message,
                // then, on 200, into the full bean.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    PingJiaCenterBean bean = GsonUtil.GsonToBean(response, PingJiaCenterBean.class);
                    // Page 1 replaces everything, header and tabs included. Any other page appends
                    // to listAdapter, which exists only after a page-1 reply has been shown.
                    if (currPage == 1) {
                        setData(bean);
                        refreshLayout.finishRefresh(true);
                    } else {
                        listAdapter.addData(bean.getData());
                        refreshLayout.finishLoadMore(true);
                        // An empty later page only shows a toast; currPage keeps its raised value.
                        if (bean.getData().size() == 0) {
                            showToast("没有更多了");
                        }
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    finishFailed(currPage);
                }
            }
        });
    }

    /**
     * Example: load-more raises currPage from 2 to 3 and page 3 fails. If no other load has
     * changed currPage since, it drops back to 2, so the next load-more asks for 3 again. A failed
     * page 1 only closes the refresh indicator.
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

    /**
     * An empty page still builds the image header and the tab bar, so the user can still switch
     * tabs; only the toast marks it. The order of addAdapter calls sets the order on screen:
     * image, sticky tabs, then the list. New helpers and adapters are made on every call.
     */
    private void setData(PingJiaCenterBean bean) {
        adapters.clear();
        if (bean.getData().size() == 0) {
            showToast("这里没有内容哦");
        }
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        imgAdapter = new HomeFragmentImgNativeAdapter(this, singleLayoutHelper, "5");
        adapters.addAdapter(imgAdapter);

        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
        stickyAdapter = new PingJiaCenterStickyAdapter(this, stickyLayoutHelper, handler, stickyCheck);
        adapters.addAdapter(stickyAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The list section is inset 15 dp left and right and 10 dp top and bottom, using sizes
        // held in MyApplication.
        linearLayoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_10, MyApplication.dp_15, MyApplication.dp_10);
        listAdapter = new PingJiaCenterListAdapter(this, bean.getData(), linearLayoutHelper, flag, handler);
        adapters.addAdapter(listAdapter);

        // The refilled DelegateAdapter is set on the RecyclerView again on every rebuild.
        recyclerView.setAdapter(adapters);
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
     * Refresh resets to page 1. Load-more raises currPage before requesting, and finishFailed
     * undoes that if the load fails.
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
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage++;
                getData(currPage);
            }
        });
    }
}
