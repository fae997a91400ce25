/*
 * Shows a call-account screen that, on every resume, checks for a stored mobile and for the
 * server's is_bank flag, and blocks with a non-cancelable dialog when either is missing; otherwise
 * it fills a header line with balance, minutes and expiry. Two image buttons switch between a
 * card-recharge form, posted by chongzhi, and a goods list loaded once by getDataDuiHuan. Tapping
 * a goods row stores goods_id, the payment sheet stores pay_id, and chongZhi sends both, then
 * branches on pay_id to hand off to Alipay on a worker thread, to WeChat through api, or to a
 * plain success toast. Every server call posts to the same endpoint with the same identity
 * parameters read from shared, and the calls differ by the s parameter. The Alipay result comes
 * back to the main thread through mHandler.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.alipay.PayResult;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FuKuanALBean;
import com.lanrerex.myshop.model.FuKuanWXBean;
import com.lanrerex.myshop.model.JinDouDuiHuanBean;
import com.lanrerex.myshop.model.MinePhoneInfoBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.PwdEditText;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MinePhoneActivity extends BaseActivity {

    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread. payByAL posts the Alipay result here from its worker thread, which lets
     * showToast run on the UI thread. Only what 666 is handled, and any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    // msg.obj is the Map returned by PayTask.payV2 in payByAL, which is the only
                    // sender of 666; the unchecked cast relies on that.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");

                    } else {
                        showToast("支付失败");
                    }
                    break;
            }
        }
    };

    private TextView time, name, mingxi, chongzhi;
    private ImageView back, sele_left, sele_right;
    private EditText shoujihao, kahao, mima;
    /**
     * left_lin holds the card-recharge form and right_lin holds the goods list; onClick keeps
     * exactly one of them visible.
     */
    private LinearLayout bohao, left_lin;

    /**
     * Created and registered in onCreate; payByWX sends its PayReq through it, so it must exist
     * before any WeChat payment starts.
     */
    private IWXAPI api;
    private RecyclerView right_lin;
    /**
     * showDialog and showPayPWDDialog each assign a new sheet here, so a dismiss call inside a
     * listener acts on whichever sheet was created last.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_phone);
        back = findViewById(R.id.btn_back);

        sele_left = findViewById(R.id.phone_sele_left);
        sele_right = findViewById(R.id.phone_sele_right);
        shoujihao = findViewById(R.id.mine_call_phone_shoujihao);
        kahao = findViewById(R.id.mine_call_phone_kahao);
        mima = findViewById(R.id.mine_call_phone_mima);
        name = findViewById(R.id.mine_call_phone_name);
        time = findViewById(R.id.mine_call_phone_time);
        chongzhi = findViewById(R.id.mine_call_phone_chongzhi);
        bohao = findViewById(R.id.mine_call_phone_bohao);
        mingxi = findViewById(R.id.title_right);
        // The activity is the click listener for all six views, and onClick dispatches on the view
        // id.
        back.setOnClickListener(this);
        sele_left.setOnClickListener(this);
        sele_right.setOnClickListener(this);
        bohao.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        mingxi.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, null);
        //替换成自己的APPID
        api.registerApp("YOUR_WECHAT_APP_ID");

        right_lin = findViewById(R.id.duihuan_recycleView);
        left_lin = findViewById(R.id.left_lin);
        right_lin.setLayoutManager(new LinearLayoutManager(this));
        // The goods list is requested once per creation, while onResume refreshes the account info
        // on every return.
        getDataDuiHuan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every return to the screen, coming back from ChangeMobileActivity
        // re-checks the stored mobile. With no mobile stored, dialog mode 0 blocks the screen;
        // otherwise the field is filled and getData refreshes the header.
        if (TextUtils.isEmpty(shared.getString("mobile", ""))) {
            showMyDialog(0);
        } else {
            shoujihao.setText(shared.getString("mobile", ""));
            getData();
        }
    }

    /**
     * Fetches call-account info and decides what the screen shows. A 200 code with is_bank 0 opens
     * dialog mode 1, and a 200 code otherwise fills name and time. Any other code, or a network
     * error, shows a toast and finishes the activity. chongzhi and band call it again after
     * success so the header reflects the new state.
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
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The response is parsed twice: first into EmptyBean to read code and
                        // message, then, only on 200, into MinePhoneInfoBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            MinePhoneInfoBean minePhoneInfoBean = GsonUtil.GsonToBean(s, MinePhoneInfoBean.class);
                            if (minePhoneInfoBean.getData().getIs_bank() == 0) {
                                showMyDialog(1);
                            } else {
                                // The display name falls back to username when nickname is empty.
                                if (TextUtils.isEmpty(shared.getString("nickname", ""))) {
                                    name.setText(shared.getString("username", ""));
                                } else {
                                    name.setText(shared.getString("nickname", ""));
                                }
                                // An end time of 0 prints a literal 0 instead of a date; otherwise
                                // the value is multiplied by 1000 before DateUtil.getDay formats
                                // it.
                                if (minePhoneInfoBean.getData().getMoney_end_time() == 0) {
                                    time.setText("余额:¥" + minePhoneInfoBean.getData().getMoney() + " | 话费:" + minePhoneInfoBean.getData().getMinute() + "分钟 | 有效期至:" + 0);
                                } else {
                                    time.setText("余额:¥" + minePhoneInfoBean.getData().getMoney() + " | 话费:" + minePhoneInfoBean.getData().getMinute() + "分钟 | 有效期至:" + DateUtil.getDay(minePhoneInfoBean.getData().getMoney_end_time() * 1000));
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds a full-width, non-cancelable dialog in one of two modes. Mode 0 (no stored mobile)
     * shows dialog_qubangding, which opens ChangeMobileActivity; dialog_zhidaole only shows a
     * toast and dialog_close finishes the activity. Mode 1 (server reports is_bank 0) hides
     * dialog_qubangding and prefills the phone field with the stored mobile; dialog_zhidaole calls
     * band and dialog_close finishes the activity.
     */
    private void showMyDialog(int model) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.activity_call_phone_dialog, null);
        EditText phone = dialogView.findViewById(R.id.dialog_phone);
        switch (model) {
            case 0:
                dialogView.findViewById(R.id.dialog_qubangding).setVisibility(View.VISIBLE);
                phone.setText("");
                break;
            case 1:
                dialogView.findViewById(R.id.dialog_qubangding).setVisibility(View.GONE);
                phone.setText(shared.getString("mobile", ""));
                dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        mDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.dialog_zhidaole).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        band();
                        mDialog.dismiss();
                    }
                });
                break;
        }

        // Attached in every mode, but it can only be tapped in mode 0, because mode 1 hides this
        // view.
        dialogView.findViewById(R.id.dialog_qubangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MinePhoneActivity.this, ChangeMobileActivity.class));
                mDialog.dismiss();
            }
        });

        switch (model) {
            case 0:
                dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        mDialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.dialog_zhidaole).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In mode 0 the user cannot go on without a mobile. The dialog cannot be
                        // cancelled, so the only ways out are close, which finishes the activity,
                        // and dialog_qubangding.
                        showToast("请先绑定手机号码");
                    }
                });
                break;
        }

        mDialog.setContentView(dialogView);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 获取屏幕宽、高用, 这里设置窗口宽度为屏幕宽
            lp.width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // With both flags off, neither the back key nor a tap outside closes the dialog; only its
        // buttons do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // getData's callback can arrive after the activity has started finishing, and in that case
        // the dialog is not shown.
        if (!MinePhoneActivity.this.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Posts the trimmed kahao and mima as cardNo and pwd; onClick checks that both are non-blank
     * before calling. On success both fields are cleared and getData refreshes the header.
     * Failures only show a toast and leave the screen open. Not to be confused with chongZhi
     * below, which pays for a goods item.
     */
    private void chongzhi() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.rechargeCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("cardNo", kahao.getText().toString().trim())
                .addParams("pwd", mima.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("充值失败，请稍候再试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            showToast("充值成功");
                            kahao.setText("");
                            mima.setText("");
                            getData();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Posts callUserReg with the stored identity; dialog mode 1 calls it from dialog_zhidaole. On
     * 200 it calls getData, which re-reads is_bank and opens the dialog again if the server still
     * reports 0. A non-200 code or a network error finishes the activity.
     */
    private void band() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.callUserReg")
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
                    public void onError(Call call, Exception e, int i) {
                        showToast("绑定失败，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            showToast("绑定成功");
                            getData();
                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each image button swaps both images between their plain and _pre drawables and shows its
        // own panel, so after either tap exactly one of left_lin and right_lin is visible.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.phone_sele_left:
                sele_left.setImageResource(R.drawable.phone_chongzhi_left_pre);
                sele_right.setImageResource(R.drawable.phone_chongzhi_right);
                left_lin.setVisibility(View.VISIBLE);
                right_lin.setVisibility(View.GONE);
                break;
            case R.id.phone_sele_right:
                sele_left.setImageResource(R.drawable.phone_chongzhi_left);
                sele_right.setImageResource(R.drawable.phone_chongzhi_right_pre);
                left_lin.setVisibility(View.GONE);
                right_lin.setVisibility(View.VISIBLE);
                break;
            case R.id.mine_call_phone_chongzhi:
                // kahao is checked first, then mima, so only one toast appears per tap; chongzhi
                // runs only when both are non-blank after trimming.
                if (TextUtils.isEmpty(kahao.getText().toString().trim())) {
                    showToast("请输入充值卡号");
                } else if (TextUtils.isEmpty(mima.getText().toString().trim())) {
                    showToast("请输入充值卡密码");
                } else {
                    chongzhi();
                }
                break;
            case R.id.mine_call_phone_bohao:
                startActivity(new Intent(this, MineCallActivity.class));
                break;
            case R.id.title_right:
                startActivity(new Intent(this, MinePhoneMingXiActivity.class));
                break;
        }
    }

    /**
     * State shared by the goods purchase flow: a row tap sets goods_id, the payment sheet sets
     * pay_id, the password sheet sets pay_pwd, and chongZhi sends all three. pay_pwd holds the MD5
     * hex of the entered password, or an empty string until the password sheet has completed once.
     */
    private String pay_pwd = "";
    private String pay_id = "";
    private String goods_id = "";

    /**
     * Loads the goods list with type 1 and installs a new MyAdapter on each 200 response. On
     * failure the list gets no adapter and only a toast appears.
     */
    private void getDataDuiHuan() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getBeanGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            JinDouDuiHuanBean jinDouDuiHuanBean = GsonUtil.GsonToBean(s, JinDouDuiHuanBean.class);
                            right_lin.setAdapter(new MyAdapter(MinePhoneActivity.this, jinDouDuiHuanBean.getData()));
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * A non-static inner class, so item taps can write the activity's goods_id and call
     * showDialog. It binds one row per entry of datas, with a single view type.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<JinDouDuiHuanBean.DataBean> datas;

        public MyAdapter(Context context, List<JinDouDuiHuanBean.DataBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_mine_phone_duihuan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Glide loads each row's goods_img asynchronously into the row image.
            Glide.with(context).load(datas.get(position).getGoods_img()).into(myHolder.imageView_item);
            myHolder.tv_name.setText(datas.get(position).getGoods_name());
            myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
            // Joins bean and price into one label; for example, bean 100 and price 5 give
            // 100金豆+5元.
            myHolder.tv_price.setText(datas.get(position).getBean() + "金豆+" + datas.get(position).getPrice() + "元");
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goods_id must be set before showDialog, because every payment path ends in
                    // chongZhi, which sends it.
                    goods_id = datas.get(position).getId();
                    showDialog();
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }


        /**
         * Looks up the row's views once, so binding does not repeat findViewById; lin_recommend is
         * the row's tap target.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView imageView_item;
            private TextView tv_name, tv_desc, tv_price;
            private LinearLayout linearLayout_item;

            public MyHolder(View view) {
                super(view);
                imageView_item = view.findViewById(R.id.iv_recommend);
                linearLayout_item = view.findViewById(R.id.lin_recommend);
                tv_name = view.findViewById(R.id.tv_name);
                tv_desc = view.findViewById(R.id.tv_desc);
                tv_price = view.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Payment-method sheet. Each option sets pay_id before anything that sends it: 8 goes through
     * the pay password, or to PayWordActivity, while 9 and 7 call chongZhi at once. The sheet can
     * be cancelled and uses in and out durations of 500.
     */
    private void showDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.activity_chongzhi_dialog, null);

        bottomSheetView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetView.findViewById(R.id.lin_fukuan_yue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "8";
                // When is_payPwd is "0" the user is sent to PayWordActivity and this tap makes no
                // payment. Any other stored value, including the empty default, opens the password
                // sheet.
                if (shared.getString("is_payPwd", "").equals("0")) {
                    startActivity(new Intent(MinePhoneActivity.this, PayWordActivity.class));
                    bottomSheetDialog.dismiss();
                } else {
                    bottomSheetDialog.dismiss();
                    showPayPWDDialog();
                }

            }
        });
        bottomSheetView.findViewById(R.id.lin_fukuan_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "9";
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });
        bottomSheetView.findViewById(R.id.lin_fukuan_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "7";
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });

        bottomSheetDialog.contentView(bottomSheetView).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Collects the pay password for pay_id 8. The listener runs on each change but acts only when
     * the text length equals payPwdEdit.getTextLength(); for example, it acts on the sixth
     * character if that length is 6. It then stores the MD5 hex in pay_pwd and calls chongZhi,
     * then closes the sheet.
     */
    private void showPayPWDDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.activity_fukuan_paypwd, null);

        bottomSheetView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        PwdEditText payPwdEdit = bottomSheetView.findViewById(R.id.pay_pwd);
        payPwdEdit.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                if (s.length() == payPwdEdit.getTextLength()) {
                    pay_pwd = MyUtil.md5Hex(s);
                    chongZhi();
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.contentView(bottomSheetView).cancelable(true).inDuration(500).outDuration(500).show();
    }


    /**
     * 话费充值
     **/
    private void chongZhi() {
        // Sends the purchase with the current goods_id, pay_id and pay_pwd. On 200 the response is
        // parsed according to pay_id. With 7, getCon() from FuKuanALBean's data goes to payByAL; 8
        // needs no further step and reports success; 9 passes FuKuanWXBean's data to payByWX. Any
        // other value reports a parameter error, and non-200 codes show the server message.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userCallRecharge")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("pay_id", pay_id)
                .addParams("pay_pwd", pay_pwd)
                .addParams("goods_id", goods_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(s);
                        if (emptyBean.getCode() == 200) {
                            if (pay_id.equals("7")) {
                                FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(s, FuKuanALBean.class);
                                payByAL(fuKuanALBean.getData().getCon());
                            } else if (pay_id.equals("8")) {
                                showToast("支付成功");
                            } else if (pay_id.equals("9")) {
                                FuKuanWXBean fuKuanWXBean = GsonUtil.GsonToBean(s, FuKuanWXBean.class);
                                payByWX(fuKuanWXBean.getData());
                            } else {
                                showToast("参数错误，支付失败");
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. The
     * resulting map is wrapped in a message with what 666 and sent to mHandler, which reads the
     * status on the main thread.
     */
    private void payByAL(final String alSign) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MinePhoneActivity.this);
                Map<String, String> result = alipay.payV2(alSign, true);
                Message msg = new Message();
                msg.what = 666;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's prepay fields into a PayReq; packageValue is fixed to Sign=WXPay and is
     * not taken from the response. If sendReq returns false the request was not handed to WeChat
     * and only a toast follows. The payment outcome is not handled in this class.
     */
    private void payByWX(FuKuanWXBean.DataBean fuKuanWXBean) {
        PayReq request = new PayReq();
        request.appId = fuKuanWXBean.getAppid();
        request.partnerId = fuKuanWXBean.getMch_id();
        request.prepayId = fuKuanWXBean.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = fuKuanWXBean.getNonce_str();
        request.timeStamp = fuKuanWXBean.getTime();
        request.sign = fuKuanWXBean.getSign();
        if (!api.sendReq(request)) {
            showToast("打开微信失败");
        }
    }
}
