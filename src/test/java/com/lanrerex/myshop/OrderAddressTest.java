/*
 * Drives the address list and the address form through the shared host, then checks both the
 * screen and the records in the server's store. One test adds an address with the region picker,
 * makes it the default, edits it and deletes it, reading the store after each step. The other taps
 * submit again and again and expects each toast to name the next field still wrong, so the form's
 * checks run in a fixed order.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Addresses: add with the region picker, edit, delete, and the checks of the form. */
public class OrderAddressTest extends OrderBaseTest {

    /**
     * Finds an address by its consignee, so a new record can be read without knowing the id the
     * server gave it; it returns null once the record is deleted.
     */
    private JsonObject byName(String consignee) {
        return item("addresses", "consignee", consignee);
    }

    @Test
    public void addPickingTheRegionThenEditThenDelete() {
        signedIn("1001");
        open(AddressListActivity.class);
        shows("建国路1号1单元101", "默认", "天河路2号公司前台");

        host.tap("新增地址");
        host.tap("add_address_province_lin");
        // Confirms the picker as it opens; the region text it fills in is checked on screen, and
        // later in the record's address field.
        host.tap("确定");
        shows("北京市 北京市 朝阳区");
        host.type("add_address_name", "张三");
        host.type("add_address_phone", "13912345678");
        host.type("add_address_address", "望京街9号");
        host.tap("学校");
        host.tap("add_address_default");
        host.tap("btn_add");
        shows("toast: 添加成功", "张三", "望京街9号", "学校");
        assertEquals("1", byName("张三").get("is_default").getAsString());
        // Making the new address the default clears the flag on address 2001, which the list
        // showed as the default before.
        assertEquals("0", field("addresses", "2001", "is_default"));

        host.tap("address_edit");
        host.type("add_address_name", "张三丰");
        host.tap("btn_add");
        shows("toast: 更新成功", "张三丰");
        assertEquals("北京市 北京市 朝阳区", byName("张三丰").get("address").getAsString());

        host.tap("删除");
        host.tap("确认");
        shows("toast: 删除成功");
        assertNull(byName("张三丰"));
    }

    @Test
    public void emptyFieldsAndABadPhoneAreRefused() {
        signedIn("1001");
        open(AddressAddActivity.class, "from", 0);
        host.tap("btn_add");
        shows("toast: 请填写收货人姓名");
        host.type("add_address_name", "张三");
        host.tap("btn_add");
        shows("toast: 手机号码有误");
        host.type("add_address_phone", "2345678");
        host.tap("btn_add");
        shows("toast: 请选择省/市/区");
        host.tap("add_address_province_lin");
        host.tap("确定");
        host.tap("btn_add");
        shows("toast: 请填写详细地址");
        host.type("add_address_address", "望京街9号");
        host.tap("btn_add");
        // The seven-digit phone got past the check at the start but is refused here, once every
        // other field is filled, so the phone is checked in two places; no record is stored.
        shows("toast: 手机号码有误");
        assertNull(byName("张三"));
    }
}
