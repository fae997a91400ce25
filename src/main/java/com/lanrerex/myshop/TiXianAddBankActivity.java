/*
 * Form for adding or editing a bank card, chosen by the intent extra type. A value of 2 means
 * edit: the card fields are filled from extras, the screen is retitled, SMS type 103 is requested
 * instead of 102, and upDateBank submits with the bank_id extra; any other value submits through
 * addBank. The real name and ID number come from shared preferences. The bank is picked in
 * TiXianChooseBankActivity, and its positive result code is the bank type that setBank turns into
 * a name and icon. Requesting a code starts a 60-second countdown that blocks the button, and
 * onDestroy cancels it.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TiXianAddBankActivity extends BaseActivity{
	private ImageView back;
	private EditText kahao,kaihuhang,yuliuhaoma,yanzhengma,name,shenfenzhenghao;
	private Button button;
	private TextView title;
	private ProgressDialog dialog;
	private LinearLayout choose_bank_lin;
	private ImageView bank_img,bank_clear;
	private TextView bank_name,getCode;
	/**
	 * Bank code sent as bank_type. It stays 0 until setBank runs, then holds whatever code it was
	 * given, even one outside 1 to 12.
	 */
	private int bank_type;
	/**
	 * Set only after a code is sent successfully; each success creates a new timer.
	 */
	private CountDownTimer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_tixian_add_bank);
		back=(ImageView)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.title_add_bank);
		back.setOnClickListener(this);
		bank_img=(ImageView)findViewById(R.id.tixian_img_bank_img);
		bank_name=(TextView)findViewById(R.id.tixian_tv_bank_name);
		button=(Button)findViewById(R.id.btn_tixian);
		kahao=(EditText)findViewById(R.id.tixian_edt_kahao);
		name=(EditText)findViewById(R.id.zhenshixingming);
		bank_clear=(ImageView)findViewById(R.id.tixian_img_bank_clear);
		kaihuhang=(EditText)findViewById(R.id.kaihuyinhang);
		yuliuhaoma=(EditText)findViewById(R.id.yuliuhaoma);
		yanzhengma=(EditText)findViewById(R.id.add_bank_code);
		getCode=(TextView)findViewById(R.id.add_bank_getcode);
		getCode.setOnClickListener(this);
		shenfenzhenghao=(EditText)findViewById(R.id.shenfenzhenghao);
		// Name and ID number are shown read-only and are not sent in either request.
		name.setEnabled(false);
		shenfenzhenghao.setEnabled(false);
		name.setText(shared.getString("real_name", ""));
		shenfenzhenghao.setText(shared.getString("card_id", ""));
		choose_bank_lin=(LinearLayout)findViewById(R.id.tixian_choose_bank_lin);
		button.setOnClickListener(this);
		choose_bank_lin.setOnClickListener(this);
		bank_clear.setOnClickListener(this);
		kahao.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon for the card number shows only while the field holds text;
				// INVISIBLE keeps its space in the layout.
				if (0==kahao.getText().toString().length()) {
					bank_clear.setVisibility(View.INVISIBLE);
				}else {
					bank_clear.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Edit mode fills the form from extras. setBank restores bank_type as well as the name and
		// icon, so an unchanged bank is sent with its stored code.
		if (getIntent().getIntExtra("type",0)==2) {
			setBank(getIntent().getIntExtra("bank_type", 0));
			kahao.setText(getIntent().getStringExtra("bank_cards"));
			kaihuhang.setText(getIntent().getStringExtra("bank_address"));
			title.setText("修改银行卡");
			yuliuhaoma.setText(getIntent().getStringExtra("reserve_mobile"));
		}
	}
	/**
	 * Sends the session fields from shared preferences plus the form to the update endpoint, with
	 * the card's id taken from the bank_id extra. The response is parsed into EmptyBean: code 200
	 * shows a toast and finishes, while any other code shows the server message and keeps the
	 * form. A network error only shows a toast and closes the dialog.
	 */
	private void upDateBank(){
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在修改...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		OkHttpUtils
		.post().url("https://shop-api.example/index.php")
		.addParams("s", "App.work.updBankInfo")
		.addParams("username", shared.getString("username", ""))
		.addParams("mobile", shared.getString("mobile", ""))
		.addParams("user_id", shared.getString("user_id", ""))
		.addParams("time", shared.getString("time", ""))
		.addParams("key", shared.getString("key", ""))
		.addParams("user_face", shared.getString("user_face", ""))
		.addParams("nickname", shared.getString("nickname", ""))
		.addParams("syy_id", shared.getString("syy_id", "0"))
		.addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
		.addParams("bank", bank_name.getText().toString())
		.addParams("bank_type",	bank_type+"")
		.addParams("bank_cards", kahao.getText().toString())
		.addParams("bank_address", kaihuhang.getText().toString())
		.addParams("reserve_mobile", yuliuhaoma.getText().toString())
		.addParams("mobile_code", yanzhengma.getText().toString())
		.addParams("id", getIntent().getStringExtra("bank_id"))
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				dialog.dismiss();
				EmptyBean emptyBean=GsonUtil.GsonToEmptyBean(response);
				if (emptyBean.getCode()==200) {
					showToast("修改成功");
					finish();
				}else {
					showToast(emptyBean.getMessage());
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("服务异常，请稍候再试");
				dialog.dismiss();
			}
		});
	}
	/**
	 * As upDateBank, this finishes only on success. A refusal shows the server's message and keeps
	 * the entered card data for a correction.
	 */
	private void addBank(){
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在添加...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The parameters match upDateBank's except that no id is sent.
		OkHttpUtils
		.post().url("https://shop-api.example/index.php")
		.addParams("s", "App.work.addBankInfo")
		.addParams("username", shared.getString("username", ""))
		.addParams("mobile", shared.getString("mobile", ""))
		.addParams("user_id", shared.getString("user_id", ""))
		.addParams("time", shared.getString("time", ""))
		.addParams("key", shared.getString("key", ""))
		.addParams("user_face", shared.getString("user_face", ""))
		.addParams("nickname", shared.getString("nickname", ""))
		.addParams("syy_id", shared.getString("syy_id", "0"))
		.addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
		.addParams("bank", bank_name.getText().toString())
		.addParams("bank_type",	bank_type+"")
		.addParams("bank_cards", kahao.getText().toString())
		.addParams("bank_address", kaihuhang.getText().toString())
		.addParams("reserve_mobile", yuliuhaoma.getText().toString())
		.addParams("mobile_code", yanzhengma.getText().toString())
		.build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				dialog.dismiss();
				EmptyBean emptyBean=GsonUtil.GsonToEmptyBean(response);
				if (emptyBean.getCode()==200) {
					showToast("添加成功");
					finish();
					
				}else {
                    showToast(emptyBean.getMessage());
				}
			}
			
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("服务异常，请稍候再试");
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tixian_choose_bank_lin:
			// Request code 1 is the one onActivityResult checks before treating the result code as
			// a bank type.
			startActivityForResult(new Intent(TiXianAddBankActivity.this, TiXianChooseBankActivity.class), 1);
		   break;
		case R.id.btn_tixian:
			// Fields are checked in screen order and only the first empty one is reported; nothing
			// is sent until all five hold text.
			if (TextUtils.isEmpty(bank_name.getText().toString())) {
				showToast("请选择银行");
			}else if (TextUtils.isEmpty(kahao.getText().toString())) {
				showToast("请输入银行卡号");
			}else if (TextUtils.isEmpty(kaihuhang.getText().toString())) {
				showToast("请填写开户行地址");
			}else if (TextUtils.isEmpty(yuliuhaoma.getText().toString())) {
				showToast("请填手机号码");
			}else if (TextUtils.isEmpty(yanzhengma.getText().toString())) {
				showToast("请填手机验证码");
			}else {
				// The same type extra that set up the form chooses between update and add.
				if (getIntent().getIntExtra("type",0)==2) {
					upDateBank();
				}else {
					addBank();
				}
			}
			break;
		case R.id.tixian_img_bank_clear:
			kahao.setText("");
			break;
		case R.id.add_bank_getcode:
			getCode();
			break;

		default:
			break;
		}
	}
	private void getCode(){
		// The reserved phone number is validated before any request, so a malformed number gets a
		// toast and no dialog or timer.
		String phone=yuliuhaoma.getText().toString();
		if (!VerificationUtil.isMobile(phone)) {
			showToast("手机号码有误!");
			return;
		}
		dialog = new ProgressDialog(TiXianAddBankActivity.this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The SMS type follows the form's mode: 103 for edit, 102 otherwise.
        String type="102";
        if (getIntent().getIntExtra("type",0)==2) {
        	type="103";
		}
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", phone)
                .addParams("sms_desc", "银行卡")
                .addParams("sms_type", type)
                .addParams("sms_sign", "SMS_168095612").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }
            
            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed after either outcome; only code 200 starts the
                // countdown.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    // 60000 ms with 1000 ms ticks gives one label update per second for a minute.
                    mTimer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    mTimer.start();// 开始计时
                    showToast("发送成功");
                } else {
                    showToast(emptyBean.getMessage());
                }
                dialog.dismiss();
            }
        });
	}
	/**
	 * Codes 1 to 12 each set a fixed bank name and icon. Any other code hides the icon and leaves
	 * bank_name as it was, while bank_type still takes the new code.
	 */
	private void setBank(int type){
		bank_img.setVisibility(View.VISIBLE);
		bank_type=type;
		switch (type) {
		case 1:
			bank_name.setText("中国银行");
			bank_img.setImageResource(R.drawable.yh_zgyh_icon);
			break;
		case 2:
			bank_name.setText("中国工商银行");
			bank_img.setImageResource(R.drawable.yh_gsyh_icon);
			break;
		case 3:
			bank_name.setText("中国建设银行");
			bank_img.setImageResource(R.drawable.yh_jsyh_icon);
			break;
		case 4:
			bank_name.setText("中国农业银行");
			bank_img.setImageResource(R.drawable.yh_nyyh_icon);
			break;
		case 5:
			bank_name.setText("中国民生银行");
			bank_img.setImageResource(R.drawable.yh_msyh_icon);
			break;
		case 6:
			bank_name.setText("中国邮政储蓄银行");
			bank_img.setImageResource(R.drawable.yh_yzyh_icon);
			break;
		case 7:
			bank_name.setText("中信银行");
			bank_img.setImageResource(R.drawable.yh_zxyh_icon);
			break;
		case 8:
			bank_name.setText("交通银行");
			bank_img.setImageResource(R.drawable.yh_jtyh_icon);
			break;
		case 9:
			bank_name.setText("招商银行");
			bank_img.setImageResource(R.drawable.yh_zsyh_icon);
			break;
		case 10:
			bank_name.setText("广发银行");
			bank_img.setImageResource(R.drawable.yh_gfyh_icon);
			break;
		case 11:
			bank_name.setText("兴业银行");
			bank_img.setImageResource(R.drawable.yh_xyyh_icon);
			break;
		case 12:
			bank_name.setText("平安银行");
			bank_img.setImageResource(R.drawable.yh_payh_icon);
			break;

		default:
			bank_img.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only positive result codes count. RESULT_CANCELED is 0 and RESULT_OK is -1, so backing
		// out of the chooser leaves the bank unchanged, while a returned 3, for example, selects
		// code 3.
		if (requestCode == 1  &&resultCode>0) {
			setBank(resultCode);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Countdown for the code button. Each tick disables the button and shows the whole seconds
	 * left; the finish restores its label, colour and clickability.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCode.setClickable(true);
			getCode.setTextColor(getResources().getColor(R.color.grey_text));
			getCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCode.setClickable(false);
			getCode.setTextColor(getResources().getColor(R.color.grey_line));
			// Integer division drops the fraction, so 45500 ms left shows as 45.
			getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
		}
	}
}
