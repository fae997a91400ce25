/*
 * Drives the home-side screens through AppHost against each test's own server: a test sets up
 * prefs and edits server.store, opens a screen, acts as a user would, then checks the text on
 * screen, the activity on top, or the store afterwards. The private helpers wrap the gestures that
 * recur: tapOpens catches the intent a tap starts, loadMore scrolls until a paged list grows,
 * listed collects every row by scrolling each into view, and scanner and scan hand a result back
 * to the QR scanner. Tests that point the app at another address through the "myshop.server"
 * property set it back before the request they want answered.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.fragment.CategoryFragment;
import com.lanrerex.myshop.study.StudyContentActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import server.Server;
import start.AppHost;

/** Home, zones, search, QR codes, the category tabs, the start-up checks and push links. */
public class HomeTest extends AppTest {
    /**
     * The scanned text that the server takes as an activity join code; the join test and the
     * routing test both scan it.
     */
    private static final String ACTIVITY_CODE = "FBAD52DBD55671B53036B8D334492007";

    /** Signed in as 1001, who has already seen the member id dialog. */
    private void member() {
        signedIn("1001");
        // Setting id_logged on the stored user is what tapping id_update_zhidaole records in the
        // feed test, so home opens without the member-id dialog over it.
        server.store.find("users", "user_id", "1001").addProperty("id_logged", true);
    }

    /** Taps like host.tap, and returns the screen that the tap starts (null if none). */
    private Intent tapOpens(String target) {
        // The target must sit inside a clickable view; the walk up the parents reaches the row or
        // button that owns the listener, since host.find may return a text view within it.
        View view = host.find(target);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // The intent is peeked right after the click and before settle runs the new screen;
        // peeking does not remove it from the started-activity queue.
        Intent started = shadowOf(host.app()).peekNextStartedActivity();
        host.settle();
        return started;
    }

    /** Scrolls the list to its end, which loads the next page, and waits until it has more rows. */
    private void loadMore(String list) {
        RecyclerView view = (RecyclerView) host.find(list);
        // The count before scrolling is the baseline; the loop stops as soon as the adapter
        // reports any other count.
        int rows = view.getAdapter().getItemCount();
        // At most 40 tries of 250 ms, about ten seconds; if the list never grows the method
        // returns quietly and the test's next assertion fails instead.
        for (int i = 0; i < 40 && view.getAdapter().getItemCount() == rows; i++) {
            // Bringing the last row into view is what fires the list's load-more listener.
            view.scrollToPosition(rows - 1);
            host.waitFor(Duration.ofMillis(250));
        }
    }

    /** What every row of the list shows, each scrolled into view in turn. */
    private String listed(String list) {
        RecyclerView view = (RecyclerView) host.find(list);
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < view.getAdapter().getItemCount(); p++) {
            // RecyclerView binds only rows near the viewport, so each position is scrolled to and
            // laid out before screen() dumps the text; neighbours appear more than once, which is
            // harmless because callers only use contains().
            view.scrollToPosition(p);
            AppHost.layout(view);
            text.append(screen());
        }
        // Going back to the top and settling leaves the list where later taps expect it.
        view.scrollToPosition(0);
        host.settle();
        return text.toString();
    }

    private void scrollTo(String list, int position) {
        ((RecyclerView) host.find(list)).scrollToPosition(position);
        // Settling lets any page load started by the scroll finish before the caller reads the
        // list.
        host.settle();
    }

    /** The scanner, from home's scan button (the camera allowed), its camera open. */
    private Activity scanner() {
        // The camera is granted first so opening the scanner raises no permission prompt, which
        // the null dialog check confirms.
        shadowOf(host.app()).grantPermissions(Config.permission_camera);
        host.tap("saoma_button");
        assertEquals(QrCodeActivity.class, host.top().getClass());
        assertNull(host.dialog());
        return host.top();
    }

    /** The scanner answers with the code. */
    private void scan(String code) {
        Activity scanner = scanner();
        // The scanner's reply carries the code under "SCAN_RESULT"; setting it before finish
        // delivers it to the screen that opened the scanner once settle runs.
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        scanner.finish();
        host.settle();
    }

    // Start-up checks.

    @Test
    public void activityPopupOpensTheZoneItNames() {
        agreed();
        // These baseInfo fields make home show its start-up activity popup; the zone it names is
        // the one "activity_dialog_go" must open.
        JsonObject info = server.store.object("baseInfo");
        info.addProperty("is_ok", "1");
        info.addProperty("is_turn", true);
        info.addProperty("type", 2);
        info.addProperty("part_type", 1);
        info.addProperty("part_two_id", 3);
        info.addProperty("part_name", "休闲零食");
        open(MainActivity.class);
        host.tap("activity_dialog_go");
        assertEquals(HomeFragmentXiuXianLingShiActivity.class, host.top().getClass());
        String screen = screen();
        assertTrue(screen, screen.contains("休闲零食") && screen.contains("坚果礼盒"));
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndGreyMode() throws IOException {
        agreed();
        open(MainActivity.class);
        // With the default baseInfo there is no update dialog and the window has no layer.
        assertNull(host.dialog());
        assertEquals(View.LAYER_TYPE_NONE, host.top().getWindow().getDecorView().getLayerType());

        JsonObject info = server.store.object("baseInfo");
        info.addProperty("versionCode", "2");
        info.addProperty("versionName", "1.0.2");
        info.addProperty("is_upd", true);
        info.addProperty("is_grey", 1);
        // Backing out of the singleTask MainActivity and opening it again reads baseInfo afresh,
        // as a new start would.
        host.back(); // the app closed and started again: MainActivity is singleTask
        open(MainActivity.class);
        assertTrue(screen().contains("发现新版本V1.0.2"));
        host.back();
        // is_upd makes the update forced, so the back key leaves the dialog in place.
        assertTrue("a forced update can't be put off", screen().contains("发现新版本V1.0.2"));
        // is_grey switches the decor view from no layer to a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, host.top().getWindow().getDecorView().getLayerType());
        // Storage is granted before the tap so the download starts without a permission prompt.
        shadowOf(host.app()).grantPermissions(Config.permission_storage);
        host.tap("update_tv");
        // The saved package must match the server's file byte for byte as text.
        assertEquals("the package downloaded", Files.readString(Server.dataFolder().resolve("files/app/ngi1.0.2.apk")),
                Files.readString(new File(Config.UPDATE_APK_PATH, "NGI.apk").toPath()));
    }

    @Test
    public void pushQuestionOnTheFirstLoggedOutStartOnly() {
        // Only agree is set and isFirstNoti is absent, which is what makes the push question
        // appear.
        prefs().edit().putInt("agree", 1).commit();
        open(MainActivity.class);
        assertTrue(screen().contains("是否开启推送功能"));
        host.tap("开启");
        assertTrue(screen().contains("推送通知已打开"));
        // Answering "开启" stores message_check as true; the second open then skips the question.
        assertTrue(prefs().getBoolean("message_check", false));
        open(MainActivity.class);
        assertFalse(screen().contains("是否开启推送功能"));
    }

    // The home feed.

    @Test
    public void feedPagesFiltersByCategoryAndOpensGoods() {
        signedIn("1001");
        open(MainActivity.class);
        String screen = screen();
        // The id dialog shows the user id in full-width digits.
        assertTrue(screen, screen.contains("请牢记，找回账号时需要") && screen.contains("１００１"));
        host.tap("id_update_zhidaole");
        // Dismissing the dialog is recorded on the server, which is why the last open of this test
        // shows no dialog.
        assertTrue(server.store.find("users", "user_id", "1001").has("id_logged"));

        // The first page lacks 洗衣液3kg, so finding it proves the second page was fetched.
        loadMore("rv_home");
        assertTrue(listed("rv_home").contains("洗衣液3kg"));

        RecyclerView home = (RecyclerView) host.find("rv_home");
        // The category tap is made from the end of the feed to check the scroll jump back.
        scrollTo("rv_home", home.getAdapter().getItemCount() - 1);
        host.tap("零食");
        // Position 17 is where the category strip sits in this feed.
        assertEquals("the list goes back to the category strip", 17, ((LinearLayoutManager) home.getLayoutManager()).findFirstVisibleItemPosition());
        screen = listed("rv_home");
        assertTrue(screen, screen.contains("坚果礼盒") && screen.contains("牛肉干") && !screen.contains("洗衣液3kg"));
        // Position 18 brings the 坚果礼盒 row on screen so tapOpens can find it.
        scrollTo("rv_home", 18);
        Intent details = tapOpens("坚果礼盒");
        assertEquals(DetailsPinTuanActivity.class.getName(), details.getComponent().getClassName());
        // The goods id travels as a string extra.
        assertEquals("3", details.getStringExtra("goods_id"));

        open(MainActivity.class);
        assertFalse("the id dialog shows once", screen().contains("请牢记"));
    }

    @Test
    public void refreshAfterACategoryPagesAllGoods() {
        agreed();
        open(MainActivity.class);
        RecyclerView home = (RecyclerView) host.find("rv_home");
        scrollTo("rv_home", home.getAdapter().getItemCount() - 1);
        host.tap("零食");
        // Scrolling to the top lets the pull gesture start the refresh.
        scrollTo("rv_home", 0);
        host.pull(true, "refreshLayout");
        // 有机大米5kg is not in 零食, so its presence shows the refresh dropped the category filter.
        assertTrue("the refresh shows all goods", listed("rv_home").contains("有机大米5kg"));
        loadMore("rv_home");
        // The next page must come from the unfiltered list; 洗衣液3kg appears only there.
        assertTrue("the next page of all goods, not of 零食", listed("rv_home").contains("洗衣液3kg"));
    }

    @Test
    public void refreshReloadsAndHeaderOpensMessagesAndLinks() {
        agreed();
        open(MainActivity.class);
        // The store is changed after the first load, so 品牌特卖 can only come from the refresh.
        server.store.object("home").getAsJsonArray("partition").get(0).getAsJsonObject()
                .getAsJsonArray("substance").get(0).getAsJsonObject().addProperty("type_name", "品牌特卖");
        ((RefreshLayout) host.find("refreshLayout")).autoRefresh();
        host.settle();
        assertTrue(screen().contains("品牌特卖"));

        assertEquals(MessageCenterActivity.class.getName(), tapOpens("zhengzhao_button").getComponent().getClassName());
        // Back returns to home so the second header button can be tapped.
        host.back();
        assertEquals(ZhuanLianActivity.class.getName(), tapOpens("zhuanlian_button").getComponent().getClassName());
    }

    // Zones and channels.

    @Test
    public void channelOpensItsZoneWhichLoadsMore() {
        agreed();
        open(MainActivity.class);
        host.tap("休闲零食");
        assertEquals(HomeFragmentXiuXianLingShiActivity.class, host.top().getClass());
        assertTrue(screen().contains("坚果礼盒"));
        // 运动鞋 is not on the zone's first page.
        loadMore("rv_channel");
        assertTrue(listed("rv_channel").contains("运动鞋"));
    }

    @Test
    public void imageBlocksAndEntriesOpenTheirPartitions() {
        agreed();
        open(MainActivity.class);
        // Rows 11 to 15 of the feed are image blocks and entries, each opening its own partition
        // screen.
        host.row("rv_home", 11);
        assertEquals(HomeFragmentLucky9Activity.class, host.top().getClass());
        loadMore("rv_goods");
        assertTrue(listed("rv_goods").contains("蓝牙耳机"));
        host.back();
        host.row("rv_home", 12);
        // The screen dump lists views as id and quoted text, so this matches the price view
        // exactly.
        assertTrue("the new-user price", screen().contains("#tv_price \"19.90\""));
        host.back();
        host.row("rv_home", 13);
        assertEquals(HomeFragment99TeMaiActivity.class, host.top().getClass());
        assertTrue(screen().contains("蜂蜜500g"));
        host.back();
        host.row("rv_home", 14);
        assertEquals(HomeFragmentMingXingChanPinActivity.class, host.top().getClass());
        assertTrue(listed("rv_goods").contains("纯棉T恤"));
        host.back();
        host.row("rv_home", 15);
        assertEquals(HomeFragmentOneTwoThree1Activity.class, host.top().getClass());
        assertTrue(listed("rv_channel").contains("坚果礼盒"));
    }

    @Test
    public void brandHallOpensABrandsGoods() {
        agreed();
        open(MainActivity.class);
        host.tap("品牌馆");
        // Row 1 is the first brand; the brand screen then pages its own goods.
        host.row("rv_channel", 1);
        assertEquals(HomeFragmentPinPaiGuanDetailsActivity.class, host.top().getClass());
        assertTrue(screen().contains("田园优选"));
        loadMore("rv_channel");
        assertTrue(listed("rv_channel").contains("纯棉T恤"));
    }

    @Test
    public void homeGoodsZoneSortsByCategoryAndOpensATopEntry() {
        agreed();
        open(MainActivity.class);
        host.tap("家居百货");
        loadMore("rv_goods");
        // 枸杞250g is only on the zone's second page.
        assertTrue("the zone's next page", listed("rv_goods").contains("枸杞250g"));
        // Row 1 holds the category strip that the 粮油 tap uses.
        host.row("rv_goods", 1);
        host.tap("粮油");
        String screen = listed("rv_goods");
        // After 粮油 the zone lists only that category, so 蓝牙耳机 must be gone.
        assertTrue(screen, screen.contains("蜂蜜500g") && !screen.contains("蓝牙耳机"));
        scrollTo("rv_goods", 0);
        host.tap("top_img1");
        assertEquals(HomeFragmentJJBDTwoActivity.class, host.top().getClass());
        screen = screen();
        assertTrue(screen, screen.contains("厨房用品") && screen.contains("保温杯") && !screen.contains("蓝牙耳机"));
    }

    @Test
    public void couponZoneClaimsACouponOnce() {
        member();
        // The coupon count before claiming is the baseline for both claims.
        int coupons = server.store.list("coupons").size();
        open(MainActivity.class);
        host.tap("领券中心");
        assertEquals(HomeFragmentOneTwoThree3Activity.class, host.top().getClass());
        // A coupon not yet taken has no status view on screen.
        assertFalse(screen().contains("one_two_three_top_item_status"));
        host.tap("one_two_three_top_item_use");
        assertTrue(screen().contains("领取成功"));
        assertEquals(coupons + 1, server.store.list("coupons").size());
        assertTrue("shown as taken", screen().contains("one_two_three_top_item_status"));
        host.tap("one_two_three_top_item_use");
        assertTrue(screen().contains("赶紧去下单使用吧"));
        // The second claim is refused with a hint and adds nothing to the store.
        assertEquals(coupons + 1, server.store.list("coupons").size());
    }

    @Test
    public void couponClaimRefusals() {
        member();
        open(HomeFragmentOneTwoThree3Activity.class, "partition_name", "领券中心", "partition_type", "103", "id", "60", "partwo_id", "64");
        // A coupon of this type and id already held by 1001 makes the server refuse the claim.
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("user_id", "1001");
        elsewhere.addProperty("coupon_type", 10);
        elsewhere.addProperty("coupon_id", "1");
        server.store.list("coupons").add(elsewhere);
        int coupons = server.store.list("coupons").size();
        host.tap("one_two_three_top_item_use");
        assertTrue(screen().contains("您已领取过该优惠券"));
        // The server forgets the second zone coupon while the screen still lists it, so claiming
        // that row is refused.
        server.store.list("zoneCoupons").remove(1);
        host.row("one_two_three_top_list", 1);
        assertTrue(screen().contains("优惠券不存在"));

        // An empty username counts as logged out: the tap goes to login and the store stays
        // unchanged.
        prefs().edit().putString("username", "").commit();
        host.tap("one_two_three_top_item_use");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertEquals(coupons, server.store.list("coupons").size());
    }

    @Test
    public void partitionAnswersOnlyWithItsType() {
        agreed();
        // Id 20 is opened with the Lucky9 screen, whose partition type does not match, so the
        // server answers that the zone does not exist.
        open(HomeFragmentLucky9Activity.class, "id", "20", "partition_name", "幸运9块9");
        assertTrue(screen().contains("专区不存在"));
    }

    @Test
    public void screensNothingStartsShowTheirData() {
        agreed();
        // Each of these screens is opened directly with the extras it reads, and must list its
        // goods.
        open(HomeFragmentTTTMActivity.class, "id", "80", "partition_name", "天天特卖");
        assertTrue(screen().contains("¥29.90"));
        assertTrue(listed("rv_goods").contains("牛肉干"));
        host.row("rv_goods", 0);
        // Row 0 holds the day tabs; tapping tomorrow loads another set of goods.
        host.tap("tttm_top_tomorrow_lin");
        assertTrue(listed("rv_goods").contains("保温杯"));
        open(HomeFragmentXSTHActivity.class, "id", "90", "partition_name", "限时特惠");
        assertTrue(listed("rv_goods").contains("枸杞250g"));
        open(HomeFragmentKXPSHActivity.class, "id", "70", "partition_name", "开心拼生活", "partwo_id", "0");
        assertTrue(listed("rv_goods").contains("牛肉干"));
        open(HomeYXJPActivity.class, "id", "100", "partition_name", "优选精品");
        assertTrue(listed("rv_goods").contains("牛肉干"));
        open(HomeChannelHuiYuanZhuanShuActivity.class, "id", "110", "partition_name", "会员专属");
        assertTrue(listed("rv_channel").contains("保温杯"));
        open(AAAATestActivity.class);
        assertTrue(screen().contains("gsyVideo"));
        open(GlassesCenterActivity.class, "partwo_id", "12", "partition_name", "眼镜中心");
        host.tap("glasses_center_top_1");
        assertEquals(GlassesStyleActivity.class, host.top().getClass());
        assertTrue(listed("rv_goods").contains("钛架近视眼镜"));
    }

    @Test
    public void limitedOfferCountdownRunsOnThroughLoadMore() {
        agreed();
        // Eight goods ids make two pages, so loadMore has a second page to fetch.
        server.store.object("partitions").getAsJsonObject("90").addProperty("goods_ids", "10,11,12,1,2,3,4,5"); // two pages
        open(HomeFragmentXSTHActivity.class, "id", "90", "partition_name", "限时特惠");
        // Five seconds let the countdown run so that any restart would show as a larger remaining
        // time.
        host.waitFor(Duration.ofSeconds(5));
        long left = ((CountdownView) host.find("tttm_time")).getRemainTime();
        loadMore("rv_goods");
        scrollTo("rv_goods", 0);
        // Remaining time must not exceed the value read before the page load.
        assertTrue("the countdown goes on, not from the start again", ((CountdownView) host.find("tttm_time")).getRemainTime() <= left);
    }

    // Search and the two-pane categories.

    private int history() {
        // The history grid's adapter count is the number of past searches shown.
        return ((GridView) host.find("gridView_history")).getAdapter().getCount();
    }

    @Test
    public void searchKeepsItsHistoryAndListsMatchingGoods() {
        agreed();
        open(MainActivity.class);
        host.tap("大米");
        // A fresh start has no history.
        assertEquals(0, history());
        host.tap("btn_search");
        assertEquals(GoodsActivity.class, host.top().getClass());
        String screen = screen();
        assertTrue(screen, screen.contains("有机大米5kg") && !screen.contains("山茶油1L"));
        host.back();
        // Two backs return from the results and the search screen to home.
        host.back();

        host.tap("大米");
        // The earlier search is read back from the app's database.
        assertEquals("kept in the database", 1, history());
        host.row("gridView_hot", 0);
        // Hot word 0 matches no goods, so the results screen shows the empty notice.
        assertTrue(screen().contains("没有找到相关商品"));
        host.back();
        host.row("gridView_hot", 1);
        assertTrue(screen().contains("薄荷牙膏"));
        host.back();
        host.tap("btn_delete");
        host.tap("确定");
        // After confirming the clear, reopening search shows no history.
        assertTrue(screen().contains("清除成功"));
        host.back();
        host.tap("大米");
        assertEquals(0, history());
    }

    @Test
    public void searchRulesZoneScopeAndExpiredLogin() {
        member();
        open(HomeChannelJDHealthyActivity.class, "partition_name", "健康专区", "partwo_id", "4");
        host.tap("搜索");
        // The search runs within the zone opened with partwo_id 4.
        host.type("edt_search_input", "产地直供");
        host.tap("btn_search");
        loadMore("rv_goods");
        String screen = listed("rv_goods");
        // Only goods of that zone match, so 运动鞋 must not appear even after the next page.
        assertTrue(screen, screen.contains("纯棉T恤") && !screen.contains("运动鞋"));

        // A server key that differs from the stored one makes the next call answer as an expired
        // login.
        server.store.find("users", "user_id", "1001").addProperty("key", "other");
        open(GoodsActivity.class, "keywords", "大米", "name", "大米");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        // The app clears its stored key to an empty string on that answer.
        assertEquals("", prefs().getString("key", null));
    }

    @Test
    public void categoryPanesHandACategoryToGoods() {
        agreed();
        open(MainActivity.class);
        ((FragmentActivity) host.top()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new CategoryFragment()).commitNow();
        host.settle();
        assertTrue(screen().contains("粮油"));
        // A tap on 零食, then a finger's scroll of the right pane back to the top: 粮油 is the title again.
        host.row("lv_menu", 1);
        host.pull(true, "lv_home");
        String title = screen();
        assertTrue(title, title.contains("#tv_titile \"粮油\""));
        // Row 2 of the category grid is 滋补, which opens GoodsActivity filtered to it.
        host.row("gridView", 2);
        assertEquals(GoodsActivity.class, host.top().getClass());
        String screen = screen();
        assertTrue(screen, screen.contains("滋补") && screen.contains("蜂蜜500g") && screen.contains("枸杞250g") && !screen.contains("大米5kg"));
    }

    // QR codes.

    @Test
    public void scannedActivityCodeJoinsOnce() {
        member();
        open(MainActivity.class);
        // A signed-in member scanning the code joins the activity.
        scan(ACTIVITY_CODE);
        assertTrue(screen().contains("您已成功参与活动"));
        host.tap("activity_dialog_close");
        scan(ACTIVITY_CODE);
        // A second scan is refused and the store keeps one entry.
        assertTrue(screen().contains("无需重复扫码"));
        assertEquals(1, server.store.list("activityUsers").size());
    }

    @Test
    public void scannedCodesRouteByKindAndRank() {
        agreed();
        open(MainActivity.class);
        // Logged out, an invite link opens login with the invite code as an extra.
        scan("https://www.shop.example/wximg/?code=INV123");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertEquals("INV123", host.top().getIntent().getStringExtra("invite_code"));
        host.back();
        scan(ACTIVITY_CODE);
        // Logged out, the activity code shows the popup but records no join.
        assertTrue(screen().contains("activity_dialog_go"));
        assertTrue(server.store.list("activityUsers").isEmpty());
        host.back();
        // A live link while logged out sets turnLive and asks to log in.
        scan("https://www.shop.example/live/?code=13800000001");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertTrue(prefs().getBoolean("turnLive", false));
        host.back();

        // Signing in part-way switches the same routes to their member answers.
        member();
        scan("https://www.shop.example/wximg/?code=INV123");
        assertEquals(YouHuiMaActivity.class, host.top().getClass());
        host.back();
        scan("https://download.shop.example/xml/download/download.html?code=7&auth=2&invite=X");
        // auth 2 is refused as too low a rank while auth 1 opens the article by its code.
        assertTrue(screen().contains("您的权限不足"));
        scan("https://download.shop.example/xml/download/download.html?code=7&auth=1&invite=X");
        assertEquals(StudyContentActivity.class, host.top().getClass());
        assertEquals("7", host.top().getIntent().getStringExtra("article_id"));
        host.back();
        // A link from an unknown host gets the error toast.
        scan("https://elsewhere.example/?code=1");
        assertTrue(screen().contains("二维码有误，请检查后再试"));
    }

    @Test
    public void galleryPictureIsDecodedAndRouted() throws Exception {
        agreed();
        // ZXing writes the invite link as a 300 by 300 QR matrix, copied pixel by pixel into a
        // black-and-white image and saved as a PNG.
        BitMatrix code = new QRCodeWriter().encode("https://newone.shop-a.example/wximg/?code=INV456", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        }
        File picture = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", picture);
        open(MainActivity.class);
        scanner();
        host.tap("本地相册");
        // The picked picture is decoded by the scanner; the one-second wait gives that decode time
        // before checking.
        host.pick(picture);
        host.waitFor(Duration.ofSeconds(1));
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertEquals("INV456", host.top().getIntent().getStringExtra("invite_code"));
    }

    // The category tab.

    @Test
    public void categoryTabListsItsZoneAndOpensGoods() {
        agreed();
        open(MainActivity.class);
        host.tap("分类");
        String screen = screen();
        assertTrue(screen, screen.contains("有机大米5kg"));
        loadMore("rv_channel");
        assertTrue(listed("rv_channel").contains("抽纸10包"));
        Intent details = tapOpens("有机大米5kg");
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("goods_id"));
    }

    @Test
    public void categoryTabLoadsMoreAfterFailedPages() {
        agreed();
        // The first category page goes to an address that cannot answer, so it fails.
        System.setProperty("myshop.server", "http://127.0.0.1:1");
        open(MainActivity.class);
        host.tap("分类");
        // The real address is back before the pull, which must ask for the page again.
        System.setProperty("myshop.server", server.url());
        host.pull(false, "rv_channel");
        assertTrue(screen(), screen().contains("有机大米5kg"));

        System.setProperty("myshop.server", "http://127.0.0.1:1");
        // Scrolling up while the address is unreachable makes a page request fail; the pull that
        // follows must repeat it.
        host.scroll("rv_channel", -1);
        System.setProperty("myshop.server", server.url());
        host.pull(false, "rv_channel");
        assertTrue("the failed page is asked for again", listed("rv_channel").contains("抽纸10包"));
    }

    @Test
    public void tabsSwitchAndCloseAfterARotation() {
        agreed();
        open(MainActivity.class);
        host.tap("分类");
        host.tap("首页");
        // The phone turns: MainActivity (no configChanges) is made again, by its Robolectric controller
        // as the host has no rotation; visible() shows the new window, which configurationChange leaves out.
        RuntimeEnvironment.setQualifiers("+land");
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(host.top()), "controller")).configurationChange().visible();
        // Settling lets the rebuilt activity load its fragments before the taps.
        host.settle();
        host.tap("分类");
        String screen = screen();
        // Only the chosen tab's list may be on screen, proving the rebuilt activity did not stack
        // both fragments.
        assertTrue(screen, screen.contains("rv_channel") && !screen.contains("rv_home"));
        host.tap("首页");
        screen = screen();
        assertTrue(screen, screen.contains("rv_home") && !screen.contains("rv_channel"));
        host.back();
        assertNull("closed without a crash", host.top());
    }

    // Push links.

    @Test
    public void pushExtrasOpenAZoneOrAskToLogInForLive() {
        agreed();
        // JPType 3 with a JSON payload routes to the zone it names.
        open(MainActivity.class, "JPType", "3", "JPTxt", "{\"part_type\":1,\"part_two_id\":2,\"part_name\":\"品牌馆\"}");
        assertEquals(HomeFragmentPinPaiGuanActivity.class, host.top().getClass());
        assertTrue(screen().contains("有机大米5kg"));

        // An unrelated "from" extra leaves MainActivity on top.
        open(MainActivity.class, "from", "elsewhere");
        assertEquals(MainActivity.class, host.top().getClass());

        // JPType 4 asks a logged-out user to log in and sets turnLive.
        open(MainActivity.class, "JPType", "4");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertTrue(prefs().getBoolean("turnLive", false));
        host.back();
        host.back();
        assertNull("one MainActivity (singleTask) took the pushes", host.top());
        open(MainActivity.class);
        // turnLive left set makes the next start ask for login again.
        assertTrue("a start before logging in asks again", screen().contains("请先登录") && host.top() instanceof LoginSelectActivity);
    }

    @Test
    public void aPartitionClosedBeforeItsReplyDropsIt() {
        agreed();
        // Nothing is done on the screen; the test passes if the replies arriving after destroy
        // cause no crash.
        closedBeforeReply(HomeFragmentOneTwoThree1Activity.class, screen -> { }, "id", "110", "partition_type", "3", "partwo_id", "");
    }
}
