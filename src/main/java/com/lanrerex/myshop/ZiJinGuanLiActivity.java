/*
 * Shows the user's money records as a filter header (bill type and month) above a list, built from
 * vlayout sub-adapters in one RecyclerView with pull-to-refresh. getData posts the filters and
 * stored credentials. With page 1 it rebuilds both adapters through setDate. With any other page
 * it only replaces the list data in the existing listAdapter, so the header keeps its selections.
 * The header adapter gets the handler, whose message codes start a query (0), the type picker (1)
 * or the month picker (2). The pickers write the type and time fields that getData reads, and
 * refresh clears them.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.adapter.ZiJinGuanLiListAdapter;
import com.lanrerex.myshop.adapter.ZiJinGuanLiTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ZiJinGuanLiBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 资金管理
 */
public class ZiJinGuanLiActivity extends BaseActivity {

	private ImageView back;
	private TextView go_tixian;

	private RefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private ProgressDialog dialog;

	private DelegateAdapter adapters;
	private ZiJinGuanLiTopAdapter topAdapter;
	private ZiJinGuanLiListAdapter listAdapter;

	private OptionsPickerView pvCustomOptions;//条件筛选器

	/**
	 * Only refresh (reset to 1) and load-more (disabled) change this.
	 */
	private int currPage = 1;//请求页码
	/**
	 * Holds the chosen month as epoch seconds in text form; an empty string means no month was
	 * picked.
	 */
	private String time = "";//请求月份
	/**
	 * Holds a Chinese label from the picker until getData rewrites it to the server's numeric
	 * code.
	 */
	private String type = "";//请求类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_zijinguanli);
		
		back = findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		go_tixian = findViewById(R.id.zhangdan_go_tixian);
		go_tixian.setOnClickListener(this);

		refreshLayout = findViewById(R.id.refreshLayout);
		recyclerView = findViewById(R.id.rv_zijinguanli);

		initRefreshAndLoad();//刷新和加载

		VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
		recyclerView.setRecycledViewPool(viewPool);
		viewPool.setMaxRecycledViews(0, 1);
		viewPool.setMaxRecycledViews(1, 10);

		adapters = new DelegateAdapter(layoutManager, false);

		// This first page-1 load must succeed before any other page is asked for, because
		// listAdapter is only assigned inside setDate.
		getData(1);
	}


	private void initRefreshAndLoad() {
		refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A refresh drops both filters, and setDate then builds a new header, so the shown
				// selections reset as well.
				time = "";
				type = "";
				currPage = 1;
				getData(currPage);
			}
		});

		// With load-more off, the listener below does not fire, so currPage stays 1.
		refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				currPage++;
				getData(currPage);
			}
		});
	}



	private void getData(int page) {
		// A new dialog replaces the field on each call; both callbacks dismiss it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在请求数据...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Maps the picked label to its server code, for example "提现" becomes "8". The field itself
		// is overwritten, so a later call sends the code unchanged. "全部" matches no label and is
		// sent as is.
		if (type.equals("网购")){
			type = "1";
		}else if (type.equals("收入")){
			type = "2";
		}else if (type.equals("退款")){
			type = "6";
		}else if (type.equals("话费充值")){
			type = "7";
		}else if (type.equals("提现")){
			type = "8";
		}else if (type.equals("支出（退）")){
			type = "9";
		}else if (type.equals("提现驳回")){
			type = "11";
		}else if (type.equals("手工充值")){
			type = "12";
		}else if (type.equals("手工扣款")){
			type = "13";
		}
		OkHttpUtils.post()
				.url("https://api.shop.example/index.php")
				.addParams("s", "App.work.getMoneyManage")
				// Always the first page: the list has no load-more, and the filtered search passes
				// 2 only to keep the header.
				.addParams("page","1")
				.addParams("month",time)
				.addParams("type",type)
				.addParams("username",shared.getString("username",""))
				.addParams("mobile",shared.getString("mobile",""))
				.addParams("user_id",shared.getString("user_id",""))
				.addParams("time",shared.getString("time",""))
				.addParams("key",shared.getString("key",""))
				.addParams("user_face",shared.getString("user_face",""))
				.addParams("nickname",shared.getString("nickname",""))
				.addParams("syy_id",shared.getString("syy_id","0"))
				.addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast("服务异常，请稍候再试");
				// Stops the pull-to-refresh spinner with a failure state so it does not keep
				// spinning.
				refreshLayout.finishRefresh(false);
				dialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
				if (emptyBean.getCode() == 200){
					ZiJinGuanLiBean ziJinGuanLiBean = GsonUtil.GsonToBean(response,ZiJinGuanLiBean.class);
					// page is the argument of this call, so a query sent with 2 takes the
					// list-only branch even if a refresh ran in between.
					if (page == 1){
						setDate(ziJinGuanLiBean.getData());
						refreshLayout.finishRefresh(true);
						// The null check keeps a missing list from throwing; an empty one only
						// brings a toast.
						if (ziJinGuanLiBean.getData().getInfo() != null && ziJinGuanLiBean.getData().getInfo().size() == 0){
							showToast("没有更多了");
						}
					}else {
						if (ziJinGuanLiBean.getData().getInfo().size() == 0){
							showToast("没有查询到数据");
						}
						listAdapter.setData(ziJinGuanLiBean.getData().getInfo());
					}

				}else {
					showToast(emptyBean.getMessage());
					refreshLayout.finishRefresh(false);
				}
				// Runs after both the success and the error-code branch, but not if parsing
				// throws.
				dialog.dismiss();
			}
		});
	}


	private void setDate(ZiJinGuanLiBean.DataBean dataBean) {

		// Removes the previous header and list sub-adapters so that a refresh does not stack
		// duplicate sections.
		adapters.clear();

		//头部  账单日期，账单类型
		topAdapter = new ZiJinGuanLiTopAdapter(ZiJinGuanLiActivity.this, new ColumnLayoutHelper(), handler);
		adapters.addAdapter(topAdapter);

		LinearLayoutHelper helper = new LinearLayoutHelper();
		// Margins come from dp values held on the application class: 15 on the sides, 10 on top
		// and 20 at the bottom.
		helper.setMargin(MyApplication.dp_15, MyApplication.dp_10, MyApplication.dp_15, MyApplication.dp_20);
		// The bind and unbind listeners both set the same rounded background on the layout view
		// behind the list section.
		helper.setLayoutViewBindListener(new ZiJinGuanLiActivity.BindListener(R.drawable.home_bg_corners10));
		helper.setLayoutViewUnBindListener(new ZiJinGuanLiActivity.UnbindListener(R.drawable.home_bg_corners10));

		listAdapter = new ZiJinGuanLiListAdapter(ZiJinGuanLiActivity.this, helper, dataBean.getInfo());
		adapters.addAdapter(listAdapter);

		if (dataBean.getInfo() == null || dataBean.getInfo().size() == 0){
			showToast("没有查询到内容哦");
		}

		// Attaching the adapter again after rebuilding makes the RecyclerView lay out the new
		// sections.
		recyclerView.setAdapter(adapters);
	}

	/**
	 * 账单查询、类型选择与月份选择
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A query needs both filters. Picking "全部" counts as a type because it is a
					// non-empty label.
					if (TextUtils.isEmpty(type)) {
						showToast("请选择账单类型");
					} else if (TextUtils.isEmpty(time)) {
						showToast("请选择账单时间");
					} else {
						getData(2);
					}
					break;
				case 1:
					//账单类型选择
					showTypeSelect();
					break;
				case 2:
					//选择月份
					TimePickerView pvCustomTime1 = new TimePickerBuilder(ZiJinGuanLiActivity.this, new OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date, View v) {
							// Only year and month wheels are shown, and the chosen date's epoch
							// seconds become the month filter.
							time = String.valueOf(date.getTime() / 1000);
							topAdapter.setMonth(DateUtil.getMonth(date));
						}
					}).setType(new boolean[]{true, true, false, false, false, false})
							.setSubmitColor(getResources().getColor(R.color.main_color))
							.setTitleText("选择月份")
							.setTitleColor(getResources().getColor(R.color.black))
							.setCancelColor(getResources().getColor(R.color.main_color))
							.setDividerType(WheelView.DividerType.WRAP)
							.build();
					pvCustomTime1.show();
					break;
			}
		}
	};


	/**
	 * 条件筛选器
	 */
	private void showTypeSelect() {

		// Picker positions index this list, so its order defines which label options1 picks.
		final List<String> list = new ArrayList<String>();
		list.add("全部");
		list.add("收入");
		list.add("网购");
		list.add("退款");
		list.add("提现");
		list.add("提现驳回");
		list.add("支出（退）");
		list.add("话费充值");
		list.add("手工充值");
		list.add("手工扣款");

		// The custom layout supplies its own finish and close buttons, and the wheel starts at
		// position 2.
		pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// The label is stored as is and turned into a code only when getData runs.
				type = list.get(options1);
				//返回的分别是三个级别的选中位置
				topAdapter.setType(type);
			}
		})
				.setLayoutRes(R.layout.activity_zijinguanli_shaixuan, new CustomListener() {
					@Override
					public void customLayout(View v) {
						TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
						TextView tv_close = (TextView) v.findViewById(R.id.tv_close);
						tv_finish.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// returnData delivers the current wheel position to
								// onOptionsSelect before the picker closes; close only dismisses,
								// so the previous type stays.
								pvCustomOptions.returnData();
								pvCustomOptions.dismiss();
							}
						});
						tv_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomOptions.dismiss();
							}
						});
					}
				})
				.isDialog(false)
				.setOutSideCancelable(true)
				.setSelectOptions(2)
				.build();

		// The options must be set before show so the wheel has items to display.
		pvCustomOptions.setPicker(list);
		pvCustomOptions.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.zhangdan_go_tixian:
				startActivity(new Intent(ZiJinGuanLiActivity.this,TiXianActivity.class));
				break;
		}
	}


	/**
	 * The field named imgUrl holds a drawable resource id, not a URL.
	 */
	private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {
		private int imgUrl = 0;
		public UnbindListener(int imgUrl) {
			this.imgUrl = imgUrl;
		}
		@Override
		public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
			view.setBackgroundResource(imgUrl);
		}
	}
	/**
	 * Same as UnbindListener but on bind, so the section's background is set whenever its layout
	 * view is attached.
	 */
	private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {
		private int imgUrl = 0;
		public BindListener(int imgUrl) {
			this.imgUrl = imgUrl;
		}
		@Override
		public void onBind(View view, BaseLayoutHelper layoutHelper) {
			view.setBackgroundResource(imgUrl);
		}
	}
}
