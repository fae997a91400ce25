/*
 * Shows the coupon described by the launching intent and lists the goods it applies to, loaded
 * page by page from the shop API. onCreate binds the views, attaches the refresh and load-more
 * listeners, fills the coupon header from intent extras and requests page 1. getData posts the
 * saved login fields with the page number and the coupon's price and type. Its callback either
 * rebuilds the list through setData (page 1) or appends to the adapter (later pages), then ends
 * the matching refresh or load-more animation. The currPage field records the last page that was
 * appended.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.DiscountsUseAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.HomeChannelListBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DiscountsUseActivity extends BaseActivity{

    private ImageView back;
    private RecyclerView recyclerView;
    private DiscountsUseAdapter goodsAdapter;

    TextView desc;
    TextView price;
    TextView min_price;
    TextView time;
    TextView title_name;

    /**
     * Last page loaded. Pull-to-refresh resets it to 1 and each successful load-more adds 1.
     */
    private int currPage = 1;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_discounts_use);
        back=findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        desc=findViewById(R.id.coupon_item_desc);
        price=findViewById(R.id.coupon_item_price);
        min_price=findViewById(R.id.coupon_item_min);
        title_name=findViewById(R.id.title_name);
        time=findViewById(R.id.coupon_item_time);

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The listeners are attached before the first request, so later pulls and the first
        // response act on an already configured refresh layout.
        initRefreshAndLoad();

        // The same "name" extra feeds both the title and the description line.
        title_name.setText(getIntent().getStringExtra("name"));
        desc.setText(getIntent().getStringExtra("name")+"|指定专区使用");
        price.setText(getIntent().getStringExtra("price"));
        min_price.setText("满"+getIntent().getStringExtra("min_price")+"可用");
        time.setText("有效期至 "+getIntent().getStringExtra("time2"));

        getData(1);
    }

    /**
     * The parameter shadows the field of the same name. Inside the callback, currPage is the
     * requested page. The field only changes through the explicit DiscountsUseActivity.this
     * assignment below or through a refresh.
     */
    private void getData(int currPage) {
        // Besides the page, the request carries the coupon's "price" and "type" extras and the
        // login fields stored in shared, with "0" and 0 as defaults for syy_id and user_rank.
        OkHttpUtils.post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.getNewCouponGoods")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page", currPage + "")
                .addParams("price",getIntent().getStringExtra("price"))
                .addParams("type",getIntent().getStringExtra("type"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Failure ends whichever animation this request started. The field is left
                        // unchanged, so after a failed request for page 4 (field 3), the next
                        // load-more asks for page 4 again.
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 counts as success; any other code shows the server's
                        // message.
                        if (emptyBean.getCode() == 200) {
                            HomeChannelListBean bean = GsonUtil.GsonToBean(response, HomeChannelListBean.class);
                            // Page 1 rebuilds the adapter and later pages append to it. addData
                            // needs a successful page 1 first, because goodsAdapter is only
                            // created in setData.
                            if (currPage == 1) {
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                goodsAdapter.addData(bean.getData());
                                // The field advances only after the page has been appended. For
                                // example, with the field at 2, a successful page 3 sets it to 3.
                                DiscountsUseActivity.this.currPage = currPage;
                                refreshLayout.finishLoadMore(true);
                                // An empty later page still advances the field. If page 4 comes
                                // back empty, the field becomes 4 and the next load-more asks for
                                // 5.
                                if (bean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * finish() only schedules closing, so on an empty first page the adapter below is still
     * created and set.
     */
    private void setData(HomeChannelListBean bean) {
        if (bean.getData().size() == 0){
            showToast("没有商品哦");
            finish();
        }
        // The vlayout helper has 0 spacing and a bottom margin of 30 and is handed to the adapter
        // together with the list.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        goodsAdapter = new DiscountsUseAdapter(this, bean.getData(), linearLayoutHelper);
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * 初始化刷新加载
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No adapter means no page 1 has succeeded yet. addData would have nothing to
                // append to, so this load-more is ended as failed and page 1 is requested instead.
                if (goodsAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // Asks for the page after the last one appended; the field is updated only once
                // the response succeeds.
                getData(currPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
