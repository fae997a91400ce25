/*
 * Walks the two-step qualification form through its screens. Each missing or malformed field must
 * be reported, in order, before the next one, and the submission must land in the store's
 * franchisees rows. Step two reports problems in the two_tishi text, which tishi checks; step
 * three reports them as toasts, which toast checks; both helpers press the step's submit button
 * first. Picked images come back through answer with the request code the screen used, and the
 * last test calls the franchisee server methods directly.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.app.Config;

import org.junit.Test;

import java.time.Duration;

public class MemberQualificationTest extends MemberAppTest {

    private void tishi(String expected) {
        host.tap("two_gogogo");
        assertEquals(expected, ((android.widget.TextView) host.find("two_tishi")).getText().toString());
    }

    private void toast(String expected) {
        host.tap("three_gogogo");
        String screen = screen();
        assertTrue(screen, screen.contains("toast: " + expected));
    }

    @Test
    public void newSubmissionWalksTheChecksInOrderAndNeedsTheSmsCode() throws Exception {
        shadowOf(host.app()).grantPermissions(Config.permission_camera);
        mineTab("1001");
        host.tap("资格认证");
        host.tap("zgrz_qurenzheng");
        host.tap("下一步");
        assertEquals(ZiGeRenZhengTwoActivity.class, host.top().getClass());
        tishi("请选择营业执照类型");
        host.tap("two_choose_yingyezhizhao");
        // Row 2 of the licence type list is stored as license_type 3, as the final check shows.
        host.row(null, 2);
        host.tap("确认");
        tishi("请上传营业执照照片");
        host.tap("two_img_yingyezhizhao");
        host.tap("去上传");
        // The upload sheet gets a second before the picker answers under request code 1.
        host.waitFor(Duration.ofSeconds(1));
        answer(1, picked());
        tishi("请填写统一社会信用代码");
        // A 16-character code is refused as malformed, while an 18-character one passes.
        host.type("two_xinyongdaima", "9111000012345678");
        tishi("统一社会信用代码填写有误，请重新填写");
        host.type("two_xinyongdaima", "91110000123456789X");
        tishi("注册日期不能为空");
        host.tap("two_zhuceriqi");
        host.tap("确定");
        tishi("商户名称不能为空");
        host.type("two_shanghumingcheng", "小明商行");
        tishi("请选择所在省市");
        // The province picker is given a moment to load; confirming it as offered stores 北京市 北京市
        // 东城区.
        host.waitFor(Duration.ofSeconds(1));
        host.tap("two_suozaishengshi");
        host.tap("确定");
        tishi("详细地址不能为空");
        host.type("two_xiangxidizhi", "长安街1号");
        host.tap("two_gogogo");
        assertEquals(ZiGeRenZhengThreeActivity.class, host.top().getClass());

        toast("请选择法人证件类型");
        host.tap("three_zhengjianleixing");
        // Row 0 is the identity card type, whose two photos come back under request codes 1 and 2.
        host.row(null, 0);
        host.tap("确认");
        toast("请上传身份证照片");
        host.tap("three_img_shenfenzheng1");
        answer(1, picked());
        host.tap("three_img_shenfenzheng2");
        answer(2, picked());
        toast("请填写证件姓名");
        host.type("three_zhengjianxingming", "王小明");
        // A 17-digit number is refused, and the 18-digit one passes.
        host.type("three_zhengjianhaoma", "11010119900101123");
        toast("请填写15或18位身份证号码");
        host.type("three_zhengjianhaoma", "110101199001011234");
        toast("请选择证件有效期");
        // ck_lin sets the validity, which ends up as valid_time 0 in the record.
        host.tap("ck_lin");
        // Ten digits are refused, and eleven pass.
        host.type("three_shoujihaoma", "1380000000");
        toast("手机号码格式错误");
        host.type("three_shoujihaoma", "13800000001");
        toast("请填写验证码");
        host.type("three_code", "4321");
        host.type("three_email_address", "xm@example.com");
        toast("请勾选同意《业务推广服务协议》");
        // Opening the agreement and coming back counts as agreeing, since the next refusal is
        // about the SMS code. Code 4321 stays wrong until smsIssued stores it for this mobile.
        host.tap("three_xieyi");
        assertEquals(ZiGeRenZhengXieYiActivity.class, host.top().getClass());
        host.back();
        toast("验证码错误");

        smsIssued("13800000001", "4321");
        host.tap("three_gogogo");
        host.tap("前往");
        // 前往 returns to the qualification home, which now shows 审核中.
        assertEquals(ZiGeRenZhengActivity.class, host.top().getClass());
        assertTrue(screen().contains("审核中"));
        JsonObject record = server.store.find("franchisees", "user_id", "1001");
        assertEquals(3, record.get("license_type").getAsInt());
        assertEquals("北京市 北京市 东城区", record.get("city").getAsString());
        assertEquals(0, record.get("valid_time").getAsInt());
        // card_back holds the uploaded back photo under the {server}/img path.
        assertTrue(record.get("card_back").getAsString().startsWith("{server}/img/card_back_"));
    }

    @Test
    public void rejectedSubmissionShowsItsReasonPreviewAndIsEdited() {
        signedIn("1002");
        // User 1002 has a rejected submission, and its reason shows before anything else.
        open(ZiGeRenZhengActivity.class);
        host.tap("zgrz_qurenzheng");
        assertTrue(screen().contains("营业执照照片不清晰"));
        host.tap("知道了");
        host.tap("预览");
        String screen = screen();
        assertTrue(screen, screen.contains("统一社会信用代码：91110000123456789X") && screen.contains("小红百货") && screen.contains("永久有效"));
        host.back();
        host.tap("编辑");
        assertTrue(screen().contains("小红百货"));
        host.type("two_shanghumingcheng", "小红超市");
        host.tap("two_gogogo");
        // Step three comes prefilled with the earlier data.
        assertTrue(screen().contains("李小红"));
        smsIssued("13800000002", "8888");
        host.type("three_code", "8888");
        // Here three_xieyi_lin ticks the agreement directly.
        host.tap("three_xieyi_lin");
        host.tap("three_gogogo");
        host.tap("前往");
        JsonObject record = server.store.find("franchisees", "user_id", "1002");
        // The edit resets status to 0, stores the new name and keeps the earlier licence image.
        assertEquals(0, record.get("status").getAsInt());
        assertEquals("小红超市", record.get("merchants_name").getAsString());
        assertEquals("{server}/img/license1002.png", record.get("img").getAsString());
        assertTrue(screen().contains("审核中"));
        host.tap("zgrz_qurenzheng");
        // Another attempt while the submission is under review is refused.
        assertTrue(screen().contains("已提交审核，请耐心等待"));
    }

    @Test
    public void faqAndLicenceGuide() {
        signedIn("1001");
        open(ZiGeRenZhengActivity.class);
        host.tap("常见问题");
        host.tap("zgrz_question6");
        // Question 6 lists 3 entries.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) host.find("recyclerView")).getAdapter().getItemCount());
        host.back();
        host.back();
        host.tap("zgrz_banli");
        assertEquals(ZiGeRenZhengRegisterActivity.class, host.top().getClass());
    }

    @Test
    public void theServerRefusesRepeatedOrIncompleteSubmissions() throws Exception {
        // Without a licence photo, the submission is refused before anything else.
        assertEquals("请上传营业执照照片", call("User.center.userAddFranchisee", "license_type", "1").get("message").getAsString());
        // Updating needs an existing record, and 1001 has none.
        assertEquals("没有可修改的认证信息", call("User.center.userUpdFranchisee", "license_type", "1").get("message").getAsString());
        // Giving 1002's record to 1001 makes 1001 count as already submitted, so a new submission
        // is refused.
        server.store.find("franchisees", "user_id", "1002").addProperty("user_id", "1001");
        assertEquals("已提交审核，请耐心等待", call("User.center.userAddFranchisee").get("message").getAsString());
        // Problem type 7 is refused.
        assertEquals("问题类型错误", call("User.center.getFranchiseeProblem", "type", "7").get("message").getAsString());
    }
}
