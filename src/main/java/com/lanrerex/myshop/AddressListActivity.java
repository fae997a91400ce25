/*
 * Shows the signed-in user's saved delivery addresses, fetched from a shop API, in a swipeable
 * list with pull-to-refresh. getData posts the user fields kept in the shared userInfo preferences
 * and, on a 200 code, swaps in a new adapter built around the returned list. deleteAddress posts
 * one address id and then calls getData again. Tapping a row does one of two things: when the
 * launching intent has select set, it returns that address to the caller; otherwise it opens
 * AddressAddActivity to edit it. onActivityResult reloads the list after an add or edit, or
 * forwards the editor's address onward when fromXiaDan is set.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.AddressBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 地址列表,
 * 由 intent 带过来的 select 为true, 点击列表item 关闭并返回选择的 item
 */
public class AddressListActivity extends BaseActivity {

	private ImageView back;
	private TextView add;
	private SwipeRecyclerView recyclerView;
	private RefreshLayout refreshLayout;
	private ProgressDialog dialog;
	/**
	 * Both stay null until the first successful getData. addressList is the same list object the
	 * adapter shows, so swipe-menu positions index it directly.
	 */
	private AddressBean bean = null;
	private List<AddressBean.DataBean> addressList = null;

	private MyAdapter adapter;

	// 侧滑删除
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		// Called for each row. It adds a single right-side delete item, 150 px wide and full row
		// height, and only when the list has entries, so an empty list gets no swipe menu.
		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
			// 前面是左 后面是右
			if (addressList.size() > 0 && addressList != null) {
				rightMenu.addMenuItem(new SwipeMenuItem(AddressListActivity.this)
						.setBackground(R.color.main_color) // 设置背景色
						.setText("删除").setTextColor(Color.WHITE) // 设置文字
						.setWidth(150) // 设置宽度
						.setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	};

	/**
	 * Only the right-side direction, where the delete item lives, does anything. It asks for
	 * confirmation before deleteAddress runs with the tapped row's position.
	 */
	private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
			// Closing first lets the row slide back even if the user then cancels the dialog.
			menuBridge.closeMenu(); //关闭菜单
			int direction = menuBridge.getDirection(); //菜单方向（左侧还是右侧）
			int adapterPosition = menuBridge.getPosition(); // 点击的item位置

			switch (direction) {
				case SwipeRecyclerView.RIGHT_DIRECTION: //右侧菜单
					AlertDialog dialog = new AlertDialog.Builder(AddressListActivity.this)
							.setTitle("提示")
							.setMessage("您确认要删除该地址吗？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteAddress(position);
								}
							})
							.setNegativeButton("取消", null)
							.show();
					MyUtil.setDialogStyle(dialog);
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewForStatusBar(R.layout.activity_address_list);
		back = findViewById(R.id.btn_back);
		add = findViewById(R.id.address_add);
		recyclerView = findViewById(R.id.rv_address);
		refreshLayout = findViewById(R.id.refreshLayout);
		// Both buttons go to this activity's onClick, since BaseActivity implements
		// View.OnClickListener.
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		initRefreshAndLoad();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		// 设置监听器
		recyclerView.setSwipeMenuCreator(swipeMenuCreator);
		//菜单点击监听
		recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

		// This is the first load. Later loads come from pull-to-refresh, a returning
		// AddressAddActivity, or a successful delete.
		getData();

	}

	/**
	 * Requests the whole address list in one POST. The server method is chosen by the s parameter,
	 * and the user is identified by fields saved in userInfo, which are sent as empty strings (or
	 * 0 for syy_id and user_rank) when missing. The response is read once for its code and
	 * message, then parsed again as an AddressBean on success.
	 */
	private void getData() {

		OkHttpUtils.post()
				.url("https://api.shop.example/index.php")
				.addParams("s", "User.user.addressList")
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
						refreshLayout.finishRefresh(false);
					}

					@Override
					public void onResponse(String response, int id) {
						EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
						if (emptyBean.getCode() == 200) {
							// The refresh spinner is finished as successful here, on a 200 response.
							refreshLayout.finishRefresh(true);
							bean = GsonUtil.GsonToBean(response, AddressBean.class);
							addressList = bean.getData();
							// The old adapter is detached and a new one is built over the fresh
							// list instead of being updated in place. From here on, addressList
							// and the adapter share one list object.
							recyclerView.setAdapter(null);
							recyclerView.setOnItemClickListener(null);
							adapter = new MyAdapter(AddressListActivity.this, addressList);
							recyclerView.setAdapter(adapter);

							// An empty list still gets its adapter, so old rows disappear. With
							// zero entries, the toast explains the blank screen and the swipe menu
							// creator adds no items.
							if (bean.getData().size() == 0) {
								showToast("您还未添加过收货地址");
							}
						} else {
							// A non-200 code shows the server's message and keeps the previous
							// list and adapter.
							showToast(emptyBean.getMessage());
							refreshLayout.finishRefresh(false);
						}
					}
				});
	}


	/**
	 * A single view type adapter. It keeps the list it was given as is, so later changes to that
	 * list appear only after a notify call or a new adapter.
	 */
	public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		private List<AddressBean.DataBean> list;

		public MyAdapter(Context context, List<AddressBean.DataBean> list) {
			this.context = context;
			this.list = list;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Inflating with the parent but without attaching gives the row layout params from the
			// RecyclerView.
			return new MyHolder( LayoutInflater.from(context).inflate(R.layout.activity_address_list_item,parent,false));
		}

		/**
		 * The cast holds because onCreateViewHolder only ever returns MyHolder.
		 */
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((MyHolder) holder).bindData(list.get(position));
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		class MyHolder extends RecyclerView.ViewHolder{

			TextView defaults,name,phone,address,biaoqian,province;
			ImageView edit;
			LinearLayout linearLayout;

			public MyHolder(View itemView) {
				super(itemView);
				defaults = itemView.findViewById(R.id.item_deful);
				name = itemView.findViewById(R.id.item_name);
				phone = itemView.findViewById(R.id.item_phone);
				address = itemView.findViewById(R.id.item_address);
				biaoqian = itemView.findViewById(R.id.item_biaoqian);
				province = itemView.findViewById(R.id.item_province);
				linearLayout = itemView.findViewById(R.id.lin_address_select);
				edit = itemView.findViewById(R.id.address_edit);
			}

			/**
			 * Each visibility is set in both branches because holders are reused; without that, a
			 * row that once showed the default badge or a tag would keep it when rebound to an
			 * address without one. The click listeners are replaced on every bind so they capture
			 * this row's dataBean.
			 */
			public void bindData(AddressBean.DataBean dataBean) {
				// The default flag is compared as the string "1". Any other value, such as "0",
				// hides the badge.
				if (dataBean.getIs_default().equals("1")) {
					defaults.setVisibility(View.VISIBLE);
				} else {
					defaults.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(dataBean.getTag())) {
					biaoqian.setVisibility(View.GONE);
				} else {
					biaoqian.setVisibility(View.VISIBLE);
					biaoqian.setText(dataBean.getTag());
				}

				name.setText(dataBean.getConsignee());
				phone.setText(dataBean.getTel());
				// The province view shows the address field, and the address view shows the
				// details field.
				province.setText(dataBean.getAddress());
				address.setText(dataBean.getDetails());

				// Opens the editor with from 1, edit 1 and every field, so the form starts filled.
				// fromXiaDan is passed through from this activity's own intent. Request code 1 is
				// the one onActivityResult checks.
				edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
						intent.putExtra("from", 1);
						intent.putExtra("edit", 1);
                        intent.putExtra("fromXiaDan", getIntent().getBooleanExtra("fromXiaDan", false));
						intent.putExtra("address_id", dataBean.getAddress_id());
						intent.putExtra("consignee", dataBean.getConsignee());
						intent.putExtra("address", dataBean.getAddress());
						intent.putExtra("details", dataBean.getDetails());
						intent.putExtra("tel", dataBean.getTel());
						intent.putExtra("is_default", dataBean.getIs_default());
                        intent.putExtra("tag", dataBean.getTag());
						intent.putExtra("cityId", dataBean.getCityId());
						startActivityForResult(intent, 1);
					}
				});

				address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// In select mode, the chosen address goes back as result code 0, with the
						// default flag under the key is_d rather than is_default, and this screen
						// closes. Otherwise the editor opens with from 1, but without the edit or
						// fromXiaDan extras that the edit icon sends.
						if (getIntent().getBooleanExtra("select", false)) {
							Intent intent = new Intent();
							intent.putExtra("address_id", dataBean.getAddress_id());
							intent.putExtra("consignee", dataBean.getConsignee());
							intent.putExtra("tel", dataBean.getTel());
							intent.putExtra("address", dataBean.getAddress());
							intent.putExtra("details", dataBean.getDetails());
							intent.putExtra("is_d", dataBean.getIs_default());
							intent.putExtra("tag", dataBean.getTag());
							intent.putExtra("cityId", dataBean.getCityId());
							setResult(0, intent);
							finish();
						} else {
							Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("address_id", dataBean.getAddress_id());
							intent.putExtra("consignee", dataBean.getConsignee());
							intent.putExtra("address", dataBean.getAddress());
							intent.putExtra("details", dataBean.getDetails());
							intent.putExtra("tel", dataBean.getTel());
							intent.putExtra("is_default", dataBean.getIs_default());
							intent.putExtra("tag", dataBean.getTag());
							intent.putExtra("cityId", dataBean.getCityId());
							startActivityForResult(intent, 1);
						}

					}
				});

				// Behaves the same as the address text listener above, for taps elsewhere on the
				// row.
				linearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (getIntent().getBooleanExtra("select", false)) {
							Intent intent = new Intent();
							intent.putExtra("address_id", dataBean.getAddress_id());
							intent.putExtra("consignee", dataBean.getConsignee());
							intent.putExtra("tel", dataBean.getTel());
							intent.putExtra("address", dataBean.getAddress());
							intent.putExtra("details", dataBean.getDetails());
							intent.putExtra("is_d", dataBean.getIs_default());
							intent.putExtra("tag", dataBean.getTag());
							intent.putExtra("cityId", dataBean.getCityId());
							setResult(0, intent);
							finish();
						} else {
							Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("address_id", dataBean.getAddress_id());
							intent.putExtra("consignee", dataBean.getConsignee());
							intent.putExtra("address", dataBean.getAddress());
							intent.putExtra("details", dataBean.getDetails());
							intent.putExtra("tel", dataBean.getTel());
							intent.putExtra("is_default", dataBean.getIs_default());
							intent.putExtra("tag", dataBean.getTag());
							intent.putExtra("cityId", dataBean.getCityId());
							startActivityForResult(intent, 1);
						}

					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Both back paths return result code 1 with no data. An address choice returns code 0 with
		// the address extras.
		setResult(1);
		finish();
	}

	/**
	 * Pulling down reloads through getData, whose callbacks end the refresh animation. Load-more
	 * is off because the whole list arrives in one response.
	 */
	private void initRefreshAndLoad() {
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getData();
			}
		});

		refreshLayout.setEnableLoadMore(false);
	}

	@Override
	public void onClick(@NonNull View v) {

		switch (v.getId()) {
			case R.id.btn_back:
				setResult(1);
				finish();
				break;

			case R.id.address_add:
				// Add opens the editor with from 0 and no address fields, so the form starts
				// empty. It also passes fromXiaDan through.
				Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
				intent.putExtra("from", 0);
                intent.putExtra("fromXiaDan", getIntent().getBooleanExtra("fromXiaDan", false));
				startActivityForResult(intent, 1);
				break;

		}

	}

	/**
	 * Only request code 1 is handled. Result 1 with fromXiaDan copies the editor's address extras
	 * into a result 0 and closes this screen too, so the address goes straight back to the caller.
	 * Result 1 without fromXiaDan, and result 0 (the value of RESULT_CANCELED, which the editor
	 * also delivers when it closes without setting a result), both reload the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			if (getIntent().getBooleanExtra("fromXiaDan", false)) {
				Intent intent = new Intent();
				// This branch reads data without a check, so it relies on the editor sending an
				// intent along with result 1.
				intent.putExtra("address_id", data.getStringExtra("address_id"));
				intent.putExtra("consignee", data.getStringExtra("consignee"));
				intent.putExtra("tel", data.getStringExtra("tel"));
				intent.putExtra("address", data.getStringExtra("address"));
				intent.putExtra("details", data.getStringExtra("details"));
				intent.putExtra("is_d", data.getStringExtra("is_d"));
				intent.putExtra("tag", data.getStringExtra("tag"));
				intent.putExtra("cityId", data.getStringExtra("cityId"));
				setResult(0, intent);
				finish();
			}else {
				getData();
			}
		} else if (requestCode == 1 && resultCode == 0) {
			getData();
		}

	}

	/**
	 * position indexes addressList, which is the list the adapter showed when the menu was tapped.
	 * The progress dialog cannot be closed by an outside touch. On success the whole list is
	 * reloaded rather than one row being removed locally. Every outcome dismisses the dialog.
	 */
	private void deleteAddress(final int position) {

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在删除...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		OkHttpUtils.post()
				.url("https://api.shop.example/index.php")

				.addParams("s", "User.user.deleteAddress")
				.addParams("username", shared.getString("username", ""))
				.addParams("mobile", shared.getString("mobile", ""))
				.addParams("user_id", shared.getString("user_id", ""))
				.addParams("time", shared.getString("time", ""))
				.addParams("key", shared.getString("key", ""))
				.addParams("user_face", shared.getString("user_face", ""))
				.addParams("nickname", shared.getString("nickname", ""))
				.addParams("syy_id", shared.getString("syy_id", "0"))
				.addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))

				.addParams("address_id", addressList.get(position).getAddress_id())

				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showToast("服务异常，请稍候再试");
						dialog.dismiss();
					}

					@Override
					public void onResponse(String response, int id) {
						EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
						if (emptyBean.getCode() == 200) {
							showToast("删除成功");
							dialog.dismiss();
							getData();
						} else {
							showToast(emptyBean.getMessage());
							dialog.dismiss();
						}
					}
				});

	}

}
