/*
 * Hosts a live-stream room screen. Once runtime permissions are granted, it joins the room's
 * interaction group and builds a LiveContext whose getters create the live, player, message and
 * interaction services on first use. It forwards every lifecycle event to the ComponentManager
 * that owns the layout's components. On top of that it runs the shop features through form-encoded
 * POSTs that carry user fields from the "userInfo" preferences: the goods list and cart badge,
 * coupons, a watch-time sign-in, a prize draw with countdown, and sharing to a WeChat mini
 * program. Chat messages from one fixed sender id that start with marker strings trigger coupon
 * popups, goods reloads, purchase and arrival banners, and draw refreshes.
 */
package com.lanrerex.myshop.live;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.interaction.ImGetGroupStatisticsReq;
import com.alibaba.dingpaas.interaction.ImGetGroupStatisticsRsp;
import com.alibaba.dingpaas.interaction.ImJoinGroupReq;
import com.alibaba.dingpaas.interaction.ImJoinGroupRsp;
import com.aliyun.aliinteraction.InteractionEngine;
import com.aliyun.aliinteraction.InteractionService;
import com.aliyun.aliinteraction.common.base.log.Logger;
import com.aliyun.aliinteraction.common.base.util.Utils;
import com.aliyun.aliinteraction.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.aliinteraction.core.event.EventManager;
import com.aliyun.aliinteraction.enums.BroadcastType;
import com.aliyun.aliinteraction.player.LivePlayerService;
import com.aliyun.aliinteraction.player.LivePlayerServiceImpl;
import com.aliyun.aliinteraction.roompaas.message.AUIMessageService;
import com.aliyun.aliinteraction.roompaas.message.AUIMessageServiceFactory;
import com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener;
import com.aliyun.aliinteraction.roompaas.message.model.CommentModel;
import com.aliyun.aliinteraction.uikit.component.LiveContentLayerComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentManager;
import com.aliyun.aliinteraction.uikit.core.LiveConst;
import com.aliyun.aliinteraction.uikit.uibase.activity.BaseActivity;
import com.aliyun.aliinteraction.uikit.uibase.util.DialogUtil;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.AnchorPreviewHolder;
import com.aliyun.auipusher.LiveContext;
import com.aliyun.auipusher.LiveParam;
import com.aliyun.auipusher.LiveRole;
import com.aliyun.auipusher.LiveService;
import com.aliyun.auipusher.LiveServiceImpl;
import com.aliyun.auipusher.manager.LiveLinkMicPushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.LiveChouJiangGuiZeActivity;
import com.lanrerex.myshop.LiveQianDaoGuiZeActivity;
import com.lanrerex.myshop.LiveShareActivity;
import com.lanrerex.myshop.LiveXiaDanActivity;
import com.lanrerex.myshop.MineMoneyActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.ShopCartActivity;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.LiveChouJiangBean;
import com.lanrerex.myshop.model.LiveChouJiangResultBean;
import com.lanrerex.myshop.model.LiveDialogLingQuanBean;
import com.lanrerex.myshop.model.LiveDiscountsBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * init runs only from the Runnable returned by asPermissionGrantedAction, so the views, the
 * LiveContext and the shop requests exist only after the permissions from parsePermissionArray are
 * granted; parseParams, the preferences and the WeChat API are set up earlier, in onCreate.
 */
public class LiveActivity extends BaseActivity {

    private static final String TAG = LiveActivity.class.getSimpleName();
    /**
     * Single event hub for the room: LiveContextImpl hands it out as the EventManager,
     * scanComponent fills it from the inflated layout, and each lifecycle callback of this
     * activity forwards to it.
     */
    private final ComponentManager componentManager = new ComponentManager();

    /**
     * liveId, role, liveModel, userNick, userExtension and tips are copied from the LiveParam
     * extra in parseParams; liveStatus and groupId are derived from liveModel there.
     */
    private String liveId;
    private String groupId;
    private LiveRole role;
    private LiveModel liveModel;
    private LiveStatus liveStatus;
    private String userNick;
    private String userExtension;
    private String tips;

    /**
     * The "userInfo" preferences: every backend request reads its user fields from shared, and
     * editor persists zhibo_id and zhibo_time so watch time toward sign-in survives leaving and
     * re-entering the same broadcast.
     */
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    /**
     * Created by the LiveContextImpl getters on first request and reused afterwards.
     */
    private AUIMessageService auiMessageService;
    private LiveService liveService;
    private LivePlayerService livePlayerService;

    private final AnchorPreviewHolder anchorPreviewHolder = new AnchorPreviewHolder();
    /**
     * Toggled through LiveContext.setPushing; while it is true, taps on goods rows in the cart
     * sheet are ignored.
     */
    private boolean isPushing = false;
    /**
     * Filled by LiveContextImpl.getInteractionService; joiGroup calls that getter before sending
     * the join request, so the field is already set when onEnterRoomSuccess reads it directly.
     */
    private InteractionService interactionService;
    private LiveLinkMicPushManager pushManager;
    private LiveContext liveContext;
    LiveContentLayerComponent contentComponent;
    private LiveInputComponent liveInputComponent;

    private TextView shopcart_number = null; //购物车页面的商品数量
    private BottomSheetDialog shopCartDialog;
    /**
     * Page requested by the cart sheet's refresh and load-more listeners; refresh resets it to 1.
     */
    private int currPage = 1;
    private MyAdapter recommendAdapter;
    /**
     * Backend live id taken from each successful getData reply; empty until the first reply, it is
     * the id used for coupons, sign-in and sharing, and is stored in preferences to tell a new
     * broadcast from a resumed one.
     */
    private String zhibo_id = "";

    private BottomSheetDialog lingquanDialog;
    private MyQuanAdapter quanAdapter;
    private ProgressDialog dialog;
    /**
     * Last cart count and coupon text from getData, kept so a freshly built cart sheet can show
     * them before its own reload returns.
     */
    private String shopcart_num = "0", coupon_desc = "";
    private LinearLayout curr_goods_lin;
    private ImageView curr_goods_img;
    private TextView curr_goods_name, curr_goods_price, curr_goods_no;
    /**
     * Id of the featured goods banner; null when getData reports none, in which case a banner tap
     * shows a toast instead of opening details.
     */
    private String curr_goods_id = null;
    private FrameLayout sign_frame, live_shopcart_frame, lingquan_framg, choujiang_framg;
    private String fenxiang_bg = "";
    private TextView live_shopcart_num, choujiang_time;
    /**
     * True until the first successful getData, which then runs its one-time setup: coupon
     * prefetch, arrival broadcast and the sign-in timer.
     */
    private boolean isFirst = true;
    Timer timer = null;
    TimerTask task = null;
    TextView sing_text_time = null;
    ImageView sign_imageView = null;
    int alreadyTime = 0;
    /**
     * signTime is the watch time in seconds needed before sign-in opens, isSign is "1" once
     * signed, and signRuleImg is the rule image passed to the rules screen; getData sets all
     * three.
     */
    int signTime = 0;
    String isSign = null;
    String signRuleImg = null;

    /**
     * zhibo_Timer ticks once a second on its own thread and adds to zhibo_time; when zhibo_time
     * reaches signTime while signFirst is still true, message 6 goes to handler. signFirst turns
     * false once the entry is shown, so a broadcast already counted past signTime does not pop the
     * dialog again.
     */
    private Timer zhibo_Timer;
    private TimerTask zhibo_timerTask;
    private int zhibo_time = 0;
    private boolean signFirst = true;

    //购买、进场提示动画
    private LinearLayout isbuy_lin;
    private TextView isbuy_text;
    private Animation animationin, animationout;
    private int pv = 0;
    private int like_count = 0;
    /**
     * Queue of purchase banner texts; entries are appended and never removed, and currAnim indexes
     * the next one to play.
     */
    private List<String> buyLists = new ArrayList<>();

    private LinearLayout iscome_lin;
    private TextView iscome_text1, iscome_text2;
    private ImageView iscome_icon;
    private Animation come_animationin, come_animationout;
    /**
     * Queue of arrival banners, played in order through currComeAnim the same way buyLists uses
     * currAnim.
     */
    private List<UserComeModel> comeLists = new ArrayList<>();
    private int currAnim = 0;
    private int currComeAnim = 0;
    /**
     * Each flag is true from the start of its in-animation until its out-animation ends with
     * nothing left to play; while it is true, new queue entries are left for the running chain
     * instead of starting a second one.
     */
    private boolean isAnimation = false;
    private boolean isComeAnimation = false;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread; this
     * lets the sign-in TimerTask, which runs on a Timer thread, hand UI work over by sending
     * message 6. It also schedules the banner holds and the coupon popup's auto close.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Watch goal reached: saves the elapsed seconds so a return to the same broadcast
            // restores them, clears signFirst so later ticks stop sending 6, opens the sign dialog
            // in auto-close mode, shows the sign entry and stops the timer.
            if (msg.what == 6) {
                editor.putInt("zhibo_time", zhibo_time);
                editor.commit();
                signFirst = false;
                OpenSignNew(1);   //自动弹出
                sign_frame.setVisibility(View.VISIBLE);
                if (zhibo_Timer != null) {
                    zhibo_Timer.cancel();
                    zhibo_Timer = null;
                }
                if (zhibo_timerTask != null) {
                    zhibo_timerTask.cancel();
                    zhibo_timerTask = null;
                }
            }
        }
    };
    /**
     * mTimer counts down to the draw result and is replaced on each status-0 refresh that has time
     * left; mTimerSign closes the auto-opened sign dialog after five seconds.
     */
    private CountDownTimer mTimer, mTimerSign;
    /**
     * Countdown view of the most recently built draw dialog; mTimer's ticks write to it whenever
     * it is non-null.
     */
    private TextView choujiang_dialog_time = null;
    /**
     * Latest draw keyword, draw id, join status and remaining seconds, pushed to
     * liveInputComponent; joinChouJiang sets the status to 1 and the countdown's end sets the
     * seconds to 0.
     */
    private String choujiang_text = null;
    private String choujiang_id = null;
    private int choujiang_user_status = 0;
    private int choujiang_intime = 0;
    private BottomSheetDialog chouJiangDialog;
    /**
     * WeChat API handle, used by the friend share in showLiveFenXiangDialog.
     */
    private IWXAPI api;
    /**
     * Raw share background, loaded asynchronously each time the share dialog opens; while it is
     * null the share thumbnail falls back to a bundled drawable.
     */
    private Bitmap shareBitmap = null;

    /**
     * Copies the launch parameters into fields. onCreate calls it before super.onCreate, so role
     * and liveModel, which parsePermissionArray reads, are set by then; liveModel must be non-null
     * because its status and chatId are read here.
     */
    private void parseParams(Intent intent) {
        LiveParam param = (LiveParam) intent.getSerializableExtra(LiveConst.PARAM_KEY_LIVE_PARAM);

        this.liveId = param.liveId;
        this.liveModel = param.liveModel;
        this.role = param.role;
        // Status comes from the model's numeric status; LiveContextImpl.getLiveStatus returns this
        // value.
        this.liveStatus = LiveStatus.of(liveModel.status);
        this.userNick = param.userNick;
        this.userExtension = param.userExtension;
        this.tips = param.notice;
        // The chat id is the IM group joined in joiGroup and the key for the cached message
        // service.
        this.groupId = liveModel.chatId;

        Logger.i(TAG, String.format("liveModel=%s", liveModel));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        parseParams(getIntent());

        super.onCreate(savedInstanceState);
        // Opened right after super.onCreate and before any request can run, since every backend
        // call reads its login fields from these preferences.
        shared = this.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        editor = shared.edit();

        // Created without an app id and then registered with the app id string; api.sendReq in the
        // share dialog depends on this registration.
        api = WXAPIFactory.createWXAPI(LiveActivity.this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected Runnable asPermissionGrantedAction() {
        return new Runnable() {
            @Override
            public void run() {
                init();
            }
        };
    }

    /**
     * 初始化直播间
     */
    private void init() {
        // Without a logged-in interaction engine nothing is set up: no layout, no components and
        // no requests.
        if (!InteractionEngine.instance().isLogin()) {
            Logger.e(TAG, "Not login");
            showToast("未登录");
            return;
        }

        // Created before liveContext so getLiveLinkMicPushManager has an instance to return from
        // the start.
        pushManager = new LiveLinkMicPushManager(context, null);

        liveContext = new LiveContextImpl();
        // The layout must be set before the decor view is scanned, and the components must receive
        // dispatchInit before joiGroup, so they are ready for the enter-room events that the join
        // callback dispatches.
        setContentView(R.layout.ilr_activity_live);
        View root = getWindow().getDecorView();
        componentManager.scanComponent(root);
        componentManager.dispatchInit(liveContext);

        // initDiyView runs right after the join request is sent, without waiting for its reply; it
        // binds views from the layout set above and starts the shop requests.
        joiGroup(liveContext);
        initDiyView();
    }

    /**
     * 加入群组
     *
     * @param liveContext
     */
    private void joiGroup(LiveContext liveContext) {
        // Calling the getter here also stores the service in the activity field that
        // onEnterRoomSuccess uses.
        InteractionService interactionService = liveContext.getInteractionService();

        ImJoinGroupReq req = new ImJoinGroupReq();
        req.groupId = groupId;
        req.userNick = userNick;
        req.userExtension = userExtension;
        // Asks for all broadcast types and for group statistics broadcasts when joining.
        req.broadCastType = BroadcastType.ALL.getValue();
        req.broadCastStatistics = true;

        interactionService.joinGroup(req, new com.aliyun.aliinteraction.base.Callback<ImJoinGroupRsp>() {
            @Override
            public void onSuccess(ImJoinGroupRsp data) {
                // The reply can arrive after the screen is gone, so success and error only act
                // while the activity is still valid.
                if (isActivityValid()) {
                    onEnterRoomSuccess(liveModel);
                }
            }

            @Override
            public void onError(com.aliyun.aliinteraction.base.Error error) {
                if (isActivityValid()) {
                    // Components learn of the failure first, then a confirm dialog shows the
                    // server's message; both of its actions finish the activity.
                    onEnterRoomError(error.msg);
                    String content = String.format("进入房间失败：%s", "\n" + error.msg);
                    DialogUtil.confirm(LiveActivity.this, content, LiveActivity.this::finish, LiveActivity.this::finish);
                }
            }
        });
    }

    @Override
    protected String[] parsePermissionArray() {
        // Anchors need the anchor permission set; the audience of a mode-0 room needs the plain
        // audience set, and any other mode gets the link-mic audience set.
        if (role == LiveRole.ANCHOR) {
            return LiveConst.PERMISSIONS_4_ANCHOR;
        }

        if (liveModel.mode == 0) {
            return LiveConst.PERMISSIONS_4_AUDIENCE;
        }

        return LiveConst.PERMISSIONS_4_AUDIENCE_OF_LINK_MIC;

    }

    @Override
    protected Runnable asPermissionGuidanceAction() {
        return new Runnable() {
            @Override
            public void run() {
                // Shown when permissions are refused: one action opens this app's system settings
                // page, the other finishes the activity.
                DialogUtil.showCustomDialog(LiveActivity.this,
                        "未开启拍摄权限，请在设置中允许使用拍摄和录音权限",
                        new Pair<CharSequence, Runnable>("设置权限", new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                // Starts settings only if some activity can handle the intent, so
                                // a device without that screen gets no ActivityNotFoundException.
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }),
                        new Pair<CharSequence, Runnable>("取消", new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        })
                );

            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        componentManager.dispatchActivityConfigurationChanged(newConfig);
    }

    /**
     * Called only from the join success callback. It stores the model, tells the components, then
     * asks for group statistics and posts them as the "GetGroupStatisticsSuccess" event; a
     * statistics error is ignored.
     */
    private void onEnterRoomSuccess(LiveModel liveModel) {
        this.liveModel = liveModel;
        componentManager.dispatchEnterRoomSuccess(liveModel);

        ImGetGroupStatisticsReq req = new ImGetGroupStatisticsReq();
        req.groupId = groupId;
        interactionService.getGroupStatistics(req, new com.aliyun.aliinteraction.base.Callback<ImGetGroupStatisticsRsp>() {
            @Override
            public void onSuccess(ImGetGroupStatisticsRsp rsp) {
                if (Utils.isActivityValid(LiveActivity.this)) {
                    componentManager.post("GetGroupStatisticsSuccess", rsp);
                }
            }

            @Override
            public void onError(com.aliyun.aliinteraction.base.Error error) {

            }
        });
    }

    private void onEnterRoomError(String message) {
        componentManager.dispatchEnterRoomError(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        componentManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        componentManager.dispatchActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        componentManager.dispatchActivityResume();
    }

    @Override
    public void onBackPressed() {
        // A component may consume the back key; the default handling runs only when none does.
        if (!componentManager.interceptBackKey()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Besides forwarding to the components, drops all message listeners, including the marker
        // listener added in initDiyView, and stops the sign-in timer; clearing signFirst and
        // removing pending 6 messages keep a late tick from opening the sign dialog after
        // destruction.
        super.onDestroy();
        componentManager.dispatchActivityDestroy();
        // liveContext is null when init never ran, for example when permissions were refused or
        // the user was not logged in.
        if (liveContext != null) liveContext.getMessageService().removeAllMessageListeners();
        signFirst = false;
        if (zhibo_Timer != null) {
            zhibo_Timer.cancel();
            zhibo_Timer = null;
        }
        handler.removeMessages(6);

    }

    @Override
    public void finish() {
        // Components are notified after super.finish, so they run while the activity is already
        // marked as finishing.
        super.finish();
        componentManager.dispatchActivityFinish();
    }

    /**
     * Exposes this activity's fields to components: the getters read the current field values, the
     * setters write back into the activity, and the services are created on first request.
     */
    private class LiveContextImpl implements LiveContext {
        @Override
        public Activity getActivity() {
            return LiveActivity.this;
        }

        @Override
        public LiveRole getRole() {
            return role;
        }

        @Override
        public String getNick() {
            return userNick;
        }

        @Override
        public String getTips() {
            return tips;
        }

        @Override
        public LiveStatus getLiveStatus() {
            return liveStatus;
        }

        @Override
        public EventManager getEventManager() {
            return componentManager;
        }

        @Override
        public boolean isPushing() {
            return isPushing;
        }

        @Override
        public void setPushing(boolean pushing) {
            LiveActivity.this.isPushing = pushing;
        }

        /**
         * Reads the current configuration, so it reports the actual orientation rather than the
         * one last requested through setLandscape.
         */
        @Override
        public boolean isLandscape() {
            int orientation = context.getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public void setLandscape(boolean isLandscape) {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public String getLiveId() {
            return liveId;
        }

        @Override
        public String getGroupId() {
            return groupId;
        }

        @Override
        public String getUserId() {
            return Const.getUserId();
        }

        @Override
        public LiveService getLiveService() {
            // Built once with this activity and liveContext and then reused; the player, message
            // and interaction getters below follow the same create-on-first-call pattern.
            if (liveService == null) {
                liveService = new LiveServiceImpl(LiveActivity.this, liveContext);
            }
            return liveService;
        }

        @Override
        public LivePlayerService getLivePlayerService() {
            if (livePlayerService == null) {
                livePlayerService = new LivePlayerServiceImpl(LiveActivity.this);
            }
            return livePlayerService;
        }

        @Override
        public AUIMessageService getMessageService() {
            // Keyed by groupId at the first call, so it must not be requested before parseParams
            // has set that id.
            if (auiMessageService == null) {
                auiMessageService = AUIMessageServiceFactory.getMessageService(groupId);
            }
            return auiMessageService;
        }

        @Override
        public InteractionService getInteractionService() {
            if (interactionService == null) {
                interactionService = InteractionEngine.instance().getInteractionService();
            }
            return interactionService;
        }

        @Override
        public LiveLinkMicPushManager getLiveLinkMicPushManager() {
            return pushManager;
        }

        @Override
        public LiveModel getLiveModel() {
            return liveModel;
        }

        @Override
        public AnchorPreviewHolder getAnchorPreviewHolder() {
            return anchorPreviewHolder;
        }

        @Override
        public boolean isOwner(String userId) {
            // A room without a model or without an anchor id has no owner. Example: anchorId "a1"
            // and userId "a1" give true; anchorId "a1" and userId null give false.
            if (liveModel == null) return false;
            String anchorId = liveModel.anchorId;
            if (TextUtils.isEmpty(anchorId)) return false;
            return TextUtils.equals(anchorId, userId);
        }

    }

    /**
     * Binds the shop overlay views, installs their click listeners, starts the initial loads,
     * registers the marker message listener and wires the two banner animation chains; it needs
     * the liveContext built in init.
     */
    private void initDiyView() {
        contentComponent = this.findViewById(R.id.live_content);
        liveInputComponent = this.findViewById(R.id.live_input_component);

        //购买、进场提示动画布局
        isbuy_lin = (LinearLayout) findViewById(R.id.live_isbuy_lin);
        isbuy_text = (TextView) findViewById(R.id.live_isbuy_text);

        iscome_lin = (LinearLayout) findViewById(R.id.live_iscome_lin);
        iscome_text1 = (TextView) findViewById(R.id.live_iscome_text1);
        iscome_text2 = (TextView) findViewById(R.id.live_iscome_text2);
        iscome_icon = (ImageView) findViewById(R.id.live_iscome_icon);

        //会场界面布局
        live_shopcart_frame = (FrameLayout) findViewById(R.id.live_shopcart_frame);
        live_shopcart_num = (TextView) findViewById(R.id.live_shopcart_num);

        live_shopcart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开购物车
                onOpenCart();
            }
        });

        sign_frame = (FrameLayout) findViewById(R.id.live_sign_frame);
        sign_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSignNew(0);
            }
        });

        curr_goods_lin = (LinearLayout) findViewById(R.id.lin_recommend);
        curr_goods_img = (ImageView) findViewById(R.id.iv_recommend);
        curr_goods_name = (TextView) findViewById(R.id.tv_name);
        curr_goods_price = (TextView) findViewById(R.id.tv_price);
        curr_goods_no = (TextView) findViewById(R.id.tv_num);

        curr_goods_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id, as after a reply with no featured goods, only shows a toast;
                // otherwise details open for that goods with from_live and the room id attached.
                if (TextUtils.isEmpty(curr_goods_id)) {
                    showToast("当前无商品");
                } else {
                    Intent intent = new Intent(LiveActivity.this, DetailsActivity.class);
                    intent.putExtra("goods_id", curr_goods_id);
                    intent.putExtra("from_live", true);
                    intent.putExtra("roomId", liveId);
                    startActivity(intent);
                }
            }
        });

        choujiang_framg = (FrameLayout) findViewById(R.id.live_choujiang_frame);
        lingquan_framg = (FrameLayout) findViewById(R.id.live_lingquan_frame);
        choujiang_time = (TextView) findViewById(R.id.live_choujiang_time);

        lingquan_framg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领券展示
                OpenLingQuan();
            }
        });

        // Three independent requests: room goods and room data, whose first success also fetches
        // coupons and starts the sign-in timer; the draw state with status 0 to set up the draw
        // entry; and the entry record for this user.
        getData(1);
        onClickChouJiang(0);
        addLiveIn();

        // The room's message service, the instance that liveContext.getMessageService() caches.
        liveContext.getMessageService().addMessageListener(new SimpleOnMessageListener() {
            // Raw messages from the fixed sender id are matched by their leading marker. Splitting
            // on "$" gives an empty string, the marker and then the payload, e.g. "$^商品购买^$Amy"
            // becomes ["", "^商品购买^", "Amy"], so payload fields start at index 2. The default
            // handling runs first for every raw message.
            @Override
            public void onRawMessageReceived(com.aliyun.aliinteraction.model.Message<String> message) {
                super.onRawMessageReceived(message);
                LogUtil.e("6666668", message.data);
                if (message.data.toString().startsWith("$^优惠券弹窗^$") && message.senderId.equals("477677")) {
                    //优惠券弹窗
                    String[] fields = message.data.toString().split("\\$");
                    // Coupon popup payload fields in order: coupon id, amount, minimum spend,
                    // goods name and image; the last two characters of the image field are cut off
                    // before it is used as the image address.
                    String coupon_id = fields[2];
                    String coupon_price = fields[3];
                    String coupon_limit = fields[4];
                    String goods_name = fields[5];
                    String goods_img = fields[6].substring(0, fields[6].length() - 2);
                    showLingQuanDialog(coupon_id, coupon_price, coupon_limit, goods_name, goods_img, null, 1);
                } else if (message.data.toString().startsWith("$^商品更新^$") && message.senderId.equals("477677")) {
                    //重新获取商品数据
                    getData(1);
                } else if (message.data.toString().startsWith("$^商品购买^$") && message.senderId.equals("477677")) {
                    //商品购买
                    String[] fields = message.data.toString().split("\\$");
                    buyLists.add(fields[2] + "  正在购买");
                    // If a purchase banner is already running, the new entry waits in the queue
                    // and the running chain reaches it when its out-animation ends.
                    if (!isAnimation) {
                        startAnim();
                    }
                } else if (message.data.toString().startsWith("$^开始抽奖^$") && message.senderId.equals("477677")) {
                    // Draw started: reload with status 0 to show the entry and start the
                    // countdown. Draw ended: reload with status 1 to show the result or the
                    // winners list.
                    onClickChouJiang(0);
                } else if (message.data.toString().startsWith("$^抽奖结束^$") && message.senderId.equals("477677")) {
                    onClickChouJiang(1);
                } else if (message.data.toString().startsWith("$^进入直播间^$") && message.senderId.equals("477677")) {
                    //进入，等级
                    String[] fields = message.data.toString().split("\\$");
                    String user_name = fields[2];
                    String user_level = fields[3];
                    // Levels "0" to "5" pick the fan label and badge; any other level queues
                    // nothing, and startComeAnim then returns false without showing anything.
                    // Example: "$^进入直播间^$Amy$4" queues Amy with 钻粉.
                    if (user_level.equals("0")) {
                        comeLists.add(new UserComeModel(user_name, "新粉", R.drawable.ranking_xinfen));
                    } else if (user_level.equals("1")) {
                        comeLists.add(new UserComeModel(user_name, "铁粉", R.drawable.ranking_tiefen));
                    } else if (user_level.equals("2")) {
                        comeLists.add(new UserComeModel(user_name, "银粉", R.drawable.ranking_yinfen));
                    } else if (user_level.equals("3")) {
                        comeLists.add(new UserComeModel(user_name, "金粉", R.drawable.ranking_jinfen));
                    } else if (user_level.equals("4")) {
                        comeLists.add(new UserComeModel(user_name, "钻粉", R.drawable.ranking_zuanfen));
                    } else if (user_level.equals("5")) {
                        comeLists.add(new UserComeModel(user_name, "挚爱粉", R.drawable.ranking_zhiaifen));
                    }
                    if (!isComeAnimation) {
                        startComeAnim();
                    }
                }
            }

            // Same marker handling for chat comments, read from the comment content. Unlike raw
            // messages, a comment that matches a marker is not passed on to the default handling;
            // only the others are.
            @Override
            public void onCommentReceived(com.aliyun.aliinteraction.model.Message<CommentModel> message) {
                LogUtil.e("6666666", message.data.content);
                if (message.data.content.toString().startsWith("$^优惠券弹窗^$") && message.senderId.equals("477677")) {
                    //优惠券弹窗
                    String[] fields = message.data.content.toString().split("\\$");
                    String coupon_id = fields[2];
                    String coupon_price = fields[3];
                    String coupon_limit = fields[4];
                    String goods_name = fields[5];
                    String goods_img = fields[6].substring(0, fields[6].length() - 2);

                    showLingQuanDialog(coupon_id, coupon_price, coupon_limit, goods_name, goods_img, null, 1);
                } else if (message.data.content.toString().startsWith("$^商品更新^$") && message.senderId.equals("477677")) {
                    //重新获取商品数据
                    getData(1);
                } else if (message.data.content.toString().startsWith("$^商品购买^$") && message.senderId.equals("477677")) {
                    //商品购买
                    String[] fields = message.data.content.toString().split("\\$");
                    buyLists.add(fields[2] + "  正在购买");
                    if (!isAnimation) {
                        startAnim();
                    }
                } else if (message.data.content.toString().startsWith("$^开始抽奖^$") && message.senderId.equals("477677")) {
                    onClickChouJiang(0);
                } else if (message.data.content.toString().startsWith("$^抽奖结束^$") && message.senderId.equals("477677")) {
                    onClickChouJiang(1);
                } else if (message.data.content.toString().startsWith("$^进入直播间^$") && message.senderId.equals("477677")) {
                    //进入，等级
                    String[] fields = message.data.content.toString().split("\\$");
                    String user_name = fields[2];
                    String user_level = fields[3];
                    if (user_level.equals("0")) {
                        comeLists.add(new UserComeModel(user_name, "新粉", R.drawable.ranking_xinfen));
                    } else if (user_level.equals("1")) {
                        comeLists.add(new UserComeModel(user_name, "铁粉", R.drawable.ranking_tiefen));
                    } else if (user_level.equals("2")) {
                        comeLists.add(new UserComeModel(user_name, "银粉", R.drawable.ranking_yinfen));
                    } else if (user_level.equals("3")) {
                        comeLists.add(new UserComeModel(user_name, "金粉", R.drawable.ranking_jinfen));
                    } else if (user_level.equals("4")) {
                        comeLists.add(new UserComeModel(user_name, "钻粉", R.drawable.ranking_zuanfen));
                    } else if (user_level.equals("5")) {
                        comeLists.add(new UserComeModel(user_name, "挚爱粉", R.drawable.ranking_zhiaifen));
                    }
                    if (!isComeAnimation) {
                        startComeAnim();
                    }
                } else {
                    super.onCommentReceived(message);
                }
            }
        });

        // Purchase chain: the in-animation shows the banner, holds 2000 ms, plays the
        // out-animation, and its end calls startAnim again; once the queue is exhausted the banner
        // is hidden and the flag cleared. The arrival chain below works the same with a 4000 ms
        // hold, on its own Animation instances so the two chains do not share listeners.
        animationin = AnimationUtils.loadAnimation(this, R.anim.anim_left_in);
        animationout = AnimationUtils.loadAnimation(this, R.anim.anim_right_out);
        animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isbuy_lin.setVisibility(View.VISIBLE);
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // --动画结束事件--
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isbuy_lin.startAnimation(animationout);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // startAnim returns false once every queued entry has played, which ends the loop.
                if (startAnim() == false) {  //返回false，说明不需循环播放了
                    isAnimation = false;
                    isbuy_lin.setVisibility(View.GONE);
                }
            }
        });

        come_animationin = AnimationUtils.loadAnimation(this, R.anim.anim_left_in);
        come_animationout = AnimationUtils.loadAnimation(this, R.anim.anim_right_out);
        come_animationin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iscome_lin.setVisibility(View.VISIBLE);
                isComeAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // --动画结束事件--
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iscome_lin.startAnimation(come_animationout);
                    }
                }, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        come_animationout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (startComeAnim() == false) {  //返回false，说明不需循环播放了
                    isComeAnimation = false;
                    iscome_lin.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Plays the next queued purchase text and advances the index. Example: with ["A", "B"] and
     * currAnim 0, two calls show A and then B; the third call finds currAnim 2 equal to the size
     * and returns false.
     */
    private boolean startAnim() {
        if (currAnim < buyLists.size()) {
            isbuy_text.setText(buyLists.get(currAnim));

            currAnim++;

            isbuy_lin.startAnimation(animationin);
            return true;
        }
        return false;
    }

    /**
     * Arrival counterpart of startAnim: sets the badge, "欢迎" plus the fan label, and the name with
     * its color from the queued entry, then starts the in-animation.
     */
    private boolean startComeAnim() {
        if (currComeAnim < comeLists.size()) {
            iscome_icon.setImageResource(comeLists.get(currComeAnim).icon);
            iscome_text1.setText("欢迎" + comeLists.get(currComeAnim).ranking);
            iscome_text2.setText(comeLists.get(currComeAnim).name);
            iscome_text2.setTextColor(comeLists.get(currComeAnim).color);

            currComeAnim++;

            iscome_lin.startAnimation(come_animationin);
            return true;
        }
        return false;
    }

    /**
     * Coupon popup in three modes: 1 offers the claim button, 2 shows the claimed look, and 3
     * shows the sold-out stamp with greyed text. The popup dismisses itself 10 seconds after it is
     * built, in every mode.
     */
    private void showLingQuanDialog(String coupon_id, String coupon_price, String coupon_limit, String goods_name, String goods_img, String time, int id) {
        Dialog mDialog = new Dialog(LiveActivity.this, R.style.DialogStyle_Dark_Background);
        //setDialog
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_live_lingquan_dialog_new, null);

        ImageView text = (ImageView) item.findViewById(R.id.activity_dialog_top_text);
        ImageView middle_img = (ImageView) item.findViewById(R.id.activity_dialog_middle_img);
        ImageView qiangguang = (ImageView) item.findViewById(R.id.img_qiangguang);
        TextView price_icon = (TextView) item.findViewById(R.id.price_icon);
        TextView price = (TextView) item.findViewById(R.id.activity_dialog_middle_text1);
        TextView text2 = (TextView) item.findViewById(R.id.activity_dialog_middle_text2);
        TextView but = (TextView) item.findViewById(R.id.activity_dialog_middle_text3);
        TextView goods_text = (TextView) item.findViewById(R.id.activity_dialog_middle_name);

        // The sold-out stamp starts hidden, and only mode 3 shows it.
        qiangguang.setVisibility(View.GONE);
        price.setText(coupon_price);
        text2.setText("满" + coupon_limit + "元可用");
        goods_text.setText(goods_name);
        Glide.with(LiveActivity.this).load(goods_img).apply(new RequestOptions().transform(MyUtil.getTransFormFour(LiveActivity.this))).placeholder(R.drawable.default_image).into(middle_img);
        // Only mode 1 attaches a click action; in modes 2 and 3 the button only carries a
        // different background.
        if (id == 1) {
            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataQuanLingQuFromDialog(coupon_id, coupon_price, coupon_limit, goods_name, goods_img);
                    mDialog.dismiss();
                }
            });
        } else if (id == 2) {
            //领取成功
            text.setImageResource(R.drawable.live_dialog_top2_text);
            but.setBackgroundResource(R.drawable.live_btn_sign_bg1);
        } else if (id == 3) {
            text.setImageResource(R.drawable.live_dialog_top3_text);
            qiangguang.setVisibility(View.VISIBLE);
            but.setBackgroundResource(R.drawable.live_btn_sign_bg2);

            price.setTextColor(Color.parseColor("#888888"));
            price_icon.setTextColor(Color.parseColor("#888888"));
            text2.setTextColor(Color.parseColor("#888888"));
        }

        item.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(item);

        // The dialog width is set to the full screen width, and the dialog is centred.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = point.x;  //这句设置了dialog的宽度
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Outside touches are ignored, but the back key still closes it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        // Skips showing while finishing, since a dialog shown for a finishing activity can fail
        // with a window token error.
        if (!isFinishing()) {
            mDialog.show();
        }
        // Auto close after 10000 ms, whether or not the user acted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        }, 10000);

    }

    /**
     * Claims one coupon from the popup behind a progress dialog, then reopens the popup with the
     * outcome: code 200 shows mode 2, code 902 shows mode 3, and any other code shows the server
     * message.
     */
    private void getDataQuanLingQuFromDialog(String id, String price, String limit, String name, String img) {
        dialog = new ProgressDialog(LiveActivity.this);
        dialog.setMessage("正在领取...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userGetLiveCoupons")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", id)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        dialog.dismiss();
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            LiveDialogLingQuanBean liveDialogLingQuanBean = GsonUtil.GsonToBean(response, LiveDialogLingQuanBean.class);
                            showLingQuanDialog(id, price, limit, name, img, liveDialogLingQuanBean.getData().getEnd_time(), 2);
                        } else if (emptyBean.getCode() == 902) {
                            showLingQuanDialog(id, price, limit, name, img, null, 3);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a new bottom sheet on each open, sized to 75% of the screen height, e.g. 1500 px on a
     * 2000 px display. The goods adapter is created once and reused, so the last list shows at
     * once while getData(1) refreshes it and the cart count.
     */
    public void onOpenCart() {
        shopCartDialog = new BottomSheetDialog(this);
        Display display = getWindowManager().getDefaultDisplay();
        int display_height = display.getHeight();
        shopCartDialog.heightParam((int) (display_height * 0.75));
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_business_shopcart_dialog, null);
        FrameLayout shopcart_frame = (FrameLayout) item.findViewById(R.id.shopcart_frame);
        shopcart_number = (TextView) item.findViewById(R.id.shopcart_number);
        shopcart_number.setText(shopcart_num);

        LinearLayout live_lingquan_lin = (LinearLayout) item.findViewById(R.id.live_lingquan_lin);
        TextView live_lingquan_text = (TextView) item.findViewById(R.id.live_lingquan_text);
        live_lingquan_text.setText(coupon_desc);

        RefreshLayout refreshLayout = (RefreshLayout) item.findViewById(R.id.refreshLayout);
        RecyclerView rvGoods = (RecyclerView) item.findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(LiveActivity.this));
        if (recommendAdapter == null) {
            recommendAdapter = new MyAdapter(LiveActivity.this, null);
        }
        rvGoods.setAdapter(recommendAdapter);

        //点击领取优惠券
        live_lingquan_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog goes into the shared dialog field, which getDataQuan
                // dismisses when its reply or error arrives.
                dialog = new ProgressDialog(LiveActivity.this);
                dialog.setMessage("获取优惠券信息...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                OpenLingQuan();
            }
        });

        //查看购物车
        shopcart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LiveActivity.this, ShopCartActivity.class));
            }
        });

        //下拉刷新
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Refresh restarts from page 1, which replaces the list in getData; the refresh
                // indicator is finished right away rather than when the reply arrives.
                currPage = 1;
                getData(currPage);
                refreshLayout.finishRefresh(true);//true表示刷新成功，false表示刷新失败
            }
        });

        //上拉加载
        refreshLayout.setEnableLoadMore(false);
        // Load more is switched off above; if it is enabled, each pull asks for the next page and
        // getData appends it.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                currPage++;
                getData(currPage);
                refreshLayout.finishLoadMore(true);//true表示刷新成功，false表示刷新失败
            }
        });

        // Fetches page 1 without resetting currPage.
        getData(1);

        shopCartDialog.contentView(item)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Builds the coupon sheet and its list, and leaves the showing to getDataQuan, which it calls
     * here. Each call replaces lingquanDialog with a new sheet, while the coupon adapter is shared
     * across sheets.
     */
    public void OpenLingQuan() {
        lingquanDialog = new BottomSheetDialog(this);
        Display display = getWindowManager().getDefaultDisplay();
        int display_height = display.getHeight();
        lingquanDialog.heightParam((int) (display_height * 0.75));
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_business_lingquan_dialog, null);
        RecyclerView rvGoods = (RecyclerView) item.findViewById(R.id.rv_goods);
        RefreshLayout refreshLayout = (RefreshLayout) item.findViewById(R.id.refreshLayout);

        rvGoods.setLayoutManager(new LinearLayoutManager(LiveActivity.this));
        if (quanAdapter == null) {
            quanAdapter = new MyQuanAdapter(LiveActivity.this, null);
        }
        rvGoods.setAdapter(quanAdapter);

        //下拉刷新
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Pull to refresh reloads the coupons; the indicator is finished immediately.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                getDataQuan();
                refreshLayout.finishRefresh(true);//true表示刷新成功，false表示刷新失败
            }
        });

        //不启用上拉加载
        refreshLayout.setEnableLoadMore(false);
        getDataQuan();

        // 有优惠券时由 getDataQuan 显示
        lingquanDialog.contentView(item)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500);
    }

    /**
     * Loads the coupons for zhibo_id into quanAdapter, then shows lingquanDialog if it has coupons
     * and the sheet is not already showing, or toasts when there are none and a sheet exists. When
     * no sheet has been built, as on the first call from getData, it only fills the adapter. It
     * also dismisses any progress dialog left by the cart sheet's coupon link.
     */
    private void getDataQuan() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getLiveCoupons")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", zhibo_id)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            LiveDiscountsBean liveDiscountsBean = GsonUtil.GsonToBean(response, LiveDiscountsBean.class);
                            if (quanAdapter == null) {
                                quanAdapter = new MyQuanAdapter(LiveActivity.this, liveDiscountsBean.getData());
                            } else {
                                quanAdapter.setData(liveDiscountsBean.getData());
                            }

                            // A null data list has already gone through setData, which treats it
                            // as empty, before this check.
                            if (liveDiscountsBean.getData() == null || liveDiscountsBean.getData().size() == 0) {
                                //没有优惠券
                                if (lingquanDialog != null) {
                                    showToast("无优惠券");
                                }
                            } else {
                                if (lingquanDialog != null && !lingquanDialog.isShowing()) {
                                    lingquanDialog.show();
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Claims a coupon from the sheet's list; on success it reloads the coupon list so the row
     * switches to 已领取.
     */
    private void getDataQuanLingQu(String id) {
        dialog = new ProgressDialog(LiveActivity.this);
        dialog.setMessage("正在领取...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userGetLiveCoupons")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", id)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("领取成功，请在我的-红包券查看");
                            getDataQuan();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads one page of room goods together with room-level data. Every successful reply refreshes
     * the badge, coupon text, live id, share image, sign-in settings and featured goods; only the
     * first one also runs the one-time setup. Page 1 replaces the list, and later pages append to
     * it.
     */
    private void getData(int page) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            MiddleNewBean middleNew = GsonUtil.GsonToBean(response, MiddleNewBean.class);
                            // The badge shows the number of goods on the returned page, while
                            // card_count below feeds the cart sheet's count.
                            live_shopcart_num.setText("" + middleNew.getData().getGoods().size());
                            coupon_desc = middleNew.getData().getCoupon_desc();
                            zhibo_id = String.valueOf(middleNew.getData().getLive_id());
                            fenxiang_bg = middleNew.getData().getFx_img();

                            signTime = middleNew.getData().getSignInfo().getSign_time();
                            isSign = middleNew.getData().getSignInfo().getIs_sign();
                            signRuleImg = middleNew.getData().getSignInfo().getRule_img();
                            pv = middleNew.getData().getLast_num();
                            like_count = middleNew.getData().getLike_count();

                            shopcart_num = middleNew.getData().getCard_count();
                            if (shopcart_number != null) {
                                shopcart_number.setText(shopcart_num);
                            }

                            // The one-time setup runs here, after zhibo_id is known, because
                            // getDataQuan and the saved sign-in progress both depend on it.
                            if (isFirst) {
                                getDataQuan();
                                // Users whose stored ranking is 4 or higher announce their arrival
                                // to the room.
                                if (shared.getInt("baseInfo_ranking", 0) >= 4) {
                                    //发送进场信息
                                    sendUserCome();
                                }

                                isFirst = false;
                                // Same broadcast as last time: resume the saved seconds. Example:
                                // signTime 300 and a saved 320 show the sign entry at once and
                                // clear signFirst, so no popup follows. A different broadcast
                                // stores its id and restarts from 0.
                                if (shared.getString("zhibo_id", "").equals(zhibo_id)) {
                                    zhibo_time = shared.getInt("zhibo_time", 0);
                                    if (zhibo_time >= signTime) {
                                        //显示签到入口
                                        sign_frame.setVisibility(View.VISIBLE);
                                        signFirst = false;
                                    }
                                } else {
                                    editor.putString("zhibo_id", zhibo_id);
                                    editor.commit();
                                    zhibo_time = 0;
                                }
                                // Runs at once and then every 1000 ms on the Timer thread.
                                // Example: with signTime 60 and a fresh start, zhibo_time reaches
                                // 60 on the sixtieth tick, which sends message 6; later ticks send
                                // nothing once the handler has cleared signFirst and cancelled the
                                // timer.
                                zhibo_timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        zhibo_time++;
                                        if (zhibo_time >= signTime) {
                                            if (signFirst) {
                                                handler.sendEmptyMessage(6);
                                            }
                                        }
                                    }
                                };
                                zhibo_Timer = new Timer();
                                zhibo_Timer.schedule(zhibo_timerTask, 0, 1000);
                            }
                            // No featured goods hides the banner and clears its id, so taps show
                            // the empty toast.
                            if (middleNew.getData().getRe_goods() == null) {
                                curr_goods_lin.setVisibility(View.GONE);
                                curr_goods_id = null;
                            } else {
                                curr_goods_lin.setVisibility(View.VISIBLE);
                                Glide.with(LiveActivity.this).load(middleNew.getData().getRe_goods().getGoods_img()).apply(new RequestOptions().transform(MyUtil.getTransFormFour(LiveActivity.this))).placeholder(R.drawable.default_image).into(curr_goods_img);
                                curr_goods_name.setText(middleNew.getData().getRe_goods().getGoods_name());
                                curr_goods_price.setText("¥" + middleNew.getData().getRe_goods().getReal_price());
                                curr_goods_no.setText(middleNew.getData().getRe_goods().getOrder());
                                curr_goods_id = middleNew.getData().getRe_goods().getId();
                            }
                            // Page 1 replaces the list, creating the adapter if the cart sheet has
                            // not done so yet; later pages append and toast when empty. Later
                            // pages are only requested from the cart sheet, which creates the
                            // adapter first.
                            if (page == 1) {
                                if (recommendAdapter == null) {
                                    recommendAdapter = new MyAdapter(LiveActivity.this, middleNew.getData().getGoods());
                                } else {
                                    recommendAdapter.setData(middleNew.getData().getGoods());
                                }
                            } else {
                                recommendAdapter.addData(middleNew.getData().getGoods());
                                if (middleNew.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送高等级用户进入直播间的消息
     */
    private void sendUserCome() {
        // Posts an arrival notice for high-ranked users. The content uses the marker layout the
        // message listener parses, so fields[2] is the nickname and fields[3] the stored ranking,
        // e.g. "$^进入直播间^$Amy$5" maps to 挚爱粉. Network errors are silent; other codes show the
        // server message.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.sendCoupon")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("content", "$^进入直播间^$" + userNick + "$" + shared.getInt("baseInfo_ranking", 0))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() != 200) {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Goods list of the cart sheet. The adapter owns its list: a null input becomes an empty list
     * so setData and addData can change it in place, and a null context falls back to the
     * application.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HomeBean.DataBean.GoodsBean> datas;
        private Context mContext;
        private RequestOptions options;

        public MyAdapter(Context context, List<HomeBean.DataBean.GoodsBean> list) {
            this.datas = list;
            if (datas == null) {
                this.datas = new ArrayList<>();
            }
            if (context == null) {
                this.mContext = MyApplication.getInstance();
            } else {
                this.mContext = context;
            }
            options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity's context field rather than mContext.
            return new LiveActivity.MyAdapter.MyHolder(LayoutInflater.from(LiveActivity.this.context).inflate(R.layout.activity_middle_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            LiveActivity.MyAdapter.MyHolder myHolder = (LiveActivity.MyAdapter.MyHolder) holder;
            // Rows are numbered from 1 by position.
            myHolder.tv_num.setText(String.valueOf(position + 1));
            Glide.with(mContext)
                    .load(datas.get(position).getGoods_img())
                    .placeholder(R.drawable.default_image)
                    .apply(options)
                    .into(myHolder.iv_recommend);
            myHolder.tv_name.setText(datas.get(position).getGoods_name());
            myHolder.tv_price.setText("¥" + datas.get(position).getReal_price());
            myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
            myHolder.tv_price_old.setText("¥" + datas.get(position).getLine_price());
            myHolder.tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            myHolder.tv_price_old.getPaint().setAntiAlias(true);//抗锯齿

            // Stock 0 greys the row, shows the sold-out mark and makes taps toast; otherwise the
            // colors captured when the holder was built are restored, since a recycled holder may
            // still carry the grey of an earlier sold-out row.
            if (datas.get(position).getGoods_num() == 0) {
                //已售罄
                myHolder.iv_recommend_shouqing.setVisibility(View.VISIBLE);
                myHolder.tv_add.setImageResource(R.drawable.live_qugoumai1);
                myHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                myHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                myHolder.tv_price_old.setTextColor(mContext.getResources().getColor(R.color.grey_888));
                myHolder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.grey_888));

                myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("该商品已售罄");
                    }
                });
            } else {
                myHolder.iv_recommend_shouqing.setVisibility(View.GONE);
                myHolder.tv_add.setImageResource(R.drawable.live_qugoumai);
                myHolder.tv_name.setTextColor(myHolder.nameColor);
                myHolder.tv_price.setTextColor(myHolder.priceColor);
                myHolder.tv_price_old.setTextColor(myHolder.priceOldColor);
                myHolder.tv_desc.setTextColor(myHolder.descColor);
                myHolder.lin_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPushing) {
                            return;
                        }

                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("goods_id", datas.get(position).getId());
                        intent.putExtra("from_live", true);
                        LiveActivity.this.startActivity(intent);
                    }
                });
            }

        }

        /**
         * Appends a page to the owned list and redraws everything; the list passed in must be
         * non-null.
         */
        public void addData(List<HomeBean.DataBean.GoodsBean> list) {
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }

        /**
         * Replaces the contents in place and redraws; the new list must be non-null.
         */
        public void setData(List<HomeBean.DataBean.GoodsBean> list) {
            this.datas.clear();
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }
        }

        /**
         * Holds the row views and their default text colors, read once from the inflated layout so
         * that onBindViewHolder can restore them.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv_num;
            ImageView iv_recommend;
            ImageView iv_recommend_shouqing;
            TextView tv_name;
            TextView tv_price;
            TextView tv_price_old;
            TextView tv_desc;
            LinearLayout lin_recommend;
            ImageView tv_add;
            ColorStateList nameColor, priceColor, priceOldColor, descColor;

            public MyHolder(View itemView) {
                super(itemView);
                iv_recommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
                iv_recommend_shouqing = (ImageView) itemView.findViewById(R.id.iv_recommend_shouqing);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                lin_recommend = (LinearLayout) itemView.findViewById(R.id.lin_recommend);
                tv_price_old = (TextView) itemView.findViewById(R.id.tv_price_old);
                tv_add = (ImageView) itemView.findViewById(R.id.tv_add);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                nameColor = tv_name.getTextColors();
                priceColor = tv_price.getTextColors();
                priceOldColor = tv_price_old.getTextColors();
                descColor = tv_desc.getTextColors();
            }
        }
    }

    public class MyQuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LiveDiscountsBean.DataBean> datas;

        public MyQuanAdapter(Context context, List<LiveDiscountsBean.DataBean> list) {
            this.datas = list;
            if (datas == null) {
                this.datas = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LiveActivity.MyQuanAdapter.MyHolder(LayoutInflater.from(LiveActivity.this.context).inflate(R.layout.activity_discounts_youhuiquan_item1, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            LiveActivity.MyQuanAdapter.MyHolder myHolder = (LiveActivity.MyQuanAdapter.MyHolder) holder;
            myHolder.desc.setText("商品优惠券");
            myHolder.min_price.setText("满" + datas.get(position).getMin_price() + "减" + datas.get(position).getPrice());
            myHolder.time.setText("有效期至 " + DateUtil.getDateStringDiscount(datas.get(position).getEnd_time()));
            myHolder.middle_desc.setText(datas.get(position).getGoods_name());
            Glide.with(LiveActivity.this)
                    .load(datas.get(position).getGoods_img())
                    .placeholder(R.drawable.default_image)
                    .apply(new RequestOptions().transform(MyUtil.getTransFormFour(LiveActivity.this)))
                    .into(myHolder.goodsImg);
            // Every bind first restores the default look, visibility and click state, because a
            // recycled holder may still show the sold-out styling of an earlier row.
            myHolder.button.setVisibility(View.VISIBLE);
            myHolder.qiangguang.setVisibility(View.GONE);
            myHolder.linearLayout.setBackground(myHolder.bgDefault);
            myHolder.linearLayout.setOnClickListener(null);
            myHolder.desc.setTextColor(myHolder.descColor);
            myHolder.desc.setBackground(myHolder.descBgDefault);
            myHolder.min_price.setTextColor(myHolder.minPriceColor);
            myHolder.middle_desc.setTextColor(myHolder.middleDescColor);
            myHolder.time.setTextColor(myHolder.timeColor);
            // is_get 1 means claimed; otherwise coupons_num 0 means none are left, and anything
            // else offers the claim button. Example: is_get 0 and coupons_num 3 show 立即领取.
            if (datas.get(position).getIs_get() == 1) {
                myHolder.button.setText("已领取");

                myHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("已经领取");
                    }
                });
            } else {
                if (datas.get(position).getCoupons_num() == 0) {
                    //抢光
                    myHolder.button.setVisibility(View.GONE);
                    myHolder.qiangguang.setVisibility(View.VISIBLE);
                    myHolder.linearLayout.setBackground(getResources().getDrawable(R.drawable.youhuiquan_bg_qiangguang));
                    myHolder.desc.setTextColor(getResources().getColor(R.color.white));
                    myHolder.desc.setBackground(getResources().getDrawable(R.drawable.youhuiquan_desc_bg_qiangguang));
                    myHolder.min_price.setTextColor(Color.parseColor("#b2b2b2"));

                    myHolder.middle_desc.setTextColor(Color.parseColor("#b2b2b2"));
                    myHolder.time.setTextColor(Color.parseColor("#b2b2b2"));

                    myHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已抢光");
                        }
                    });
                } else {
                    myHolder.button.setVisibility(View.VISIBLE);
                    myHolder.qiangguang.setVisibility(View.GONE);
                    myHolder.button.setText("立即领取");

                    myHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //领取优惠券
                            getDataQuanLingQu(datas.get(position).getId());
                        }
                    });
                }
            }
        }

        public void addData(List<LiveDiscountsBean.DataBean> list) {
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }

        /**
         * Unlike the goods adapter, a null list here just empties the coupons.
         */
        public void setData(List<LiveDiscountsBean.DataBean> list) {
            this.datas.clear();
            if (list != null) {
                this.datas.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }
        }

        /**
         * Captures each row's default background and text colors at creation, for the reset in
         * onBindViewHolder.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout;
            TextView desc, time, min_price, middle_desc, button;
            ImageView qiangguang, goodsImg;
            Drawable bgDefault, descBgDefault;
            ColorStateList descColor, minPriceColor, middleDescColor, timeColor;

            public MyHolder(View itemView) {
                super(itemView);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.coupon_item_bg);
                min_price = (TextView) itemView.findViewById(R.id.coupon_item_min);
                time = (TextView) itemView.findViewById(R.id.coupon_item_time);
                desc = (TextView) itemView.findViewById(R.id.coupon_item_desc);
                middle_desc = (TextView) itemView.findViewById(R.id.coupon_item_middle_desc);
                button = (TextView) itemView.findViewById(R.id.coupon_item_get);
                qiangguang = (ImageView) itemView.findViewById(R.id.coupon_item_qiangguang);
                goodsImg = (ImageView) itemView.findViewById(R.id.activity_dialog_middle_img);
                bgDefault = linearLayout.getBackground();
                descBgDefault = desc.getBackground();
                descColor = desc.getTextColors();
                minPriceColor = min_price.getTextColors();
                middleDescColor = middle_desc.getTextColors();
                timeColor = time.getTextColors();
            }
        }
    }

    /**
     * Records this user's entry into the room using only the user id; the outcome is only logged.
     */
    private void addLiveIn() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.addLiveIn")
                .addParams("user_id", shared.getString("user_id", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("666666", "记录用户进入直播间异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            LogUtil.e("666666", "记录用户进入直播间正常");
                        } else {
                            LogUtil.e("666666", "记录用户进入直播间异常=" + emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * peekDecorView returns null before the window has a decor view, and then there is no keyboard
     * to hide.
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Sign dialog. id 1 is the automatic popup from message 6 and counts down five seconds before
     * closing itself; any other id is a manual open from the entry, without a countdown. isSign
     * must already be set by getData. The button signs only while isSign is not "1", and the rule
     * link opens the rules screen with signRuleImg.
     */
    private void OpenSignNew(int id) {
        //打开签到对话框
        final Dialog mDateDialog = new Dialog(LiveActivity.this, R.style.DialogStyle_Dark_Background);
        //setDialog
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_business_sign_dialog_new, null);

        TextView text = (TextView) item.findViewById(R.id.sign_dialog_text);
        TextView time = (TextView) item.findViewById(R.id.sign_dialog_time);
        TextView btn = (TextView) item.findViewById(R.id.sign_dialog_btn);
        if (isSign.equals("1")) {
            text.setText("恭喜您已完成签到任务！");
            btn.setBackgroundResource(R.drawable.live_btn_sign_bg1);
            btn.setText("签到完成");
        } else {
            text.setText("恭喜您已完成本场直播观看任务！\n点击下方按钮立即签到");
            btn.setBackgroundResource(R.drawable.live_btn_sign_bg);
            btn.setText("点击签到");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataSignedNew();
                    mDateDialog.dismiss();
                }
            });
        }

        if (id == 1) {
            time.setVisibility(View.VISIBLE);
            // The first tick comes right away, near 5000 ms, so the label starts at 5s and counts
            // down; when the countdown finishes the dialog closes.
            mTimerSign = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time.setText(millisUntilFinished / 1000 + "s后自动收起");
                }

                @Override
                public void onFinish() {
                    mDateDialog.dismiss();
                }
            }.start();
        } else {
            time.setVisibility(View.GONE);
            mTimerSign = null;
        }

        item.findViewById(R.id.dialog_sign_guize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说明
                Intent intent = new Intent(LiveActivity.this, LiveQianDaoGuiZeActivity.class);
                intent.putExtra("img", signRuleImg);
                startActivity(intent);
            }
        });

        item.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateDialog.dismiss();
            }
        });

        mDateDialog.setContentView(item);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        Window dialogWindow = mDateDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = point.x;  //这句设置了dialog的宽度
            dialogWindow.setGravity(Gravity.CENTER);

        }
        // Unlike the coupon popup, a touch outside closes this dialog.
        mDateDialog.setCanceledOnTouchOutside(true);
        mDateDialog.setCancelable(true);
        if (!isFinishing()) {
            mDateDialog.show();
        }
    }

    private void getDataSignedNew() {
        // Signs the user in for zhibo_id, sent as both live_id and id with type 1. On success
        // isSign becomes "1", so the next sign dialog shows the completed state.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.userSignGolden")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("live_id", zhibo_id)
                .addParams("id", zhibo_id)
                .addParams("type", String.valueOf(1))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("签到成功");
                            isSign = "1";
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /* 抽奖 */
    public void onClickChouJiang(int status) {
        // Loads the current draw and acts by status: 0 refreshes the entry and its countdown, 1
        // handles the end of a draw, and 3 opens the draw dialog after a tap on the entry. Code
        // 220523 hides the entry; other failures show the server message.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.getLivePrizeInfo")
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
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            LiveChouJiangBean liveChouJiangBean = GsonUtil.GsonToBean(response, LiveChouJiangBean.class);
                            // Any reply that carries a draw updates the cached draw fields before
                            // the status branches run.
                            if (liveChouJiangBean.getData() != null) {
                                choujiang_text = liveChouJiangBean.getData().getContent();
                                choujiang_id = liveChouJiangBean.getData().getId();
                                choujiang_user_status = liveChouJiangBean.getData().getUser_status();
                                choujiang_intime = liveChouJiangBean.getData().getIntime();
                                // The input component gets the keyword, draw id, join status and
                                // remaining seconds on every successful response that carries a
                                // draw, whatever status was asked for.
                                liveInputComponent.setData(choujiang_text, choujiang_id, choujiang_user_status, choujiang_intime);
                            }

                            if (status == 1) {
                                // At the end of a draw, users who joined see the dialog with their
                                // result; others get an entry whose tap lists the winners from
                                // this reply. This branch expects the reply to carry a draw.
                                if (liveChouJiangBean.getData().getUser_status() == 1) {
                                    OpenChouJiang(liveChouJiangBean.getData());
                                } else {
                                    choujiang_framg.setOnClickListener(null);
                                    choujiang_framg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //不能弹出抽奖对话框
                                            getChouJiangResult(liveChouJiangBean.getData().getPrizeResult(), null, null, null, null, 0);
                                        }
                                    });
                                }
                            } else if (status == 3) {
                                OpenChouJiang(liveChouJiangBean.getData());
                            } else {
                                // Status 0: no draw hides the entry; otherwise the entry is shown.
                                if (liveChouJiangBean.getData() == null) {
                                    choujiang_framg.setVisibility(View.GONE);
                                } else {
                                    choujiang_framg.setVisibility(View.VISIBLE);

                                    // Not joined with no time left means the draw is over, so a
                                    // tap lists the winners instead of starting a countdown.
                                    if (liveChouJiangBean.getData().getUser_status() == 0 && liveChouJiangBean.getData().getIntime() == 0) {
                                        choujiang_framg.setOnClickListener(null);
                                        choujiang_framg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getChouJiangResult(liveChouJiangBean.getData().getPrizeResult(), null, null, null, null, 0);
                                            }
                                        });
                                    } else {
                                        // A running draw gets an extra 5 or 6 seconds:
                                        // Math.random() * 2 lies in [0, 2), adding 5 gives [5, 7),
                                        // and the cast truncates. Example: intime 120 gives a
                                        // countdown of 125000 or 126000 ms. With intime 0 the
                                        // countdown has zero length.
                                        int randomNum = 0;
                                        if (liveChouJiangBean.getData().getIntime() != 0) {
                                            randomNum = (int) (Math.random() * 2 + 5);
                                        }

                                        // Cancels the previous countdown so that only one timer
                                        // writes the labels.
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }
                                        mTimer = new CountDownTimer(liveChouJiangBean.getData().getIntime() * 1000 + randomNum * 1000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // Remaining seconds are formatted by MyUtil.cal for
                                                // the entry and, when a draw dialog is open, for its
                                                // time view.
                                                choujiang_time.setText(MyUtil.cal((int) (millisUntilFinished / 1000)));
                                                if (choujiang_dialog_time != null) {
                                                    choujiang_dialog_time.setText(MyUtil.cal((int) (millisUntilFinished / 1000)) + " 后开奖");
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // At zero the entry reads 抽奖结束, and the input
                                                // component receives 0 remaining seconds.
                                                choujiang_time.setText("抽奖结束");
                                                choujiang_intime = 0;
                                                liveInputComponent.setData(choujiang_text, choujiang_id, choujiang_user_status, choujiang_intime);
                                            }
                                        };
                                        mTimer.start();
                                        // Clears the old listener, then sets one whose tap
                                        // requests the draw again, so the dialog opens on current
                                        // data rather than on this reply.
                                        choujiang_framg.setOnClickListener(null);
                                        choujiang_framg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onClickChouJiang(3);  //状态为3，进行页面弹出
                                            }
                                        });
                                    }
                                }
                            }
                        } else if (emptyBean.getCode() == 220523) {
                            // For this reply code the draw entry is hidden and no message is
                            // shown.
                            choujiang_framg.setVisibility(View.GONE);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Draw dialog. Any dialog still showing is dismissed first. Status 0 shows the prize, a red
     * packet count for type 1 and otherwise the goods at ¥0, together with the join button; any
     * other status switches to the result panel. choujiang_dialog_time is pointed at this dialog's
     * time view so that the countdown updates it.
     */
    public void OpenChouJiang(LiveChouJiangBean.DataBean data) {
        if (chouJiangDialog != null) {
            if (chouJiangDialog.isShowing()) {
                chouJiangDialog.dismiss();
                chouJiangDialog = null;
            }
        }

        chouJiangDialog = new BottomSheetDialog(LiveActivity.this);
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_business_choujiang_dialog, null);
        item.findViewById(R.id.dialog_guize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规则
                Intent intent = new Intent(LiveActivity.this, LiveChouJiangGuiZeActivity.class);
                intent.putExtra("img", data.getRule_img());
                startActivity(intent);
            }
        });

        choujiang_dialog_time = (TextView) item.findViewById(R.id.dialog_time);
        LinearLayout goods_lin = (LinearLayout) item.findViewById(R.id.dialog_goods_lin);
        LinearLayout hong_lin = (LinearLayout) item.findViewById(R.id.dialog_hongbao_lin);
        LinearLayout result_lin = (LinearLayout) item.findViewById(R.id.dialog_result_lin);

        ImageView dialog_goods_img = (ImageView) item.findViewById(R.id.dialog_goods_img);
        TextView dialog_goods_name = (TextView) item.findViewById(R.id.dialog_goods_name);
        TextView dialog_goods_num = (TextView) item.findViewById(R.id.dialog_goods_num);
        TextView dialog_goods_price = (TextView) item.findViewById(R.id.dialog_goods_price);
        TextView dialog_goods_price_old = (TextView) item.findViewById(R.id.dialog_goods_price_old);
        TextView dialog_hongbao_number = (TextView) item.findViewById(R.id.dialog_hongbao_number);
        ImageView btn_bg = (ImageView) item.findViewById(R.id.dialog_btn_bg);
        TextView btn_text1 = (TextView) item.findViewById(R.id.dialog_btn_text1);
        TextView btn_text2 = (TextView) item.findViewById(R.id.dialog_btn_text2);

        TextView result_text = (TextView) item.findViewById(R.id.dialog_result_text);
        ImageView result_img = (ImageView) item.findViewById(R.id.dialog_result_img);

        if (data.getStatus() == 0) {
            //进行中
            result_lin.setVisibility(View.GONE);
            if (data.getType() == 1) {
                //红包
                goods_lin.setVisibility(View.GONE);
                hong_lin.setVisibility(View.VISIBLE);
                dialog_hongbao_number.setText("" + data.getNum());
            } else {
                //商品
                goods_lin.setVisibility(View.VISIBLE);
                hong_lin.setVisibility(View.GONE);
                dialog_goods_num.setText("共" + data.getNum() + "份");
                dialog_goods_name.setText(data.getGoods().getGoods_name());
                Glide.with(LiveActivity.this)
                        .load(data.getGoods().getGoods_img())
                        .apply(new RequestOptions().transform(MyUtil.getTransFormFour(LiveActivity.this)))
                        .placeholder(R.drawable.default_image).into(dialog_goods_img);
                dialog_goods_price.setText("¥0");
                dialog_goods_price_old.setText("参考价值：¥" + data.getGoods().getLine_price());
            }

            if (data.getUser_status() == 1) {
                //已参与
                btn_bg.setImageResource(R.drawable.live_choujiang_dialog_btn2);
                btn_text1.setText("参与成功  等待开奖");
                btn_text1.setTextColor(Color.parseColor("#ffa38e"));
                btn_text2.setText("请勿离开直播间，否则抽奖资格失效");
            } else {
                //未参与
                btn_bg.setImageResource(R.drawable.live_choujiang_dialog_btn1);
                btn_text1.setText("一键评论  参与抽奖");
                btn_text1.setTextColor(Color.parseColor("#f42e00"));
                btn_text2.setText("评论[" + data.getContent() + "]即可参与");
            }

            // Joining sends the keyword as a chat comment through the input component and
            // registers with joinChouJiang using choujiang_id from the latest draw reply. It then
            // updates the button and closes the dialog without waiting for either reply.
            btn_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getUser_status() == 1) {
                        showToast("您已参与抽奖");
                    } else {
                        //发送评论，调用参与抽奖接口，然后修改内容
                        liveInputComponent.sendComment(data.getContent());
                        joinChouJiang(choujiang_id);

                        btn_bg.setImageResource(R.drawable.live_choujiang_dialog_btn2);
                        btn_text1.setText("参与成功  等待开奖");
                        btn_text2.setText("请勿离开直播间，否则抽奖资格失效");

                        chouJiangDialog.dismiss();
                    }
                }
            });
        } else {
            //开奖
            goods_lin.setVisibility(View.GONE);
            hong_lin.setVisibility(View.GONE);
            result_lin.setVisibility(View.VISIBLE);

            // Result state: the result panel is filled at once in mode 1, and the link below opens
            // the winners list in mode 0. The time view is passed in the btn_text2 slot, so the
            // verdict text lands there.
            btn_text2.setText("查看中奖观众 >");
            btn_text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChouJiangResult(data.getPrizeResult(), btn_text1, choujiang_dialog_time, result_text, result_img, 0);
                    chouJiangDialog.dismiss();
                }
            });
            getChouJiangResult(data.getPrizeResult(), btn_text1, choujiang_dialog_time, result_text, result_img, 1);
        }
        chouJiangDialog.contentView(item).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Registers the user for the draw; on success the cached join status becomes 1, which the
     * countdown's end then pushes to the input component.
     */
    private void joinChouJiang(String id) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.addUserPrizeLog")
                .addParams("id", id)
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
                    public void onError(Call call, Exception e, int i) {
                        showToast("参与失败，请重新发送");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        EmptyBean resultbean = GsonUtil.GsonToEmptyBean(response);
                        if (resultbean.getCode() == 200) {
                            choujiang_user_status = 1;
                            showToast("参与成功");
                        } else {
                            showToast(resultbean.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows draw results. A null or empty list only shows a toast. Mode 0 opens the winners dialog
     * and ignores the views, so they may be null; any other mode needs all four views and fills
     * them with the current user's outcome.
     */
    private void getChouJiangResult(List<LiveChouJiangResultBean.DataBean.PrizeBean> list, TextView btn_text1, TextView btn_text2, TextView result_text, ImageView result_img, int id) {
        if (list == null || list.size() == 0) {
            showToast("获取中奖结果失败，请重试");
        } else {
            if (id == 0) {
                showMingDanDialog(list);
            } else {
                boolean isZj = false;
                LiveChouJiangResultBean.DataBean.PrizeBean chouJiang = null;
                String id_prize = "";
                // Finds this user's entry by comparing each winner's user id with the stored
                // user_id; the first match wins.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUser_id().equals(shared.getString("user_id", ""))) {
                        isZj = true;
                        chouJiang = list.get(i);
                        id_prize = list.get(i).getPrize_id();
                        // Setting i to the size ends the loop after the first match.
                        i = list.size();
                    }
                }
                if (!isZj) {
                    //没中奖
                    btn_text2.setText("很遗憾");
                    btn_text1.setText("知道了");
                    result_text.setText("奖品与您擦肩而过了");
                    result_img.setImageResource(R.drawable.live_choujiang_no);

                    btn_text1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chouJiangDialog.dismiss();
                        }
                    });

                } else {
                    //中奖
                    btn_text2.setText("恭喜您");
                    result_text.setText("恭喜您中奖啦！");
                    result_img.setImageResource(R.drawable.live_choujiang_yes);

                    // A red packet is already credited, and its button opens the wallet; goods
                    // with status 0 open the order screen with the prize id, and goods already
                    // claimed only show 已领取.
                    if (chouJiang.getType() == 1) {
                        //红包
                        btn_text1.setText("红包已发放到您的账户");

                        btn_text1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //去我的钱包
                                startActivity(new Intent(LiveActivity.this, MineMoneyActivity.class));
                            }
                        });

                    } else {
                        //商品
                        if (chouJiang.getStatus() == 0) {
                            //未领取
                            btn_text1.setText("去领取");
                            String finalId = id_prize;
                            btn_text1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //跳转到下单页面
                                    Intent intent = new Intent(LiveActivity.this, LiveXiaDanActivity.class);
                                    intent.putExtra("id", finalId);
                                    startActivity(intent);
                                    chouJiangDialog.dismiss();
                                }
                            });
                        } else {
                            //已领取
                            btn_text1.setText("已领取");
                        }
                    }
                }
            }
        }
    }

    /**
     * Winners list dialog; the title counts the winners, e.g. three entries show "3位幸运观众".
     */
    private void showMingDanDialog(List<LiveChouJiangResultBean.DataBean.PrizeBean> prizeBeanList) {
        final Dialog mDateDialog = new Dialog(LiveActivity.this, R.style.DialogStyle_Dark_Background);
        //setDialog
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_live_mingdan, null);

        TextView text = (TextView) item.findViewById(R.id.mingdan_text);
        RecyclerView mList = (RecyclerView) item.findViewById(R.id.mingdan_list);

        text.setText(prizeBeanList.size() + "位幸运观众");
        mList.setLayoutManager(new LinearLayoutManager(LiveActivity.this));

        mList.setAdapter(new MyChouJiangResutlAdapter(prizeBeanList));

        item.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateDialog.dismiss();
            }
        });

        mDateDialog.setContentView(item);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        Window dialogWindow = mDateDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = point.x;  //这句设置了dialog的宽度
            dialogWindow.setGravity(Gravity.CENTER);

        }
        mDateDialog.setCanceledOnTouchOutside(false);
        mDateDialog.setCancelable(true);
        if (!isFinishing()) {
            mDateDialog.show();
        }
    }

    /**
     * Winner rows. The list is kept as given, and a null list shows no rows.
     */
    public class MyChouJiangResutlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<LiveChouJiangResultBean.DataBean.PrizeBean> datas;

        public MyChouJiangResutlAdapter(List<LiveChouJiangResultBean.DataBean.PrizeBean> list) {
            this.datas = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LiveActivity.MyChouJiangResutlAdapter.MyHolder(LayoutInflater.from(LiveActivity.this.context).inflate(R.layout.activity_live_choujiang_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            LiveActivity.MyChouJiangResutlAdapter.MyHolder myHolder = (LiveActivity.MyChouJiangResutlAdapter.MyHolder) holder;
            Glide.with(LiveActivity.this).load(datas.get(position).getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(myHolder.img);
            myHolder.text1.setText(datas.get(position).getNickname());
            // Type 1 prizes show the amount followed by 红包; other prizes show the goods name.
            if (datas.get(position).getType() == 1) {
                myHolder.text2.setText(datas.get(position).getPrice() + "红包");
            } else {
                myHolder.text2.setText(datas.get(position).getGoods_name());
            }
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            } else {
                return datas.size();
            }
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView text1, text2;

            public MyHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.item_img);
                text1 = (TextView) itemView.findViewById(R.id.item_text1);
                text2 = (TextView) itemView.findViewById(R.id.item_text2);
            }
        }
    }

    /**
     * 分享
     * @param view
     */
    public void onShareLive(View view) {
        showLiveFenXiangDialog();
    }

    /**
     * While the broadcast is live, toggles the content layer between visible and invisible;
     * otherwise it only brings an invisible layer back. A getVisibility value of 0 is
     * View.VISIBLE.
     */
    public void onClear(View view) {
        //判断当前是否处于直播中
        if (liveModel != null && liveModel.getLiveStatus() == LiveStatus.DOING) {  //直播中
            int visibleY = contentComponent.getVisibility();
            if (visibleY == 0) {
                contentComponent.setVisibility(View.INVISIBLE);
            } else {
                contentComponent.setVisibility(View.VISIBLE);
            }
        } else {
            if (contentComponent.getVisibility() == View.INVISIBLE) {
                contentComponent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Share dialog over the full window with a transparent background. The share image is loaded
     * twice: once into the view and once as a raw bitmap into shareBitmap for the WeChat
     * thumbnail. Tapping the image opens the share screen, the download button opens it with "d"
     * set, and the friend button sends a mini program card.
     */
    private void showLiveFenXiangDialog() {
        final Dialog detalDialog;
        detalDialog = new Dialog(LiveActivity.this, R.style.DialogStyle_Dark_Background);
        //setDialog
        View item = LayoutInflater.from(LiveActivity.this).inflate(R.layout.activity_live_share1, null);

        ImageView share_img = (ImageView) item.findViewById(R.id.live_share_img);
        Glide.with(LiveActivity.this).load(fenxiang_bg)
                .placeholder(R.drawable.live_share_img_default)
                .apply(new RequestOptions().transform(MyUtil.getTransFormFour10(LiveActivity.this))).into(share_img);
        Glide.with(LiveActivity.this).asBitmap().load(fenxiang_bg).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                shareBitmap = resource;
            }
        });

        item.findViewById(R.id.live_share_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开分享页面
                Intent intent = new Intent(LiveActivity.this, LiveShareActivity.class);
                intent.putExtra("img", fenxiang_bg);
                intent.putExtra("id", zhibo_id);
                startActivity(intent);

                detalDialog.dismiss();
            }
        });
        item.findViewById(R.id.live_share_img_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接跳转
                Intent intent = new Intent(LiveActivity.this, LiveShareActivity.class);
                intent.putExtra("img", fenxiang_bg);
                intent.putExtra("d", true);
                intent.putExtra("id", zhibo_id);
                startActivity(intent);
            }
        });
        item.findViewById(R.id.live_share_wxfreiend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击分享给好友
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "0"; // 兼容低版本的网页链接，不用写
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2

                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // The mini program path carries the user's stored invite code.
                miniProgramObj.path = "pages/live/live?zb=1&code=" + shared.getString("invite_code", "");            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = "优选直播间";                    // 小程序消息title
                msg.description = "快来优选直播间抢好物";               // 小程序消息desc

                // Uses the bundled default image when the share bitmap has not loaded yet; both
                // cases go through MyUtil.bmpToByteArray with 128.
                if (shareBitmap == null) {
                    Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.live_share_img_default);
                    msg.thumbData = MyUtil.bmpToByteArray(thumbBmp, 128);
                } else {
                    // 设置缩略图
                    LogUtil.e("666666", "shareBitmap的大小=" + (shareBitmap.getAllocationByteCount() / 1024) + "kb");
                    msg.thumbData = MyUtil.bmpToByteArray(shareBitmap, 128);
                    LogUtil.e("666666", "压缩后shareBitmap的大小=" + (MyUtil.bmpToByteArray(shareBitmap, 128).length / 1024) + "kb");
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = MyUtil.buildTransaction("miniProgram");  //transaction字段用于唯一标识一个请求
                req.message = msg;

                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话

                // Sends the card to a chat session; this relies on the registerApp call in
                // onCreate.
                api.sendReq(req);

                detalDialog.dismiss();
            }
        });

        item.findViewById(R.id.live_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detalDialog.dismiss();
            }
        });

        detalDialog.setContentView(item);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        Window dialogWindow = detalDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));//背景设置透明
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        detalDialog.setCanceledOnTouchOutside(false);
        detalDialog.setCancelable(true);

        if (!isFinishing()) {
            detalDialog.show();
        }
    }
}
