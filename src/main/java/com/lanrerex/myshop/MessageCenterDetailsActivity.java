/*
 * Shows the user's notices of one kind in a pull-to-refresh list, the kind coming from the integer
 * "type" intent extra. onCreate and each pull call getData, which posts to the shop API and sets a
 * new MyAdapter built from the parsed response. The adapter renders either payment notices (type
 * 2) or activity notices (any other type), and formats each item's seconds timestamp through
 * getDateToString. Tapping an open activity item starts a goods page or a partition page, chosen
 * by its part type and part-two id. A live item instead runs checkLogin and then goToLive, which
 * chains getIsLive into either MiddleActivity or gotoLivePage behind a progress dialog. Request
 * values come from the inherited shared preferences, and checkLogin writes through the inherited
 * editor.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.common.base.log.Logger;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.auiappserver.AppServerTokenManager;
import com.aliyun.auipusher.LiveRole;
import com.aliyun.auipusher.config.AliLiveMediaStreamOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.live.LivePrototype;
import com.lanrerex.myshop.live.MiddleActivity;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MessageCenterDetailsBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MessageCenterDetailsActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    /**
     * List kind read from the intent. In the adapter, 2 selects payment notices and every other
     * value selects activity notices, while the title only tells 1 apart from the rest.
     */
    private int type;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Created anew by each goToLive call and dismissed from getIsLive's callbacks, so those
     * callbacks must only run after goToLive has assigned it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_message_center_details);

        // Defaults to 1, the activity list, when the extra is absent.
        type = getIntent().getIntExtra("type", 1);

        back = findViewById(R.id.btn_back);
        // The activity itself is the listener, and onClick dispatches on the view id.
        back.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);

        title = findViewById(R.id.title_name);
        if (type == 1) {
            title.setText("优惠活动");
        } else {
            title.setText("通知消息");
        }

        recyclerView = findViewById(R.id.recyclerView22);
        // The layout manager is set once here; getData replaces the adapter on every successful
        // load.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Refresh is wired first so a pull reaches getData, and getData is also called directly so
        // the list fills without a pull.
        initRefreshAndLoad();
        getData();
    }

    /**
     * 下拉刷新，上拉加载
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);//true:可以下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // Paging is off: every refresh reloads the full list in one request, and clearing the
        // load-more listener leaves nothing for a load-more gesture to run.
        refreshLayout.setEnableLoadMore(false);//true:启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(null);
    }

    /**
     * Formats a millisecond timestamp in the device's default time zone. A timestamp on the
     * current or previous calendar day becomes "今天 HH:mm" or "昨天 HH:mm", and any other becomes
     * yyyy/MM/dd. Days are compared by year and day-of-year, so the only cross-year case is day 1
     * of this year against the last day of the previous one.
     */
    private String getDateToString(long time) {
        Date d = new Date(time);
        int ms_y = Integer.valueOf(new SimpleDateFormat("yyyy").format(d));
        // Pattern "D" is the day of the year, 1 to 366, so ms_y and ms_d place the timestamp as a
        // year plus a day count.
        int ms_d = Integer.valueOf(new SimpleDateFormat("D").format(d));

        // Today is read at call time, so each bind compares against the current clock.
        Date cDate = new Date(System.currentTimeMillis());
        int cData_y = Integer.valueOf(new SimpleDateFormat("yyyy").format(cDate));
        int cData_d = Integer.valueOf(new SimpleDateFormat("D").format(cDate));

        String dayLabel = "";

        // The timestamp is from the previous year. It counts as yesterday only when today is day 1
        // and the timestamp's day equals the length of its year. Example: day 366 of a leap year
        // against day 1 of the next year gives 昨天, while day 365 of that leap year stays a date.
        if ((cData_y - ms_y) == 1) {
            if (cData_d == 1) {
                int this_y_max_day = 365;
                // Leap rule applied to the timestamp's year: multiples of 400 are leap, other
                // multiples of 100 are not, and remaining multiples of 4 are.
                if (ms_y % 400 == 0) { //判断是否为400的倍数
                    this_y_max_day = 366;
                } else {
                    if (ms_y % 4 == 0 && ms_y % 100 != 0)//判断是否是4的倍数，且不为100的倍数
                        this_y_max_day = 366;
                }

                if (ms_d == this_y_max_day) {
                    dayLabel = "昨天";
                }
            }
        } else if (cData_y == ms_y && cData_d - ms_d == 1) {
            dayLabel = "昨天";
        } else if (cData_y == ms_y && cData_d - ms_d == 0) {
            dayLabel = "今天";
        }

        // No label means older than yesterday or in the future, so the time of day is dropped and
        // only the date is shown.
        if (TextUtils.isEmpty(dayLabel)) {
            return new SimpleDateFormat("yyyy/MM/dd").format(d);
        } else {
            return dayLabel + " " + new SimpleDateFormat("HH:mm").format(d);
        }
    }

    /**
     * Loads the list for the current type and ends the pull-to-refresh state with success or
     * failure. Each code-200 response builds a new MyAdapter, so the list is replaced, never
     * appended. A non-200 code shows the server message and keeps the previous adapter.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getNoticesInfo")
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("type", type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Ends the refresh state as failed so the user can pull again.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The refresh is ended before parsing, so it also finishes when the server
                        // returns a non-200 code.
                        refreshLayout.finishRefresh(true);
                        // The response is first read only for its code and message; the full bean
                        // is parsed only for code 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);

                        if (emptyBean.getCode() == 200) {
                            // The data object carries both lists; the adapter decides by type
                            // which one is shown.
                            MessageCenterDetailsBean messageCenterDetailsBean = GsonUtil.GsonToBean(response, MessageCenterDetailsBean.class);
                            recyclerView.setAdapter(new MyAdapter(MessageCenterDetailsActivity.this, messageCenterDetailsBean.getData(), type));

                            // The adapter is set even for an empty list so old rows disappear, and
                            // the toast explains the blank screen. Types other than 1 and 2 get no
                            // empty toast.
                            if (type == 2 && messageCenterDetailsBean.getData().getPayNotices().size() == 0) {
                                showToast("暂无通知消息");
                            } else if (type == 1 && messageCenterDetailsBean.getData().getActNotices().size() == 0) {
                                showToast("暂无优惠活动");
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Treats the user as logged in only when username, user_id, time and key are all non-empty in
     * preferences. Otherwise it opens the login selection screen, stores turnLive = true and
     * returns false, so the caller stops.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", "")) ||
                TextUtils.isEmpty(shared.getString("user_id", "")) ||
                TextUtils.isEmpty(shared.getString("time", "")) ||
                TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            Intent intent = new Intent(MessageCenterDetailsActivity.this, LoginSelectActivity.class);
            startActivity(intent);

            editor.putBoolean("turnLive", true);
            // commit writes the flag synchronously rather than in the background.
            editor.commit();

            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * The progress dialog stays up until getIsLive ends. It is dismissed on every error path and
     * when MiddleActivity or the live room is opened.
     */
    public void goToLive() {
        // Each call replaces the field with a new dialog; getIsLive's callbacks dismiss whichever
        // dialog the field holds when they run.
        dialog = new ProgressDialog(MessageCenterDetailsActivity.this);
        dialog.setMessage("正在打开直播...");
        // Touches outside the dialog do not close it while the request is pending.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Requests page 1 of the live card data.
        getIsLive(1);
    }

    /**
     * Posts the stored profile and login values, with user_rank turned into text and syy_id
     * defaulting to "0", then branches on the response. A non-200 code shows the server message.
     * Code 200 with intime 0 logs into the live app server and opens the room, and any other
     * intime opens MiddleActivity.
     */
    private void getIsLive(int page) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", shared.getInt("user_rank", 0) + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            MiddleNewBean middleBeanNew = GsonUtil.GsonToBean(response, MiddleNewBean.class);
                            // intime 0 is the only value that leads straight to the live room;
                            // every other value goes to MiddleActivity.
                            if (middleBeanNew.getData().getIntime() == 0) {
                                // The user id is passed as both login arguments. On success the
                                // same id is stored in Const before gotoLivePage runs, because
                                // gotoLivePage compares Const.getUserId() with the anchor id to
                                // choose the role.
                                AppServerTokenManager.login(shared.getString("user_id", ""), shared.getString("user_id", ""), new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Const.setUserId(shared.getString("user_id", ""));
                                        gotoLivePage(middleBeanNew.getData().getLiveInfo().getLive_id(), "477677");
                                        // Dismissed only after gotoLivePage has returned.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(com.aliyun.aliinteraction.base.Error error) {
                                        showToast(error.msg);
                                        dialog.dismiss();
                                    }
                                });

                            } else {
                                // MiddleActivity is started without extras.
                                Intent intent = new Intent(MessageCenterDetailsActivity.this, MiddleActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                        } else {
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the open-room parameters and hands them to the LivePrototype singleton. The nick
     * falls back to "商城用户" when no nickname is stored. A Const user id equal to anchorId joins as
     * anchor with new default stream options; any other id joins as audience without pusher
     * options.
     */
    private void gotoLivePage(String liveId, String anchorId) {
        LivePrototype.OpenLiveParam param = new LivePrototype.OpenLiveParam();
        param.liveId = liveId;
        if (TextUtils.isEmpty(shared.getString("nickname", ""))) {
            param.nick = "商城用户";
        } else {
            param.nick = shared.getString("nickname", "");
        }

        // Reports how opening the room ended: success only logs the opened live id, and failure
        // shows the error message.
        Callbacks.Lambda<String> liveInfoCallback = new Callbacks.Lambda<>(new Callbacks.Lambda.CallbackWrapper<String>() {
            @Override
            public void onCall(boolean isSuccess, String openedLiveId, String errorMsg) {
                if (isSuccess) {
                    Logger.d("666666", "liveId: " + openedLiveId);
                } else {
                    showToast(errorMsg);
                }
            }
        });

        // TextUtils.equals treats a null against a non-null value as different, so an unset Const
        // user id gives the audience role.
        boolean isAnchor = TextUtils.equals(Const.getUserId(), anchorId);
        if (isAnchor) {
            param.role = LiveRole.ANCHOR;
            param.mediaPusherOptions = new AliLiveMediaStreamOptions();
        } else {
            param.role = LiveRole.AUDIENCE;
        }

        if (isAnchor) {
            LivePrototype.getInstance().setup(this, param, liveInfoCallback);
        } else {
            LivePrototype.getInstance().setup(this, param, liveInfoCallback);
        }
    }

    /**
     * Binds one of two lists from the same response: payList when type is 2, actList otherwise.
     * getItemCount and onBindViewHolder branch on the same field, so the count always matches the
     * list being indexed.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<MessageCenterDetailsBean.DataBean.ActNoticesBean> actList;
        private List<MessageCenterDetailsBean.DataBean.PayNoticesBean> payList;
        /**
         * Glide options built once per adapter with the transform from MyUtil, then reused for
         * every goods image.
         */
        private RequestOptions options;
        private int type;

        public MyAdapter(Context context, MessageCenterDetailsBean.DataBean dataBean, int type) {
            this.context = context;
            this.actList = dataBean.getActNotices();
            this.payList = dataBean.getPayNotices();
            this.type = type;
            options = new RequestOptions().transform(MyUtil.getTransFormFour(this.context));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; onBindViewHolder decides by type which parts are
            // shown.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_message_center_details_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;

            if (type == 2) {
                // Payment notices have no goods block.
                myHolder.linearLayout_goods.setVisibility(View.GONE);

                // intime is in seconds. The cast to long comes before the multiply by 1000, which
                // keeps large values from overflowing int: 3,000,000 s gives 3,000,000,000 ms,
                // beyond Integer.MAX_VALUE 2,147,483,647.
                myHolder.time.setText(getDateToString((long) payList.get(position).getIntime() * 1000));
                myHolder.title.setText(payList.get(position).getTitle());
                myHolder.title_desc.setText(payList.get(position).getContent());

                // Every payment notice opens the same channel page with a fixed name and id,
                // whatever the item holds.
                myHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HomeChannelJiuJinZiYingActivity.class);
                        intent.putExtra("partition_name", "源头直供");
                        intent.putExtra("partwo_id", "6");
                        context.startActivity(intent);
                    }
                });

            } else {
                myHolder.linearLayout_goods.setVisibility(View.VISIBLE);
                // The corner badge starts hidden and is shown again below only for ended or
                // not-started items.
                myHolder.top_imageView.setVisibility(View.GONE);

                myHolder.time.setText(getDateToString((long) actList.get(position).getIntime() * 1000));

                Glide.with(context).load(actList.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(myHolder.goods_imageView);
                myHolder.goods_name.setText(actList.get(position).getGoods_name());
                myHolder.title.setText(actList.get(position).getMain_title());
                myHolder.title_desc.setText(actList.get(position).getSubtitle());

                // Restores the colors and button background captured in MyHolder, so a row reused
                // from an ended or not-started item does not keep grey text or the red button.
                myHolder.goods_btn.setBackground(myHolder.defaultBtnBg);
                myHolder.goods_name.setTextColor(myHolder.defaultNameColor);
                myHolder.title.setTextColor(myHolder.defaultTitleColor);
                myHolder.title_desc.setTextColor(myHolder.defaultDescColor);

                // Ended items grey the goods name, title and description and show the end badge.
                if (actList.get(position).getIs_end() == 1) {
                    myHolder.goods_btn.setBackgroundResource(R.drawable.red_bg_nor);
                    myHolder.goods_name.setTextColor(context.getResources().getColor(R.color.grey_888));
                    myHolder.title.setTextColor(context.getResources().getColor(R.color.grey_888));
                    myHolder.title_desc.setTextColor(context.getResources().getColor(R.color.grey_888));
                    myHolder.top_imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.message_center_end).into(myHolder.top_imageView);
                }
                // Not-started items grey the name and description but leave the title color. When
                // both flags are 1 this block runs second, so its badge replaces the end badge
                // while the title stays grey from the block above.
                if (actList.get(position).getIs_start() == 1) {
                    myHolder.goods_btn.setBackgroundResource(R.drawable.red_bg_nor);
                    myHolder.goods_name.setTextColor(context.getResources().getColor(R.color.grey_888));
                    myHolder.title_desc.setTextColor(context.getResources().getColor(R.color.grey_888));
                    myHolder.top_imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.message_center_start).into(myHolder.top_imageView);
                }

                // Ended takes priority over not-started, and only items with neither flag
                // navigate, chosen by item type: 2 opens goods details with goods_id, 4 the live
                // room after a login check, and 3 a partition page. Other item types do nothing.
                myHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actList.get(position).getIs_end() == 1) {
                            showToast("活动已结束");
                        } else if (actList.get(position).getIs_start() == 1) {
                            showToast("活动尚未开始");
                        } else {
                            if (actList.get(position).getType() == 2) {
                                Intent intent = new Intent(context, DetailsActivity.class);
                                intent.putExtra("goods_id", actList.get(position).getGoods_id());
                                context.startActivity(intent);
                            } else if (actList.get(position).getType() == 4) {
                                // Without a full login the click stops here, as checkLogin has
                                // already opened the login screen.
                                if (!checkLogin()) {
                                    return;
                                }
                                goToLive();

                            } else if (actList.get(position).getType() == 3) {
                                // Part type picks the page family. Type 1 splits further by
                                // part-two id 1 to 11, and type 3 by part-two id 1 or 2. Types 2,
                                // 4, 101, 102 and 103 each map to one page, and unlisted values
                                // start nothing.
                                switch (actList.get(position).getPart_type()) {
                                    case 1:
                                        // Each page gets the partition name and the part-two id as
                                        // text, except id 1, whose page starts with no extras.
                                        switch (actList.get(position).getPart_two_id()) {
                                            case 1:
                                                Intent intent = new Intent(context, JDTuiJianActivity.class);
                                                context.startActivity(intent);
                                                break;
                                            case 2:
                                                Intent intent2 = new Intent(context, HomeFragmentPinPaiGuanActivity.class);
                                                intent2.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent2.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent2);
                                                break;
                                            case 3:
                                                Intent intent3 = new Intent(context, HomeFragmentXiuXianLingShiActivity.class);
                                                intent3.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent3.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent3);
                                                break;
                                            case 4:
                                                Intent intent4 = new Intent(context, HomeChannelJDHealthyActivity.class);
                                                intent4.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent4.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent4);
                                                break;
                                            case 5:
                                                Intent intent5 = new Intent(context, HomeVipActivity.class);
                                                intent5.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent5.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent5);
                                                break;
                                            case 6:
                                                Intent intent6 = new Intent(context, HomeChannelJiuJinZiYingActivity.class);
                                                intent6.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent6.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent6);
                                                break;
                                            case 7:
                                                Intent intent7 = new Intent(context, HomeFragmentYuanTouZhiGongActivity.class);
                                                intent7.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent7.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent7);
                                                break;
                                            case 8:
                                                Intent intent8 = new Intent(context, HomeFragmentJJBDActivity.class);
                                                intent8.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent8.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent8);
                                                break;
                                            case 9:
                                                Intent intent9 = new Intent(context, HomeFragmentYueXiangShengHuoActivity.class);
                                                intent9.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent9.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent9);
                                                break;
                                            case 10:
                                                Intent intent10 = new Intent(context, QianDaoActivity.class);
                                                intent10.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent10.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent10);
                                                break;
                                            case 11:
                                                Intent intent11 = new Intent(context, HomeFragmentZheKouZhuanQuActivity.class);
                                                intent11.putExtra("partition_name", actList.get(position).getPart_name());
                                                intent11.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                                context.startActivity(intent11);
                                                break;
                                        }
                                        break;
                                    case 2:
                                        // Part types 2 and 4 send the part id as "id" and the part
                                        // type as text, with no part-two id.
                                        Intent intent12 = new Intent(context, HomeFragmentLucky9Activity.class);
                                        intent12.putExtra("partition_name", actList.get(position).getPart_name());
                                        intent12.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                        intent12.putExtra("id", actList.get(position).getPart_id() + "");
                                        context.startActivity(intent12);
                                        break;
                                    case 3:
                                        // Both part-two ids send the name, part-two id, part type
                                        // and part id; other ids start nothing.
                                        if (actList.get(position).getPart_two_id() == 1) {
                                            Intent intent13 = new Intent(context, HomeFragmentNewUserActivity.class);
                                            intent13.putExtra("partition_name", actList.get(position).getPart_name());
                                            intent13.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                            intent13.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                            intent13.putExtra("id", actList.get(position).getPart_id() + "");
                                            context.startActivity(intent13);
                                        } else if (actList.get(position).getPart_two_id() == 2) {
                                            Intent intent13 = new Intent(context, HomeFragment99TeMaiActivity.class);
                                            intent13.putExtra("partition_name", actList.get(position).getPart_name());
                                            intent13.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                            intent13.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                            intent13.putExtra("id", actList.get(position).getPart_id() + "");
                                            context.startActivity(intent13);
                                        }
                                        break;
                                    case 4:
                                        Intent intent14 = new Intent(context, HomeFragmentMingXingChanPinActivity.class);
                                        intent14.putExtra("partition_name", actList.get(position).getPart_name());
                                        intent14.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                        intent14.putExtra("id", actList.get(position).getPart_id() + "");
                                        context.startActivity(intent14);
                                        break;
                                    case 101:
                                        // Part types 101 to 103 send all four values: name, part
                                        // type, part id and part-two id.
                                        Intent intent15 = new Intent(context, HomeFragmentOneTwoThree1Activity.class);
                                        intent15.putExtra("partition_name", actList.get(position).getPart_name());
                                        intent15.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                        intent15.putExtra("id", actList.get(position).getPart_id() + "");
                                        intent15.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                        context.startActivity(intent15);
                                        break;
                                    case 102:
                                        Intent intent16 = new Intent(context, HomeFragmentOneTwoThree2Activity.class);
                                        intent16.putExtra("partition_name", actList.get(position).getPart_name());
                                        intent16.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                        intent16.putExtra("id", actList.get(position).getPart_id() + "");
                                        intent16.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                        context.startActivity(intent16);
                                        break;
                                    case 103:
                                        Intent intent17 = new Intent(context, HomeFragmentOneTwoThree3Activity.class);
                                        intent17.putExtra("partition_name", actList.get(position).getPart_name());
                                        intent17.putExtra("partition_type", actList.get(position).getPart_type() + "");
                                        intent17.putExtra("id", actList.get(position).getPart_id() + "");
                                        intent17.putExtra("partwo_id", actList.get(position).getPart_two_id() + "");
                                        context.startActivity(intent17);
                                        break;
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Must agree with onBindViewHolder's branch: type 2 counts payList, every other type
            // counts actList.
            if (type == 2) {
                return payList.size();
            }
            return actList.size();
        }

        /**
         * Looks up the row views once and keeps the layout's default text colors and button
         * background, so onBindViewHolder can restore them when the row is reused.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout, linearLayout_goods;
            private ImageView goods_imageView, top_imageView;
            private TextView goods_name, goods_btn, title, title_desc, time;
            private ColorStateList defaultNameColor, defaultTitleColor, defaultDescColor;
            private Drawable defaultBtnBg;

            public MyHolder(View itemView) {
                super(itemView);

                goods_imageView = itemView.findViewById(R.id.message_center_details_item_goods_img);
                top_imageView = itemView.findViewById(R.id.message_center_details_item_goods_img_top);
                linearLayout = itemView.findViewById(R.id.message_center_details_item_lin);
                linearLayout_goods = itemView.findViewById(R.id.message_center_details_item_goods_lin);
                goods_name = itemView.findViewById(R.id.message_center_details_item_goods_name);
                goods_btn = itemView.findViewById(R.id.message_center_details_item_goods_btn);
                title = itemView.findViewById(R.id.message_center_details_item_title);
                title_desc = itemView.findViewById(R.id.message_center_details_item_title_desc);
                time = itemView.findViewById(R.id.message_center_details_item_time);

                // Read from the freshly inflated views before any binding changes them, so these
                // hold the layout's own values.
                defaultNameColor = goods_name.getTextColors();
                defaultTitleColor = title.getTextColors();
                defaultDescColor = title_desc.getTextColors();
                defaultBtnBg = goods_btn.getBackground();

            }
        }
    }
}
