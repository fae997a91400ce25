/*
 * Shows a pull-to-refresh, pageable goods list for one channel, picked by the "type" intent extra,
 * with tabs that switch the eliteId sent and radio buttons that switch the sort field and
 * direction. onCreate looks up the views, lets setJDInfo fill in the title, tab labels and
 * starting cid, then loads page 1. Every load goes through getData, which signs a POST from the
 * shared fields cid, sortType and isDesc. A page-1 response rebuilds the adapter, and any later
 * page is appended to it. Tabs, sort buttons and pull-to-refresh set currPage back to 1 before
 * they request, and load-more moves it forward.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JFCpsBaseAdapter;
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

import okhttp3.Call;

public class JDChannelActivity extends BaseActivity {


    /**
     * The five tab labels. setJDInfo renames them or hides them for each channel, and onClick
     * gives the tapped one the highlight color.
     */
    private TextView title,type1,type2,type3,type4,type5;
    private ImageView back;
    private RecyclerView recyclerView;
    private FrameLayout search;
    private RadioGroup radioGroup;
    private RadioButton radioButton1,radioButton2,radioButton3;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private JFCpsBaseAdapter goodsAdapter;
    /**
     * Page last requested. Load-more raises it before the request is sent, and rollbackPage lowers
     * it again if that request fails.
     */
    private int currPage = 1;
    /**
     * 1, 2 or 3, set by the three radio buttons. getData sends no sort name for 1, commissionShare
     * for 2 and inOrderCount30Days for 3.
     */
    private int sortType = 1;
    private boolean isDesc = true; //默认降序
    /**
     * Channel code from the launching intent. setJDInfo and the tab handler both branch on values
     * "7" to "12".
     */
    private String type = null;
    /**
     * Sent as eliteId in every request. It stays empty if type matches none of setJDInfo's cases.
     */
    private String cid = "";
    /**
     * Details parsed from the most recent successful response. It is reused by both the rebuild
     * path and the append path.
     */
    JFGoodsResultDetailsBean resultBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below can find the views.
        setViewForStatusBar(R.layout.activity_jd_channel);
        type = getIntent().getStringExtra("type");
        title = findViewById(R.id.jd_channel_title);
        type1 = findViewById(R.id.jd_channel_type1);
        type2 = findViewById(R.id.jd_channel_type2);
        type3 = findViewById(R.id.jd_channel_type3);
        type4 = findViewById(R.id.jd_channel_type4);
        type5 = findViewById(R.id.jd_channel_type5);
        // Must run after title and type1 to type5 are found, because it writes their text, gravity
        // and visibility.
        setJDInfo();
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        type4.setOnClickListener(this);
        type5.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        radioGroup = findViewById(R.id.radioGroup_jd);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        setRadioButtonListener();
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // vlayout draws each layout helper's background in a view made by this factory. Here that
        // view is a plain ImageView, which BindListener gives a drawable.
        virtualLayoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context c) {
                return new ImageView(c);
            }
        });
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // At most 10 scrapped views of view type 0 are kept for reuse.
        viewPool.setMaxRecycledViews(0, 10);
        // Made here but attached to the RecyclerView only in setDate. The list therefore has no
        // adapter until the first page-1 response succeeds.
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    private void setDate(JFGoodsResultDetailsBean resultBean) {
        // Drops every sub-adapter, so a new page 1 replaces the old list instead of being added
        // under it.
        adapters.clear();
        // Single-column layout with 20 px between items. Its margins and top padding frame the
        // rounded background set by the bind listeners.
        LinearLayoutHelper ll = new LinearLayoutHelper(20);
        ll.setMargin(25,20,25,20);
        ll.setPadding(0,10,0,0);
        ll.setLayoutViewBindListener(new BindListener(R.drawable.home_bg_corners10));
        ll.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_bg_corners10));
        // A new adapter is made on every page-1 load. Load-more appends to whichever adapter is
        // held in goodsAdapter at that time.
        goodsAdapter = new JFCpsBaseAdapter(JDChannelActivity.this,resultBean.getData(),ll);
        adapters.addAdapter(goodsAdapter);
        // Setting the adapter again makes the RecyclerView rebind from the rebuilt
        // DelegateAdapter.
        recyclerView.setAdapter(adapters);
    }

    /**
     * Requests one page of goods, using the current cid, sortType and isDesc. A currPage of 1
     * rebuilds the list; any other value appends to it.
     */
    private void getData(final int currPage){
        JFGoodsRequestBean requestBean = new JFGoodsRequestBean();
        requestBean.setEliteId(cid);
        requestBean.setPageIndex(String.valueOf(currPage));
        // Both directions are always sent, even for sortType 1, which adds no sort name.
        if (isDesc){
            requestBean.setSort("desc");
        }else{
            requestBean.setSort("asc");
        }
        // Sort type 1 leaves sortName unset, so the server's default order applies.
        if (sortType == 1){

        }else if(sortType == 2){
            requestBean.setSortName("commissionShare");
        }else if(sortType == 3){
            requestBean.setSortName("inOrderCount30Days");
        }
        // 签名：secret + 按参数名排序拼接的键值 + secret，再取MD5
        String timestamp = DateUtil.getCurrentDate();
        // Parameter names appear in the order 360buy_param_json, app_key, format, method,
        // sign_method, timestamp, v. The sign parameter itself is left out. Each value must match
        // the posted one character for character, so the JSON is built the same way on both sides.
        StringBuilder builder = new StringBuilder()
                .append("YOUR_APP_SECRET").append("360buy_param_json{\"goodsReq\":" + GsonUtil.BeanToJson(requestBean) + "}")
                .append("app_key").append("YOUR_APP_KEY").append("format").append("json").append("method").append("jd.union.open.goods.jingfen.query").append("sign_method").append("md5")
                .append("timestamp").append(timestamp).append("v").append("1.0")
                .append("YOUR_APP_SECRET");
        // Hex MD5 of the whole concatenation. It is uppercased only where it is posted.
        String sign =MyUtil.md5Hex(builder.toString());
        OkHttpUtils
                .post()//
                .url("https://api.jd.com/routerjson")//
                .addParams("360buy_param_json", "{\"goodsReq\":" + GsonUtil.BeanToJson(requestBean) + "}")//
                .addParams("app_key", "YOUR_APP_KEY")//
                .addParams("format", "json")//
                .addParams("method", "jd.union.open.goods.jingfen.query")//
                .addParams("sign_method", "md5")//
                .addParams("timestamp", timestamp)//
                .addParams("v", "1.0")//
                .addParams("sign", sign.toUpperCase())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试!");
                        rollbackPage(currPage);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The outer envelope is parsed first. Its queryResult is itself a JSON
                        // string, which is parsed a second time on the next step.
                        JFGoodsResultBean responseBean = GsonUtil.GsonToBean(response,JFGoodsResultBean.class);
                        if (responseBean == null || responseBean.getJd_union_open_goods_jingfen_query_responce() == null) {
                            showToast("返回结果错误");
                            rollbackPage(currPage);
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        resultBean = GsonUtil.GsonToBean(responseBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(),JFGoodsResultDetailsBean.class);
                        // Only code "200" is treated as success. Any other code undoes a load-more
                        // page step.
                        if(resultBean.getCode().equals("200")){
                            if (currPage == 1){
                                setDate(resultBean);
                                // A fresh page 1 clears any earlier no-more-data state, so
                                // load-more works again.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            }else{
                                //加载更多
                                goodsAdapter.addData(resultBean.getData());
                                // An empty page adds nothing and only shows a toast. currPage
                                // keeps the advanced value.
                                if(resultBean.getData().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast("返回结果错误");
                            rollbackPage(currPage);
                            refreshLayout.finishRefresh(false);
                        }
                        // Reached on every path except the null-envelope return, including a
                        // non-200 code.
                        refreshLayout.finishLoadMore(true);
                    }
                });
    }

    /**
     * Steps the page counter back after a failed load-more, unless it has moved on since.
     */
    private void rollbackPage(int page) {
        // Example: load-more moved currPage from 2 to 3 and page 3 failed, so currPage goes back
        // to 2. If a refresh reset currPage to 1 in the meantime, 1 != 3 and nothing changes. Page
        // 1 is never rolled back.
        if (page > 1 && currPage == page) {
            currPage = page - 1;
        }
    }

    /**
     * 刷新组件设置
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1. getData then rebuilds the list through
                // setDate.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. With no list yet, page 1 is
                // requested instead.
                if (goodsAdapter == null) {
                    // Without this, a load-more before the first success would ask for page 2
                    // while no list exists to append to.
                    currPage = 1;
                } else {
                    ++currPage;
                }
                getData(currPage);//加载更多
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Closes this screen and returns to the one that launched it.
                finish();
                break;
            case R.id.frame_search:
                Intent intent = new Intent(this,SearchActivity.class);
                // Tells SearchActivity which source opened it.
                intent.putExtra("from","jd");
                startActivity(intent);
                break;
            // Each tab case follows the same steps: highlight itself, blacken the other four,
            // reset to page 1, choose cid by channel, then reload. sortType and isDesc carry over
            // between tabs.
            case R.id.jd_channel_type1:
                type1.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                type2.setTextColor(getResources().getColor(R.color.black));
                type3.setTextColor(getResources().getColor(R.color.black));
                type4.setTextColor(getResources().getColor(R.color.black));
                type5.setTextColor(getResources().getColor(R.color.black));
                currPage = 1;
                // A type with no branch here leaves cid at its previous value, so the reload
                // repeats the last query.
                if(type.equals("7")){
                    cid = "737";
                }else if(type.equals("8")){
                    cid = "1320";
                }else if(type.equals("9")){
                    cid = "1620";
                }else if(type.equals("10")){
                    cid = "16750";
                }else if(type.equals("11")){
                    cid = "15248";
                }else if(type.equals("12")){
                    cid = "17329";
                }
                getData(currPage);
                break;
            case R.id.jd_channel_type2:
                type1.setTextColor(getResources().getColor(R.color.black));
                type2.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                type3.setTextColor(getResources().getColor(R.color.black));
                type4.setTextColor(getResources().getColor(R.color.black));
                type5.setTextColor(getResources().getColor(R.color.black));
                currPage = 1;
                if(type.equals("7")){
                    cid = "652";
                }else if(type.equals("8")){
                    cid = "12218";
                }else if(type.equals("9")){
                    cid = "15901";
                }else if(type.equals("10")){
                    cid = "1316";
                }else if(type.equals("11")){
                    cid = "1315";
                }else if(type.equals("12")){
                    cid = "11729";
                }
                getData(currPage);
                break;
            case R.id.jd_channel_type3:
                type1.setTextColor(getResources().getColor(R.color.black));
                type2.setTextColor(getResources().getColor(R.color.black));
                type3.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                type4.setTextColor(getResources().getColor(R.color.black));
                type5.setTextColor(getResources().getColor(R.color.black));
                // Only types 7 and 12 show this tab, and these are the only two branches.
                currPage = 1;
                if(type.equals("7")){
                    cid = "9987";
                }else if(type.equals("12")){
                    cid = "1318";
                }
                getData(currPage);
                break;
            case R.id.jd_channel_type4:
                type1.setTextColor(getResources().getColor(R.color.black));
                type2.setTextColor(getResources().getColor(R.color.black));
                type3.setTextColor(getResources().getColor(R.color.black));
                type4.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                type5.setTextColor(getResources().getColor(R.color.black));
                currPage = 1;
                if(type.equals("7")){
                    cid = "670";
                }else if(type.equals("12")){
                    cid = "5025";
                }
                getData(currPage);
                break;
            case R.id.jd_channel_type5:
                type1.setTextColor(getResources().getColor(R.color.black));
                type2.setTextColor(getResources().getColor(R.color.black));
                type3.setTextColor(getResources().getColor(R.color.black));
                type4.setTextColor(getResources().getColor(R.color.black));
                type5.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                currPage = 1;
                // Only type 12 shows the fifth tab.
                if(type.equals("12")){
                    cid = "1672";
                }
                getData(currPage);
                break;
        }
    }


    private void setJDInfo(){
        // Covers both a missing extra and an empty one.
        if(TextUtils.isEmpty(type)){
            showToast("系统错误，请重试");
            finish();
            return;
        }
        switch (type){
            case "7":
                title.setText("数码电器");
                // Overwritten further down in the same case. The later value, "24", is the cid the
                // first getData(1) sends. The same pattern repeats in every case.
                cid = "737";
                type1.setText("家用电器");
                type2.setText("数码电子");
                type3.setText("手机通讯");
                type4.setText("电脑办公");
                type5.setVisibility(View.GONE);
                cid = "24";
                break;
            case "8":
                title.setText("食品生鲜");
                cid = "1320";
                type1.setText("食品饮料");
                // Types 8 to 11 show only two tabs. The first is right-aligned with right padding
                // and the second left-aligned with left padding, which pulls both labels toward
                // the middle.
                type1.setGravity(Gravity.RIGHT);
                type1.setPadding(0,0,40,0);
                type2.setText("水果生鲜");
                type2.setPadding(40,0,0,0);
                type2.setGravity(Gravity.LEFT);
                type3.setVisibility(View.GONE);
                type4.setVisibility(View.GONE);
                type5.setVisibility(View.GONE);
                cid = "25";
                break;
            case "9":
                title.setText("家居日用");
                cid = "1620";
                type1.setText("家居日用");
                type1.setGravity(Gravity.RIGHT);
                type1.setPadding(0,0,40,0);
                type2.setText("健康清洁");
                type2.setPadding(40,0,0,0);
                type2.setGravity(Gravity.LEFT);
                type3.setVisibility(View.GONE);
                type4.setVisibility(View.GONE);
                type5.setVisibility(View.GONE);
                cid = "27";
                break;
            case "10":
                title.setText("美妆个护");
                cid = "16750";
                type1.setText("个人护理");
                type1.setGravity(Gravity.RIGHT);
                type1.setPadding(0,0,40,0);
                type2.setText("美妆护肤");
                type2.setPadding(40,0,0,0);
                type2.setGravity(Gravity.LEFT);
                type3.setVisibility(View.GONE);
                type4.setVisibility(View.GONE);
                type5.setVisibility(View.GONE);
                cid = "28";
                break;
            case "11":
                title.setText("家纺服饰");
                cid = "15248";
                type1.setText("家纺用品");
                type1.setGravity(Gravity.RIGHT);
                type1.setPadding(0,0,40,0);
                type2.setText("服饰内衣");
                type2.setPadding(40,0,0,0);
                type2.setGravity(Gravity.LEFT);
                type3.setVisibility(View.GONE);
                type4.setVisibility(View.GONE);
                type5.setVisibility(View.GONE);
                cid = "26";
                break;
            case "12":
                title.setText("时尚生活");
                cid = "17329";
                type1.setText("箱包皮具");
                type2.setText("鞋靴");
                type3.setText("运动户外");
                type4.setText("钟表");
                type5.setText("礼品");
                // A type outside "7" to "12" matches no case, so the layout's default labels stay
                // and cid stays empty.
                cid = "2";
                break;
        }
    }

    /**
     * Gives the layout helper's background view the given drawable each time it is bound.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {
        private int backgroundRes;

        public BindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper layoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }
    /**
     * Sets the same drawable as BindListener, so the background stays in place after unbind.
     */
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {
        private int backgroundRes;

        public UnbindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    private void setRadioButtonListener(){
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active sort button flips the direction, and tapping a different one
                // starts descending. Example: with sortType 2 descending, tapping button 2 gives
                // ascending, and tapping button 3 then gives sortType 3 descending.
                if (sortType == 1){
                    if(isDesc){
                        isDesc = false;
                    }else{
                        isDesc = true;
                    }
                }else {
                    isDesc = true;
                }
                // sortType must be updated after the comparison above, or a switch to this button
                // would read as a repeat tap.
                sortType = 1;
                currPage = 1;
                // A sort change always reloads from page 1, so rows in the old order are never
                // mixed with the new.
                getData(1);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType == 2){
                    if(isDesc){
                        isDesc = false;
                    }else{
                        isDesc = true;
                    }
                }else {
                    isDesc = true;
                }
                // Same toggle rule as button 1, keyed on sort type 2.
                sortType = 2;
                currPage = 1;
                getData(1);
            }
        });
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortType == 3){
                    if(isDesc){
                        isDesc = false;
                    }else{
                        isDesc = true;
                    }
                }else {
                    isDesc = true;
                }
                // Same toggle rule as button 1, keyed on sort type 3.
                sortType = 3;
                currPage = 1;
                getData(1);
            }
        });
    }
}
