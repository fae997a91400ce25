/*
 * Covers earnings and bills, real-name verification with the signed contract, bank card management
 * and withdrawals. User 1001 can withdraw and has a card ending 2233 and 500.00 to withdraw; 1002
 * has no real-name record, so the refusal paths use 1002. Pickers are driven by setting their
 * WheelView items directly, and images come in through host.pick. Each test checks both the screen
 * and the records left in server.store.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrerex.myshop.app.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Earnings and bills, real name and contract, bank cards, withdrawal. */
public class MineWalletTest extends MineAppTest {

    /** The n-th wheel of the open picker. */
    private WheelView wheel(int n) {
        // Wheels are counted in the depth-first order of findAll over the current root.
        return (WheelView) findAll(host.root(), WheelView.class).get(n);
    }

    /**
     * Recursive pre-order walk that includes the view itself, so the parents come before their
     * children in the list.
     */
    private static java.util.List<View> findAll(View view, Class<?> type) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) found.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) found.addAll(findAll(((android.view.ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The picture the user picks in the image picker that the screen opened. */
    private void pick(int n) throws IOException {
        // Writes only the 4-byte PNG signature into the cache folder; the n in the name keeps the
        // two ID photos in separate files.
        File file = new File(host.app().getCacheDir(), "pick" + n + ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        host.pick(file);
    }

    private JsonObject user(String id) {
        return server.store.find("users", "user_id", id);
    }

    @Test
    public void earningsAndBillsByTypeAndMonth() {
        minePage("1001");
        host.tap("wallet_item_lin4");
        shows("¥ 500.00");
        host.tap("middle_wodeshouyi_lin_zhangdan");
        shows("销售佣金", "+120.00", "网购 有机大米5kg", "-29.90", "团队奖励", "-100.00");

        // Querying with no type asks for a type; the type wheel is then set to its second item.
        host.tap("zijinguanli_chaxun");
        shows("toast: 请选择账单类型");
        host.tap("zijinguanli_type");
        wheel(0).setCurrentItem(1);
        host.tap("完成");
        host.tap("zijinguanli_chaxun");
        shows("toast: 请选择账单时间");
        host.tap("zijinguanli_month");
        // The year wheel index 2023 − 1900 = 123 matches a list starting at 1900, and month index
        // 10 matches the "2023-11" shown after the query.
        wheel(0).setCurrentItem(2023 - 1900);
        wheel(1).setCurrentItem(10);
        host.tap("确定");
        host.tap("zijinguanli_chaxun");
        shows("\"收入\"", "\"2023-11\"", "团队奖励", "+80.00");
        // The filtered list keeps the November team reward and drops the sales commission.
        assertFalse(screen(), screen().contains("销售佣金"));

        // The commission screen lists the rice order at 29.90 with its 3.00 commission.
        open(XiaoShouYongJinActivity.class);
        shows("有机大米5kg", "¥29.90", "佣金：3.00");
    }

    @Test
    public void realNameThenTheSignedContract() throws IOException {
        signedIn("1002");
        // Opened with sign set, so a successful submit moves on to SignActivity; the permission
        // screen comes first.
        open(TiXianShiMingRenZhengActivity.class, "sign", true);
        host.tap("permission_btn");
        host.type("zhenshixingming", "李小红");
        host.type("shenfenzhenghao", "11010119920202002X");
        host.tap("shimingrenzheng_ok");
        // Name and ID number alone are refused until both photos are picked.
        shows("toast: 请上传身份证照片");
        host.tap("three_img_shenfenzheng1");
        pick(1);
        host.tap("three_img_shenfenzheng2");
        pick(2);
        host.tap("shimingrenzheng_ok");
        shows("toast: 提交成功");
        assertEquals(SignActivity.class, host.top().getClass());
        // Status 4 marks a submitted check whose contract is not yet signed; after signing it
        // becomes 1.
        assertEquals(4, server.store.find("txAuths", "user_id", "1002").get("status").getAsInt());

        // Config keeps the external-storage folder of the JVM's first test; the contract is written there, as on a device.
        File signDir = new File(Config.SIGN_PNG_PATH_TEST).getParentFile();
        // The folder is created and its parent is made the external storage root, so the contract
        // lands on the path that Config expects.
        signDir.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(signDir.getParentFile().toPath());
        host.tap("sign_view");
        assertEquals(SignLandActivity.class, host.top().getClass());
        View pad = host.find("fl_view");
        long t = SystemClock.uptimeMillis();
        // Sends down, move and up to the pad's first child; the action codes 0, 2 and 1 give x =
        // 50, 130 and 90 at y = 80.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            ((android.view.ViewGroup) pad).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50 + action * 40, 80, 0));
        }
        // The first commit returns from the landscape pad to SignActivity; the second submits the
        // contract, and the flow finishes until no screen is left.
        host.tap("sign_commit");
        assertEquals(SignActivity.class, host.top().getClass());
        host.tap("sign_commit");
        until(() -> host.top() == null);
        assertNull(host.top());
        JsonObject auth = server.store.find("txAuths", "user_id", "1002");
        assertEquals(1, auth.get("status").getAsInt());
        assertEquals("李小红", auth.get("real_name").getAsString());
        // The verified flag is also saved in prefs.
        assertEquals(1, prefs().getInt("is_smrz", 0));
    }

    @Test
    public void realNameChecks() throws IOException {
        signedIn("1002");
        open(TiXianShiMingRenZhengActivity.class);
        host.tap("permission_btn");
        host.tap("shimingrenzheng_ok");
        shows("toast: 请输入真实姓名");
        host.type("zhenshixingming", "李小红");
        host.tap("shimingrenzheng_ok");
        shows("toast: 请输入身份证号码");
        // Sixteen digits fail the length check.
        host.type("shenfenzhenghao", "1101011992020200");
        host.tap("shimingrenzheng_ok");
        shows("toast: 请填写15或18位身份证号码");
        // This 18-digit number passes the length check, but its birth date of 2015-01-01 fails the
        // age rule, and no record is stored.
        host.type("shenfenzhenghao", "110101201501010012");
        host.tap("three_img_shenfenzheng1");
        pick(1);
        host.tap("three_img_shenfenzheng2");
        pick(2);
        host.tap("shimingrenzheng_ok");
        shows("您的年龄不符合平台要求");
        assertEquals(null, server.store.find("txAuths", "user_id", "1002"));
    }

    @Test
    public void bankCardsAddedWithTheSmsCodeAndDeleted() {
        signedIn("1001");
        open(TiXianBankActivity.class, "from", 0, "type", "2");
        shows("银行卡管理", "2233", "北京朝阳支行");
        // Row 1 comes after the single existing card and opens the add screen.
        host.row("recyclerView_bank", 1);
        assertEquals(TiXianAddBankActivity.class, host.top().getClass());
        host.tap("btn_tixian");
        shows("toast: 请选择银行");
        host.tap("tixian_choose_bank_lin");
        host.tap("choose_bank_lin3");
        host.type("tixian_edt_kahao", "6217000010001234567");
        host.type("kaihuyinhang", "北京西城支行");
        host.type("yuliuhaoma", "13800000001");
        host.tap("btn_tixian");
        shows("toast: 请填手机验证码");
        host.tap("add_bank_getcode");
        // A wrong code is refused, and the typed card and branch stay on the form.
        host.type("add_bank_code", "0");
        host.tap("btn_tixian");
        shows("toast: 验证码错误", "6217000010001234567", "北京西城支行");
        // The real code is read back from the smsCodes record that the code request left in the
        // store.
        host.type("add_bank_code", server.store.find("smsCodes", "mobile", "13800000001").get("code").getAsString());
        host.tap("btn_tixian");
        shows("toast: 添加成功", "4567", "北京西城支行", "2233");

        // Confirming the delete removes card 1 (ending 2233), leaving only the new card, whose
        // bank_type 3 comes from choose_bank_lin3.
        host.tap("删除");
        host.tap("dialog_queding");
        shows("toast: 删除成功", "4567");
        assertFalse(screen(), screen().contains("2233"));
        JsonObject card = server.store.find("txBankCards", "user_id", "1001");
        assertEquals(3, card.get("bank_type").getAsInt());
        assertEquals("中国建设银行", card.get("bank").getAsString());
        assertNull(server.store.find("txBankCards", "id", "1"));
    }

    @Test
    public void bankCardRefusals() {
        signedIn("1001");
        // These extras open card 1 for editing with a 10-digit reserve number, so both the code
        // request and the submit report the bad number before any code check.
        open(TiXianAddBankActivity.class, "type", 2, "bank_type", 2, "bank_id", "1", "bank_cards", "6222020200112233",
                "bank_address", "北京朝阳支行", "reserve_mobile", "1380000000");
        host.tap("add_bank_getcode");
        shows("toast: 手机号码有误!");
        host.type("add_bank_code", "1111");
        host.tap("btn_tixian");
        shows("toast: 手机号码有误");
        host.type("yuliuhaoma", "13800000001");
        host.tap("btn_tixian");
        shows("toast: 验证码错误");
        host.tap("add_bank_getcode");
        host.type("add_bank_code", server.store.find("smsCodes", "mobile", "13800000001").get("code").getAsString());
        host.type("kaihuyinhang", "北京海淀支行");
        host.tap("btn_tixian");
        shows("toast: 修改成功");
        // The edit changes card 1's branch in place rather than adding a card.
        assertEquals("北京海淀支行", server.store.find("txBankCards", "id", "1").get("bank_address").getAsString());

        // Switching to 1002, which is unverified, sends the bank list to the permission screen
        // with the real-name toast.
        signedIn("1002");
        open(TiXianBankActivity.class, "from", 0, "type", "2");
        shows("toast: 实名认证后才可以使用该功能");
        assertEquals(PermissionActivity.class, host.top().getClass());
    }

    @Test
    public void withdrawalWithAPaperInvoiceLowersTheBalance() {
        signedIn("1001");
        open(MineMoneyActivity.class);
        host.tap("middle_wodeshouyi_tixian");
        shows("可提现金额 ¥ 500.0");
        host.type("tixian_edt_txje", "200");
        host.tap("tixian_choose_bank_lin");
        shows("选择银行卡", "2233");
        host.row("recyclerView_bank", 0);
        shows("中国工商银行  尾号2233  储蓄卡");
        host.tap("tixian_fapiao_lin");
        // lin2 picks the paper invoice, which asks for courier name and tracking number.
        host.tap("lin2");
        host.type("kuaidimingcheng", "顺丰");
        host.type("kuaididanhao", "SF1234567");
        // Submit is tapped twice: the form shows the paper invoice choice after the first tap and
        // the confirmation summary after the second.
        host.tap("btn_tixian");
        shows("纸质发票");
        host.tap("btn_tixian");
        shows("提现金额：200", "实际到账：200", "上传发票类型：纸质发票");
        // Confirming takes the 200 from 500.00, leaving 300.00.
        host.tap("shenhe_dialog_buqurenzheng");
        shows("toast: 申请成功", "¥ 300.00");
        assertEquals("300.00", user("1001").get("user_money").getAsString());

        open(TiXianJiLuActivity.class);
        shows("200.00", "待审核", "纸质发票");
        // The record's detail repeats the courier data entered on the form.
        host.row("recyclerView_tixianjilu", 0);
        shows("200.00元", "待审核", "纸质发票", "顺丰", "SF1234567");
    }

    @Test
    public void withdrawalChecksInOrderAndTheFeeOverAThousandAMonth() {
        // 1002 is refused for real name before any amount check.
        signedIn("1002");
        open(TiXianActivity.class);
        host.tap("btn_tixian");
        shows("toast: 实名认证后才可以提现");

        signedIn("1001");
        user("1001").addProperty("user_money", "3000.00");
        open(TiXianActivity.class);
        host.tap("btn_tixian");
        shows("toast: 请输入提现金额");
        // The checks run in order: "." is malformed, 50 is under the 100 minimum, 3000.5 is over
        // the 3000.00 balance, and 1500 passes but still needs a card.
        host.type("tixian_edt_txje", ".");
        host.tap("btn_tixian");
        shows("toast: 提现金额有误", "提现金额有误");
        host.type("tixian_edt_txje", "50");
        host.tap("btn_tixian");
        shows("toast: 提现金额有误", "最低提现金额为100元");
        host.type("tixian_edt_txje", "3000.5");
        host.tap("btn_tixian");
        shows("超出可提现余额");
        host.type("tixian_edt_txje", "1500");
        host.tap("btn_tixian");
        shows("toast: 请选择银行卡", "此次提现服务费：35.00");
        host.tap("tixian_choose_bank_lin");
        host.row("recyclerView_bank", 0);
        host.tap("btn_tixian");
        // 1500 − 35.00 fee = 1465.00 received; the figures fit 7% on the 500 above 1000 this
        // month.
        shows("实际到账：1465.00", "提现服务费：35.00");
        host.tap("shenhe_dialog_buqurenzheng");
        shows("toast: 申请成功");

        JsonObject record = null;
        // The loop leaves record pointing at the last withdrawal added.
        for (JsonElement e : server.store.list("txRecords")) record = e.getAsJsonObject();
        assertEquals("1465.00", record.get("real_money").getAsString());
        assertEquals("35.00", record.get("payment_money").getAsString());
        assertEquals(2, record.get("new_type").getAsInt());
        // The whole 1500 comes off the balance, the fee included: 3000.00 − 1500 = 1500.00.
        assertEquals("1500.00", user("1001").get("user_money").getAsString());

        open(TiXianActivity.class);
        host.type("tixian_edt_txje", "100");
        // With 1500 already withdrawn this month, 100 more costs 7.00, which is 7% of the whole
        // amount.
        shows("此次提现服务费：7.00");
    }

    /**
     * Compares with null through assertEquals; the contract and bank card tests use it.
     */
    private static void assertNull(Object o) {
        assertEquals(null, o);
    }
}
