/*
 * Shows one RecyclerView list whose rows all use the single layout picked by the type code given
 * to the constructor, and shows one placeholder row when the list is null or empty. getItemCount
 * and getItemViewType both apply that rule: an empty list gives one row of view type 0, and any
 * other list gives every position the constructor's type. onCreateViewHolder inflates the layout
 * for that code into an inner holder class. onBindViewHolder then casts both the holder and the
 * list element to the pair that code expects, fills in text and Glide images, and attaches click
 * handlers. Those handlers either start an activity with extras or send an action-only broadcast.
 * The list reference is shared with the caller and grows through addData.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.AAAActivity;
import com.lanrerex.myshop.AddressListActivity;
import com.lanrerex.myshop.ChongZhiActivity;
import com.lanrerex.myshop.ChouJiangActivity;
import com.lanrerex.myshop.CollectionActivity;
import com.lanrerex.myshop.DetailsPinTuanActivity;
import com.lanrerex.myshop.DiscountsActivity;
import com.lanrerex.myshop.FaPiaoDetailsActivity;
import com.lanrerex.myshop.FaPiaoListActivity;
import com.lanrerex.myshop.FenXiangActivity;
import com.lanrerex.myshop.FuKuanActivity;
import com.lanrerex.myshop.HomeVipActivity;
import com.lanrerex.myshop.JinDouJiLuActivity;
import com.lanrerex.myshop.MainActivity;
import com.lanrerex.myshop.MineChouJiangHistoryActivity;
import com.lanrerex.myshop.MineFunsDayActivity;
import com.lanrerex.myshop.MineHuoDongActivity;
import com.lanrerex.myshop.MineMoneyActivity;
import com.lanrerex.myshop.MyFunsActivity;
import com.lanrerex.myshop.MyPinTuanActivity;
import com.lanrerex.myshop.MyPinTuanDetailsActivity;
import com.lanrerex.myshop.MyVipActivity;
import com.lanrerex.myshop.OrderDetailActivity;
import com.lanrerex.myshop.QianDaoActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.ShouHouDetailActivity;
import com.lanrerex.myshop.TiXianBankActivity;
import com.lanrerex.myshop.YuanBaoDuiHuanActivity;
import com.lanrerex.myshop.ZiGeRenZhengActivity;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.im.ChatActivity;
import com.lanrerex.myshop.model.ChongZhiMineBean;
import com.lanrerex.myshop.model.ChouJiangJiLuBean;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.model.FaPiaoBean;
import com.lanrerex.myshop.model.HomeBean;
import com.lanrerex.myshop.model.MiddleBean;
import com.lanrerex.myshop.model.MineBean;
import com.lanrerex.myshop.model.MyPinTuanBean;
import com.lanrerex.myshop.model.PingLunListBean;
import com.lanrerex.myshop.model.ShouHouBean;
import com.lanrerex.myshop.model.XiaDanBean;
import com.lanrerex.myshop.model.XiaoShouYongJinBean;
import com.lanrerex.myshop.sourceslib.BusinessMainActivity;
import com.lanrerex.myshop.study.StudyMainActivity;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.MyUtil;

import java.util.List;

/**
 * The holder type is the generic RecyclerView.ViewHolder so that one adapter can return any of its
 * inner holder classes. Each bind branch downcasts to the holder that the matching
 * onCreateViewHolder branch built.
 */
public class XAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflation, Glide requests, resources, and every startActivity and sendBroadcast
     * call made by the click handlers. When the constructor receives null, the application
     * instance is used instead.
     */
    private Context mContext;
    /**
     * A raw list whose element class depends on type: for example MineBean.DataBean.AssetsBean for
     * type 3, or String image sources for type 5. An element of the wrong class fails with
     * ClassCastException in onBindViewHolder.
     */
    private List list;
    private LayoutInflater mLayoutInflater;
    /**
     * The one view type used for every row of a non-empty list. Code 0 also selects the
     * placeholder layout, so passing 0 here makes every row a placeholder.
     */
    private int type = 0;
    /**
     * Built once in the constructor from MyUtil.getTransFormFour. Only the type 9 and type 14
     * image loads apply it; the other branches use just a placeholder or their own options.
     */
    private RequestOptions options;
    /**
     * The "userInfo" preferences. Only the service-grid handlers read them, and only to check the
     * "is_smrz" flag.
     */
    private SharedPreferences shared;

    /**
     * The list is stored by reference, not copied, so anything the caller adds or removes shows up
     * after the next notify.
     */
    public XAdapter(Context context, List list,int type) {

        // A null context falls back to the MyApplication instance for both mContext and the
        // preferences. The 0 passed to getSharedPreferences is Context.MODE_PRIVATE.
        if (context==null){
            mContext= MyApplication.getInstance();
            shared=MyApplication.getInstance().getSharedPreferences("userInfo",0);
        }else {
            mContext = context;
            shared=context.getSharedPreferences("userInfo", 0);
        }
        this.list = list;
        // The inflater comes from whichever context was chosen above, so in the null case
        // inflation also uses the application context.
        mLayoutInflater = LayoutInflater.from(mContext);
        this.type = type;

        // Created once here and reused for every bind instead of being rebuilt per row.
        options= new RequestOptions()
                .transform(MyUtil.getTransFormFour(mContext));
    }

    /**
     * Appends to the shared list and redraws everything with notifyDataSetChanged rather than an
     * insert range. A range would be wrong when the list was empty: the single placeholder row
     * must be replaced by real rows, because getItemCount and getItemViewType both re-read the
     * list size. The list given to the constructor must support addAll.
     */
    public void addData(List list2) {
        list.addAll(list2);
        notifyDataSetChanged();
    }

    /**
     * viewType comes from getItemViewType, so it is either 0 or the adapter's single type. Each
     * code maps to exactly one layout and one holder class, and the bind branch with the same code
     * expects that holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Code 0 is the placeholder that getItemViewType returns for a null or empty list.
        if (viewType==0){
            return new XAdapter.EmptyOrderHolder(mLayoutInflater
                    .inflate(R.layout.item_empty, parent, false));
        }else if (viewType==3){
            return new XAdapter.MineAssetsHolder(mLayoutInflater
                    .inflate(R.layout.fragment_mine_wallet_item, parent, false));
        }else if (viewType==10){
            return new XAdapter.MineClubHolder(mLayoutInflater
                    .inflate(R.layout.fragment_mine_club_item, parent, false));
        }else if (viewType==11){
            return new XAdapter.MineServiceHolder(mLayoutInflater
                    .inflate(R.layout.fragment_mine_service_item, parent, false));
        }else if (viewType==4){
            return new XAdapter.ColletionHolder(mLayoutInflater
                    .inflate(R.layout.activity_collection_item, parent, false));
        }else if (viewType==6){
            return new XAdapter.ColletionShopHolder(mLayoutInflater
                    .inflate(R.layout.activity_collection_shop_item, parent, false));
        }else if (viewType==5){
            return new XAdapter.MessageHolder(mLayoutInflater
                    .inflate(R.layout.activity_message_center_item, parent, false));
        }else if (viewType==7){
            return new XAdapter.GoodBriefHolder(mLayoutInflater
                    .inflate(R.layout.goods_brief_item, parent, false));
        }else if (viewType==9){
            return new XAdapter.XiaDanHolder(mLayoutInflater
                    .inflate(R.layout.activity_xiadan_item, parent, false));
        }else if (viewType==14){
            return new XAdapter.ShouHouHolder(mLayoutInflater
                    .inflate(R.layout.activity_shouhou_item, parent, false));
        }else if (viewType==15){
            return new XAdapter.PingLunHolder(mLayoutInflater
                    .inflate(R.layout.activity_pinglun_list_item, parent, false));
        }else if (viewType==17){
            return new XAdapter.TuanGouHolder(mLayoutInflater
                    .inflate(R.layout.activity_details_pintuan_add, parent, false));
        }else if (viewType==20){
            return new XAdapter.FaPiaoHolder(mLayoutInflater
                    .inflate(R.layout.activity_fapiaoguanli_item, parent, false));
        }else if (viewType==22){
            return new XAdapter.ChouJiangJiLuHolder(mLayoutInflater
                    .inflate(R.layout.activity_choujiangjilu_item, parent, false));
        }else if (viewType==16){
            return new XAdapter.MyPinTuanHolder(mLayoutInflater
                    .inflate(R.layout.activity_my_pintuan_item, parent, false));
        }else if (viewType==23){
            return new XAdapter.XiaoShouYongJinHolder(mLayoutInflater
                    .inflate(R.layout.activity_xiaoshouyongjin_item, parent, false));
        }else if (viewType==24){
            return new ChongZhiMineHolder(mLayoutInflater
                    .inflate(R.layout.activity_chongzhi_mine_item, parent, false));
        }else if (viewType==25){
            return new DaiFuHolder(mLayoutInflater
                    .inflate(R.layout.fragment_middle_daifu_item, parent, false));
        }
        // Only codes with a branch above get a holder, so the type passed to the constructor must
        // be one of the codes listed here.
        return null;
    }

    /**
     * The position is ignored, and the result depends only on whether the list has any elements.
     * Example: three assets with type 3 give 3, 3, 3; a null list gives a single 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (list==null||list.size()==0){
            return 0;
        }else {
            return type;
        }
    }

    /**
     * Each branch casts the holder and list.get(position) to the pair its type expects, so the
     * element class must match the constructor's type. Holders are recycled across positions, so a
     * view changed in only some paths keeps whatever the previous row set unless another line
     * resets it.
     */
    @Override
    public void onBindViewHolder
            (@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-derived from the list instead of read from the holder. It matches the holder built
        // for this row as long as the list has not gone between empty and non-empty since the last
        // notify.
        int viewType=getItemViewType(position);
        if (viewType==0){
            // The placeholder layout needs no data, so nothing is bound here.
            EmptyOrderHolder emptyOrderHolder=(EmptyOrderHolder)holder;
        }else if (3==viewType){
            MineAssetsHolder mineAssetsHolder=(MineAssetsHolder)holder;
            // Type 3 elements are the asset entries of MineBean, and each one gives a value line
            // and a name line.
            MineBean.DataBean.AssetsBean assetsBean=(MineBean.DataBean.AssetsBean)list.get(position);
            mineAssetsHolder.top.setText(assetsBean.getAssets_val());
            mineAssetsHolder.bottom.setText(assetsBean.getAssets_name());
            // A new listener is set on every bind. It replaces the listener left by the row this
            // holder showed before and captures this row's bean.
            mineAssetsHolder.assets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are compared as strings. "3" matches but does nothing, and any id
                    // outside "1" to "7" falls through to the toast. A null id would throw a
                    // NullPointerException on equals.
                    if (assetsBean.getId().equals("1")){
                        Intent intent=new Intent(mContext, MineMoneyActivity.class);
                        mContext.startActivity(intent);
                    }else if (assetsBean.getId().equals("2")){
                        Intent intent=new Intent(mContext, JinDouJiLuActivity.class);
                        mContext.startActivity(intent);
                    }else if (assetsBean.getId().equals("3")){
                    }else if (assetsBean.getId().equals("4")
                    ||assetsBean.getId().equals("5")
                    ||assetsBean.getId().equals("6")){
                        // Ids "4", "5" and "6" all open the same DiscountsActivity with no extras.
                        Intent intent=new Intent(mContext, DiscountsActivity.class);
                        mContext.startActivity(intent);
                    }else if (assetsBean.getId().equals("7")){
                        Intent intent=new Intent(mContext, MineHuoDongActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        // The fallback for any unmatched asset id.
                        Toast.makeText(mContext,"暂未开放",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if (11==viewType){
            MineServiceHolder mineServiceHolder=(MineServiceHolder) holder;
            // Type 11 elements are the service entries of MineBean. Each one has an icon, a name
            // and an id that selects the tap action.
            MineBean.DataBean.ServiceBean serviceBean=(MineBean.DataBean.ServiceBean)list.get(position);
            // default_image shows while the icon URL loads.
            Glide.with(mContext).load(serviceBean.getS_img()).placeholder(R.drawable.default_image).into(mineServiceHolder.imageView);
            mineServiceHolder.title.setText(serviceBean.getS_name());
            mineServiceHolder.service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches the service grid by id. Most ids start an activity, some only
                    // send a broadcast, "5" and "6" do nothing, and any unmatched id reaches the
                    // toast at the end. Every test is an exact string match, so the order of "20"
                    // before "18" has no effect.
                    if (serviceBean.getId().equals("1")){
                        Intent intent=new Intent(mContext, AddressListActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("2")){
                        Intent intent=new Intent(mContext, CollectionActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("3")){
                        Intent intent=new Intent(mContext, FenXiangActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("4")){
                        Intent intent=new Intent(mContext, FaPiaoListActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("5")
                    ||serviceBean.getId().equals("6")){

                    }else if (serviceBean.getId().equals("7")){
                        // Ids "7" and "9" both open ChatActivity with no extras.
                        mContext.startActivity(new Intent(mContext, ChatActivity.class));
                    }else if (serviceBean.getId().equals("8")){
                        Intent intent=new Intent(mContext,MyPinTuanActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("9")){
                        mContext.startActivity(new Intent(mContext, ChatActivity.class));
                    }else if (serviceBean.getId().equals("10")){
                        Intent intent=new Intent(mContext,ZiGeRenZhengActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("13")){
                        // A missing "is_smrz" key reads as 0, so only a stored 1 opens the
                        // withdrawal screen. Otherwise the "com.lanrerex.smrz" broadcast is sent and
                        // left to whatever receiver handles it.
                        if (shared.getInt("is_smrz",0)==1){
                            Intent intent=new Intent(mContext, TiXianBankActivity.class);
                            // "from" is put as an int and "type" as a String, so the receiving
                            // activity must read them with getIntExtra and getStringExtra
                            // respectively.
                            intent.putExtra("from",0);
                            intent.putExtra("type", "2");
                            mContext.startActivity(intent);
                        }else {
                            Intent intent=new Intent();
                            intent.setAction("com.lanrerex.smrz");
                            mContext.sendBroadcast(intent);
                        }
                    }else if (serviceBean.getId().equals("14")){
                        // Sends an action-only broadcast, then disables this holder's tile for
                        // 1500 ms so that a quick second tap cannot send it again. The posted
                        // Runnable re-enables the same view once the delay ends.
                        Intent intent=new Intent();
                        intent.setAction("com.lanrerex.choujiang");
                        mContext.sendBroadcast(intent);
                        mineServiceHolder.service.setEnabled(false);
                        mineServiceHolder.service.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mineServiceHolder.service.setEnabled(true);
                            }
                        },1500);
                    }else if (serviceBean.getId().equals("15")){
                        // Both extras are Strings: the partition name shown to the user and
                        // partwo_id "5".
                        Intent intent=new Intent(mContext, HomeVipActivity.class);
                        intent.putExtra("partition_name","购物券专区");
                        intent.putExtra("partwo_id","5");
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("16")){
                        Intent intent=new Intent(mContext, MyFunsActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("17")){
                        Intent intent=new Intent(mContext, ChouJiangActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("20")){
                        Intent intent=new Intent(mContext, ChongZhiActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("18")){
                        // Uses the same two String extras as id "15", with partwo_id "10".
                        Intent intent=new Intent(mContext, QianDaoActivity.class);
                        intent.putExtra("partition_name","好好得豆");
                        intent.putExtra("partwo_id","10");
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("21")){
                        // Same gate as id "13": only a stored "is_smrz" of 1 opens the screen, and
                        // otherwise the "com.lanrerex.smrz" broadcast is sent.
                        if (shared.getInt("is_smrz",0)==1){
                            Intent intent=new Intent(mContext, AAAActivity.class);
                            mContext.startActivity(intent);
                        }else {
                            Intent intent=new Intent();
                            intent.setAction("com.lanrerex.smrz");
                            mContext.sendBroadcast(intent);
                        }
                    }else if (serviceBean.getId().equals("19")){
                        Intent intent=new Intent(mContext, MyVipActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("22")){
                        // Like the other broadcasts in this grid, it carries no extras and no
                        // target class, only the action string.
                        Intent intent=new Intent();
                        intent.setAction("com.lanrerex.game");
                        mContext.sendBroadcast(intent);
                    }else if (serviceBean.getId().equals("23")){
                        Intent intent=new Intent(mContext, MineChouJiangHistoryActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("24")){
                        Intent intent=new Intent(mContext, MineFunsDayActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("25")){
                        Intent intent=new Intent(mContext, BusinessMainActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("26")){
                        Intent intent=new Intent(mContext, StudyMainActivity.class);
                        mContext.startActivity(intent);
                    }else if (serviceBean.getId().equals("27")){
                        Intent intent=new Intent(mContext, YuanBaoDuiHuanActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        // The fallback for every service id not matched above.
                        Toast.makeText(mContext,"敬请期待",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if (4==viewType){
            ColletionHolder colletionHolder=(ColletionHolder) holder;
            // Type 4 elements are HomeBean goods, each showing an image, a name, a current price
            // and a struck-through line price.
            HomeBean.DataBean.GoodsBean goodsBean=(HomeBean.DataBean.GoodsBean) list.get(position);
            Glide.with(mContext).load(goodsBean.getGoods_img()).placeholder(R.drawable.default_image).into(colletionHolder.imageView);
            colletionHolder.title.setText(goodsBean.getGoods_name());
            // Prices are joined as given after a yen sign, with no parsing, formatting or rounding
            // here.
            colletionHolder.price.setText("¥"+goodsBean.getReal_price());
            colletionHolder.ole_price.setText("¥"+goodsBean.getLine_price());
            // setFlags replaces every paint flag with the strike-through flag and clears
            // anti-aliasing, which is why the next line turns anti-aliasing back on. Reversing the
            // two lines would leave the text drawn without anti-aliasing.
            colletionHolder.ole_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            colletionHolder.ole_price.getPaint().setAntiAlias(true);
        }else if (6==viewType){
            ColletionShopHolder colletionShopHolder=(ColletionShopHolder) holder;
            // Type 6 elements are the shop info beans from DetailsBean.
            DetailsBean.DataBean.ShopInfoBean shopInfoBean = (DetailsBean.DataBean.ShopInfoBean)list.get(position);
            Glide.with(mContext).load(shopInfoBean.getShop_icon()).placeholder(R.drawable.default_image).into(colletionShopHolder.shopinfo_img);
            colletionShopHolder.shopinfo_name.setText(shopInfoBean.getShop_name());
            colletionShopHolder.shopinfo_desc.setText(shopInfoBean.getShop_introduce());
            // Set to the collected drawable on every bind regardless of the bean, so every row in
            // this list is drawn as collected.
            colletionShopHolder.collect_img.setImageResource(R.drawable.shopinfo_collected_trans);
            colletionShopHolder.collect_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap sends "com.lanrerex.collect.shop" with the shop id as the "id"
                    // extra. The adapter itself neither removes the row nor changes the icon here.
                    Intent intent=new Intent();
                    intent.setAction("com.lanrerex.collect.shop");
                    intent.putExtra("id",shopInfoBean.getId());
                    mContext.sendBroadcast(intent);
                }
            });
        }else if (7==viewType){
            GoodBriefHolder goodBriefHolder=(GoodBriefHolder) holder;
            // Type 7 rows show toString() of each element, so any element class works; for a
            // String list this is the string itself.
            goodBriefHolder.title.setText(list.get(position).toString());
        }else if (9==viewType){
            XiaDanHolder xiaDanHolder=(XiaDanHolder) holder;
            // Type 9 elements are XiaDanBean goods. Each row shows an image, a name, an attribute
            // line, both prices and a buy count.
            XiaDanBean.DataBean.GoodsBean goodsBean=(XiaDanBean.DataBean.GoodsBean) list.get(position);
            // The only branch besides type 14 that applies the shared transform options, placed
            // before the placeholder.
            Glide.with(mContext).load(goodsBean.getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(xiaDanHolder.img);
            xiaDanHolder.name.setText(goodsBean.getGoods_name());
            xiaDanHolder.jiage.setText("¥"+goodsBean.getReal_price());
            xiaDanHolder.jiage_old.setText("¥"+goodsBean.getLine_price());
            xiaDanHolder.jiage_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            xiaDanHolder.jiage_old.getPaint().setAntiAlias(true);

            // Parses the real price to pick a layout. "0" or "0.00" becomes 0.0, which hides the
            // price row and shows the count in num1; "12.5" shows the price row with num instead.
            // A non-numeric string makes Double.valueOf throw NumberFormatException, and a null
            // one throws NullPointerException.
            if (Double.valueOf(goodsBean.getReal_price()) == 0){
                xiaDanHolder.linearLayout.setVisibility(View.GONE);
                xiaDanHolder.num1.setVisibility(View.VISIBLE);
            }else {
                xiaDanHolder.linearLayout.setVisibility(View.VISIBLE);
                xiaDanHolder.num1.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" the same, so either one falls back to
            // goods_desc.
            if (TextUtils.isEmpty(goodsBean.getAttr_name())){
                xiaDanHolder.canshu.setText(goodsBean.getGoods_desc());
            }else {
                xiaDanHolder.canshu.setText(goodsBean.getAttr_name());
            }
            // Both count views get the same text, so whichever one the price check left visible is
            // correct.
            xiaDanHolder.num.setText("X"+goodsBean.getBuy_number());
            xiaDanHolder.num1.setText("X"+goodsBean.getBuy_number());
        }else if (14==viewType){
            ShouHouHolder shouHouHolder=(ShouHouHolder) holder;
            // Type 14 elements are ShouHouBean records, each covering one order with a goods list.
            ShouHouBean.DataBean dataBean=(ShouHouBean.DataBean)list.get(position);
            shouHouHolder.top_bianhao.setText(dataBean.getOrder_sn());
            // Reset to VISIBLE first because the device_type "3" branch hides it and holders are
            // reused across rows.
            shouHouHolder.middle_price.setVisibility(View.VISIBLE);
            // device_type selects one of three label sets. Within each set, status "0" and "1" are
            // handled, and "1" is further split by is_agree. Status "2" has texts only in sets "1"
            // and "3".
            if (dataBean.getDevice_type().equals("1")){
                shouHouHolder.top_right.setText("退货退款");
                if (dataBean.getStatus().equals("0")){
                    shouHouHolder.bottom_type.setText("退货退款审核中");
                    shouHouHolder.bottom_status.setText("等待平台审核");
                }else if (dataBean.getStatus().equals("1")){
                    if (dataBean.getIs_agree().equals("0")){
                        shouHouHolder.bottom_type.setText("退货退款失败");
                        shouHouHolder.bottom_status.setText("退货退款审核未通过");
                    }else if (dataBean.getIs_agree().equals("1")){
                        shouHouHolder.bottom_type.setText("退货退款成功");
                        shouHouHolder.bottom_status.setText("退货退款成功 ¥"+dataBean.getOrder_amount());
                    }
                }else if (dataBean.getStatus().equals("2")){
                    shouHouHolder.bottom_type.setText("退货退款审核通过");
                    // is_wuliu is an int, unlike the string status fields, so it is compared with
                    // == 1. Any other value gives the second text.
                    if (dataBean.getIs_wuliu()==1){
                        shouHouHolder.bottom_status.setText("已填写退货物流信息");
                    }else {
                        shouHouHolder.bottom_status.setText("请填写退货物流信息");
                    }
                }

                // Checked after the status block so that a user_status of "0" overwrites whatever
                // the status texts were. Example: status "2" with user_status "0" ends with the
                // closed texts, not the logistics prompt.
                if (dataBean.getUser_status().equals("0")){
                    shouHouHolder.bottom_type.setText("退货退款关闭");
                    shouHouHolder.bottom_status.setText("退货退款已关闭");
                }

            }else if (dataBean.getDevice_type().equals("2")){
                shouHouHolder.top_right.setText("退款");
                if (dataBean.getStatus().equals("0")){
                    shouHouHolder.bottom_type.setText("退款审核中");
                    shouHouHolder.bottom_status.setText("等待平台审核");
                }else if (dataBean.getStatus().equals("1")){
                    if (dataBean.getIs_agree().equals("0")){
                        shouHouHolder.bottom_type.setText("退款失败");
                        shouHouHolder.bottom_status.setText("退款审核未通过");
                    }else if (dataBean.getIs_agree().equals("1")){
                        shouHouHolder.bottom_type.setText("退款成功");
                        shouHouHolder.bottom_status.setText("退款成功 ¥"+dataBean.getOrder_amount());
                    }
                }
                if (dataBean.getUser_status().equals("0")){
                    shouHouHolder.bottom_type.setText("退款关闭");
                    shouHouHolder.bottom_status.setText("退款已关闭");
                }
            }else if (dataBean.getDevice_type().equals("3")){
                shouHouHolder.top_right.setText("换货");
                // INVISIBLE rather than GONE keeps the price view's space in the layout, so the
                // row does not shift for this device_type.
                shouHouHolder.middle_price.setVisibility(View.INVISIBLE);
                if (dataBean.getStatus().equals("0")){
                    shouHouHolder.bottom_type.setText("换货审核中");
                    shouHouHolder.bottom_status.setText("等待平台审核");
                }else if (dataBean.getStatus().equals("1")){
                    if (dataBean.getIs_agree().equals("0")){
                        shouHouHolder.bottom_type.setText("换货失败");
                        shouHouHolder.bottom_status.setText("换货审核未通过");
                    }else if (dataBean.getIs_agree().equals("1")){
                        shouHouHolder.bottom_type.setText("换货成功");
                        shouHouHolder.bottom_status.setText("换货成功");
                    }
                }else if (dataBean.getStatus().equals("2")){
                    shouHouHolder.bottom_type.setText("换货审核通过");
                    shouHouHolder.bottom_status.setText("请填写换货物流信息");
                }

                if (dataBean.getUser_status().equals("0")){
                    shouHouHolder.bottom_type.setText("换货关闭");
                    shouHouHolder.bottom_status.setText("换货已关闭");
                }
            }
            // A single item shows its name and the amount in middle_lin. Two or more items hide
            // that row and show up to three thumbnails, so items after the third are not drawn.
            // Example: five goods show images 1 to 3 only.
            int num=dataBean.getGoods().size();
            if (num==1){
                shouHouHolder.middle_lin.setVisibility(View.VISIBLE);
                shouHouHolder.imageView1.setVisibility(View.VISIBLE);
                shouHouHolder.imageView2.setVisibility(View.GONE);
                shouHouHolder.imageView3.setVisibility(View.GONE);
                Glide.with(mContext).load(dataBean.getGoods().get(0).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView1);
                shouHouHolder.middle_name.setText(dataBean.getGoods().get(0).getGoods_name());
                // The amount is the record's order_amount, not a per-item price, and it is shown
                // only in the single-item layout.
                shouHouHolder.middle_price.setText("退款： ¥"+dataBean.getOrder_amount());
            }else if (num==2){
                shouHouHolder.middle_lin.setVisibility(View.GONE);
                shouHouHolder.imageView1.setVisibility(View.VISIBLE);
                shouHouHolder.imageView2.setVisibility(View.VISIBLE);
                shouHouHolder.imageView3.setVisibility(View.GONE);
                Glide.with(mContext).load(dataBean.getGoods().get(0).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView1);
                Glide.with(mContext).load(dataBean.getGoods().get(1).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView2);
            }else if (num>=3){
                shouHouHolder.middle_lin.setVisibility(View.GONE);
                shouHouHolder.imageView1.setVisibility(View.VISIBLE);
                shouHouHolder.imageView2.setVisibility(View.VISIBLE);
                shouHouHolder.imageView3.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(dataBean.getGoods().get(0).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView1);
                Glide.with(mContext).load(dataBean.getGoods().get(1).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView2);
                Glide.with(mContext).load(dataBean.getGoods().get(2).getGoods_img()).apply(options).placeholder(R.drawable.default_image).into(shouHouHolder.imageView3);
            }

            // Passes the record id and the first item's goods_id, so the tap expects goods to hold
            // at least one entry.
            shouHouHolder.order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, ShouHouDetailActivity.class);
                    intent.putExtra("id",dataBean.getId());
                    intent.putExtra("goods_id",dataBean.getGoods().get(0).getGoods_id());
                    mContext.startActivity(intent);
                }
            });
        }else if (15==viewType){
            PingLunHolder pingLunHolder=(PingLunHolder) holder;
            // Type 15 elements are PingLunListBean entries, each showing a goods image, a name,
            // attributes with a count, and a price.
            PingLunListBean.DataBean dataBean=(PingLunListBean.DataBean) list.get(position);
            Glide.with(mContext).load(dataBean.getGoods_img()).placeholder(R.drawable.default_image).into(pingLunHolder.imageView);
            pingLunHolder.title.setText(dataBean.getGoods_name());
            // The attributes and the bought count share one text view, separated by two spaces.
            pingLunHolder.canshu.setText(dataBean.getGoods_attr()+"  个数:"+dataBean.getBuy_number());
            pingLunHolder.price.setText("¥"+dataBean.getReal_price());
        }else if (17==viewType){
            TuanGouHolder tuanGouHolder=(TuanGouHolder) holder;
            // Type 17 elements are the FightingBean entries of DetailsBean, each showing the
            // starter's avatar, name and start time.
            DetailsBean.DataBean.FightingBean fightingBean=(DetailsBean.DataBean.FightingBean) list.get(position);
            // CircleCrop crops the avatar to a circle, and default_head_image shows while it
            // loads.
            Glide.with(mContext).load(fightingBean.getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(tuanGouHolder.imageView);
            // A null or empty nickname falls back to user_name.
            if (TextUtils.isEmpty(fightingBean.getNickname())){
                tuanGouHolder.name.setText(fightingBean.getUser_name());
            }else {
                tuanGouHolder.name.setText(fightingBean.getNickname());
            }
            // add_time goes through DateUtil.getDateToString, the same helper the invoice,
            // lottery, group and top-up rows use.
            tuanGouHolder.desc.setText("发起时间："+ DateUtil.getDateToString(fightingBean.getAdd_time()));
        }else if (20==viewType){
            FaPiaoHolder faPiaoHolder=(FaPiaoHolder) holder;
            // Type 20 elements are FaPiaoBean records, declared final so the click listener below
            // can capture them.
            final FaPiaoBean.DataBean dataBean=(FaPiaoBean.DataBean)list.get(position);
            faPiaoHolder.bianhao.setText(dataBean.getOrder_sn());
            faPiaoHolder.price.setText("¥"+dataBean.getTranslate_money());
            faPiaoHolder.time.setText(DateUtil.getDateToString(dataBean.getAdd_time()));
            // Only "0", "1" and "2" set a status text.
            if (dataBean.getStatus().equals("0")){
                faPiaoHolder.status.setText("待开票");
            }else if (dataBean.getStatus().equals("1")){
                faPiaoHolder.status.setText("已开票");
            }else if (dataBean.getStatus().equals("2")){
                faPiaoHolder.status.setText("已取消");
            }
            // Copies nine fields of the row into extras, each under the same key as the bean's
            // getter name, and starts the details screen.
            faPiaoHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, FaPiaoDetailsActivity.class);
                    intent.putExtra("status",dataBean.getStatus());
                    intent.putExtra("order_sn",dataBean.getOrder_sn());
                    intent.putExtra("add_time",dataBean.getAdd_time());
                    intent.putExtra("translate_money",dataBean.getTranslate_money());
                    intent.putExtra("tel",dataBean.getTel());
                    intent.putExtra("email",dataBean.getEmail());
                    intent.putExtra("order_status",dataBean.getOrder_status());
                    intent.putExtra("type",dataBean.getType());
                    intent.putExtra("translate_name",dataBean.getTranslate_name());
                    mContext.startActivity(intent);
                }
            });
        }else if (22==viewType){
            ChouJiangJiLuHolder chouJiangJiLuHolder=(ChouJiangJiLuHolder)holder;
            // Type 22 elements are ChouJiangJiLuBean records, declared final for the claim
            // listener.
            final ChouJiangJiLuBean.DataBean dataBean=(ChouJiangJiLuBean.DataBean)list.get(position);
            Glide.with(mContext).load(dataBean.getJp_img()).placeholder(R.drawable.default_image).into(chouJiangJiLuHolder.imageView);
            chouJiangJiLuHolder.name.setText(dataBean.getJp_name());
            chouJiangJiLuHolder.time.setText("抽奖时间："+DateUtil.getDateToString(dataBean.getCj_time()));
            // The default text is set and the listener cleared before the status check because
            // holders are recycled. Without this, a row reused from a status "0" record would keep
            // the claim text and its listener.
            chouJiangJiLuHolder.status.setText("已发放");
            chouJiangJiLuHolder.status.setOnClickListener(null);
            // Only status "0" turns the status view into a claim button. Every other value keeps
            // the default text set above with no listener.
            if (dataBean.getStatus().equals("0")){
                chouJiangJiLuHolder.status.setText("立即领取");
                chouJiangJiLuHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        // Uses the same action as the service grid's id "14" broadcast, but this
                        // one also carries the record id.
                        intent.setAction("com.lanrerex.choujiang");
                        intent.putExtra("id",dataBean.getId());
                        mContext.sendBroadcast(intent);
                    }
                });
            }
        }else if (16==viewType){
            MyPinTuanHolder myPinTuanHolder=(MyPinTuanHolder)holder;
            // Type 16 elements are MyPinTuanBean records, each showing a goods image, a time, a
            // name, the group price and the single-buy price.
            MyPinTuanBean.DataBean dataBean=(MyPinTuanBean.DataBean)list.get(position);
            Glide.with(mContext).load(dataBean.getGoods_img()).placeholder(R.drawable.default_image).into(myPinTuanHolder.imageView);
            myPinTuanHolder.time.setText(DateUtil.getDateToString(dataBean.getAdd_time()));
            myPinTuanHolder.name.setText(dataBean.getGoods_name());
            myPinTuanHolder.price.setText("¥"+dataBean.getPt_price());
            myPinTuanHolder.price_danmai.setText("单买价¥"+dataBean.getGoods_price());
            // The state comes from status plus the remaining time sy_time. Status "0" with sy_time
            // 120 is in progress, status "0" with sy_time 0 has failed, and status "1" is a
            // success whatever sy_time holds.
            if (dataBean.getStatus().equals("0")&&dataBean.getSy_time()>0){
                //拼团中
                myPinTuanHolder.xiangqing.setVisibility(View.VISIBLE);
                // Both buttons below get the same listener, which opens the group details screen
                // with this record's pt_id.
                myPinTuanHolder.status.setText("拼团中");
                myPinTuanHolder.yaoqing.setText("邀请拼团");
                myPinTuanHolder.xiangqing.setText("拼团详情");

                myPinTuanHolder.xiangqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MyPinTuanDetailsActivity.class);
                        intent.putExtra("pt_id",dataBean.getId());
                        mContext.startActivity(intent);
                    }
                });
                myPinTuanHolder.yaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, MyPinTuanDetailsActivity.class);
                        intent.putExtra("pt_id",dataBean.getId());
                        mContext.startActivity(intent);
                    }
                });
            }else if (dataBean.getStatus().equals("1")){
                //拼团成功
                myPinTuanHolder.xiangqing.setVisibility(View.VISIBLE);
                myPinTuanHolder.status.setText("拼团成功");
                myPinTuanHolder.yaoqing.setText("返回首页");
                myPinTuanHolder.xiangqing.setText("查看订单");
                // Sends "com.lanrerex.home.select" first and then starts MainActivity, so the
                // broadcast goes out before the main screen is launched.
                myPinTuanHolder.yaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setAction("com.lanrerex.home.select");
                        mContext.sendBroadcast(intent);
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                    }
                });
                myPinTuanHolder.xiangqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order with order_id and goods_id plus the String type "1".
                        Intent intent=new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("order_id",dataBean.getOrder_id());
                        intent.putExtra("goods_id",dataBean.getGoods_id());
                        intent.putExtra("type","1");
                        mContext.startActivity(intent);
                    }
                });
            }else if (dataBean.getStatus().equals("0")&&dataBean.getSy_time()==0){
                //拼团失败
                myPinTuanHolder.status.setText("拼团失败并已退款");
                // Only this state recolors yaoqing and hides xiangqing. The two states above set
                // xiangqing back to VISIBLE, which a holder recycled from a failed row needs.
                myPinTuanHolder.yaoqing.setText("再次拼团");
                myPinTuanHolder.yaoqing.setTextColor(mContext.getResources().getColor(R.color.red));
                myPinTuanHolder.xiangqing.setVisibility(View.GONE);
                myPinTuanHolder.yaoqing.setBackgroundResource(R.drawable.order_item_red_bg);
                myPinTuanHolder.yaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry button opens the group product page for the same goods_id.
                        Intent intent=new Intent(mContext, DetailsPinTuanActivity.class);
                        intent.putExtra("goods_id",dataBean.getGoods_id());
                        mContext.startActivity(intent);
                    }
                });
            }

            // A tap on the whole row opens the group details with pt_id in every state, separately
            // from the two buttons.
            myPinTuanHolder.lin_pintuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, MyPinTuanDetailsActivity.class);
                    intent.putExtra("pt_id",dataBean.getId());
                    mContext.startActivity(intent);
                }
            });
        }else if (23==viewType){
            XiaoShouYongJinHolder xiaoShouYongJinHolder=(XiaoShouYongJinHolder)holder;
            // Type 23 elements are XiaoShouYongJinBean records, each showing a goods image, a
            // name, a price and a commission.
            XiaoShouYongJinBean.DataBean dataBean=(XiaoShouYongJinBean.DataBean)list.get(position);

            Glide.with(mContext).load(dataBean.getGoods_img()).placeholder(R.drawable.default_image).into(xiaoShouYongJinHolder.imageView);
            xiaoShouYongJinHolder.name.setText(dataBean.getGoods_name());
            xiaoShouYongJinHolder.price.setText("¥"+dataBean.getGoods_price());
            // The commission is shown as given, after its label and without the yen sign the price
            // line uses.
            xiaoShouYongJinHolder.yongjin.setText("佣金："+dataBean.getGet_price());

        }else if (24==viewType){
            ChongZhiMineHolder chongZhiMineHolder=(ChongZhiMineHolder)holder;
            // Type 24 elements are ChongZhiMineBean top-up records.
            ChongZhiMineBean.DataBean dataBean=(ChongZhiMineBean.DataBean)list.get(position);

            chongZhiMineHolder.danhao.setText(dataBean.getRecharge_sn());
            chongZhiMineHolder.haoma.setText(dataBean.getMobile());
            // pay_money is set as is, with no currency prefix.
            chongZhiMineHolder.price.setText(dataBean.getPay_money());
            chongZhiMineHolder.time.setText(DateUtil.getDateToString(dataBean.getAdd_time()));

            // The final else covers every other value, so each bind sets a status text, including
            // for a null-safe unknown string.
            if (dataBean.getStatus().equals("0")){
                chongZhiMineHolder.status.setText("未付款");
            }else if (dataBean.getStatus().equals("1")){
                chongZhiMineHolder.status.setText("充值中");
            }else if (dataBean.getStatus().equals("2")){
                chongZhiMineHolder.status.setText("充值成功");
            }else if (dataBean.getStatus().equals("3")){
                chongZhiMineHolder.status.setText("充值失败");
            }else {
                chongZhiMineHolder.status.setText("状态异常");
            }

        }else if (25==viewType){

            DaiFuHolder daiFuHolder=(DaiFuHolder)holder;
            // Type 25 elements are the FriendsBean entries of MiddleBean, each an order waiting to
            // be paid for a friend.
            MiddleBean.DataBean.FriendsBean friendsBean=(MiddleBean.DataBean.FriendsBean)list.get(position);
            daiFuHolder.bianhao.setText(friendsBean.getOrder_sn());
            daiFuHolder.fensi.setText(friendsBean.getFriend_name());
            daiFuHolder.price.setText(friendsBean.getPay_money()+"元");
            // The status always shows the fixed unpaid text; the bean's own state is not read in
            // this branch.
            daiFuHolder.status.setText("未付款");
            daiFuHolder.fukuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts payment with the order id, the int pay_num 3, the String price from
                    // pay_money, and the boolean daifu set to true.
                    Intent intent=new Intent(mContext, FuKuanActivity.class);
                    intent.putExtra("order_id",friendsBean.getOrder_id());
                    intent.putExtra("pay_num",3);
                    intent.putExtra("price",friendsBean.getPay_money());
                    intent.putExtra("daifu",true);
                    mContext.startActivity(intent);
                }
            });

        }else if (5==viewType){
            MessageHolder messageHolder=(MessageHolder)holder;
            // Type 5 elements are Strings passed straight to Glide as image sources.
            String top=(String) list.get(position);
            Glide.with(mContext).load(top).placeholder(R.drawable.default_image).into(messageHolder.imageView);
        }
    }

    /**
     * Returns 1 for a null or empty list so that the single placeholder row appears. Example: an
     * empty list gives 1 row of type 0, and a list of 4 gives 4 rows.
     */
    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * The holder for the placeholder row; binding sets nothing on it.
     */
    class EmptyOrderHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by R.id.title into an ImageView field. Assigning findViewById's result here
         * casts it, so the view with that id in item_empty must be an ImageView.
         */
        ImageView title;

        public EmptyOrderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * The holder for type 7, which shows one line of text per element.
     */
    class GoodBriefHolder extends RecyclerView.ViewHolder {
        TextView title;
        public GoodBriefHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * The holder for type 9 goods rows.
     */
    class XiaDanHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView canshu;
        TextView jiage;
        /**
         * num sits inside the price row and num1 outside it. The zero-price check in binding shows
         * exactly one of the two.
         */
        TextView num,num1;
        TextView jiage_old;
        /**
         * The price row that is hidden when the real price parses to zero.
         */
        LinearLayout linearLayout;
        public XiaDanHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups happen once per holder here, so rebinding a recycled row does not search the
            // view tree again.
            img=itemView.findViewById(R.id.xiadan_item_img);
            name=itemView.findViewById(R.id.xiadan_item_name);
            canshu=itemView.findViewById(R.id.xiadan_item_canshu);
            jiage=itemView.findViewById(R.id.xiadan_item_jiage);
            num=itemView.findViewById(R.id.xiadan_item_num);
            num1=itemView.findViewById(R.id.xiadan_item_num1);
            jiage_old=itemView.findViewById(R.id.xiadan_item_jiage_old);
            linearLayout=itemView.findViewById(R.id.xiadan_item_jiage_lin);
        }
    }

    /**
     * The holder for type 3 asset tiles.
     */
    class MineAssetsHolder extends RecyclerView.ViewHolder {
        TextView top;
        TextView bottom;
        /**
         * The clickable container that receives the asset-id dispatch listener.
         */
        LinearLayout assets;
        public MineAssetsHolder(@NonNull View itemView) {
            super(itemView);
            top = itemView.findViewById(R.id.wallet_item_top);
            bottom = itemView.findViewById(R.id.wallet_item_bottom);
            assets = itemView.findViewById(R.id.wallet_item_lin);
        }
    }
    /**
     * Built for view type 10 from fragment_mine_club_item.
     */
    class MineClubHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        LinearLayout club;
        public MineClubHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mine_club_title);
            imageView = itemView.findViewById(R.id.mine_club_image);
            club = itemView.findViewById(R.id.lin_club);
        }
    }

    /**
     * The holder for type 11 service tiles.
     */
    class MineServiceHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        /**
         * The clickable tile. Id "14" disables it for 1500 ms after a tap.
         */
        LinearLayout service;
        public MineServiceHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mine_service_title);
            imageView = itemView.findViewById(R.id.mine_service_image);
            service = itemView.findViewById(R.id.lin_service);
        }
    }
    /**
     * The holder for type 4 collected goods.
     */
    class ColletionHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        /**
         * The line price, drawn with strike-through by binding.
         */
        TextView ole_price;
        TextView title;
        TextView price;

        public ColletionHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.collect_item_image);
            ole_price = itemView.findViewById(R.id.collect_item_old_price);
            title = itemView.findViewById(R.id.collect_item_title);
            price = itemView.findViewById(R.id.collect_item_price);
        }
    }

    /**
     * The holder for type 6 collected shops.
     */
    class ColletionShopHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private ImageView shopinfo_img;
        /**
         * Always shows the collected drawable, and a tap sends the collect-shop broadcast.
         */
        private ImageView collect_img;
        private TextView shopinfo_name;
        private TextView shopinfo_desc;
        public ColletionShopHolder(@NonNull View itemView) {
            super(itemView);
            shopinfo_img = itemView.findViewById(R.id.details_shopinfo_img);
            collect_img = itemView.findViewById(R.id.shop_collect);
            shopinfo_name = itemView.findViewById(R.id.details_shopinfo_name);
            shopinfo_desc = itemView.findViewById(R.id.details_shopinfo_desc);
            linearLayout = itemView.findViewById(R.id.collectshop_lin);
        }
    }
    /**售后列表条目*/
    class ShouHouHolder extends RecyclerView.ViewHolder {
        /**
         * The clickable row that opens ShouHouDetailActivity.
         */
        LinearLayout order;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView top_bianhao;
        TextView top_right;
        TextView middle_name;
        /**
         * Hidden for device_type "3" and shown again at the start of each bind.
         */
        TextView middle_price;
        TextView bottom_type;
        TextView bottom_status;
        /**
         * Shown only when the record has exactly one goods item.
         */
        LinearLayout middle_lin;
        public ShouHouHolder(@NonNull View itemView) {
            super(itemView);
            order = itemView.findViewById(R.id.lin_order);
            imageView1=itemView.findViewById(R.id.order_middle_img1);
            imageView2=itemView.findViewById(R.id.order_middle_img2);
            imageView3=itemView.findViewById(R.id.order_middle_img3);
            top_bianhao=itemView.findViewById(R.id.order_top_bianhao);
            top_right=itemView.findViewById(R.id.order_top_type);
            middle_name=itemView.findViewById(R.id.order_middle_name);
            middle_price=itemView.findViewById(R.id.order_middle_price);
            bottom_type=itemView.findViewById(R.id.order_bottom_type);
            bottom_status=itemView.findViewById(R.id.order_bottom_status);
            middle_lin=itemView.findViewById(R.id.order_middle_lin);
        }
    }
    /**评论列表条目*/
    class PingLunHolder extends RecyclerView.ViewHolder {

        /**
         * Bound from PingLunListBean in the type 15 branch.
         */
        ImageView imageView;
        TextView title;
        TextView canshu;
        TextView price;
        TextView pingjia;

        public PingLunHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.daipingjia_img);
            title=itemView.findViewById(R.id.daipingjia_title);
            canshu=itemView.findViewById(R.id.daipingjia_canshu);
            price=itemView.findViewById(R.id.daipingjia_jiage);
            pingjia=itemView.findViewById(R.id.daipingjia_pingjia);
        }
    }
    /**拼团发起人条目*/
    class TuanGouHolder extends RecyclerView.ViewHolder {

        /**
         * The avatar, loaded with CircleCrop in the type 17 branch.
         */
        ImageView imageView;
        TextView name;
        TextView desc;
        TextView button;

        public TuanGouHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.pintuan_add_img);
            name=itemView.findViewById(R.id.pintuan_add_name);
            desc=itemView.findViewById(R.id.pintuan_add_desc);
            button=itemView.findViewById(R.id.pintuan_add_btn);
        }
    }

    /** 消息条目*/
    class MessageHolder extends RecyclerView.ViewHolder {

        /**
         * The only view in a type 5 row, filled from a String element.
         */
        ImageView imageView;


        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.message_center_img);
        }
    }

    /** 发票管理条目*/
    class FaPiaoHolder extends RecyclerView.ViewHolder {

        /**
         * The order number text of a type 20 invoice row.
         */
        TextView bianhao;
        TextView status;
        TextView price;
        TextView time;

        /**
         * The clickable container that opens FaPiaoDetailsActivity.
         */
        LinearLayout linearLayout;

        public FaPiaoHolder(@NonNull View itemView) {
            super(itemView);
            bianhao=itemView.findViewById(R.id.fapiao_item_bianhao);
            price=itemView.findViewById(R.id.fapiao_item_price);
            status=itemView.findViewById(R.id.fapiao_item_status);
            time=itemView.findViewById(R.id.fapiao_item_time);
            linearLayout=itemView.findViewById(R.id.fapiao_item_lin);

        }
    }

    /** 抽奖记录条目*/
    class ChouJiangJiLuHolder extends RecyclerView.ViewHolder {

        /**
         * The prize image of a type 22 row.
         */
        ImageView imageView;
        TextView name;
        TextView time;
        /**
         * Both a label and, for status "0" only, a claim button; binding clears its listener
         * first.
         */
        TextView status;

        public ChouJiangJiLuHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.choujiangjilu_item_img);
            name=itemView.findViewById(R.id.choujiangjilu_item_name);
            time=itemView.findViewById(R.id.choujiangjilu_item_time);
            status=itemView.findViewById(R.id.choujiangjilu_item_status);
        }
    }

    /** 我的拼团条目*/
    class MyPinTuanHolder extends RecyclerView.ViewHolder {

        /**
         * The goods image of a type 16 row.
         */
        ImageView imageView;
        TextView name;
        TextView time;
        TextView status;
        TextView price,price_danmai;
        /**
         * The two buttons whose text and listeners change with the group state.
         */
        TextView yaoqing,xiangqing;
        /**
         * The row container, which opens the group details in every state.
         */
        LinearLayout lin_pintuan;
        public MyPinTuanHolder(@NonNull View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.my_pintuan_img);
            name=itemView.findViewById(R.id.my_pintuan_name);
            time=itemView.findViewById(R.id.my_pintuan_time);
            status=itemView.findViewById(R.id.my_pintuan_status);
            price=itemView.findViewById(R.id.my_pintuan_price);
            price_danmai=itemView.findViewById(R.id.my_pintuan_price_danmai);
            yaoqing=itemView.findViewById(R.id.my_pintuan_bottom_yaoqing);
            xiangqing=itemView.findViewById(R.id.my_pintuan_bottom_xiangqing);
            lin_pintuan=itemView.findViewById(R.id.lin_pintuan_item);
        }
    }

    /** 销售佣金条目*/
    class XiaoShouYongJinHolder extends RecyclerView.ViewHolder {

        /**
         * The goods image of a type 23 row.
         */
        ImageView imageView;
        TextView name;
        TextView price,yongjin;
        public XiaoShouYongJinHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.xiaoshouyongjin_item_img);
            name=itemView.findViewById(R.id.xiaoshouyongjin_item_name);
            price=itemView.findViewById(R.id.xiaoshouyongjin_item_price);
            yongjin=itemView.findViewById(R.id.xiaoshouyongjin_item_yongjin);
        }
    }

    /** 充值记录条目*/
    class ChongZhiMineHolder extends RecyclerView.ViewHolder {

        /**
         * The five text fields of a type 24 top-up row.
         */
        TextView danhao,time,price,haoma,status;
        public ChongZhiMineHolder(@NonNull View itemView) {
            super(itemView);
            danhao=itemView.findViewById(R.id.chongzhi_item_danhao);
            time=itemView.findViewById(R.id.chongzhi_item_time);
            price=itemView.findViewById(R.id.chongzhi_item_price);
            haoma=itemView.findViewById(R.id.chongzhi_item_haoma);
            status=itemView.findViewById(R.id.chongzhi_item_status);
        }
    }

    /** 代付列表条目*/
    class DaiFuHolder extends RecyclerView.ViewHolder {

        /**
         * The text fields of a type 25 row; fukuan carries the payment click listener.
         */
        TextView bianhao,fensi,price,fukuan,status;

        public DaiFuHolder(@NonNull View itemView) {
            super(itemView);
            bianhao=itemView.findViewById(R.id.daifu_item_bianhao);
            fensi=itemView.findViewById(R.id.daifu_item_fensi);
            price=itemView.findViewById(R.id.daifu_item_price);
            fukuan=itemView.findViewById(R.id.daifu_item_fukuan);
            status=itemView.findViewById(R.id.daifu_item_status);

        }
    }



}
