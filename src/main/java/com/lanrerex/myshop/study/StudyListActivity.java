/*
 * Shows the articles of one special menu, whose id and name arrive as intent extras, and opens an
 * article when the user's stored rank is high enough. onCreate reads the extras and binds the
 * views once. onResume posts a request each time the screen becomes visible, and the response
 * feeds setData. setData picks the empty or content state of the MultiStateView and installs a new
 * StudyListAdapter. The item click compares the "user_rank" preference with the article's
 * getZlAuth before starting StudyContentActivity.
 */
package com.lanrerex.myshop.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.study.adapter.StudyListAdapter;
import com.lanrerex.myshop.study.bean.StudyListBean;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class StudyListActivity extends BaseActivity {

    private MultiStateView stateView;
    private RecyclerView recycler;
    private int specialId;
    private String specialName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_study_list);
        Intent intent = getIntent();
        // This is -1 when the caller passed no "special_id", and it is then still sent to the
        // server as "-1".
        specialId = intent.getIntExtra("special_id", -1);
        specialName = intent.getStringExtra("special_name");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, refreshes the list each time the user comes back from an
        // article.
        loadData();
    }

    private void setData(List<StudyMainBean.Data.Article> data) {
        // A null list and an empty list both show the empty state, whose button (wired in
        // initView) closes the screen.
        if(data == null || data.isEmpty()){
            // empty state
            stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else {
            // content state
            stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            StudyListAdapter adapter = new StudyListAdapter(data, context);
            recycler.setAdapter(adapter);
            // The adapter reads the listener when an item is clicked, so setting it after
            // setAdapter still works. Access needs rank >= getZlAuth: a stored rank of 100 is
            // refused for an article needing 101 and allowed for one needing 100. A missing
            // preference counts as 0.
            adapter.setOnItemClickLis(position -> {
                int authNum = shared.getInt("user_rank", 0);
                if(authNum < data.get(position).getZlAuth()){
                    showToast("您的权限不足，无法访问，详情请您联系客服咨询");
                }else {
                    Intent intent = new Intent(StudyListActivity.this, StudyContentActivity.class);
                    // The id is sent as a String extra, while "type" is sent as an int.
                    intent.putExtra("article_id", "" + data.get(position).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            });
        }
    }

    private void loadData() {
        // The session fields come from the inherited preferences and are sent as empty strings
        // when absent. onError only shows a toast, so the view keeps whatever state it had. A code
        // other than 200 changes nothing, and parse exceptions are printed and dropped.
        OkHttpUtils.post().url("https://api.example/index.php")
                .addParams("s", "User.center.getSpecialMenuInfo")
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("username", shared.getString("username", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("special_id", "" + specialId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("devtag", response);
                try {
                    StudyListBean bean = GsonUtil.GsonToBean(response, StudyListBean.class);
                    if (bean.getCode() == 200) {
                        setData(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText(specialName);
        recycler = findViewById(R.id.recycle);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        stateView = findViewById(R.id.stateView);
        View emptyView = stateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        View emptyButton = emptyView.findViewById(R.id.btn);
        emptyButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }
}
