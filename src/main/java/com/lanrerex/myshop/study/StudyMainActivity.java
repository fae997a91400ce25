/*
 * Builds the learning home screen from one request: a grid of special menus, a user card and a
 * list of articles. onResume posts the request every time the screen is shown, and onResponse
 * switches the outer MultiStateView. The parsed data then goes to setData, which fills each
 * section on its own and replaces the adapters on each load. Menu clicks open StudyListActivity
 * and article clicks open StudyContentActivity, both for result with request code 10010, and each
 * click is gated by a rank check. initView wires the collapsing app bar so the toolbar container
 * moves against its offset.
 */
package com.lanrerex.myshop.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.study.adapter.StudyMainContentAdapter;
import com.lanrerex.myshop.study.adapter.StudyMoreAdapter;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class StudyMainActivity extends BaseActivity {

    private RecyclerView recyclerContent;
    private RecyclerView moreRecycle;
    private TextView cardName;
    private ImageView cardHead;
    private ImageView cardIcon;
    private StudyMoreAdapter moreAdapter;
    private StudyMainContentAdapter contentAdapter;
    private MultiStateView stateView;
    private MultiStateView stateViewRecycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_main);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first show and again on every return from a child screen, so ranks and
        // lists are refreshed after the user visits a menu or an article.
        loadData();
    }

    private void loadData() {
        OkHttpUtils.post().url("https://api.example/index.php")
                .addParams("s", "User.center.getLearningWorld")
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("username", shared.getString("username", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // error state
                stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("devtag", response);
                try {
                    // content state
                    stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    StudyMainBean bean = GsonUtil.GsonToBean(response, StudyMainBean.class);
                    if (bean.getCode() == 200) {
                        StudyMainBean.Data data = bean.getData();
                        setData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // error state
                    stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }
        });
    }

    private void setData(StudyMainBean.Data data) {
        List<StudyMainBean.Data.SpecialMenu> specialMenu = data.getSpecialMenu();
        // With no menus the grid keeps whatever adapter it already had, and no menu click handler
        // is replaced.
        if (specialMenu != null && !specialMenu.isEmpty()) {
            moreAdapter = new StudyMoreAdapter(data.getSpecialMenu(), context);
            moreRecycle.setAdapter(moreAdapter);
            moreAdapter.setOnItemClickLis(position -> {
                StudyMainBean.Data.SpecialMenu menu = specialMenu.get(position);
                // The menu check uses the rank from this response, or the stored "user_rank"
                // preference when getUserInfo is null. The article check below uses the stored
                // "user_rank" preference.
                StudyMainBean.Data.UserInfo menuUserInfo = data.getUserInfo();
                int userRank = menuUserInfo != null ? menuUserInfo.getUserRank() : shared.getInt("user_rank", 0);
                // Access is allowed when the rank equals or exceeds getMenuAuth: rank 101 opens a
                // menu needing 101, but rank 100 does not.
                if (userRank >= menu.getMenuAuth()) {
                    Intent intent = new Intent(StudyMainActivity.this, StudyListActivity.class);
                    // StudyListActivity reads these as "special_id" (an int, default -1) and
                    // "special_name".
                    intent.putExtra("special_id", menu.getId());
                    intent.putExtra("special_name", menu.getMenuName());
                    startActivityForResult(intent, 10010);
                } else {
                    showToast("您的权限不足，无法访问，详情请您联系客服咨询");
                }
            });
        }

        StudyMainBean.Data.UserInfo userInfo = data.getUserInfo();
        // Without user info, the card keeps its layout defaults or the values from an earlier
        // load.
        if (userInfo != null) {
            cardName.setText(userInfo.getNickname());
            // A rank of 101 or above gets study_vip_icon, while rank 100 or below gets
            // study_vip_icon_regist.
            if (userInfo.getUserRank() >= 101) {
                cardIcon.setImageResource(R.drawable.study_vip_icon);
            } else {
                cardIcon.setImageResource(R.drawable.study_vip_icon_regist);
            }
            // CircleCrop crops the avatar to a circle, and the placeholder shows while the image
            // loads.
            Glide.with(context).load(userInfo.getUserFace())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image)
                    .into(cardHead);
        }

        List<StudyMainBean.Data.Article> article = data.getArticle();
        // Only the inner state view switches to empty here, so the menus and the user card stay
        // visible.
        if(article == null || article.isEmpty()){
            // empty state
            stateViewRecycle.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else {
            // content state
            stateViewRecycle.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            contentAdapter = new StudyMainContentAdapter(article, context);
            recyclerContent.setAdapter(contentAdapter);
            contentAdapter.setOnItemClickLis(position -> {
                // Unlike the menu check, this one always reads the stored "user_rank" preference
                // (0 when absent), even when the response carries user info.
                int authNum = shared.getInt("user_rank", 0);
                if (authNum < article.get(position).getZlAuth()) {
                    showToast("您的权限不足，无法访问，详情请您联系客服咨询");
                } else {
                    Intent intent = new Intent(StudyMainActivity.this, StudyContentActivity.class);
                    intent.putExtra("article_id", "" + article.get(position).getId());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 10010);
                }
            });
        }
    }

    /**
     * Holds the last vertical offset applied. The -1 start means nothing has been applied yet, so
     * the first callback is applied, which is normally 0 for an expanded bar.
     */
    private int lastOffset = -1;

    private void initView() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        ConstraintLayout toolCon = findViewById(R.id.toolCon);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            LogUtil.e("devtag_", "verticalOffset = " + verticalOffset);
            // Repeated offsets are skipped, so the translation is only set when the offset
            // actually changes.
            if(lastOffset == verticalOffset){
                return;
            }
            lastOffset = verticalOffset;
            // move the toolbar opposite to the app bar offset
            int offset = -verticalOffset;
            toolCon.setTranslationY(offset);
        });
        findViewById(R.id.icBackImg).setOnClickListener(v -> {
            finish();
        });
        recyclerContent = findViewById(R.id.recycle);
        recyclerContent.setLayoutManager(new LinearLayoutManager(this));
        moreRecycle = findViewById(R.id.moreRecycle);
        // Menus are laid out three per row.
        moreRecycle.setLayoutManager(new GridLayoutManager(context, 3));
        stateView = findViewById(R.id.stateView);
        cardName = findViewById(R.id.cardName);
        cardHead = findViewById(R.id.cardHead);
        cardIcon = findViewById(R.id.cardIcon);
        stateViewRecycle = findViewById(R.id.stateViewRecycle);
        View emptyView = stateViewRecycle.getView(MultiStateView.VIEW_STATE_EMPTY);
        ImageView title_ = emptyView.findViewById(R.id.title);
        // The cast requires the empty view's title to sit in a LinearLayout. The 100 px top margin
        // is set on its existing layout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_.getLayoutParams();
        layoutParams.setMargins(0, 100, 0, 0);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
}
