/*
 * Lists the user's group-buy orders, filtered by a status chosen in a radio group and loaded page
 * by page. Checking a button maps it to status 0–3 and reloads page 1; pull-to-refresh also
 * reloads page 1, and load-more asks for the next page. getData shows a progress dialog, then
 * posts the session values with the page and status. Its callback replaces the XAdapter through
 * setDate or appends to it, ends the matching indicator and dismisses the dialog. currPage and
 * status are shared fields that every request reads.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyPinTuanBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyPinTuanActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private RadioGroup radioGroup;
    /**
     * Null until the first page-1 success; load-more is refused while it is null, so addData is
     * never reached without it.
     */
    private XAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Page last requested. Refresh and a filter change reset it to 1, load-more raises it, and a
     * network error on a later page lowers it back.
     */
    private int currPage=1;
    /**
     * Sent as the status parameter with every request; stays 0 until a button other than the first
     * is checked.
     */
    private int status=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_pintuan);
        //声明控件
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        radioGroup = findViewById(R.id.order_radioGroup);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //加载网络数据
        initRefreshAndLoad();
        // The first load goes out before the radio listener is set, so it uses the initial status
        // 0.
        getData(1);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Buttons 1–4 map to status 0–3; for example, button 3 gives status 2. An unknown
                // id keeps the previous status but still reloads.
                switch (radioGroup.getCheckedRadioButtonId()){
                    case R.id.order_radioButton1:
                        status=0;
                        break;
                    case R.id.order_radioButton2:
                        status=1;
                        break;
                    case R.id.order_radioButton3:
                        status=2;
                        break;
                    case R.id.order_radioButton4:
                        status=3;
                        break;
                    default:
                        break;
                }
                // The field is reset along with the request, so a later load-more continues from
                // page 2 under the new status.
                currPage = 1;
                getData(1);
            }
        });
    }


    /**
     * A progress dialog is shown for every request, including refresh and load-more, and touching
     * outside does not close it.
     */
    private void getData(final int currPage){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getMyPt")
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
                .addParams("status",""+status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed later page ends load-more as failed and steps currPage back, so
                        // page 4 failing leaves it at 3.
                        if(currPage==1){
                            refreshLayout.finishRefresh(false);
                        }else {
                            refreshLayout.finishLoadMore(false);
                            MyPinTuanActivity.this.currPage--;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode()==200){
                            MyPinTuanBean myPinTuanBean = GsonUtil.GsonToBean(response, MyPinTuanBean.class);
                            // Page 1 swaps in a fresh adapter; a later page appends, and an empty
                            // result shows the end-of-list toast.
                            if(currPage==1){
                                setDate(myPinTuanBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                adapter.addData(myPinTuanBean.getData());
                                refreshLayout.finishLoadMore(true);
                                if(myPinTuanBean.getData().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else {
                            showToast(emptyBean.getMessage());
                            if(currPage==1){
                                refreshLayout.finishRefresh(false);
                            }else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }

                        // Dismissed after both the success and server-error branches, so the
                        // dialog never outlives a response.
                        dialog.dismiss();
                    }
                });
    }

    private void setDate(MyPinTuanBean myPinTuanBean) {
        // A new XAdapter is built from the page-1 list and the constant 16, which drops any rows
        // from the previous status or refresh.
        adapter = new XAdapter(this,myPinTuanBean.getData(),16);
        recyclerView.setAdapter(adapter);
    }
    //初始化刷新和加载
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
                // Before any page-1 success there is nothing to append to. The load-more is ended
                // as failed without touching currPage, so no page is skipped.
                if(adapter==null){
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                currPage++;
                getData(currPage);
            }
        });


    }
    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other id is ignored.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
