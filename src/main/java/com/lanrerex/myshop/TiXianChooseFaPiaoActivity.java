/*
 * Lets the user choose between two ways of handling the withdrawal invoice, uploading an invoice
 * image or entering a courier name and tracking number, and returns the choice to the caller.
 * Values passed in as "url", "text1" and "text2" prefill the image and the two text fields, so a
 * screen reopened with the last result shows it again. The two rows switch the mode and the
 * visible input panel. The image is picked through Matisse after a camera permission check, and
 * the submit button validates the active mode's input before finishing with result code 1 or 2.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;


//提现-选择发票
public class TiXianChooseFaPiaoActivity extends BaseActivity {

    private ImageView back,img_yingyezhizhao;
    private TextView genghuan_yingyezhizhao;
    private Button button;
    private LinearLayout linearLayout1,linearLayout2;
    private LinearLayout linearLayout_lay1,linearLayout_lay2;
    private CheckBox checkBox1,checkBox2;
    private TextView textView1,textView2;
    private EditText kuaidimingcheng,kuaididanhao;

    /**
     * Holds either the "url" extra given at launch or a local path from the picker; it is what
     * result code 1 returns.
     */
    private String one_img_file = null;
    private String text1 = null;
    private String text2 = null;

    /**
     * 1 means invoice image mode and 2 means courier mode; it starts at 1 and only the row clicks
     * change it.
     */
    private int checked = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_tixian_choose_fapiao);

        genghuan_yingyezhizhao = (TextView) findViewById(R.id.two_genghuan_yingyezhizhao);
        img_yingyezhizhao = (ImageView) findViewById(R.id.two_img_yingyezhizhao);
        img_yingyezhizhao.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        linearLayout1 = (LinearLayout) findViewById(R.id.lin1);
        linearLayout2 = (LinearLayout) findViewById(R.id.lin2);
        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        // The boxes only mirror the mode; clicks go to the enclosing rows, which set both boxes
        // together.
        checkBox1.setClickable(false); //设置CheckBox不可点击
        checkBox2.setClickable(false); //设置CheckBox不可点击
        textView1 = (TextView) findViewById(R.id.checkbox_text1);
        textView2 = (TextView) findViewById(R.id.checkbox_text2);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_tixian);

        linearLayout_lay1 = (LinearLayout) findViewById(R.id.fapiaoleixing_lin1);
        linearLayout_lay2 = (LinearLayout) findViewById(R.id.fapiaoleixing_lin2);

        kuaidimingcheng = (EditText) findViewById(R.id.kuaidimingcheng);
        kuaididanhao = (EditText) findViewById(R.id.kuaididanhao);

        button.setOnClickListener(this);

        one_img_file = getIntent().getStringExtra("url");
        // Only a non-empty url is loaded, so on a first visit the image view stays as inflated.
        if (!TextUtils.isEmpty(one_img_file)) {
            Glide.with(TiXianChooseFaPiaoActivity.this)
                    .load(one_img_file)
                    .placeholder(R.drawable.default_head_image)
                    .into(img_yingyezhizhao);
        }

        text1 = getIntent().getStringExtra("text1");
        if (!TextUtils.isEmpty(text1)) {
            kuaidimingcheng.setText(text1);
        }

        text2 = getIntent().getStringExtra("text2");
        if (!TextUtils.isEmpty(text2)) {
            kuaididanhao.setText(text2);
        }
    }

    //选择图片
    private void choosePicture() {
        // Opens a single-image picker with in-picker camera capture saved through the app's file
        // provider and a portrait-locked grid; request code 1 is matched in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(200)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //选择图片回来
            // maxSelectable(1) makes the first path the only one. This runs only on RESULT_OK, so
            // a cancelled pick keeps the previous image.
            one_img_file =  Matisse.obtainPathResult(data).get(0);

            Glide.with(TiXianChooseFaPiaoActivity.this)
                    .load(one_img_file)
                    .placeholder(R.drawable.default_head_image)
                    .into(img_yingyezhizhao);

            // The change hint appears only after a pick made here, not for an image that came in
            // through the url extra.
            genghuan_yingyezhizhao.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin1:
                // Selecting a row updates checked, both boxes, both label colours and the visible
                // panel together, so the four stay in step.
                checked = 1;
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);

                textView1.setTextColor(getResources().getColor(R.color.black_text));
                textView2.setTextColor(getResources().getColor(R.color.grey_b4));

                linearLayout_lay1.setVisibility(View.VISIBLE);
                linearLayout_lay2.setVisibility(View.GONE);
                break;
            case R.id.lin2:
                checked = 2;
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);

                textView1.setTextColor(getResources().getColor(R.color.grey_b4));
                textView2.setTextColor(getResources().getColor(R.color.black_text));

                linearLayout_lay2.setVisibility(View.VISIBLE);
                linearLayout_lay1.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.two_img_yingyezhizhao:
                // With permission already granted the picker opens at once; otherwise the request
                // uses code 999, and onRequestPermissionsResult opens the picker if every
                // permission is granted.
                if (MyUtil.permissionAllGranted(TiXianChooseFaPiaoActivity.this, Config.permission_camera)) {
                    choosePicture();
                } else {
                    ActivityCompat.requestPermissions(TiXianChooseFaPiaoActivity.this, Config.permission_camera, 999);
                }
                break;
            case R.id.btn_tixian:
                // Only the active mode's input is checked and returned; in mode 1 the courier
                // fields are ignored, and in mode 2 any chosen image is not sent back.
                if (checked == 1) {
                    //需要上传发票
                    if (TextUtils.isEmpty(one_img_file)) {
                        showToast("请上传发票");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("one_img_file",one_img_file);
                        // Result code 1 carries the image as "one_img_file", while code 2 below
                        // carries "text1" and "text2", the same keys onCreate reads to prefill.
                        setResult(1, intent);
                        finish();
                    }

                } else {
                    //填写快递信息
                    if (TextUtils.isEmpty(kuaidimingcheng.getText().toString())) {
                        showToast("请输入快递公司名称");
                    } else if (TextUtils.isEmpty(kuaididanhao.getText().toString())) {
                        showToast("请输入快递运单号");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("text1",kuaidimingcheng.getText().toString());
                        intent.putExtra("text2",kuaididanhao.getText().toString());
                        setResult(2, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or any denied permission, falls to the toast branch.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }
}
