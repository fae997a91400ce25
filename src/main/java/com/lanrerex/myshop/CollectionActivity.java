/*
 * Lists the signed-in user's collected goods and followed shops in one RecyclerView, switching
 * between them with two tab labels. getData posts the stored session values, keeps the parsed
 * response in bean and calls showTab, which builds an XAdapter for whichever list tab selects. A
 * tab click only changes tab and reruns showTab on the bean already loaded, with no new request.
 * The receiver is registered in onCreate and unregistered in onDestroy; its unfollow request ends
 * by calling getData again.
 */
package com.lanrerex.myshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.CollectionBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The user's favourites in two tabs: collected goods and followed shops. A shop row's follow icon
 * sends "com.lanrerex.collect.shop" with the shop "id"; the shop is then unfollowed and the list
 * reloaded.
 */
public class CollectionActivity extends BaseActivity {

    private ImageView back;
    private TextView tabGoods;
    private TextView tabShop;
    private RecyclerView recyclerView;
    /**
     * Null until the first 200 response; while it is null showTab only recolours the tab labels.
     */
    private CollectionBean bean;
    /**
     * 1 shows the goods, 2 the shops.
     */
    private int tab = 1;
    /**
     * Held so onDestroy can unregister the same instance that onCreate registered.
     */
    private CollectShopReceiver receiver;

    public class CollectShopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "id" extra arrives as null, which unFollowShop sends as an empty shop_id.
            unFollowShop(intent.getStringExtra("id"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_collection);
        back = findViewById(R.id.btn_back);
        tabGoods = findViewById(R.id.collection_tab_goods);
        tabShop = findViewById(R.id.collection_tab_shop);
        recyclerView = findViewById(R.id.collection_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        tabGoods.setOnClickListener(this);
        tabShop.setOnClickListener(this);

        receiver = new CollectShopReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and ContextCompat
        // picks the registerReceiver form that suits the running Android version.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("com.lanrerex.collect.shop"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each created instance registers once and
        // unregisters once.
        unregisterReceiver(receiver);
    }

    /**
     * Missing session values are sent as empty strings, except syy_id, which defaults to "0", and
     * user_rank, which is sent as the text of its int with 0 as default.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserCollect")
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
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice: first as EmptyBean for the code and
                        // message, then as CollectionBean only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            bean = GsonUtil.GsonToBean(response, CollectionBean.class);
                            showTab();
                        } else if (emptyBean.getCode() == 3003) {
                            // Code 3003 is handled as an expired login: the stored username,
                            // mobile, user_id, time and key are blanked and committed
                            // synchronously before the login screen opens and this one closes.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(CollectionActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the chosen tab's list; an empty list shows the adapter's empty row.
     */
    private void showTab() {
        // Colours change before the null check, so the labels follow a click even while the data
        // is still loading.
        tabGoods.setTextColor(getResources().getColor(tab == 1 ? R.color.red : R.color.black));
        tabShop.setTextColor(getResources().getColor(tab == 2 ? R.color.red : R.color.black));
        if (bean == null) {
            return;
        }
        if (tab == 1) {
            // A null list is replaced by an empty one so XAdapter always gets a list; the goods
            // list is passed with 4 and the shop list with 6.
            recyclerView.setAdapter(new XAdapter(this, bean.getData().getGoods() == null
                    ? new ArrayList() : bean.getData().getGoods(), 4));
        } else {
            recyclerView.setAdapter(new XAdapter(this, bean.getData().getShop() == null
                    ? new ArrayList() : bean.getData().getShop(), 6));
        }
    }

    /**
     * The follow method toggles, so for a followed shop it unfollows.
     */
    private void unFollowShop(String shopId) {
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
                .addParams("shop_id", shopId == null ? "" : shopId)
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
                            showToast("取消关注成功");
                            // Reloading replaces bean and rebuilds the adapter for the current
                            // tab, so the unfollowed shop drops out of the list.
                            getData();
                        } else {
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
            case R.id.collection_tab_goods:
                // Switching tabs reuses the loaded bean; nothing is fetched again.
                tab = 1;
                showTab();
                break;
            case R.id.collection_tab_shop:
                tab = 2;
                showTab();
                break;
        }
    }
}
