/*
 * Loads an order preview for one goods item from the shop API, fills the goods and
 * shipping-address views, and submits the order. The "type" extra, default 1, picks the mode: type
 * 1 shows a cash price with a zero total and submits to getLivePrize, and type 2 shows a 元宝 amount
 * and submits to getGoldenGoods, then opens the order detail screen. addressId is shared state,
 * set either from the preview response or from AddressListActivity's result. Submitting is refused
 * while addressId is empty. If the preview carries no address, the address picker opens at once
 * with request code 0.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.LiveXiaDanBean;
import com.lanrerex.myshop.model.LiveXiaDanResultBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LiveXiaDanActivity extends BaseActivity {

    private ImageView back,goods_img,fukuan;
    private TextView goods_name,goods_price,goods_price_real,goods_number,address_default,address_tag,address_province,address_details,address_name,address_phone,bottom_price;
    private LinearLayout address;
    private ProgressDialog dialog;
    /**
     * Filled together with addressId, from the preview response or the picker result.
     */
    private String cityId="";
    /**
     * Empty means no address has been chosen, and the submit button refuses to send while it stays
     * empty.
     */
    private String addressId="";
    /**
     * Read once in onCreate. Only the values 1 and 2 change the price display and the submit
     * method.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_live_xiadan);
        type = getIntent().getIntExtra("type",1);
        back = findViewById(R.id.btn_back);
        address = findViewById(R.id.lin_address_dingdan);//地址
        fukuan = findViewById(R.id.order_ok_fukuan);//点击兑换
        goods_img = findViewById(R.id.dialog_goods_img);//商品图片
        bottom_price = findViewById(R.id.bottom_price);//合计
        goods_name = findViewById(R.id.dialog_goods_name); //商品名
        goods_price = findViewById(R.id.dialog_goods_price_old);//原价
        goods_price_real = findViewById(R.id.dialog_goods_price);//真实售价
        // setFlags replaces every paint flag, including anti-aliasing, so the next line turns
        // anti-aliasing back on after the strike-through is set.
        goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_price.getPaint().setAntiAlias(true);//抗锯齿
        goods_number = findViewById(R.id.dialog_goods_num);//商品数量
        address_default = findViewById(R.id.item_deful);//默认地址
        address_tag = findViewById(R.id.item_biaoqian);//标签
        address_province = findViewById(R.id.item_province);//省市
        address_details = findViewById(R.id.item_address);//详细地址
        address_name = findViewById(R.id.item_name);//收货人
        address_phone = findViewById(R.id.item_phone);//电话
        back.setOnClickListener(this);
        fukuan.setOnClickListener(this);
        address.setOnClickListener(this);
        // Tapping the address container or the details text opens the same picker.
        address_details.setOnClickListener(this);
        // Called only after the listeners are set. The response fills the views through setData.
        getData();//请求数据
    }

    /**
     * Posts the session fields stored in shared preferences, plus the intent's "id" extra twice,
     * as both id and goods_id, together with the mode.
     */
    private void getData(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getLiveOrder")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("id",getIntent().getStringExtra("id"))
                .addParams("goods_id",getIntent().getStringExtra("id"))
                .addParams("type",String.valueOf(type))
                .build()
                .execute(new StringCallback() {
                    // With no preview there is nothing to show, so a network failure closes the
                    // screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the activity is destroyed, and touching views
                        // then is skipped.
                        if (isDestroyed()) return;
                        // The generic envelope is parsed first only to read the code; the full
                        // bean is parsed only on 200.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode() == 200){
                            LiveXiaDanBean xiaDanBean = GsonUtil.GsonToBean(response, LiveXiaDanBean.class);
                            setData(xiaDanBean.getData());
                        }else{
                            showToast(bean.getMessage());
                            finish();
                        }
                    }
                });
    }

    //设置数据
    private void setData(LiveXiaDanBean.DataBean data){
        Glide.with(this).load(data.getGoods().getGoods_img()).placeholder(R.drawable.default_image).into(goods_img);
        goods_name.setText(data.getGoods().getGoods_name());
        goods_price.setText(data.getGoods().getLine_price());
        // The buy count gets an "X" prefix, so 2 shows as "X2".
        goods_number.setText("X"+data.getGoods().getBuy_number());
        // Type 1 shows "¥" plus real_price and a fixed total of "¥0". Type 2 shows golden_num in
        // both fields, so "50" becomes "50元宝". Any other type leaves both fields as laid out.
        if(type==1){
            goods_price_real.setText("¥"+data.getGoods().getReal_price());
            bottom_price.setText("¥0");
        }else if(type==2){
            goods_price_real.setText(data.getGoods().getGolden_num()+"元宝");
            bottom_price.setText(data.getGoods().getGolden_num()+"元宝");
        }
        // With no address id, the screen opens the picker in select mode under request code 0, the
        // same request the address row makes. The address views keep their layout defaults until a
        // result arrives.
        if(TextUtils.isEmpty(data.getUser_address().getAddress_id())){
            showToast("请选择收货地址");
            Intent intent = new Intent(LiveXiaDanActivity.this, AddressListActivity.class);
            intent.putExtra("select",true);
            intent.putExtra("fromXiaDan",true);
            startActivityForResult(intent,0);
        }else{
            addressId = data.getUser_address().getAddress_id();
            cityId = data.getUser_address().getCityId();
            // The default badge is visible only when is_default is exactly "1".
            if(data.getUser_address().getIs_default().equals("1")){
                address_default.setVisibility(View.VISIBLE);
            }else{
                address_default.setVisibility(View.GONE);
            }
            // An empty tag hides the tag view, so no blank label is shown.
            if(TextUtils.isEmpty(data.getUser_address().getTag())){
                address_tag.setVisibility(View.GONE);
            }else{
                address_tag.setVisibility(View.VISIBLE);
                address_tag.setText(data.getUser_address().getTag());
            }
            address_province.setText(data.getUser_address().getAddress());
            address_details.setText(data.getUser_address().getDetails());
            address_name.setText(data.getUser_address().getConsignee());
            address_phone.setText(data.getUser_address().getTel());

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_ok_fukuan://点击兑换
                if(TextUtils.isEmpty(addressId)){
                    showToast("请选择收货地址");
                    return;
                }
                // The API method name follows the mode set by type.
                String method = null;
                if(type==1){
                    method="User.center.getLivePrize";
                }else if(type==2){
                    method="User.center.getGoldenGoods";
                }
                OkHttpUtils.post()
                        .url("https://api.shop.example/index.php")
                        .addParams("s",method)
                        .addParams("username", shared.getString("username", ""))
                        .addParams("mobile",shared.getString("mobile",""))
                        .addParams("user_id",shared.getString("user_id",""))
                        .addParams("time",shared.getString("time",""))
                        .addParams("key",shared.getString("key",""))
                        .addParams("user_face",shared.getString("user_face",""))
                        .addParams("nickname",shared.getString("nickname",""))
                        .addParams("syy_id",shared.getString("syy_id","0"))
                        .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                        .addParams("id",getIntent().getStringExtra("id"))
                        .addParams("goods_id",getIntent().getStringExtra("id"))
                        .addParams("address_id",addressId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network error the screen stays open so the user can tap
                                // again.
                                showToast("服务异常，请稍候再试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                                if (bean.getCode() == 200) {
                                    // Type 1 only confirms with a toast. Type 2 reads order_id
                                    // from the reply and opens OrderDetailActivity with the goods
                                    // id and the type passed as the string "3".
                                    if(type==1){
                                        showToast("领取成功");
                                    }else if(type==2){
                                        LiveXiaDanResultBean resultBean = GsonUtil.GsonToBean(response, LiveXiaDanResultBean.class);
                                        Intent intent = new Intent(LiveXiaDanActivity.this,OrderDetailActivity.class);
                                        intent.putExtra("order_id",resultBean.getData().getOrder_id());
                                        intent.putExtra("goods_id",getIntent().getStringExtra("id"));
                                        intent.putExtra("type",String.valueOf(3));
                                        startActivity(intent);
                                        showToast("兑换成功");
                                    }
                                    // Both modes close this screen after a successful submit.
                                    finish();
                                } else {
                                    // On failure the server message is shown and the screen stays
                                    // open for a retry.
                                    showToast(bean.getMessage());
                                }
                            }
                        });
                break;
            case R.id.lin_address_dingdan:
            case R.id.item_address:
                //地址选择
                Intent intent = new Intent(LiveXiaDanActivity.this, AddressListActivity.class);
                intent.putExtra("select",true);
                intent.putExtra("fromXiaDan",true);
                startActivityForResult(intent,0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Android's RESULT_CANCELED is also 0, so leaving the picker with back arrives here too,
        // usually with null data. The null check below skips that case.
        if(resultCode == 0 && requestCode==0){
            if(intent != null){
                // These extras replace the address fields as setData does, except that the picker
                // reports the default flag as "is_d".
                addressId = intent.getStringExtra("address_id");
                cityId = intent.getStringExtra("cityId");
                if(intent.getStringExtra("is_d").equals("1")){
                    address_default.setVisibility(View.VISIBLE);
                }else{
                    address_default.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(intent.getStringExtra("tag"))){
                    address_tag.setVisibility(View.GONE);
                }else{
                    address_tag.setVisibility(View.VISIBLE);
                    address_tag.setText(intent.getStringExtra("tag"));
                }
                address_province.setText(intent.getStringExtra("address"));
                address_details.setText(intent.getStringExtra("details"));
                address_name.setText(intent.getStringExtra("consignee"));
                address_phone.setText(intent.getStringExtra("tel"));
            }
        }
    }
}
