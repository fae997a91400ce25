/*
 * Lets a user ask to withdraw balance to a chosen bank card, with optional invoice details, once
 * the server says the account is eligible. onCreate wires the views and calls getData, which fills
 * the status, balance, prior withdrawal total and bank-type flag that every later check reads.
 * Typing in the amount field is debounced through mRunnable and mHandler, whose message 0 checks
 * the amount and calls getShui to compute the service fee. Results from the verification or
 * signing screens (request 1), the bank picker (2) and the invoice picker (3) update shared fields
 * and run that check again. The submit button checks everything again and opens a confirmation
 * dialog, and only that dialog's confirm button calls sendData.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.TiXianInfoBean;
import com.lanrerex.myshop.model.TiXianSuccessBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TiXianActivity extends BaseActivity {
	private ImageView back;
	private Button button;
	private TextView tixianjilu;
	private ImageView top_img;
	private EditText jine;
	private ImageView jine_clear;
	private TextView ketixian;
	private TextView daozhang;
	private ImageView falvfagui;

	private ImageView bank_img;
	private TextView bank_name;
	private LinearLayout choose_bank_lin;

	private LinearLayout choose_fapiao_lin;
	private TextView fapiao_text;

	/**
	 * Invoice choice returned by the invoice picker. fapiao_type 0 means no invoice. 1 means an
	 * electronic invoice whose local image path is in one_img_file. 2 means a paper invoice, whose
	 * fapiao_text1 and fapiao_text2 are sent as the courier fields.
	 */
	private String one_img_file = null;
	private String fapiao_text1 = null;
	private String fapiao_text2 = null;
	private int fapiao_type = 0;



	/**
	 * bank_id is the picker's result code and picks the label and icon in setBank. bank_id_use is
	 * the card id string sent on submit. weihao is the tail number shown in the label.
	 */
	private int bank_id;
	private String bank_id_use;
	private String bank_ids;
	private String weihao;

	/**
	 * Eligibility code set by getData. 1 lets the withdrawal through. The toasts tie 0, 2 and 3 to
	 * real-name verification, 4 and 5 to signing, and 6 to phone binding.
	 */
	private int status = 0;
	/**
	 * user_money is the withdrawable balance. txMoney is the amount already withdrawn, which
	 * getShui adds to this request. bank_type 1 waives the fee. shui holds the last fee getShui
	 * computed and is read by the confirmation dialog.
	 */
	private double user_money = 0;
	private double shui = 0;
	private double txMoney = 0;
	private int bank_type = 0;
	private ProgressDialog dialog;

	/**
	 * Message 0 checks the current amount text and writes the outcome into daozhang. Empty text
	 * gives a grey prompt. An amount above the balance, below 100 or not a number gives a red
	 * warning. Any other amount lets getShui write the fee line.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (jine.getText().toString().trim().length() == 0) {
					daozhang.setText("请输入提现金额");
					daozhang.setTextColor(Color.parseColor("#313534"));
				} else {
					try {
					// Example: with a balance of 500, typing "600" shows the over-balance warning,
					// "50" shows the minimum warning, and "abc" lands in the catch.
					if (Double.valueOf(jine.getText().toString()) > user_money) {
						daozhang.setText("超出可提现余额");
						daozhang.setTextColor(Color.parseColor("#fd2e2e"));
					} else if (Double.valueOf(jine.getText().toString()) < 100) {
						daozhang.setText("最低提现金额为100元");
						daozhang.setTextColor(Color.parseColor("#fd2e2e"));
					} else {
						getShui(jine.getText().toString().trim());
						daozhang.setTextColor(Color.parseColor("#313534"));
					}
					} catch (NumberFormatException e) {
						daozhang.setText("提现金额有误");
						daozhang.setTextColor(Color.parseColor("#fd2e2e"));
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only posts message 0, so the check runs on the handler after the delay and never directly
	 * from the watcher.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_tixian);
		back = (ImageView) findViewById(R.id.btn_back);
		tixianjilu = (TextView) findViewById(R.id.tixian_tv_jilu);
		top_img = (ImageView) findViewById(R.id.tixian_top_img);
		jine = (EditText) findViewById(R.id.tixian_edt_txje);
		jine_clear = (ImageView) findViewById(R.id.tixian_img_clear);
		ketixian = (TextView) findViewById(R.id.tixian_tv_ktxje);
		daozhang = (TextView) findViewById(R.id.tixian_tv_daozhangjine);
		falvfagui = (ImageView) findViewById(R.id.tixian_falvfagui_img);
		bank_img = (ImageView) findViewById(R.id.tixian_img_bank_img);
		bank_name = (TextView) findViewById(R.id.tixian_tv_bank_name);
		button = (Button) findViewById(R.id.btn_tixian);
		choose_bank_lin = (LinearLayout) findViewById(R.id.tixian_choose_bank_lin);
		choose_fapiao_lin = findViewById(R.id.tixian_fapiao_lin);
		fapiao_text = findViewById(R.id.tixian_fapiao_text);

		back.setOnClickListener(this);
		button.setOnClickListener(this);
		tixianjilu.setOnClickListener(this);
		jine_clear.setOnClickListener(this);
		choose_bank_lin.setOnClickListener(this);
		choose_fapiao_lin.setOnClickListener(this);
		top_img.setOnClickListener(this);

		jine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon stays INVISIBLE, not GONE, so the layout keeps its space and does
				// not shift while typing.
				if (jine.getText().toString().length() == 0) {
					jine_clear.setVisibility(View.INVISIBLE);
				} else {
					jine_clear.setVisibility(View.VISIBLE);
				}
				// Dropping the pending runnable before posting a new one makes the check run once,
				// 500 ms after the last keystroke, instead of once per character.
				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, 500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Until this request answers, status is 0 and user_money is 0, so submit shows the
		// verification toast and every amount counts as over the balance.
		getData();
	}

	/**
	 * Maps picker codes 1 to 12 to a bank name with the weihao tail and a matching icon. Any other
	 * code hides the icon and leaves the old label text in place.
	 */
	private void setBank(int bankId) {
		bank_img.setVisibility(View.VISIBLE);
		switch (bankId) {
		case 1:
			bank_name.setText("中国银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_zgyh_icon);
			break;
		case 2:
			bank_name.setText("中国工商银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_gsyh_icon);
			break;
		case 3:
			bank_name.setText("中国建设银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_jsyh_icon);
			break;
		case 4:
			bank_name.setText("中国农业银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_nyyh_icon);
			break;
		case 5:
			bank_name.setText("中国民生银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_msyh_icon);
			break;
		case 6:
			bank_name.setText("中国邮政储蓄银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_yzyh_icon);
			break;
		case 7:
			bank_name.setText("中信银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_zxyh_icon);
			break;
		case 8:
			bank_name.setText("交通银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_jtyh_icon);
			break;
		case 9:
			bank_name.setText("招商银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_zsyh_icon);
			break;
		case 10:
			bank_name.setText("广发银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_gfyh_icon);
			break;
		case 11:
			bank_name.setText("兴业银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_xyyh_icon);
			break;
		case 12:
			bank_name.setText("平安银行  尾号" + weihao + "  储蓄卡");
			bank_img.setImageResource(R.drawable.yh_payh_icon);
			break;
		default:
			bank_img.setVisibility(View.GONE);
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the verification and signing screens. Result 1 reloads the info so
		// that status and the banner refresh.
		if (requestCode == 1) {
			if (resultCode == 1) {
				getData();
			}
		} else if (requestCode == 2) {// 银行结果
			// Result 0 means no card was chosen. Any other code is itself the bank number passed
			// to setBank.
			if (resultCode == 0) {
				return;
			}
			bank_id = resultCode;
			bank_id_use = data.getStringExtra("id");
			weihao = data.getStringExtra("weihao");
			bank_ids = data.getStringExtra("ids");
			setBank(bank_id);
			// A new card can change bank_type-dependent fee text, so the amount is checked again
			// when one is present.
			if (TextUtils.isEmpty(jine.getText().toString().trim())) {
				daozhang.setText("请输入提现金额");
			} else {
				mHandler.sendEmptyMessage(0);
			}
		} else if (requestCode == 3) {// 开票结果
			// Result 1 means electronic and 2 means paper. Anything else clears all invoice
			// fields, so a later submit sends ktype 0 with no file, and the invoice row passes no
			// stale extras.
			if (resultCode == 1) {
				fapiao_type = 1;
				one_img_file = data.getStringExtra("one_img_file");
				fapiao_text.setText("电子版发票");
			} else if (resultCode == 2) {
				fapiao_type = 2;
				fapiao_text1 = data.getStringExtra("text1");
				fapiao_text2 = data.getStringExtra("text2");
				fapiao_text.setText("纸质发票");
			} else {
				fapiao_type = 0;
				one_img_file = "";
				fapiao_text1 = "";
				fapiao_text2 = "";
				fapiao_text.setText("");
			}
			// Choosing or dropping an invoice switches the fee on or off in getShui, so the fee
			// line is redrawn.
			if (TextUtils.isEmpty(jine.getText().toString().trim())) {
				daozhang.setText("请输入提现金额");
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_tixian:
			// Status is checked before the amount is read, so an ineligible account stops here.
			// Status 1 and any code not listed pass through.
			if (status == 0) {
				showToast("实名认证后才可以提现");
		        return;
	        } else if (status == 2) {
				showToast("实名认证信息不全，补全后才可以提现");
				return;
			} else if (status == 3) {
				showToast("实名认证中，通过后才可以提现");
				return;
			} else if (status == 4) {
				showToast("您还未签约，签约后才可提现");
				return;
			} else if (status == 5) {
				showToast("签约失败，请重新签约");
				return;
			} else if (status == 6) {
				showToast("绑定手机号后才可以提现");
				return;
			}
			if (TextUtils.isEmpty(jine.getText().toString())) {
				showToast("请输入提现金额");
				return;
			}
			try {
				// This enforces the same 100-to-balance range the handler only displays. The
				// debounced check never blocks the button.
				if (Double.valueOf(jine.getText().toString()) > user_money || Double.valueOf(jine.getText().toString()) < 100) {
					showToast("提现金额有误");
					return;
				}
			} catch (NumberFormatException e) {
				showToast("提现金额有误");
				return;
			}
			// The label text is taken as the sign that a card was chosen, since setBank writes it
			// only for codes 1 to 12.
			if (TextUtils.isEmpty(bank_name.getText().toString())) {
				showToast("请选择银行卡");
				return;
			}
			// The fee is computed again here so that shui matches the exact amount in the dialog,
			// even if the 500 ms debounce has not fired yet.
			getShui(jine.getText().toString().trim());
			showTiXianDialog();
			break;
		case R.id.tixian_tv_jilu:
			startActivity(new Intent(TiXianActivity.this, TiXianJiLuActivity.class));
			break;
		case R.id.tixian_img_clear:
			jine.setText("");
			break;
		case R.id.tixian_top_img:
			// The banner opens verification (with "sign" set to true) for 0, 2 and 3, or signing
			// for 4 and 5. Both use request 1 so that returning can reload data. Other statuses do
			// nothing.
			if (status == 0 || status == 2 || status == 3) {
				Intent intent_shiming = new Intent(TiXianActivity.this, TiXianShiMingRenZhengActivity.class);
				intent_shiming.putExtra("sign", true);
				startActivityForResult(intent_shiming, 1);
			} else if (status == 4 || status == 5) {
				startActivityForResult(new Intent(TiXianActivity.this, SignActivity.class), 1);
			}
			break;
		case R.id.tixian_choose_bank_lin:
			if (status == 0 || status == 2 || status == 3) {
				showToast("实名认证后才可以提现");
		        return;
	        } else if (status == 4 || status == 5) {
				showToast("签约后才可以提现");
				return;
			} else if (status == 6) {
				showToast("绑定手机号后才可以提现");
				return;
			}
			// The picker answers through request 2, with the bank number as its result code and
			// the card id, tail and ids as extras.
			Intent intent2 = new Intent(this, TiXianBankActivity.class);
			intent2.putExtra("type", "2");
			intent2.putExtra("from", 1);
			startActivityForResult(intent2, 2);
			break;
		case R.id.tixian_fapiao_lin:
			// 发票界面
			Intent intent_fapiao = new Intent(TiXianActivity.this, TiXianChooseFaPiaoActivity.class);
			// Values chosen earlier are handed back so the picker can show them. Null or empty
			// values are left out.
			if (!TextUtils.isEmpty(one_img_file)) {
				intent_fapiao.putExtra("url", one_img_file);
			}
			if (!TextUtils.isEmpty(fapiao_text1)) {
				intent_fapiao.putExtra("text1", fapiao_text1);
			}
			if (!TextUtils.isEmpty(fapiao_text2)) {
				intent_fapiao.putExtra("text2", fapiao_text2);
			}
			startActivityForResult(intent_fapiao, 3);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets shui and the fee line for the given amount. bank_type 1 or any invoice makes the fee 0.
	 * Otherwise the first 1000 of combined withdrawals (txMoney plus this amount) is free and the
	 * rest is charged at 0.07. Example: txMoney 600 and amount 800 give (800+600-1000)*0.07 = 28.
	 * txMoney 1200 and amount 500 give 500*0.07 = 35. txMoney 500 and amount 300 total 800, so the
	 * fee is 0.
	 */
	private void getShui(String amount) {
		if (bank_type == 1) {// 是民生
			shui = 0;
			daozhang.setText("实际到账：" + amount);
			return;
		}
		if (fapiao_type == 1 || fapiao_type == 2) {
			shui = 0;
			daozhang.setText("实际到账：" + amount);
		} else {
			double total = Double.valueOf(amount) + txMoney;
			if (total <= 1000) {
				shui = 0;
			} else if (txMoney >= 1000) {
				shui = Double.valueOf(amount) * 0.07;
			} else {
				shui = (Double.valueOf(amount) + txMoney - 1000) * 0.07;
			}
			// Only the fee is shown here. The net amount, amount minus shui, appears in the
			// confirmation dialog.
			daozhang.setText("此次提现服务费："+MyUtil.formatNumberStr(String.valueOf(shui),2));
		}
	}

	/**
	 * Full-width centred notice whose message depends on type. 1 asks to change the withdrawing
	 * person and 2 to change the verification details. Any other type keeps the layout's text.
	 * Both buttons, a tap outside and back all close it.
	 */
	private void showWarnDialog(int type) {
		final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_tixian_year_warn_dialog, null);
		view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		TextView dialogText = view.findViewById(R.id.dialog_text);
		if (type == 1) {
			dialogText.setText("您的年龄不符合提现规则\n请更换提现人");
		} else if (type == 2) {
			dialogText.setText("您的年龄不符合平台要求\n请更换实名认证人信息");
		}
		mDialog.setContentView(view);
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		Window window = mDialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Stretches the dialog to the display width read into point just above.
			lp.width = point.x;
			window.setGravity(Gravity.CENTER);
		}
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		// Skips show while the activity is finishing, because a dialog cannot attach to a window
		// that is closing.
		if (!isFinishing()) {
			mDialog.show();
		}
	}

	/**
	 * Posts the stored session fields with type 1 and txType 2. On code 200 it fills the shared
	 * state and the banner. An error, any other code or an unknown status shows a toast and
	 * finishes the activity.
	 */
	private void getData() {
		OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s", "App.work.getTxInfo")
				.addParams("username", shared.getString("username", "")).addParams("mobile", shared.getString("mobile", "")).addParams("user_id", shared.getString("user_id", ""))
				.addParams("time", shared.getString("time", "")).addParams("key", shared.getString("key", "")).addParams("type", "1").addParams("txType", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showToast("服务异常，请稍候再试");
						finish();
					}

					@Override
					public void onResponse(String response, int id) {
						EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
						if (emptyBean.getCode() == 200) {
							TiXianInfoBean bean = GsonUtil.GsonToBean(response, TiXianInfoBean.class);
							Glide.with(TiXianActivity.this).load(bean.getData().getTx_img()).into(falvfagui);
							bank_type = bean.getData().getIs_ms();
							status = bean.getData().getStatus();
							// Both amounts arrive as strings and are parsed once here. Every later
							// limit and fee check reads these doubles.
							user_money = Double.valueOf(bean.getData().getUser_money());
							ketixian.setText("可提现金额 ¥ " + user_money);
							txMoney = Double.valueOf(bean.getData().getTxMoney());

							// Caches the verification details in shared preferences for other
							// screens. commit writes them synchronously.
							editor.putString("real_name", bean.getData().getReal_name());
							editor.putString("card_id", bean.getData().getCard_id());
							editor.putString("user_card", bean.getData().getUser_card());
							editor.putString("sign_intime", bean.getData().getIntime());
							editor.commit();

							if (status == 0) {
								top_img.setVisibility(View.VISIBLE);
								top_img.setImageResource(R.drawable.tixian_top1);
							} else if (status == 1) {
								top_img.setVisibility(View.GONE);
							} else if (status == 2) {
								top_img.setVisibility(View.VISIBLE);
								top_img.setImageResource(R.drawable.tixian_top3);
							} else if (status == 3) {
								top_img.setVisibility(View.GONE);
								showToast("您的实名认证审核中，通过后才可以提现");
							} else if (status == 4 || status == 5) {
								top_img.setVisibility(View.VISIBLE);
								top_img.setImageResource(R.drawable.tixian_top4);
							} else if (status == 6){
								showToast("绑定手机号后才可以提现");
								Intent changephone = new Intent(TiXianActivity.this, ChangeMobileNewActivity.class);
								changephone.putExtra("isSyy",true);
								startActivity(changephone);
								finish();
							} else {
								showToast("数据异常，请重试");
								finish();
							}
						}else{
							showToast(emptyBean.getMessage());
							finish();
						}
					}
				});
	}

	/**
	 * Confirmation summary whose three branches mirror getShui. Minsheng hides the fee and invoice
	 * rows. An invoice hides the fee and names the invoice type. Otherwise the net is amount minus
	 * shui: 800 with shui 28 shows 772.
	 */
	private void showTiXianDialog() {
		final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_tixian_dialog, null);
		TextView jineText = view.findViewById(R.id.dialog_tixian_jine);
		TextView daozhangText = view.findViewById(R.id.dialog_tixian_daozhang);
		TextView shuiText = view.findViewById(R.id.dialog_tixian_shui);
		TextView fapiaoText = view.findViewById(R.id.dialog_tixian_fapiao);
		TextView yinhangText = view.findViewById(R.id.dialog_tixian_yinhang);
		jineText.setText("提现金额：" + jine.getText().toString());
		yinhangText.setText("提现银行：" + bank_name.getText().toString());
		if (bank_type == 1) {
			daozhangText.setText("实际到账：" + jine.getText().toString());
			shuiText.setVisibility(View.GONE);
			fapiaoText.setVisibility(View.GONE);
		} else if (fapiao_type != 0) {
			daozhangText.setText("实际到账：" + jine.getText().toString());
			shuiText.setVisibility(View.GONE);
			fapiaoText.setText("上传发票类型：" + fapiao_text.getText().toString());
		} else {
			daozhangText.setText("实际到账：" + MyUtil.formatNumberStr(String.valueOf(Double.valueOf(jine.getText().toString()) - shui), 2));
			shuiText.setText("提现服务费：" + MyUtil.formatNumberStr(String.valueOf(shui), 2));
			fapiaoText.setVisibility(View.GONE);
		}

		view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		view.findViewById(R.id.shenhe_dialog_qurenzheng).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// Of the dialog's three buttons, only this one goes on to submit. The other two just
		// dismiss.
		view.findViewById(R.id.shenhe_dialog_buqurenzheng).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendData();
			}
		});

		mDialog.setContentView(view);
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		Window window = mDialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = point.x;
			window.setGravity(Gravity.CENTER);
		}
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		if (!isFinishing()) {
			mDialog.show();
		}
	}

	/**
	 * Shows a progress dialog, then posts a form with the session fields, the card id, the amount
	 * and ktype. A paper invoice adds the courier fields, and an electronic invoice attaches its
	 * image as "img". The progress dialog is dismissed on both error and response.
	 */
	private void sendData() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在提交...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Map<String, String> map = new HashMap<>();
		map.put("s", "App.work.txMoneyNew");
		map.put("username", shared.getString("username", ""));
		map.put("user_id", shared.getString("user_id", ""));
		map.put("time", shared.getString("time", ""));
		map.put("key", shared.getString("key", ""));
		map.put("user_face", shared.getString("user_face", ""));
		map.put("mobile", shared.getString("mobile", ""));
		// syy_id defaults to "0", and user_rank is sent as the text of the stored int.
		map.put("syy_id", shared.getString("syy_id", "0"));
		map.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
		map.put("nickname", shared.getString("nickname", ""));
		map.put("bank_id", bank_id_use);
		map.put("tx_money", jine.getText().toString());
		map.put("ktype", fapiao_type + "");// 发票类型
		if (fapiao_type == 2) {// 纸质发票的快递数据
			map.put("kuaidi", fapiao_text1);
			map.put("kuaidi_sn", fapiao_text2);
		}
		PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(map);
		if (fapiao_type == 1) {
			// 只传一个图片
			File file = new File(one_img_file);
			builder.addFile("img", file.getName(), file);
		}
		builder.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("服务异常，请稍候再试");
				dialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				dialog.dismiss();
				EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
				if (emptyBean.getCode() == 200) {
					TiXianSuccessBean bean = GsonUtil.GsonToBean(response, TiXianSuccessBean.class);
					// A success response with a non-empty url means signing is needed. The url
					// opens through ACTION_VIEW and this screen stays open so the user can apply
					// again.
					if (!TextUtils.isEmpty(bean.getData().getUrl())) {
						showToast("请先签约后重新申请");
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(bean.getData().getUrl()));
						startActivity(intent);
					} else {
						showToast("申请成功");
						// Result 0 tells the caller the request went through before the screen
						// closes.
						setResult(0);
						finish();
					}
				} else if (emptyBean.getCode() == 230201) {
					showWarnDialog(1);
				} else {
					showToast(emptyBean.getMessage());
				}
			}
		});
	}
}
