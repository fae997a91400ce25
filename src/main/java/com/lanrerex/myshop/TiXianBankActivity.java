/*
 * Lists the user's bank cards for withdrawal and lets the user delete one or, when the screen is
 * opened for selection, pick one and return it to the caller. getData posts the session fields
 * kept in shared preferences to the shop API. On success it installs a new TiXianBankAdapter,
 * which is given the handler. Messages reaching the handler either open the delete confirmation
 * or, when from is non-zero, finish with the card's extras. Deleting goes through showCheckDialog
 * and then bankDelete, which reloads the list on success; the list is also loaded on every
 * onResume and on pull-to-refresh.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.TiXianBankAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.TiXianInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//提现选择银行卡
public class TiXianBankActivity extends BaseActivity {

    private TextView title;
    private ImageView back;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Read once from the "from" intent extra in onCreate, defaulting to 0 when absent; it chooses
     * the title and whether a selection message in the handler returns a result or is ignored.
     */
    private int from; //0是正常银行卡界面      1是从提现界面来的

    /**
     * Created while the activity is constructed on the main thread, so its branches may touch
     * views and finish the activity; it is passed to every adapter created in getData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose what equals 10086 carries a card "id" in its data and only opens the
            // delete confirmation; it never finishes the activity.
            if (msg.what == 10086) {
                Bundle bundle = msg.getData();
                showCheckDialog(bundle.getString("id"));

            } else {
                // In card-management mode a selection is ignored, so the screen stays open.
                if (from == 0) {
                    return;
                }

                Bundle bundle = msg.getData();
                Intent intent = new Intent();
                intent.putExtra("weihao", bundle.getString("weihao"));
                intent.putExtra("id", bundle.getString("id"));
                intent.putExtra("ids", bundle.getString("ids"));
                // msg.what becomes the result code, and the extras "weihao", "id" and "ids" are
                // copied from the message data unchanged; for example a message with what 3 ends
                // this activity with result code 3.
                setResult(msg.what, intent);
                finish();
            }
        }
    };

    /**
     * Builds a confirm dialog from a custom layout with cancel, confirm and corner-close buttons;
     * only confirm acts on the id, and the other two just dismiss.
     */
    private void showCheckDialog(final String id) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.activity_tixian_bank_delete_dialog, null);
        //自定义布局中的取消
        mDialogView.findViewById(R.id.dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        //自定义布局中的确定
        mDialogView.findViewById(R.id.dialog_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankDelete(id);
                // bankDelete only queues the request, so the dialog closes at once and the outcome
                // arrives later as a toast and a reloaded list.
                mDialog.dismiss();
            }
        });
        //右上角的关闭
        mDialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mDialogView);
        //获取当前屏幕的大小
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            // Stretches the dialog to the full display width measured just above; the gravity then
            // centres it.
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);//中心位置
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing when the activity is already finishing, so no dialog window is added to a
        // closing screen.
        if (!isFinishing()) mDialog.show();
    }

    /**
     * Sends the delete request with the same session fields as getData plus the card id. A 200
     * code shows a toast and calls getData to rebuild the list, while any other code or a network
     * error shows a message and closes the screen.
     */
    private void bankDelete(String id) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.work.delBank")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh(true);

                        // Only the code and message are read here, so EmptyBean parsing is enough
                        // for the delete reply.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("删除成功");
                            getData();
                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_tixian_bank);

        title = (TextView) findViewById(R.id.title_name);
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            title.setText("银行卡管理");
        } else {
            title.setText("选择银行卡");
        }
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_bank);
        // The refresh listener is set before any data arrives; the first load happens in onResume,
        // which follows onCreate.
        initRefreshAndLoad();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Load-more is off because getData sends no page parameter and replaces the adapter each
        // time.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the list is fetched both on first display and whenever the user
        // comes back to this screen.
        getData();
    }


    /**
     * Besides the session fields, the request sends type "1" and a txType read fresh from the
     * launching intent's "type" extra on each call.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getTxInfo")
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
                .addParams("txType", getIntent().getStringExtra("type"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        refreshLayout.finishRefresh(true);

                        // The reply is first read as EmptyBean to check the code, and only a 200
                        // reply is parsed a second time into TiXianInfoBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            TiXianInfoBean tiXianInfoBean = GsonUtil.GsonToBean(response, TiXianInfoBean.class);
                            // A status of 0 sends the user to TiXianShiMingRenZhengActivity and
                            // closes this screen instead of showing cards.
                            if (tiXianInfoBean.getData().getStatus() == 0) {
                                showToast("实名认证后才可以使用该功能");
                                Intent intent = new Intent(TiXianBankActivity.this, TiXianShiMingRenZhengActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Each successful load replaces the adapter, so the list shown
                                // matches the latest reply, and the handler is passed to the new
                                // adapter.
                                recyclerView.setAdapter(new TiXianBankAdapter(TiXianBankActivity.this, handler, tiXianInfoBean.getData().getBankList()));
                            }

                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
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
        }
    }
}
