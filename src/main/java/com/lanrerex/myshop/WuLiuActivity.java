/*
 * Shows the tracking details of one package: a header built from the express info passed in the
 * launching intent, a card listing that package's tracking entries, and a two-column grid of
 * recommended goods fetched from the server. onCreate sets up a VirtualLayoutManager with a
 * DelegateAdapter and calls getData, which posts the user's stored session fields. On a 200 code,
 * setData rebuilds every section from scratch, so pull-to-refresh simply repeats getData. The
 * header adapter receives the activity's handler and uses it to ask for a chat to be opened (what
 * 0) or a tracking number to be copied (what 1). A request failure, a non-200 code or missing
 * tracking entries all close the activity.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeChannelTitleAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.WuLiuAdapter;
import com.lanrerex.myshop.adapter.WuLiuTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OrderDetailBean;
import com.lanrerex.myshop.model.WuLiuBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WuLiuActivity extends BaseActivity {

    private ImageView back;
    private DelegateAdapter adapters;
    private HomeFragmentRecommendAdapter listAdapter;
    private HomeChannelTitleAdapter recommendTitleAdapter;
    private ProgressDialog dialog;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Read from the "expressInfo" intent extra inside setData rather than in onCreate, so it is
     * read again each time a response arrives.
     */
    private OrderDetailBean.DataBean.ExpressInfoBean expressInfo;
    private WuLiuTopAdapter topAdapter;
    private WuLiuAdapter wuLiuAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setViewForStatusBar(R.layout.activity_wuliu);
        back = findViewById(R.id.btn_back);
        // The activity itself is the click listener, so taps on the back button are handled by
        // onClick below.
        back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.wuliu_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // A dedicated pool caps how many detached views of each type are kept for reuse: one each
        // for view types 0 and 2, and ten each for types 1 and 3.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 10);
        // With false, DelegateAdapter gives each sub-adapter its own range of item view types
        // instead of treating them as sharing consistent types.
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        // Starts the first load. The RecyclerView gets its adapter only in setData, so the list
        // stays empty until a successful response.
        getData();
    }

    private void getData() {
        // A new dialog is created on every call, including pull-to-refresh. Because the callbacks
        // read this field, they dismiss whichever dialog was created most recently.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        // This only blocks dismissal by taps outside the dialog; the back key is not covered by
        // this setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Only the stored session fields are sent, with "" as the default for the string fields,
        // "0" for syy_id and 0 for user_rank. The s parameter selects the server action.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getGuessGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure always closes the screen, even when the request came from a
                        // pull-to-refresh.
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The body is parsed twice: first into the generic bean to read code and
                        // message, then, only on 200, into WuLiuBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            WuLiuBean bean = GsonUtil.GsonToBean(response, WuLiuBean.class);
                            //解析各种数据
                            setData(bean);
                            refreshLayout.finishRefresh(true); //不传时间则立即停止刷新
                        } else {
                            // Any code other than 200 shows the server's message and closes the
                            // screen.
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    private void setData(WuLiuBean bean) {
        // Removing all sub-adapters first keeps a refresh from appending a second copy of every
        // section.
        adapters.clear();
        expressInfo = (OrderDetailBean.DataBean.ExpressInfoBean) getIntent().getSerializableExtra("expressInfo");
        // A null info object, a null entry list and an empty list are all treated alike. Because
        // the adapters were already cleared, nothing is shown before the screen closes.
        if (expressInfo == null || expressInfo.getContext() == null || expressInfo.getContext().size() == 0) {
            showToast("未获取到物流信息");
            finish();
            return;
        }

        // The header gets the handler for its chat and copy actions, plus the "img" string extra
        // passed through from the launcher.
        topAdapter = new WuLiuTopAdapter(this, new ColumnLayoutHelper(), handler, expressInfo, getIntent().getStringExtra("img"));
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The margins are left, top, right, bottom: 15, 10, 15 and 10 dp around the tracking card,
        // with 10 dp padding inside it.
        linearLayoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_10, MyApplication.dp_15, MyApplication.dp_10);
        linearLayoutHelper.setPadding(MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10);
        // vlayout calls this listener when it binds the background view it draws behind this
        // section. Painting the rounded drawable there turns the tracking entries into one card.
        linearLayoutHelper.setLayoutViewBindListener(new WuLiuActivity.BindListener(R.drawable.home_bg_corners10));
        linearLayoutHelper.setLayoutViewUnBindListener(new WuLiuActivity.UnbindListener(R.drawable.home_bg_corners10));
        wuLiuAdapter = new WuLiuAdapter(this, linearLayoutHelper, expressInfo.getContext());
        adapters.addAdapter(wuLiuAdapter);

        //瀑布流商品
        recommendTitleAdapter = new HomeChannelTitleAdapter(this, new ColumnLayoutHelper(), 2);
        adapters.addAdapter(recommendTitleAdapter);

        // Two columns with 10 dp gaps. With auto-expand off, a final row holding a single item
        // keeps one column's width instead of stretching across the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        gridLayoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_10, MyApplication.dp_15, MyApplication.dp_10);
        gridLayoutHelper.setAutoExpand(false);
        listAdapter = new HomeFragmentRecommendAdapter(this, bean.getData(), gridLayoutHelper);
        adapters.addAdapter(listAdapter);
        // Runs on every successful load and re-attaches the same DelegateAdapter after its
        // sections have been rebuilt.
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
     * Refresh is on and load-more is off, because the recommendations come from one request with
     * no paging.
     */
    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);//刷新使能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);//上拉加载禁能
        refreshLayout.setOnLoadMoreListener(null);
    }

    /**
     * The handler binds to the Looper of the thread that constructs the activity, so messages from
     * the header adapter run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789";
                        // The URL is opened through ACTION_VIEW. If no installed app handles its
                        // scheme, startActivity throws, and the catch shows a toast asking the
                        // user to check that the app is installed.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("请检查是否安装QQ");
                    }
                    break;
                case 1:
                    // For what 1, the sender must put a String in obj. Any other type would throw
                    // a ClassCastException here that is not caught.
                    String wuliuNo = (String) msg.obj;
                    copy(wuliuNo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies a fixed drawable resource to the section's background view whenever vlayout binds
     * it.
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

    /**
     * Puts a plain-text clip labelled "text" on the system clipboard, replacing the current
     * primary clip, then confirms with a toast.
     */
    public void copy(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(clipData);
        showToast("复制成功");
    }
}
