package com.lanrerex.myshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** What the order area's tests share: waiting for what the server's answer shows, and a picked photo. */
public abstract class OrderBaseTest extends AppTest {
    private String toasts = "";

    /** Waits (a few seconds at most) until what shows, with the toasts since the last call, has every text. */
    protected String shows(String... texts) {
        String screen = "";
        for (int i = 0; i < 20; i++) {
            screen = screen();
            if (screen.startsWith("toast: ")) toasts += screen.substring(0, screen.indexOf('\n') + 1);
            screen = toasts + screen.substring(screen.startsWith("toast: ") ? screen.indexOf('\n') + 1 : 0);
            if (Arrays.stream(texts).allMatch(screen::contains)) {
                toasts = "";
                return screen;
            }
            host.waitFor(Duration.ofMillis(100));
        }
        throw new AssertionError("expected " + Arrays.toString(texts) + " in\n" + screen);
    }

    protected JsonObject item(String list, String field, String value) {
        return server.store.find(list, field, value);
    }

    protected String field(String list, String id, String field) {
        String key = list.equals("orders") ? "order_id" : list.equals("addresses") ? "address_id" : list.equals("comments") ? "comment_id" : "id";
        JsonObject o = item(list, key, id);
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    /** Taps the view with that id in the list row that shows the text. */
    protected void tapInRow(String text, String id) {
        View row = host.find(text);
        while (row.findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        host.settle();
    }

    /** Taps the add-photo tile (with the camera and storage allowed) and picks a picture file (request 1). */
    protected void pickPhoto() throws IOException {
        shadowOf(host.app()).grantPermissions(com.lanrerex.myshop.app.Config.permission_camera);
        host.tap("picture_item");
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(host.top()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
    }
}
