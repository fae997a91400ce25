/*
 * Hosts the app's bottom tab bar, whose five buttons switch which of four child fragments is
 * visible in one shared container, while the middle button opens a live session instead. Each
 * switch hides every existing child in one transaction, creates the target child on first use
 * under a fixed tag, and redraws all icons and label colours from the current icon set. A receiver
 * on the application context lets other screens switch tabs, refresh the cart badge or move to the
 * alternate icon set. Every switch also re-fetches base user info, which sets the badge, stores
 * counters in preferences and decides whether the middle tab is shown.
 */
package com.lanrerex.myshop.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.common.base.log.Logger;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.auiappserver.AppServerTokenManager;
import com.aliyun.auipusher.LiveRole;
import com.aliyun.auipusher.config.AliLiveMediaStreamOptions;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.live.LivePrototype;
import com.lanrerex.myshop.live.MiddleActivity;
import com.lanrerex.myshop.model.BaseInfoBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Keeps one reference per child fragment, and a null reference means that child has not been added
 * yet, so OnTabSelected adds it on first selection and only shows it afterwards.
 */
public class TabsFragment extends BaseFragment {

    /**
     * Created anew by each goToLive call and shared with the request callbacks and onResume; null
     * until the middle tab is first used.
     */
    private ProgressDialog dialog;

    HomeFragment homeFragment;//首页fragment
    CategoryFragment categoryFragment;//分类页fragment
    /**
     * hideFragments hides it when non-null, but OnTabSelected never creates or adds one.
     */
    MiddleFragment middleFragment;//中间页fragment

    /**
     * Child shown for tab two and added under tag tab_two; tab two uses this one, not
     * categoryFragment.
     */
    CategoryNewFragment categoryNewFragment; //分类页fragment

    ShoppingCartFragment shoppingCartFragment;//购物车fragment
    MineFragment mineFragment;//我的页fragment
    ImageView tab_one,tab_two,tab_three,tab_four;
    ImageView tab_middle;
    private LinearLayout frame_tab_one,frame_tab_two,frame_tab_three,frame_tab_four;
    private LinearLayout frame_tab_middle;
    private TextView tab_one_text,tab_two_text,tab_three_text,tab_four_text;
    private TextView tab_middle_text;
    /**
     * Badge around the cart count; setShoppingcartNum makes it INVISIBLE when the count is 0 or
     * the request fails.
     */
    private LinearLayout shopping_cart_num_bg;
    private TextView shopping_cart_num;
    /**
     * Icon set in use: 1 selects the default drawables, 2 the alternate ones. A broadcast with tab
     * 11 moves it to 2 and nothing here moves it back; as the instance is retained, the value
     * survives a configuration change.
     */
    private int iconType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application context, so onDestroy must unregister it from that same
        // context, or the context keeps holding this receiver and through it the fragment.
        mBroadcastReceiver = new SelectBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanrerex.home.select");
        getActivity().getApplicationContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Draws one whole icon set with tab one as selected and the other four plain. Example: with
     * iconType 2 the home icon shows as selected even when another child is visible, which is why
     * markShownTabNewYear follows it in the receiver.
     */
    private void setIcon(int iconType) {
        if (iconType == 2) {
            tab_one.setImageResource(R.drawable.footer_tab1_icon_pre_new_year);
            tab_two.setImageResource(R.drawable.footer_tab2_icon_new_year);
            tab_middle.setImageResource(R.drawable.footer_tab3_icon_new_year);
            tab_three.setImageResource(R.drawable.footer_tab4_icon_new_year);
            tab_four.setImageResource(R.drawable.footer_tab5_icon_new_year);

        } else {
            tab_one.setImageResource(R.drawable.footer_tab1_icon_pre);
            tab_two.setImageResource(R.drawable.footer_tab2_icon);
            tab_middle.setImageResource(R.drawable.footer_tab3_icon);
            tab_three.setImageResource(R.drawable.footer_tab4_icon);
            tab_four.setImageResource(R.drawable.footer_tab5_icon);
        }
    }

    /**
     * Redraws the alternate icons of tab one and of the tab whose child is shown, when that is not
     * the home tab.
     */
    private void markShownTabNewYear() {
        // Checks the children in a fixed order and stops at the first visible one; when only the
        // home child is visible, or none exists, the icons drawn by setIcon stand.
        if (categoryNewFragment != null && !categoryNewFragment.isHidden()) {
            tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
            tab_two.setImageResource(R.drawable.footer_tab2_icon_pre_new_year);
        } else if (shoppingCartFragment != null && !shoppingCartFragment.isHidden()) {
            tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
            tab_three.setImageResource(R.drawable.footer_tab4_icon_pre_new_year);
        } else if (mineFragment != null && !mineFragment.isHidden()) {
            tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
            tab_four.setImageResource(R.drawable.footer_tab5_icon_pre_new_year);
        }
    }

    /**
     * Dispatches on the int extra tab, read with default 0. Example: 3 opens the cart tab, 4 the
     * mine tab, 999 only refreshes the badge, 11 switches icon sets, and any other value,
     * including a missing extra, falls through to the home tab.
     */
    public class SelectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tabs chosen by broadcast still pass through OnTabSelected, so the cart and mine tabs
            // still require the login check.
            if(intent.getIntExtra("tab",0)==3){
                OnTabSelected("tab_three");
            }else if(intent.getIntExtra("tab",0)==4){
                OnTabSelected("tab_four");
            }else if(intent.getIntExtra("tab",0)==999){
                setShoppingcartNum();
            } else if (intent.getIntExtra("tab", 0) == 11) {
                // Acts only on the first 11: once iconType is 2, later broadcasts with 11 change
                // nothing.
                if (iconType != 2) {
                    iconType = 2;
                    setIcon(iconType);
                    markShownTabNewYear();
                }
            }
            else{
                OnTabSelected("tab_one");
            }
        }
        
    }
    
    /**
     * The same instance must be passed to registerReceiver and unregisterReceiver.
     */
    private SelectBroadcastReceiver mBroadcastReceiver;
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Matches the context used in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.toolbar, container, false);

        tab_one_text = (TextView) rootView.findViewById(R.id.toolbar_tabone_text);
        tab_two_text = (TextView)rootView.findViewById(R.id.toolbar_tabtwo_text);
        tab_three_text = (TextView)rootView.findViewById(R.id.toolbar_tabthree_text);
        tab_four_text = (TextView)rootView.findViewById(R.id.toolbar_tabfour_text);
        tab_middle_text = (TextView)rootView.findViewById(R.id.toolbar_tabmiddle_text);

        frame_tab_one = (LinearLayout)rootView.findViewById(R.id.frame_tab_one);
        frame_tab_two = (LinearLayout)rootView.findViewById(R.id.frame_tab_two);
        frame_tab_three = (LinearLayout)rootView.findViewById(R.id.frame_tab_three);
        frame_tab_four = (LinearLayout)rootView.findViewById(R.id.frame_tab_four);
        frame_tab_middle = (LinearLayout)rootView.findViewById(R.id.frame_tab_middle);

        shopping_cart_num = (TextView)rootView.findViewById(R.id.shopping_cart_num);
        shopping_cart_num_bg = (LinearLayout)rootView.findViewById(R.id.shopping_cart_num_bg);

        // All five icon views must be assigned before the OnTabSelected call at the end of this
        // method, because every tab branch redraws all of them.
        tab_one = (ImageView)rootView.findViewById(R.id.toolbar_tabone);
        frame_tab_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnTabSelected("tab_one");
            }
        });

        tab_two=(ImageView)rootView.findViewById(R.id.toolbar_tabtwo);
        frame_tab_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnTabSelected("tab_two");
            }
        });

        tab_three=(ImageView)rootView.findViewById(R.id.toolbar_tabthree);
        frame_tab_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnTabSelected("tab_three");
            }
        });

        tab_four=(ImageView)rootView.findViewById(R.id.toolbar_tabfour);
        frame_tab_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnTabSelected("tab_four");
            }
        });

        tab_middle = (ImageView)rootView.findViewById(R.id.toolbar_tabmiddle);
        frame_tab_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnTabSelected("tab_middle");
            }
        });

        // After a recreation the fragment manager already holds the children, so the references
        // are recovered by the same tags OnTabSelected adds them with; without this, selecting a
        // tab would add a second copy into the container.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getFragmentManager().findFragmentByTag("tab_one");
            categoryNewFragment = (CategoryNewFragment) getFragmentManager().findFragmentByTag("tab_two");
            shoppingCartFragment = (ShoppingCartFragment) getFragmentManager().findFragmentByTag("tab_three");
            mineFragment = (MineFragment) getFragmentManager().findFragmentByTag("tab_four");
        }

        // Every view creation starts on the home tab, and this call also sends the first badge
        // request.
        OnTabSelected("tab_one");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment instance survives configuration changes, so iconType is kept. The child
        // references are looked up again by tag in onCreateView.
        setRetainInstance(true);
    }

    /**
     * Hides each child that exists; the chosen branch of OnTabSelected then shows or adds one, so
     * after the commit at most one child is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (categoryNewFragment != null) {
            transaction.hide(categoryNewFragment);
        }
        if (middleFragment != null) {
            transaction.hide(middleFragment);
        }
        if (shoppingCartFragment!=null){
            transaction.hide(shoppingCartFragment);
        }
        if (mineFragment!=null){
            transaction.hide(mineFragment);
        }
    }

    /**
     * Login counts as present only when username, user_id, time and key are all non-empty in the
     * stored preferences; otherwise this prompts, opens LoginSelectActivity and returns false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username","")) || TextUtils.isEmpty(shared.getString("user_id",""))
                || TextUtils.isEmpty(shared.getString("time","")) || TextUtils.isEmpty(shared.getString("key",""))){
            showToast("请先登录"); startActivity(new Intent(getActivity(),LoginSelectActivity.class));
            return false;
        }
        return true;
    }

    /**
     * A string other than the five tab names matches no branch, so the queued hides are never
     * committed and the screen stays as it was. The badge request at the top runs even when a
     * later login check fails.
     */
    public void OnTabSelected(String tab) {
        setShoppingcartNum();
        // The hides and the show or add are queued in one transaction and take effect together on
        // commit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);
        if(tab=="tab_one"){
            StatusBarUtil.setLightMode(getActivity());
            if(homeFragment==null){
                homeFragment = new HomeFragment();
                transaction.add(R.id.fragment_container, homeFragment, "tab_one");
            }else{
                transaction.show(homeFragment);
            }
            // commitAllowingStateLoss lets a switch coming from the receiver go through after the
            // activity has saved its state without throwing; such a change may be lost if the
            // activity is later recreated.
            transaction.commitAllowingStateLoss();

            // The selected tab gets the _pre drawable of the current icon set and the tab_color
            // label; the middle label is always black_text555 because the middle tab never becomes
            // a shown child.
            if (iconType == 2) {
                tab_one.setImageResource(R.drawable.footer_tab1_icon_pre_new_year);
                tab_two.setImageResource(R.drawable.footer_tab2_icon_new_year);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon_new_year);
                tab_three.setImageResource(R.drawable.footer_tab4_icon_new_year);
                tab_four.setImageResource(R.drawable.footer_tab5_icon_new_year);

            } else {
                tab_one.setImageResource(R.drawable.footer_tab1_icon_pre);
                tab_two.setImageResource(R.drawable.footer_tab2_icon);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon);
                tab_three.setImageResource(R.drawable.footer_tab4_icon);
                tab_four.setImageResource(R.drawable.footer_tab5_icon);
            }

            tab_one_text.setTextColor(getActivity().getResources().getColor(R.color.tab_color));
            tab_two_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_three_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_four_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_middle_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
        }else if(tab=="tab_two"){
            StatusBarUtil.setLightMode(getActivity());

            if (categoryNewFragment == null) {
                categoryNewFragment = new CategoryNewFragment();
                transaction.add(R.id.fragment_container, categoryNewFragment, "tab_two");
            } else {
                transaction.show(categoryNewFragment);
            }
            transaction.commitAllowingStateLoss();
            if (iconType == 2) {
                tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
                tab_two.setImageResource(R.drawable.footer_tab2_icon_pre_new_year);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon_new_year);
                tab_three.setImageResource(R.drawable.footer_tab4_icon_new_year);
                tab_four.setImageResource(R.drawable.footer_tab5_icon_new_year);
            } else {
                tab_one.setImageResource(R.drawable.footer_tab1_icon);
                tab_two.setImageResource(R.drawable.footer_tab2_icon_pre);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon);
                tab_three.setImageResource(R.drawable.footer_tab4_icon);
                tab_four.setImageResource(R.drawable.footer_tab5_icon);
            }
            tab_one_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_two_text.setTextColor(getActivity().getResources().getColor(R.color.tab_color));
            tab_three_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_four_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_middle_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
        }else if(tab=="tab_three"){
            // A failed login check returns before commit, so the queued hides are dropped and the
            // previously shown child stays visible.
            if (checkLogin() == false) {
                return;
            }
            StatusBarUtil.setLightMode(getActivity());
            if(shoppingCartFragment==null){
                shoppingCartFragment = new ShoppingCartFragment();
                transaction.add(R.id.fragment_container, shoppingCartFragment, "tab_three");
            }else{
                transaction.show(shoppingCartFragment);
            }
            transaction.commitAllowingStateLoss();
            if (iconType == 2) {
                tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
                tab_two.setImageResource(R.drawable.footer_tab2_icon_new_year);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon_new_year);
                tab_three.setImageResource(R.drawable.footer_tab4_icon_pre_new_year);
                tab_four.setImageResource(R.drawable.footer_tab5_icon_new_year);
            } else {
                tab_one.setImageResource(R.drawable.footer_tab1_icon);
                tab_two.setImageResource(R.drawable.footer_tab2_icon);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon);
                tab_three.setImageResource(R.drawable.footer_tab4_icon_pre);
                tab_four.setImageResource(R.drawable.footer_tab5_icon);
            }
            tab_one_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_two_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_three_text.setTextColor(getActivity().getResources().getColor(R.color.tab_color));
            tab_four_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_middle_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
        }else if(tab=="tab_four"){
            if (checkLogin() == false) {
                return;
            }
            StatusBarUtil.setLightMode(getActivity());

            if(mineFragment==null){
                mineFragment = new MineFragment();
                transaction.add(R.id.fragment_container, mineFragment, "tab_four");
            }else{
                transaction.show(mineFragment);
            }
            transaction.commitAllowingStateLoss();
            if (iconType == 2) {
                tab_one.setImageResource(R.drawable.footer_tab1_icon_new_year);
                tab_two.setImageResource(R.drawable.footer_tab2_icon_new_year);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon_new_year);
                tab_three.setImageResource(R.drawable.footer_tab4_icon_new_year);
                tab_four.setImageResource(R.drawable.footer_tab5_icon_pre_new_year);
            } else {
                tab_one.setImageResource(R.drawable.footer_tab1_icon);
                tab_two.setImageResource(R.drawable.footer_tab2_icon);
                tab_middle.setImageResource(R.drawable.footer_tab3_icon);
                tab_three.setImageResource(R.drawable.footer_tab4_icon);
                tab_four.setImageResource(R.drawable.footer_tab5_icon_pre);
            }

            tab_one_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_two_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_three_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
            tab_four_text.setTextColor(getActivity().getResources().getColor(R.color.tab_color));
            tab_middle_text.setTextColor(getActivity().getResources().getColor(R.color.black_text555));
        } else if (tab == "tab_middle") {
            // The middle tab adds no child: its transaction is never committed, so the current
            // child stays on screen and the icons are left as they were while goToLive runs.
            if (checkLogin() == false) {
                return;
            }
            goToLive();
        }
    }

    /**
     * Outside touches do not close the dialog; it stays up until a failure path dismisses it or
     * this fragment resumes.
     */
    public void goToLive() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在打开直播...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        getIsLive(1);
    }

    //获取直播间信息
    private void getIsLive(int type) {
        // Sends the stored session fields with type as the page parameter, and goToLive always
        // passes 1. Unset strings go as empty text, except syy_id, which defaults to 0; user_rank
        // is sent as decimal text, 0 when unset.
        OkHttpUtils.post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page", "" + type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a generic message and closes the dialog, ending
                        // the live flow here.
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed twice: first into EmptyBean for the code and message,
                        // then, only for code 200, into MiddleNewBean for the live data.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            final MiddleNewBean bean = GsonUtil.GsonToBean(response, MiddleNewBean.class);
                            // intime 0 leads to the app-server login and then the live room; any
                            // other value opens MiddleActivity. On the live path the dialog is
                            // left showing after success and onResume closes it.
                            if (bean.getData().getIntime() == 0) {
                                // The stored user_id is passed as both login arguments.
                                AppServerTokenManager.login(shared.getString("user_id", ""),
                                        shared.getString("user_id",""), new Callback<Void>() {
                                            @Override
                                            public void onSuccess(Void data) {
                                                // Const must hold the user id before gotoLivePage,
                                                // which compares Const.getUserId() with the anchor
                                                // id to pick the role.
                                                Const.setUserId(shared.getString("user_id",""));
                                                // The anchor id is fixed, so the role depends only
                                                // on whether the stored user_id equals it.
                                                gotoLivePage(bean.getData().getLiveInfo().getLive_id(), "477677");
                                            }

                                            @Override
                                            public void onError(com.aliyun.aliinteraction.base.Error error) {
                                                // A failed app-server login shows its error text and
                                                // closes the dialog.
                                                showToast(error.msg);
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                startActivity(new Intent(getActivity(), MiddleActivity.class));
                                dialog.dismiss();
                            }
                        } else {
                            // Any code other than 200 shows the server's own message.
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the open parameters and hands them, with a result callback, to LivePrototype's setup;
     * the display name falls back to a fixed text when no nickname is stored.
     */
    private void gotoLivePage(String liveId, String anchorId) {
        LivePrototype.OpenLiveParam param = new LivePrototype.OpenLiveParam();
        param.liveId = liveId;
        if (TextUtils.isEmpty(shared.getString("nickname",""))){
            param.nick = "MyShop用户";
        } else {
            param.nick = shared.getString("nickname","");
        }

        Callbacks.Lambda<String> callback = new Callbacks.Lambda<>(new Callbacks.Lambda.CallbackWrapper<String>() {

            @Override
            public void onCall(boolean success, String data, String message) {
                // Success only logs the id passed back. Failure shows the message and closes
                // the progress dialog.
                if (success) {
                    Logger.d("666666", "liveId: " + data);
                } else {
                    showToast(message);
                    dialog.dismiss();
                }
            }
        });

        // Example: if Const.getUserId() returns 477677 the user opens as ANCHOR with fresh default
        // stream options; any other id, including null, gives AUDIENCE.
        boolean amIAnchor = TextUtils.equals(Const.getUserId(), anchorId);
        if (amIAnchor) {
            param.role = LiveRole.ANCHOR;
            param.mediaPusherOptions = new AliLiveMediaStreamOptions();
        } else {
            param.role = LiveRole.AUDIENCE;
        }
        if (amIAnchor) {//主播自己开播
            LivePrototype.getInstance().setup(getActivity(), param, callback);
        } else {//观众
            LivePrototype.getInstance().setup(getActivity(), param, callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Requests base user info for the stored user_id on every tab switch and on broadcast 999. A
     * failed request or a non-200 code hides the badge and leaves the stored values and the middle
     * tab's visibility unchanged.
     */
    public void setShoppingcartNum(){
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.user.getBaseInfo")
                .addParams("user_id", shared.getString("user_id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        shopping_cart_num_bg.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200){
                            BaseInfoBean bean = GsonUtil.GsonToBean(response, BaseInfoBean.class);
                            // count arrives as text: it is shown as is and stored as an int, so it
                            // must be a decimal integer or Integer.valueOf throws
                            // NumberFormatException. commit writes the three values synchronously.
                            shopping_cart_num.setText(bean.getData().getCount());
                            editor.putInt("shopCartCount",Integer.valueOf(bean.getData().getCount()));
                            editor.putString("live_img",bean.getData().getLive_img());
                            editor.putInt("baseInfo_ranking",bean.getData().getRanking());
                            editor.commit();

                            // live_status 1 shows the middle tab; any other value sets it GONE, so
                            // it takes no space in the bar.
                            if (bean.getData().getLive_status() == 1) {
                                frame_tab_middle.setVisibility(View.VISIBLE);
                            } else {
                                frame_tab_middle.setVisibility(View.GONE);
                            }

                            // Only the exact text 0 hides the badge, and INVISIBLE keeps its
                            // space. Example: count "3" shows 3 on a visible badge.
                            if (bean.getData().getCount().equals("0")){
                                shopping_cart_num_bg.setVisibility(View.INVISIBLE);
                            }else {
                                shopping_cart_num_bg.setVisibility(View.VISIBLE);
                            }
                        }else {
                            shopping_cart_num_bg.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
}
