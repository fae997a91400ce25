/*
 * Lists the members the user has invited along with their review status, plus a button to add
 * more. The list is fetched in onResume, so it reloads whenever the screen comes back, including
 * after InviteAddActivity finishes. A successful response switches between the add button and an
 * alternate view depending on the invite count, then installs a fresh MyAdapter over the returned
 * info list. Rejected rows can be tapped to reopen InviteAddActivity with that row's account name
 * and id for resubmission.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.InviteVipBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class InviteVipActivity extends BaseActivity {

    private ImageView back,add;
    private RecyclerView recyclerView;
    /**
     * Shown in place of the add button once the response reports two or more invites.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_invite_vip);
        back = (ImageView) findViewById(R.id.btn_back);
        add=(ImageView)findViewById(R.id.invite_vip_add);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.rv_goods);
        view=(View)findViewById(R.id.invite_vip_view);
        // The layout manager is set once; the adapter is replaced on every successful load.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate is what refreshes the list after returning from
        // InviteAddActivity.
        getData();
    }

    private void getData() {
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.getInviteInfo")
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
                        // Only the code and message are checked first; the full InviteVipBean is
                        // parsed only for a 200 code.
                        EmptyBean emptyBean=GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            final InviteVipBean inviteVipBean=GsonUtil.GsonToBean(response,InviteVipBean.class);
                            // For example, a count of 2 shows the view and hides the add button,
                            // while a count of 1 hides the view and shows the add button.
                            if(inviteVipBean.getData().getCount()>=2){
                                view.setVisibility(View.VISIBLE);
                                add.setVisibility(View.GONE);
                            }else {
                                view.setVisibility(View.GONE);
                                add.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built for each response instead of updating the old
                            // one, so the rows always match the latest data.
                            recyclerView.setAdapter(new MyAdapter(InviteVipActivity.this,inviteVipBean.getData().getInfo()));
                        }else {
                            // A non-200 code keeps the previous list and button state and only
                            // shows the server message.
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.invite_vip_add:
                startActivity(new Intent(this,InviteAddActivity.class));
                break;
        }
    }

    /**
     * Adapter over the info list from a single response; it keeps the list reference it was given
     * and reads from it on each bind.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context context;
        private List<InviteVipBean.DataBean.InfoBean> datas;

        public MyAdapter(Context context, List<InviteVipBean.DataBean.InfoBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_invite_vip_item,parent,false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates MyHolder.
            MyHolder holder1=(MyHolder)holder;
            holder1.textView1.setText("会员号："+datas.get(position).getUser_name());
            holder1.textView2.setText(datas.get(position).getIntime());
            holder1.textView3.setText("驳回原因："+datas.get(position).getMemo());
            // The rejection-only views and the click listener are reset before the status check
            // because holders are recycled. Without the reset, a row last bound as rejected would
            // carry its reason, edit icon and listener over to the next row.
            holder1.textView3.setVisibility(View.GONE);
            holder1.edit.setVisibility(View.GONE);
            holder1.linearLayout.setOnClickListener(null);

            // An ischeck of 0 shows pending, 1 shows approved and 3 shows rejected; only 3 reveals
            // the reason and edit icon and makes the row tappable.
            if(datas.get(position).getIscheck()==0){
                holder1.stauts.setText("待审核");
            }else if(datas.get(position).getIscheck()==1){
                holder1.stauts.setText("已通过");
            }else if(datas.get(position).getIscheck()==3){
                holder1.stauts.setText("已驳回");
                holder1.textView3.setVisibility(View.VISIBLE);
                holder1.edit.setVisibility(View.VISIBLE);
                holder1.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(InviteVipActivity.this,InviteAddActivity.class);
                        intent.putExtra("name",datas.get(position).getUser_name());
                        // The id is concatenated with "" so that it travels as a String extra,
                        // which InviteAddActivity reads with getStringExtra.
                        intent.putExtra("id",datas.get(position).getId()+"");
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            private TextView textView1,textView2,textView3,stauts;
            private LinearLayout linearLayout;
            private ImageView edit;
            public MyHolder(View view){
                super(view);
                edit=(ImageView)view.findViewById(R.id.invite_item_edit);
                linearLayout=(LinearLayout)view.findViewById(R.id.item_lin);
                textView1=(TextView)view.findViewById(R.id.invite_item_text1);
                textView2=(TextView)view.findViewById(R.id.invite_item_text2);
                textView3=(TextView)view.findViewById(R.id.invite_item_text3);
                stauts=(TextView)view.findViewById(R.id.invite_item_status);
            }
        }

    }


}
