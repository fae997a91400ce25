/*
 * Shows a paged list of the user's records, fetched from a remote API, and opens
 * TiXianJiLuDetailsActivity for a tapped row. Each row shows an amount, a time, a net amount and a
 * coloured status badge. onCreate sets up the list and the pull-to-refresh layout, then asks for
 * page 1. A refresh resets currPage to 1 and a load-more raises it, and both then call getData.
 * getData sends the login fields stored in shared plus the page number, and its callback replaces
 * the adapter for page 1 or appends to it for later pages before closing the matching animation.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.TiXianJiLuBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TiXianJiLuActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private TiXianJiLuAdapter adapter;
    private int currPage = 1;
    private RefreshLayout refreshLayout;
    /**
     * getData makes a new ProgressDialog on every call, so the callback dismisses whichever one
     * this field holds when the reply arrives.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below all come from this layout.
        setViewForStatusBar(R.layout.activity_tixian_jilu);

        back = findViewById(R.id.btn_back);
        // The activity is its own click listener; onClick at the end of the class handles this
        // button.
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView_tixianjilu);
        refreshLayout = findViewById(R.id.refreshLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Listeners are attached before the first request, so a gesture during the first load
        // already goes through getData.
        initRefreshAndLoad();

        // Page 1 is passed directly rather than through currPage, which already holds 1 here.
        getData(1);
    }

    /**
     * Requests one page, and the reply fills or extends the list; page decides whether the adapter
     * is rebuilt or appended to.
     */
    private void getData(int page) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取记录...");
        // The dialog cannot be closed by tapping outside it, so it stays up until the callback
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "App.work.getUserTxInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();

                        // The reply is first parsed only for its code and message; the full record
                        // bean is parsed only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            TiXianJiLuBean bean = GsonUtil.GsonToBean(response, TiXianJiLuBean.class);
                            // Page 1, whether from onCreate or a refresh, gets a new adapter,
                            // which drops any rows loaded before.
                            if(page == 1){
                                adapter = new TiXianJiLuAdapter(bean.getData());
                                recyclerView.setAdapter(adapter);
                                refreshLayout.finishRefresh(true);
                                // An empty first page still installs an empty adapter and then
                                // tells the user there are no records.
                                if(bean.getData().size() == 0){
                                    showToast("没有记录");
                                }
                            }else {
                                // Later pages reuse the adapter built for page 1 and append to its
                                // list; if page 1 built none, this page builds it.
                                if(adapter == null){
                                    adapter = new TiXianJiLuAdapter(bean.getData());
                                    recyclerView.setAdapter(adapter);
                                }else {
                                    adapter.addData(bean.getData());
                                }
                                // An empty later page appends nothing and shows a no-more toast,
                                // while currPage keeps its raised value.
                                refreshLayout.finishLoadMore(true);
                                if(bean.getData().size() == 0){
                                    showToast("没有更多了");
                                }
                            }
                        }else {
                            // When the code is not 200, the server's message is shown and the
                            // pending animation is closed as failed.
                            showToast(emptyBean.getMessage());
                            if(page == 1){
                                refreshLayout.finishRefresh(false);
                            }else {
                                refreshLayout.finishLoadMore(false);
                                // A refused later page lowers currPage again, e.g. from 3 to 2, so
                                // the next load-more asks for page 3 again.
                                currPage--;
                            }
                        }
                    }
                });
    }

    /**
     * Both gestures go through getData, so currPage holds the page most recently requested, or the
     * one before it after a refused load-more.
     */
    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts over at page 1.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currPage is raised before the request; the refused-page branch in getData lowers
                // it again.
                currPage++;
                getData(currPage);
            }
        });
    }

    /**
     * Holds the list it is given; addData appends to that same list, so the list must accept
     * addAll.
     */
    private class TiXianJiLuAdapter extends RecyclerView.Adapter<TiXianJiLuAdapter.JiLuItemHolder> {

        private List<TiXianJiLuBean.DataBean> bean;

        public TiXianJiLuAdapter(List<TiXianJiLuBean.DataBean> bean) {
            this.bean = bean;
        }

        public void addData(List<TiXianJiLuBean.DataBean> list){
            bean.addAll(list);
            // Every row is rebound, not only the newly appended ones.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public JiLuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_tixianjilu_item, parent, false);
            return new JiLuItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull JiLuItemHolder holder, int position) {
            TiXianJiLuBean.DataBean dataBean = bean.get(position);

            holder.jine.setText(dataBean.getTx_money());
            // tx_time is multiplied by 1000 before formatting, e.g. 1600000000 becomes
            // 1600000000000; the 1000L keeps the product in long arithmetic.
            holder.time.setText(DateUtil.getDateToString(dataBean.getTx_time() * 1000L));
            // Rows whose tx_time is above the fixed cutoff 1612404000 get the first deduction
            // label, and rows at or below it get the second; the details screen uses the same
            // cutoff.
            if(dataBean.getTx_time() > 1612404000L){
                holder.shui_desc.setText("综合服务费：");
            }else {
                holder.shui_desc.setText("税费暂扣：");
            }
            holder.daozhang.setText(dataBean.getReal_money());

            // Status 0 is pending, 3 under review, 1 paid out, 2 rejected and 4 payout failed; any
            // other value leaves the badge as a recycled view last showed it.
            int status = dataBean.getStatus();
            if(status == 0){
                holder.status.setText("待审核");
                holder.status.setBackgroundResource(R.drawable.tixianjilu_item_status_bg_grey);
                holder.status.setTextColor(Color.parseColor("#aaaaaa"));
            }else if(status == 3){
                holder.status.setText("审核中");
                holder.status.setBackgroundResource(R.drawable.tixianjilu_item_status_bg_blue);
                holder.status.setTextColor(Color.parseColor("#ffffff"));
            }else if(status == 1){
                holder.status.setText("已发放");
                holder.status.setBackgroundResource(R.drawable.tixianjilu_item_status_bg_green);
                holder.status.setTextColor(Color.parseColor("#ffffff"));
            }else if(status == 2){
                holder.status.setText("驳回");
                holder.status.setBackgroundResource(R.drawable.tixianjilu_item_status_bg_red);
                holder.status.setTextColor(Color.parseColor("#ffffff"));
            }else if(status == 4){
                holder.status.setText("发放失败");
                holder.status.setBackgroundResource(R.drawable.tixianjilu_item_status_bg_red);
                holder.status.setTextColor(Color.parseColor("#ffffff"));
            }
            
            // A new listener is set on each bind, capturing this row's status and record.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extra keys must match the ones TiXianJiLuDetailsActivity reads; reason
                    // carries the record's t_area field and timelong the raw tx_time.
                    Intent intent = new Intent(TiXianJiLuActivity.this, TiXianJiLuDetailsActivity.class);
                    intent.putExtra("status", status);
                    intent.putExtra("img", dataBean.getImg());
                    intent.putExtra("time", DateUtil.getDateToString(dataBean.getTx_time() * 1000L));
                    intent.putExtra("timelong", dataBean.getTx_time());
                    intent.putExtra("jine", dataBean.getTx_money());
                    intent.putExtra("daozhang", dataBean.getReal_money());
                    intent.putExtra("shui", dataBean.getPayment_money());
                    intent.putExtra("kttype", dataBean.getKtype());
                    intent.putExtra("new_type", dataBean.getNew_type());
                    intent.putExtra("kuaidi", dataBean.getKuaidi());
                    intent.putExtra("kuaidisn", dataBean.getKuaidi_sn());
                    intent.putExtra("reason", dataBean.getT_area());
                    startActivity(intent);
                }
            });

            // new_type 1 hides both optional lines, 2 shows the fee line with a minus sign, and 3
            // shows the invoice line (ktype 1 electronic, 2 paper); other values keep the
            // visibility a recycled row last had.
            if(dataBean.getNew_type() == 1){
                holder.linearLayout_shui.setVisibility(View.GONE);
                holder.linearLayout_fapiao.setVisibility(View.GONE);
            }else if(dataBean.getNew_type() == 2){
                holder.linearLayout_shui.setVisibility(View.VISIBLE);
                holder.linearLayout_fapiao.setVisibility(View.GONE);
                holder.shui.setText("-" + dataBean.getPayment_money());
            }else if(dataBean.getNew_type() == 3){
                holder.linearLayout_shui.setVisibility(View.GONE);
                holder.linearLayout_fapiao.setVisibility(View.VISIBLE);
                if(dataBean.getKtype() == 1){
                    holder.fapiao.setText("电子发票");
                }else if(dataBean.getKtype() == 2){
                    holder.fapiao.setText("纸质发票");
                }
            }
        }

        @Override
        public int getItemCount() {
            return bean.size();
        }

        /**
         * Looks up each row's views once, when the row view is created, so binding does not search
         * the layout again.
         */
        private class JiLuItemHolder extends RecyclerView.ViewHolder {
            TextView jine;
            TextView daozhang;
            TextView time;
            TextView status;
            TextView shui;
            TextView fapiao;
            TextView shui_desc;
            LinearLayout linearLayout;
            LinearLayout linearLayout_shui;
            LinearLayout linearLayout_fapiao;

            public JiLuItemHolder(View itemView) {
                super(itemView);
                jine = itemView.findViewById(R.id.tixianjilu_item_jine);
                daozhang = itemView.findViewById(R.id.tixianjilu_item_daozhang);
                time = itemView.findViewById(R.id.tixianjilu_item_time);
                status = itemView.findViewById(R.id.tixianjilu_item_status);
                shui = itemView.findViewById(R.id.tixianjilu_item_shui);
                fapiao = itemView.findViewById(R.id.tixianjilu_item_fapiao);
                // This row uses the same deduction-label id as the details layout.
                shui_desc = itemView.findViewById(R.id.tixian_detalis_shui_desc);
                linearLayout = itemView.findViewById(R.id.tixianjilu_item_lin);
                linearLayout_shui = itemView.findViewById(R.id.tixianjilu_item_shui_lin);
                linearLayout_fapiao = itemView.findViewById(R.id.tixianjilu_item_fapiao_lin);
            }
        }
    }

    /**
     * Builds a centred dialog showing a rejection reason, and shows an ask-support text when
     * reasonStr is null or empty.
     */
    private void showFailDialog(String reasonStr) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View windowView = LayoutInflater.from(this).inflate(R.layout.activity_zigerenzheng_shenheshibai_dialog, null);

        TextView reason = windowView.findViewById(R.id.shenhe_dialog_reason);
        TextView title = windowView.findViewById(R.id.shenhe_dialog_title);

        if (TextUtils.isEmpty(reasonStr)) {
            reason.setText("具体原因请咨询客服");
        } else {
            reason.setText(reasonStr);
        }

        title.setText("审核驳回");

        windowView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {//点击关闭
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        windowView.findViewById(R.id.shenhe_dialog_zhidaole).setOnClickListener(new View.OnClickListener() {//点击我知道了
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(windowView);

        // The display width is read into point and copied into the window's layout params width.
        Point point = new Point();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getSize(point);

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // The dialog is not shown once the activity is finishing.
        if (!this.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }
}
