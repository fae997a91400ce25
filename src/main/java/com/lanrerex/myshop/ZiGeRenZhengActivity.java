/*
 * Shows the current user's qualification-review screen. Each time it resumes, it posts the stored
 * account fields to the server, and the returned status decides which rows are visible and what
 * the entry buttons do. The status field is the state shared between the network callback and the
 * click handler. It stays -1 until a response is parsed, so taps made before then are handled as
 * if no record exists. Status 0, 1 and 2 each get their own arrangement of rows, and any other
 * value from the server closes the screen. The passed and failed dialogs are built on demand from
 * click handlers, and the failed one shows the latest reason text.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JiaMengShangInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ZiGeRenZhengActivity extends BaseActivity {
    private ImageView back;
    private TextView changjianwenti;
    private ImageView qurenzheng;
    private ImageView banli;
    private TextView shenhezhuangtai;
    private LinearLayout shenhezhuangtai_lin;
    private ImageView shenhezhuagnai_icon;
    private LinearLayout yulan_lin;
    private LinearLayout bianji_lin;
    private View line1;
    private View line2;
    /**
     * Last full response parsed in getData; only its data part is passed on to setData.
     */
    JiaMengShangInfoBean bean = null;
    /**
     * Review status from the server: -1 means not loaded yet or the response could not be parsed,
     * while 0, 1 and 2 select the layouts in setData. onClick reads it to decide what each tap
     * does.
     */
    private int status = -1;
    /**
     * Original label text and color from the layout, kept so status 2 can restore them after an
     * earlier refresh wrote the status 0 or 1 text and color.
     */
    private CharSequence shenhezhuangtai_defaultText;
    private int shenhezhuangtai_defaultColor;
    /**
     * Text shown in the failure dialog. It is replaced only by a non-empty T_area in a status 2
     * response, so an older reason stays when a later one is empty.
     */
    private String reason = "详情请咨询客服";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        changjianwenti = findViewById(R.id.zgrz_changjianwenti);
        qurenzheng = findViewById(R.id.zgrz_qurenzheng);
        banli = findViewById(R.id.zgrz_banli);
        shenhezhuangtai = findViewById(R.id.zgrz_shenhezhuangtai_text);
        // Read here, before any setData call can change the label; otherwise the "default" would
        // be a status text.
        shenhezhuangtai_defaultText = shenhezhuangtai.getText();
        shenhezhuangtai_defaultColor = shenhezhuangtai.getCurrentTextColor();
        shenhezhuangtai_lin = findViewById(R.id.zgrz_shenhezhuangtai_lin);
        shenhezhuagnai_icon = findViewById(R.id.zgrz_shenhezhuangtai_icon);
        yulan_lin = findViewById(R.id.zgrz_yulan_lin);
        bianji_lin = findViewById(R.id.zgrz_bianji_lin);
        line1 = findViewById(R.id.zgrz_line1);
        line2 = findViewById(R.id.zgrz_line2);

        changjianwenti.setOnClickListener(this);
        qurenzheng.setOnClickListener(this);
        banli.setOnClickListener(this);
        shenhezhuangtai_lin.setOnClickListener(this);
        bianji_lin.setOnClickListener(this);
        yulan_lin.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the status after returning
        // from any screen this one starts.
        getData();
    }

    private void getData() {
        // Posts the saved account fields, using empty-string defaults, "0" for a missing syy_id
        // and 0 for a missing user_rank. user_rank is stored as an int and sent as its decimal
        // string, e.g. 2 becomes "2".
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getFranchisee")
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first read only for its code and message, so a non-200
                        // reply can show the server's message without the full data shape.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            try {
                                // Any exception while parsing or inside setData, such as a missing
                                // data object, is treated as no record. Status returns to -1 and
                                // every status-dependent row is hidden, so the main button then
                                // starts ZiGeRenZhengOneActivity.
                                bean = GsonUtil.GsonToBean(response, JiaMengShangInfoBean.class);
                                setData(bean.getData());
                            } catch (Exception e) {
                                status = -1;
                                shenhezhuangtai_lin.setVisibility(View.GONE);
                                line1.setVisibility(View.GONE);
                                yulan_lin.setVisibility(View.GONE);
                                line2.setVisibility(View.GONE);
                                bianji_lin.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Applies one status to the view. 0 shows the status and preview rows with the first divider;
     * 1 shows only the status row; 2 shows the status row, icon, preview and edit rows and both
     * dividers, and restores the default label. Each of the three branches sets all six
     * visibilities, because a previous refresh may have left rows in another state.
     */
    private void setData(JiaMengShangInfoBean.DataBean data) {
        status = data.getStatus();
        if (status == 0) {
            shenhezhuangtai.setText("审核中");
            shenhezhuangtai.setTextColor(Color.parseColor("#d89369"));
            yulan_lin.setVisibility(View.VISIBLE);

            shenhezhuangtai_lin.setVisibility(View.VISIBLE);
            bianji_lin.setVisibility(View.GONE);
            shenhezhuagnai_icon.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        } else if (status == 1) {
            shenhezhuangtai.setText("审核已通过");
            shenhezhuangtai.setTextColor(Color.parseColor("#07a20e"));
            shenhezhuagnai_icon.setVisibility(View.GONE);

            shenhezhuangtai_lin.setVisibility(View.VISIBLE);
            yulan_lin.setVisibility(View.GONE);
            bianji_lin.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else if (status == 2) {
            shenhezhuangtai.setText(shenhezhuangtai_defaultText);
            shenhezhuangtai.setTextColor(shenhezhuangtai_defaultColor);
            shenhezhuangtai_lin.setVisibility(View.VISIBLE);
            shenhezhuagnai_icon.setVisibility(View.VISIBLE);
            yulan_lin.setVisibility(View.VISIBLE);
            bianji_lin.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            // The reason changes only when the server sends a non-empty T_area; null or empty
            // keeps the previous text.
            if (!TextUtils.isEmpty(data.getT_area())) {
                reason = data.getT_area();
            }
        } else {
            // An unknown status, e.g. 3, closes the screen instead of choosing a layout.
            showToast("数据错误，请联系客服解决");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.zgrz_banli:
                startActivity(new Intent(this, ZiGeRenZhengRegisterActivity.class));
                break;
            case R.id.zgrz_changjianwenti:
                startActivity(new Intent(this, ZiGeRenZhengChangJianWenTiActivity.class));
                break;
            // The main button acts on status: 0 only toasts, 1 opens the passed dialog, 2 opens
            // the failed dialog, and -1 or any other value starts the first step of the flow.
            case R.id.zgrz_qurenzheng:
                if (status == 0) {
                    showToast("已提交审核，请耐心等待");
                } else if (status == 1) {
                    showSuccessDialog();
                } else if (status == 2) {
                    showFailDialog();
                } else {
                    startActivity(new Intent(ZiGeRenZhengActivity.this, ZiGeRenZhengOneActivity.class));
                }
                break;
            // Same mapping as the main button, except that -1 or any other value only shows a
            // toast and starts nothing.
            case R.id.zgrz_shenhezhuangtai_lin:
                if (status == 0) {
                    showToast("已提交审核，请耐心等待");
                } else if (status == 1) {
                    showSuccessDialog();
                } else if (status == 2) {
                    showFailDialog();
                } else {
                    showToast("系统错误，请重新进入");
                }
                break;
            // from=1 marks the launch as coming from this row; ZiGeRenZhengOneActivity starts the
            // same screen with 0.
            case R.id.zgrz_bianji_lin:
                Intent intent = new Intent(ZiGeRenZhengActivity.this, ZiGeRenZhengTwoActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.zgrz_yulan_lin:
                startActivity(new Intent(this, ZiGeRenZhengYuLanActivity.class));
                break;
        }
    }

    /**
     * Builds a new dialog on each call, using the current reason. The close and acknowledge
     * buttons only dismiss it, and a tap outside or the back key also cancels it.
     */
    private void showFailDialog() {
        Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_zigerenzheng_shenheshibai_dialog, null);
        // 设置弹框布局
        TextView reson_text = contentView.findViewById(R.id.shenhe_dialog_reason);
        reson_text.setText(reason);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.shenhe_dialog_zhidaole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(contentView);


        // Stretches the dialog window to the display width and centers it; getWindow can return
        // null, hence the check.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenSize.x;
            window.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing while the activity is finishing, since a dialog cannot be attached to a
        // window that is being torn down.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Built the same way as showFailDialog but without a reason. Of its three buttons, only the
     * confirm button does more than dismiss: it starts ZiGeRenZhengOneActivity and then closes the
     * dialog.
     */
    private void showSuccessDialog() {
        Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_zigerenzheng_shenhetongguo_dialog, null);
        // 设置弹框布局
        contentView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.shenhe_dialog_buqurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.shenhe_dialog_qurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZiGeRenZhengActivity.this, ZiGeRenZhengOneActivity.class));
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(contentView);


        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenSize.x;
            window.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }
}
