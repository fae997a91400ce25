/*
 * Collects a person's identity details, two ID photos, a phone number with SMS code and an email,
 * then posts them with business fields carried in the launching intent to a shop API as a
 * multipart form. The intent extra "from" picks the mode: 0 creates a new record and requires both
 * photos, while 1 first loads the saved record through getData and setData and then sends an
 * update. Photo picking runs from a camera permission check through choosePicture to
 * onActivityResult, with curr and the request codes 1 and 2 naming the slot. getCode starts a
 * 60-second TimeCount that locks the resend button, and onDestroy cancels it.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JiaMengShangInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Click handling for every interactive view goes through the single onClick below, which onCreate
 * registers on each view.
 */
public class ZiGeRenZhengThreeActivity extends BaseActivity {
    private CheckBox checkBox, ck;
    private Button gogogo, go_up;
    private TextView xieyi, choose_shenfenzheng, youxiaoqizhi, get_code;
    private EditText zhengjianxingming, zhengjianhaoma, shoujihao, code, email_address;
    private ImageView back, img_shenfenzheng1, img_shenfenzheng2;
    private TextView genghuan_shenfenzheng1, genghuan_shenfenzheng2;
    private LinearLayout ck_lin, xieyi_lin;
    /**
     * Progress dialog created anew by sendData and getCode and dismissed in their response
     * callbacks.
     */
    private ProgressDialog dialog;

    /**
     * Formats validity dates for display only; the value sent to the server is kept separately in
     * youxiaoqi.
     */
    private SimpleDateFormat formatDay = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());

    private String leixing = null;
    private String xingming = null;
    private String haoma = null;
    /**
     * Validity value sent as valid_time: null means not chosen yet, "0" means permanent, and
     * anything else is epoch seconds as text, e.g. a picker time of 1700000000123 ms becomes
     * "1700000000".
     */
    private String youxiaoqi = null;
    private String shoujihaoma = null;
    private String yanzhengma = null;
    private String youxiang = null;
    /**
     * Local file paths of the picked images for slots 1 and 2; null or empty means no new image,
     * and sendData then sends an empty text field instead of a file.
     */
    private String shenfenzheng_img1_file = null;
    private String shenfenzheng_img2_file = null;
    /**
     * Running resend countdown, kept so a new one can replace it and onDestroy can cancel it.
     */
    private CountDownTimer mTimer;
    /**
     * Launching intent, read in sendData for the extras info1 to info7.
     */
    private Intent infoIntent = null;

    private int from = 0;//0-身份认证，1-认证信息变更
    /**
     * Index into the type dialog's item list; it persists between openings, so the dialog reopens
     * on the last pick.
     */
    private int choice = 0;//dialog单选结果
    /**
     * Slot (1 or 2) that a pending permission request belongs to, read back in
     * onRequestPermissionsResult.
     */
    private int curr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_three);

        // Kept for sendData, which forwards its business extras; the submit branch refuses to
        // continue if it is null.
        infoIntent = getIntent();
        ck_lin = findViewById(R.id.ck_lin);
        ck = findViewById(R.id.shenfenzheng_ck);
        // Turning off the checkbox's own clicks lets taps fall to the ck_lin row, whose handler
        // toggles the box and keeps youxiaoqi and the date text in step.
        ck.setClickable(false);
        ck_lin.setOnClickListener(this);
        back = findViewById(R.id.btn_back);
        gogogo = findViewById(R.id.three_gogogo);
        go_up = findViewById(R.id.three_go_up);
        xieyi = findViewById(R.id.three_xieyi);
        checkBox = findViewById(R.id.three_xieyi_checkbox);
        xieyi_lin = findViewById(R.id.three_xieyi_lin);
        img_shenfenzheng1 = findViewById(R.id.three_img_shenfenzheng1);
        img_shenfenzheng2 = findViewById(R.id.three_img_shenfenzheng2);
        genghuan_shenfenzheng1 = findViewById(R.id.three_genghuan_shenfenzheng1);
        genghuan_shenfenzheng2 = findViewById(R.id.three_genghuan_shenfenzheng2);

        choose_shenfenzheng = findViewById(R.id.three_zhengjianleixing);
        zhengjianxingming = findViewById(R.id.three_zhengjianxingming);
        zhengjianhaoma = findViewById(R.id.three_zhengjianhaoma);
        youxiaoqizhi = findViewById(R.id.three_youxiaoqizhi);
        shoujihao = findViewById(R.id.three_shoujihaoma);
        code = findViewById(R.id.three_code);
        email_address = findViewById(R.id.three_email_address);
        get_code = findViewById(R.id.three_getcode);

        back.setOnClickListener(this);
        gogogo.setOnClickListener(this);
        go_up.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        xieyi_lin.setOnClickListener(this);
        choose_shenfenzheng.setOnClickListener(this);
        img_shenfenzheng1.setOnClickListener(this);
        img_shenfenzheng2.setOnClickListener(this);
        genghuan_shenfenzheng1.setOnClickListener(this);
        genghuan_shenfenzheng2.setOnClickListener(this);
        youxiaoqizhi.setOnClickListener(this);
        get_code.setOnClickListener(this);

        // The default of 0 means a new submission; only 1 triggers loading the saved record to
        // prefill the form.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            getData();
        }
    }

    /**
     * Fetches the saved record using the stored login values and hands its data to setData; when
     * the server reports a non-200 code the form stays empty and only the message is shown.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getFranchisee")//接口名称
                .addParams("username", shared.getString("username", ""))//登录用户的用户名
                .addParams("mobile", shared.getString("mobile", ""))//登录用户的手机号
                .addParams("user_id", shared.getString("user_id", ""))//当前用户ID
                .addParams("time", shared.getString("time", ""))//登录token时间
                .addParams("key", shared.getString("key", ""))//登录用户的token值
                .addParams("user_face", shared.getString("user_face", ""))//登录用户的头像
                .addParams("nickname", shared.getString("nickname", ""))//登录用户的昵称
                .addParams("syy_id", shared.getString("syy_id", "0"))//所属城市合伙人id
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))//用户等级
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice: first into EmptyBean to read code and
                        // message, then into the full bean only on 200.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            try {
                                JiaMengShangInfoBean mBean = GsonUtil.GsonToBean(response, JiaMengShangInfoBean.class);
                                setData(mBean.getData());
                            } catch (Exception e) {
                                // A failure while parsing or filling the form shows a toast and
                                // closes the screen.
                                showToast("系统错误，请重试");
                                finish();
                            }
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the form from the saved record. Image URLs only go to the ImageViews; the local path
     * fields are set to empty, so sendData sends empty card_main and card_back values unless the
     * user picks new photos.
     */
    private void setData(JiaMengShangInfoBean.DataBean dataBean){
        Glide.with(this)
                .load(dataBean.getCard_main())
                .placeholder(R.drawable.default_image)
                .into(img_shenfenzheng1);
        Glide.with(this)
                .load(dataBean.getCard_back())
                .placeholder(R.drawable.default_image)
                .into(img_shenfenzheng2);

        // The type picker has one entry, so the type is shown as that entry.
        choose_shenfenzheng.setText("身份证");
        zhengjianxingming.setText(dataBean.getCard_name());
        zhengjianhaoma.setText(dataBean.getCard_num());
        email_address.setText(dataBean.getEmail());
        shoujihao.setText(dataBean.getMobile());

        // The change links are shown at once because the saved photos already fill both slots.
        genghuan_shenfenzheng1.setVisibility(View.VISIBLE);
        genghuan_shenfenzheng2.setVisibility(View.VISIBLE);
        // A valid_time of 0 is the permanent marker, the same value the ck_lin toggle stores.
        if (dataBean.getValid_time() == 0){
            youxiaoqi = "0";
            youxiaoqizhi.setText("永久有效");
            ck.setChecked(true);
        }else {
            youxiaoqi = String.valueOf(dataBean.getValid_time());
            // Server time is in seconds; multiplying by 1000L gives milliseconds as a long, e.g.
            // 1700000000 becomes 1700000000000, and the long literal keeps the product from
            // overflowing even if the getter returns an int.
            youxiaoqizhi.setText(formatDay.format(dataBean.getValid_time() * 1000L));
            ck.setChecked(false);
        }

        shenfenzheng_img1_file = "";
        shenfenzheng_img2_file = "";
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the submit branch returns on the first failing check, so only one
        // toast appears per tap.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.three_go_up:
                finish();
                break;
            case R.id.ck_lin:
                // Toggling permanent off clears youxiaoqi to null, so submit then requires a
                // picked date; toggling on stores "0".
                if (ck.isChecked()) {
                    ck.setChecked(false);
                    youxiaoqi = null;
                    youxiaoqizhi.setText("");
                } else {
                    ck.setChecked(true);
                    youxiaoqi = "0";
                    youxiaoqizhi.setText("永久有效");
                }
                break;
            case R.id.three_gogogo:
                // Without the launching intent, sendData would have no business extras to read.
                if (infoIntent == null) {
                    showToast("上一步信息填写有误，请返回检查重试");
                    return;
                }
                // Values are copied to fields because sendData reads them from there rather than
                // from the views.
                leixing = choose_shenfenzheng.getText().toString();
                xingming = zhengjianxingming.getText().toString();
                haoma = zhengjianhaoma.getText().toString();
                shoujihaoma = shoujihao.getText().toString();
                yanzhengma = code.getText().toString();
                youxiang = email_address.getText().toString();
                if (TextUtils.isEmpty(leixing)) {
                    showToast("请选择法人证件类型");
                    return;
                }
                // Photos are required only for a new record; in update mode empty paths are
                // allowed and are sent as empty strings.
                if (from == 0) {
                    if (TextUtils.isEmpty(shenfenzheng_img1_file) || TextUtils.isEmpty(shenfenzheng_img2_file)) {
                        showToast("请上传身份证照片");
                        return;
                    }
                }
                if (TextUtils.isEmpty(xingming)) {
                    showToast("请填写证件姓名");
                    return;
                }
                if (TextUtils.isEmpty(haoma)) {
                    showToast("请填写证件号码");
                    return;
                }
                // Length check only: e.g. 17 characters is rejected, while any 15 or 18 characters
                // pass here, with no digit or checksum test.
                if (haoma.length() != 15 && haoma.length() != 18) {
                    showToast("请填写15或18位身份证号码");
                    return;
                }
                if (TextUtils.isEmpty(youxiaoqi)) {
                    showToast("请选择证件有效期");
                    return;
                }
                if (TextUtils.isEmpty(shoujihaoma)) {
                    showToast("请填写手机号");
                    return;
                } else {
                    if (!VerificationUtil.isMobile(shoujihaoma)) {
                        showToast("手机号码格式错误");
                        return;
                    }
                }
                if (TextUtils.isEmpty(yanzhengma)) {
                    showToast("请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(youxiang)) {
                    showToast("请填写邮箱地址");
                    return;
                }
                // The agreement box must be ticked; opening the agreement text ticks it
                // automatically.
                if (!checkBox.isChecked()) {
                    showToast("请勾选同意《业务推广服务协议》");
                    return;
                }

                // Every check has passed, so the form is posted.
                sendData();
                break;
            case R.id.three_getcode:
                getCode();
                break;
            case R.id.three_zhengjianleixing:
                // Single-entry list that choice indexes into.
                final String[] items = {"身份证"};
                AlertDialog dia = new AlertDialog.Builder(ZiGeRenZhengThreeActivity.this)
                        .setTitle("证件类型")
                        .setSingleChoiceItems(items, choice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Selecting only updates choice; the text view changes on confirm,
                                // and cancel keeps the previous text while choice keeps the new
                                // index.
                                choice = which;
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choose_shenfenzheng.setText(items[choice]);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                // Styling is applied to the dialog returned by show, once it exists on screen.
                MyUtil.setDialogStyle(dia);
                break;
            case R.id.three_xieyi:
                startActivity(new Intent(ZiGeRenZhengThreeActivity.this, ZiGeRenZhengXieYiActivity.class));
                // Opening the agreement screen counts as agreeing, so the box is ticked at once,
                // before the user returns.
                checkBox.setChecked(true);
                break;
            case R.id.three_xieyi_lin:
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                break;
            case R.id.three_youxiaoqizhi:
                //软键盘收起
                hideInput();
                // Picking a date stores its epoch seconds and clears the permanent box, so the two
                // ways of setting validity exclude each other.
                TimePickerView pickerView = new TimePickerBuilder(ZiGeRenZhengThreeActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Milliseconds are divided by 1000 to match the seconds the server returns
                        // in getValid_time.
                        youxiaoqi = String.valueOf(date.getTime() / 1000);
                        youxiaoqizhi.setText(formatDay.format(date));
                        ck.setChecked(false);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setSubmitColor(getResources().getColor(R.color.jd_orange_dark))
                        .setTitleText("有效期至")
                        .setTitleColor(getResources().getColor(R.color.black_text))
                        .setCancelColor(getResources().getColor(R.color.jd_orange_dark))
                        .setDividerColor(getResources().getColor(R.color.jd_orange_dark))
                        .setDividerType(WheelView.DividerType.WRAP)
                        .setContentTextSize(14)
                        .setTitleSize(14)
                        .setSubCalSize(14)
                        .build();
                pickerView.show();
                break;
            case R.id.three_img_shenfenzheng1:
            case R.id.three_genghuan_shenfenzheng1:
                // curr is set before any permission prompt, because the permission callback only
                // receives request code 999 and must know which slot to fill.
                curr=1;
                //动态权限
                if (MyUtil.permissionAllGranted(this,Config.permission_camera)){
                    choosePicture(1);
                }else{
                    ActivityCompat.requestPermissions(this,Config.permission_camera,999);
                }
                break;
            case R.id.three_img_shenfenzheng2:
            case R.id.three_genghuan_shenfenzheng2:
                // Same flow as slot 1, with curr set to 2.
                curr=2;
                //动态权限
                if (MyUtil.permissionAllGranted(this,Config.permission_camera)){
                    choosePicture(2);
                }else{
                    ActivityCompat.requestPermissions(this,Config.permission_camera,999);
                }
                break;
            default:
                break;
        }
    }

    //软件盘的隐藏
    protected void hideInput() {
        // peekDecorView returns null when the window's decor view has not been created, and the
        // hide call is skipped in that case.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Builds the full submission: the mode-specific action name, stored login values, business
     * extras from the launching intent, identity fields from onClick, and up to three files. Any
     * image without a local path is sent as an empty text field of the same name instead of a
     * file, so img, card_main and card_back are each present either way.
     */
    private void sendData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        if (from == 0) {  //0提交
            // The s parameter selects the server action: add for mode 0, update otherwise.
            params.put("s", "User.center.userAddFranchisee");
        } else {  //1修改
            params.put("s", "User.center.userUpdFranchisee");
        }
        //公共参数
        params.put("username", shared.getString("username", ""));//登录用户的用户名
        params.put("user_id", shared.getString("user_id", ""));//当前用户ID
        params.put("time", shared.getString("time", ""));//登录token时间
        params.put("key", shared.getString("key", ""));//登录用户的token值
        params.put("user_face", shared.getString("user_face", ""));//登录用户的头像
        params.put("syy_id", shared.getString("syy_id", "0"));//所属城市合伙人id
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));//用户等级
        params.put("nickname", shared.getString("nickname", ""));//登录用户的昵称

        // info1 and info3 to info7 come straight from the launching intent; getStringExtra returns
        // null for any extra that is missing.
        params.put("license_type", infoIntent.getStringExtra("info1"));
        params.put("social_code", infoIntent.getStringExtra("info3"));
        params.put("reg_time", infoIntent.getStringExtra("info4"));
        params.put("merchants_name", infoIntent.getStringExtra("info5"));
        params.put("city", infoIntent.getStringExtra("info6"));
        params.put("address", infoIntent.getStringExtra("info7"));

        // Fixed value sent as person_type on every submission.
        params.put("person_type", "1");
        params.put("card_name", xingming);
        params.put("card_num", haoma);
        params.put("valid_time", youxiaoqi);
        params.put("mobile", shoujihaoma);
        params.put("code", yanzhengma);
        params.put("email", youxiang);
        // info2 holds a file path; when it is empty an empty img text field is sent instead of the
        // file.
        if (TextUtils.isEmpty(infoIntent.getStringExtra("info2"))) {
            params.put("img", "");
        }
        if (TextUtils.isEmpty(shenfenzheng_img1_file)) {
            params.put("card_main", "");
        }
        if (TextUtils.isEmpty(shenfenzheng_img2_file)) {
            params.put("card_back", "");
        }


        // Files are attached after the text params, each part named with the file's own name.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(params);
        if (!TextUtils.isEmpty(infoIntent.getStringExtra("info2"))) {
            File file = new File(infoIntent.getStringExtra("info2"));
            formBuilder.addFile("img", file.getName(), file);
        }
        if (!TextUtils.isEmpty(shenfenzheng_img1_file)) {
            File mFile0 = new File(shenfenzheng_img1_file);
            formBuilder.addFile("card_main", mFile0.getName(), mFile0);
        }
        if (!TextUtils.isEmpty(shenfenzheng_img2_file)) {
            File mFile1 = new File(shenfenzheng_img2_file);
            formBuilder.addFile("card_back", mFile1.getName(), mFile1);
        }
        formBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The dialog is dismissed on both paths so the screen is usable again
                        // after an error.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 counts as success and opens the success dialog; any other
                        // code shows the server's message and leaves the form for correction.
                        if (bean.getCode() == 200) {
                            showSuccessDialog();
                        } else {
                            showToast(bean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows a non-cancelable confirmation sized to the full display width; its only exit is the
     * button, which opens ZiGeRenZhengActivity and then dismisses the dialog without finishing
     * this screen.
     */
    private void showSuccessDialog() {
        final Dialog mDialog = new Dialog(ZiGeRenZhengThreeActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_zigerenzheng_success_dialog, null);
        view.findViewById(R.id.activity_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZiGeRenZhengThreeActivity.this, ZiGeRenZhengActivity.class));
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        Point size = new Point();
        // getSize reports the display size in pixels, e.g. a width of 1080 makes the dialog 1080
        // wide.
        getWindowManager().getDefaultDisplay().getSize(size);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = size.x;           // 宽度
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // The response can arrive after the screen is closing, and in that case the dialog is not
        // shown, so none is attached to a closing window.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Sends an SMS code to the number currently typed. The button is locked before the request and
     * unlocked again on error or a non-200 reply; on success the lock stays and the countdown
     * takes over.
     */
    private void getCode() {
        String telnum = shoujihao.getText().toString();
        if (!VerificationUtil.isMobile(telnum)) {
            showToast("手机号码有误!");
            return;
        }

        get_code.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", telnum)
                .addParams("sms_desc", "加盟商")
                .addParams("sms_type", "11")//11加盟商
                .addParams("sms_sign", "SMS_168095612")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        get_code.setClickable(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            if (mTimer != null) {
                                // Cancelling the old timer keeps two countdowns from writing to
                                // the same button.
                                mTimer.cancel();
                            }
                            // 60000 ms in total with 1000 ms ticks gives about 60 label updates.
                            mTimer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                            mTimer.start();
                            showToast("发送成功");
                        } else {
                            showToast(bean.getMessage());
                            get_code.setClickable(true);
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the picker for the slot saved in curr only when request 999 comes back with every
        // permission granted; any other outcome shows how to enable them in settings.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture(curr);
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    /**
     * Opens the image picker with camera capture. The requestCode is the slot number 1 or 2, and
     * the result returns to onActivityResult under that code; maxSelectable(1) means at most one
     * path comes back.
     */
    private void choosePicture(int requestCode) {
        Matisse.from(ZiGeRenZhengThreeActivity.this)
                .choose(MimeType.ofImage(), false)//图片文件,gif也是图片
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)//选择照片时，是否显示拍照
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同
                .maxSelectable(1)//可选择的图片数量
                .gridExpectedSize(200)//列表中预览图的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideLoadEngine())
                .forResult(requestCode);//自己定义的请求码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 1 and 2 match the slots passed to choosePicture; a canceled pick leaves
        // the previous path and image untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Taking element 0 relies on the single-selection limit set in choosePicture.
                shenfenzheng_img1_file = Matisse.obtainPathResult(intent).get(0);
                Glide.with(ZiGeRenZhengThreeActivity.this)
                        .load(shenfenzheng_img1_file)
                        .placeholder(R.drawable.default_head_image)
                        .into(img_shenfenzheng1);

                // The change link appears once a photo fills the slot.
                genghuan_shenfenzheng1.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                shenfenzheng_img2_file = Matisse.obtainPathResult(intent).get(0);
                Glide.with(ZiGeRenZhengThreeActivity.this)
                        .load(shenfenzheng_img2_file)
                        .placeholder(R.drawable.default_head_image)
                        .into(img_shenfenzheng2);

                genghuan_shenfenzheng2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 扩展CountDownTimer计时器
     * 参数1：总的计时时长，毫秒为单位
     * 参数2：计时的时间间隔也是毫秒为单位
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-locks the button on each tick and shows whole seconds left, e.g. 59999 ms
            // remaining reads 59.
            get_code.setClickable(false);//设置无法点击
            get_code.setTextColor(getResources().getColor(R.color.grey_line));
            get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // When time runs out, the button is unlocked and its label and colour are restored.
            get_code.setClickable(true);
            get_code.setTextColor(getResources().getColor(R.color.grey_text));
            get_code.setText("获取验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
