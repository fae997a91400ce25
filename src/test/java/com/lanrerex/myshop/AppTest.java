package com.lanrerex.myshop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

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

    /** Signed in as the server's user, from the main screen (past home's member-ID notice) to the Mine tab. */
    protected void mineTab(String userId) {
        signedIn(userId);
        open(MainActivity.class);
        host.tap("知道了");
        host.tap("我的");
    }

    /** Opens a screen with string extras (key, value, key, value …), as an outside intent would. */
    protected void open(Class<?> screen, Object... extras) {
        host.open(intent(screen, extras));
    }

    /**
     * Opens a screen and does what the user does there before its replies come back, then closes
     * it (as the back key does) and lets the replies in.
     */
    protected void closedBeforeReply(Class<? extends Activity> screen, Consumer<Activity> user, Object... extras) {
        // The server answers no call while its store is held, so the replies come after the close.
        synchronized (server.store) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent(screen, extras)).setup();
            user.accept(controller.get());
            controller.pause().stop().destroy();
        }
        host.settle();
    }

    private Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(host.app(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) value);
            else intent.putExtra((String) extras[i], String.valueOf(value));
        }
        return intent;
    }

    protected String screen() {
        return host.screen();
    }

    /** A form post to the server as the app sends it (name, value, name, value …); the reply's JSON. */
    protected JsonObject post(String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + "/index.php"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** Calls a server method as the signed-in user 1001 would (or as the user_id/key among the parameters). */
    protected JsonObject call(String method, String... params) throws Exception {
        List<String> form = new ArrayList<>(List.of("s", method, "user_id", "1001", "key", "k1001"));
        form.addAll(Arrays.asList(params));
        return post(form.toArray(new String[0]));
    }
}
