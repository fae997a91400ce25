/*
 * Shows a commission screen with a totals header and a paged order list, loaded from one POST
 * endpoint and filtered by day-range tabs, order-status tabs, a month picker and an order-number
 * search. Every filter change first sets the shared filter fields (day_type, order_type, day,
 * search_input). It then sets type and calls getData, which sends all of them together. When a
 * page-1 response arrives, setData uses type to decide what to rebuild: 0 builds the header and
 * the list, 1 updates only the two totals, 2 replaces only the list. Load-more appends later pages
 * and steps currPage back when a page fails. The adapters reach the activity through handler
 * messages.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.adapter.MiddleYongJinTopAdapter;
import com.lanrerex.myshop.adapter.YongJinListAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.YongJinBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;

import okhttp3.Call;

public class MiddleYongJinActivity extends BaseActivity {

    private TextView shuoming;
    private TextView title;
    private LinearLayout item1, item2, item3, item4;
    private LinearLayout down1, down2, down3, down4;
    private TextView item_title1, item_title2, item_title3, item_title4;
    private TextView down_title1, down_title2, down_title3, down_title4;
    private View item_view1, item_view2, item_view3, item_view4;
    private View down_view1, down_view2, down_view3, down_view4;
    private TextView price1, price2;
    private RecyclerView recyclerView;
    /**
     * Holds the header adapter first and the list adapter last. The type 2 rebuild depends on that
     * order.
     */
    private DelegateAdapter adapters;
    private RefreshLayout refreshLayout;
    /**
     * Last page number requested, starting at 1. Load-more adds one to it and failures take the
     * step back.
     */
    private int currPage = 1;
    private ProgressDialog dialog;
    private MiddleYongJinTopAdapter topAdapter;
    private YongJinListAdapter listAdapter;
    private ImageView back;
    /**
     * Read from the launching intent's "type" extra, with 0 if it is absent. It is sent with every
     * request and also picks the explanation screen opened from shuoming.
     */
    int money_type = 0;

    /**
     * Starts at 0 so the first response builds both adapters. Once the header exists, every later
     * change sets it to 1 or 2, so the header is never rebuilt.
     */
    int type = 0;
    /**
     * Set to 0 to 3 by the item1 to item4 tabs.
     */
    int day_type = 0;
    /**
     * Starts at 3, the same value the down4 tab sends, so the first request uses down4's filter.
     */
    int order_type = 3;
    /**
     * Either empty or the picked month's time in whole seconds since the epoch, as a string.
     */
    String day = "";

    /**
     * Stays null until the first response with code 200. After that it holds the latest successful
     * response, load-more pages included.
     */
    private YongJinBean bean = null;

    /**
     * Order number being searched. The month picker and the down tabs reset it to empty.
     */
    private String search_input = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_middle_yongjin);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        shuoming = (TextView)findViewById(R.id.middle_shuoming);
        title = (TextView)findViewById(R.id.yongjin_title);
        shuoming.setOnClickListener(this);

        item1 = (LinearLayout)findViewById(R.id.item1);
        item2 = (LinearLayout)findViewById(R.id.item2);
        item3 = (LinearLayout)findViewById(R.id.item3);
        item4 = (LinearLayout)findViewById(R.id.item4);

        down1 = (LinearLayout)findViewById(R.id.down1);
        down2 = (LinearLayout)findViewById(R.id.down2);
        down3 = (LinearLayout)findViewById(R.id.down3);
        down4 = (LinearLayout)findViewById(R.id.down4);

        item_title1 = (TextView)findViewById(R.id.item_title1);
        item_title2 = (TextView)findViewById(R.id.item_title2);
        item_title3 = (TextView)findViewById(R.id.item_title3);
        item_title4 = (TextView)findViewById(R.id.item_title4);

        down_title1 = (TextView)findViewById(R.id.down_title1);
        down_title2 = (TextView)findViewById(R.id.down_title2);
        down_title3 = (TextView)findViewById(R.id.down_title3);
        down_title4 = (TextView)findViewById(R.id.down_title4);

        item_view1 = (View)findViewById(R.id.item_title_view1);
        item_view2 = (View)findViewById(R.id.item_title_view2);
        item_view3 = (View)findViewById(R.id.item_title_view3);
        item_view4 = (View)findViewById(R.id.item_title_view4);

        down_view1 = (View)findViewById(R.id.down_title_view1);
        down_view2 = (View)findViewById(R.id.down_title_view2);
        down_view3 = (View)findViewById(R.id.down_title_view3);
        down_view4 = (View)findViewById(R.id.down_title_view4);

        price1 = (TextView)findViewById(R.id.item_price1);
        price2 = (TextView)findViewById(R.id.item_price2);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        down1.setOnClickListener(this);
        down2.setOnClickListener(this);
        down3.setOnClickListener(this);
        down4.setOnClickListener(this);

        money_type = getIntent().getIntExtra("type", 0);
        title.setText(getIntent().getStringExtra("title"));

        recyclerView = (RecyclerView) findViewById(R.id.rv_goods);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        initRefreshAndLoad();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 keeps at most one recycled view and view type 1 keeps up to ten.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
       adapters = new DelegateAdapter(virtualLayoutManager, false);
        // The first request goes out with page 1 and type 0, so its response builds both the
        // header and the list.
        getData(currPage);
    }

    /**
     * Unless only the totals are refreshed, the parameter is kept in the field, so a call with 1
     * restarts the pages that load-more counts from. The callback below tests this captured page.
     */
    private void getData(int currPage){
        // Until a header exists, whatever type the caller set becomes 0. For example, if the first
        // request failed and the user then taps item1, the request goes out with type 0 instead of
        // 1 and builds the whole screen.
        if (topAdapter == null) type = 0;
        // For a totals-only call the field is left alone. If pages 1 to 3 are loaded, tapping a
        // day tab requests page 1 but keeps currPage at 3, so the next load-more still asks for
        // page 4.
        if (type != 1) this.currPage = currPage;
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s", "App.work.getUserMoney")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", ""+currPage)
                .addParams("type", "" + type)
                .addParams("money_type", "" + money_type)
                .addParams("day_type", "" + day_type)
                .addParams("order_type", "" + order_type)
                .addParams("day", day)
                .addParams("order_sn",search_input)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
                // A captured page above 1 means this was a load-more request. Stepping the field
                // back lets the next pull ask for the same page again. For example, a failed page
                // 3 sets currPage back to 2.
                if (currPage > 1) {
                    MiddleYongJinActivity.this.currPage = currPage - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                // Any code other than 200 skips parsing the full bean and shows the server's
                // message instead.
                if (emptyBean.getCode() == 200) {
                    bean = GsonUtil.GsonToBean(response, YongJinBean.class);
                    // Page-1 responses go through setData. setData reads the type field as it
                    // stands when the response arrives, not as it was when the request was sent.
                    if (currPage == 1) {
                        setData(bean.getData());
                        refreshLayout.finishRefresh(true);
                        // A totals-only refresh leaves the list untouched, so the empty-list toast
                        // below is skipped.
                        if(type == 1) return;
                        if (bean.getData().getOrderGoods().size() == 0) showToast("没有数据");
                    } else {
                        // Later pages are appended to the list adapter that the last page-1
                        // rebuild created.
                        listAdapter.addData(bean.getData().getOrderGoods());
                        refreshLayout.finishLoadMore(true);
                        if(bean.getData().getOrderGoods() == null || bean.getData().getOrderGoods().size() == 0) showToast("没有更多了");
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    if (currPage > 1) {
                        MiddleYongJinActivity.this.currPage = currPage - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Applies a page-1 response according to type. Type 0 clears everything, sets the totals and
     * adds a new header and a new list. Type 1 only rewrites the two totals. Type 2 swaps the list
     * for a new one built from this page. Any other value shows an error and closes the screen.
     */
    private void setData(YongJinBean.DataBean dataBean){
        if(type == 0){
            price1.setText(dataBean.getAlready_sett());
            price2.setText(dataBean.getNo_sett());
            // Clearing first leaves exactly two adapters in header-then-list order, and the type 2
            // branch relies on that order.
            adapters.clear();
            topAdapter = new MiddleYongJinTopAdapter(this,new ColumnLayoutHelper(),handler);
            adapters.addAdapter(topAdapter);
            listAdapter = new YongJinListAdapter(this,dataBean.getOrderGoods(), handler,new LinearLayoutHelper());
            adapters.addAdapter(listAdapter);
            recyclerView.setAdapter(adapters);
            if (dataBean.getOrderGoods().size() == 0) {
                showToast("未查询到订单");
            }
        }else if(type == 1){
            price1.setText(dataBean.getAlready_sett());
            price2.setText(dataBean.getNo_sett());
        }else if(type == 2){
            // Removes the list, which was added last, and keeps the header, so earlier pages are
            // dropped and the new filter starts from this page alone.
            adapters.removeLastAdapter();
            listAdapter = new YongJinListAdapter(this,dataBean.getOrderGoods(),handler,new LinearLayoutHelper());
            adapters.addAdapter(listAdapter);
            recyclerView.setAdapter(adapters);
            if (dataBean.getOrderGoods().size() == 0) {
                showToast("未查询到订单");
            }
        }else{
            showToast("数据异常，请稍候再试");
            finish();
        }
    }

    /**
     * Pull-to-refresh is turned off and its listener cleared, so load-more at the bottom is the
     * only gesture that starts a request.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The field is raised before the request. getData then stores the same value, and
                // a failed response steps it back down.
                currPage = currPage + 1;
                type = 2;
                // Setting type to 2 keeps getData from skipping the page update, which it does
                // only for type 1.
                getData(currPage);
            }
        });
    }

    /**
     * Puts the string on the system clipboard as plain text labelled "text", then confirms with a
     * toast.
     */
    public void copy(String str) {
        ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("text", str);
        cb.setPrimaryClip(cd);
        showToast("复制成功");
    }

    // what 0: copy an order number, 1: pick a month, 2: search by order number
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is the tapped row's order number from the list adapter, which
                    // holds every loaded page.
                    try {
                        copy((String) msg.obj);
                    } catch (Exception e) {
                        showToast("复制失败，请刷新列表后再试");
                    }
                    break;
                case 1:
                    // The six flags turn on only the year and month wheels, so the user picks a
                    // month.
                    new TimePickerBuilder(MiddleYongJinActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            currPage = 1;
                            type = 2;
                            // getTime gives milliseconds and the request wants seconds. For
                            // example, 1,700,000,000,000 ms becomes "1700000000".
                            day = String.valueOf((date.getTime() / 1000));
                            topAdapter.setMonth(DateUtil.getMonth(date));
                            // Clearing the search stops a month filter from being combined with an
                            // old order number.
                            search_input = "";
                            getData(currPage);
                        }
                    }).setType(new boolean[]{true, true, false, false, false, false})
                            .setSubmitColor(getResources().getColor(R.color.main_color))
                            .setTitleText("选择月份")
                            .setTitleColor(getResources().getColor(R.color.black))
                            .setCancelColor(getResources().getColor(R.color.main_color))
                            .setDividerType(WheelView.DividerType.WRAP)
                            .build()
                            .show();
                    break;
                case 2:
                    search_input = (String)msg.obj;
                    // An empty entry shows a prompt and sends no request. search_input is still
                    // left holding that empty value.
                    if(TextUtils.isEmpty(search_input)){
                        showToast("请输入订单号");
                        break;
                    }
                    currPage = 1;
                    type = 2;
                    // Clearing day means the search covers every month, not only the one last
                    // picked.
                    day = "";
                    getData(1);
                    break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            // Day-range tabs set day_type 0 to 3 and request with type 1, which refreshes only the
            // totals and leaves the list and currPage as they are.
            case R.id.item1:
                day_type = 0;
                type = 1;
                getData(1);
                item_title1.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                item_view1.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                item_title2.setTextColor(getResources().getColor(R.color.black_text));
                item_view2.setBackgroundColor(getResources().getColor(R.color.white));
                item_title3.setTextColor(getResources().getColor(R.color.black_text));
                item_view3.setBackgroundColor(getResources().getColor(R.color.white));
                item_title4.setTextColor(getResources().getColor(R.color.black_text));
                item_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.item2:
                day_type = 1;
                type = 1;
                getData(1);
                item_title1.setTextColor(getResources().getColor(R.color.black_text));
                item_view1.setBackgroundColor(getResources().getColor(R.color.white));
                item_title2.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                item_view2.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                item_title3.setTextColor(getResources().getColor(R.color.black_text));
                item_view3.setBackgroundColor(getResources().getColor(R.color.white));
                item_title4.setTextColor(getResources().getColor(R.color.black_text));
                item_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.item3:
                day_type = 2;
                type = 1;
                getData(1);
                item_title1.setTextColor(getResources().getColor(R.color.black_text));
                item_view1.setBackgroundColor(getResources().getColor(R.color.white));
                item_title2.setTextColor(getResources().getColor(R.color.black_text));
                item_view2.setBackgroundColor(getResources().getColor(R.color.white));
                item_title3.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                item_view3.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                item_title4.setTextColor(getResources().getColor(R.color.black_text));
                item_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.item4:
                day_type = 3;
                type = 1;
                getData(1);
                item_title1.setTextColor(getResources().getColor(R.color.black_text));
                item_view1.setBackgroundColor(getResources().getColor(R.color.white));
                item_title2.setTextColor(getResources().getColor(R.color.black_text));
                item_view2.setBackgroundColor(getResources().getColor(R.color.white));
                item_title3.setTextColor(getResources().getColor(R.color.black_text));
                item_view3.setBackgroundColor(getResources().getColor(R.color.white));
                item_title4.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                item_view4.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                break;
            // Order-status tabs set order_type 0 to 3, clear the search and rebuild the list from
            // page 1. Any picked month stays in effect.
            case R.id.down1:
                order_type = 0;
                type = 2;
                search_input = "";
                getData(1);
                down_title1.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                down_view1.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                down_title2.setTextColor(getResources().getColor(R.color.black_text));
                down_view2.setBackgroundColor(getResources().getColor(R.color.white));
                down_title3.setTextColor(getResources().getColor(R.color.black_text));
                down_view3.setBackgroundColor(getResources().getColor(R.color.white));
                down_title4.setTextColor(getResources().getColor(R.color.black_text));
                down_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.down2:
                order_type = 1;
                type = 2;
                search_input = "";
                getData(1);
                down_title1.setTextColor(getResources().getColor(R.color.black_text));
                down_view1.setBackgroundColor(getResources().getColor(R.color.white));
                down_title2.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                down_view2.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                down_title3.setTextColor(getResources().getColor(R.color.black_text));
                down_view3.setBackgroundColor(getResources().getColor(R.color.white));
                down_title4.setTextColor(getResources().getColor(R.color.black_text));
                down_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.down3:
                order_type = 2;
                type = 2;
                search_input = "";
                getData(1);
                down_title1.setTextColor(getResources().getColor(R.color.black_text));
                down_view1.setBackgroundColor(getResources().getColor(R.color.white));
                down_title2.setTextColor(getResources().getColor(R.color.black_text));
                down_view2.setBackgroundColor(getResources().getColor(R.color.white));
                down_title3.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                down_view3.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                down_title4.setTextColor(getResources().getColor(R.color.black_text));
                down_view4.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.down4:
                order_type = 3;
                type = 2;
                search_input = "";
                getData(1);
                down_title1.setTextColor(getResources().getColor(R.color.black_text));
                down_view1.setBackgroundColor(getResources().getColor(R.color.white));
                down_title2.setTextColor(getResources().getColor(R.color.black_text));
                down_view2.setBackgroundColor(getResources().getColor(R.color.white));
                down_title3.setTextColor(getResources().getColor(R.color.black_text));
                down_view3.setBackgroundColor(getResources().getColor(R.color.white));
                down_title4.setTextColor(getResources().getColor(R.color.jd_orange_dark));
                down_view4.setBackgroundColor(getResources().getColor(R.color.jd_orange_dark));
                break;
            case R.id.middle_shuoming:
                // Before any successful response there is no image to pass, so the tap does
                // nothing.
                if (bean == null) break;
                Intent intent = new Intent(this,MiddleShuoMingActivity.class);
                // The image comes from the latest successful response, which can be a load-more
                // page.
                intent.putExtra("img",bean.getData().getImg());
                // Each money_type from 1 to 3 opens the explanation screen with its own title and
                // a type two higher, so money_type 2 sends type 4. Any other value sends type 0
                // with an error title.
                if(money_type == 1) {
                    intent.putExtra("title", "礼包佣金说明");
                    intent.putExtra("type", 3);
                }else if(money_type == 2){
                    intent.putExtra("title", "平台内订单说明");
                    intent.putExtra("type", 4);
                }else if(money_type == 3){
                    intent.putExtra("title", "京东订单说明");
                    intent.putExtra("type", 5);
                }else{
                    intent.putExtra("title", "错误");
                    intent.putExtra("type", 0);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
