/*
 * Shows a two-pane category browser: a left menu of category names and a right list with one row
 * per category, both filled by one network request made when the view is built. getDate fills
 * menuList, homeList and showTitle in step, so index i in each refers to the same category.
 * Tapping a menu item jumps the right list to that category's row. Scrolling the right list by
 * hand moves the menu highlight and the title to the category whose row is first visible.
 * currentItem records the selected category for both directions.
 */
package com.lanrerex.myshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.SearchActivity;
import com.lanrerex.myshop.adapter.CategoryFragmentLeftAdapter;
import com.lanrerex.myshop.adapter.CategoryFragmentRightAdapter;
import com.lanrerex.myshop.model.CategoryBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CategoryFragment extends BaseFragment {
    private FrameLayout searchLayout;
    private ListView lv_menu;
    private TextView tv_title;
    private ListView lv_home;
    private CategoryFragmentLeftAdapter categoryFragmentLeftAdapter;
    private CategoryFragmentRightAdapter categoryFragmentRightAdapter;
    private List<String> menuList = new ArrayList<>();
    private List<CategoryBean.DataBean> homeList = new ArrayList<>();
    /**
     * Row in the right list where each category starts. It stays null until the first successful
     * response; each category gets one row, so it holds 0, 1, 2 and so on in order.
     */
    private List<Integer> showTitle;
    /**
     * Index of the highlighted category, written by both the menu click and the scroll listener,
     * so the scroll listener skips updates when that category is already shown.
     */
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        view.findViewById(R.id.top_view_bar).setLayoutParams(params);
        view.findViewById(R.id.top_view_bar).setBackgroundResource(R.color.white);
        lv_menu = view.findViewById(R.id.lv_menu);
        tv_title = view.findViewById(R.id.tv_titile);
        lv_home = view.findViewById(R.id.lv_home);
        searchLayout = view.findViewById(R.id.frame_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "jj");
                getActivity().startActivity(intent);
            }
        });
        // Both adapters hold the same list objects that getDate later appends to, so
        // notifyDataSetChanged is enough to show loaded data without building new adapters.
        categoryFragmentLeftAdapter = new CategoryFragmentLeftAdapter(getActivity(), menuList);
        lv_menu.setAdapter(categoryFragmentLeftAdapter);

        categoryFragmentRightAdapter = new CategoryFragmentRightAdapter(getActivity(), homeList);
        lv_home.setAdapter(categoryFragmentRightAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recording the clicked index lets the scroll listener tell, on the next manual
                // scroll, that this category is already highlighted.
                currentItem = position;
                categoryFragmentLeftAdapter.setSelectItem(position);
                //刷新缓存, 让setSelectItem生效
                categoryFragmentLeftAdapter.notifyDataSetInvalidated();
                //改变tv_title状态
                tv_title.setText(menuList.get(position));
                //右侧列表跳到相应分组
                lv_home.setSelection(showTitle.get(position));
            }
        });
        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last scroll state reported. It starts at 0, which is SCROLL_STATE_IDLE, so onScroll
            // ignores layout passes until the user actually drags or flings the list.
            private int scrollState;
            @Override
            //lv_home滚动状态的回调
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }
            //lv_home滚动过程中的回调
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当直接点击的时候不能处理点击事件
                    if (this.scrollState == SCROLL_STATE_IDLE) return;
                //获取lv_home滚动过程中第一个分组的索引
                int first = showTitle.indexOf(firstVisibleItem);
                //第一个分组的改变不会触发下面的语句
                if (currentItem != first && first >= 0) {
                    //将全局变量变成当前值
                    currentItem = first;
                    //改变tv_title状态
                    tv_title.setText(menuList.get(currentItem));
                    //改变lv_menu状态
                    categoryFragmentLeftAdapter.setSelectItem(currentItem);
                    //刷新缓存, 让setSelectItem生效
                    categoryFragmentLeftAdapter.notifyDataSetInvalidated();
                }
            }
        });
        // The request is asynchronous: the view is returned with empty lists and filled when the
        // response arrives.
        getDate();
        return view;
    }

    //分类目录列表
    private void getDate() {
        // Posts the category request. On code 200 it appends every category, at the same index, to
        // the menu names, the right-hand rows and showTitle. It then titles the header with the
        // first category and refreshes both adapters. For categories A, B and C this gives
        // menuList [A, B, C], showTitle [0, 1, 2] and a header reading A. Any other code shows the
        // server message; a network error shows a toast and leaves the lists empty.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.category.allTypeShow")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read only for its code and message, so a failure
                        // reply is never mapped onto CategoryBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            CategoryBean categoryBean = GsonUtil.GsonToBean(response, CategoryBean.class);
                            // showTitle is null until this line runs, so the click and scroll
                            // lookups only work after a successful reply.
                            showTitle = new ArrayList<>();
                            for (int i = 0; i < categoryBean.getData().size(); i++) {
                                CategoryBean.DataBean dataBean = categoryBean.getData().get(i);
                                menuList.add(dataBean.getType_name());
                                showTitle.add(i);
                                homeList.add(dataBean);
                            }
                            // Only set when there is at least one category, since get(0) throws on an empty list.
                            if (!categoryBean.getData().isEmpty()) {
                                tv_title.setText(categoryBean.getData().get(0).getType_name());
                            }
                            categoryFragmentLeftAdapter.notifyDataSetChanged();
                            categoryFragmentRightAdapter.notifyDataSetChanged();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }
}
