package com.lanrerex.myshop;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.Server;
import start.AppHost;

/**
 * What the app's tests share: a fresh back end stand-in for each test (the app pointed at it, as
 * the start does) and the host that runs the app's screens and does what a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;
    protected AppHost host;

    @Before
    public void startServer() throws IOException {
        server = Server.start();
        System.setProperty("myshop.server", server.url());
        host = new AppHost();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return host.app().getSharedPreferences("userInfo", 0);
    }

    /** A returning user: the policy agreed and the push question answered. */
    protected void agreed() {
        prefs().edit().putInt("agree", 1).putBoolean("isFirstNoti", false).commit();
    }

    /** Agreed, and signed in as the server's user, as the app stores a session after login. */
    protected void signedIn(String userId) {
        agreed();
        JsonObject user = server.store.find("users", "user_id", userId);
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : new String[]{"user_id", "username", "mobile", "key", "time", "nickname", "user_face", "syy_id", "invite_code"}) {
            editor.putString(key, user.get(key).getAsString());
        }
        editor.putInt("user_rank", user.get("user_rank").getAsInt()).commit();
    }

    /** Opens a screen with string extras (key, value, key, value …), as an outside intent would. */
    protected void open(Class<?> screen, Object... extras) {
        Intent intent = new Intent(host.app(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) value);
            else intent.putExtra((String) extras[i], String.valueOf(value));
        }
        host.open(intent);
    }

    protected String screen() {
        return host.screen();
    }
}
