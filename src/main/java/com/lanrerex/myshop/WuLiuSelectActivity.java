/*
 * Lists the packages an order has been split into and opens the tracking screen for whichever one
 * is tapped. onCreate sets up a vertical list and calls getData. getData posts the stored session
 * fields together with the goods_id and order_id intent extras. On a 200 code, the returned
 * package list fills a summary line and a new MyAdapter. Tapping a row starts WuLiuActivity with
 * that package's express info and this screen's "img" extra. A failed request or a non-200 code
 * shows a toast and closes the screen.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OrderDetailBean;
import com.lanrerex.myshop.model.WuLiuSelectBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class WuLiuSelectActivity extends BaseActivity {

    private ImageView back;
    private ProgressDialog dialog;
    private TextView desc;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setViewForStatusBar(R.layout.activity_wuliu_select);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        desc = (TextView) findViewById(R.id.wuliu_desc);
        recyclerView = (RecyclerView) findViewById(R.id.wuliu_list);

        // A LinearLayoutManager built with only a context lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }

    private void getData() {

        // The dialog stays up until a callback dismisses it; taps outside it are ignored.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getOrderPackage")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", getIntent().getStringExtra("goods_id"))
                .addParams("order_id", getIntent().getStringExtra("order_id"))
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
                        // The body is read as the generic bean for code and message first, and is
                        // parsed into WuLiuSelectBean only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            WuLiuSelectBean bean = GsonUtil.GsonToBean(response, WuLiuSelectBean.class);
                            // Both counts in the summary come from the size of the same data list.
                            // For example, three packages produce 3 in both places.
                            desc.setText("当前订单已被拆分成"+bean.getData().size()+"个包裹，"+bean.getData().size()+"个已发出");
                            // A new adapter is built on every successful response, and it uses the
                            // returned list directly as its data.
                            recyclerView.setAdapter(new MyAdapter(bean.getData()));
                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /**
     * Looks up a row's views once per inflated row. linearLayout is the row's click target.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView no;
        TextView gongsi;
        TextView jindu;

        public MyHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.wuliu_select_item_lin);
            gongsi = (TextView) itemView.findViewById(R.id.wuliu_select_item_gongsi);
            jindu = (TextView) itemView.findViewById(R.id.wuliu_select_item_jindu);
            no = (TextView) itemView.findViewById(R.id.wuliu_select_item_no);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private LayoutInflater mLayoutInflater;
        /**
         * The elements have the same ExpressInfoBean type that WuLiuActivity reads back, so a
         * tapped element can be passed straight through as an extra.
         */
        private List<OrderDetailBean.DataBean.ExpressInfoBean> list;
        public MyAdapter(List<OrderDetailBean.DataBean.ExpressInfoBean> data) {
            this.list = data;
            mLayoutInflater = LayoutInflater.from(WuLiuSelectActivity.this);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mLayoutInflater.inflate(R.layout.activity_wuliu_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Labels are 1-based: position 0 shows "包裹1".
            holder.no.setText("包裹"+(position+1));
            holder.gongsi.setText(list.get(position).getCom());
            // When the package has tracking entries, the row shows the desc of the entry at index
            // 0. A null entry or an empty or null list shows the waiting-for-pickup text instead.
            if (list.get(position) != null && list.get(position).getContext() != null && list.get(position).getContext().size() != 0) {
                holder.jindu.setText(list.get(position).getContext().get(0).getDesc());
            } else {
                holder.jindu.setText("包裹正在等待揽收");
            }
            // A new listener is set on every bind and captures that bind's position, so a recycled
            // row always opens the package it currently shows.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WuLiuSelectActivity.this, WuLiuActivity.class);
                    // putExtra needs a Serializable here. The cast throws if the element class
                    // does not implement Serializable, and WuLiuActivity reads the value back with
                    // getSerializableExtra.
                    intent.putExtra("expressInfo", (Serializable) list.get(position));
                    intent.putExtra("img", getIntent().getStringExtra("img"));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
