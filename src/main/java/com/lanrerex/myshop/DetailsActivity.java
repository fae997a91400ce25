/*
 * Shows one product's detail page and lets the user buy it, add it to the cart, save it as a
 * favourite or share it. onCreate reads the product id and type from the intent, and getData loads
 * the details. setData then fills a vlayout DelegateAdapter with a top section and a detail-image
 * list, and requests the address list. The buy buttons open one of three bottom sheets: a
 * single-attribute picker, a multi-attribute picker whose picks are checked against the server
 * through getAttrData, or, for a nonzero type, a three-step glasses picker fed by getGlassesData1
 * and getGlassesData2. The sheets keep their choices in activity fields shared with the network
 * callbacks and the inner adapters, and all of them read bean, so they can open only after the
 * details have loaded. The top section calls back through handler messages, and most requests send
 * the same login fields read from shared preferences.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lanrerex.myshop.adapter.AttrAdapter;
import com.lanrerex.myshop.adapter.AttrGlassesAdapter;
import com.lanrerex.myshop.adapter.AttrGlassesJingPianAdapter;
import com.lanrerex.myshop.adapter.DetailsImgAdapter;
import com.lanrerex.myshop.adapter.DetailsTopAdapter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.im.ChatActivity;
import com.lanrerex.myshop.model.AddressBean;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.DetailsAttrBean;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.model.DetailsCheckBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.GlassesDiopterInfoBean;
import com.lanrerex.myshop.model.GlassesGlassInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The network callbacks, the bottom sheets and the inner adapters all share the page state held in
 * fields here. The StringCallback methods update views directly.
 */
public class DetailsActivity extends BaseActivity {

    /**
     * Main list. showSticky and the tab clicks cast its VirtualLayoutManager to
     * LinearLayoutManager, which works because VirtualLayoutManager is a subclass of it.
     */
    private RecyclerView recyclerView;
    /**
     * initRefreshAndLoad turns off both pull-to-refresh and load-more. getData and getAddData
     * still call finishRefresh(true) after a successful response.
     */
    private RefreshLayout refreshLayout;
    /**
     * Progress dialog shared by getData and shareImg. Each call builds a fresh one into this
     * field, so a callback dismisses whichever dialog was created last.
     */
    private ProgressDialog dialog;
    /**
     * Product id from the "goods_id" intent extra. It is sent with the details, cart, favourite
     * and attribute-stock requests, and passed on to the comments, related and order screens.
     */
    private String goods_id = "";
    private boolean from_live = false;

    /**
     * Composite adapter for recyclerView. setData clears it and adds the top section first and the
     * detail images second; the first two tabs scroll to positions 0 and 1 and depend on that
     * order.
     */
    private DelegateAdapter adapters;
    /**
     * Replaced on every setData. Handler messages come from this adapter. refreshAttr and
     * getAttrData push carousel images into it, and getAddData and the address sheet push the
     * address text into it.
     */
    private DetailsTopAdapter topAdapter;
    /**
     * Detail image list, replaced by setData. getAttrData swaps in the detail images of a fully
     * picked attribute combination, and refreshAttr restores the product's own images.
     */
    private DetailsImgAdapter imgAdapter;

    /**
     * Labels and underlines of the three header tabs. setTop turns one pair red and sets the other
     * two to black text with transparent underlines.
     */
    private TextView top_text1, top_text2, top_text3;
    private TextView top_line1, top_line2, top_line3;
    /**
     * Click targets of the header tabs, handled in onClick: the first two scroll the list and the
     * third opens the comments screen.
     */
    private LinearLayout top_lin1, top_lin2, top_lin3;

    /**
     * Cart and buy buttons. For glasses goods, onCreate removes the cart listener; for
     * gold-exchange goods, setData replaces it with a toast.
     */
    private TextView into_cart, buy_now;
    private ImageView kefu, dianpu, shopcart, collect, back;

    /**
     * Bottom sheets. Each show method builds a new instance into its field, so the dismiss calls
     * in the listeners reach the sheet shown most recently.
     */
    private BottomSheetDialog briefDialog, lingquanDialog, attrDialog, addressSheetDialog;
    /**
     * Row adapters of the multi-attribute sheet, one per attribute row (type 1 to 3). They are
     * built on the first opening and then reused, so picks made earlier are still marked when the
     * sheet opens again.
     */
    private MyAttrAdapter moreAdapter, moreAdapter2, moreAdapter3;

    // 记录选择的属性
    private String currAttrId = "", currAttrId1 = "", currAttrId2 = "", currAttrId3 = "";

    /**
     * Names picked in rows 1 to 3 of the multi-attribute sheet, joined with single spaces into the
     * sheet title. With only row 2 picked as "Red", the title reads " Red ".
     */
    private String AttrName1 = "", AttrName2 = "", AttrName3 = "";
    /**
     * Number of attribute rows: the size of AttrMoreInfo when is_mattr is 1, otherwise 1. setData
     * sets it. It decides the row-3 handling in the multi-attribute sheet, the "type" that
     * getAttrData sends and which selection check MyAttrDialogListener applies.
     */
    private int attrNumber;

    /**
     * Header views of the multi-attribute sheet, reassigned each time showMoreAttrDialog runs.
     * refreshAttr, getAttrData and the row taps write to them, so those paths update the latest
     * sheet.
     */
    private TextView attrName, attrPrice;
    private ImageView attrImg;
    /**
     * Listener of the sheet shown most recently by showAttrDialog or showMoreAttrDialog. It reads
     * the quantity field of that sheet's view.
     */
    private MyAttrDialogListener myAttrDialogListener;

    /**
     * Per-position flags for the single-attribute sheet: 1 for the picked item and 0 for the rest,
     * with at most one 1. They are rebuilt on every opening and on every accepted tap.
     */
    private ArrayList<Integer> listChoose;
    /**
     * Stock per attribute, in the same order as listChoose. A position with 0 cannot be picked.
     */
    private ArrayList<Integer> listNum;
    /**
     * Index picked in each multi-attribute row, or -1 for none. MyAttrAdapter seeds its flags from
     * these when it is built, and toggles them on taps.
     */
    private int currPostion1 = -1, currPostion2 = -1, currPostion3 = -1;

    /**
     * Quantity parsed from the sheet when buying now. It is sent as buy_number to the order screen
     * or carried through checkPop.
     */
    private int currNum = 1;
    /**
     * Smallest quantity allowed for the picked single attribute, taken from small_num, with zero
     * or negative values raised to 1. The minus button will not go below it.
     */
    private int minBuy = 1;

    /**
     * Glasses option lists. degrees holds raw degree values and degrees_deatails holds the
     * matching labels at the same index; pupil, astigmatism and wheel hold raw values that serve
     * as their own labels. getGlassesData1 fills all five. specsName1 and specsName2 hold the spec
     * group and spec option names from getGlassesData2, and showGlassesAttrDialog recreates them.
     */
    List<String> degrees = null, specsName1 = null, specsName2 = null, degrees_deatails = null, pupil = null,
            astigmatism = null, wheel = null;
    /**
     * From the "type" intent extra; 0 means ordinary goods. Any other value sends the buy button
     * to the glasses sheet, goes with the details request, and is passed to the related and order
     * screens.
     */
    private int glasses_type = 0;

    //微信小程序
    private IWXAPI api;
    /**
     * Share thumbnail, filled asynchronously by the 250x200 Glide load in setData. The
     * mini-program share in message 7 turns it into thumbData, so that message depends on the load
     * having finished.
     */
    private Bitmap shareBitmap = null;
    /**
     * Handles requests that the top section adapter sends through the handler it receives in
     * setData. The message code picks the action: 0 service brief (also 3, the freight row),
     * 1 address, 2 comments, 4 share image, 5 coupon zone, 6 related page, 7 mini program share,
     * 8 coupon sheet, 123 close.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 3:
                    showBriefDialog();
                    break;
                case 1:
                    // The address needs a loaded, non-empty list. Otherwise the address list
                    // screen opens with request 521, and onActivityResult reloads the list when it
                    // returns result code 1.
                    if (addBean == null || addBean.getData().size() == 0) {
                        showToast("请添加收货地址");
                        Intent intent = new Intent(DetailsActivity.this, AddressListActivity.class);
                        intent.putExtra("select", false);
                        startActivityForResult(intent, 521);
                    } else {
                        showAddressDialog();
                    }
                    break;
                case 2:
                    Intent intent = new Intent(DetailsActivity.this, PingLunActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    startActivity(intent);
                    break;
                case 123:
                    DetailsActivity.this.finish();
                    break;
                case 4:
                    // Sharing needs the permissions in Config.permission_storage. When they are
                    // granted the share starts at once; otherwise the permission request with code
                    // 999 resumes it in onRequestPermissionsResult.
                    if (MyUtil.permissionAllGranted(DetailsActivity.this, Config.permission_storage)) {
                        shareImg();
                    } else {
                        ActivityCompat.requestPermissions(DetailsActivity.this, Config.permission_storage, 999);
                    }
                    break;
                case 5:
                    // Opens the coupon listing screen with a fixed partition name and partition id
                    // "5".
                    Intent intent1 = new Intent(DetailsActivity.this, HomeVipActivity.class);
                    intent1.putExtra("partition_name", "购物送券");
                    intent1.putExtra("partwo_id", "5");
                    startActivity(intent1);
                    break;
                case 6:
                    // Related-goods screen for this product. is_pt is 0 from here, and type
                    // carries the glasses flag.
                    Intent intent2 = new Intent(DetailsActivity.this, DetailsJXSCActivity.class);
                    intent2.putExtra("id", goods_id);
                    intent2.putExtra("type", glasses_type);
                    intent2.putExtra("is_pt", 0);
                    startActivity(intent2);
                    break;
                case 7:
                    // 打开微信小程序
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "0"; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    // Page path with a query built from the goods id in bean, fx=1, and the invite
                    // code and user id from preferences. With id 12, code "ab" and user 7 it reads
                    // pages/jd-information/jd-information?id=12&fx=1&code=ab&uid=7. bean is
                    // already set, because the top section that sends this message only exists
                    // after setData.
                    miniProgramObj.path = "pages/jd-information/jd-information" +
                            "?id=" + bean.getData().getGoodsInfo().getId() +
                            "&fx=1&code=" + shared.getString("invite_code", "") + "&uid=" + shared.getString("user_id", "");

                    WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
                    mediaMessage.title = bean.getData().getGoodsInfo().getGoods_name();
                    mediaMessage.description = bean.getData().getGoodsInfo().getGoods_desc();
                    // Title and description come from the loaded goods; the thumbnail is the
                    // bitmap that setData caches.
                    mediaMessage.thumbData = MyUtil.bmpToByteArray(shareBitmap);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = MyUtil.buildTransaction("miniProgram");
                    req.message = mediaMessage;
                    // WXSceneSession sends the card to a single chat. The transaction id built
                    // above goes with the request.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    break;
                case 8:
                    showLingQuanDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Spec data from the last successful getGlassesData2. The spec group and spec option taps
     * index into it, so they rely on that response having arrived.
     */
    private GlassesGlassInfoBean glassInfoBean = null;
    /**
     * Prescription options from getGlassesData1, flattened into the lists above.
     */
    private GlassesDiopterInfoBean diopterInfoBean = null;
    /**
     * Product details from the last successful getData, null until then; onClick checks this
     * before the shop, favourite and buy actions. collect and collectOut update its is_collect
     * flag.
     */
    private DetailsBean bean = null;
    /**
     * Address list from getAddData. Its first entry is shown in the top section, and
     * addressChoosePosition indexes into it.
     */
    private AddressBean addBean = null;

    /**
     * Glasses order state. attr1 holds the picked frame (id, label and price from the frame
     * getters); attr3 holds the picked spec option (id, group name, option name and price).
     * showGlassesAttrDialog resets all of it. Prices stay strings and are parsed with
     * Double.valueOf only when the two are added.
     */
    private String glasses_attr1_id = "", glasses_attr1_str = "";
    private String attr1_price = "0", attr3_price = "0";
    private String glasses_attr3_id = "", glasses_attr3_str1 = "", glasses_attr3_str2 = "";
    /**
     * Prescription picks per eye. glasses_dushu_* come from degrees, glasses_tongju from pupil,
     * glasses_sanguang_* from astigmatism and glasses_zhouwei_* from wheel. An empty value means
     * not picked. showGlassesAttrDialog resets the dushu pair to empty, although the fields start
     * as "0".
     */
    private String glasses_dushu_left = "0", glasses_dushu_right = "0", glasses_tongju = "";
    private String glasses_sanguang_left = "", glasses_sanguang_right = "";
    private String glasses_zhouwei_left = "", glasses_zhouwei_right = "";
    /**
     * Holds only the current frame image. It is the list handed to the photo viewer when the
     * glasses sheet image is tapped.
     */
    ArrayList<String> attr_img = new ArrayList<>();    // 眼镜图片集合

    /**
     * Index of the picked spec group in glassInfoBean. Spec option taps read their entries from
     * this group.
     */
    private int attr3Position = 0;
    /**
     * Index of the highlighted address. It is kept across openings of the address sheet and
     * changes on each row tap, even if the sheet then closes without confirming.
     */
    private int addressChoosePosition = 0;

    /**
     * Request 521 is the address list opened from handler message 1; result 1 reloads the
     * addresses. Request 1228 is the order screen; result 1228 carries a "warn" extra that is
     * shown in the warning dialog, so that result is expected to come with an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 521 && resultCode == 1) {
            getAddData();
        }
        if (requestCode == 1228 && resultCode == 1228) {
            showWarnDialog(data.getStringExtra("warn"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details);
        from_live = getIntent().getBooleanExtra("from_live", false);
        //微信小程序
        api = WXAPIFactory.createWXAPI(this, null);
        // The API object is created and registered once here; handler message 7 sends through it.
        api.registerApp("YOUR_WX_APP_ID");
        //api通道准备完毕


        goods_id = getIntent().getStringExtra("goods_id");
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A pool of its own keeps at most 1 recycled view of view type 0 and 20 of view type 1.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 20);

        // The composite adapter is tied to the same layout manager. setData fills it and attaches
        // it to the list.
        adapters = new DelegateAdapter(layoutManager, false);

        top_text1 = findViewById(R.id.top_text1);
        top_text2 = findViewById(R.id.top_text2);
        top_text3 = findViewById(R.id.top_text3);

        top_line1 = findViewById(R.id.top_line1);
        top_line2 = findViewById(R.id.top_line2);
        top_line3 = findViewById(R.id.top_line3);

        top_lin1 = findViewById(R.id.top_lin1);
        top_lin2 = findViewById(R.id.top_lin2);
        top_lin3 = findViewById(R.id.top_lin3);
        // The activity itself is the listener for these views; onClick dispatches on the view id.
        top_lin1.setOnClickListener(this);
        top_lin2.setOnClickListener(this);
        top_lin3.setOnClickListener(this);

        into_cart = findViewById(R.id.into_cart);
        buy_now = findViewById(R.id.buy_now);
        kefu = findViewById(R.id.details_kefu);
        dianpu = findViewById(R.id.details_dianpu);
        shopcart = findViewById(R.id.details_shopping_cart);
        collect = findViewById(R.id.details_collect);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        into_cart.setOnClickListener(this);
        buy_now.setOnClickListener(this);
        kefu.setOnClickListener(this);
        dianpu.setOnClickListener(this);
        shopcart.setOnClickListener(this);
        collect.setOnClickListener(this);
        initRefreshAndLoad();
        // For a nonzero type, the prescription options are fetched up front, the cart button is
        // greyed and loses its listener, and the buy button leads to the glasses sheet. This must
        // come before getData, which sends the type.
        glasses_type = getIntent().getIntExtra("type", 0);
        if (glasses_type != 0) {
            getGlassesData1();
            into_cart.setBackgroundResource(R.drawable.details_attr_intocart_grey_bg);
            buy_now.setText("选择度数并购买");
            into_cart.setOnClickListener(null);
        }
        getData();
        // Scrolling highlights tab 2 once the first visible position is past 0, and tab 1
        // otherwise. Tab 3 is highlighted only by its own click.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showSticky()) {
                    setTop(2);
                } else {
                    setTop(1);
                }
            }
        });

    }

    /**
     * A user counts as logged in only when username, user_id, time and key are all non-empty in
     * preferences. Otherwise a toast shows, the login chooser opens, and false tells the caller to
     * stop. The 3003 handlers clear these keys, so the next check fails until the user logs in
     * again.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", ""))
                || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", ""))
                || TextUtils.isEmpty(shared.getString("key", ""))) {

            showToast("请先登录");
            startActivity(new Intent(this, LoginSelectActivity.class));

            return false;
        }
        return true;
    }

    /**
     * Index 1 to 3 highlights that tab in red and resets the other two; any other index changes
     * nothing.
     */
    private void setTop(int index) {
        switch (index) {
            case 1:
                top_text1.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_text2.setTextColor(getResources().getColor(R.color.black_text));
                top_text3.setTextColor(getResources().getColor(R.color.black_text));
                top_line1.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                top_line2.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line3.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 2:
                top_text1.setTextColor(getResources().getColor(R.color.black_text));
                top_text2.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_text3.setTextColor(getResources().getColor(R.color.black_text));
                top_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line2.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                top_line3.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 3:
                top_text1.setTextColor(getResources().getColor(R.color.black_text));
                top_text2.setTextColor(getResources().getColor(R.color.black_text));
                top_text3.setTextColor(getResources().getColor(R.color.jd_text_red));
                top_line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line2.setBackgroundColor(getResources().getColor(R.color.transparent));
                top_line3.setBackgroundColor(getResources().getColor(R.color.jd_text_red));
                break;
        }
    }

    /**
     * True once the first visible adapter position is past 0, that is, once the top section at
     * position 0 has scrolled out. An empty list gives -1 and counts as not scrolled.
     */
    private boolean showSticky() {
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches the page buttons by view id. The shop, favourite and buy actions need bean.
     * Favourite, cart, chat and buy also require a login, which is checked first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_dianpu:
                if (bean == null) {
                    showToast("暂未获取到店铺信息，请稍后再试");
                    return;
                }
                Intent intent = new Intent(this, DetailsShopActivity.class);
                // The shop screen gets its id, background image and two flags from shopInfo.
                // setData hides this button when shopInfo is null, so a visible button means
                // shopInfo exists.
                intent.putExtra("shopId", bean.getData().getShopInfo().getId());
                intent.putExtra("bg_img", bean.getData().getShopInfo().getBg_img());
                intent.putExtra("is_hasact", bean.getData().getShopInfo().getIs_hasact());
                intent.putExtra("is_hasnew", bean.getData().getShopInfo().getIs_hasnew());
                startActivity(intent);
                break;
            case R.id.details_collect:
                if (!checkLogin()) {
                    return;
                }
                if (bean == null) {
                    showToast("获取数据失败");
                    return;
                }
                // is_collect 0 adds the favourite and any other value removes it. Both callbacks
                // flip the icon and the flag, so the next tap does the opposite.
                if (bean.getData().getIs_collect() == 0) {
                    collect();
                } else {
                    collectOut();
                }
                break;
            case R.id.details_shopping_cart:
                if (checkLogin()) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                }
                break;
            case R.id.details_kefu:
                if (checkLogin()) {
                    startActivity(new Intent(this, ChatActivity.class));
                }
                break;

            case R.id.top_lin1:
                setTop(1);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the top section; scrolling to it with offset 0 puts it at the top
                // edge.
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setStackFromEnd(false);
                break;

            case R.id.top_lin2:
                setTop(2);
                LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 1 is the first item after the top section, which setData adds first.
                layoutManager2.scrollToPositionWithOffset(1, 0);
                layoutManager2.setStackFromEnd(false);
                break;

            case R.id.top_lin3:
                setTop(3);
                // The third tab opens the comments screen instead of scrolling. The tab stays
                // highlighted until the next scroll event.
                Intent pingLunIntent = new Intent(this, PingLunActivity.class);
                pingLunIntent.putExtra("goods_id", goods_id);
                startActivity(pingLunIntent);
                break;

            case R.id.into_cart:
            case R.id.buy_now:
                if (!checkLogin()) {
                    return;
                }

                if (bean == null) {
                    showToast("获取数据失败");
                    return;
                }

                // Glasses goods go straight to the glasses sheet. Otherwise, multi-attribute goods
                // take priority over gold exchange, and only goods that are neither get the
                // single-attribute sheet.
                if (glasses_type == 0) {
                    if (bean.getData().getGoodsInfo().getIs_mattr() == 1) {
                        //多属性
                        showMoreAttrDialog();
                    } else if (bean.getData().getGoodsInfo().getIs_golds() == 1) {
                        //元宝兑换
                        Intent liveIntent = new Intent(this, LiveXiaDanActivity.class);
                        // Gold-exchange goods skip the attribute sheets and open the exchange
                        // order screen with type 2.
                        liveIntent.putExtra("id", goods_id);
                        liveIntent.putExtra("type", 2);
                        startActivity(liveIntent);
                    } else {
                        //非多属性
                        showAttrDialog();
                    }
                } else {
                    showGlassesAttrDialog();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Loads layer-2 glasses data: the degree, pupil, astigmatism and wheel option lists. A network
     * error or any non-200 code finishes the activity.
     */
    private void getGlassesData1() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getEyeData")
                .addParams("layer", "2")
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
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            diopterInfoBean = GsonUtil.GsonToBean(response, GlassesDiopterInfoBean.class);
                            degrees = new ArrayList<>();
                            degrees_deatails = new ArrayList<>();
                            int type_attr = 0;
                            // Each degree keeps its raw value in degrees and a label at the same
                            // index in degrees_deatails. 0 gives "平光0度", 150 gives "远视150度", and
                            // -300 gives "近视300度"; the label drops the minus sign while degrees
                            // keeps "-300".
                            for (int i = 0; i < diopterInfoBean.getData().getDegrees().size(); i++) {
                                type_attr = diopterInfoBean.getData().getDegrees().get(i).getType_attr();
                                degrees.add(type_attr + "");

                                if (type_attr == 0) {
                                    degrees_deatails.add("平光" + type_attr + "度");
                                } else if (type_attr > 0) {
                                    degrees_deatails.add("远视" + type_attr + "度");
                                } else if (type_attr < 0) {
                                    degrees_deatails.add("近视" + String.valueOf(type_attr).replace("-", "") + "度");
                                }

                            }
                            // The other three lists hold the raw type_attr values as strings.
                            pupil = new ArrayList<>();
                            for (int i = 0; i < diopterInfoBean.getData().getPupil().size(); i++) {
                                pupil.add(diopterInfoBean.getData().getPupil().get(i).getType_attr() + "");
                            }
                            astigmatism = new ArrayList<>();
                            for (int i = 0; i < diopterInfoBean.getData().getAstigmatism().size(); i++) {
                                astigmatism.add(diopterInfoBean.getData().getAstigmatism().get(i).getType_attr() + "");
                            }
                            wheel = new ArrayList<>();
                            for (int i = 0; i < diopterInfoBean.getData().getWheel().size(); i++) {
                                wheel.add(diopterInfoBean.getData().getWheel().get(i).getType_attr() + "");
                            }
                        } else {
                            showToast(b.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Selection flags (1 picked, 0 not) for the frame row and the two spec rows. The spec flag
     * lists are recreated by showGlassesAttrDialog and refilled in place by getGlassesData2, so
     * the adapters built on them see the new contents.
     */
    private ArrayList<Integer> listChoose_jingkuang;
    private ArrayList<Integer> listChoose_jingpian1;
    private ArrayList<Integer> listChoose_jingpian2;

    /**
     * Loads layer-3 data for the prescription currently held in the glasses_* fields, and resets
     * the spec rows to their first group and first option. The adapters and views passed in belong
     * to the open glasses sheet. It expects specsName1, specsName2 and both spec flag lists to
     * exist, which showGlassesAttrDialog ensures before either button that calls this can be
     * tapped.
     */
    private void getGlassesData2(AttrGlassesJingPianAdapter adapter_jingpian1,
                                 AttrGlassesJingPianAdapter adapter_jingpian2, TextView attr3_price_x, TextView title2) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getEyeData")
                .addParams("layer", "3")
                .addParams("leftDegrees", glasses_dushu_left)
                .addParams("rightDegrees", glasses_dushu_right)
                .addParams("pupil", glasses_tongju)
                .addParams("leftAstigmatism", glasses_sanguang_left)
                .addParams("rightAstigmatism", glasses_sanguang_right)
                .addParams("leftWheel", glasses_zhouwei_left)
                .addParams("rightWheel", glasses_zhouwei_right)
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //数据请求异常
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            glassInfoBean = GsonUtil.GsonToBean(response, GlassesGlassInfoBean.class);
                            // Groups fill row 2, with the first one flagged. Row 3 is filled from
                            // group 0's options, with the first one flagged, matching the id and
                            // price stored below.
                            specsName1.clear();
                            listChoose_jingpian1.clear();
                            for (int i = 0; i < glassInfoBean.getData().size(); i++) {
                                specsName1.add(glassInfoBean.getData().get(i).getSpecsName());
                                if (i == 0) {
                                    listChoose_jingpian1.add(1);
                                } else {
                                    listChoose_jingpian1.add(0);
                                }
                            }
                            specsName2.clear();
                            listChoose_jingpian2.clear();
                            // Default spec option id, from group 0. attr3_next needs it non-empty
                            // before it opens the order screen.
                            glasses_attr3_id = glassInfoBean.getData().get(0).getInfo().get(0).getId();
                            //2.镜片厚度
                            for (int i = 0; i < glassInfoBean.getData().get(0).getInfo().size(); i++) {
                                specsName2.add(glassInfoBean.getData().get(0).getInfo().get(i).getAttr_name());
                                if (i == 0) {
                                    listChoose_jingpian2.add(1);
                                } else {
                                    listChoose_jingpian2.add(0);
                                }
                            }
                            //1.默认全部选中第一个
                            attr3_price = glassInfoBean.getData().get(0).getInfo().get(0).getAttr_price();
                            glasses_attr3_str1 = glassInfoBean.getData().get(0).getSpecsName();
                            // The shown price is frame plus spec option: attr1_price "199" and
                            // attr3_price "80.5" give "¥279.5". title2 now shows the group and
                            // option price instead of the pupil distance.
                            attr3_price_x.setText("¥" + (Double.valueOf(attr1_price) + Double.valueOf(attr3_price)));
                            title2.setText("镜片：" + glasses_attr3_str1 + " ¥" + attr3_price);
                            // The name and flag lists are the same objects the adapters already
                            // hold; setList and setTextList hand them over again so the rows
                            // redraw.
                            if (adapter_jingpian1 != null) {
                                adapter_jingpian1.setList(listChoose_jingpian1);
                                adapter_jingpian1.setTextList(specsName1);
                            }
                            if (adapter_jingpian2 != null) {
                                adapter_jingpian2.setList(listChoose_jingpian2);
                                adapter_jingpian2.setTextList(specsName2);
                            }
                        } else if (b.getCode() == 80002) {
                            // Code 80002 is shown as a toast and the sheet stays open. The spec id
                            // is cleared so ordering is refused, and both name lists are emptied
                            // and handed back so the rows redraw empty.
                            glasses_attr3_id = "";
                            showToast(b.getMessage());
                            if (specsName1 == null) {
                                specsName1 = new ArrayList<>();
                            } else {
                                specsName1.clear();
                            }
                            if (specsName2 == null) {
                                specsName2 = new ArrayList<>();
                            } else {
                                specsName2.clear();
                            }
                            if (adapter_jingpian1 != null) {
                                adapter_jingpian1.setTextList(specsName1);
                            }
                            if (adapter_jingpian2 != null) {
                                adapter_jingpian2.setTextList(specsName2);
                            }
                        } else {
                            //数据请求异常
                            showToast(b.getMessage());
                            // Any other code ends the activity, as a network error does.
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog that cannot be cancelled by an outside touch, then loads the
     * product. Success stores bean and rebuilds the page through setData. A non-200 code only
     * closes the dialog and leaves bean as it was, and a network error finishes the activity.
     */
    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.goodsDetails")
                .addParams("goods_id", goods_id)
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", "" + glasses_type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            bean = GsonUtil.GsonToBean(response, DetailsBean.class);

                            setData(bean.getData());
                            dialog.dismiss();
                            // The refresh indicator is closed only on success, after setData has
                            // rebuilt the list.
                            refreshLayout.finishRefresh(true);
                        } else {
                            showToast(b.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the user's addresses into addBean and shows the first one in the top section; an empty
     * list leaves the address text alone. It writes to topAdapter, so its callers, the end of
     * setData and the 521 result, both run after the top section exists.
     */
    private void getAddData() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.user.addressList")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("收货地址异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);
                        if (b.getCode() == 200) {
                            refreshLayout.finishRefresh(true);
                            addBean = GsonUtil.GsonToBean(response, AddressBean.class);
                            if (addBean.getData().size() != 0) {
                                topAdapter.setAddress(addBean.getData().get(0).getAddress() + addBean.getData().get(0).getDetails());
                            }
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }

    /**
     * Single-attribute sheet. It marks the attribute whose id equals default_id, shows that
     * attribute's prices, image and name, and sets currAttrId and minBuy from it. Taps on other
     * attributes update the same state. The quantity and submit buttons go to
     * MyAttrDialogListener.
     */
    private void showAttrDialog() {
        attrDialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_attr, null);

        myAttrDialogListener = new MyAttrDialogListener(view);

        view.findViewById(R.id.into_cart).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.buy_now).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.shop_car_item_min).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.shop_car_item_sum).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.attr_close).setOnClickListener(myAttrDialogListener);

        TextView title = view.findViewById(R.id.shop_car_item_title);
        TextView price = view.findViewById(R.id.shop_car_item_price);
        TextView old_price = view.findViewById(R.id.shop_car_item_old_price);
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        old_price.getPaint().setAntiAlias(true);
        ImageView img = view.findViewById(R.id.shop_car_item_image);
        TextView num = view.findViewById(R.id.shop_car_item_editNum);

        SwipeRecyclerView recyclerView_attr1 = view.findViewById(R.id.recyclerview_attr);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager1.setAlignItems(AlignItems.CENTER);
        recyclerView_attr1.setLayoutManager(layoutManager1);

        // Ids are parsed with Integer.valueOf to compare with default_id. With ids "5", "7", "9"
        // and default 7, the flags become [0, 1, 0] and defaultIndex is 1. When nothing matches,
        // no flag is set, but the header and currAttrId still take index 0.
        int attr_id = bean.getData().getGoodsInfo().getDefault_id();
        listChoose = new ArrayList<>();
        listNum = new ArrayList<>();
        int defaultIndex = 0;

        for (int i = 0; i < bean.getData().getGoodsInfo().getAttrInfo().size(); i++) {
            if (Integer.valueOf(bean.getData().getGoodsInfo().getAttrInfo().get(i).getId()) ==
                    attr_id) {
                listChoose.add(1);
                defaultIndex = i;
            } else {
                listChoose.add(0);
            }
            listNum.add(bean.getData().getGoodsInfo().getAttrInfo().get(i).getGoods_num());
        }
        //设置默认数据
        old_price.setText("¥" + bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getLine_price());
        price.setText("¥" + bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getReal_price());
        Glide.with(this).load(bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getAttr_img()).apply(new RequestOptions()
                .transform(MyUtil.getTransFormFour(this))).into(img);
        title.setText(bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getAttr_name());
        currAttrId = bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getId();
        // A default with zero stock leaves currAttrId empty. Submitting without a tap is then
        // refused by the attrNumber 1 check in MyAttrDialogListener.
        if (bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getGoods_num() == 0) {
            currAttrId = "";
        }
        // The quantity field starts at the minimum purchase: small_num 3 shows 3, and small_num 0
        // shows 1.
        minBuy = bean.getData().getGoodsInfo().getAttrInfo().get(defaultIndex).getSmall_num();
        if (minBuy <= 0) minBuy = 1;
        num.setText(minBuy + "");

        AttrAdapter adapter = new AttrAdapter(this, listChoose, listNum, bean.getData().getGoodsInfo().getAttrInfo());
        recyclerView_attr1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Out-of-stock entries are refused before any state changes, so the previous pick
                // stays.
                if (listNum.get(position) == 0) {
                    showToast("库存不足，无法购买");
                    return;
                }
                // An accepted tap makes this the only flagged item, replaces the price, old price,
                // image and title, and resets the quantity to the new minimum.
                listChoose.clear();
                for (int i = 0; i < bean.getData().getGoodsInfo().getAttrInfo().size(); i++) {
                    if (i == position) {
                        listChoose.add(1);
                    } else {
                        listChoose.add(0);
                    }
                }
                adapter.setList(listChoose);
                currAttrId = bean.getData().getGoodsInfo().getAttrInfo().get(position).getId();
                price.setText("¥" + bean.getData().getGoodsInfo().getAttrInfo().get(position).getReal_price());
                old_price.setText("¥" + bean.getData().getGoodsInfo().getAttrInfo().get(position).getLine_price());
                Glide.with(DetailsActivity.this).load(bean.getData().getGoodsInfo().getAttrInfo().get(position).getAttr_img()).apply(new RequestOptions()
                        .transform(MyUtil.getTransFormFour(DetailsActivity.this))).into(img);
                title.setText(bean.getData().getGoodsInfo().getAttrInfo().get(position).getAttr_name());
                minBuy = bean.getData().getGoodsInfo().getAttrInfo().get(position).getSmall_num();
                if (minBuy <= 0) minBuy = 1;
                num.setText(minBuy + "");
            }
        });

        recyclerView_attr1.setAdapter(adapter);


        // The sheet can be cancelled and animates in and out over 500 ms, the same settings as the
        // other bottom sheets here.
        attrDialog.contentView(view).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Rebuilds the page from loaded details. It clears the composite adapter, sets attrNumber, the
     * favourite icon, the shop button and the gold-exchange buttons, and starts the share bitmap
     * load. It then adds the top and image sections and finally requests addresses. data is
     * bean.getData() as passed by getData, and some lines read bean directly.
     */
    private void setData(DetailsBean.DataBean data) {

        adapters.clear();

        // attrNumber is the count of AttrMoreInfo rows for multi-attribute goods, and 1 otherwise.
        if (bean.getData().getGoodsInfo().getIs_mattr() == 1) {
            attrNumber = bean.getData().getGoodsInfo().getAttrMoreInfo().size();
        } else {
            attrNumber = 1;
        }

        if (data.getIs_collect() == 0) {
            collect.setBackgroundResource(R.drawable.details_shoucang);
        } else {
            collect.setBackgroundResource(R.drawable.details_yishoucang);
        }

        if (bean.getData().getShopInfo() == null) {
            dianpu.setVisibility(View.GONE);
        } else {
            dianpu.setVisibility(View.VISIBLE);
        }

        // 判断是否是元宝兑换商品
        if (data.getGoodsInfo().getIs_golds() == 1) {
            // For gold-exchange goods the cart button only shows a toast and the buy button is
            // relabelled; onClick sends that button to the exchange order screen.
            into_cart.setOnClickListener(null);
            into_cart.setTextColor(Color.parseColor("#50ffffff"));
            into_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("元宝兑换商品请直接兑换");
                }
            });
            buy_now.setText("立即兑换");
        }

        // 加载分享图片
        Glide.with(this).asBitmap().load(bean.getData().getGoodsInfo().getGoods_img()).into(new SimpleTarget<Bitmap>(250, 200) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is used only as the mini-program thumbnail in handler message 7.
                shareBitmap = resource;
            }
        });

        // The top section receives the handler; this is how its rows start the dialogs and screens
        // in handleMessage.
        topAdapter = new DetailsTopAdapter(this, new SingleLayoutHelper(), data, handler);
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The detail image section starts dp_10 below the top section.
        layoutHelper.setMargin(0, MyApplication.dp_10, 0, 0);

        imgAdapter = new DetailsImgAdapter(this, layoutHelper, data.getGoods_details());
        adapters.addAdapter(imgAdapter);

        recyclerView.setAdapter(adapters);

        // Addresses load last because their callback writes into topAdapter, which exists from
        // here on.
        getAddData();
    }

    private void showLingQuanDialog() {
        // Coupon sheet with two coupon images. Each image requests its coupon type, "1" or "2",
        // and closes the sheet without waiting for the reply.
        lingquanDialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_lingquan, null);

        ImageView quan1 = view.findViewById(R.id.lingquan_quan1);
        ImageView quan2 = view.findViewById(R.id.lingquan_quan2);
        ImageView close = view.findViewById(R.id.lingquan_close);

        quan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCou("1");
                lingquanDialog.dismiss();
            }
        });
        quan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCou("2");
                lingquanDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lingquanDialog.dismiss();
            }
        });

        lingquanDialog.contentView(view).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Claims a coupon of the given type. Code 3003 is handled as an expired login: five login keys
     * are cleared with commit and the login chooser opens, so checkLogin fails until the user logs
     * in again. Other codes show the server message.
     */
    private void getCou(String type) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getCoupon")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            showToast("领取成功");
                        } else if (b.getCode() == 3003) {
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();

                            startActivity(new Intent(DetailsActivity.this, LoginSelectActivity.class));
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }

    /**
     * Service brief sheet. The image depends on is_seven: 1 picks one image and any other value
     * picks the other. Tapping the image closes the sheet.
     */
    private void showBriefDialog() {
        briefDialog = new BottomSheetDialog(this);

        ImageView img = new ImageView(this);
        img.setAdjustViewBounds(true);
        if (bean.getData().getGoodsInfo().getIs_seven() == 1) {
            img.setImageResource(R.drawable.fuwuchengnuo);
        } else {
            img.setImageResource(R.drawable.fuwuchengnuo_no);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                briefDialog.dismiss();
            }
        });

        briefDialog.contentView(img).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Pull-to-refresh is disabled, so its listener, which reruns getData, is not started by
     * gestures. Load-more is off and has no listener.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新事件
                getData();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
    }

    /**
     * Completes handler message 4. Request 999 with every permission granted starts the share;
     * otherwise a toast says where to enable storage access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            shareImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }


    //生成图片分享
    private void shareImg() {
        // Requests the share code image for the stored invite code. The progress dialog is closed
        // when the image has loaded or failed to load, or when the request fails.
        String code = shared.getString("invite_code", "");
        // Without an invite code nothing is requested and no progress dialog is shown.
        if (TextUtils.isEmpty(code)) {
            showToast("获取优惠码失败，请检查是否登录");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在生成...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //params
                .addParams("params", "code=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            CallOkBean ok = GsonUtil.GsonToBean(response, CallOkBean.class);

                            // The returned data is loaded as a 500x500 bitmap and passed to
                            // MyUtil.shareImg. Both the ready path and the failed path close the
                            // progress dialog.
                            Glide.with(DetailsActivity.this).asBitmap().load(ok.getData()).into(new SimpleTarget<Bitmap>(500, 500) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    dialog.dismiss();
                                    MyUtil.shareImg(resource, DetailsActivity.this);
                                }
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    showToast("服务异常，请稍候再试");
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            showToast(b.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Adds num units of currAttrId to the cart. On success the refresh_shopcart preference becomes
     * true. Code 3003 clears the login and opens the login chooser, code 1228 shows the server
     * message in the warning dialog, and other codes show a toast.
     */
    private void intoShopCart(String num) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "cart.add")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                //params
                .addParams("goods_id", goods_id)
                .addParams("buy_number", num)
                .addParams("goods_attr_id", String.valueOf(currAttrId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            showToast("添加成功");
                            // commit writes the flag to preferences before it returns.
                            editor.putBoolean("refresh_shopcart", true);
                            editor.commit();
                        } else if (b.getCode() == 3003) {
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();

                            startActivity(new Intent(DetailsActivity.this, LoginSelectActivity.class));
                        } else if (b.getCode() == 1228) {
                            // 弹出警告
                            showWarnDialog(b.getMessage());
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }

    // 商品收藏
    private void collect() {
        // Adds the product to favourites with type "1". Success fills the icon and sets is_collect
        // to 1, so onClick offers removal next time.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.collect")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                //params
                .addParams("goods_id", goods_id)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            showToast("收藏成功");
                            collect.setBackgroundResource(R.drawable.details_yishoucang);
                            bean.getData().setIs_collect(1);
                        } else if (b.getCode() == 3003) {
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();

                            startActivity(new Intent(DetailsActivity.this, LoginSelectActivity.class));
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }

    /**
     * Removes the favourite, the reverse of collect. Success restores the empty icon and sets
     * is_collect to 0.
     */
    private void collectOut() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.delCollect")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                //params
                .addParams("goods_id", goods_id)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);

                        if (b.getCode() == 200) {
                            showToast("取消收藏成功");
                            collect.setBackgroundResource(R.drawable.details_shoucang);
                            bean.getData().setIs_collect(0);
                        } else if (b.getCode() == 3003) {
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();

                            startActivity(new Intent(DetailsActivity.this, LoginSelectActivity.class));
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }

    private void showGlassesAttrDialog() {
        // Three-step glasses sheet. Panels attr1_lin (frame), attr2_lin (prescription) and
        // attr3_lin (spec rows) are switched by the next, back and pingguang buttons, and tv_attr1
        // to tv_attr3 mark the current step. All glasses_* state is reset first, so every opening
        // starts from the default frame and an empty prescription.
        attr3Position = 0;
        // 记录选择的属性
        glasses_attr1_id = "";
        glasses_attr1_str = "";
        attr1_price = "0";
        attr3_price = "0";
        glasses_attr3_id = "";
        glasses_attr3_str1 = "";
        glasses_attr3_str2 = "";
        glasses_dushu_left = "";
        glasses_dushu_right = "";
        glasses_tongju = "";
        glasses_sanguang_left = "";
        glasses_sanguang_right = "";
        glasses_zhouwei_left = "";
        glasses_zhouwei_right = "";
        // Popup list height: 200 dp converted to pixels, shared by all seven option popups.
        int height_pop = MyUtil.dip2px(this, 200);
        attrDialog = new BottomSheetDialog(DetailsActivity.this);

        // The sheet takes 80% of the display height: a 2000 px display gives 1600 px.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int bottomSheetHeight = (int) (height * 0.8);
        attrDialog.heightParam(bottomSheetHeight);
        View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.activity_details_glasses_attr, null);
        view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attrDialog.dismiss();
            }
        });
        TextView title1 = view.findViewById(R.id.shop_car_item_title1);
        TextView title2 = view.findViewById(R.id.shop_car_item_title2);
        TextView title3 = view.findViewById(R.id.shop_car_item_title3);
        TextView title4 = view.findViewById(R.id.shop_car_item_title4);
        TextView price = view.findViewById(R.id.shop_car_item_price);
        TextView old_price = view.findViewById(R.id.shop_car_item_old_price);
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        old_price.getPaint().setAntiAlias(true);
        ImageView img = view.findViewById(R.id.shop_car_item_image);

        TextView tv_attr1 = view.findViewById(R.id.tv_attr1);
        TextView tv_attr2 = view.findViewById(R.id.tv_attr2);
        TextView tv_attr3 = view.findViewById(R.id.tv_attr3);

        SwipeRecyclerView recyclerView_attr1 = view.findViewById(R.id.recyclerview_attr1);
        ImageView attr1_next = view.findViewById(R.id.attr1_next);
        LinearLayout attr1_lin = view.findViewById(R.id.details_attr1_lin);
        ImageView attr2_next = view.findViewById(R.id.attr2_next);
        ImageView attr2_up = view.findViewById(R.id.attr2_up);
        ImageView attr2_pingguang = view.findViewById(R.id.attr2_buy_pingguang);
        LinearLayout attr2_lin = view.findViewById(R.id.details_attr2_lin);

        FrameLayout left_dushu_frame = view.findViewById(R.id.glasses_attr2_left_dushu_frame);
        FrameLayout right_dushu_frame = view.findViewById(R.id.glasses_attr2_right_dushu_frame);
        FrameLayout tongju_frame = view.findViewById(R.id.glasses_attr2_tongju_frame);
        FrameLayout left_sanguang_frame = view.findViewById(R.id.glasses_attr2_left_sanguang_frame);
        FrameLayout right_sanguang_frame = view.findViewById(R.id.glasses_attr2_right_sanguang_frame);
        FrameLayout left_zhouwei_frame = view.findViewById(R.id.glasses_attr2_left_zhouwei_frame);
        FrameLayout right_zhouwei_frame = view.findViewById(R.id.glasses_attr2_right_zhouwei_frame);

        TextView attr2_dushu_left_text = view.findViewById(R.id.glasses_attr2_left_dushu_text);
        TextView attr2_dushu_right_text = view.findViewById(R.id.glasses_attr2_right_dushu_text);
        TextView attr2_tongju_text = view.findViewById(R.id.glasses_attr2_tongju_text);
        TextView attr2_sanguang_left_text = view.findViewById(R.id.glasses_attr2_left_sanguang_text);
        TextView attr2_sanguang_right_text = view.findViewById(R.id.glasses_attr2_right_sanguang_text);
        TextView attr2_zhouwei_left_text = view.findViewById(R.id.glasses_attr2_left_zhouwei_text);
        TextView attr2_zhouwei_right_text = view.findViewById(R.id.glasses_attr2_right_zhouwei_text);

        ImageView attr3_next = view.findViewById(R.id.attr3_next);
        ImageView attr3_up = view.findViewById(R.id.attr3_up);
        LinearLayout attr3_lin = view.findViewById(R.id.details_attr3_lin);
        SwipeRecyclerView recyclerView_attr2 = view.findViewById(R.id.recyclerview_attr2);
        SwipeRecyclerView recyclerView_attr3 = view.findViewById(R.id.recyclerview_attr3);
        // 下一步 镜框->镜片厚度
        attr1_next.setOnClickListener(new View.OnClickListener() {
            // Moves from the frame step to the prescription step. No check is needed, because a
            // frame is always flagged by the default logic below.
            @Override
            public void onClick(View view) {
                attr1_lin.setVisibility(View.GONE);
                attr2_lin.setVisibility(View.VISIBLE);
                attr3_lin.setVisibility(View.GONE);

                tv_attr1.setTextColor(getResources().getColor(R.color.grey_888));
                tv_attr2.setTextColor(getResources().getColor(R.color.tab_color));
                tv_attr3.setTextColor(getResources().getColor(R.color.grey_888));
            }
        });
        // 上一步 镜片厚度->镜框
        attr2_up.setOnClickListener(new View.OnClickListener() {
            // Goes back from the prescription step to the frame step. Prescription picks are kept.
            @Override
            public void onClick(View view) {
                attr1_lin.setVisibility(View.VISIBLE);
                attr2_lin.setVisibility(View.GONE);
                attr3_lin.setVisibility(View.GONE);
                tv_attr1.setTextColor(getResources().getColor(R.color.tab_color));
                tv_attr2.setTextColor(getResources().getColor(R.color.grey_888));
                tv_attr3.setTextColor(getResources().getColor(R.color.grey_888));
            }
        });
        //左度数
        left_dushu_frame.setOnClickListener(new View.OnClickListener() {
            // Every option popup follows one pattern: clear the shown value and the stored field,
            // then show the list; a pick sets both and rebuilds that eye's summary. Closing the
            // popup without a pick leaves the field empty, and attr2_next then rejects it.
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, degrees_deatails));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);

                //一定要先设置文本的值，再设置position
                attr2_dushu_left_text.setText("");
                glasses_dushu_left = "";
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The label comes from degrees_deatails and the stored value from degrees
                        // at the same index. The summary lists what this eye has, using the raw
                        // values: "左眼：-300度，散光50度，轴位90" once all three are set.
                        attr2_dushu_left_text.setText(degrees_deatails.get(position));
                        glasses_dushu_left = degrees.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("左眼：");
                        buffer.append(glasses_dushu_left + "度");
                        if (!TextUtils.isEmpty(glasses_sanguang_left)) {
                            buffer.append("，散光" + glasses_sanguang_left + "度");
                        }
                        if (!TextUtils.isEmpty(glasses_zhouwei_left)) {
                            buffer.append("，轴位" + glasses_zhouwei_left);
                        }
                        title3.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });
        //右度数
        right_dushu_frame.setOnClickListener(new View.OnClickListener() {
            // Same as the left-eye degree popup, but it writes the right-eye fields and title4.
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, degrees_deatails));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);

                //一定要先设置文本的值，再设置position
                attr2_dushu_right_text.setText("");
                glasses_dushu_right = "";
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_dushu_right_text.setText(degrees_deatails.get(position));
                        glasses_dushu_right = degrees.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("右眼：");
                        buffer.append(glasses_dushu_right + "度");
                        if (!TextUtils.isEmpty(glasses_sanguang_right)) {
                            buffer.append("，散光" + glasses_sanguang_right + "度");
                        }
                        if (!TextUtils.isEmpty(glasses_zhouwei_right)) {
                            buffer.append("，轴位" + glasses_zhouwei_right);
                        }
                        title4.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });

        //瞳距
        tongju_frame.setOnClickListener(new View.OnClickListener() {
            // Pupil distance popup. It also blanks title2, which the spec step later reuses for
            // the spec text.
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, pupil));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);

                attr2_tongju_text.setText("");
                title2.setText("");
                glasses_tongju = "";
                //一定要先设置文本的值，再设置position
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_tongju_text.setText(pupil.get(position));
                        glasses_tongju = pupil.get(position);
                        title2.setText("瞳距：" + glasses_tongju);
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });
        //左散光
        left_sanguang_frame.setOnClickListener(new View.OnClickListener() {
            // Left-eye astigmatism popup. Its summary puts the degree first only when one is set,
            // so with no degree it reads "左眼：散光50度".
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, astigmatism));
                mPopup.setModal(true);
                mPopup.setAnchorView(view);
                attr2_sanguang_left_text.setText("");
                glasses_sanguang_left = "";
                //一定要先设置文本的值，再设置position
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_sanguang_left_text.setText(astigmatism.get(position));
                        glasses_sanguang_left = astigmatism.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("左眼：");
                        if (!TextUtils.isEmpty(glasses_dushu_left)) {
                            buffer.append(glasses_dushu_left + "度，");
                        }
                        buffer.append("散光" + glasses_sanguang_left + "度");
                        if (!TextUtils.isEmpty(glasses_zhouwei_left)) {
                            buffer.append("，轴位" + glasses_zhouwei_left);
                        }
                        title3.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });
        //右散光
        right_sanguang_frame.setOnClickListener(new View.OnClickListener() {
            // Right-eye counterpart of the astigmatism popup, writing title4.
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, astigmatism));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);
                attr2_sanguang_right_text.setText("");
                glasses_sanguang_right = "";
                //一定要先设置文本的值，再设置position
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_sanguang_right_text.setText(astigmatism.get(position));
                        glasses_sanguang_right = astigmatism.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("右眼：");
                        if (!TextUtils.isEmpty(glasses_dushu_right)) {
                            buffer.append(glasses_dushu_right + "度，");
                        }
                        buffer.append("散光" + glasses_sanguang_right + "度");
                        if (!TextUtils.isEmpty(glasses_zhouwei_right)) {
                            buffer.append("，轴位" + glasses_zhouwei_right);
                        }
                        title4.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });
        //左轴位
        left_zhouwei_frame.setOnClickListener(new View.OnClickListener() {
            // Left-eye wheel popup. The summary ends with the wheel value, and each earlier part
            // is followed by "，".
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, wheel));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);
                attr2_zhouwei_left_text.setText("");
                glasses_zhouwei_left = "";

                //一定要先设置文本的值，再设置position
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_zhouwei_left_text.setText(wheel.get(position));
                        glasses_zhouwei_left = wheel.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("左眼：");
                        if (!TextUtils.isEmpty(glasses_dushu_left)) {
                            buffer.append(glasses_dushu_left + "度，");
                        }
                        if (!TextUtils.isEmpty(glasses_sanguang_left)) {
                            buffer.append("散光" + glasses_sanguang_left + "度，");
                        }
                        buffer.append("轴位" + glasses_zhouwei_left);
                        title3.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });
        //右轴位
        right_zhouwei_frame.setOnClickListener(new View.OnClickListener() {
            // Right-eye counterpart of the wheel popup, writing title4.
            @Override
            public void onClick(View view) {
                ListPopupWindow mPopup = new ListPopupWindow(DetailsActivity.this);

                mPopup.setHeight(height_pop);
                mPopup.setAdapter(new ArrayAdapter<>(DetailsActivity.this,
                        R.layout.activity_glasses_item_text, wheel));

                mPopup.setModal(true);
                mPopup.setAnchorView(view);
                attr2_zhouwei_right_text.setText("");
                glasses_zhouwei_right = "";
                //一定要先设置文本的值，再设置position
                mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        attr2_zhouwei_right_text.setText(wheel.get(position));
                        glasses_zhouwei_right = wheel.get(position);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("右眼：");
                        if (!TextUtils.isEmpty(glasses_dushu_right)) {
                            buffer.append(glasses_dushu_right + "度，");
                        }
                        if (!TextUtils.isEmpty(glasses_sanguang_right)) {
                            buffer.append("散光" + glasses_sanguang_right + "度，");
                        }
                        buffer.append("轴位" + glasses_zhouwei_right);
                        title4.setText(buffer.toString());
                        mPopup.dismiss();
                    }
                });
                mPopup.show();
            }
        });

        // Three wrapping rows, left-aligned: frames, spec groups and spec options.
        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(DetailsActivity.this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager1.setAlignItems(AlignItems.CENTER);
        recyclerView_attr1.setLayoutManager(layoutManager1);

        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(DetailsActivity.this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setFlexWrap(FlexWrap.WRAP);
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager2.setAlignItems(AlignItems.CENTER);
        recyclerView_attr2.setLayoutManager(layoutManager2);

        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(DetailsActivity.this);
        layoutManager3.setFlexDirection(FlexDirection.ROW);
        layoutManager3.setFlexWrap(FlexWrap.WRAP);
        layoutManager3.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager3.setAlignItems(AlignItems.CENTER);
        recyclerView_attr3.setLayoutManager(layoutManager3);
        //镜框信息
        int frame_id = bean.getData().getGoodsInfo().getFrame_id();
        // Default frame: the one whose id equals frame_id, otherwise the first. Ids "3", "8" with
        // frame_id 8 give flags [0, 1]; frame_id 5 gives [1, 0] through the fallback.
        listChoose_jingkuang = new ArrayList<>();
        int frameIndex = -1;

        for (int i = 0; i < bean.getData().getGoodsInfo().getAttrEyeInfo().size(); i++) {
            if (Integer.valueOf(bean.getData().getGoodsInfo().getAttrEyeInfo().get(i).getId()) ==
                    frame_id) {
                listChoose_jingkuang.add(1);
                frameIndex = i;
            } else {
                listChoose_jingkuang.add(0);
            }
        }
        if (frameIndex == -1) {
            listChoose_jingkuang.set(0, 1);
            frameIndex = 0;
        }
        // Fresh spec lists for this opening. getGlassesData2 fills them later, so the spec rows
        // start empty.
        listChoose_jingpian1 = new ArrayList<>();
        specsName1 = new ArrayList<>();

        listChoose_jingpian2 = new ArrayList<>();
        specsName2 = new ArrayList<>();
        //镜框信息配置
        old_price.setText("¥" + bean.getData().getGoodsInfo().getLine_price());
        // The line price is set but hidden on this sheet.
        old_price.setVisibility(View.INVISIBLE);
        // Until a spec option is picked, the header shows only the frame price.
        price.setText("¥" + bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_price());
        attr_img.clear();
        attr_img.add(bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_img());
        Glide.with(this).load(attr_img.get(0)).apply(new RequestOptions()
                .transform(MyUtil.getTransFormFour(this))).into(img);

        // Frame price, id and label (name + type + color) are stored for the order and for the
        // price totals.
        attr1_price = bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_price();
        glasses_attr1_id = bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getId();
        glasses_attr1_str =
                bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_name()
                        + bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_type()
                        + bean.getData().getGoodsInfo().getAttrEyeInfo().get(frameIndex).getFrame_color();
        title1.setText("镜框：" + glasses_attr1_str + " ¥" + attr1_price);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the viewer at index 0 of attr_img, which holds only the current frame
                // image.
                Intent intent = new Intent(DetailsActivity.this, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 0);
                bundle.putStringArrayList("imgList", attr_img);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        AttrGlassesAdapter adapter_jingkuang = new AttrGlassesAdapter(this,
                listChoose_jingkuang, bean.getData().getGoodsInfo().getAttrEyeInfo());

        AttrGlassesJingPianAdapter adapter_jingpian1 = new AttrGlassesJingPianAdapter(this,
                listChoose_jingpian1, specsName1);
        AttrGlassesJingPianAdapter adapter_jingpian2 = new AttrGlassesJingPianAdapter(this,
                listChoose_jingpian2, specsName2);
        recyclerView_attr1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // Frame tap: flags only this frame, swaps the header image and price to it, and
                // stores its id, label and price. The header then shows the frame price alone,
                // even if a spec option was priced earlier.
                listChoose_jingkuang.clear();
                for (int i = 0; i < bean.getData().getGoodsInfo().getAttrEyeInfo().size(); i++) {
                    if (i == position) {
                        listChoose_jingkuang.add(1);
                    } else {
                        listChoose_jingkuang.add(0);
                    }
                }
                adapter_jingkuang.setList(listChoose_jingkuang);

                price.setText("¥" + bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_price());
                attr_img.clear();
                attr_img.add(bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_img());
                Glide.with(DetailsActivity.this)
                        .load(attr_img.get(0)).apply(new RequestOptions()
                        .transform(MyUtil.getTransFormFour(DetailsActivity.this)))
                        .into(img);
                attr1_price = bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_price();
                glasses_attr1_id = bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getId();
                glasses_attr1_str =
                        bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_name()
                                + bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_type()
                                + bean.getData().getGoodsInfo().getAttrEyeInfo().get(position).getFrame_color();
                title1.setText("镜框：" + glasses_attr1_str + " ¥" + attr1_price);
            }
        });
        recyclerView_attr2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Spec group tap: flags the group, rebuilds row 3 from its options with the first
                // one flagged, and stores that option's id, name and price as the default. It
                // reads glassInfoBean, so row 2 has entries only after a successful
                // getGlassesData2.
                listChoose_jingpian1.clear();
                for (int i = 0; i < specsName1.size(); i++) {
                    if (i == position) {
                        listChoose_jingpian1.add(1);
                    } else {
                        listChoose_jingpian1.add(0);
                    }
                }
                adapter_jingpian1.setList(listChoose_jingpian1);
                attr3Position = position;
                glasses_attr3_str1 = glassInfoBean.getData().get(position).getSpecsName();

                //2.镜片厚度
                specsName2.clear();
                for (int i = 0; i < glassInfoBean.getData().get(position).getInfo().size(); i++) {
                    specsName2.add(glassInfoBean.getData().get(position).getInfo().get(i).getAttr_name());
                }
                listChoose_jingpian2.clear();
                for (int i = 0; i < specsName2.size(); i++) {
                    if (i == 0) {
                        listChoose_jingpian2.add(1);
                    } else {
                        listChoose_jingpian2.add(0);
                    }
                }
                //默认第一项
                glasses_attr3_id = glassInfoBean.getData().get(attr3Position).getInfo().get(0).getId();
                glasses_attr3_str2 = glassInfoBean.getData().get(attr3Position).getInfo().get(0).getAttr_name();
                attr3_price = glassInfoBean.getData().get(attr3Position).getInfo().get(0).getAttr_price();
                title2.setText("镜片：" + glasses_attr3_str1 + " ¥" + attr3_price);
                // The total is frame plus option as a double: "120" + "30" gives "¥150.0".
                price.setText("¥" + (Double.valueOf(attr1_price) + Double.valueOf(attr3_price)));
                adapter_jingpian2.setTextList(specsName2);
                adapter_jingpian2.setList(listChoose_jingpian2);
            }
        });
        recyclerView_attr3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Spec option tap within group attr3Position: flags the option and stores its id,
                // name and price. Only the flags go back to the adapter, because the names do not
                // change.
                listChoose_jingpian2.clear();
                for (int i = 0; i < specsName2.size(); i++) {
                    if (i == position) {
                        listChoose_jingpian2.add(1);
                    } else {
                        listChoose_jingpian2.add(0);
                    }
                }
                glasses_attr3_id = glassInfoBean.getData().get(attr3Position).getInfo().get(position).getId();
                glasses_attr3_str2 = glassInfoBean.getData().get(attr3Position).getInfo().get(position).getAttr_name();
                attr3_price = glassInfoBean.getData().get(attr3Position).getInfo().get(position).getAttr_price();
                title2.setText("镜片：" + glasses_attr3_str1 + " ¥" + attr3_price);
                price.setText("¥" + (Double.valueOf(attr1_price) + Double.valueOf(attr3_price)));
                adapter_jingpian2.setList(listChoose_jingpian2);

            }
        });

        recyclerView_attr1.setAdapter(adapter_jingkuang);
        recyclerView_attr2.setAdapter(adapter_jingpian1);
        recyclerView_attr3.setAdapter(adapter_jingpian2);
        // 上一步 镜片->镜片厚度
        attr3_up.setOnClickListener(new View.OnClickListener() {
            // Goes back from the spec step to the prescription step. The header price reverts to
            // the frame alone, and title2 shows the pupil distance again when one is set.
            @Override
            public void onClick(View view) {
                attr1_lin.setVisibility(View.GONE);
                attr2_lin.setVisibility(View.VISIBLE);
                attr3_lin.setVisibility(View.GONE);

                tv_attr1.setTextColor(getResources().getColor(R.color.grey_888));
                tv_attr2.setTextColor(getResources().getColor(R.color.tab_color));
                tv_attr3.setTextColor(getResources().getColor(R.color.grey_888));

                //返回时
                price.setText("¥" + attr1_price);
                if (!TextUtils.isEmpty(glasses_tongju)) {
                    title2.setText("瞳距：" + glasses_tongju);
                }

            }
        });
        //平光的时候 直接选择镜片
        attr2_pingguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pingguang button skips the prescription. Every prescription field and text
                // is cleared, the titles show defaults, the spec step opens, and spec data is
                // requested with the empty prescription.
                glasses_dushu_left = "";
                glasses_dushu_right = "";
                glasses_tongju = "";
                glasses_sanguang_left = "";
                glasses_sanguang_right = "";
                glasses_zhouwei_left = "";
                glasses_zhouwei_right = "";

                attr2_dushu_left_text.setText("");
                attr2_dushu_right_text.setText("");
                attr2_tongju_text.setText("");
                attr2_sanguang_left_text.setText("");
                attr2_sanguang_right_text.setText("");
                attr2_zhouwei_left_text.setText("");
                attr2_zhouwei_right_text.setText("");

                title2.setText("瞳距：默认");
                title3.setText("左眼：0度");
                title4.setText("右眼：0度");
                attr1_lin.setVisibility(View.GONE);
                attr2_lin.setVisibility(View.GONE);
                attr3_lin.setVisibility(View.VISIBLE);

                tv_attr1.setTextColor(getResources().getColor(R.color.grey_888));
                tv_attr2.setTextColor(getResources().getColor(R.color.grey_888));
                tv_attr3.setTextColor(getResources().getColor(R.color.tab_color));

                getGlassesData2(adapter_jingpian1, adapter_jingpian2, price, title2);
            }
        });
        // 下一步 镜片厚度->镜片
        attr2_next.setOnClickListener(new View.OnClickListener() {
            // Moving to the spec step needs both eye degrees, and a pupil distance unless both
            // degrees are "0". For each eye, astigmatism and wheel must be either both empty or
            // both set. Left astigmatism 50 without a wheel value stops at the left-eye toast;
            // both degrees "0" with no pupil and no astigmatism passes.
            @Override
            public void onClick(View view) {
                //判断所有东西是否者选中

                if (TextUtils.isEmpty(glasses_dushu_left) || TextUtils.isEmpty(glasses_dushu_right)) {
                    showToast("请选择双眼度数");
                } else if (TextUtils.isEmpty(glasses_tongju)
                        && !(glasses_dushu_left.equals("0") && glasses_dushu_right.equals("0"))) {
                    showToast("请选择瞳距");
                } else if ((TextUtils.isEmpty(glasses_sanguang_left) && TextUtils.isEmpty(glasses_zhouwei_left)) ||
                        (!TextUtils.isEmpty(glasses_sanguang_left) && !TextUtils.isEmpty(glasses_zhouwei_left))) {
                    if ((TextUtils.isEmpty(glasses_sanguang_right) && TextUtils.isEmpty(glasses_zhouwei_right)) ||
                            (!TextUtils.isEmpty(glasses_sanguang_right) && !TextUtils.isEmpty(glasses_zhouwei_right))) {
                        //没有散光和轴位 或者 散光轴位都完整
                        attr1_lin.setVisibility(View.GONE);
                        attr2_lin.setVisibility(View.GONE);
                        attr3_lin.setVisibility(View.VISIBLE);
                        tv_attr1.setTextColor(getResources().getColor(R.color.grey_888));
                        tv_attr2.setTextColor(getResources().getColor(R.color.grey_888));
                        tv_attr3.setTextColor(getResources().getColor(R.color.tab_color));

                        // getGlassesData2 reads the glasses_* fields as they stand at this tap.
                        getGlassesData2(adapter_jingpian1, adapter_jingpian2, price, title2);

                    } else if (TextUtils.isEmpty(glasses_sanguang_right)) {
                        showToast("请选择右眼散光度数和轴位");
                    } else {
                        showToast("请选择右眼散光度数和轴位");
                    }
                } else if (TextUtils.isEmpty(glasses_sanguang_left)) {
                    showToast("请选择左眼散光度数和轴位");
                } else {
                    showToast("请选择左眼散光度数和轴位");
                }
            }
        });
        // 结束选择 -》 提交订单
        attr3_next.setOnClickListener(new View.OnClickListener() {
            // Opening the order screen needs a spec option id. Empty degrees, as on the pingguang
            // path, are sent as "0", and the other prescription fields are sent as they are. The
            // quantity is fixed at "1", and the order screen opens without a request code.
            @Override
            public void onClick(View view) {
                //提交订单
                if (TextUtils.isEmpty(glasses_attr3_id)) {
                    showToast("请选择镜片信息");
                    return;
                }
                Intent intent = new Intent(DetailsActivity.this, XiaDanActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("attr_id", currAttrId);
                intent.putExtra("buy_number", "1");
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("type", glasses_type);

                //传递参数
                intent.putExtra("frame_id", glasses_attr1_id);
                intent.putExtra("specsId", glasses_attr3_id);
                if (TextUtils.isEmpty(glasses_dushu_left)) {
                    intent.putExtra("leftDegrees", "0");
                } else {
                    intent.putExtra("leftDegrees", glasses_dushu_left);
                }
                if (TextUtils.isEmpty(glasses_dushu_right)) {
                    intent.putExtra("rightDegrees", "0");
                } else {
                    intent.putExtra("rightDegrees", glasses_dushu_right);
                }
                intent.putExtra("pupil", glasses_tongju);

                intent.putExtra("rightAstigmatism", glasses_sanguang_right);
                intent.putExtra("leftAstigmatism", glasses_sanguang_left);

                intent.putExtra("leftWheel", glasses_zhouwei_left);
                intent.putExtra("rightWheel", glasses_zhouwei_right);

                startActivity(intent);
                attrDialog.dismiss();//结束选择
            }
        });
        attrDialog.contentView(view).cancelable(true).inDuration(500).outDuration(500).show();
    }

    private void showMoreAttrDialog() {
        // Multi-attribute sheet. The header starts with goods-level prices and image and the names
        // picked so far. Rows 1 and 2 are made visible, and row 3 only when attrNumber is 3. Row
        // taps go through MyAttrAdapter, which queries stock and price through getAttrData; the
        // submit and quantity buttons go to MyAttrDialogListener.
        attrDialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_attr, null);

        myAttrDialogListener = new MyAttrDialogListener(view);

        view.findViewById(R.id.into_cart).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.buy_now).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.shop_car_item_min).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.shop_car_item_sum).setOnClickListener(myAttrDialogListener);
        view.findViewById(R.id.attr_close).setOnClickListener(myAttrDialogListener);

        // These header views belong to this sheet's view and replace those of any earlier opening,
        // so later row taps update this sheet.
        attrName = view.findViewById(R.id.shop_car_item_title);
        attrPrice = view.findViewById(R.id.shop_car_item_price);
        TextView old_price = view.findViewById(R.id.shop_car_item_old_price);
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        old_price.getPaint().setAntiAlias(true);
        attrImg = view.findViewById(R.id.shop_car_item_image);

        SwipeRecyclerView recyclerView_attr1 = view.findViewById(R.id.recyclerview_attr);
        SwipeRecyclerView recyclerView_attr2 = view.findViewById(R.id.recyclerview_attr2);
        SwipeRecyclerView recyclerView_attr3 = view.findViewById(R.id.recyclerview_attr3);

        TextView attr_1 = view.findViewById(R.id.tv_attr);
        TextView attr_2 = view.findViewById(R.id.tv_attr2);
        TextView attr_3 = view.findViewById(R.id.tv_attr3);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setFlexWrap(FlexWrap.WRAP);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager1.setAlignItems(AlignItems.CENTER);
        recyclerView_attr1.setLayoutManager(layoutManager1);

        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setFlexWrap(FlexWrap.WRAP);
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager2.setAlignItems(AlignItems.CENTER);
        recyclerView_attr2.setLayoutManager(layoutManager2);

        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(this);
        layoutManager3.setFlexDirection(FlexDirection.ROW);
        layoutManager3.setFlexWrap(FlexWrap.WRAP);
        layoutManager3.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager3.setAlignItems(AlignItems.CENTER);
        recyclerView_attr3.setLayoutManager(layoutManager3);

        //设置默认数据
        old_price.setText("¥" + bean.getData().getGoodsInfo().getLine_price());
        attrPrice.setText("¥" + bean.getData().getGoodsInfo().getReal_price());
        Glide.with(this).load(bean.getData().getGoodsInfo().getGoods_img()).apply(new RequestOptions()
                .transform(MyUtil.getTransFormFour(this))).into(attrImg);
        attrName.setText(AttrName1 + " " + AttrName2 + " " + AttrName3);

        attr_1.setText(bean.getData().getGoodsInfo().getAttrMoreInfo().get(0).getAttrName());
        attr_2.setVisibility(View.VISIBLE);
        recyclerView_attr2.setVisibility(View.VISIBLE);
        attr_2.setText(bean.getData().getGoodsInfo().getAttrMoreInfo().get(1).getAttrName());
        if (attrNumber == 3) {
            attr_3.setVisibility(View.VISIBLE);
            recyclerView_attr3.setVisibility(View.VISIBLE);
            attr_3.setText(bean.getData().getGoodsInfo().getAttrMoreInfo().get(2).getAttrName());
        } else {
            attr_3.setVisibility(View.GONE);
            recyclerView_attr3.setVisibility(View.GONE);
        }

        // The adapters are created only once per activity. A reopened sheet gets the same adapters
        // with their current lists and flags, which match the names in the title.
        if (moreAdapter == null) {
            moreAdapter = new MyAttrAdapter(bean.getData().getGoodsInfo().getAttrMoreInfo().get(0).getAttrDetails(), 1);
        }

        recyclerView_attr1.setAdapter(moreAdapter);

        if (moreAdapter2 == null) {
            moreAdapter2 = new MyAttrAdapter(bean.getData().getGoodsInfo().getAttrMoreInfo().get(1).getAttrDetails(), 2);
        }

        recyclerView_attr2.setAdapter(moreAdapter2);

        if (attrNumber == 3) {
            if (moreAdapter3 == null) {
                moreAdapter3 = new MyAttrAdapter(bean.getData().getGoodsInfo().getAttrMoreInfo().get(2).getAttrDetails(), 3);
            }

            recyclerView_attr3.setAdapter(moreAdapter3);
        }

        attrDialog.contentView(view).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Handles the quantity and submit buttons of both attribute sheets. num is the quantity field
     * of the sheet view passed in.
     */
    class MyAttrDialogListener implements View.OnClickListener {

        EditText num;
        View parentView;

        MyAttrDialogListener(View view) {
            this.parentView = view;
            this.num = parentView.findViewById(R.id.shop_car_item_editNum);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.into_cart:
                    // With 2 or 3 rows, an empty currAttrId means the rows are not all picked,
                    // since getAttrData sets it only for a full combination. With 1 row, it means
                    // no in-stock attribute is picked.
                    if ((attrNumber == 2 || attrNumber == 3) && TextUtils.isEmpty(currAttrId)) {
                        showToast("属性有漏选");
                        return;
                    }

                    if (attrNumber == 1 && TextUtils.isEmpty(currAttrId)) {
                        showToast("请选择属性");
                        return;
                    }

                    // Goods with a nonzero coupon_id cannot go into the cart; they can only be
                    // bought directly.
                    if (bean.getData().getGoodsInfo().getCoupon_id() != 0) {
                        showToast("请直接购买");
                        return;
                    }

                    // For is_pop 1 goods, checkPop first shows the account confirmation (type 1
                    // means cart). The sheet closes at once while that request runs.
                    if (bean.getData().getGoodsInfo().getIs_pop() == 1) {
                        checkPop(num.getText().toString(), 1);
                    } else {
                        intoShopCart(num.getText().toString());
                    }

                    attrDialog.dismiss();
                    break;

                case R.id.buy_now:
                    if ((attrNumber == 2 || attrNumber == 3) && TextUtils.isEmpty(currAttrId)) {
                        showToast("商品属性有漏选");
                        return;
                    }

                    if (attrNumber == 1 && TextUtils.isEmpty(currAttrId)) {
                        showToast("请选择属性");
                        return;
                    }

                    // The quantity text is parsed as an integer. The same is_pop check applies
                    // with type 2; otherwise the order screen opens with request 1228 so that a
                    // warning can come back.
                    currNum = Integer.valueOf(num.getText().toString());

                    if (bean.getData().getGoodsInfo().getIs_pop() == 1) {
                        checkPop(currNum + "", 2);
                    } else {
                        Intent intent = new Intent(DetailsActivity.this, XiaDanActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("attr_id", currAttrId);
                        intent.putExtra("buy_number", currNum + "");
                        intent.putExtra("goods_id", goods_id);

                        startActivityForResult(intent, 1228);
                    }

                    attrDialog.dismiss();
                    break;

                case R.id.shop_car_item_min:
                    // Minus: a value at or below minBuy stays, and a toast names the minimum. With
                    // minBuy 2, 3 becomes 2 and the next tap is refused.
                    if (Integer.valueOf(num.getText().toString()) <= minBuy) {
                        showToast("该商品最低购买数量为" + minBuy);
                    } else {
                        int count = Integer.valueOf(num.getText().toString());
                        if (count > 1) {
                            num.setText((count - 1) + "");
                        } else if (count == 1) {
                            attrDialog.dismiss();
                        }
                    }
                    break;

                case R.id.shop_car_item_sum:
                    // Plus: is_xg 0 means no limit. Otherwise the value stops at is_xg: with is_xg
                    // 5, 4 becomes 5, and the next tap shows a toast and keeps 5.
                    int count = Integer.valueOf(num.getText().toString());

                    if (bean.getData().getGoodsInfo().getIs_xg() == 0) {
                        num.setText((count + 1) + "");
                    } else {
                        if (count < bean.getData().getGoodsInfo().getIs_xg()) {
                            num.setText((count + 1) + "");
                        } else {
                            showToast("该商品限购" + bean.getData().getGoodsInfo().getIs_xg() + "个");
                            num.setText(bean.getData().getGoodsInfo().getIs_xg() + "");
                        }
                    }
                    break;

                case R.id.attr_close:
                    attrDialog.dismiss();
                    break;
            }
        }
    }

    private void refreshAttr() {
        // Called when the last pick in the multi-attribute sheet is undone. It clears every row's
        // id, position and name, restores each row's original entries from bean with all flags
        // off, and puts back the product's own carousel and detail images. The sheet must have
        // been opened so that attrName and the adapters exist.
        currAttrId1 = "";
        currAttrId2 = "";
        currAttrId3 = "";
        currPostion1 = -1;
        currPostion2 = -1;
        currPostion3 = -1;
        AttrName1 = "";
        AttrName2 = "";
        AttrName3 = "";
        attrName.setText("");
        moreAdapter.clearList(bean.getData().getGoodsInfo().getAttrMoreInfo().get(0).getAttrDetails());
        moreAdapter2.clearList(bean.getData().getGoodsInfo().getAttrMoreInfo().get(1).getAttrDetails());
        if (attrNumber == 3) {
            moreAdapter3.clearList(bean.getData().getGoodsInfo().getAttrMoreInfo().get(2).getAttrDetails());
        }
        topAdapter.setData(bean.getData().getGoodsRotation());
        imgAdapter.setData(bean.getData().getGoods_details());
    }

    private void getAttrData() {
        // Asks the server for the stock and price of the current partial or full combination.
        // Non-empty row ids are sent in row order as attr_id, attr2_id and attr3_id, skipping
        // empty rows: with rows 1 and 3 picked, attr_id is row 1 and attr2_id is row 3. With no id
        // set, none of these is sent.
        Map<String, String> params = new HashMap<>();

        params.put("s", "App.goods.getGoodsAttrNumber");
        params.put("username", shared.getString("username", ""));
        params.put("user_id", shared.getString("user_id", ""));
        params.put("time", shared.getString("time", ""));
        params.put("key", shared.getString("key", ""));
        params.put("user_face", shared.getString("user_face", ""));
        params.put("mobile", shared.getString("mobile", ""));
        params.put("syy_id", shared.getString("syy_id", "0"));
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        params.put("nickname", shared.getString("nickname", ""));
        params.put("goods_id", goods_id);
        params.put("type", String.valueOf(attrNumber));

        if (TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2) && !TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId2);
            params.put("attr2_id", currAttrId3);
        } else if (!TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) && !TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId1);
            params.put("attr2_id", currAttrId3);
        } else if (!TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2) && TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId1);
            params.put("attr2_id", currAttrId2);
        } else if (!TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) && TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId1);
        } else if (TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2) && TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId2);
        } else if (TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) && !TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId3);
        } else if (!TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2) && !TextUtils.isEmpty(currAttrId3)) {
            params.put("attr_id", currAttrId1);
            params.put("attr2_id", currAttrId2);
            params.put("attr3_id", currAttrId3);
        }

        OkHttpUtils.post().url("https://api.shop.example/index.php").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);

                if (emptyBean.getCode() == 200) {
                    // currAttrId is cleared on every success and set again below only when all
                    // rows are picked, so a partial pick cannot be submitted.
                    currAttrId = "";
                    DetailsAttrBean b = GsonUtil.GsonToBean(response, DetailsAttrBean.class);

                    // The rows get the returned entries; their is_num values decide which items
                    // MyAttrAdapter strikes through. The flags stay by index.
                    moreAdapter.setList(b.getData().getAttrInfo().get(0).getAttrDetails());
                    moreAdapter2.setList(b.getData().getAttrInfo().get(1).getAttrDetails());
                    if (attrNumber == 3) {
                        moreAdapter3.setList(b.getData().getAttrInfo().get(2).getAttrDetails());
                    }

                    // A full combination shows its price and image and becomes currAttrId. It also
                    // replaces the carousel and detail images when the response has any.
                    switch (attrNumber) {
                        case 2:
                            if (!TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2)) {
                                attrPrice.setText("¥" + b.getData().getInfo().getReal_price());
                                Glide.with(DetailsActivity.this).load(b.getData().getInfo().getAttr_img()).apply(new RequestOptions()
                                        .transform(MyUtil.getTransFormFour(DetailsActivity.this))).into(attrImg);
                                currAttrId = b.getData().getInfo().getAttr_id();
                                if (b.getData().getInfo().getGoodsRotation().size() != 0) {
                                    topAdapter.setData(b.getData().getInfo().getGoodsRotation());
                                }
                                if (b.getData().getInfo().getGoods_details().size() != 0) {
                                    imgAdapter.setData(b.getData().getInfo().getGoods_details());
                                }
                            }
                            break;

                        case 3:
                            if (!TextUtils.isEmpty(currAttrId1) && !TextUtils.isEmpty(currAttrId2) && !TextUtils.isEmpty(currAttrId3)) {
                                attrPrice.setText("¥" + b.getData().getInfo().getReal_price());
                                Glide.with(DetailsActivity.this).load(b.getData().getInfo().getAttr_img()).apply(new RequestOptions()
                                        .transform(MyUtil.getTransFormFour(DetailsActivity.this))).into(attrImg);
                                currAttrId = b.getData().getInfo().getAttr_id();
                                if (b.getData().getInfo().getGoodsRotation().size() != 0) {
                                    topAdapter.setData(b.getData().getInfo().getGoodsRotation());
                                }
                                if (b.getData().getInfo().getGoods_details().size() != 0) {
                                    imgAdapter.setData(b.getData().getInfo().getGoods_details());
                                }
                            }
                            break;
                    }
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * Adapter for one multi-attribute row. type (1 to 3) decides which of the currPostion,
     * currAttrId and AttrName fields its taps update. listChoose holds one 0/1 flag per entry.
     */
    class MyAttrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> list;
        private List<Integer> listChoose;
        private int type;

        /**
         * Flags are seeded from the row's currPostion, so an adapter built after a pick marks it;
         * -1 marks nothing.
         */
        public MyAttrAdapter(List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> list, int type) {
            this.listChoose = new ArrayList<>();
            this.list = list;
            this.type = type;

            for (int i = 0; i < this.list.size(); i++) {
                switch (type) {
                    case 1:
                        if (currPostion1 == i) {
                            listChoose.add(1);
                        } else {
                            listChoose.add(0);
                        }
                        break;

                    case 2:
                        if (currPostion2 == i) {
                            listChoose.add(1);
                        } else {
                            listChoose.add(0);
                        }
                        break;

                    case 3:
                        if (currPostion3 == i) {
                            listChoose.add(1);
                        } else {
                            listChoose.add(0);
                        }
                        break;
                }
            }
        }

        /**
         * Replaces the entries but keeps the flags by index, so the new list is expected to be as
         * long as the one the flags were built for.
         */
        public void setList(List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Turns off every flag for the current list's length, then swaps in the given list.
         */
        public void clearList(List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> list) {
            for (int i = 0; i < this.list.size(); i++) {
                listChoose.set(i, 0);
            }
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AttrHolder(LayoutInflater.from(DetailsActivity.this).inflate(R.layout.activity_attr_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AttrHolder attrHolder = (AttrHolder) holder;

            attrHolder.name.setText(list.get(position).getAttr_name());
            // Tapping the picked entry again deselects it; tapping another entry makes it the only
            // pick. Either way the names are joined into the sheet title. The label is unclickable
            // only while this handler runs; the request it starts answers later.
            attrHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attrHolder.name.setClickable(false);

                    switch (type) {
                        case 1:
                            // Deselect: when no row has a pick left, the sheet resets locally
                            // through refreshAttr; otherwise the remaining picks are queried
                            // again.
                            if (currPostion1 == position) {
                                listChoose.set(position, 0);
                                notifyDataSetChanged();
                                currAttrId1 = "";
                                AttrName1 = "";
                                currPostion1 = -1;
                                //单开属性
                                if (TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) &&
                                        TextUtils.isEmpty(currAttrId3)) {
                                    refreshAttr();
                                } else {
                                    getAttrData();
                                }
                            } else {
                                // Select: this entry becomes the only flagged one in its row, its
                                // name and id are stored, and the combination is queried.
                                for (int i = 0; i < listChoose.size(); i++) {
                                    if (i == position) {
                                        listChoose.set(i, 1);
                                    } else {
                                        listChoose.set(i, 0);
                                    }
                                }
                                notifyDataSetChanged();
                                AttrName1 = list.get(position).getAttr_name();
                                currAttrId1 = list.get(position).getId();
                                currPostion1 = position;
                                getAttrData();
                            }
                            attrName.setText(AttrName1 + " " + AttrName2 + " " + AttrName3);
                            break;

                        case 2:
                            if (currPostion2 == position) {
                                listChoose.set(position, 0);
                                notifyDataSetChanged();
                                currAttrId2 = "";
                                AttrName2 = "";
                                currPostion2 = -1;
                                //单开属性
                                if (TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) &&
                                        TextUtils.isEmpty(currAttrId3)) {
                                    refreshAttr();
                                } else {
                                    getAttrData();
                                }
                            } else {
                                for (int i = 0; i < listChoose.size(); i++) {
                                    if (i == position) {
                                        listChoose.set(i, 1);
                                    } else {
                                        listChoose.set(i, 0);
                                    }
                                }
                                notifyDataSetChanged();
                                AttrName2 = list.get(position).getAttr_name();
                                currAttrId2 = list.get(position).getId();
                                currPostion2 = position;
                                getAttrData();
                            }
                            attrName.setText(AttrName1 + " " + AttrName2 + " " + AttrName3);
                            break;

                        case 3:
                            if (currPostion3 == position) {
                                listChoose.set(position, 0);
                                notifyDataSetChanged();
                                currAttrId3 = "";
                                AttrName3 = "";
                                currPostion3 = -1;
                                //单开属性
                                if (TextUtils.isEmpty(currAttrId1) && TextUtils.isEmpty(currAttrId2) &&
                                        TextUtils.isEmpty(currAttrId3)) {
                                    refreshAttr();
                                } else {
                                    getAttrData();
                                }
                            } else {
                                for (int i = 0; i < listChoose.size(); i++) {
                                    if (i == position) {
                                        listChoose.set(i, 1);
                                    } else {
                                        listChoose.set(i, 0);
                                    }
                                }
                                notifyDataSetChanged();
                                AttrName3 = list.get(position).getAttr_name();
                                currAttrId3 = list.get(position).getId();
                                currPostion3 = position;
                                getAttrData();
                            }
                            attrName.setText(AttrName1 + " " + AttrName2 + " " + AttrName3);
                            break;
                    }

                    attrHolder.name.setClickable(true);
                }
            });
            // A flagged entry is shown as picked. Otherwise, is_num null or "1" looks normal, and
            // any other is_num value is struck through, greyed and loses its listener. Paint flags
            // are reset in the normal cases because recycled holders may carry the strike-through,
            // and the listener set above each bind makes a recycled label tappable again.
            if (listChoose.get(position) == 1) {
                attrHolder.name.setBackgroundResource(R.drawable.attr_bg_press);
                attrHolder.name.setTextColor(getResources().getColor(R.color.jd_text_red));
                attrHolder.name.getPaint().setFlags(0);
                attrHolder.name.getPaint().setAntiAlias(true);
            } else {
                if (list.get(position).getIs_num() == null) {
                    attrHolder.name.setBackgroundResource(R.drawable.attr_bg);
                    attrHolder.name.setTextColor(getResources().getColor(R.color.black_text555));
                    attrHolder.name.getPaint().setFlags(0);
                    attrHolder.name.getPaint().setAntiAlias(true);
                } else {
                    if (list.get(position).getIs_num().equals("1")) {
                        attrHolder.name.setBackgroundResource(R.drawable.attr_bg);
                        attrHolder.name.setTextColor(getResources().getColor(R.color.black_text555));
                        attrHolder.name.getPaint().setFlags(0);
                        attrHolder.name.getPaint().setAntiAlias(true);
                    } else {
                        attrHolder.name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        attrHolder.name.getPaint().setAntiAlias(true);
                        attrHolder.name.setTextColor(Color.parseColor("#bbbbbb"));
                        attrHolder.name.setBackgroundResource(R.drawable.attr_bg_no_more);
                        attrHolder.name.setOnClickListener(null);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class AttrHolder extends RecyclerView.ViewHolder {

            TextView name;

            public AttrHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.attr_item_title);
            }
        }
    }

    private void showAddressDialog() {
        // Address picker sheet at 70% of the display height (2000 px gives 1400), listing addBean
        // with addressChoosePosition marked. Confirming writes that entry's address and details
        // into the top section. Handler message 1 opens it only when addBean has entries.
        addressSheetDialog = new BottomSheetDialog(this);

        int height = getWindowManager().getDefaultDisplay().getHeight();
        int bottomSheetHeight = (int) (height * 0.7);
        addressSheetDialog.heightParam(bottomSheetHeight);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_address_dialog, null);

        view.findViewById(R.id.attr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressSheetDialog.dismiss();
            }
        });

        ImageView ok = view.findViewById(R.id.dialog_add_ok);
        SwipeRecyclerView recyclerView = view.findViewById(R.id.dialog_add_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // redefine
        recyclerView.setAdapter(null);
        recyclerView.setOnItemClickListener(null);

        MyAdapter adapter = new MyAdapter(addBean.getData(), addressChoosePosition);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A row tap moves the mark and updates addressChoosePosition at once, before any
                // confirmation.
                adapter.setPosition(position);

                addressChoosePosition = position;

            }
        });
        recyclerView.setAdapter(adapter);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topAdapter.setAddress(addBean.getData().get(addressChoosePosition).getAddress() +
                        addBean.getData().get(addressChoosePosition).getDetails());

                addressSheetDialog.dismiss();
            }
        });

        addressSheetDialog.contentView(view).cancelable(true).inDuration(500).outDuration(500).show();
    }

    /**
     * Address rows with one checked mark, at pos; setPosition moves it and redraws every row.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private int pos;
        private List<AddressBean.DataBean> list;
        private LayoutInflater mLayoutInflater;

        public MyAdapter(List<AddressBean.DataBean> list, int pos) {
            this.list = list;
            this.pos = pos;

            mLayoutInflater = LayoutInflater.from(DetailsActivity.this);
        }

        public void setPosition(int position) {
            this.pos = position;
            notifyDataSetChanged();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mLayoutInflater.inflate(R.layout.activity_details_address_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.province.setText(list.get(position).getAddress());
            holder.address.setText(list.get(position).getDetails());

            if (position == pos) {
                holder.checked.setImageResource(R.drawable.details_address_pre);
            } else {
                holder.checked.setImageResource(R.drawable.details_address_nor);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView province, address;
        ImageView checked;

        public MyHolder(View itemView) {
            super(itemView);

            province = itemView.findViewById(R.id.item_province);
            address = itemView.findViewById(R.id.item_address);
            checked = itemView.findViewById(R.id.item_checked);
        }
    }

    private void showWarnDialog(String warnText) {
        // Full-width, centred dialog showing a server warning; both of its buttons only close it.
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_warn_dialog, null);

        view.findViewById(R.id.dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView warn = view.findViewById(R.id.dialog_text);
        warn.setText(warnText);

        dialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window win = dialog.getWindow();
        // The width is set to the full display width in pixels, and the window is centred.
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = point.x;
            win.setGravity(Gravity.CENTER);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Skipped while the activity is finishing, because network callbacks can arrive after it
        // has begun to close.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Confirmation that shows the account name, rank and pv from checkPop. Confirming performs the
     * pending action: type 1 adds num to the cart, and type 2 opens the order screen with request
     * 1228. The dialog then closes.
     */
    private void showCheckDialog(DetailsCheckBean b, String num, int type) {
        Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_details_check_dialog, null);

        view.findViewById(R.id.dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    intoShopCart(num);
                } else if (type == 2) {
                    Intent intent = new Intent(DetailsActivity.this, XiaDanActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("attr_id", currAttrId);
                    intent.putExtra("buy_number", num);
                    intent.putExtra("goods_id", goods_id);

                    startActivityForResult(intent, 1228);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView text1 = view.findViewById(R.id.dialog_text1);
        TextView text2 = view.findViewById(R.id.dialog_text2);
        TextView text3 = view.findViewById(R.id.dialog_text3);

        text1.setText("购买账号： " + b.getData().getUsername());
        text2.setText("账号等级： " + b.getData().getRank());
        text3.setText("账号成长值： " + b.getData().getPv());

        dialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = point.x;
            win.setGravity(Gravity.CENTER);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the account summary before a purchase of is_pop goods. Code 200 shows the
     * confirmation, 1228 shows the warning dialog, and other codes show a toast. num and type are
     * carried through to showCheckDialog unchanged.
     */
    private void checkPop(String num, int type) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.checkUserInfos")
                //token信息
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                //code码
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
                        EmptyBean b = GsonUtil.GsonToEmptyBean(response);
                        if (b.getCode() == 200) {
                            showCheckDialog(GsonUtil.GsonToBean(response, DetailsCheckBean.class), num, type);
                        } else if (b.getCode() == 1228) {
                            showWarnDialog(b.getMessage());
                        } else {
                            showToast(b.getMessage());
                        }
                    }
                });
    }
}
