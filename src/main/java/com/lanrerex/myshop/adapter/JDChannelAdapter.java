/*
 * Renders a list of channel entries, each an icon with a name, as one section of a vlayout
 * DelegateAdapter. Every position uses the same layout, and onBindViewHolder loads the icon with
 * Glide, sets the name and attaches a click listener for that row. A tap reads the entry's id
 * string and opens the matching screen, passing the id as the "type" extra. The id-to-screen table
 * is the same as the carousel adapter's except that there is no case for "13". A null list yields
 * no rows.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.JDChannelActivity;
import com.lanrerex.myshop.JDGaoYongActivity;
import com.lanrerex.myshop.JDLingQuanActivity;
import com.lanrerex.myshop.JDPinGouActivity;
import com.lanrerex.myshop.JDZiYingActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.JDTuiJianBean;

import java.util.List;

public class JDChannelAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<JDTuiJianBean.DataBean.ShowsBean> datas;
    private LayoutHelper mHelper;
    private Context mContext;

    public JDChannelAdapter(Context context, List<JDTuiJianBean.DataBean.ShowsBean> datas, LayoutHelper layoutHelper) {
        super();
        // A null context falls back to the application instance, so Glide always gets a Context.
        // Screens are started from the tapped view's context.
        if (context == null) {
            mContext = MyApplication.getInstance();
        } else {
            this.mContext = context;
        }
        // The list is kept by reference rather than copied, so getItemCount and binding see
        // whatever it holds at the moment they run.
        this.datas = datas;
        this.mHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mHelper;
    }


    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position shares this one layout, because getItemViewType is not overridden here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_channel, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewItemHolder holder1 = (RecyclerViewItemHolder) holder;
        // Glide is tied to the stored context, which may be the application instance. The
        // placeholder shows until the image arrives or if it fails to load.
        Glide.with(mContext)
                .load(datas.get(position).getImg())
                .placeholder(R.drawable.default_image)
                .into(holder1.iv_channel);
        holder1.tv_channel.setText(datas.get(position).getName());
        // A new listener replaces the previous one on each bind, so a recycled row never keeps an
        // earlier entry's target.
        holder1.lin_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time index and is read from datas again at tap time. For
                // example, id "10" falls into the shared group and opens JDChannelActivity with
                // type "10", while "13" or any other unlisted id does nothing.
                switch (datas.get(position).getId()) {
                    case "2":
                        Intent intent2 = new Intent(mContext, JDLingQuanActivity.class);
                        intent2.putExtra("type", datas.get(position).getId());
                        // mContext only supplies the package and target class for building the
                        // Intent.
                        v.getContext().startActivity(intent2);
                        break;
                    case "3":
                        Intent intent3 = new Intent(mContext, JDPinGouActivity.class);
                        intent3.putExtra("type", datas.get(position).getId());
                        v.getContext().startActivity(intent3);
                        break;
                    case "4":
                        Intent intent4 = new Intent(mContext, JDZiYingActivity.class);
                        intent4.putExtra("type", datas.get(position).getId());
                        v.getContext().startActivity(intent4);
                        break;
                    case "6":
                        Intent intent6 = new Intent(mContext, JDGaoYongActivity.class);
                        intent6.putExtra("type", datas.get(position).getId());
                        v.getContext().startActivity(intent6);
                        break;

                    case "7":
                    case "8":
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                        Intent intent = new Intent(mContext, JDChannelActivity.class);
                        intent.putExtra("type", datas.get(position).getId());
                        v.getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows instead of failing on
        // size().
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * Caches the icon, name and clickable container views, looked up once per inflated row.
     */
    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_channel;
        TextView tv_channel;
        LinearLayout lin_channel;

        public RecyclerViewItemHolder(View root) {
            super(root);

            iv_channel = root.findViewById(R.id.iv_channel);
            tv_channel = root.findViewById(R.id.tv_channel);

            lin_channel = root.findViewById(R.id.lin_channel);
        }
    }
}
