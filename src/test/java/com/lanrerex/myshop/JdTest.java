/*
 * Exercises the JD-named screens against the test server: the recommendation list and the lists it
 * opens, a channel's commission sort, goods pages that fetch a promotion link which the server
 * records in "jdLinks", and the server's /routerjson endpoint called directly. at scrolls a list
 * and returns its screen, check asserts each expected part, and jdFromPush reaches
 * JDTuiJianActivity through push extras. router builds a signed form call, and result unwraps the
 * reply, whose answer comes nested as a JSON string.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrerex.myshop.utils.MyUtil;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class JdTest extends AppTest {

    /** What shows once the list is scrolled to the position. */
    String at(String list, int position) {
        ((RecyclerView) host.find(list)).scrollToPosition(position);
        // Settling lets the rows at the new position bind before the screen is read.
        host.settle();
        return screen();
    }

    void check(String screen, String... parts) {
        // The failure message carries the whole screen, so a miss shows what was there.
        for (String part : parts) assertTrue(part + " in\n" + screen, screen.contains(part));
    }

    /** Signed in, the JD recommendations reached from a push message that names them. */
    void jdFromPush() {
        signedIn("1001");
        // part_two_id 1 in the push payload routes to the recommendations screen.
        open(MainActivity.class, "JPType", "3", "JPTxt", "{\"part_type\":1,\"part_two_id\":1}");
        assertEquals(JDTuiJianActivity.class, host.top().getClass());
    }

    @Test
    public void recommendationsFromHomeOpenEveryJdList() {
        signedIn("1001");
        open(MainActivity.class);
        host.tap("知道了");
        // Row 10 of the home feed opens the recommendations.
        host.row("rv_home", 10);
        assertEquals(JDTuiJianActivity.class, host.top().getClass());
        check(at("rv_goods", 11), "多功能电饭煲 4L");
        at("rv_goods", 0);
        ViewGroup pager = (ViewGroup) ((ViewGroup) host.find("banner")).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The banner's pager shows the page whose left edge equals its scroll offset; only
            // that page is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        host.settle();
        assertEquals(JDBaoKuanMoreActivity.class, host.top().getClass());
        check(screen(), "多功能电饭煲 4L", "爆款价¥279.00");
        host.back();
        host.tap("领券中心");
        check(at("rv_goods", 1), "多功能电饭煲 4L", "满199可使用");
        host.back();
        host.tap("高佣榜单");
        assertEquals(JDGaoYongActivity.class, host.top().getClass());
        check(at("rv_goods", 1), "无线蓝牙耳机");
        host.back();
        host.tap("京东拼购");
        check(screen(), "坚果礼盒 1.5kg", "bangdan_top_price1 \"¥74.90\"", "bangdan_top_price_old1 \"¥89.90\"");
        host.back();
        host.tap("京东自营");
        host.tap("自营热卖");
        check(screen(), "无线蓝牙耳机");
    }

    @Test
    public void channelSortsByCommissionBothWaysAndPages() {
        jdFromPush();
        host.tap("数码电器");
        assertEquals(JDChannelActivity.class, host.top().getClass());
        host.tap("佣金");
        check(at("rv_goods", 0), "无线蓝牙耳机");
        // A second tap on 佣金 reverses the order, so another item leads.
        host.tap("佣金");
        check(at("rv_goods", 0), "智能手机 128G");
        // Position 3 is past the last item, where the list shows its end footer.
        check(at("rv_goods", 3), "没有更多了");
        host.tap("手机通讯");
        String screen = at("rv_goods", 0);
        check(screen, "智能手机 128G");
        assertTrue(screen, !screen.contains("无线蓝牙耳机"));
    }

    @Test
    public void goodsPageGetsItsPromotionLinkForBuyingAndSharing() {
        jdFromPush();
        host.row("rv_goods", 13);
        assertEquals(JDTuiJianDetailsActivity.class, host.top().getClass());
        // Opening the goods page asks the server for one promotion link.
        assertEquals(1, server.store.list("jdLinks").size());
        JsonObject link = server.store.list("jdLinks").get(0).getAsJsonObject();
        String url = link.get("clickURL").getAsString();
        check(at("recyclerview", 1), "入口：" + url);
        // The link request uses the user id as its position id.
        assertEquals("1001", link.get("positionId").getAsString());
        assertTrue(link.get("couponUrl").getAsString().contains("key=c"));
        host.tap("jd_details_goumai");
        // Buying without the app installed shows a notice instead.
        check(screen(), "您未安装京东app");
        host.tap("jd_details_haibao");
        host.tap("分享");
        assertEquals(JDDetailsFenXiangYuLanActivity.class, host.top().getClass());
        host.back();
        host.back();
        host.row("rv_goods", 13);
        // Reopening the same goods adds no second link.
        assertEquals(1, server.store.list("jdLinks").size());
    }

    @Test
    public void hotGoodsOpenTheOldGoodsPageByItsSku() {
        jdFromPush();
        at("rv_goods", 11);
        host.row("recyclerView_jd_middle", 0);
        assertEquals(JDTuiJianDetailsOldActivity.class, host.top().getClass());
        check(screen(), "多功能电饭煲 4L", "279.00");
        check(at("recyclerview", 1), "入口：https://u.jd.com/");
        // Id 999 is in no store list, so the old goods page reports it as gone.
        open(JDTuiJianDetailsOldActivity.class, "id", "999");
        check(screen(), "商品已下架");
    }

    @Test
    public void promotionWithAGoneCouponIsAskedAgainWithout() {
        jdFromPush();
        for (JsonElement g : server.store.list("jdGoods")) {
            // Every goods item loses its coupons, so the link request must be made without one.
            g.getAsJsonObject().getAsJsonObject("couponInfo").add("couponList", new JsonArray());
        }
        host.row("rv_goods", 13);
        JsonObject link = server.store.list("jdLinks").get(0).getAsJsonObject();
        // The link is stored with an empty coupon URL and its click URL still shows.
        assertEquals("", link.get("couponUrl").getAsString());
        check(at("recyclerview", 1), "入口：" + link.get("clickURL").getAsString());
    }

    JsonObject router(String appKey, String secret, String method, String param) throws Exception {
        // A TreeMap keeps the parameters sorted by key, which the signature needs.
        Map<String, String> p = new TreeMap<>();
        p.put("360buy_param_json", param);
        p.put("app_key", appKey);
        p.put("format", "json");
        p.put("method", method);
        p.put("sign_method", "md5");
        p.put("timestamp", "2026-01-01 10:00:00");
        p.put("v", "1.0");
        StringBuilder signed = new StringBuilder(secret);
        p.forEach((k, v) -> signed.append(k).append(v));
        // The sign is the uppercase MD5 hex of the secret, each key and value in key order, and
        // the secret again.
        FormBody.Builder form = new FormBody.Builder().add("sign", MyUtil.md5Hex(signed + secret).toUpperCase());
        p.forEach(form::add);
        Request request = new Request.Builder().url(server.url() + "/routerjson")
                .header("X-Original-Host", "api.jd.com").post(form.build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void unionApiChecksKeyAndSignAndAnswersByItsParameters() throws Exception {
        String query = "jd.union.open.goods.jingfen.query";
        // An unknown app key gets code 10, a wrong secret code 19.
        assertEquals("10", router("NO_KEY", "x", query, "{}").getAsJsonObject("error_response").get("code").getAsString());
        assertEquals("19", router("YOUR_JD_APP_KEY", "WRONG", query, "{}").getAsJsonObject("error_response").get("code").getAsString());
        JsonObject page = result(router("YOUR_JD_APP_KEY", "YOUR_JD_APP_SECRET", query,
                "{\"goodsReq\":{\"eliteId\":\"1\",\"pageIndex\":2,\"pageSize\":2,\"sortName\":\"price\",\"sort\":\"asc\"}}"), query, "queryResult");
        assertEquals(7, page.get("totalCount").getAsInt());
        assertEquals("100012", page.getAsJsonArray("data").get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals("100013", page.getAsJsonArray("data").get(1).getAsJsonObject().get("skuId").getAsString());
        String promo = "jd.union.open.promotion.common.get";
        JsonObject none = result(router("YOUR_JD_APP_KEY", "YOUR_JD_APP_SECRET", promo,
                "{\"promotionCodeReq\":{\"materialId\":\"item.jd.com/999.html\"}}"), promo, "getResult");
        assertEquals("推广物料不存在", none.get("message").getAsString());
    }

    JsonObject result(JsonObject reply, String method, String name) {
        // The answer sits under the method name with dots turned to underscores plus "_responce",
        // as a JSON string; for the query method the key is
        // jd_union_open_goods_jingfen_query_responce, and its queryResult string is parsed again.
        String text = reply.getAsJsonObject(method.replace('.', '_') + "_responce").get(name).getAsString();
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
