/*
 * Walks the study section against the test server and checks what the app shows and what the store
 * counts. article and count read an article's record and one of its counters. page returns the
 * HTML the article screen loaded into its web view, and scan gives a code to the home screen as if
 * the camera had returned it. The tests cover browsing into an article and liking it, saving a
 * share poster whose QR code reopens the article, rank checks in the app and on the server, and
 * one like and one learner count per user.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.study.ShareStudyInfoActivity;
import com.lanrerex.myshop.study.StudyContentActivity;
import com.lanrerex.myshop.study.StudyListActivity;
import com.lanrerex.myshop.study.StudyMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Study: the learning world's menus and articles, an article's likes, studies and share poster. */
public class StudyTest extends AppTest {

    private JsonObject article(int id) {
        return server.store.find("studyArticles", "id", id);
    }

    private int count(int id, String field) {
        return article(id).get(field).getAsInt();
    }

    /** The HTML that the article page handed to its web view, or null. */
    private String page() {
        // The WebView is the first child of the R.id.webView container; the result is null when no
        // loadDataWithBaseURL call has happened.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) host.top().findViewById(R.id.webView)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The scanner's answer for a code, as the camera screen gives it back to the home screen. */
    private void scan(String code) {
        open(MainActivity.class);
        // Delivers a result with IntentIntegrator's request code and the SCAN_RESULT extra
        // straight to MainActivity, then settles the UI.
        shadowOf(host.top()).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        host.settle();
    }

    @Test
    public void menuListArticleStudiedAndLiked() {
        mineTab("1001");
        host.tap("学习中心");
        String main = screen();
        assertTrue(main, main.contains("小明") && main.contains("新手入门") && main.contains("主播课堂") && main.contains("三分钟了解开店流程"));

        host.tap("新手入门");
        assertEquals(StudyListActivity.class, host.top().getClass());
        assertTrue(screen().contains("如何写好商品标题"));
        host.tap("如何写好商品标题");

        assertEquals(StudyContentActivity.class, host.top().getClass());
        assertTrue(page(), page().contains("如何写好商品标题") && page().contains("标题写清品类、规格和卖点"));
        // The page has finished loading: the body shows in place of the loading view.
        assertTrue(screen().contains("WebView #webView"));
        // After the article is opened its learner count is 65, the same figure the list shows
        // after going back.
        assertEquals(65, count(12, "lNum"));
        host.tap("点赞");
        assertTrue(screen().contains("toast: 点赞成功"));
        // dzNum of article 12 must be 13 after the like.
        assertEquals(13, count(12, "dzNum"));

        host.back();
        assertTrue(screen().contains("65人学习"));
    }

    @Test
    public void sharePosterSavedAndItsQrCodeOpensTheArticle() throws Exception {
        signedIn("1001");
        // Granted so that the save step can write the poster.
        shadowOf(host.app()).grantPermissions(Config.permission_storage);
        open(StudyContentActivity.class, "article_id", "11", "type", 1);
        host.tap("otherImg");
        assertEquals(ShareStudyInfoActivity.class, host.top().getClass());
        // The poster's QR bitmap is decoded with ZXing: its ARGB pixels feed an
        // RGBLuminanceSource, which is binarized and read by QRCodeReader to get the code's text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("shareQRCodeImg")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        host.tap("保存图片");
        assertTrue(screen().contains("toast: 保存成功"));
        // dzNum is untouched here; zfNum of article 11 must be 9 after the save.
        assertEquals(9, count(11, "zfNum"));

        // Scanning the decoded text from the home screen must open the same article.
        scan(code);
        assertEquals(StudyContentActivity.class, host.top().getClass());
        assertTrue(page().contains("三分钟了解开店流程"));
    }

    @Test
    public void ranksGateMenusAndArticlesOnTheAppAndTheServer() {
        signedIn("477677");
        // 477677 can open the 主播课堂 menu. 1001 is refused both 运营进阶 and the menu row at index 1,
        // each with a toast, which makes two toasts in all while the menu screen stays on top.
        open(StudyMainActivity.class);
        host.tap("主播课堂");
        assertTrue(screen().contains("直播间的开场白"));

        signedIn("1001");
        open(StudyMainActivity.class);
        host.tap("运营进阶");
        assertTrue(screen().contains("toast: 您的权限不足"));
        host.row("recycle", 1);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(StudyMainActivity.class, host.top().getClass());

        // A code whose auth was lowered passes the app's check; the server still refuses the article.
        scan("https://download.shop.example/xml/download/download.html?code=31&auth=1&invite=X");
        assertEquals(StudyContentActivity.class, host.top().getClass());
        // page() is null because the article screen opened but loaded no HTML, and the learner
        // count of article 31 stays at 20.
        assertEquals(null, page());
        assertEquals(20, count(31, "lNum"));
    }

    @Test
    public void aUserLikesOnceAndCountsAsOneLearner() {
        signedIn("1002");
        open(StudyContentActivity.class, "article_id", "11", "type", 1);
        open(StudyContentActivity.class, "article_id", "11", "type", 1);
        // Opening the same article twice counts 1002 only once, so lNum is 121.
        assertEquals(121, count(11, "lNum"));
        host.tap("点赞");
        assertTrue(screen().contains("toast: 点赞成功"));
        host.back();
        // This page still shows the article unliked; the server refuses a second like.
        host.tap("点赞");
        assertFalse(screen().contains("toast:"));
        assertEquals(31, count(11, "dzNum"));

        // Already liked (seed data): the like button sends nothing.
        open(StudyContentActivity.class, "article_id", "21", "type", 1);
        host.tap("点赞");
        assertEquals(9, count(21, "dzNum"));
    }
}
