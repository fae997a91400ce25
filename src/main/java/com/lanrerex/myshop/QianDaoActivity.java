/*
 * Shows the check-in screen: a top block and a sticky category row fed by the first page of one
 * list request, then a two-column goods grid that pages and filters on its own. getData rebuilds
 * every adapter from page 1, while getOnlyGoods only replaces or extends the grid, using the
 * category last chosen through the handler. The top and sticky adapters receive the handler and
 * post numbered messages that start check-in, switch category, open other screens or start image
 * sharing. currPage and goods_type are shared by the refresh listener, the load-more listener and
 * the handler, so each of them resets or advances these before calling a request method.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentQianDaoTopAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentStickyAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.model.SignBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Session fields come from the inherited shared store; both request methods read them again on
 * every call, so a changed login takes effect on the next page.
 */
public class QianDaoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;//把所有的适配器对象放进去

    /**
     * Last requested page; it is advanced before the load-more request is sent and reset to 1 by
     * refresh and by a category switch.
     */
    private int currPage = 1;
    /**
     * Stays null until the first successful page-1 response passes through setData; load-more and
     * getOnlyGoods depend on it existing.
     */
    private HomeFragmentRecommendAdapter goodsAdapter;
    private ImageView back;
    private TextView title_name,qiandao_list;

    private HomeFragmentQianDaoTopAdapter topAdapter;
    private ProgressDialog progressDialog;
    /**
     * Category filter sent only by getOnlyGoods; getData always posts 0, so a full rebuild always
     * shows the unfiltered grid.
     */
    private int goods_type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_qiandao);
        back=findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        title_name=findViewById(R.id.title_name);

        qiandao_list=findViewById(R.id.qiandao_list);
        qiandao_list.setOnClickListener(this);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);

        // One VirtualLayoutManager lays out every sub-adapter in a single RecyclerView, each
        // sub-adapter under its own layout helper.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);//创建root布局
        recyclerView.setLayoutManager(layoutManager);

        //多个adapter共享同一个recyclerViewPool

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        // Caps how many views of each item view type the pool keeps: one each for types 0 and 1,
        // and ten for type 2.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);

        // Created once here, but its sub-adapters are cleared and added again on every setData
        // call.
        adapters = new DelegateAdapter(layoutManager, false);

        initRefreshAndLoad();
        // Listeners are set up before the login check, and a failed check both finishes this
        // screen and opens the login choice screen.
        if (checkLogin()) {
            getData(1);
        }else {
            finish();
        }

    }

    /**
     * Returns true only when username, user_id, time and key are all non-empty; any one empty
     * shows a toast and opens LoginSelectActivity before returning false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", ""))
                || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", ""))
                || TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            startActivity(new Intent(QianDaoActivity.this, LoginSelectActivity.class));
            return false;
        }
        return true;
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always rebuilds through getData with goods_type 0, so the goods_type
                // field is set to 0 as well and later load-more pages follow the same category.
                currPage = 1;
                goods_type = 0;

                getData(currPage);
            }
        });

        //是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(true);
        //设置上拉加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A load-more before any page-1 data has arrived has no grid to append to, so it
                // ends the spinner as failed and leaves currPage unchanged.
                if (goodsAdapter == null) {
                    refreshlayout.finishLoadMore(false);
                    return;
                }
                // Page numbers go 1, 2, 3 and so on; with currPage 1 this requests page 2 in the
                // category held in goods_type.
                currPage = currPage + 1;
                getOnlyGoods(currPage);
            }
        });


    }

    /**
     * Requests the list with goods_type fixed at 0 and the given page; page 1 rebuilds the whole
     * screen through setData, and other pages would be appended to the existing grid.
     */
    private void getData(final int currPage) {

        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "App.leader.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("reg_time", shared.getString("reg_time", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", currPage + "")
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("goods_type", 0 + "")
                .build()
                .execute(new StringCallback() {
                    // A network failure ends whichever spinner matches the page: the refresh
                    // spinner for page 1, the load-more spinner otherwise.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read as an EmptyBean only to check its code and
                        // message; the full OneListInfoBean is parsed only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {

                                // setData runs before the spinner closes, so the rebuilt list is
                                // already in place when the refresh indicator disappears.
                                setData(oneListInfoBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                // An empty goods page still counts as a successful load; it only
                                // adds a toast saying there is nothing more.
                                goodsAdapter.addData(oneListInfoBean.getData().getGoods());
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            } } else {
                            // A non-200 code shows the server's message and ends the matching
                            // spinner as failed.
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
     * Discards every sub-adapter and builds three new ones in display order: the top block, the
     * sticky category row and the goods grid.
     */
    private void setData(OneListInfoBean oneListInfoBean) {
        adapters.clear();
        // Stores the user's bean count from the reply as a string under "bean"; commit writes it
        // synchronously before the adapters are built.
        editor.putString("bean", oneListInfoBean.getData().getUserInfo().getBean() + "");
        editor.commit();

        // The handler is passed in so taps inside the top block arrive as messages in
        // handleMessage below.
        topAdapter = new HomeFragmentQianDaoTopAdapter(QianDaoActivity.this, new ColumnLayoutHelper(), handler, oneListInfoBean.getData());
        adapters.addAdapter(topAdapter);
        // The sticky row gets the category list and the same handler; picking a category comes
        // back as message 1 with the category in arg1.
        HomeFragmentStickyAdapter   stickyAdapter = new HomeFragmentStickyAdapter(QianDaoActivity.this, new StickyLayoutHelper(), oneListInfoBean.getData().getCategory(),handler,3,"");
        adapters.addAdapter(stickyAdapter);

        // Two columns with 10dp gaps both ways and 15/5/15/10dp outer margins; autoExpand off
        // keeps a lone last item at half width.
        final GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        gridLayoutHelper.setMargin(MyApplication.dp_15, MyApplication.dp_5, MyApplication.dp_15, MyApplication.dp_10);
        gridLayoutHelper.setAutoExpand(false);
        // This new instance replaces the old goodsAdapter, so later load-more pages and category
        // results go into this grid.
        goodsAdapter = new HomeFragmentRecommendAdapter(this, oneListInfoBean.getData().getGoods(), gridLayoutHelper);

        adapters.addAdapter(goodsAdapter);

        // The DelegateAdapter is set again on each rebuild so the RecyclerView binds to the newly
        // added sub-adapters.
        recyclerView.setAdapter(adapters);
    }
    /**
     * The progress dialog is dismissed on a network error, on a non-200 code, once the bitmap
     * is ready, and when the bitmap fails to load.
     */
    private void shareImg() {
        // The invite code read here is sent as the single "params" value in the form code=<invite
        // code>.
        String invite_code = shared.getString("invite_code", "");
        // An empty invite code only shows a toast, and no request goes out.
        if (TextUtils.isEmpty(invite_code)) {
            showToast("获取优惠码失败，请检查是否登录");
            return;
        }
        // A new dialog is created on every call and assigned to the field that the callbacks below
        // dismiss.
        progressDialog = new ProgressDialog(QianDaoActivity.this);
        progressDialog.setMessage("正在生成...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //请求分享图片地址
        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("params", "code=" + invite_code)
                .build()
                .execute(new StringCallback() {
                    // Only the network error path shows the generic toast here; a server error
                    // shows the server's own message instead.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            CallOkBean callOkBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                            // Glide loads whatever getData returns as a bitmap into a 500 by 500
                            // target, and the result is handed to MyUtil.shareImg.
                            Glide.with(QianDaoActivity.this)
                                    .asBitmap()
                                    .load(callOkBean.getData())
                                    .into(new SimpleTarget<Bitmap>(500, 500) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            progressDialog.dismiss();
                                            MyUtil.shareImg(resource, QianDaoActivity.this);

                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            progressDialog.dismiss();
                                            showToast("服务异常，请稍候再试");
                                        }
                                    });

                        } else {
                            showToast(emptyBean.getMessage());
                            progressDialog.dismiss();
                        }
                    }
                });

    }
    /**
     * Handles the back button and the check-in record link; both are registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.qiandao_list) {
            startActivity(new Intent(this,JinDouJiLuActivity.class));
        }
    }

    /**
     * Built during activity construction on the main thread, so the adapters' messages are handled
     * on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Category switch: restarts paging at page 1 with the new category from arg1,
                // replaces only the grid, and scrolls to position 1 in the combined list.
                case 1:
                    currPage = 1;
                    goods_type = msg.arg1;
                    getOnlyGoods(currPage);
                    recyclerView.scrollToPosition(1);
                    break;
                // Starts the signed check-in request.
                case 2:
                    goToSine();
                    break;
                // Codes 10 to 13 each open a screen; 13 also passes flag 5 to
                // PingJiaCenterActivity.
                case 10:
                    startActivity(new Intent(QianDaoActivity.this,JinDouJiLuActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(QianDaoActivity.this,ChouJiangActivity.class));
                    break;
                case 12:
                    startActivity(new Intent(QianDaoActivity.this,QianDaoDuiHuanActivity.class));
                    break;
                case 13:
                    Intent intent1 = new Intent(QianDaoActivity.this, PingJiaCenterActivity.class);
                    intent1.putExtra("flag", 5);
                    startActivity(intent1);
                    break;
                case 14:
                    // Sends the "com.lanrerex.home.select" broadcast and then closes this screen.
                    Intent intent = new Intent();
                    intent.setAction("com.lanrerex.home.select");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 15:
                    // Sharing needs the storage permissions in Config.permission_storage; when any
                    // is missing they are requested with code 999 and sharing resumes in
                    // onRequestPermissionsResult.
                    if (MyUtil.permissionAllGranted(QianDaoActivity.this, Config.permission_storage)) {
                        shareImg();
                    } else {
                        ActivityCompat.requestPermissions(QianDaoActivity.this, Config.permission_storage, 999);
                    }
                    break;
            }
        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shares only when the request code is 999 and every entry in grantResults is granted;
        // every other outcome shows the denied toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            shareImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }
    /**
     * Sends the check-in request with a signature computed by MyUtil.getSignString from name=value
     * strings that repeat the posted parameters.
     */
    private void goToSine() {
        // Current time in whole seconds; for example 12,345 ms becomes "12", and the same string
        // goes into both the signed list and the intime parameter.
        String intime = String.valueOf(new Date().getTime() / 1000);
        // Entries are written in the same name=value form and with the same values as the
        // addParams calls below, so the signature covers exactly what is posted.
        List<String> list = new ArrayList<>();
        list.add("s=User.center.signIn");
        list.add("username=" + shared.getString("username", ""));
        list.add("mobile=" + shared.getString("mobile", ""));
        list.add("user_id=" + shared.getString("user_id", ""));
        list.add("time=" + shared.getString("time", ""));
        list.add("key=" + shared.getString("key", ""));
        list.add("user_face=" + shared.getString("user_face", ""));
        list.add("nickname=" + shared.getString("nickname", ""));
        list.add("syy_id=" + shared.getString("syy_id", "0"));
        list.add("user_rank=" + shared.getInt("user_rank", 0));
        list.add("intime=" + intime);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "User.center.signIn")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("intime", intime)
                .addParams("sign", MyUtil.getSignString(list))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            SignBean signBean = GsonUtil.GsonToBean(response, SignBean.class);
                            // Result code 5 is set on success and again in onBackPressed, so the
                            // calling screen receives it whichever way this one closes.
                            setResult(5);
                            showToast("您已连续签到" + signBean.getData().getDays() + "天，" + "金豆+" + signBean.getData().getNumber());

                            // After a successful check-in the whole screen is rebuilt from page 1,
                            // which refreshes the top block and the stored bean count.
                            getData(1);

                        } else {

                            showToast(emptyBean.getMessage());

                        }
                    }
                });
    }
    /**
     * Sets result code 5 before the normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(5);
        super.onBackPressed();
    }
    /**
     * Same request as getData but sends the current goods_type and touches only the grid; it is
     * used for load-more pages and for category switches.
     */
    private void getOnlyGoods(final int currPage) {

        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "App.leader.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", currPage + "")
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("goods_type", goods_type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            // Page 1 here comes from a category switch: the grid's items are
                            // replaced while the top block and sticky row stay as they are.
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(true);
                                goodsAdapter.setData(oneListInfoBean.getData().getGoods());
                            } else {
                                refreshLayout.finishLoadMore(true);
                                goodsAdapter.addData(oneListInfoBean.getData().getGoods());

                                // An empty page is appended as nothing and only triggers the "no
                                // more" toast; currPage still keeps the number of the empty page.
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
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
}
