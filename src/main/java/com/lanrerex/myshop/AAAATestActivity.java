/*
 * Shows a refreshable, paged list whose search bar slides upward and widens its side margins as
 * the list scrolls, above a banner made of one video page and several image pages. onCreate sets
 * up the VirtualLayoutManager and the refresh and load-more listeners, requests page 1, then
 * computes the pixel bounds and adds the scroll listener. getData posts the values stored in
 * shared along with the page number. A successful page-1 reply calls setDate to build the banner,
 * and every reply closes the matching spinner. currPage and scrollY are shared by the refresh
 * listeners, the request callbacks and the scroll listener, and GSYVideoManager follows the
 * activity lifecycle.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.BannerCustomBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AAAATestActivity extends BaseActivity {
    private LinearLayout ll_search;
    /**
     * These bounds are pixel values computed once in onCreate from dp and the screen width; the
     * scroll listener clamps each computed size or margin into its min and max pair.
     */
    private float LL_SEARCH_MAX_TOP_MARGIN;//最大上面距离
    private float LL_SEARCH_MIN_TOP_MARGIN;//最小上面距离

    private float LL_SEARCH_MIN_WIDTH;//最小宽度
    private float LL_SEARCH_MAX_WIDTH;//最大宽度

    private float LL_SEARCH_LEFT_MARGIN_MIN;//最小左边margin
    private float LL_SEARCH_LEFT_MARGIN_MAX;

    private float LL_SEARCH_RIGHT_MARGIN_MIN;//最小右边边margin
    private float LL_SEARCH_RIGHT_MARGIN_MAX;

    private RecyclerView recycelView;
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    private RefreshLayout refreshLayout;

    /**
     * Scaled, accumulated scroll distance of the list; it is never left negative and is reset to 0
     * on pull-to-refresh.
     */
    private int scrollY = 0;
    /**
     * Page most recently requested; page 1 means a refresh, and any higher page means a load-more.
     */
    private int currPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_aaaa_test);


        ll_search=findViewById(R.id.search_ll_search);
        // The cast requires the parent layout to give MarginLayoutParams; this one object is
        // changed and reapplied on every scroll event.
        searchLayoutParams = (ViewGroup.MarginLayoutParams) ll_search.getLayoutParams();

        recycelView = findViewById(R.id.rv_home);
        refreshLayout = findViewById(R.id.refreshLayout);

        VirtualLayoutManager layoutmanager=new VirtualLayoutManager(this);
        recycelView.setLayoutManager(layoutmanager);



        // Listeners are attached before the first request so its callback can close the refresh or
        // load-more state.
        initRefreshAndLoad();
        getData(1);


        // The bounds are filled in after the request is sent, but before the scroll listener
        // exists, so no scroll event can read them at zero.
        LL_SEARCH_MIN_TOP_MARGIN = dp2px(this, 10);
        LL_SEARCH_MAX_TOP_MARGIN = dp2px(this, 60);

        // Example: a 1080 px wide screen at density 3 gives a max width of 1080 - 90 = 990 and a
        // min width of 1080 - 600 = 480.
        LL_SEARCH_MAX_WIDTH = getScreenWidth(this) - dp2px(this, 30);
        LL_SEARCH_MIN_WIDTH = getScreenWidth(this) - dp2px(this, 200);

        LL_SEARCH_LEFT_MARGIN_MIN = dp2px(this, 15);
        LL_SEARCH_LEFT_MARGIN_MAX = dp2px(this, 120);

        LL_SEARCH_RIGHT_MARGIN_MIN=dp2px(this,15);
        LL_SEARCH_RIGHT_MARGIN_MAX=dp2px(this,90);


        recycelView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // scrollY is an int, so each event's scaled step is rounded the same way in both
                // directions: dy = 10 adds 7 and dy = -10 subtracts 7. Each position is about 0.65
                // of the raw scroll, though a one-pixel step counts whole.
                scrollY += Integer.signum(dy) * Math.round(0.65F * Math.abs(dy));
                // Scrolling back past the top would drive scrollY below 0 and push the top margin
                // above its maximum, so it is pinned at 0.
                if(scrollY<0){
                    scrollY=0;
                }
                // Each value moves linearly with scrollY. At density 3 the top margin goes from
                // 180 down to its 30 floor at scrollY 150. The left margin goes from 45 up to its
                // 360 cap at scrollY 126, and the right margin goes from 45 up to its 270 cap at
                // scrollY 113.
                float searchT = LL_SEARCH_MAX_TOP_MARGIN - scrollY;
                float searchW = LL_SEARCH_MAX_WIDTH - 3.4F * scrollY;
                float searchLeftMargin = LL_SEARCH_LEFT_MARGIN_MIN + 2.5F * scrollY;
                float searchRightMargin = LL_SEARCH_RIGHT_MARGIN_MIN + 2F * scrollY;
                if (searchW < LL_SEARCH_MIN_WIDTH) {
                    searchW = LL_SEARCH_MIN_WIDTH;
                }

                if (searchLeftMargin < LL_SEARCH_LEFT_MARGIN_MAX) {
                    searchLeftMargin = searchLeftMargin;
                } else {
                    searchLeftMargin = LL_SEARCH_LEFT_MARGIN_MAX;
                }

                if (searchRightMargin < LL_SEARCH_RIGHT_MARGIN_MAX) {
                    searchRightMargin = searchRightMargin;
                } else {
                    searchRightMargin = LL_SEARCH_RIGHT_MARGIN_MAX;
                }



                // The final clamps hold each value inside its min and max whichever way the list
                // scrolls.
                if (searchT < LL_SEARCH_MIN_TOP_MARGIN) {
                    searchT = LL_SEARCH_MIN_TOP_MARGIN;
                }
                if (searchT > LL_SEARCH_MAX_TOP_MARGIN) {
                    searchT = LL_SEARCH_MAX_TOP_MARGIN;
                }

                if (searchW < LL_SEARCH_MIN_WIDTH) {
                    searchW = LL_SEARCH_MIN_WIDTH;
                }
                if (searchW > LL_SEARCH_MAX_WIDTH) {
                    searchW = LL_SEARCH_MAX_WIDTH;
                }
                if (searchLeftMargin > LL_SEARCH_LEFT_MARGIN_MAX) {
                    searchLeftMargin = LL_SEARCH_LEFT_MARGIN_MAX;
                }
                if (searchLeftMargin < LL_SEARCH_LEFT_MARGIN_MIN) {
                    searchLeftMargin = LL_SEARCH_LEFT_MARGIN_MIN;
                }
                if (searchRightMargin > LL_SEARCH_RIGHT_MARGIN_MAX) {
                    searchRightMargin = LL_SEARCH_RIGHT_MARGIN_MAX;
                }

                if (searchRightMargin < LL_SEARCH_RIGHT_MARGIN_MIN) {
                    searchRightMargin = LL_SEARCH_RIGHT_MARGIN_MIN;
                }

                // Float values are truncated to whole pixels when they are written into the shared
                // params.
                searchLayoutParams.topMargin = (int) searchT;
                searchLayoutParams.leftMargin = (int) searchLeftMargin;
                searchLayoutParams.rightMargin = (int) searchRightMargin;

                // Setting the changed params again asks the bar to lay out with the new margins.
                ll_search.setLayoutParams(searchLayoutParams);

            }
        });



    }

    /**
     * Adding 0.5 before truncation rounds half up: 15 dp at density 2.75 is 41.25, plus 0.5 is
     * 41.75, and truncation gives 41. A null context gives 0.
     */
    public static int dp2px(final Context context, float dpVal) {
        if (context == null) {
            return 0;
        }
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Returns the display width in raw pixels, or 0 for a null context.
     */
    public static int getScreenWidth(final Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the display height in raw pixels, or 0 for a null context.
     */
    public static int getScreenHeight(final Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Only btn_back is handled, and it closes the activity; clicks from any other id do nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                AAAATestActivity.this.finish();
                break;
        }
    }

    /**
     * Sends a form POST whose page parameter is the given number. Both callbacks use page to
     * decide whether to end a refresh or a load-more.
     */
    private void getData(int page) {

        OkHttpUtils
                .post()
                .url("https://api.example/index.php")
                .addParams("s", "App.leader.getPartitionInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", String.valueOf(page))
                .addParams("partition_type", "24")
                .addParams("partition_id", "24")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //请求失败
                        showToast("服务异常，请稍候再试");
                        // A failed load-more rolls currPage back only while it still equals this
                        // page. Example: currPage 3 fails, becomes 2, and the next load-more asks
                        // for page 3 again.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            if (currPage == page) {
                                currPage--;
                            }
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //请求成功
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 counts as success; any other code shows the server message
                        // and takes the failure path.
                        if (emptyBean.getCode() == 200) {

                            if (page == 1) {
                                // Each successful refresh builds the banner again before the
                                // spinner is closed.
                                setDate();
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }


                        } else {
                            showToast(emptyBean.getMessage());
                            if (page == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                // Uses the same rollback as the error path, so a rejected page is
                                // requested again on the next load-more.
                                if (currPage == page) {
                                    currPage--;
                                }
                                refreshLayout.finishLoadMore(false);
                            }

                        }
                    }
                });
    }

    /**
     * Set by setDate, and also read from onPageSelected to start or stop auto-scrolling.
     */
    private BannerViewPager<BannerCustomBean, BannerCustomViewHolder> mBannerViewPager;


    /**
     * Builds a fixed list with one video item of type 1 followed by four items of type 0. Each
     * holder the banner creates is added to mListHolder, and onPageSelected later looks holders up
     * by page position.
     */
    private void setDate() {

        List<BannerCustomBean> mList = new ArrayList<>();
        mList.add(new BannerCustomBean(1, "https://media.example/uploads/demo_video.mp4"));
        mList.add(new BannerCustomBean(0, "222222222222"));
        mList.add(new BannerCustomBean(0, "222222222222"));
        mList.add(new BannerCustomBean(0, "222222222222"));
        mList.add(new BannerCustomBean(0, "222222222222"));

        List<BannerCustomViewHolder> mListHolder = new ArrayList<>();

        mBannerViewPager = findViewById(R.id.banner_view);
        mBannerViewPager.setHolderCreator(new HolderCreator<BannerCustomViewHolder>() {
            @Override
            public BannerCustomViewHolder createViewHolder() {
                BannerCustomViewHolder bvhCustomViewHolder = new BannerCustomViewHolder();
                mListHolder.add(bvhCustomViewHolder);
                return bvhCustomViewHolder;
            }
        }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Auto-scrolling stops on the video page so playback is not swiped away, and
                // resumes on image pages.
                if (mList.get(position).getType() == 1) {
                    mBannerViewPager.stopLoop();

                } else {
                    mBannerViewPager.startLoop();

                    // pause the videos on the neighbouring pages
                    try {
                        mListHolder.get(position - 1).gsyVideo.getCurrentPlayer().onVideoPause();
                        mListHolder.get(position + 1).gsyVideo.getCurrentPlayer().onVideoPause();
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).create(mList);


    }

    /**
     * One view holds both an image and a video player, and onBind shows whichever one the item
     * type needs.
     */
    public class BannerCustomViewHolder implements ViewHolder<BannerCustomBean> {

        private ImageView mImageView;
        private StandardGSYVideoPlayer gsyVideo;

        @Override
        public View createView(ViewGroup parent, Context context, int viewType) {
            // attachToRoot is false, so parent only supplies layout params and the banner adds the
            // view itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_custom_view_layout, parent, false);
            mImageView = inflate.findViewById(R.id.banner_img);
            gsyVideo = inflate.findViewById(R.id.gsyVideo);

            // Hides the player's title, back and fullscreen controls so only the video area and
            // playback controls remain inside the banner.
            gsyVideo.getTitleTextView().setVisibility(View.GONE);
            gsyVideo.getBackButton().setVisibility(View.GONE);
            gsyVideo.getFullscreenButton().setVisibility(View.GONE);
            return inflate;
        }

        @Override
        public void onBind(Context context, BannerCustomBean data, int position, int size) {
            if (data.getType() == 1) {
                gsyVideo.setVisibility(View.VISIBLE);
                // The second argument asks GSYVideoPlayer to cache the video while playing, and
                // the title is empty.
                gsyVideo.setUp(data.getUrl(), true, "");


                mImageView.setVisibility(View.GONE);
            } else {
                // Every type-0 page loads the same drawable resource through Glide.
                Glide.with(context).load(R.drawable.hehuoren_top).into(mImageView);
                gsyVideo.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initRefreshAndLoad() {

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                // Refresh always restarts from page 1.
                currPage = 1;


                getData(currPage);
                // scrollY is zeroed after the request is sent, and the next scroll event
                // recomputes the bar from that point.
                scrollY = 0;

            }
        });

        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                // The page is advanced before the request. A failed load rolls it back.
                currPage++;


                getData(currPage);

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so video playback does not outlive the activity.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the current video while the activity is in the background.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the video paused in onPause.
        GSYVideoManager.onResume();
    }
}
