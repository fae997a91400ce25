/*
 * Shows the user's list of records fetched page by page from the shop API and lets each one be
 * deleted by swiping. Pull-to-refresh reloads page 1 and builds a new adapter, and load-more
 * requests the next page and appends it. A right swipe shows a delete item. After confirmation,
 * that row's id is posted and page 1 is reloaded on success. currPage tracks the last page asked
 * for, and fapiaoList mirrors the adapter's rows so a position can be turned into an id. onCreate
 * wires the layout manager, swipe menu and refresh listeners before the first load.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FaPiaoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class FaPiaoListActivity extends BaseActivity{
    private ImageView back;
    private SwipeRecyclerView recyclerView;
    private ProgressDialog dialog;
    private XAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Last page requested. Load-more raises it, refresh and a successful delete set it back to 1,
     * and finishFailed steps it back when a load-more fails.
     */
    private int currPage = 1;
    /**
     * Stays null until a page-1 response succeeds. Load-more and the swipe menu both check it, so
     * neither acts before the first page exists.
     */
    private List<FaPiaoBean.DataBean> fapiaoList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fapiao_list);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_my_fapiao);
        refreshLayout = findViewById(R.id.refreshLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FaPiaoListActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both listeners are field initialisers, so they already exist when onCreate hands them to
        // the view here.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        initRefreshAndLoad();

        // The first load takes the same path as pull-to-refresh, so the adapter is only created
        // once a page-1 response succeeds.
        getData(1);
    }

    /**
     * Posts the stored user fields plus the page number. Any page 1 result replaces the adapter,
     * and any other page is appended. Failures of either kind go through finishFailed so the
     * refresh or load-more gesture always ends.
     */
    private void getData(int page) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.translateList")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finishFailed(page);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is read as a bare envelope first, for its code and message.
                        // It is only parsed as a full FaPiaoBean once the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            FaPiaoBean fapiaoBean = GsonUtil.GsonToBean(response, FaPiaoBean.class);
                            if (page == 1) {
                                setData(fapiaoBean);
                                fapiaoList = fapiaoBean.getData();
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Appending to both keeps fapiaoList index-aligned with the
                                // adapter positions that deleteFaPiao receives.
                                fapiaoList.addAll(fapiaoBean.getData());
                                adapter.addData(fapiaoBean.getData());
                                refreshLayout.finishLoadMore(true);
                                // An empty later page still ends load-more as a success and only
                                // shows a toast. currPage is not stepped back, so the next
                                // load-more asks for the page after it.
                                if (fapiaoBean.getData().size() == 0) {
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
     * Ends the refresh or load-more gesture for a failed page, and steps the page back after a
     * failed load-more.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            // Example: load-more moved currPage to 3 and page 3 failed, so currPage drops to 2 and
            // the next load-more asks for 3 again. If a refresh has reset currPage to 1 in the
            // meantime, the values differ and it is left alone.
            if (currPage == page) {
                currPage = page - 1;
            }
            refreshLayout.finishLoadMore(false);
        }
    }

    private void setData(FaPiaoBean bean) {
        // A new XAdapter is built over the page-1 items each time, replacing whatever rows were
        // shown before.
        adapter = new XAdapter(this, bean.getData(), 20);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before requesting, so a later load-more continues from page 2.
                currPage = 1;
                getData(currPage);
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With no first page loaded, the gesture is ended as failed and currPage is left
                // unchanged.
                if (fapiaoList == null) {
                    refreshlayout.finishLoadMore(false);
                    return;
                }
                // The page is incremented before the request, and finishFailed undoes it if the
                // request fails.
                currPage++;
                getData(currPage);
            }
        });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // No delete item is offered until a non-empty first page has loaded, since delete
            // looks the id up in fapiaoList.
            if (fapiaoList != null) {
                if (fapiaoList.size() > 0) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(FaPiaoListActivity.this)
                            .setBackground(R.color.main_color)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(150)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    swipeRightMenu.addMenuItem(deleteItem);
                }
            }
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            menuBridge.getPosition();
            // Only the right-hand menu ever gets an item, so only right-swipe clicks open the
            // confirmation.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FaPiaoListActivity.this).setTitle("提示")
                        .setMessage("您确认要删除发票吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter position captured when the menu was clicked is used
                                // once the user confirms, possibly some time later.
                                deleteFaPiao(adapterPosition);
                            }
                        })
                        .setNegativeButton("取消", null);
                MyUtil.setDialogStyle(dialog.show());
            }
        }
    };

    /**
     * Shows a progress dialog that an outside touch cannot cancel, then posts the delete request.
     * The dialog is dismissed on error, on failure and on success. On success, the row is not
     * removed locally; the whole list is reloaded from page 1.
     */
    private void deleteFaPiao(int position) {
        dialog = new ProgressDialog(FaPiaoListActivity.this);
        dialog.setMessage("正在删除...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The id sent is the one at this position in fapiaoList, so the list must still match the
        // adapter when this runs.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.delTranslate")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("id",fapiaoList.get(position).getId())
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
                        if (emptyBean.getCode() == 200) {
                            showToast("删除成功");
                            dialog.dismiss();
                            // Reloading page 1 rebuilds both the adapter and fapiaoList, so
                            // positions and ids line up again after the deletion.
                            currPage = 1;
                            getData(1);
                        } else {
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_back :
                finish();
                break;
        }
    }
}
