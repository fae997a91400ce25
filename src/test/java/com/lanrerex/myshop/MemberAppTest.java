package com.lanrerex.myshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.utils.MyUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** What the member area's tests share: picked images, the clipboard, direct calls to the server. */
public abstract class MemberAppTest extends AppTest {

    /** The image picker (or the crop screen) answers the top screen's request with a result. */
    protected void answer(int requestCode, Intent data) {
        shadowOf(host.top()).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        host.settle();
    }

    /** A picked image: a file the picker hands back. */
    protected Intent picked() throws IOException {
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return new Intent().setData(Uri.fromFile(file));
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The code the SMS service issued for the mobile, kept as User.common.sendSms keeps it. */
    protected void smsIssued(String mobile, String code) {
        JsonObject sms = server.store.find("smsCodes", "mobile", mobile);
        if (sms == null) server.store.list("smsCodes").add(sms = new JsonObject());
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
    }

    /** The user's pay password, stored as User.user.setPayPwd stores it (MD5, upper-case hex). */
    protected void payPassword(String userId, String password) {
        server.store.find("users", "user_id", userId).addProperty("pay_password", MyUtil.md5Hex(password));
    }

    protected JsonObject member(String userId) {
        return server.store.object("memberInfo").getAsJsonObject(userId);
    }

}
