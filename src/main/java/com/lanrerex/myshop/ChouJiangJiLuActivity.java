/*
 * Lists the user's prize-draw records page by page and lets the user claim one. Each request posts
 * the same stored login fields from shared plus an action name. getData fetches a page and either
 * replaces the list (page 1) or appends to it, while the refresh layout's listeners move currPage.
 * A claim carries id from the broadcast receiver through onActivityResult into getJiangPin, which
 * sends it with the picked address and then reloads page 1. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.ChouJiangJiLuBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Paged list of prize-draw records. A prize is claimed in three steps: a "com.lanrerex.choujiang"
 * broadcast carries the record id, the address list opens for a choice, and the chosen address is
 * confirmed and sent with that id.
 */
public class ChouJiangJiLuActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private ChouJiangBroadcastReceiver mBroadcastReceiver;

    private XAdapter adapter;

    /**
     * Page number of the latest page request. Load-more increments it before fetching, refresh and
     * a successful claim reset it to 1, and onLoadFailed steps it back when a later page fails.
     */
    private int currPage = 1;
    /**
     * Record id written by ChouJiangBroadcastReceiver and read by getJiangPin. It keeps its
     * initial value until the first broadcast arrives, and each later broadcast overwrites it
     * before the next claim is sent.
     */
    private String id = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in the receiver, and the address
        // list's result is accepted only with result code 0. A null data is ignored, so no dialog
        // appears.
        if (resultCode == 0 && requestCode == 0) {
            if (data != null) {
                final String address_id = data.getStringExtra("address_id");
                final String username = data.getStringExtra("consignee");
                final String userTel = data.getStringExtra("tel");
                final String address = data.getStringExtra("address");
                final String details = data.getStringExtra("details");
                // Builds the two dialog lines. For example, consignee "A" and tel "123" give "A
                // 123" with two spaces, and address and details are joined with no separator.
                final String info = username + "  " + userTel;
                final String address_info = address + details;
                MyUtil.setDialogStyle(new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("奖品收货地址为：" + "\n" + info + "\n" + address_info)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button sends the claim; the negative button
                                // just closes the dialog.
                                getJiangPin(address_id);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show());
            }
        }
    }

    /**
     * Posts the claim for the record held in the id field, together with the chosen address_id. On
     * code 200 it resets currPage and reloads page 1 so the record's new state is shown. Any other
     * code shows the server message, and a network error shows a generic toast without retrying.
     */
    private void getJiangPin(String address_id) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.receiveResult")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

                .addParams("id", id)
                .addParams("address_id", address_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("领取成功");
                            currPage = 1;
                            // currPage is reset along with the reload, so the next load-more asks
                            // for page 2.
                            getData(1);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_choujiangjilu);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mBroadcastReceiver = new ChouJiangBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanrerex.choujiang");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver, so
        // only the app's own "com.lanrerex.choujiang" broadcasts can start a claim.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        getData(1);
        initRefreshAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would keep pointing at the
        // finished activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Fetches one page of records. The parameter shadows the currPage field, so both callbacks act
     * on the page this request asked for, even if the field has changed while the request was in
     * flight.
     */
    private void getData(final int currPage) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getChoujiangList")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

                .addParams("page", "" + currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        onLoadFailed(currPage);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is first read as EmptyBean only for its code and message; the
                        // full ChouJiangJiLuBean is decoded only on code 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            ChouJiangJiLuBean jiLuBean = GsonUtil.GsonToBean(response, ChouJiangJiLuBean.class);
                            // Page 1 replaces the adapter and calls setNoMoreData(false), which
                            // clears the no-more state that an earlier empty page may have set.
                            if (currPage == 1) {
                                setDate(jiLuBean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // No adapter exists yet when page 1 failed and load-more then
                                // asked for page 2. In that case this page starts the list instead
                                // of being appended.
                                if (adapter == null) {
                                    setDate(jiLuBean);
                                } else {
                                    adapter.addData(jiLuBean.getData());
                                }
                                // An empty page marks the list as having no more data until a
                                // page-1 load clears it; a non-empty page just ends the load-more
                                // animation as a success.
                                if (jiLuBean.getData().size() > 0) {
                                    refreshLayout.finishLoadMore(true);
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            onLoadFailed(currPage);
                        }
                    }
                });
    }

    /**
     * Ends the spinner that matches the failed page. For a later page, currPage steps back only if
     * it still equals that page. For example, page 3 failing while currPage is 3 sets it to 2, so
     * the next pull asks for page 3 again; a late failure that arrives after a refresh to 1 leaves
     * currPage alone.
     */
    private void onLoadFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            if (currPage == page) {
                currPage = page - 1;
            }
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Builds a new XAdapter over the bean's list, passing it 22, and attaches it. This drops any
     * rows that were shown before.
     */
    private void setDate(ChouJiangJiLuBean bean) {
        adapter = new XAdapter(this, bean.getData(), 22);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);        //是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });

        refreshLayout.setEnableLoadMore(true);        //是否启用上拉加载功能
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
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * An inner class so that it can write id and start the address list from this activity.
     * Request code 0 ties the result back to onActivityResult.
     */
    public class ChouJiangBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent intent) {
            id = intent.getStringExtra("id");
            showToast("请选择收货地址");
            Intent data2activity = new Intent(ChouJiangJiLuActivity.this, AddressListActivity.class);
            // Passes select=true to AddressListActivity; onActivityResult reads the consignee,
            // tel, address, details and address_id extras from its result.
            data2activity.putExtra("select", true);
            startActivityForResult(data2activity, 0);
        }
    }
}
