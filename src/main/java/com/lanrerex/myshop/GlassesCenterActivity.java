/*
 * Shows one partition's screen as a header built from the response data above a two-column grid of
 * goods, loaded page by page from a single POST endpoint. onCreate reads partwo_id and the title
 * from the intent, wires a VirtualLayoutManager to a DelegateAdapter, registers the refresh and
 * load-more listeners, then asks for page 1. getData sends the session values kept in shared along
 * with the page and partwo_id. A page-1 reply rebuilds every sub-adapter through setDate, while
 * later pages are appended to goodsAdapter and move currPage forward. Each reply or error closes
 * the refresh or load-more indicator, picked by the page number that was requested.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.lanrerex.myshop.adapter.GlassesCenterTopAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GlassesCenterActivity extends BaseActivity{

    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Holds the header and goods sub-adapters; it is cleared and refilled on every successful
     * page-1 reply.
     */
    private DelegateAdapter adapters;

    /**
     * Last page whose goods were appended. Pull-to-refresh resets it to 1, and only a successful
     * load-more reply moves it forward.
     */
    private int currPage = 1;
    private GlassesCenterTopAdapter topAdapter;
    /**
     * Stays null until a page-1 reply succeeds; the load-more listener checks this to decide which
     * page to request.
     */
    private HomeFragmentRecommendAdapter goodsAdapter;
    /**
     * Sent with every request and also handed to the header adapter.
     */
    private String partwo_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_glasses_center);
        partwo_id = getIntent().getStringExtra("partwo_id");
        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // 设置回收复用池大小，（如果一屏内，相同类型的 item 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 View）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        // Passing false lets the delegate assign its own view types for each sub-adapter instead
        // of reusing the sub-adapters' types as they are.
        adapters = new DelegateAdapter(mLayoutManager,false);
        // Must run after refreshLayout is looked up, because it calls methods on it straight away.
        initRefreshAndLoad();
        getData(1);
    }

    /**
     * The parameter shadows the field, so inside the callbacks currPage is the page this call
     * asked for; the field is reached only through GlassesCenterActivity.this.
     */
    private void getData(int currPage){
        // Strings missing from shared are sent empty, syy_id falls back to "0", and user_rank is
        // stored as an int and sent as text, so an unset rank goes as "0".
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","App.leader.getOneListInfo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .addParams("partwo_id",partwo_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                // Page 1 means the refresh indicator (or the first load) is running; any other
                // page means load-more. The field is left alone, so the next load-more asks for
                // the same page again.
                if (currPage == 1)
                    refreshLayout.finishRefresh(false);
                else refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean errBean = GsonUtil.GsonToEmptyBean(response);
                // Only code 200 counts as success; any other code shows the server's own message.
                if (errBean.getCode() == 200) {
                    OneListInfoBean bean = GsonUtil.GsonToBean(response,OneListInfoBean.class);
                    // A page-1 reply replaces the whole list instead of appending.
                    if (currPage==1){
                        setDate(bean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        refreshLayout.finishLoadMore(true);
                        goodsAdapter.addData(bean.getData().getTopGoods());
                        // Example: with the field at 2, load-more asks for page 3, and this line
                        // stores 3, so the next request is page 4.
                        GlassesCenterActivity.this.currPage = currPage;
                        // An empty page only shows a toast; load-more stays enabled.
                        if (bean.getData().getTopGoods().size()==0) showToast("没有更多了");
                    }
                }else {
                    showToast(errBean.getMessage());
                    if (currPage == 1)
                        refreshLayout.finishRefresh(false);
                    else refreshLayout.finishLoadMore(false);
                }

            }
        });
    }


    private void setDate(OneListInfoBean bean) {

        // Removes the sub-adapters from the previous page-1 load so a refresh does not stack a
        // second header and grid.
        adapters.clear();
        // 添加分类
        ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
        topAdapter = new GlassesCenterTopAdapter(this, columnLayoutHelper,bean.getData(),partwo_id);
        // Added first, so the header sits above the goods grid.
        adapters.addAdapter(topAdapter);

        // 添加商品
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        // Margins are given as left, top, right, bottom.
        gridLayoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_5, MyApplication.dp_15, MyApplication.dp_10);
        // Keeps a lone item in the last row at half width instead of stretching it across both
        // columns.
        gridLayoutHelper.setAutoExpand(false);

        goodsAdapter = new HomeFragmentRecommendAdapter(this,bean.getData().getTopGoods(),gridLayoutHelper);
        adapters.addAdapter(goodsAdapter);
        // Set only after both sub-adapters are added.
        recyclerView.setAdapter(adapters);
    }
    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting the page back to 1 sends the reply through setDate and finishRefresh.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (goodsAdapter == null) {
                    // Nothing is shown yet, so the first page is requested again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // Asks for the page after the last one loaded; the counter moves only when it arrives.
                getData(currPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()){
            case R.id.btn_back:{
                finish();
            }
        }
    }
}
