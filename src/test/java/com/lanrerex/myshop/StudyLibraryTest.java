/*
 * Exercises the material library against the test server. It browses categories, opens an article,
 * an image set and a video, downloads their files and manages them under 我的下载. Downloads land in
 * Config.LOAD_VIDEO_PATH, and each file is compared byte for byte with the server's copy read by
 * served; readers reads the stored view count of an entry. Before each test the user is signed in,
 * the application's SDK setup runs so downloads can start, and VideoHelp.deleteFiles is run on the
 * download folder.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.sourceslib.BusinessMainActivity;
import com.lanrerex.myshop.sourceslib.BusinessTypeArticleActivity;
import com.lanrerex.myshop.sourceslib.BusinessTypeVideoActivity;
import com.lanrerex.myshop.sourceslib.SourcesLibImgActivity;
import com.lanrerex.myshop.sourceslib.SourcesPhotoViewActivity;
import com.lanrerex.myshop.sourceslib.SourcesPreviewActivity;
import com.lanrerex.myshop.sourceslib.util.VideoHelp;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import server.Server;

/** The material library: categories, an article, an image set and a video with their downloads, and my downloads. */
public class StudyLibraryTest extends AppTest {

    /**
     * Holds every download and the files seeded in myDownloadsOpenAndDelete; stored names carry a
     * number and an underscore before the file or set name.
     */
    private final File folder = new File(Config.LOAD_VIDEO_PATH);

    @Before
    public void downloadsAllowed() {
        signedIn("1001");
        // What the app starts for a returning user: the downloader among the SDKs.
        ((MyApplication) host.app()).initSDK();
        VideoHelp.deleteFiles(Config.LOAD_VIDEO_PATH);
    }

    private byte[] served(String name) throws IOException {
        // The server's own copy of a served file, read from the files directory of its data
        // folder.
        return Files.readAllBytes(Server.dataFolder().resolve("files").resolve(name));
    }

    private int readers(int id) {
        // The readersNum of the libInfos entry with that id, checked right after the entry is
        // opened, for example 59 for article 1001.
        return server.store.find("libInfos", "id", id).get("readersNum").getAsInt();
    }

    /** Taps the view with that id in the list row that shows the text. */
    private void tapInRow(String text, int id) {
        // Starts at the view showing the text and climbs through its parents until one holds the
        // id; some ancestor must hold it, because the loop has no other stop.
        View row = host.find(text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void categoriesAndAnArticleWhoseAttachmentDownloadsAndOpens() throws IOException {
        mineTab("1001");
        host.tap("素材库");
        String main = screen();
        assertTrue(main, main.contains("图文资料") && main.contains("视频资料") && main.contains("规则说明") && main.contains("新人开店指南"));
        host.tap("规则说明");
        assertTrue(screen().contains("售后规则"));
        // Switching to 规则说明 replaces the list, so the guide article is no longer shown.
        assertFalse(screen().contains("新人开店指南"));

        host.tap("开店指南");
        host.tap("新人开店指南");
        assertEquals(BusinessTypeArticleActivity.class, host.top().getClass());
        assertEquals(59, readers(1001));
        assertTrue(screen().contains("1个附件"));
        host.tap("下载");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("toast: shop-guide.txt下载成功"));
        // The attachment is saved under a prefixed name and must equal the served bytes;
        // afterwards the page offers 打开.
        assertArrayEquals(served("shop-guide.txt"), Files.readAllBytes(new File(folder, "1700000000_shop-guide.txt").toPath()));
        assertTrue(screen().contains("打开"));
    }

    @Test
    public void anImageSetAndAVideoDownload() throws IOException {
        open(BusinessMainActivity.class);
        host.tap("宣传套图");
        host.tap("春节海报");
        assertEquals(18, readers(3001));
        host.tap("下载套图");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("toast: 下载完成"));
        // An image set downloads into its own folder named after the set, holding each image under
        // its served name.
        File set = new File(folder, "1700080000_春节海报");
        assertArrayEquals(served("set-front.png"), Files.readAllBytes(new File(set, "set-front.png").toPath()));
        assertArrayEquals(served("set-back.png"), Files.readAllBytes(new File(set, "set-back.png").toPath()));

        host.back();
        host.tap("视频资料");
        host.tap("商品介绍短片");
        assertEquals(BusinessTypeVideoActivity.class, host.top().getClass());
        assertEquals(34, readers(2001));
        host.tap("下载视频");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("toast: product-intro.mp4下载成功"));
        assertArrayEquals(served("product-intro.mp4"), Files.readAllBytes(new File(folder, "1700070000_product-intro.mp4").toPath()));
    }

    @Test
    public void myDownloadsOpenAndDelete() throws IOException {
        // Seeds the folder as earlier downloads would leave it: one set of two images, one text
        // file and one video.
        File set = new File(folder, "1700080000_春节海报");
        set.mkdirs();
        Files.write(new File(set, "set-front.png").toPath(), served("set-front.png"));
        Files.write(new File(set, "set-back.png").toPath(), served("set-back.png"));
        Files.write(new File(folder, "1700000000_shop-guide.txt").toPath(), served("shop-guide.txt"));
        Files.write(new File(folder, "1700070000_product-intro.mp4").toPath(), served("product-intro.mp4"));

        open(BusinessMainActivity.class);
        host.tap("我的下载");
        String list = screen();
        assertTrue(list, list.contains("shop-guide.txt") && list.contains("图集") && list.contains("product-intro.mp4"));

        host.tap("春节海报");
        assertEquals(SourcesLibImgActivity.class, host.top().getClass());
        host.row("recycle", 0);
        assertEquals(SourcesPhotoViewActivity.class, host.top().getClass());
        assertTrue(screen().contains("1/2"));
        host.back();
        host.tap("选择");
        host.row("recycle", 0);
        host.tap("删除");
        // Deleting the selected first image leaves one file in the set.
        assertEquals(1, set.list().length);
        host.back();

        host.tap("product-intro.mp4");
        assertEquals(BusinessTypeVideoActivity.class, host.top().getClass());
        // When opened from the downloads, the video page has no 下载视频 button.
        assertFalse(screen().contains("下载视频"));
        host.back();

        // The text file's row is reached through its more icon, and deleting there removes both
        // the file and the row.
        tapInRow("shop-guide.txt", R.id.moreImg);
        host.tap("删除");
        assertFalse(new File(folder, "1700000000_shop-guide.txt").exists());
        assertFalse(screen().contains("shop-guide.txt"));

        // The preview screen (started where the X5 core has its file reader) shows the file.
        Files.write(new File(folder, "1700000000_shop-guide.txt").toPath(), served("shop-guide.txt"));
        // The preview screen receives the file through the info extra; the first .txt found in the
        // folder is the one passed.
        host.open(new Intent(host.app(), SourcesPreviewActivity.class).putExtra("info",
                VideoHelp.getAllDataFile(Config.LOAD_VIDEO_PATH).stream().filter(f -> f.getName().endsWith(".txt")).findFirst().get()));
        assertTrue(screen().contains("第一步：完善店铺资料。"));
    }

    @Test
    public void aRemovedCategoryIsRefusedAndAFailedDownloadLeavesNothing() {
        open(BusinessMainActivity.class);
        // Removing category 102 from the store while the screen is open makes the 规则说明 tab fail
        // with 分类不存在 and show 暂无内容.
        server.store.list("libLeftCategories").remove(server.store.find("libLeftCategories", "id", 102));
        host.tap("规则说明");
        String screen = screen();
        assertTrue(screen, screen.contains("toast: 分类不存在") && screen.contains("暂无内容"));

        JsonArray files = new JsonArray();
        // Article 1001's attachments are replaced by a single path whose download is expected to
        // fail.
        files.add("{server}/files/missing.txt");
        server.store.find("libInfos", "id", 1001).add("dataFiles", files);
        host.tap("开店指南");
        host.tap("新人开店指南");
        host.tap("下载");
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("toast: missing.txt下载失败"));
        // list() gives null when the folder doesn't exist, which also counts as nothing left
        // behind.
        assertEquals(0, folder.list() == null ? 0 : folder.list().length);
    }
}
