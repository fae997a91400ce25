/*
 * Shows a paged list of the user's money log entries under two tabs, selected through the type
 * field (1 or 0), with pull-to-refresh and load-more. onCreate wires the views and loads page 1.
 * Refresh, load-more and tab clicks all go through getData, which posts the session values stored
 * in shared preferences plus the page and type. A page 1 response replaces the adapter through
 * setData, later pages are appended to it, and onPageFailed closes the refresh or load-more
 * gesture and rolls the page counter back. currPage and type are shared between the listeners and
 * the asynchronous callbacks.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.MinePhoneMingXiAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MinePhoneMingXiBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MinePhoneMingXiActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private MinePhoneMingXiAdapter adapter;
    private ImageView back;
    /**
     * getData reads this at request time and setData passes it to each new adapter; a tab click
     * changes it before the page 1 reload.
     */
    private int type=1;//1:今天   0:明天

    LinearLayout today_lin;
    LinearLayout tomorrow_lin;
    TextView today_text;
    TextView tomorrow_text;
    View today_line;
    View tomorrow_line;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_phone_mingxi);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        today_text = (TextView) findViewById(R.id.phone_mingxi_left_text);
        tomorrow_text = (TextView) findViewById(R.id.phone_mingxi_right_text);
        today_line = findViewById(R.id.phone_mingxi_left_line);
        tomorrow_line = findViewById(R.id.phone_mingxi_right_line);
        today_lin = (LinearLayout) findViewById(R.id.phone_mingxi_left_lin);
        tomorrow_lin = (LinearLayout) findViewById(R.id.phone_mingxi_right_lin);
        today_lin.setOnClickListener(this);
        tomorrow_lin.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        initRefreshAndLoad();
        // The first load uses the default tab, type 1, and page 1.
        getData(1);

    }
    /**
     * Page of the most recent request: 1 replaces the list and larger values append to it.
     * Load-more increments it before requesting, and onPageFailed decrements it if that request
     * fails.
     */
    private int currPage=1;
    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage=1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Without a first page there is nothing to append to, so page 1 is loaded instead.
                if (adapter==null){
                    refreshlayout.finishLoadMore(false);
                    currPage=1;
                    getData(currPage);
                    return;
                }
                currPage++;
                getData(currPage);
            }
        });
    }
    /**
     * The parameter shadows the field, so each callback works with the page this request was made
     * for, even if the field has moved on.
     */
    private void getData(final int currPage){
        // Captures the tab at request time, so a later page that arrives after the user switched
        // tabs is not appended to the other tab's list.
        final int reqType=type;
        OkHttpUtils
                .post().url("https://shop-api.example/index.php")
                .addParams("s","User.center.getUserMoneyLog")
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
                .addParams("type",""+type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // On a network error the gesture is closed as failed and, for a later
                        // page, the counter is rolled back.
                        onPageFailed(currPage);
                        // Re-enables the tabs that onClick disabled for the length of the request;
                        // the success path does the same.
                        today_lin.setClickable(true);
                        tomorrow_lin.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        today_lin.setClickable(true);
                        tomorrow_lin.setClickable(true);
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==200){
                            MinePhoneMingXiBean bean = GsonUtil.GsonToBean(response, MinePhoneMingXiBean.class);
                            // Page 1 always rebuilds the list, whether it came from onCreate, a
                            // refresh or a tab switch.
                            if (currPage==1){
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            }else{
                                // If the tab changed while this page was loading, its rows are
                                // dropped but the load-more gesture is still finished.
                                if (reqType==type){
                                    adapter.addData(bean.getData());
                                }
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            onPageFailed(currPage);
                        }

                    }
                });
    }
    /**
     * Example: currPage is 3 and page 3 fails, so currPage becomes 2 and the next load-more asks
     * for page 3 again. If a refresh has already reset currPage to 1, page and currPage differ and
     * the counter is left alone.
     */
    private void onPageFailed(int page){
        if (page==1){
            refreshLayout.finishRefresh(false);
        }else{
            refreshLayout.finishLoadMore(false);
            if (currPage==page){
                currPage=page-1;
            }
        }
    }
    /**
     * Builds a new adapter with the current type instead of updating the old one, so the rows and
     * their tab always match.
     */
    private void setData(MinePhoneMingXiBean bean){
        adapter = null;
        adapter = new MinePhoneMingXiAdapter(this,bean.getData(),type);
        recyclerView.setAdapter(adapter);
        // The adapter is installed even for null or empty data; only then is the empty-content
        // toast shown.
        if (bean.getData()==null||bean.getData().size()==0){
            showToast("这里没有内容哦");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.phone_mingxi_left_lin:
                type=1;
                // Both tabs stay unclickable until the request's callback re-enables them, so a
                // second tab switch can't overlap a page 1 load that is still running.
                today_lin.setClickable(false);
                tomorrow_lin.setClickable(false);
                // The selected tab gets red text and a red underline, and the other tab gets grey
                // text and a transparent underline.
                today_text.setTextColor(getResources().getColor(R.color.jd_text_red));
                today_line.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                tomorrow_text.setTextColor(getResources().getColor(R.color.grey_888));
                tomorrow_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Switching tabs always restarts at page 1.
                currPage=1;
                getData(currPage);
                break;
            case R.id.phone_mingxi_right_lin:
                type=0;
                today_lin.setClickable(false);
                tomorrow_lin.setClickable(false);
                tomorrow_text.setTextColor(getResources().getColor(R.color.jd_text_red));
                tomorrow_line.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                today_text.setTextColor(getResources().getColor(R.color.grey_888));
                today_line.setBackgroundColor(getResources().getColor(R.color.transparent));
                currPage=1;
                getData(currPage);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


}
