/*
 * Shows a ranking page with a period selector, a rules image, award lists and up to three featured
 * avatars. onCreate wires a VirtualLayoutManager RecyclerView to a DelegateAdapter and calls
 * getData(curr), which posts the stored user fields plus a `type` equal to the selected period. On
 * success, setDate either builds five child adapters (one header plus four ranked lists) or pushes
 * new lists into the existing ones. The inner header adapter reads the outer fields `curr` and
 * `currTime` to pick its labels and enabled buttons, and writes `curr` back when a period is
 * picked. Pull-to-refresh sets `curr` to 0 and reloads, which rebuilds every adapter.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.adapter.MineJiuJinMingDanAdapter;
import com.lanrerex.myshop.adapter.MineJiuJinTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JiuJinTopBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Extends BaseActivity, which supplies the `shared` preferences, showToast, setViewForStatusBar
 * and the click-listener role that lets `this` be passed to setOnClickListener; onClick below
 * handles those clicks.
 */
public class MineJiuJinTopActivity extends BaseActivity {
    /**
     * Banner image; tapping it opens the discount-zone activity (see onClick).
     */
    private ImageView activity_go;
    /**
     * Close button for the banner; it hides activity_frame for the rest of this activity's life.
     */
    private ImageView activity_close;
    
    /**
     * Container of the banner and its close button, hidden as a whole by onClick.
     */
    private FrameLayout activity_frame;

    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    
    /**
     * Root adapter set on recyclerView; it is cleared and refilled on each load where curr is 0.
     */
    private DelegateAdapter adapters;
    /**
     * Header row adapter, recreated only when curr is 0 so that its time_list is rebuilt from the
     * latest currTime.
     */
    private JiuJinTopAdapter topAdapter;
    
    /**
     * adapter1 to adapter4 show the first, second and third lists and the general list, built with
     * indices 1 to 4. They stay null until the first successful load with curr 0.
     */
    private MineJiuJinTopAdapter adapter1;
    private MineJiuJinTopAdapter adapter2;
    private MineJiuJinTopAdapter adapter3;
    private MineJiuJinTopAdapter adapter4;
    
    // 当前选择的榜单月份，0 为当前
    private int curr = 0;
    
    // 规则图片URL
    private String guize_url = "https://assets.shop.example/image/top/t5.png";
    
    /**
     * Progress dialog shared by getData and getMingDanData; each call replaces it, so a callback
     * dismisses whichever dialog was created last.
     */
    private ProgressDialog dialog;
    
    // 当前时间戳
    private long currTime = 0;

    /**
     * Sets up views and listeners, then starts the first load with curr 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through BaseActivity; every findViewById call below depends on this
        // running first.
        setViewForStatusBar(R.layout.fragment_mine_jiujin_top);
        activity_go = findViewById(R.id.jj_top_activity_go);
        activity_close = findViewById(R.id.jj_top_activity_close);
        activity_frame = findViewById(R.id.jj_top_activity_frame);
    
        // The banner is a bundled drawable loaded through Glide rather than set directly.
        Glide.with(this).load(R.drawable.jj_top_activity).into(activity_go);
        
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
    
        // All three buttons share the activity's onClick, which dispatches on view id.
        back.setOnClickListener(this);
        activity_close.setOnClickListener(this);
        activity_go.setOnClickListener(this);
        
        // vLayout needs its VirtualLayoutManager both on the RecyclerView and in the
        // DelegateAdapter built below.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the recycled holders kept per view type, for types 0 to 4, in a pool owned by this
        // RecyclerView.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 2);
        viewPool.setMaxRecycledViews(3, 3);
        viewPool.setMaxRecycledViews(4, 4);
        
        // The false flag tells DelegateAdapter that child adapters do not share item types.
        adapters = new DelegateAdapter(layoutManager, false);
        
        // Registers the refresh listener before the first request, so a pull during loading goes
        // through the same path.
        initRefreshAndLoad();
        
        // curr is 0 here, so setDate takes the branch that builds all adapters.
        getData(curr);
    }
    
    // 获取页面数据
    private void getData(int _curr) {
        // A new dialog per call; outside touches cannot close it, so only the callbacks dismiss
        // it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.topList")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", String.valueOf(_curr))
                .build().execute(new StringCallback() {
            // Network failure: shows a generic message, closes the dialog and marks the refresh as
            // failed, leaving the current list contents unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
                refreshLayout.finishRefresh(false);
            }
            
            @Override
            public void onResponse(String response, int id) {
                // Dismisses before parsing, so the dialog closes even if parsing or binding
                // throws.
                dialog.dismiss();
                // Reads only the envelope code and message first; the full bean is parsed only
                // when the code is 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    JiuJinTopBean bean = GsonUtil.GsonToBean(response, JiuJinTopBean.class);
                    setDate(bean);
                    // The refresh indicator is finished as successful on this path.
                    refreshLayout.finishRefresh(true);
                } else {
                    // Any other code shows the server's message, and the old data stays on screen.
                    showToast(emptyBean.getMessage());
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }
    
    // 设置数据
    private void setDate(JiuJinTopBean bean) {
        // Replaces the default rules image with the server's image, which showGuiZeDialog loads
        // later.
        guize_url = bean.getData().getRule_img();
        // Must be set before JiuJinTopAdapter is built, because its constructor builds time_list
        // from currTime.
        currTime = bean.getData().getMonth();
    
        if (curr == 0) {
            // Clears the old children so a refresh does not append a second header and set of
            // lists.
            adapters.clear();
        
            // Each child gets its own ColumnLayoutHelper; the header is added first so that it
            // renders above the lists.
            topAdapter = new JiuJinTopAdapter(this, new ColumnLayoutHelper(), bean.getData());
            adapters.addAdapter(topAdapter);
    
            // The integer passed (1 to 4) tells MineJiuJinTopAdapter which list it is showing.
            adapter1 = new MineJiuJinTopAdapter(this, new ColumnLayoutHelper(), 1, bean.getData().getFirstList());
            adapters.addAdapter(adapter1);
    
            adapter2 = new MineJiuJinTopAdapter(this, new ColumnLayoutHelper(), 2, bean.getData().getSecondList());
            adapters.addAdapter(adapter2);
    
            adapter3 = new MineJiuJinTopAdapter(this, new ColumnLayoutHelper(), 3, bean.getData().getThirdList());
            adapters.addAdapter(adapter3);
    
            adapter4 = new MineJiuJinTopAdapter(this, new ColumnLayoutHelper(), 4, bean.getData().getList());
            adapters.addAdapter(adapter4);
            // Setting the adapter again after a rebuild makes the RecyclerView lay out the new
            // children.
            recyclerView.setAdapter(adapters);
        } else {
            // A period change keeps the header as it is, since the popup has already set its
            // label, and swaps only the list data.
            adapter1.setData(bean.getData().getFirstList());
            adapter2.setData(bean.getData().getSecondList());
            adapter3.setData(bean.getData().getThirdList());
            adapter4.setData(bean.getData().getList());
        }
    }

    // 显示活动规则图片弹框
    private void showGuiZeDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
    
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View dialogView = mLayoutInflater.inflate(R.layout.fragment_mine_jiujin_top_guize_dialog, null);
        ImageView registerGo = dialogView.findViewById(R.id.register_go);
    
        // Loads at original size so the image is not downscaled to the view's measured size; the
        // placeholder shows until it arrives.
        Glide.with(this).load(guize_url)
                .placeholder(R.drawable.default_image)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(registerGo);
        
        // Needed because setCancelable(false) below also blocks the back key.
        registerGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(dialogView);
    
        // Reads the display width so the dialog window can match it.
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window mWindow = mDialog.getWindow();
        // getWindow can return null, so the width and gravity are only applied when a window
        // exists.
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.width = outSize.x;
            mWindow.setGravity(Gravity.CENTER);
        }
    
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Skips showing once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {
            mDialog.show();
        }
    }
    
    // 获取名单信息并显示获奖名单
    private void getMingDanData(int _curr) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    
        // Same endpoint and parameters as getData; only the handling of the response differs.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.topList")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", String.valueOf(_curr))
                .build().execute(new StringCallback() {
            // Unlike getData, this leaves the refresh indicator alone, because a pull-to-refresh
            // never starts this call.
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }
        
            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    JiuJinTopBean bean = GsonUtil.GsonToBean(response, JiuJinTopBean.class);

                    // The dialog is built inside the callback, on the main thread, only once the
                    // data has arrived.
                    final Dialog mDialog = new Dialog(MineJiuJinTopActivity.this, R.style.DialogStyle_Dark_Background);
    
                    LayoutInflater mLayoutInflater = LayoutInflater.from(MineJiuJinTopActivity.this);
                    View dialogView = mLayoutInflater.inflate(R.layout.fragment_mine_jiujin_top_mingdan_dialog, null);
                    TextView dialogText = dialogView.findViewById(R.id.dialog_text);
                    TextView list1Desc = dialogView.findViewById(R.id.jj_top_list1_desc);
                    TextView list2Desc = dialogView.findViewById(R.id.jj_top_list2_desc);
                    TextView list3Desc = dialogView.findViewById(R.id.jj_top_list3_desc);

                    RecyclerView list1 = dialogView.findViewById(R.id.jj_top_list1);
                    RecyclerView list2 = dialogView.findViewById(R.id.jj_top_list2);
                    RecyclerView list3 = dialogView.findViewById(R.id.jj_top_list3);
    
                    list1.setLayoutManager(new LinearLayoutManager(MineJiuJinTopActivity.this));
                    // Each list uses its own LinearLayoutManager and a MineJiuJinMingDanAdapter
                    // with index 1, 2 or 3.
                    MineJiuJinMingDanAdapter adapter1 = new MineJiuJinMingDanAdapter(MineJiuJinTopActivity.this, 1, bean.getData().getFirstList());
                    list1.setAdapter(adapter1);
                    // An empty list reveals its placeholder text; otherwise that text keeps the
                    // layout's visibility.
                    if (bean.getData().getFirstList().size() == 0) {
                        list1Desc.setVisibility(View.VISIBLE);
                    }
    
                    list2.setLayoutManager(new LinearLayoutManager(MineJiuJinTopActivity.this));
                    MineJiuJinMingDanAdapter adapter2 = new MineJiuJinMingDanAdapter(MineJiuJinTopActivity.this, 2, bean.getData().getSecondList());
                    list2.setAdapter(adapter2);
                    if (bean.getData().getSecondList().size() == 0) {
                        list2Desc.setVisibility(View.VISIBLE);
                    }
    
                    list3.setLayoutManager(new LinearLayoutManager(MineJiuJinTopActivity.this));
                    MineJiuJinMingDanAdapter adapter3 = new MineJiuJinMingDanAdapter(MineJiuJinTopActivity.this, 3, bean.getData().getThirdList());
                    list3.setAdapter(adapter3);
                    if (bean.getData().getThirdList().size() == 0) {
                        list3Desc.setVisibility(View.VISIBLE);
                    }
        
                    // Titles the dialog by requested period; any `_curr` outside 1 to 3 leaves the
                    // layout's default title.
                    switch (_curr) {
                        case 1:
                            dialogText.setText("NGITOP榜4月获奖名单");
                            break;
                        case 2:
                            dialogText.setText("NGITOP榜5月获奖名单");
                            break;
                        case 3:
                            dialogText.setText("NGITOP榜6月获奖名单");
                            break;
                        default:
                            break;
                    }
    
                    // Explicit close button; this dialog can also be cancelled by the back key or
                    // an outside touch (see below).
                    dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                        }
                    });

                    mDialog.setContentView(dialogView);
    
                    Point outSize = new Point();
                    getWindowManager().getDefaultDisplay().getSize(outSize);
                    Window mWindow = mDialog.getWindow();
                    if (mWindow != null) {
                        WindowManager.LayoutParams params = mWindow.getAttributes();
                        params.width = outSize.x;
                        mWindow.setGravity(Gravity.CENTER);
                    }
    
                    // Unlike the rules dialog, this one closes on an outside touch or the back
                    // key.
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setCancelable(true);
                    if (!isFinishing()) {
                        mDialog.show();
                    }
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }
    
    /**
     * Turns on pull-to-refresh and turns off load-more, since the page has no paging.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to the default period so setDate rebuilds the header with a fresh
                // time_list and a label derived from currTime.
                curr = 0;
                getData(curr);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // Clears any load-more listener so that nothing runs even if load-more is re-enabled.
        refreshLayout.setOnLoadMoreListener(null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the three views registered in onCreate; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.jj_top_activity_close:
                // Hides the whole banner block, not just the close button.
                activity_frame.setVisibility(View.GONE);
                break;
            case R.id.jj_top_activity_go:
                // Opens the discount-zone activity with a fixed section name and id as extras.
                Intent intent = new Intent(this, HomeFragmentZheKouZhuanQuActivity.class);
                intent.putExtra("partition_name", "NGI精选");
                intent.putExtra("partwo_id", "11");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 榜单头部（时间选择、规则、名单、特等奖）适配器
     */
    public class JiuJinTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        /**
         * Falls back to the application instance when no context is given; Glide and the popup use
         * this context.
         */
        private Context mContext;
        private LayoutHelper mHelper;
        private JiuJinTopBean.DataBean bean;
        private List<String> time_list;

        /**
         * Builds the popup's period labels from currTime. Below 1619798400 there is one label;
         * from there up to 1622476800 there are two; from that point on there are three. For
         * example, currTime 1620000000 gives ["04.01~04.30", "05.01~05.31"]. A label's index plus
         * one becomes `curr` when it is picked.
         */
        public JiuJinTopAdapter(Context context, LayoutHelper helper, JiuJinTopBean.DataBean bean) {
            if (context == null) {
                this.mContext = MyApplication.getInstance();
            } else {
                this.mContext = context;
            }
            this.mHelper = helper;
            this.bean = bean;
            time_list = new ArrayList<>();
            
            if (currTime < 1619798400) {
                time_list.add("04.01~04.30");
            } else if (currTime >= 1619798400 && currTime < 1622476800) {
                time_list.add("04.01~04.30");
                time_list.add("05.01~05.31");
            } else if (currTime >= 1622476800 && currTime < 1625068800) {
                time_list.add("04.01~04.30");
                time_list.add("05.01~05.31");
                time_list.add("06.01~06.30");
            } else {
                time_list.add("04.01~04.30");
                time_list.add("05.01~05.31");
                time_list.add("06.01~06.30");
            }
        }

        /**
         * Returns the helper given at construction; DelegateAdapter asks for it when the adapter
         * is added.
         */
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mHelper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_jiujin_top_top, parent, false);
            return new RecyclerViewItemHolder(view);
        }

        /**
         * Binds the single header row. It sets the period label from curr, or from currTime when
         * curr is 0, and shows the award button only once currTime reaches the first threshold. It
         * fills up to three avatars and attaches listeners that open the rules, the award lists
         * and the period popup.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecyclerViewItemHolder recyclerViewHolder = (RecyclerViewItemHolder)holder;

            // An explicit period from the popup (1 to 3) wins; only curr 0 falls back to the label
            // implied by currTime.
            if (curr == 1) {
                recyclerViewHolder.time_text.setText("04.01~04.30");
            } else if (curr == 2) {
                recyclerViewHolder.time_text.setText("05.01~05.31");
            } else if (curr == 3) {
                recyclerViewHolder.time_text.setText("06.01~06.30");
            } else {
                // Same thresholds as the constructor: 1619798400 and below picks the first label,
                // 1622476800 and above the third, and values between pick the second.
                if (currTime < 1619798400) {
                    recyclerViewHolder.time_text.setText("04.01~04.30");
                } else if (currTime >= 1619798400 && currTime < 1622476800) {
                    recyclerViewHolder.time_text.setText("05.01~05.31");
                } else if (currTime >= 1622476800 && currTime < 1625068800) {
                    recyclerViewHolder.time_text.setText("06.01~06.30");
                } else {
                    recyclerViewHolder.time_text.setText("06.01~06.30");
                }
            }
            // The award month picker starts closed on every bind.
            recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);

            if (currTime < 1619798400) {
                recyclerViewHolder.mingdan.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.mingdan.setVisibility(View.VISIBLE);
            }

            // At or above 1625068800 the featured background switches to an alternate drawable;
            // otherwise the layout's image stays.
            if (currTime >= 1625068800) {
                recyclerViewHolder.tedengjiang.setImageResource(R.drawable.jj_top_tedengjiang1);
            }

            // Shows one avatar slot per entry for sizes 0 to 3. INVISIBLE keeps the empty slots'
            // space so the filled ones stay in place. Sizes above 3 match no case and leave the
            // slots unchanged.
            switch (bean.getSpecList().size()) {
                case 3:
                    Glide.with(mContext).load(bean.getSpecList().get(0).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang1);

                    Glide.with(mContext).load(bean.getSpecList().get(1).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang2);

                    Glide.with(mContext).load(bean.getSpecList().get(2).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang3);

                    recyclerViewHolder.tedengjiang1_frame.setVisibility(View.VISIBLE);
                    recyclerViewHolder.tedengjiang2_frame.setVisibility(View.VISIBLE);
                    recyclerViewHolder.tedengjiang3_frame.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Glide.with(mContext).load(bean.getSpecList().get(0).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang1);

                    Glide.with(mContext).load(bean.getSpecList().get(1).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang2);
                    recyclerViewHolder.tedengjiang1_frame.setVisibility(View.VISIBLE);
                    recyclerViewHolder.tedengjiang2_frame.setVisibility(View.VISIBLE);
                    recyclerViewHolder.tedengjiang3_frame.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    Glide.with(mContext).load(bean.getSpecList().get(0).getUser_face())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.drawable.default_head_image)
                            .into(recyclerViewHolder.tedengjiang1);
                    recyclerViewHolder.tedengjiang1_frame.setVisibility(View.VISIBLE);
                    recyclerViewHolder.tedengjiang2_frame.setVisibility(View.INVISIBLE);
                    recyclerViewHolder.tedengjiang3_frame.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    recyclerViewHolder.tedengjiang1_frame.setVisibility(View.INVISIBLE);
                    recyclerViewHolder.tedengjiang2_frame.setVisibility(View.INVISIBLE);
                    recyclerViewHolder.tedengjiang3_frame.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            recyclerViewHolder.guize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGuiZeDialog();
                }
            });

            // Toggles the month picker, then colors the months whose threshold currTime has
            // passed. It also removes the click listeners of months not yet reached, so only
            // reached months can open getMingDanData. For example, currTime 1620000000 highlights
            // only the first month and clears the listeners of the second and third.
            recyclerViewHolder.mingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerViewHolder.mingdan_frame.getVisibility() == View.VISIBLE) {
                        recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);
                    } else {
                        recyclerViewHolder.mingdan_frame.setVisibility(View.VISIBLE);
                    }

                    // Below the first threshold the picker is forced closed again right after the
                    // toggle.
                    if (currTime < 1619798400) {
                        recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);
                    } else if (currTime >= 1619798400 && currTime < 1622476800){
                        recyclerViewHolder.siyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line1.setBackgroundColor(Color.parseColor("#001749"));

                        recyclerViewHolder.wuyue.setOnClickListener(null);
                        recyclerViewHolder.liuyue.setOnClickListener(null);
                    } else if (currTime >= 1622476800 && currTime < 1625068800){
                        recyclerViewHolder.siyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line1.setBackgroundColor(Color.parseColor("#001749"));
                        recyclerViewHolder.wuyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line2.setBackgroundColor(Color.parseColor("#001749"));

                        recyclerViewHolder.liuyue.setOnClickListener(null);
                    } else if (currTime >= 1625068800){
                        recyclerViewHolder.siyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line1.setBackgroundColor(Color.parseColor("#001749"));
                        recyclerViewHolder.wuyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line2.setBackgroundColor(Color.parseColor("#001749"));
                        recyclerViewHolder.liuyue.setTextColor(Color.parseColor("#001749"));
                        recyclerViewHolder.line3.setBackgroundColor(Color.parseColor("#001749"));
                    }
                }
            });

            // Each month closes the picker and requests its award list, types 1 to 3. These
            // listeners are set on every bind, and a later tap on the award button may remove them
            // again.
            recyclerViewHolder.siyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);
                    getMingDanData(1);
                }
            });

            recyclerViewHolder.wuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);
                    getMingDanData(2);
                }
            });

            recyclerViewHolder.liuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewHolder.mingdan_frame.setVisibility(View.GONE);
                    getMingDanData(3);
                }
            });
            
            // Opens a modal list of time_list anchored to the selector. Picking an item sets the
            // label and sets curr to position plus one. It then reloads through getData, which
            // takes setDate's update-only branch.
            recyclerViewHolder.time_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A new popup is built on every tap; it is dismissed after a selection.
                    final ListPopupWindow mPopup = new ListPopupWindow(mContext);
                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.mine_jiujin_top_time_item, time_list);
                    mPopup.setAdapter(arrayAdapter);
                    mPopup.setModal(true);
                    mPopup.setAnchorView(v);
                    mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            recyclerViewHolder.time_text.setText(time_list.get(position));
                            curr = position + 1;
                            
                            getData(curr);
                            
                            mPopup.dismiss();
                        }
                    });
                    mPopup.show();
                }
            });
        }

        /**
         * The header is always exactly one row.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Caches the header's child views once per inflated row, so binding does no lookups.
         */
        private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
            TextView time_text;
            LinearLayout time_select;
            ImageView guize;
            ImageView mingdan;

            ImageView tedengjiang;
            ImageView tedengjiang1;
            ImageView tedengjiang2;
            ImageView tedengjiang3;
            FrameLayout tedengjiang1_frame;
            FrameLayout tedengjiang2_frame;
            FrameLayout tedengjiang3_frame;

            FrameLayout mingdan_frame;
            View line1;
            View line2;
            View line3;
            TextView siyue;
            TextView wuyue;
            TextView liuyue;

            public RecyclerViewItemHolder(View v) {
                super(v);
                time_text = v.findViewById(R.id.jj_top_time_text);
                time_select = v.findViewById(R.id.jj_top_time_select);
                guize = v.findViewById(R.id.jj_top_huodongguize);
                mingdan = v.findViewById(R.id.jj_top_huojiangmingdan);

                tedengjiang = v.findViewById(R.id.img_tedengjiang_bg);
                tedengjiang1 = v.findViewById(R.id.tedengjiang_img1);
                tedengjiang2 = v.findViewById(R.id.tedengjiang_img2);
                tedengjiang3 = v.findViewById(R.id.tedengjiang_img3);
                tedengjiang1_frame = v.findViewById(R.id.tedengjiang_img1_frame);
                tedengjiang2_frame = v.findViewById(R.id.tedengjiang_img2_frame);
                tedengjiang3_frame = v.findViewById(R.id.tedengjiang_img3_frame);

                mingdan_frame = v.findViewById(R.id.mingdan_frame);
                line1 = v.findViewById(R.id.siyue_line);
                line2 = v.findViewById(R.id.wuyue_line);
                line3 = v.findViewById(R.id.liuyue_line);
                siyue = v.findViewById(R.id.siyue);
                wuyue = v.findViewById(R.id.wuyue);
                liuyue = v.findViewById(R.id.liuyue);
            }
        }
    }
}
