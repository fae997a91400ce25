/*
 * Shows a 元宝 balance and a list of goods that can be exchanged for 元宝. Each onResume re-posts the
 * stored login and profile values to the shop API. On a 200 reply the balance text is set and a
 * new MyAdapter replaces the list; otherwise the server message is toasted. Tapping a goods row
 * opens DetailsActivity with its goods_id, and the two header buttons open the check-in history
 * and the 元宝 record screens.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.YuanBaoDuiHuanBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 元宝兑换
 */
public class YuanBaoDuiHuanActivity extends BaseActivity {
    private ImageView back;
    private TextView number, mingxi, duihuan;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_yuanbao_duihuan);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        number = findViewById(R.id.duihuan_number);
        mingxi = findViewById(R.id.duihuan_mingxi);
        duihuan = findViewById(R.id.yuanbao_duihuan);
        recyclerView = findViewById(R.id.duihuan_recycleView);
        mingxi.setOnClickListener(this);
        duihuan.setOnClickListener(this);

        // Only the layout manager is set here; the adapter is attached once the first successful
        // response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance and goods are reloaded after
        // DetailsActivity or the history screens close.
        getData();
    }

    private void getData() {
        // Posts the stored login and profile fields. String values default to empty, syy_id
        // defaults to "0", and user_rank is read as an int and sent as its decimal text.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.getUserGolden")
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
                        // Only a toast; whatever balance and list were shown before stay on
                        // screen.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: first as EmptyBean for its code and message,
                        // then, only on 200, as the full YuanBaoDuiHuanBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() ==200){
                            YuanBaoDuiHuanBean yuanBaoDuiHuanBean = GsonUtil.GsonToBean(response, YuanBaoDuiHuanBean.class);
                            number.setText(yuanBaoDuiHuanBean.getData().getGolden_num());
                            // A new adapter replaces the old one on each successful load, so rows
                            // never accumulate across reloads.
                            recyclerView.setAdapter(new MyAdapter(YuanBaoDuiHuanActivity.this,yuanBaoDuiHuanBean.getData().getGoods()));
                        }else {
                            showToast(emptyBean.getMessage());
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
            case R.id.duihuan_mingxi:
                startActivity(new Intent(this, LiveQianDaoHistoryActivity.class));
                break;
            case R.id.yuanbao_duihuan:
                startActivity(new Intent(this, YuanBaoJiLuActivity.class));
                break;
        }
    }

    /**
     * Inner, not static, so row clicks can start DetailsActivity through the enclosing activity.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * Goods list from the latest response, kept as given; its size is the row count.
         */
        private List<YuanBaoDuiHuanBean.DataBean.GoodsBean> datas;

        public MyAdapter(Context context, List<YuanBaoDuiHuanBean.DataBean.GoodsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_qiandao_duihuan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            MyHolder myHolder = (MyHolder) viewHolder;
            Glide.with(context)
                    .load(datas.get(position).getGoods_img())
                    .into( myHolder.imageView_item);
            myHolder.tv_name.setText(datas.get(position).getGoods_name());
            // The shared item layout has a description line that this list hides, so rows show
            // only image, name and price.
            myHolder.tv_desc.setVisibility(View.GONE);
            // Price is the exchange count followed by 元宝, so an exchange_num of 50 shows as
            // "50元宝".
            myHolder.tv_price.setText(datas.get(position).getExchange_num() + "元宝");
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YuanBaoDuiHuanActivity.this, DetailsActivity.class);
                    // Passes the goods_id of the row bound at this position.
                    intent.putExtra("goods_id", datas.get(position).getGoods_id());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView imageView_item;
            private LinearLayout linearLayout_item;
            private TextView tv_name,tv_desc,tv_price;
            /**
             * Looks up the row's views once per holder, so binding only sets their content.
             */
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                //给视图控件加上相应的变量指代
                imageView_item = itemView.findViewById(R.id.iv_recommend);
                linearLayout_item = itemView.findViewById(R.id.lin_recommend);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_desc = itemView.findViewById(R.id.tv_desc);
                tv_price = itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
