package com.lanrerex.myshop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.AppHost;

/**
 * What the product page, cart, order, payment and group-buy tests share. The screen is a tall
 * phone's, so that lists under a picture still show their rows.
 */
@Config(qualifiers = "w360dp-h1280dp")
public abstract class ShopAppTest extends AppTest {

    protected String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    protected String toast() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        return toast == null ? "" : toast.toString();
    }

    /** Lets the app run until the screen shows the text (a reply may come late on a busy machine); gives the screen. */
    protected String showing(String text) {
        String screen = screen();
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            host.waitFor(Duration.ofMillis(200));
            screen = screen();
        }
        if (!screen.contains(text)) throw new AssertionError("\"" + text + "\" not shown:\n" + screen);
        return screen;
    }

    /** Lets the app run until the list has that many rows. */
    protected void rows(String list, int count) {
        RecyclerView recycler = (RecyclerView) host.find(list);
        for (int i = 0; i < 50 && recycler.getAdapter().getItemCount() != count; i++) host.waitFor(Duration.ofMillis(200));
        assertEquals(count, recycler.getAdapter().getItemCount());
    }

    /** Taps a button that closes a bottom sheet and lets the sheet's closing animation end. */
    protected void tapAndClose(String target) {
        host.tap(target);
        host.waitFor(Duration.ofMillis(700));
    }

    /** Taps the view with that id inside row n of the list. */
    protected void tapInRow(String list, int n, String id) {
        RecyclerView recycler = (RecyclerView) host.find(list);
        recycler.scrollToPosition(n);
        AppHost.layout(recycler);
        View row = recycler.findViewHolderForAdapterPosition(n).itemView;
        row.findViewById(row.getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        host.settle();
    }

    protected JsonObject user(String id) {
        return server.store.find("users", "user_id", id);
    }

    /** The last order the server holds. */
    protected JsonObject lastOrder() {
        JsonElement last = null;
        for (JsonElement o : server.store.list("orders")) last = o;
        return last == null ? null : last.getAsJsonObject();
    }

    /** From the product page's spec sheet (default spec), buy now: the order screen opens. */
    protected void buyNow(String goodsId) {
        open(DetailsActivity.class, "goods_id", goodsId);
        host.tap("buy_now");
        tapAndClose("buy_now");
    }
}
