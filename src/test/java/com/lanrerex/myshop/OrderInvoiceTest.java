/*
 * Checks the invoice list and the invoice form against the server's store. The list opens a detail
 * and deletes a record. The form is set up by its extras: a company title with open_type 1 and a
 * personal one with 0. Each submit shows the first check that fails. The order's is_trans stays 0
 * until a request succeeds, and after that a second request for the same order is refused, even as
 * a personal invoice.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Invoices: the list, a detail, deleting one, and the form's checks. */
public class OrderInvoiceTest extends OrderBaseTest {

    @Test
    public void listDetailThenDelete() {
        signedIn("1001");
        open(FaPiaoListActivity.class);
        // Invoice 9001 is listed with its order number and amount, and as issued.
        shows("20240601005006", "¥99.90", "已开票");
        host.row("rv_my_fapiao", 0);
        shows("已开票", "已收货", "20240601005006", "13800000001", "xiaoming@example.com", "个人：王小明");
        host.back();

        // Deleting from the list asks for confirmation, then removes record 9001 from the store.
        host.tap("删除");
        host.tap("确认");
        shows("toast: 删除成功");
        assertNull(item("invoices", "id", "9001"));
    }

    @Test
    public void formChecksEmailAndPhoneAndOneInvoicePerOrder() {
        signedIn("1001");
        open(FaPiaoActivity.class, "from", 1, "order_id", "5005", "price", "159.80", "open_type", "1");
        host.type("edt_fapiao_taitou", "某某有限公司");
        host.tap("btn_fapiao_ok");
        // A company title needs the credit code, which is checked before the email.
        shows("toast: 企业信用代码不能为空");
        host.type("edt_fapiao_qiye_code", "91110000000000000X");
        host.type("edt_fapiao_email", "wrong-mail");
        host.tap("btn_fapiao_ok");
        shows("toast: 邮箱格式错误");
        host.type("edt_fapiao_email", "finance@example.com");
        host.type("edt_fapiao_phone", "12345");
        host.tap("btn_fapiao_ok");
        shows("toast: 手机号码有误");
        // None of the refused submits has changed the order.
        assertEquals("0", field("orders", "5005", "is_trans"));

        host.type("edt_fapiao_phone", "13900000001");
        host.tap("btn_fapiao_ok");
        shows("toast: 申请成功");
        assertEquals("1", field("orders", "5005", "is_trans"));

        open(FaPiaoActivity.class, "from", 1, "order_id", "5005", "price", "159.80", "open_type", "0");
        host.type("edt_fapiao_taitou", "王小明");
        host.type("edt_fapiao_caid_id", "110101199001011234");
        host.type("edt_fapiao_email", "xiaoming@example.com");
        host.tap("btn_fapiao_ok");
        shows("toast: 该订单已申请过发票");
    }
}
