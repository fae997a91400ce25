/*
 * Shows one shop's page: a header with icon, name, description and a follow button, four tabs, and
 * a vlayout RecyclerView of goods below them, with pull-to-refresh and load-more. Every list
 * change goes through getData. It posts the session values read from `shared`, plus shop_id,
 * typeId, typeTwo_id, priceType and the page, to the server. A code-200 reply refreshes the header
 * and hands the parsed bean to setData, which rebuilds the list on page 1 or appends on later
 * pages. currPage is shared state: tab clicks, sort clicks and refresh reset it to 1, load-more
 * raises it, and finishFailed steps it back when a later page fails. Following goes through
 * collect(), directly or after showCheckDialog confirms an unfollow, and onActivityResult syncs
 * the follow icon after the collect screen closes.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.adapter.DetailsShopType3Adapter;
import com.lanrerex.myshop.adapter.HomeFragmentImgOrViedoAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentXiuXianLingShiAdapter;
import com.lanrerex.myshop.adapter.JiuJinZiYingAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.DetailsShopInfoBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Relies on the base class for `shared`, showToast and setStatusBar, and for being the click
 * listener passed as `this` to every header and tab view; onClick dispatches on the view id.
 */
public class DetailsShopActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout search;
    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private RefreshLayout refreshLayout;
    /**
     * Page number of the list shown now; 1 means the list is rebuilt, anything higher means the
     * reply is appended. setData reads this field when the reply arrives, not the page that was
     * requested.
     */
    private int currPage = 1;

    /**
     * Taken from the starting intent and sent as shop_id in both the list request and the follow
     * request.
     */
    private String shopId;
    private ImageView shop_bg;

    private ImageView shopinfo_img;
    private ImageView collect_img;
    private TextView shopinfo_name;
    private LinearLayout shopinfo_name_lin;

    private LinearLayout type1_lin;
    private TextView type1;
    private View type1_line;
    private LinearLayout type2_lin;
    private TextView type2;
    private View type2_line;
    private LinearLayout type3_lin;
    private TextView type3;
    private View type3_line;
    private LinearLayout type4_lin;
    private TextView type4;
    private View type4_line;
    private LinearLayout type2_type_lin;
    private LinearLayout type24_lin;
    private ImageView type24_img;
    private TextView type21;
    private TextView type22;
    private TextView type23;
    private TextView type24;
    /**
     * Selected tab, 1 to 4; it picks the request's type_id and which branch of setData builds the
     * list.
     */
    private int typeId = 1;
    /**
     * Sort option under tab 2, 1 to 4, sent as typeTwo_id. Tabs other than 2 leave it as it was,
     * so its last value is still sent with their requests.
     */
    private int typeTwo_id = 1;
    /**
     * Price order for sort option 4. Each tap of that option flips it between 1 and 0, and the
     * other sort options and tab 2 reset it to 1.
     */
    private int priceType = 1;

    private TextView shopinfo_desc;

    /**
     * Last successful reply; null until the first code-200 response. Click handlers that read it
     * return early while it is null. collect() and onActivityResult update its follow flag in
     * place, so the icon and later toggles agree.
     */
    private DetailsShopInfoBean bean = null;

    /**
     * Adapters kept for tabs 1, 2 and 4 so later pages can be appended with addData. Tab 3 keeps
     * none because it adds a new section adapter per group instead. A null value here also tells
     * onLoadMore that the tab has no first page yet.
     */
    private HomeFragmentRecommendAdapter type2Adapter;
    private HomeFragmentXiuXianLingShiAdapter type1Adapter;
    private JiuJinZiYingAdapter type4Adapter;

    @Override
    protected void setStatusBar() {
        // A transparent color with alpha 0 lets the header background image reach under the status
        // bar; dark mode asks for dark status bar icons.
        StatusBarUtil.setColor(DetailsShopActivity.this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setDarkMode(DetailsShopActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_shop);

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Extras read here: shopId for requests, bg_img for the header background, and is_hasact
        // and is_hasnew, which default to 0 and then hide tabs 4 and 3.
        shopId = getIntent().getStringExtra("shopId");

        shop_bg = findViewById(R.id.shopinfo_bg);
        // The background comes from the intent, not the reply, so it shows before any request
        // returns.
        Glide.with(DetailsShopActivity.this).load(getIntent().getStringExtra("bg_img")).into(shop_bg);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        shopinfo_img = findViewById(R.id.details_shopinfo_img);
        collect_img = findViewById(R.id.shop_collect);
        shopinfo_name = findViewById(R.id.details_shopinfo_name);
        shopinfo_name_lin = findViewById(R.id.details_shopinfo_name_lin);
        shopinfo_name_lin.setOnClickListener(this);
        shopinfo_desc = findViewById(R.id.details_shopinfo_desc);

        type1_lin = findViewById(R.id.shop_type1_lin);
        type1 = findViewById(R.id.shop_type1);
        type1_line = findViewById(R.id.shop_type1_line);

        type2_lin = findViewById(R.id.shop_type2_lin);
        type2 = findViewById(R.id.shop_type2);
        type2_line = findViewById(R.id.shop_type2_line);

        type3_lin = findViewById(R.id.shop_type3_lin);
        type3 = findViewById(R.id.shop_type3);
        type3_line = findViewById(R.id.shop_type3_line);

        type4_lin = findViewById(R.id.shop_type4_lin);
        type4 = findViewById(R.id.shop_type4);
        type4_line = findViewById(R.id.shop_type4_line);

        type2_type_lin = findViewById(R.id.shop_type2_type_lin);
        type24_lin = findViewById(R.id.shop_type24_lin);
        type24_img = findViewById(R.id.shop_type24_img);
        type21 = findViewById(R.id.shop_type21);
        type22 = findViewById(R.id.shop_type22);
        type23 = findViewById(R.id.shop_type23);
        type24 = findViewById(R.id.shop_type24);

        type1_lin.setOnClickListener(this);
        type2_lin.setOnClickListener(this);
        type3_lin.setOnClickListener(this);
        type4_lin.setOnClickListener(this);
        type21.setOnClickListener(this);
        type22.setOnClickListener(this);
        type23.setOnClickListener(this);
        type24_lin.setOnClickListener(this);

        // Only the value 1 shows the tab. A missing extra reads as 0 and hides the tab with GONE,
        // so the remaining tabs close up.
        if (getIntent().getIntExtra("is_hasact", 0) == 1) {
            type4_lin.setVisibility(View.VISIBLE);
        } else {
            type4_lin.setVisibility(View.GONE);
        }
        if (getIntent().getIntExtra("is_hasnew", 0) == 1) {
            type3_lin.setVisibility(View.VISIBLE);
        } else {
            type3_lin.setVisibility(View.GONE);
        }

        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);

        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to ten recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);

        // One DelegateAdapter stays for the whole screen; setData clears it and adds new section
        // adapters rather than replacing it.
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        // Listeners are set before the first request, so a pull made while page 1 loads goes
        // through the same paths.
        initRefreshAndLoad();

        // currPage already starts at 1, so this first load takes setData's rebuild branch for tab
        // 1.
        getData(1);
    }

    /**
     * Posts one list request for the current tab, sort and price order. page goes into the request
     * and into finishFailed on error, while setData decides between rebuild and append from
     * currPage. The two match because every caller sets currPage first and then passes it in.
     */
    private void getData(final int page) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getGoodsShopInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("shop_id", shopId)
                .addParams("type_id", ""+typeId)
                .addParams("typeTwo_id", ""+typeTwo_id)
                .addParams("priceType", ""+priceType)
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows a toast, ends the indicator and steps the page back.
                showToast("服务异常，请稍候再试");
                finishFailed(page);
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply arriving after the screen is gone is dropped before it touches any view.
                if (isDestroyed()) return;
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                // Only code 200 is treated as success. Any other code shows the server's message,
                // leaves the list untouched and ends the indicator as a failure.
                if (emptyBean.getCode() == 200) {
                    // The response is parsed a second time into the full bean only after the code
                    // check; the first parse is used here only for its code and message.
                    bean = GsonUtil.GsonToBean(response, DetailsShopInfoBean.class);
                    if (bean.getData().getInfo().getIs_follow() == 1) {
                        collect_img.setImageResource(R.drawable.shopinfo_collected);
                    } else {
                        collect_img.setImageResource(R.drawable.shopinfo_collect);
                    }
                    // The follow button gets its listener only after a successful load, so taps
                    // before any reply reach nothing.
                    collect_img.setOnClickListener(null);
                    collect_img.setOnClickListener(DetailsShopActivity.this);
                    shopinfo_name.setText(bean.getData().getInfo().getShop_name());
                    // An empty or null introduction hides the description line instead of leaving
                    // a blank gap.
                    if (!TextUtils.isEmpty(bean.getData().getInfo().getShop_introduce())) {
                        shopinfo_desc.setVisibility(View.VISIBLE);
                        shopinfo_desc.setText(bean.getData().getInfo().getShop_introduce());
                    } else {
                        shopinfo_desc.setVisibility(View.GONE);
                    }

                    Glide.with(DetailsShopActivity.this).load(bean.getData().getInfo().getShop_icon()).placeholder(R.drawable.default_image).into(shopinfo_img);

                    // Header fields are refreshed on every successful page, including appended
                    // ones; only the list part depends on currPage.
                    setData(bean);
                } else {
                    showToast(emptyBean.getMessage());
                    finishFailed(page);
                }
            }
        });
    }

    /**
     * Ends the indicator that the failed page started. For page 1 only the refresh ends. For a
     * later page the counter goes back one so the next load-more asks for the same page again:
     * page 3 fails, currPage becomes 2, and the next pull requests 3.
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
     * Builds or extends the list for the selected tab from one reply. With currPage 1, each branch
     * ends the refresh as a success, stops any playing video, clears all sections, adds new ones
     * and sets the adapter again. With a later page, it ends load-more and adds the new goods to
     * the tab's kept adapter, showing a toast when the page came back empty. The append branches
     * read the field bean, which is the same object onResponse just passed in.
     */
    private void setData(DetailsShopInfoBean shopInfoBean) {
        switch (typeId) {
            case 1:
                if (currPage == 1) {
                    refreshLayout.finishRefresh(true);
                    // Released before the old sections are cleared, so no player outlives the list
                    // it was in.
                    GSYVideoManager.releaseAllVideos();
                    adapters.clear();

                    // Tab 1 starts with one single-column section per shop image, then the goods
                    // list. Position picks the margin and the last constructor argument. The first
                    // image gets a 15dp top margin and 0, middle ones a 5dp bottom gap and 1, and
                    // the last no bottom margin and 2. With three images the arguments are 0, 1,
                    // 2; with one image only the first case runs, so it gets 0.
                    for (int i = 0; i < shopInfoBean.getData().getShop_img().size(); i++) {
                        if (i == 0) {
                            ColumnLayoutHelper layoutHelper2 = new ColumnLayoutHelper();
                            layoutHelper2.setMargin(MyApplication.dp_15, MyApplication.dp_15, MyApplication.dp_15, 0);
                            HomeFragmentImgOrViedoAdapter imgOrViedoAdapter = new HomeFragmentImgOrViedoAdapter(DetailsShopActivity.this, shopInfoBean.getData().getShop_img().get(i), layoutHelper2, 0);
                            adapters.addAdapter(imgOrViedoAdapter);
                        } else {
                            if (i == shopInfoBean.getData().getShop_img().size() - 1) {
                                ColumnLayoutHelper layoutHelper2 = new ColumnLayoutHelper();
                                layoutHelper2.setMargin(MyApplication.dp_15, 0, MyApplication.dp_15, 0);
                                HomeFragmentImgOrViedoAdapter imgOrViedoAdapter = new HomeFragmentImgOrViedoAdapter(DetailsShopActivity.this, shopInfoBean.getData().getShop_img().get(i), layoutHelper2, 2);
                                adapters.addAdapter(imgOrViedoAdapter);
                            } else {
                                ColumnLayoutHelper layoutHelper2 = new ColumnLayoutHelper();
                                layoutHelper2.setMargin(MyApplication.dp_15, 0, MyApplication.dp_15, MyApplication.dp_5);
                                HomeFragmentImgOrViedoAdapter imgOrViedoAdapter = new HomeFragmentImgOrViedoAdapter(DetailsShopActivity.this, shopInfoBean.getData().getShop_img().get(i), layoutHelper2, 1);
                                adapters.addAdapter(imgOrViedoAdapter);
                            }
                        }
                    }

                    // The goods follow the images in a linear section with a 15dp bottom margin;
                    // the adapter is kept in type1Adapter for later pages.
                    LinearLayoutHelper layoutHelper1 = new LinearLayoutHelper(0);
                    layoutHelper1.setMargin(0, 0, 0, MyApplication.dp_15);
                    type1Adapter = new HomeFragmentXiuXianLingShiAdapter(DetailsShopActivity.this, shopInfoBean.getData().getGoods(), layoutHelper1);
                    adapters.addAdapter(type1Adapter);

                    recyclerView.setAdapter(adapters);
                } else {
                    refreshLayout.finishLoadMore(true);

                    type1Adapter.addData(bean.getData().getGoods());

                    if (bean.getData().getGoods().size() == 0) {
                        showToast("没有更多了");
                    }
                }
                break;
            case 2:
                if (currPage == 1) {
                    refreshLayout.finishRefresh(true);
                    GSYVideoManager.releaseAllVideos();
                    adapters.clear();

                    // Tab 2 is a single two-column grid with 10dp gaps and 15dp margins on all
                    // sides, kept in type2Adapter for later pages.
                    GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
                    layoutHelper.setVGap(MyApplication.dp_10);
                    layoutHelper.setHGap(MyApplication.dp_10);
                    layoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_15, MyApplication.dp_15, MyApplication.dp_15);
                    layoutHelper.setAutoExpand(false);
                    type2Adapter = new HomeFragmentRecommendAdapter(DetailsShopActivity.this, shopInfoBean.getData().getGoods(), layoutHelper);
                    adapters.addAdapter(type2Adapter);

                    recyclerView.setAdapter(adapters);
                } else {
                    refreshLayout.finishLoadMore(true);

                    type2Adapter.addData(bean.getData().getGoods());

                    if (bean.getData().getGoods().size() == 0) {
                        showToast("没有更多了");
                    }
                }
                break;
            case 3:
                if (currPage == 1) {
                    refreshLayout.finishRefresh(true);
                    GSYVideoManager.releaseAllVideos();
                    adapters.clear();

                    // Tab 3 gets one two-column grid section per group in goodsInfo, each given
                    // that group's goods and intime; an empty goodsInfo leaves the list with no
                    // sections.
                    for (int i = 0; i < shopInfoBean.getData().getGoodsInfo().size(); i++) {
                        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
                        layoutHelper.setVGap(MyApplication.dp_10);
                        layoutHelper.setHGap(MyApplication.dp_10);
                        layoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_15, MyApplication.dp_15, 0);
                        layoutHelper.setAutoExpand(false);
                        adapters.addAdapter(new DetailsShopType3Adapter(DetailsShopActivity.this, shopInfoBean.getData().getGoodsInfo().get(i).getGoods(), layoutHelper, shopInfoBean.getData().getGoodsInfo().get(i).getIntime()));
                    }

                    recyclerView.setAdapter(adapters);
                } else {
                    refreshLayout.finishLoadMore(true);

                    // Later pages of tab 3 add further group sections after the existing ones
                    // rather than merging into the last group; notifyDataSetChanged then redraws
                    // the whole list.
                    for (int i = 0; i < shopInfoBean.getData().getGoodsInfo().size(); i++) {
                        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
                        layoutHelper.setVGap(MyApplication.dp_10);
                        layoutHelper.setHGap(MyApplication.dp_10);
                        layoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_15, MyApplication.dp_15, 0);
                        layoutHelper.setAutoExpand(false);
                        adapters.addAdapter(new DetailsShopType3Adapter(DetailsShopActivity.this, shopInfoBean.getData().getGoodsInfo().get(i).getGoods(), layoutHelper, shopInfoBean.getData().getGoodsInfo().get(i).getIntime()));
                    }
                    adapters.notifyDataSetChanged();

                    // Here emptiness is judged by goodsInfo, the group list, not by goods as in
                    // the other tabs.
                    if (bean.getData().getGoodsInfo().size() == 0) {
                        showToast("没有更多了");
                    }
                }
                break;
            case 4:
                if (currPage == 1) {
                    refreshLayout.finishRefresh(true);
                    GSYVideoManager.releaseAllVideos();
                    adapters.clear();

                    LinearLayoutHelper layoutHelper1 = new LinearLayoutHelper(0);
                    layoutHelper1.setMargin(0, 0, 0, MyApplication.dp_15);
                    // Tab 4 is one linear section whose adapter also receives header_img from the
                    // reply.
                    type4Adapter = new JiuJinZiYingAdapter(DetailsShopActivity.this, shopInfoBean.getData().getGoods(), layoutHelper1, shopInfoBean.getData().getHeader_img());
                    adapters.addAdapter(type4Adapter);

                    recyclerView.setAdapter(adapters);
                } else {
                    refreshLayout.finishLoadMore(true);

                    type4Adapter.addData(bean.getData().getGoods());

                    if (bean.getData().getGoods().size() == 0) {
                        showToast("没有更多了");
                    }
                }
                break;
        }
    }

    /**
     * Wires the pull gestures: a pull down always restarts at page 1, and a pull up asks for the
     * next page.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // && binds tighter than ||, so this tests three tab-and-adapter pairs; tab 3 is
                // never caught here and always advances the page.
                if (typeId == 1 && type1Adapter == null || typeId == 2 && type2Adapter == null || typeId == 4 && type4Adapter == null) {
                    // No page 1 of this tab has shown yet, so page 1 is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // Incremented before the request so setData sees a page above 1 and appends;
                // finishFailed undoes the step if the request fails.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any player still held by the list once the screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed together with the screen.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * Asks before unfollowing; onClick shows it only when the shop is already followed. Confirm
     * calls collect() and closes; cancel and the close button only close.
     */
    private void showCheckDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_details_shop_collect_dialog, null);
        contentView.findViewById(R.id.dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(contentView);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The dialog is widened to the full display width reported by the window manager and
            // centered.
            window.getAttributes().width = size.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Not shown while the activity is finishing, so the dialog is not attached to a closing
        // window.
        if (!isFinishing())
            mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles every view that was given this activity as its listener. The four tab cases
        // share a pattern. The chosen tab turns bold and dark with its underline visible. The
        // others turn grey and regular with INVISIBLE underlines that keep their space. Then
        // typeId changes and page 1 is reloaded.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.frame_search:
                Intent intentSearch = new Intent(DetailsShopActivity.this, SearchActivity.class);
                intentSearch.putExtra("from", "jj");
                intentSearch.putExtra("type", 2);
                intentSearch.putExtra("shopId", shopId);
                startActivity(intentSearch);
                break;
            case R.id.details_shopinfo_name_lin:
                // Nothing can be passed on until the first reply has arrived.
                if (bean == null){
                    return;
                }
                Intent intent = new Intent(DetailsShopActivity.this, DetailsShopCollectActivity.class);
                intent.putExtra("img", bean.getData().getInfo().getShop_icon());
                intent.putExtra("id", "" + bean.getData().getInfo().getId());
                intent.putExtra("name", bean.getData().getInfo().getShop_name());
                intent.putExtra("desc", bean.getData().getInfo().getShop_introduce());
                intent.putExtra("time", bean.getData().getInfo().getIntime());
                intent.putExtra("collect", bean.getData().getInfo().getIs_follow());
                intent.putExtra("business_license", bean.getData().getInfo().getBusiness_license());
                // Request code 1 is matched in onActivityResult, which sets the follow state from
                // the result.
                startActivityForResult(intent, 1);
                break;
            case R.id.shop_type1_lin:
                type1.setTextColor(getResources().getColor(R.color.black_text));
                type1.setTypeface(Typeface.DEFAULT_BOLD);
                type1_line.setVisibility(View.VISIBLE);

                type2.setTextColor(getResources().getColor(R.color.grey_888));
                type2.setTypeface(Typeface.DEFAULT);
                type2_line.setVisibility(View.INVISIBLE);

                type3.setTextColor(getResources().getColor(R.color.grey_888));
                type3.setTypeface(Typeface.DEFAULT);
                type3_line.setVisibility(View.INVISIBLE);

                type4.setTextColor(getResources().getColor(R.color.grey_888));
                type4.setTypeface(Typeface.DEFAULT);
                type4_line.setVisibility(View.INVISIBLE);

                // The sort row belongs to tab 2 only.
                type2_type_lin.setVisibility(View.GONE);
                typeId = 1;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type2_lin:
                type2.setTextColor(getResources().getColor(R.color.black_text));
                type2.setTypeface(Typeface.DEFAULT_BOLD);
                type2_line.setVisibility(View.VISIBLE);

                type1.setTextColor(getResources().getColor(R.color.grey_888));
                type1.setTypeface(Typeface.DEFAULT);
                type1_line.setVisibility(View.INVISIBLE);

                type3.setTextColor(getResources().getColor(R.color.grey_888));
                type3.setTypeface(Typeface.DEFAULT);
                type3_line.setVisibility(View.INVISIBLE);

                type4.setTextColor(getResources().getColor(R.color.grey_888));
                type4.setTypeface(Typeface.DEFAULT);
                type4_line.setVisibility(View.INVISIBLE);

                // Entering tab 2 always resets its sort row to option 1, priceType 1 and the first
                // price icon before loading page 1.
                type2_type_lin.setVisibility(View.VISIBLE);
                type21.setTextColor(getResources().getColor(R.color.black_text));
                type22.setTextColor(getResources().getColor(R.color.grey_888));
                type23.setTextColor(getResources().getColor(R.color.grey_888));
                type24.setTextColor(getResources().getColor(R.color.grey_888));
                type24_img.setImageResource(R.drawable.shop_type4_img1);
                typeTwo_id = 1;
                typeId = 2;
                priceType = 1;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type3_lin:
                type3.setTextColor(getResources().getColor(R.color.black_text));
                type3.setTypeface(Typeface.DEFAULT_BOLD);
                type3_line.setVisibility(View.VISIBLE);

                type2.setTextColor(getResources().getColor(R.color.grey_888));
                type2.setTypeface(Typeface.DEFAULT);
                type2_line.setVisibility(View.INVISIBLE);

                type1.setTextColor(getResources().getColor(R.color.grey_888));
                type1.setTypeface(Typeface.DEFAULT);
                type1_line.setVisibility(View.INVISIBLE);

                type4.setTextColor(getResources().getColor(R.color.grey_888));
                type4.setTypeface(Typeface.DEFAULT);
                type4_line.setVisibility(View.INVISIBLE);

                type2_type_lin.setVisibility(View.GONE);
                typeId = 3;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type4_lin:
                type4.setTextColor(getResources().getColor(R.color.black_text));
                type4.setTypeface(Typeface.DEFAULT_BOLD);
                type4_line.setVisibility(View.VISIBLE);

                type2.setTextColor(getResources().getColor(R.color.grey_888));
                type2.setTypeface(Typeface.DEFAULT);
                type2_line.setVisibility(View.INVISIBLE);

                type3.setTextColor(getResources().getColor(R.color.grey_888));
                type3.setTypeface(Typeface.DEFAULT);
                type3_line.setVisibility(View.INVISIBLE);

                type1.setTextColor(getResources().getColor(R.color.grey_888));
                type1.setTypeface(Typeface.DEFAULT);
                type1_line.setVisibility(View.INVISIBLE);

                type2_type_lin.setVisibility(View.GONE);
                typeId = 4;
                currPage = 1;
                getData(currPage);
                break;
            // Sort options 1 to 3 each reset priceType to 1 and the price icon, so a later tap on
            // option 4 starts from the same state.
            case R.id.shop_type21:
                type21.setTextColor(getResources().getColor(R.color.black_text));
                type22.setTextColor(getResources().getColor(R.color.grey_888));
                type23.setTextColor(getResources().getColor(R.color.grey_888));
                type24.setTextColor(getResources().getColor(R.color.grey_888));
                type24_img.setImageResource(R.drawable.shop_type4_img1);
                typeTwo_id = 1;
                priceType = 1;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type22:
                type22.setTextColor(getResources().getColor(R.color.black_text));
                type21.setTextColor(getResources().getColor(R.color.grey_888));
                type23.setTextColor(getResources().getColor(R.color.grey_888));
                type24.setTextColor(getResources().getColor(R.color.grey_888));
                type24_img.setImageResource(R.drawable.shop_type4_img1);
                typeTwo_id = 2;
                priceType = 1;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type23:
                type23.setTextColor(getResources().getColor(R.color.black_text));
                type22.setTextColor(getResources().getColor(R.color.grey_888));
                type21.setTextColor(getResources().getColor(R.color.grey_888));
                type24.setTextColor(getResources().getColor(R.color.grey_888));
                type24_img.setImageResource(R.drawable.shop_type4_img1);
                typeTwo_id = 3;
                priceType = 1;
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_type24_lin:
                type24.setTextColor(getResources().getColor(R.color.black_text));
                type22.setTextColor(getResources().getColor(R.color.grey_888));
                type23.setTextColor(getResources().getColor(R.color.grey_888));
                type21.setTextColor(getResources().getColor(R.color.grey_888));
                typeTwo_id = 4;
                // Each tap on option 4 flips the price order: from 1 it becomes 0 with the second
                // icon, and the next tap makes it 1 with the third icon. Coming from options 1 to
                // 3, priceType is 1, so the first tap always gives 0.
                if (priceType == 1) {
                    priceType = 0;
                    type24_img.setImageResource(R.drawable.shop_type4_img2);
                } else {
                    priceType = 1;
                    type24_img.setImageResource(R.drawable.shop_type4_img3);
                }
                currPage = 1;
                getData(currPage);
                break;
            case R.id.shop_collect:
                if (bean == null){
                    return;
                }
                // If already following, ask before unfollowing; if not following, follow at once
                // without a dialog.
                if (bean.getData().getInfo().getIs_follow() == 1){
                    showCheckDialog();
                }else {
                    collect();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("1234567890", "" + resultCode);
        // The collect screen (request 1) returns the follow state as the result code: 0 or 1.
        if (requestCode == 1) {
            // Any code other than 0 is treated as followed. bean is non-null here because the
            // collect screen is only opened after a reply.
            if (resultCode == 0) {
                bean.getData().getInfo().setIs_follow(0);
                collect_img.setImageResource(R.drawable.shopinfo_collect);
            } else {
                bean.getData().getInfo().setIs_follow(1);
                collect_img.setImageResource(R.drawable.shopinfo_collected);
            }

        }
    }

    /**
     * Sends the follow request with only the session values and shop_id, so no direction is sent.
     * The local follow flag decides afterwards whether a success is reported as follow or
     * unfollow, and then that flag and the icon are flipped.
     */
    private void collect(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.userFollowShop")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("shop_id", shopId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request changes neither the flag nor the icon.
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                // Other codes show the server's message and leave the follow state as it was.
                if (emptyBean.getCode() == 200) {
                    if (bean.getData().getInfo().getIs_follow() == 1){
                        showToast("取消关注成功");
                        bean.getData().getInfo().setIs_follow(0);
                        collect_img.setImageResource(R.drawable.shopinfo_collect);
                    }else {
                        showToast("关注成功");
                        bean.getData().getInfo().setIs_follow(1);
                        collect_img.setImageResource(R.drawable.shopinfo_collected);
                    }
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

}
