/*
 * Builds and submits an order confirmation screen. onCreate reads the launch intent's from extra
 * (1, 2 or 3) and loads the order through one of three signed POST requests, and setData fills the
 * address, gifts, coupons, jindou deduction, shipping and totals from the parsed XiaDanBean.
 * Dialogs, bottom sheets and the inner adapters write shared fields such as couponId, giftId,
 * zp_id, is_use_jindou, the invoice fields and the double amounts, and the choices that change the
 * amount call setPrice to recompute fapiao_double. The pay button submits those fields through
 * DetailsXiaDan, ShopCartXiaDan or PinTuanXiaDan, and a success opens FuKuanActivity. Results from
 * the address, invoice and verification screens come back through onActivityResult.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.SyyHongBaoBean;
import com.lanrerex.myshop.model.XiaDanBean;
import com.lanrerex.myshop.model.XiaDanOKBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * shared, editor, showToast and setViewForStatusBar are not declared here, so they come from
 * BaseActivity. Passing this to setOnClickListener compiles only because the superclass chain
 * implements View.OnClickListener, so every registered view ends up in the onClick switch below.
 */
public class XiaDanActivity extends BaseActivity {

    /**
     * recyclerView shows the ordered goods through XAdapter. huangou_list shows the giftGoods rows
     * through MyHuanGouAdapter. zengpin_list and zengpin_list_live show goods_zp and live_zp
     * through MyZPAdapter with type 2 and type 1.
     */
    private RecyclerView recyclerView,huangou_list,zengpin_list,zengpin_list_live;
    /**
     * setData fills these labels. yingfu always shows fapiao_double as rewritten by setPrice.
     * jindou_use is both the tap target that opens the jindou sheet and the label that shows
     * either the deduction or its off state.
     */
    private TextView jine,lijian,zhekou,yunfei,yingfu,
            fapiao,jindou,youhuiquan,address_default,address_tag,address_province,
            address_details,address_name,address_phone,jindou_use,syy_get,syy_price,yanjing_name,
            yanjing_price,yanjing_num,yanjing_details,yanjing_dushu,yanjing_sanguang,
            huangou_p1,huangou_p2,huangou_p3,zengpin_text,zengpin_text_live;
    /**
     * setData and the selection handlers toggle these rows between VISIBLE and GONE according to
     * the loaded data. huangou_lin_price appears only while an add-on row is selected.
     */
    private LinearLayout lijian_lin,zhekou_lin,address,huangou_lin,zengpin_select_lin,zengpin_select_lin_live,
                        syy_lin,yanjing_lin,huangou_lin_price;

    /**
     * pv_lin and jd_lin exclude each other: a nonzero getActBean shows pv_lin with that count and
     * hides jd_lin, and zero does the reverse. pvz_lin is shown only when getPv is nonzero.
     */
    LinearLayout pv_lin,jd_lin,pvz_lin;
    TextView pv_num,pvz_num;

    /**
     * "0" means that no goods gift has been chosen. setData sets it when goods_zp has exactly one
     * entry, and a MyZPAdapter row tap sets it otherwise. onClick refuses to submit while goods_zp
     * has two or more entries and this is still "0". All three submit requests send it as zp_id.
     */
    private String zp_id="0";

    /**
     * Decides whether setPrice subtracts jindou_double. setData turns it on when use_bean is
     * nonzero, and only the OK button of showJDDialog changes it afterwards. Just before a submit
     * it becomes is_bean "1" or "0".
     */
    private boolean is_use_jindou=false;

    private ImageView back,fukuan,yanjing_img;
    /**
     * A new sheet is built every time one is shown. The field keeps the latest sheet so that the
     * listeners inside it can dismiss it.
     */
    private BottomSheetDialog couponDialog,huangouDialog,jdSheetDialog;

    /**
     * Stays null until a load request returns code 200. Most methods dereference bean.getData()
     * without a check and rely on that load having finished. The jindou case of onClick is the
     * only place that tests for null.
     */
    private XiaDanBean bean=null;

    /**
     * An empty string means unset. couponId and couponType come from the selected coupon and
     * addressId from the address. buyNumber, attr_id and goods_id come from the intent for from 1
     * and 3, cards for from 2, and is_pt, pt_id and is_sender only for from 3. The pay button
     * refuses while addressId is empty.
     */
    private String couponId="",giftId="",couponType="",addressId="",buyNumber="",attr_id="",goods_id="",cards="",
            is_pt="",pt_id="",is_sender="";

    /**
     * is_open becomes "1" when FaPiaoActivity returns result 1 and "0" when it returns result 0.
     * The open_* values are copied from that result and sent back to FaPiaoActivity when it is
     * opened again. is_all comes from the chosen coupon and goes back to "0" when the coupon is
     * cleared. is_bean is set right before a submit.
     */
    private String is_all="0", is_open="0",open_type="0",open_name="",open_card_id="",open_tel="",open_email="",
            open_num="",is_bean="";

    /**
     * The inputs that setPrice combines are the coupon price, the jindou deduction (the smaller
     * bean count divided by 100), the shipping fee and the add-on price. fapiao_double holds the
     * result, which is also sent as the price extra to FaPiaoActivity and FuKuanActivity.
     */
    private double youhuiquan_double=0.0,jindou_double=0.0,yunfei_double=0.0,fapiao_double=0.0,huangou_double=0.0;

    /**
     * There is one shared reference. Each load, claim or submit creates a new ProgressDialog and
     * stores it here, and each callback dismisses whatever dialog the field holds when that
     * callback runs.
     */
    private ProgressDialog dialog;

    /**
     * Set from the type extra only when from is 1, and 0 when the extra is absent. A nonzero value
     * makes setData show the single glasses card, and the glasses fields below are posted with the
     * from 1 load and the from 1 submit.
     */
    private int glasses_type=0;
    /**
     * Defaults are "0" for the two degree fields and "" for the rest. The optional extras
     * overwrite a default only when present, so an absent extra is posted as its default.
     */
    private String glasses_dushu_left="0",glasses_dushu_right="0",glasses_tongju="",
            glasses_sanguang_left="",glasses_sanguang_right="",glasses_zhouwei_left="",
            glasses_zhouwei_right="",glasses_attr1_id="",glasses_attr3_id="";

    /**
     * True only when giftGoods is non-null and non-empty after setData.
     */
    private boolean hasHuanGou=false;

    /**
     * City id of the current address, taken from the load response or from the address picker
     * result.
     */
    private String cityId="";

    /**
     * -1 means that no row is selected. huangou_position is the add-on row picked in
     * MyHuanGouAdapter. zp_position is the gift row picked in MyZPAdapter, and both MyZPAdapter
     * instances read and write this one field.
     */
    private int huangou_position=-1,zp_position=-1;

    /**
     * Binds the views and registers this activity for the tappable ones, then branches on the from
     * extra. A value of 1 reads the goods and optional glasses extras and loads via
     * getDataFromDeatils. A value of 2 reads cards and loads via getDataFromCart. A value of 3
     * reads the group fields and loads via getDataFromPinTuan. Any other value, including the
     * default 0 for a missing extra, finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because they look up views in the
        // layout that this call installs.
        setViewForStatusBar(R.layout.activity_xiadan);

        huangou_p1=(TextView)findViewById(R.id.order_ok_huangou_p1);
        huangou_p2=(TextView)findViewById(R.id.order_ok_huangou_p2);
        huangou_p3=(TextView)findViewById(R.id.order_ok_huangou_p3);
        huangou_lin=(LinearLayout)findViewById(R.id.order_ok_huangou_lin);
        huangou_lin_price=(LinearLayout)findViewById(R.id.huangou_lin_price);
        huangou_list=(RecyclerView)findViewById(R.id.huangou_dialog_list);
        huangou_list.setLayoutManager(new LinearLayoutManager(this));

        zengpin_list=(RecyclerView)findViewById(R.id.zengpin_dialog_list);
        zengpin_list.setLayoutManager(new LinearLayoutManager(this));
        zengpin_text=(TextView)findViewById(R.id.xiadan_zengpin_text);

        zengpin_list_live=(RecyclerView)findViewById(R.id.zengpin_dialog_list_live);
        zengpin_list_live.setLayoutManager(new LinearLayoutManager(this));
        zengpin_text_live=(TextView)findViewById(R.id.xiadan_zengpin_text_live);

        pv_lin=(LinearLayout)findViewById(R.id.order_ok_pv_lin);
        jd_lin=(LinearLayout)findViewById(R.id.order_ok_jd_lin);
        pv_num=(TextView)findViewById(R.id.order_ok_pv);
        pvz_lin=(LinearLayout)findViewById(R.id.order_ok_pvz_lin);
        pvz_num=(TextView)findViewById(R.id.order_ok_pvz);

        zengpin_select_lin=(LinearLayout)findViewById(R.id.xiadan_zengpin_select_lin);
        zengpin_select_lin_live=(LinearLayout)findViewById(R.id.xiadan_zengpin_select_lin_live);

        yanjing_lin=(LinearLayout)findViewById(R.id.xiadan_yanjing_lin);
        yanjing_img=(ImageView)findViewById(R.id.xiadan_yanjing_img);
        yanjing_name=(TextView)findViewById(R.id.xiadan_yanjing_name);
        yanjing_price=(TextView)findViewById(R.id.xiadan_yanjing_price);
        yanjing_num=(TextView)findViewById(R.id.xiadan_yanjing_num);
        yanjing_details=(TextView)findViewById(R.id.xiadan_yanjing_details);
        // Paint.setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
        // has to be switched back on in the next line.
        yanjing_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yanjing_details.getPaint().setAntiAlias(true);
        yanjing_dushu=(TextView)findViewById(R.id.xiadan_yanjing_dushu);
        yanjing_sanguang=(TextView)findViewById(R.id.xiadan_yanjing_sanguang);
        back=(ImageView)findViewById(R.id.btn_back);
        recyclerView=(RecyclerView)findViewById(R.id.order_ok_list);
        jine=(TextView)findViewById(R.id.order_ok_jine);
        lijian=(TextView)findViewById(R.id.order_ok_lijian);
        lijian_lin=(LinearLayout)findViewById(R.id.order_ok_lijian_lin);
        zhekou=(TextView)findViewById(R.id.order_ok_zhekou);
        zhekou_lin=(LinearLayout)findViewById(R.id.order_ok_zhekou_lin);
        yunfei=(TextView)findViewById(R.id.order_ok_yunfei);
        yingfu=(TextView)findViewById(R.id.order_ok_yingfu);
        address=(LinearLayout)findViewById(R.id.lin_address_dingdan);
        syy_lin=(LinearLayout)findViewById(R.id.order_ok_syy_lin);
        syy_get=(TextView)findViewById(R.id.order_ok_syy_get);
        syy_price=(TextView)findViewById(R.id.order_ok_syy_price);
        fukuan=(ImageView)findViewById(R.id.order_ok_fukuan);
        address_default=(TextView)findViewById(R.id.item_deful);
        address_tag=(TextView)findViewById(R.id.item_biaoqian);
        address_province=(TextView)findViewById(R.id.item_province);
        address_details=(TextView)findViewById(R.id.item_address);
        address_name=(TextView)findViewById(R.id.item_name);
        address_phone=(TextView)findViewById(R.id.item_phone);
        youhuiquan=(TextView)findViewById(R.id.order_ok_youhuiquan);
        jindou=(TextView)findViewById(R.id.order_ok_jindou);
        fapiao=(TextView)findViewById(R.id.order_ok_fapiao);
        jindou_use=(TextView)findViewById(R.id.order_ok_jindou_check);

        // Each view registered here reaches the switch on view id in onClick, and a view with no
        // matching case there does nothing.
        jindou_use.setOnClickListener(this);
        back.setOnClickListener(this);
        fukuan.setOnClickListener(this);
        youhuiquan.setOnClickListener(this);
        address.setOnClickListener(this);
        address_details.setOnClickListener(this);
        fapiao.setOnClickListener(this);
        yanjing_details.setOnClickListener(this);

        // The goods list neither resizes itself from adapter changes nor takes part in nested
        // scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // getIntExtra returns 0 for a missing extra, so such a launch matches none of the three
        // branches and finishes.
        if(getIntent().getIntExtra("from",0)==1){
            attr_id=getIntent().getStringExtra("attr_id");
            buyNumber=getIntent().getStringExtra("buy_number");
            goods_id=getIntent().getStringExtra("goods_id");
            // The assignment inside the condition stores the type extra (0 when absent), and the
            // glasses block runs only when that value is nonzero.
            if((glasses_type=getIntent().getIntExtra("type",0))!=0){
                // The degree extras replace the "0" defaults directly, while each remaining extra
                // below replaces its empty default only when it is present.
                glasses_dushu_left=getIntent().getStringExtra("leftDegrees");
                glasses_dushu_right=getIntent().getStringExtra("rightDegrees");
                if(getIntent().getStringExtra("pupil")!=null){
                    glasses_tongju=getIntent().getStringExtra("pupil");
                }
                if(getIntent().getStringExtra("leftAstigmatism")!=null){
                    glasses_sanguang_left=getIntent().getStringExtra("leftAstigmatism");
                }
                if(getIntent().getStringExtra("rightAstigmatism")!=null){
                    glasses_sanguang_right=getIntent().getStringExtra("rightAstigmatism");
                }
                if(getIntent().getStringExtra("leftWheel")!=null){
                    glasses_zhouwei_left=getIntent().getStringExtra("leftWheel");
                }
                if(getIntent().getStringExtra("rightWheel")!=null){
                    glasses_zhouwei_right=getIntent().getStringExtra("rightWheel");
                }
                if(getIntent().getStringExtra("frame_id")!=null){
                    glasses_attr1_id=getIntent().getStringExtra("frame_id");
                }
                if(getIntent().getStringExtra("specsId")!=null){
                    glasses_attr3_id=getIntent().getStringExtra("specsId");
                }

            }
            // getDataFromDeatils reads attr_id, goods_id and buy_number from the intent again, so
            // they match the fields set above.
            getDataFromDeatils();
        }else if(getIntent().getIntExtra("from",0)==2){
            cards=getIntent().getStringExtra("cards");
            // The coupon_type extra defaults to 0 and is posted and signed as-is.
            getDataFromCart(getIntent().getIntExtra("coupon_type",0));
        }else if(getIntent().getIntExtra("from",0)==3){
            attr_id=getIntent().getStringExtra("attr_id");
            buyNumber=getIntent().getStringExtra("buy_number");
            goods_id=getIntent().getStringExtra("goods_id");
            is_pt=getIntent().getStringExtra("is_pt");
            is_sender=getIntent().getStringExtra("is_sender");
            pt_id=getIntent().getStringExtra("pt_id");
            // Uses the same directOrder method as from 1, with the three group fields added and no
            // glasses parameters.
            getDataFromPinTuan();
        }else{
            finish();
        }
        // The claim needs confirmation: getHongBao runs only from the positive button, and
        // MyUtil.setDialogStyle is applied after show() has returned.
        syy_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(XiaDanActivity.this)
                        .setTitle("提示")
                        .setMessage("你确定要领取红包吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getHongBao();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                MyUtil.setDialogStyle(alertDialog);
            }
        });
    }

    /**
     * Expects bean to be loaded, because it reads use_bonus_money and total from it. The request
     * is posted unsigned. On code 200 it replaces the coupon list with the returned one and
     * preselects that list's first entry the same way setData does, then reprices. Any other code
     * only shows the server message and leaves the order unchanged.
     */
    private void getHongBao() {
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在获取红包...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.getBonusInfo")
                .addParams("price",""+bean.getData().getUse_bonus_money())
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("total",bean.getData().getTotal())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed claim keeps the loaded order on screen, since the claim is
                        // optional.
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean ebean=GsonUtil.GsonToEmptyBean(response);
                        // The response is parsed twice: first as EmptyBean to read code and
                        // message, and only on 200 as the typed bean.
                        if(ebean.getCode()==200){
                            SyyHongBaoBean b=GsonUtil.GsonToBean(response,SyyHongBaoBean.class);
                            showToast("您成功领取了"+b.getData().getPrice()+"红包");
                            bean.getData().setCoupon(b.getData().getCoupon());
                            // Reads index 0 of the returned list, so a success response is
                            // expected to carry at least one coupon.
                            couponId=bean.getData().getCoupon().get(0).getId();
                            couponType=bean.getData().getCoupon().get(0).getDiscount_type();
                            is_all=bean.getData().getCoupon().get(0).getIs_all();
                            // A discount_type of "2" shows the coupon's desc instead of its price,
                            // but youhuiquan_double still takes the price, so setPrice subtracts
                            // the price in both cases.
                            if(couponType.equals("2")){
                                youhuiquan.setText(bean.getData().getCoupon().get(0).getName()+"("+bean.getData().getCoupon().get(0).getDesc()+")");
                            }else{
                                youhuiquan.setText(bean.getData().getCoupon().get(0).getName()+"(-¥"+bean.getData().getCoupon().get(0).getPrice()+")");
                            }
                            youhuiquan_double= Double.valueOf(bean.getData().getCoupon().get(0).getPrice());
                            setPrice();
                            // setData removes this listener when the order had no coupons, so it
                            // is registered again now that a coupon exists.
                            youhuiquan.setOnClickListener(XiaDanActivity.this);
                            dialog.dismiss();
                        }else{
                            showToast(ebean.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the order for from 2. On code 200 it parses into the bean field and calls setData,
     * which dismisses the progress dialog and enables the pay button. Code 3003 clears the stored
     * login and opens LoginSelectActivity. Any other code or a network error shows a toast and
     * finishes, since the screen has nothing to show without data.
     */
    private void getDataFromCart(int couponT) {
        // This is whole seconds since the epoch: a time of 123456789 ms gives "123456". The same
        // string is posted as intime and included in signList, so both must use this one variable.
        String intime=String.valueOf(new Date().getTime() / 1000);

        //sign参数
        List<String> signList=new ArrayList<>();
        // signList repeats every posted parameter except sign as a key=value string, and
        // MyUtil.getSignString turns the list into the sign parameter. Changing a posted parameter
        // without updating this list changes what the sign covers.
        signList.add("s=App.order.getOrderDetails");
        signList.add("cards="+cards);
        signList.add("coupon_type="+couponT);
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("intime="+intime);

        dialog=new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The pay button stays disabled until setData finishes, so onClick cannot reach bean while
        // it is still null.
        fukuan.setEnabled(false);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.getOrderDetails")
                .addParams("cards",cards)
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("coupon_type",String.valueOf(couponT))
                .addParams("intime",intime)
                .addParams("sign",MyUtil.getSignString(signList))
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
                        EmptyBean ebean=GsonUtil.GsonToEmptyBean(response);
                        if(ebean.getCode()==200){
                            // The field is assigned before setData runs, because setData reads
                            // both its argument and this.bean.
                            bean=GsonUtil.GsonToBean(response,XiaDanBean.class);
                            setData(bean.getData());
                        }else if(ebean.getCode()==3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username","");
                            editor.putString("mobile","");
                            editor.putString("user_id","");
                            editor.putString("time","");
                            editor.putString("key","");
                            editor.commit();
                            startActivity(new Intent(XiaDanActivity.this,LoginSelectActivity.class));
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(ebean.getMessage());
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    /**
     * Loads the order for from 1 by posting directOrder with the goods fields and all glasses
     * parameters, signed the same way as the cart load. Its response handling matches
     * getDataFromCart except for code 1228.
     */
    private void getDataFromDeatils() {
        String intime=String.valueOf(new Date().getTime() / 1000);

        //sign参数
        List<String> signList=new ArrayList<>();
        signList.add("s=App.order.directOrder");
        signList.add("attr_id="+getIntent().getStringExtra("attr_id"));
        signList.add("goods_id="+getIntent().getStringExtra("goods_id"));
        signList.add("buy_number="+getIntent().getStringExtra("buy_number"));
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("type="+glasses_type);
        signList.add("frame_id="+glasses_attr1_id);
        signList.add("specsId="+glasses_attr3_id);
        signList.add("leftDegrees="+glasses_dushu_left);
        signList.add("rightDegrees="+glasses_dushu_right);
        signList.add("pupil="+glasses_tongju);
        signList.add("leftAstigmatism="+glasses_sanguang_left);
        signList.add("rightAstigmatism="+glasses_sanguang_right);
        signList.add("leftWheel="+glasses_zhouwei_left);
        signList.add("rightWheel="+glasses_zhouwei_right);
        signList.add("intime="+intime);

        dialog=new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        fukuan.setEnabled(false);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.directOrder")
                .addParams("attr_id",getIntent().getStringExtra("attr_id"))
                .addParams("goods_id",getIntent().getStringExtra("goods_id"))
                .addParams("buy_number",getIntent().getStringExtra("buy_number"))
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("type",String.valueOf(glasses_type))
                .addParams("frame_id",glasses_attr1_id)
                .addParams("specsId",glasses_attr3_id)
                .addParams("leftDegrees",glasses_dushu_left)
                .addParams("rightDegrees",glasses_dushu_right)
                .addParams("pupil",glasses_tongju)
                .addParams("leftAstigmatism",glasses_sanguang_left)
                .addParams("rightAstigmatism",glasses_sanguang_right)
                .addParams("leftWheel",glasses_zhouwei_left)
                .addParams("rightWheel",glasses_zhouwei_right)
                .addParams("intime", intime)
                .addParams("sign",MyUtil.getSignString(signList))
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
                        EmptyBean ebean=GsonUtil.GsonToEmptyBean(response);
                        if(ebean.getCode()==200){
                            bean=GsonUtil.GsonToBean(response,XiaDanBean.class);
                            setData(bean.getData());
                        }else if(ebean.getCode()==3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username","");
                            editor.putString("mobile","");
                            editor.putString("user_id","");
                            editor.putString("time","");
                            editor.putString("key","");
                            editor.commit();
                            startActivity(new Intent(XiaDanActivity.this,LoginSelectActivity.class));
                            dialog.dismiss();
                            finish();
                        }else if(ebean.getCode()==1228){
                            Intent i=new Intent();
                            i.putExtra("warn",ebean.getMessage());
                            setResult(1228,i);
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(ebean.getMessage());
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    /**
     * Loads the order for from 3 through directOrder with is_pt, is_sender and pt_id added and no
     * glasses fields. Error and success handling match getDataFromCart.
     */
    private void getDataFromPinTuan() {
        String intime=String.valueOf(new Date().getTime() / 1000);

        //sign参数
        List<String> signList=new ArrayList<>();
        signList.add("s=App.order.directOrder");
        signList.add("attr_id="+getIntent().getStringExtra("attr_id"));
        signList.add("goods_id="+getIntent().getStringExtra("goods_id"));
        signList.add("buy_number="+getIntent().getStringExtra("buy_number"));
        signList.add("is_pt="+getIntent().getStringExtra("is_pt"));
        signList.add("is_sender="+getIntent().getStringExtra("is_sender"));
        signList.add("pt_id="+getIntent().getStringExtra("pt_id"));
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("intime="+intime);

        dialog=new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        fukuan.setEnabled(false);

        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.directOrder")
                .addParams("attr_id",getIntent().getStringExtra("attr_id"))
                .addParams("goods_id",getIntent().getStringExtra("goods_id"))
                .addParams("is_pt",getIntent().getStringExtra("is_pt"))
                .addParams("is_sender",getIntent().getStringExtra("is_sender"))
                .addParams("pt_id",getIntent().getStringExtra("pt_id"))
                .addParams("buy_number",getIntent().getStringExtra("buy_number"))
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("intime", intime)
                .addParams("sign",MyUtil.getSignString(signList))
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
                        EmptyBean ebean=GsonUtil.GsonToEmptyBean(response);
                        if(ebean.getCode()==200){
                            bean=GsonUtil.GsonToBean(response,XiaDanBean.class);
                            setData(bean.getData());
                        }else if(ebean.getCode()==3003){
                            showToast("登录过期，请重新登录");
                            editor.putString("username","");
                            editor.putString("mobile","");
                            editor.putString("user_id","");
                            editor.putString("time","");
                            editor.putString("key","");
                            editor.commit();
                            startActivity(new Intent(XiaDanActivity.this,LoginSelectActivity.class));
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(ebean.getMessage());
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    /**
     * The order of steps matters: address and shipping set yunfei_double, the coupon step sets
     * youhuiquan_double and the jindou step sets jindou_double, and only then does setPrice
     * combine them. The progress dialog is dismissed and the pay button enabled last.
     */
    private void setData(XiaDanBean.DataBean data) {
        // Caches the identity fields and the pay-password flag in preferences. The invoice branch
        // of onClick later tests real_name to decide whether to ask for verification first.
        editor.putString("real_name",bean.getData().getReal_name());
        editor.putString("card_id",bean.getData().getCard_id());
        editor.putString("is_payPwd",data.getPayPwd());
        editor.commit();

        if(data.getPv()==0){
            pvz_lin.setVisibility(View.GONE);
        }else{
            pvz_lin.setVisibility(View.VISIBLE);
            pvz_num.setText(""+data.getPv());
        }

        if(data.getActBean()!=0){
            pv_lin.setVisibility(View.VISIBLE);
            jd_lin.setVisibility(View.GONE);
            pv_num.setText(""+data.getActBean());
        }else{
            jd_lin.setVisibility(View.VISIBLE);
            pv_lin.setVisibility(View.GONE);
        }

        //显示赠品
        if(data.getGoods_zp().size()!=0){
            zengpin_select_lin.setVisibility(View.VISIBLE);
            recyclerView.setBackgroundResource(R.drawable.home_bg_corners_lucky9_item_top);
            if(data.getGoods_zp().size()==1){
                zp_id=data.getGoods_zp().get(0).getId();
                zengpin_text.setVisibility(View.GONE);
            }else{
                zengpin_text.setVisibility(View.VISIBLE);
            }
            // Type 2 binds goods_zp. Passing the size lets the adapter hide the checkbox and the
            // row tap when there is only one gift.
            zengpin_list.setAdapter(new MyZPAdapter(data.getGoods_zp().size(),2));
        }else{
            recyclerView.setBackgroundResource(R.drawable.home_bg_corners10);
            zengpin_select_lin.setVisibility(View.GONE);
        }

        // The live gift row stays hidden here in both branches. It appears only when the selected
        // coupon has coupon_type 12, either through the preselection below or through the coupon
        // sheet.
        if(data.getLive_zp()!=null && data.getLive_zp().size()!=0){
            zengpin_select_lin_live.setVisibility(View.GONE);
            zengpin_list_live.setAdapter(new MyZPAdapter(data.getLive_zp().size(),1));
        }else{
            zengpin_select_lin_live.setVisibility(View.GONE);
        }

        // With no address id, the screen opens AddressListActivity with request code 0 and keeps
        // filling the rest of the screen. addressId stays empty, so the pay button refuses until
        // onActivityResult delivers an address.
        if(TextUtils.isEmpty(data.getUser_address().getAddress_id())){
            showToast("请选择收货地址");
            Intent i=new Intent(this,AddressListActivity.class);
            i.putExtra("select",true);
            i.putExtra("fromXiaDan",true);
            startActivityForResult(i,0);
        }else{
            addressId=data.getUser_address().getAddress_id();
            cityId=data.getUser_address().getCityId();
            // An is_default of "1" shows the default badge, and any other value hides it.
            if(data.getUser_address().getIs_default().equals("1")){
                address_default.setVisibility(View.VISIBLE);
            }else{
                address_default.setVisibility(View.GONE);
            }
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

            // When the live fee is "0", only an address whose text starts with 新疆 gets
            // shipping_fee. Other addresses leave yunfei_double unchanged (0.0 on the first load)
            // and the label untouched. A nonzero live fee is used as-is: a live fee of "8" gives
            // yunfei_double 8.0.
            if(data.getLive_shipping_fee().equals("0")){
                if(data.getUser_address().getAddress().startsWith("新疆")){
                    yunfei.setText("¥"+data.getShipping_fee());
                    yunfei_double= Double.valueOf(data.getShipping_fee());
                }
            }else{
                yunfei.setText("¥"+data.getLive_shipping_fee());
                yunfei_double= Double.valueOf(data.getLive_shipping_fee());
            }
        }
        // A glasses order replaces the goods list with one card built from goods index 0 and
        // eyeInfo, and the card's price shows the order total.
        if(glasses_type!=0){
            yanjing_lin.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            yanjing_name.setText(this.bean.getData().getGoods().get(0).getGoods_name());
            yanjing_dushu.setText("度数："+this.bean.getData().getEyeInfo().getDegrees());
            if(!TextUtils.isEmpty(this.bean.getData().getEyeInfo().getAstigmatism())){
                yanjing_sanguang.setText("散光："+this.bean.getData().getEyeInfo().getAstigmatism());
            }else{
                yanjing_sanguang.setText("散光：无");
            }
            yanjing_price.setText("¥"+data.getTotal());
            Glide.with(this).load(this.bean.getData().getGoods().get(0).getGoods_img()).placeholder(R.drawable.default_image).into(yanjing_img);
        }else{
            yanjing_lin.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // With no coupons the label is set and taps are removed. Otherwise the first coupon is
        // preselected, and its name overwrites the count text set just before.
        if(data.getCoupon().size()==0){
            youhuiquan.setText("无可用");
            youhuiquan.setOnClickListener(null);
        }else{
            youhuiquan.setText(data.getCoupon().size()+"张可用");
            couponId=this.bean.getData().getCoupon().get(0).getId();
            couponType=this.bean.getData().getCoupon().get(0).getDiscount_type();
            is_all=this.bean.getData().getCoupon().get(0).getIs_all();
            if(couponType.equals("2")){
                youhuiquan.setText(this.bean.getData().getCoupon().get(0).getName()+"("+this.bean.getData().getCoupon().get(0).getDesc()+")");
            }else{
                youhuiquan.setText(this.bean.getData().getCoupon().get(0).getName()+"(- ¥ "+this.bean.getData().getCoupon().get(0).getPrice()+")");
            }
            // Takes the price whatever the discount type is.
            youhuiquan_double= Double.valueOf(this.bean.getData().getCoupon().get(0).getPrice());
            // Only coupon_type 12 reveals the live gift row.
            if(this.bean.getData().getCoupon().get(0).getCoupon_type()==12){
                zengpin_select_lin_live.setVisibility(View.VISIBLE);
            }
        }
        // Parses the stored syy_id as an int. A positive value shows the claim row with
        // use_bonus_money as the cap, and any other value hides the row.
        if(Integer.valueOf(shared.getString("syy_id","0"))>0){
            syy_price.setText("您最多可领取"+this.bean.getData().getUse_bonus_money()+"元红包");
        }else{
            syy_lin.setVisibility(View.GONE);
        }
        jine.setText("¥ "+data.getGoods_price());
        // The rows are hidden only when the amount compares exactly equal to zero.
        if(data.getLijian_price()==0.00){
            lijian_lin.setVisibility(View.GONE);
        }else{
            lijian_lin.setVisibility(View.VISIBLE);
            lijian.setText("¥ " + data.getLijian_price());
        }
        if(data.getDiscount_price()==0.00){
            zhekou_lin.setVisibility(View.GONE);
        }else{
            zhekou_lin.setVisibility(View.VISIBLE);
            zhekou.setText("¥ " + data.getDiscount_price());
        }

        // Computes an initial payable of total plus shipping: a total of "99.5" and a fee of 10.0
        // give 109.5, with the ActBean count appended when it is nonzero. The setPrice call below
        // recomputes fapiao_double and rewrites yingfu as the number alone.
        fapiao_double= Double.valueOf(data.getTotal())+yunfei_double;
        if (data.getActBean()!=0){
            yingfu.setText(fapiao_double+"+"+data.getActBean()+"金豆");
        }else{
            yingfu.setText(String.valueOf(fapiao_double));
        }
        // Takes the smaller of the two bean counts and divides it by 100. Owning 500 with 300
        // usable gives 3.0, and owning 200 with 300 usable gives 2.0. Equal counts take the second
        // branch with the same result.
        if(Double.valueOf(this.bean.getData().getBean())>Double.valueOf(this.bean.getData().getUse_bean())){
            jindou_double= (Double.valueOf(this.bean.getData().getUse_bean()))/100.0;
        }else{
            jindou_double= (Double.valueOf(this.bean.getData().getBean()))/100.0;
        }
        jindou.setText("金豆（共"+this.bean.getData().getBean()+"个)");
        // A use_bean of 0 leaves is_use_jindou false and shows an unavailable label. Otherwise the
        // deduction is on by default, and the label shows it in red.
        if(this.bean.getData().getUse_bean()==0){
            jindou_use.setText("不可用");
        }else{
            is_use_jindou=true;
            jindou_use.setText("- ¥ "+jindou_double);
            jindou_use.setTextColor(getResources().getColor(R.color.jd_text_red));
        }
        // Runs only after every amount above has been set.
        setPrice();

        recyclerView.setAdapter(new XAdapter(this,data.getGoods(),9));
        // A null list and an empty list both hide the add-on section.
        if(data.getGiftGoods()!=null){
            if(data.getGiftGoods().size()==0){
                huangou_lin.setVisibility(View.GONE);
                hasHuanGou=false;
            }else{
                huangou_lin.setVisibility(View.VISIBLE);
                hasHuanGou=true;
                huangou_list.setAdapter(new MyHuanGouAdapter());
            }
        }else{
            huangou_lin.setVisibility(View.GONE);
            hasHuanGou=false;
        }

        // Runs last, so the pay button turns on only after every field above has been filled.
        dialog.dismiss();
        fukuan.setEnabled(true);
    }

    /**
     * Offers the first add-on item in a full-width dialog. The left button gives up the add-on and
     * submits at once through the submit method that matches from, without the refresh_shopcart
     * flag that onClick sets. The right button takes the add-on by setting huangou_double and
     * giftId and repricing.
     */
    private void showCancelHuanGou(){
        final Dialog mDialog=new Dialog(this, R.style.DialogStyle_Dark_Background);
        View v= LayoutInflater.from(this).inflate(R.layout.activity_xiadan_cancel_huangou_dialog,null);
        TextView title=(TextView)v.findViewById(R.id.dialog_title);
        TextView text=(TextView)v.findViewById(R.id.dialog_text);
        ImageView imageView=(ImageView)v.findViewById(R.id.dialog_img);
        // Always reads index 0 of giftGoods, so the list must be non-empty before this dialog is
        // shown.
        title.setText("+"+bean.getData().getGiftGoods().get(0).getReal_price()+"元换购"+bean.getData().getGiftGoods().get(0).getGoods_short_name());
        text.setText("您是否要放弃参加此次+"+bean.getData().getGiftGoods().get(0).getReal_price()+"元换购活动？");
        Glide.with(this).load(bean.getData().getGiftGoods().get(0).getGoods_img()).placeholder(R.drawable.default_image).into(imageView);
        v.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        v.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                dialog=new ProgressDialog(XiaDanActivity.this);
                dialog.setMessage("正在生成订单...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                // Derives is_bean from is_use_jindou the same way onClick does, because the submit
                // methods read is_bean rather than the boolean.
                if(is_use_jindou){
                    is_bean="1";
                }else{
                    is_bean="0";
                }
                if(getIntent().getIntExtra("from",0)==1){
                    DetailsXiaDan();
                }else if(getIntent().getIntExtra("from",0)==2){
                    ShopCartXiaDan();
                }else if(getIntent().getIntExtra("from",0)==3){
                    PinTuanXiaDan();
                }
            }
        });
        v.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huangou_double= Double.valueOf(bean.getData().getGiftGoods().get(0).getReal_price());
                giftId=bean.getData().getGiftGoods().get(0).getId();
                setPrice();
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(v);
        // Sets the dialog window to the screen width in pixels, centered. A window can be null,
        // hence the check.
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing the dialog while the activity is finishing, since a window cannot be
        // attached to an activity that is going away.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Shows the glasses choices from eyeInfo. Empty pupil, astigmatism and axis values get
     * fallback labels instead of empty text. The reselect button finishes this screen so that the
     * user returns to the previous one.
     */
    private void showDetailsDialog(){
        final Dialog mDialog=new Dialog(this, R.style.DialogStyle_Dark_Background);
        View v= LayoutInflater.from(this).inflate(R.layout.activity_xiadan_yanjing_details_dialog,null);

        TextView text1=(TextView)v.findViewById(R.id.yanjing_details_text1);
        TextView text2=(TextView)v.findViewById(R.id.yanjing_details_text2);
        TextView text3=(TextView)v.findViewById(R.id.yanjing_details_text3);
        TextView text4=(TextView)v.findViewById(R.id.yanjing_details_text4);
        TextView text5=(TextView)v.findViewById(R.id.yanjing_details_text5);
        TextView text6=(TextView)v.findViewById(R.id.yanjing_details_text6);
        TextView text7=(TextView)v.findViewById(R.id.yanjing_details_text7);

        text1.setText("镜框："+bean.getData().getEyeInfo().getFrame());
        text2.setText("度数："+bean.getData().getEyeInfo().getDegrees());
        if(!TextUtils.isEmpty(bean.getData().getEyeInfo().getPupil())){
            text3.setText("瞳距："+bean.getData().getEyeInfo().getPupil());
        }else{
            text3.setText("瞳距：默认");
        }
        if(!TextUtils.isEmpty(bean.getData().getEyeInfo().getAstigmatism())){
            text4.setText("散光："+bean.getData().getEyeInfo().getAstigmatism());
        }else{
            text4.setText("散光：无");
        }
        if(!TextUtils.isEmpty(bean.getData().getEyeInfo().getWheel())){
            text5.setText("轴位："+bean.getData().getEyeInfo().getWheel());
        }else{
            text5.setText("轴位：无");
        }
        text6.setText("镜片功能："+bean.getData().getEyeInfo().getSpecsGn());
        text7.setText("镜片规格："+bean.getData().getEyeInfo().getSpecsGg());

        v.findViewById(R.id.yanjing_details_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        v.findViewById(R.id.yanjing_details_chongxinxuanze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not destroy the activity immediately, so the dismiss() that
                // follows still closes the dialog on a live window.
                finish();
                mDialog.dismiss();
            }
        });

        v.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(v);
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Opens the jindou sheet at 40% of the display height: 1920 px gives 768 px. The checkbox
     * starts from is_use_jindou, and tapping the row only flips the checkbox. The OK button alone
     * commits the choice.
     */
    private void showJDDialog(){
        jdSheetDialog = new BottomSheetDialog(this);
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int dialog_height = (int) (height * 0.4);
        jdSheetDialog.heightParam(dialog_height);
        View v= LayoutInflater.from(this).inflate(R.layout.activity_xiadan_jindou_dialog,null);
        v.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jdSheetDialog.dismiss();
            }
        });
        TextView number=(TextView)v.findViewById(R.id.dialog_jd_number);
        TextView desc=(TextView)v.findViewById(R.id.dialog_jd_desc);
        TextView f_price=(TextView)v.findViewById(R.id.dialog_jd_price);
        ImageView ok=(ImageView)v.findViewById(R.id.dialog_jd_ok);
        CheckBox jindou_ck=(CheckBox)v.findViewById(R.id.dialog_jd_ck);
        LinearLayout jindou_lin=(LinearLayout)v.findViewById(R.id.dialog_jd_lin);
        // Uses the same smaller-of-two rule as jindou_double, but shows the bean count rather than
        // the money value.
        if(Double.valueOf(bean.getData().getBean())>Double.valueOf(bean.getData().getUse_bean())){
            desc.setText("可用"+Double.valueOf(bean.getData().getUse_bean())+"金豆抵用");
        }else{
            desc.setText("可用"+Double.valueOf(bean.getData().getBean())+"金豆抵用");
        }
        number.setText(bean.getData().getBean());
        f_price.setText(" ¥ "+jindou_double);
        // Making the checkbox itself non-clickable sends taps to the row listener, which toggles
        // it.
        jindou_ck.setClickable(false);
        if(is_use_jindou){
            jindou_ck.setChecked(true);
        }else{
            jindou_ck.setChecked(false);
        }
        jindou_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jindou_ck.isChecked()){
                    jindou_ck.setChecked(false);
                }else{
                    jindou_ck.setChecked(true);
                }
            }
        });
        // Closing the sheet by the close button or by cancel leaves is_use_jindou as it was. Only
        // this button applies the choice and reprices.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jindou_ck.isChecked()){
                    is_use_jindou=true;
                    jindou_use.setText("- ¥ "+jindou_double);
                    jindou_use.setTextColor(getResources().getColor(R.color.jd_text_red));
                }else{
                    is_use_jindou=false;
                    jindou_use.setText("请选择");
                    jindou_use.setTextColor(getResources().getColor(R.color.grey_888));
                }
                setPrice();
                jdSheetDialog.dismiss();
            }
        });
        jdSheetDialog
                .contentView(v)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id registered in onCreate or in getHongBao.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_ok_fukuan:
                // Two checks come before any submit: an address must be set, and a gift must be
                // chosen when goods_zp holds two or more entries. The progress dialog cannot be
                // cancelled, so it stays up until the request callback dismisses it.
                if(TextUtils.isEmpty(addressId)){
                    showToast("请选择收货地址");
                }else {
                    if(bean.getData().getGoods_zp().size()>=2 && zp_id.equals("0")){
                        showToast("请选择赠品");
                    }else{
                        // Raises the refresh_shopcart flag before the order result is known, so it
                        // stays set even when the submit fails.
                        editor.putBoolean("refresh_shopcart",true);
                        editor.commit();
                        dialog=new ProgressDialog(this);
                        dialog.setMessage("正在生成订单...");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        if(is_use_jindou){
                            is_bean="1";
                        }else{
                            is_bean="0";
                        }

                        // The from value is read again here. Values other than 1 to 3 cannot reach
                        // this point, because onCreate finished in that case.
                        if(getIntent().getIntExtra("from",0)==1){
                            DetailsXiaDan();
                        }else if(getIntent().getIntExtra("from",0)==2){
                            ShopCartXiaDan();
                        }else if(getIntent().getIntExtra("from",0)==3 ){
                            PinTuanXiaDan();
                        }
                    }
                }
                break;
            // Both address views open the picker with request code 0, and the result is handled in
            // onActivityResult.
            case R.id.item_address:
            case R.id.lin_address_dingdan:
                Intent i=new Intent(this,AddressListActivity.class);
                i.putExtra("select",true);
                i.putExtra("fromXiaDan",true);
                startActivityForResult(i,0);
                break;
            case R.id.order_ok_fapiao:
                // An empty real_name, whether cached by setData or still unset, leads to the
                // verification prompt first. Otherwise FaPiaoActivity opens with request code 1,
                // the current payable and the previous invoice fields for prefill.
                if(TextUtils.isEmpty(shared.getString("real_name",""))){
                    showSMRZDialog();
                }else{
                    Intent i1=new Intent(this,FaPiaoActivity.class);
                    i1.putExtra("price",String.valueOf(fapiao_double));
                    i1.putExtra("open_type",open_type);
                    i1.putExtra("open_tel",open_tel);
                    i1.putExtra("open_num",open_num);
                    i1.putExtra("open_name",open_name);
                    i1.putExtra("open_email",open_email);
                    i1.putExtra("open_card_id",open_card_id);
                    startActivityForResult(i1,1);
                }
                break;
            case R.id.xiadan_yanjing_details:
                showDetailsDialog();
                break;
            // The only case that checks for a null bean, since this view is clickable before
            // loading ends. A use_bean of 0 gives a toast instead of the sheet.
            case R.id.order_ok_jindou_check:
                if(bean==null){
                    showToast("正在加载数据，请稍候");
                }else{
                    if(bean.getData().getUse_bean()==0){
                        showToast("该商品不支持金豆抵用");
                    }else{
                        showJDDialog();
                    }
                }
                break;
            // This listener exists only while coupons are available, because setData removes it
            // otherwise.
            case R.id.order_ok_youhuiquan:
                showCouponDialog();
                break;
        }
    }

    /**
     * Asks for real-name verification. The right button opens TiXianShiMingRenZhengActivity with
     * request code 2, and a result of 1 there leads straight on to the invoice screen.
     */
    private void showSMRZDialog(){
        final Dialog mDialog=new Dialog(this, R.style.DialogStyle_Dark_Background);
        View v= LayoutInflater.from(this).inflate(R.layout.fragment_mine_shimingrenzheng_dialog,null);
        TextView text=(TextView)v.findViewById(R.id.dialog_text);
        text.setText("根据相关法律法规，请您先进行实名认证，否则将影响相关功能使用");
        v.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        v.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        v.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(XiaDanActivity.this, TiXianShiMingRenZhengActivity.class);
                startActivityForResult(i,2);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(v);
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Submits a from 1 order through directDone with the address, coupon, jindou, invoice, add-on
     * and gift choices plus all glasses fields. On success it opens FuKuanActivity and finishes.
     * On failure it shows the message and stays, so the enabled pay button allows another try.
     */
    private void DetailsXiaDan() {
        String intime=String.valueOf(new Date().getTime() / 1000);
        //sign参数
        List<String> signList=new ArrayList<>();
        signList.add("s=App.order.directDone");
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("address_id="+addressId);
        signList.add("attr_id="+attr_id);
        signList.add("is_bean="+is_bean);
        signList.add("buy_number="+buyNumber);
        signList.add("discount_type="+couponType);
        signList.add("coupon_id="+couponId);
        signList.add("goods_id="+goods_id);
        signList.add("is_open="+is_open);
        signList.add("open_email="+open_email);
        signList.add("open_name="+open_name);
        signList.add("user_card="+open_card_id);
        signList.add("open_num="+open_num);
        signList.add("open_tel="+open_tel);
        signList.add("open_type="+open_type);
        signList.add("is_all="+is_all);
        signList.add("gift_id="+giftId);
        signList.add("zp_id="+zp_id);
        signList.add("new_type=1");
        signList.add("type="+glasses_type);
        signList.add("frame_id="+glasses_attr1_id);
        signList.add("specsId="+glasses_attr3_id);
        signList.add("leftDegrees="+glasses_dushu_left);
        signList.add("rightDegrees="+glasses_dushu_right);
        signList.add("pupil="+glasses_tongju);
        signList.add("leftAstigmatism="+glasses_sanguang_left);
        signList.add("rightAstigmatism="+glasses_sanguang_right);
        signList.add("leftWheel="+glasses_zhouwei_left);
        signList.add("rightWheel="+glasses_zhouwei_right);
        signList.add("intime="+intime);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.directDone")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("address_id",addressId)
                .addParams("attr_id",attr_id)
                .addParams("is_bean",is_bean)
                .addParams("buy_number",buyNumber)
                .addParams("discount_type",couponType)
                .addParams("coupon_id",couponId)
                .addParams("goods_id",goods_id)
                .addParams("is_open",is_open)
                .addParams("open_email",open_email)
                .addParams("open_name",open_name)
                .addParams("open_num",open_num)
                .addParams("open_tel",open_tel)
                .addParams("open_type",open_type)
                .addParams("user_card",open_card_id)
                .addParams("is_all",is_all)
                .addParams("gift_id",giftId)
                .addParams("zp_id",zp_id)
                .addParams("new_type","1")
                .addParams("type",String.valueOf(glasses_type))
                .addParams("frame_id",glasses_attr1_id)
                .addParams("specsId",glasses_attr3_id)
                .addParams("leftDegrees",glasses_dushu_left)
                .addParams("rightDegrees",glasses_dushu_right)
                .addParams("pupil",glasses_tongju)
                .addParams("leftAstigmatism",glasses_sanguang_left)
                .addParams("rightAstigmatism",glasses_sanguang_right)
                .addParams("leftWheel",glasses_zhouwei_left)
                .addParams("rightWheel",glasses_zhouwei_right)
                .addParams("intime", intime)
                .addParams("sign",MyUtil.getSignString(signList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b=GsonUtil.GsonToEmptyBean(response);
                        if(b.getCode()==200){
                            // This local bean hides the bean field for the rest of the block, so
                            // getData() here reads the XiaDanOKBean response.
                            XiaDanOKBean bean=GsonUtil.GsonToBean(response,XiaDanOKBean.class);
                            Intent i =new Intent(XiaDanActivity.this, FuKuanActivity.class);
                            i.putExtra("order_id",bean.getData().getOrder_id());
                            i.putExtra("order_sn",bean.getData().getOrder_sn());
                            i.putExtra("pay_num",3);
                            i.putExtra("zfb_user_id",bean.getData().getZfb_user_id());
                            i.putExtra("buyer_id",bean.getData().getBuyer_id());
                            i.putExtra("openid",bean.getData().getOpenid());
                            // The amount passed on is this screen's own fapiao_double, so a value
                            // of 93.0 is sent as "93.0".
                            i.putExtra("price",String.valueOf(fapiao_double));
                            startActivity(i);
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(b.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Submits a from 2 order through orderDone. It identifies the goods by cards instead of
     * goods_id, attr_id and buy_number, and sends no glasses fields. Success and failure handling
     * match DetailsXiaDan.
     */
    private void ShopCartXiaDan() {
        String intime=String.valueOf(new Date().getTime() / 1000);
        //sign参数
        List<String> signList=new ArrayList<>();
        signList.add("s=App.order.orderDone");
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("address_id="+addressId);
        signList.add("cards="+cards);
        signList.add("is_bean="+is_bean);
        signList.add("discount_type="+couponType);
        signList.add("coupon_id="+couponId);
        signList.add("is_open="+is_open);
        signList.add("open_email="+open_email);
        signList.add("open_name="+open_name);
        signList.add("open_num="+open_num);
        signList.add("open_tel="+open_tel);
        signList.add("open_type="+open_type);
        signList.add("user_card="+open_card_id);
        signList.add("gift_id="+giftId);
        signList.add("zp_id="+zp_id);
        signList.add("is_all="+is_all);
        signList.add("new_type=1");
        signList.add("intime="+intime);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.orderDone")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("address_id",addressId)
                .addParams("cards",cards)
                .addParams("is_bean",is_bean)
                .addParams("discount_type",couponType)
                .addParams("coupon_id",couponId)
                .addParams("is_open",is_open)
                .addParams("open_email",open_email)
                .addParams("open_name",open_name)
                .addParams("open_num",open_num)
                .addParams("open_tel",open_tel)
                .addParams("open_type",open_type)
                .addParams("user_card",open_card_id)
                .addParams("gift_id",giftId)
                .addParams("zp_id",zp_id)
                .addParams("is_all",is_all)
                .addParams("new_type","1")
                .addParams("intime", intime)
                .addParams("sign",MyUtil.getSignString(signList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b=GsonUtil.GsonToEmptyBean(response);
                        if(b.getCode()==200){
                            XiaDanOKBean bean=GsonUtil.GsonToBean(response,XiaDanOKBean.class);
                            Intent i =new Intent(XiaDanActivity.this, FuKuanActivity.class);
                            i.putExtra("order_id",bean.getData().getOrder_id());
                            i.putExtra("order_sn",bean.getData().getOrder_sn());
                            i.putExtra("pay_num",3);
                            i.putExtra("zfb_user_id",bean.getData().getZfb_user_id());
                            i.putExtra("buyer_id",bean.getData().getBuyer_id());
                            i.putExtra("openid",bean.getData().getOpenid());
                            i.putExtra("price",String.valueOf(fapiao_double));
                            startActivity(i);
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(b.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Submits a from 3 order through directDone with is_pt, is_sender and pt_id. Unlike
     * DetailsXiaDan it sends no gift_id, is_all, new_type or glasses fields. Success and failure
     * handling match DetailsXiaDan.
     */
    private void PinTuanXiaDan(){
        String intime=String.valueOf(new Date().getTime() / 1000);
        //sign参数
        List<String> signList=new ArrayList<>();
        signList.add("s=App.order.directDone");
        signList.add("username="+shared.getString("username",""));
        signList.add("mobile="+shared.getString("mobile",""));
        signList.add("user_id="+shared.getString("user_id",""));
        signList.add("time="+shared.getString("time",""));
        signList.add("key="+shared.getString("key",""));
        signList.add("user_face="+shared.getString("user_face",""));
        signList.add("nickname="+shared.getString("nickname",""));
        signList.add("syy_id="+shared.getString("syy_id","0"));
        signList.add("user_rank="+shared.getInt("user_rank",0));
        signList.add("address_id="+addressId);
        signList.add("attr_id="+attr_id);
        signList.add("is_bean="+is_bean);
        signList.add("buy_number="+buyNumber);
        signList.add("discount_type="+couponType);
        signList.add("coupon_id="+couponId);
        signList.add("goods_id="+goods_id);
        signList.add("is_pt="+is_pt);
        signList.add("is_sender="+is_sender);
        signList.add("pt_id="+pt_id);
        signList.add("is_open="+is_open);
        signList.add("open_email="+open_email);
        signList.add("open_name="+open_name);
        signList.add("open_num="+open_num);
        signList.add("open_tel="+open_tel);
        signList.add("open_type="+open_type);
        signList.add("user_card="+open_card_id);
        signList.add("zp_id="+zp_id);
        signList.add("intime="+intime);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.directDone")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("address_id",addressId)
                .addParams("attr_id",attr_id)
                .addParams("is_bean",is_bean)
                .addParams("buy_number",buyNumber)
                .addParams("discount_type",couponType)
                .addParams("coupon_id",couponId)
                .addParams("goods_id",goods_id)
                .addParams("is_pt",is_pt)
                .addParams("is_sender",is_sender)
                .addParams("pt_id",pt_id)
                .addParams("is_open",is_open)
                .addParams("open_email",open_email)
                .addParams("open_name",open_name)
                .addParams("open_num",open_num)
                .addParams("open_tel",open_tel)
                .addParams("open_type",open_type)
                .addParams("user_card",open_card_id)
                .addParams("zp_id",zp_id)
                .addParams("intime", intime)
                .addParams("sign",MyUtil.getSignString(signList))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b=GsonUtil.GsonToEmptyBean(response);
                        if(b.getCode()==200){
                            XiaDanOKBean bean=GsonUtil.GsonToBean(response,XiaDanOKBean.class);
                            Intent i =new Intent(XiaDanActivity.this, FuKuanActivity.class);
                            i.putExtra("order_id",bean.getData().getOrder_id());
                            i.putExtra("order_sn",bean.getData().getOrder_sn());
                            i.putExtra("pay_num",3);
                            i.putExtra("zfb_user_id",bean.getData().getZfb_user_id());
                            i.putExtra("buyer_id",bean.getData().getBuyer_id());
                            i.putExtra("openid",bean.getData().getOpenid());
                            i.putExtra("price",String.valueOf(fapiao_double));
                            startActivity(i);
                            dialog.dismiss();
                            finish();
                        }else{
                            showToast(b.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Handles three request codes: 0 for the address picker, 1 for FaPiaoActivity and 2 for the
     * verification screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 with data from request 0 carries the picked address, and null data
        // leaves the current address unchanged. After applying it, the shipping fee is fetched
        // again through getPrice with type 1 for from 1 and 3, and type 2 for from 2.
        if(resultCode==0){//修改地址
            if(requestCode==0){
                if(data!=null){
                    addressId=data.getStringExtra("address_id");
                    cityId=data.getStringExtra("cityId");
                    // An is_d of "1" shows the default badge.
                    if(data.getStringExtra("is_d").equals("1")){
                        address_default.setVisibility(View.VISIBLE);
                    }else{
                        address_default.setVisibility(View.GONE);
                    }
                    if(TextUtils.isEmpty(data.getStringExtra("tag"))){
                        address_tag.setVisibility(View.GONE);
                    }else{
                        address_tag.setVisibility(View.VISIBLE);
                        address_tag.setText(data.getStringExtra("tag"));
                    }
                    address_province.setText(data.getStringExtra("address"));
                    address_details.setText(data.getStringExtra("details"));
                    address_name.setText(data.getStringExtra("consignee"));
                    address_phone.setText(data.getStringExtra("tel"));

                    if(getIntent().getIntExtra("from",0)==1){
                        getPrice(1);
                    }else if(getIntent().getIntExtra("from",0)==2){
                        getPrice(2);
                    }else if(getIntent().getIntExtra("from",0)==3){
                        getPrice(1);
                    }

                }
            }
        }
        // Result 1 turns invoicing on and copies the fields. The label then depends on open_type:
        // "0" and "1" get a named label, and any other value gets the generic one. Result 0 turns
        // invoicing off but keeps the copied open_* values, which are passed to FaPiaoActivity if
        // it is opened again.
        if(requestCode==1){
            if(resultCode==1){
                is_open="1";
                open_type=data.getStringExtra("open_type");
                open_email=data.getStringExtra("open_email");
                open_name=data.getStringExtra("open_name");
                open_num=data.getStringExtra("open_num");
                open_tel=data.getStringExtra("open_tel");
                open_card_id=data.getStringExtra("open_card_id");

                if(open_type.equals("0")){
                    fapiao.setText("个人-"+open_name);
                }else if(open_type.equals("1")){
                    fapiao.setText("企业-"+open_name);
                }else{
                    fapiao.setText("发票类型");
                }
            }else if(resultCode==0){
                is_open="0";
                fapiao.setText("发票类型");
            }
        }
        // A successful verification opens the invoice screen directly, with the same extras as the
        // invoice branch of onClick.
        if(requestCode==2){//实名认证
            if(resultCode==1){
                showToast("实名认证成功");
                Intent i=new Intent(this,FaPiaoActivity.class);
                i.putExtra("price",String.valueOf(fapiao_double));
                i.putExtra("open_type",open_type);
                i.putExtra("open_tel",open_tel);
                i.putExtra("open_num",open_num);
                i.putExtra("open_name",open_name);
                i.putExtra("open_email",open_email);
                i.putExtra("open_card_id",open_card_id);
                startActivityForResult(i,1);
            }
        }

    }

    /**
     * Posts getShippingFee, unsigned, for the current address and goods. A response of "0" means
     * free shipping unless the shown address starts with 新疆, in which case bean's shipping_fee
     * applies. Any other response is the fee itself: "15" gives 15.0. An error code shows the
     * message and falls back to free shipping. Every success or error-code response ends with
     * setPrice.
     */
    private void getPrice(final int tp) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.order.getShippingFee")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("goods_id",goods_id)
                .addParams("address_id",addressId)
                .addParams("cards",cards)
                .addParams("type",""+tp)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean ebean=GsonUtil.GsonToEmptyBean(response);
                        if(ebean.getCode()==200){
                            CallOkBean b=GsonUtil.GsonToBean(response,CallOkBean.class);
                            // The comparison is exact string equality, so "0.00" goes to the else
                            // branch and becomes a fee of 0.0 labelled ¥0.00.
                            if(b.getData().equals("0")){
                                if(address_province.getText().toString().startsWith("新疆")){
                                    yunfei.setText("¥"+bean.getData().getShipping_fee());
                                    yunfei_double= Double.valueOf(bean.getData().getShipping_fee());
                                }else{
                                    yunfei.setText("包邮");
                                    yunfei_double=0.0;
                                }
                            }else{
                                yunfei.setText("¥"+b.getData());
                                yunfei_double= Double.valueOf(b.getData());
                            }
                            setPrice();
                        }else{
                            showToast(ebean.getMessage());
                            dialog.dismiss();
                            yunfei.setText("包邮");
                            yunfei_double=0.0;
                            setPrice();
                        }
                    }
                });
    }

    /**
     * Recomputes the payable as total minus coupon, minus jindou when is_use_jindou is true, plus
     * shipping and the add-on. Each double is turned into a BigDecimal through Double.toString, so
     * values such as 9.9 stay exact. For example, "100.10" − 10.0 − 3.0 + 0.0 + 9.9 gives 97.00,
     * shown as 97.0. Nothing clamps the result, so a coupon larger than the total gives a negative
     * number.
     */
    private void setPrice(){
        // new BigDecimal(String) throws NumberFormatException when getTotal is not numeric text.
        BigDecimal totalAmount=new BigDecimal(bean.getData().getTotal());
        BigDecimal youhuiquanAmount=new BigDecimal(Double.toString(youhuiquan_double));
        BigDecimal jindouAmount=new BigDecimal(Double.toString(jindou_double));
        BigDecimal yunfeiAmount=new BigDecimal(Double.toString(yunfei_double));
        BigDecimal huangouAmount=new BigDecimal(Double.toString(huangou_double));

        if(is_use_jindou){
            fapiao_double=totalAmount.subtract(youhuiquanAmount).subtract(jindouAmount).add(yunfeiAmount).add(huangouAmount).doubleValue();
        }else{
            fapiao_double=totalAmount.subtract(youhuiquanAmount).add(yunfeiAmount).add(huangouAmount).doubleValue();
        }

        yingfu.setText(String.valueOf(fapiao_double));
    }

    /**
     * Lists every coupon in a bottom sheet. The close button does more than dismiss: it clears the
     * coupon selection, resets is_all to "0", hides the live gift row and reprices. Closing the
     * sheet by cancel does not run that listener, so the current coupon stays.
     */
    private void showCouponDialog() {
        couponDialog = new BottomSheetDialog(this);
        View v= LayoutInflater.from(this).inflate(R.layout.activity_details_coupon,null);
        RecyclerView couponList=(RecyclerView)v.findViewById(R.id.coupon_item);
        TextView title=(TextView)v.findViewById(R.id.dialog_title);
        v.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youhuiquan_double=0.0;
                couponId="";
                couponType="";
                is_all="0";
                // Restores the count label that setData shows before any coupon is chosen.
                youhuiquan.setText(bean.getData().getCoupon().size()+"张可用");
                setPrice();
                zengpin_select_lin_live.setVisibility(View.GONE);
                couponDialog.dismiss();
            }
        });
        title.setText("选择红包券");

        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponList.setAdapter(new MyCouponAdapter());

        couponDialog
                .contentView(v)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    class MyHuanGouHolder extends RecyclerView.ViewHolder{

        TextView price,price_old,name,desc;
        ImageView imageView;
        CheckBox select;
        LinearLayout linearLayout;
        public MyHuanGouHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.huangou_item_name);
            desc=(TextView)itemView.findViewById(R.id.huangou_item_desc);
            imageView=(ImageView)itemView.findViewById(R.id.huangou_item_img);
            select=(CheckBox)itemView.findViewById(R.id.huangou_item_select);
            price=(TextView)itemView.findViewById(R.id.huangou_item_price);
            price_old=(TextView)itemView.findViewById(R.id.huangou_item_price_old);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.huangou_item_lin);
        }
    }

    /**
     * Binds one row per giftGoods entry. Only one add-on can be selected at a time, tracked by
     * huangou_position. A tap updates the shared add-on fields, redraws every row so that the
     * checkboxes follow, and reprices.
     */
    class MyHuanGouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHuanGouHolder(LayoutInflater.from(XiaDanActivity.this).inflate(R.layout.activity_xiadan_huangou_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            MyHuanGouHolder h=(MyHuanGouHolder)holder;
            h.name.setText(bean.getData().getGiftGoods().get(i).getGoods_name());
            h.desc.setText(bean.getData().getGiftGoods().get(i).getGoods_desc());
            h.price.setText("¥"+bean.getData().getGiftGoods().get(i).getReal_price());
            h.price_old.setText("¥"+bean.getData().getGiftGoods().get(i).getLine_price());
            // setFlags replaces all paint flags with strike-through, so anti-aliasing is enabled
            // again in the next line.
            h.price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            h.price_old.getPaint().setAntiAlias(true);
            Glide.with(XiaDanActivity.this).load(bean.getData().getGiftGoods().get(i).getGoods_img()).apply(new RequestOptions().transform(MyUtil.getTransFormFour(XiaDanActivity.this))).placeholder(R.drawable.default_image).into(h.imageView);
            if(huangou_position==i){
                h.select.setChecked(true);
            }else{
                h.select.setChecked(false);
            }
            // The checkbox only reflects huangou_position, and taps go to the row.
            h.select.setClickable(false);
            h.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row clears the add-on amount, giftId and price row.
                    // Tapping another row selects it instead: with row 0 selected, tapping row 2
                    // moves the selection to 2 and takes row 2's real_price.
                    if(i==huangou_position){
                        huangou_position=-1;
                        huangou_double=0.0;
                        giftId="";
                        huangou_lin_price.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }else{
                        huangou_position=i;
                        huangou_double= Double.valueOf(bean.getData().getGiftGoods().get(huangou_position).getReal_price());
                        giftId=bean.getData().getGiftGoods().get(huangou_position).getId();
                        huangou_p3.setText("¥"+bean.getData().getGiftGoods().get(huangou_position).getReal_price());
                        huangou_lin_price.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                    setPrice();
                }
            });

        }

        @Override
        public int getItemCount() {
            return bean.getData().getGiftGoods().size();
        }
    }

    class MyCouponHolder extends RecyclerView.ViewHolder{

        TextView min_price,time,name,use;
        ImageView imageView_bg;

        public MyCouponHolder(View itemView) {
            super(itemView);
            min_price=(TextView)itemView.findViewById(R.id.coupon_item_desc);
            time=(TextView)itemView.findViewById(R.id.coupon_item_time);
            use=(TextView)itemView.findViewById(R.id.coupon_item_use);
            name=(TextView)itemView.findViewById(R.id.coupon_item_name);
            imageView_bg=(ImageView)itemView.findViewById(R.id.coupon_item_bg);
        }
    }

    /**
     * Binds one row per coupon in bean. The use button applies the same selection steps that
     * setData uses for the first coupon, then reprices and closes the sheet.
     */
    class MyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyCouponHolder(LayoutInflater.from(XiaDanActivity.this).inflate(R.layout.activity_xiadan_youhui_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            MyCouponHolder h=(MyCouponHolder)holder;
            // A null is_all, or any value other than "2", shows the coupon's own min_price. A
            // value of "2" shows fixed threshold text.
            if(bean.getData().getCoupon().get(i).getIs_all()==null){
                h.min_price.setText("满"+bean.getData().getCoupon().get(i).getMin_price()+"可用");
            }else{
                if(bean.getData().getCoupon().get(i).getIs_all().equals("2")){
                    h.min_price.setText("满4000可用");
                }else{
                    h.min_price.setText("满"+bean.getData().getCoupon().get(i).getMin_price()+"可用");
                }
            }
            // A bonus_type of 1 gets its own background drawable, and every other coupon uses the
            // default one.
            if(bean.getData().getCoupon().get(i).getBonus_type()==1){
                h.imageView_bg.setImageResource(R.drawable.syy_hongbao_bg2);
            }else{
                h.imageView_bg.setImageResource(R.drawable.coupon_bg);
            }
            // Shows the validity range by formatting start_time and end_time through
            // DateUtil.getDateString.
            h.time.setText("有效期 "+ DateUtil.getDateString(bean.getData().getCoupon().get(i).getStart_time())+"-"+DateUtil.getDateString(bean.getData().getCoupon().get(i).getEnd_time()));
            h.name.setText(bean.getData().getCoupon().get(i).getPrice()+"元"+bean.getData().getCoupon().get(i).getName());
            h.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponId=bean.getData().getCoupon().get(i).getId();
                    couponType=bean.getData().getCoupon().get(i).getDiscount_type();
                    is_all=bean.getData().getCoupon().get(i).getIs_all();
                    if(couponType.equals("2")){
                        youhuiquan.setText(bean.getData().getCoupon().get(i).getName()+"("+bean.getData().getCoupon().get(i).getDesc()+")");
                    }else{
                        youhuiquan.setText(bean.getData().getCoupon().get(i).getName()+"(- ¥ "+bean.getData().getCoupon().get(i).getPrice()+")");
                    }
                    youhuiquan_double= Double.valueOf(bean.getData().getCoupon().get(i).getPrice());

                    // As in setData, only coupon_type 12 reveals the live gift row.
                    if(bean.getData().getCoupon().get(i).getCoupon_type()==12){
                        zengpin_select_lin_live.setVisibility(View.VISIBLE);
                    }

                    setPrice();
                    couponDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getData().getCoupon().size();
        }
    }

    /**
     * Lists gifts for selection. Type 1 binds live_zp and any other type binds goods_zp. num is
     * the list size at construction and is used only to detect the single-gift case.
     */
    class MyZPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private int num;
        private int type;
        public MyZPAdapter(int i,int t) {
            super();
            num=i;
            type=t;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyZPHolder(LayoutInflater.from(XiaDanActivity.this).inflate(R.layout.activity_xiadan_zengpin_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            MyZPHolder h=(MyZPHolder)holder;
            if(type==1){
                Glide.with(XiaDanActivity.this)
                        .load(bean.getData().getLive_zp().get(i).getGoods_img())
                        .apply(new RequestOptions().transform(MyUtil.getTransFormFour(XiaDanActivity.this)))
                        .placeholder(R.drawable.default_image)
                        .into(h.zengpin_select_img);
                SpannableString s1 = new SpannableString("【赠品】"+bean.getData().getLive_zp().get(i).getGoods_name());
                // The span covers characters 0 to 4, which is exactly the four-character bracketed
                // prefix, so only that tag is drawn red.
                s1.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.zengpin_select_name.setText(s1);
                h.zengpin_select_num.setText("数量："+bean.getData().getLive_zp().get(i).getBuy_number());
            }else{
                Glide.with(XiaDanActivity.this)
                        .load(bean.getData().getGoods_zp().get(i).getGoods_img())
                        .apply(new RequestOptions().transform(MyUtil.getTransFormFour(XiaDanActivity.this)))
                        .placeholder(R.drawable.default_image)
                        .into(h.zengpin_select_img);
                SpannableString s1 = new SpannableString("【赠品】"+bean.getData().getGoods_zp().get(i).getGoods_name());
                s1.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.zengpin_select_name.setText(s1);
                h.zengpin_select_num.setText("数量："+bean.getData().getGoods_zp().get(i).getBuy_number());
            }

            // zp_position is one field shared by both instances, so a choice in one list moves the
            // checked row in the other list as well.
            if(zp_position==i){
                h.zengpin_select_ck.setChecked(true);
            }else{
                h.zengpin_select_ck.setChecked(false);
            }

            // A tap copies the id from the list that matches type into zp_id and redraws every row
            // so that only the chosen one stays checked.
            h.zengpin_select_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type==1){
                        zp_id=bean.getData().getLive_zp().get(i).getId();
                    }else{
                        zp_id=bean.getData().getGoods_zp().get(i).getId();
                    }
                    zp_position=i;
                    notifyDataSetChanged();
                }
            });
            // With a single gift, setData has already chosen it, so the checkbox is hidden and the
            // listener set just above is removed again.
            if(num==1){
                h.zengpin_select_ck.setVisibility(View.GONE);
                h.zengpin_select_lin.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // The count is read from the live lists on every call, not from num.
            if(type==1){
                return bean.getData().getLive_zp().size();
            }else{
                return bean.getData().getGoods_zp().size();
            }
        }

        class MyZPHolder extends RecyclerView.ViewHolder{

            LinearLayout zengpin_select_lin;
            ImageView zengpin_select_img;
            CheckBox zengpin_select_ck;
            TextView zengpin_select_name,zengpin_select_num;
            public MyZPHolder(View itemView) {
                super(itemView);
                zengpin_select_lin=(LinearLayout)itemView.findViewById(R.id.xiadan_zengpin_select_lin1);
                zengpin_select_img=(ImageView)itemView.findViewById(R.id.xiadan_zengpin_select_img1);
                zengpin_select_ck=(CheckBox)itemView.findViewById(R.id.xiadan_zengpin_select_ck1);
                zengpin_select_name=(TextView)itemView.findViewById(R.id.xiadan_zengpin_select_name1);
                zengpin_select_num=(TextView)itemView.findViewById(R.id.xiadan_zengpin_select_num1);
            }
        }
    }
}
