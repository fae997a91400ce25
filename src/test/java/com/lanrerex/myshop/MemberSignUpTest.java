/*
 * Drives the Mine page's ranking board, travel progress and its two sign-up forms through the UI,
 * then checks both what the screen shows and what the test server's store holds afterwards. The
 * payment tests share signUpForm, which stores user 1001's pay password, opens an entry from the
 * Mine tab and confirms the address picker, so each of them starts on a filled form. The last test
 * calls the sign-up endpoints directly to reach refusals that the form never sends.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

public class MemberSignUpTest extends MemberAppTest {

    /** The board's first ranking rows, below its header. */
    private String rows() {
        RecyclerView board = (RecyclerView) host.find("rv_goods");
        board.scrollToPosition(1);
        host.settle();
        String screen = screen();
        board.scrollToPosition(0);
        host.settle();
        return screen;
    }

    @Test
    public void leaderboardByMonthAndItsWinners() {
        mineTab("1001");
        host.tap("mine_jj_top");
        // Gives the board's first load time to arrive before the June period range is checked.
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("06.01~06.30"));
        String screen = rows();
        assertTrue(screen, screen.contains("jiujin_top_list_item_name \"小明\"") && screen.contains("1520"));
        // Opens the period picker and picks its second row, which switches the board from June to
        // May; the May rows replace the June leader.
        host.tap("选择");
        host.row(null, 1);
        assertTrue(screen().contains("05.01~05.31"));
        screen = rows();
        assertTrue(screen, screen.contains("五月冠军") && !screen.contains("小明"));
        // Opens the winners list and picks April, which shows that month's first and second place.
        host.tap("jj_top_huojiangmingdan");
        host.tap("四月");
        screen = screen();
        assertTrue(screen, screen.contains("NGITOP榜4月获奖名单") && screen.contains("四月冠军") && screen.contains("四月亚军"));
    }

    @Test
    public void travelProgress() {
        mineTab("1001");
        host.tap("mine_travel");
        String screen = screen();
        assertTrue(screen, screen.contains("travel_text2 \"30%\"") && screen.contains("travel_number \"1\""));
    }

    /** The sign-up form of the Mine page's entry. */
    private void signUpForm(String entry) {
        // The pay password has to be stored before the form opens, because the balance payments
        // later type 123456.
        payPassword("1001", "123456");
        mineTab("1001");
        host.tap(entry);
        // Tapping pay before an address is chosen brings up the province prompt; the address
        // picker is then confirmed with its default, which the travel test later sees as 北京市 北京市
        // 朝阳区.
        host.tap("yajinhuodong_pay");
        assertTrue(screen().contains("请选择所在省市"));
        host.tap("yajinhuodong_address");
        host.tap("确定");
    }

    @Test
    public void travelSignUpPaidFromTheBalance() {
        signUpForm("mine_travel1");
        String screen = screen();
        assertTrue(screen, screen.contains("王小明") && screen.contains("110101199001011234") && screen.contains("13800000001") && screen.contains("#yajinhuodong_sex \"男\""));
        // Clearing the prefilled emergency contact makes pay refuse with the emergency-contact
        // prompt until a number is typed.
        host.type("yajinhuodong_people", "");
        host.tap("yajinhuodong_pay");
        assertTrue(screen().contains("请填写紧急联系人手机号"));
        host.type("yajinhuodong_people", "13900000009");
        host.tap("yajinhuodong_pay");
        host.tap("lin_fukuan_yue");
        // A wrong password is tried first; the balance checked below shows that it charged
        // nothing.
        host.type("pay_pwd", "654321");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("支付密码错误"));
        host.tap("yajinhuodong_pay");
        host.tap("lin_fukuan_yue");
        host.type("pay_pwd", "123456");
        host.waitFor(Duration.ofSeconds(1));
        screen = screen();
        assertTrue(screen, screen.contains("支付成功") && screen.contains("您已报名成功") && screen.contains("北京市 北京市 朝阳区"));
        // The balance falls from 500.00 to 201.00, so only the successful travel payment of 299.00
        // was taken.
        assertEquals("201.00", server.store.find("users", "user_id", "1001").get("user_money").getAsString());
        JsonObject signUp = server.store.find("sanYaSignups", "user_id", "1001");
        assertEquals("13900000009", signUp.get("jinji_mobile").getAsString());
    }

    @Test
    public void depositSignUpByAlipayAndWeChatStaysUnpaid() {
        // The deposit entry is tapped by its text, not by a view id.
        signUpForm("押金活动");
        host.tap("yajinhuodong_pay");
        host.tap("lin_fukuan_ali");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("支付失败"));
        host.tap("yajinhuodong_pay");
        host.tap("lin_fukuan_wx");
        host.waitFor(Duration.ofSeconds(1));
        String screen = screen();
        assertTrue(screen, screen.contains("打开微信失败") && !screen.contains("您已报名成功"));
        // Neither failed third-party payment touched the 500.00 balance, yet a deposit record
        // exists with pay_status 0.
        assertEquals("500.00", server.store.find("users", "user_id", "1001").get("user_money").getAsString());
        assertEquals(0, server.store.find("attendSignups", "user_id", "1001").get("pay_status").getAsInt());
        // Reopening the deposit screen shows no success, so the unpaid record does not count as a
        // sign-up.
        open(AAAActivity.class);
        assertFalse(screen().contains("您已报名成功"));
    }

    @Test
    public void depositSignUpPaidFromTheBalanceOnlyOnce() {
        signUpForm("押金活动");
        host.tap("yajinhuodong_pay");
        host.tap("lin_fukuan_yue");
        host.type("pay_pwd", "123456");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("您已报名成功"));
        // 500.00 minus the 199.00 deposit leaves 301.00.
        assertEquals("301.00", server.store.find("users", "user_id", "1001").get("user_money").getAsString());
    }

    @Test
    public void signUpsRefuseMissingFieldsALowBalanceAndASecondPayment() throws Exception {
        assertEquals("请填写紧急联系人手机号", call("User.center.sanYaSignIn", "pay_id", "8", "address", "海南省", "mobile_phone", "13800000001", "jinji_mobile", "").get("message").getAsString());
        assertEquals("请填写手机号", call("User.center.userAttendAct", "pay_id", "8", "address", "海南省", "mobile", "").get("message").getAsString());
        payPassword("1001", "123456");
        // The balance is lowered to 100.00 so the balance payment fails; the password goes over as
        // the MD5 hex of the same 123456 that the UI types.
        server.store.find("users", "user_id", "1001").addProperty("user_money", "100.00");
        String md5 = com.lanrerex.myshop.utils.MyUtil.md5Hex("123456");
        assertEquals("余额不足", call("User.center.userAttendAct", "pay_id", "8", "address", "海南省", "mobile", "13800000001", "pay_pwd", md5).get("message").getAsString());
        server.store.find("users", "user_id", "1001").addProperty("user_money", "500.00");
        assertEquals(200, call("User.center.userAttendAct", "pay_id", "8", "address", "海南省", "mobile", "13800000001", "pay_pwd", md5).get("code").getAsInt());
        // A second sign-up, even for pay_id 7 and without a password, answers with the
        // already-signed-up message, and the unchanged 301.00 shows it took no money.
        assertEquals("您已报名成功", call("User.center.userAttendAct", "pay_id", "7", "address", "海南省", "mobile", "13800000001").get("message").getAsString());
        assertEquals("301.00", server.store.find("users", "user_id", "1001").get("user_money").getAsString());
    }
}
