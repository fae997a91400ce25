/*
 * Shows a library screen with a horizontal row of top categories, a vertical list of left
 * sub-categories for the chosen top category, and a content list whose layout depends on that top
 * category's type. loadData makes one request that fills all three from the first top category.
 * After that, clicking a top tab rebuilds the left list and loads content for its first entry,
 * clicking a left entry loads its content, and pull-to-refresh reloads the selected left entry.
 * The fields type and leftTabAdapter carry that selection between callbacks, and two
 * MultiStateView widgets show state separately for the top area and the content area.
 */
package com.lanrerex.myshop.sourceslib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.adapter.ContentLinearAdapter;
import com.lanrerex.myshop.sourceslib.adapter.ContentStaggeredAdapter;
import com.lanrerex.myshop.sourceslib.adapter.LeftTabAdapter;
import com.lanrerex.myshop.sourceslib.adapter.TabLayoutAdapter;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainInfoBean;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description 资料库页面
 * 状态视图取值：0 内容，1 错误，2 空，3 加载中
 */

public class BusinessMainActivity extends BaseActivity {

    private RecyclerView tabLayout;              //顶部Tab栏
    private RecyclerView leftTab;                 //个体TAB
    private RecyclerView contentRecycle;      //个体资料库列表
    private TabLayoutAdapter layoutAdapter;//tab的adapter 缓存列表和选中状态
    /**
     * Null before data arrives or after a top tab whose left list is null; an empty list still
     * produces an adapter with zero rows, which the refresh listener also checks.
     */
    private LeftTabAdapter leftTabAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Type of the top category in view, read by setContentRecycleView to pick the layout, so it
     * has to be set before content for that category is shown.
     */
    private int type;
    private List<BusinessMainBean.Data.Category> category;
    /**
     * Covers the top tabs and the left list together; only loadData changes it.
     */
    private MultiStateView stateViewTop;
    /**
     * Covers the content list; set by setContentRecycleView and by loadContentData.
     */
    private MultiStateView stateViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_bysuness_main);
        initView();
        // Data loads once on create; the first content list comes from this same response, not
        // from loadContentData.
        loadData();
    }

    private void initView() {
        setTitleView();
        setMultiStateView();
        tabLayout = findViewById(R.id.tabLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabLayout.setLayoutManager(linearLayoutManager);

        leftTab = findViewById(R.id.leftRecycle);
        LinearLayoutManager leftTabLayoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
        leftTabLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftTab.setLayoutManager(leftTabLayoutManager);

        contentRecycle = findViewById(R.id.contentRecycle);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; the content list has no paging.
        refreshLayout.setEnableLoadMore(false);
        // The lambda parameter is the layout being refreshed and hides the field of the same name.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // With no left entry there is nothing to reload, so the spinner stops at once;
            // otherwise loadContentData stops it in either callback.
            if (leftTabAdapter == null || leftTabAdapter.getItemCount() == 0) {
                refreshLayout.finishRefresh();
                return;
            }
            // Reloads the left entry the adapter reports as selected, sending its pid as
            // topCategoryId and its id as leftCategoryId.
            loadContentData(leftTabAdapter.getSelectItemData().getPid(), leftTabAdapter.getSelectItemData().getId());
        });
    }

    private void setMultiStateView() {
        stateViewTop = (MultiStateView) findViewById(R.id.stateViewTop);
        stateViewContent = (MultiStateView) findViewById(R.id.stateViewContent);
    }

    private void loadData() {

        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getCenterCategory")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Only the top state view shows the error; the content view keeps whatever
                        // state it had.
                        stateViewTop.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("nzb_net", response);
                        BusinessMainBean bean = GsonUtil.GsonToBean(response, BusinessMainBean.class);
                        // Success is the code field in the JSON body, separate from the HTTP
                        // status; any other code shows the server message with the empty state.
                        if (bean.getCode() == 200){
                            BusinessMainBean.Data data = bean.getData();
                            if (data != null && data.getCategory() != null && !data.getCategory().isEmpty()){
                                stateViewTop.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                category = data.getCategory();
                                // The first top category is the initial selection: its type picks
                                // the content layout, its left categories fill the left list, and
                                // data.getInfo() is shown as its content. type is set first
                                // because setContentRecycleView reads it.
                                type = data.getCategory().get(0).getType();
                                setTabLayout(category);
                                setLeftTabView(category.get(0).getLeftCategory());
                                setContentRecycleView(data.getInfo());
                            }else {
                                // A missing or empty category list leaves nothing to select, so
                                // the top area shows empty and no lists are built.
                                stateViewTop.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            }
                        }else {
                            stateViewTop.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            showToast(bean.getMessage());
                        }
                    }


                });
    }

    /**
     * 设置内容列表
     *
     * @param dataList
     */
    private void setContentRecycleView(List<BusinessMainBean.Data.Info> dataList) {

        // Null or empty data shows the empty state and returns without touching the adapter or
        // layout manager.
        if (dataList == null || dataList.size() == 0){
            stateViewContent.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        stateViewContent.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Types 2 and 3 both use a two-column vertical staggered grid with
        // ContentStaggeredAdapter, which is also given the type; a new layout manager and adapter
        // are built on every call.
        if (type == 2 || type == 3) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            contentRecycle.setLayoutManager(staggeredGridLayoutManager);
            ContentStaggeredAdapter staggeredAdapter = new ContentStaggeredAdapter(dataList, this,type);
            contentRecycle.setAdapter(staggeredAdapter);
            // Reads the type field when the click happens: 2 opens BusinessTypeVideoActivity and 3
            // opens BusinessTypeImgActivity.
            staggeredAdapter.setOnItemClickListener(position -> {
                Intent intent;
                if (type == 2){
                    intent = new Intent(this, BusinessTypeVideoActivity.class);
                }else {
                    intent = new Intent(this, BusinessTypeImgActivity.class);
                }
                // dataList is the list this adapter was built from, so the clicked position
                // indexes the same item, sent as the "data" extra.
                intent.putExtra("data",dataList.get(position));
                startActivity(intent);
            });
        } else {
            // Every other type gets a vertical single-column list whose items open
            // BusinessTypeArticleActivity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//这里用线性显示 类似于listview
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contentRecycle.setLayoutManager(linearLayoutManager);
            ContentLinearAdapter linearAdapter = new ContentLinearAdapter(dataList, this);
            contentRecycle.setAdapter(linearAdapter);
            linearAdapter.setOnItemClickListener(position -> {
                Intent intent = new Intent(this, BusinessTypeArticleActivity.class);
                intent.putExtra("data",dataList.get(position));
                startActivity(intent);
            });
        }


    }

    /**
     * 左侧tab列表
     *
     * @param leftCategory
     */
    private void setLeftTabView(List<BusinessMainBean.Data.Category.LeftCategory> leftCategory) {
        // Null clears the left adapter, so a refresh has no left tab to reload.
        if (leftCategory == null) {
            leftTabAdapter = null;
            leftTab.setAdapter(null);
            return;
        }
        // A new adapter on each call; a row click marks that row selected, redraws every row, then
        // loads that row's content by its pid and id.
        leftTabAdapter = new LeftTabAdapter(leftCategory);
        leftTab.setAdapter(leftTabAdapter);
        leftTabAdapter.setOnItemClickListener(position -> {
            leftTabAdapter.setSelectInt(position);
            leftTabAdapter.notifyDataSetChanged();
            loadContentData(leftCategory.get(position).getPid(), leftCategory.get(position).getId());
        });

    }

    /**
     * 列表数据
     *
     * @param pid
     * @param id
     */
    private void loadContentData(int pid, int id) {

        // The content area shows loading at once while the top area stays as it is.
        stateViewContent.setViewState(MultiStateView.VIEW_STATE_LOADING);
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getCategoryInfo")
                .addParams("topCategoryId", pid + "")
                .addParams("leftCategoryId", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // finishRefresh is called in both callbacks so a pull-to-refresh ends
                        // whether the request fails or succeeds, and is harmless when the load
                        // came from a tab click.
                        refreshLayout.finishRefresh();
                        stateViewContent.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("nzb_net", response);
                        refreshLayout.finishRefresh();
                        BusinessMainInfoBean bean = GsonUtil.GsonToBean(response, BusinessMainInfoBean.class);
                        // On success the list goes to setContentRecycleView, which itself shows
                        // empty for null or empty data; another code shows the message and the
                        // empty state.
                        if (bean.getCode() == 200) {
                            List<BusinessMainBean.Data.Info> data = bean.getData();
                            setContentRecycleView(data);
                        } else {
                            showToast(bean.getMessage());
                            stateViewContent.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }

                    }
                });
    }

    /**
     * 顶部Tab Layout
     *
     * @param list 数据源
     */
    private void setTabLayout(List<BusinessMainBean.Data.Category> list) {

        // Built once per successful loadData; each tab click switches the whole screen to that top
        // category.
        layoutAdapter = new TabLayoutAdapter(list);
        tabLayout.setAdapter(layoutAdapter);
        layoutAdapter.setOnItemClickListener(position -> {
            // Marks the clicked tab selected, redraws every tab and scrolls the clicked one into
            // view.
            layoutAdapter.setSelectInt(position);
            layoutAdapter.notifyDataSetChanged();
            tabLayout.scrollToPosition(position);
            //类型切换
            type = list.get(position).getType();
            //个体切换
            List<BusinessMainBean.Data.Category.LeftCategory> leftCategory = list.get(position).getLeftCategory();
            // A null left list detaches the left adapter; an empty one gives an adapter with no
            // rows.
            setLeftTabView(leftCategory);
            //内容切换
            if (leftCategory != null && leftCategory.size() >= 1) {
                // Content follows the first left entry: for left entries [A, B], A's pid and id
                // are sent.
                loadContentData(leftCategory.get(0).getPid(), leftCategory.get(0).getId());
            } else {
                List<BusinessMainBean.Data.Info> arrayList = new ArrayList<>();
                // With no left entries an empty list is passed, which puts the content area in its
                // empty state.
                setContentRecycleView(arrayList);
            }
        });

    }


    /**
     * 设置标题栏
     */
    private void setTitleView() {
        View titleView = findViewById(R.id.titleLayout);
        View otherLin = titleView.findViewById(R.id.otherLin);
        // Shows the extra area on the right of the title, which opens SourcesLibListActivity
        // below.
        otherLin.setVisibility(View.VISIBLE);
        titleView.findViewById(R.id.backImg).setOnClickListener(v -> {
            // Back closes this screen.
            finish();
        });
        ((TextView) titleView.findViewById(R.id.otherText)).setText("我的下载");
        ((TextView) titleView.findViewById(R.id.titleText)).setText("资料库");
        titleView.findViewById(R.id.otherImg).setVisibility(View.VISIBLE);
        otherLin.setOnClickListener(v -> {
            Intent intent = new Intent(context,SourcesLibListActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void setStatusBar() {
        // White status bar with no alpha overlay; light mode then draws the status icons dark so
        // they show on white.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
