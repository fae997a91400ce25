/*
 * Shows one contact's name and phone numbers, both taken from the launching intent ("name" and
 * "numberList"). Tapping a number opens a confirmation dialog, and on confirm call posts that
 * number with the stored login fields from shared. On code 200, the response's data, the number
 * and the name go to CallSuccessActivity. Other codes show the server message, and a network error
 * shows a generic toast.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ContactsDetailsActivity extends BaseActivity {
    private TextView name, title_name;
    private ImageView img, back;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_phone_details);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        img = findViewById(R.id.contacts_details_img);
        name = findViewById(R.id.contacts_details_name);
        title_name = findViewById(R.id.title_name);

        recyclerView = (RecyclerView) findViewById(R.id.contacts_details_recycleView);
        name.setText(getIntent().getStringExtra("name"));
        title_name.setText(getIntent().getStringExtra("name"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list comes straight from the intent. If "numberList" is absent,
        // getStringArrayListExtra gives null, and getItemCount then reports no rows.
        recyclerView.setAdapter(new MyAdapter(this, getIntent().getStringArrayListExtra("numberList")));//添加Adapter

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to call mobile for the logged-in user. The callback captures mobile, and the
     * contact name is read again from this activity's intent when the result arrives.
     */
    private void call(String mobile) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.callUserPhone")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("callPhone", mobile)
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
                            // The body is decoded as CallOkBean only after code 200. Its data
                            // field is forwarded as the "call_bg" extra.
                            CallOkBean bean = GsonUtil.GsonToBean(response, CallOkBean.class);

                            Intent callIntent = new Intent(ContactsDetailsActivity.this, CallSuccessActivity.class);
                            callIntent.putExtra("call_bg", bean.getData());
                            callIntent.putExtra("call_mobile", mobile);
                            callIntent.putExtra("call_name", getIntent().getStringExtra("name"));
                            startActivity(callIntent);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Adapter over the number strings. It is an inner class so a tap can build a dialog on the
     * activity and reach its call method.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<String> datas;

        public MyAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.item_contacts_details, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final MyAdapter.MyHolder myHolder = (MyAdapter.MyHolder) holder;
            myHolder.textView_item.setText(datas.get(position));
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyUtil.setDialogStyle(new AlertDialog.Builder(ContactsDetailsActivity.this)
                            .setTitle("确定拨打该电话吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    call(datas.get(position));
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so an intent without numbers shows an empty list
            // instead of failing in getItemCount.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        /**
         * Keeps the row's views found once per inflated row, so binding does not search the layout
         * again. The whole tv_lin layout is the tap target, not just the number text.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private TextView textView_item;
            private ImageView imageView_item;
            private LinearLayout linearLayout_item;

            public MyHolder(View itemView) {
                super(itemView);
                imageView_item = (ImageView) itemView.findViewById(R.id.tv_img);
                textView_item = (TextView) itemView.findViewById(R.id.tv_number);
                linearLayout_item = itemView.findViewById(R.id.tv_lin);
            }
        }
    }

}
