/*
 * Shows a form for filing a refund, return or exchange request against an order, and posts it to
 * the shop backend. onCreate reads the request kind from the Intent and calls getData, which loads
 * the order's goods and amount into the page; the submit button stays blocked until that load
 * stores `bean`. The user picks a goods status and then a reason in bottom sheets, which share
 * `status_code` and `reason_code`, and can attach up to three photos kept in `pictureList` behind
 * a fixed placeholder entry. When `is_jd` is 1 and photos are attached, submitJD uploads them to a
 * separate endpoint first and then calls submit with the returned `jd_imgs`. Otherwise submit is
 * called directly, and on success it opens ShouHouDetailActivity and closes this page.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.adapter.ShouHouAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JDPicturesBean;
import com.lanrerex.myshop.model.ShouHouCommitBean;
import com.lanrerex.myshop.model.ShouHouDataBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.rey.material.app.BottomSheetDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Extends BaseActivity, which supplies setViewForStatusBar, showToast and the `shared` preferences
 * holding the session values. Views register this activity itself as their click listener, so
 * every tap on back, submit, status or reason arrives in onClick and is routed by view id.
 */
public class ShouHouSubmitActivity extends BaseActivity {
    private Button btn_submit;
    private ImageView back;
    private ProgressDialog dialog;
    private TextView title;
    private TextView price;
    private TextView desc;
    private EditText shuoming;
    private RecyclerView recyclerView_goods;
    private ShouHouAdapter adapter;
    /**
     * Stays null until getData receives a code 200 reply, and onClick refuses to submit while it
     * is null, so setData has always run before any submit.
     */
    private ShouHouDataBean bean = null;
    private String order_id = "";
    /**
     * Only 1, 2 and 3 survive onCreate; any other value, including the default 0 for a missing
     * extra, closes the page. The value is sent as the `type` field of the submit request.
     */
    private int select = 0;//0售后;1退款退货;2退款;3换货
    //选择照片
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PicutreAdapter picutreAdapter;
    //图片
    private String jd_imgs = "";//给京东的图片拼接
    /**
     * Index 0 always holds a placeholder string, never a file path; real image paths start at
     * index 1. The adapter shows one cell per entry, so the placeholder becomes the add-photo
     * cell. With the three-photo limit the list holds at most four entries.
     */
    private List<String> pictureList = new ArrayList<>();
    private TextView status;
    private TextView reason;
    /**
     * Each sheet field is replaced by a new dialog every time its show method runs, so one only
     * ever refers to the most recently opened sheet.
     */
    private BottomSheetDialog statusSheetDialog;
    private BottomSheetDialog reason1SheetDialog;
    private BottomSheetDialog reason2SheetDialog;
    //status 0->未收到货，1->已收到货
    private int status_code = -1;
    //未收到货reason个说明  0->不喜欢/不想要，1->未按约定时间发货，2->快递/物流一直未送到，3->快递/物流无跟踪记录，4->货物破损已拒签
    //已收到货reason个说明  0->买多/买错/不想买了，1->商品漏发/错发，2->商品信息描述不符，3->收到商品破损/漏液/有污渍，4->快递/物流未送达或无跟踪记录，5->质量问题，6->其他
    private int reason_code = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content layout, so it has to run before any findViewById below, or those
        // lookups would return null.
        setViewForStatusBar(R.layout.activity_shouhou_submit);
        btn_submit = findViewById(R.id.tuihuo_commit);
        title = findViewById(R.id.shouhou_submit_title);
        price = findViewById(R.id.shouhou_submit_price);
        desc = findViewById(R.id.shouhou_submit_desc);
        shuoming = findViewById(R.id.shouhou_submit_shuoming);
        status = findViewById(R.id.shouhou_submit_status);
        reason = findViewById(R.id.shouhou_submit_reason);

        recyclerView_goods = findViewById(R.id.shouhou_goods);
        recyclerView_goods.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_goods.setHasFixedSize(true);
        recyclerView_goods.setNestedScrollingEnabled(false);//禁止嵌套滚动

        recyclerView = findViewById(R.id.rv_pictures);
        // Four columns with at most four entries (placeholder plus three photos) keep the picker
        // on a single row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        //首次,先手动添加一个占位符为图片，用来选择图片
        pictureList.add(0, "添加一个占位符用来选择图片");
        picutreAdapter = new PicutreAdapter();
        recyclerView.setAdapter(picutreAdapter);
        back = findViewById(R.id.btn_back);
        // Each of these views passes `this` as its listener, so their taps all reach onClick.
        back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        status.setOnClickListener(this);
        reason.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");
        // The default 0 falls into the final else branch below, so a missing `select` extra closes
        // the page instead of loading data.
        select = getIntent().getIntExtra("select", 0);//0售后 1:退款退货 2:退款 3:换货

        if (select == 2) {
            title.setText("申请退款");
        } else if (select == 1) {
            title.setText("申请退货退款");
        } else if (select == 3) {
            title.setText("申请换货");
        } else {
            showToast("订单状态有误，请稍候再试");
            // The return skips getData, so no request is sent for a page that is already
            // finishing.
            finish();
            return;
        }
        //获取订单的详情
        getData();
    }

    /**
     * Shows a progress dialog that cannot be dismissed by an outside touch and posts the order
     * lookup. On a code 200 reply it stores the parsed ShouHouDataBean in `bean` and fills the
     * page. Any error or non-200 reply closes the page, because the form cannot work without the
     * order data. The `dialog` field is shared with submit, so each callback dismisses whichever
     * dialog the field holds at that moment.
     */
    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // `order_id` and `goods_id` are read again from the Intent here. `type` falls back to 2
        // when the extra is absent. The remaining fields are session values from preferences, sent
        // as empty strings (or "0") when missing.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getDeviceDataNew2")
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("goods_id", getIntent().getStringExtra("goods_id"))
                .addParams("type", String.valueOf(getIntent().getIntExtra("type", 2)))//默认2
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
                        ShouHouSubmitActivity.this.finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed first as EmptyBean, only to read `code` and
                        // `message`. It is parsed a second time into the full ShouHouDataBean only
                        // when the code is 200.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            // Assigning the field is what unblocks the submit button in onClick.
                            ShouHouSubmitActivity.this.bean = GsonUtil.GsonToBean(response, ShouHouDataBean.class);
                            setData(ShouHouSubmitActivity.this.bean);
                            dialog.dismiss();
                        } else {
                            // The server's own message is shown, and then the page closes.
                            showToast(bean.getMessage());
                            dialog.dismiss();
                            ShouHouSubmitActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Fills the amount labels and the goods list. An empty goods list closes the page. A
     * `goods_id` of "0" means the request covers the whole order, so the paid total is shown.
     * Otherwise the first goods entry's real price is shown. For example, with goods_id "0" and
     * money_paid 59.00 both labels show ¥59.00, the second as the fixed maximum refund.
     */
    private void setData(ShouHouDataBean bean) {
        if (bean.getData().getGoods().size() == 0) {
            showToast("订单状态有误，请重试");
            finish();
            return;
        }
        if (getIntent().getStringExtra("goods_id").equals("0")) {
            price.setText("¥" + bean.getData().getMoney_paid());
            desc.setText("不可更改，最多¥" + bean.getData().getMoney_paid());
        } else {
            price.setText("¥" + bean.getData().getGoods().get(0).getReal_price());
            desc.setText("不可更改，最多¥" + bean.getData().getGoods().get(0).getReal_price());
        }
        // Lists every goods entry from the reply, even when the amount shown above comes only from
        // the first entry.
        adapter = new ShouHouAdapter(this, bean.getData().getGoods());
        recyclerView_goods.setAdapter(adapter);
    }

    /**
     * Checks that a status and a reason were chosen, then posts the form together with every
     * attached photo. Both checks run before the progress dialog is created, so a rejected tap
     * leaves no dialog open. On a code 200 reply it opens the detail page for the new record and
     * closes this page. Any other outcome keeps the page and all its choices so the user can try
     * again.
     */
    private void submit() {
        if (status_code == -1) {
            showToast("请选择货物状态");
            return;
        }
        if (reason_code == -1) {
            showToast("请选择退款原因");
            return;
        }
        //进度对话框
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The same session fields as getData are sent, plus the request data. A HashMap is used,
        // so field order in the form does not matter.
        Map<String, String> map = new HashMap<>();
        map.put("s", "User.center.addDeviceNew2");
        map.put("username", shared.getString("username", ""));
        map.put("user_id", shared.getString("user_id", ""));
        map.put("time", shared.getString("time", ""));
        map.put("key", shared.getString("key", ""));
        map.put("user_face", shared.getString("user_face", ""));
        map.put("mobile", shared.getString("mobile", ""));
        map.put("syy_id", shared.getString("syy_id", "0"));
        map.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        map.put("nickname", shared.getString("nickname", ""));
        //post的参数
        map.put("order_id", getIntent().getStringExtra("order_id"));
        map.put("device_id", getIntent().getStringExtra("device_id"));
        // `reason` is sent as the visible label text, not as `reason_code`, while `goods_status`
        // carries the numeric status. `tk_reason` carries the free-text explanation, which may be
        // empty.
        map.put("reason", reason.getText().toString());
        map.put("goods_status", status_code + "");
        map.put("tk_reason", shuoming.getText().toString());
        // Always 1, 2 or 3 here, since onCreate closes the page for other values.
        map.put("type", select + "");//0售后;1退款退货;2退款;3换货
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        // Either an empty string or the value returned by the submitJD upload, depending on the
        // branch taken in onClick.
        map.put("jd_imgs", jd_imgs);

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(map);
        //逐个添加图片文件，跳过第一个占位符
        for (int i = 1; i < pictureList.size(); i++) {
            File file = new File(pictureList.get(i));
            builder.addFile("imgs[]", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike getData, a network error here only dismisses the dialog and keeps the
                // page open, so the filled form is not lost.
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    // The new record's `device_id` from the reply becomes the `id` extra that
                    // ShouHouDetailActivity is opened with.
                    ShouHouCommitBean cBean = GsonUtil.GsonToBean(response, ShouHouCommitBean.class);
                    showToast("提交成功");
                    Intent it = new Intent(ShouHouSubmitActivity.this, ShouHouDetailActivity.class);
                    it.putExtra("id", cBean.getData().getDevice_id());
                    startActivity(it);
                    dialog.dismiss();
                    // setResult has to run before finish for the calling activity to receive this
                    // result.
                    setResult(0);
                    finish();
                } else {
                    // A rejected submission keeps the page open and shows the server's message.
                    dialog.dismiss();
                    showToast(bean.getMessage());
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
            case R.id.tuihuo_commit:
                // `bean` is still null while getData is in flight, so a submit tap at that point
                // only shows a loading message.
                if (bean == null) {
                    showToast("正在请求数据...");
                    break;
                }
                // The upload step runs only when the order is marked `is_jd` 1 and at least one
                // real photo is attached; a size above 1 means more than the placeholder. submitJD
                // calls submit itself once the upload succeeds.
                if (bean.getData().getIs_jd() == 1) {//是京东商品
                    if (pictureList.size() > 1) {//有图片
                        submitJD();
                    } else {
                        // Clearing here means a value left over from an earlier upload is never
                        // sent with a request that has no photos.
                        jd_imgs = "";
                        submit();
                    }
                } else {
                    jd_imgs = "";
                    submit();
                }
                break;
            case R.id.shouhou_submit_status:
                showStatusDialog();
                break;
            case R.id.shouhou_submit_reason:
                // The reason list depends on the status, so it cannot be opened before a status is
                // chosen. Status 0 opens the five-item sheet and status 1 opens the seven-item
                // sheet.
                if (status_code == -1) {
                    showToast("请先选择货物状态");
                    return;
                }
                if (status_code == 0) {
                    showReason1Dialog();
                } else if (status_code == 1) {
                    showReason2Dialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bottom sheet with seven reasons for goods already received. The checkboxes
     * behave like a radio group: tapping a row checks its own box and clears the other six, so at
     * most one box is ever checked. The sheet opens with the current `reason_code` pre-checked.
     * Confirming copies the checked item's label into the reason view and its index into
     * `reason_code`. Closing the sheet any other way changes nothing.
     */
    private void showReason2Dialog() {
        reason2SheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shouhou_reason2_dialog, null);
        view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason2SheetDialog.dismiss();
            }
        });
        ImageView btn_ok = view.findViewById(R.id.dialog_jd_ok);
        CheckBox ck0 = view.findViewById(R.id.dialog_select_ck0);
        CheckBox ck1 = view.findViewById(R.id.dialog_select_ck1);
        CheckBox ck2 = view.findViewById(R.id.dialog_select_ck2);
        CheckBox ck3 = view.findViewById(R.id.dialog_select_ck3);
        CheckBox ck4 = view.findViewById(R.id.dialog_select_ck4);
        CheckBox ck5 = view.findViewById(R.id.dialog_select_ck5);
        CheckBox ck6 = view.findViewById(R.id.dialog_select_ck6);
        LinearLayout lin0 = view.findViewById(R.id.dialog_select_lin0);
        LinearLayout lin1 = view.findViewById(R.id.dialog_select_lin1);
        LinearLayout lin2 = view.findViewById(R.id.dialog_select_lin2);
        LinearLayout lin3 = view.findViewById(R.id.dialog_select_lin3);
        LinearLayout lin4 = view.findViewById(R.id.dialog_select_lin4);
        LinearLayout lin5 = view.findViewById(R.id.dialog_select_lin5);
        LinearLayout lin6 = view.findViewById(R.id.dialog_select_lin6);

        // Turning off direct clicks on the boxes sends every tap to the row listeners below. Those
        // listeners are what keep the single-choice rule; a box clicked directly would toggle on
        // its own.
        ck0.setClickable(false);
        ck1.setClickable(false);
        ck2.setClickable(false);
        ck3.setClickable(false);
        ck4.setClickable(false);
        ck5.setClickable(false);
        ck6.setClickable(false);
        // Each row handler sets all seven boxes explicitly, checking only its own index and
        // clearing the rest.
        lin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(true);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });

        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });

        lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(true);
                ck5.setChecked(false);
                ck6.setChecked(false);
            }
        });

        lin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(true);
                ck6.setChecked(false);
            }
        });

        lin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
                ck5.setChecked(false);
                ck6.setChecked(true);
            }
        });
        // Restores the earlier choice. Any value in 0 to 6 here was set by this same sheet,
        // because switching the status to 1 clears a reason picked from the five-item list.
        if (reason_code == 0) {
            ck0.setChecked(true);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(false);
        } else if (reason_code == 1) {
            ck0.setChecked(false);
            ck1.setChecked(true);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(false);
        } else if (reason_code == 2) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(true);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(false);
        } else if (reason_code == 3) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(true);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(false);
        } else if (reason_code == 4) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(true);
            ck5.setChecked(false);
            ck6.setChecked(false);
        } else if (reason_code == 5) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(true);
            ck6.setChecked(false);
        } else if (reason_code == 6) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(true);
        } else {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
            ck5.setChecked(false);
            ck6.setChecked(false);
        }

        // Only one box can be checked, so the order of the tests does not change the outcome. The
        // label written to `reason` is exactly the text that submit sends.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck0.isChecked()) {
                    reason.setText("买多/买错/不想买了");
                    reason_code = 0;
                } else if (ck1.isChecked()) {
                    reason.setText("商品漏发/错发");
                    reason_code = 1;
                } else if (ck2.isChecked()) {
                    reason.setText("商品信息描述不符");
                    reason_code = 2;
                } else if (ck3.isChecked()) {
                    reason.setText("收到商品破损/漏液/有污渍");
                    reason_code = 3;
                } else if (ck4.isChecked()) {
                    reason.setText("快递/物流未送达或无跟踪记录");
                    reason_code = 4;
                } else if (ck5.isChecked()) {
                    reason.setText("质量问题");
                    reason_code = 5;
                } else if (ck6.isChecked()) {
                    reason.setText("其他");
                    reason_code = 6;
                } else {
                    // Confirming with nothing checked clears the reason, and submit will then ask
                    // for one.
                    reason_code = -1;
                    reason.setText("");
                }

                reason2SheetDialog.dismiss();
            }
        });
        // The sheet animates in and out over 500 ms. Because it is cancelable, it can be dismissed
        // without confirming, which leaves `reason_code` unchanged.
        reason2SheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Same single-choice sheet as showReason2Dialog, but with the five reasons for goods not yet
     * received, so here `reason_code` ranges from 0 to 4.
     */
    private void showReason1Dialog() {
        reason1SheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shouhou_reason1_dialog, null);
        view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason1SheetDialog.dismiss();
            }
        });
        ImageView btn_ok = view.findViewById(R.id.dialog_jd_ok);
        CheckBox ck0 = view.findViewById(R.id.dialog_select_ck0);
        CheckBox ck1 = view.findViewById(R.id.dialog_select_ck1);
        CheckBox ck2 = view.findViewById(R.id.dialog_select_ck2);
        CheckBox ck3 = view.findViewById(R.id.dialog_select_ck3);
        CheckBox ck4 = view.findViewById(R.id.dialog_select_ck4);
        LinearLayout lin0 = view.findViewById(R.id.dialog_select_lin0);
        LinearLayout lin1 = view.findViewById(R.id.dialog_select_lin1);
        LinearLayout lin2 = view.findViewById(R.id.dialog_select_lin2);
        LinearLayout lin3 = view.findViewById(R.id.dialog_select_lin3);
        LinearLayout lin4 = view.findViewById(R.id.dialog_select_lin4);

        // Direct taps on the boxes are disabled so the row listeners alone decide which single box
        // is checked.
        ck0.setClickable(false);
        ck1.setClickable(false);
        ck2.setClickable(false);
        ck3.setClickable(false);
        ck4.setClickable(false);
        lin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(true);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
            }
        });

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(true);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(false);
            }
        });

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(true);
                ck3.setChecked(false);
                ck4.setChecked(false);
            }
        });

        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(true);
                ck4.setChecked(false);
            }
        });

        lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(false);
                ck2.setChecked(false);
                ck3.setChecked(false);
                ck4.setChecked(true);
            }
        });
        // Pre-checks the saved choice. A value from the seven-item list never reaches this point,
        // since changing the status to 0 resets the reason.
        if (reason_code == 0) {
            ck0.setChecked(true);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
        } else if (reason_code == 1) {
            ck0.setChecked(false);
            ck1.setChecked(true);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
        } else if (reason_code == 2) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(true);
            ck3.setChecked(false);
            ck4.setChecked(false);
        } else if (reason_code == 3) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(true);
            ck4.setChecked(false);
        } else if (reason_code == 4) {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(true);
        } else {
            ck0.setChecked(false);
            ck1.setChecked(false);
            ck2.setChecked(false);
            ck3.setChecked(false);
            ck4.setChecked(false);
        }


        // Maps the checked index to its label and stores both. If nothing is checked, the reason
        // is reset to -1 and an empty label.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ck0.isChecked()) {
                    reason.setText("不喜欢/不想要");
                    reason_code = 0;
                } else if (ck1.isChecked()) {
                    reason.setText("未按约定时间发货");
                    reason_code = 1;
                } else if (ck2.isChecked()) {
                    reason.setText("快递/物流一直未送到");
                    reason_code = 2;
                } else if (ck3.isChecked()) {
                    reason.setText("快递/物流无跟踪记录");
                    reason_code = 3;
                } else if (ck4.isChecked()) {
                    reason.setText("货物破损已拒签");
                    reason_code = 4;
                } else {
                    reason_code = -1;
                    reason.setText("");
                }

                reason1SheetDialog.dismiss();
            }
        });
        // Same presentation as the other sheets: 500 ms animations, and dismissable without
        // applying a choice.
        reason1SheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Builds the two-choice sheet for goods not received (0) or received (1), sized to 40% of the
     * display height. It pre-checks the current `status_code`. On confirm it writes the label and
     * code, and it also resets the reason whenever the chosen status differs from the previous
     * one.
     */
    private void showStatusDialog() {
        statusSheetDialog = new BottomSheetDialog(this);
        // For example, a display 2000 px tall gives a sheet height of 800 px. The product is
        // truncated to an int.
        int height = getWindowManager().getDefaultDisplay().getHeight();//屏幕高的40%
        statusSheetDialog.heightParam((int) (height * 0.4));
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shouhou_status_dialog, null);
        view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusSheetDialog.dismiss();
            }
        });
        ImageView btn_ok = view.findViewById(R.id.dialog_jd_ok);
        CheckBox ck0 = view.findViewById(R.id.dialog_select_ck0);
        CheckBox ck1 = view.findViewById(R.id.dialog_select_ck1);
        LinearLayout lin0 = view.findViewById(R.id.dialog_select_lin0);
        LinearLayout lin1 = view.findViewById(R.id.dialog_select_lin1);

        // The same row-driven single-choice pattern as the reason sheets, here with two rows.
        ck0.setClickable(false);
        ck1.setClickable(false);
        lin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(true);
                ck1.setChecked(false);
            }
        });

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck0.setChecked(false);
                ck1.setChecked(true);
            }
        });

        // Opens with the current status checked, or with neither box checked when `status_code` is
        // -1.
        if (status_code == 0) {
            ck0.setChecked(true);
            ck1.setChecked(false);
        } else if (status_code == 1) {
            ck0.setChecked(false);
            ck1.setChecked(true);
        } else {
            ck0.setChecked(false);
            ck1.setChecked(false);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving between 0 and 1 here, or clearing the status, also clears the reason.
                if (ck0.isChecked()) {
                    // The comparison runs before `status_code` is overwritten, which is how a
                    // change is detected. For example, confirming 1 again while the reason is 5
                    // keeps that reason, while switching to 0 clears it.
                    if (status_code != 0) {
                        reason_code = -1;
                        reason.setText("");
                    }
                    status.setText("未收到货");
                    status_code = 0;
                } else if (ck1.isChecked()) {
                    if (status_code != 1) {
                        reason_code = -1;
                        reason.setText("");
                    }
                    status.setText("已收到货");
                    status_code = 1;
                } else {
                    // Clearing the status also empties both labels, so the reason sheet becomes
                    // unreachable until a new status is chosen.
                    status.setText("");
                    status_code = -1;
                    //要重置退货原因
                    reason_code = -1;
                    reason.setText("");
                }

                statusSheetDialog.dismiss();
            }
        });
        // Cancelable with 500 ms animations; dismissing without confirming keeps the previous
        // status and reason.
        statusSheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    //点击上传图片
    private void choosePicture() {
        // The count includes the placeholder, so a count above 3 means three photos are already
        // attached. Otherwise `4 - count` photos may still be picked. For example, a count of 1
        // allows 3 and a count of 3 allows 1, so the list never exceeds four entries.
        int count = pictureList.size();
        //最多3张（列表含一个占位符）
        if (count > 3) {
            showToast("最多上传3张图片哦");
        } else {
            // Opens the image picker for images only, with camera capture through the app's
            // FileProvider authority. The chosen paths come back through onActivityResult under
            // request code 1.
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                    .maxSelectable(4 - count)//最大可选预览数
                    .gridExpectedSize(200)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideLoadEngine())
                    .forResult(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches forResult(1) in choosePicture.
        if (requestCode == 1) {
            // New paths are appended after the existing entries, so the placeholder stays at index
            // 0. The refresh below also runs after a cancelled pick, when the list is unchanged.
            if (resultCode == RESULT_OK) {
                //确定是要加入列表
                pictureList.addAll(Matisse.obtainPathResult(data));
            }
            picutreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 999 is the code passed to requestPermissions by the add cell. The picker opens only
        // when every requested permission was granted; otherwise a toast points the user to the
        // app settings.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    //图片，Adapter和Holder
    class PicutreAdapter extends RecyclerView.Adapter<PictureHolder> {
        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell uses the shared `item_picture` layout. Its initial image is captured by
            // PictureHolder so the add icon can be restored later.
            return new PictureHolder(LayoutInflater.from(ShouHouSubmitActivity.this).inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {
            // Row holders are recycled, so this branch undoes any earlier photo state. It cancels
            // any pending image load, restores the add icon, hides the close button and sets the
            // click that checks camera permissions. With permissions already granted the picker
            // opens; otherwise they are requested under code 999.
            if (position == 0) {//第一个是占位符，用来添加图片用的
                Glide.with(ShouHouSubmitActivity.this).clear(holder.imageView);
                holder.imageView.setImageDrawable(holder.addDrawable);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyUtil.permissionAllGranted(ShouHouSubmitActivity.this, Config.permission_camera)) {
                            choosePicture();
                        } else {
                            ActivityCompat.requestPermissions(ShouHouSubmitActivity.this, Config.permission_camera, 999);
                        }
                    }
                });
                holder.imageView_close.setVisibility(View.GONE);
            } else {//其余的是图片
                // Removes a click listener this holder may still have from an earlier bind as the
                // add cell.
                holder.imageView.setOnClickListener(null);
                // Loads the photo straight from its local file path.
                Glide.with(ShouHouSubmitActivity.this).load(new File(pictureList.get(position))).into(holder.imageView);
                holder.imageView_close.setVisibility(View.VISIBLE);
                holder.imageView_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing an entry shifts every later path down by one. The full refresh
                        // rebinds all rows, so each close button captures its new position.
                        pictureList.remove(position);
                        picutreAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the placeholder, so an empty selection still shows one cell, the
            // add button.
            return pictureList.size();
        }
    }

    /**
     * Holds the photo view, its close button and the layout's original add icon.
     */
    private class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView imageView_close;
        android.graphics.drawable.Drawable addDrawable;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
            // Read before any image load replaces the image, so the add icon can be put back when
            // this holder is rebound as the placeholder.
            addDrawable = imageView.getDrawable();
            imageView_close = itemView.findViewById(R.id.picture_item_close);
        }
    }

    //京东图片提交->
    private void submitJD() {
        // The map is empty; this upload sends only files, with no session fields.
        Map<String, String> map = new HashMap<>();
        // Posts to an upload service separate from the shop backend. No progress dialog is shown
        // during this step; submit shows its own dialog afterwards.
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://openapi.jingxiaokang.com/openapi/upload")
                .params(map);
        //逐个添加图片文件，跳过第一个占位符
        for (int i = 1; i < pictureList.size(); i++) {
            // Starts at index 1 to skip the placeholder. Each photo is added under the same
            // `multipartFiles` field name.
            File file = new File(pictureList.get(i));
            builder.addFile("multipartFiles", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike a failed submit, a failed upload closes the page, and the form entries
                // are lost.
                showToast("服务异常，请稍候再试");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // On success the returned data becomes `jd_imgs` and submit runs at once. submit's
                // checks on status and reason run only after this upload, so if they fail the
                // result stays in `jd_imgs` and the next tap uploads the photos again.
                JDPicturesBean bean = GsonUtil.GsonToBean(response, JDPicturesBean.class);
                if (bean.isSuccess()) {
                    jd_imgs = bean.getData();//给京东的图片拼接
                    submit();//提交数据给服务器，再申请售后
                } else {
                    showToast("服务异常，请稍候再试");
                    finish();
                }
            }
        });
    }


}
