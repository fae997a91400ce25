/*
 * Builds the shop's home screen as one RecyclerView whose sections are stacked by a vlayout
 * DelegateAdapter. getData fetches the whole page and hands the result to setDate, which refills
 * the search banner, header icons and colour, unread badge, partition sections, sticky category
 * bar and goods grid. Pull-to-refresh calls getData; load-more and category switches call
 * getOnlyGoods, which only replaces or appends rows in the goods adapter that setDate created. The
 * Handler is how the error and category adapters call back into the fragment, and the camera
 * permission flow leads to the same QR scan launch as a direct tap.
 */
package com.lanrerex.myshop.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.lanrerex.myshop.MessageCenterActivity;
import com.lanrerex.myshop.QrCodeActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.SearchActivity;
import com.lanrerex.myshop.ZhuanLianActivity;
import com.lanrerex.myshop.adapter.ActivityErrAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentChannelAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentChannelImgAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentDuoRuKouAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentImgNetAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentMingXingChanPinOutAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentOneTwoThreeImgAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentStickyAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The EasyPermissions callbacks let a camera grant from the request made in the scan button's
 * listener start the scan straight away.
 */
public class HomeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private RefreshLayout refreshLayout;
    private LinearLayout home_bg,zhuanlian, message_center;
    private ImageView home_bg_top, zhuanlian_icon, message_center_icon,
            saoma, sousuo;
    private RecyclerView rv_home;
    private TextView message_num;
    private TextBannerView tvBanner;
    private HomeFragmentRecommendAdapter goodsAdapter;

    /**
     * Rotation entries from the last successful full load; each 101–103 partition adapter receives
     * this list.
     */
    private List<HomeBean.DataBean.RotationBean> list;
    /**
     * One DelegateAdapter is reused for the life of the view. Each rebuild clears it, adds section
     * adapters in screen order and sets it on rv_home again.
     */
    private DelegateAdapter adapters;

    /**
     * Page of goods last asked for; load-more increments it before requesting, and full loads and
     * category switches reset it to 1.
     */
    private int currPage = 1;
    /**
     * Category id sent as goods_type by getOnlyGoods. It comes from arg1 of a what=1 message.
     */
    private int goods_type = 0;
    /**
     * Adapter position of the sticky category bar, worked out by getScrollPosition on each full
     * load so a category switch can scroll the list back to the bar.
     */
    private int scrollPosition = 0;

    /**
     * Stays true until a full load returns idInfo, so the account dialog shows at most once per
     * fragment instance.
     */
    private boolean isFirst = true;
    /**
     * Messages come from adapters that were given this handler. what=0 retries the full load,
     * what=999 shows a toast for goods not yet on sale, and what=1 switches category to arg1,
     * reloads its first page and scrolls to the bar. Any other value is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getData(1);
                    break;
                case 999:
                    showToast("预告商品，敬请期待");
                    break;
                case 1:
                    // Page is reset before the request because getOnlyGoods reads it to choose
                    // between replacing and appending goods.
                    currPage = 1;
                    goods_type = msg.arg1;
                    getOnlyGoods(currPage);
                    rv_home.scrollToPosition(scrollPosition);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params set on the root of fragment_home are not
        // applied from a container.
        View view = inflater.inflate(R.layout.fragment_home, null);

        home_bg = view.findViewById(R.id.home_bg);
        home_bg_top = view.findViewById(R.id.home_bg_top);
        zhuanlian_icon = view.findViewById(R.id.zhuanlian_icon);
        // The message-centre icon and button are looked up under the zhengzhao ids.
        message_center_icon = view.findViewById(R.id.zhengzhao_icon);
        rv_home = view.findViewById(R.id.rv_home);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        saoma = view.findViewById(R.id.saoma_button);
        sousuo = view.findViewById(R.id.sousuo_button);
        zhuanlian = view.findViewById(R.id.zhuanlian_button);
        message_center = view.findViewById(R.id.zhengzhao_button);
        message_num = view.findViewById(R.id.message_num);
        // search_input is the rotating hint banner above the list. setDate gives it its texts and
        // click handler.
        tvBanner = view.findViewById(R.id.search_input);
        saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera permission the scan opens at once. Without it, request code 888
                // is used, and onPermissionsGranted and onPermissionsDenied match on that code.
                if(EasyPermissions.hasPermissions(requireContext(), Config.permission_camera)){
                    new IntentIntegrator(getActivity())
                            .setCaptureActivity(QrCodeActivity.class) // 设置自定义的扫码activity
                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫码的类型，可选：一维码，二维码，一/二维码
                            .setPrompt("请对准二维码") // 设置提示语
                            .setCameraId(0) // 选择摄像头,可使用前置或者后置
                            .setBeepEnabled(true) // 是否开启声音,扫完码之后会"哔"的一声
                            .initiateScan(); // 初始化扫码窗口
                }else{
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(HomeFragment.this, 888,
                                    Config.permission_camera)
                                    .setRationale("必须开启相机和手机存储访问权限才能使用此功能")
                                    .setPositiveButtonText("确定")
                                    .setNegativeButtonText("取消")
                                    .build());
                }
            }
        });
        message_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                getActivity().startActivity(intent);
                // The badge is hidden as the message centre opens. Its count is shown again only
                // on the next full load that reports unread notices.
                message_num.setVisibility(View.GONE);
            }
        });
        zhuanlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZhuanLianActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Refresh and load-more listeners must exist before the first getData, because its
        // callbacks end the refresh or load-more state on refreshLayout.
        initRefreshAndLoad();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        rv_home.setLayoutManager(layoutManager);

        // A dedicated view pool lets rows of the same view type be recycled across the different
        // section adapters.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_home.setRecycledViewPool(viewPool);

        // The false argument is vlayout's hasConsistItemType flag, so each sub-adapter's item
        // types are kept apart from the others'.
        adapters = new DelegateAdapter(layoutManager, false);

        // The first load starts here. The DelegateAdapter is set on the list only when the
        // response or error arrives.
        getData(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner animates only while the fragment is visible; onStop stops it.
        tvBanner.startViewAnimator();
        // Another screen can set need_refresh in the shared preferences to force a full reload the
        // next time this fragment resumes. The flag is cleared with commit, which writes
        // synchronously, so the reload runs once per request.
        if(shared.getBoolean("need_refresh",false)){
            getData(1);
            editor.putBoolean("need_refresh",false);
            editor.commit();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onStop() {
        super.onStop();
        tvBanner.stopViewAnimator();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result must reach EasyPermissions too, or onPermissionsGranted and
        // onPermissionsDenied are never called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The check is done again because EasyPermissions may report a partial grant when the
        // permission group has several entries, and scanning needs all of them.
        if(requestCode==888&&EasyPermissions.hasPermissions(requireContext(), Config.permission_camera)){
            new IntentIntegrator(getActivity())
                    .setCaptureActivity(QrCodeActivity.class) // 设置自定义的扫码activity
                    .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫码的类型，可选：一维码，二维码，一/二维码
                    .setPrompt("请对准二维码") // 设置提示语
                    .setCameraId(0) // 选择摄像头,可使用前置或者后置
                    .setBeepEnabled(true) // 是否开启声音,扫完码之后会"哔"的一声
                    .initiateScan(); // 初始化扫码窗口
        }

    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog is offered only when the user has chosen never to be asked again. A
        // plain denial does nothing, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if(requestCode==888){
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("必须开启相机和手机存储访问权限才能使用此功能,请到设置-应用管理中手动开启")
                        .setNegativeButton("取消")
                        .setPositiveButton("去开启")
                        .build()
                        .show();
            }
        }
    }
    private void initRefreshAndLoad() {
        //设置是否启用下拉刷新功能
        refreshLayout.setEnableRefresh(true);
        //监听下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always reloads the whole page from page 1, section layout
                // included, not just the goods.
                currPage = 1;
                getData(currPage);
            }
        });
        //设置是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(true);
        //监听上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (goodsAdapter == null) {
                    // No page 1 has succeeded yet, so the whole screen is asked for again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // The page is raised before the request. For example, after pages 1 and 2 have
                // loaded, the next pull asks for page 3, and getOnlyGoods appends what comes back.
                currPage++;
                getOnlyGoods(currPage);
            }
        });
    }
    private void getData(int page){
        // A full load restarts paging and goes back to goods category 0.
        currPage = page;
        goods_type = 0;
        // Request time in whole seconds since the epoch. For example, 1,700,000,123,456 ms becomes
        // "1700000123".
        String intime = String.valueOf(new Date().getTime() / 1000);
        List<String> params = new ArrayList<>();
        params.add("s=App.index.index");
        params.add("page="+page);
        params.add("username="+shared.getString("username",""));
        params.add("mobile="+shared.getString("mobile",""));
        params.add("user_id="+shared.getString("user_id",""));
        params.add("time="+shared.getString("time",""));
        params.add("key="+shared.getString("key",""));
        params.add("user_face="+shared.getString("user_face",""));
        params.add("nickname="+shared.getString("nickname",""));
        params.add("syy_id="+shared.getString("syy_id","0"));
        params.add("user_rank="+shared.getInt("user_rank",0));
        params.add("goods_type=0");
        params.add("intime="+intime);
        // The POST carries the user's stored account fields with every request. Missing values go
        // out as empty strings, syy_id falls back to "0" and user_rank to 0.
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s","App.index.index")
                .addParams("page",""+page)
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("goods_type",""+"0")
                .addParams("intime",intime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // On a network error every section is replaced by ActivityErrAdapter. It
                        // receives the handler and can post what=0 to retry the full load.
                        adapters.clear();

                        adapters.addAdapter(new ActivityErrAdapter(getActivity(), new ColumnLayoutHelper(), handler));
                        rv_home.setAdapter(adapters);
                        // Only the gesture that matches the page is ended, so the refresh header
                        // or load-more footer stops with a failed state.
                        if(page == 1){
                            refreshLayout.finishRefresh(false);
                        }else{
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed twice: first into EmptyBean to read the status code
                        // and message, then into HomeBean only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode()==200){
                            if(page == 1){
                                refreshLayout.finishRefresh(true);
                                HomeBean homeBean = GsonUtil.GsonToBean(response,HomeBean.class);
                                // The rotation list must be saved before setDate runs, since
                                // setPartitionData passes it to the 101–103 adapters.
                                list = homeBean.getData().getRotation();
                                setDate(homeBean.getData());
                                // The dialog is offered at most once. isFirst is cleared only when
                                // idInfo is present, so a response without it leaves the next full
                                // load free to show it.
                                if(isFirst) {
                                    if (homeBean.getData().getIdInfo() != null) {
                                        isFirst = false;
                                        showUpdateDialog(homeBean.getData().getIdInfo());
                                    }
                                }
                            }else{
                                refreshLayout.finishLoadMore(true);
                                HomeBean homeBean = GsonUtil.GsonToBean(response,HomeBean.class);
                                // The append path needs goodsAdapter from an earlier page-1
                                // setDate. An empty page shows the no-more toast but leaves
                                // load-more enabled.
                                goodsAdapter.addData(homeBean.getData().getTypeGoods());
                                if(homeBean.getData().getTypeGoods().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            adapters.clear();

                            adapters.addAdapter(new ActivityErrAdapter(getActivity(), new ColumnLayoutHelper(), handler));
                            rv_home.setAdapter(adapters);
                            // Any code other than 200 also replaces the screen with the error
                            // adapter. The refresh is closed as successful, and a pending
                            // load-more is not closed here.
                            refreshLayout.finishRefresh(true);
                        }
                    }
                });
    }

    /**
     * The order here matters. isNewYear must be set before setPartitionData and getScrollPosition
     * read it, and adapters must be cleared before sections are added in top-to-bottom order:
     * partitions, then the sticky category bar, then the goods grid.
     */
    private void setDate(HomeBean.DataBean dataBean) {
        // Without search suggestions the banner shows one fixed prompt, and tapping it opens
        // SearchActivity with no keyword.
        if(dataBean.getSearch()==null||dataBean.getSearch().size()==0){
            List<String> list = new ArrayList<>();
            list.add("请输入商品关键字");
            tvBanner.setDatas(list);
            tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("from","jj");
                    getActivity().startActivity(intent);
                }
            });
        }else{
            // The click handler reads the keyword from this local list by the banner's position.
            // For example, suggestions [a, b], tap on index 1 → keywords=b.
            List<String> list = new ArrayList<>();
            for (int i = 0;i<dataBean.getSearch().size();i++){
                list.add(dataBean.getSearch().get(i).getContent());
            }
            tvBanner.setDatas(list);
            tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("from","jj");
                    intent.putExtra("keywords",list.get(position));
                    getActivity().startActivity(intent);
                }
            });
        }
        //判断是否为新春首页
        isNewYear = getIsNewYear(dataBean.getVersion());
        //页面顶部图片
        Glide.with(getActivity()).load(dataBean.getBaseInfo().getTop1_img()).into(home_bg_top);
        //转链
        Glide.with(getActivity()).load(dataBean.getBaseInfo().getZl_img()).into(zhuanlian_icon);
        //消息
        Glide.with(getActivity()).load(dataBean.getBaseInfo().getNews_img()).into(message_center_icon);
        //扫码
        Glide.with(getActivity()).load(dataBean.getBaseInfo().getScode_img()).into(saoma);
        //搜索
        Glide.with(getActivity()).load(dataBean.getBaseInfo().getSearch_img()).into(sousuo);

        // index_colour must be a string Color.parseColor accepts, such as "#RRGGBB". Anything else
        // throws IllegalArgumentException during setDate.
        home_bg.setBackgroundColor(Color.parseColor(dataBean.getBaseInfo().getIndex_colour()));

        adapters.clear();
        // A count of 0 hides the badge; any other value is shown as a number.
        if (dataBean.getNotice_num()!=0) {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(String.valueOf(dataBean.getNotice_num()));
        }else {
            message_num.setVisibility(View.GONE);
        }

        setPartitionData(dataBean.getPartition());
        if(isNewYear){

            // The sticky category bar gets a style code of 4 in new-year mode and 1 otherwise,
            // plus the page colour. It is the only adapter handed the handler on the success path,
            // so category taps reach case 1 through it.
            adapters.addAdapter(new HomeFragmentStickyAdapter(getActivity(), new StickyLayoutHelper(), dataBean.getCategory(),handler,4,dataBean.getBaseInfo().getIndex_colour()));

        }else {

            adapters.addAdapter(new HomeFragmentStickyAdapter(getActivity(), new StickyLayoutHelper(), dataBean.getCategory(),handler,1,dataBean.getBaseInfo().getIndex_colour()));

        }

        // Goods are laid out in two columns with 10 dp gaps. With auto-expand off, an odd last
        // item keeps its single-column width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        gridLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_5,MyApplication.dp_15,MyApplication.dp_5);
        gridLayoutHelper.setAutoExpand(false);

        // The only place goodsAdapter is created. Load-more and getOnlyGoods call into it; a
        // load-more before it exists reloads page 1 instead.
        goodsAdapter = new HomeFragmentRecommendAdapter(getActivity(), dataBean.getTypeGoods(), gridLayoutHelper);
        adapters.addAdapter(goodsAdapter);
        rv_home.setAdapter(adapters);
        // Computed after the adapters are attached and used only later, when a what=1 category
        // message scrolls back to the bar.
        scrollPosition = getScrollPosition(dataBean.getPartition());
    }

    /**
     * Counts the items that partitions place above the sticky bar, assuming each partition
     * contributes the number of items counted here. Type 1 adds its substance size, type 3 its
     * info size, and any other type adds 1. For example, [type 1 with 10 items, type 2, type 3
     * with 4 entries] gives 10+1+4 = 15. New-year mode adds 1, for 16.
     */
    private int getScrollPosition(List<HomeBean.DataBean.PartitionBean> list) {
        int position = 0;
        for (int i = 0;i<list.size();i++){
            if (list.get(i).getPartition_type()==1){
                position = position + list.get(i).getSubstance().size();
            }else if (list.get(i).getPartition_type()==3){
                position = position + list.get(i).getInfo().size();
            }else if (list.get(i).getPartition_type()==101||list.get(i).getPartition_type()==102||list.get(i).getPartition_type()==103){
                position = position +1;
            }else {
                // Types 2 and 4, like 101-103, count as one row each. Any other unmatched type also
                // counts as one, though setPartitionData adds no adapter for it.
                position = position +1;
            }
        }
        if (isNewYear){
            return position +1;
        }else {
            return position;
        }
    }

    /**
     * Set from the version field on each full load. It chooses the section styles and adds one to
     * the sticky bar's position.
     */
    boolean isNewYear = false;

    /**
     *判断是否是新春头部，如果是发送广播到首页
     */
    private boolean getIsNewYear(String isNewYear) {
        // Only the version string "2" turns on new-year mode. The broadcast with action
        // com.lanrerex.home.select and tab 11 goes out on every full load that returns "2", not
        // just the first.
        if (isNewYear.equals("2")){
            Intent intent = new Intent();
            intent.setAction("com.lanrerex.home.select");
            intent.putExtra("tab",11);
            getActivity().sendBroadcast(intent);
            return true;
        }else {
            return false;
        }
    }

    /**
     * Adds one or two section adapters per partition, in list order, chosen by partition type.
     * Types outside 1–4 and 101–103 add nothing.
     */
    private void setPartitionData(List<HomeBean.DataBean.PartitionBean> data){
        GridLayoutHelper gridLayoutHelper;
        ColumnLayoutHelper columnLayoutHelper;
        for (int k = 0;k< data.size();k++){
            switch (data.get(k).getPartition_type()){
                case 1:
                    gridLayoutHelper = new GridLayoutHelper(5);
                    gridLayoutHelper.setVGap(MyApplication.dp_5);
                    gridLayoutHelper.setHGap(0);
                    gridLayoutHelper.setAutoExpand(false);
                    // The new-year style adds a channel image strip above the five-column channel
                    // grid and gives the grid a bottom-rounded background with no top margin, so
                    // the two look joined.
                    if (isNewYear){//新春风格

                        columnLayoutHelper = new ColumnLayoutHelper();
                        columnLayoutHelper.setMargin(MyApplication.dp_15,0,MyApplication.dp_15,0);
                        adapters.addAdapter(new HomeFragmentChannelImgAdapter(getActivity(), columnLayoutHelper));

                        gridLayoutHelper.setMargin(MyApplication.dp_15,0,MyApplication.dp_15,MyApplication.dp_5);
                        gridLayoutHelper.setPadding(0,0,0,MyApplication.dp_15);
                        // The same drawable is set on bind and on unbind, so the layout background
                        // stays fixed whenever vlayout binds or recycles it.
                        gridLayoutHelper.setLayoutViewBindListener(new BindListener(R.drawable.home_bg_bottom_corners10));
                        gridLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_bg_bottom_corners10));
                        adapters.addAdapter(new HomeFragmentChannelAdapter(true,getActivity(), data.get(k).getSubstance(), gridLayoutHelper));

                    }else {//普通风格

                        gridLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_10,MyApplication.dp_15,MyApplication.dp_5);
                        gridLayoutHelper.setPadding(0,MyApplication.dp_5,0,MyApplication.dp_15);
                        gridLayoutHelper.setLayoutViewBindListener(new BindListener(R.drawable.home_channel_bg));
                        gridLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_channel_bg));
                        adapters.addAdapter(new HomeFragmentChannelAdapter(false,getActivity(), data.get(k).getSubstance(), gridLayoutHelper));

                    }

                    break;
                case 2:
                    columnLayoutHelper = new ColumnLayoutHelper();
                    columnLayoutHelper.setMargin(MyApplication.dp_15,0,MyApplication.dp_15,0);
                    // The trailing 1 passed to HomeFragmentImgNetAdapter is the same for every
                    // type 2 partition.
                    adapters.addAdapter(new HomeFragmentImgNetAdapter(getActivity(), data.get(k).getInfo_img(), columnLayoutHelper,1, data.get(k)));
                    break;
                case 3:
                    // Type 3 entry tiles use a two-column grid with no gaps, unlike the 10 dp gaps
                    // of the goods grid.
                    gridLayoutHelper = new GridLayoutHelper(2);
                    gridLayoutHelper.setVGap(0);
                    gridLayoutHelper.setHGap(0);
                    gridLayoutHelper.setMargin(MyApplication.dp_10,0,MyApplication.dp_10,0);
                    gridLayoutHelper.setAutoExpand(false);
                    adapters.addAdapter(new HomeFragmentDuoRuKouAdapter(getActivity(), data.get(k), gridLayoutHelper));
                    break;
                case 4://明星单品
                    columnLayoutHelper = new ColumnLayoutHelper();
                    columnLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_5,MyApplication.dp_15,MyApplication.dp_5);
                    adapters.addAdapter(new HomeFragmentMingXingChanPinOutAdapter(getActivity(), columnLayoutHelper, data.get(k)));
                    break;
                case 101:case 102:case 103:
                    columnLayoutHelper = new ColumnLayoutHelper();
                    columnLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_5,MyApplication.dp_15,MyApplication.dp_5);
                    // All three of types 101, 102 and 103 share one adapter. It receives the whole
                    // partition and the saved rotation list.
                    adapters.addAdapter(new HomeFragmentOneTwoThreeImgAdapter(getActivity(), columnLayoutHelper, data.get(k),list));
                    break;
            }
        }

    }
    /**
     * Fetches goods only, for the current goods_type. Page 1 replaces the grid's contents and
     * later pages append. It calls goodsAdapter, so a full load must have succeeded first.
     */
    private void getOnlyGoods(int page){
        String intime = String.valueOf(new Date().getTime() / 1000);
        List<String> params = new ArrayList<>();
        params.add("s=App.index.index");
        params.add("page="+page);
        params.add("username="+shared.getString("username",""));
        params.add("mobile="+shared.getString("mobile",""));
        params.add("user_id="+shared.getString("user_id",""));
        params.add("time="+shared.getString("time",""));
        params.add("key="+shared.getString("key",""));
        params.add("user_face="+shared.getString("user_face",""));
        params.add("nickname="+shared.getString("nickname",""));
        params.add("syy_id="+shared.getString("syy_id","0"));
        params.add("user_rank="+shared.getInt("user_rank",0));
        // goods_type is set by the handler's category message and reset to 0 by getData, which
        // always sends 0.
        params.add("goods_type="+goods_type);
        params.add("intime="+intime);
        // The parameters match getData's except goods_type, which here carries the chosen
        // category.
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s","App.index.index")
                .addParams("page",""+page)
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("goods_type",String.valueOf(goods_type))
                .addParams("intime",intime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A goods-only failure still replaces every section, header partitions
                        // included, with the error adapter. Its retry goes through what=0 to a
                        // full reload.
                        adapters.clear();

                        adapters.addAdapter(new ActivityErrAdapter(getActivity(), new ColumnLayoutHelper(), handler));
                        rv_home.setAdapter(adapters);
                        if(page == 1){
                            refreshLayout.finishRefresh(false);
                        }else{
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode()==200){
                            HomeBean homeBean = GsonUtil.GsonToBean(response,HomeBean.class);
                            if(page == 1){
                                refreshLayout.finishRefresh(true);
                                // Page 1 replaces the list, so switching category drops the goods
                                // of the old category.
                                goodsAdapter.setData(homeBean.getData().getTypeGoods());
                            }else{
                                refreshLayout.finishLoadMore(true);
                                goodsAdapter.addData(homeBean.getData().getTypeGoods());
                                if(homeBean.getData().getTypeGoods().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            adapters.clear();
                            adapters.addAdapter(new ActivityErrAdapter(getActivity(), new ColumnLayoutHelper(), handler));
                            rv_home.setAdapter(adapters);
                            if(page == 1){
                                refreshLayout.finishRefresh(true);
                            }else{
                                // For non-200 codes, page 1 closes the refresh as successful while
                                // later pages close load-more as failed.
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }
    /**
     * Shows the account dialog for num 0, 1 or 2 and returns without showing it for anything else.
     * Num 0 shows article1, and 1 or 2 show article2.
     */
    private void showUpdateDialog(HomeBean.DataBean.IdInfoBean idInfoBean){
        if(idInfoBean.getNum()>2){
            return;
        }
        // 创建Dialog
        Dialog mDialog = new Dialog(getActivity(), R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_id_update_layout, null);

        ImageView headImg = view.findViewById(R.id.id_update_head);
        TextView idText = view.findViewById(R.id.id_update_id);
        TextView descText = view.findViewById(R.id.id_update_desc);
        TextView nickText = view.findViewById(R.id.id_update_nick);


        // Both the acknowledge button and the close icon dismiss the dialog and report to the
        // server. Since the dialog cannot be cancelled, one of these is the only way to close it.
        view.findViewById(R.id.id_update_zhidaole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                addUserIdLog();
            }
        });
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                addUserIdLog();
            }
        });
        // The avatar is cropped to a circle, and the placeholder shows while it loads.
        Glide.with(getActivity()).load(shared.getString("user_face","")).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(headImg);
        // An empty stored nickname leaves the layout's own text in place.
        if(!TextUtils.isEmpty(shared.getString("nickname",""))){
            nickText.setText(shared.getString("nickname",""));
        }
        // The account string is passed through MyUtil.DBCToSBC before it is shown.
        idText.setText(MyUtil.DBCToSBC(idInfoBean.getUser_account()));

        if(idInfoBean.getNum()==0){
            descText.setText(idInfoBean.getArticle1());
        }else if(idInfoBean.getNum()==1||idInfoBean.getNum()==2){
            descText.setText(idInfoBean.getArticle2());
        }else {
            // Reached only for negative num, since values above 2 returned at the top. The dialog
            // is then never shown.
            return;
        }
        mDialog.setContentView(view);
        // 对话框宽度铺满屏幕
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The width is set to the screen width from getSize, and the dialog is centred
            // vertically.
            window.getAttributes().width = outSize.x;
            // 设置Gravity
            window.setGravity(Gravity.CENTER);
        }
        // 点击Dialog外部不消失
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Showing a dialog on a finishing activity would throw a WindowManager BadTokenException,
        // so it is skipped then.
        if (!getActivity().isFinishing()) {
            mDialog.show();
        }
    }
    /**
     * Reports that the user acknowledged the account dialog, using the same account fields as the
     * page requests. Both the result and any error are ignored.
     */
    private void addUserIdLog() {
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s", "App.index.addUserIdLog")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }



    /**
     * Sets a fixed drawable resource as the background of the view vlayout creates behind a grid
     * section. The field holds a drawable resource id.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener{
        private int imgUrl;

        public BindListener(int imgUrl){
            this.imgUrl = imgUrl;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(imgUrl);
        }
    }
    /**
     * Sets the same drawable again when vlayout unbinds that background view, so it never falls
     * back to a blank background while being recycled.
     */
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener{

        private int imgUrl;

        public UnbindListener(int imgUrl){
            this.imgUrl = imgUrl;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(imgUrl);
        }
    }
}
