/*
 * Shows the user's browsing history as a two-column grid that is loaded page by page from the
 * server, and lets the user clear that history. onCreate wires the views and the refresh and
 * load-more listeners, then requests page 1. getData posts the stored session values plus a page
 * number. Its callback either rebuilds the grid through setDate (page 1) or appends to
 * recommendAdapter (later pages), then ends the matching indicator. The clear button asks for
 * confirmation, and qingkong then posts the clear request behind a progress dialog and reloads
 * page 1 on success.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PaySuccessBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyHistoryActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView qingkong;
    /**
     * Last page requested. Starts at 1, is reset to 1 by refresh and raised by load-more. A
     * network error on a later page lowers it again, so the next load-more retries the same page:
     * 2, load more to 3, error, back to 2.
     */
    private int currPage=1;
    /**
     * Built once in onCreate and cleared and refilled on every page-1 result; it is attached to
     * the RecyclerView only once a page carries goods.
     */
    private DelegateAdapter adapters;
    /**
     * Stays null until a page-1 response carries goods; later pages append to it, so it is checked
     * before use.
     */
    private HomeFragmentRecommendAdapter recommendAdapter;
    /**
     * Recreated for each clear request and dismissed in every branch of that request's callback.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any of the findViewById lookups below, or they would
        // return null.
        setViewForStatusBar(R.layout.activity_my_history);
        //声明控件
        back= findViewById(R.id.btn_back);
        // Both clickable views route to this activity's onClick, which switches on the view id.
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_my_history);
        refreshLayout = findViewById(R.id.refreshLayout);
        qingkong = findViewById(R.id.btn_history_qingkong);
        qingkong.setOnClickListener(this);

        // VirtualLayoutManager lets the DelegateAdapter lay out each sub-adapter with its own
        // LayoutHelper, here the grid helper created in setDate.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled views of item view type 0 in this pool.
        viewPool.setMaxRecycledViews(0, 10);

        //创建DelegateAdapter对象
        adapters = new DelegateAdapter(layoutManager, false);

        //加载网络数据
        initRefreshAndLoad();
        // The first load calls getData directly rather than through the refresh listener; because
        // the page is 1, the callback still treats it as a refresh.
        getData(1);
    }
    /**
     * The parameter shadows the currPage field: the callbacks compare the page this request was
     * for, but write any rollback to the field through MyHistoryActivity.this. Session values
     * default to empty strings, except syy_id ("0") and user_rank (0, sent as "0").
     */
    private void getData(final int currPage){
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.userBrowser")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed first page only ends the refresh as failed. A failed later page
                        // also sets the field back one page: a failed page 3 leaves currPage at 2.
                        if(currPage==1){
                            refreshLayout.finishRefresh(false);
                        }else {
                            MyHistoryActivity.this.currPage = currPage - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed twice. EmptyBean reads only the code and message, so
                        // error responses never need to match PaySuccessBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 is parsed into PaySuccessBean. Any other code shows
                        // the server's message and ends the indicator.
                        if(emptyBean.getCode()==200){
                            PaySuccessBean paySuccessBean = GsonUtil.GsonToBean(response, PaySuccessBean.class);
                            // Page 1 replaces the whole list, which covers the initial load,
                            // pull-to-refresh and the reload after clearing.
                            if(currPage==1){
                                setDate(paySuccessBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                // the first page may have been empty, leaving no adapter
                                if(recommendAdapter!=null&&paySuccessBean.getData()!=null){
                                    recommendAdapter.addData(paySuccessBean.getData().getGoods());
                                }
                                refreshLayout.finishLoadMore(true);
                                // Missing data or an empty goods list means the end was reached;
                                // the load-more is still reported as successful and only a toast
                                // tells the user.
                                if(paySuccessBean.getData()==null||paySuccessBean.getData().getGoods().size()==0){
                                    showToast("没有更多了");
                                }
                            }

                        }else {
                            showToast(emptyBean.getMessage());
                            if(currPage==1){
                                refreshLayout.finishRefresh(false);
                            }else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });

    }
    //加载商品展示布局
    private void setDate(PaySuccessBean paySuccessBean) {
        // Clearing first makes each page-1 result replace the previous grid instead of stacking a
        // second sub-adapter beneath it.
        adapters.clear();
        if(paySuccessBean.getData()!=null&&paySuccessBean.getData().getGoods().size()!=0){

            // Two columns with 15-unit gaps and margins on every side. With auto-expand off, a
            // short last row keeps its column width instead of stretching its items to fill the
            // row.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setVGap(15);
            gridLayoutHelper.setHGap(15);
            gridLayoutHelper.setMargin(15, 15, 15, 15);
            gridLayoutHelper.setPadding(0,0,0,0);
            gridLayoutHelper.setAutoExpand(false);
            recommendAdapter = new HomeFragmentRecommendAdapter(this, paySuccessBean.getData().getGoods(), gridLayoutHelper);
            adapters.addAdapter(recommendAdapter);
            // The DelegateAdapter is only set on the RecyclerView here; an empty first page
            // attaches nothing and shows a toast instead.
            recyclerView.setAdapter(adapters);
        }else {
            showToast("这里没有内容哦");
        }
    }

    //初始化刷新和加载
    private void initRefreshAndLoad() {
        // Refresh always restarts from page 1. Load-more increments the field before requesting,
        // so the callback sees the new page number and can undo it on failure.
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
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_history_qingkong:
                // Only the positive button triggers the clear request; the negative button has no
                // listener and just closes the dialog.
                MyUtil.setDialogStyle(new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确认要清空我的足迹吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                qingkong();
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show());
                break;
            default:
                break;
        }
    }

    /*
    * 清空足迹
    * */
    private void qingkong() {
        // Cannot be dismissed by touching outside, so the user waits until one of the callbacks
        // dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在清空...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.clearAllBrowser")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode()==200){
                            showToast("清空成功");
                            // Reloads page 1 so setDate runs on the now-empty history, clears the
                            // delegate and shows the empty-list toast. The dialog closes as soon
                            // as that reload is issued, not when it returns.
                            getData(1);
                            dialog.dismiss();
                        }else {
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }
}
