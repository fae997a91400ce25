/*
 * Shows the older fan list with pull-to-refresh, paged load-more and two filters: a level and a
 * monthly consumption (pv) range. getData posts the session values, the page and the filter fields
 * dengji, yuexiaofei1 and yuexiaofei2. A page-1 reply rebuilds a DelegateAdapter holding a
 * MyFunsTopAdapter header and a MyFunsListAdapter, and later pages append to the list adapter. The
 * header adapter is given the handler, whose messages 0, 1 and 2 reload page 1 or open the level
 * or range bottom sheet. The sheets only change the filter fields and the header, so new filters
 * reach the server on the next getData call.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.MyFunsListAdapter;
import com.lanrerex.myshop.adapter.MyFunsTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyFunsBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的粉丝旧版
 */
public class MyFunsOldActivity extends BaseActivity {
    private ImageView back;

    /**
     * dengji is the level filter (0, 1 or 2), and yuexiaofei1 and yuexiaofei2 are the pv range
     * sent as minPv and maxPv. A pull refresh resets all three to 0.
     */
    private int currPage = 1,dengji = 0,yuexiaofei1 = 0,yuexiaofei2 = 0;
    private ProgressDialog dialog;
    private RecyclerView recyclerView;
    /**
     * Composite adapter that stacks the header section above the list section; it is refilled on
     * each page-1 reply.
     */
    private DelegateAdapter adapters;
    private MyFunsTopAdapter topAdapter;
    /**
     * Null until the first successful page-1 reply; later pages are appended only when it exists.
     */
    private MyFunsListAdapter listAdapter;
    private RefreshLayout refreshLayout;
    private BottomSheetDialog dengJiSheetDialog;
    private BottomSheetDialog yueXiaoFeiSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_funs_old);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Listeners are installed before the first request so that its callbacks can end the
        // refresh state.
        initRefreshAndLoad();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A dedicated pool keeps at most one recycled view of type 0 and ten of type 1.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        // Created empty here; setData fills it and attaches it to the RecyclerView when data
        // arrives.
        adapters = new DelegateAdapter(layoutManager, false);
        getData(1); //初始化数据
    }

    /**
     * Posts one page request with the current filters. The parameter shadows the field, so the
     * callbacks act on the page this call asked for.
     */
    private void getData(final int currPage){
        //显示转菊花对话框
        dialog=new ProgressDialog(MyFunsOldActivity.this);
        dialog.setMessage("正在加载数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The filter fields are read when the request is built. A filter changed while a request
        // is in flight therefore applies only to the next request.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.work.allInviteInfo")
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
                .addParams("rank",""+dengji)
                .addParams("minPv",""+yuexiaofei1)
                .addParams("maxPv",""+yuexiaofei2)
                .build()
                .execute(new StringCallback() {
                    // A transport failure closes the dialog and ends the gesture as failed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        finishFailed(currPage);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // Only the code and message are read first; the full MyFunsBean is parsed
                        // only for code 200.
                        EmptyBean emptyBean=GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==200){
                            MyFunsBean mfb=GsonUtil.GsonToBean(response, MyFunsBean.class);
                            // Page 1 rebuilds both sections. Later pages append, which is skipped
                            // when there is no list adapter yet or the reply has no data.
                            if (currPage==1){
                                setData(mfb);
                                refreshLayout.finishRefresh(true);
                            }else{
                                if (listAdapter != null && mfb.getData() != null){
                                    listAdapter.addData(mfb.getData());
                                }
                                refreshLayout.finishLoadMore(true);
                                // A null or empty later page still ends load-more as successful,
                                // and the toast tells the user nothing more exists.
                                if (mfb.getData() == null || mfb.getData().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            // A non-200 code shows the server message and is then treated like a
                            // network failure.
                            showToast(emptyBean.getMessage());
                            finishFailed(currPage);
                        }
                    }
                });
    }

    /**
     * Rolls the page counter back on a failed later page. For example, if page 4 fails, currPage
     * returns to 3, so the next load-more asks for 4 again. A failed page 1 only ends the refresh.
     */
    private void finishFailed(int page){
        if (page==1){
            refreshLayout.finishRefresh(false);
        }else{
            currPage = page - 1;
            refreshLayout.finishLoadMore(false);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setData(MyFunsBean mfb){
        // Clearing first keeps repeated refreshes from stacking extra header and list sections.
        adapters.clear();
        // The header gets the handler and the current filter values, so it starts out showing the
        // filters this reply was fetched with.
        topAdapter = new MyFunsTopAdapter(this, new ColumnLayoutHelper(),handler, dengji, yuexiaofei1, yuexiaofei2);
        adapters.addAdapter(topAdapter);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

        listAdapter = new MyFunsListAdapter(this, layoutHelper, mfb.getData());
        adapters.addAdapter(listAdapter);
        // An empty first page still builds both sections, so the header and its filter controls
        // stay on screen; only a toast reports the empty result.
        if (mfb.getData() == null  || mfb.getData().size()==0 ){
            showToast("没有查询到内容哦");
        }
        // Attaching the rebuilt composite adapter makes the RecyclerView draw from the new
        // sections.
        recyclerView.setAdapter(adapters);
    }





    private void initRefreshAndLoad(){
        //下拉刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Unlike a handler reload, a pull refresh clears every filter as well as returning
                // to page 1.
                currPage = 1 ;
                dengji = 0 ;
                yuexiaofei1 = 0 ;
                yuexiaofei2 = 0 ;
                getData(currPage);
            }
        });
        //上拉加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter advances before the request; finishFailed steps it back on failure.
                currPage ++ ;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Passed to MyFunsTopAdapter in setData. It dispatches on msg.what; any value other than 0, 1
     * or 2 is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //刷新数据
                    currPage = 1;
                    // Unlike a pull refresh, this keeps the filters, so the list reloads with
                    // whatever the sheets last set.
                    getData(currPage);
                    break;
                case 1:
                    //显示等级选择弹框
                    showDdengJiDialog();
                    break;
                case 2:
                    //显示月消费选择弹框
                    showYueXiaoFeiDialog();
                    break;
            }
        }
    };

    /**
     * Builds a new bottom sheet on each call for the level filter. Its three rows act as a
     * single-choice list.
     */
    private void showDdengJiDialog(){
        dengJiSheetDialog = new BottomSheetDialog(this);
        // The sheet height is half the display height; for example, 1920 px gives 960.
        int deviceSizeY = getWindowManager().getDefaultDisplay().getHeight();
        dengJiSheetDialog.heightParam((int) (deviceSizeY * 0.5));
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.activity_my_funs_dengji_dialog, null);
        //关闭对话框
        dialog_view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dengJiSheetDialog.dismiss();
            }
        });
        ImageView okButton = (ImageView) dialog_view.findViewById(R.id.dialog_jd_ok);
        CheckBox ck0,ck1,ck2;
        ck0=(CheckBox) dialog_view.findViewById(R.id.dialog_funs_dengji_ck0);
        ck1=(CheckBox) dialog_view.findViewById(R.id.dialog_funs_dengji_ck1);
        ck2=(CheckBox) dialog_view.findViewById(R.id.dialog_funs_dengji_ck2);
        LinearLayout l0,l1,l2;
        l0=(LinearLayout) dialog_view.findViewById(R.id.dialog_funs_dengji_lin0);
        l1=(LinearLayout) dialog_view.findViewById(R.id.dialog_funs_dengji_lin1);
        l2=(LinearLayout) dialog_view.findViewById(R.id.dialog_funs_dengji_lin2);
        // The boxes ignore taps themselves, and the surrounding rows set them. Because every row
        // handler checks one box and clears the other two, exactly one box stays checked.
        ck0.setClickable(false);
        ck1.setClickable(false);
        ck2.setClickable(false);
        // Pre-checks the row for the current dengji. Any value other than 1 or 2 checks the first
        // row.
        switch (dengji){
            case 2:
                ck0.setChecked(false);ck1.setChecked(false);ck2.setChecked(true);break;
            case 1:
                ck0.setChecked(false);ck1.setChecked(true);ck2.setChecked(false);break;
            default:
                ck0.setChecked(true);ck1.setChecked(false);ck2.setChecked(false);break;
        }
        l0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(true);
                ck1.setChecked(false);
                ck2.setChecked(false);
            }
        });
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(true);
                ck2.setChecked(false);
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(true);
            }
        });

        //确认
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the checked row back to 0, 1 or 2 and updates only the field and the
                // header; no request is sent here.
                if (ck1.isChecked()){
                    dengji = 1;
                }else if (ck2.isChecked()){
                    dengji = 2;
                }else {
                    dengji = 0;
                }
                topAdapter.setDengji(dengji);
                dengJiSheetDialog.dismiss();
            }
        });

        dengJiSheetDialog.contentView(dialog_view)//显示view到对话框
                .cancelable(true)//通过点击后退按钮来关闭对话框
                .inDuration(500)
                .outDuration(500)
                .show();
    }


    /**
     * Builds a half-screen bottom sheet for the pv range, with two inputs and three preset labels
     * that fill both inputs.
     */
    private void showYueXiaoFeiDialog(){
        yueXiaoFeiSheetDialog = new BottomSheetDialog(this);
        int dSizeY = getWindowManager().getDefaultDisplay().getHeight();
        yueXiaoFeiSheetDialog.heightParam((int) (dSizeY * 0.5));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_my_funs_yuexiaofei_dialog, null);
        //关闭对话框
        dialogView.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yueXiaoFeiSheetDialog.dismiss();
            }
        });
        ImageView okButton = (ImageView) dialogView.findViewById(R.id.dialog_jd_ok);
        EditText edt1,edt2;
        edt1 = dialogView.findViewById(R.id.funs_yuexiaofei_edt1);
        edt2 = dialogView.findViewById(R.id.funs_yuexiaofei_edt2);
        TextView t1,t2,t3;
        t1 = dialogView.findViewById(R.id.funs_yuexiaofei_text1);
        t2 = dialogView.findViewById(R.id.funs_yuexiaofei_text2);
        t3 = dialogView.findViewById(R.id.funs_yuexiaofei_text3);

        //预设区间：0-399、399-1995、1995-3990

        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt1.setText("0");
                edt2.setText("399");
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt1.setText("399");
                edt2.setText("1995");
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt1.setText("1995");
                edt2.setText("3990");
            }
        });

        //确认
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields empty clears the range to 0 and 0. Exactly one empty field keeps the
                // sheet open and shows a prompt.
                if (TextUtils.isEmpty(edt1.getText().toString()) && TextUtils.isEmpty(edt2.getText().toString())){
                    yuexiaofei1 = 0;
                    yuexiaofei2 = 0;
                }else if (TextUtils.isEmpty(edt1.getText().toString()) || TextUtils.isEmpty(edt2.getText().toString())){
                    showToast("请输入或选择月消费区间");
                    return;
                }else {
                    // Both values are parsed as ints. A reversed range such as 1995 to 399 is
                    // rejected and the sheet stays open, while equal bounds are accepted.
                    int min = Integer.valueOf(edt1.getText().toString());
                    int max = Integer.valueOf(edt2.getText().toString());
                    if (max<min){
                        showToast("最高值不能低于最低值");
                        return;
                    }
                    yuexiaofei1 = min;
                    yuexiaofei2 = max;
                }
                // Only the header and the two fields change here; the new range is sent with the
                // next getData call.
                topAdapter.setYueXiaoFei(yuexiaofei1, yuexiaofei2);
                yueXiaoFeiSheetDialog.dismiss();
            }
        });

        // The sheet animates in and out over 500 ms each.
        yueXiaoFeiSheetDialog.contentView(dialogView)//显示view到对话框
                .cancelable(true)//通过点击后退按钮来关闭对话框
                .inDuration(500)
                .outDuration(500)
                .show();
    }



}
