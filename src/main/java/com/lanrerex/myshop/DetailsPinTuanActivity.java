/*
 * Shows a group-buy product detail screen: it loads the product with a form POST, fills a two-part
 * list (a header block and detail images) and lets the user buy alone, open a new group, join an
 * existing group, favourite, chat or share. The header adapter sends its clicks back through the
 * handler, while the bottom bar and top tabs go through onClick. Each buy path first sets the
 * shared is_pt, is_sender and pt_id fields and then opens the attribute sheet. The sheet's
 * listener reads those fields and the chosen attribute id and passes them to the order screen.
 * Most actions read the bean field, so they expect getData to have succeeded first.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lanrerex.myshop.adapter.AttrAdapter;
import com.lanrerex.myshop.adapter.DetailsImgAdapter;
import com.lanrerex.myshop.adapter.DetailsPinTuanTopAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.im.ChatActivity;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 商品详情--拼团
 */
public class DetailsPinTuanActivity extends BaseActivity{
    /**
     * Main list; its layout manager is the VirtualLayoutManager set in onCreate, which showSticky
     * and the tab clicks cast to LinearLayoutManager.
     */
    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private TextView top_text1, top_text2, top_text3, top_line1, top_line2, top_line3;
    private BottomSheetDialog attrDialog;
    private LinearLayout top_lin1, top_lin2, top_lin3;
    private ProgressDialog dialog;
    private RefreshLayout refreshLayout;
    private TextView dandu_price, kaituan_price;
    private LinearLayout dandugoumai, woyaokaituan;
    private ImageView back, share, kefu, collect;
    /**
     * Order context shared by every buy path: is_pt "0" means single buy and "1" a group buy,
     * is_sender "1" means this user opens the group, pt_id is the group being joined (empty
     * otherwise), and currAttrId is the chosen attribute id, left empty when nothing buyable is
     * selected.
     */
    private String goods_id = "", is_pt = "0", is_sender = "0", pt_id = "", currAttrId = "";
    /**
     * Quantity last read from the sheet's number field; it is re-read on every plus, minus and buy
     * click.
     */
    private int currNum = 1;
    DetailsPinTuanTopAdapter topAdapter;
    DetailsImgAdapter imgAdapter;
    /**
     * Parsed detail response; it stays null until the first successful load, and the collect,
     * attribute, brief and handler paths dereference it without a check.
     */
    DetailsBean bean = null;
    /**
     * Goods image used as the share thumbnail; Glide fills it asynchronously in setData, so a
     * share tapped before the load finishes sends whatever value is held at that moment.
     */
    private Bitmap shareBitmap = null;

    RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * WeChat API client, registered once in onCreate and used only by the share button.
     */
    private IWXAPI api;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && requestCode == 0){
            if (data == null){
                return;
            }
            showToast("请选择商品属性");
            is_pt = "1";
            is_sender = "0";
            pt_id = data.getStringExtra("pt_id");
            showAttrDialog(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_pintuan);

        api = WXAPIFactory.createWXAPI(DetailsPinTuanActivity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        goods_id = getIntent().getStringExtra("goods_id");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(DetailsPinTuanActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // View type 0 keeps at most one recycled view and type 1 keeps up to twenty.
        recycledViewPool.setMaxRecycledViews(0,1);
        recycledViewPool.setMaxRecycledViews(1,20);
        // The false flag means the sub-adapters do not share item view types.
        adapters = new DelegateAdapter(layoutManager,false);
        //底部两个按钮控件
        dandugoumai = (LinearLayout) findViewById(R.id.pintuan_dandu);
        woyaokaituan = (LinearLayout) findViewById(R.id.pintuan_kaituan);
        dandu_price = (TextView) findViewById(R.id.price_dandu);
        kaituan_price = (TextView) findViewById(R.id.price_kaituan);
        kefu = (ImageView) findViewById(R.id.details_kefu);
        collect = (ImageView) findViewById(R.id.details_collect);
        back = (ImageView) findViewById(R.id.btn_back);
        share = (ImageView) findViewById(R.id.btn_share);
        share.setOnClickListener(this);
        top_text1 = (TextView) findViewById(R.id.top_text1);
        top_text2 = (TextView) findViewById(R.id.top_text2);
        top_text3 = (TextView) findViewById(R.id.top_text3);
        top_line1 = (TextView) findViewById(R.id.top_line1);
        top_line2 = (TextView) findViewById(R.id.top_line2);
        top_line3 = (TextView) findViewById(R.id.top_line3);
        top_lin1 = (LinearLayout) findViewById(R.id.top_lin1);
        top_lin2 = (LinearLayout) findViewById(R.id.top_lin2);
        top_lin3 = (LinearLayout) findViewById(R.id.top_lin3);
        top_lin1.setOnClickListener(this);
        top_lin2.setOnClickListener(this);
        top_lin3.setOnClickListener(this);

        dandugoumai.setOnClickListener(this);
        woyaokaituan.setOnClickListener(this);
        back.setOnClickListener(this);
        kefu.setOnClickListener(this);
        collect.setOnClickListener(this);
        // Refresh must be configured before getData, because a successful response calls
        // refreshLayout.finishRefresh.
        initRefreshAndLoad();
        getData();

        // While scrolling, tab 2 is highlighted once the first visible item is past index 0, and
        // tab 1 is highlighted otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showSticky()) {
                    setTop(2);
                } else {
                    setTop(1);
                }
            }
        });
    }
    /**
     * Highlights one of the three top tabs by painting its text and underline red and the other
     * two black and transparent; any value other than 1, 2 or 3 leaves the tabs as they are.
     */
    private void setTop(int position){
        switch (position){
            case 1:
                top_text1.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_text2.setTextColor(getResources().getColor(R.color.black_text));
                top_text3.setTextColor(getResources().getColor(R.color.black_text));
                top_line1.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                top_line2.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line3.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 2:
                top_text1.setTextColor(getResources().getColor(R.color.black_text));
                top_text2.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_text3.setTextColor(getResources().getColor(R.color.black_text));
                top_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line2.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                top_line3.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 3:
                top_text1.setTextColor(getResources().getColor(R.color.black_text));
                top_text2.setTextColor(getResources().getColor(R.color.black_text));
                top_text3.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line2.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line3.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                break;
        }
    }
    /**
     *  判断悬停 条件
     * @return true 悬停显示
     */
    private boolean showSticky() {
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if(position > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Treats the user as logged in only when username, user_id, time and key are all non-empty in
     * the shared preferences. If any is empty it shows a toast, opens the login chooser and
     * returns false, and the calling action is skipped.
     */
    private boolean checkLogin(){
        if (TextUtils.isEmpty(shared.getString("username", "")) || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", "")) || TextUtils.isEmpty(shared.getString("key", ""))
        ){
            showToast("请先登录");
            startActivity(new Intent(DetailsPinTuanActivity.this, LoginSelectActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Sharing needs the loaded bean for the goods id, name and description, so it does
                // nothing before the first successful load.
                if (bean == null){
                    break;
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "0";
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // The mini-program path carries the goods id, a group flag, a share flag, the
                // stored invite code and the user id; a missing invite code or user id is sent as
                // an empty value.
                miniProgramObj.path = "pages/jd-information/jd-information?id=" + bean.getData().getGoodsInfo().getId() + "&pintuan=1&fx=1" + "&code=" + shared.getString("invite_code", "") +"&uid=" + shared.getString("user_id", "");            //小程序页面路径；
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = bean.getData().getGoodsInfo().getGoods_name();                    // 小程序消息title
                msg.description = bean.getData().getGoodsInfo().getGoods_desc();               // 小程序消息desc
                msg.thumbData = MyUtil.bmpToByteArray(shareBitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = MyUtil.buildTransaction("miniProgram");
                req.message = msg;
                // WXSceneSession sends the card to a chat rather than to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);

                break;
            case R.id.details_kefu:
                if (checkLogin()){
                    startActivity(new Intent(DetailsPinTuanActivity.this, ChatActivity.class));
                }
                break;
            case R.id.details_collect:
                if (checkLogin()){
                    // Toggles the favourite state: a current is_collect of 0 adds it, and any
                    // other value removes it.
                    if (bean.getData().getIs_collect() == 0){
                        collect();
                    }else {
                        collectOut();
                    }
                }
                break;
            case R.id.pintuan_dandu:
                if (checkLogin()){
                    // Single purchase: is_pt "0", not a sender and no group id; the sheet then
                    // shows real prices.
                    is_pt = "0";
                    is_sender = "0";
                    pt_id = "";
                    showAttrDialog(false);
                }
                break;
            case R.id.pintuan_kaituan:
                if (checkLogin()){
                    // Opens a new group as its sender (is_pt "1", is_sender "1", no group id); the
                    // sheet shows group prices.
                    is_pt = "1";
                    is_sender = "1";
                    pt_id = "";
                    showAttrDialog(true);
                }
                break;
            case R.id.top_lin1:
                setTop(1);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Jumps to the header at adapter position 0; stackFromEnd is reset so the item is
                // laid out from the top.
                layoutManager.scrollToPositionWithOffset(0,0);
                layoutManager.setStackFromEnd(false);
                break;
            case R.id.top_lin2:
                setTop(2);
                LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Jumps to adapter position 1, the first item after the header adapter, with the
                // same stackFromEnd reset.
                layoutManager1.scrollToPositionWithOffset(1,0);
                layoutManager1.setStackFromEnd(false);
                break;
            case R.id.top_lin3:
                setTop(3);
                // The third tab does not scroll; it opens the comments screen for this goods id,
                // the same screen that handler message 2 opens.
                Intent intent = new Intent(DetailsPinTuanActivity.this, PingLunActivity.class);
                intent.putExtra("goods_id", goods_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Adds the product to favourites. On code 200 it switches the icon and sets is_collect to 1 so
     * the next tap removes it. On 3003 it clears five login keys, commits and opens the login
     * chooser. Any other code shows the server message.
     */
    private void collect(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.collect")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", goods_id)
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
                            showToast("收藏成功");
                            collect.setBackgroundResource(R.drawable.details_yishoucang);
                            // Keeping is_collect in step with the icon lets onClick decide between
                            // collect and collectOut without reloading.
                            bean.getData().setIs_collect(1);
                        }else if (emptyBean.getCode() == 3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(DetailsPinTuanActivity.this, LoginSelectActivity.class));
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes the favourite, the mirror of collect: code 200 restores the empty icon and sets
     * is_collect back to 0, and the 3003 and error handling match collect.
     */
    private void collectOut(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.delCollect")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", goods_id)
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
                            showToast("取消收藏成功");
                            collect.setBackgroundResource(R.drawable.details_shoucang);
                            bean.getData().setIs_collect(0);
                        }else if (emptyBean.getCode() == 3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(DetailsPinTuanActivity.this, LoginSelectActivity.class));
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Handles clicks inside the attribute sheet, reading the quantity from the sheet's EditText;
     * one instance is created for each sheet built by showAttrDialog.
     */
    class MyAttrDialogListener implements View.OnClickListener {
        View parentView;
        EditText editText;
        MyAttrDialogListener(View parent){
            parentView = parent;
            editText = (EditText)parent.findViewById(R.id.shop_car_item_editNum);
        }
        /**
         * Returns 1 when the field is blank and otherwise parses the trimmed text, so an emptied
         * field counts as one item.
         */
        private int readNum(){
            String text = editText.getText().toString().trim();
            return TextUtils.isEmpty(text) ? 1 : Integer.valueOf(text);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.into_cart:
                    // Adding to the cart is refused here; group-buy goods can only be bought
                    // directly.
                    showToast("拼团商品请直接购买");
                    break;
                case R.id.buy_now:
                    // An empty currAttrId means no attribute with stock is selected, for example
                    // when the default attribute has a stock of 0, so the purchase stops until the
                    // user picks one.
                    if (TextUtils.isEmpty(currAttrId)){
                        showToast("请选择属性");
                        return;
                    }
                    attrDialog.dismiss();
                    Intent intent = new Intent(DetailsPinTuanActivity.this, XiaDanActivity.class);
                    // The order screen gets from=3, the attribute, the three group fields, the
                    // quantity as a string and the goods id; currNum is read just before it is put
                    // in.
                    intent.putExtra("from", 3);
                    intent.putExtra("attr_id", currAttrId);
                    intent.putExtra("is_pt", is_pt);
                    intent.putExtra("is_sender", is_sender);
                    intent.putExtra("pt_id", pt_id);
                    currNum = readNum();
                    intent.putExtra("buy_number", currNum+"");
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                    break;
                case R.id.shop_car_item_min:
                    int currentNum = readNum();
                    // The minus button lowers the count while it is above 1. At exactly 1 it
                    // closes the sheet instead. For example, 3 becomes 2, and a further tap at 1
                    // dismisses.
                    if (currentNum > 1){
                        currentNum --;
                        editText.setText(currentNum+"");
                    }else if (currentNum == 1){
                        attrDialog.dismiss();
                    }
                    currNum = readNum();
                    break;
                case R.id.shop_car_item_sum:
                    int currentNum2 = readNum();
                    // The plus button adds one with no limit in this listener; for example, 2
                    // becomes 3.
                    currentNum2 ++;
                    editText.setText(currentNum2+"");
                    currNum = readNum();
                    break;
                case R.id.attr_close:
                    attrDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * State of the sheet currently open; every call to showAttrDialog replaces these.
     */
    MyAttrDialogListener myAttrDialogListener;
    private AttrAdapter adapter;
    /**
     * Selection flags parallel to the attribute list: 1 for the chosen entry and 0 for the others.
     */
    ArrayList<Integer> listChoose;
    /**
     * Stock count for each attribute, in the same order as the list; a count of 0 blocks choosing
     * that entry.
     */
    ArrayList<Integer> listNum;

    /**
     * Builds a new bottom sheet each time it is called, showing image, title, crossed-out line
     * price and a price for the chosen attribute. isGroup picks the group price over the real
     * price for the first display. It needs a loaded bean with at least one attribute, because
     * index selectNum is read directly.
     */
    private void showAttrDialog(boolean isGroup){
        attrDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_attr, null);
        myAttrDialogListener = new MyAttrDialogListener(view);
        view.findViewById(R.id.into_cart).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.buy_now).setOnClickListener(myAttrDialogListener);
        // The add-to-cart button is drawn grey because its click only shows a refusal toast.
        view.findViewById(R.id.into_cart).setBackgroundResource(R.drawable.details_attr_intocart_grey_bg);
        view.findViewById(R.id.shop_car_item_min).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.shop_car_item_sum).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.attr_close).setOnClickListener(myAttrDialogListener);
        final TextView title = (TextView) view.findViewById(R.id.shop_car_item_title);
        //单价
        final TextView price = (TextView) view.findViewById(R.id.shop_car_item_price);
        final TextView oldPrice = (TextView) view.findViewById(R.id.shop_car_item_old_price);
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.getPaint().setAntiAlias(true);
        final ImageView imageView = (ImageView) view.findViewById(R.id.shop_car_item_image);
        SwipeRecyclerView recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerview_attr);
        recyclerView.setVisibility(View.VISIBLE);
        FlexboxLayoutManager flexBoxLayoutManager = new FlexboxLayoutManager(DetailsPinTuanActivity.this);
        flexBoxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexBoxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexBoxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexBoxLayoutManager.setAlignItems(AlignItems.CENTER);
        recyclerView.setLayoutManager(flexBoxLayoutManager);
        // The goods' default attribute decides which entry starts out selected.
        int selectedAttrId = bean.getData().getGoodsInfo().getDefault_id();
        int selectNum = 0;
        listChoose = new ArrayList<>();
        listNum = new ArrayList<>();
        //找到已选组合的位置
        for (int i=0;i<bean.getData().getGoodsInfo().getAttrInfo().size();i++){
            if (Integer.valueOf(bean.getData().getGoodsInfo().getAttrInfo().get(i).getId()) == selectedAttrId){
                listChoose.add(1);
                selectNum = i;
            }else {
                listChoose.add(0);
            }
            listNum.add(bean.getData().getGoodsInfo().getAttrInfo().get(i).getGoods_num());
        }
        oldPrice.setText("¥"+bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getLine_price());
        title.setText(bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getAttr_name());
        Glide.with(DetailsPinTuanActivity.this).load(bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getAttr_img()).apply(new RequestOptions().transform(MyUtil.getTransFormFour(DetailsPinTuanActivity.this))).into(imageView);
        if (isGroup){
            price.setText("¥"+bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getPt_price());
        }else {
            price.setText("¥"+bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getReal_price());
        }
        currAttrId = bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getId();
        // A default attribute with no stock is shown but leaves currAttrId empty, so buy_now
        // refuses until another entry is chosen.
        if (bean.getData().getGoodsInfo().getAttrInfo().get(selectNum).getGoods_num() == 0){
            currAttrId = "";
        }
        adapter = new AttrAdapter(DetailsPinTuanActivity.this, listChoose, listNum, bean.getData().getGoodsInfo().getAttrInfo());
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Out-of-stock entries are rejected before the selection changes, so the previous
                // choice and price stay in place.
                if (listNum.get(position) == 0){
                    showToast("库存不足，无法购买");
                    return;
                }
                // Rebuilds the flags so that only the tapped position is 1, then hands the list to
                // the adapter to redraw.
                listChoose.clear();
                for (int i=0;i<bean.getData().getGoodsInfo().getAttrInfo().size();i++){
                    if (i == position){
                        listChoose.add(1);
                    }else {
                        listChoose.add(0);
                    }
                }
                adapter.setList(listChoose);
                currAttrId = bean.getData().getGoodsInfo().getAttrInfo().get(position).getId();
                // Single buy shows the attribute's real_price. Group modes show its pt_price.
                if (is_pt.equals("0")){
                    price.setText("¥"+bean.getData().getGoodsInfo().getAttrInfo().get(position).getReal_price());
                }else {
                    price.setText("¥"+bean.getData().getGoodsInfo().getAttrInfo().get(position).getPt_price());
                }
                Glide.with(DetailsPinTuanActivity.this).load(bean.getData().getGoodsInfo().getAttrInfo().get(position).getAttr_img()).apply(new RequestOptions().transform(MyUtil.getTransFormFour(DetailsPinTuanActivity.this))).into(imageView);
                title.setText(bean.getData().getGoodsInfo().getAttrInfo().get(position).getAttr_name());
            }
        });
        recyclerView.setAdapter(adapter);
        // The sheet can be dismissed by the user and animates in and out over 500 ms.
        attrDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Fills the screen from a successful response: it clears the old sub-adapters so a refresh
     * does not append copies, sets the favourite icon, starts loading the share thumbnail, fills
     * both bottom prices and rebuilds the header and image adapters. data and bean.getData() are
     * the same object here, because getData passes bean.getData().
     */
    private void setData(DetailsBean.DataBean data) {
        adapters.clear();
        if (data.getIs_collect() == 0){
            collect.setBackgroundResource(R.drawable.details_shoucang);
        }else {
            collect.setBackgroundResource(R.drawable.details_yishoucang);
        }
        // Loads the goods image as a 250x200 bitmap only to keep it for the WeChat card thumbnail.
        Glide.with(DetailsPinTuanActivity.this).asBitmap().load(bean.getData().getGoodsInfo().getGoods_img()).into(new SimpleTarget<Bitmap>(250,200) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareBitmap = resource;
            }
        });
        dandu_price.setText("¥"+bean.getData().getGoodsInfo().getReal_price());
        kaituan_price.setText("¥"+bean.getData().getGoodsInfo().getPt_price());
        // The header adapter gets the handler, which is how its clicks reach handleMessage.
        topAdapter = new DetailsPinTuanTopAdapter(DetailsPinTuanActivity.this, new SingleLayoutHelper(), data, handler);
        adapters.addAdapter(topAdapter);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Puts a top margin of MyApplication.dp_10 between the header and the detail images.
        helper.setMargin(0,MyApplication.dp_10,0,0);
        imgAdapter = new DetailsImgAdapter(DetailsPinTuanActivity.this, helper, data.getGoods_details());
        adapters.addAdapter(imgAdapter);
        recyclerView.setAdapter(adapters);

    }
    BottomSheetDialog briefDialog;
    /**
     * Shows the service-promise image in a bottom sheet; is_seven equal to 1 picks one image and
     * any other value the alternative. Tapping the image closes the sheet.
     */
    private void showBriefDialog(){
        briefDialog = new BottomSheetDialog(this);
        //Dialog的内容View
        ImageView brief = new ImageView(this);
        brief.setAdjustViewBounds(true);
        if (bean.getData().getGoodsInfo().getIs_seven() == 1){
            brief.setImageResource(R.drawable.fuwuchengnuo);
        }else {
            brief.setImageResource(R.drawable.fuwuchengnuo_no);
        }
        brief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                briefDialog.dismiss();
            }
        });
        briefDialog.contentView(brief)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Posts the goods id and stored login fields to the goodsDetails action behind a modal
     * progress dialog. It runs on first open and on each pull-to-refresh, and each call replaces
     * the dialog field with a new dialog.
     */
    private void getData(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.goodsDetails")
                .addParams("goods_id",goods_id)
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
                        finish();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first parsed only for its code, and then parsed in full
                        // into DetailsBean only on 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            bean = GsonUtil.GsonToBean(response, DetailsBean.class);
                            setData(bean.getData());
                            dialog.dismiss();
                            // This path and the 3003 path end the refresh animation.
                            refreshLayout.finishRefresh(true);
                        }else if (emptyBean.getCode() == 3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            dialog.dismiss();
                            refreshLayout.finishRefresh(false);
                            startActivity(new Intent(DetailsPinTuanActivity.this, LoginSelectActivity.class));
                        } else{
                            // Any other code shows the server message and closes the screen.
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }


    /**
     * Pull-to-refresh reloads the whole page through getData; load-more is turned off and its
     * listener cleared.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }

    /**
     * Receives clicks from the header adapter, keyed by msg.what. The Handler is created during
     * field initialisation, so it is bound to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    showBriefDialog();
                    break;
                case 1:
                    //参与已有的拼团
                    is_pt = "1";
                    is_sender = "0";
                    pt_id = bean.getData().getFighting().get(msg.arg1).getId();
                    showAttrDialog(true);
                    break;
                case 2://评论
                    Intent intent2 = new Intent(DetailsPinTuanActivity.this, PingLunActivity.class);
                    intent2.putExtra("goods_id", goods_id);
                    startActivity(intent2);
                    break;
                case 3://更多拼团
                    // With three or fewer groups there is nothing more to list. Otherwise the
                    // more-groups screen starts with request code 0, and its result comes back
                    // through onActivityResult.
                    if (bean.getData().getFighting().size() <= 3){
                        showToast("没有更多拼团哦");
                    }else {
                        Intent intent3 = new Intent(DetailsPinTuanActivity.this, DetailsPinTuanGengDuoActivity.class);
                        intent3.putExtra("goods_id", goods_id);
                        startActivityForResult(intent3, 0);
                    }
                    break;
                case 4://分享按钮点击
                    //申请权限
                    if (MyUtil.permissionAllGranted(DetailsPinTuanActivity.this, Config.permission_camera)) {
                        shareImg();
                    }else {
                        ActivityCompat.requestPermissions(DetailsPinTuanActivity.this, Config.permission_camera, 666);
                    }
                    break;
                case 6:
                    Intent goJXSC = new Intent(DetailsPinTuanActivity.this, DetailsJXSCActivity.class);
                    goJXSC.putExtra("id", goods_id);
                    // is_pt is passed as the int 1 here, not as the string used elsewhere in this
                    // class.
                    goJXSC.putExtra("is_pt", 1);
                    startActivity(goJXSC);
                    break;
            }
        }
    };

    /**
     * Builds a share image: it needs a stored invite code and stops with a toast without one. It
     * then asks the getWxTCode action for a code image tied to that invite code and hands the
     * loaded bitmap to MyUtil.shareImg.
     */
    private void shareImg(){
        String invite_code = shared.getString("invite_code", "");
        if (TextUtils.isEmpty(invite_code)){
            showToast("获取优惠码失败，请检查是否登录");
            return;
        }
        dialog = new ProgressDialog(DetailsPinTuanActivity.this);
        dialog.setMessage("正在生成...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("params", "code="+invite_code)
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
                            CallOkBean callOkBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                            // The response data is an image address, loaded as a 500x500 bitmap.
                            // The progress dialog closes only when the bitmap is ready, or on a
                            // request error, an image load failure or a non-200 code.
                            Glide.with(DetailsPinTuanActivity.this).asBitmap().load(callOkBean.getData()).into(new SimpleTarget<Bitmap>(500,500) {
                                @Override
                                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                    dialog.dismiss();
                                    MyUtil.shareImg(resource, DetailsPinTuanActivity.this);
                                }
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    showToast("服务异常，请稍候再试");
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            showToast(emptyBean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

}
