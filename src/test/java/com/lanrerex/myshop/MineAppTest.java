package com.lanrerex.myshop;

import java.time.Duration;
import java.util.Arrays;

/** What the Mine area's tests share: the Mine tab of a signed-in user, and waiting for what shows. */
public abstract class MineAppTest extends AppTest {

    protected void minePage(String userId) {
        mineTab(userId);
        shows("ID: ");
    }

    /** Waits up to 5 s for the app (and the server's answers) to get there. */
    protected void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) host.waitFor(Duration.ofMillis(200));
    }

    /** Asserts that the screen shows every text (a toast since the last look counts), waiting up to 5 s for the server. */
    protected void shows(String... texts) {
        String toasts = "";
        for (int i = 0; ; i++) {
            String screen = screen();
            if (screen.startsWith("toast: ")) toasts += screen.substring(0, screen.indexOf('\n') + 1);
            String all = toasts + screen;
            if (Arrays.stream(texts).allMatch(all::contains)) return;
            if (i == 25) throw new AssertionError(Arrays.toString(texts) + " not all in\n" + all);
            host.waitFor(Duration.ofMillis(200));
        }
    }
}
