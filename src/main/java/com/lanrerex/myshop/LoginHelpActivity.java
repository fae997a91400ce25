/*
 * Shows a help screen of three sentences, each with one bold, blue, underlined phrase that reacts
 * to taps. The first phrase opens password recovery, the second only shows a not-supported toast,
 * and the third opens a chat through a custom URI scheme. Setting LinkMovementMethod on each
 * TextView is what lets the ClickableSpan receive taps. The back icon closes the screen.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoginHelpActivity extends BaseActivity {

    TextView zhaohuimima,xiugaishoujihao,lianxikefu;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_login_help);
        back = (ImageView) findViewById(R.id.btn_back);
        zhaohuimima = (TextView) findViewById(R.id.zhaohuimima);
        xiugaishoujihao = (TextView) findViewById(R.id.xiugaishoujihao);
        lianxikefu = (TextView) findViewById(R.id.lianxikefu);
        zhaohuimima.setText(getClickableSpan1());
        zhaohuimima.setMovementMethod(LinkMovementMethod.getInstance());
        xiugaishoujihao.setText(getClickableSpan2());
        xiugaishoujihao.setMovementMethod(LinkMovementMethod.getInstance());
        lianxikefu.setText(getClickableSpan3());
        lianxikefu.setMovementMethod(LinkMovementMethod.getInstance());
        back.setOnClickListener(this);
    }

    //找回密码
    private SpannableString getClickableSpan1() {
        SpannableString clickableSpan = new SpannableString("您可以点击找回密码，验证身份后即可重新设置新的登录密码；您也可以通过短信验证码登录示例账户。");
        clickableSpan.setSpan(new UnderlineSpan(), 5, 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(LoginHelpActivity.this,ForgetPassWordActivity.class);
                startActivity(intent);
            }
        }, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        clickableSpan.setSpan(new StyleSpan(Typeface.BOLD), 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return clickableSpan;
    }


    //修改手机号
    private SpannableString getClickableSpan2() {
        // Offsets 5 to 14 cover the nine characters 更换账户绑定手机号, positions 5 through 13.
        SpannableString clickableSpan = new SpannableString("您可以点击更换账户绑定手机号，身份认证后您可以按照页面提示更换账户绑定的手机号。");
        clickableSpan.setSpan(new UnderlineSpan(), 5, 14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showToast("暂不支持该功能");
            }
        }, 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        // The bold span uses different flags from the other spans, but this has no effect because
        // a SpannableString's text cannot be edited.
        clickableSpan.setSpan(new StyleSpan(Typeface.BOLD), 5, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return clickableSpan;
    }

    //联系客服
    private SpannableString getClickableSpan3() {
        // Offsets 11 to 15 cover 联系客服: 没 is 0, the question mark is 8, 点此 is 9 and 10, so the
        // phrase sits at 11 through 14.
        SpannableString clickableSpan = new SpannableString("没有找到相关问题？点此联系客服");
        clickableSpan.setSpan(new UnderlineSpan(), 11, 15,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this scheme, and the catch turns that into a toast asking the user to
                    // install the app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("请检查是否安装QQ");
                }
            }
        }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        clickableSpan.setSpan(new StyleSpan(Typeface.BOLD), 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return clickableSpan;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so every other id is ignored.
        if (v.getId()==R.id.btn_back){
            finish();
        }
    }
}
