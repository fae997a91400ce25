/*
 * Collects the business-licence step of a merchant qualification form (licence type, licence
 * photo, credit code, registration date, merchant name, region and street address), checks it and
 * passes every value as string extras to ZiGeRenZhengThreeActivity. On creation a handler message
 * starts a worker thread that parses a bundled province JSON file into three nested lists for the
 * address picker, and the picker opens only after the success message sets isLoaded. When started
 * with from equal to 1, the form is first filled from a server POST and the photo becomes
 * optional. The one_* fields are written by the pickers, the image result and setData, and are
 * read on submit.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JiaMengShangInfoBean;
import com.lanrerex.myshop.model.ProvinceBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.rey.material.app.BottomSheetDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiGeRenZhengTwoActivity extends BaseActivity{
    private ImageView back,img_yingyezhizhao;
    private TextView choose_yingyezhizhao,zhuceriqi,suozaishengshi;
    private TextView genghuan_yingyezhizhao,tishi;
    private EditText xinyongdaima,shanghumingcheng,xiangxidizhi;
    private Button gogogo;
    private BottomSheetDialog dialog;
    /**
     * Formats both the server's registration time and the dates chosen in the picker, so the field
     * shows the same pattern either way.
     */
    private SimpleDateFormat formatDay = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
    /**
     * Null means not chosen yet; submit checks use TextUtils.isEmpty, so null and an empty string
     * fail a check alike. one_time holds epoch seconds as text, and one_province holds the whole
     * region line, not only the province.
     */
    private String one_img_file = null,one_time = null,one_province = null,one_zhizhaoleixing = null,one_shanghumingcheng = null,one_xiangxidizhi = null;
    private String one_xinyongdaima = null;
    /**
     * from is 0 unless the intent sets it; choice is the index of the licence type in the dialog
     * and is kept between openings, so the last pick is preselected.
     */
    private int from = 0,choice = 0;
    /**
     * The three lists are parallel: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the counties of city c of that province.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Non-null once the JSON parse has started, so repeated MSG_LOAD_DATA messages cannot start a
     * second parse for this instance.
     */
    private Thread thread;
    /**
     * Per instance, so it becomes true only once this instance's own lists are filled.
     */
    private boolean isLoaded = false;
    /**
     * Message codes handled by mHandler: start the parse, parse done, parse failed.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zigerenzheng_two);
        // Queued instead of called directly, so the thread is started by the main looper after
        // onCreate returns and the views exist first.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        initView();
        from = getIntent().getIntExtra("from",0);
        // Only the edit entry point loads the saved data; a new application starts with an empty
        // form.
        if (from == 1){
            getData();
        }
    }
    /**
     * Sends the session values stored in shared under the same keys; each is empty by default,
     * except syy_id, which defaults to "0", and user_rank, an int sent as text.
     */
    private void getData(){
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getFranchisee")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown and the form stays empty and
                        // editable.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The common envelope is parsed first to read the code; only a 200
                        // response is parsed again into the detailed bean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200){
                            try {
                                JiaMengShangInfoBean bean = GsonUtil.GsonToBean(response,JiaMengShangInfoBean.class);
                                setData(bean.getData());
                            } catch (Exception e) {
                                // A 200 response whose body does not map onto the detail bean
                                // closes the screen instead of showing a half-filled form.
                                showToast("系统错误，请稍候再试");
                                finish();
                            }
                        }else {
                            // Any other code shows the server's own message and leaves the form as
                            // it is.
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }
    private void setData(JiaMengShangInfoBean.DataBean dataBean){
        // Codes 1, 2 and 3 map to the same three labels as the dialog and the submit mapping; any
        // other code leaves the type field as it was.
        if (dataBean.getLicense_type() == 1)
            choose_yingyezhizhao.setText("个体工商户");
        else if (dataBean.getLicense_type() == 2)
            choose_yingyezhizhao.setText("个人独资企业");
        else if (dataBean.getLicense_type() == 3)
            choose_yingyezhizhao.setText("公司");
        Glide.with(this).load(dataBean.getImg()).placeholder(R.drawable.default_image).into(img_yingyezhizhao);
        // reg_time is in seconds; the L keeps the product in long, e.g. 1600000000 * 1000L =
        // 1600000000000 ms, with no int overflow.
        zhuceriqi.setText(formatDay.format(dataBean.getReg_time()*1000L));
        xinyongdaima.setText(dataBean.getSocial_code());
        shanghumingcheng.setText(dataBean.getMerchants_name());
        suozaishengshi.setText(dataBean.getCity());
        xiangxidizhi.setText(dataBean.getAddress());
        genghuan_yingyezhizhao.setVisibility(View.VISIBLE);

        // Stored in seconds, the same unit the date picker writes, so both paths send info4 alike.
        one_time = String.valueOf(dataBean.getReg_time());
        one_province = dataBean.getCity();
        // Empty string means the photo was not picked again; on the edit path the submit skips the
        // photo check, so info2 is sent empty.
        one_img_file  = "";
    }
    /**
     * The activity itself is the click listener for all seven views, and onClick dispatches by
     * view id.
     */
    private void initView(){
        back = (ImageView)findViewById(R.id.btn_back);
        gogogo = (Button)findViewById(R.id.two_gogogo);
        choose_yingyezhizhao = (TextView)findViewById(R.id.two_choose_yingyezhizhao);
        img_yingyezhizhao = (ImageView)findViewById(R.id.two_img_yingyezhizhao);
        genghuan_yingyezhizhao = (TextView)findViewById(R.id.two_genghuan_yingyezhizhao);
        xinyongdaima = (EditText)findViewById(R.id.two_xinyongdaima);
        zhuceriqi = (TextView)findViewById(R.id.two_zhuceriqi);
        shanghumingcheng = (EditText)findViewById(R.id.two_shanghumingcheng);
        suozaishengshi = (TextView)findViewById(R.id.two_suozaishengshi);
        xiangxidizhi = (EditText)findViewById(R.id.two_xiangxidizhi);
        tishi = (TextView)findViewById(R.id.two_tishi);
        back.setOnClickListener(this);
        gogogo.setOnClickListener(this);
        choose_yingyezhizhao.setOnClickListener(this);
        img_yingyezhizhao.setOnClickListener(this);
        genghuan_yingyezhizhao.setOnClickListener(this);
        zhuceriqi.setOnClickListener(this);
        suozaishengshi.setOnClickListener(this);
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
                case R.id.two_choose_yingyezhizhao://营业执照类型
                // The order of this array fixes the dialog index, and the labels must match the
                // strings compared at submit and written by setData.
                String[] str = new String[]{"个体工商户", "个人独资企业", "公司"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("营业执照类型")
                        .setSingleChoiceItems(str, choice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Updated on every tap, even if the dialog is then cancelled; the
                                // label is written only on confirm.
                                choice = which;
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choose_yingyezhizhao.setText(str[choice]);
                            }
                        }).setNegativeButton("取消",null);
                // MyUtil.setDialogStyle receives the dialog that show() has already displayed.
                MyUtil.setDialogStyle(builder.show());
                break;
                case R.id.two_img_yingyezhizhao://选择营业执照照片
                showDialog();
                break;
                case R.id.two_genghuan_yingyezhizhao://更换营业执照图片
                // Goes straight to the gallery, without the upload sheet or the permission request
                // used by the image tap.
                choosePicture();
                break;
                case R.id.two_zhuceriqi://注册日期
                    // Hides the keyboard so it does not cover the wheel picker.
                    hideInput();
                    TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Integer division drops the milliseconds, e.g. 1600000000123 ms gives
                            // "1600000000".
                            one_time = String.valueOf(date.getTime()/1000);
                            zhuceriqi.setText(formatDay.format(date));
                        }
                    }).setType(new boolean[]{true,true,true,false,false,false})
                            .setSubmitColor(getResources().getColor(R.color.jd_orange_dark))//确定按钮文字颜色
                            .setTitleText("选择注册日期")
                            .setTitleColor(getResources().getColor(R.color.black_text))
                            .setCancelColor(getResources().getColor(R.color.jd_orange_dark))//取消按钮文字颜色
                            .setDividerColor(getResources().getColor(R.color.jd_orange_dark))
                            .setDividerType(WheelView.DividerType.WRAP)
                            .setContentTextSize(14)
                            .setTitleSize(14)
                            .setSubCalSize(14)
                            .build();
                    // The six setType flags show year, month and day and hide hour, minute and
                    // second.
                    pvTime.show();
                break;
                case R.id.two_suozaishengshi://所在省市
                // The lists are filled on the worker thread, so the picker opens only once the
                // main thread has handled MSG_LOAD_SUCCESS.
                if (isLoaded) {
                    hideInput();
                    showPickerView();
                } else
                    showToast("正在解析地址，请稍候再试");
                break;
                case R.id.two_gogogo:
                    // Values in the text fields are read only here, at submit; the other fields
                    // were set when chosen.
                    one_zhizhaoleixing = choose_yingyezhizhao.getText().toString();
                    one_xinyongdaima = xinyongdaima.getText().toString();
                    one_shanghumingcheng = shanghumingcheng.getText().toString();
                    one_xiangxidizhi = xiangxidizhi.getText().toString();
                    // The checks run in a fixed order and stop at the first failure, writing its
                    // message into tishi: type, photo (only when from is 0), code present, code
                    // length, date, name, region, address.
                    if (TextUtils.isEmpty(one_zhizhaoleixing)){
                        tishi.setText("请选择营业执照类型");
                    }else {
                        if (from == 0 && TextUtils.isEmpty(one_img_file)) {
                            tishi.setText("请上传营业执照照片");
                        } else {
                            if (TextUtils.isEmpty(one_xinyongdaima)) {
                                tishi.setText("请填写统一社会信用代码");
                            } else {
                                // Only the length is checked, 15 or 18 characters; the characters
                                // themselves are not.
                                if (one_xinyongdaima.length() == 15 || one_xinyongdaima.length() == 18) {
                                    if (TextUtils.isEmpty(one_time)){
                                        tishi.setText("注册日期不能为空");
                                    }else {
                                        if (TextUtils.isEmpty(one_shanghumingcheng)){
                                            tishi.setText("商户名称不能为空");
                                        }else {
                                            if (TextUtils.isEmpty(one_province)){
                                                tishi.setText("请选择所在省市");
                                            }else {
                                                if (TextUtils.isEmpty(one_xiangxidizhi)){
                                                    tishi.setText("详细地址不能为空");
                                                }else {
                                                    // Clears any earlier prompt before leaving the
                                                    // screen.
                                                    tishi.setText("");
                                                    Intent intent = new Intent(this,ZiGeRenZhengThreeActivity.class);
                                                    // Converts the label back to codes 1 to 3, the same
                                                    // mapping setData reads.
                                                    if (one_zhizhaoleixing.equals("个体工商户")){
                                                        intent.putExtra("info1","1");
                                                    }else if (one_zhizhaoleixing.equals("个人独资企业")){
                                                        intent.putExtra("info1","2");
                                                    }else if (one_zhizhaoleixing.equals("公司")){
                                                        intent.putExtra("info1","3");
                                                    }else {
                                                        tishi.setText("营业执照类型错误，请重新选择");
                                                        // This break leaves the whole switch, so the next
                                                        // screen is not started.
                                                        break;
                                                    }
                                                    // info1 to info7 follow the form order; info4 is the
                                                    // seconds string and from tells the next screen
                                                    // which path is in use.
                                                    intent.putExtra("info2",one_img_file);
                                                    intent.putExtra("info3",one_xinyongdaima);
                                                    intent.putExtra("info4",one_time);
                                                    intent.putExtra("info5",one_shanghumingcheng);
                                                    intent.putExtra("info6",one_province);
                                                    intent.putExtra("info7",one_xiangxidizhi);
                                                    intent.putExtra("from",from);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    tishi.setText("统一社会信用代码填写有误，请重新填写");
                                }
                            }
                        }
                    }
                break;
        }
    }
    /**
     * peekDecorView returns null if the window has no decor view yet, hence the check before
     * asking for its token.
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * A new sheet is built on each tap and kept in the dialog field so both inner buttons can
     * dismiss it.
     */
    private void showDialog(){
        dialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(this).inflate(R.layout.zigerenzheng_upload_yingyezhizhao,null);
        v.findViewById(R.id.two_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.two_dialog_gogogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Opens the picker at once if every permission in Config.permission_camera is
                // granted; otherwise requests them with code 999, which is answered in
                // onRequestPermissionsResult.
                if (MyUtil.permissionAllGranted(ZiGeRenZhengTwoActivity.this,Config.permission_camera)){
                    choosePicture();
                }else {
                    ActivityCompat.requestPermissions(ZiGeRenZhengTwoActivity.this,Config.permission_camera,999);
                }
            }
        });
        dialog.contentView(v).cancelable(true).inDuration(500).outDuration(500).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or any denied permission, takes the toast branch.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)){
            choosePicture();
        }else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }
    /**
     * Opens the picker for one image, with a camera option whose photo is shared through the given
     * file provider authority; request code 1 is matched in onActivityResult.
     */
    private void choosePicture(){
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)//使用相机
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
        // A cancelled pick or another request code leaves the earlier one_img_file and preview as
        // they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> mList = Matisse.obtainPathResult(data);
            // maxSelectable(1) allows a single path, so the first entry is the picked image.
            one_img_file = mList.get(0);
            Glide.with(this).load(one_img_file).placeholder(R.drawable.default_head_image).into(img_yingyezhizhao);
            // Shows the change link, which from then on reopens the picker directly.
            genghuan_yingyezhizhao.setVisibility(View.VISIBLE);
        }
    }

    //解析地址有关控件
    private void showPickerView() {// 弹出选择器
        // A new picker is built on each call from the current lists, so it shows whatever the
        // parse produced.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "") + " "
                        + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "")  +  " "
                        + (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "");
                one_province = tx;
                suozaishengshi.setText(one_province);
            }
        })
                .setTitleText("选择所在省市")
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setSubmitColor(getResources().getColor(R.color.jd_orange_dark))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.jd_orange_dark))//取消按钮文字颜色
                .setDividerColor(getResources().getColor(R.color.jd_orange_dark))
                .setContentTextSize(14)
                .setTitleSize(14)
                .setSubCalSize(14)
                .setDividerType(WheelView.DividerType.WRAP)
                .build();

        // The three lists are passed together so the second and third wheels follow the indices of
        // the first.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the worker thread; for each province it builds the city names and, in the same
     * order, one county list per city, so index paths match the wheel positions.
     */
    private void initJsonData() {//解析数据
        String JsonData = GsonUtil.getJsonFromFile(this,"province_beifen.json");
        ArrayList<ProvinceBean> jsonBean = parseData(JsonData);

        // options1Items is replaced, while options2Items and options3Items are appended to; their
        // outer index equals the province index because this runs once per instance.
        options1Items = jsonBean;
        for (int i=0;i<jsonBean.size();i++){
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getCounty());
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // If parseData failed, MSG_LOAD_FAILED was queued before this message, so the failure is
        // handled first and finishes the screen.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }
    /**
     * Each array element is turned back into text and mapped by Gson onto a ProvinceBean; an
     * exception ends the loop, keeps the entries read so far and queues MSG_LOAD_FAILED.
     */
    public ArrayList<ProvinceBean> parseData(String result) {
        ArrayList<ProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i=0;i<data.length();i++){
                JSONObject object = data.optJSONObject(i);
                ProvinceBean entity = GsonUtil.GsonToBean(object.toString(), ProvinceBean.class);
                detail.add(entity);
            }
        }  catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * Created on the main thread, so these messages are handled there; the worker thread reaches
     * the UI only through them.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case MSG_LOAD_DATA:
                    // Guards against starting a second parse if MSG_LOAD_DATA is handled again.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Set on the main thread, where the region click reads it.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    showToast("获取城市列表失败,请重新进入");
                    // Without the region lists the form cannot be finished, so the screen closes.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none is handled after destroy; a parse thread that is still
        // running is not stopped.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
