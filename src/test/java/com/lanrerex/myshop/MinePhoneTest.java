/*
 * Drives the phone-credit top-up screen, the call-service account with its card top-up and bean
 * exchange, the dial pad with its log, fans and contacts tabs, and the yuanbao pages. Tests seed
 * users and lists in server.store, act through host, and then check the screen with shows and the
 * store with user and last. pay finishes the shared pay sheet by waiting until no dialog is open,
 * so the next shows sees the result toast. loadMore pulls the paged call log until it grows.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.utils.MyUtil;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** Phone credit top-ups, the call-service account and calls, yuanbao. */
public class MinePhoneTest extends MineAppTest {

    /**
     * The store's own record, so edits made through it are seen by the server.
     */
    private JsonObject user(String id) {
        return server.store.find("users", "user_id", id);
    }

    /**
     * Walks to the end of the list, so it returns the record added last, or null for an empty
     * list.
     */
    private JsonObject last(String list) {
        JsonObject last = null;
        for (JsonElement e : server.store.list(list)) last = e.getAsJsonObject();
        return last;
    }

    /**
     * Counts the adapter's items, not the rows currently visible.
     */
    private int rows() {
        return ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount();
    }

    /** Pulls the list up past its end, which loads the next page, until it has more rows; how many it has then. */
    private int loadMore() {
        // Gives up after 10 pulls of 250 ms each, about 2.5 s; if no page arrives it returns the
        // unchanged count.
        int rows = rows();
        for (int i = 0; i < 10 && rows() == rows; i++) {
            host.pull(false, "refreshLayout");
            host.waitFor(Duration.ofMillis(250));
        }
        return rows();
    }

    /** Pays on the open pay sheet (the password typed for the balance) and waits for the sheets to close. */
    private void pay(String way, String password) {
        host.tap(way);
        if (password != null) host.type("pay_pwd", password);
        // until stops after 5 s even if a dialog is still open, so a failure surfaces in the next
        // shows.
        until(() -> host.dialog() == null);
    }

    @Test
    public void topUpPhoneCreditFromTheBalance() {
        // Stored as the MD5 hex of 123456, the value that pay types.
        user("1001").addProperty("pay_password", MyUtil.md5Hex("123456"));
        minePage("1001");
        host.tap("话费充值");
        shows("(北京移动)", "49.95", "499.50", "拥有金豆：200");
        host.tap("chongzhi1");
        host.tap("btn_chongzhi");
        pay("lin_fukuan_yue", "123456");
        shows("toast: 支付成功");
        // 500.00 − 49.95 = 450.05; the 200 beans stay, since the bean box was not ticked.
        assertEquals("450.05", user("1001").get("user_money").getAsString());
        assertEquals(200, user("1001").get("bean").getAsInt());

        host.tap("chongzhi_mine");
        shows("13800000001", "49.95", "充值成功", "99.90");
    }

    @Test
    public void beansPayUpToATenthAndOnlyTheBalancePays() {
        user("1001").addProperty("pay_password", MyUtil.md5Hex("123456"));
        user("1001").addProperty("bean", 250);
        signedIn("1001");
        // The screen is opened directly, skipping the Mine page that would write the bean pref, so
        // the pref is set to match the store.
        prefs().edit().putString("bean", "250").commit();
        open(ChongZhiActivity.class);
        shows("(北京移动)", "拥有金豆：250");
        host.tap("chongzhi1");
        host.tap("chongzhi_lin_checkbox");
        // With the bean box ticked, every listed price drops, for example to 47.5 for the first
        // amount.
        shows("售价：47.5元", "售价：97.5元", "售价：497.5元");
        host.tap("btn_chongzhi");
        pay("lin_fukuan_ali", null);
        shows("toast: 支付失败");
        JsonObject order = last("phoneRecharges");
        // The failed Alipay payment leaves an unpaid order of 47.50, and the 250 beans are not
        // spent.
        assertEquals("0", order.get("status").getAsString());
        assertEquals("47.50", order.get("pay_money").getAsString());
        assertEquals(250, user("1001").get("bean").getAsInt());

        host.tap("chongzhi_lin_checkbox");
        host.tap("chongzhi1");
        host.tap("btn_chongzhi");
        pay("lin_fukuan_yue", "111111");
        shows("toast: 支付密码错误");
        host.tap("btn_chongzhi");
        // The balance payment with the right password takes 47.50 from 500.00, leaving 452.50, and
        // spends all 250 beans.
        pay("lin_fukuan_yue", "123456");
        shows("toast: 支付成功");
        assertEquals(0, user("1001").get("bean").getAsInt());
        assertEquals("452.50", user("1001").get("user_money").getAsString());

        // A 170 number lists only the 50 and 500 amounts and shows no operator label.
        host.type("edt_chongzhi_phone", "17012345678");
        shows("\"50\"", "\"500\"");
        assertFalse(screen(), screen().contains("tv_yunyingshang"));
        // A 10-digit number is refused when charging.
        host.type("edt_chongzhi_phone", "1701234567");
        host.tap("btn_chongzhi");
        shows("toast: 手机号码有误");
    }

    @Test
    public void callAccountOpenedFromMineThenToppedUp() {
        user("1002").addProperty("pay_password", MyUtil.md5Hex("123456"));
        user("1002").addProperty("bean", 300);
        minePage("1002");
        // The first tap for 1002 offers to bind its number; once it is acknowledged, the new
        // account holds 10.00 and 50 minutes, valid until the same date next year.
        host.tap("mine_call_phone");
        shows("13800000002", "知道了");
        host.tap("知道了");
        // The expected validity year is computed from today's date.
        shows("toast: 绑定成功", "余额:¥10.00 | 话费:50分钟 | 有效期至:" + LocalDate.now().plusYears(1).toString().substring(0, 4));
        assertEquals(MinePhoneActivity.class, host.top().getClass());

        host.tap("mine_call_phone_chongzhi");
        shows("toast: 请输入充值卡号");
        host.type("mine_call_phone_kahao", "NGI0001");
        host.type("mine_call_phone_mima", "1234");
        host.tap("mine_call_phone_chongzhi");
        // Card password 1234 is refused; 8888 is accepted and raises the account from 10.00 / 50
        // minutes to 40.00 / 200 minutes.
        shows("toast: 充值卡号或密码错误");
        host.type("mine_call_phone_mima", "8888");
        host.tap("mine_call_phone_chongzhi");
        shows("toast: 充值成功", "余额:¥40.00 | 话费:200分钟");

        host.tap("phone_sele_right");
        shows("50元通话费", "100金豆+20.00元");
        // Exchange row 0 costs 100 beans plus 20.00: beans go from 300 to 200, user money from
        // 50.00 to 30.00, and the call account from 40.00 to 90.00.
        host.row("duihuan_recycleView", 0);
        pay("lin_fukuan_yue", "123456");
        shows("toast: 支付成功");
        assertEquals(200, user("1002").get("bean").getAsInt());
        assertEquals("30.00", user("1002").get("user_money").getAsString());
        assertEquals("90.00", server.store.find("callAccounts", "user_id", "1002").get("money").getAsString());

        host.tap("title_right");
        // The history lists both top-ups: the bean exchange and the card.
        shows("充值类型：金豆兑换", "¥50", "250分钟", "充值类型：NGI电话卡充值", "¥30");
    }

    @Test
    public void callsFromTheDialPadTheLogFansAndContacts() {
        signedIn("1001");
        open(MinePhoneActivity.class);
        host.tap("mine_call_phone_bohao");
        // Opening the dial pad passes through the permission screen first.
        assertEquals(PermissionActivity.class, host.top().getClass());
        host.tap("permission_btn");
        assertEquals(MineCallActivity.class, host.top().getClass());
        // Each digit is tapped by its button id.
        for (char digit : "13912345678".toCharArray()) host.tap("btn_dial_digist_" + digit);
        host.tap("btn_phone_call");
        assertEquals(CallSuccessActivity.class, host.top().getClass());
        shows("13912345678", "未知姓名");
        host.back();

        // The log tab shows the new call next to a seeded, answered one.
        host.tap("frame_tab_two");
        shows("13912345678", "已呼叫", "13900000000", "已接通");
        host.tap("frame_tab_three");
        shows("GHIJKL654321", "138****0002");
        // The fans tab's first row is confirmed and calls that fan.
        host.row("recyclerview", 0);
        host.tap("确定");
        shows("小红", "13800000002");
        host.back();

        // Contacts permission is granted; the device has no contacts, so the tab counts zero, and
        // the details screen is opened directly with one number.
        shadowOf(host.app()).grantPermissions(Config.permission_contacts);
        host.tap("frame_tab_four");
        shows("共计0个联系人号码");
        host.open(new Intent(host.app(), ContactsDetailsActivity.class).putExtra("name", "张三")
                .putStringArrayListExtra("numberList", new ArrayList<>(Arrays.asList("13700000001"))));
        host.row("contacts_details_recycleView", 0);
        host.tap("确定");
        shows("张三", "13700000001");
        assertEquals(CallSuccessActivity.class, host.top().getClass());
        // The call is stored as the last callLogs record under that number.
        assertEquals("13700000001", last("callLogs").get("calle164").getAsString());

        // With the account's minutes set to "0", a new call is refused with the
        // insufficient-credit toast.
        server.store.find("callAccounts", "user_id", "1001").addProperty("minute", "0");
        host.back();
        host.back();
        host.tap("frame_tab_one");
        for (char digit : "10086".toCharArray()) host.tap("btn_dial_digist_" + digit);
        host.tap("btn_phone_call");
        shows("toast: 话费余额不足，请充值");
    }

    @Test
    public void callLogPagesOnFromPageOneAfterACallFromIt() {
        // Seeds 24 answered calls; calltime grows with i, and the first page shows the 24th call.
        for (int i = 1; i <= 24; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", "1001");
            log.addProperty("calle164", String.format("139000000%02d", i));
            log.addProperty("status", "已接通");
            log.addProperty("calltime", String.valueOf(1699000000000L + i));
            server.store.list("callLogs").add(log);
        }
        signedIn("1001");
        prefs().edit().putBoolean("isPhoneFirst", false).commit();
        open(MineCallActivity.class);
        host.tap("frame_tab_two");
        shows("13900000024");
        // The first page holds 10 calls, so one more page brings the list to 20.
        assertEquals(20, loadMore());
        host.row("recyclerView", 0);
        host.tap("确定");
        assertEquals(CallSuccessActivity.class, host.top().getClass());
        host.back();
        // The call's reload shows page 1 again (the call on top); the next page is page 2, not 3.
        assertEquals(10, rows());
        assertEquals(20, loadMore());
    }

    @Test
    public void yuanbaoBalanceGoodsAndLog() {
        minePage("1001");
        host.tap("元宝兑换");
        // The balance reads 60, with the goods priced in yuanbao.
        shows("#duihuan_number \"60\"", "元宝兑换保温杯", "300元宝");
        host.tap("yuanbao_duihuan");
        shows("我的元宝", "\"60\"", "直播签到", "+50", "直播间分享", "+30");
        // The expense tab lists the exchange at -20, after the earning entries.
        host.tap("元宝支出");
        shows("兑换商品", "-20");
    }

    @Test
    public void aCallAnsweredAfterTheDialPadClosedIsDropped() {
        signedIn("1001");
        // Inside closedBeforeReply the screen is driven through its own views: the digit buttons
        // are looked up by resource name, then the call button sends the request whose reply comes
        // after the screen has closed.
        closedBeforeReply(MineCallActivity.class, pad -> {
            for (char digit : "13912345678".toCharArray()) {
                pad.findViewById(pad.getResources().getIdentifier("btn_dial_digist_" + digit, "id", pad.getPackageName())).performClick();
            }
            pad.findViewById(R.id.btn_phone_call).performClick();
        });
    }
}
