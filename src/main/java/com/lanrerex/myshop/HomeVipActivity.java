/*
 * Shows one unpaged product block for a partition: a header image followed by goods on a decorated
 * card. onCreate finds the views, installs a refresh-only listener, and sets up a
 * VirtualLayoutManager whose layout background views are ImageViews. It then requests the data
 * once. getData posts the session values from shared together with the partwo_id extra. On code
 * 200, setData replaces the background, the title and the adapters. BindListener and
 * UnbindListener paint the goods block's layout view with the same drawable.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentImgNetAdapter;
import com.lanrerex.myshop.adapter.HomeVipAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeVipActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private LinearLayout linearLayout;
    /**
     * Built anew on each successful load; only the goods adapter is kept in a field.
     */
    private HomeVipAdapter vipAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_vip);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout_parent);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A provisional title from the intent; setData overwrites it with the type name from the
        // response.
        title.setText(getIntent().getStringExtra("partition_name"));
        initRefreshAndLoad();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // vlayout asks this factory for the view drawn behind a layout helper's area. Here that
        // view is a plain ImageView, which the bind listeners set up in setData paint.
        virtualLayoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context context) {
                return new ImageView(context);
            }
        });
        recyclerView.setLayoutManager(virtualLayoutManager);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Pool limits: one spare view for type 0 and ten for type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1,10);
        // Filled and attached in setData, so the list stays empty until the first successful
        // response.
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        getData();
    }

    //刷新和加载
    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // There is no paging here. Load-more is switched off and its listener removed, so refresh
        // is the only way to reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }

    private void getData() {
        // No page parameter is sent, because one request returns everything shown. Empty strings
        // are sent for session values never stored, or 0 for syy_id and user_rank.
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s", "App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                // A failure only ends the refresh; any list already shown stays on screen.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // EmptyBean is parsed first for the code and message; the full OneListInfoBean is
                // parsed only for code 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                    // setData rebuilds everything, so each refresh fully replaces the screen.
                    setData(oneListInfoBean);
                    refreshLayout.finishRefresh(true);
                } else {//不是200的错误码
                    showToast(emptyBean.getMessage());
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * 首页数据展示
     * @param oneListInfoBean
     */
    private void setData(OneListInfoBean oneListInfoBean) {
        //设置背景
        Glide.with(this).asBitmap().load(oneListInfoBean.getData().getBasics().getBottom_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Applied whenever Glide finishes decoding bottom_img, which can be after the list
                // appears.
                linearLayout.setBackground(new BitmapDrawable(resource));
            }
        });
        title.setText(oneListInfoBean.getData().getBasics().getType_name());
        // Clearing first keeps a refresh from stacking a second header and goods block.
        adapters.clear();
        // The header-image adapter is added first, so it sits above the goods.
        HomeFragmentImgNetAdapter imgNetAdapter=new HomeFragmentImgNetAdapter(this,oneListInfoBean.getData().getBasics().getHeader_img(),new ColumnLayoutHelper(),0,null);
        adapters.addAdapter(imgNetAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The margins, in pixels, keep the card away from the screen edges. The top and bottom
        // padding come from MyUtil.dip2px of 60 and 30, leaving room inside the card above and
        // below the goods.
        linearLayoutHelper.setMargin(28,20,28,20);
        linearLayoutHelper.setPadding(0, MyUtil.dip2px(this,60),0,MyUtil.dip2px(this,30));
        // Both listeners set the same drawable, so the layout view keeps the card background
        // whether it is being bound or released for reuse.
        linearLayoutHelper.setLayoutViewBindListener(new BindListener(R.drawable.home_vip_good_bg));
        linearLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_vip_good_bg));
        vipAdapter = new HomeVipAdapter(this,oneListInfoBean.getData().getGoods(),linearLayoutHelper);
        adapters.addAdapter(vipAdapter);
        recyclerView.setAdapter(adapters);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this handler.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
    /**
     * backgroundRes holds a drawable resource id. It is set again on unbind so a recycled layout view
     * keeps it.
     */
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {
        private int backgroundRes;

        public UnbindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper baseLayoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Counterpart to UnbindListener: when vlayout binds the factory-made ImageView behind the
     * goods block, it paints that view with the given drawable.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {
        private int backgroundRes;

        public BindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper baseLayoutHelper) {
            view.setBackgroundResource(backgroundRes);
        }
    }
}
