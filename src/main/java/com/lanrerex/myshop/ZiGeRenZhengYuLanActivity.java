/*
 * Loads the signed-in user's franchisee certification record and shows it on a read-only preview
 * screen. onCreate binds the back button and fifteen info views, then calls getData, which posts
 * the credentials kept in shared preferences. A response with code 200 is parsed into the full
 * bean, and setData fills the views from it. setData writes the text fields, turns second-based
 * timestamps into day strings and loads three images with Glide. Any other code shows the server's
 * message, and a failure while parsing or filling closes the screen.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JiaMengShangInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

/**
 * 加盟商资格认证预览 页面
 */
public class ZiGeRenZhengYuLanActivity extends BaseActivity {

    private ImageView back;
    /**
     * Shared by the registration date and the validity date, so both show year, month and day with
     * Chinese unit characters in the device's default locale.
     */
    private SimpleDateFormat formatDay = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    private TextView info1,info2,info3,info4,info5,info6,info8,info9,info10,info11,info12,info13;
    /**
     * info7, info14 and info15 are images filled by Glide; every other info field is text.
     */
    private ImageView info7,info14,info15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_yulan);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        info1 = findViewById(R.id.yulan_info1);
        info2 = findViewById(R.id.yulan_info2);
        info3 = findViewById(R.id.yulan_info3);
        info4 = findViewById(R.id.yulan_info4);
        info5 = findViewById(R.id.yulan_info5);
        info6 = findViewById(R.id.yulan_info6);
        info7 = findViewById(R.id.yulan_info7);
        info8 = findViewById(R.id.yulan_info8);
        info9 = findViewById(R.id.yulan_info9);
        info10 = findViewById(R.id.yulan_info10);
        info11 = findViewById(R.id.yulan_info11);
        info12 = findViewById(R.id.yulan_info12);
        info13 = findViewById(R.id.yulan_info13);
        info14 = findViewById(R.id.yulan_info14);
        info15 = findViewById(R.id.yulan_info15);

        getData();
    }

    //查询认证信息
    private void getData(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getFranchisee")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The generic envelope is parsed first so the code and message can be read before
                // the typed bean is built.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200){
                    // Any exception from the typed parse or from setData, including a missing data
                    // object, lands in the catch below, which shows a toast and closes the screen.
                    try {
                        JiaMengShangInfoBean jiaMengShangInfoBean = GsonUtil.GsonToBean(response,JiaMengShangInfoBean.class);
                        setData(jiaMengShangInfoBean.getData());
                    }catch (Exception e){
                        showToast("系统错误，请稍候再试");
                        finish();
                    }
                }else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    private void setData(JiaMengShangInfoBean.DataBean dataBean){
        info1.setText("统一社会信用代码："+dataBean.getSocial_code());

        // Only license types 1, 2 and 3 have labels; any other value leaves info2 with whatever
        // text the layout gives it.
        if (dataBean.getLicense_type() == 1){
            info2.setText("个体工商户");
        }else if (dataBean.getLicense_type() == 2){
            info2.setText("个人独资企业");
        }else if (dataBean.getLicense_type() == 3){
            info2.setText("公司");
        }

        // reg_time is in seconds; multiplying by 1000L makes the product a long in milliseconds,
        // so 1 second becomes 1000 ms without int overflow.
        info3.setText(formatDay.format(dataBean.getReg_time()*1000L));
        info4.setText(dataBean.getMerchants_name());
        info5.setText(dataBean.getCity());
        info6.setText(dataBean.getAddress());

        Glide.with(ZiGeRenZhengYuLanActivity.this).load(dataBean.getImg())
                .placeholder(R.drawable.default_image)
                .into(info7);

        // The document type is fixed text, not a server field.
        info8.setText("身份证");
        info9.setText(dataBean.getCard_name());
        info10.setText(dataBean.getCard_num());

        // A valid_time of 0 is shown as permanent validity instead of being formatted as a date.
        if (dataBean.getValid_time() == 0){
            info11.setText("永久有效");
        }else {
            info11.setText(formatDay.format(dataBean.getValid_time()*1000L));
        }

        info12.setText(dataBean.getMobile());
        info13.setText(dataBean.getEmail());

        Glide.with(ZiGeRenZhengYuLanActivity.this).load(dataBean.getCard_main())
                .placeholder(R.drawable.default_image)
                .into(info14);

        Glide.with(ZiGeRenZhengYuLanActivity.this).load(dataBean.getCard_back())
                .placeholder(R.drawable.default_image)
                .into(info15);
    }



    @Override
    public void onClick(View v) {
        // Only the back button is handled here.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }


}
