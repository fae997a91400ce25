/*
 * Checks a member's commission list, business report and data centre chart against the store's
 * commissions rows for user 1001. Tests that need today's figures first rewrite the add_time of
 * chosen rows to the current second, so only those rows fall in today or this month. The chart's
 * drawn values are read by reflection on Chart's data field. The last test calls
 * App.work.getDataCenter directly to check the server's ranges and sums.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class MemberMoneyTest extends MemberAppTest {

    private void openCommission() {
        signedIn("1001");
        // Opens the commission list of type 2 under the title 平台内订单, then waits a second for the
        // first page.
        open(MiddleYongJinActivity.class, "type", 2, "title", "平台内订单");
        host.waitFor(Duration.ofSeconds(1));
    }

    @Test
    public void commissionTotalsListAndCopyAfterLoadMore() {
        openCommission();
        String screen = screen();
        // item_price1 and item_price2 are the two totals above the list.
        assertTrue(screen, screen.contains("平台内订单") && screen.contains("item_price1 \"12.96\"") && screen.contains("item_price2 \"27.95\""));
        assertTrue(screen, screen.contains("订单编号：202406020008"));
        RecyclerView list = (RecyclerView) host.find("rv_goods");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.waitFor(Duration.ofSeconds(1));
        // Counts include one leading row besides the orders, as the 1 + n counts in
        // commissionFiltersAndSearch show, so 9 means eight orders after loading more. Tapping the
        // last one copies its order number.
        assertEquals(9, list.getAdapter().getItemCount());
        host.row("rv_goods", 8);
        assertEquals("202405010001", clipboard());
        host.tap("down4");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.waitFor(Duration.ofSeconds(1));
        // A tab reloads from page one, so scrolling down again gives 9 rows again instead of a
        // longer list.
        assertEquals("a tab starts the pages again", 9, list.getAdapter().getItemCount());
        host.tap("middle_shuoming");
        assertEquals(MiddleShuoMingActivity.class, host.top().getClass());
        assertTrue(screen().contains("平台内订单说明"));
    }

    @Test
    public void commissionFiltersAndSearch() {
        openCommission();
        host.tap("down2");
        String screen = screen();
        assertTrue(screen, screen.contains("202406010007") && screen.contains("已结算"));
        // Tab down2 shows the settled orders: three of them plus the leading row.
        assertEquals(1 + 3, ((RecyclerView) host.find("rv_goods")).getAdapter().getItemCount());
        host.tap("down4");
        host.type("search_input", "");
        host.tap("搜索");
        // An empty search shows a prompt instead of a list.
        assertTrue(screen().contains("请输入订单号"));
        // The fragment 0005 matches one order, shown as 已失效.
        host.type("search_input", "0005");
        host.tap("搜索");
        screen = screen();
        assertTrue(screen, screen.contains("订单编号：202405050005") && screen.contains("已失效"));
        assertEquals(1 + 1, ((RecyclerView) host.find("rv_goods")).getAdapter().getItemCount());
        host.type("search_input", "9999");
        host.tap("搜索");
        assertTrue(screen().contains("没有数据"));
        // With no match, only the leading row stays and 没有数据 shows.
        assertEquals(1, ((RecyclerView) host.find("rv_goods")).getAdapter().getItemCount());
    }

    @Test
    public void commissionTotalsOfAPeriod() {
        // Only commission row 1 is dated now, so tab item2 totals 3.99 and 0.00, and item1 returns
        // to the full 12.96.
        JsonObject today = server.store.list("commissions").get(1).getAsJsonObject();
        today.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        openCommission();
        host.tap("item2");
        String screen = screen();
        assertTrue(screen, screen.contains("item_price1 \"3.99\"") && screen.contains("item_price2 \"0.00\""));
        host.tap("item1");
        assertTrue(screen().contains("item_price1 \"12.96\""));
    }

    @Test
    public void businessReportCountsTodaysAndThisMonthsOrders() {
        // Rows 8 and 9 are dated now, so the report's day and month figures count them.
        server.store.list("commissions").get(8).getAsJsonObject().addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.list("commissions").get(9).getAsJsonObject().addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        signedIn("1001");
        open(MiddleYeWuBaoBiaoActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("获取数据成功") && screen.contains("yewubaobiao_day_num1 \"1\"") && screen.contains("yewubaobiao_day_num2 \"0\"")
                && screen.contains("yewubaobiao_day_num3 \"1\"") && screen.contains("yewubaobiao_month_num3 \"1\""));
        host.tap("middle_shuoming");
        assertTrue(screen().contains("业务报表说明"));
    }

    /** The entries of a line the chart stand-in draws. */
    private List<Entry> line(int index) throws Exception {
        Field data = Chart.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((LineData) data.get(host.find("lineChart"))).getDataSets().get(index).getEntries();
    }

    @Test
    public void dataCentreDrawsTheDaysOfTheChosenRange() throws Exception {
        for (int i : new int[]{2, 5}) {
            server.store.list("commissions").get(i).getAsJsonObject().addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        signedIn("1001");
        open(ShuJuZhongXinActivity.class);
        host.waitFor(Duration.ofSeconds(1));
        assertEquals(7, line(0).size());
        assertEquals(99.8f, line(0).get(6).getY(), 0.001);
        assertEquals(79.9f, line(1).get(6).getY(), 0.001);
        host.tap("shujuzhongxin_status");
        host.tap("tv_finish");
        host.tap("查询");
        assertEquals(99.8f, line(0).get(6).getY(), 0.001);
        assertEquals(0f, line(1).get(6).getY(), 0.001);
        host.tap("查询");
        assertEquals("the chosen status is sent again", 0f, line(1).get(6).getY(), 0.001);
        host.tap("15天");
        // The 15天 range gives 15 points.
        assertEquals(15, line(1).size());
    }

    @Test
    public void dataCentreRefusesAnEndBeforeTheStart() throws Exception {
        // Times here are milliseconds, and an end earlier than the start is refused.
        JsonObject reply = call("App.work.getDataCenter", "days", "7", "start_time", "1717200000000", "end_time", "1714521600000");
        assertEquals("结束时间不能早于开始时间", reply.get("message").getAsString());
        reply = call("App.work.getDataCenter", "days", "7", "start_time", "1714521600000", "end_time", "1714867200000", "order_status", "2");
        // The range spans 345600000 ms, four days, and both ends count, so there are 5 daily rows;
        // the first day's money2 is 29.90 and the third day's money is 0.00.
        assertEquals(5, reply.getAsJsonObject("data").getAsJsonArray("info").size());
        assertEquals("29.90", reply.getAsJsonObject("data").getAsJsonArray("info").get(0).getAsJsonObject().get("money2").getAsString());
        assertEquals("0.00", reply.getAsJsonObject("data").getAsJsonArray("info").get(2).getAsJsonObject().get("money").getAsString());
    }
}
