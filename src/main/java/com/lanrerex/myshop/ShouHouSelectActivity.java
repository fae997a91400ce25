/*
 * Shows the after-sales choice screen for an order: it loads the order's goods from the shop API,
 * lists them, and offers up to three options. Refund and return-and-refund open
 * ShouHouSubmitActivity with select 2 and 1, and exchange opens ShouHouHuanHuoActivity with select
 * 3. Each option forwards the order, goods, type and device extras this screen received. When a
 * launched screen returns result 0, this screen broadcasts an order action and closes with result
 * 0 itself.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.ShouHouAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShouHouDataBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * 售后的选择界面
 * */
public class ShouHouSelectActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private ShouHouAdapter adapter;
    private ProgressDialog dialog;
    private LinearLayout select1, select2, select3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shouhou_select);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.shouhou_goods);
        select1 = findViewById(R.id.shouhou_select1);
        select2 = findViewById(R.id.shouhou_select2);
        select3 = findViewById(R.id.shouhou_select3);
        back.setOnClickListener(this);
        select1.setOnClickListener(this);
        select2.setOnClickListener(this);
        select3.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The load is started before the visibility check below, and neither step depends on the
        // other.
        getData();

        // With type 1 only the refund option stays visible, otherwise refund, return-and-refund
        // and exchange.
        int type = getIntent().getIntExtra("type", 2);
        // type defaults to 2 when the extra is missing, so only an explicit 1 hides the other two
        // options.
        if (type == 1) {
            select2.setVisibility(View.GONE);
            select3.setVisibility(View.GONE);
        }
    }

    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Same request as the submit screen's load but calls method "getDeviceDataNew2".
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getDeviceDataNew2")
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("goods_id", getIntent().getStringExtra("goods_id"))
                .addParams("type", String.valueOf(getIntent().getIntExtra("type", 2)))
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure closes the screen because there is nothing to choose for.
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a code of 200 is parsed into ShouHouDataBean; any other code shows the
                // server message and closes.
                EmptyBean info = GsonUtil.GsonToEmptyBean(response);
                if (info.getCode() == 200) {
                    ShouHouDataBean bean = GsonUtil.GsonToBean(response, ShouHouDataBean.class);
                    setData(bean);
                    dialog.dismiss();
                } else {
                    showToast(info.getMessage());
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    private void setData(ShouHouDataBean data) {
        // Also checks for a null goods list, which ShouHouHuanHuoActivity's setData does not do.
        if (data.getData().getGoods() == null || data.getData().getGoods().size() == 0) {//设备为空，则表示订单不是售后状态，直接结束
            showToast("订单状态有误，请重试");
            finish();
        }
        adapter = new ShouHouAdapter(this, data.getData().getGoods());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.shouhou_select1:
                // select 2 matches the refund title that ShouHouHuanHuoActivity sets for that
                // value.
                Intent intent = new Intent(this, ShouHouSubmitActivity.class);
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                intent.putExtra("type", getIntent().getIntExtra("type", 2));
                intent.putExtra("select", 2);
                intent.putExtra("device_id", getIntent().getStringExtra("device_id"));
                startActivityForResult(intent, 0);
                break;
            case R.id.shouhou_select2:
                Intent intent2 = new Intent(this, ShouHouSubmitActivity.class);
                intent2.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent2.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                intent2.putExtra("type", getIntent().getIntExtra("type", 2));
                // select 1 matches the return-and-refund title.
                intent2.putExtra("select", 1);
                intent2.putExtra("device_id", getIntent().getStringExtra("device_id"));
                startActivityForResult(intent2, 0);
                break;
            case R.id.shouhou_select3:
                // Exchange goes to a different screen, one that supports photos and the image
                // upload.
                Intent intent3 = new Intent(this, ShouHouHuanHuoActivity.class);
                intent3.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent3.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                intent3.putExtra("type", getIntent().getIntExtra("type", 2));
                intent3.putExtra("select", 3);
                intent3.putExtra("device_id", getIntent().getStringExtra("device_id"));
                startActivityForResult(intent3, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three options use request code 0. A result of 0 from the submit screen triggers a
        // "com.lanrerex.order" broadcast, and result 0 is passed on to this screen's own caller
        // before closing.
        if (requestCode == 0) {
            // RESULT_CANCELED is also 0, so a launched screen closed with back, without setting a
            // result, passes this check too.
            if (resultCode == 0) {
                Intent intent = new Intent();
                intent.setAction("com.lanrerex.order");
                sendBroadcast(intent);
                setResult(0);
                finish();
            }
        }
    }
}
