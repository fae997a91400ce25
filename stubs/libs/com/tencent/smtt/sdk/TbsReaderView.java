/** Stand-in for the X5 web view SDK's TbsReaderView (not served by any registry): shows a local file's name and, for a text file, its text. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TbsReaderView extends FrameLayout {

    /** Extensions whose files are shown as text. */
    private static final Set<String> TEXT_TYPES = new HashSet<>(Arrays.asList("txt", "log", "csv", "json", "xml", "md"));
    /** Longer text files are cut off after this many bytes. */
    private static final int MAX_TEXT_BYTES = 256 * 1024;

    public interface ReaderCallback {

        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Every type can be opened: at least the file's name and size are shown. */
    public boolean preOpen(String fileType, boolean isTemp) {
        return true;
    }

    /** Opens the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        StringBuilder text = new StringBuilder(file.getName());
        if (!file.isFile()) {
            text.append("\n\n文件不存在");
        } else if (TEXT_TYPES.contains(extension(file.getName()))) {
            try {
                text.append("\n\n").append(readText(file));
            } catch (IOException e) {
                text.append("\n\n无法读取: ").append(e.getMessage());
            }
        } else {
            text.append("\n\n").append(file.length()).append(" 字节");
        }
        textView.setText(text);
    }

    public void onStop() {
        textView.setText(null);
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while (out.size() < MAX_TEXT_BYTES && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return file.length() > out.size() ? text + "\n…" : text;
    }
}
