/*
 * Shows the goods of one brand chosen by the id extra, fetched by posting App.index.getBrandInfo.
 * The first page sets the background colour, the title and a single goods list. Later pages are
 * appended to that list through addData. Load-more raises the page counter before its request; a
 * failed or refused request steps it back, so the next attempt asks for the same page again.
 * recommendAdapter stays null until a first page succeeds, and the load-more listener uses that to
 * decide between appending and starting over.
 */
package com.lanrerex.myshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentPinPaiGuanDetailsAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PinPaiGuanBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentPinPaiGuanDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private TextView title_name;
    private ImageView back;
    private RefreshLayout refreshLayout;
    /**
     * Last page asked for. It runs one ahead of the last shown page only while a load-more request
     * is in flight.
     */
    private int currPage = 1;
    /**
     * Set only by setDate; null until a first page has loaded.
     */
    private HomeFragmentPinPaiGuanDetailsAdapter recommendAdapter;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = findViewById(R.id.linerlayout_parent);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.channel_title);
        // Placeholder title from the name extra; setDate overwrites it with the category name from
        // the reply.
        title_name.setText(getIntent().getStringExtra("name"));
        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout =findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Same pool sizes as the other screens: one spare view for type 0 and ten for type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        adapters = new DelegateAdapter(layoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    // 获取主页数据
    private void getData(final int currPage) {
                 // Sends the same login fields as the other screens, plus the page and the brand
                 // id from the intent. The currPage parameter shadows the field, so the callbacks
                 // reach the field as HomeFragmentPinPaiGuanDetailsActivity.this.currPage.
                 OkHttpUtils
                 .post()
                 .url("https://api.shop.example/index.php")
                 .addParams("s", "App.index.getBrandInfo")
                 .addParams("username", shared.getString("username",""))
                 .addParams("mobile", shared.getString("mobile",""))
                 .addParams("user_id", shared.getString("user_id", ""))
                 .addParams("time", shared.getString("time",""))
                 .addParams("key", shared.getString("key",""))
                 .addParams("user_face", shared.getString("user_face",""))
                 .addParams("nickname", shared.getString("nickname",""))
                 .addParams("syy_id", shared.getString("syy_id","0"))
                 .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                 .addParams("page", "" + currPage)
                 .addParams("id", getIntent().getStringExtra("id"))
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         // The exception message is appended to the toast text.
                         showToast("服务异常，请稍候再试" + e.getMessage());
                         if (currPage == 1) {
                             refreshLayout.finishRefresh(false);
                         } else {
                             // Steps the field back one page. For example, a failed page 3 leaves
                             // it at 2, so the next load-more asks for 3 again.
                             HomeFragmentPinPaiGuanDetailsActivity.this.currPage = currPage - 1;
                             refreshLayout.finishLoadMore(false);
                         }
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         // The envelope is parsed first so a refused request never reaches the
                         // PinPaiGuanBean parse.
                         EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                         if (emptyBean.getCode() == 200) {
                             final PinPaiGuanBean bean = GsonUtil.GsonToBean(response, PinPaiGuanBean.class);
                             // Page 1 rebuilds everything through setDate. Later pages append
                             // their goods to the existing adapter, and an empty goods list means
                             // the end was reached.
                             if (currPage == 1) {
                                 setDate(bean);
                                 refreshLayout.finishRefresh(true);
                             } else {
                                 recommendAdapter.addData(bean.getData().getGoods());
                                 refreshLayout.finishLoadMore(true);
                                 if(bean.getData().getGoods().size() ==0){
                                     showToast("没有更多了");
                                 }
                             }
                         } else {
                             showToast(emptyBean.getMessage());
                             if (currPage == 1) {
                                 refreshLayout.finishRefresh(false);
                             } else {
                                 // A server refusal rolls the counter back exactly as a transport
                                 // failure does.
                                 HomeFragmentPinPaiGuanDetailsActivity.this.currPage = currPage - 1;
                                 refreshLayout.finishLoadMore(false);
                             }
                         }
                     }
                 });
    }

    /**
     * Builds the list from a page-1 reply. The info part supplies the background colour, the title
     * and the image handed to the goods adapter.
     */
    private void setDate(PinPaiGuanBean pinPaiGuanBean) {
        // Color.parseColor throws IllegalArgumentException unless into_colour is a colour string
        // such as #RRGGBB or a colour name, so the reply must carry one.
        linearLayout.setBackgroundColor(Color.parseColor(pinPaiGuanBean.getData().getInfo().getInto_colour()));

        title_name.setText(pinPaiGuanBean.getData().getInfo().getCategory_name());


        // Clearing drops the previous list, so a refresh does not stack a second list under the
        // old one.
        adapters.clear();

        // An empty first page shows a toast and closes the screen. finish() only requests the
        // close, so the lines below still run.
        if(pinPaiGuanBean.getData().getGoods().size() ==0){
            showToast("没有商品哦");
            finish();
        }

        // No gap between rows, and a 30-pixel bottom margin.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setMargin(0, 0, 0, 30);

        // The adapter keeps this goods list, and later pages reach it through addData.
        recommendAdapter = new HomeFragmentPinPaiGuanDetailsAdapter(this, pinPaiGuanBean.getData().getGoods(),linearLayoutHelper,pinPaiGuanBean.getData().getInfo().getInto_img());
        adapters.addAdapter(recommendAdapter);
        recyclerView.setAdapter(adapters);

    }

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
                // Without a loaded first page there is nothing to append to, so page 1 is asked for.
                if (recommendAdapter == null) {
                    // The footer is closed at once, since this press appends nothing and only
                    // triggers a page-1 load.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // For example, after page 1 this becomes 2; a failure in getData puts it back to
                // 1.
                currPage += 1;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
