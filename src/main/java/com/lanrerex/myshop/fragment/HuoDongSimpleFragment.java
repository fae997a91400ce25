/*
 * Loads the user's activity list for one status in a single request made when the view is built,
 * and shows it in a RecyclerView. The status comes from the fragment arguments and is posted with
 * user fields from shared preferences. A 200 reply builds a new adapter; any other reply or a
 * network error only shows a toast. There is no refresh or paging.
 */
package com.lanrerex.myshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.MineHuoDongAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MineHuoDongBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HuoDongSimpleFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MineHuoDongAdapter adapter;
    /**
     * Sent as the status parameter; replaced by the "status" argument when arguments are present.
     */
    private String status = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the coupon list layout and its rv_discounts RecyclerView.
        View view = inflater.inflate(R.layout.fragment_discounts_simple, null);
        recyclerView = view.findViewById(R.id.rv_discounts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
        } else {
            // Without arguments an error toast is shown and the hosting activity is finished.
            showToast("出错了，请重新进入");
            getActivity().finish();
        }
        // The request is asynchronous, so the list stays empty until the reply arrives.
        getData();
        return view;
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userActList")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("status", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 leads to parsing the full MineHuoDongBean. Otherwise the
                        // server message is shown and the list keeps whatever it showed before.
                        if (emptyBean.getCode() == 200) {
                            MineHuoDongBean bean = GsonUtil.GsonToBean(response, MineHuoDongBean.class);
                            setData(bean);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    private void setData(MineHuoDongBean bean) {
        // Each successful reply replaces the adapter with a new one built over bean.getData().
        adapter = new MineHuoDongAdapter(getActivity(), bean.getData(), 21);
        recyclerView.setAdapter(adapter);
    }
}
