/*
 * Builds the JD recommendation screen through a chain of requests that must run in order. getData
 * fetches the page's layout data into jdTuiJianBean, getBaoKuan then fetches the hot-selling
 * goods, and setData rebuilds every section of the DelegateAdapter from both before calling
 * getGoods for page 1. After that, getGoods alone serves tab switches, which arrive through the
 * handler, and load-more paging. currPage and tab are the shared state that decide which list and
 * page are asked for. Pull-to-refresh reruns the whole chain, and the chosen tab survives it.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JDBannerAdapter;
import com.lanrerex.myshop.adapter.JDChannelAdapter;
import com.lanrerex.myshop.adapter.JFCpsBaseAdapter;
import com.lanrerex.myshop.adapter.JdTuiJianMiddleAdapter;
import com.lanrerex.myshop.adapter.JdTuiJianTitleAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JDBaseResultBeanOld;
import com.lanrerex.myshop.model.JDTuiJianBean;
import com.lanrerex.myshop.model.JFGoodsRequestBean;
import com.lanrerex.myshop.model.JFGoodsResultBean;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * JD recommendation page. From the top: banner, channel grid, four hot-selling goods with coupons,
 * four list tabs and the goods of the chosen tab with load-more paging. The banner, channels and
 * tab names come from the shop server, the hot-selling goods from its JD goods method, and the tab
 * goods from the jingfen query.
 */
public class JDTuiJianActivity extends BaseActivity {

    /**
     * The jingfen eliteId of each tab, tab 1 first.
     */
    private static final String[] TAB_ELITE_IDS = {"1", "22", "10", "31"};

    private ImageView back;
    private FrameLayout search;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Holds one sub-adapter per section; each setData clears it and adds the sections again.
     */
    private DelegateAdapter adapters;
    /**
     * Null until setData sees at least four tab names; kept so tab messages can move its
     * highlight.
     */
    private JdTuiJianTitleAdapter titleAdapter;
    /**
     * Null until the first setData, which the load-more listener checks; each rebuild replaces it
     * with a fresh empty list.
     */
    private JFCpsBaseAdapter goodsAdapter;
    /**
     * Result of the last successful getData; setData reads its sections from here.
     */
    private JDTuiJianBean jdTuiJianBean;
    /**
     * Last page asked for in the current tab. setData and tab switches reset it to 1, load-more
     * raises it, and a failed page lowers it again.
     */
    private int currPage = 1;
    /**
     * Chosen tab, 1 to 4.
     */
    private int tab = 1;

    /**
     * The title adapter sends what 4 with the tapped tab in arg1; its goods replace the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                tab = msg.arg1;
                titleAdapter.setChecked(tab);
                // Restarting at page 1 makes the next load-more ask for page 2 of the new tab
                // rather than continue the old tab's count.
                currPage = 1;
                getGoods(currPage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_tuijian);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // A private pool with per-type caps: view types 1 and 4 may keep ten spare holders, types
        // 0, 2 and 3 only one.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 1);
        viewPool.setMaxRecycledViews(4, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        // Starts the getData, getBaoKuan, setData, getGoods chain for the first load.
        getData();
    }

    /**
     * Banner, channels and tab names. The hot-selling goods are asked for next.
     */
    private void getData() {
        // Sends the login fields stored in shared preferences; a missing one is sent as an empty
        // string.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getJdIndex")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Ends a running pull-to-refresh as failed; a page built by an earlier
                        // load stays as it was.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first read only for its code and message, and parsed as
                        // the full bean only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            jdTuiJianBean = GsonUtil.GsonToBean(response, JDTuiJianBean.class);
                            // The page is built only after the hot-selling request answers, so
                            // setData always finds jdTuiJianBean already set.
                            getBaoKuan();
                        } else {
                            showToast(emptyBean.getMessage());
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    /**
     * The hot-selling goods (eliteId 112). A failure still builds the page, without that section.
     */
    private void getBaoKuan() {
        // eliteId and page are fixed, so this section only ever shows the first page of that list.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getJdGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("eliteId", "112")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An empty list makes setData leave out the middle section while still
                        // building the rest.
                        setData(new ArrayList<JDBaseResultBeanOld.DataBeanX.DataBean>());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            JDBaseResultBeanOld bean = GsonUtil.GsonToBean(response, JDBaseResultBeanOld.class);
                            setData(bean.getData().getData());
                        } else {
                            setData(new ArrayList<JDBaseResultBeanOld.DataBeanX.DataBean>());
                        }
                    }
                });
    }

    /**
     * Rebuilds every section, then loads page 1 of the chosen tab into the empty goods list.
     */
    private void setData(List<JDBaseResultBeanOld.DataBeanX.DataBean> baoKuan) {
        // Clearing first keeps a refresh from stacking a second copy of each section.
        adapters.clear();
        JDTuiJianBean.DataBean data = jdTuiJianBean.getData();
        // Each optional section is added only when its data is non-null and non-empty, so sections
        // keep their order but may be missing.
        if (data.getBanner() != null && data.getBanner().size() > 0) {
            ColumnLayoutHelper bannerHelper = new ColumnLayoutHelper();
            bannerHelper.setMargin(20, 10, 20, 10);
            adapters.addAdapter(new JDBannerAdapter(this, bannerHelper, data.getBanner()));
        }
        if (data.getShows() != null && data.getShows().size() > 0) {
            // Five channel cells per row; with autoExpand off, a short last row keeps the same
            // cell width instead of stretching.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
            gridLayoutHelper.setVGap(20);
            gridLayoutHelper.setMargin(0, 10, 0, 10);
            gridLayoutHelper.setAutoExpand(false);
            adapters.addAdapter(new JDChannelAdapter(this, data.getShows(), gridLayoutHelper));
        }
        if (baoKuan != null && baoKuan.size() > 0) {
            adapters.addAdapter(new JdTuiJianMiddleAdapter(this, new ColumnLayoutHelper(), handler, baoKuan));
        }
        // The title row reads four names; with fewer the tabs are left out and tab 1 is shown.
        if (data.getType() != null && data.getType().size() >= 4) {
            titleAdapter = new JdTuiJianTitleAdapter(this, new ColumnLayoutHelper(), handler, data.getType());
            // tab is not reset on refresh, so the rebuilt title row highlights the tab the user
            // last chose.
            titleAdapter.setChecked(tab);
            adapters.addAdapter(titleAdapter);
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(20);
        linearLayoutHelper.setMargin(25, 20, 25, 20);
        // The goods list starts empty; the getGoods call below fills it.
        goodsAdapter = new JFCpsBaseAdapter(this, new ArrayList<JFGoodsResultDetailsBean.DataBean>(), linearLayoutHelper);
        adapters.addAdapter(goodsAdapter);
        recyclerView.setAdapter(adapters);
        // The refresh is reported as done here even when the hot-selling section failed, because
        // the page itself was rebuilt.
        refreshLayout.finishRefresh(true);
        currPage = 1;
        getGoods(currPage);
    }

    /**
     * One page of the chosen tab's jingfen list. Page 1 replaces the goods; later pages append.
     */
    private void getGoods(final int page) {
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        // tab must be 1 to 4. For example, tab 3 reads index 2 and asks for eliteId 10.
        jfGoodsRequestBean.setEliteId(TAB_ELITE_IDS[tab - 1]);
        jfGoodsRequestBean.setPageIndex(String.valueOf(page));
        // The timestamp is taken once because the signed string and the posted params must carry
        // the same value.
        String timestamp = DateUtil.getCurrentDate();
        // The signed string joins each param name with its value, names in ascending order, using
        // the same goodsReq JSON that is posted below.
        String middle = "360buy_param_json" + "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // MD5 hex of that string wrapped in the app secret on both sides; it is uppercased before
        // posting.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.goods.jingfen.query")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Rolls back only when this request is still the newest page. After a
                        // failed page 3, currPage goes back to 2, so the next load-more retries
                        // page 3. A tab switch that already set currPage to 1 is left alone.
                        if (page > 1 && page == currPage) {
                            currPage--;
                        }
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFGoodsResultBean jfGoodsResultBean = GsonUtil.GsonToBean(response, JFGoodsResultBean.class);
                        // The query result arrives as a JSON string inside the response and is
                        // parsed a second time.
                        JFGoodsResultDetailsBean resultBean = GsonUtil.GsonToBean(jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(), JFGoodsResultDetailsBean.class);
                        if (resultBean.getCode().equals("200")) {
                            if (page == 1) {
                                goodsAdapter.setData(resultBean.getData());
                                // A fresh first page clears the footer's no-more-data state left
                                // by an earlier list.
                                refreshLayout.setNoMoreData(false);
                            } else {
                                goodsAdapter.addData(resultBean.getData());
                                // An empty later page adds nothing but tells the user the list has
                                // ended.
                                if (resultBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast("返回结果错误");
                            if (page > 1 && page == currPage) {
                                currPage--;
                            }
                        }
                        // Also called after page 1, when no load-more may be running.
                        refreshLayout.finishLoadMore(true);
                    }
                });
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reruns the whole chain, so every section is fetched and rebuilt.
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing to append to before the page is built.
                if (goodsAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                // currPage is raised before the request; getGoods lowers it again if that page
                // fails.
                currPage++;
                getGoods(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("from", "jd");
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
