/*
 * Shows a screen with four tabs, where a bottom bar switches four call-related fragments inside
 * one container; each fragment is created the first time its tab is picked and is hidden or shown
 * after that, never replaced. onCreate wires the back button and tab frames to onClick, takes back
 * any fragments the FragmentManager restored, and selects tab 1. With no stored mobile number it
 * opens MinePhoneActivity and finishes; otherwise getData posts the stored session fields and may
 * redirect the same way based on the reply. While the isPhoneFirst preference is unset or true, it
 * also launches PermissionActivity for a result, and onActivityResult records the outcome.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanrerex.myshop.fragment.CallFourFragment;
import com.lanrerex.myshop.fragment.CallOneFragment;
import com.lanrerex.myshop.fragment.CallThreeFragment;
import com.lanrerex.myshop.fragment.CallTwoFragment;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MinePhoneInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The shared and editor preferences, showToast and setViewForStatusBar come from BaseActivity.
 * Because setOnClickListener(this) compiles with an overridden onClick, BaseActivity must be the
 * View.OnClickListener.
 */
public class MineCallActivity extends BaseActivity {

    private ImageView back;
    private TextView title_name;

    private TextView tab_one_text,tab_two_text,tab_three_text,tab_four_text;
    private LinearLayout frame_tab_one,frame_tab_two,frame_tab_three,frame_tab_four;

    private ImageView tab_one,tab_two,tab_three,tab_four;

    /**
     * Each fragment field stays null until its tab is first selected or onCreate finds a restored
     * instance. hideFragments and OnTabSelected read null as "not yet added to the container".
     */
    CallOneFragment fragment1;
    CallTwoFragment fragment2;
    CallThreeFragment fragment3;
    CallFourFragment fragment4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_call);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);

        tab_one_text = (TextView) findViewById(R.id.toolbar_tabone_text);
        tab_two_text = (TextView) findViewById(R.id.toolbar_tabtwo_text);
        tab_three_text = (TextView) findViewById(R.id.toolbar_tabthree_text);
        tab_four_text = (TextView) findViewById(R.id.toolbar_tabfour_text);
        frame_tab_one = (LinearLayout) findViewById(R.id.frame_tab_one);
        frame_tab_two = (LinearLayout) findViewById(R.id.frame_tab_two);
        frame_tab_three = (LinearLayout) findViewById(R.id.frame_tab_three);
        frame_tab_four = (LinearLayout) findViewById(R.id.frame_tab_four);
        tab_one = (ImageView) findViewById(R.id.toolbar_tabone);
        tab_two = (ImageView) findViewById(R.id.toolbar_tabtwo);
        tab_three = (ImageView) findViewById(R.id.toolbar_tabthree);
        tab_four = (ImageView) findViewById(R.id.toolbar_tabfour);
        frame_tab_one.setOnClickListener(this);
        frame_tab_two.setOnClickListener(this);
        frame_tab_three.setOnClickListener(this);
        frame_tab_four.setOnClickListener(this);

        // After a configuration change or process restore, the FragmentManager re-adds the
        // fragments itself. The fields are bound again to those instances; if they stayed null,
        // OnTabSelected would add a second copy into the container.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof CallOneFragment) {
                    fragment1 = (CallOneFragment) f;
                } else if (f instanceof CallTwoFragment) {
                    fragment2 = (CallTwoFragment) f;
                } else if (f instanceof CallThreeFragment) {
                    fragment3 = (CallThreeFragment) f;
                } else if (f instanceof CallFourFragment) {
                    fragment4 = (CallFourFragment) f;
                }
            }
        }

        // This runs after the restore loop, so tab 1 is shown and any restored fragments are
        // hidden. The title text is only set by onClick, not here.
        OnTabSelected(1);

        // An empty or absent mobile preference sends the user to MinePhoneActivity and closes this
        // screen; otherwise getData decides based on the server's reply.
        if(TextUtils.isEmpty(shared.getString("mobile",""))){
            startActivity(new Intent(MineCallActivity.this,MinePhoneActivity.class));
            this.finish();
        }else{
            getData();
        }


        // The preference defaults to true, so the permission screen keeps opening until
        // onActivityResult stores false; request code 3 is how that method recognises this launch.
        if(shared.getBoolean("isPhoneFirst",true)) {
            Intent intent2 = new Intent(MineCallActivity.this, PermissionActivity.class);
            intent2.putExtra("type", 2);
            MineCallActivity.this.startActivityForResult(intent2, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3, the PermissionActivity launch, is handled. Result code 1 closes
        // this screen and leaves isPhoneFirst unchanged, so the permission screen opens again next
        // time. Any other result code, including a cancellation (0), stores false so it is not
        // shown again.
        if(requestCode ==3){
            if(resultCode == 1){
                finish();
            }else{
                editor.putBoolean("isPhoneFirst",false);
                // commit() writes the preference synchronously on this thread, unlike apply().
                editor.commit();
            }
        }
    }

    /**
     * Posts the session fields from shared preferences, naming the server method in the s
     * parameter. A network error or a non-200 code shows a toast and closes the screen. A 200
     * reply whose data has is_bank 0 redirects to MinePhoneActivity and closes. Any other 200
     * reply leaves the tabs as they are. user_rank is stored as an int and sent as its decimal
     * string (3 becomes "3"), and syy_id defaults to "0".
     */
    private void getData() {
        OkHttpUtils.post()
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
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed twice: first as EmptyBean to read only code and
                        // message, then, only on 200, as MinePhoneInfoBean for the data payload.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            MinePhoneInfoBean minePhoneInfoBean = GsonUtil.GsonToBean(response, MinePhoneInfoBean.class);
                            if(minePhoneInfoBean.getData().getIs_bank() == 0){
                                startActivity(new Intent(MineCallActivity.this,MinePhoneActivity.class));
                                finish();
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            finish();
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
            case R.id.frame_tab_one:
                OnTabSelected(1);
                title_name.setText("拨号盘");
                break;
            case R.id.frame_tab_two:
                OnTabSelected(2);
                title_name.setText("通话记录");
                break;
            case R.id.frame_tab_three:
                OnTabSelected(3);
                title_name.setText("我的粉丝");
                break;
            case R.id.frame_tab_four:
                OnTabSelected(4);
                title_name.setText("通讯录");
                break;
        }
    }

    /**
     * Hides every fragment already created, inside the caller's transaction, so the caller can
     * then show or add exactly one. Null fields are skipped because those fragments were never
     * added. Hidden fragments stay attached and keep their views and state.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
    }

    /**
     * Selecting tab n hides all fragments, then adds fragment n on first use or shows the existing
     * one, and commits. Tab n gets its _pre icon and tab_color text; the other three get plain
     * icons and black_text555. For example, selecting 3 after 1 hides fragment1, adds a new
     * CallThreeFragment and highlights only the third tab. A value outside 1 to 4 matches no case,
     * so nothing is committed and the views stay as they were.
     */
    public void OnTabSelected(int cur) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (cur) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new CallOneFragment();
                    // add, not replace, keeps earlier fragments in the container, hidden, so
                    // switching back shows them with their state intact.
                    transaction.add(R.id.fragment_container,fragment1);
                } else {
                    transaction.show(fragment1);
                }
                // commit() is asynchronous: the fragment change is applied on a later main-thread
                // pass, but the icon and colour changes below take effect at once.
                transaction.commit();
                tab_one.setImageResource(R.drawable.call_tab1_icon_pre);
                tab_two.setImageResource(R.drawable.call_tab2_icon);
                tab_three.setImageResource(R.drawable.call_tab3_icon);
                tab_four.setImageResource(R.drawable.call_tab4_icon);
                tab_one_text.setTextColor(getResources().getColor(R.color.tab_color));
                tab_two_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_three_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_four_text.setTextColor(getResources().getColor(R.color.black_text555));
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new CallTwoFragment();
                    transaction.add(R.id.fragment_container,fragment2);
                } else {
                    transaction.show(fragment2);
                }
                transaction.commit();
                tab_one.setImageResource(R.drawable.call_tab1_icon);
                tab_two.setImageResource(R.drawable.call_tab2_icon_pre);
                tab_three.setImageResource(R.drawable.call_tab3_icon);
                tab_four.setImageResource(R.drawable.call_tab4_icon);
                tab_one_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_two_text.setTextColor(getResources().getColor(R.color.tab_color));
                tab_three_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_four_text.setTextColor(getResources().getColor(R.color.black_text555));
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new CallThreeFragment();
                    transaction.add(R.id.fragment_container,fragment3);
                } else {
                    transaction.show(fragment3);
                }
                transaction.commit();
                tab_one.setImageResource(R.drawable.call_tab1_icon);
                tab_two.setImageResource(R.drawable.call_tab2_icon);
                tab_three.setImageResource(R.drawable.call_tab3_icon_pre);
                tab_four.setImageResource(R.drawable.call_tab4_icon);
                tab_one_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_two_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_three_text.setTextColor(getResources().getColor(R.color.tab_color));
                tab_four_text.setTextColor(getResources().getColor(R.color.black_text555));
                break;
            case 4:
                if (fragment4 == null) {
                    fragment4 = new CallFourFragment();
                    transaction.add(R.id.fragment_container,fragment4);
                } else {
                    transaction.show(fragment4);
                }
                transaction.commit();
                tab_one.setImageResource(R.drawable.call_tab1_icon);
                tab_two.setImageResource(R.drawable.call_tab2_icon);
                tab_three.setImageResource(R.drawable.call_tab3_icon);
                tab_four.setImageResource(R.drawable.call_tab4_icon_pre);
                tab_one_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_two_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_three_text.setTextColor(getResources().getColor(R.color.black_text555));
                tab_four_text.setTextColor(getResources().getColor(R.color.tab_color));
                break;
        }
    }
}
