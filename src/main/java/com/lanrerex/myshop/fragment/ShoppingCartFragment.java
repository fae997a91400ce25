/*
 * Shows the signed-in user's shopping cart from the server and lets the user select rows, change
 * quantities, delete one row or the whole cart, claim coupons and go to checkout. getData posts
 * the stored session values, and on code 200 keeps the response in bean and its goods list in
 * listGoods. It then calls setData, which rebuilds the adapter and listChoose, a list of 0/1
 * selection flags indexed the same as listGoods. getPriceAll turns the selected rows into the
 * shown total and reduction_type, and it runs again after every selection or quantity change.
 * Quantity changes are applied locally only after the server confirms them, deletions reload the
 * whole cart, and checkout sends the selected card ids and reduction_type to XiaDanActivity.
 */
package com.lanrerex.myshop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.DetailsActivity;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.XiaDanActivity;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShopCartBean;
import com.lanrerex.myshop.utils.DividerGridItemDecoration;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//购物车页面
public class ShoppingCartFragment extends BaseFragment {

    private ImageView top_img,back;;
    private TextView top_text;
    private LinearLayout shop_car_null,shop_car_isnot,shop_car_jiesuan_lin;
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private CheckBox checkBox_yixuan;
    private TextView bottom_zongjia,qingkong;
    private Button okButton;
    private  BottomSheetDialog  lingquanDialog;
    private ShoppingCartAdapter adapter;
    /**
     * Last cart response that came back with code 200. It stays null until the first successful
     * load, and onResume uses that null to decide whether to fetch.
     */
    private ShopCartBean bean = null;
    /**
     * One flag per listGoods entry at the same index: 1 means selected, 0 means not. setData
     * resets it to all zeros, and the row binding, the checkout click and getPriceAll all index it
     * by row position.
     */
    private List<Integer> listChoose = new ArrayList<>();
    /**
     * Replaced by the goods list of each successful response. The adapter is built over this same
     * list object, so setBuy_number updates and clear() are visible to it without copying.
     */
    private List<ShopCartBean.DataBean.GoodsBean> listGoods = new ArrayList<>();
    /**
     * Discount tier 0, 1 or 2 chosen by getPriceAll from the subtotal of discount-eligible
     * selected rows, and sent to checkout as coupon_type.
     */
    private int reduction_type=0;
    /**
     * User id the cart was last loaded for. onResume compares it with the stored id so that a
     * change of account triggers a reload.
     */
    private String now_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the status bar into light mode as soon as the fragment is created, before its view
        // exists.
        StatusBarUtil.setLightMode(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart,null);
        view.findViewById(R.id.top_view_bar).setLayoutParams(params);
        view.findViewById(R.id.top_view_bar).setBackgroundResource(R.color.white);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // With the argument "from" set to 1, the top bar is hidden, the header gets the main
            // background colour, and a back button that finishes the host activity is shown.
            // Without the argument, none of these changes are made.
            if(bundle.getInt("from",0)==1){
                view.findViewById(R.id.top_view_bar).setVisibility(View.GONE);
                view.findViewById(R.id.shopcart_top_bg).setBackgroundColor(getResources().getColor(R.color.main_bg));
                view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }
        top_img = view.findViewById(R.id.shop_cart_top_img);
        top_img.setOnClickListener(this);
        top_text = view.findViewById(R.id.top_text);
        // top_text has no case in onClick, so its clicks fall through to the default branch and do
        // nothing.
        top_text.setOnClickListener(this);
        shop_car_null = view.findViewById(R.id.shop_car_null);
        shop_car_isnot = view.findViewById(R.id.shop_car_isnot);
        shop_car_jiesuan_lin = view.findViewById(R.id.shop_car_jiesuan_lin);
        recyclerView = view.findViewById(R.id.shop_car_list);
        checkBox_yixuan = view.findViewById(R.id.shop_car_checkbox);
        bottom_zongjia = view.findViewById(R.id.shop_car_heji);
        qingkong = view.findViewById(R.id.shop_cart_qingkong);
        okButton = view.findViewById(R.id.ok_button);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        okButton.setOnClickListener(this);
        qingkong.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Every row gets a right-side swipe menu with a delete item. Its clicks go to
        // mMenuItemClickListener, which asks for confirmation before calling deleteOne.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        initRefreshAndLoad();
        // No request is sent here. Because bean is still null, the first load happens in onResume
        // once a non-empty user id is stored.
        now_id = shared.getString("user_id","");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads when nothing has been loaded yet or the stored user id differs from now_id, but
        // never while the stored id is empty. Example: bean null and user_id "" gives no request;
        // after sign-in stores an id, the next resume loads the cart and records that id.
        if((bean==null||!now_id.equals(shared.getString("user_id","")))&&!shared.getString("user_id","").equals("")){
            getData();
            now_id = shared.getString("user_id","");
        }
        if(MyApplication.application.checkLoginNative()){
            MyApplication.application.checkLogin();
        }
        // refresh_shopcart is a one-shot flag. It triggers a reload and is cleared with a
        // synchronous commit so that it is consumed once. If the check above also fired, two
        // requests go out in the same resume.
        if(shared.getBoolean("refresh_shopcart",false)){
            getData();
            editor.putBoolean("refresh_shopcart",false);
            editor.commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(MyApplication.application.checkLoginNative()){
                MyApplication.application.checkLogin();
            }
        }
        if(shared.getBoolean("refresh_shopcart",false)){
            getData();
            editor.putBoolean("refresh_shopcart",false);
            editor.commit();
        }
    }

    /**
     * Broadcasts the action com.lanrerex.home.select with tab 999. It is sent on every setData
     * call, so after each cart load, clear and delete.
     */
    private void sendBorad(){
        Intent intent = new Intent();
        intent.setAction("com.lanrerex.home.select");
        intent.putExtra("tab",999);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok_button:

                // Collects the card ids of the selected rows in list order, each followed by a
                // comma. Example: flags [1,0,1] over ids a, b, c give "a,c," with a trailing
                // comma.
                StringBuilder cards = new StringBuilder("");
                for(int i =0;i<listChoose.size();i++){
                    if(listChoose.get(i)==1){
                        cards.append(listGoods.get(i).getCard_id()+",");
                    }
                }
                // An empty builder means no row is selected, so a toast is shown instead of
                // opening checkout.
                if(cards.length()>0) {

                    Intent intent=new Intent(getActivity(), XiaDanActivity.class);
                    // reduction_type is current at this point, because getPriceAll runs on every
                    // selection and quantity change.
                    intent.putExtra("from",2);
                    intent.putExtra("coupon_type",reduction_type);
                    intent.putExtra("cards",cards.toString());
                    startActivity(intent);

                }else {
                    showToast("未选择商品");
                }
            break;
            case R.id.shop_cart_top_img:
                showLingQuanDialog();
                break;
            case R.id.shop_cart_qingkong:
                // The cart is cleared only after the user confirms in this dialog; the cancel
                // button just closes it.
                MyUtil.setDialogStyle(new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确认要清空购物车吗？").setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                    }
                }).setNegativeButton("取消",null).show());
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored session values as form fields. syy_id defaults to "0" and user_rank is sent
     * as a decimal string that defaults to 0.
     */
    private void getData(){
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s","cart.index")
                .addParams("username",shared.getString("username","")).addParams("mobile",shared.getString("mobile","")).addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time","")).addParams("key",shared.getString("key","")).addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname","")).addParams("syy_id",shared.getString("syy_id","0")).addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                refreshLayout.finishRefresh(false);
            }
            @Override
            public void onResponse(String response, int id) {
                // The reply is first parsed as EmptyBean only to read its code and message. The
                // full ShopCartBean parse happens only for code 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                // Only code 200 replaces the cached cart. Other codes keep the previous cart on
                // screen and finish the pull-to-refresh as failed.
                if(emptyBean.getCode() == 200){
                    bean = GsonUtil.GsonToBean(response, ShopCartBean.class);
                    // listChoose still has the old list's size here, until setData resizes it to
                    // match the new list.
                    listGoods = bean.getData().getGoods();
                    // Loads the server's reduction image into top_img; tapping that image opens
                    // the coupon sheet.
                    Glide.with(getActivity()).load(bean.getData().getReductionImg()).into(top_img);
                    // TextUtils.isEmpty treats both null and "" as no notice, so the notice line
                    // is hidden in either case.
                    if(TextUtils.isEmpty(bean.getData().getNotice())){
                        top_text.setVisibility(View.GONE);
                    }else{
                        top_text.setVisibility(View.VISIBLE);
                        top_text.setText(bean.getData().getNotice());
                    }
                    setData();
                    refreshLayout.finishRefresh(true);
                }else if(emptyBean.getCode() == 3003){
                    showToast("登录过期，请重新登录");
                    editor.putString("username","");
                    editor.putString("mobile","");
                    editor.putString("user_id","");
                    editor.putString("time","");
                    editor.putString("key","");
                    editor.commit();
                    getActivity().sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));
                    startActivity(new Intent(getActivity(),LoginSelectActivity.class));
                    refreshLayout.finishRefresh(false);
                }else{
                    // Any other code shows the server's own message and leaves the current cart on
                    // screen.
                    showToast(emptyBean.getMessage());
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Sums real_price × buy_number over the selected rows, computing each product with BigDecimal
     * and then converting it to double. A second sum covers only selected rows whose is_reduction
     * is 1, and that subtotal alone chooses the discount tier.
     */
    private void getPriceAll(){
        double price = 0.00;
        double price_youhui = 0.00;
        for(int i=0;i<listChoose.size();i++){
            if(listChoose.get(i)==1){
                price = price+new BigDecimal(listGoods.get(i).getReal_price()).multiply(new BigDecimal(listGoods.get(i).getBuy_number())).doubleValue();
                if(listGoods.get(i).getIs_reduction()==1) {
                    price_youhui = price_youhui+new BigDecimal(listGoods.get(i).getReal_price()).multiply(new BigDecimal(listGoods.get(i).getBuy_number())).doubleValue();
                }
            }
        }
        // Tiers: an eligible subtotal under 99 gives type 0 with no deduction, 99 up to below 199
        // gives type 1 with 50 off, and 199 or more gives type 2 with 100 off. The deduction comes
        // off the whole total, which is then rounded half-up to 2 places. Example: eligible 60×2
        // plus non-eligible 30×1 gives total 150 and eligible 120, so type 1 and 100.00 shown.
        if(price_youhui<99){
            reduction_type=0;
            bottom_zongjia.setText(new BigDecimal(price).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
            okButton.setText("立即结算");
        }else if(price_youhui>=199){
            reduction_type=2;
            bottom_zongjia.setText(new BigDecimal(price-100.00).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
            okButton.setText("领券并结算");
        }else{
            reduction_type=1;
            bottom_zongjia.setText(new BigDecimal(price-50.00).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
            okButton.setText("领券并结算");
        }
    }

    /**
     * Rebuilds the list from listGoods after each successful load. The select-all box is unchecked
     * before its listener is replaced, so if it was checked, the previous listener fires once
     * against the new list.
     */
    private void setData(){
        sendBorad();
        checkBox_yixuan.setChecked(false);
        // An empty cart shows the empty view and returns early, leaving listChoose, the adapter
        // and the total as they were.
        if(listGoods.size() == 0 || bean ==null){
            setEmpty(true);
            return;
        }
        setEmpty(false);
        // The flags are refilled with one 0 per row before the new adapter binds, because
        // onBindViewHolder reads listChoose by position.
        listChoose.clear();
        for(int i=0;i<listGoods.size();i++){
            listChoose.add(0);
        }
        // Detaches the old adapter before attaching a new one built over the current listGoods.
        recyclerView.setAdapter(null);
        adapter = new ShoppingCartAdapter(getActivity(),listGoods);
        recyclerView.setAdapter(adapter);
        // With every flag at 0, this shows 0.00, sets reduction_type to 0 and shows the plain
        // checkout label.
        getPriceAll();
        // Removes any listener left by an earlier setData call, so that only one is attached.
        checkBox_yixuan.setOnCheckedChangeListener(null);
        checkBox_yixuan.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all rebuilds every flag. Checking it selects each row except those whose
                // is_show is "0", and unchecking it clears them all. The rows then rebind from
                // listChoose, and the total is recomputed.
                listChoose.clear();
                if(isChecked){
                    for(int i=0;i<listGoods.size();i++){
                        if(bean.getData().getGoods().get(i).getIs_show().equals("0")){
                            listChoose.add(0);
                        }else {
                            listChoose.add(1);
                        }
                    }
                }else{
                    for(int i=0;i<listGoods.size();i++){
                        listChoose.add(0);
                    }
                }
                adapter.notifyDataSetChanged();
                getPriceAll();
            }
        });
    }

    private void initRefreshAndLoad(){
        // A pull-down calls getData, and every callback branch of getData ends the refresh, so the
        // spinner always stops. Load-more is turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }

    /**
     * Exactly one of the empty view and the list is visible at a time, and the checkout bar
     * follows the list.
     */
    private void setEmpty(boolean empty){
        if(empty){
            shop_car_null.setVisibility(View.VISIBLE);
            shop_car_jiesuan_lin.setVisibility(View.GONE);
            shop_car_isnot.setVisibility(View.GONE);
        }else{
            shop_car_jiesuan_lin.setVisibility(View.VISIBLE);
            shop_car_null.setVisibility(View.GONE);
            shop_car_isnot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * is_reduce 0 adds one and 1 removes one. Both buttons of this row stay disabled until a
     * callback runs, so repeated taps cannot send overlapping requests for the row. Both callbacks
     * enable them again.
     */
    private void upDateNumber(int position,String cart_id,int is_reduce,ShoppingCartHolder holder){
        holder.add.setEnabled(false);
        holder.sub.setEnabled(false);
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s","App.cart.reduce")
                .addParams("username",shared.getString("username","")).addParams("mobile",shared.getString("mobile","")).addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time","")).addParams("key",shared.getString("key","")).addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname","")).addParams("syy_id",shared.getString("syy_id","0")).addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("card_id",cart_id).addParams("is_reduce",is_reduce+"").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        holder.add.setEnabled(true);
                        holder.sub.setEnabled(true);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        holder.add.setEnabled(true);
                        holder.sub.setEnabled(true);
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            // The new count is derived from the field's current text and is
                            // written both to the view and to listGoods, so getPriceAll prices the
                            // new quantity. Example: text "3" with is_reduce 1 becomes "2" in both
                            // places.
                            int number = Integer.valueOf(holder.number.getText().toString());
                            if(is_reduce==0){
                                holder.number.setText(String.valueOf(number+1));
                                listGoods.get(position).setBuy_number(String.valueOf(number+1));
                            }else{
                                holder.number.setText(String.valueOf(number-1));
                                listGoods.get(position).setBuy_number(String.valueOf(number-1));
                            }
                            getPriceAll();
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * On success, the cart is reloaded and getData then shows the empty view. sendBorad runs here
     * and again inside setData, so two broadcasts go out.
     */
    private void deleteAll(){
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s","App.cart.clearAll")
                .addParams("username",shared.getString("username","")).addParams("mobile",shared.getString("mobile","")).addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time","")).addParams("key",shared.getString("key","")).addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname","")).addParams("syy_id",shared.getString("syy_id","0")).addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            showToast("清空成功");
                            getData();
                            sendBorad();
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes one row by its card id and then reloads the whole cart rather than removing the row
     * locally.
     */
    private void deleteOne(String cart_id){
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s","App.cart.delete")
                .addParams("username",shared.getString("username","")).addParams("mobile",shared.getString("mobile","")).addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time","")).addParams("key",shared.getString("key","")).addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname","")).addParams("syy_id",shared.getString("syy_id","0")).addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("card_id",cart_id).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            showToast("删除成功");
                            // Both lists are cleared together so their sizes stay equal. Because
                            // the adapter shares listGoods, it shows zero rows until getData
                            // installs the new list.
                            listChoose.clear();
                            listGoods.clear();
                            adapter.notifyDataSetChanged();
                            getData();
                            sendBorad();
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * A new sheet is built on every call and kept in lingquanDialog so the click handlers can
     * dismiss it. Coupon images 1 and 2 request types "1" and "2", and the sheet closes as soon as
     * the request is sent, without waiting for the result.
     */
    private void showLingQuanDialog(){

        lingquanDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_details_lingquan,null);
        ImageView quanImage1 =view.findViewById(R.id.lingquan_quan1);
        ImageView quanImage2 = view.findViewById(R.id.lingquan_quan2);
        ImageView close = view.findViewById(R.id.lingquan_close);
        quanImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCou("1");
                lingquanDialog.dismiss();
            }
        });
        quanImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCou("2");
                lingquanDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lingquanDialog.dismiss();
            }
        });
        // The sheet can be dismissed by the user and animates in and out over 500 ms each.
        lingquanDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Claims coupon type "1" or "2" with the same session fields as the cart requests.
     */
    private void getCou(String coupon){
        OkHttpUtils.post().url("https://shop-api.example/index.php").addParams("s","App.goods.getCoupon")
                .addParams("username",shared.getString("username","")).addParams("mobile",shared.getString("mobile","")).addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time","")).addParams("key",shared.getString("key","")).addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname","")).addParams("syy_id",shared.getString("syy_id","0")).addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("type",coupon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if(emptyBean.getCode() == 200){
                            showToast("领取成功");
                        }else if(emptyBean.getCode() == 3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username","");
                            editor.putString("mobile","");
                            editor.putString("user_id","");
                            editor.putString("time","");
                            editor.putString("key","");
                            editor.commit();
                            startActivity(new Intent(getActivity(),LoginSelectActivity.class));
                        }else{
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }
    /**
     * Builds the same single delete item on the right for every view type: width 150 and the full
     * height of the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackground(R.color.main_color)
                    .setText("删除").setTextColor(Color.WHITE)
                    .setWidth(150).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Closes the menu before acting, and only right-side taps lead to the confirm dialog. Since
     * the right menu holds only the delete item, any such tap is a delete.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                MyUtil.setDialogStyle(new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确认要删除该商品吗？").setPositiveButton("确认",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the row that was swiped, so its card id is read from
                        // listGoods when the user confirms.
                        deleteOne(listGoods.get(position).getCard_id());
                    }
                }).setNegativeButton("取消",null).show());
            }
        }
    };

    /**
     * Caches one row's views. add and sub are image views used as buttons, and number holds the
     * quantity that upDateNumber reads back as text.
     */
    class ShoppingCartHolder extends RecyclerView.ViewHolder{

        ImageView imageView,add,sub;
        TextView title,color,price,price_old;
        ImageView vip;
        EditText number;
        CheckBox checkBox;
        LinearLayout ll;

        public ShoppingCartHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.shop_car_item_image);
            add = view.findViewById(R.id.shop_car_item_sum);
            sub = view.findViewById(R.id.shop_car_item_min);
            title = view.findViewById(R.id.shop_car_item_title);
            color = view.findViewById(R.id.shop_car_item_color);
            checkBox = view.findViewById(R.id.shop_car_item_checkbox);
            price = view.findViewById(R.id.shop_car_item_real);
            number = view.findViewById(R.id.shop_car_item_editNum);
            price_old = view.findViewById(R.id.shop_car_item_goods);
            vip = view.findViewById(R.id.shop_car_item_vip);
            ll = view.findViewById(R.id.shop_cart_lin);
        }
    }

    /**
     * Binds rows from datas, which is the same list object as listGoods at the moment the adapter
     * is built. Selection state is not kept here but in the fragment's listChoose.
     */
    private class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartHolder>{
        private Context mContext;
        private List<ShopCartBean.DataBean.GoodsBean> datas;
        private LayoutInflater mLayoutInflater;
        RequestOptions options;

        public ShoppingCartAdapter(Context context, List<ShopCartBean.DataBean.GoodsBean> list){
            mContext = context;
            datas = list;
            mLayoutInflater = LayoutInflater.from(context);
            // The same RequestOptions, built once with MyUtil's transformation, is applied to
            // every product image.
            options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
        }
        @Override
        public ShoppingCartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShoppingCartHolder(mLayoutInflater.inflate(R.layout.fragment_shoppingcart_item,parent,false));
        }
        @Override
        public void onBindViewHolder(ShoppingCartHolder holder, final int position) {

            Glide.with(mContext).load(datas.get(position).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(holder.imageView);
            holder.title.setText(datas.get(position).getGoods_name());
            holder.price.setText("¥"+datas.get(position).getReal_price());
            holder.price_old.setText("¥"+datas.get(position).getGoods_price());
            // setFlags replaces all of the paint's flags with strike-through alone, which is why
            // anti-aliasing is turned back on next.
            holder.price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price_old.getPaint().setAntiAlias(true);
            holder.color.setText(datas.get(position).getGoods_attr());
            // is_vip "1" takes priority over is_six "1". With neither set, the badge is hidden,
            // which is needed because a reused row may still show another row's badge.
            if(datas.get(position).getIs_vip().equals("1")){
                holder.vip.setVisibility(View.VISIBLE);
                holder.vip.setImageResource(R.drawable.icon_is_vip);
            }else if(datas.get(position).getIs_six().equals("1")){
                holder.vip.setVisibility(View.VISIBLE);
                holder.vip.setImageResource(R.drawable.icon_is_six);
            }else {
                holder.vip.setVisibility(View.GONE);
            }
            holder.number.setText(datas.get(position).getBuy_number());
            // Restores each recycled row's checkbox from listChoose, because rows are reused
            // between positions. The old listener is removed first, so setChecked does not fire
            // it for the position this row showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Any nonzero flag counts as selected.
            if(listChoose.get(position)!=0&&listChoose.get(position)!=null){
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Selecting a row whose is_show is "0" keeps its flag at 0, shows a toast and
                    // unchecks the box. That uncheck re-enters this listener through the branch
                    // that sets 0, so getPriceAll runs twice.
                    if(isChecked){

                        if(bean.getData().getGoods().get(position).getIs_show().equals("0")){
                            listChoose.set(position,0);
                           showToast("活动商品时间未到不可购买");
                            holder.checkBox.setChecked(false);
                        }else {
                            listChoose.set(position,1);
                        }
                    }else{
                        listChoose.set(position,0);
                    }
                    getPriceAll();
                }
            });

            // Adds one through upDateNumber with is_reduce 0; the quantity changes only after the
            // server accepts.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   upDateNumber(position,datas.get(position).getCard_id(),0,holder);
                }
            });

            holder.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minimum applies only when the stored user_rank is at least 101 (1 if
                    // unstored) and rank_minbuy is above 1. Example: rank_minbuy 5 with count 5
                    // shows a toast and sends nothing, while count 6 goes down to 5.
                    if(shared.getInt("user_rank",1)>=101&&bean.getData().getGoods().get(position).getRank_minbuy()>1){
                        if(Integer.valueOf(holder.number.getText().toString())<=bean.getData().getGoods().get(position).getRank_minbuy()){
                            showToast("该商品最低购买数量为"+bean.getData().getGoods().get(position).getRank_minbuy());
                            return;
                        }
                    }
                    // A count above 1 is decremented, and exactly 1 offers to delete the row
                    // instead of dropping to 0. Any lower count does nothing.
                    int number = Integer.valueOf(holder.number.getText().toString());
                    if(number>1){
                        upDateNumber(position,datas.get(position).getCard_id(),1,holder);
                    }else if(number==1){
                        MyUtil.setDialogStyle(new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确认要删除该商品吗？").setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOne(datas.get(position).getCard_id());
                            }
                        }).setNegativeButton("取消",null).show());
                    }
                }
            });
            // Tapping the row body opens the product details for this row's goods_id.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,DetailsActivity.class);
                    intent.putExtra("goods_id",datas.get(position).getGoods_id());
                    mContext.startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

}
