/*
 * Shows the answer to one common question as a vertical list of images. onCreate reads the type
 * extra and sets the matching header image, then getData posts the type to the server. The
 * returned list of image addresses becomes the adapter's data. The type field carries the value
 * from onCreate to the request built in getData.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.ChangJianWenTiBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ZiGeRenZhengChangJianWenTiDetailsActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private ImageView question_text;
    /**
     * Question number from the launching intent, expected in 1 to 6; getData reads it when
     * building the request.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_changjianwenti_details);

        back = findViewById(R.id.btn_back);
        question_text = findViewById(R.id.question_text);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);

        // Defaults to 0 when the extra is missing, which falls into the error branch below.
        int type = getIntent().getIntExtra("type", 0);
        // This local variable shadows the field, so its value must be copied here before getData
        // reads the field.
        this.type = type;

        if (type == 1) {
            question_text.setImageResource(R.drawable.ruhebanliyingyezhizhao);
        } else if (type == 2) {
            question_text.setImageResource(R.drawable.xinshangheguibaowenti);
        } else if (type == 3) {
            question_text.setImageResource(R.drawable.gongshangdengjiwenti);
        } else if (type == 4) {
            question_text.setImageResource(R.drawable.yinhangkaihuwenti);
        } else if (type == 5) {
            question_text.setImageResource(R.drawable.nashuishenbaowenti);
        } else if (type == 6) {
            question_text.setImageResource(R.drawable.qitawenti);
        } else {
            showToast("系统错误，请稍候再试");
            finish();
        }

        getData();
    }

    private void getData() {
        // Sends type as a string, e.g. 3 becomes "3". The data list in the reply is bound as image
        // addresses.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getFranchiseeProblem")
                .addParams("type", type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The code is checked first so a non-200 reply shows the server's message.
                        // Only a 200 reply is parsed into ChangJianWenTiBean, and a fresh adapter
                        // replaces any previous one.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            ChangJianWenTiBean bean = GsonUtil.GsonToBean(response, ChangJianWenTiBean.class);

                            QuestionAdapter adapter = new QuestionAdapter(bean.getData());
                            recyclerView.setAdapter(adapter);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Binds each string in the list to one image row; the list is held by reference, and its size
     * is the row count.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> bean;

        public QuestionAdapter(List<String> bean) {
            this.bean = bean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself, while the
            // parent still supplies the layout params.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_zigerenzheng_changjianwenti_item, parent, false);
            return new RecyclerViewItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            RecyclerViewItemHolder itemHolder = (RecyclerViewItemHolder) holder;
            // Glide loads the string at this position asynchronously and shows default_image until
            // it arrives; requests made through with(activity) follow that activity's lifecycle.
            Glide.with(ZiGeRenZhengChangJianWenTiDetailsActivity.this)
                    .load(bean.get(position))
                    .placeholder(R.drawable.default_image)
                    .into(itemHolder.imageView);
        }

        @Override
        public int getItemCount() {
            return bean.size();
        }

        private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public RecyclerViewItemHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the image view once per holder, so binding does not search the row
                // again.
                imageView = itemView.findViewById(R.id.item_img);
            }
        }
    }
}
