/*
 * Shows the detail of one after-sales request, which the screen texts describe as a
 * return-and-refund, a refund only or an exchange, and offers cancel, reapply, copy and shipping
 * actions. onCreate binds every view and click handler once, and each onResume calls getData. A
 * successful reply is stored in the bean field and handed to setData, which picks titles and panel
 * visibility from device_type, status, is_agree and user_status. setData then installs MyAdapter,
 * which nests a MyDetailsAdapter for each goods item that has details. onClick reads the stored
 * bean, and deleteShouHou posts a cancel request and refetches on success.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShouHouBean;
import com.lanrerex.myshop.model.ShouHouDetailBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * Inherits shared, showToast and setViewForStatusBar from BaseActivity; since every button passes
 * this to setOnClickListener, the class must be a View.OnClickListener through its base type, and
 * onClick below supplies the handler.
 */
public class ShouHouDetailActivity extends BaseActivity {

    /**
     * Text views whose contents setData rewrites on each successful fetch; several belong to the
     * pending, success and failure panels that the status branches switch on.
     */
    private TextView title_name,details_title,address_name,address_details,details_title_desc,address_copy,dengdaichuli_tuikuan_text2,
            dengdaichuli_tuikuan_text1,shibai_tuikuan_reason,chenggong_tuikuan_price,miaoshushuoming
            ,shenqingshijian,dingdanbianhao,details_info_text,huowuzhuangtai,huanhuoyuanyin,huanhuoshuliang
            ,tuikuanjine,tuikuanyuanyin,shouhuodizhi;
    /**
     * The back button, three slots for the request's description images, and the icon inside the
     * refund pending panel.
     */
    private ImageView back,miaoshushuoming_img1,miaoshushuoming_img2,miaoshushuoming_img3,
            dengdaichuli_tuikuan_img;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new ProgressDialog on each getData call.
     */
    private ProgressDialog dialog;
    /**
     * Last parsed detail reply. It stays null until the first reply with code 200, and onClick
     * reads it for the cancel, reapply and shipping actions.
     */
    ShouHouDetailBean bean = null;
    /**
     * Panels and rows that setData shows or hides; nothing resets them before a new pass, so a
     * visibility set by one fetch carries into the next unless a later branch overrides it.
     */
    private LinearLayout middle_lin,bottom_lin,dengdaichuli_huanhuo_lin
            ,tongyi_huanhuo_lin,dengdaichuli_tuikuan_lin, chenggong_tuikuan_lin,shibai_tuikuan_lin
            ,miaoshushuoming_img_lin,huowuzhuangtai_lin,huanhuoyuanyin_lin,huanhuoshuliang_lin,shouhuodizhi_lin,
            tuikuanyuanyin_lin,tuikuanjine_lin;
    /**
     * Bottom-bar buttons; setData decides which are visible, and for exchanges the cancel label is
     * changed.
     */
    private TextView again,cancel,wuliu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the content view, so it must run before the findViewById calls below or they
        // find nothing.
        setViewForStatusBar(R.layout.activity_shouhou_detail);

        title_name = findViewById(R.id.title_name);
        details_title = findViewById(R.id.shouhuo_details_title);
        details_title_desc = findViewById(R.id.shouhuo_details_title_desc);
        details_info_text = findViewById(R.id.shouhuo_details_info);
        huowuzhuangtai_lin = findViewById(R.id.shouhuo_details_huowuzhuangtai_lin);
        huowuzhuangtai = findViewById(R.id.shouhuo_details_huowuzhuangtai);
        huanhuoyuanyin_lin = findViewById(R.id.shouhuo_details_huanhuoyuanyin_lin);
        huanhuoyuanyin = findViewById(R.id.shouhuo_details_huanhuoyuanyin);
        huanhuoshuliang_lin = findViewById(R.id.shouhuo_details_huanhuoshuliang_lin);
        huanhuoshuliang = findViewById(R.id.shouhuo_details_huanhuoshuliang);
        shouhuodizhi_lin = findViewById(R.id.shouhuo_details_shouhuodizhi_lin);
        shouhuodizhi = findViewById(R.id.shouhuo_details_shouhuodizhi);
        tuikuanyuanyin_lin = findViewById(R.id.shouhuo_details_tuikuanyuanyin_lin);
        tuikuanyuanyin = findViewById(R.id.shouhuo_details_tuikuanyuanyin);
        tuikuanjine_lin = findViewById(R.id.shouhuo_details_tuikuanjine_lin);
        tuikuanjine = findViewById(R.id.shouhuo_details_tuikuanjine);
        miaoshushuoming_img_lin = findViewById(R.id.shouhuo_details_miaoshushuoming_img_lin);
        miaoshushuoming = findViewById(R.id.shouhuo_details_miaoshushuoming);
        dingdanbianhao = findViewById(R.id.shouhuo_details_dingdanbianhao);
        shenqingshijian = findViewById(R.id.shouhuo_details_shenqingshijian);
        miaoshushuoming_img1 = findViewById(R.id.shouhuo_details_miaoshushuoming_img1);
        miaoshushuoming_img2 = findViewById(R.id.shouhuo_details_miaoshushuoming_img2);
        miaoshushuoming_img3 = findViewById(R.id.shouhuo_details_miaoshushuoming_img3);
        middle_lin = findViewById(R.id.shouhou_details_middle_lin);
        bottom_lin = findViewById(R.id.shouhou_details_bottom_lin);
        address_name = findViewById(R.id.shouhou_details_address_name);
        address_details = findViewById(R.id.shouhou_details_address_details);
        address_copy = findViewById(R.id.shouhou_details_address_copy);
        // The copy link needs its own listener here; the other four clickable views are registered
        // after all lookups.
        address_copy.setOnClickListener(this);
        dengdaichuli_huanhuo_lin = findViewById(R.id.shouhou_details_huanhuodengdaichuli_lin);
        tongyi_huanhuo_lin = findViewById(R.id.shouhou_details_huanhuotongyi_lin);
        dengdaichuli_tuikuan_lin = findViewById(R.id.shouhou_details_tuikuandengdaichuli_lin);
        dengdaichuli_tuikuan_text1 = findViewById(R.id.shouhou_details_tuikuandengdaichuli_text1);
        dengdaichuli_tuikuan_text2 = findViewById(R.id.shouhou_details_tuikuandengdaichuli_text2);
        dengdaichuli_tuikuan_img = findViewById(R.id.shouhou_details_tuikuandengdaichuli_img);
        chenggong_tuikuan_lin = findViewById(R.id.shouhou_details_tuikuanchenggong_lin);
        chenggong_tuikuan_price = findViewById(R.id.shouhou_details_tuikuanchenggong_price);
        shibai_tuikuan_lin = findViewById(R.id.shouhou_details_tuikuanshibai_lin);
        shibai_tuikuan_reason = findViewById(R.id.shouhou_details_tuikuanshibai_reason);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.shouhou_detail_list);
        again = findViewById(R.id.shouhou_again);
        cancel = findViewById(R.id.shouhou_details_bottom_cancel);
        wuliu = findViewById(R.id.shouhou_details_bottom_wuliu);
        back.setOnClickListener(this);
        again.setOnClickListener(this);
        cancel.setOnClickListener(this);
        wuliu.setOnClickListener(this);

        // Only the layout manager is set here; the adapter is attached later in setData once data
        // arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Refetching on every resume, including the first, means coming back from the reapply or
        // shipping screens shows the server's current state.
        getData();
    }

    /**
     * Shows a blocking progress dialog and posts the session fields from shared preferences
     * together with the record id from the launching intent. Both callbacks dismiss the dialog
     * held in the field at the time they run; a reply to a closed screen is dropped.
     */
    private void getData(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        // The user cannot dismiss the dialog by tapping outside, so it stays until a callback
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The s parameter names the server action; syy_id falls back to "0", and user_rank, stored
        // as an int, is sent as its decimal string, e.g. 0 becomes "0".
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","User.center.deviceDetailsNew")
                .addParams("username",shared.getString("username", ""))
                .addParams("mobile",shared.getString("mobile", ""))
                .addParams("user_id",shared.getString("user_id", ""))
                .addParams("time",shared.getString("time", ""))
                .addParams("key",shared.getString("key", ""))
                .addParams("user_face",shared.getString("user_face", ""))
                .addParams("nickname",shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id",getIntent().getStringExtra("id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network or HTTP failure gives the same generic service-error toast.
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                if (isDestroyed()) return;
                // The reply is first read as an EmptyBean only for its code and message; the full
                // ShouHouDetailBean parse happens only for code 200, and any other code shows the
                // server's own message.
                EmptyBean be = GsonUtil.GsonToEmptyBean(response);
                if (be.getCode() == 200){
                    bean = GsonUtil.GsonToBean(response,ShouHouDetailBean.class);
                    // setData receives the inner data object, while the field keeps the whole
                    // reply for onClick.
                    setData(bean.getData());
                }else {
                    showToast(be.getMessage());
                }
                // Runs after either branch, so the dialog closes whether or not the code was 200.
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the page from one record. The parameter named bean shadows the field, so inside this
     * method bean is the inner data object. device_type, status, is_agree, user_status and
     * goods_status are compared with equals, so each must be non-null; dates are formatted by
     * DateUtil.
     */
    private void setData(ShouHouBean.DataBean bean){
        shenqingshijian.setText(DateUtil.getDateToString(bean.getAdd_time()));
        dingdanbianhao.setText(bean.getOrder_sn());
        // The description row shows tk_reason, while both the exchange and refund reason rows show
        // reason; which of those rows stays visible is decided per type below.
        miaoshushuoming.setText(bean.getTk_reason());
        huanhuoyuanyin.setText(bean.getReason());
        tuikuanyuanyin.setText(bean.getReason());
        tuikuanjine.setText("¥" + bean.getOrder_amount());
        // Any goods_status other than "0", e.g. "1", reads as goods received.
        if (bean.getGoods_status().equals("0")){
            huowuzhuangtai.setText("未收到货");
        }else {
            huowuzhuangtai.setText("已收到货");
        }
        // A null or empty imgs list hides the whole image row; one to three images fill that many
        // slots in order, and the remaining slots are not touched.
        if (bean.getImgs() == null || bean.getImgs().size() == 0){
            miaoshushuoming_img_lin.setVisibility(View.GONE);
        }else {
            miaoshushuoming_img_lin.setVisibility(View.VISIBLE);
            switch (bean.getImgs().size()){
                case 1:
                    Glide.with(this).load(bean.getImgs().get(0)).into(miaoshushuoming_img1);
                    break;
                case 2:
                    Glide.with(this).load(bean.getImgs().get(0)).into(miaoshushuoming_img1);
                    Glide.with(this).load(bean.getImgs().get(1)).into(miaoshushuoming_img2);
                    break;
                case 3:
                    Glide.with(this).load(bean.getImgs().get(0)).into(miaoshushuoming_img1);
                    Glide.with(this).load(bean.getImgs().get(1)).into(miaoshushuoming_img2);
                    Glide.with(this).load(bean.getImgs().get(2)).into(miaoshushuoming_img3);
                    break;
            }
        }
        // Types "1" and "2" hide the exchange quantity, exchange reason and shipping address rows;
        // type "3" hides the refund reason, refund amount and goods status rows instead.
        if (bean.getDevice_type().equals("1")){
            title_name.setText("退货退款");

            huanhuoshuliang_lin.setVisibility(View.GONE);
            huanhuoyuanyin_lin.setVisibility(View.GONE);
            shouhuodizhi_lin.setVisibility(View.GONE);
//            返修退换申请   0：待处理  1：处理完成  2：平台已同意换货
            if (bean.getStatus().equals("0")){
                // Status "0" shows the refund pending panel with its two instruction lines and
                // icon, and exposes the cancel button.
                details_title.setText("请等待处理");
                details_title_desc.setText("处理时间预计3-5个工作日");

                dengdaichuli_tuikuan_lin.setVisibility(View.VISIBLE);
                dengdaichuli_tuikuan_text1.setText("您已成功发起退货退款申请，请耐心等待处理");
                dengdaichuli_tuikuan_text2.setText("平台同意后，请按照给出的退货地址退货，并请填写退货运单号");
                dengdaichuli_tuikuan_img.setImageResource(R.drawable.shouhou_details_chulizhong_huanhuo);
                bottom_lin.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }else if (bean.getStatus().equals("1")){
//                退款是否同意（0=不同意，1=同意)
                if (bean.getIs_agree().equals("0")){
                    // A rejected request reuses the failure panel for back_reason after a fixed
                    // prefix, dates it by back_time and hides the reapply button.
                    details_title.setText("退货退款失败");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                    shibai_tuikuan_reason.setText("退货退款申请驳回原因：" + bean.getBack_reason());
                    bottom_lin.setVisibility(View.VISIBLE);
                    again.setVisibility(View.GONE);
                }else if (bean.getIs_agree().equals("1")){
                    // An approved request shows the order amount, with the ¥ sign, in the success
                    // panel, the same value as the refund amount row.
                    details_title.setText("退货退款成功");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    chenggong_tuikuan_lin.setVisibility(View.VISIBLE);
                    chenggong_tuikuan_price.setText("¥" + bean.getOrder_amount());
                }
            }else if (bean.getStatus().equals("2")){
                // Status "2" reuses the failure panel for a fixed notice to contact customer
                // service and shows the shipping button.
                details_title.setText("退货退款审核通过");
                details_title_desc.setText("请联系客服获取退货信息，并填写退货物流单号");

                shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                shibai_tuikuan_reason.setText("请联系平台客服获取退货相关信息（收件人、收件地址及联系方式）！");
                bottom_lin.setVisibility(View.VISIBLE);
                wuliu.setVisibility(View.VISIBLE);
                // is_wuliu is an int; 1 relabels the button to view the return shipment, any other
                // value keeps the layout's label.
                if (bean.getIs_wuliu() == 1) {
                    wuliu.setText("查看退货物流");
                }
            }
            // Runs after the status branch, so a revoked request overrides it: with status "0" and
            // user_status "0" the branch first shows the pending panel and cancel, then this block
            // retitles the page as closed, hides the pending panel, shows the revoked message and
            // hides the whole bottom bar.
            if (bean.getUser_status().equals("0")){
                details_title.setText("退货退款关闭");
                details_title_desc.setText(DateUtil.getDateToString(bean.getCancel_time()));

                dengdaichuli_huanhuo_lin.setVisibility(View.GONE);
                tongyi_huanhuo_lin.setVisibility(View.GONE);
                dengdaichuli_tuikuan_lin.setVisibility(View.GONE);
                chenggong_tuikuan_lin.setVisibility(View.GONE);

                shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                shibai_tuikuan_reason.setText("您已撤销本次退货退款申请，退货退款关闭");
                bottom_lin.setVisibility(View.GONE);
            }
        }else if (bean.getDevice_type().equals("2")){
            title_name.setText("退款详情");

            // Same rows hidden as for type "1"; only statuses "0" and "1" are handled for this
            // type.
            huanhuoshuliang_lin.setVisibility(View.GONE);
            huanhuoyuanyin_lin.setVisibility(View.GONE);
            shouhuodizhi_lin.setVisibility(View.GONE);

            if (bean.getStatus().equals("0")){
                details_title.setText("请等待处理");
                details_title_desc.setText("处理时间预计3-5个工作日");

                // Unlike type "1", no texts or icon are set on the pending panel here, so it shows
                // what the layout holds.
                dengdaichuli_tuikuan_lin.setVisibility(View.VISIBLE);
                bottom_lin.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }else if (bean.getStatus().equals("1")){
//                退款是否同意（0=不同意，1=同意)
                if (bean.getIs_agree().equals("0")){
                    details_title.setText("退款失败");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                    shibai_tuikuan_reason.setText("退款申请驳回原因：" + bean.getBack_reason());
                    bottom_lin.setVisibility(View.VISIBLE);
                    again.setVisibility(View.GONE);
                }else if (bean.getIs_agree().equals("1")){
                    details_title.setText("退款成功");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    chenggong_tuikuan_lin.setVisibility(View.VISIBLE);
                    chenggong_tuikuan_price.setText("¥" + bean.getOrder_amount());
                }
            }
            // Same override as for type "1": a revoked refund replaces whatever the status branch
            // showed.
            if (bean.getUser_status().equals("0")){
                details_title.setText("退款关闭");
                details_title_desc.setText(DateUtil.getDateToString(bean.getCancel_time()));

                dengdaichuli_huanhuo_lin.setVisibility(View.GONE);
                tongyi_huanhuo_lin.setVisibility(View.GONE);
                dengdaichuli_tuikuan_lin.setVisibility(View.GONE);
                chenggong_tuikuan_lin.setVisibility(View.GONE);

                shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                shibai_tuikuan_reason.setText("您已撤销本次退款申请，退款关闭");
                bottom_lin.setVisibility(View.GONE);
            }
            //        换货
        }else if (bean.getDevice_type().equals("3")){
            title_name.setText("换货详情");
            details_info_text.setText("换货信息");
            // The cancel button keeps its visibility rules but gets the exchange wording.
            cancel.setText("撤销换货");

            tuikuanyuanyin_lin.setVisibility(View.GONE);
            tuikuanjine_lin.setVisibility(View.GONE);
            huowuzhuangtai_lin.setVisibility(View.GONE);

            if (bean.getStatus().equals("0")){
                details_title.setText("请等待处理");
                details_title_desc.setText("处理时间预计3-5个工作日");

                // A pending exchange uses the exchange pending panel rather than the refund one.
                dengdaichuli_huanhuo_lin.setVisibility(View.VISIBLE);
                bottom_lin.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            }else if (bean.getStatus().equals("1")){
//                退换是否同意（0=不同意，1=同意)
                if (bean.getIs_agree().equals("0")){
                    details_title.setText("换货失败");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                    shibai_tuikuan_reason.setText("换货申请驳回原因：" + bean.getBack_reason());
                    bottom_lin.setVisibility(View.VISIBLE);
                    again.setVisibility(View.GONE);
                }else if (bean.getIs_agree().equals("1")){
                    // An approved exchange hides the whole middle_lin section and shows no success
                    // panel.
                    details_title.setText("换货成功");
                    details_title_desc.setText(DateUtil.getDateToString(bean.getBack_time()));

                    middle_lin.setVisibility(View.GONE);
                }
            }else if (bean.getStatus().equals("2")){
                // Same notice and shipping button as refund status "2", but here the button label
                // is not changed by is_wuliu.
                details_title.setText("平台已同意换货");
                details_title_desc.setText("请联系客服获取退货信息，并填写退货物流单号");

                shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                shibai_tuikuan_reason.setText("请联系平台客服获取退货相关信息（收件人、收件地址及联系方式）！");
                bottom_lin.setVisibility(View.VISIBLE);
                wuliu.setVisibility(View.VISIBLE);
            }
            // Same override as the other types, with the exchange wording.
            if (bean.getUser_status().equals("0")){
                details_title.setText("换货关闭");
                details_title_desc.setText(DateUtil.getDateToString(bean.getCancel_time()));

                dengdaichuli_huanhuo_lin.setVisibility(View.GONE);
                tongyi_huanhuo_lin.setVisibility(View.GONE);
                dengdaichuli_tuikuan_lin.setVisibility(View.GONE);
                chenggong_tuikuan_lin.setVisibility(View.GONE);

                shibai_tuikuan_lin.setVisibility(View.VISIBLE);
                shibai_tuikuan_reason.setText("您已撤销本次换货申请，换货关闭");
                bottom_lin.setVisibility(View.GONE);
            }
        }

        // A new adapter is built on every pass; device_type goes with it so rows can switch to the
        // exchange labels.
        recyclerView.setAdapter(new MyAdapter(bean.getGoods(),bean.getDevice_type()));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.shouhou_details_address_copy:
                // Copies a fixed notice asking the user to contact customer service, not the text
                // of the address views, and confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                cmb.setPrimaryClip(ClipData.newPlainText("text", "请联系平台客服获取退货相关信息（收件人、收件地址及联系方式）！"));
                showToast("复制成功");
                break;
            case R.id.shouhou_again:
                // Reopens the selection screen for this order and record with goods_id "0" and
                // type 2; it reads the stored bean, which is set only after a successful fetch.
                intent = new Intent(ShouHouDetailActivity.this,ShouHouSelectActivity.class);
                intent.putExtra("order_id",bean.getData().getOrder_id());
                intent.putExtra("device_id",bean.getData().getId());
                intent.putExtra("goods_id","0");
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.shouhou_details_bottom_cancel:
                // Covers a click before the first successful reply, while bean is still null.
                if (bean == null){
                    showToast("数据正在加载中，请稍候");
                }else {

                    AlertDialog dialog = new AlertDialog.Builder(ShouHouDetailActivity.this).setTitle("提示").setMessage("您确认要取消申请吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The record id from the stored reply is the one sent for
                                    // cancellation.
                                    deleteShouHou(bean.getData().getId());
                                }
                            }).setNegativeButton("取消", null).show();
                    // The MyUtil style helper is applied to the dialog after show().
                    MyUtil.setDialogStyle(dialog);
                }
                break;

            case R.id.shouhou_details_bottom_wuliu:
                // Passes the order id, record id, is_wuliu, the address phone and the goods list;
                // the list travels as a Serializable extra, so its runtime class must implement
                // Serializable or the cast throws ClassCastException.
                intent = new Intent(ShouHouDetailActivity.this, ShouHouWuLiuActivity.class);
                intent.putExtra("order_id",bean.getData().getOrder_id());
                intent.putExtra("device_id",bean.getData().getId());
                intent.putExtra("is_wuliu",bean.getData().getIs_wuliu());
                intent.putExtra("tel",bean.getData().getUserAddress().getTel());
                intent.putExtra("bean", (Serializable) bean.getData().getGoods());
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the cancel action with the same session fields as getData and the given record id,
     * without a progress dialog. On code 200 it toasts and calls getData, whose reload can then
     * show the closed state through the user_status blocks; other codes show the server's message.
     */
    private void deleteShouHou(String id){
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","User.center.cancelDevice")
                .addParams("username",shared.getString("username", ""))
                .addParams("mobile",shared.getString("mobile", ""))
                .addParams("user_id",shared.getString("user_id", ""))
                .addParams("time",shared.getString("time", ""))
                .addParams("key",shared.getString("key", ""))
                .addParams("user_face",shared.getString("user_face", ""))
                .addParams("nickname",shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed cancel only toasts; the page is left as it was.
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean be = GsonUtil.GsonToEmptyBean(response);
                if (be.getCode() == 200){
                    showToast("取消成功");
                    getData();
                }else {
                    showToast(be.getMessage());
                }
            }
        });
    }

    /**
     * Binds one row per goods item of the record; type holds the record's device_type and switches
     * rows to the exchange labels when it is "3".
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private LayoutInflater mLayoutInflater;
        private List<ShouHouBean.DataBean.GoodsBean> list;
      private RequestOptions options;
      private String type;
        public MyAdapter(List<ShouHouBean.DataBean.GoodsBean> goods,String type) {
            list = goods;
            this.type = type;
            mLayoutInflater = LayoutInflater.from(ShouHouDetailActivity.this);
          // The Glide transform from MyUtil is built once per adapter and reused for every row
          // image.
          options = new RequestOptions().transform(MyUtil.getTransFormFour(ShouHouDetailActivity.this));
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mLayoutInflater.inflate(R.layout.activity_shouhou_details_item,parent,false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The placeholder shows until Glide has loaded goods_img.
            Glide.with(ShouHouDetailActivity.this).load(list.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(holder.img);
            holder.name.setText(list.get(position).getGoods_name());
            // real_price is a numeric string parsed with Double.valueOf, so "0" and "0.00" both
            // hide the price line, and a non-numeric string throws NumberFormatException;
            // INVISIBLE keeps the line's space.
            if (Double.valueOf(list.get(position).getReal_price()) == 0){
                holder.text1.setVisibility(View.INVISIBLE);
            }else {
                // Both branches set visibility because holders are recycled and may carry the
                // previous row's state.
                holder.text1.setVisibility(View.VISIBLE);
                holder.text1.setText("成交价：¥" + list.get(position).getReal_price() + "    购买数量：" + list.get(position).getBuy_number());
            }
            // Items without details hide the nested list; otherwise a fresh layout manager and
            // MyDetailsAdapter are attached on each bind.
            if (list.get(position).getDetails() == null || list.get(position).getDetails().size() == 0){
                holder.item_recyclerView.setVisibility(View.GONE);
            }else {
                holder.item_recyclerView.setVisibility(View.VISIBLE);
                holder.item_recyclerView.setLayoutManager(new LinearLayoutManager(ShouHouDetailActivity.this));
                holder.item_recyclerView.setAdapter(new MyDetailsAdapter(list.get(position).getDetails()));
            }
            // For exchanges text1 is overwritten with the original-goods label and text2 with the
            // replacement label; text1 keeps the visibility from the price check, so with a zero
            // price only text2 shows.
            if (type.equals("3")){
                holder.text2.setVisibility(View.VISIBLE);
                holder.text1.setText("原有：");
                holder.text2.setText("换成：");
            }else {
                holder.text2.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The goods list must be non-null; the row count is its size.
            return list.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row and keeps them for later binds.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        TextView text1,text2;
        RecyclerView item_recyclerView;
        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.shouhou_item_img);
            name = itemView.findViewById(R.id.shouhou_item_name);
            text1 = itemView.findViewById(R.id.shouhou_item_text1);
            text2 = itemView.findViewById(R.id.shouhou_item_text2);
            item_recyclerView = itemView.findViewById(R.id.shouhou_item_recycleView);
        }
    }

    /**
     * Binds one nested row per detail entry of a goods item; a new instance is created each time
     * the parent row binds.
     */
    class MyDetailsAdapter extends RecyclerView.Adapter<MyDetailsHolder>{
        private LayoutInflater mLayoutInflater;
        private List<ShouHouBean.DataBean.GoodsBean.DetailsBean> list;
        private RequestOptions options;

        public MyDetailsAdapter(List<ShouHouBean.DataBean.GoodsBean.DetailsBean> list) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(ShouHouDetailActivity.this);
            // Same transform as the outer adapter, built again for each nested list.
            options = new RequestOptions().transform(MyUtil.getTransFormFour(ShouHouDetailActivity.this));
        }

        @Override
        public MyDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyDetailsHolder(mLayoutInflater.inflate(R.layout.activity_shouhou_details_item_item,parent,false));
        }

        @Override
        public void onBindViewHolder(MyDetailsHolder holder, int position){
            // Each nested image shows the placeholder until Glide has loaded the detail's
            // goods_img.
            Glide.with(ShouHouDetailActivity.this).load(list.get(position).getGoods_img()).placeholder(R.drawable.default_image).apply(options).into(holder.img);
            holder.name.setText(list.get(position).getGoods_name());
            holder.text.setText("数量：" + list.get(position).getNumber());
            holder.text.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // The details list is non-empty here, since the outer adapter creates this adapter
            // only for a non-null, non-empty list.
            return list.size();
        }
    }

    /**
     * Looks up the nested row's image, name and count views once per inflated row.
     */
    class MyDetailsHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name;
        TextView text;
        public MyDetailsHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.shouhou_item_item_img);
            name = itemView.findViewById(R.id.shouhou_item_item_name);
            text = itemView.findViewById(R.id.shouhou_item_item_text);
        }
    }
}
