/*
 * Lists the reviews of one product, chosen by the goods_id extra, with a rating header, four
 * filter tabs and a like action. getDate posts the page, the goods id, the type filter and the
 * stored login fields. A page-1 reply goes to setDate, which fills the header and rebuilds the
 * list, while later pages are appended to the item adapter. Tab taps set type and reload page 1
 * through setSelect, and pull-to-refresh and load-more move currPage, with finishFailed stepping
 * it back after a failed load. The Handler goes to the item adapter, and its message 0 checks the
 * login and then likes the comment whose id is in arg1.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lanrerex.myshop.adapter.DetailsPingLunItemAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PingLunBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * @função descrição:评论界面
 */
public class PingLunActivity extends BaseActivity {

    private TextView allPinglun, showPinglun, newPingLun, picturePinglun, haopinglv;
    private SimpleRatingBar simpleRatingBar;
    private RecyclerView recyclerView;
    private ImageView back;
    /**
     * Read once from the intent in onCreate and posted with every list request.
     */
    private String goods_id;
    /**
     * Filter sent as the type parameter: empty for the all and newest tabs, "2" for the show tab,
     * "1" for the picture tab.
     */
    private String type = "";
    /**
     * Page last requested; 1 sends the reply to setDate, higher pages append.
     */
    private int currPage = 1;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private DetailsPingLunItemAdapter pingLunAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pinglun);
        back = findViewById(R.id.btn_back);
        goods_id = getIntent().getStringExtra("goods_id");
        simpleRatingBar = findViewById(R.id.ratingbar);
        haopinglv = findViewById(R.id.pinglun_list_haopinglv);
        allPinglun = findViewById(R.id.pinglun_list_all);
        showPinglun = findViewById(R.id.pinglun_list_show);
        newPingLun = findViewById(R.id.pinglun_list_new);
        picturePinglun = findViewById(R.id.pinglun_list_picutre);
        recyclerView = findViewById(R.id.rv_pinglun);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Listeners are attached before the first load. Load-more can therefore fire before any
        // page 1 is shown, and onLoadMore handles that case.
        initRefreshAndLoad();

        back.setOnClickListener(this);
        allPinglun.setOnClickListener(this);
        showPinglun.setOnClickListener(this);
        newPingLun.setOnClickListener(this);
        picturePinglun.setOnClickListener(this);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // The pool keeps at most one detached view of type 0 and ten of type 1.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        // Created once; setDate clears and refills it for each page-1 reply.
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        // The first load uses page 1 and the empty type, so the unfiltered list comes first.
        getDate(1);
    }

    /**
     * Message 0 is the only one handled. arg1 carries the comment id as an int, and the like is
     * sent only if checkLogin passes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (checkLogin()) {
                        dianzan(msg.arg1);
                    }
                    break;
            }
        }
    };


    /**
     * Logged in means username, user_id, time and key are all non-empty in shared preferences;
     * mobile and the other fields are not checked. If any of the four is empty, it shows a toast,
     * opens LoginSelectActivity and returns false, so the caller drops the action instead of
     * waiting for the login.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", ""))
                || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", ""))
                || TextUtils.isEmpty(shared.getString("key", ""))
        ) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginSelectActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts the comment id with the stored login fields. A 200 reply leaves the screen as it is,
     * with no reload. Code 3003 clears username, mobile, user_id, time and key and opens the login
     * screen, while user_face, nickname, syy_id and user_rank stay stored. Any other code shows
     * the server message, and a network error only shows a toast.
     */
    private void dianzan(int commentId) {
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "App.goods.userLikeComment")
                .addParams("comment_id", String.valueOf(commentId))
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                } else if (emptyBean.getCode() == 3003) {
                    showToast("登录过期，请重新登录");
                    editor.putString("username", "");
                    editor.putString("mobile", "");
                    editor.putString("user_id", "");
                    editor.putString("time", "");
                    editor.putString("key", "");
                    // commit writes synchronously, so the cleared fields are in place before the
                    // login screen starts and before the next checkLogin.
                    editor.commit();
                    startActivity(new Intent(PingLunActivity.this, LoginSelectActivity.class));
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so both callbacks see the page this request asked for.
     * goods_id is posted as received from the intent.
     */
    private void getDate(int currPage) {
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "App.goods.getCommentList")
                .addParams("page", currPage + "")
                .addParams("goods_id", goods_id)
                .addParams("type", type)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                showToast("服务异常，请稍候再试");
                finishFailed(currPage);
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed first into EmptyBean for the code and message, then into PingLunBean only
                // on 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    PingLunBean bean = GsonUtil.GsonToBean(response, PingLunBean.class);
                    // setDate may close the activity instead of showing the reply; finishRefresh
                    // still runs afterwards.
                    if (currPage == 1) {
                        setDate(bean);
                        refreshLayout.finishRefresh(true);
                    } else {
                        // Later pages need pingLunAdapter, which exists only after a page-1 reply
                        // has passed setDate's checks; onLoadMore handles the null case before
                        // sending.
                        pingLunAdapter.addData(bean.getData().getComment());
                        refreshLayout.finishLoadMore(true);
                        // An empty later page only shows a toast; currPage keeps its raised value.
                        if (bean.getData().getComment().size() == 0) {
                            showToast("没有更多了");
                        }
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    finishFailed(currPage);
                }
            }
        });
    }

    /**
     * For a later page the field is always set to one below the failed page. For example, if page
     * 4 fails, currPage becomes 3 and the next load-more asks for 4 again. A failed page 1 only
     * closes the refresh indicator.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            currPage = page - 1;
        }
    }

    /**
     * Rebuilds the header figures and the list from a page-1 reply. If the data is missing, or the
     * unfiltered list has no comments, the activity closes. A filter tab (type set) that comes
     * back empty shows an empty list.
     */
    private void setDate(PingLunBean bean) {
        // && binds tighter than ||, so this reads data == null || (no comments && type empty). The
        // null test comes first, so getComment is never called on missing data.
        if (bean.getData()==null||bean.getData().getComment().size() == 0 && type.isEmpty()) {
            showToast("该商品暂无评价");
            finish();
            return;
        }
        // The list is cleared only after the checks, so the old list stays in place when the
        // activity is about to close.
        adapters.clear();
        // Every header value comes from the page-1 reply, so the header is refreshed on each tab
        // switch or pull.
        simpleRatingBar.setRating(bean.getData().getAvg());
        allPinglun.setText("全部(" + bean.getData().getAllCount() + ")");
        showPinglun.setText("晒单(" + bean.getData().getShowCount() + ")");
        // The newest tab shows no count, so its label is reset to fixed text.
        newPingLun.setText("最新");
        picturePinglun.setText("有图(" + bean.getData().getImgCount() + ")");
        haopinglv.setText("好评率" + bean.getData().getComment_avg() + "%");

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        // The handler is handed to the item adapter; message 0 is the only one it acts on.
        pingLunAdapter = new DetailsPingLunItemAdapter(this, bean.getData().getComment(), linearLayoutHelper, handler);
        adapters.addAdapter(pingLunAdapter);

        recyclerView.setAdapter(adapters);
    }

    /**
     * Refresh restarts at page 1 with the current type; load-more raises currPage by one, and
     * finishFailed lowers it again if that load fails.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getDate(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (pingLunAdapter == null) {
                    // No page 1 has shown yet, so page 1 is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getDate(currPage);
                    return;
                }
                // Example: after page 1 is shown, the first load-more asks for page 2.
                currPage++;
                getDate(currPage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each tab sets type before setSelect reloads, so the request carries the new filter. The
        // all and newest tabs both send the empty type and differ only in highlighting.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pinglun_list_all:
                type = "";
                setSelect(1);
                break;
            case R.id.pinglun_list_show:
                type = "2";
                setSelect(2);
                break;
            case R.id.pinglun_list_picutre:
                type = "1";
                setSelect(4);
                break;
            case R.id.pinglun_list_new:
                type = "";
                setSelect(3);
                break;
        }
    }

    /**
     * Indexes 1 to 4 stand for the all, show, newest and picture tabs. The chosen tab gets the red
     * background and white text, and the other three turn grey. Any other index changes no styling
     * but still reloads.
     */
    private void setSelect(int index) {
        switch (index) {
            case 1:
                allPinglun.setBackgroundResource(R.drawable.pinglun_bg_red);
                allPinglun.setTextColor(getResources().getColor(R.color.white));
                showPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                showPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                newPingLun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                newPingLun.setTextColor(getResources().getColor(R.color.grey_text));
                picturePinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                picturePinglun.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case 2:
                allPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                allPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                showPinglun.setBackgroundResource(R.drawable.pinglun_bg_red);
                showPinglun.setTextColor(getResources().getColor(R.color.white));
                newPingLun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                newPingLun.setTextColor(getResources().getColor(R.color.grey_text));
                picturePinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                picturePinglun.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case 3:
                allPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                allPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                showPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                showPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                newPingLun.setBackgroundResource(R.drawable.pinglun_bg_red);
                newPingLun.setTextColor(getResources().getColor(R.color.white));
                picturePinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                picturePinglun.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case 4:
                allPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                allPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                showPinglun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                showPinglun.setTextColor(getResources().getColor(R.color.grey_text));
                newPingLun.setBackgroundResource(R.drawable.pinglun_bg_grey);
                newPingLun.setTextColor(getResources().getColor(R.color.grey_text));
                picturePinglun.setBackgroundResource(R.drawable.pinglun_bg_red);
                picturePinglun.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // Every tab tap restarts at page 1, so setDate rebuilds the header and the list for the
        // new filter.
        currPage = 1;
        getDate(currPage);
    }
}
