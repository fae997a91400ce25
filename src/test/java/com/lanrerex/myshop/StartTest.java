/*
 * Starts the app cold: tapping 同意 on the welcome screen leads, after the splash wait, to the home
 * screen, whose list must show goods served by the server.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashToHomeWithTheServersGoods() {
        host.launch();
        assertEquals(WelcomeActivity.class, host.top().getClass());
        host.tap("同意");
        host.waitFor(Duration.ofSeconds(4));

        assertEquals(MainActivity.class, host.top().getClass());
        host.tap("拒绝");
        assertTrue(screen().contains("品牌馆"));
        ((RecyclerView) host.find("rv_home")).scrollToPosition(18);
        host.settle();
        String screen = screen();
        assertTrue(screen, screen.contains("有机大米5kg") && screen.contains("¥29.90"));
    }
}
