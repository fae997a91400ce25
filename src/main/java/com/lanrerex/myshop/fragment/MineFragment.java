/*
 * Builds the account page: it wires up the header, wallet tiles, order badges, banners and
 * shortcut grids, then fills them from one profile request. That request's result is cached in
 * bean, and part of it is copied into the stored preferences. Loading is driven by onResume, which
 * fetches when bean is still null or the stored user_id no longer matches now_id, and also by
 * pull-to-refresh and by result codes from child activities. Every request posts the same stored
 * login values, and the phone, bind and game flows block the screen with the ProgressDialog held
 * in the dialog field. A receiver registered in onCreateView lets other screens open the
 * verification dialog, the game page or the phone flow. Scrolling fades in a floating top bar
 * whose opacity is scaled by the measured header height.
 */
package com.lanrerex.myshop.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.ChangeMobileActivity;
import com.lanrerex.myshop.DiscountsActivity;
import com.lanrerex.myshop.GameCenterActivity;
import com.lanrerex.myshop.HeHuoRenOneActivity;
import com.lanrerex.myshop.HeHuoRenTwoActivity;
import com.lanrerex.myshop.JinDouJiLuActivity;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.MineCallActivity;
import com.lanrerex.myshop.MineHuoDongActivity;
import com.lanrerex.myshop.MineJiuJinTopActivity;
import com.lanrerex.myshop.MineMoneyActivity;
import com.lanrerex.myshop.MinePhoneActivity;
import com.lanrerex.myshop.MineTravelActivity;
import com.lanrerex.myshop.MineTravelNewActivity;
import com.lanrerex.myshop.MyVipActivity;
import com.lanrerex.myshop.OrderActivity;
import com.lanrerex.myshop.PingJiaCenterActivity;
import com.lanrerex.myshop.QianDaoActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.SettingActivity;
import com.lanrerex.myshop.ShouHouActivity;
import com.lanrerex.myshop.TiXianBankActivity;
import com.lanrerex.myshop.TiXianShiMingRenZhengActivity;
import com.lanrerex.myshop.UserInfoActivity;
import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.GameUrlBean;
import com.lanrerex.myshop.model.MineBean;
import com.lanrerex.myshop.model.MinePhoneInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.MyScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Serves as its own click listener for every tappable view and as the scroll listener of
 * MyScrollView, so all navigation goes through onClick and all top-bar fading goes through
 * onScroll.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MyScrollView.OnScrollListener {

    private RecyclerView mine_wallet, mine_service, mine_changyong;
    private LinearLayout all_dingdan;
    private FrameLayout daifukuan, daifahuo, yifahuo, daipingjia, tuihuanhuo;
    private ImageView setting, touxiang, call_phone, mine_game, qiandao, touxiang_icon, top_touxiang, jj_top, mine_travel, mine_travel1;
    private TextView daifukuan_num, daifahuo_num, yifahuo_num, daipingjia_num, name, mine_pv, mine_id;
    /**
     * Both adapters are rebuilt on every successful load in setData instead of being updated in
     * place.
     */
    private XAdapter changyongAdapter, serviceAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Null until the first successful response; onResume treats null as "nothing loaded yet" and
     * fetches. After a login-expired response it keeps the previous user's data.
     */
    private MineBean bean = null;
    private View statusBar;
    /**
     * One field is reused by getisBand, band and getGameUrl. Each call replaces it with a new
     * dialog, and each callback dismisses whatever the field holds when the response arrives.
     */
    private ProgressDialog dialog;
    private LinearLayout mine_pv_lin;
    private LinearLayout wallet1, wallet2, wallet3, wallet4;
    private TextView wallet1_text1, wallet1_text2, wallet2_text1, wallet2_text2, wallet3_text1, wallet3_text2, wallet4_text1, wallet4_text2;
    private MyScrollView scrollView;
    private LinearLayout mine_head, mine_top;
    /**
     * Stays 0 until the header's first global layout. The scroll listener is attached only after
     * this is set, so onScroll never divides by the unmeasured value.
     */
    private int headViewheight;
    private ImageView top_view_img;
    private TextView top_view_title;
    private ImageView hehuoren_img1, hehuoren_img2;
    private View statusBar1;
    /**
     * Id of the user whose data is on screen; compared with the stored user_id in onResume to spot
     * a login, logout or account switch.
     */
    private String now_id;
    private OrderBroadcastReceiver mBroadcastReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity the receiver was registered on in onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // A new receiver is created each time the view is built and is kept in the field so
        // onDestroy can unregister it.
        mBroadcastReceiver = new OrderBroadcastReceiver();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        // These three actions are the only ones OrderBroadcastReceiver can see; its else branch
        // relies on that.
        intentFilter.addAction("com.lanrerex.choujiang");
        intentFilter.addAction("com.lanrerex.smrz");
        intentFilter.addAction("com.lanrerex.game");
        //注册广播
        ContextCompat.registerReceiver(getActivity(), mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        statusBar = view.findViewById(R.id.top_view_bar);
        statusBar1 = view.findViewById(R.id.top_view_bar1);
        // params comes from the base fragment; both status-bar placeholders share it and stay
        // transparent so the header shows through.
        statusBar.setLayoutParams(params);
        statusBar1.setLayoutParams(params);
        statusBar.setBackgroundResource(R.color.transparent);
        statusBar1.setBackgroundResource(R.color.transparent);
        call_phone = view.findViewById(R.id.mine_call_phone);
        mine_game = view.findViewById(R.id.mine_game);
        jj_top = view.findViewById(R.id.mine_jj_top);
        mine_travel = view.findViewById(R.id.mine_travel);
        mine_travel1 = view.findViewById(R.id.mine_travel1);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        hehuoren_img1 = view.findViewById(R.id.hehuoren_img1);
        hehuoren_img2 = view.findViewById(R.id.hehuoren_img2);
        qiandao = view.findViewById(R.id.mine_qiandao);
        setting = view.findViewById(R.id.mine_setting);
        touxiang = view.findViewById(R.id.mine_touxiang);
        touxiang_icon = view.findViewById(R.id.mine_name_icon);
        top_touxiang = view.findViewById(R.id.top_view_image);
        mine_wallet = view.findViewById(R.id.mine_wallet);
        mine_service = view.findViewById(R.id.mine_service);
        mine_changyong = view.findViewById(R.id.mine_changyong);
        all_dingdan = view.findViewById(R.id.mine_all_dingdan);
        daifukuan = view.findViewById(R.id.mine_daifukuan);
        daifukuan_num = view.findViewById(R.id.mine_daifukuan_num);
        daifahuo = view.findViewById(R.id.mine_daifahuo);
        daifahuo_num = view.findViewById(R.id.mine_daifahuo_num);
        yifahuo = view.findViewById(R.id.mine_yifahuo);
        yifahuo_num = view.findViewById(R.id.mine_yifahuo_num);
        daipingjia = view.findViewById(R.id.mine_daipingjia);
        daipingjia_num = view.findViewById(R.id.mine_daipingjia_num);
        tuihuanhuo = view.findViewById(R.id.mine_tuihuanhuo);
        name = view.findViewById(R.id.mine_name);
        mine_pv = view.findViewById(R.id.mine_pv);
        mine_id = view.findViewById(R.id.mine_id);
        mine_pv_lin = view.findViewById(R.id.mine_pv_lin);
        scrollView = view.findViewById(R.id.my_scrollview);
        mine_head = view.findViewById(R.id.mine_head_view);
        mine_top = view.findViewById(R.id.mine_top_view);
        top_view_img = view.findViewById(R.id.top_view_image);
        top_view_title = view.findViewById(R.id.top_view_title);
        wallet1 = view.findViewById(R.id.wallet_item_lin1);
        wallet1_text1 = view.findViewById(R.id.wallet_item_top1);
        wallet1_text2 = view.findViewById(R.id.wallet_item_bottom1);
        wallet2 = view.findViewById(R.id.wallet_item_lin2);
        wallet2_text1 = view.findViewById(R.id.wallet_item_top2);
        wallet2_text2 = view.findViewById(R.id.wallet_item_bottom2);
        wallet3 = view.findViewById(R.id.wallet_item_lin3);
        wallet3_text1 = view.findViewById(R.id.wallet_item_top3);
        wallet3_text2 = view.findViewById(R.id.wallet_item_bottom3);
        wallet4 = view.findViewById(R.id.wallet_item_lin4);
        wallet4_text1 = view.findViewById(R.id.wallet_item_top4);
        wallet4_text2 = view.findViewById(R.id.wallet_item_bottom4);
        // Must run after mine_head and scrollView are looked up, because it reads the header's
        // observer and later attaches the scroll listener.
        initTopViewListener();
        all_dingdan.setOnClickListener(this);
        daifukuan.setOnClickListener(this);
        daifahuo.setOnClickListener(this);
        daipingjia.setOnClickListener(this);
        yifahuo.setOnClickListener(this);
        tuihuanhuo.setOnClickListener(this);
        setting.setOnClickListener(this);
        hehuoren_img1.setOnClickListener(this);
        hehuoren_img2.setOnClickListener(this);
        call_phone.setOnClickListener(this);
        mine_game.setOnClickListener(this);
        jj_top.setOnClickListener(this);
        mine_travel.setOnClickListener(this);
        mine_travel1.setOnClickListener(this);
        wallet1.setOnClickListener(this);
        wallet2.setOnClickListener(this);
        wallet3.setOnClickListener(this);
        wallet4.setOnClickListener(this);
        mine_pv_lin.setOnClickListener(this);
        qiandao.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        // Only pull-to-refresh is configured here; no data is requested in onCreateView, and the
        // first load happens in onResume because bean is still null.
        initRefreshAndLoad();
        // Records the user the view starts with, so onResume can detect a later change of stored
        // user_id.
        now_id = shared.getString("user_id", "");
        return view;
    }

    //获取顶部悬浮布局的高度
    private void initTopViewListener() {
        // The header has no height until it is laid out, so the height is read in the first
        // global-layout callback.
        ViewTreeObserver vto = mine_head.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; later layout passes do not
                // re-measure the header or re-attach the scroll listener.
                mine_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headViewheight = mine_head.getHeight();
                // Attached only now, so the first onScroll already has a real headViewheight.
                scrollView.setOnScrollListener(MineFragment.this);
            }
        });
    }

    //滚动监听
    @Override
    public void onScroll(int scrollY) {
        // At the very top the floating bar is removed and its background reset to fully
        // transparent.
        if (scrollY <= 0) {
            top_view_title.setVisibility(View.INVISIBLE);
            top_view_img.setVisibility(View.INVISIBLE);
            mine_top.setVisibility(View.GONE);
            mine_top.setBackgroundColor(Color.argb(0, 242, 244, 243));
        } else {
            //滑动小于headView的高度时
            if (scrollY > 0 && scrollY <= headViewheight) {
                mine_top.setVisibility(View.VISIBLE);
                //渐变百分比
                float scale = (float) scrollY / headViewheight;
                float alpha = (255 * scale);
                // The title and image appear once the bar is past 100 of 255 opacity, which is
                // about 39% of the header height.
                if (alpha > 100) {
                    top_view_title.setVisibility(View.VISIBLE);
                    top_view_img.setVisibility(View.VISIBLE);
                } else {
                    top_view_title.setVisibility(View.INVISIBLE);
                    top_view_img.setVisibility(View.INVISIBLE);
                }
                // The cast truncates, so 63.75 becomes 63. Only the alpha changes; the RGB stays
                // the same light color in every branch.
                mine_top.setBackgroundColor(Color.argb((int) alpha, 242, 244, 243));
            } else {
                //滑动大于headView的高度时
                mine_top.setVisibility(View.VISIBLE);
                // Past the header the bar is fully opaque, and the title and image keep the
                // visibility the fade branch last gave them.
                mine_top.setBackgroundColor(Color.argb(255, 242, 244, 243));
            }
        }
    }

    /**
     * from selects the screen opened once the account is bound: 0, from the phone button, opens
     * MinePhoneActivity; any other value, as sent by the receiver, opens MineCallActivity.
     */
    private void getisBand(int from) {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在启动ABC电话...");
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable by outside touch, so the user waits until the callback dismisses it.
        dialog.show();
        // Each request here posts the same stored login values. Missing strings go as empty text,
        // syy_id defaults to "0", and user_rank is sent as the text of the stored int, 0 if
        // absent.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserCallInfo")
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
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes whatever the response
                        // contains.
                        dialog.dismiss();
                        // Parsed first into EmptyBean only to read the code and message; the full
                        // type is parsed only when the code is 200.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            MinePhoneInfoBean infoBean = GsonUtil.GsonToBean(response, MinePhoneInfoBean.class);
                            // An is_bank of 0 leads to the bind dialog in mode 1, whose confirm
                            // button calls band().
                            if (infoBean.getData().getIs_bank() == 0) {
                                //没绑定手机号
                                showMyDialog(1);
                            } else {
                                //跳转界面
                                if (from == 0) {
                                    startActivity(new Intent(getActivity(), MinePhoneActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), MineCallActivity.class));
                                }
                            }
                        } else {
                            // Any code other than 200 shows the server's message and opens
                            // nothing.
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Offers identity verification. Only the right button acts, and it hands off to
     * onActivityResult through request code 1.
     */
    private void showSMRZDialog() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_shimingrenzheng_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TiXianShiMingRenZhengActivity.class);
                // The sign extra is set to true for the verification screen; what that screen does
                // with it is not decided here.
                intent.putExtra("sign", true);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult. A result code of 1 there opens TiXianBankActivity.
                startActivityForResult(intent, 1);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The dialog window is widened to the full display width taken from the default
            // display.
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        }
        // Unlike the bind dialog, this one can be dismissed by back or an outside touch.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skipped when the activity is finishing, because a dialog cannot be attached to a window
        // that is going away.
        if (!getActivity().isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * type 0 is used when no mobile is stored: it shows the change-mobile button, and its confirm
     * button only asks the user to bind. type 1 is used when a mobile is stored but not bound: it
     * hides that button and pre-fills the stored number. With any other type, no handler is set on
     * the confirm button.
     */
    private void showMyDialog(int type) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_call_phone_dialog, null);
        // The field only displays the number; band() posts the stored mobile, not the field's
        // contents.
        EditText text = view.findViewById(R.id.dialog_phone);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        switch (type) {
            case 0:
                view.findViewById(R.id.dialog_qubangding).setVisibility(View.VISIBLE);
                text.setText("");
                view.findViewById(R.id.dialog_zhidaole).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("请先绑定手机号码");
                    }
                });
                break;
            case 1:
                view.findViewById(R.id.dialog_qubangding).setVisibility(View.GONE);
                text.setText(shared.getString("mobile", ""));
                view.findViewById(R.id.dialog_zhidaole).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed right after starting the request; band() shows its own
                        // progress dialog meanwhile.
                        band();
                        mDialog.dismiss();
                    }
                });
                break;
        }
        // Set for every type but reachable only where the button is visible. It opens
        // ChangeMobileActivity and leaves this dialog open underneath.
        view.findViewById(R.id.dialog_qubangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ChangeMobileActivity.class));
            }
        });
        mDialog.setContentView(view);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        }
        // Neither back nor an outside touch closes it; only the close button, or confirm in mode
        // 1, does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        if (!getActivity().isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Posts the same login values to the registration action. On success it always opens
     * MinePhoneActivity, even when the flow began from the receiver, where getisBand would have
     * opened MineCallActivity.
     */
    private void band() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在绑定账号...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.callUserReg")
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
                        showToast("绑定失败，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // As in getisBand, the progress dialog closes before the response is
                        // examined.
                        dialog.dismiss();
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            showToast("绑定成功");
                            //绑定成功跳转
                            startActivity(new Intent(getActivity(), MinePhoneActivity.class));
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Runs with no progress dialog; both callbacks end the pull-to-refresh animation instead. That
     * also closes a refresh that getData started without a pull, such as from onResume.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getInfoNew1")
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
                        // finishRefresh(false) marks the refresh as failed and keeps the previous
                        // data on screen.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Reported as a successful refresh whenever a response arrives, even if
                        // its code then turns out to be an error.
                        refreshLayout.finishRefresh(true);
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            // Stored in the field before setData, which reads this.bean as well as
                            // its argument; on this path both are the same object.
                            MineFragment.this.bean = GsonUtil.GsonToBean(response, MineBean.class);
                            setData(MineFragment.this.bean);
                        } else if (bean.getCode() == 3003) {
                            //登录过期，清除登录信息后重新登录
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            // commit writes synchronously, so the cleared values are already
                            // stored when the broadcast and the login screen run.
                            editor.commit();
                            getActivity().sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));
                            startActivity(new Intent(getActivity(), LoginSelectActivity.class));
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * The order counts must be non-null strings; a badge is hidden only for the exact text "0".
     */
    private void setData(MineBean bean) {
        // Caches the profile in preferences. user_face, nickname and user_rank are sent back by
        // every request in this class, so later calls carry the refreshed values.
        editor.putString("user_face", bean.getData().getUserInfo().getUser_face());
        editor.putString("nickname", bean.getData().getUserInfo().getNickname());
        editor.putString("invite_code", bean.getData().getUserInfo().getUser_name());
        editor.putString("is_loginPwd", bean.getData().getUserInfo().getIs_loginPwd());
        editor.putString("is_payPwd", bean.getData().getUserInfo().getIs_payPwd());
        // this.bean and bean are the same object when called from getData, the only caller shown.
        editor.putInt("user_rank", this.bean.getData().getUserInfo().getUser_rank());
        editor.putInt("is_invite", this.bean.getData().getUserInfo().getIs_invite());
        editor.putInt("is_svip", this.bean.getData().getUserInfo().getIs_svip());
        editor.putInt("is_smrz", this.bean.getData().getUserInfo().getIs_smrz());
        editor.putString("real_name", this.bean.getData().getUserInfo().getReal_name());
        editor.putString("card_id", this.bean.getData().getUserInfo().getCard_id());
        editor.commit();
        // Expects at least four asset entries, in tile order. With three, tiles 1 to 3 are filled
        // and get(3) throws. The exception is caught, which skips the fourth tile, the stored bean
        // value and the three image loads, while everything after the catch still runs.
        try {
            wallet1_text1.setText(bean.getData().getAssets().get(0).getAssets_val());
            wallet1_text2.setText(bean.getData().getAssets().get(0).getAssets_name());
            wallet2_text1.setText(bean.getData().getAssets().get(1).getAssets_val());
            wallet2_text2.setText(bean.getData().getAssets().get(1).getAssets_name());
            wallet3_text1.setText(bean.getData().getAssets().get(2).getAssets_val());
            wallet3_text2.setText(bean.getData().getAssets().get(2).getAssets_name());
            wallet4_text1.setText(bean.getData().getAssets().get(3).getAssets_val());
            wallet4_text2.setText(bean.getData().getAssets().get(3).getAssets_name());
            // The "bean" preference holds the beans: the third entry, the one that opens their log.
            editor.putString("bean", bean.getData().getAssets().get(2).getAssets_val()).commit();
            // The avatar is loaded twice, into the header and into the floating bar, both
            // circle-cropped and showing the default head while loading.
            Glide.with(getActivity())
                    .load(bean.getData().getUserInfo().getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image).into(touxiang);
            Glide.with(getActivity())
                    .load(bean.getData().getUserInfo().getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image).into(top_touxiang);
            // The value of getIs_fx is passed to Glide as the image source for the icon next to
            // the name.
            Glide.with(getActivity()).load(bean.getData().getUserInfo().getIs_fx()).into(touxiang_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bundled drawables show until the remote images load, or stay when they don't.
        Glide.with(getActivity()).load(bean.getData().getPlayGaming()).placeholder(R.drawable.jj_game).into(mine_game);
        Glide.with(getActivity()).load(bean.getData().getCallImg()).placeholder(R.drawable.jj_phone).into(call_phone);

        // TextUtils.isEmpty is true for null as well as "", so a missing URL hides the banner
        // instead of loading nothing into it. The two travel banners below follow the same rule.
        if (TextUtils.isEmpty(bean.getData().getTop_img())) {
            jj_top.setVisibility(View.GONE);
        } else {
            jj_top.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(bean.getData().getTop_img()).into(jj_top);
        }
        if (TextUtils.isEmpty(bean.getData().getTravelImg())) {
            mine_travel.setVisibility(View.GONE);
        } else {
            mine_travel.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(bean.getData().getTravelImg()).into(mine_travel);
        }

        if (TextUtils.isEmpty(bean.getData().getSanYaTravel())) {
            mine_travel1.setVisibility(View.GONE);
        } else {
            mine_travel1.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(bean.getData().getSanYaTravel()).into(mine_travel1);
        }


        // A null or empty nickname falls back to a fixed display name.
        if (TextUtils.isEmpty(bean.getData().getUserInfo().getNickname())) {
            name.setText("ABC用户");
        } else {
            name.setText(bean.getData().getUserInfo().getNickname());
        }
        // The pv value goes through MyUtil.formatNumberStr with 0 before the label is added.
        mine_pv.setText("成长值 " + MyUtil.formatNumberStr(bean.getData().getUserInfo().getPv(), 0));
        mine_id.setText("ID: " + bean.getData().getUserInfo().getUser_name());
        if (this.bean.getData().getOrders().getNo_pay().equals("0")) {
            // INVISIBLE rather than GONE keeps the badge's space, so the order row does not shift
            // when counts change.
            daifukuan_num.setVisibility(View.INVISIBLE);
        } else {
            daifukuan_num.setVisibility(View.VISIBLE);
            daifukuan_num.setText(bean.getData().getOrders().getNo_pay());
        }
        if (this.bean.getData().getOrders().getNo_deliver().equals("0")) {
            daifahuo_num.setVisibility(View.INVISIBLE);
        } else {
            daifahuo_num.setVisibility(View.VISIBLE);
            daifahuo_num.setText(bean.getData().getOrders().getNo_deliver());
        }
        if (this.bean.getData().getOrders().getDeliver().equals("0")) {
            yifahuo_num.setVisibility(View.INVISIBLE);
        } else {
            yifahuo_num.setVisibility(View.VISIBLE);
            yifahuo_num.setText(bean.getData().getOrders().getDeliver());
        }
        if (this.bean.getData().getOrders().getNo_comment().equals("0")) {
            daipingjia_num.setVisibility(View.INVISIBLE);
        } else {
            daipingjia_num.setVisibility(View.VISIBLE);
            daipingjia_num.setText(bean.getData().getOrders().getNo_comment());
        }
        // New four-column managers and adapters are made on every load, replacing the previous
        // ones wholesale.
        GridLayoutManager changyongManager = new GridLayoutManager(getActivity(), 4);
        GridLayoutManager serviceManager = new GridLayoutManager(getActivity(), 4);
        mine_changyong.setLayoutManager(changyongManager);
        mine_service.setLayoutManager(serviceManager);
        // Both grids use the same XAdapter with the value 11, fed the common and service lists.
        changyongAdapter = new XAdapter(getActivity(), bean.getData().getCommon(), 11);
        mine_changyong.setAdapter(changyongAdapter);
        serviceAdapter = new XAdapter(getActivity(), bean.getData().getService(), 11);
        mine_service.setAdapter(serviceAdapter);
    }

    private void initRefreshAndLoad() {
        // Pulling down calls getData, whose callbacks end the refresh; load-more is turned off
        // because the page has no paging.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View view) {
        // Order shortcuts pass flag 1 to 4 to OrderActivity and 5 to PingJiaCenterActivity. The
        // profile and sign-in screens use request code 5 so that a result code of 5 reloads this
        // page.
        switch (view.getId()) {
            case R.id.mine_tuihuanhuo:
                startActivity(new Intent(getActivity(), ShouHouActivity.class));
                break;
            case R.id.mine_pv_lin:
                startActivity(new Intent(getActivity(), MyVipActivity.class));
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mine_touxiang:
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 5);
                break;
            case R.id.mine_all_dingdan:
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.mine_daifukuan:
                Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                intent1.putExtra("flag", 2);
                startActivity(intent1);
                break;
            case R.id.mine_daifahuo:
                Intent intent2 = new Intent(getActivity(), OrderActivity.class);
                intent2.putExtra("flag", 3);
                startActivity(intent2);
                break;
            case R.id.mine_yifahuo:
                Intent intent3 = new Intent(getActivity(), OrderActivity.class);
                intent3.putExtra("flag", 4);
                startActivity(intent3);
                break;
            case R.id.mine_daipingjia:
                Intent intent4 = new Intent(getActivity(), PingJiaCenterActivity.class);
                intent4.putExtra("flag", 5);
                startActivity(intent4);
                break;
            case R.id.mine_call_phone:
                // With no stored mobile, nothing is requested and the bind dialog opens in mode 0.
                if (TextUtils.isEmpty(shared.getString("mobile", ""))) {
                    showMyDialog(0);
                } else {
                    getisBand(0);
                    // The button stays disabled for 1500 ms, so taps in that window cannot start a
                    // second request and progress dialog.
                    call_phone.setEnabled(false);
                    call_phone.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            call_phone.setEnabled(true);
                        }
                    }, 1500);
                }
                break;
            case R.id.mine_game:
                getGameUrl();
                break;
            case R.id.hehuoren_img1:
                startActivity(new Intent(getActivity(), HeHuoRenOneActivity.class));
                break;
            case R.id.hehuoren_img2:
                startActivity(new Intent(getActivity(), HeHuoRenTwoActivity.class));
                break;
            case R.id.mine_qiandao:
                Intent intent5 = new Intent(getActivity(), QianDaoActivity.class);
                intent5.putExtra("partition_name", "好好得豆");
                intent5.putExtra("partwo_id", "10");
                // Started for a result like the profile screen, so returning with code 5 refreshes
                // the balances shown here.
                startActivityForResult(intent5, 5);
                break;
            case R.id.mine_jj_top:
                startActivity(new Intent(getActivity(), MineJiuJinTopActivity.class));
                break;
            case R.id.mine_travel:
                startActivity(new Intent(getActivity(), MineTravelActivity.class));
                break;
            case R.id.mine_travel1:
                startActivity(new Intent(getActivity(), MineTravelNewActivity.class));
                break;
            case R.id.wallet_item_lin1:
                startActivity(new Intent(getActivity(), MineHuoDongActivity.class));
                break;
            case R.id.wallet_item_lin2:
                startActivity(new Intent(getActivity(), DiscountsActivity.class));
                break;
            case R.id.wallet_item_lin3:
                startActivity(new Intent(getActivity(), JinDouJiLuActivity.class));
                break;
            case R.id.wallet_item_lin4:
                startActivity(new Intent(getActivity(), MineMoneyActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code and result code must match. A profile or sign-in screen returning 5
        // triggers a reload; verification returning 1 continues to the bank screen with from 0 and
        // type "2".
        if (requestCode == 5 && resultCode == 5) {
            getData();
        } else if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent(getActivity(), TiXianBankActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("type", "2");
            startActivity(intent);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "text", then confirms with a
     * toast.
     */
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        showToast("复制成功");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when nothing has loaded yet or a different user is now logged in. Example:
        // now_id "A" and stored user_id "B" triggers getData and sets now_id to "B". With an empty
        // user_id (logged out) nothing is requested and now_id becomes empty, so the next login,
        // even of the same user, is seen as a change.
        if (bean == null || !now_id.equals(shared.getString("user_id", ""))) {
            if (!shared.getString("user_id", "").equals("")) {
                getData();
            }
            now_id = shared.getString("user_id", "");
        }
        // After the reload check, checkLogin runs only when checkLoginNative returns true.
        if (MyApplication.application.checkLoginNative()) {
            MyApplication.application.checkLogin();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show get onHiddenChanged instead of onResume. This repeats
        // the onResume login check for that path. A log-out hides this page (Settings' tab
        // broadcast) while MainActivity is stopped: it counts as a change there too.
        if (hidden && shared.getString("user_id", "").equals("")) now_id = "";
        if (!hidden && MyApplication.application.checkLoginNative()) {
            MyApplication.application.checkLogin();
        }
    }


    /**
     * Reached from the game tile and from the game broadcast. On code 200 it passes the returned
     * data to GameCenterActivity as the url extra.
     */
    private void getGameUrl() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在打开ABC游戏...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getGameUrl")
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
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, as in the other blocking requests, so a failed
                        // parse does not leave the dialog up.
                        dialog.dismiss();
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            GameUrlBean urlBean = GsonUtil.GsonToBean(response, GameUrlBean.class);
                            Intent intent = new Intent(getActivity(), GameCenterActivity.class);
                            intent.putExtra("url", urlBean.getData());
                            startActivity(intent);
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Registered receivers run on the main thread, so dialogs can be shown directly.
     * "com.lanrerex.smrz" shows the verification dialog and "com.lanrerex.game" opens the game.
     * "com.lanrerex.choujiang" runs the phone flow with from 1, unless it carries a prize record's
     * "id" (a prize claim, which ChouJiangJiLuActivity handles).
     */
    public class OrderBroadcastReceiver extends BroadcastReceiver {

        /**
         * The filter admits only the three registered actions, so getAction is one of them and the
         * final branch handles only the choujiang action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lanrerex.smrz")) {
                showSMRZDialog();
            } else if (intent.getAction().equals("com.lanrerex.game")) {
                getGameUrl();
            } else if (!intent.hasExtra("id")) {
                // Mirrors the phone button: with no stored mobile it opens the bind dialog in mode
                // 0, otherwise it starts the lookup with from 1, so a bound account opens
                // MineCallActivity; unlike the button, nothing here stops a repeated request.
                if (TextUtils.isEmpty(shared.getString("mobile", ""))) {
                    showMyDialog(0);
                } else {
                    getisBand(1);
                }
            }
        }
    }
}
